package big.game.group;

import java.lang.reflect.InvocationTargetException;

import android.view.MotionEvent;
import codec.StringDecoder;
import ui.selector.MenuButton;
import ui.selector.RichTextLabel;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Modal notice on the root layer (tag 12779951), made by GameManager.showNotifyMessage. Its type
 * says what it is: a plain notice has one button, a confirmation has OK and Cancel. OK on a
 * confirmation runs that type's action, mostly a method of the owner screen, found by name so the
 * box does not depend on every screen; Cancel only closes the box.
 */
public class NotifyBox extends CCLayer {
	private int type;
	private BaseLayer owner;
	private Object[] data;
	private boolean closing;
	private CCNode panel;

	public NotifyBox(int type, String message, BaseLayer owner) {
		this.type = type;
		this.owner = owner;
		setTag(12779951);
		setAnchorPoint(CGPoint.ccp(0, 0));
		setPosition(CGPoint.ccp(0, 0));
		setIsTouchEnabled(true);
		float width = GameManager.getWidth() * GameManager.defaultOne;
		float height = GameManager.getHeight() * GameManager.defaultOne;
		setContentSize(CGSize.make(width, height));
		// dimmed background under the box
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130), width, height));

		panel = CCNode.node();
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyTxcdDBgJOg8OCgobABVDXgoG"));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		panel.addChild(bg);
		float boxWidth = bg.getContentSize().width * GameManager.defaultScale;
		float boxHeight = bg.getContentSize().height * GameManager.defaultScale;
		panel.setContentSize(bg.getContentSize());
		panel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		panel.setPosition(CGPoint.ccp(GameManager.getWidth() / 2, GameManager.getHeight() / 2));
		addChild(panel);

		RichTextLabel messageLabel = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(255, 255, 255), 13, boxWidth - 40 * GameManager.defaultOne, 1000, 3);
		messageLabel.setAnchorPoint(0, 1);
		messageLabel.setMargin(0, 0);
		messageLabel.setEmoParse(true);
		messageLabel.setText(message);
		messageLabel.setPosition(20 * GameManager.defaultOne, boxHeight - 20 * GameManager.defaultOne);
		panel.addChild(messageLabel);

		if (isConfirmation(type)) {
			MenuButton okButton = makeButton(StringResources.confirmLabel, "onOkClicked");
			okButton.setPosition(CGPoint.ccp(boxWidth / 4 - okButton.getContentSize().width * GameManager.defaultScale / 2, 10));
			MenuButton cancelButton = makeButton(StringResources.optionNo, "onCancelClicked");
			cancelButton.setPosition(CGPoint.ccp(boxWidth * 3 / 4 - cancelButton.getContentSize().width * GameManager.defaultScale / 2, 10));
		} else {
			MenuButton okButton = makeButton(StringResources.done, "onOkClicked");
			okButton.setPosition(CGPoint.ccp((boxWidth - okButton.getContentSize().width * GameManager.defaultScale) / 2, 10));
		}
	}

	private MenuButton makeButton(String title, String method) {
		MenuButton button = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHFl9CFQAK"), 1);
		button.setTouchPriority(-1);
		button.setTitle(title);
		button.setAnchorPoint(CGPoint.ccp(0, 0));
		button.setTouchSwallow(true);
		button.setClickTarget(this, method);
		panel.addChild(button);
		return button;
	}

	/**
	 * The types callers use as questions: 3 exit, 4 game invitation, 8 leave a running board, 22-27
	 * and 43 deletions, 29 purchase, 45 and 48 group reject and leave, 62 SMS top-up, 63 move to
	 * top, 101 resign.
	 */
	public static boolean isConfirmation(int type) {
		switch (type) {
		case 3:
		case 4:
		case 8:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 29:
		case 43:
		case 45:
		case 48:
		case 62:
		case 63:
		case 101:
			return true;
		}
		return false;
	}

	// The owner's method that OK runs for a confirmation type, or null.
	private static String ownerAction(int type) {
		switch (type) {
		case 8:
			return "exitBoard";
		case 22:
			return "deleteFeed";
		case 23:
			return "deleteComment";
		case 24:
			return "deleteAlbum";
		case 25:
			return "deletePhoto";
		case 26:
			return "deleteMesage";
		case 27:
			return "deleteFriend";
		case 43:
			return "deletePost";
		case 45:
			return "deleteGroup";
		case 48:
			return "outGroup";
		case 63:
			return "setTopAlbum";
		}
		return null;
	}

	public int getType() {
		return type;
	}

	public boolean isClosing() {
		return closing;
	}

	// Data OK needs, for example {gameCode, gameNo} of an invitation.
	public void setData(Object[] values) {
		data = values;
	}

	public void onActivate() {
		closing = false;
		panel.stopAllActions();
		panel.setScale(0);
	}

	/**
	 * Adds the box on top of the root layer and scales it in. Boxes stack: an earlier one stays
	 * under the new one.
	 */
	public void openNotifyBox() {
		removeFromParentAndCleanup(true);
		GameManager.rootLayer.addChild(this, 100);
		panel.runAction(CCEaseOut.action(CCScaleTo.action(0.2f, 1), 4.0f));
	}

	public void onOkClicked(Object sender) {
		if (closing)
			return;
		closeNotifyBox();
		if (type == 3) {
			// leaving the lobby ends the program
			GameManager.stop();
		} else if (type == 68) {
			// the settings' log out: the saved login is forgotten (the next start shows the login
			// screen) and the user is taken back to the login screen
			GameManager.userData.autoLogin = false;
			GameManager.saveUserDataStore();
			GameManager.logout();
			GameManager.closeConnectionAndReturn();
		} else if (type == 4) {
			// Accepting an invitation joins that board (request 12, as a join from the player
			// menu).
			int gameNo = ((Integer)data[1]).intValue();
			GameManager.selectedGameId = gameNo;
			GameManager.c_request(owner, 12, false, new Object[] { data[0], "", Byte.valueOf((byte)gameNo) });
		} else if (type == 29) {
			// buying a shop item, data [itemId]: the request takes the box's own type
			GameManager.c_request(owner, 29, false, data);
		} else if (type == 101) {
			// resigning is a lost game, as when the player's time runs out
			GameManager.connection.sendEndGame(0, 0, new byte[0]);
		} else if (type == 62) {
			// An SMS top-up tile's SMS, "number|body": the SMS app opens with it, and once it is
			// back the server is told (AppDelegate.onActivityResult, code 4).
			String[] sms = NetworkUtil.split((String)data[0], "|");
			new SmsSender(sms[0], sms[1], GameManager.currentScreen, "", GameManager.userData.account, true).sendSms();
		} else if (owner != null && ownerAction(type) != null) {
			try {
				owner.getClass().getMethod(ownerAction(type)).invoke(owner);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				e.printStackTrace();
			}
		}
	}

	public void onCancelClicked(Object sender) {
		if (closing)
			return;
		closeNotifyBox();
	}

	// Scales the box out and takes it off the root.
	public void closeNotifyBox() {
		closing = true;
		panel.stopAllActions();
		panel.runAction(CCSequence.actions(CCEaseOut.action(CCScaleTo.action(0.2f, 0), 4.0f),
				CCCallFunc.action(this, "onCloseFinished")));
	}

	public void onCloseFinished() {
		removeFromParentAndCleanup(true);
	}

	// Every touch is claimed while the box is up, so the screen under it gets none.
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
}
