// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCScaleTo.
package p.a.a.d;

import p.a.h.h_2;

public class k_2 extends p.a.a.a.a_2 {
    private final float end;
    private float start;

    private k_2(float duration, float scale) {
        super(duration);
        this.end = scale;
    }

    public static k_2 action(float duration, float scale) {
        return new k_2(duration, scale);
    }

    @Override
    public void startWithTarget(h_2 node) {
        super.startWithTarget(node);
        start = node.getScale();
    }

    @Override
    public void update(float t) {
        target.setScale(start + (end - start) * t);
    }
}
