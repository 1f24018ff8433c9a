package app.board;

import java.util.Vector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Makes the chip sprites ChipLayer stacks and moves across the board. A chip id is read digit by
 * digit: each decimal digit gives that many chips of its place's kind, highest place first, so
 * 11111 is one chip of each of five kinds and 0 is none. The kinds are the frames of one chip
 * sheet, side by side, lowest place first.
 */
public class MessageItem {
	private static final int KINDS = 5;
	private static MessageItem inst;

	public static MessageItem getInst() {
		if (inst == null) {
			inst = new MessageItem();
		}
		return inst;
	}

	public Vector buildChipImages(int chipId) {
		Vector chips = new Vector();
		// The sign is dropped, so -120 gives the same chips as 120.
		String digits = String.valueOf(Math.abs(chipId));
		for (int i = 0; i < digits.length(); i++) {
			// kind is the digit's place counted from the right. In 120 the 1 is kind 2 and the 2
			// is kind 1, giving one kind-2 chip and two kind-1 chips.
			int kind = digits.length() - 1 - i;
			int count = digits.charAt(i) - '0';
			for (int k = 0; k < count; k++) {
				chips.add(chipSprite(kind));
			}
		}
		return chips;
	}

	private CCSprite chipSprite(int kind) {
		CCSprite chip = CCSprite.sprite("chips.png");
		// The sheet holds KINDS frames of equal width.
		float frameW = chip.getContentSize().width / KINDS;
		// Places past the last kind share the last frame.
		chip.setTextureRect(CGRect.make(Math.min(kind, KINDS - 1) * frameW, 0, frameW, chip.getContentSize().height));
		chip.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		return chip;
	}
}
