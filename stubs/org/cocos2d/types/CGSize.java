// Stand-in for cocos2d-android's org.cocos2d.types.CGSize.
package org.cocos2d.types;

public class CGSize {
    public float width;
    public float height;

    public static CGSize make(float w, float h) {
        CGSize s = new CGSize();
        s.width = w;
        s.height = h;
        return s;
    }

    public static CGSize zero() {
        return make(0, 0);
    }

    public float getWidth() {
        return width;
    }
}
