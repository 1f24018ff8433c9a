package app.group;

import big.game.group.GameManager;
import big.game.group.StringResources;

import app.blog.album.PhotoCacheManager;

import p.a.h.d_2;
import p.a.h.j_2;

import p.a.m.c_2;
import p.a.m.f_2;

import codec.StringDecoder;

import app.blog.album.OptionMenus;

import ui.selector.ListEntry;

/**
 * List row for one group member: a three-slice frame, name, points, online icon and a photo loaded
 * on first appearance.
 */
public class MemberCell extends ListEntry {
	private j_2 memberImage = null;
	public int memberId;
	public String memberName;
	private int photoId;
	public byte grade;
	public byte online;
	public byte role;
	private j_2 topFrame;
	private j_2 middleFrame;
	private j_2 bottomFrame;
	private d_2 pointLabel;
	private j_2 onlineIcon;

	/**
	 * power is shown only as text after StringResources.pointPrefix; it is not kept as a field, so
	 * later updates go through setPoint.
	 */
	public MemberCell(int mId, String name, int pId, byte g, int power,
			byte on, byte r) {
		super();
		memberId = mId;
		memberName = name;
		photoId = pId;
		grade = g;
		online = on;
		role = r;

		
		String pointText = StringResources.pointPrefix + power;
		// The frame is one texture cut into three slices: a fixed 10-unit top strip, a stretchable
		// middle and a fixed 10-unit bottom strip, so the row can take any height without
		// distorting the edges.
		topFrame = j_2
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		topFrame.setTextureRect(p.a.m.d_2.make(0, 0, topFrame.getContentSize().a,
				10 * GameManager.defaultOne));
		topFrame.setAnchorPoint(c_2.ccp(0, 0));

		middleFrame = j_2
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		// The middle slice takes the texture between the two strips, which is the full height
		// minus 20 units.
		middleFrame.setTextureRect(p.a.m.d_2.make(0, 10 * GameManager.defaultOne,
				middleFrame.getContentSize().a, middleFrame.getContentSize().b
						- 20 * GameManager.defaultOne));
		middleFrame.setAnchorPoint(c_2.ccp(0, 0));

		bottomFrame = j_2
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		bottomFrame.setTextureRect(p.a.m.d_2.make(0,
				bottomFrame.getContentSize().b - 10
						* GameManager.defaultOne,
				bottomFrame.getContentSize().a, 10 * GameManager.defaultOne));
		bottomFrame.setAnchorPoint(c_2.ccp(0, 0));

		addChild(topFrame);
		addChild(middleFrame);
		addChild(bottomFrame);
		// The row height is one medium photo size plus 7 units of padding, and the frame width
		// follows the texture width.
		setContentSize(f_2.make(topFrame.getContentSize().a,
				OptionMenus.sSizeMedium * GameManager.defaultOne
						+ 7
						* GameManager.defaultOne));
		

		d_2 nameLabel = d_2.makeLabel(name,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		// The name starts just right of the photo column and sits 23 points below the row top; the
		// points label is placed 20 points below it.
		nameLabel.setPosition(c_2.ccp(OptionMenus.sSizeMedium + 6,
				getContentSize().b * GameManager.defaultScale - 23));
		addChild(nameLabel);

		pointLabel = d_2.makeLabel(pointText,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		pointLabel.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		pointLabel.setAnchorPoint(c_2.ccp(0, 0));
		pointLabel
				.setPosition(c_2.ccp(nameLabel.getPosition().a, nameLabel
						.getPosition().b - 20));
		addChild(pointLabel);

		// the icon texture holds six frames side by side; the online state picks one
		onlineIcon = j_2
				.sprite(StringDecoder.getInstance().decode("EBsMWhEaSx4CAg=="));
		// The state index picks a frame by x offset, so on must be 0 to 5; for example, a 120-wide
		// texture gives faceW 20, and on = 2 starts the rect at x = 40.
		float faceW = onlineIcon.getContentSize().a / 6;
		onlineIcon.setTextureRect(p.a.m.d_2.make((float) faceW * on, 0, faceW,
				onlineIcon.getContentSize().b));
		onlineIcon.setAnchorPoint(c_2.ccp(0, 0));
		onlineIcon.setPosition(c_2.ccp(getContentSize().a
				* GameManager.defaultScale - onlineIcon.getContentSize().a
				* GameManager.defaultScale - 3, 15));
		addChild(onlineIcon);

		// The frame is placed only after the content size is set, because the top strip is aligned
		// to the row top and the middle slice is stretched to fill the height minus the two 20
		// units of strips.
		topFrame.setPosition(c_2.ccp(0, getContentSize().b
				* GameManager.defaultScale
				- topFrame.getContentSize().b * GameManager.defaultScale));
		middleFrame.setScaleY((getContentSize().b - 20 * GameManager.defaultOne)
				/ middleFrame.getContentSize().b);
		middleFrame.setPosition(c_2.ccp(0, 10));
		bottomFrame.setPosition(c_2.ccp(0, 0));
	}

	public int getId() {
		return memberId;
	}

	public byte isOnline() {
		return online;
	}

	@Override
	public void onAppear() {
		// The photo is fetched once, on first appearance. If the cache returns null, nothing is
		// kept, so the fetch is tried again the next time the row appears. A photoId of -1 means
		// there is no photo.
		if (photoId != -1 && memberImage == null) {
			memberImage = PhotoCacheManager.getInstance().findCPhoto(photoId,
					(byte) 1);
			if (memberImage != null) {
				memberImage.setAnchorPoint(c_2.ccp(0, 0));
				// The photo is anchored 3 points from the left and 4 points below the row top.
				memberImage.setPosition(c_2.ccp(
						3,
						getContentSize().b * GameManager.defaultScale
								- memberImage.getContentSize().b
								* GameManager.defaultScale - 4));
				addChild(memberImage);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// While the row is selected, all three slices are tinted yellow. onEndSelect and
		// resetState return them to white.
		topFrame.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		middleFrame.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		bottomFrame.setColor(p.a.m.j_2.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		topFrame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		middleFrame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		bottomFrame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		topFrame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		middleFrame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		bottomFrame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}

	public void setIsOnline(byte con) {
		online = con;
		float faceW = onlineIcon.getContentSize().a;
		onlineIcon.setTextureRect(p.a.m.d_2.make((float) faceW * con, 0, faceW,
				onlineIcon.getContentSize().b));
	}

	public void setMember_image(j_2 mi) {
		memberImage = mi;
	}

	/**
	 * This updates only the label text; no stored value changes.
	 */
	public void setPoint(int point) {
		String pointText = StringResources.pointPrefix + point;
		pointLabel.setString(pointText);
	}
}
