/*
 * Shows a paged board of the user's messages, with a header, a list, a row of page-number buttons,
 * an edit toggle, a per-message option menu and a context menu. The constructor builds the node
 * tree once; after that, setMessageList fills the list and stores the page counters, and then
 * rebuilds the title and the page buttons from them. Every page change (swipe, page button, typed
 * page number, or a delete) goes through the same request 82, carrying the user id and a 0-based
 * page index. The fields pageIndex, pageCount, listSize, newMessageCount and selectedMessage are
 * shared state that the click handlers read.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.StringResources;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.selector.ContextMenu;
import ui.selector.ListEntry;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import codec.StringDecoder;

import java.util.Vector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MessageBoardScreen extends BaseLayer {
	
	/**
	 * Lazily created by getInstance; clearInstance drops it, so the next getInstance call builds a
	 * new screen.
	 */
	private static MessageBoardScreen instance;
	private CCNode listContainer;
	private CCNode naviContainer;
	private CCLabel titleLabel;
	private MenuButton editButton;
	private ListView messageList;
	/**
	 * Unread count shown in the title; viewMessage lowers it locally when an unread message is
	 * opened.
	 */
	private short newMessageCount;
	/**
	 * pageIndex is 0-based, pageCount is a total; both are set by setMessageList and read by
	 * setTitle and buildNaviButtons.
	 */
	private int pageIndex, pageCount;
	/**
	 * Size of the last list passed to setMessageList; selection and option handling do nothing
	 * while it is 0.
	 */
	private short listSize;
	private MessageItem selectedMessage;
	private OptionMenu optionMenu;
	private ContextMenu contextMenu;
	/**
	 * Passed to PermissionPanel when context item 0 opens it.
	 */
	private byte permissionSendPm;

	public static void clearInstance() {
		instance = null;
	}
	
	public static MessageBoardScreen getInstance() {
		if (instance == null) {
			instance = new MessageBoardScreen();
		}
		return instance;
	}

	public MessageBoardScreen() {
		screenType = 32;

		optionMenu = new OptionMenu(StringResources.optionMenuTitle);
		optionMenu.removeAll();

		// Item ids 0 to 3 here are the selectedIndex values that onOptionMenuMessage switches on.
		optionMenu.addItem(0, StringResources.view,   StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="), 
				         OptionMenus.sLevelNone, OptionMenus.sMaxCount);
		optionMenu.addItem(1, StringResources.reply,  StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="), 
				         OptionMenus.sLevelTwo, OptionMenus.sMaxCount);
		optionMenu.addItem(2, StringResources.delete,  StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="), 
				         OptionMenus.sLevelOne, OptionMenus.sMaxCount);
		optionMenu.addItem(3, StringResources.profile, StringDecoder.getInstance().decode("EwBDXhoO"), 3, 8);
		
		optionMenu.onActivate();
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYJAAdHQAKSw=="));

		selectedMessage = null;

		
		CCSprite borderSprite = null;
		CCSprite messageSprite = null;
		
		CCSprite backgroundSprite = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		backgroundSprite.setPosition(CGPoint.ccp(getWidth() / 2.0f, getHeight() / 2.0f));
		addChild(backgroundSprite);

		
		borderSprite = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
		borderSprite.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		borderSprite.setPosition(CGPoint.ccp(0.0f, 0.0f));

		
		listContainer = CCNode.node();
		// The container takes the border sprite's size, so everything inside it is laid out
		// against the border.
		listContainer.setContentSize(CGSize.make(borderSprite.getContentSize().width, 
				borderSprite.getContentSize().height));
		listContainer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Centres the scaled container horizontally and lifts it 7 units off the bottom.
		listContainer.setPosition(CGPoint.ccp((getContentSize().width - 
				listContainer.getContentSize().width * 
				GameManager.defaultScale) / 2.0f, 7.0f));
		listContainer.addChild(borderSprite);
		addChild(listContainer);

		
		messageSprite = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
		float w = messageSprite.getContentSize().width;
		// Crops the texture to its right half (x from w/2, width w/2), then stretches that strip
		// across the container's full width.
		messageSprite.setTextureRect(CGRect.make(w / 2.0f, 0.0f, w / 2.0f, 
				messageSprite.getContentSize().height));
		messageSprite.setScaleX(listContainer.getContentSize().width / 
				messageSprite.getContentSize().width);
		messageSprite.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// The strip sits on top of the container, at its scaled height, and the title is placed 5
		// units above that same y.
		messageSprite.setPosition(CGPoint.ccp(0.0f, listContainer.getContentSize().height * GameManager.defaultScale));
		listContainer.addChild(messageSprite);

		
		CCSprite buttonContainer = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ=="));
		buttonContainer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		buttonContainer.setPosition(CGPoint.ccp(0.0f, 0.0f));

		
		CCNode navigationFrame = CCNode.node();
		navigationFrame.setContentSize(CGSize.make(buttonContainer.getContentSize().width, 
				buttonContainer.getContentSize().height));
		navigationFrame.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Puts the navigation bar directly under the header strip by subtracting its own scaled
		// height from the strip's y.
		navigationFrame.setPosition(CGPoint.ccp(0.0f, 
				messageSprite.getPosition().y - navigationFrame.getContentSize().height * GameManager.defaultScale));
		navigationFrame.addChild(buttonContainer);
		listContainer.addChild(navigationFrame);

		
		naviContainer = CCNode.node();
		naviContainer.setContentSize(navigationFrame.getContentSize());
		naviContainer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		naviContainer.setPosition(CGPoint.ccp(0.0f, 0.0f));

		
		editButton = new MenuButton(StringDecoder.getInstance().decode("BgsEWisKCgAYAAAZRxUACQ=="), 1, 2);
		editButton.setTitle(StringResources.edit);
		// userData 0 means edit mode is off and 1 means on; chooseExecute, offEditState and
		// onEditMessageClicked all read or write this flag.
		editButton.setUserData(0);
		editButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEoSh0dKAsfFg8KDCYCBwIGSwA="));
		editButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Right-aligns the edit button 3 units in from the scaled bar width, at y 8 like the page
		// buttons.
		editButton.setPosition(CGPoint.ccp(navigationFrame.getContentSize().width * 
				GameManager.defaultScale - editButton.getContentSize().width * 
				GameManager.defaultScale - 3.0f, 8.0f));
		navigationFrame.addChild(editButton);

		navigationFrame.addChild(naviContainer);

		
		titleLabel = CCLabel.makeLabel(StringResources.messages, listContainer.getContentSize().width * GameManager.defaultScale - 10.0f, 20.0f, CCLabel.TextAlignment.CENTER, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15.0f);

		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		titleLabel.setPosition(CGPoint.ccp(listContainer.getContentSize().width * 
				GameManager.defaultScale / 2.0f, messageSprite.getPosition().y + 5.0f));
		listContainer.addChild(titleLabel);

		// Message list
		messageList = new ListView(listContainer, 0.0f, 0.0f, 
				navigationFrame.getContentSize().height * 
				GameManager.defaultScale, 0.0f);

		messageList.setItemSelectedTarget(this, 
				StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
		messageList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		messageList.setPosition(CGPoint.ccp(0.0f, 0.0f));
		listContainer.addChild(messageList);

		// Context menu
		contextMenu = new ContextMenu();
		// Ids 0 to 2 match the cases in onContextMenuClick.
		contextMenu.addItem(0, StringResources.sendPermission);
		contextMenu.addItem(1, StringResources.kindFourAction);
		contextMenu.addItem(2, StringResources.kindFiveAction);
		contextMenu.onActivate();
		// z-order 95 keeps the context menu drawn above the other children of this layer.
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, 
				StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));

	
	}
	
	
	/**
	 * Rebuilds the page buttons from scratch, left to right: page 1, the page before the current
	 * one, the current one, the next one, the last one, then "?". Each button's userData is the
	 * 0-based page it opens, or -1 for "?". x moves on by each button's scaled width plus 5.
	 * Example with pageCount 5 and pageIndex 2: buttons 1, 2, 3, 4, 5 and ?, with userData 0, 1,
	 * 2, 3, 4 and -1. With pageIndex 1, the "previous" button is skipped because page 1 is already
	 * first.
	 */
	public void buildNaviButtons() {
		if (naviContainer != null) {
			naviContainer.removeAllChildren(true);
		}
		MenuButton button;
		// The second argument 1 is the same value the current-page button gets below; it goes to
		// page 1 only while page 1 is current.
		if (pageIndex == 0) {
			button = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2);
		} else {
			button = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
		}
		button.setTitle("1");
		button.setUserData(0);
		button.setClickTarget(this,
				StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		button.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		button.setPosition(CGPoint.ccp(5.0f, 8.0f));
		naviContainer.addChild(button);

		float x = button.getContentSize().width * GameManager.defaultScale + 5.0f + 5.0f;
		// Requires pageIndex > 1, so the previous page is never page 1, which already has a
		// button.
		if (pageCount > 1 && pageIndex > 1) {
			button = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, (pageIndex)+"");
			button.setUserData(pageIndex - 1);
			button.setClickTarget(this,
					StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		} else {
			button = null;
		}
		if (button != null) {
			button.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			button.setPosition(CGPoint.ccp(x, 8.0f));
			naviContainer.addChild(button);
			x += button.getContentSize().width * GameManager.defaultScale + 5.0f;
		}

		// The current page gets its own button only when it isn't page 1 (index 0), which the
		// first button already covers.
		if (pageCount > 1 && pageIndex > 0) {
			button = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2, (pageIndex + 1)+"");
			button.setUserData(pageIndex);
			button.setClickTarget(this,
					StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		} else {
			button = null;
		}
		if (button != null) {
			button.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			button.setPosition(CGPoint.ccp(x, 8.0f));
			naviContainer.addChild(button);
			x += button.getContentSize().width * GameManager.defaultScale + 5.0f;
		}

		if (pageCount > 1 && pageIndex + 1 < pageCount) {
			button = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, (pageIndex + 2)+"");
			button.setUserData(pageIndex + 1);
			button.setClickTarget(this,
					StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		} else {
			button = null;
		}
		if (button != null) {
			button.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			button.setPosition(CGPoint.ccp(x, 8.0f));
			naviContainer.addChild(button);
			x += button.getContentSize().width * GameManager.defaultScale + 5.0f;
		}

		// Skips the last-page button when the current page or the next page is already the last
		// one, which avoids a duplicate.
		if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
			button = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, (pageCount)+"");
			button.setUserData(pageCount-1);
			button.setClickTarget(this,
					StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		} else {
			button = null;
		}
		if (button != null) {
			button.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			button.setPosition(CGPoint.ccp(x, 8.0f));
			naviContainer.addChild(button);
			x += button.getContentSize().width * GameManager.defaultScale + 5.0f;
		}

		button = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
		button.setTitle("?");
		button.setUserData(-1);
		button.setClickTarget(this,
				StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		button.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		button.setPosition(CGPoint.ccp(x, 8.0f));
		naviContainer.addChild(button);
	}
	

	/**
	 * Called when a list row is chosen. While edit mode is on, the tap only leaves edit mode;
	 * otherwise it opens the option menu for the chosen row. With an empty list, selectedMessage
	 * is left as it was and no menu opens.
	 */
	public void chooseExecute(Object caller) {
		ListView lv = (ListView)caller;
		if (listSize > 0) {
			selectedMessage = (MessageItem)lv.selectedItem;
		}
		if (((Integer)editButton.getUserData()).intValue() == 1) { // Edit is on
			offEditState();
		} else {
			if (listSize > 0) {
				optionMenu.openOptionMenu(GameManager.rootLayer);
			}
		}
	}

	/**
	 * Needs selectedMessage to have been set by an earlier row choice. It sends the delete with
	 * kind 4, then requests the current page again so the list reflects the removal.
	 */
	public void deleteMesage() {
		MessageItem msg = selectedMessage;

		GameManager.connection.sendBlogDeleteObjectReq(msg.getId(), GameManager.userData.userId, (byte)4);

		Object[] params = {new Integer(GameManager.userData.userId), new Integer(pageIndex)};
		GameManager.c_request(this, 82, true, params);
	}
	
	@Override
	public void fly(boolean isUp) {
		// Swiping up moves to the previous page and swiping down to the next, through gotoNewPage.
		super.fly(isUp);
		if (isUp) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	@Override
	public Object[] getParentParams() {
		// Same [userId, pageIndex] shape as the request 82 calls on this screen.
		Object[] parentParams = {new Integer(GameManager.userData.userId), new Integer(pageIndex)};
		return parentParams;
	}

	/**
	 * direction
	 * 2: Previous page
	 * 3: Next page
	 */
	public void gotoNewPage(int direction) {
		// Both branches stop at the ends: nothing happens on the first page for 2 or on the last
		// page for 3, and other values are ignored. The title changes before the request, so the
		// new page number shows at once.
		switch (direction) {
		case 2:
			if (pageIndex > 0) {
				--pageIndex;
				setTitle();
				Object params[] ={new Integer(GameManager.userData.userId), new Integer(pageIndex)};
				GameManager.c_request(this, 82, true, params);
			}
			break;
		case 3:
			if (pageIndex < pageCount - 1) {
				++pageIndex;
				setTitle();
				Object params[] = {new Integer(GameManager.userData.userId), new Integer(pageIndex)};
				GameManager.c_request(this, 82, true, params);
			}
			break;
		}
	}

	@Override
	public void loadingScreen(Object[] param) {
		super.loadingScreen(param);

		// Set before the request so OptionMenus knows a back navigation is in progress.
		OptionMenus.goingBack = true;

		GameManager.c_request(this, 82, true, param);
	}

	@Override
	public void messageBoxInputExecute(String value) {
		// Input mode 28 is set by the "?" page button, so only that prompt's text is parsed as a
		// page number.
		if (inputMode == 28) {
			toPage(value);
		}
	}

	/**
	 * Turns edit mode off and leaves every row out of edit state, as when a row is tapped in edit
	 * mode.
	 */
	public void offEditState() {
		editButton.setUserData(0);
		editButton.setTitle(StringResources.edit);

		for (ListEntry item : (Vector<ListEntry>) messageList.getListItem()) {
			MessageItem msg = (MessageItem)item;
			msg.changeEditState(false);
		}
	}

	/**
	 * Item 0 opens the permission panel in a popup, with the current send permission; the popup
	 * reports its closing to the panel. Items 1 and 2 send request 122 with kind 4 or 5, an int 0
	 * and an empty byte array.
	 */
	public void onContextMenuClick(Object caller) {
		ContextMenu menu = (ContextMenu)caller;
		int option = menu.selectedIndex;

		switch (option) {
		case 0:
			PermissionPanel permissionPanel = PermissionPanel.getInstance();
			permissionPanel.setPermission(-1, permissionSendPm, StringResources.permissionLabel, StringResources.permissionDescription, (byte)4);

			PopupBox popup = new PopupBox();
			popup.setClosedBoxTarget(permissionPanel, StringDecoder.getInstance().decode("DAE9QQQcFT4NCwsBKgkBHQQJ"));
			popup.setPanel(permissionPanel);
			popup.setTitle(StringResources.permissionTitle);
			popup.showPopup(GameManager.rootLayer);
			break;
		case 1:
			byte emptyData[] = new byte[0];
			GameManager.c_request(this, 122, true, new Object[]{
					new Short((short)4),
					new Integer(0),
					emptyData
			});
			break;
		case 2:
			byte data[] = new byte[0];
			GameManager.c_request(this, 122, true, new Object[]{
					new Short((short)5),
					new Integer(0),
					data
			});
			break;
		}
	}

	/**
	 * Toggles edit mode: the button's userData flag, its title and every row's edit state always
	 * change together.
	 */
	public void onEditMessageClicked(Object caller) {
		MenuButton btn = (MenuButton)caller;
		if (((Integer)btn.getUserData()).intValue() == 0) { // Edit is off
			btn.setUserData(1);
			btn.setTitle(StringResources.done);

			for (ListEntry item : (Vector<ListEntry>) messageList.getListItem()) {
				MessageItem msg = (MessageItem)item;
				msg.changeEditState(true);
			}
		} else {
			btn.setUserData(0);
			btn.setTitle(StringResources.edit);

			for (ListEntry item : (Vector<ListEntry>) messageList.getListItem()) {
				MessageItem msg = (MessageItem)item;
				msg.changeEditState(false);
			}
		}
	}

	@Override
	public void onMenuButtonClicked(Object caller) {
		// Forwards any menu-button press to the context menu, which shows or hides itself.
		contextMenu.onToggleMenu(caller);
	}

	public void onNaviButtonClicked(Object caller) {
		MenuButton button = (MenuButton)caller;
		// userData is -1 for the "?" button; any other value is a 0-based page index set by
		// buildNaviButtons.
		int btnData = ((Integer)button.getUserData()).intValue();
		switch (btnData) {
		case -1: // ?
			// Opens a text prompt in input mode 28; messageBoxInputExecute hands the answer to
			// toPage.
			showMessageInput(2, StringResources.enterPage, 28, 10, false);
			break;
		default:
			pageIndex = btnData;
			setTitle();
			Object params[] = {new Integer(GameManager.userData.userId), new Integer(pageIndex)};
			GameManager.c_request(this, 82, true, params);
			break;
		}
	}

	/**
	 * Acts on selectedMessage: 0 views it, 1 opens compose prefilled with its author and subject
	 * and this screen as parent, 2 asks for delete confirmation with notice id 26, and 3 sets this
	 * screen as the profile's parent and requests 69 with the author id.
	 */
	public void onOptionMenuMessage(Object caller) {
		OptionMenu menu = (OptionMenu)caller;
		int option = menu.selectedIndex;

		if (listSize > 0) {
			MessageItem msg = selectedMessage;
			if (option == 0) {
				viewMessage(msg);
			} else if (option == 1) {
				ComposeScreen composeScreen = ComposeScreen.getInstance();
				composeScreen.setNewScreen(msg.getAuthor_id(), msg.getAuthor_name(), 
						msg.getSubjectText(), (byte)0);

				composeScreen.setParentScreen(this);
				GameManager.setScreen(composeScreen, 1);
			} else if (option == 2) {
				GameManager.showNotifyMessage(26, StringResources.confirmDelete, this);
			} else if (option == 3) {
				ProfileScreen.getInstance().setParentScreen(this);
				GameManager.c_request(this, 69, true, new Object[]{
						new Integer(msg.getAuthor_id())
				});
			}
		}
	}

	public void setMessageList(Vector list, short newMessageCount, int pageCount, 
			                   int pageIndex, byte permissionSendPm) {
		// Flags on the blog menu that the message list has arrived.
		BlogMenuScreen.getInstance().messageListLoaded = true;
		
		setNew_message_count(newMessageCount);

		// Counters are stored before setTitle and buildNaviButtons below, because both read them.
		listSize = (short)list.size();
		this.pageCount = pageCount;
		this.pageIndex = pageIndex;

		setPermission_send_pm(permissionSendPm);

		setTitle();
		messageList.setList(list, listContainer);
		messageList.onActivate();
		
		buildNaviButtons();
	}

	public void setNew_message_count(short newMessageCount) {
		this.newMessageCount = newMessageCount;
	}

	public void setPermission_send_pm(byte permissionSendPm) {
		this.permissionSendPm = permissionSendPm;
	}

	/**
	 * For pageCount 1 the title is the label plus "(n)". For larger counts it adds a 1-based
	 * position; for example newMessageCount 2, pageIndex 2 and pageCount 5 give "(2) 3/5". With
	 * zero pages a fixed suffix is used instead.
	 */
	public void setTitle() {
		if (pageCount > 0) {
			if (pageCount == 1) {
				titleLabel.setString(StringResources.messages + " (" + newMessageCount + ")");
			} else {
				titleLabel.setString(StringResources.messages + " (" + newMessageCount + ") " + 
									 (pageIndex + 1)+"" + "/" + (pageCount)+"");
			}
		} else {
			titleLabel.setString(StringResources.messages + StringDecoder.getInstance().decode("S19E"));
		}
	}

	/**
	 * Takes a 1-based page number typed by the user. "3" with pageCount 5 gives pageIndex 2. Text
	 * that won't parse leaves page at -1, so it fails the range check the same way as "0" or "6"
	 * and shows the invalid-page notice.
	 */
	public void toPage(String pageText) {
		int page = -1;
		try {
			page = Integer.parseInt(pageText);
		} catch (Exception e) { }
		if (page >= 1 && page <= pageCount) {
			pageIndex = page - 1;
			setTitle();
			Object params[] = {new Integer(GameManager.userData.userId), new Integer(pageIndex)};
			GameManager.c_request(this, 82, true, params);
		} else {
			GameManager.showNotifyMessage(-1, StringResources.invalidPage, this);
		}
	}

	public void viewMessage(MessageItem msg) {
		// The read flag is captured before it is changed below, so the request carries the
		// message's state from before this view.
		Object params[] = {new Integer(msg.getId()), new Byte(msg.getIsRead())};
		GameManager.c_request(this, 83, true, params);
		
		// Only an unread message lowers the unread count, so opening the same message again
		// doesn't count it twice.
		if (msg.getIsRead() == 0) {
			msg.setIsRead((byte)1);
			--newMessageCount;
			setTitle();
		}
	}
}
