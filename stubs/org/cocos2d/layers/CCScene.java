// Stand-in for cocos2d-android's org.cocos2d.layers.CCScene.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    public CCScene() {
        setRelativeAnchorPoint(false);
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(org.cocos2d.nodes.CCDirector.sharedDirector().winSize());
    }
}
