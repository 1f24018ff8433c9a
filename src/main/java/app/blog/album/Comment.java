package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

/**
 * One comment of CommentPage's list: the author's photo and name over the text. The relationship
 * is the author's to the user; 1 means no friend request can be sent.
 */
public class Comment extends ListEntry {
	public int commentId;
	public int userId;
	private byte relationship;
	private int photoId;
	private j_2 background;
	private j_2 photo;

	public Comment(int commentId, int userId, String userName, String content, int photoId, byte relationship) {
		this.commentId = commentId;
		this.userId = userId;
		this.photoId = photoId;
		this.relationship = relationship;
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
		d_2 textLabel = d_2.makeLabel(content, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		textLabel.setAnchorPoint(c_2.ccp(0, 0));
		textLabel.setPosition(c_2.ccp(nameLabel.getPosition().a, nameLabel.getPosition().b - 20));
		addChild(textLabel);
	}

	public byte getRelationship() {
		return relationship;
	}

	@Override
	public void onAppear() {
		// -1 means no photo; until the cache has it, every appearance asks again.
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
