// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCMoveTo.
package org.cocos2d.actions.interval;

public class CCMoveTo extends org.cocos2d.actions.base.CCAction {
    private final org.cocos2d.types.CGPoint end;
    private org.cocos2d.types.CGPoint start;

    private CCMoveTo(float duration, org.cocos2d.types.CGPoint end) {
        super(duration);
        this.end = org.cocos2d.types.CGPoint.ccp(end.x, end.y);
    }

    public static CCMoveTo action(float duration, org.cocos2d.types.CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    @Override
    public void startWithTarget(org.cocos2d.nodes.CCNode node) {
        super.startWithTarget(node);
        start = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
    }
}
