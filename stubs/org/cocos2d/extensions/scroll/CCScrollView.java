// Stand-in for cocos2d-android's org.cocos2d.extensions.scroll.CCScrollView (children sit in a container moved by the content offset).
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;

public class CCScrollView extends CCLayer {
    /** Bit 1: horizontal, bit 2: vertical. */
    public int direction = 3;
    /**
     * Never read: drags stop at the edges, whereas the library's scroll view lets bouncing content
     * overshoot and spring back.
     */
    public boolean bounces;
    private final CCNode container = CCNode.node();
    private CGSize viewSize;
    /**
     * Only stored; the library's scroll view clips drawing to the view rectangle when this is set.
     */
    private boolean clipToBounds;
    private CGPoint touchStart, offsetStart;

    private CCScrollView(CGSize size) {
        setRelativeAnchorPoint(true);
        setAnchorPoint(0, 0);
        viewSize = CGSize.make(size.width, size.height);
        super.setContentSize(viewSize);
        super.addChild(container, 0, -1);
        isTouchEnabled_ = true;
    }

    public static CCScrollView view(CGSize size) {
        return new CCScrollView(size);
    }

    @Override
    public CCNode addChild(CCNode child, int z, int tag) {
        container.addChild(child, z, tag);
        return this;
    }

    public void setViewSize(CGSize size) {
        viewSize = CGSize.make(size.width, size.height);
        super.setContentSize(viewSize);
    }

    /** The size of the scrolled content. */
    @Override
    public void setContentSize(CGSize size) {
        if (container != null) {
            container.setContentSize(size);
        }
    }

    public void setContentOffset(CGPoint offset) {
        container.setPosition(offset);
    }

    public void setClipToBounds(boolean clip) {
        clipToBounds = clip;
    }

    @Override
    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }

    private CGPoint glPoint(MotionEvent event) {
        return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        CGPoint local = convertToNodeSpace(glPoint(event));
        if (!getVisible() || local.x < 0 || local.y < 0 || local.x > viewSize.width || local.y > viewSize.height) {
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
        CGPoint now = glPoint(event);
        CGSize content = container.getContentSize();
        float x = offsetStart.x, y = offsetStart.y;
        if ((direction & 1) != 0) {
            x = clamp(x + now.x - touchStart.x, Math.min(0, viewSize.width - content.width), 0);
        }
        if ((direction & 2) != 0) {
            y = clamp(y + now.y - touchStart.y, Math.min(0, viewSize.height - content.height), 0);
        }
        container.setPosition(x, y);
        return true;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // Scrolling stops on release; the library's view glides on and decelerates.
        touchStart = null;
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        touchStart = null;
        return true;
    }
}
