package app.board;

import org.cocos2d.nodes.CCNode;

/**
 * One line of a MessagePanel: the text and its type (0 chat, 1 board message). The panel shows
 * the texts of all its lines in one label; each line removes itself from its panel when its time
 * is up.
 */
public class PanelMessage extends CCNode {
	public int type;
	public String text;
	private MessagePanel owner;

	public PanelMessage(MessagePanel owner, String text, int type) {
		this.owner = owner;
		this.text = text;
		this.type = type;
	}

	/**
	 * The scheduled removal: the line leaves its panel, which also ends its schedule.
	 */
	public void onMessageTimeout(float delta) {
		// delta is not used. The line goes whenever its timer fires.
		owner.removeMessage(this);
	}
}
