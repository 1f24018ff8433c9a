// Stand-in for cocos2d-android's org.cocos2d.actions.base.CCRepeatForever.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCAction inner;

    private CCRepeatForever(CCAction inner) {
        super(0);
        this.inner = inner;
    }

    public static CCRepeatForever action(CCAction inner) {
        return new CCRepeatForever(inner);
    }

    @Override
    public void startWithTarget(CCNode node) {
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
