// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenu (hit-tests its items; a tap calls the item's target).
package p.a.g;

import android.view.MotionEvent;

import p.a.f.b_2;
import p.a.h.h_2;
import p.a.m.f_2;

public class a_2 extends b_2 {
    private c_2 selected;

    private a_2() {
        bd = true;
        f_2 s = p.a.h.c_2.sharedDirector().winSize();
        setPosition(s.a / 2, s.b / 2);
    }

    public static a_2 menu() {
        return new a_2();
    }

    public static a_2 menu(c_2... items) {
        a_2 m = new a_2();
        for (c_2 item : items) {
            m.addChild(item);
        }
        return m;
    }

    @Override
    public void registerWithTouchDispatcher() {
        p.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    private boolean shown() {
        for (h_2 n = this; n != null; n = n.getParent()) {
            if (!n.getVisible()) {
                return false;
            }
        }
        return true;
    }

    private c_2 itemAt(MotionEvent event) {
        p.a.m.c_2 local = convertToNodeSpace(
            p.a.h.c_2.sharedDirector().convertToGL(p.a.m.c_2.ccp(event.getX(), event.getY())));
        for (h_2 child : getChildren()) {
            if (child instanceof c_2 && child.getVisible() && ((c_2) child).enabled
                && p.a.m.d_2.containsPoint(child.getBoundingBox(), local)) {
                return (c_2) child;
            }
        }
        return null;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (!shown()) {
            return false;
        }
        selected = itemAt(event);
        if (selected != null) {
            selected.selected(true);
        }
        return selected != null;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        c_2 item = selected;
        selected = null;
        if (item != null) {
            item.selected(false);
            if (itemAt(event) == item) {
                item.activate();
            }
        }
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        if (selected != null) {
            selected.selected(false);
        }
        selected = null;
        return true;
    }
}
