package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.ccColor3B;

/**
 * One notification of NotificationPage's list, showing its text. The notification type (1..12)
 * and the type of the node it is about pick where a tap leads; the object node and its author
 * are that destination. A new notification (status 0) is shown in yellow; the page sets the
 * status when it is read and then asks for the look to follow. In edit mode the row is tinted.
 */
public class NotificationItem extends ListEntry {
	private int objectNodeId;
	private int nodeAuthorId;
	private byte notificationType;
	private byte nodeType;
	private byte notificationStatus;
	private CCLabel textLabel;

	public NotificationItem(int objectNodeId, int nodeAuthorId, byte notificationType, byte nodeType, byte notificationStatus, String text) {
		this.objectNodeId = objectNodeId;
		this.nodeAuthorId = nodeAuthorId;
		this.notificationType = notificationType;
		this.nodeType = nodeType;
		this.notificationStatus = notificationStatus;
		addSelectableBackground();
		textLabel = CCLabel.makeLabel(text, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		textLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		textLabel.setPosition(CGPoint.ccp(6, getContentSize().height * GameManager.defaultScale / 2));
		addChild(textLabel);
		// Must follow the creation of textLabel, because updateFont colours it.
		updateFont();
	}

	public int getObject_node_id() {
		return objectNodeId;
	}

	public int getNode_author_id() {
		return nodeAuthorId;
	}

	public byte getNotification_type() {
		return notificationType;
	}

	public byte getNode_type() {
		return nodeType;
	}

	/**
	 * Stores the status only; the colour changes when updateFont is called next.
	 */
	public void setNotification_status(byte notificationStatus) {
		this.notificationStatus = notificationStatus;
	}

	/**
	 * Shows the text as the status says: yellow while new, white once read.
	 */
	public void updateFont() {
		// Only 0 counts as new; any other status shows white.
		if (notificationStatus == 0) {
			textLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		} else {
			textLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}
}
