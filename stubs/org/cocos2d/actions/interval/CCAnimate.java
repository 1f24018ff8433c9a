// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCAnimate (shows a sprite's frames in turn).
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.types.CGPoint;

public class CCAnimate extends CCAction {
    private final CCAnimation animation;
    private final boolean restoreOriginalFrame;
    private CCSpriteFrame original;

    private CCAnimate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
        super(duration);
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(duration, animation, restoreOriginalFrame);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        if (node instanceof CCSprite) {
            CCSprite s = (CCSprite) node;
            original = CCSpriteFrame.frame(s.getTexture(), s.getTextureRect(), CGPoint.zero());
        }
    }

    @Override
    public void update(float t) {
        List<CCSpriteFrame> frames = animation.frames();
        if (!(target instanceof CCSprite) || frames.isEmpty()) {
            return;
        }
        CCSprite s = (CCSprite) target;
        // The original frame comes back only when t reaches 1 here; cocos2d-android restores it in
        // stop(), so also when the action ends early.
        if (t >= 1 && restoreOriginalFrame && original != null) {
            s.setDisplayFrame(original);
        } else {
            s.setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
        }
    }
}
