package app.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

import org.cocos2d.nodes.CCSprite;

/**
 * Images fetched from their url on a background thread and kept in memory (the package icons of
 * the download list). getImage answers null until the image has arrived; the caller asks again
 * the next time its row appears, and a failed fetch is tried again then.
 */
public class ImageCache {
  private static ImageCache instance;
  private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
  private final HashSet<String> loading = new HashSet<String>();

  public static synchronized ImageCache getInstance() {
    if (instance == null) {
      instance = new ImageCache();
    }
    return instance;
  }

  public CCSprite getImage(final String url) {
    Bitmap bitmap;
    synchronized (this) {
      bitmap = images.get(url);
      if (bitmap == null) {
        // loading holds the urls being fetched, so a url has at most one fetch thread at a time. A
        // null url is never fetched.
        if (url != null && loading.add(url)) {
          new Thread(new Runnable() {
            @Override
            public void run() {
              load(url);
            }
          }).start();
        }
        // Returns null while the image is still on its way.
        return null;
      }
    }
    // Each call makes a new sprite over the same kept bitmap.
    return CCSprite.sprite(bitmap, url);
  }

  private void load(String url) {
    try {
      InputStream in = new URL(url).openStream();
      try {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // An image that cannot be decoded is not stored, so it is fetched again next time.
        if (bitmap != null) {
          synchronized (this) {
            images.put(url, bitmap);
          }
        }
      } finally {
        in.close();
      }
    } catch (Exception e) {
    }
    // The url leaves loading after success and failure alike, so a failed fetch can be tried
    // again.
    synchronized (this) {
      loading.remove(url);
    }
  }
}
