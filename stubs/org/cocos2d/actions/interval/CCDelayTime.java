// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCDelayTime.
package org.cocos2d.actions.interval;

public class CCDelayTime extends org.cocos2d.actions.base.CCAction {
    private CCDelayTime(float duration) {
        super(duration);
    }

    public static CCDelayTime action(float duration) {
        return new CCDelayTime(duration);
    }

    @Override
    public void update(float t) {
    }
}
