package blog;

import app.blog.album.PhotoCacheManager;
import big.game.group.GameManager;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.CGSize;

/**
 * The photo whose comments CommentPage shows, as the row above them: the photo in the given size
 * type. Every caller passes false as the flag; nothing in the callers tells what it would change.
 */
public class PhotoInfo extends ListEntry {
	private int photoId;
	private byte sizeType;
	private CCSprite photo;

	public PhotoInfo(boolean flag, byte sizeType, int photoId) {
		this.sizeType = sizeType;
		this.photoId = photoId;
		// Index 0 is the width and index 1 the height. The row takes this size before any photo
		// loads, so the list can lay it out early.
		short[] photoSize = PhotoCacheManager.getDimensionByType(sizeType);
		setContentSize(CGSize.make(photoSize[0] * GameManager.defaultOne, photoSize[1] * GameManager.defaultOne));
	}

	public int getId() {
		return photoId;
	}

	@Override
	public void onAppear() {
		// The photo loads on first appearance. A null from the cache leaves photo unset, so the
		// next onAppear tries again.
		if (photo == null) {
			photo = PhotoCacheManager.getInstance().findPhotoSprite(photoId, sizeType);
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				photo.setPosition(CGPoint.ccp(0, 0));
				addChild(photo);
			}
		}
	}
}
