// Stand-in for cocos2d-android's org.cocos2d.types.util.PoolHolder.
package p.a.m.a;

import p.a.m.d_2;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final p.a.n.c.c_2<p.a.m.c_2> points = new p.a.n.c.c_2<>(p.a.m.c_2::new);
    private final p.a.n.c.c_2<d_2> rects = new p.a.n.c.c_2<>(d_2::new);

    public static c_2 getInstance() {
        return INSTANCE;
    }

    public p.a.n.c.c_2<p.a.m.c_2> getCGPointPool() {
        return points;
    }

    public p.a.n.c.c_2<d_2> getCGRectPool() {
        return rects;
    }
}
