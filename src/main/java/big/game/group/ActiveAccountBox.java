/*
 * Shows a modal box that collects either a phone number or an activation code and sends it through
 * GameManager.connection. openActiveAccount puts the box on GameManager.rootLayer, centred over a
 * dimmed backdrop tagged 3189790, and scales it in. closeNotifyBox removes that backdrop, shrinks
 * the box to zero and then runs a callback whose name comes from StringDecoder. onCloseFinished
 * calls onBoxClosed, which reflectively invokes the target registered with setCloseBoxTarget, then
 * detaches the box. The closing flag is shared by these steps: while it is set, taps outside the
 * box do not trigger the bounce animation.
 */
package big.game.group;

import app.board.SoundManager;
import codec.StringDecoder;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import ui.selector.InputField;
import ui.selector.MenuButton;
import ui.selector.RichTextLabel;
import utils.NodeUtils;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class ActiveAccountBox extends CCLayer {

	/**
	 * Receiver of the close callback; it is only used when closeMethod was also resolved.
	 */
	protected Object closeTarget;

	protected String closeMethodName;

	/**
	 * Resolved once in setCloseBoxTarget; it stays null if the lookup fails, and then onBoxClosed
	 * does nothing.
	 */
	private Method closeMethod;
	
	BaseLayer host;

	int step;

	/**
	 * Set from closeNotifyBox until onCloseFinished or openActiveAccount clears it, so the
	 * outside-tap bounce cannot fight the shrink.
	 */
	boolean closing;

	InputField inputField;
	
	RichTextLabel messageLabel;
	
	/**
	 * Chooses the hint, the default message and the validation branch in doSendData.
	 */
	boolean codeMode;

	/**
	 * prevText must be non-null because its length is read; a non-empty prevText replaces the
	 * default message.
	 */
	public ActiveAccountBox(Boolean isCodeMode, String prevText, BaseLayer host) {
		this.host = host;
		this.step = 1;
		this.setTag(3189789);
		this.setAnchorPoint(CGPoint.ccp(0, 0));
		closing = false;

		codeMode = isCodeMode;

		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyTxcdDBgJOg8OCgobABVDXgoG"));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);

		// Đk button close
		MenuButton closeButton = new MenuButton(StringDecoder.getInstance().decode("AAMCXRE2BwEUSx4DDg=="), 2);
		closeButton.setIsTouchEnabled(true);
		closeButton.setTouchPriority(-1);
		closeButton.setTouchMargin(5, 5);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Pins the close button to the top-right corner of the background, scaled by
		// GameManager.defaultScale, with a small fixed nudge down from the top edge.
		closeButton.setPosition(CGPoint
				.ccp(bg.getContentSize().width * GameManager.defaultScale
						- closeButton.getContentSize().width * GameManager.defaultScale + 2,
						bg.getContentSize().height * GameManager.defaultScale
								- closeButton.getContentSize().height * GameManager.defaultScale / 2
								- 14 + 3));
		closeButton.setClickTarget(this, StringDecoder.getInstance().decode("AAMCXRErChYvCQcOAg=="));
		addChild(closeButton);

		// ĐK nhập mã nạp:20
		inputField = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), StringDecoder.getInstance().decode("Fw0yTxcdDBgJSx4DDg=="));
		// Input is capped at 20 characters.
		inputField.setLimit(20);
		if(codeMode) {
			inputField.setHintText(StringResources.codeHint);
		} else {
			inputField.setHintText(StringResources.phoneHint);
		}
		inputField.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centred horizontally on the scaled background, at y 50 above the submit button at y 10.
		inputField.setPosition(CGPoint.ccp((bg.getContentSize().width * GameManager.defaultScale - inputField.getContentSize().width*GameManager.defaultScale) / 2, 50));

		this.addChild(inputField);

		// ĐK button submit code
		MenuButton submitButton = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHFl9CFQAK"), 1);
		submitButton.setTouchPriority(-1);
		submitButton.setTitle(StringResources.submitTitle);
		submitButton.setAnchorPoint(CGPoint.ccp(0, 0));
		submitButton.setPosition(CGPoint.ccp(
				(bg.getContentSize().width * GameManager.defaultScale - submitButton.getContentSize().width * GameManager.defaultScale) / 2,
				10));
		submitButton.setTouchSwallow(true);
		submitButton.setClickTarget(this, StringDecoder.getInstance().decode("BwA+SxoNIQ8YBA=="));
		this.addChild(submitButton);
		
		//content
		this.setContentSize(bg.getContentSize());
		// messageLabel wraps at the background width less a 20-unit margin on each side, scaled by
		// GameManager.defaultOne.
		isTouchEnabled_ = true;
		// With a background 300 wide and defaultOne 1, the wrap width is 300 - 40 = 260.
		float boxMessageWidth = bg.getContentSize().width - 20 * 2 * GameManager.defaultOne;
		ccColor3B messageLabelColor = ccColor3B.ccc3(255, 255, 255);
		messageLabel = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), messageLabelColor, 13, boxMessageWidth, 1000, 3);
		messageLabel.setAnchorPoint(0, 1);
		messageLabel.setMargin(0, 0);
		messageLabel.setEmoParse(true);
		if(codeMode) {
			messageLabel.setText(StringResources.codeText);
		} else {
			messageLabel.setText(StringResources.phoneText);
		}
		if(prevText.length() > 0) {
			messageLabel.setText(prevText);
		}
		messageLabel.setPosition(20, 160);
		this.addChild(messageLabel);
	}

	/**
	 * Returns true for every touch, so the box claims it. A touch outside the content rect makes
	 * the box bounce to 0.96, 1, 0.98 and 1, taking 0.4 s in total.
	 */
	@Override
	public boolean ccTouchesBegan(android.view.MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		touchPoint = convertToNodeSpace(touchPoint);

		if (!CGRect.containsPoint(
				CGRect.make(0, 0, getContentSize().width, getContentSize().height),
				touchPoint))
			if (!closing) {
				float duration = 0.1f;

				CCSequence jumpSequence = CCSequence
						.actions(CCScaleTo.action(duration, 0.96f), CCScaleTo
								.action(duration, 1), CCScaleTo.action(duration,
								0.98f), CCScaleTo.action(duration, 1));
				// Stops any earlier bounce so that repeated outside taps restart the sequence
				// instead of stacking scale actions.
				this.stopAllActions();
				this.runAction(jumpSequence);
			}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(android.view.MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(android.view.MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(android.view.MotionEvent event) {
		return super.ccTouchesMoved(event);
	}

	public void closeBoxClick(Object sender) {
		closeNotifyBox();
	}

	/**
	 * The box is reset to scale 1 so the shrink starts from full size even when a bounce was
	 * interrupted.
	 */
	public void closeNotifyBox() {
		closing = true;
		NodeUtils.removeAllChildByTag(GameManager.rootLayer,
				3189790, true);

		setScale(1);
		CCEaseOut shrinkAction = CCEaseOut.action(CCScaleTo.action(
				0.2f, 0), 4.0f);
		runAction(shrinkAction);

		CCSequence closeSequence = CCSequence.actions(
				shrinkAction, CCCallFunc.action(this,
						StringDecoder.getInstance().decode("DAEuQhsaACgFCwceAQAK")));

		// Cancels the shrink started just above, along with any bounce, so that only the sequence
		// ending in the callback runs.
		this.stopAllActions();
		runAction(closeSequence);
	}

	/**
	 * In phone mode an empty or non-matching number shows a notice; otherwise the number is sent.
	 * In code mode a trimmed code shorter than 6 characters shows a notice, so "  12345 " (5
	 * characters) is rejected.
	 */
	public void doSendData(Object sender) {
		if(!codeMode) {
			String phoneNumber = inputField.getText().trim();
			if(phoneNumber.length() == 0) {
				GameManager.showNotifyMessage(-1, StringResources.emptyPhoneMessage, null);
			} else if(!NetworkUtil.isPhoneNumber(phoneNumber)) {
				GameManager.showNotifyMessage(-1, StringResources.invalidPhoneMessage, null);
			} else {
				GameManager.connection.sendActivePhone(phoneNumber);
			}
		} else {
			String code = inputField.getText().trim();
			if(code.length() < 6) {
				GameManager.showNotifyMessage(-1, StringResources.invalidCodeMessage, null);
			} else {
				GameManager.connection.sendActiveCode(code);
			}
		}
		
		// Runs in every branch, so the box also closes after a validation notice.
		closeNotifyBox();
	}

	/**
	 * The callback receives this box as its one argument. A RuntimeException thrown inside it is
	 * rethrown unwrapped; other failures are only printed.
	 */
	public void onBoxClosed() {
		if (closeTarget != null & closeMethod != null) {
			try {
				closeMethod.invoke(closeTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * The callback runs before the box leaves its parent. Clearing closing lets the same instance
	 * be opened again.
	 */
	public void onCloseFinished() {
		onBoxClosed();
		removeFromParentAndCleanup(false);

		closing = false;
	}

	/**
	 * Example: with a screen 800 wide, content 400 wide and defaultScale 1, x = (800 - 400) / 2 =
	 * 200. The box starts at scale 0 and eases out to 1 over 0.2 s.
	 */
	public void openActiveAccount() {
		WaitingBoxManager.getInstance().closeWaitingBox();
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		setPosition(CGPoint.ccp(
				(GameManager.getWidth() - getContentSize().width * GameManager.defaultScale) / 2,
				(GameManager.getHeight() - getContentSize().height * GameManager.defaultScale) / 2));
		setScale(0);

		this.closing = false;

		// Detaching first lets a box that is already shown be reopened without being added twice,
		// and removing by tag clears any stale backdrop.
		this.removeFromParentAndCleanup(true);
		NodeUtils.removeAllChildByTag(GameManager.rootLayer,
				3189790, true);
		// dimmed background behind the box
		CCColorLayer backdrop = CCColorLayer.node(
				ccColor4B.ccc4(0, 0, 0, 130),
				GameManager.getWidth() * GameManager.defaultOne, GameManager.getHeight() * GameManager.defaultOne);
		// The backdrop sits at z 98 and the box at z 100, so the box draws above its dimming
		// layer.
		GameManager.rootLayer.addChild(backdrop, 98, 3189790);
		GameManager.rootLayer.addChild(this, 100);
		SoundManager.playSound(14);
		CCSequence openSequence = CCSequence.actions(CCEaseOut
				.action(CCScaleTo.action(0.2f, 1), 4.0f));

		this.stopAllActions();

		runAction(openSequence);
	}

	/**
	 * Registered as a targeted delegate at priority 0 that swallows touches; the buttons use
	 * priority -1, so cocos2d gives them touches before the box.
	 */
	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * Looks up a public method with one Object parameter on the target's class, inherited methods
	 * included. A null target, a null name or a failed lookup leaves closeMethod null.
	 */
	@SuppressWarnings("rawtypes")
	public void setCloseBoxTarget(Object target, String methodName) {
		closeTarget = target;
		closeMethodName = methodName;
		closeMethod = null;
		if (closeTarget != null & closeMethodName != null) {
			Class targetClass = closeTarget.getClass();
			try {
				closeMethod = targetClass.getMethod(closeMethodName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
}
