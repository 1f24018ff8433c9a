/*
 * Shows a paged, sortable list of groups fetched from the server through numbered
 * GameManager.c_request calls. The screen is built once, and replies come back through
 * setGroupList, which takes in the server's sort, mode and paging values and then rebuilds the
 * title, list and page buttons. User actions change listMode, pageIndex, sortType, sortDirection
 * or searchText and then call requestListGroup to fetch again. These actions come from the context
 * menu, the page buttons, swipes through fly, or text input. chooseExecute stores the tapped group
 * in selectedGroup, which the option-menu handlers and the money-transfer input then act on.
 */
package app.group;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.StringResources;

import app.blog.album.BlogMenuScreen;
import app.blog.album.OptionMenus;
import app.blog.album.ProfileScreen;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

import org.cocos2d.types.CGPoint;

import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;

import java.util.Vector;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GroupListScreen extends BaseLayer{
	/**
	 * Lazily created by getInstance and dropped by clearInstance; one screen holds all list state
	 * between visits.
	 */
	private static GroupListScreen instance = null;

	private CCNode groupNode;
	private CCNode naviNode;
	private CCLabel titleLabel;
	private ListView groupList;
	private OptionMenu groupOptionMenu;
	/**
	 * Set on every list tap, including to null; outGroup, deleteGroup, onOptionMenuGroup and input
	 * mode 22 do nothing when it is null.
	 */
	private GroupEntry selectedGroup;
	private OptionMenu sortOptionMenu;
	/**
	 * Values used here are 0, 1 and 2; any non-zero mode makes requestListGroup blank searchText
	 * before sending.
	 */
	private byte listMode = 1;// 0 while searching
	private int pageIndex;// current page index
	private int pageCount;// page count
	private String searchText = " ";
	/**
	 * One of 0 to 3, chosen through onOptionMenuSort or overwritten by setGroupList.
	 */
	private byte sortType = 0;
	/**
	 * Kept at 1 or -1; choosing the current sort type again negates it.
	 */
	private byte sortDirection = 1;
	private ContextMenu contextMenu;

	/**
	 * screenType and selectedIndex are BaseLayer fields set for this screen before any node is
	 * built.
	 */
	public GroupListScreen() {
		screenType = 40;
		selectedIndex = -1;

		CCSprite bkgSpr = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		bkgSpr.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bkgSpr.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));
		addChild(bkgSpr);

		// draw background and title
		CCSprite sprGB = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
		sprGB.setAnchorPoint(CGPoint.ccp(0, 0));
		sprGB.setPosition(CGPoint.ccp(0, 0));

		groupNode = CCNode.node();
		groupNode.setContentSize(CGSize.make(
				sprGB.getContentSize().width,
				sprGB.getContentSize().height));
		groupNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Centres groupNode horizontally using its scaled width: x = (layer width − node width ×
		// defaultScale) / 2, with a fixed 7 bottom margin.
		groupNode.setPosition(CGPoint.ccp(
				(getContentSize().width - groupNode.getContentSize().width
						* GameManager.defaultScale) / 2.0f, 7));
		groupNode.addChild(sprGB);
		addChild(groupNode);

		// draw title bar
		CCSprite sprHT = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
		float sprHWidth = sprHT.getContentSize().width;
		// Uses only the right half of the title texture, then stretches that slice horizontally to
		// span groupNode's width.
		sprHT.setTextureRect(CGRect.make(sprHWidth / 2.0f, 0,
				sprHWidth / 2.0f, sprHT.getContentSize().height));
		sprHT.setScaleX(groupNode.getContentSize().width
				/ sprHT.getContentSize().width);
		sprHT.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// The title bar sits directly on top of groupNode's scaled height.
		sprHT.setPosition(CGPoint.ccp(0.0f,
				groupNode.getContentSize().height * GameManager.defaultScale));
		groupNode.addChild(sprHT);

		CCSprite sprGL = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ=="));
		sprGL.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		sprGL.setPosition(CGPoint.ccp(0.0f, 0.0f));

		CCNode hNode = CCNode.node();
		hNode.setContentSize(CGSize.make(sprGL.getContentSize().width,
				sprGL.getContentSize().height));
		hNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Places the header strip just under the title bar by subtracting its own scaled height
		// from the bar's y.
		hNode.setPosition(CGPoint.ccp(0.0f, sprHT.getPosition().y
				- hNode.getContentSize().height * GameManager.defaultScale));
		hNode.addChild(sprGL);
		groupNode.addChild(hNode);

		// Empty container at the header's origin that buildNaviButtons clears and refills on every
		// list update.
		naviNode = CCNode.node();
		naviNode.setContentSize(hNode.getContentSize());
		naviNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		naviNode.setPosition(CGPoint.ccp(0.0f, 0.0f));
		hNode.addChild(naviNode);

		MenuButton backBtn = new MenuButton(StringDecoder.getInstance().decode("Fw0yXREIFw0ESx4DDg=="),
				2);
		backBtn.setClickTarget(this, StringDecoder.getInstance().decode(
				"DAE+SxUbBgYuEQAuBQwNBQQJ"));
		backBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Right-aligns the back button inside the header with a 5 margin, accounting for
		// defaultScale on both widths.
		backBtn.setPosition(CGPoint.ccp(hNode.getContentSize().width
				* GameManager.defaultScale - backBtn.getContentSize().width
				* GameManager.defaultScale - 5, 8));
		hNode.addChild(backBtn);

		// Starts as a blank string; setTitle fills it once paging values are known.
		titleLabel = CCLabel.makeLabel(" ", groupNode.getContentSize().width - 5,
				20, TextAlignment.CENTER, StringDecoder.getInstance()
						.decode("Ih0ETxhEJwEAASM5"), 15);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleLabel.setPosition(CGPoint.ccp(groupNode.getContentSize().width
				* GameManager.defaultScale / 2, sprHT.getPosition().y + 5));
		groupNode.addChild(titleLabel);

		groupList = new ListView(groupNode, 0, 0,
				hNode.getContentSize().height * GameManager.defaultScale, 0);
		groupList.setItemSelectedTarget(this, StringDecoder
				.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
		groupList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		groupList.setPosition(CGPoint.ccp(0.0f, 0.0f));
		groupNode.addChild(groupList);

		// Item ids 1 and 2 are shown or hidden by setVisibleOfContextMenu depending on listMode;
		// clicks go to onContextMenuClick through the decoded target name.
		contextMenu = new ContextMenu();
		contextMenu.addItem(1, StringResources.joinedGroupsLabel);
		contextMenu.addItem(2, StringResources.createdGroupsLabel);
		contextMenu.addItem(3, StringResources.sortLabel);
		contextMenu.addItem(4, StringResources.createGroupLabel);
		contextMenu.addItem(5, StringResources.allGroupsLabel);

		contextMenu.addItem(6, StringResources.cuteGroupsLabel);
		contextMenu.addItem(7, StringResources.checkGroupLabel);

		contextMenu.addItem(9, StringResources.photoMenuLabel);
	
		contextMenu.onActivate();
		// Z-order 95 keeps the menu above the list; setGroupList re-adds it at the same depth.
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance()
				.decode("DAEuQRodABYYKAsDHCYCBwIG"));

		groupOptionMenu = new OptionMenu(StringResources.optionMenuTitle);
		OptionMenus.setCActionsOnGroupOptionMenu(groupOptionMenu);
		groupOptionMenu.setClickTarget(this, StringDecoder.getInstance()
				.decode("DAEiXgAACgAhAAAYLhcBGxE="));

		sortOptionMenu = new OptionMenu(StringResources.optionMenuTitle);
		OptionMenus.setCSortTypeGroupOptionMenu(sortOptionMenu);
		// The sort menu is activated once here, while groupOptionMenu is activated again on every
		// tap in chooseExecute.
		sortOptionMenu.onActivate();
		sortOptionMenu.setClickTarget(this,
				StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYOgocGg=="));
	}

	/**
	 * The next getInstance call builds a fresh screen, losing page, sort and search state.
	 */
	public static void clearInstance() {
		instance = null;
	}

	public static GroupListScreen getInstance() {
		if (instance == null) {
			instance = new GroupListScreen();
		}

		return instance;
	}

	/**
	 * Rebuilds the row of page buttons in this order: first, previous, current, next, last, then
	 * "?". Each button is placed 5 units past the scaled width of the one before it. UserData
	 * holds the zero-based target page, or -1 for "?". For pageCount 5 and pageIndex 2, the labels
	 * are 1, 2, 3, 4, 5 and ?. For pageIndex 0, only 1, 2, 5 and ? appear. For pageIndex 3, "last"
	 * is skipped because "next" is already labelled 5.
	 */
	public void buildNaviButtons() {
		if (naviNode != null) {
			naviNode.removeAllChildren(true);
		}

		MenuButton firstBtn = null;
		// first page button
		if (this.pageIndex == 0) {
			// The second argument is 1 only for the button whose target is the page on view, here
			// page 0.
			firstBtn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
					1, 2);
		} else {
			firstBtn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
					0, 2);
		}
		firstBtn.setTitle("1");
		firstBtn.setUserData(Integer.valueOf(0));
		firstBtn.setClickTarget(this, StringDecoder.getInstance()
				.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		firstBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		firstBtn.setPosition(CGPoint.ccp(5, 8));
		naviNode.addChild(firstBtn);

		float posx = 5 + firstBtn.getContentSize().width
				* GameManager.defaultScale + 5;

		MenuButton pre = null;
		// Shown only from pageIndex 2 upward, because at pageIndex 1 the previous page is page 0,
		// already covered by the first button.
		if ((this.pageCount > 1) && this.pageIndex > 1) {
			pre = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
					0, 2, pageIndex
							+ "");
			pre.setUserData(Integer.valueOf(this.pageIndex - 1));
			pre.setClickTarget(this, StringDecoder.getInstance().decode(
					"DAEjTwIAJxsYEQEDKgkHDQoISg=="));

		}

		if (pre != null) {
			pre.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			pre.setPosition(CGPoint.ccp(posx, 8));
			naviNode.addChild(pre);
			posx += pre.getContentSize().width * GameManager.defaultScale + 5;
		}
		// current button
		MenuButton currentBtn = null;
		// Skipped on page 0, where the first button already marks the current page.
		if ((this.pageCount > 1) && this.pageIndex > 0) {
			currentBtn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
					1, 2,
					(pageIndex + 1) + "");
			currentBtn.setUserData(Integer.valueOf(this.pageIndex));
			currentBtn.setClickTarget(this, StringDecoder.getInstance()
					.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if (currentBtn != null) {
			currentBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			currentBtn.setPosition(CGPoint.ccp(posx, 8));
			naviNode.addChild(currentBtn);
			posx += currentBtn.getContentSize().width * GameManager.defaultScale + 5;
		}

		// next button
		MenuButton next = null;
		if ((this.pageCount > 1) && this.pageIndex + 1 < this.pageCount) {
			next = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
					0, 2, pageIndex
							+ 2 + "");
			next.setUserData(Integer.valueOf(this.pageIndex + 1));
			next.setClickTarget(this, StringDecoder.getInstance().decode(
					"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if (next != null) {
			next.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			next.setPosition(CGPoint.ccp(posx, 8));
			naviNode.addChild(next);
			posx += next.getContentSize().width * GameManager.defaultScale + 5;
		}

		// last button
		MenuButton last = null;
		// Skipped when the current or the next button would already show the final page number.
		if ((this.pageCount > 1)
				&& (this.pageIndex != this.pageCount - 1)
				&& (this.pageIndex + 1 != this.pageCount - 1)) {
			last = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
					0, 2,
					this.pageCount + "");
			last.setUserData(Integer.valueOf(this.pageCount - 1));
			last.setClickTarget(this, StringDecoder.getInstance().decode(
					"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if (last != null) {
			last.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			last.setPosition(CGPoint.ccp(posx, 8));
			naviNode.addChild(last);
			posx += last.getContentSize().width * GameManager.defaultScale + 5;
		}

		// ? button
		MenuButton jumpBtn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),
				0, 2);
		jumpBtn.setTitle("?");
		jumpBtn.setUserData(Integer.valueOf(-1));
		jumpBtn.setClickTarget(this, StringDecoder.getInstance().decode(
				"DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		jumpBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		jumpBtn.setPosition(CGPoint.ccp(posx, 8));
		naviNode.addChild(jumpBtn);
	}

	/**
	 * The sender is the ListView, and its selected item is taken as a GroupEntry. Option 0 is
	 * always shown, options 1 and 2 only to non-owners with memberStatus 0 or 1 respectively,
	 * option 3 only to the owner, and option 5 only when bit 0x40000000 of the user flags is set.
	 * Other items keep whatever visibility they already had.
	 */
	public void chooseExecute(Object sender) {
		ListView list = (ListView) sender;
		GroupEntry group = (GroupEntry) list.selectedItem;

		this.selectedGroup = group;
		if (this.selectedGroup != null) {
			int userId = GameManager.userData.userId;

			this.groupOptionMenu.setItemVisible(0, true);
			this.groupOptionMenu.setItemVisible(1, (userId != group.ownerId)
					& (group.memberStatus == 0));
			this.groupOptionMenu.setItemVisible(2, (userId != group.ownerId)
					& (group.memberStatus == 1));
			this.groupOptionMenu.setItemVisible(3, userId == group.ownerId);
			this.groupOptionMenu
					.setItemVisible(5,
							(GameManager.userData.flags & 0x40000000) > 0);

			this.groupOptionMenu.onActivate();
			this.groupOptionMenu.openOptionMenu(GameManager.rootLayer);
		}
	}

	/**
	 * Sends request 117 with membership byte 1, the same code used to join with byte 0, and marks
	 * the group as not joined locally without waiting for a reply.
	 */
	public void outGroup() {
		if (this.selectedGroup != null) {
			GameManager
					.c_request(
							this,
							117,
							true,
							new Object[] {
									Integer.valueOf(GameManager.userData.userId),
									Integer.valueOf(this.selectedGroup.id),
									Byte.valueOf((byte) 1) });
			this.selectedGroup.memberStatus = 0;
		}
	}

	/**
	 * Sends request 123 with the selected group id only.
	 */
	public void deleteGroup() {
		if (this.selectedGroup != null) {
			GameManager
					.c_request(
							this,
							123,
							true,
							new Object[] { Integer
									.valueOf(this.selectedGroup.id) });
		}
	}

	/**
	 * Case 0 opens a search prompt with input mode 19. Cases 1 and 2 switch listMode and restart
	 * at page 0. Case 3 opens the sort menu. Case 4 checks zeroByte, then flag bit 0x4000, before
	 * showing a reset create-group panel. Cases 5 and 6 send request 122 with short 1 or 2. Case 7
	 * prompts with mode 3, and case 9 opens the blog menu.
	 */
	public void onContextMenuClick(Object sender) {
		ContextMenu menu = (ContextMenu) sender;
		switch (menu.selectedIndex) {
		case 0:
			showMessageInput(0, new StringBuilder(String.valueOf(StringResources.searchPrompt))
					.append(":").toString(), 19);
			break;
		case 1:
			this.listMode = 1;
			this.pageIndex = 0;
			requestListGroup();
			break;
		case 2:
			this.listMode = 2;
			this.pageIndex = 0;
			requestListGroup();
			break;
		case 3:
			this.sortOptionMenu.openOptionMenu(GameManager.rootLayer);
			break;

		case 4:
			if (GameManager.zeroByte == 1) {
				GameManager.showNotifyMessage(
						-1,
						StringResources.createGroupDeniedMessage, this);
			} else if ((GameManager.userData.flags & 0x4000) > 0) {
				// the user may create groups
				GroupCreatePanel panel = GroupCreatePanel.getInstance();
				panel.setGroupScreen(-1, "", "", 200,
						(byte) 1, "");
				PopupBox popup = new PopupBox();
				popup.setPanel(panel);
				popup.setTitle(StringResources.createGroupTitle);
				popup.showPopup(GameManager.rootLayer);
			} else {
				GameManager.showNotifyMessage(28, StringResources.vipRequiredMessage, this);
			}

			break;
		case 5:
			GameManager
					.c_request(
							this,
							122,
							true,
							new Object[] {
									Short.valueOf((short) 1),
									Integer.valueOf(0), new byte[0] });
			break;

		case 6:
			GameManager
					.c_request(
							this,
							122,
							true,
							new Object[] {
									Short.valueOf((short) 2),
									Integer.valueOf(0), new byte[0] });
			break;

		case 7:
			showMessageInput(0, new StringBuilder(String.valueOf(StringResources.checkGroupPrompt))
					.append(":").toString(), 3);
			break;
		case 9:
			BlogMenuScreen.getInstance().goToBlogMainMenu(2);
			break;

		}
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		this.contextMenu.onToggleMenu(sender);
	}

	/**
	 * A local pageIndex shadows the field here. The title is updated before the server replies,
	 * and -1 from the "?" button opens a page-number prompt with input mode 28.
	 */
	public void onNaviButtonClicked(Object sender) {
		MenuButton button = (MenuButton) sender;
		int pageIndex = ((Integer) button.getUserData()).intValue();

		if (pageIndex != -1) {
			this.pageIndex = pageIndex;
			setTitle();
			requestListGroup();
		} else {
			showMessageInput(2, StringResources.pageNumberPrompt, 28, 10, false);
		}
	}

	/**
	 * Input that is not a number leaves pageNumber at -1, so it falls into the rejection branch.
	 * The accepted range is 1 to pageCount; for example "3" with pageCount 5 gives pageIndex 2.
	 * With pageCount 0, every input is rejected.
	 */
	public void toPage(String pageText) {
		int pageNumber = -1;
		try {
			pageNumber = Integer.parseInt(pageText);
		} catch (Exception ex) {
		}

		if ((pageNumber >= 1) && (pageNumber <= this.pageCount)) {
			this.pageIndex = (pageNumber - 1);
			setTitle();
			requestListGroup();
		} else {
			GameManager.showNotifyMessage(-1, StringResources.invalidPageMessage, this);
		}
	}

	/**
	 * Each case acts on selectedGroup. Posts, members and profile set their target screen's parent
	 * before sending requests 118, 120 or 69, and the profile request uses ownerId. Join sends 117
	 * with byte 0 and marks memberStatus 1 locally. Delete sends 114. Leave and reject only raise
	 * confirmation messages 48 and 45. Transfer caps the text editor at 100 characters and prompts
	 * with input mode 22.
	 */
	public void onOptionMenuGroup(Object sender) {
		OptionMenu menu = (OptionMenu) sender;
		int selectIndex = menu.selectedIndex;
		if (this.selectedGroup != null){
			switch (selectIndex) {
			case 0:// group posts
				BlogPostPage.getInstance().setParentScreen(this);
				GameManager
						.c_request(this, 118, true,
								new Object[] {Integer.valueOf(this.selectedGroup.id),Integer.valueOf(0),Integer.valueOf(-1)});
				break;
			case 1:// join
				GameManager
						.c_request(
								this,
								117,
								true,
								new Object[] {
										Integer.valueOf(GameManager.userData.userId),
										Integer.valueOf(this.selectedGroup.id),
										Byte.valueOf((byte) 0) });
				this.selectedGroup.memberStatus = 1;
				break;
			case 2:
				GameManager.showNotifyMessage(48, StringResources.leaveGroupConfirm, this);
				break;
			case 3:// delete
				GameManager.c_request(this, 114, true,
						new Object[] { Integer.valueOf(this.selectedGroup.id) });
				break;
			case 4:// members
				GroupMemberScreen.getInstance().setParentScreen(this);
				GameManager.c_request(this,
						120, true,
						new Object[] { Integer.valueOf(this.selectedGroup.id),
								Integer.valueOf(0),
								Byte.valueOf((byte) 1),
								"" });
				break;
			case 5:
				GameManager.showNotifyMessage( 45, StringResources.rejectGroupConfirm, this);
				break;
			case 6:// owner's profile
				ProfileScreen.getInstance().setParentScreen(this);
				GameManager.c_request(this,
						69, true,
						new Object[] { Integer.valueOf(this.selectedGroup.ownerId) });
				break;
			case 8:// transfer money
				GameManager.textEditor.setMaxLength(100);
				showMessageInput(2, new StringBuilder(String.valueOf(StringResources.transferMoneyPrompt)).append(":").toString(),  22);
				break;
			
			}
		}
	}

	public void onSearchBtnClicked(Object sender) {
		showMessageInput(0,
				new StringBuilder(String.valueOf(StringResources.searchPrompt)).append(":")
						.toString(), 19);
	}

	/**
	 * inputMode values 28, 19, 3 and 22 match the third argument given to showMessageInput in this
	 * class. A blank search (after trim) is refused, but an accepted one is stored untrimmed. Mode
	 * 3 sends request 25 with the raw text.
	 */
	@Override
	public void messageBoxInputExecute(String inputStr) {
		if (inputMode == 28) {
			toPage(inputStr);
		} else if (inputMode == 19) {
			if (inputStr.trim().equals("")) {
				GameManager.showNotifyMessage(-1, StringResources.emptySearchMessage,
						GameManager.currentScreen);
			} else {
				this.listMode = 0;
				this.searchText = inputStr;
				this.pageIndex = 0;
				requestListGroup();
			}
		} else if (inputMode == 3) {
			GameManager.c_request(this, 25, true, new Object[]{inputStr});
		} else if (inputMode == 22) {
			if (this.selectedGroup != null) {
				OptionMenus.transferGroupMoney(this, this.selectedGroup.id,
											   inputStr, (byte) 0);
			}
		}
	}

	/**
	 * Clears searchText unless in search mode, so an old term never accompanies a browse request.
	 * The payload order is page, sort type, direction, list mode, search text, then -1.
	 */
	public void requestListGroup() {
		if (listMode != 0)
			this.searchText = "";
		GameManager.c_request(this, 115, true, new Object[]{Integer.valueOf(pageIndex),Byte.valueOf(sortType),Byte.valueOf(sortDirection),
				Byte.valueOf(listMode), searchText,Integer.valueOf(-1)});
	}

	/**
	 * Item 0 maps to sort type 3, and items 1 to 3 map to types 0 to 2. Picking the active type
	 * negates the direction; any other type resets it to 1. For example, type 0 with direction 1,
	 * then item 1, gives direction -1; then item 2 gives type 1 with direction 1. The page is not
	 * reset, and a request is sent for any index.
	 */
	public void onOptionMenuSort(Object sender) {
		OptionMenu menu = (OptionMenu) sender;
		switch (menu.selectedIndex) {
		case 0:
			if (this.sortType == 3) {
				this.sortDirection = (byte) -this.sortDirection;
			} else {
				this.sortDirection = 1;
				this.sortType = 3;
			}
			break;
		case 1:
			if (this.sortType == 0) {
				this.sortDirection = (byte) -this.sortDirection;
			} else {
				this.sortDirection = 1;
				this.sortType = 0;
			}
			break;
		case 2:
			if (this.sortType == 1) {
				this.sortDirection = (byte) -this.sortDirection;
			} else {
				this.sortDirection = 1;
				this.sortType = 1;
			}
			break;
		case 3:
			if (this.sortType == 2) {
				this.sortDirection = (byte) -this.sortDirection;
			} else {
				this.sortDirection = 1;
				this.sortType = 2;
			}
			break;

		}
		requestListGroup();
	}

	/**
	 * Called with the server's reply; the local sort, mode and paging fields are overwritten so
	 * later requests repeat what the server used. The title and page buttons are rebuilt only
	 * after pageCount and pageIndex are stored.
	 */
	public void setGroupList(byte sortType, byte sortDirection, byte groupMode,
			int pageCount, int pageIndex, Vector groupList) {
		this.sortType = sortType;
		this.sortDirection = sortDirection;
		this.listMode = groupMode;
		// The pageCount parameter is stored as the page count.
		this.pageCount = pageCount;
		this.pageIndex = pageIndex;
		setTitle();
		setVisibleOfContextMenu();

		this.groupList.setList(groupList, this.groupNode);
		this.groupList.onActivate();
		buildNaviButtons();

		// Passing false skips cleanup so the same menu can be re-added at z-order 95 after the
		// list refresh.
		removeChild(this.contextMenu, false);
		addChild(this.contextMenu, 95);
	}

	/**
	 * A single page shows the plain title, and more pages append the one-based position, e.g.
	 * "3/5". A pageCount of 0 or less gets a fixed decoded suffix instead.
	 */
	public void setTitle() {
		if (this.pageCount > 0) {
			if (pageCount == 1) {
				this.titleLabel.setString(StringResources.groupListTitle);
			} else {
				this.titleLabel.setString(new StringBuilder(
						String.valueOf(StringResources.groupListTitle)).append(" ")
						.append(this.pageIndex + 1).append("/")
						.append(this.pageCount).toString());
			}
		} else {
			this.titleLabel.setString(new StringBuilder(
					String.valueOf(StringResources.groupListTitle)).append(
					StringDecoder.getInstance().decode("S19E"))
					.toString());
		}
	}

	/**
	 * true steps to the previous page (command 2) and false to the next (command 3).
	 */
	@Override
	public void fly(boolean direction) {
		if (direction)
			gotoNewPage(2);
		else
			gotoNewPage(3);
	}

	/**
	 * Out-of-range moves at the first or last page do nothing and send no request.
	 */
	public void gotoNewPage(int cmd) {
		switch (cmd) {
		case 2:
			if (this.pageIndex > 0) {
				this.pageIndex -= 1;
				setTitle();
				requestListGroup();
			}
			break;
		case 3:
			if (this.pageIndex < this.pageCount - 1) {
				this.pageIndex = (this.pageIndex + 1);
				setTitle();
				requestListGroup();
			}
			break;
		}
	}

	/**
	 * Hides the entry for the list mode already on view; resetPosition re-lays the menu after its
	 * visible items change.
	 */
	public void setVisibleOfContextMenu() {
		this.contextMenu.setItemVisible(1, this.listMode != 1);
		this.contextMenu.setItemVisible(2, this.listMode != 2);

		this.contextMenu.resetPosition();
	}

}
