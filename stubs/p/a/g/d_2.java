// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItemImage.
package p.a.g;

import p.a.h.j_2;

public class d_2 extends f_2 {
    private d_2(String normal, String selected, Object callee, String selector) {
        super(j_2.sprite(normal), selected == null ? null : j_2.sprite(selected), null, callee, selector);
    }

    public static d_2 item(String normal, String selected, Object callee, String selector) {
        return new d_2(normal, selected, callee, selector);
    }
}
