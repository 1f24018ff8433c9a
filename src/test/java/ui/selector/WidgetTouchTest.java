/*
 * Checks widget behaviour by feeding MotionEvents to the cocos2d touch dispatcher over a plain
 * layer that setUp enters. Each test adds a widget to that layer, points its click target at
 * Target.onClick, and checks which sender arrived and how many calls were made. The cases are a
 * MenuButton tap, a disabled or hidden button, a ContextMenu with a hidden item, ListView row
 * selection and swipe paging, and a PopupBox closing.
 */
package ui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import big.game.group.GameManager;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The rules the widgets hold, driven by touches through the engine's touch dispatcher. Touch
 * positions are given in GL coordinates of a landscape 800x480 window.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTouchTest {

	/** A click target whose method records the sender it was called with. */
	public static class Target {
		/**
		 * The last sender passed to onClick; it stays null until the first call.
		 */
		public Object sender;
		public int calls;

		public void onClick(Object sender) {
			this.sender = sender;
			calls++;
		}
	}

	private CCLayer screen;
	private Target target;

	@Before
	public void setUp() {
		// Landscape mode and a default scale of 1 keep widget sizes and the GL positions the tests
		// tap exactly as written.
		CCDirector.sharedDirector().setLandscape(true);
		GameManager.defaultScale = 1;
		GameManager.captionFontSize = 10;
		screen = CCLayer.node();
		screen.setAnchorPoint(CGPoint.ccp(0, 0));
		screen.setPosition(CGPoint.ccp(0, 0));
		// The layer is entered before any widget is added, matching the onExit in tearDown that
		// takes them out of the dispatcher.
		screen.onEnter();
		target = new Target();
	}

	@After
	public void tearDown() {
		// Leaving the scene takes every widget out of the touch dispatcher.
		screen.onExit();
	}

	private static void touch(int action, float x, float y) {
		// MotionEvent y grows downward from the top, while the tests give GL y from the bottom, so
		// y is flipped against the window height: with a height of 480, y 110 becomes 370.
		float h = CCDirector.sharedDirector().winSize().height;
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, h - y, 0);
		CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
		// Events from obtain come from Android's pool, so each one is recycled after dispatch.
		event.recycle();
	}

	private static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private MenuButton addButton() {
		// The button's bottom-left corner sits at (100,100), so a tap at (110,110) lands inside it
		// when its image is more than 10 wide and high.
		MenuButton button = new MenuButton("button.png", 1);
		button.setAnchorPoint(CGPoint.ccp(0, 0));
		button.setPosition(CGPoint.ccp(100, 100));
		button.setClickTarget(target, "onClick");
		screen.addChild(button);
		return button;
	}

	@Test
	public void tapOnButtonCallsTargetWithButtonAsSender() {
		MenuButton button = addButton();
		tap(110, 110);
		assertEquals(1, target.calls);
		assertSame(button, target.sender);
	}

	@Test
	public void disabledOrHiddenButtonIsNotTapped() {
		MenuButton button = addButton();
		button.disabled = true;
		tap(110, 110);
		// Each state is tested on its own: re-enabling the button before hiding it shows that
		// hiding alone blocks the tap.
		button.disabled = false;
		button.setVisible(false);
		tap(110, 110);
		assertEquals(0, target.calls);
	}

	@Test
	public void contextMenuHidesItemByIdAndClosesTheGap() {
		ContextMenu menu = new ContextMenu();
		menu.addItem(1, "one");
		menu.addItem(2, "two");
		menu.addItem(3, "three");
		menu.onActivate();
		menu.setClickTarget(target, "onClick");
		screen.addChild(menu, 95);
		// After item 2 is hidden, resetPosition must lay out only the visible items, so the height
		// shrinks from three rows to two.
		menu.setItemVisible(2, false);
		menu.resetPosition();
		// Toggling opens the menu so that its items take taps.
		menu.onToggleMenu(null);
		assertEquals(2 * ContextMenu.ITEM_HEIGHT, menu.getContentSize().height, 0.01f);
		// The second row from the top now holds item 3.
		CGPoint corner = menu.getPosition();
		// selectedIndex holds the item's id rather than its row: the second row now yields 3.
		tap(corner.x + 10, corner.y + ContextMenu.ITEM_HEIGHT / 2);
		assertEquals(3, menu.selectedIndex);
		assertSame(menu, target.sender);
	}

	@Test
	public void listSelectsTheTappedRowAndPages() {
		CCNode holder = CCNode.node();
		holder.setContentSize(CGSize.make(200, 100));
		holder.setAnchorPoint(CGPoint.ccp(0, 0));
		holder.setPosition(CGPoint.ccp(0, 0));
		ListView list = new ListView(holder, 0, 0, 0, 0);
		list.setItemSelectedTarget(target, "onClick");
		list.setAnchorPoint(CGPoint.ccp(0, 0));
		list.setPosition(CGPoint.ccp(0, 0));
		Vector rows = new Vector();
		for (int i = 0; i < 6; i++) {
			ListEntry row = new ListEntry();
			row.setContentSize(CGSize.make(200, 40));
			rows.add(row);
		}
		// Six rows of 40 span 240 in a list 100 high, so the list has more than one page.
		list.setList(rows, holder);
		holder.addChild(list);
		screen.addChild(holder);
		list.onActivate();

		// Rows are 40 high from the top of the 100-high list: row 1 spans 20..60.
		tap(50, 40);
		assertSame(rows.get(1), list.selectedItem);
		assertTrue(((ListEntry) rows.get(1)).selected);
		assertSame(list, target.sender);

		// A swipe up moves the rows one page (100) up: row 3 now spans 40..80.
		touch(MotionEvent.ACTION_DOWN, 50, 10);
		touch(MotionEvent.ACTION_MOVE, 50, 40);
		// This swipe ends without a selection, since calls stays at 1: a move between down and up
		// does not click a row.
		touch(MotionEvent.ACTION_UP, 50, 70);
		assertEquals(1, target.calls);
		// Before paging, row 3 spans -60..-20 (its top is 100 - 3 x 40); moved up by 100 it spans
		// 40..80, so y 60 lands in it.
		tap(50, 60);
		assertSame(rows.get(3), list.selectedItem);
		assertEquals(2, target.calls);
	}

	@Test
	public void popupCloseReachesTheClosedBoxTarget() {
		PopupBox box = new PopupBox();
		CCNode panel = CCNode.node();
		panel.setContentSize(CGSize.make(200, 100));
		box.setPanel(panel);
		box.setTitle("title");
		box.setClosedBoxTarget(target, "onClick");
		box.showPopup(screen);
		// Panels close the box they sit in.
		((PopupBox) panel.getParent()).hidePopup();
		assertSame(box, target.sender);
		assertNull(box.getParent());
	}
}
