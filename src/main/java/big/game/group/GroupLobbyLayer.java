/*
 * Builds the single lobby screen for a game group: a top bar of buttons, a table list filling the
 * middle, and a bottom bar with the player's avatar, name, money, a top-up button and up to five
 * room buttons, plus a pop-up context menu. Buttons, the list and the menu call back into this
 * layer's handlers, which mostly send numbered requests through GameManager.c_request, open popups
 * or switch screens. Join, view and password handling all read tableList.selectedItem. setRoomList
 * builds room buttons under fixed tags, and setChoosenRoomGame finds them by those tags to place
 * the selection marker, so rooms must be set before a choice can show. onActivate refreshes the
 * name, money and photo from GameManager.userData.
 */
package big.game.group;

import java.util.Enumeration;
import java.util.Vector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.nodes.CCLabel;
import app.board.BoardScreen;
import app.board.SoundManager;
import ui.selector.AvatarButton;
import ui.selector.ContextMenu;
import ui.selector.ListEntry;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import codec.StringDecoder;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * One instance is shared through getInstance; clearInstance drops it so the next getInstance call
 * rebuilds the whole layout.
 */
public class GroupLobbyLayer extends BaseLayer
{
	private static GroupLobbyLayer instance = null;

	CCLabel     amountLabel;
	MenuButton toggleButton;
	MenuButton  plusButton;

	CCSprite bottomPanel;
	PhotoContainerNode  photoView;
	CCLabel nameLabel;
	private ListView   tableList;
	CCLabel emptyLabel;
	CCNode listNode;
	private ContextMenu  contextMenu;
	CCNode     roomListNode;
	/**
	 * Starts hidden at x = layer width, just past the right edge, and only becomes visible once
	 * setChoosenRoomGame finds a room button whose room matches the user's current room.
	 */
	private CCSprite    selectionMarker;

	public GroupLobbyLayer()
	{
		screenType = 2;

		/* -------------------
		 * setup background images
		 */
		CCSprite spriteBg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		float layerWidth = this.getWidth();
		float layerHeight = this.getHeight();

		spriteBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		spriteBg.setPosition(CGPoint.ccp(layerWidth/2, layerHeight/2));
		this.addChild(spriteBg);

		/*
		 * add menu buttons
		 */

		CCSprite topPanel = CCSprite.sprite(StringDecoder.getInstance().decode("EQACQysdCh4zFQ8DDAlAHg8K"));
		topPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Anchored bottom-left so its top edge sits 32 px below the layer's top: for a layer
		// height of 320 and a 40 px panel at scale 1, y = 320 - 32 - 40 = 248.
		topPanel.setPosition(CGPoint.ccp(0, layerHeight-32-(topPanel.getContentSize().height * GameManager.defaultScale)));
		this.addChild(topPanel);

		MenuButton cbtn = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOhwDCgMyAQwJBg0EQAFPHgYF"), 1);
		cbtn.setTouchSwallow(true);
		cbtn.setClickTarget(this, StringDecoder.getInstance().decode("DAE9QhUQNw8CAQEAKxEALQ0ETQ8="));
		cbtn.setAnchorPoint(CGPoint.ccp(0, 0));
		// Rightmost button with a 2 px right margin. Each later button's x is the previous
		// button's x minus that previous button's scaled width minus 5, so with width 480 and 30
		// px buttons the row runs 448, 413, 378.
		cbtn.setPosition(CGPoint.ccp(layerWidth-cbtn.getContentSize().width * GameManager.defaultScale - 2, -1));
		topPanel.addChild(cbtn);

		MenuButton invitePlayButton = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOhwDCgNDGQsJ"), 3);
		invitePlayButton.setTouchSwallow(true);
		invitePlayButton.setTitle(StringResources.invitePlayLabel, StringDecoder.getInstance().decode("Ih0ETxhEKDo="),12,ccColor3B.ccc3(255, 255, 255));
		invitePlayButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEkQAIAEQs8CQ8UKxEALQ0ETQ8="));
		invitePlayButton.setAnchorPoint(CGPoint.ccp(0, 0));
		invitePlayButton.setPosition(CGPoint.ccp(cbtn.getPosition().x - cbtn.getContentSize().width * GameManager.defaultScale - 5, 3));
		topPanel.addChild(invitePlayButton);

		MenuButton topButton = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOhwDCgNDGQsJ"), 3);
		topButton.setTouchSwallow(true);
		topButton.setTitle(StringResources.topButtonTitle, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),12,ccColor3B.ccc3(255, 255, 255));
		topButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEuXBEIEQsuCg8fDScaACIBRwcK"));
		topButton.setAnchorPoint(CGPoint.ccp(0, 0));
		topButton.setPosition(CGPoint.ccp(invitePlayButton.getPosition().x - invitePlayButton.getContentSize().width * GameManager.defaultScale - 5, 3));
		topPanel.addChild(topButton);

		toggleButton = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOhwDCgNDGQsJ"), 3);
		toggleButton.setTouchSwallow(true);
		toggleButton.setTitle(StringResources.toggleButtonTitle, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),12,ccColor3B.ccc3(255, 255, 255));
		toggleButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE7RxEeJwENFwovHQstAggORQ=="));
		toggleButton.setAnchorPoint(CGPoint.ccp(0, 0));
		toggleButton.setPosition(CGPoint.ccp(topButton.getPosition().x - topButton.getContentSize().width * GameManager.defaultScale - 5, 3));
		// The toggle button starts without its images; onTableItemSelected shows them when the
		// chosen item has its notice visible and hides them again before a direct join.
		toggleButton.showImages = false;
		toggleButton.updateImagesVisibility();
		topPanel.addChild(toggleButton);

		MenuButton backButton = new MenuButton(StringDecoder.getInstance().decode("EQoBQRUNOhwDCgNDGQsJ"), 1);
		backButton.setTouchMargin(5, 6);
		backButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE5TxYFADscAQ8ZDCcaACIBRwcK"));
		backButton.setAnchorPoint(CGPoint.ccp(0, 0));
		backButton.setPosition(CGPoint.ccp(5, 2));
		topPanel.addChild(backButton);

		MenuButton backButton2 = new MenuButton(StringDecoder.getInstance().decode("BA4ASysBAAIcSx4DDg=="), 1);
		backButton2.setTouchMargin(5, 6);
		backButton2.setClickTarget(this, StringDecoder.getInstance().decode("DAElSxgZJxoCJgIECg4="));
		backButton2.setAnchorPoint(CGPoint.ccp(0, 0));
		backButton2.setPosition(CGPoint.ccp(42, 2));
		topPanel.addChild(backButton2);
		
		/* ---------------
		 * create container nodes
		 */
		listNode = CCNode.node();
		// The list area leaves 95 px of the layer height for the top and bottom bars and starts 35
		// px up, just above the bottom panel.
		listNode.setContentSize(GameManager.defaultOne * layerWidth, GameManager.defaultOne * (layerHeight-95));
		listNode.setPosition(CGPoint.ccp(0, 33+2));
		this.addChild(listNode);

		// The item-selected callback fires on every selection change, and the chosen item is then
		// read back from selectedItem.
		tableList = new ListView(2, listNode, 0, 0, 0, 0);
		tableList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAE5TxYFACcYAAM+DAkLDRUISg=="));
		tableList.setAnchorPoint(CGPoint.ccp(0, 0));
		tableList.setPosition(CGPoint.ccp(0, 0));
		listNode.addChild(tableList);

		emptyLabel = CCLabel.makeLabel(StringResources.emptyListText,StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),14);
		emptyLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		emptyLabel.setPosition(CGPoint.ccp(layerWidth/2, 33+87));
		emptyLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		// Hidden here; setTableList shows it only when it receives an empty vector.
		emptyLabel.setVisible(false);
		listNode.addChild(emptyLabel);

		bottomPanel = CCSprite.sprite(StringDecoder.getInstance().decode("AQAZWhsEOh4NCwsBRxUACQ=="));
		bottomPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomPanel.setPosition(CGPoint.ccp(0, 0));
		this.addChild(bottomPanel);

		/*
		 * profile panel
		 */
		CCSprite avatarBackground = CCSprite.sprite(StringDecoder.getInstance().decode("AhkMWhUbOh4NCwsBRxUACQ=="));
		avatarBackground.setAnchorPoint(CGPoint.ccp(0, 0));
		avatarBackground.setPosition(CGPoint.ccp(1, 1));
		bottomPanel.addChild(avatarBackground);

		photoView = new PhotoContainerNode(GameManager.userData.avatarId, StringDecoder.getInstance().decode("AhkMWhUbOgoJAw8YBRFAHg8K"));
		photoView.setCSize(CGSize.make(50*GameManager.defaultOne, 50*GameManager.defaultOne));
		AvatarButton avatarButton = new AvatarButton(photoView);
		avatarButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEkbSQBChoDJgIECg4LCg=="));
		avatarButton.setAnchorPoint(CGPoint.ccp(0, 0));
		avatarButton.setPosition(CGPoint.ccp(3, 3));
		bottomPanel.addChild(avatarButton);

		nameLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),12);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		nameLabel.setPosition(CGPoint.ccp(58, 20));
		nameLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomPanel.addChild(nameLabel);

		CCSprite moneyBarBg = CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		// Keeps only the right half of the bar texture: for a 100 px wide image the rect starts at
		// x 50 and is 50 px wide.
		moneyBarBg.setTextureRect(CGRect.make(moneyBarBg.getContentSize().width/2, 0, moneyBarBg.getContentSize().width/2, moneyBarBg.getContentSize().height));
		moneyBarBg.setAnchorPoint(CGPoint.ccp(0, 0));
		moneyBarBg.setPosition(CGPoint.ccp(58, 2));
		bottomPanel.addChild(moneyBarBg);

		amountLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),11);
		amountLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		amountLabel.setPosition(CGPoint.ccp(77, 2));
		amountLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomPanel.addChild(amountLabel);

		plusButton = new MenuButton(StringDecoder.getInstance().decode("EwMYXSsECgAJHEAdBwI="), 1);
		plusButton.setTouchMargin(30, 20);
		plusButton.setAnchorPoint(CGPoint.ccp(0, 0));
		plusButton.setPosition(CGPoint.ccp(122, 2));
		plusButton.setClickTarget(this, StringDecoder.getInstance().decode("EwMYXTkGCwsVJgIECg4LCg=="));
		bottomPanel.addChild(plusButton);

		// the money bar is hidden when this user flag is set
		if((GameManager.userData.flags & 0x40) > 0)
		{
			moneyBarBg.setVisible(false);
			amountLabel.setVisible(false);
			// The top-up button is hidden with the bar, but onActivate and updateBalanceLabel
			// still set the amount text and move the button even while they are hidden.
			plusButton.setVisible(false);
		}

		selectionMarker = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ASysbCgEBOh0IBQANGk8dQAM="));
		selectionMarker.setAnchorPoint(CGPoint.ccp(0, 0));
		selectionMarker.setVisible(false);
		selectionMarker.setPosition(CGPoint.ccp(layerWidth, 0));
		bottomPanel.addChild(selectionMarker);

		roomListNode = CCNode.node();
		// Sized like the bottom panel so the right-to-left x positions of room buttons line up
		// with the selection marker, which shares that coordinate frame.
		roomListNode.setContentSize(bottomPanel.getContentSize());
		roomListNode.setAnchorPoint(CGPoint.ccp(0, 0));
		roomListNode.setPosition(CGPoint.ccp(0, 0));
		bottomPanel.addChild(roomListNode);

		contextMenu = new ContextMenu();
		// The ids 2 to 6 given here are the values onContextMenuClick switches on through
		// selectedIndex.
		contextMenu.addItem(2, StringResources.playRandomLabel);
		contextMenu.addItem(3, StringResources.invitePlayLabel);
		contextMenu.addItem(4, StringResources.membersLabel);
		contextMenu.addItem(5, StringResources.messagesLabel);
		contextMenu.addItem(6, StringResources.settingsTitle);

		contextMenu.onActivate();
		// Added at z-order 95 so it draws above the other children, which were added at the
		// default order.
		this.addChild(contextMenu, 95);

		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
	}

	public static void clearInstance()
	{
		instance = null;
	}

	public static GroupLobbyLayer getInstance()
	{
		if(instance == null)
		{
			instance = new GroupLobbyLayer();
		}

		return instance;
	}

	@Override
	public void backToPreviousScreen() {
		// Returns to the lobby screen instance, passing 2 to setScreen.
		GameManager.setScreen(LobbyScreen.getInstance(), 2);
	}

	public void clearTableList()
	{
		tableList.clearList(listNode);
		// onActivate is called again after clearing so the list rebuilds its state on the now
		// empty content.
		tableList.onActivate();
	}

	public void createBoard()
	{
		CreateBoardPanel boardPanel = CreateBoardPanel.getInstance();
		// The panel is a shared instance, so opponent id -1 and the create flag are set fresh
		// before setTable on each call, then it is shown in a new popup on the root layer.
		boardPanel.setOpponentId(-1);
		boardPanel.setIsCreateBoard(true);
		boardPanel.setTable();

		PopupBox popup = new PopupBox();
		popup.setPanel(boardPanel);
		popup.setTitle(StringResources.createBoardTitle);
		popup.showPopup(GameManager.rootLayer);
	}

	public void gotoRoom(RoomInfo selRoom)
	{
		// The room id is stored before the request so setChoosenRoomGame, which compares each
		// button's room against userData.roomId, can highlight it; the request passes no target,
		// so this layer gets no callback from it.
		GameManager.userData.roomId = selRoom.roomId;
		GameManager.lastChannel = selRoom.channel;

		GameManager.c_request(null, 3, true, new Object[] {Integer.valueOf(selRoom.roomId)});
	}

	public void joinBoardByTable()
	{
		// The cast requires the list's selected item to be a SeatMenuItem; null means nothing is
		// selected.
		SeatMenuItem seatItem = (SeatMenuItem)tableList.selectedItem;

		if(seatItem == null)
		{
			GameManager.showNotifyMessage(-1, StringResources.noTableSelectedText, this);
		}
		else
		{
			// A password-protected item asks for a password first; the join request is then sent from
			// messageBoxInputExecute with the text typed in. Otherwise it is sent straight away
			// with an empty password.
			if(!seatItem.passwordProtected)
			{
				// viewingState -1 marks a joined seat, while onViewBoardBtnClick stores the table
				// board id there instead. Both set it before sending the request.
				BoardScreen.viewingState = -1;
				// selectedGameId is cast to byte, so it must fit in -128..127 or the value sent wraps
				// around.
				GameManager.c_request(this, 12, false, new Object[] {Integer.valueOf(seatItem.tableBoardId), "", Byte.valueOf((byte)GameManager.selectedGameId)});
			}
			else
			{
				// Input mode 4 is the value messageBoxInputExecute checks, so the typed text is
				// routed into the join request for the same selected item.
				showMessageInput(0, StringResources.tablePasswordPrompt+":", 4);
			}
		}
	}

	@Override
	public void onActivate()
	{
		super.onActivate();

		if (!GameManager.userData.roomsTutorialSeen)
		{
			GameManager.showTutorial(0);
		}

		// The user name is cut to fit 100 px at font size 12 before display.
		nameLabel.setString(CCLabel.adaptTextByWidth(GameManager.userData.userName, 100,StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),12));

		amountLabel.setString(NetworkUtil.getDisplayAmount(GameManager.userData.money, '.'));
		// The top-up button follows the amount text 4 px to its right: label x 77 and 40 px width
		// at scale 1 put it at 121.
		plusButton.setPosition(amountLabel.getPosition().x+amountLabel.getContentSize().width*GameManager.defaultScale + 4, 2);

		photoView.resetPhoto(GameManager.userData.avatarId);
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		// The title comes from the currently selected game id each time the layer enters the
		// scene.
		setScreenTitle(BoardScreen.getGameTitle(GameManager.selectedGameId));
	}

	public void onTableUpdateBtnClick(Object sender)
	{
		// Asks for a refreshed table list with this layer as target.
		GameManager.c_request(this, 11, true, null);
	}

	public void onTableItemSelected(Object sender)
	{
		ListEntry entry;
		// Every unselected entry has its move cancelled, leaving only the selected entry in its
		// moved state.
		for(Enumeration e = tableList.getListItem().elements(); e.hasMoreElements();)
		{
			entry = (ListEntry)e.nextElement();
			if(!entry.selected)
			{
				entry.cancelMove();
			}
		}
		SeatMenuItem seatItem = (SeatMenuItem)tableList.selectedItem;

		if(seatItem != null)
		{
			// With no notice the toggle images are turned off and the join starts at once; with a
			// notice, a game of the TL type whose tutorial is unseen shows tutorial 1, otherwise a
			// sound plays and the toggle images appear, and no join is sent.
			if(!seatItem.getNoticeVisible())
			{
				toggleButton.showImages = false;
				toggleButton.updateImagesVisibility();

				joinBoardByTable();
			}
			else
			{
				if(BoardScreen.isGameTLType(GameManager.selectedGameId) && !GameManager.userData.gameTutorialSeen)
					GameManager.showTutorial(1);
				else
				{
					SoundManager.playSound(13);

					toggleButton.showImages = true;
					toggleButton.updateImagesVisibility();
				}

			}
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender)
	{
		// Opens or closes the context menu built in the constructor.
		contextMenu.onToggleMenu(sender);
	}

	public void onContextMenuClick(Object sender)
	{
		ContextMenu menu = (ContextMenu)sender;

		// Any index outside 2 to 6 does nothing; case 4 is last and ends the switch without a
		// break.
		switch(menu.selectedIndex)
		{
			case 3:
				// Sends the same request as onInvitePlayBtnClick.
				GameManager.c_request(this, 55, true, null);
				break;
			case 2:
				// Same request as onPlayRandomBtnClick: the game id and -1.
				GameManager.c_request(this, 10, false, new Object[] {Integer.valueOf(GameManager.selectedGameId), Integer.valueOf(-1)});
				break;
			case 6:
        PopupBox popup = new PopupBox();
        SettingsPanel settingsPanel = SettingsPanel.getInstance();
        popup.setPanel(settingsPanel);

				// When the popup closes, the settings panel itself receives the callback.
				popup.setClosedBoxTarget(settingsPanel, StringDecoder.getInstance().decode("DAE9QQQcFT4NCwsBKgkBHQQJ"));
				popup.setTitle(StringResources.settingsTitle);
        popup.showPopup(GameManager.rootLayer);
				break;
			case 5:
				// The message panel gets this layer as parent before the request, the same
				// sequence as onHelpBtnClick.
				MessageBoxPanel.getInstance().setParentScreen(this);

				GameManager.c_request(this, 46, true, new Object[] {Integer.valueOf(GameManager.selectedGameId)});
				break;
			case 4:
				GroupMemberScreen memberScreen = GroupMemberScreen.getInstance();
				// The shared member screen is reset to page 0, untoggled, before the request asks
				// for that first page of the selected game.
				memberScreen.pageIndex		= 0;
				memberScreen.toggled		= false;
				memberScreen.setParentScreen(this);

				GameManager.c_request(this, 45, true, new Object[] {Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(GameManager.selectedGameId)});
		}
	}

	public void onInvitePlayBtnClick(Object sender)
	{
		GameManager.c_request(this, 55, true, null);
	}

	public void onCreateBoardBtnClick(Object sender)
	{
		createBoard();
	}

	public void onHelpBtnClick(Object sender)
	{
		MessageBoxPanel.getInstance().setParentScreen(this);

		GameManager.c_request(this, 46, true, new Object[] {Integer.valueOf(GameManager.selectedGameId)});
	}

	public void onViewBoardBtnClick(Object sender)
	{
		SeatMenuItem seatItem = (SeatMenuItem)tableList.selectedItem;

		if(seatItem == null)
		{
			GameManager.showNotifyMessage(-1, StringResources.noTableSelectedText, this);
		}
		else
		{
			// Stores the table board id in viewingState, where a seat join stores -1, so the value
			// set tells which of the two was requested.
			BoardScreen.viewingState = seatItem.tableBoardId;
			GameManager.c_request(this, 41, false, new Object[] {Integer.valueOf(seatItem.tableBoardId), Byte.valueOf((byte)GameManager.selectedGameId)});
		}
	}

	public void updateBalanceLabel()
	{
		// Repeats only the money part of onActivate, for use when the balance changes while the
		// layer stays active.
		amountLabel.setString(NetworkUtil.getDisplayAmount(GameManager.userData.money, '.'));
		plusButton.setPosition(amountLabel.getPosition().x+amountLabel.getContentSize().width*GameManager.defaultScale + 4, 2);
	}

	public void plusMoneyClicked(Object sender)
	{
		// The group tab panel is switched to tab 0 before the request is sent.
		GroupTabPanel.getInstance().setActiveTab(0);
		GameManager.c_request(null, 5, true, null);
	}

	public void onClickRoomButton(Object sender)
	{
		MenuButton button = (MenuButton)sender;
		// Each room button carries its RoomInfo as user data, set in setRoomList; a null value
		// sends nothing.
		RoomInfo selRoom = (RoomInfo)button.getUserData();

		if(selRoom != null)
			gotoRoom(selRoom);
	}

	public void setChoosenRoomGame(boolean animate)
	{
		float layerWidth = this.getWidth();
		int selectedIndex = -1;
		MenuButton selectedButton = null;
		MenuButton roomButton = null;

		// Every existing room button's title is reset to white first; if several match the current
		// room, the last one found wins.
		for (int i = 0; i < 5; i++)
		{
			roomButton = (MenuButton)roomListNode.getChildByTag(11269533 + i);

			if(roomButton != null)
			{
				roomButton.setTitleColor(ccColor3B.ccc3(255, 255, 255));
				RoomInfo selRoom = (RoomInfo)roomButton.getUserData();

				if (selRoom != null && selRoom.roomId == GameManager.userData.roomId)
				{
					selectedIndex = i;
					selectedButton = roomButton;
				}
			}
		}

		// With no match the method returns early and the marker keeps whatever visibility and
		// position it had.
		if (selectedIndex == -1)
			return;

		if (selectedButton != null)
			selectedButton.setTitleColor(ccColor3B.ccc3(111, 0, 0));

		selectionMarker.setVisible(true);

		if (animate)
		{
			// The marker x uses the same formula as the room buttons: layer width 480, 60 px
			// marker and index 1 give 480 - 2*60 = 360, reached in 0.2 s when animated.
			CCMoveTo action = CCMoveTo.action(0.2f, CGPoint.ccp(layerWidth - ((selectedIndex + 1) * selectionMarker.getContentSize().width * GameManager.defaultScale), 0));
			selectionMarker.runAction(action);
		}
		else
		{
			selectionMarker.setPosition(CGPoint.ccp(layerWidth - ((selectedIndex + 1) * selectionMarker.getContentSize().width *GameManager.defaultScale), 0));
		}
	}

	public void setRoomList(Vector rooms, Vector objList2, Vector objList3)
	{
    Vector roomList = rooms;
    int count = roomList.size();
    // At most five rooms are shown, matching the five tags setChoosenRoomGame scans.
    if(count > 5)
      count = 5;

		// The previous buttons are removed and cleaned up before the new set is built.
		roomListNode.removeAllChildren(true);

		float layerWidth = this.getWidth();

		for (int i = 0; i < count; i++)
		{
      RoomInfo roomInfo = (RoomInfo)roomList.get(i);
			MenuButton roomButton = new MenuButton(StringDecoder.getInstance().decode("BA4ASysbCgEBOgACGwgPAk8dQAM="), 1);
			roomButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQh0KDjwDCgMvHBEaAQ8="));

			roomButton.setTitle(new StringBuilder().append(StringResources.roomLabel).append(" ").append(roomInfo.name).toString());
			roomButton.setUserData(roomInfo);

			roomButton.setAnchorPoint(CGPoint.ccp(0, 0));
			// Buttons fill from the right: index 0 sits flush at the right edge, each next one a
			// full scaled width further left.
			roomButton.setPosition(CGPoint.ccp(layerWidth - ((i + 1) * roomButton.getContentSize().width * GameManager.defaultScale), 0));

			// room buttons are tagged by their index from a fixed base tag
			roomListNode.addChild(roomButton, 0, 11269533 + i);
		}
	}

	public void setTableList(Vector tables)
	{
    Vector list = tables;

		// The list content is replaced and then reactivated, as clearTableList does.
		tableList.setList(list, listNode);
		tableList.onActivate();

		// show hint label when table list is empty
		int count = list.size();
		if (count > 0)
			emptyLabel.setVisible(false);
		else
			emptyLabel.setVisible(true);
	}

	@Override
	public void messageBoxInputExecute(String input)
	{
		// Only mode 4, the table password prompt, is handled; the selection is read again at this
		// point, and if it is now empty no request is sent.
		if(inputMode == 4)
		{
			SeatMenuItem seatItem = (SeatMenuItem)tableList.selectedItem;

			if(null != seatItem)
			{
				BoardScreen.viewingState = -1;
				GameManager.c_request(this, 12, false, new Object[] {Integer.valueOf(seatItem.tableBoardId), input, Byte.valueOf((byte)GameManager.selectedGameId)});
			}
		}
	}

	public void onICPhotoClicked(Object sender)
	{
	  // Requests data for the player's own user id, with no target for a callback.
	  GameManager.c_request(null, 18, true, new Object[] {Integer.valueOf(GameManager.userData.userId)});
	}

	public void onOptionMenuInvite(Object sender)
	{
		OptionMenu menu = (OptionMenu)sender;

		// On a board screen the invite goes through that screen; anywhere else PlayerActions
		// handles it, with this layer passed along.
		if(GameManager.currentScreen instanceof BoardScreen)
		{
			((BoardScreen)(GameManager.currentScreen)).sendInvitePlayer(menu.selectedIndex);
		}
		else
		{
			PlayerActions.invitePlayer2(this, menu.selectedIndex);
		}
	}

	public void onPlayRandomBtnClick(Object sender)
	{
		// The game id and -1 are sent, with no loading indicator requested.
		GameManager.c_request(this, 10, false, new Object[] {Integer.valueOf(GameManager.selectedGameId), Integer.valueOf(-1)});
	}
}
