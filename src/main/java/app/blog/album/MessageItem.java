/*
 * A row keeps one private message's ids, author name and subject, all fixed in the constructor;
 * only the read flag changes afterwards, and setIsRead both stores it and recolours the subject
 * label, so the flag and the colour stay in step.
 */
package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.ccColor3B;

/**
 * One private message of MessageBoardScreen's list: the author's name over the subject. An
 * unread message (isRead 0) shows its subject in yellow until it is read. In edit mode the row
 * is tinted.
 */
public class MessageItem extends ListEntry {
	private int id;
	private int authorId;
	private String authorName;
	private String subjectText;
	private byte isRead;
	private CCLabel subjectLabel;

	public MessageItem(int id, int authorId, String authorName, String subjectText, byte isRead) {
		this.id = id;
		this.authorId = authorId;
		this.authorName = authorName;
		this.subjectText = subjectText;
		addSelectableBackground();
		CCLabel nameLabel = CCLabel.makeLabel(authorName, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		nameLabel.setPosition(CGPoint.ccp(6, getContentSize().height * GameManager.defaultScale - 23));
		addChild(nameLabel);
		subjectLabel = CCLabel.makeLabel(subjectText, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		subjectLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The subject sits 20 points below the name line, which itself sits 23 below the row's
		// scaled top.
		subjectLabel.setPosition(CGPoint.ccp(6, nameLabel.getPosition().y - 20));
		addChild(subjectLabel);
		// This both stores the flag and sets the colour, so it must run after subjectLabel exists.
		setIsRead(isRead);
	}

	public int getId() {
		return id;
	}

	public int getAuthor_id() {
		return authorId;
	}

	public String getAuthor_name() {
		return authorName;
	}

	public String getSubjectText() {
		return subjectText;
	}

	public byte getIsRead() {
		return isRead;
	}

	public void setIsRead(byte isRead) {
		this.isRead = isRead;
		// Only 0 counts as unread; any other value, such as 1 or 2, shows white.
		if (isRead == 0) {
			subjectLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		} else {
			subjectLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}
}
