package transition;

import big.game.group.BaseLayer;

/**
 * The way back: the new screen comes in from the left edge and the old one leaves to the right.
 */
public class BackTransition extends ForwardTransition {

	public BackTransition(float duration, BaseLayer target, boolean noActivate) {
		super(duration, target, noActivate);
	}

	@Override
	protected void move(float width) {
		// With the width negated, the target starts off the left edge and the source leaves to the
		// right.
		super.move(-width);
	}
}
