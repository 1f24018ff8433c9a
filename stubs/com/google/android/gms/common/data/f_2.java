package com.google.android.gms.common.data;

/**
 * Stand-in for the Play-services data interface that the plus.a.* data types extend (a
 * Freezable-like base of one Play-services build). The fragments call none of its members.
 */
public interface f_2 {
}
