// Stand-in for cocos2d-android's org.cocos2d.opengl.CCTexture2D (an image's size, and its bitmap when it came from one; no GL texture).
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
    private final Bitmap bitmap;
    private final float width, height;

    public CCTexture2D(Bitmap bitmap, float width, float height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
