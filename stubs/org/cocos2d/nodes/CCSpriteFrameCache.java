// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSpriteFrameCache (frames by name).
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Frames are added only one by one; cocos2d-android's cache can also read them from plist files.
 */
public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache INSTANCE = new CCSpriteFrameCache();
    private final Map<String, CCSpriteFrame> frames = new HashMap<>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return INSTANCE;
    }

    public synchronized void addSpriteFrame(CCSpriteFrame frame, String name) {
        frames.put(name, frame);
    }

    public synchronized CCSpriteFrame getSpriteFrame(String name) {
        return frames.get(name);
    }
}
