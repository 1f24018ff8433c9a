/*
 * Adds no members of its own; all methods come from the extended interface.
 */
package com.google.android.gms.plus.a.a;

import com.google.android.gms.common.data.f_2;

public interface b_2
extends f_2 {
}
