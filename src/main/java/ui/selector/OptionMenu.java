package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.lang.reflect.Method;
import java.util.Vector;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * 选项菜单
 * 
 * A modal menu with a title, opened on top of a parent node over a dimmed screen. Items are
 * addressed by their id; onActivate lays out the visible ones without gaps. A tap on an item
 * closes the menu, stores the item's id in selectedIndex and calls the click target with the
 * menu as the argument; a tap outside the menu only closes it.
 */
public class OptionMenu extends TouchNode {
	static final float ITEM_HEIGHT = 36;
	static final float TITLE_HEIGHT = 30;

	/**
	 * The id of the item last clicked.
	 */
	public int selectedIndex;

	protected Object target;
	protected String targetMethodName;
	private Method targetMethod;

	String title;
	Vector items = new Vector();
	float menuWidth = 200;
	/**
	 * 附加数据
	 */
	Object data;
	/**
	 * The menu panel: title and visible items, centred on the screen.
	 */
	CCNode panel;

	/**
	 * 菜单项
	 */
	static class Item {
		int id;
		String text;
		String icon;
		int iconIndex;
		int iconCount = 1;
		boolean visible = true;
		CCNode node;

		Item(int id, String text, String icon, int iconIndex, int iconCount) {
			this.id = id;
			this.text = text;
			this.icon = icon;
			this.iconIndex = iconIndex;
			this.iconCount = iconCount;
		}
	}

	public OptionMenu(String title) {
		this.title = title;
		isTouchEnabled_ = true;
		// Swallowing keeps the touches the menu takes from reaching nodes below it.
		touchPriority = -3;
		touchSwallow = true;
		setAnchorPoint(CGPoint.ccp(0, 0));
	}

	/**
	 * An item with an icon image.
	 */
	public void addItem(int id, String text, String icon) {
		addItem(id, text, icon, 0, 1);
	}

	/**
	 * An item whose icon is cell iconIndex of an image cut into iconCount cells side by side.
	 */
	public void addItem(int id, String text, String icon, int iconIndex, int iconCount) {
		// Ids are not checked for duplicates; findItem acts on the first item with an id, while a
		// tap reports the id of the item tapped.
		items.add(new Item(id, text, icon, iconIndex, iconCount));
	}

	Item findItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			if (item.id == id)
				return item;
		}
		return null;
	}

	public void removeAll() {
		// Item nodes already built stay on the panel until the next onActivate.
		items.removeAllElements();
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setOptionMenuWidth(float width) {
		menuWidth = width;
	}

	public void setItemText(int id, String text) {
		Item item = findItem(id);
		if (item != null)
			item.text = text;
	}

	/**
	 * Shows or hides an item; takes effect at the next onActivate.
	 */
	public void setItemVisible(int id, boolean visible) {
		Item item = findItem(id);
		if (item != null)
			item.visible = visible;
	}

	public void setClickTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		targetMethod = findTargetMethod(target, methodName);
	}

	/**
	 * 生成菜单: builds the dimmed screen, the title and the visible items, top to bottom.
	 */
	public void onActivate() {
		float scale = GameManager.defaultScale;
		float w = GameManager.getWidth();
		float h = GameManager.getHeight();
		// Everything is built afresh, so repeated calls do not stack children.
		removeAllChildren(true);
		setContentSize(CGSize.make(w, h));
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150), w * scale, h * scale));

		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			if (((Item) items.get(i)).visible)
				count++;
		}
		// Three visible items give 30 + 3 * 36 = 138.
		float panelHeight = TITLE_HEIGHT + count * ITEM_HEIGHT;
		panel = CCNode.node();
		panel.setAnchorPoint(CGPoint.ccp(0, 0));
		panel.setContentSize(CGSize.make(menuWidth, panelHeight));
		// Centred on the screen: at 480x320 and scale 1, a 200 x 138 panel is placed at (140, 91).
		panel.setPosition(CGPoint.ccp((w - menuWidth) * scale / 2, (h - panelHeight)
				* scale / 2));
		panel.addChild(CCColorLayer.node(ccColor4B.ccc4(40, 40, 40, 255), menuWidth * scale,
				panelHeight * scale));
		CCLabel titleLabel = CCLabel.makeLabel(title == null ? "" : title,
				StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15.0f);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		titleLabel.setPosition(CGPoint.ccp(menuWidth * scale / 2, (panelHeight
				- TITLE_HEIGHT / 2) * scale));
		panel.addChild(titleLabel);

		int row = 0;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			// Cleared first, so a hidden item keeps no stale node for itemAt to hit.
			item.node = null;
			if (!item.visible)
				continue;
			item.node = CCNode.node();
			item.node.setAnchorPoint(CGPoint.ccp(0, 0));
			item.node.setContentSize(CGSize.make(menuWidth, ITEM_HEIGHT));
			// Row 0 is placed highest, so visible items appear in the order they were added, top
			// to bottom.
			item.node.setPosition(CGPoint.ccp(0, (count - 1 - row) * ITEM_HEIGHT * scale));
			float labelX = 10;
			if (item.icon != null) {
				CCSprite icon = CCSprite.sprite(item.icon);
				float cellWidth = icon.getContentSize().width / item.iconCount;
				icon.setTextureRect(CGRect.make(item.iconIndex * cellWidth, 0, cellWidth, icon
						.getContentSize().height));
				icon.setAnchorPoint(CGPoint.ccp(0, 0.5f));
				icon.setPosition(CGPoint.ccp(10, ITEM_HEIGHT * scale / 2));
				item.node.addChild(icon);
				// The label sits 8 past the icon: a 32-wide cell at scale 1 puts it at 50.
				labelX = 10 + cellWidth * scale + 8;
			}
			CCLabel label = CCLabel.makeLabel(item.text, StringDecoder.getInstance().decode(
					"Ih0ETxgkMQ=="), 15.0f);
			label.setColor(ccColor3B.ccc3(255, 255, 255));
			label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			label.setPosition(CGPoint.ccp(labelX, ITEM_HEIGHT * scale / 2));
			item.node.addChild(label);
			panel.addChild(item.node);
			row++;
		}
		addChild(panel, 1);
	}

	/**
	 * 打开菜单 on top of parent.
	 */
	public void openOptionMenu(CCNode parent) {
		// The menu is built only on first open; changes made after that show only once onActivate
		// is called again.
		if (panel == null)
			onActivate();
		// Detached first, so opening twice never adds the menu twice.
		if (getParent() != null)
			removeFromParentAndCleanup(true);
		setPosition(CGPoint.ccp(0, 0));
		parent.addChild(this, 100);
	}

	/**
	 * 关闭菜单
	 */
	private void closeOptionMenu() {
		if (getParent() != null)
			removeFromParentAndCleanup(true);
	}

	/**
	 * The item under a point in the menu's space, or null.
	 */
	Item itemAt(CGPoint point) {
		if (panel == null)
			return null;
		float scale = GameManager.defaultScale;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			if (item.node == null)
				continue;
			// Item nodes sit inside the panel, so their rects in the menu's space add the panel's
			// position.
			CGRect rect = CGRect.make(panel.getPosition().x + item.node.getPosition().x,
					panel.getPosition().y + item.node.getPosition().y, menuWidth * scale,
					ITEM_HEIGHT * scale);
			if (CGRect.containsPoint(rect, point))
				return item;
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The menu is modal: while it is open it takes every touch.
		return checkVisibleAndEnable() && getParent() != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (getParent() == null)
			return false;
		CGPoint point = touchLocation(event);
		Item item = itemAt(point);
		if (item != null) {
			// Closed before the target runs, so the target sees the menu already removed and may
			// open it again.
			closeOptionMenu();
			selectedIndex = item.id;
			invokeTarget(target, targetMethod);
		} else {
			CGRect rect = CGRect.make(panel.getPosition().x, panel.getPosition().y,
					panel.getContentSize().width * GameManager.defaultScale, panel.getContentSize().height
							* GameManager.defaultScale);
			// A tap on the title does nothing; a tap outside the menu closes it.
			if (!CGRect.containsPoint(rect, point))
				closeOptionMenu();
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// Moves and cancels are taken and ignored while the menu is open.
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return true;
	}
}
