// Stand-in for the font pre-loader of the cocos2d-android copy the code was built on (no public counterpart): it only remembers the names.
package engine.fonts;

import java.util.HashSet;
import java.util.Set;

public class FontLoader {
    private static final Set<String> LOADED = new HashSet<>();

    public static synchronized void loadFont(String name) {
        LOADED.add(name);
    }
}
