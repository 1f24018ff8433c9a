package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

/**
 * One friend request of PagedListScreen's list: the asking user's photo and name. The id is that
 * user's, which accepting (74) or refusing (75) sends.
 */
public class ListItem extends ListEntry {
	private int id;
	private int photoId;
	private j_2 background;
	private j_2 photo;

	public ListItem(int id, String name, int photoId) {
		this.id = id;
		this.photoId = photoId;
		background = j_2.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);
		setContentSize(background.getContentSize());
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
		if (photoId != -1 && photo == null) {
			photo = PhotoCacheManager.getInstance().findCPhoto(photoId, (byte) 1);
			if (photo != null) {
				photo.setAnchorPoint(c_2.ccp(0, 0));
				photo.setPosition(c_2.ccp(3, getContentSize().b * GameManager.defaultScale - photo.getContentSize().b * GameManager.defaultScale - 4));
				addChild(photo);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		background.setColor(p.a.m.j_2.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}
}
