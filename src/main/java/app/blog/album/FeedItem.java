package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

/**
 * One feed of a wall (GroupFeedPage): the poster's name over the text, with the attached photo
 * (nodeId, -1 for none) shown small. A feed about an album carries the album's id, -1 otherwise.
 * The relationship is the wall owner's to the user; 1 means no friend request can be sent.
 */
public class FeedItem extends ListEntry {
	public int feedId;
	public int ownerId;
	public int posterId;
	public int nodeId;
	public int albumId;
	private String posterName;
	private String content;
	private byte relationship;
	private j_2 background;
	private j_2 photo;

	public FeedItem(int feedId, int ownerId, int posterId, String posterName, String content, int nodeId, int albumId, byte relationship) {
		this.feedId = feedId;
		this.ownerId = ownerId;
		this.posterId = posterId;
		this.posterName = posterName;
		this.content = content;
		this.nodeId = nodeId;
		this.albumId = albumId;
		this.relationship = relationship;
		background = j_2.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);
		setContentSize(background.getContentSize());
		d_2 nameLabel = d_2.makeLabel(posterName, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		nameLabel.setPosition(c_2.ccp(OptionMenus.sSizeMedium + 6, getContentSize().b * GameManager.defaultScale - 23));
		addChild(nameLabel);
		d_2 textLabel = d_2.makeLabel(content, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		textLabel.setAnchorPoint(c_2.ccp(0, 0));
		textLabel.setPosition(c_2.ccp(nameLabel.getPosition().a, nameLabel.getPosition().b - 20));
		addChild(textLabel);
	}

	/**
	 * A new row with the same feed, so the comment page can show it without taking this one out
	 * of the wall's list.
	 */
	@Override
	public FeedItem clone() {
		return new FeedItem(feedId, ownerId, posterId, posterName, content, nodeId, albumId, relationship);
	}

	public byte getRelationship() {
		return relationship;
	}

	@Override
	public void onAppear() {
		if (nodeId != -1 && photo == null) {
			photo = PhotoCacheManager.getInstance().findCPhoto(nodeId, (byte) 8);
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
