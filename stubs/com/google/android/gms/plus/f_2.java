package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Play-services default +1 drawable, the last fallback of plus.d_2: a plain
 * grey drawable for every button type.
 */
public class f_2 extends i_2 {
	public f_2(Context context) {
		super(context);
	}

	@Override
	public Drawable getDrawable(int type) {
		return new ColorDrawable(Color.LTGRAY);
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
