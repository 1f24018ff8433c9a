// Stand-in for cocos2d-android's org.cocos2d.types.CGPoint (a and b are x and y).
package p.a.m;

public class c_2 {
    public float a;
    public float b;

    public c_2() {
    }

    public static c_2 ccp(float x, float y) {
        c_2 p = new c_2();
        p.a = x;
        p.b = y;
        return p;
    }

    public static c_2 make(float x, float y) {
        return ccp(x, y);
    }

    public static c_2 zero() {
        return ccp(0, 0);
    }

    public static float ccpDistance(c_2 p1, c_2 p2) {
        return (float) Math.hypot(p1.a - p2.a, p1.b - p2.b);
    }
}
