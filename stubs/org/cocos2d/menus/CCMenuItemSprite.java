// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItemSprite (normal, selected and disabled images).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemSprite extends CCMenuItem {
    private final CCNode normal, selectedImage, disabled;

    protected CCMenuItemSprite(CCNode normal, CCNode selectedImage, CCNode disabled, Object callee, String selector) {
        super(callee, selector);
        this.normal = normal;
        this.selectedImage = selectedImage;
        this.disabled = disabled;
        for (CCNode image : new CCNode[] {normal, selectedImage, disabled}) {
            if (image != null) {
                image.setAnchorPoint(0, 0);
                image.setPosition(0, 0);
                addChild(image);
            }
        }
        setContentSize(normal.getContentSize());
        show(normal);
    }

    public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode disabled, Object callee, String selector) {
        return new CCMenuItemSprite(normal, selected, disabled, callee, selector);
    }

    private void show(CCNode image) {
        for (CCNode each : new CCNode[] {normal, selectedImage, disabled}) {
            if (each != null) {
                each.setVisible(each == image);
            }
        }
    }

    @Override
    public void setIsEnabled(boolean on) {
        super.setIsEnabled(on);
        show(on || disabled == null ? normal : disabled);
    }

    @Override
    void selected(boolean on) {
        show(on && selectedImage != null ? selectedImage : normal);
    }
}
