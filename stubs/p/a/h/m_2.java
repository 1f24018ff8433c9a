// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSpriteFrameCache (frames by name).
package p.a.h;

import java.util.HashMap;
import java.util.Map;

public class m_2 {
    private static final m_2 INSTANCE = new m_2();
    private final Map<String, l_2> frames = new HashMap<>();

    public static m_2 sharedSpriteFrameCache() {
        return INSTANCE;
    }

    public synchronized void addSpriteFrame(l_2 frame, String name) {
        frames.put(name, frame);
    }

    public synchronized l_2 getSpriteFrame(String name) {
        return frames.get(name);
    }
}
