package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Play-services +1 drawables bundled in the app's resources. The app bundles
 * none, so this source is never valid and has no drawable.
 */
public class h_2 extends i_2 {
	public h_2(Context context) {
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
