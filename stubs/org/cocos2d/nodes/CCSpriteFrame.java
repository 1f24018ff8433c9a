// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSpriteFrame.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
    final CCTexture2D texture;
    final CGRect rect;
    /**
     * Unlike cocos2d-android frames, these carry no rotated flag or original size.
     */
    final CGPoint offset;

    private CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset) {
        this.texture = texture;
        this.rect = rect;
        this.offset = offset;
    }

    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
        return new CCSpriteFrame(texture, rect, offset);
    }
}
