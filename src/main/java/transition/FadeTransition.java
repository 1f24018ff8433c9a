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
		target.setPosition(p.a.m.c_2.ccp(0, 0));
		target.runAction(p.a.a.d.l_2.actions(p.a.a.d.c_2.action_3(duration), p.a.a.c.a_2.action(this, "finish")));
	}
}
