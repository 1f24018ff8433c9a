package transition;

import big.game.group.BaseLayer;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

/**
 * The new screen is shown in place over the old one; the old one leaves when the duration is
 * over. Used for screens that open like a popup.
 */
public class FadeTransition extends ForwardTransition {

	public FadeTransition(float duration, BaseLayer target, boolean noActivate) {
		super(duration, target, noActivate);
	}

	@Override
	protected void move(float width) {
		// The target is placed at the origin at once, so the width is not used.
		target.setPosition(CGPoint.ccp(0, 0));
		// The delay holds finish, and with it the removal of the source, until the duration is
		// over.
		target.runAction(CCSequence.actions(CCDelayTime.action(duration), CCCallFunc.action(this, "finish")));
	}
}
