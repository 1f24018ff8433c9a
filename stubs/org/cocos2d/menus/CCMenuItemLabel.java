// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItemLabel.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;

/**
 * No zoom while pressed, unlike cocos2d-android's label item.
 */
public class CCMenuItemLabel extends CCMenuItem {
    private CCMenuItemLabel(CCLabel label, Object callee, String selector) {
        super(callee, selector);
        label.setAnchorPoint(0, 0);
        label.setPosition(0, 0);
        addChild(label);
        setContentSize(label.getContentSize());
    }

    public static CCMenuItemLabel item(CCLabel label, Object callee, String selector) {
        return new CCMenuItemLabel(label, callee, selector);
    }
}
