// Stand-in for cocos2d-android's org.cocos2d.nodes.CCAnimation (a named list of frames).
package p.a.h;

import java.util.ArrayList;

public class a_2 {
    private final String name;
    private final ArrayList<l_2> frames;

    private a_2(String name, ArrayList<l_2> frames) {
        this.name = name;
        this.frames = new ArrayList<>(frames);
    }

    public static a_2 animation(String name, ArrayList<l_2> frames) {
        return new a_2(name, frames);
    }

    public ArrayList<l_2> frames() {
        return frames;
    }
}
