package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.CGRect;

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
		CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The name starts 6 right of the photo column and 23 below the row's scaled top.
		nameLabel.setPosition(CGPoint.ccp(OptionMenus.sSizeMedium + 6, getContentSize().height * GameManager.defaultScale - 23));
		addChild(nameLabel);
		// The state sheet holds six frames side by side, as in MemberCell; stars picks the frame.
		CCSprite stateIcon = CCSprite.sprite(StringDecoder.getInstance().decode("EBsMWhEaSx4CAg=="));
		// The sheet holds six equal frames. A 120 wide sheet, for example, gives 20 wide frames.
		float frameW = stateIcon.getContentSize().width / 6;
		// Frame x is frameW times stars, so stars must be 0 to 5. With 20 wide frames, stars 2
		// starts at x 40.
		stateIcon.setTextureRect(CGRect.make(frameW * stars, 0, frameW, stateIcon.getContentSize().height));
		stateIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligned, 3 in from the row's scaled right edge, using the scaled frame width.
		stateIcon.setPosition(CGPoint.ccp(getContentSize().width * GameManager.defaultScale - frameW * GameManager.defaultScale - 3, 15));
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
		// A small avatar (type 1), asked for only when the row appears.
		showPhoto(photoId, (byte) 1);
	}
}
