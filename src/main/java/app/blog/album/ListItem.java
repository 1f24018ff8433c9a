package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;

/**
 * One friend request of PagedListScreen's list: the asking user's photo and name. The id is that
 * user's, which accepting (74) or refusing (75) sends.
 */
public class ListItem extends ListEntry {
	private int id;
	private int photoId;

	public ListItem(int id, String name, int photoId) {
		this.id = id;
		this.photoId = photoId;
		addSelectableBackground();
		CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// Vertically centred, 6 right of the photo column.
		nameLabel.setPosition(CGPoint.ccp(OptionMenus.sSizeMedium + 6, getContentSize().height * GameManager.defaultScale / 2));
		addChild(nameLabel);
	}

	public int getId() {
		return id;
	}

	@Override
	public void onAppear() {
		// A small avatar (type 1), asked for only when the row appears.
		showPhoto(photoId, (byte) 1);
	}
}
