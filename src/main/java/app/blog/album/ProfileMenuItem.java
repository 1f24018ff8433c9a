package app.blog.album;

import big.game.group.GameManager;
import p.a.h.d_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

/**
 * One entry of the profile menu (ProfileScreen): its label in the given font; the id is what a
 * tap on it switches on. A disabled entry shows its label grey.
 */
public class ProfileMenuItem extends ListEntry {
	private int id;

	public ProfileMenuItem(String label, String font, int id, boolean enabled) {
		this.id = id;
		addSelectableBackground();
		d_2 textLabel = d_2.makeLabel(label, font, 15);
		if (enabled) {
			textLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		} else {
			textLabel.setColor(p.a.m.j_2.ccc3(128, 128, 128));
		}
		textLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
		textLabel.setPosition(c_2.ccp(6, getContentSize().b * GameManager.defaultScale / 2));
		addChild(textLabel);
	}

	public int getId() {
		return id;
	}
}
