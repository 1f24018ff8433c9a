package transition;

import big.game.group.BaseLayer;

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
		target.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		target.runAction(org.cocos2d.actions.interval.CCSequence.actions(org.cocos2d.actions.interval.CCDelayTime.action(duration), org.cocos2d.actions.instant.CCCallFunc.action(this, "finish")));
	}
}
