// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSprite (holds its texture and texture rect; draws nothing).
package p.a.h;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

import engine.resources.ResourceHelper;
import p.a.m.d_2;

public class j_2 extends h_2 {
    /** Size given to an image that cannot be found. */
    private static final float PLACEHOLDER = 32;
    private static final Map<String, CCTexture2D> TEXTURES = new HashMap<>();

    private CCTexture2D texture;
    private d_2 rect = d_2.make(0, 0, 0, 0);

    protected j_2() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public j_2(String file) {
        this();
        setTexture(load(file));
    }

    public static j_2 sprite(String file) {
        return new j_2(file);
    }

    public static j_2 sprite(Bitmap bitmap) {
        return sprite(bitmap, null);
    }

    public static j_2 sprite(Bitmap bitmap, String key) {
        j_2 s = new j_2();
        float w = bitmap != null ? bitmap.getWidth() : PLACEHOLDER;
        float h = bitmap != null ? bitmap.getHeight() : PLACEHOLDER;
        CCTexture2D t = new CCTexture2D(bitmap, w, h);
        if (key != null) {
            synchronized (TEXTURES) {
                TEXTURES.put(key, t);
            }
        }
        s.setTexture(t);
        return s;
    }

    public static j_2 sprite(l_2 frame) {
        j_2 s = new j_2();
        s.setDisplayFrame(frame);
        return s;
    }

    private void setTexture(CCTexture2D t) {
        texture = t;
        setTextureRect(d_2.make(0, 0, t.getWidth(), t.getHeight()));
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setTextureRect(d_2 r) {
        rect = d_2.make(r.a.a, r.a.b, r.b.a, r.b.b);
        setContentSize(r.b.a, r.b.b);
    }

    public d_2 getTextureRect() {
        return d_2.make(rect.a.a, rect.a.b, rect.b.a, rect.b.b);
    }

    /** Shows a frame (used by CCAnimate). */
    public void setDisplayFrame(l_2 frame) {
        texture = frame.texture;
        setTextureRect(frame.rect);
    }

    /** Loads through the external loader first, then the assets; a missing image becomes a placeholder. */
    static CCTexture2D load(String file) {
        synchronized (TEXTURES) {
            CCTexture2D t = TEXTURES.get(file);
            if (t != null) {
                return t;
            }
        }
        float w = 0, h = 0;
        InputStream in = null;
        try {
            in = ResourceHelper.sharedHelper().openStream(file);
            Context context = c_2.sharedDirector().context();
            if (in == null && context != null && file != null) {
                in = context.getAssets().open(file);
            }
            if (in != null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, o);
                w = o.outWidth;
                h = o.outHeight;
            }
        } catch (Exception e) {
            // not found: placeholder below
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
                // nothing to do
            }
        }
        if (w <= 0 || h <= 0) {
            // not cached, so that an image downloaded later is found
            return new CCTexture2D(null, PLACEHOLDER, PLACEHOLDER);
        }
        CCTexture2D t = new CCTexture2D(null, w, h);
        synchronized (TEXTURES) {
            TEXTURES.put(file, t);
        }
        return t;
    }
}
