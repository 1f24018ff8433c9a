// Stand-in for cocos2d-android's org.cocos2d.layers.CCLayer (bd is the touch flag, isTouchEnabled_).
package p.a.f;

import android.view.MotionEvent;

import p.a.h.h_2;

public class b_2 extends h_2 {
    /** Touch flag: when set, the layer registers with the touch dispatcher on onEnter. */
    protected boolean bd;
    private boolean entered;

    public b_2() {
        setRelativeAnchorPoint(false);
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(p.a.h.c_2.sharedDirector().winSize());
    }

    public static b_2 node_2() {
        return new b_2();
    }

    public void setIsTouchEnabled(boolean enabled) {
        if (bd == enabled) {
            return;
        }
        bd = enabled;
        if (entered) {
            if (enabled) {
                registerWithTouchDispatcher();
            } else {
                p.a.c.d_2.sharedDispatcher().removeDelegate(this);
            }
        }
    }

    /** Registers as a standard delegate; layers that want targeted touches override it. */
    protected void registerWithTouchDispatcher() {
        p.a.c.d_2.sharedDispatcher().addDelegate(this, 0);
    }

    @Override
    public void onEnter() {
        entered = true;
        if (bd) {
            registerWithTouchDispatcher();
        }
        super.onEnter();
    }

    @Override
    public void onExit() {
        entered = false;
        if (bd) {
            p.a.c.d_2.sharedDispatcher().removeDelegate(this);
        }
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}
