// Stand-in for cocos2d-android's org.cocos2d.nodes.CCAnimation (a named list of frames).
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
    private final String name;
    private final ArrayList<CCSpriteFrame> frames;

    private CCAnimation(String name, ArrayList<CCSpriteFrame> frames) {
        this.name = name;
        this.frames = new ArrayList<>(frames);
    }

    public static CCAnimation animation(String name, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(name, frames);
    }

    public ArrayList<CCSpriteFrame> frames() {
        return frames;
    }
}
