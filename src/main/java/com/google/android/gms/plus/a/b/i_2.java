/*
 * Declares no members beyond those of the interface it extends.
 */
package com.google.android.gms.plus.a.b;

public interface i_2
extends com.google.android.gms.common.data.f_2 {
}
