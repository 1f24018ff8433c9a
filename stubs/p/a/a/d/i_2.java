// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCRotateBy.
package p.a.a.d;

import p.a.h.h_2;

public class i_2 extends p.a.a.a.a_2 {
    private final float angle;
    private float start;

    private i_2(float duration, float angle) {
        super(duration);
        this.angle = angle;
    }

    public static i_2 action(float duration, float angle) {
        return new i_2(duration, angle);
    }

    @Override
    public void startWithTarget(h_2 node) {
        super.startWithTarget(node);
        start = node.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(start + angle * t);
    }
}
