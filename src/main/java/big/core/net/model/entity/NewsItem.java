package big.core.net.model.entity;

import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.ccColor3B;

/**
 * One news item. As a row of NewsScreen's list it shows its title over its content; type 1 is a
 * folder that opens a list of its own, and an item with status 0 cannot be opened. GameManager
 * also keeps the last few items on the device, where only id, title and content are stored.
 */
public class NewsItem extends ListEntry {
	public int id;
	public String title;
	public String content;
	public int type;
	public int status;

	/**
	 * An item read back from the device store, which fills in its values.
	 */
	public NewsItem() {
	}

	public NewsItem(int id, String title, String content, int type, int status) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.type = type;
		this.status = status;
		addSelectableBackground();
		// The title is yellow, 14 pt, and anchored at its bottom-left, 6 from the left edge.
		CCLabel titleLabel = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The title sits 23 below the scaled top of the row. For example, a row 60 high at scale 1
		// puts the title at y 37 and the content at y 17.
		titleLabel.setPosition(CGPoint.ccp(6, getContentSize().height * GameManager.defaultScale - 23));
		addChild(titleLabel);
		// The content uses the same font and size as the title, in the default colour.
		CCLabel contentLabel = CCLabel.makeLabel(content, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		contentLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		contentLabel.setPosition(CGPoint.ccp(6, titleLabel.getPosition().y - 20));
		addChild(contentLabel);
	}
}
