/*
 * Exposes an optional cover-info object, cover photo and integer layout, each behind a has-check.
 */
package com.google.android.gms.plus.a.b;

public interface c_2
extends com.google.android.gms.common.data.f_2 {
    boolean hasCoverInfo();

    d_2 getCoverInfo();

    boolean hasCoverPhoto();

    e_2 getCoverPhoto();

    boolean hasLayout();

    int getLayout();
}
