// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCBlink (ends with the visibility it started with).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.actions.base.CCAction;

public class CCBlink extends CCAction {
    private final int times;
    private boolean wasVisible;

    private CCBlink(float duration, int times) {
        super(duration);
        this.times = Math.max(1, times);
    }

    public static CCBlink action(float duration, int times) {
        return new CCBlink(duration, times);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        wasVisible = node.getVisible();
    }

    @Override
    public void update(float t) {
        if (t >= 1) {
            target.setVisible(wasVisible);
            return;
        }
        float slice = 1f / times;
        target.setVisible(t % slice > slice / 2);
    }
}
