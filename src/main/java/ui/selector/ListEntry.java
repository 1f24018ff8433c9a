package ui.selector;

import app.blog.album.OptionMenus;
import app.blog.album.PhotoCacheManager;
import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

/**
 * 列表项
 * 
 * A row of a ListView. The list lays the rows out, calls the hooks below as the finger goes
 * down on a row, moves away or lifts, and marks which row is the selected one. A row overrides
 * only the hooks it needs and may call super on any of them. The base hooks do nothing unless the
 * row took the selectable background (addSelectableBackground): then a press tints it yellow, and
 * a lift or reset tints it back, pink while the row is in edit mode and white otherwise.
 */
public class ListEntry extends CCNode {
	/**
	 * True only on the row last chosen in its list; the list clears it on every other row.
	 */
	public boolean selected;
	/**
	 * Offset of the row inside its cell when the list lays rows out in a grid.
	 */
	public float offsetX;
	public float offsetY;
	/**
	 * The background the hooks tint; null on a row that did not take the selectable background.
	 */
	private CCSprite background;
	/**
	 * Edit mode picks the tint a press returns to: pink while editing, white otherwise.
	 */
	private boolean editing;
	/**
	 * The photo showPhoto added, once the cache had it.
	 */
	private CCSprite photo;

	public ListEntry() {
		super();
	}

	/**
	 * Adds the rows' plain background at the origin and gives the row its size.
	 */
	protected CCSprite addBackground() {
		CCSprite sprite = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		sprite.setPosition(CGPoint.ccp(0, 0));
		addChild(sprite);
		// The row's size comes from the background; ListView lays rows out and hit-tests them by
		// this size.
		setContentSize(sprite.getContentSize());
		return sprite;
	}

	/**
	 * Adds the plain background as addBackground does, tinted by the hooks below.
	 */
	protected void addSelectableBackground() {
		// Only this sets background, so rows built with addBackground alone get no press tint.
		background = addBackground();
	}

	/**
	 * Puts the row in or out of edit mode, which tints the selectable background.
	 */
	public void changeEditState(boolean editing) {
		this.editing = editing;
		showEditState();
	}

	private void showEditState() {
		// Without the selectable background the edit state is still stored, but nothing is tinted.
		if (background == null) {
			return;
		}
		if (editing) {
			background.setColor(ccColor3B.ccc3(255, 190, 190));
		} else {
			background.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}

	/**
	 * Adds the cached photo at the row's top left, the first time the cache has it. -1 means no
	 * photo; until the cache has it, every call asks again.
	 */
	protected void showPhoto(int photoId, byte sizeType) {
		// Once a photo is added, later calls do nothing, even with another photoId.
		if (photoId != -1 && photo == null) {
			photo = PhotoCacheManager.getInstance().findPhotoSprite(photoId, sizeType);
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				// Four units below the row's top: row height 80, photo height 50, scale 1 gives y
				// = 80 - 50 - 4 = 26.
				photo.setPosition(CGPoint.ccp(3, getContentSize().height * GameManager.defaultScale - photo.getContentSize().height * GameManager.defaultScale - 4));
				addChild(photo);
			}
		}
	}

	/**
	 * Adds the name in yellow right of where showPhoto puts the photo, and the text below it.
	 * Returns the text label, so the row can lay out more lines under it.
	 */
	protected CCLabel addNameAndText(String name, String text) {
		CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// x leaves room for a photo of width OptionMenus.sSizeMedium; the label sits 23 below the
		// row's top.
		nameLabel.setPosition(CGPoint.ccp(OptionMenus.sSizeMedium + 6, getContentSize().height * GameManager.defaultScale - 23));
		addChild(nameLabel);
		CCLabel textLabel = CCLabel.makeLabel(text, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		textLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Same x as the name, 20 lower.
		textLabel.setPosition(CGPoint.ccp(nameLabel.getPosition().x, nameLabel.getPosition().y - 20));
		addChild(textLabel);
		return textLabel;
	}

	/**
	 * 滚动到可见区域
	 */
	public void onAppear() {
	}

	/**
	 * 按下
	 */
	public void onBeginSelect() {
		if (background != null) {
			// The yellow press tint stays until onEndSelect or resetState restores the edit tint.
			background.setColor(ccColor3B.ccc3(255, 255, 0));
		}
	}

	/**
	 * 选中
	 */
	public void onEndSelect() {
		showEditState();
	}

	/**
	 * 还原
	 */
	public void resetState() {
		showEditState();
	}

	/**
	 * 停止移动
	 */
	public void cancelMove() {
	}
}
