// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCMoveTo.
package p.a.a.d;

public class h_2 extends p.a.a.a.a_2 {
    private final p.a.m.c_2 end;
    private p.a.m.c_2 start;

    private h_2(float duration, p.a.m.c_2 end) {
        super(duration);
        this.end = p.a.m.c_2.ccp(end.a, end.b);
    }

    public static h_2 action(float duration, p.a.m.c_2 position) {
        return new h_2(duration, position);
    }

    @Override
    public void startWithTarget(p.a.h.h_2 node) {
        super.startWithTarget(node);
        start = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(start.a + (end.a - start.a) * t, start.b + (end.b - start.b) * t);
    }
}
