package app.blog.album;

import big.game.group.GameManager;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.ccColor3B;

/**
 * One entry of the profile menu (ProfileScreen): its label in the given font; the id is what a
 * tap on it switches on. A disabled entry shows its label grey.
 */
public class ProfileMenuItem extends ListEntry {
	private int id;

	public ProfileMenuItem(String label, String font, int id, boolean enabled) {
		this.id = id;
		addSelectableBackground();
		// The label is drawn in size 15, a step above the 14 used by the list rows.
		CCLabel textLabel = CCLabel.makeLabel(label, font, 15);
		if (enabled) {
			textLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		} else {
			// Only the colour marks the entry as disabled; this row does not block taps itself.
			textLabel.setColor(ccColor3B.ccc3(128, 128, 128));
		}
		textLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// Six in from the left and centred on the row's scaled height.
		textLabel.setPosition(CGPoint.ccp(6, getContentSize().height * GameManager.defaultScale / 2));
		addChild(textLabel);
	}

	public int getId() {
		return id;
	}
}
