package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

/**
 * One friend of FriendDetailPage's list: photo, name and the state icon picked by stars. The
 * game type goes with the player when the page acts on him. The relationship is the friend's to
 * the user; 1 means no friend request can be sent.
 */
public class FriendEntry extends ListEntry {
	public int userId;
	public String name;
	public byte stars;
	public byte gameType;
	private int photoId;
	private byte relationship;

	public FriendEntry(int userId, String name, int photoId, byte stars, byte gameType, byte relationship) {
		this.userId = userId;
		this.name = name;
		this.photoId = photoId;
		this.stars = stars;
		this.gameType = gameType;
		this.relationship = relationship;
		addSelectableBackground();
		d_2 nameLabel = d_2.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		nameLabel.setPosition(c_2.ccp(OptionMenus.sSizeMedium + 6, getContentSize().b * GameManager.defaultScale - 23));
		addChild(nameLabel);
		// The state sheet holds six frames side by side, as in MemberCell; stars picks the frame.
		j_2 stateIcon = j_2.sprite(StringDecoder.getInstance().decode("EBsMWhEaSx4CAg=="));
		float frameW = stateIcon.getContentSize().a / 6;
		stateIcon.setTextureRect(p.a.m.d_2.make(frameW * stars, 0, frameW, stateIcon.getContentSize().b));
		stateIcon.setAnchorPoint(c_2.ccp(0, 0));
		stateIcon.setPosition(c_2.ccp(getContentSize().a * GameManager.defaultScale - frameW * GameManager.defaultScale - 3, 15));
		addChild(stateIcon);
	}

	public int getId() {
		return userId;
	}

	public byte getRelationship() {
		return relationship;
	}

	@Override
	public void onAppear() {
		showPhoto(photoId, (byte) 1);
	}
}
