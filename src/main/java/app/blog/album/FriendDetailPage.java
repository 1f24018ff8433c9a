/*
 * Shows one owner's friend list one page at a time, with page-navigation buttons, a title and a
 * per-friend option menu. setFriendList stores the owner and paging state, fills the list and
 * rebuilds the navigation row. Every page change (navigation button, typed page number or fly
 * gesture) updates pageIndex, refreshes the title and sends request 71 with getParentParams, so
 * the title matches the page that was asked for. Picking a row stores selectedFriend and sets
 * which option items show; the chosen option then acts on a PlayerInfoCell built from that friend.
 * getInstance hands out one shared instance until clearInstance drops it.
 */
package app.blog.album;

import codec.StringDecoder;
import app.board.BoardScreen;
import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
import big.game.group.PlayerInfoCell;
import big.game.group.PlayerActions;
import big.game.group.StringResources;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;

import java.util.Vector;
import org.cocos2d.types.CGRect;

public class FriendDetailPage extends BaseLayer
{
	/**
	 * Created lazily by getInstance; clearInstance sets it back to null so the next call builds a
	 * fresh page.
	 */
	private static FriendDetailPage instance = null;
	
	private OptionMenu optionMenu;
	private ContextMenu buttonMenu;
	
	private int pageCount;
	/**
	 * Zero-based index of the shown page, while pageCount is the total; titles and button labels
	 * show pageIndex+1.
	 */
	private int pageIndex;
	/**
	 * Row count of the last list given to setFriendList; chooseExecute and onOptionMenuFriend do
	 * nothing while it is zero.
	 */
	private int listSize;
	private String ownerName;
	
	/**
	 * Friend from the last row selection; getCurrentPlayer and deleteFriend read it, and it stays
	 * null until a row is chosen.
	 */
	private FriendEntry selectedFriend;
	
	private CCNode friendPanel;
	private CCNode naviPanel;
	private CCLabel titleLabel;
	private ListView friendList;
	
	/**
	 * Filled only by setParentScreen, one entry per call and never removed here.
	 */
	private Vector parents;
	
	public FriendDetailPage()
	{
		screenType = 25;
		parents = new Vector();
		
		optionMenu = new OptionMenu(StringResources.friendOptionTitle);
		OptionMenus.setCActionsOnFriendOptionMenu(optionMenu);
		optionMenu.onActivate();
		// The item indices of this menu are the ones chooseExecute shows or hides and
		// onOptionMenuFriend dispatches on.
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYLxcHCw8J"));
		
		PlayerActions.setMessageBoxInput(this);
		
		//options for buttons
		buttonMenu = new ContextMenu();
		buttonMenu.addItem(0, StringResources.itemText);
		buttonMenu.onActivate();
		// Added at z-order 95 so the context menu draws above the panel and list, which are added
		// later at the default z-order.
		addChild(buttonMenu, 95);
		buttonMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
		
		selectedFriend = null;
		
		//making background
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		float screenWidth = getWidth();
		float screenHeight = getHeight();
		background.setAnchorPoint(CGPoint.ccp(.5f, .5f));
		background.setPosition(CGPoint.ccp(screenWidth/2, screenHeight/2));
		this.addChild(background);

		CCSprite panelSprite = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
		panelSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		panelSprite.setPosition(CGPoint.ccp(0, 0));
		friendPanel = CCNode.node();
		friendPanel.setContentSize(CGSize.make(panelSprite.getContentSize().width, panelSprite.getContentSize().height));
		friendPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the panel horizontally by its scaled width and sets it 7 units above the bottom;
		// e.g. a 480-wide screen and a 400-wide panel at scale 1 give x = 40.
		friendPanel.setPosition(CGPoint.ccp((getContentSize().width-friendPanel.getContentSize().width*GameManager.defaultScale)/2, 7));
		friendPanel.addChild(panelSprite);
		this.addChild(friendPanel);
		
		//detail strip
		CCSprite detailStrip = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
		float stw = detailStrip.getContentSize().width;
		// Only the right half of the strip texture is shown: the rect starts at half the width and
		// is half the width wide.
		detailStrip.setTextureRect(CGRect.make(stw/2, 0, stw/2, detailStrip.getContentSize().height));
		detailStrip.setScaleX((friendPanel.getContentSize().width) / detailStrip.getContentSize().width);
		detailStrip.setAnchorPoint(CGPoint.ccp(0, 0));
		// Sits the strip on top of the panel, at the panel's scaled height.
		detailStrip.setPosition(CGPoint.ccp(0, friendPanel.getContentSize().height*GameManager.defaultScale));
		friendPanel.addChild(detailStrip);
		
		//navi node
		CCSprite fr = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ=="));
		fr.setAnchorPoint(CGPoint.ccp(0, 0));
		fr.setPosition(CGPoint.ccp(0, 0));
		CCNode naviNode = CCNode.node();
		naviNode.setContentSize(CGSize.make(fr.getContentSize().width, fr.getContentSize().height));
		naviNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// The navigation row hangs directly below the strip, its own scaled height down from the
		// strip's y.
		naviNode.setPosition(CGPoint.ccp(0, detailStrip.getPosition().y - naviNode.getContentSize().height*GameManager.defaultScale));
		naviNode.addChild(fr);
		friendPanel.addChild(naviNode);
		
		// buildNaviButtons empties and refills this container, so the row's background sprite in
		// naviNode survives each rebuild.
		naviPanel = CCNode.node();
		naviPanel.setContentSize(naviNode.getContentSize());
		naviPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		naviPanel.setPosition(CGPoint.ccp(0, 0));
		naviNode.addChild(naviPanel);
		
		titleLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		titleLabel.setAnchorPoint(CGPoint.ccp(.5f, 0));
		// Centres the title over the panel, 5 units above the strip's bottom edge.
		titleLabel.setPosition(CGPoint.ccp((friendPanel.getContentSize().width*GameManager.defaultScale)/2, detailStrip.getPosition().y+5));
		friendPanel.addChild(titleLabel);
		
		float lvh = naviNode.getContentSize().height*GameManager.defaultScale;
		friendList = new ListView(friendPanel, 0, 0, lvh, 0);
		friendList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
		friendList.setAnchorPoint(CGPoint.ccp(0, 0));
		friendList.setPosition(CGPoint.ccp(0, 0));
		friendPanel.addChild(friendList);
	}
	
	/**
	 * Builds the page with all its sprites and menus on the first call, and again after
	 * clearInstance.
	 */
	public static FriendDetailPage getInstance()
	{
		if(instance==null)
			instance = new FriendDetailPage();
			
		return instance;
	}
	
	public static void clearInstance()
	{
		instance = null;
	}
	
	/**
	 * Owner id then zero-based page index, boxed; each page change on this screen sends this pair
	 * with request 71.
	 */
	@Override
	public Object[] getParentParams()
	{
		return new Object[] { new Integer(getOwnerId()), new Integer(pageIndex) };
	}
	
	public int getOwnerId()
	{
		return ownerId;
	}
	
	public String getOwnerName()
	{
		return ownerName;
	}
	
	/**
	 * Lays the row out left to right: first page, previous, current, next, last, then "?". Each
	 * button's user data is its zero-based target index, or -1 for "?", which onNaviButtonClicked
	 * reads. Example with pageCount 5 and pageIndex 2: "1", "2", "3" (current), "4", "5", "?".
	 * With pageIndex 3 there is no separate last button, because "5" already appears as the next
	 * page.
	 */
	public void buildNaviButtons()
	{
		// Clearing first keeps repeated calls from stacking rows of buttons.
		if(naviPanel!=null)
			naviPanel.removeAllChildren(true);
		
		/*** first page ***/
		MenuButton btn;
		
		// The first-page button gets 1 instead of 0 when it is the current page, the same value
		// the current-page button gets below.
		if(pageIndex==0)
		{
			btn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2);
		}
		else
		{
			btn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
		}
		
		btn.setTitle("1");
		btn.setUserData(new Integer(0));
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btn.setAnchorPoint(CGPoint.ccp(0, 0));
		btn.setPosition(CGPoint.ccp(5, 8));
		naviPanel.addChild(btn);
		
		// wx is the running x for the next button: the 5 margin, this button's scaled width and a
		// 5 gap; each placed button adds its own width plus 5.
		float wx = btn.getContentSize().width*GameManager.defaultScale + 5 + 5;
		
		/*** left page ***/
		MenuButton btnLeft = null;
		
		// A previous button appears only from index 2 on, since at index 1 the previous page is
		// page 1, which the first button already covers.
		if(pageCount>1 && pageIndex>1)
		{
			btnLeft = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + (pageIndex));
			btnLeft.setUserData(new Integer(pageIndex-1));
			btnLeft.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		
		if(btnLeft!=null)
		{
			btnLeft.setAnchorPoint(CGPoint.ccp(0, 0));
			btnLeft.setPosition(CGPoint.ccp(wx, 8));
			naviPanel.addChild(btnLeft);
			wx = wx + btnLeft.getContentSize().width*GameManager.defaultScale + 5;
		}
		
		/*** current page ***/
		MenuButton btnCD = null;
		
		// The current page gets its own button only past index 0, where the first button already
		// stands for it.
		if(pageCount>1 && pageIndex>0)
		{
			btnCD = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2, "" + (pageIndex+1));
			btnCD.setUserData(new Integer(pageIndex));
			btnCD.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		
		if(btnCD!=null)
		{
			btnCD.setAnchorPoint(CGPoint.ccp(0, 0));
			btnCD.setPosition(CGPoint.ccp(wx, 8));
			naviPanel.addChild(btnCD);
			wx = wx + btnCD.getContentSize().width*GameManager.defaultScale + 5;
		}
		
		/*** right page ***/
		MenuButton btnRight = null;
		
		// Added whenever a later page exists; e.g. index 0 of 5 pages gives "2", targeting index
		// 1.
		if(pageCount>1 && (pageIndex+1<pageCount))
		{
			btnRight = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + (pageIndex+2));
			btnRight.setUserData(new Integer(pageIndex+1));
			btnRight.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		
		if(btnRight!=null)
		{
			btnRight.setAnchorPoint(CGPoint.ccp(0, 0));
			btnRight.setPosition(CGPoint.ccp(wx, 8));
			naviPanel.addChild(btnRight);
			wx = wx + btnRight.getContentSize().width*GameManager.defaultScale + 5;
		}
		
		/*** last page ***/
		MenuButton btnLast = null;
		
		// Left out when the current or next button already targets the final index; e.g. with 5
		// pages, index 3 or 4 adds none.
		if(pageCount>1 && pageIndex!=pageCount-1 && pageIndex+1!=pageCount-1)
		{
			btnLast = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + pageCount);
			btnLast.setUserData(new Integer(pageCount-1));
			btnLast.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		
		if(btnLast!=null)
		{
			btnLast.setAnchorPoint(CGPoint.ccp(0, 0));
			btnLast.setPosition(CGPoint.ccp(wx, 8));
			naviPanel.addChild(btnLast);
			wx = wx + btnLast.getContentSize().width*GameManager.defaultScale + 5;
		}
		
		/*** go to page ***/
		btn = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
		btn.setTitle("?");
		btn.setUserData(new Integer(-1));
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btn.setAnchorPoint(CGPoint.ccp(0, 0));
		btn.setPosition(CGPoint.ccp(wx, 8));
		naviPanel.addChild(btn);
	}
	
	/**
	 * A page button jumps straight to its stored index; the "?" button opens an input box in mode
	 * 28, which messageBoxInputExecute routes to toPage.
	 */
	public void onNaviButtonClicked(Object sender)
	{
		int index = ((Integer)((MenuButton)sender).getUserData()).intValue();
		if(index!=-1)
		{
			pageIndex = index;
			setTitle();
			GameManager.c_request(this, 71, true, getParentParams());
		}
		else
		{
			showMessageInput(2, StringResources.gotoPagePrompt, 28, 10, false);
		}
	}
	
	/**
	 * Stores owner and paging values before setTitle and buildNaviButtons, which both read them,
	 * then hands the rows to the list. list must not be null, since its size is read first.
	 */
	public void setFriendList(int ownerId, String ownerName, Vector list, int pageCount, int pageIndex)
	{
		this.ownerId = ownerId;
		this.ownerName = ownerName;
		this.pageCount = pageCount;
		this.pageIndex = pageIndex;
		this.listSize = list.size();
		
		setTitle();
		
		friendList.setList(list, friendPanel);
		
		friendList.onActivate();
		buildNaviButtons();
	}
	
	/**
	 * The title is the prefix plus the owner name. With several pages it adds the position, e.g.
	 * index 2 of 5 gives " 3/5"; one page adds nothing; zero or fewer pages add a fixed suffix.
	 */
	public void setTitle()
	{
		if(pageCount>0)
		{
			if(pageCount==1)
			{
				titleLabel.setString(StringResources.titlePrefix+getOwnerName());
			}
			else
			{
				titleLabel.setString(StringResources.titlePrefix+getOwnerName()+" "+(pageIndex+1)+"/"+pageCount);
			}
		}
		else
		{
			titleLabel.setString(StringResources.titlePrefix+getOwnerName()+StringDecoder.getInstance().decode("S19E"));
		}
	}
	
	/**
	 * Marks the option menus as going back, then sends request 71 with the params as given, the
	 * same request page changes send with getParentParams.
	 */
	@Override
	public void loadingScreen(Object[] params)
	{
		super.loadingScreen(params);
		
		OptionMenus.goingBack = true;
		
		GameManager.c_request(this, 71, true, params);
	}
	
	/**
	 * Records the friend, then sets each option's visibility before opening the menu on the root
	 * layer. Items 1 and 7 need a relationship other than 1 and someone other than the user; items
	 * 3 and 10 need the user to own this list; item 4 follows GameManager.zeroByte being 1 or 2;
	 * items 5, 6, 8 and 9 hide on the user's own row, and 5 and 6 also need nonzero stars.
	 */
	public void chooseExecute(Object sender)
	{
		FriendEntry friend = (FriendEntry)((ListView)sender).selectedItem;
		selectedFriend = friend;
		
		if(listSize>0)
		{
			boolean canInteract = friend.getRelationship()!=1 & friend.getId()!=GameManager.userData.userId;
			optionMenu.setItemVisible(1, canInteract);
			optionMenu.setItemVisible(3, ownerId==GameManager.userData.userId);
			optionMenu.setItemVisible(4, GameManager.zeroByte==1 |GameManager.zeroByte==2);
			
			byte stars = friend.stars;
			boolean isMe = friend.getId()==GameManager.userData.userId;
			optionMenu.setItemVisible(5, stars!=0 & !isMe);
			optionMenu.setItemVisible(6, stars!=0 & !isMe);
			// Item 5's text follows stars: 1 or 4 picks one text, 2 another, and any other nonzero
			// value the default.
			if(stars!=0)
			{
				if(stars==1 || stars== 4)
				{
					optionMenu.setItemText(5, StringResources.option5TextOne);
				}
				else if(stars==2)
				{
					optionMenu.setItemText(5, StringResources.option5TextTwo);
				}
				else
				{
					optionMenu.setItemText(5, StringResources.option5TextDefault);
				}
			}
			
			optionMenu.setItemVisible(7, canInteract);
			optionMenu.setItemVisible(8, !isMe);
			optionMenu.setItemVisible(9, !isMe);
			optionMenu.setItemVisible(10, ownerId==GameManager.userData.userId);
			
			//client flag 0x40 hides options 5, 8 and 9
			int flags = GameManager.userData.flags;
			// Runs after items 5, 8 and 9 were set above, so the flag overrides them; placed
			// earlier, those lines would show them again.
			if((flags & 0x40) > 0)
			{
				optionMenu.setItemVisible(5, false);
				optionMenu.setItemVisible(8, false);
				optionMenu.setItemVisible(9, false);
			}
			
			optionMenu.onActivate();
			optionMenu.openOptionMenu(GameManager.rootLayer);
		}
	}
	
	/**
	 * Dispatches on the picked item: 0 opens the profile, 1 sends request 72 with the user's and
	 * friend's ids, 2 opens the friend's group feed, 3 asks to confirm deletion, 4 sends request
	 * 117, 5 to 9 pass action codes to PlayerActions, and 10 opens a compose screen addressed to
	 * the friend.
	 */
	public void onOptionMenuFriend(Object sender)
	{
		OptionMenu menu = (OptionMenu)sender;
		// option is the 0-based menu item and must match the numbering set in chooseExecute.
		if(listSize>0)
		{
			int option = menu.selectedIndex;
			// getCurrentPlayer returns null when no friend was selected, and every branch that
			// reads player.userId depends on chooseExecute having set selectedFriend first.
			PlayerInfoCell player = getCurrentPlayer();
			if(option==0)
			{
				ProfileScreen profileScreen = ProfileScreen.getInstance();
				// The profile screen is given this page as parent before request 69 for the
				// friend's id is sent.
				profileScreen.setParentScreen(this);
				GameManager.c_request(this, 69, true, new Object[] { new Integer(player.id) });
			}
			else if(option==1)
			{
				GameManager.c_request(this, 72, true, new Object[] { new Integer(GameManager.userData.userId), new Integer(player.id) });
			}
			else if(option==2)
			{
				GroupFeedPage feedPage = GroupFeedPage.getInstance();
				feedPage.setParentScreen(this);
				// Sort mode 1 is set on the feed before request 61 is sent with the friend's id,
				// 0, byte 1 and -1.
				GroupFeedPage.getInstance().sortMode = 1;
				GameManager.c_request(this, 61, true, new Object[] { new Integer(player.id), new Integer(0), new Byte((byte)1), new Integer(-1) });
			}
			else if(option==3)
			{
				// Only shows confirmation notice 27; nothing is deleted in this branch.
				GameManager.showNotifyMessage(27, StringResources.deleteFriendConfirm, this);
			}
			else if(option==4)
			{
				GameManager.c_request(this, 117, true, new Object[] { new Integer(player.id), new Integer(-1), new Byte((byte)6) });
			}
			else if(option==5)
			{
				PlayerActions.getInstance().c_playerMenuExecute(this, 1, player);
			}
			else if(option==6)
			{
				PlayerActions.getInstance().c_playerMenuExecute(this, 2, player);
			}
			else if(option==7)
			{
				PlayerActions.getInstance().c_playerMenuExecute(this, 6, player);
			}
			else if(option==8)
			{
				PlayerActions.getInstance().c_playerMenuExecute(this, 8, player);
			}
			else if(option==9)
			{
				PlayerActions.getInstance().c_playerMenuExecute(this, 9, player);
			}
			else if(option==10)
			{
				ComposeScreen composeScreen = ComposeScreen.getInstance();
				composeScreen.setNewScreen(player.id, player.name, "", (byte)0);
				composeScreen.setParentScreen(this);
				GameManager.setScreen(composeScreen, 1);
			}
		}
	}
	
	/**
	 * Sends the delete request for the selected friend, then re-requests the current page; does
	 * nothing if no row was picked.
	 */
	public void deleteFriend()
	{
		FriendEntry friend = selectedFriend;
		if(friend!=null)
		{
			GameManager.connection.sendDeleteFriendReq(GameManager.userData.userId, friend.getId());
			GameManager.c_request(this, 71, true, getParentParams());
		}
	}
	
	//true goes to the previous page, false to the next one
	@Override
	public void fly(boolean backward)
	{
		// super.fly runs before the page change; 2 and 3 are the direction codes gotoNewPage
		// accepts.
		super.fly(backward);
		if(backward)
		{
			gotoNewPage(2);
		}
		else
		{
			gotoNewPage(3);
		}
	}
	
	/**
	 * Builds a new PlayerInfoCell on each call, copying stars, user id, name and game type from
	 * selectedFriend; returns null when nothing is selected.
	 */
	public PlayerInfoCell getCurrentPlayer()
	{
		PlayerInfoCell player = null;
		FriendEntry friend = selectedFriend;
		if(friend!=null)
		{
			player = new PlayerInfoCell();
			
			player.stars = friend.stars;
			player.id = friend.userId;
			player.name = friend.name;
			player.gameNo = friend.gameType;
		}
		
		return player;
	}
	
	public void invitePlayer()
	{
		PlayerInfoCell player = getCurrentPlayer();
		PlayerActions.c_invitePlayer(this, player);
	}
	
	/**
	 * Routes the typed text by the mode the box was opened with: 28 is the page prompt from the
	 * navigation row, 5 goes to c_transferMoney, 4 sends request 12, and 14 goes to
	 * c_badAccountInform; other modes are ignored.
	 */
	@Override
	public void messageBoxInputExecute(String input)
	{
		if(inputMode==28)
		{
			toPage(input);
		}
		else if(inputMode==5)
		{
			PlayerActions.c_transferMoney(this, getCurrentPlayer(), input);
		}
		else if(inputMode==4)
		{
			// Resets the board viewing state before request 12 is sent with the friend's id, the
			// typed text and the friend's game number.
			BoardScreen.viewingState = -1;
			PlayerInfoCell player = getCurrentPlayer();
			GameManager.c_request(this, 12, false, new Object[] { new Integer(player.id), input, new Byte(player.gameNo) });
		}
		else if(inputMode==14)
		{
			PlayerActions.c_badAccountInform(this, getCurrentPlayer(), input);
		}
	}
	
	/**
	 * A number from 1 to pageCount becomes index number-1 and is requested; e.g. "3" with 5 pages
	 * loads index 2. Text that fails to parse keeps -1 and, like an out-of-range number, shows the
	 * invalid-page notice; with pageCount 0 every entry is invalid.
	 */
	public void toPage(String pageText)
	{
		int pageNumber = -1;
		try
		{
			pageNumber = Integer.parseInt(pageText);
		}
		catch(Exception e) { }
		
		if(pageNumber>=1 && pageNumber<=pageCount)
		{
			pageIndex = pageNumber-1;
			setTitle();
			GameManager.c_request(this, 71, true, getParentParams());
		}
		else
		{
			GameManager.showNotifyMessage(-1, StringResources.invalidPageMessage, this);
		}
	}
	
	/**
	 * Moves one page: 2 goes back and 3 goes forward, each only within 0 to pageCount-1; a step
	 * past either end, or any other code, changes nothing and sends nothing.
	 */
	public void gotoNewPage(int direction)
	{
		switch(direction)
		{
			case 2:
				{
					if(pageIndex>0)
					{
						pageIndex--;
						setTitle();
						GameManager.c_request(this, 71, true, getParentParams());
					}
				}
				break;
			case 3:
				{
					if(pageIndex<pageCount-1)
					{
						pageIndex++;
						setTitle();
						GameManager.c_request(this, 71, true, getParentParams());
					}
				}
				break;
		}
	}
	
	@Override
	public void onMenuButtonClicked(Object sender)
	{
		buttonMenu.onToggleMenu(sender);
	}
	
	/**
	 * Only context item 0 is handled; it goes to the blog main menu with argument 2.
	 */
	public void onContextMenuClick(Object sender)
	{
		int option = ((ContextMenu)sender).selectedIndex;
		
		switch(option)
		{
			case 0:
				BlogMenuScreen.getInstance().goToBlogMainMenu(2);
				break;
		}
	}
	
	/**
	 * After the base handling, each call appends to parents: a ProfileScreen as its boxed user id,
	 * any other layer as the layer itself.
	 */
	@Override
	public void setParentScreen(BaseLayer l)
	{
		super.setParentScreen(l);
		if(l instanceof ProfileScreen)
			parents.add(new Integer(((ProfileScreen)l).getUser_id()));
		else
			parents.add(l);
	}
}
