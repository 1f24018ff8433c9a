// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCFadeOut.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCFadeOut extends CCAction {
    private CCFadeOut(float duration) {
        super(duration);
    }

    public static CCFadeOut action(float duration) {
        return new CCFadeOut(duration);
    }

    @Override
    public void update(float t) {
        // Rounds, where cocos2d-android truncates: t = 0.5 gives 128 here, not 127.
        target.setOpacity(Math.round(255 * (1 - t)));
    }
}
