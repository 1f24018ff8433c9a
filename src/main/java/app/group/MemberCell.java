/*
 * Builds one list row for a group member: a three-piece frame cut from one texture, a name label,
 * a point label, an online-state icon and a photo that is attached later. The constructor fixes
 * the row height from OptionMenus.sSizeMedium and places the labels and icon against it. It
 * positions the frame pieces last, because their placement depends on that final content size. The
 * selection callbacks tint the three frame sprites yellow on begin select and white on end select
 * or reset. onAppear fetches the photo from PhotoCacheManager and keeps it in memberImage, so a
 * found sprite is added only once.
 */
package app.group;

import big.game.group.GameManager;
import big.game.group.StringResources;

import app.blog.album.PhotoCacheManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import codec.StringDecoder;

import app.blog.album.OptionMenus;

import ui.selector.ListEntry;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class MemberCell extends ListEntry {
	private CCSprite memberImage = null;
	public int memberId;
	public String memberName;
	private int photoId;
	public byte grade;
	public byte online;
	public byte role;
	private CCSprite topFrame;
	private CCSprite middleFrame;
	private CCSprite bottomFrame;
	private CCLabel pointLabel;
	private CCSprite onlineIcon;

	/**
	 * points is shown only as text after StringResources.pointPrefix; it is not kept as a field, so
	 * later updates go through setPoint.
	 */
	public MemberCell(int id, String name, int memberPhotoId, byte memberGrade, int points,
			byte onlineState, byte memberRole) {
		super();
		memberId = id;
		memberName = name;
		photoId = memberPhotoId;
		grade = memberGrade;
		online = onlineState;
		role = memberRole;

		
		String pointText = StringResources.pointPrefix + points;
		// The top piece is the first 10 * defaultOne units of the frame texture and stays unscaled
		// as the row's upper edge.
		topFrame = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		topFrame.setTextureRect(CGRect.make(0, 0, topFrame.getContentSize().width,
				10 * GameManager.defaultOne));
		topFrame.setAnchorPoint(CGPoint.ccp(0, 0));

		middleFrame = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		// The middle piece is the texture without its 10-unit top and bottom strips. It is
		// stretched vertically later to fill whatever height the row ends up with.
		middleFrame.setTextureRect(CGRect.make(0, 10 * GameManager.defaultOne,
				middleFrame.getContentSize().width, middleFrame.getContentSize().height
						- 20 * GameManager.defaultOne));
		middleFrame.setAnchorPoint(CGPoint.ccp(0, 0));

		bottomFrame = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		// The bottom piece is the last 10 * defaultOne units of the same texture.
		bottomFrame.setTextureRect(CGRect.make(0,
				bottomFrame.getContentSize().height - 10
						* GameManager.defaultOne,
				bottomFrame.getContentSize().width, 10 * GameManager.defaultOne));
		bottomFrame.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topFrame);
		addChild(middleFrame);
		addChild(bottomFrame);
		// The row is as wide as the frame texture and 7 units taller than the medium photo size.
		// For example, sSizeMedium 60 and defaultOne 1 give a height of 67.
		setContentSize(CGSize.make(topFrame.getContentSize().width,
				OptionMenus.sSizeMedium * GameManager.defaultOne
						+ 7
						* GameManager.defaultOne));
		

		CCLabel nameLabel = CCLabel.makeLabel(name,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The name sits just right of the photo slot and 23 below the top edge. Content sizes are
		// multiplied by defaultScale to turn them into position units.
		nameLabel.setPosition(CGPoint.ccp(OptionMenus.sSizeMedium + 6,
				getContentSize().height * GameManager.defaultScale - 23));
		addChild(nameLabel);

		pointLabel = CCLabel.makeLabel(pointText,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		pointLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		pointLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The point label keeps the name's x and sits 20 below it.
		pointLabel
				.setPosition(CGPoint.ccp(nameLabel.getPosition().x, nameLabel
						.getPosition().y - 20));
		addChild(pointLabel);

		// the icon texture holds six frames side by side; the online state picks one
		onlineIcon = CCSprite
				.sprite(StringDecoder.getInstance().decode("EBsMWhEaSx4CAg=="));
		// The state index picks a frame by x offset, so onlineState must be 0 to 5; for example, a 120-wide
		// texture gives faceW 20, and onlineState = 2 starts the rect at x = 40.
		float faceW = onlineIcon.getContentSize().width / 6;
		onlineIcon.setTextureRect(CGRect.make((float) faceW * onlineState, 0, faceW,
				onlineIcon.getContentSize().height));
		onlineIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		// The icon is right-aligned with a 3-unit margin, offset by its own scaled width, and sits
		// 15 up from the bottom.
		onlineIcon.setPosition(CGPoint.ccp(getContentSize().width
				* GameManager.defaultScale - onlineIcon.getContentSize().width
				* GameManager.defaultScale - 3, 15));
		addChild(onlineIcon);

		// Frame layout needs the final content size. The top piece is pinned to the top edge and
		// the bottom piece to y 0. The middle piece is scaled to the row height minus 20 units and
		// starts at y 10. With a row of 67 it spans the 47 units between the two strips.
		topFrame.setPosition(CGPoint.ccp(0, getContentSize().height
				* GameManager.defaultScale
				- topFrame.getContentSize().height * GameManager.defaultScale));
		middleFrame.setScaleY((getContentSize().height - 20 * GameManager.defaultOne)
				/ middleFrame.getContentSize().height);
		middleFrame.setPosition(CGPoint.ccp(0, 10));
		bottomFrame.setPosition(CGPoint.ccp(0, 0));
	}

	public int getId() {
		return memberId;
	}

	public byte isOnline() {
		return online;
	}

	@Override
	public void onAppear() {
		// A photoId of -1 means there is no photo. While the cache returns null, the lookup
		// repeats on each appearance. Once a sprite is found it is placed 3 from the left and 4
		// below the top, and later calls skip it.
		if (photoId != -1 && memberImage == null) {
			memberImage = PhotoCacheManager.getInstance().findPhotoSprite(photoId,
					(byte) 1);
			if (memberImage != null) {
				memberImage.setAnchorPoint(CGPoint.ccp(0, 0));
				memberImage.setPosition(CGPoint.ccp(
						3,
						getContentSize().height * GameManager.defaultScale
								- memberImage.getContentSize().height
								* GameManager.defaultScale - 4));
				addChild(memberImage);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Only the frame pieces are tinted; the labels and icon keep their colours.
		topFrame.setColor(ccColor3B.ccc3(255, 255, 0));
		middleFrame.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomFrame.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		topFrame.setColor(ccColor3B.ccc3(255, 255, 255));
		middleFrame.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomFrame.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		// Restores the same white tint as onEndSelect, so a reused row shows no stale highlight.
		topFrame.setColor(ccColor3B.ccc3(255, 255, 255));
		middleFrame.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomFrame.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	/**
	 * Stores the state that isOnline returns and re-crops the icon texture for it.
	 */
	public void setIsOnline(byte onlineState) {
		online = onlineState;
		float faceW = onlineIcon.getContentSize().width;
		onlineIcon.setTextureRect(CGRect.make((float) faceW * onlineState, 0, faceW,
				onlineIcon.getContentSize().height));
	}

	/**
	 * Only stores the reference without adding it as a child. A non-null value makes onAppear skip
	 * the cache lookup.
	 */
	public void setMember_image(CCSprite image) {
		memberImage = image;
	}

	/**
	 * Only the label text changes; the point value itself is not kept.
	 */
	public void setPoint(int point) {
		String pointText = StringResources.pointPrefix + point;
		pointLabel.setString(pointText);
	}
}
