/*
 * Singleton cocos2d layer that shows one user's albums one page at a time, with page buttons, a
 * keyword search and an option menu shown only to the owner. The constructor lays out the
 * background, the list panel and the menus, and wires each click target by a decoded selector
 * name. Page changes, searches and deletes all end in requestListAlbum, which sends request 79
 * with the shared userId, pageIndex and keyword fields. The reply arrives through setAlbumList,
 * which stores paging and ownership, picks the option menu, fills the list and rebuilds the page
 * buttons.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.NetworkUtil;
import big.game.group.StringResources;
import blog.AlbumManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;

import java.util.Vector;
import org.cocos2d.types.CGRect;

public class AlbumListScreen extends BaseLayer {
	/**
	 * Read once when the singleton is built, so later changes to the user's flags are not seen
	 * until clearInstance forces a new instance.
	 */
	private boolean hasAlbumPermission = (GameManager.userData.flags
			& 0x20000000) > 0;
	private byte searchMode = 1; // 0 while a keyword search is active
	/**
	 * A single space stands for "no keyword"; requestListAlbum resets it to this whenever
	 * searchMode is not 0.
	 */
	private String keyword = " ";
	private static AlbumListScreen instance = null;
	private ListView albumListView;
	private CCLabel titleLabel;
	/**
	 * Size of the list for the current page only, not the total across all pages.
	 */
	private int albumCount;
	/**
	 * Total pages and the zero-based current page as reported by the last setAlbumList;
	 * gotoNewPage and toPage keep pageIndex within 0..pageCount-1.
	 */
	private int pageCount;
	private int pageIndex;
	/**
	 * Set by chooseExecute and read by the option handlers, deleteAlbum, editTitle and
	 * setTopAlbum, which do nothing while it is null.
	 */
	private Album selectedAlbum;
	private boolean isOwner;
	private ContextMenu toolbarMenu;
	/**
	 * Points to ownerMenu when the viewer owns the albums, otherwise null; null makes a list
	 * selection open the album directly.
	 */
	private OptionMenu activeMenu;
	private OptionMenu ownerMenu;
	private OptionMenu searchMenu;
	/**
	 * Holds the list panel: the background strip, the title, the list view and separatorLine,
	 * which in turn holds the page buttons.
	 */
	private CCNode thumbNode;
	private CCNode naviNode;
	// Set by the album screen (blog.AlbumManager) when its photos change: the counts shown here are
	// stale until the list is loaded again.
	public boolean needsRefresh;

	/**
	 * Only builds the layout and menus; no albums appear until setAlbumList is called with server
	 * data.
	 */
	public AlbumListScreen() {
		super.screenType = 30;
		ownerMenu = new OptionMenu(StringResources.optionMenuTitle);
		ownerMenu.addItem(0, StringResources.openAlbum, StringDecoder.getInstance()
				.decode("DAJDXhoO"));
		ownerMenu.addItem(1, StringResources.deleteAlbum, StringDecoder.getInstance()
				.decode("DAJDXhoO"));
		ownerMenu.addItem(2, StringResources.editTitle, StringDecoder.getInstance()
				.decode("DAJDXhoO"));
		ownerMenu.addItem(4, StringResources.albumPermission, StringDecoder.getInstance()
				.decode("DAJDXhoO"));
		ownerMenu.addItem(6, StringResources.moveToTop, StringDecoder.getInstance()
				.decode("DAJDXhoO"));
		ownerMenu.onActivate();
		ownerMenu.setClickTarget(this, StringDecoder.getInstance().decode(
				"DAEiXgAACgAhAAAY"));

		searchMenu = new OptionMenu(StringResources.optionMenuTitle);
		searchMenu.addItem(7, StringResources.searchAlbum, StringDecoder.getInstance()
				.decode("DAJDXhoO"));
		searchMenu.addItem(8, StringResources.showAllAlbums, StringDecoder.getInstance()
				.decode("DAJDXhoO"));
		searchMenu.onActivate();
		searchMenu.setClickTarget(this, StringDecoder.getInstance().decode(
				"DAEiXgAACgAhAAAYOgAPHAIF"));

		activeMenu = null;
		// add background
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode(
				"AQ4ORRMbChsCAUAHGQI="));
		float screenWidth = getWidth();
		float screenHeight = getHeight();

		bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bg.setPosition(CGPoint.ccp(screenWidth / 2f, screenHeight / 2f));
		addChild(bg);

		// Create menu background
		CCSprite thumbImg = CCSprite.sprite(StringDecoder.getInstance().decode(
				"AQgyXhUHAAJeSx4DDg=="));
		thumbImg.setAnchorPoint(CGPoint.ccp(0, 0));
		thumbImg.setPosition(CGPoint.ccp(0, 0));

		thumbNode = CCNode.node();
		thumbNode.setContentSize(CGSize.make(thumbImg.getContentSize().width,
				thumbImg.getContentSize().height));
		thumbNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the scaled panel horizontally: with a 480 wide layer, a 400 wide node and scale
		// 1, x is (480 - 400) / 2 = 40.
		thumbNode.setPosition(CGPoint.ccp(
				(getContentSize().width - thumbNode.getContentSize().width
						* GameManager.defaultScale) / 2,
				7));
		thumbNode.addChild(thumbImg);
		addChild(thumbNode);

		// fix width for bg (Vien' tren)
		CCSprite bgTopFixed = CCSprite.sprite(StringDecoder.getInstance().decode(
				"Fw4PHFoZCwk="));
		float w1 = bgTopFixed.getContentSize().width;
		// Crops the strip to the right half of its texture, from x = w1 / 2 with width w1 / 2.
		bgTopFixed.setTextureRect(CGRect.make(w1 / 2, 0, w1 / 2.0f, bgTopFixed
				.getContentSize().height));

		// Stretches the cropped strip so it spans the panel's full width.
		bgTopFixed.setScaleX(thumbNode.getContentSize().width
				/ bgTopFixed.getContentSize().width);
		bgTopFixed.setAnchorPoint(CGPoint.ccp(0, 0));
		// The strip sits on top of the panel, and separatorLine and titleLabel are placed relative
		// to its y, so this position must be set first.
		bgTopFixed.setPosition(CGPoint.ccp(0, thumbNode.getContentSize().height
				* GameManager.defaultScale));
		thumbNode.addChild(bgTopFixed);

		CCSprite naviThumb = CCSprite.sprite(StringDecoder.getInstance().decode(
				"FwYZQhE2FgsNFw0FRxUACQ=="));

		naviThumb.setAnchorPoint(CGPoint.ccp(0, 0));
		naviThumb.setPosition(CGPoint.ccp(0, 0));

		CCNode separatorLine = CCNode.node();
		separatorLine.setContentSize(CGSize.make(naviThumb.getContentSize().width,
				naviThumb.getContentSize().height));
		separatorLine.setAnchorPoint(CGPoint.ccp(0, 0));
		separatorLine.setPosition(CGPoint.ccp(0, bgTopFixed.getPosition().y
				- separatorLine.getContentSize().height
				* GameManager.defaultScale));
		separatorLine.addChild(naviThumb);
		thumbNode.addChild(separatorLine);

		// The page buttons are built into naviNode later, so buildNaviButtons can clear and
		// rebuild them without touching the search button beside them.
		naviNode = CCNode.node();
		naviNode.setContentSize(separatorLine.getContentSize());
		naviNode.setAnchorPoint(CGPoint.ccp(0, 0));
		naviNode.setPosition(CGPoint.ccp(0, 0));
		separatorLine.addChild(naviNode);

		// create search button
		String searchStr = StringDecoder.getInstance().decode("Fw0yXREIFw0ESx4DDg==");
		// The searchMenu field is the OptionMenu that
		// onSearchBtnClicked opens.
		MenuButton searchButton = new MenuButton( searchStr, 2);
		searchButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE+SxUbBgYuEQAuBQwNBQQJ"));
		searchButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the search button 5 units inside the scaled width of separatorLine.
		searchButton.setPosition(CGPoint.ccp(separatorLine.getContentSize().width
				* GameManager.defaultScale
				- searchButton.getContentSize().width * GameManager.defaultScale - 5,
				8));

		separatorLine.addChild(searchButton);

		titleLabel = CCLabel.makeLabel(
				" ",
				StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleLabel.setPosition(CGPoint.ccp(thumbNode.getContentSize().width
				* GameManager.defaultScale / 2, bgTopFixed.getPosition().y + 5));
		thumbNode.addChild(titleLabel);

		float listViewHeight = separatorLine.getContentSize().height
				* GameManager.defaultScale;
		albumListView = new ListView(thumbNode, 0, 0, listViewHeight, 0);
		albumListView.setItemSelectedTarget(this, StringDecoder.getInstance()
				.decode("AAcCQQcMIBYJBhsZDA=="));
		albumListView.setAnchorPoint(CGPoint.ccp(0, 0));
		albumListView.setPosition(CGPoint.ccp(0, 0));

		thumbNode.addChild(albumListView);

		toolbarMenu = new ContextMenu();
		toolbarMenu.addItem(0, StringResources.createAlbum);
		toolbarMenu.addItem(1, StringResources.blogMenu);
		toolbarMenu.onActivate();
		// Z-order 95 draws the toolbar above children added at the default order.
		addChild(toolbarMenu, 95);
		toolbarMenu.setClickTarget(this, StringDecoder.getInstance().decode(
				"DAEuQRodABYYKAsDHCYCBwIG"));

	}

	/**
	 * The next getInstance call builds a fresh screen, running the whole constructor again.
	 */
	public static void clearInstance() {
		instance = null;
	}

	public static AlbumListScreen getInstance() {
		if (instance == null) {
			instance = new AlbumListScreen();
		}
		return instance;
	}

	/**
	 * When bit value 4 of the user flags is clear, request 127 is sent instead of the title
	 * prompt; otherwise input mode 8 later reaches newAlbumRequest.
	 */
	public void addNewAlbum() {
		if ((GameManager.userData.flags & 4) == 0) {
			GameManager.c_request(this, 127, true, null);
		} else {
			showMessageInput(0, StringResources.newAlbumPrompt, 8);
		}
	}

	/**
	 * Buttons are laid left to right from x = 5 with a 5 unit gap, and each button's user data is
	 * the zero-based page it opens. With pageCount 5 and pageIndex 2 this gives 1, 2, 3, 4, 5 and
	 * then ?. With pageIndex 1, page "2" is not repeated by btnPage1 because the first button
	 * already shows page 1. With pageCount 1 only "1" and "?" appear.
	 */
	public void buildNaviButtons() {
		if (naviNode != null)
			naviNode.removeAllChildren(true);

		MenuButton btnPage0;
		// The second constructor argument is 1 for the button of the current page and 0 for the
		// others; btnPage2 always uses 1 because it shows pageIndex itself.
		if (pageIndex == 0) {
			btnPage0 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 1, 2);
		} else {
			btnPage0 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 0, 2);
		}
		btnPage0.setTitle("1"); // index = 0
		btnPage0.setUserData(0);
		btnPage0.setClickTarget(this, StringDecoder.getInstance().decode(
				"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btnPage0.setAnchorPoint(CGPoint.ccp(0, 0));
		btnPage0.setPosition(CGPoint.ccp(5, 8));
		naviNode.addChild(btnPage0);

		float currentX = 5 + btnPage0.getContentSize().width
				* GameManager.defaultScale + 5;

		MenuButton btnPage1 = null;

		// Shows the page before the current one, unless that page is the first page, which
		// btnPage0 already shows.
		if (pageCount > 1 && pageIndex > 1) {
			btnPage1 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + pageIndex);
			btnPage1.setUserData(pageIndex - 1);
			btnPage1.setClickTarget(this, StringDecoder.getInstance().decode(
					"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}

		if (btnPage1 != null) {
			btnPage1.setAnchorPoint(CGPoint.ccp(0, 0));
			btnPage1.setPosition(CGPoint.ccp(currentX, 8));
			naviNode.addChild(btnPage1);

			currentX = currentX + btnPage1.getContentSize().width
					* GameManager.defaultScale + 5;
		}

		MenuButton btnPage2 = null;

		if (pageCount > 1 && pageIndex > 0) {
			btnPage2 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 1, 2, "" + (pageIndex + 1));
			btnPage2.setUserData(pageIndex);
			btnPage2.setClickTarget(this, StringDecoder.getInstance().decode(
					"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}

		if (btnPage2 != null) {
			btnPage2.setAnchorPoint(CGPoint.ccp(0, 0));
			btnPage2.setPosition(CGPoint.ccp(currentX, 8));
			naviNode.addChild(btnPage2);

			currentX = currentX + btnPage2.getContentSize().width
					* GameManager.defaultScale + 5;
		}

		MenuButton btnPage3 = null;

		if (pageCount > 1 && pageIndex + 1 < pageCount) {
			btnPage3 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + (pageIndex + 2));
			btnPage3.setUserData(pageIndex + 1);
			btnPage3.setClickTarget(this, StringDecoder.getInstance().decode(
					"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}

		if (btnPage3 != null) {
			btnPage3.setAnchorPoint(CGPoint.ccp(0, 0));
			btnPage3.setPosition(CGPoint.ccp(currentX, 8));
			naviNode.addChild(btnPage3);

			currentX = currentX + btnPage3.getContentSize().width
					* GameManager.defaultScale + 5;
		}

		MenuButton btnLastPage = null;

		// Skipped when the current page or the next page is already the last one, so the last page
		// number never appears twice.
		if (pageCount > 1 && pageIndex != pageCount - 1
				&& pageIndex + 1 != pageCount - 1) {
			btnLastPage = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + pageCount);
			btnLastPage.setUserData(pageCount - 1);
			btnLastPage.setClickTarget(this, StringDecoder.getInstance().decode(
					"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}

		if (btnLastPage != null) {
			btnLastPage.setAnchorPoint(CGPoint.ccp(0, 0));
			btnLastPage.setPosition(CGPoint.ccp(currentX, 8));
			naviNode.addChild(btnLastPage);

			currentX = currentX + btnLastPage.getContentSize().width
					* GameManager.defaultScale + 5;
		}

		MenuButton searchButton = new MenuButton(StringDecoder.getInstance().decode(
				"DRoATBEbOh4NAgtDGQsJ"), 0, 2);
		searchButton.setTitle("?"); // index = -1
		// User data -1 makes onNaviButtonClicked ask for a page number instead of jumping.
		searchButton.setUserData(-1);
		searchButton.setClickTarget(this, StringDecoder.getInstance().decode(
				"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		searchButton.setAnchorPoint(CGPoint.ccp(0, 0));
		searchButton.setPosition(CGPoint.ccp(currentX, 8));
		naviNode.addChild(searchButton);
	}

	/**
	 * A non-owner opens the album at once with request 77. For the owner, the option menu opens
	 * instead, and items 1 and 2 (delete and edit title) are hidden for the entry whose id is -1.
	 */
	public void chooseExecute(Object sender) {

		Album album = (Album) ((ListView) sender).selectedItem;
		selectedAlbum = album;
		if (selectedAlbum != null) {
			if (activeMenu == null) {
				AlbumManager.getInstance().setParentScreen(this);
				GameManager.c_request(
						this,
						77,
						true,
						new Object[] {
								new Integer(getUser_id()),
								new Integer(album.getId()),
								new Byte((byte) 0),
								"" });
			} else {
				if (album.getId() == -1) {
					activeMenu.setItemVisible(1, false);
					activeMenu.setItemVisible(2, false);
				} else {
					activeMenu.setItemVisible(1, true);
					activeMenu.setItemVisible(2, true);
				}
				activeMenu.onActivate();
				activeMenu.openOptionMenu(GameManager.rootLayer);
			}
		}
	}

	/**
	 * The delete request goes out before the list is requested again, so the reload follows the
	 * delete on the same connection. Type byte 5 is passed as sent.
	 */
	public void deleteAlbum() {
		Album album = selectedAlbum;
		if (album != null) {
			int albumID = album.getId();
			int albumOwnerId = getUser_id();
			GameManager.connection.sendBlogDeleteObjectReq(albumID, albumOwnerId,
					(byte) 5);
			requestListAlbum();

		}
	}

	/**
	 * The local album object takes the new title before request 81 is sent, so the list shows the
	 * change without waiting for a reload.
	 */
	public void editTitle(String newTitle) {
		Album album = selectedAlbum;
		if (album != null) {
			album.setAlbum_title(newTitle);
			GameManager.c_request(
					this,
					81,
					true,
					new Object[] {
							new Integer(album.getId()), newTitle });

		}
	}

	/**
	 * true moves to the previous page and false to the next; gotoNewPage ignores the move at
	 * either end.
	 */
	@Override
	public void fly(boolean flag) {
		if (flag) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	/**
	 * Returns the same triple that requestListAlbum sends, so passing it back to loadingScreen
	 * reloads the same owner, page and keyword.
	 */
	@Override
	public Object[] getParentParams() {
		return new Object[] { userId, pageIndex, keyword };
	}

	public Album getSelectedItem() {
		return selectedAlbum;
	}

	public int getUser_id() {
		return userId;
	}

	public void gotoNewPage(int action) {
		switch (action) {
		case 2:
			if (pageIndex > 0) {
				pageIndex--;
				requestListAlbum();
				setTitle();
			}
			break;

		case 3:
			if (pageIndex < pageCount - 1) {
				pageIndex++;
				requestListAlbum();
				setTitle();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void loadingScreen(Object arrayParams[]) {
		AlbumManager.needsRefresh = true;
		GameManager.c_request(this, 79, true, arrayParams);
	}

	@Override
	public void messageBoxInputExecute(String str) {
		super.messageBoxInputExecute(str);
		if (str.trim().equals("")) {
			GameManager.showNotifyMessage(-1,
					StringResources.enterKeyword,
					GameManager.currentScreen);

		} else if (inputMode == 28) {
			toPage(str);
		} else if (inputMode == 24) {
			// Starting a search always restarts at the first page, because the old page count does
			// not apply to the result.
			searchMode = 0;
			keyword = str;
			pageIndex = 0;
			requestListAlbum();
		} else if (inputMode == 8) {
			newAlbumRequest(str);
		} else if (inputMode == 9) {
			editTitle(str);
		}
	}

	public void newAlbumRequest(String str) {
		AlbumManager.getInstance().setParentScreen(this);
		GameManager.c_request(this, 80, true, new Object[] { str });
	}

	public void onContextMenuClick(Object sender) {
		ContextMenu contextMenu = (ContextMenu) sender;
		switch (contextMenu.selectedIndex) {
		case 0:
			addNewAlbum();
			break;
		case 1:
			// Go to blog
			BlogMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		toolbarMenu.onToggleMenu(sender);
	}

	/**
	 * A page button sets pageIndex and the title at once, before the server replies; setAlbumList
	 * later overwrites both with the server's values.
	 */
	public void onNaviButtonClicked(Object sender) {
		MenuButton button = (MenuButton) sender;
		int newIndex = ((Integer) button.getUserData()).intValue();
		if (newIndex != -1) {
			pageIndex = newIndex;
			setTitle();
			requestListAlbum();
		} else {
			showMessageInput(2, StringResources.pageNumberPrompt, 28,
					10, false);
		}
	}

	public void onOptionMenu(Object sender) {
		OptionMenu menu = (OptionMenu) sender;

		Album album = selectedAlbum;
		int option = menu.selectedIndex;
		if (album != null)
			switch (option) {
			// The album is checked for null once before the switch, so every case can use it.
			case 4: // phan quyen
				if (album != null) {
					PermissionPanel permissionPanel = PermissionPanel
							.getInstance();
					permissionPanel
							.setPermission(
									album.getId(),
									album.getPermission(),
									StringResources.albumLabel +
									":" + album.getAlbum_title(),
									StringResources.permissionNote,
									(byte) 1);

					PopupBox permissionBox = new PopupBox();
					permissionBox.setClosedBoxTarget(permissionPanel,
							StringDecoder.getInstance().decode(
									"DAE9QQQcFT4NCwsBKgkBHQQJ"));
					permissionBox.setPanel(permissionPanel);
					permissionBox.setTitle(StringResources.permissionTitle);
					permissionBox.showPopup(GameManager.rootLayer);
				}
				break;

			case 0:
				AlbumManager.getInstance().setParentScreen(this);
				GameManager.c_request(
						this,
						77,
						true,
						new Object[] {
								new Integer(getUser_id()),
								new Integer(album.getId()),
								new Byte((byte) 0),
								" " });
				break;

			// Deletion only asks for confirmation here; deleteAlbum is the method that sends the
			// delete.
			case 1: // xoa album
				GameManager.showNotifyMessage(24,
						StringResources.confirmMessage, this);
				break;
			case 2:
				// Limits the title editor to 100 characters before the prompt opens in mode 9.
				GameManager.textEditor.setMaxLength(100);
				showMessageInput(0,
						StringResources.editTitlePrompt, 9);
				break;

			case 9:
				GameManager.showNotifyMessage(24, StringResources.confirmMessage,
						this);
				break;

			case 6: // Top anh
				GameManager.showNotifyMessage(
						63,
						StringResources.moveToTopConfirm,
						this);
				break;

			default:
				break;
			}

	}

	public void onOptionMenuSearch(Object sender) {
		OptionMenu menu = (OptionMenu) sender;
		switch (menu.selectedIndex) {
		case 7:
			showMessageInput(0,
					StringResources.enterKeyword, 24);
			break;
		case 8:
			// Leaving search mode makes requestListAlbum reset keyword to a space, and paging
			// restarts at the first page.
			searchMode = 1;
			pageIndex = 0;
			requestListAlbum();
			break;

		default:
			break;
		}
	}

	public void onSearchBtnClicked(Object sender) {
		searchMenu.openOptionMenu(GameManager.rootLayer);
	}

	/**
	 * For example, after a search for "cat", choosing show all sets searchMode to 1, so the
	 * request carries " " rather than "cat".
	 */
	public void requestListAlbum() {
		if (searchMode != 0) {
			keyword = " ";
		}
		GameManager.c_request(this, 79, true, new Object[] {
				new Integer(userId), new Integer(pageIndex), keyword });
	}

	public void resetKeySearch() {
		searchMode = 1;
		keyword = " ";
	}

	public void setAlbumList(int albumOwnerID, Vector albumList, int pageTotal,
			int currentPage) {
		// Clears the loading flag on the singleton, which is this instance whenever the screen was
		// obtained through getInstance.
		getInstance().isLoading = false;
		userId = albumOwnerID;
		albumCount = albumList.size();
		this.pageCount = pageTotal;
		this.pageIndex = currentPage;
		setTitle();
		// Ownership is decided by comparing the owner id from the reply with the logged-in user's
		// id. It switches both the option menu and the visibility of the create-album item.
		isOwner = albumOwnerID == GameManager.userData.userId;
		if (isOwner) {
			activeMenu = ownerMenu;
			toolbarMenu.setItemVisible(0, true);
			toolbarMenu.resetPosition();
		} else {
			activeMenu = null;
			toolbarMenu.setItemVisible(0, false);
			toolbarMenu.resetPosition();
		}
		albumListView.setList(albumList, thumbNode);
		albumListView.onActivate();
		// Page buttons are rebuilt after pageCount and pageIndex are stored, because their layout
		// depends on both.
		buildNaviButtons();
	}

	public void setTitle() {
		// userId -2 selects the other title and shows no page counter.
		if (userId == -2) {
			titleLabel.setString(StringResources.albumListAltTitle);
		} else {
			if (pageCount > 0) {
				if (pageCount == 1) {
					titleLabel.setString(StringResources.albumListTitle);
				} else {
					// For example, pageIndex 2 with pageCount 5 shows the title followed by "
					// 3/5".
					titleLabel.setString(StringResources.albumListTitle + " "
							+ (pageIndex + 1) + "/" + pageCount);
				}
			} else {
				titleLabel.setString(StringResources.albumListTitle + StringDecoder.getInstance().decode("S19E"));
			}
		}
	}

	/**
	 * Only the first four bytes of the array from NetworkUtil.toByte are copied. Request 122
	 * carries the short 3, the length 4 and those bytes.
	 */
	public void setTopAlbum() {
		if (selectedAlbum != null) {
			byte albumIDArray[] = NetworkUtil
					.toByte(selectedAlbum.getId());

			byte param[] = new byte[4];
			for (int i = 0; i < 4; i++) {
				param[i] = albumIDArray[i];
			}

			GameManager.c_request(
					this,
					122,
					true,
					new Object[] {
							new Short((short) 3),
							new Integer(param.length), param });

		}
	}

	/**
	 * Input is one-based: "3" with pageCount 5 becomes pageIndex 2. Text that is not a number
	 * leaves page at -1, and 0 or anything above pageCount also fails the range check, so each of
	 * these shows the invalid-page message.
	 */
	public void toPage(String strPage) {
		int page = -1;
		try {
			page = Integer.parseInt(strPage);
		} catch (Exception e) {
		}
		if (page >= 1 && page <= pageCount) {
			pageIndex = page - 1;
			setTitle();
			requestListAlbum();
		} else {
			GameManager.showNotifyMessage(-1,
					StringResources.invalidPage,
					this);
		}
	}
}
