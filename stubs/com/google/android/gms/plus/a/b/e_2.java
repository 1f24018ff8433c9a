package com.google.android.gms.plus.a.b;

/**
 * Stand-in for the Play-services cover-photo data type that c_2.getCoverPhoto returns. The
 * fragments call none of its members.
 */
public interface e_2 {
}
