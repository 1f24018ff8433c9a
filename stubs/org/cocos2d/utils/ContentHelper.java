// Stand-in for cocos2d-android's org.cocos2d.utils.ContentHelper (holds the external loader images are read through first).
package org.cocos2d.utils;

import java.io.IOException;
import java.io.InputStream;

public class ContentHelper {
    /** Opens a named file from outside the APK assets (e.g. a download cache); null when it has none. */
    public interface StreamProvider {
        InputStream openStream(String path) throws IOException;
    }

    private static final ContentHelper INSTANCE = new ContentHelper();
    private volatile StreamProvider externalLoader;

    public static ContentHelper sharedHelper() {
        return INSTANCE;
    }

    public void setExternalLoader(StreamProvider loader) {
        externalLoader = loader;
    }

    /** The file through the external loader, or null. */
    public InputStream openStream(String path) throws IOException {
        StreamProvider loader = externalLoader;
        return loader == null ? null : loader.openStream(path);
    }
}
