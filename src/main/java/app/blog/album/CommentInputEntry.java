package app.blog.album;

import big.game.group.GameManager;
import big.game.group.StringResources;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import p.a.m.f_2;
import ui.selector.EmoTextArea;
import ui.selector.ListEntry;
import ui.selector.MenuButton;

/**
 * The last row of CommentPage's list, where a new comment is written: a title, an emoticon-aware
 * text area and a post button, which hands this row to the page to send the text.
 */
public class CommentInputEntry extends ListEntry {
	private EmoTextArea textarea;

	public CommentInputEntry(int id, String writeLabel) {
		super();
		j_2 background = j_2.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(c_2.ccp(0, 0));
		addChild(background);

		d_2 titleLabel = d_2.makeLabel(writeLabel, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		titleLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(titleLabel);

		textarea = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 300);
		textarea.setAnchorPoint(c_2.ccp(0, 0));
		textarea.setEmoParse(true);
		textarea.setContentSize(300 * GameManager.defaultOne, textarea.getContentSize().b);
		addChild(textarea);

		MenuButton btPost = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOgkeChsdRxUACQ=="), 1);
		btPost.setTitle(StringResources.postButtonTitle);
		// Bound by name as ReplyCell binds its post button, to onBtPostCliked below.
		btPost.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiQGFhovCQcGDAE="));
		btPost.setAnchorPoint(c_2.ccp(0, 0));
		addChild(btPost);

		// Text area, title above it and padding, as in ReplyCell.
		setContentSize(f_2.make(background.getContentSize().a, textarea.getContentSize().b + titleLabel.getContentSize().b + 12 * GameManager.defaultOne));
		background.setScaleY(getContentSize().b / background.getContentSize().b);
		background.setPosition(c_2.ccp(0, 0));
		textarea.setPosition(c_2.ccp(5, 5));
		titleLabel.setPosition(c_2.ccp(textarea.getPosition().a, textarea.getPosition().b + textarea.getContentSize().b * GameManager.defaultScale + 3));
		btPost.setPosition(c_2.ccp(textarea.getPosition().a + textarea.getContentSize().a * GameManager.defaultScale + 8, 1));
	}

	public EmoTextArea getTextarea() {
		return textarea;
	}

	public void onBtPostCliked(Object obj) {
		// The page checks the text and sends it.
		CommentPage.getInstance().createNewComment(this);
	}
}
