// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCHide.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;

public class CCHide extends CCAction {
    private CCHide() {
        super(0);
    }

    public static CCHide action() {
        return new CCHide();
    }

    @Override
    public void update(float t) {
        target.setVisible(false);
    }
}
