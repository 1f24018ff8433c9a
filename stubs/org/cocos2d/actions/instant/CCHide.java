// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCHide.
package org.cocos2d.actions.instant;

public class CCHide extends org.cocos2d.actions.base.CCAction {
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
