/*
 * Runs forever as a background worker that takes photo requests in arrival order from the shared
 * queue on the PhotoCacheManager singleton. For each request it first tries an HTTP download from
 * the remote path, and it asks the game server connection for the photo when that download fails
 * or yields no cached image. It polls the queue every 10 ms.
 */
package app.blog.album;

import big.game.group.GameManager;
import big.game.group.NetworkUtil;
import codec.StringDecoder;

public class PhotoDownloader implements Runnable {

	@Override
	public void run() {
		while (true) {
			if (PhotoCacheManager.getInstance().requestQueue.size() > 0) {
				PhotoRequest request = PhotoCacheManager
						.getInstance().requestQueue.get(0);
				PhotoCacheManager.getInstance().requestQueue.remove(0);

				short[] size = PhotoCacheManager.getDimensionByType(request.sizeType);
				// Both dimensions are scaled by defaultOne before they go into the URL and the
				// server request; for example, 100x100 with defaultOne 2 becomes 200x200.
				size[0] *= GameManager.defaultOne;
				size[1] *= GameManager.defaultOne;

				{
					boolean needLoad = true;
					try {
						byte [] bytes = NetworkUtil
								.getBytesFromURL(GameManager.remotePath
										+ String.format(StringDecoder.getInstance().decode("XB8FQQAGOgADAQsyAAFTSwVLSg0MCwYRCAYNMBlXBAxYSwhDGQQNEQZTRAkIDAQHDwoVVEYL"),
												request.photoId,
												request.sizeType,
												size[0],
												size[1]));
						
						//dont store bad picture
						if (bytes != null && bytes.length > 13)
						{
							//update cache here
							Image image = PhotoCacheManager.getInstance().updateCacheItem(bytes);
							// A null image means the cache could not use the bytes, so needLoad
							// stays true and the server request below is still sent.
							if (image != null)
							{
								needLoad = false;
							}
						}								
						
					} catch (Exception e) {
						// A failed download only bumps the global retry counter, and the server
						// request still follows.
						GameManager.retryCount++;
					}
					// otherwise request the photo from the server
					if (needLoad)
					{
						GameManager.connection.sendGetPhotoReq(request.photoId, request.sizeType, size[0], size[1]);
					}
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}	
}
