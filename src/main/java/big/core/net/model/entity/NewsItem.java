package big.core.net.model.entity;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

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
		d_2 titleLabel = d_2.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		titleLabel.setAnchorPoint(c_2.ccp(0, 0));
		titleLabel.setPosition(c_2.ccp(6, getContentSize().b * GameManager.defaultScale - 23));
		addChild(titleLabel);
		d_2 contentLabel = d_2.makeLabel(content, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		contentLabel.setAnchorPoint(c_2.ccp(0, 0));
		contentLabel.setPosition(c_2.ccp(6, titleLabel.getPosition().b - 20));
		addChild(contentLabel);
	}
}
