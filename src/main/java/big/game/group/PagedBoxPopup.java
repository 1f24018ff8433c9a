package big.game.group;

import android.view.MotionEvent;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * The tutorial popup GameManager.showTutorial opens: 0 on the first visit to a game lobby, 1
 * before the first game of a kind that needs it. It covers the screen under a dimmed background,
 * takes every touch and closes on a tap, which marks its tutorial seen.
 */
public class PagedBoxPopup extends CCLayer {
	private int tutorialId;

	public PagedBoxPopup(int tutorialId) {
		this.tutorialId = tutorialId;
		setIsTouchEnabled(true);
		float width = GameManager.getWidth() * GameManager.defaultOne;
		float height = GameManager.getHeight() * GameManager.defaultOne;
		setContentSize(CGSize.make(width, height));
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130), width, height));
	}

	public void showPopup(LuckyCircleOverlay root) {
		setAnchorPoint(CGPoint.ccp(0, 0));
		setPosition(CGPoint.ccp(0, 0));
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
			GameManager.userData.roomsTutorialSeen = true;
		else
			GameManager.userData.gameTutorialSeen = true;
		removeFromParentAndCleanup(true);
		return true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
}
