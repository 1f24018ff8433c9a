// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSprite (holds its texture and texture rect; draws nothing).
package org.cocos2d.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

import org.cocos2d.utils.ContentHelper;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {
    /** Size given to an image that cannot be found. */
    private static final float PLACEHOLDER = 32;
    private static final Map<String, CCTexture2D> TEXTURES = new HashMap<>();

    private CCTexture2D texture;
    private CGRect rect = CGRect.make(0, 0, 0, 0);

    protected CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public CCSprite(String file) {
        this();
        setTexture(load(file));
    }

    public static CCSprite sprite(String file) {
        return new CCSprite(file);
    }

    public static CCSprite sprite(Bitmap bitmap) {
        return sprite(bitmap, null);
    }

    public static CCSprite sprite(Bitmap bitmap, String key) {
        CCSprite s = new CCSprite();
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

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite s = new CCSprite();
        s.setDisplayFrame(frame);
        return s;
    }

    private void setTexture(CCTexture2D t) {
        texture = t;
        setTextureRect(CGRect.make(0, 0, t.getWidth(), t.getHeight()));
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setTextureRect(CGRect r) {
        rect = CGRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height);
        setContentSize(r.size.width, r.size.height);
    }

    public CGRect getTextureRect() {
        return CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
    }

    /** Shows a frame (used by CCAnimate). */
    public void setDisplayFrame(CCSpriteFrame frame) {
        // The frame's offset is ignored here, while cocos2d-android's setDisplayFrame also applies
        // it to where the sprite sits within its frame.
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
            in = ContentHelper.sharedHelper().openStream(file);
            Context context = CCDirector.sharedDirector().context();
            if (in == null && context != null && file != null) {
                in = context.getAssets().open(file);
            }
            if (in != null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Only the image bounds are decoded, so the texture gets a size but no pixels,
                // whereas cocos2d-android loads the image itself into a GL texture.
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
