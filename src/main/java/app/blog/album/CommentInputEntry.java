package app.blog.album;

import big.game.group.GameManager;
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
 * The last row of CommentPage's list, where a new comment is written: a title, an emoticon-aware
 * text area and a post button, which hands this row to the page to send the text.
 */
public class CommentInputEntry extends ListEntry {
	private EmoTextArea textarea;

	public CommentInputEntry(int id, String writeLabel) {
		super();
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(background);

		CCLabel titleLabel = CCLabel.makeLabel(writeLabel, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(titleLabel);

		// Three hundred wide, before defaultOne scales the width on the next lines but one.
		textarea = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 300);
		textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		textarea.setEmoParse(true);
		textarea.setContentSize(300 * GameManager.defaultOne, textarea.getContentSize().height);
		addChild(textarea);

		MenuButton btPost = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOgkeChsdRxUACQ=="), 1);
		btPost.setTitle(StringResources.postButtonTitle);
		// Bound by name as ReplyCell binds its post button, to onBtPostCliked below.
		btPost.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiQGFhovCQcGDAE="));
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btPost);

		// Text area, title above it and padding, as in ReplyCell.
		setContentSize(CGSize.make(background.getContentSize().width, textarea.getContentSize().height + titleLabel.getContentSize().height + 12 * GameManager.defaultOne));
		// The background is stretched vertically to the row height computed just above.
		background.setScaleY(getContentSize().height / background.getContentSize().height);
		background.setPosition(CGPoint.ccp(0, 0));
		textarea.setPosition(CGPoint.ccp(5, 5));
		// The title sits 3 above the text area's scaled top.
		titleLabel.setPosition(CGPoint.ccp(textarea.getPosition().x, textarea.getPosition().y + textarea.getContentSize().height * GameManager.defaultScale + 3));
		// Eight to the right of the text area's scaled right edge, 1 from the bottom.
		btPost.setPosition(CGPoint.ccp(textarea.getPosition().x + textarea.getContentSize().width * GameManager.defaultScale + 8, 1));
	}

	/**
	 * The page reads the text from here and clears it.
	 */
	public EmoTextArea getTextarea() {
		return textarea;
	}

	/**
	 * Hands over this row, so the page reads the text from this row's own text area.
	 */
	public void onBtPostCliked(Object obj) {
		// The page checks the text and sends it.
		CommentPage.getInstance().createNewComment(this);
	}
}
