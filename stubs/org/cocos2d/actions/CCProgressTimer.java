// Stand-in for cocos2d-android's org.cocos2d.actions.CCProgressTimer (keeps its type and percentage).
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCProgressTimer extends CCNode {
    private final CCSprite sprite;
    private int type;
    private float percentage;

    private CCProgressTimer(CCSprite sprite) {
        this.sprite = sprite;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(sprite.getContentSize());
    }

    public static CCProgressTimer progress(String file) {
        return new CCProgressTimer(CCSprite.sprite(file));
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only stored, clamped; cocos2d-android's timer also redraws its sprite's visible part.
     */
    public void setPercentage(float percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
    }
}
