/*
 * Builds a FrameLayout holding one disabled, centered Button whose background drawable and pixel
 * size both depend on an int type. The drawable comes from the first of three sources that reports
 * itself valid, and the size comes from a dp table converted with the screen density.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.FrameLayout;

public class d_2
extends FrameLayout {
    public d_2(Context context, int type) {
        super(context);
        Button button = new Button(context);
        button.setEnabled(false);
        i_2 drawableSource = this.ot();
        button.setBackgroundDrawable(drawableSource.getDrawable(type));
        Point point = this.fs(type);
        // Gravity 17 is Gravity.CENTER, so the button sits centered in the frame.
        this.addView(button, new FrameLayout.LayoutParams(point.x, point.y, 17));
    }

    // Button size in dp for the given type, converted to pixels.
    private Point fs(int type) {
        int heightDp;
        int widthDp;
        Point point = new Point();
        switch (type) {
            // Any type other than 0, 1 or 2, including negatives, gets 38 by 24 dp.
            default: {
                widthDp = 38;
                heightDp = 24;
                break;
            }
            case 0: {
                widthDp = 24;
                heightDp = 14;
                break;
            }
            case 1: {
                heightDp = 20;
                widthDp = 32;
                break;
            }
            case 2: {
                widthDp = 50;
                heightDp = 20;
                break;
            }
        }
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; adding 0.5 before the int cast rounds to nearest,
        // so 38 dp at density 2.625 gives 99.75 and then 100.
        float width = TypedValue.applyDimension(1, (float)widthDp, displayMetrics);
        float height = TypedValue.applyDimension(1, (float)heightDp, displayMetrics);
        point.x = (int)(width + 0.5);
        point.y = (int)(height + 0.5);
        return point;
    }

    private i_2 ot() {
        i_2 drawableSource = new g_2(this.getContext());
        if (drawableSource.isValid()) return drawableSource;
        drawableSource = new h_2(this.getContext());
        if (drawableSource.isValid()) return drawableSource;
        // This last fallback is returned without an isValid check.
        drawableSource = new f_2(this.getContext());
        return drawableSource;
    }
}
