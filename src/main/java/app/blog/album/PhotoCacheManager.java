package app.blog.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Hashtable;
import java.util.Vector;
import org.cocos2d.nodes.CCSprite;

/**
 * The photo cache. A photo is known by its id and size type. Asking for one that is not cached
 * queues one PhotoRequest, which PhotoDownloader takes from requestQueue; the photo's bytes come
 * back through updateCacheItem, from the photo URL or from the server's reply.
 *
 * The bytes of a photo are a 13-byte header, high byte first: int photoId, byte sizeType, int
 * likeCount, int commentCount; then the image file (JPEG or PNG).
 */
public class PhotoCacheManager {

	private static PhotoCacheManager instance = null;
	/** Name of the local store the photo cache keeps; GameManager.clearCache deletes it. */
	public static String storeName = "photocache";
	/** Requests waiting for PhotoDownloader, oldest first. */
	public Vector<PhotoRequest> requestQueue = new Vector<PhotoRequest>();
	private Hashtable<String, PhotoRequest> cacheItems = new Hashtable<String, PhotoRequest>();
	private Hashtable<String, Bitmap> photos = new Hashtable<String, Bitmap>();

	public static PhotoCacheManager getInstance() {
		if (instance == null) {
			instance = new PhotoCacheManager();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Size types stay apart, so photo 42 at type 8 is "42_8" and at type 1 is "42_1".
	 */
	private static String keyOf(int photoId, byte sizeType) {
		return photoId + "_" + sizeType;
	}

	/**
	 * Forgets every cached photo and every waiting request.
	 */
	public void deleteAllItems() {
		// The photo downloader reads these tables from its own thread, so the three are cleared
		// under the same lock.
		synchronized (this) {
			requestQueue.removeAllElements();
			cacheItems.clear();
			photos.clear();
		}
	}

	/**
	 * A sprite of the photo once it has arrived. Until then it returns null, and the first call
	 * for a photo queues its request; the callers ask again on later frames.
	 */
	public CCSprite findPhotoSprite(int photoId, byte sizeType) {
		String key = keyOf(photoId, sizeType);
		Bitmap bitmap;
		synchronized (this) {
			bitmap = photos.get(key);
			if (bitmap == null) {
				// A key stays in cacheItems once queued, so later calls for the same photo do not
				// queue it again. It can be queued again only after deleteAllItems.
				if (!cacheItems.containsKey(key)) {
					PhotoRequest request = new PhotoRequest(photoId, sizeType);
					cacheItems.put(key, request);
					requestQueue.addElement(request);
				}
				return null;
			}
		}
		// The texture name is the store name plus the key, for example "photocache42_8", so each
		// id and size pair gets its own texture.
		return CCSprite.sprite(bitmap, storeName + key);
	}

	/**
	 * The cache entry of a photo that has arrived, with its like and comment counts; null until
	 * then.
	 */
	public PhotoRequest findCacheItem(int photoId, byte sizeType) {
		String key = keyOf(photoId, sizeType);
		synchronized (this) {
			// An entry with no photo yet is still a waiting request, so null is returned for it.
			return photos.containsKey(key) ? cacheItems.get(key) : null;
		}
	}

	/**
	 * The picture of a cache entry, or null when it has not arrived.
	 */
	public Bitmap findBitmap(PhotoRequest item) {
		if (item == null) {
			return null;
		}
		return photos.get(keyOf(item.photoId, item.sizeType));
	}

	/**
	 * Takes in a photo's bytes (header described above). Returns null when they are too short or
	 * hold no picture; the cache is then unchanged.
	 */
	public Image updateCacheItem(byte[] data) {
		// Thirteen header bytes with nothing after them hold no picture, so null or anything 13
		// bytes or shorter is refused.
		if (data == null || data.length <= 13) {
			return null;
		}
		int photoId = readInt(data, 0);
		// Header layout: bytes 0 to 3 id, byte 4 size type, 5 to 8 likes, 9 to 12 comments, and
		// the image from byte 13.
		byte sizeType = data[4];
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 13, data.length - 13);
		if (bitmap == null) {
			return null;
		}
		String key = keyOf(photoId, sizeType);
		synchronized (this) {
			PhotoRequest item = cacheItems.get(key);
			// Bytes that were not asked for are still cached, under a new entry.
			if (item == null) {
				item = new PhotoRequest(photoId, sizeType);
				cacheItems.put(key, item);
			}
			item.likeCount = readInt(data, 5);
			item.commentCount = readInt(data, 9);
			photos.put(key, bitmap);
		}
		return new Image();
	}

	private static int readInt(byte[] data, int offset) {
		// Masking each byte with 0xFF stops sign extension. For example, bytes 00 00 01 02 read as
		// 258.
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8)
				| (data[offset + 3] & 0xFF);
	}

	/**
	 * Width and height in pixels, before scaling, of a photo of this size type: 1 small avatar,
	 * 4 photo viewer, 7 avatar card, 8 album thumbnail, 14 profile frame. Each call gives a new
	 * array, which the caller may scale in place.
	 */
	public static short[] getDimensionByType(byte sizeType) {
		switch (sizeType) {
		case 4:
			return new short[] { 320, 240 };
		case 7:
			return new short[] { 80, 80 };
		case 8:
			return new short[] { 64, 64 };
		case 14:
			return new short[] { 100, 100 };
		case 1:
		// Type 1 and any unknown type get the 48 by 48 avatar size.
		default:
			return new short[] { 48, 48 };
		}
	}
}
