// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCMoveBy.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCMoveBy extends org.cocos2d.actions.base.CCAction {
    private final org.cocos2d.types.CGPoint delta;
    private org.cocos2d.types.CGPoint start;

    private CCMoveBy(float duration, org.cocos2d.types.CGPoint delta) {
        super(duration);
        this.delta = org.cocos2d.types.CGPoint.ccp(delta.x, delta.y);
    }

    public static CCMoveBy action(float duration, org.cocos2d.types.CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    public CCMoveBy reverse() {
        return new CCMoveBy(getDuration(), org.cocos2d.types.CGPoint.ccp(-delta.x, -delta.y));
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        start = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(start.x + delta.x * t, start.y + delta.y * t);
    }
}
