/*
 * A shared modal popup shows a row of reward day tiles and lets the player claim once. On a claim
 * it animates a chip from the claim button toward the highlighted tile, then slides away. Callers
 * add it with showPopup, fill it with addRewardItem and may register close callbacks; these are
 * resolved by reflection and invoked with this popup. The chip's visibility works as a busy flag:
 * a claim tap shows it, and onMoveCoinFinish hides it, starts hidePopup and fires the closed
 * callback. chipTarget is shared by the constructor, addRewardItem and the claim tap.
 */
package app.sharing;

import android.view.MotionEvent;

import big.game.group.GameManager;
import big.game.group.StringResources;
import big.game.group.LobbyScreen;
import big.game.group.GroupLobbyLayer;

import app.board.ChipLayer;
import app.board.SoundManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import codec.StringDecoder;

import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.selector.MenuButton;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class RewardPopup extends CCLayer {
	private int rewardIndex = 0;
	protected Object closedBoxTarget;
	protected String closedBoxSelector;
	protected Object closingBoxTarget;
	protected String closingBoxSelector;
	private Method closedBoxMethod;
	private Method closingBoxMethod;
	private ChipLayer chip;
	public static RewardPopup instance = null;
	private CCNode container;
	private CGPoint chipTarget;

	public static RewardPopup getInstance() {
		if (instance == null) {
			instance = new RewardPopup();
		}
		return instance;
	}

	public RewardPopup() {
		super();
		setAnchorPoint(CGPoint.ccp(0, 0));
		container = CCNode.node();
		container.setAnchorPoint(CGPoint.ccp(.5f, .5f));
		float screenWidth = GameManager.getWidth();
		float screenHeight = GameManager.getHeight();
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("EhsFQCsLBA0HAhwCHAsKQBEDSQ=="));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		container.addChild(bg);
		container.setContentSize(bg.getContentSize());

		MenuButton rewardButton = new MenuButton(StringDecoder.getInstance().decode("ARsDfBEeBBwISx4DDg=="), 1);
		rewardButton.setTitle(StringResources.rewardButtonTitle, ccColor3B.ccc3(0, 0, 0));
		rewardButton.setAnchorPoint(CGPoint.ccp(0, 0));
		rewardButton.setPosition(CGPoint.ccp(container.getContentSize().width * GameManager.defaultScale - rewardButton.getContentSize().width
				* GameManager.defaultScale - 30, 0));
		rewardButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho7ABkNFwouBQwNBQ=="));
		container.addChild(rewardButton);
		// A translucent black layer (alpha 200 of 255) covers the whole screen. The container is
		// added at z 1, above it.
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), GameManager.getWidth()*GameManager.defaultOne, GameManager.getHeight()*GameManager.defaultOne));
		container.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));
		addChild(container, 1);
		chip = new ChipLayer();
		// The chip starts at the button's position and stays hidden until a claim tap.
		chip.renderVirtualChip(0, rewardButton.getPosition());
		chip.setOnMoveFinishCallback(this, StringDecoder.getInstance().decode("DAEgQQIMJgEFCygEBwwdBg=="), true);
		chip.setVisible(false);
		addChild(chip, 1);

		// This is the default chip destination, the button's own position in world space.
		// addRewardItem overrides it when a tile is marked rewarded.
		chipTarget = convertToWorldSpace(rewardButton.getPosition().x, rewardButton.getPosition().y);

		setContentSize(CGSize.make(GameManager.getWidth()*GameManager.defaultOne, GameManager.getHeight()*GameManager.defaultOne));
		setPosition(CGPoint.ccp(0, 0));
		isTouchEnabled_ = true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// The layer registers as a targeted delegate at priority 0 with swallowing on, so touches
		// this layer claims are not passed on to other delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * dayCosts holds one cost per day, and rewardDay is the 1-based day to highlight. An empty array adds
	 * nothing and leaves chipTarget unchanged.
	 */
	public void addRewardItem(int[] dayCosts, int rewardDay) {
		rewardIndex = rewardDay;
		// Spacing always assumes five slots, whatever the number of costs.
		float slotCount = 5;
		int count = dayCosts.length;
		float containerWidth = container.getContentSize().width * GameManager.defaultScale;
		float itemWidth = 0;
		float itemMargin = 0;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				RewardItem item = new RewardItem(i + 1, dayCosts[i], i == count - 1, rewardIndex == i + 1);
				// Width is measured from the first tile only; every tile shares the same fixed
				// container size.
				if (itemWidth <= 0) {
					itemWidth = item.getContentSize().width * GameManager.defaultScale;
					// This leaves equal gaps around five tiles. With a 600-wide container and
					// 100-wide tiles the margin is (600 - 500) / 6, about 16.7.
					itemMargin = (containerWidth - slotCount * itemWidth) / (slotCount + 1);
				}
				item.setAnchorPoint(CGPoint.ccp(0, 0));
				// Tile i starts after i+1 margins and i widths. In that example tile 0 sits at x
				// 16.7 and tile 1 at 133.3, all at y 30.
				item.setPosition(CGPoint.ccp(itemMargin * (i + 1) + i * itemWidth, 30));
				if (item.rewarded) {
					// Only the item whose day equals rewardDay matches, so the chip lands 100 to the right
					// of that item's left edge at height 160.
					chipTarget = CGPoint.ccp(100 + item.getPosition().x, 160);
				}
				container.addChild(item);
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}

	public void hidePopup() {
		float sw = GameManager.getWidth();
		float sh = GameManager.getHeight();
		CGPoint pos = CGPoint.ccp((sw - getContentSize().width * GameManager.defaultScale) / 2, sh);
		setAnchorPoint(CGPoint.ccp(0, 0));
		// The popup slides to the top of the screen, centered by its scaled content width, over
		// half a second. When the move ends, the decoded selector is called.
		runAction(CCSequence.actions(CCEaseOut.action(CCMoveTo.action(0.5f, pos), 2),
				CCCallFunc.action(this, StringDecoder.getInstance().decode("DAElRxAMIwcCDB0FDAE="))));
	}

	public void onBoxClosed() {
		// Nothing runs until setClosedBoxTarget has resolved a method. A RuntimeException thrown
		// by the callback is rethrown unwrapped; other reflection failures are only printed.
		if (closedBoxTarget!=null & closedBoxMethod!=null) {
			try {
				closedBoxMethod.invoke(closedBoxTarget, this);
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	public void onBoxClosing() {
		// This is the same dispatch for the closing callback, which is resolved through
		// setClosingBoxTarget.
		if (closingBoxTarget!=null & closingBoxMethod!=null) {
			try {
				closingBoxMethod.invoke(closingBoxTarget, this);
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * The chip's finish callback, set in the constructor, later hides the popup and fires the
	 * closed callback. Both balance labels are refreshed before the request is sent. A tap while
	 * the chip is still moving does nothing.
	 */
	public void onBtnRewardClick(Object widget) {
		// Chip visibility stops a second claim: it stays true from this tap until onMoveCoinFinish
		// hides it.
		if (chip.getVisible())
			return;
		chip.setVisible(true);
		chip.moveChip(11111, chipTarget, CGPoint.ccp(0, 0), 400, 2, true);
		LobbyScreen.getInstance().updateBalanceLabel();
		GroupLobbyLayer.getInstance().updateBalanceLabel();
		GameManager.c_request(null, 2059, true, null);

	}

	@Override
	public void onExit() {
		// Leaving the scene clears the shared shareInProgress flag and drops the child tagged
		// 16773123 before the base exit runs.
		GameManager.shareInProgress = false;
		removeChildByTag(16773123, true);
		super.onExit();
	}

	public void onHideFinished() {
		removeChildByTag(16773123, true);
		// Passing false detaches without stopping this node's actions or schedules. getInstance
		// keeps returning the same object for the next showPopup.
		removeFromParentAndCleanup(false);
	}

	public void onMoveCoinFinish(Object sender, Object data) {
		// Any exception here, including a RuntimeException rethrown by onBoxClosed, is caught and
		// ignored.
		try{
			chip.setVisible(false);
			hidePopup();
			onBoxClosed();
		}catch (Exception e) {}
	}

	public void setClosedBoxTarget(Object target, String selector) {
		closedBoxTarget = target;
		closedBoxSelector = selector;
		closedBoxMethod = null;
		if (target == null || selector == null) {
			return;
		}
		Class cls = target.getClass();
		try {
			// Only a public method with this name that takes one Object parameter matches.
			// Otherwise closedBoxMethod stays null and onBoxClosed does nothing.
			closedBoxMethod = cls.getMethod(selector, Object.class);
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public void setClosingBoxTarget(Object target, String selector) {
		closingBoxTarget = target;
		closingBoxSelector = selector;
		closingBoxMethod = null;
		if (target == null || selector == null) {
			return;
		}
		Class cls = target.getClass();
		try {
			closingBoxMethod = cls.getMethod(selector, Object.class);
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public void showPopup(CCNode parentNode) {
		// The popup is added at z 96 on the given parent. It starts one screen height up and eases
		// down to 0, 0 over 0.05 seconds.
		parentNode.addChild(this, 96);
		float sh = GameManager.getHeight();
		CGPoint startPos = CGPoint.ccp(0, sh);
		CGPoint endPos = CGPoint.ccp(0, 0);
		setAnchorPoint(CGPoint.ccp(0, 0));
		setPosition(startPos);
		runAction(CCEaseOut.action(CCMoveTo.action(.05f, endPos), 2));
		SoundManager.playSound(14);

	}

}
