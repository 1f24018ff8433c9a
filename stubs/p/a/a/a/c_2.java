// Stand-in for cocos2d-android's org.cocos2d.actions.base.CCRepeatForever.
package p.a.a.a;

import p.a.h.h_2;

public class c_2 extends a_2 {
    private final a_2 inner;

    private c_2(a_2 inner) {
        super(0);
        this.inner = inner;
    }

    public static c_2 action(a_2 inner) {
        return new c_2(inner);
    }

    @Override
    public void startWithTarget(h_2 node) {
        super.startWithTarget(node);
        inner.startWithTarget(node);
    }

    @Override
    public float step(float dt) {
        float left = dt;
        for (int i = 0; i < 1000; i++) {
            left = inner.step(left);
            if (!inner.isDone()) {
                break;
            }
            inner.startWithTarget(target);
            if (left <= 0 || inner.getDuration() <= 0) {
                break;
            }
        }
        return 0;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void update(float t) {
        inner.update(t);
    }
}
