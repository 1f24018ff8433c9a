package app.board;

import android.view.MotionEvent;

import ui.selector.TouchNode;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * One card on a board. Its value picks the cell of the card sheet it shows (the sheet has one
 * cell per value, side by side); a card whose value is not known yet shows its back. At the end of
 * a game BoardScreen.openRemainPlayerCard moves the other players' cards to their end places and
 * turns them to their real values. While touch is enabled (the local player's own cards), a tap
 * picks the card or puts it back: a picked card stands higher than the others.
 */
public class BoardCard extends TouchNode {
	// the values the card sheet holds
	public static final int VALUES = 52;
	private static final String SHEET = "cards.png";
	private static final String BACK = "card_back.png";
	// how long a card takes to move to a new place, in seconds
	private static final float MOVE_TIME = 0.3f;
	// how much higher a picked card stands
	public static final float PICK_RISE = 15;

	private int value;
	private CCSprite face;
	public boolean picked;
	private boolean pressed;

	public BoardCard(byte value) {
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		setTouchSwallow(true);
		setValue(value);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// pressed records whether this card took the start of the touch. Only then does the end
		// act, so a touch begun elsewhere and lifted over the card does nothing.
		pressed = super.ccTouchesBegan(event);
		return pressed;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!pressed)
			return false;
		pressed = false;
		// The tap counts only if it ends still on the card while the card is visible and enabled.
		// A drag off the card just releases it.
		if (checkVisibleAndEnable() && containsTouch(touchLocation(event))) {
			picked = !picked;
			// A running move is stopped first, since it would otherwise carry the card on to its
			// old height after the rise.
			stopAllActions();
			setPosition(getPosition().x, getPosition().y + (picked ? PICK_RISE : -PICK_RISE));
		}
		return true;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Shows the card as value; a negative value (or one past the sheet) shows the back.
	 */
	public void setValue(byte value) {
		this.value = value;
		// The old face is dropped so a card that is turned over holds one face sprite only.
		if (face != null) {
			face.removeFromParentAndCleanup(true);
		}
		if (value >= 0 && value < VALUES) {
			face = CCSprite.sprite(SHEET);
			// Worked example: a sheet 2600 wide gives cells 50 wide, so value 3 shows x 150 to
			// 200.
			float width = face.getContentSize().width / VALUES;
			face.setTextureRect(CGRect.make(value * width, 0, width, face.getContentSize().height));
		} else {
			face = CCSprite.sprite(BACK);
		}
		face.setAnchorPoint(CGPoint.ccp(0, 0));
		face.setPosition(CGPoint.ccp(0, 0));
		setContentSize(face.getContentSize());
		addChild(face);
	}

	/**
	 * Turns the card to value and moves it to pos.
	 */
	public void moveToPosAndReplace(CGPoint pos, byte value) {
		setValue(value);
		// The last move asked for wins, since a move still running is stopped before the new one
		// starts.
		stopAllActions();
		runAction(CCMoveTo.action(MOVE_TIME, pos));
	}
}
