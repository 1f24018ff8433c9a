/*
 * Shows a paged list of news items in a panel, with a title giving the page position, a row of
 * page buttons, a context menu and option menus, and it sends network requests through GameManager
 * to load pages, act on a chosen item or upload a file. A loaded page arrives in setNewsList,
 * which stores the page state and rebuilds the list, the title and the page buttons. Page buttons,
 * fly, the context menu and typed input each change pageIndex, refresh the title and issue request
 * 132 with newsId, pageIndex, keyword, categoryId and newsType. chooseExecute records
 * selectedItem, which the camera and file callbacks, option-menu picks and writeNews later use as
 * their target. One shared instance is kept through getInstance and dropped by clearInstance.
 */
package app.blog.album;

import big.core.net.model.entity.NewsItem;
import big.game.group.BaseLayer;
import big.game.group.CameraCallback;
import big.game.group.CameraManager;
import big.game.group.FileDataListener;
import big.game.group.FileUploadManager;
import big.game.group.GameManager;
import big.game.group.LobbyScreen;
import big.game.group.NetworkUtil;
import big.game.group.StringResources;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class NewsScreen extends BaseLayer implements CameraCallback, FileDataListener {
	/**
	 * Last list passed to setNewsList; getListOfNewsItem returns it.
	 */
	private Vector listOfNewsItem;

	public String title;

	public int categoryId;

	public byte subType;

	public byte newsType;

	private CCNode panelNode;

	private CCLabel titleLabel;

	private ListView newsList;

	private ContextMenu contextMenu;

	/**
	 * Created on first getInstance call; clearInstance nulls it and its pendingScreens, so the
	 * next getInstance builds a fresh layout.
	 */
	private static NewsScreen instance;

	/**
	 * Stack of saved lists read by loadingScreen; elements are cast to RankItem and the last one
	 * is restored first.
	 */
	public Vector pendingScreens;

	/**
	 * Set by chooseExecute; the upload callbacks, onOptionMenuNews and writeNews do nothing while
	 * it is null.
	 */
	private NewsItem selectedItem;

	/**
	 * Size of the current list; chooseExecute and onOptionMenuNews return early while it is zero.
	 */
	private short newsCount;

	public String optionString;

	/**
	 * Number of ';'-separated entries in the last options string; zero makes a row tap act
	 * directly instead of opening optionMenu.
	 */
	private int optionCount;

	/**
	 * Search text sent with each page request; cleared when setNewsList receives command 0 or when
	 * the show-all item is picked.
	 */
	public String keyword;

	private OptionMenu optionMenu;

	/**
	 * Zero-based page shown; setTitle displays it plus one.
	 */
	public int pageIndex;

	public int pageCount;

	private OptionMenu cameraOptionMenu;

	/**
	 * Holder inside the navigation row; buildNaviButtons empties and refills it on each loaded
	 * page.
	 */
	private CCNode naviNode;

	public static void clearInstance() {
		if (instance != null) {
			instance.pendingScreens = null;
			instance = null;
		}
	}

	public static NewsScreen getInstance() {
		if (instance == null) {
			instance = new NewsScreen();
		}
		return instance;
	}

	public NewsScreen() {
		screenType = 44;
		selectedItem = null;
		listOfNewsItem = null;
		optionCount = 0;
		title = " ";
		pendingScreens = null;
		optionString = "";
		keyword = "";
		categoryId = -1;
		subType = -1;
		newsType = -1;
		CCSprite panelBackground = null;
		float screenWidth = this.getWidth();
		float screenHeight = this.getHeight();
		CCSprite background = CCSprite
				.sprite(StringDecoder
						.getInstance()
						.decode(
								"AQ4ORRMbChsCAUAHGQI="));
		background.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		background.setPosition(CGPoint.ccp(screenWidth / 2f, screenHeight / 2f));
		addChild(background);
		panelBackground = CCSprite
				.sprite(StringDecoder
						.getInstance()
						.decode("AQgyXhUHAAJeSx4DDg=="));
		panelBackground.setAnchorPoint(CGPoint.ccp(0, 0));
		panelBackground.setPosition(CGPoint.ccp(0, 0));
		panelNode = CCNode.node();
		panelNode.setAnchorPoint(CGPoint.ccp(0, 0));
		panelNode.setContentSize(CGSize.make(panelBackground.getContentSize().width,
				panelBackground.getContentSize().height));
		// Centres the panel horizontally using its scaled width and places it 7 units above the
		// bottom edge.
		panelNode.setPosition(CGPoint.ccp(
				(getContentSize().width - panelNode.getContentSize().width
						* GameManager.defaultScale) / 2, 7));
		panelNode.addChild(panelBackground);
		this.addChild(panelNode);
		
		CCSprite titleBar = CCSprite
				.sprite(StringDecoder
						.getInstance()
						.decode(
								"Fw4PHFoZCwk="));
		float halfWidth = titleBar.getContentSize().width / 2;
		// The title bar uses only the right half of its texture, then scaleX stretches it to the
		// panel's width.
		titleBar.setTextureRect(CGRect.make(halfWidth, 0, halfWidth,
				titleBar.getContentSize().height));
		float stripScale = panelNode.getContentSize().width
		/ (titleBar.getContentSize().width);
		titleBar.setScaleX(stripScale);

		titleBar.setAnchorPoint(CGPoint.ccp(0, 0));
		// Sits on the top edge of the panel, so the row below is placed relative to this y.
		titleBar.setPosition(CGPoint.ccp(0, panelNode.getContentSize().height
				* GameManager.defaultScale));
		panelNode.addChild(titleBar);

		CCNode row = null;
		CCSprite row_sprite = CCSprite
				.sprite(StringDecoder
						.getInstance()
						.decode(
								"FwYZQhE2FgsNFw0FRxUACQ=="));
		row_sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		row_sprite.setPosition(CGPoint.ccp(0, 0));
		row = CCNode.node();
		row.setContentSize(CGSize.make(row_sprite.getContentSize().width,
				row_sprite.getContentSize().height));
		row.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the navigation row directly under the title bar using its scaled height.
		row.setPosition(CGPoint.ccp(0, titleBar.getPosition().y
				- row.getContentSize().height * GameManager.defaultScale));
		row.addChild(row_sprite);

		panelNode.addChild(row);
		naviNode = CCNode.node();
		naviNode.setContentSize(row.getContentSize());
		naviNode.setAnchorPoint(CGPoint.ccp(0, 0));
		naviNode.setPosition(CGPoint.ccp(0, 0));
		row.addChild(naviNode);

		MenuButton back_btn = new MenuButton(
				StringDecoder
						.getInstance()
						.decode("Fw0yXREIFw0ESx4DDg=="),
				2);
		back_btn.setClickTarget(this, StringDecoder.getInstance().decode("DAE+SxUbBgYuEQAuBQwNBQQJ"));
		back_btn.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the back button in the row with a 5-unit margin.
		back_btn.setPosition(CGPoint.ccp(row.getContentSize().width
				* GameManager.defaultScale - back_btn.getContentSize().width
				* GameManager.defaultScale - 5, 8));
		row.addChild(back_btn);
		titleLabel = CCLabel
				.makeLabel(" ",
						(panelNode.getContentSize().width - 5), (20f),
						TextAlignment.CENTER,
						StringDecoder
								.getInstance()
								.decode(
										"Ih0ETxhEJwEAASM5"),
						15f);


		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleLabel.setPosition(CGPoint.ccp(panelNode.getContentSize().width
				* GameManager.defaultScale / 2, titleBar.getPosition().y + 5));
		panelNode.addChild(titleLabel);
		// The list is given the row height, which it receives alongside panelNode.
		newsList = new ListView(panelNode, 0, 0, row
				.getContentSize().height
				* GameManager.defaultScale, 0);
		newsList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
		newsList.setAnchorPoint(CGPoint.ccp(0, 0));
		newsList.setPosition(CGPoint.ccp(0, 0));
		panelNode.addChild(newsList);
		// Item ids here are the cases handled in onContextMenuClick; item 1 is shown or hidden by
		// setNewsList depending on keyword.
		contextMenu = new ContextMenu();
		contextMenu.addItem(0, StringResources.searchMenuItem);
		contextMenu.addItem(1, StringResources.showAllMenuItem);
		contextMenu.addItem(4, StringResources.gotoPageMenuItem);
		contextMenu.addItem(3, StringResources.chatMenuItem);
		contextMenu.addItem(2, StringResources.backMenuItem);
		contextMenu.onActivate();

		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
		// Entry 0 starts the camera; any other entry opens the file list, as handled in
		// onOptionMenuCamera.
		cameraOptionMenu = new OptionMenu(StringResources.optionMenuTitle);
		OptionMenus.setCOptionMenuOnCamera(cameraOptionMenu);
		cameraOptionMenu.onActivate();
		cameraOptionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYKgQDCxMM"));
	}

	/**
	 * Lays buttons left to right from x=5, each advancing posX by its scaled width plus 5; user
	 * data holds the zero-based target page, and -1 marks the trailing "?" button. With pageCount
	 * 5 and pageIndex 2 the titles are 1, 2, 3, 4, 5, ?; with pageIndex 0 they are 1, 2, 5, ?.
	 */
	public void buildNaviButtons() {
		if (naviNode != null)
			naviNode.removeAllChildren(true);

		MenuButton firstPage_btn = null;

		// On page 0 the first button takes the same second argument, 1, that the current-page
		// button uses elsewhere.
		if (pageIndex == 0)
			firstPage_btn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
					1, 2);
		else
			firstPage_btn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
					0, 2);

		
		firstPage_btn.setTitle("1");
		firstPage_btn.setUserData(new Integer(0));
		firstPage_btn.setClickTarget(this,  StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		firstPage_btn.setAnchorPoint(CGPoint.ccp(0, 0));
		firstPage_btn.setPosition(CGPoint.ccp(5, 8));
		naviNode.addChild(firstPage_btn);

		float posX = firstPage_btn.getContentSize().width
		* GameManager.defaultScale + 5 + 5;

		MenuButton prevPage_btn = null;
		// Skipped when pageIndex is 0 or 1, because the previous page is then page "1", already
		// shown.
		if (pageCount <= 1 || pageIndex <= 1)
			prevPage_btn = null;
		else {
			prevPage_btn = new MenuButton(
					StringDecoder
							.getInstance()
							.decode(
									"DRoATBEbOh4NAgtDGQsJ"),
					0, 2, "" + pageIndex);

			prevPage_btn.setUserData(new Integer(pageIndex - 1));
			prevPage_btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if (prevPage_btn != null) {
			prevPage_btn.setAnchorPoint(CGPoint.ccp(0, 0));
			prevPage_btn.setPosition(CGPoint.ccp(posX, 8));
			naviNode.addChild(prevPage_btn);
			posX += prevPage_btn.getContentSize().width
			* GameManager.defaultScale + 5;
		}

		MenuButton currentPage_btn = null;

		// Skipped on page 0, where the first button already stands for the current page.
		if (pageCount <= 1 || pageIndex <= 0)
			currentPage_btn = null;
		else {
			currentPage_btn = new MenuButton(
					StringDecoder
							.getInstance()
							.decode(
									"DRoATBEbOh4NAgtDGQsJ"),
					1, 2, ""
							+ (pageIndex + 1));
			currentPage_btn.setUserData(new Integer(pageIndex));
			currentPage_btn.setClickTarget(this, StringDecoder.getInstance()
					.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if (currentPage_btn != null) {
			currentPage_btn.setAnchorPoint(CGPoint.ccp(0, 0));
			currentPage_btn.setPosition(CGPoint.ccp(posX, 8));
			naviNode.addChild(currentPage_btn);
			posX += currentPage_btn.getContentSize().width
			* GameManager.defaultScale + 5;
		}

		MenuButton nextPage_btn = null;

		// Skipped on the last page.
		if (pageCount <= 1 || pageIndex + 1 >= pageCount)
			nextPage_btn = null;
		else {
			nextPage_btn = new MenuButton(
					StringDecoder
							.getInstance()
							.decode(
									"DRoATBEbOh4NAgtDGQsJ"),
					0, 2, ""
							+ (pageIndex + 2));
			nextPage_btn.setUserData(new Integer(pageIndex + 1));
			nextPage_btn.setClickTarget(this, StringDecoder.getInstance()
					.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}

		if (nextPage_btn != null) {
			nextPage_btn.setAnchorPoint(CGPoint.ccp(0, 0));
			nextPage_btn.setPosition(CGPoint.ccp(posX, 8));
			naviNode.addChild(nextPage_btn);
			posX += nextPage_btn.getContentSize().width * GameManager.defaultScale
			+ 5;
		}

		MenuButton lastPage_btn = null;
		// Skipped when the last page is already the current or the next button; with pageIndex 3
		// of 5 the next button already reads "5".
		if (pageCount <= 1)
			lastPage_btn = null;
		else if (pageIndex == (pageCount - 1))
			lastPage_btn = null;
		else if ((pageIndex + 1) == (pageCount - 1))
			lastPage_btn = null;

		else {
			lastPage_btn = new MenuButton(
					StringDecoder
							.getInstance()
							.decode(
									"DRoATBEbOh4NAgtDGQsJ"),
					0, 2, ""+pageCount);

			lastPage_btn.setUserData(new Integer(pageCount - 1));
			lastPage_btn.setClickTarget(this, StringDecoder.getInstance()
					.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}

		if (lastPage_btn != null) {
			lastPage_btn.setAnchorPoint(CGPoint.ccp(0, 0));
			lastPage_btn.setPosition(CGPoint.ccp(posX, 8));
			naviNode.addChild(lastPage_btn);
			posX += lastPage_btn.getContentSize().width * GameManager.defaultScale
			+ 5;
		}
		// User data -1 sends onNaviButtonClicked to the page-number prompt instead of loading a
		// page.
		MenuButton search = new MenuButton(
				StringDecoder.getInstance().decode(
						"DRoATBEbOh4NAgtDGQsJ"),
				0, 2);
		search.setTitle("?");
		search.setUserData(new Integer(-1));
		search.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		search.setAnchorPoint(CGPoint.ccp(0, 0));
		search.setPosition(CGPoint.ccp(posX, 8));
		naviNode.addChild(search);
	}

	/**
	 * Takes a loaded page, either from a response or from a saved entry in loadingScreen, and
	 * rebuilds all page-dependent UI. Command 0 clears the keyword; an empty options string resets
	 * optionCount so rows act directly.
	 */
	public void setNewsList(int newsId, Vector list, int pageCount,
			int pageIndex, byte command, String options, String title,
			int isNew, int categoryId, byte subtype, byte news_type) {
		BlogMenuScreen.getInstance().newsListLoaded = true;
		this.newsId = newsId;
		newsCount = (short) list.size();
		this.pageCount = pageCount;
		this.pageIndex = pageIndex;
		this.title = title;
		this.categoryId = categoryId;
		this.subType = subtype;
		this.newsType = news_type;
		if (command == 0)
			keyword = "";
		setTitle();

		if (!options.equals("")) {
			optionString = options;
			createOptionMenu(optionString);
		} else {
			optionString = "";
			optionCount = 0;
		}
		listOfNewsItem = list;

		newsList.setList(list, panelNode);
		newsList.onActivate();
		// The show-all item is visible only while a search keyword is active.
		contextMenu.setItemVisible(1, !keyword.equals(""));
		contextMenu.resetPosition();
		buildNaviButtons();
		// Removing and re-adding the context menu puts it back at z-order 95 after the list has
		// been rebuilt.
		removeChild(contextMenu, false);
		addChild(contextMenu, 95);
	}

	@Override
	public void setCameraData(int type, Object data) {
		NewsItem item = selectedItem;
		if (item == null)
			return;
		if (type == 26) {
			this.show();

			byte[] file = (byte[]) data;
			FileUploadManager.getInstance().setTotalFileLength(
					file.length + OptionMenus.headerLength
							+ 12);
			GameManager.c_request(this, 145, false, new Object[] {
					new Integer(item.id), new Integer(pageIndex),
					new Integer(file.length) });
			GameManager.connection.sendData(file);
			GameManager.setScreen(this, 2);
		}
	}

	@Override
	public void setListFileData(int type, Object data) {
		NewsItem item = selectedItem;
		if (item == null)
			return;
		if (type == 36) {

			byte[] file = (byte[]) data;
			FileUploadManager.getInstance().setTotalFileLength(
					file.length + OptionMenus.headerLength
							+ 12);
			GameManager.c_request(this, 145, false, new Object[] {
					new Integer(item.id), new Integer(pageIndex),
					new Integer(file.length) });
			GameManager.connection.sendData(file);
			GameManager.setScreen(this, 2);

		}
	}

	/**
	 * Case 2 steps back and case 3 steps forward, each only while the index stays within
	 * 0..pageCount-1; other values do nothing. The title changes before the new page arrives.
	 */
	public void gotoNewPage(int pos) {
		switch (pos) {
		case 2:
			if (pageIndex > 0) {
				pageIndex--;
				setTitle();
				GameManager
						.c_request(
								this,
								132,
								true, new Object[] {
										new Integer(newsId),
										new Integer(pageIndex),
										new Byte((byte) 1), keyword,
										new Integer(categoryId),
										new Byte(newsType) });
			}
			break;
		case 3:
			if (pageIndex < pageCount - 1) {
				pageIndex++;
				setTitle();
				GameManager
						.c_request(
								this,
								132,
								true, new Object[] {
										new Integer(newsId),
										new Integer(pageIndex),
										new Byte((byte) 1), keyword,
										new Integer(categoryId),
										new Byte(newsType) });
			}
			break;

		}
	}

	@Override
	public void fly(boolean flyIn) {
		if (flyIn)
			gotoNewPage(2);
		else
			gotoNewPage(3);
	}

	@Override
	public Object[] getParentParams() {
		return new Object[] { newsId, pageIndex, (byte) 1, keyword, categoryId, newsType };
	}

	/**
	 * With title "News", pageIndex 2 and pageCount 5 the label reads "News 3/5"; with no pages a
	 * fixed decoded suffix is appended instead.
	 */
	public void setTitle() {
		if (pageCount > 0)
			titleLabel.setString(title + " " + (pageIndex + 1)
					+ "/" + pageCount);
		else
			titleLabel.setString(title
					+ StringDecoder.getInstance().decode("S19E"));
	}

	@Override
	public void loadingScreen(Object[] param) {
		if (pendingScreens == null)
			return;
		int size = pendingScreens.size();
		// Set before setScreen so that call sees true and chooses mode 2.
		OptionMenus.goingBack = true;
		if (size == 0) {
			GameManager.c_request(this,
					132,
					true, param);
		} else {
			RankItem savedList = (RankItem) pendingScreens.elementAt(size - 1);

			if (savedList != null && savedList.items != null
					&& savedList.items.size() > 0) {
				// Each saved node is removed from its old parent before setNewsList hands the same
				// vector to the list again.
				Enumeration itemNodes = savedList.items.elements();
				while (itemNodes.hasMoreElements()) {
					CCNode node = (CCNode) itemNodes.nextElement();
					node.removeFromParentAndCleanup(true);
				}
			}
			if (savedList != null) {
				setNewsList(savedList.newsId, savedList.items, savedList.pageCount,
						savedList.pageIndex, savedList.command, savedList.options,
						savedList.title, savedList.isNew, savedList.categoryId,
						savedList.subType, savedList.newsType);
				GameManager
						.setScreen(
								this,
								OptionMenus.goingBack ? 2
										: 1);
				// OptionMenus.goingBack is cleared only after setScreen, which reads it to choose mode 2.
				OptionMenus.goingBack = false;
				pendingScreens.removeElementAt(size - 1);
			}
		}
	}

	public Vector getListOfNewsItem() {
		return listOfNewsItem;
	}

	/**
	 * Cases match the ids given in the constructor; the inputs opened here return through
	 * messageBoxInputExecute by input mode.
	 */
	public void onContextMenuClick(Object intoObj) {
		ContextMenu menu = (ContextMenu) intoObj;
		switch (menu.selectedIndex) {
		case 0:
			showMessageInput(0,
					StringResources.searchKeyword + ":",
					27, 255, false);
			return;
		case 1:
			// Show-all drops the search and reloads from page 0.
			keyword = "";
			pageIndex = 0;
			GameManager.c_request(this,
					132, true,
					new Object[] { new Integer(newsId), new Integer(pageIndex),
							new Byte((byte) 1), keyword, new Integer(categoryId),
							new Byte(newsType) });
			return;
		case 2:
			// Leaving for the lobby also empties the shared message queue.
			GameManager.setScreen(LobbyScreen.getInstance(),
					2, true);
			GameManager.messageQueue.removeAllElements();
			return;
		case 3:
			showMessageInput(0,
					StringResources.chatPrompt + ":",
					3, 255, true);
			GameManager.textEditor.showChannelLines(true);
			return;
		case 4:
			showMessageInput(2,
					StringResources.pageNumberPrompt + ":",
					28, 10, false);
			return;
		}
	}

	@Override
	public void onMenuButtonClicked(Object obj) {
		contextMenu.onToggleMenu(obj);
	}

	/**
	 * Builds the payload as toByte(index), then the type byte, then subType, and sends it in
	 * request 122 tagged with short 6 and the payload length.
	 */
	public void onNewsRequest(byte type, int index) {
		byte payload[] = NetworkUtil.toByte(index);
		byte typeBytes[] = { type };
		byte subTypeBytes[] = { subType };
		payload = NetworkUtil.concat(payload, typeBytes);
		payload = NetworkUtil.concat(payload, subTypeBytes);
		GameManager.c_request(this,
				122,
				true, new Object[] { new Short((short) 6),
						new Integer(payload.length), payload });
	}

	public void onOptionMenuNews(Object obj) {
		OptionMenu menu = (OptionMenu) obj;
		// The menu's selected position becomes the type byte of the request.
		if (selectedItem != null && newsCount > 0)
			onNewsRequest((byte) menu.selectedIndex, selectedItem.id);
	}

	/**
	 * "A;B;C" gives optionCount 3; String.split drops trailing empties, so "A;B;" gives 2. At most
	 * 9 items are added, although optionCount keeps the full count.
	 */
	public void createOptionMenu(String options) {
		optionMenu = new OptionMenu(StringResources.optionMenuTitle);
		String list[] = options.split(";");
		optionCount = list.length;
		if (optionCount > 0) {
			optionMenu.removeAll();
			for (int i = 0; i < list.length && i < 9; i++)
				optionMenu.addItem(i, list[i], StringDecoder.getInstance().decode("DAJDXhoO"));
			optionMenu.onActivate();
		}
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYJwAZHQ=="));
	}

	public int getSelectedIndex() {
		// Returns the selected item's id, or -1 when nothing is selected.
		return selectedItem == null ? -1 : selectedItem.id;
	}

	public NewsItem getSelectedItem() {
		return selectedItem;
	}

	public void onSearchBtnClicked(Object obj) {
		showMessageInput(0,
				StringResources.searchKeyword + ":",
				27, 255, false);
	}

	/**
	 * Without options, a type-1 item opens as a new list: request 132 uses the item id, page 0 and
	 * command 0, so the response clears the keyword. Other items without options are ignored when
	 * status is 0 and otherwise sent with type -1. With options, the menu opens instead.
	 */
	public void chooseExecute(Object param) {
		NewsItem item = (NewsItem)((ListView)param).selectedItem;
		selectedItem = item;
		if (selectedItem == null || newsCount <= 0)
			return;
		if (optionCount == 0 && item.type == 1)
			GameManager.c_request(this,
					132,
					true,
					new Object[] { new Integer(item.id), new Integer(0),
							new Byte((byte) 0), "",
							new Integer(categoryId),
							new Byte(newsType) });
		else if (optionCount == 0) {
			if (item.status == 0)
				return;
			onNewsRequest((byte) (-1), item.id);
		} else {
			// For newsType 13 the text of item 1 depends on the item's status and on there being
			// at least two options.
			if (newsType == 13) {
				if (item.status == 1 && optionCount >= 2)
					optionMenu
							.setItemText(
									1,
									StringDecoder
											.getInstance()
											.decode(
													"OwoADuG7lgcN"));
				else
					optionMenu
							.setItemText(
									1,
									StringDecoder
											.getInstance()
											.decode(
													"IAfhuqRAHEkW4bqDDQ=="));
			}
			optionMenu.onActivate();
			optionMenu.openOptionMenu(GameManager.rootLayer);
		}
	}

	/**
	 * Both branches register this screen as the caller, so results come back through setCameraData
	 * or setListFileData with the type set here.
	 */
	public void onOptionMenuCamera(Object obj) {
		OptionMenu menu = (OptionMenu) obj;
		if (menu.selectedIndex == 0) {
			CameraManager.getInstance().setType(
					26);
			CameraManager.getInstance().setCameraCaller(this);
			CameraManager.getInstance().startCamera();
		} else {
			FileUploadManager.getInstance().setType(
					36);
			FileUploadManager.getInstance().setListFileCaller(this);
			FileUploadManager.getInstance().startListFile();
		}
	}

	public void showCameraOptionMenu() {
		cameraOptionMenu.openOptionMenu(GameManager.rootLayer);
	}

	/**
	 * A real index jumps straight to that page; -1 opens the page-number prompt.
	 */
	public void onNaviButtonClicked(Object obj) {
		MenuButton btn = (MenuButton) obj;
		int index = ((Integer) btn.getUserData()).intValue();
		if (index != -1) {

			pageIndex = index;
			setTitle();

			GameManager
					.c_request(
							this,
							132,
							true, new Object[] {
									new Integer(newsId),
									new Integer(pageIndex),
									new Byte((byte) 1), keyword,
									new Integer(categoryId),
									new Byte(newsType) });
		} else
			showMessageInput(2,
					StringResources.pageNumberPrompt + ":",
					28, 10, false);
	}

	/**
	 * Input is one-based: "3" with pageCount 5 sets pageIndex 2. An out-of-range number shows a
	 * notice; text that does not parse is caught and nothing happens.
	 */
	public void toPage(String page) {
		try {
			int pageNumber = Integer.parseInt(page);
			if (pageNumber >= 1 && pageNumber <= pageCount) {
				pageIndex = pageNumber - 1;
				setTitle();
				GameManager.c_request(
						this,
						132,
						true, new Object[] {
								new Integer(newsId),
								new Integer(pageIndex),
								new Byte((byte) 1), keyword,
								new Integer(categoryId),
								new Byte(newsType) });
			} else {
				GameManager.showNotifyMessage(
						-1, StringResources.invalidPageNumber,
						this);
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public void messageBoxInputExecute(String input) {
		if (inputMode == 28)
			toPage(input);
		else if (inputMode == 27) {
			// A blank search shows a notice and keeps the current keyword and page.
			if (input.trim().equals("")) {
				GameManager.showNotifyMessage(-1,
						StringResources.searchKeyword, GameManager.currentScreen);
				return;
			}
			// A new search always restarts at page 0.
			keyword = input;
			pageIndex = 0;
			GameManager.c_request(this,
					132, true,
					new Object[] { new Integer(newsId), new Integer(pageIndex),
							new Byte((byte) 1), keyword, new Integer(categoryId),
							new Byte(newsType) });
		} else if (inputMode == 3)
			GameManager.c_request(this, 
					25, true,
					new Object[] { StringDecoder.getInstance().decode("JAYMR1QdFwc=") + ":"
							+ input });
		else if (inputMode == 29)
			writeNews(input, (byte) 0);
		else if (inputMode == 32)
			writeNews(input, (byte) 1);
		else if (inputMode == 33)
			writeNews(input, (byte) 2);
	}

	/**
	 * Blank input shows a notice; otherwise it needs a selected item. The payload is item id,
	 * pageIndex, type byte and the text in a decoded charset, sent in request 122 tagged with
	 * short 7.
	 */
	public void writeNews(String input, byte type) {
		byte[] textBytes = null;
		if ("".equals(input.trim())) {
			GameManager.showNotifyMessage(-1,
					StringResources.emptyContentMessage, this);
		} else {
			NewsItem item = selectedItem;
			if (item != null) {
				byte payload[] = NetworkUtil.toByte(item.id);
				byte pageBytes[] = NetworkUtil.toByte(pageIndex);
				byte typeBytes[] = { type };
				payload = NetworkUtil.concat(payload, pageBytes);
				payload = NetworkUtil.concat(payload, typeBytes);

				try {
					// If that charset is unsupported, the text is left out and the request still
					// goes out without it.
					textBytes = input.getBytes(StringDecoder.getInstance().decode("NjsrA0w="));
					payload = NetworkUtil.concat(payload, textBytes);
				} catch (UnsupportedEncodingException e) {
				}

				GameManager.c_request(this, 122, true,
						new Object[] { new Short((short) 7),
								new Integer(payload.length), payload });
			}
		}
	}

}
