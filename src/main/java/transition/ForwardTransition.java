package transition;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

/**
 * Moves from the shown screen to a new one: the new screen is put on the root layer at the right
 * edge and both slide left over the duration. Then the old screen leaves the root, the new one
 * becomes GameManager.currentScreen and is activated (unless told not to), and both are unlocked.
 * BackTransition and FadeTransition change only the movement.
 */
public class ForwardTransition {
	protected float duration;
	protected BaseLayer target;
	protected BaseLayer source;
	protected boolean noActivate;

	public ForwardTransition(float duration, BaseLayer target, boolean noActivate) {
		this.duration = duration;
		this.target = target;
		this.noActivate = noActivate;
	}

	public void execute() {
		// Taken before the target is added; finish removes this screen, so it must be the one
		// shown now.
		source = GameManager.currentScreen;
		// The title bar is built before the first screen that shows it, and each new screen
		// starts with it shown; a screen that hides it does so in its onEnter.
		if (GameManager.titlePanel == null)
			GameManager.getInstance().createTitlePanel(target);
		GameManager.titlePanel.setVisible(true);
		// Detached without cleanup so it keeps its actions and can be added to the root even if it
		// is still attached elsewhere.
		target.removeFromParentAndCleanup(false);
		GameManager.rootLayer.addChild(target, 0);
		move(GameManager.getWidth() * GameManager.defaultOne);
	}

	// Runs the movement and ends it with a call to finish.
	protected void move(float width) {
		target.setPosition(CGPoint.ccp(width, 0));
		// Both screens move a full width over the same duration; only the target's sequence calls
		// finish.
		source.runAction(CCMoveTo.action(duration, CGPoint.ccp(-width, 0)));
		target.runAction(CCSequence.actions(CCMoveTo.action(duration, CGPoint.ccp(0, 0)), CCCallFunc.action(this, "finish")));
	}

	public void finish() {
		// Removed without cleanup and put back at the origin, so the same screen can be shown
		// again later in place.
		source.removeFromParentAndCleanup(false);
		source.setPosition(CGPoint.ccp(0, 0));
		target.setPosition(CGPoint.ccp(0, 0));
		GameManager.currentScreen = target;
		if (!noActivate)
			target.onActivate();
		// The screens are unlocked only once the switch to the target is complete.
		source.locked = false;
		target.locked = false;
	}
}
