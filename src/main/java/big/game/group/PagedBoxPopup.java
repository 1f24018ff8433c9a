package big.game.group;

import android.view.MotionEvent;

/**
 * The tutorial popup GameManager.showTutorial opens: 0 on the first visit to a game lobby, 1
 * before the first game of a kind that needs it. It covers the screen under a dimmed background,
 * takes every touch and closes on a tap, which marks its tutorial seen.
 */
public class PagedBoxPopup extends org.cocos2d.layers.CCLayer {
	private int tutorialId;

	public PagedBoxPopup(int tutorialId) {
		this.tutorialId = tutorialId;
		setIsTouchEnabled(true);
		float width = GameManager.getWidth() * GameManager.defaultOne;
		float height = GameManager.getHeight() * GameManager.defaultOne;
		setContentSize(org.cocos2d.types.CGSize.make(width, height));
		addChild(org.cocos2d.layers.CCColorLayer.node(org.cocos2d.types.ccColor4B.ccc4(0, 0, 0, 130), width, height));
	}

	public void showPopup(LuckyCircleOverlay root) {
		setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		root.addChild(this, 99);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// the tutorial is seen: GroupLobbyLayer does not show it again
		if (tutorialId == 0)
			GameManager.userData.hasUserData = true;
		else
			GameManager.userData.userLevel = true;
		removeFromParentAndCleanup(true);
		return true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		org.cocos2d.events.CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
}
