/*
 * Exposes optional left and top image offsets as ints, each with a presence check.
 */
package com.google.android.gms.plus.a.b;

public interface d_2
extends com.google.android.gms.common.data.f_2 {
    boolean hasLeftImageOffset();

    int getLeftImageOffset();

    boolean hasTopImageOffset();

    int getTopImageOffset();
}
