// Stand-in for cocos2d-android's org.cocos2d.actions.ease.CCEaseOut (rate ease: t^(1/rate)).
package p.a.a.b;

import p.a.a.a.a_2;
import p.a.h.h_2;

public class c_2 extends a_2 {
    private final a_2 inner;
    private final float rate;

    private c_2(a_2 inner, float rate) {
        super(inner.getDuration());
        this.inner = inner;
        this.rate = rate;
    }

    public static c_2 action_3(a_2 inner, float rate) {
        return new c_2(inner, rate);
    }

    @Override
    public void startWithTarget(h_2 node) {
        super.startWithTarget(node);
        inner.startWithTarget(node);
    }

    @Override
    public void update(float t) {
        inner.update((float) Math.pow(t, 1 / rate));
    }
}
