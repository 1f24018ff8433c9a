// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCMoveBy.
package p.a.a.d;

import p.a.h.h_2;

public class g_2 extends p.a.a.a.a_2 {
    private final p.a.m.c_2 delta;
    private p.a.m.c_2 start;

    private g_2(float duration, p.a.m.c_2 delta) {
        super(duration);
        this.delta = p.a.m.c_2.ccp(delta.a, delta.b);
    }

    public static g_2 action_3(float duration, p.a.m.c_2 delta) {
        return new g_2(duration, delta);
    }

    public g_2 reverse() {
        return new g_2(getDuration(), p.a.m.c_2.ccp(-delta.a, -delta.b));
    }

    @Override
    public void startWithTarget(h_2 node) {
        super.startWithTarget(node);
        start = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(start.a + delta.a * t, start.b + delta.b * t);
    }
}
