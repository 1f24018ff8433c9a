// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCShow.
package org.cocos2d.actions.instant;

public class CCShow extends org.cocos2d.actions.base.CCAction {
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
