package app.blog.album;

/**
 * One photo the cache knows by id and size type: queued for PhotoDownloader until its bytes
 * arrive, then kept with the photo's like and comment counts, which the photo viewer shows and
 * changes locally.
 */
public class PhotoRequest {
	public int photoId;
	public byte sizeType;
	/**
	 * Both counts stay 0 until updateCacheItem reads them from the photo's header.
	 */
	public int likeCount;
	public int commentCount;

	public PhotoRequest(int photoId, byte sizeType) {
		this.photoId = photoId;
		this.sizeType = sizeType;
	}
}
