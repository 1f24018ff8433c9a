package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.lang.reflect.Method;
import java.util.Vector;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * 下拉菜单
 * 
 * The drop-down menu of a screen's title-bar menu button. Items are addressed by their id. Only
 * the visible items are laid out, top to bottom in the order they were added, so hiding one
 * closes the gap once resetPosition (or onActivate) runs. While open the menu takes every touch:
 * a tap on an enabled item closes it, stores the item's id in selectedIndex and calls the click
 * target with the menu as the argument; a tap elsewhere only closes it.
 */
public class ContextMenu extends TouchNode {
	/**
	 * 菜单项高度和最小宽度
	 */
	static final float ITEM_HEIGHT = 30;
	static final float MIN_WIDTH = 120;

	/**
	 * The id of the item last clicked.
	 */
	public int selectedIndex;

	protected Object target;
	protected String targetMethodName;
	private Method targetMethod;

	Vector items = new Vector();
	/**
	 * The screen point the menu hangs from by its top right corner: below the button that opened
	 * it, or below the right end of the title bar.
	 */
	private CGPoint dropPoint;

	/**
	 * 菜单项
	 */
	static class Item {
		int id;
		String text;
		boolean visible = true;
		boolean enabled = true;
		CCNode node;
		CCLabel label;

		Item(int id, String text) {
			this.id = id;
			this.text = text;
		}
	}

	public ContextMenu() {
		isTouchEnabled_ = true;
		// Swallowing keeps the touches the menu takes from reaching the handlers below it.
		touchPriority = -2;
		touchSwallow = true;
		setAnchorPoint(CGPoint.ccp(0, 0));
		setContentSize(CGSize.make(MIN_WIDTH, 0));
		// Starts closed; onToggleMenu opens it.
		setVisible(false);
	}

	public void addItem(int id, String text) {
		// Nothing is built here; resetPosition skips items that have no node, so an item added
		// later shows only after onActivate runs again.
		items.add(new Item(id, text));
	}

	Item findItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			// When two items share an id, the first one added is the one found.
			if (item.id == id)
				return item;
		}
		return null;
	}

	/**
	 * 生成菜单项 and lays them out.
	 */
	public void onActivate() {
		// Rebuilds the node and label of every item from its stored text, dropping the earlier
		// ones, so text and colour survive a rebuild.
		removeAllChildren(true);
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			item.node = CCNode.node();
			item.node.setAnchorPoint(CGPoint.ccp(0, 0));
			item.label = CCLabel.makeLabel(item.text, StringDecoder.getInstance().decode(
					"Ih0ETxgkMQ=="), 15.0f);
			item.label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			updateItemColor(item);
		}
		resetPosition();
	}

	private void updateItemColor(Item item) {
		if (item.label != null)
			item.label.setColor(item.enabled ? ccColor3B.ccc3(255, 255, 255) : ccColor3B
					.ccc3(128, 128, 128));
	}

	/**
	 * 重新排列: lays the visible items out without gaps and hangs the menu from its drop point.
	 */
	public void resetPosition() {
		float scale = GameManager.defaultScale;
		float width = MIN_WIDTH;
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			// Items that onActivate has not built yet are skipped like hidden ones.
			if (!item.visible || item.node == null)
				continue;
			count++;
			// The label sits 10 units in, so 20 leaves a margin on both sides; a 150-wide label
			// gives 170, and the width never drops below 120.
			width = Math.max(width, item.label.getContentSize().width + 20);
		}
		// The content size is unscaled: three visible rows at the minimum width give 120 x 90.
		setContentSize(CGSize.make(width, count * ITEM_HEIGHT));
		// Every row is detached before the visible ones are added again, so a hidden item's node
		// leaves the menu.
		removeAllChildren(true);
		int row = 0;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			if (!item.visible || item.node == null)
				continue;
			// A dark strip behind each item; the first row is at the top.
			item.node.removeAllChildren(true);
			// The strip is one unit shorter than the row, which leaves a line between rows.
			item.node.addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), width * scale,
					ITEM_HEIGHT * scale - 1));
			item.node.addChild(item.label, 1);
			item.node.setContentSize(CGSize.make(width, ITEM_HEIGHT));
			// The first visible row goes highest: with 3 rows it sits at 2 * 30 scaled units, and
			// the last sits at 0.
			item.node.setPosition(CGPoint.ccp(0, (count - 1 - row) * ITEM_HEIGHT * scale));
			item.label.setPosition(CGPoint.ccp(10, ITEM_HEIGHT * scale / 2));
			addChild(item.node);
			row++;
		}
		CGPoint drop = dropPoint;
		if (drop == null)
			drop = CGPoint.ccp(GameManager.getWidth(), GameManager.getHeight() - 31);
		CGPoint corner = drop;
		if (getParent() != null)
			corner = getParent().convertToNodeSpace(drop);
		// The menu is moved left by its scaled width and down by its scaled height, so its top
		// right corner lands on the drop point.
		setPosition(CGPoint.ccp(corner.x - width * scale, corner.y - count * ITEM_HEIGHT
				* scale));
	}

	/**
	 * 打开或关闭菜单. sender is the button that opened it; the menu hangs below its right end.
	 */
	public void onToggleMenu(Object sender) {
		// Another tap on the button closes the menu and calls no target.
		if (getVisible()) {
			closeContextMenu();
			return;
		}
		if (sender instanceof CCNode) {
			CCNode button = (CCNode) sender;
			// The button's bottom right corner in world space; a sender that is not a CCNode keeps
			// the previous drop point.
			dropPoint = button.convertToWorldSpace(button.getContentSize().width
					* GameManager.defaultScale, 0);
		}
		// The menu is laid out on each opening, so changes in items' visibility since the last
		// opening apply.
		resetPosition();
		setVisible(true);
	}

	/**
	 * 关闭菜单, with no callback
	 */
	public void closeContextMenu() {
		setVisible(false);
	}

	public void setClickTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		targetMethod = findTargetMethod(target, methodName);
	}

	public void setEnabled(int id, boolean enabled) {
		Item item = findItem(id);
		if (item != null) {
			item.enabled = enabled;
			// Before onActivate there is no label; the colour is applied when the label is built.
			updateItemColor(item);
		}
	}

	public void setItemText(int id, String text) {
		Item item = findItem(id);
		if (item != null) {
			item.text = text;
			// Before onActivate only the stored text changes; the label is built from it later.
			if (item.label != null)
				item.label.setString(text);
		}
	}

	/**
	 * Shows or hides an item; the others close up at the next resetPosition.
	 */
	public void setItemVisible(int id, boolean visible) {
		Item item = findItem(id);
		if (item != null)
			item.visible = visible;
	}

	/**
	 * The visible item under a point in the menu's space, or null.
	 */
	Item itemAt(CGPoint point) {
		float scale = GameManager.defaultScale;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			if (!item.visible || item.node == null)
				continue;
			// A row's hit area spans the whole menu width, not just its label.
			CGRect rect = CGRect.make(item.node.getPosition().x, item.node
					.getPosition().y, getContentSize().width * scale, ITEM_HEIGHT * scale);
			if (CGRect.containsPoint(rect, point))
				return item;
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While open every touch is taken, so nothing under the menu reacts to it.
		return checkVisibleAndEnable();
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!getVisible())
			return false;
		Item item = itemAt(touchLocation(event));
		// A tap on a disabled item leaves the menu open and calls nothing.
		if (item == null) {
			closeContextMenu();
		} else if (item.enabled) {
			closeContextMenu();
			// Stored before the call so the target can read it from the menu it receives.
			selectedIndex = item.id;
			invokeTarget(target, targetMethod);
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return true;
	}
}
