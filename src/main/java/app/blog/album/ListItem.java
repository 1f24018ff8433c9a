package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.m.c_2;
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
		d_2 nameLabel = d_2.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
		nameLabel.setPosition(c_2.ccp(OptionMenus.sSizeMedium + 6, getContentSize().b * GameManager.defaultScale / 2));
		addChild(nameLabel);
	}

	public int getId() {
		return id;
	}

	@Override
	public void onAppear() {
		showPhoto(photoId, (byte) 1);
	}
}
