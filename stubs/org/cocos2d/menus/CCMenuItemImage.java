// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItemImage.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
    private CCMenuItemImage(String normal, String selected, Object callee, String selector) {
        super(CCSprite.sprite(normal), selected == null ? null : CCSprite.sprite(selected), null, callee, selector);
    }

    public static CCMenuItemImage item(String normal, String selected, Object callee, String selector) {
        return new CCMenuItemImage(normal, selected, callee, selector);
    }
}
