// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCScaleTo.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.actions.base.CCAction;

public class CCScaleTo extends CCAction {
    private final float end;
    private float start;

    private CCScaleTo(float duration, float scale) {
        super(duration);
        this.end = scale;
    }

    public static CCScaleTo action(float duration, float scale) {
        return new CCScaleTo(duration, scale);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        start = node.getScale();
    }

    @Override
    public void update(float t) {
        target.setScale(start + (end - start) * t);
    }
}
