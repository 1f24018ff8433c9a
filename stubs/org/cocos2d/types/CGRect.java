// Stand-in for cocos2d-android's org.cocos2d.types.CGRect.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin = CGPoint.zero();
    public CGSize size = CGSize.zero();

    public static CGRect make(float x, float y, float w, float h) {
        CGRect r = new CGRect();
        r.origin = CGPoint.ccp(x, y);
        r.size = CGSize.make(w, h);
        return r;
    }

    public static boolean containsPoint(CGRect r, CGPoint p) {
        float x0 = Math.min(r.origin.x, r.origin.x + r.size.width), x1 = Math.max(r.origin.x, r.origin.x + r.size.width);
        float y0 = Math.min(r.origin.y, r.origin.y + r.size.height), y1 = Math.max(r.origin.y, r.origin.y + r.size.height);
        return p.x >= x0 && p.x <= x1 && p.y >= y0 && p.y <= y1;
    }
}
