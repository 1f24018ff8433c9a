// Stand-in for cocos2d-android's org.cocos2d.layers.CCColorLayer (keeps its colour and size).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    private ccColor4B color;

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        CCColorLayer l = new CCColorLayer();
        // The colour is only stored here, while cocos2d-android fills the layer with it.
        l.color = color;
        l.setContentSize(width, height);
        return l;
    }
}
