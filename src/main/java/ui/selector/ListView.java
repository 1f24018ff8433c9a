package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;

import java.lang.reflect.Method;
import java.util.Vector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * 列表
 * 
 * A list of ListEntry rows laid out top to bottom in one or more columns inside the area of its
 * holder node less four insets (left, bottom, top, right). A drag scrolls the rows; on release
 * the list moves a whole page (the height of its area) in the drag direction, or back when the
 * drag was short. A tap on a row makes it the selected row and calls the item-selected target
 * with the list as the argument.
 */
public class ListView extends TouchNode {
	/**
	 * 选中的项目
	 */
	public Object selectedItem;

	protected Object target;
	protected String targetMethodName;
	private Method targetMethod;

	/**
	 * 列表内容
	 */
	Vector items = new Vector();
	int columns = 1;
	float insetLeft;
	float insetBottom;
	float insetTop;
	float insetRight;

	/**
	 * 滚动位置: how far the rows have moved up, in scaled units; 0 shows the first row at the top.
	 */
	float offset;
	private float touchOffset;
	private CGPoint touchPoint = CGPoint.zero();
	private boolean touching;
	private boolean dragging;
	private ListEntry touchedEntry;

	public ListView(CCNode holder, float left, float bottom, float top, float right) {
		this(1, holder, left, bottom, top, right);
	}

	/**
	 * A list laying its rows out in a grid of the given number of columns.
	 */
	public ListView(int columns, CCNode holder, float left, float bottom, float top,
			float right) {
		isTouchEnabled_ = true;
		touchSwallow = true;
		// Columns below 1 become 1, so the % columns and / columns in the layout never divide by
		// zero.
		this.columns = columns < 1 ? 1 : columns;
		insetLeft = left;
		insetBottom = bottom;
		insetTop = top;
		insetRight = right;
		fitHolder(holder);
	}

	/**
	 * The list's content size is the holder's less the insets.
	 */
	private void fitHolder(CCNode holder) {
		if (holder == null)
			return;
		// A null holder keeps the previous content size.
		setContentSize(CGSize.make(holder.getContentSize().width - insetLeft - insetRight,
				holder.getContentSize().height - insetBottom - insetTop));
	}

	/**
	 * 刷新列表: lays the rows out again from the first page.
	 */
	public void onActivate() {
		offset = 0;
		layout();
	}

	/**
	 * 设置列表内容, measured again against the holder, and shown from the first page
	 */
	public void setList(Vector entries, CCNode holder) {
		removeEntries();
		// The list keeps the vector it is given rather than a copy; items the caller adds to it
		// later are laid out too.
		items = entries == null ? new Vector() : entries;
		selectedItem = null;
		fitHolder(holder);
		for (int i = 0; i < items.size(); i++) {
			ListEntry entry = (ListEntry) items.get(i);
			entry.selected = false;
			entry.setAnchorPoint(CGPoint.ccp(0, 0));
			entry.setVisible(false);
			// Detached without cleanup so the row can be added to this list.
			if (entry.getParent() != null)
				entry.removeFromParentAndCleanup(false);
			addChild(entry);
		}
		offset = 0;
		layout();
	}

	/**
	 * 清空列表
	 */
	public void clearList(CCNode holder) {
		setList(new Vector(), holder);
	}

	private void removeEntries() {
		for (int i = 0; i < items.size(); i++) {
			ListEntry entry = (ListEntry) items.get(i);
			// Only rows still held by this list are removed.
			if (entry.getParent() == this)
				removeChild(entry, true);
		}
	}

	public Vector getListItem() {
		return items;
	}

	public ListEntry getItemAtIndex(int index) {
		return (ListEntry) items.get(index);
	}

	/**
	 * 插入: puts newItem right after existing, or last when existing is not in the list.
	 */
	public void insertItemAfterOther(ListEntry newItem, ListEntry existing) {
		// No layout here: the new row stays hidden until the next layout, such as onActivate or a
		// drag.
		int index = items.indexOf(existing);
		if (index < 0)
			items.add(newItem);
		else
			items.add(index + 1, newItem);
		newItem.selected = false;
		newItem.setAnchorPoint(CGPoint.ccp(0, 0));
		newItem.setVisible(false);
		if (newItem.getParent() != null)
			newItem.removeFromParentAndCleanup(false);
		addChild(newItem);
	}

	public void removeLastItem() {
		if (items.size() == 0)
			return;
		ListEntry entry = (ListEntry) items.remove(items.size() - 1);
		// A removed row that was selected leaves no selection. The other rows keep their positions
		// until the next layout.
		if (selectedItem == entry)
			selectedItem = null;
		if (entry.getParent() == this)
			removeChild(entry, true);
	}

	/**
	 * 设置选中回调
	 */
	public void setItemSelectedTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		targetMethod = findTargetMethod(target, methodName);
	}

	/**
	 * Makes entry the selected row and calls the target.
	 */
	void selectEntry(ListEntry entry) {
		selectedItem = entry;
		for (int i = 0; i < items.size(); i++) {
			ListEntry e = (ListEntry) items.get(i);
			e.selected = e == entry;
		}
		entry.onEndSelect();
		invokeTarget(target, targetMethod);
	}

	/**
	 * The height of the list's area, which is also the height of a page, in scaled units.
	 */
	float viewHeight() {
		return getContentSize().height * GameManager.defaultScale;
	}

	/**
	 * Height of all rows, in scaled units.
	 */
	float contentHeight() {
		// Each grid row is as tall as its tallest cell, offsetY included. With 2 columns and cells
		// of 40, 60 and 50, the rows are 60 and 50, for a total of 110.
		float total = 0;
		float rowHeight = 0;
		for (int i = 0; i < items.size(); i++) {
			if (i % columns == 0) {
				total += rowHeight;
				rowHeight = 0;
			}
			rowHeight = Math.max(rowHeight, cellHeight((ListEntry) items.get(i)));
		}
		return total + rowHeight;
	}

	private float cellHeight(ListEntry entry) {
		return entry.getContentSize().height * GameManager.defaultScale + entry.offsetY;
	}

	private float maxOffset() {
		// 0 when all rows fit, so such a list does not scroll.
		return Math.max(0, contentHeight() - viewHeight());
	}

	/**
	 * Places every row for the current offset. Rows outside the list's area are hidden; a row
	 * that comes into view gets onAppear.
	 */
	void layout() {
		float scale = GameManager.defaultScale;
		float left = insetLeft * scale;
		float bottom = insetBottom * scale;
		float viewTop = bottom + viewHeight();
		// The width is split evenly between the columns.
		float cellWidth = getContentSize().width * scale / columns;
		float top = 0;
		float rowHeight = 0;
		for (int i = 0; i < items.size(); i++) {
			ListEntry entry = (ListEntry) items.get(i);
			if (i % columns == 0) {
				top += rowHeight;
				rowHeight = 0;
			}
			rowHeight = Math.max(rowHeight, cellHeight(entry));
			float height = entry.getContentSize().height * scale;
			float x = left + (i % columns) * cellWidth + entry.offsetX;
			// Rows hang down from the top of the area, and offset moves them up. With bottom 10
			// and height 300, viewTop is 310; a first row of height 40 at offset 0 sits at y 270,
			// and at offset 100 at y 370, out of view.
			float y = viewTop - (top - offset) - entry.offsetY - height;
			entry.setPosition(CGPoint.ccp(x, y));
			// A row counts as in view even when only part of it is inside the area. onAppear fires
			// only when a hidden row becomes visible, not on every layout.
			boolean inView = y + height > bottom && y < viewTop;
			if (inView && !entry.getVisible()) {
				entry.setVisible(true);
				entry.onAppear();
			} else if (!inView) {
				entry.setVisible(false);
			}
		}
	}

	/**
	 * The visible row under a point in the list's space, or null.
	 */
	ListEntry entryAt(CGPoint point) {
		float scale = GameManager.defaultScale;
		for (int i = 0; i < items.size(); i++) {
			ListEntry entry = (ListEntry) items.get(i);
			// Hidden rows are never hit, even when a point falls where they lie.
			if (!entry.getVisible())
				continue;
			CGRect rect = CGRect.make(entry.getPosition().x, entry.getPosition().y,
					entry.getContentSize().width * scale, entry.getContentSize().height * scale);
			if (CGRect.containsPoint(rect, point))
				return entry;
		}
		return null;
	}

	/**
	 * Whether a point lies inside the list's area.
	 */
	@Override
	protected boolean containsTouch(CGPoint point) {
		float scale = GameManager.defaultScale;
		// The area starts at the insets, matching the positions layout gives the rows.
		CGRect rect = CGRect.make(insetLeft * scale, insetBottom * scale,
				getContentSize().width * scale, viewHeight());
		return CGRect.containsPoint(rect, point);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!checkVisibleAndEnable())
			return false;
		CGPoint point = touchLocation(event);
		if (!containsTouch(point))
			return false;
		touching = true;
		dragging = false;
		touchPoint = point;
		// The drag is measured from here, and a cancel returns to here.
		touchOffset = offset;
		touchedEntry = entryAt(point);
		if (touchedEntry != null)
			touchedEntry.onBeginSelect();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!touching)
			return false;
		CGPoint point = touchLocation(event);
		float dy = point.y - touchPoint.y;
		if (!dragging && movedPastTap(touchPoint, point)) {
			// The touch has become a drag: the touched row is released without selecting it.
			dragging = true;
			if (touchedEntry != null) {
				touchedEntry.resetState();
				touchedEntry = null;
			}
		}
		if (dragging) {
			// Dragging up (dy > 0) raises the offset, so the rows follow the finger. The offset is
			// kept within 0 to maxOffset.
			offset = Math.max(0, Math.min(maxOffset(), touchOffset + dy));
			layout();
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!touching)
			return false;
		touching = false;
		CGPoint point = touchLocation(event);
		if (dragging) {
			dragging = false;
			turnPage(point.y - touchPoint.y);
		} else if (touchedEntry != null) {
			ListEntry entry = touchedEntry;
			touchedEntry = null;
			// A row is selected only when the finger lifts on the same row it went down on.
			if (entryAt(point) == entry)
				selectEntry(entry);
			else
				entry.resetState();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (touchedEntry != null)
			touchedEntry.resetState();
		touchedEntry = null;
		if (touching && dragging) {
			offset = touchOffset;
			layout();
		}
		touching = false;
		dragging = false;
		return true;
	}

	/**
	 * 翻页: after a drag of dy, moves one page from where the drag began when the drag was longer
	 * than an eighth of a page, otherwise back to where it began.
	 */
	private void turnPage(float dy) {
		float page = viewHeight();
		float targetOffset = touchOffset;
		// With a page of 300 the threshold is 37.5: a drag of 50 moves to touchOffset + 300,
		// capped at maxOffset, and a drag of 30 goes back to touchOffset.
		if (dy > page / 8)
			targetOffset = touchOffset + page;
		else if (dy < -page / 8)
			targetOffset = touchOffset - page;
		offset = Math.max(0, Math.min(maxOffset(), targetOffset));
		layout();
	}
}
