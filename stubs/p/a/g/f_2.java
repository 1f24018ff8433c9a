// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItemSprite (normal, selected and disabled images).
package p.a.g;

import p.a.h.h_2;

public class f_2 extends c_2 {
    private final h_2 normal, selectedImage, disabled;

    protected f_2(h_2 normal, h_2 selectedImage, h_2 disabled, Object callee, String selector) {
        super(callee, selector);
        this.normal = normal;
        this.selectedImage = selectedImage;
        this.disabled = disabled;
        for (h_2 image : new h_2[] {normal, selectedImage, disabled}) {
            if (image != null) {
                image.setAnchorPoint(0, 0);
                image.setPosition(0, 0);
                addChild(image);
            }
        }
        setContentSize(normal.getContentSize());
        show(normal);
    }

    public static f_2 item(h_2 normal, h_2 selected, h_2 disabled, Object callee, String selector) {
        return new f_2(normal, selected, disabled, callee, selector);
    }

    private void show(h_2 image) {
        for (h_2 each : new h_2[] {normal, selectedImage, disabled}) {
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
