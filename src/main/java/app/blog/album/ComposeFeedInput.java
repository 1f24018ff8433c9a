package app.blog.album;

import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
import big.game.group.StringResources;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.EmoTextArea;
import ui.selector.ListEntry;
import ui.selector.MenuButton;
import org.cocos2d.types.ccColor3B;

/**
 * The first row of a wall (GroupFeedPage), where a new feed is written: the user's name, an
 * emoticon-aware text area, a post button, which has the page send the text with the image
 * attached here, if any, and an attach button, which opens the page's camera or file menu.
 */
public class ComposeFeedInput extends ListEntry {
	private EmoTextArea textArea;
	/**
	 * Null until the page attaches a picture, so a new row posts text only.
	 */
	private byte[] attachedImg;

	public ComposeFeedInput(int id, String userName) {
		super();
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(background);

		CCLabel nameLabel = CCLabel.makeLabel(userName, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(nameLabel);

		textArea = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 300);
		textArea.setAnchorPoint(CGPoint.ccp(0, 0));
		textArea.setEmoParse(true);
		// Width 300 times defaultOne, while the height stays the one the text area chose.
		textArea.setContentSize(300 * GameManager.defaultOne, textArea.getContentSize().height);
		addChild(textArea);

		MenuButton btPost = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOgkeChsdRxUACQ=="), 1);
		btPost.setTitle(StringResources.postButtonTitle);
		// Bound by name as ReplyCell binds its post button, to onBtPostCliked below.
		btPost.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiQGFhovCQcGDAE="));
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btPost);

		// The attach button, as the group form's. The form's attach button binds the name that
		// this row's post button binds (as ReplyCell's), so this one takes the form's other button
		// name and the row's two buttons keep two names.
		MenuButton btAttach = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
		btAttach.setTitle(StringResources.buttonAttach);
		// Also bound by name, to onBtAttachCliked below, which must keep that name.
		btAttach.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjUdEQ8PDS0BAA4LCg=="));
		btAttach.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btAttach);

		// Text area, name above it and padding, as in ReplyCell.
		setContentSize(CGSize.make(background.getContentSize().width, textArea.getContentSize().height + nameLabel.getContentSize().height + 12 * GameManager.defaultOne));
		// The background is stretched vertically to the row height set just above.
		background.setScaleY(getContentSize().height / background.getContentSize().height);
		background.setPosition(CGPoint.ccp(0, 0));
		textArea.setPosition(CGPoint.ccp(5, 5));
		nameLabel.setPosition(CGPoint.ccp(textArea.getPosition().x, textArea.getPosition().y + textArea.getContentSize().height * GameManager.defaultScale + 3));
		btPost.setPosition(CGPoint.ccp(textArea.getPosition().x + textArea.getContentSize().width * GameManager.defaultScale + 8, 1));
		// The attach button sits 8 to the right of the post button's scaled right edge, so both
		// buttons fit to the right of the text area.
		btAttach.setPosition(CGPoint.ccp(btPost.getPosition().x + btPost.getContentSize().width * GameManager.defaultScale + 8, 1));
	}

	public EmoTextArea getTextArea() {
		return textArea;
	}

	/**
	 * The image to send with the feed, or null for a text-only feed.
	 */
	public byte[] getBytes_attached_img() {
		// The same array that was set, not a copy.
		return attachedImg;
	}

	/**
	 * The page puts the picked picture here; passing null goes back to a text-only feed.
	 */
	public void setBytes_attached_img(byte[] attachedImg) {
		this.attachedImg = attachedImg;
	}

	/** The camera or file menu; the page attaches the picture it gives here. */
	public void onBtAttachCliked(Object obj) {
		// The page, not this row, owns the menu, and it calls setBytes_attached_img with the
		// result.
		GroupFeedPage.getInstance().showCameraOptionMenu();
	}

	public void onBtPostCliked(Object obj) {
		// The page checks the text and image and sends them.
		GroupFeedPage.getInstance().sendNewFeedReq();
	}
}
