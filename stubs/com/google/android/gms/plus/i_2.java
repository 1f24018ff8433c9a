package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Play-services source of +1-button drawables that plus.d_2 picks among
 * (g_2, then h_2, then f_2): getDrawable(type) gives the drawable for a button type, isValid()
 * says whether this source has its drawables here.
 */
public abstract class i_2 {
	protected final Context context;

	protected i_2(Context context) {
		this.context = context;
	}

	public abstract Drawable getDrawable(int type);

	public abstract boolean isValid();
}
