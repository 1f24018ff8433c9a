package app.group;

import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;

/**
 * One group of GroupListScreen's list, showing its name. The owner and the user's membership
 * (0 not a member, 1 member) decide which of join, leave and the owner's options are offered.
 */
public class GroupEntry extends ListEntry {
	public int id;
	public int ownerId;
	public byte memberStatus;

	public GroupEntry(int id, String name, int ownerId, byte memberStatus) {
		this.id = id;
		this.ownerId = ownerId;
		this.memberStatus = memberStatus;
		addSelectableBackground();
		CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// The label sits 6 from the left, at half the content height times
		// GameManager.defaultScale.
		nameLabel.setPosition(CGPoint.ccp(6, getContentSize().height * GameManager.defaultScale / 2));
		addChild(nameLabel);
	}
}
