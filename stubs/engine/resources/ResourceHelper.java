// Stand-in for cocos2d-android's org.cocos2d.utils.ContentHelper (holds the external loader images are read through first).
package engine.resources;

import java.io.IOException;
import java.io.InputStream;

public class ResourceHelper {
    /** Opens a named file from outside the APK assets (e.g. a download cache); null when it has none. */
    public interface StreamProvider {
        InputStream openStream(String path) throws IOException;
    }

    private static final ResourceHelper INSTANCE = new ResourceHelper();
    private volatile StreamProvider externalLoader;

    public static ResourceHelper sharedHelper() {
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
