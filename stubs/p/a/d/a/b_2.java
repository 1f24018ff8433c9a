// Stand-in for cocos2d-android's org.cocos2d.extensions.scroll.CCScrollView (children sit in a container moved by the content offset).
package p.a.d.a;

import android.view.MotionEvent;

import p.a.h.h_2;
import p.a.m.c_2;
import p.a.m.f_2;

public class b_2 extends p.a.f.b_2 {
    /** Bit 1: horizontal, bit 2: vertical. */
    public int direction = 3;
    public boolean bounces;
    private final h_2 container = h_2.node();
    private f_2 viewSize;
    private boolean clipToBounds;
    private c_2 touchStart, offsetStart;

    private b_2(f_2 size) {
        setRelativeAnchorPoint(true);
        setAnchorPoint(0, 0);
        viewSize = f_2.make(size.a, size.b);
        super.setContentSize(viewSize);
        super.addChild(container, 0, -1);
        bd = true;
    }

    public static b_2 view(f_2 size) {
        return new b_2(size);
    }

    @Override
    public h_2 addChild(h_2 child, int z, int tag) {
        container.addChild(child, z, tag);
        return this;
    }

    public void setViewSize(f_2 size) {
        viewSize = f_2.make(size.a, size.b);
        super.setContentSize(viewSize);
    }

    /** The size of the scrolled content. */
    @Override
    public void setContentSize(f_2 size) {
        if (container != null) {
            container.setContentSize(size);
        }
    }

    public void setContentOffset(c_2 offset) {
        container.setPosition(offset);
    }

    public void setClipToBounds(boolean clip) {
        clipToBounds = clip;
    }

    @Override
    public void registerWithTouchDispatcher() {
        p.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }

    private c_2 glPoint(MotionEvent event) {
        return p.a.h.c_2.sharedDirector().convertToGL(c_2.ccp(event.getX(), event.getY()));
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        c_2 local = convertToNodeSpace(glPoint(event));
        if (!getVisible() || local.a < 0 || local.b < 0 || local.a > viewSize.a || local.b > viewSize.b) {
            return false;
        }
        touchStart = glPoint(event);
        offsetStart = container.getPosition();
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (touchStart == null) {
            return false;
        }
        c_2 now = glPoint(event);
        f_2 content = container.getContentSize();
        float x = offsetStart.a, y = offsetStart.b;
        if ((direction & 1) != 0) {
            x = clamp(x + now.a - touchStart.a, Math.min(0, viewSize.a - content.a), 0);
        }
        if ((direction & 2) != 0) {
            y = clamp(y + now.b - touchStart.b, Math.min(0, viewSize.b - content.b), 0);
        }
        container.setPosition(x, y);
        return true;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        touchStart = null;
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        touchStart = null;
        return true;
    }
}
