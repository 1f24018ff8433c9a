// Stand-in for cocos2d-android's org.cocos2d.types.CGPoint.
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public CGPoint() {
    }

    public static CGPoint ccp(float x, float y) {
        CGPoint p = new CGPoint();
        p.x = x;
        p.y = y;
        return p;
    }

    public static CGPoint make(float x, float y) {
        return ccp(x, y);
    }

    public static CGPoint zero() {
        return ccp(0, 0);
    }

    public static float ccpDistance(CGPoint p1, CGPoint p2) {
        return (float) Math.hypot(p1.x - p2.x, p1.y - p2.y);
    }
}
