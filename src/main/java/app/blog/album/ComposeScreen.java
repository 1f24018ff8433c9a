/*
 * A single shared compose screen for writing a titled message to one target. The constructor lays
 * out a centred background and a frame holding a caption, a target label, a title input, a content
 * input and a send button, plus a context menu above them. setNewScreen fills in the target id,
 * name, subject and mode and seeds both inputs. getParentParams returns those four values, and
 * loadingScreen passes its data array back into setNewScreen, so both arrays must keep the order
 * id, name, subject, mode. onBtSendClicked leaves the screen and then sends request 121 when mode
 * is 2, or request 84 otherwise.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.StringResources;
import codec.StringDecoder;
import ui.selector.ContextMenu;
import ui.selector.EmoTextArea;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ComposeScreen extends BaseLayer {

	private EmoTextArea   titleInput,  contentInput;

	private CCLabel       targetLabel;
	/**
	 * Send mode: 0 by default. In setNewScreen, 0 makes the subject take a prefix; in
	 * onBtSendClicked, 2 picks request 121 and every other value takes the default branch.
	 */
	private byte            mode;
	private String 			targetName, subject;
	private ContextMenu     menu;

	/**
	 * Built lazily by getInstance; clearInstance drops it so the next getInstance call builds a
	 * fresh screen.
	 */
	private static ComposeScreen instance = null;


	public static void clearInstance() {
		instance = null;
	}

	public static ComposeScreen getInstance() {
		if (instance == null)
			instance = new ComposeScreen();

		return instance;
	}

	public ComposeScreen() {
		this.screenType = 22;

		mode = 0;

		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bg.setPosition(CGPoint.ccp((screenWidth / 2f), (screenHeight / 2f)));
		addChild(bg);

		CCSprite frameBg = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));

		frameBg.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		frameBg.setPosition(CGPoint.ccp(0, 0));

		CCNode frame = CCNode.node();
		frame.setContentSize(CGSize.make(frameBg.getContentSize().width, frameBg.getContentSize().height));
		frame.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Centres the frame horizontally by its scaled width. For example, a 480-wide layer and a
		// 400-wide frame at scale 1 give fx = (480 - 400) / 2 = 40.
		float fx = (getContentSize().width - (float) (frame.getContentSize().width * GameManager.defaultScale)) / 2;
		frame.setPosition(CGPoint.ccp(fx, 7));

		frame.addChild(frameBg);
		addChild(frame);

		CCLabel l = CCLabel.makeLabel(StringResources.sendCaption, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15.0f);
		l.setColor(ccColor3B.ccc3(255, 255, 255));
		l.setAnchorPoint(CGPoint.ccp(0, 0));
		// The caption sits 10 units in from the frame's left, with its top 10 units below the
		// frame's scaled top edge.
		l.setPosition(CGPoint.ccp(10, (frame.getContentSize().height * GameManager.defaultScale) - ((float) (l.getContentSize().height * GameManager.defaultScale)) - 10));

		frame.addChild(l);

		targetLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15.0f);
		targetLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		targetLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The target label starts 7 units past the caption's scaled right edge, on the same
		// baseline.
		targetLabel.setPosition(CGPoint.ccp(l.getPosition().x + ((float) (l.getContentSize().width * GameManager.defaultScale)) + 7, l.getPosition().y));

		frame.addChild(targetLabel);

		CCLabel subjectLabel = CCLabel.makeLabel(StringResources.subjectCaption, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15.0f);
		subjectLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		subjectLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		subjectLabel.setPosition(CGPoint.ccp(10, l.getPosition().y - 26));

		frame.addChild(subjectLabel);
		// h is the scaled top of the subject caption; the title input is placed so that its top
		// lines up with it.
		float h = (subjectLabel.getPosition().y + (float) (subjectLabel.getContentSize().height * GameManager.defaultScale));

		titleInput = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 360);
		titleInput.setAnchorPoint(CGPoint.ccp(0, 0));
		titleInput.setPosition(CGPoint.ccp(80, (h - (float) (titleInput.getContentSize().height * GameManager.defaultScale))));

		frame.addChild(titleInput);

		l = CCLabel.makeLabel(StringResources.contentCaption, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15.0f);
		l.setColor(ccColor3B.ccc3(255, 255, 255));
		l.setAnchorPoint(CGPoint.ccp(0, 0));
		l.setPosition(CGPoint.ccp(10, titleInput.getPosition().y - 28));

		frame.addChild(l);
		h = (l.getPosition().y + (float) (l.getContentSize().height * GameManager.defaultScale));

		contentInput = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 360);
		contentInput.setAnchorPoint(CGPoint.ccp(0, 0));
		contentInput.setPosition(CGPoint.ccp(80, (h - (float) (contentInput.getContentSize().height * GameManager.defaultScale))));

		frame.addChild(contentInput);

		MenuButton btSend = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
		btSend.setTitle(StringResources.sendCaption);
		btSend.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWicMCwovCQcOAgAK"));
		btSend.setAnchorPoint(CGPoint.ccp(0, 0));
		btSend.setPosition(CGPoint.ccp(10, contentInput.getPosition().y - 44));
		frame.addChild(btSend);

		menu = new ContextMenu();
		menu.addItem(0, StringResources.blogMenuItem);

		// Added at z-order 95 so the menu draws above the frame and its children.
		menu.onActivate();
		addChild(menu, 95);
		menu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));

		setScreenTitle(StringResources.composeTitle);
	}

	@Override
	public Object[] getParentParams() {
		// targetId is declared outside this class. The types must match the casts in
		// loadingScreen: Integer, String, String, then mode autoboxed to Byte.
		return new Object[] { targetId, targetName, subject, mode };
	}

	public void onBtSendClicked(Object o) {
		String titleText = titleInput.getText().trim();
		String contentText = contentInput.getText().trim();

		// Only empty content blocks sending; the title may be empty. Because the text is trimmed,
		// whitespace-only content counts as empty, including the single space that setNewScreen
		// seeds.
		if (contentText.equals("")) {
			GameManager.showNotifyMessage(-1, StringResources.emptyContentMessage, this);
			return;
		}

		// The screen is left before the request goes out.
		backToPreviousScreen();

		switch (mode) {
			case 2:
				GameManager.c_request(this, 121, true, new Object[] { targetId, titleText, contentText });
				break;
			default:
				GameManager.c_request(this, 84, true, new Object[] { targetId, titleText, contentText });
				break;
		}
	}

	@Override
	public void loadingScreen(Object[] data) {
		OptionMenus.goingBack = true;
		// The data is applied to the shared instance rather than to this object.
		ComposeScreen.getInstance().setNewScreen(((Integer) data[0]).intValue(), (String) data[1], (String) data[2], ((Byte) data[3]).byteValue());
	}

	public void onContextMenuClick(Object data) {
		ContextMenu oMenu = (ContextMenu) data;

		switch (oMenu.selectedIndex) {
			case 0:
				// Only item 0 is handled, going to the blog main menu with argument 2; any other
				// index does nothing.
				BlogMenuScreen.getInstance().goToBlogMainMenu(2);
				break;
			default:
				break;
		}
	}

	@Override
	public void onMenuButtonClicked(Object data) {
		menu.onToggleMenu(data);
	}

	public void setNewScreen(int id, String recipientName, String subjectText, byte sendMode) {
		targetId = id;
		targetName = recipientName;
		// recipientName is shown directly in the label and also stored for getParentParams.
		targetLabel.setString(recipientName);
		subject = subjectText;
		mode = sendMode;

		String titleText = subject;
		// in mode 0 the subject gets the prefix unless it already starts with it
		if (mode == 0) {
			// subject must not be null, since equals is called on it. For example, in mode 0,
			// "Hello" becomes the prefix plus "Hello", while an empty subject stays empty. In any
			// other mode the subject is copied unchanged.
			if (!subject.equals("") && !subject.startsWith(StringDecoder.getInstance().decode("MQpX"))) {
				titleText = StringDecoder.getInstance().decode("MQpX") + subject;
			}
		}

		titleInput.setText(titleText);
		// Content is reset to one space, which onBtSendClicked trims away, so the user must type
		// new text before sending.
		contentInput.setText(" ");
	}
}
