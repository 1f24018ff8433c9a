// Stand-in for cocos2d-android's org.cocos2d.actions.ease.CCEaseOut (rate ease: t^(1/rate)).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseOut extends CCAction {
    private final CCAction inner;
    private final float rate;

    private CCEaseOut(CCAction inner, float rate) {
        super(inner.getDuration());
        this.inner = inner;
        this.rate = rate;
    }

    public static CCEaseOut action(CCAction inner, float rate) {
        return new CCEaseOut(inner, rate);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        inner.startWithTarget(node);
    }

    @Override
    public void update(float t) {
        inner.update((float) Math.pow(t, 1 / rate));
    }
}
