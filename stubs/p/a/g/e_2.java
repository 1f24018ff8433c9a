// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItemLabel.
package p.a.g;

public class e_2 extends c_2 {
    private e_2(p.a.h.d_2 label, Object callee, String selector) {
        super(callee, selector);
        label.setAnchorPoint(0, 0);
        label.setPosition(0, 0);
        addChild(label);
        setContentSize(label.getContentSize());
    }

    public static e_2 item(p.a.h.d_2 label, Object callee, String selector) {
        return new e_2(label, callee, selector);
    }
}
