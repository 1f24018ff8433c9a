// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCShow.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;

public class CCShow extends CCAction {
    private CCShow() {
        super(0);
    }

    public static CCShow action() {
        return new CCShow();
    }

    @Override
    public void update(float t) {
        target.setVisible(true);
    }
}
