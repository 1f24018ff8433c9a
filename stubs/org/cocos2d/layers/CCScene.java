// Stand-in for cocos2d-android's org.cocos2d.layers.CCScene.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCDirector;

public class CCScene extends CCNode {
    public CCScene() {
        setRelativeAnchorPoint(false);
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(CCDirector.sharedDirector().winSize());
    }
}
