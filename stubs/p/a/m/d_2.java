// Stand-in for cocos2d-android's org.cocos2d.types.CGRect (a and b are origin and size).
package p.a.m;

public class d_2 {
    public c_2 a = c_2.zero();
    public f_2 b = f_2.zero();

    public static d_2 make(float x, float y, float w, float h) {
        d_2 r = new d_2();
        r.a = c_2.ccp(x, y);
        r.b = f_2.make(w, h);
        return r;
    }

    public static boolean containsPoint(d_2 r, c_2 p) {
        float x0 = Math.min(r.a.a, r.a.a + r.b.a), x1 = Math.max(r.a.a, r.a.a + r.b.a);
        float y0 = Math.min(r.a.b, r.a.b + r.b.b), y1 = Math.max(r.a.b, r.a.b + r.b.b);
        return p.a >= x0 && p.a <= x1 && p.b >= y0 && p.b <= y1;
    }
}
