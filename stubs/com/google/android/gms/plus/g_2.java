package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Play-services +1 drawables taken from the Play-services app's own resources.
 * That app is not here, so this source is never valid and has no drawable.
 */
public class g_2 extends i_2 {
	public g_2(Context context) {
		super(context);
	}

	@Override
	public Drawable getDrawable(int type) {
		return null;
	}

	@Override
	public boolean isValid() {
		return false;
	}
}
