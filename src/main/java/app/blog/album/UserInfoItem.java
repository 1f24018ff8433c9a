package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

/**
 * The first row of a profile (ProfileScreen): the user's photo, name and status text. A tap on it
 * opens the photo.
 */
public class UserInfoItem extends ListEntry {
	private int photoId;
	private j_2 background;
	private j_2 photo;

	public UserInfoItem(int userId, String userName, String status, int photoId) {
		this.photoId = photoId;
		background = j_2.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);
		setContentSize(background.getContentSize());
		d_2 nameLabel = d_2.makeLabel(userName, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		nameLabel.setPosition(c_2.ccp(OptionMenus.sSizeMedium + 6, getContentSize().b * GameManager.defaultScale - 23));
		addChild(nameLabel);
		d_2 statusLabel = d_2.makeLabel(status, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		statusLabel.setAnchorPoint(c_2.ccp(0, 0));
		statusLabel.setPosition(c_2.ccp(nameLabel.getPosition().a, nameLabel.getPosition().b - 20));
		addChild(statusLabel);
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
