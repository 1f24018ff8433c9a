// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenu (hit-tests its items; a tap calls the item's target).
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
    private CCMenuItem selected;

    private CCMenu() {
        isTouchEnabled_ = true;
        CGSize s = CCDirector.sharedDirector().winSize();
        setPosition(s.width / 2, s.height / 2);
    }

    public static CCMenu menu() {
        return new CCMenu();
    }

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu m = new CCMenu();
        for (CCMenuItem item : items) {
            m.addChild(item);
        }
        return m;
    }

    @Override
    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    private boolean shown() {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible()) {
                return false;
            }
        }
        return true;
    }

    private CCMenuItem itemAt(MotionEvent event) {
        CGPoint local = convertToNodeSpace(
            CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
        for (CCNode child : getChildren()) {
            if (child instanceof CCMenuItem && child.getVisible() && ((CCMenuItem) child).enabled
                && CGRect.containsPoint(child.getBoundingBox(), local)) {
                return (CCMenuItem) child;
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
        CCMenuItem item = selected;
        selected = null;
        if (item != null) {
            item.selected(false);
            // With no move handler here, the item fires only if the lift point still hits the
            // pressed item; cocos2d-android's CCMenu moves the selection as the finger slides and
            // fires whichever item is selected at lift.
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
