package app.blog.album;

import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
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
 * The first row of a wall (GroupFeedPage), where a new feed is written: the user's name, an
 * emoticon-aware text area, a post button, which has the page send the text with the image
 * attached here, if any, and an attach button, which opens the page's camera or file menu.
 */
public class ComposeFeedInput extends ListEntry {
	private EmoTextArea textArea;
	private byte[] attachedImg;

	public ComposeFeedInput(int id, String userName) {
		super();
		j_2 background = j_2.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(c_2.ccp(0, 0));
		addChild(background);

		d_2 nameLabel = d_2.makeLabel(userName, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(nameLabel);

		textArea = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 300);
		textArea.setAnchorPoint(c_2.ccp(0, 0));
		textArea.setEmoParse(true);
		textArea.setContentSize(300 * GameManager.defaultOne, textArea.getContentSize().b);
		addChild(textArea);

		MenuButton btPost = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOgkeChsdRxUACQ=="), 1);
		btPost.setTitle(StringResources.postButtonTitle);
		// Bound by name as ReplyCell binds its post button, to onBtPostCliked below.
		btPost.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiQGFhovCQcGDAE="));
		btPost.setAnchorPoint(c_2.ccp(0, 0));
		addChild(btPost);

		// The attach button, as the group form's. The form's attach button binds the name that
		// this row's post button binds (as ReplyCell's), so this one takes the form's other button
		// name and the row's two buttons keep two names.
		MenuButton btAttach = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
		btAttach.setTitle(StringResources.buttonAttach);
		btAttach.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjUdEQ8PDS0BAA4LCg=="));
		btAttach.setAnchorPoint(c_2.ccp(0, 0));
		addChild(btAttach);

		// Text area, name above it and padding, as in ReplyCell.
		setContentSize(f_2.make(background.getContentSize().a, textArea.getContentSize().b + nameLabel.getContentSize().b + 12 * GameManager.defaultOne));
		background.setScaleY(getContentSize().b / background.getContentSize().b);
		background.setPosition(c_2.ccp(0, 0));
		textArea.setPosition(c_2.ccp(5, 5));
		nameLabel.setPosition(c_2.ccp(textArea.getPosition().a, textArea.getPosition().b + textArea.getContentSize().b * GameManager.defaultScale + 3));
		btPost.setPosition(c_2.ccp(textArea.getPosition().a + textArea.getContentSize().a * GameManager.defaultScale + 8, 1));
		btAttach.setPosition(c_2.ccp(btPost.getPosition().a + btPost.getContentSize().a * GameManager.defaultScale + 8, 1));
	}

	public EmoTextArea getTextArea() {
		return textArea;
	}

	/**
	 * The image to send with the feed, or null for a text-only feed.
	 */
	public byte[] getBytes_attached_img() {
		return attachedImg;
	}

	public void setBytes_attached_img(byte[] attachedImg) {
		this.attachedImg = attachedImg;
	}

	/** The camera or file menu; the page attaches the picture it gives here. */
	public void onBtAttachCliked(Object obj) {
		GroupFeedPage.getInstance().showCamerarOptionMenu();
	}

	public void onBtPostCliked(Object obj) {
		// The page checks the text and image and sends them.
		GroupFeedPage.getInstance().sendNewFeedReq();
	}
}
