/*
 * Shows one photo as a cell sized to thumbnail type 8, fetching its sprite from PhotoCacheManager
 * the first time the cell appears. Selection, reset and edit-mode calls set two flags, and
 * showState turns them into the sprite's tint, so a state set before the sprite exists is applied
 * once it loads.
 */
package blog;

import app.blog.album.PhotoCacheManager;
import big.game.group.GameManager;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * One photo of an album's grid (AlbumManager): its thumbnail, a cell of the album thumbnail size.
 * The index is its place in the album. In edit mode the thumbnail is tinted.
 */
public class PhotoItem extends ListEntry {
	private int photoNodeId;
	private boolean editing;
	private boolean highlighted;
	private CCSprite photo;

	public PhotoItem(int index, int photoNodeId) {
		this.photoNodeId = photoNodeId;
		short[] thumbnailSize = PhotoCacheManager.getDimensionByType((byte) 8);
		setContentSize(CGSize.make(thumbnailSize[0] * GameManager.defaultOne, thumbnailSize[1] * GameManager.defaultOne));
	}

	public int getPhotoNodeId() {
		return photoNodeId;
	}

	@Override
	public void changeEditState(boolean editing) {
		this.editing = editing;
		showState();
	}

	private void showState() {
		if (photo == null) {
			return;
		}
		// Selection wins over edit mode: a highlighted cell is yellow even while editing, and
		// ending the selection falls back to the pink edit tint or to plain white.
		if (highlighted) {
			photo.setColor(ccColor3B.ccc3(255, 255, 0));
		} else if (editing) {
			photo.setColor(ccColor3B.ccc3(255, 190, 190));
		} else {
			photo.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}

	@Override
	public void onAppear() {
		// The cache may not hold the photo yet; the lookup is then tried again at the next
		// appearance.
		if (photo == null) {
			photo = PhotoCacheManager.getInstance().findPhotoSprite(photoNodeId, (byte) 8);
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				photo.setPosition(CGPoint.ccp(0, 0));
				addChild(photo);
				showState();
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		highlighted = true;
		showState();
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		highlighted = false;
		showState();
	}

	@Override
	public void resetState() {
		super.resetState();
		highlighted = false;
		showState();
	}
}
