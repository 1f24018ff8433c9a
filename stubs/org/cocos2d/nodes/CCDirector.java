// Stand-in for cocos2d-android's org.cocos2d.nodes.CCDirector (runs the scene's frames; draws nothing).
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGSize;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;

public class CCDirector {
    /** A GL10 that does nothing: nothing is drawn, so there is nothing to read back. */
    public static GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
        });
    /** HD-mode statics of the engine copy the code was built on: scale factor, unit size, HD flag. */
    public static float hdScale = 1;
    public static int hdUnit = 1;
    public static boolean hdMode;

    private static final CCDirector INSTANCE = new CCDirector();
    private View view;
    private boolean landscape;
    private boolean paused;
    private double interval = 1 / 60.0;
    private CCScene scene;
    private Handler handler;
    private long lastFrame;

    public static CCDirector sharedDirector() {
        return INSTANCE;
    }

    public boolean attachInView(View v) {
        view = v;
        return true;
    }

    Context context() {
        return view != null ? view.getContext() : null;
    }

    public void setLandscape(boolean on) {
        landscape = on;
    }

    /** HD mode when the window is at least 960 wide: units and scale doubled. */
    public void initHdMode() {
        CGSize s = winSize();
        hdMode = Math.max(s.width, s.height) >= 960;
        hdUnit = hdMode ? 2 : 1;
        hdScale = hdUnit;
    }

    public void setAnimationInterval(double seconds) {
        interval = seconds;
    }

    /** Runs the scene (a scene already running is exited first) and starts the frames. */
    public void runWithScene(CCScene s) {
        // cocos2d-android asserts that no scene is running yet, whereas this stub exits the old
        // scene and runs the new one.
        if (scene != null && scene != s) {
            scene.onExit();
        }
        scene = s;
        s.onEnter();
        s.onEnterTransitionDidFinish();
        startTimer();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The window size: the attached view's, or 800x480 (landscape) when it has none yet. */
    public CGSize winSize() {
        float w = view != null ? view.getWidth() : 0, h = view != null ? view.getHeight() : 0;
        if (w <= 0 || h <= 0) {
            return landscape ? CGSize.make(800, 480) : CGSize.make(480, 800);
        }
        if (landscape && h > w) {
            return CGSize.make(h, w);
        }
        return CGSize.make(w, h);
    }

    public CGPoint convertToGL(CGPoint ui) {
        CGPoint out = CGPoint.zero();
        convertToGL(ui.x, ui.y, out);
        return out;
    }

    /** View coordinates (origin top left) to GL coordinates (origin bottom left). */
    public void convertToGL(float x, float y, CGPoint out) {
        float w = view != null ? view.getWidth() : 0, h = view != null ? view.getHeight() : 0;
        if (landscape && h > w) {
            // a portrait view showing a landscape scene
            out.x = y;
            out.y = x;
            return;
        }
        if (h <= 0) {
            h = winSize().height;
        }
        out.x = x;
        out.y = h - y;
    }

    /** Runs one frame: scheduled selectors and actions (unless paused), then visit(gl) of the visible nodes. */
    public void tick(float dt) {
        CCScene s = scene;
        if (s == null) {
            return;
        }
        if (!paused) {
            ((CCNode) s).tick(dt);
        }
        s.visit(gl);
    }

    /** Frames on the main looper every animation interval. */
    private void startTimer() {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        // Frames run on the main looper here, while cocos2d-android drives them from the
        // GLSurfaceView renderer thread.
        handler = new Handler(Looper.getMainLooper());
        lastFrame = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            tick(dt);
            handler.postDelayed(this, Math.max(1, Math.round(interval * 1000)));
        }
    };
}
