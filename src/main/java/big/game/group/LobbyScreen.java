/*
 * Shows the main lobby, with the player's avatar, name and balance, a list of game icons, a bottom
 * row of buttons and a context menu. Each tap goes to a handler that mostly sends a numbered
 * request through GameManager.c_request or opens another screen or popup. The flags are read only
 * while the layout is built, so the reduced layout stays fixed until clearInstance lets
 * getInstance build a new instance. Changing server takes two steps: showServerList opens an
 * option menu whose item ids are server ids, and onOptionMenuServerList matches the chosen id,
 * drops the connection and schedules a reconnect.
 */
package big.game.group;

import app.board.SoundManager;
import big.net.lobby.server.model.ServerInfo;
import blog.AlbumManager;
import app.blog.album.BlogMenuScreen;
import app.blog.album.PlayerListPage;
import codec.StringDecoder;
import java.util.ArrayList;
import java.util.Vector;
import app.sharing.FreeXuPopup;
import utils.FacebookManager;
import utils.MenuItemFactory;
import ui.selector.AvatarButton;
import ui.selector.BoardSprite;
import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Main lobby screen, held as a lazily created singleton. The constructor builds the whole layout
 * once, and onActivate refreshes the per-user values each time the screen is shown. Bit 0x40 of
 * GameManager.userData.flags switches to a reduced layout that hides money, the game list and most
 * buttons.
 */
public class LobbyScreen extends BaseLayer {
	/**
	 * Its image is replaced with the current avatarId by resetPhoto in onActivate.
	 */
	PhotoContainerNode photo;
	CCLabel nameLabel;
	CCLabel moneyLabel;
	MenuButton plusMoneyButton;
	ListView gameList;
	/**
	 * Blinking marker on the chat button; its visibility starts from GameManager.showKmAlert and
	 * setNewKMAlertVisible changes it later.
	 */
	CCSprite kmAlertSprite;
	/**
	 * Its parent is the count badge, so onActivate shows or hides the whole badge through
	 * countLabel.getParent().
	 */
	CCLabel countLabel;
	CCSprite newGameAlertSprite;
	/**
	 * Context menu whose item ids are the cases handled in onContextMenuClick.
	 */
	ContextMenu menu;

	/**
	 * Stays null until the first getInstance call and returns to null on clearInstance.
	 */
	private static LobbyScreen instance = null;
	
	public LobbyScreen() {
		screenType = 5;
		// The background is anchored at its centre and placed at half the layer size, so it stays
		// centred whatever the layer dimensions are.
		CCSprite spriteBg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		float layerWidth = getWidth();
		float layerHeight = getHeight();
		spriteBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		spriteBg.setPosition(layerWidth/2, layerHeight/2);
		addChild(spriteBg);
		// Messages queued before the lobby is built are dropped here, and onActivate drops them
		// again on every show.
		GameManager.messageQueue.removeAllElements();
		//menu
		if((GameManager.userData.flags&0x40)>0){ 
			// A single row of nine ids; ids 6 and 8 are skipped below, so seven buttons are built,
			// filling one row of four and a second row of three.
			int[][] items={{1, 2, 3, 7, 6, 11, 9, 8, 18}};
			int count=0;
			for(int i=0;i<items.length;i++)
				for(int j=0;j<items[i].length;j++){
					if(items[i][j]==6 
							||items[i][j]==20
							||items[i][j]==8)
					continue;	
					// The second argument is i*3+j, taken from the raw array position, so skipped
					// ids still consume an index; the id itself is stored separately through
					// setUserData.
					MenuButton mitem=new MenuButton(StringDecoder.getInstance().decode("DjAPWwAdCgAfSx4DDg=="),i*3+j,5,2);	
					mitem.setAnchorPoint(CGPoint.ccp(0, 0));
					// Buttons are laid out four to a row, using count rather than j so that
					// skipped ids leave no hole. For example, count 5 gives x = 1*120+14 = 134 and
					// y = layerHeight-150-100.
					mitem.setPosition(CGPoint.ccp(count%4*120+14, layerHeight-150-(count/4)*100));
				    count++;
					mitem.setUserData(items[i][j]);
					addChild(mitem);
					mitem.setClickTarget(this, StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
				}
		}
			//me
			CCSprite meFrame = CCSprite.sprite(StringDecoder.getInstance().decode("AQAZWhsEOh4NCwsBRxUACQ=="));
			meFrame.setAnchorPoint(CGPoint.ccp(0,0));
			meFrame.setPosition(CGPoint.ccp(0, 0));
			addChild (meFrame);
			CCSprite icon=CCSprite.sprite(StringDecoder.getInstance().decode("AhkMWhUbOh4NCwsBRxUACQ=="));
			icon.setAnchorPoint(CGPoint.ccp(0, 0));
			icon.setPosition(CGPoint.ccp(1,1));
			meFrame.addChild(icon);
			// The photo is sized in defaultOne units, so 50 becomes 50*defaultOne on screen.
			photo=new PhotoContainerNode(GameManager.userData.avatarId,StringDecoder.getInstance().decode("AhkMWhUbOgoJAw8YBRFAHg8K"));
			photo.setCSize(CGSize.make(50*GameManager.defaultOne, 50*GameManager.defaultOne));
			AvatarButton photoBtn=new AvatarButton(photo);
			photoBtn.setClickTarget(this, StringDecoder.getInstance().decode("DAEkbSQBChoDJgIECg4LCg=="));
			photoBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			photoBtn.setPosition(CGPoint.ccp(3, 3));
			meFrame.addChild (photoBtn);
			nameLabel =CCLabel.makeLabel("",StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),12);
			nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
			nameLabel.setPosition(CGPoint.ccp(58, 20));
			nameLabel.setColor(ccColor3B.ccc3(255, 255, 255));
			meFrame.addChild(nameLabel);
			CCSprite moneyIcon=CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
			// Crops the icon to the right half of its texture: for a texture 40 wide the rect
			// starts at x 20 and is 20 wide.
			moneyIcon.setTextureRect(CGRect.make(moneyIcon.getContentSize().width/2,0,moneyIcon.getContentSize().width/2,moneyIcon.getContentSize().height));
			moneyIcon.setAnchorPoint(CGPoint.ccp(0, 0));
			moneyIcon.setPosition(CGPoint.ccp(58, 2));
			meFrame.addChild(moneyIcon);
			//sxu
			moneyLabel =CCLabel.makeLabel("",StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),11);
			moneyLabel.setAnchorPoint(CGPoint.ccp(0, 0));
			moneyLabel.setPosition(CGPoint.ccp(77, 2));
			moneyLabel.setColor(ccColor3B.ccc3(255, 255, 255));
			meFrame.addChild(moneyLabel);
			//dau +
			plusMoneyButton=new MenuButton(StringDecoder.getInstance().decode("EwMYXSsECgAJHEAdBwI="),1);
			plusMoneyButton.setTouchMargin(15*2, 10*2);
			plusMoneyButton.setAnchorPoint(CGPoint.ccp(0, 0));
			// This x is only a starting value, because onActivate and updateBalanceLabel move the
			// button to just right of the balance text.
			plusMoneyButton.setPosition(CGPoint.ccp(122, 2));
			plusMoneyButton.setClickTarget(this, StringDecoder.getInstance().decode("EwMYXTkGCwsVJgIECg4LCg=="));
			meFrame.addChild(plusMoneyButton);

			// In the reduced layout the money widgets are still created and only hidden, so
			// updateBalanceLabel and onActivate can still write to them.
			if((GameManager.userData.flags&0x40)>0)
			{
				moneyIcon.setVisible(false);
				moneyLabel.setVisible(false);
				plusMoneyButton.setVisible(false);
			}
		
			//list
			CCNode gameListHolder=CCNode.node();
			// The holder takes the full layer width and the height minus 80, both scaled by
			// defaultOne, and the list is laid out inside it.
			gameListHolder.setContentSize(layerWidth*GameManager.defaultOne, (layerHeight-80)*GameManager.defaultOne);
			gameListHolder.setAnchorPoint(CGPoint.ccp(0, 0));
			gameListHolder.setPosition(CGPoint.ccp(5, 25));
		
			gameList=new ListView(2,gameListHolder,0,0,0,5);		
			gameList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAEqeDMICAslEQsAOgACCwIZSwA="));
			// The list order follows this array, and GameIconNode receives each id, which
			// onGVGameItemSelected later reads back with getId.
			int[] ids={5, 6, 20, 7
										,22, 10
										,9, 17, 11,
										2, 21, 19, 4, 12};
			
			Vector items=new Vector();
			for(int i=0;i<ids.length;i++){
				GameIconNode mitem=new GameIconNode(ids[i]);
				mitem.offsetX=10;
				mitem.offsetY=25;
				items.add(mitem);
			}
			// The list is still built and filled under flag 0x40; only its holder is hidden.
			if((GameManager.userData.flags&0x40)>0)
			{
				gameListHolder.setVisible(false);
			}
			addChild(gameListHolder);
			gameList.setList(items, gameListHolder);
			gameList.setAnchorPoint(CGPoint.ccp(0, 0));
			gameList.setPosition(CGPoint.ccp(0, 0));
			gameListHolder.addChild(gameList);
			//chat
			MenuButton chatBtn=new MenuButton(StringDecoder.getInstance().decode("ARsDcRoIFRYZSx4DDg=="),1);
			chatBtn.setTouchSwallow(true);
			chatBtn.setAnchorPoint(CGPoint.ccp(1, 0));
			chatBtn.setAnchorPointScale(CGPoint.ccp(1, 0));
			// With anchor (1,0) the button's right edge is placed relative to
			// GameManager.getWidth()+2 minus its scaled width.
			chatBtn.setPosition(CGPoint.ccp(GameManager.getWidth()+2-chatBtn.getContentSize().width*GameManager.defaultScale,0));
			chatBtn.setShrinkParameter(0.95f,0.95f,0.97f);
			chatBtn.setClickTarget(this, StringDecoder.getInstance().decode("EwMYXTkGCwsVJgIECg4LCg=="));
			ArrayList kmAlert = new ArrayList();
			BoardSprite alertSprite = new BoardSprite(StringDecoder.getInstance().decode("CgwCQCsCCEAcCwk="),  40, 40);
			for (int i=1; i<=2; i++) {
				CCSprite frameSprite = MenuItemFactory.createSpriteFromAtlas(alertSprite, 1, i);
				// Each frame i (1 and 2) is cut from the atlas, added to the shared sprite frame
				// cache under the same base key with i appended, and read back by that key into
				// kmAlert.
				CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(CCSpriteFrame.frame(frameSprite.getTexture(), frameSprite.getTextureRect(), CGPoint.zero()), StringDecoder.getInstance().decode("CgwCQCsCCEAcCwk=")+(i));
				kmAlert.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame( StringDecoder.getInstance().decode("CgwCQCsCCEAcCwk=") + i));
			}
			kmAlertSprite = CCSprite.sprite((CCSpriteFrame) kmAlert.get(0));
			kmAlertSprite.setAnchorPoint(CGPoint.ccp(0,0));
			// Places the marker in the chat button's top-right corner: a scaled button 80 wide
			// with a marker 20 wide gives x = 60, and y is found the same way from the heights.
			kmAlertSprite.setPosition(CGPoint.ccp(chatBtn.getContentSize().width*GameManager.defaultScale-kmAlertSprite.getContentSize().width*GameManager.defaultScale, chatBtn.getContentSize().height*GameManager.defaultScale-kmAlertSprite.getContentSize().height*GameManager.defaultScale));
			// The animation cycles through the two cached frames every 0.5 seconds and repeats
			// without end.
			CCRepeatForever repeatForever = CCRepeatForever.action(CCAnimate.action(0.5f, CCAnimation.animation(StringDecoder.getInstance().decode("CgwCQCsCCEAcCwk="), kmAlert), true));
			chatBtn.addChild(kmAlertSprite);
			kmAlertSprite.runAction(repeatForever);
			kmAlertSprite.setVisible(GameManager.showKmAlert);
			
			addChild(chatBtn,1);
			// The chat button is hidden if either flag 0x40 or flag 0x80 is set.
			if((GameManager.userData.flags&0x40)>0 ||
				(GameManager.userData.flags&0x80)>0)
				chatBtn.setVisible(false);
			
			MenuButton newGameBtn=new MenuButton(StringDecoder.getInstance().decode("ARsDcRMICAtCFQAK"),1);
			newGameBtn.setTouchSwallow(true);
			newGameBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			newGameBtn.setAnchorPointScale(CGPoint.ccp(0.5f, 1));
			newGameBtn.setPosition(CGPoint.ccp(380, 0+3));
			newGameBtn.setShrinkParameter(0.95f,0.95f,0.97f);
			newGameBtn.setClickTarget(this, StringDecoder.getInstance().decode("DQoaaRUEAB0vCQcOAgAK"));
			addChild(newGameBtn,1);
			
			MenuButton rankingBtn=new MenuButton(StringDecoder.getInstance().decode("ARsDcRIbAAsUEEAdBwI="),1);
			rankingBtn.setTouchSwallow(true);
			rankingBtn.setAnchorPoint(CGPoint.ccp(1, 0));
			rankingBtn.setAnchorPointScale(CGPoint.ccp(1, 0));
			rankingBtn.setPosition(CGPoint.ccp(340, 0+3));
			rankingBtn.setShrinkParameter(0.95f,0.95f,0.97f);
			rankingBtn.setClickTarget(this, StringDecoder.getInstance().decode("BR0ISywcJgIFBgUIDQ=="));
			addChild(rankingBtn,1);
			
			MenuButton friendsBtn=new MenuButton(StringDecoder.getInstance().decode("ARsDcRAAAAAIBABDGQsJ"),1);
			friendsBtn.setTouchSwallow(true);
			friendsBtn.setAnchorPoint(CGPoint.ccp(1, 0));
			friendsBtn.setAnchorPointScale(CGPoint.ccp(1, 0));
			friendsBtn.setPosition(CGPoint.ccp(300, 0+3));
			friendsBtn.setShrinkParameter(0.95f,0.95f,0.97f);
			friendsBtn.setClickTarget(this, StringDecoder.getInstance().decode("Dg4DSSwhJgIFBgUIDQ=="));
			addChild(friendsBtn,1);
			
			MenuButton storeBtn=new MenuButton(StringDecoder.getInstance().decode("ARsDcRMABAcYFwdDGQsJ"),1);
			storeBtn.setTouchSwallow(true);
			storeBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			storeBtn.setAnchorPointScale(CGPoint.ccp(0.5f, 1));
			storeBtn.setPosition(CGPoint.ccp(240+20, 0+3));
			storeBtn.setShrinkParameter(0.95f,0.95f,0.97f);
			storeBtn.setClickTarget(this, StringDecoder.getInstance().decode("BgEZSwYdBAcCCAsDHSYCBwIGSwA="));
			addChild(storeBtn,1);
			
			MenuButton dailyRewardBtn=new MenuButton(StringDecoder.getInstance().decode("ARsDcRcBBAALADEeDBcYCxNDXgoG"),1);
			dailyRewardBtn.setTouchSwallow(true);
			dailyRewardBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			dailyRewardBtn.setAnchorPointScale(CGPoint.ccp(0.5f, 1));
			dailyRewardBtn.setPosition(CGPoint.ccp(220, 0+3));
			dailyRewardBtn.setShrinkParameter(0.95f,0.95f,0.97f);
			dailyRewardBtn.setClickTarget(this, StringDecoder.getInstance().decode("AAcMQBMMNgseEwsfKgkHDQoISg=="));
			addChild(dailyRewardBtn,1);
			
			MenuButton countButton = new MenuButton(StringDecoder.getInstance().decode("BDAPWwAdCgAzCwsaGkseAAY="), 1);
			countButton.setTouchSwallow(true);
			countButton.setAnchorPoint(CGPoint.ccp(0, 0));
			countButton.setPosition(CGPoint.ccp(0, layerHeight-60));
			countButton.setClickTarget(this, StringDecoder.getInstance().decode("DQoaXTcFDA0HAAo="));
			addChild(countButton,1);
			CCSprite countBadge = CCSprite.sprite(StringDecoder.getInstance().decode("AgMIXAA2DBoJCEAdBwI="));
			countLabel = CCLabel.makeLabel("0", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 12);
			countLabel.setColor(ccColor3B.ccc3(255, 255, 255));
			countLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			countLabel.setPosition(CGPoint.ccp(countBadge.getContentSize().width * GameManager.defaultScale/2, countBadge.getContentSize().height * GameManager.defaultScale/2));
			countBadge.addChild(countLabel);
			countBadge.setAnchorPoint(CGPoint.ccp(0, 0));
			// The badge is placed so that it overlaps the button's right edge by half its own
			// width, minus 5 more points; the same rule gives y.
			countBadge.setPosition(CGPoint.ccp(countButton.getContentSize().width*GameManager.defaultScale - countBadge.getContentSize().width*GameManager.defaultScale/2-5,
					countBadge.getContentSize().height*GameManager.defaultScale/2-5));
			// Hidden at first; onActivate shows it whenever GameManager.cash is above zero.
			countBadge.setVisible(false);
			countButton.addChild(countBadge);
			
			newGameAlertSprite = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4ESRUEADECABlACxAaGg4DABQPCQ=="));
			newGameAlertSprite.setAnchorPoint(CGPoint.ccp(0,0));
			// The new-game marker overlaps the top-right corner of newGameBtn by half its size,
			// minus 5 more points on each axis.
			newGameAlertSprite.setPosition(CGPoint.ccp(newGameBtn.getContentSize().width*GameManager.defaultScale-newGameAlertSprite.getContentSize().width*GameManager.defaultScale/2-5,
					newGameBtn.getContentSize().height*GameManager.defaultScale-newGameAlertSprite.getContentSize().height*GameManager.defaultScale/2-5));
			newGameAlertSprite.setVisible(false);
			newGameBtn.addChild(newGameAlertSprite);
			
			// The reduced layout keeps only the avatar frame, the top buttons created from the id
			// list and the context menu visible.
			if((GameManager.userData.flags&0x40)>0)
			{
				storeBtn.setVisible(false);
				friendsBtn.setVisible(false);
				rankingBtn.setVisible(false);
				newGameBtn.setVisible(false);
				countButton.setVisible(false);
			}
			
			// Item ids here must match the switch cases in onContextMenuClick; onActivate toggles
			// items 15, 17, 19 and 20.
			menu=new ContextMenu();
			menu.addItem(18, StringResources.MENU_INFO);
			menu.addItem(15, StringResources.MENU_MESSAGES);
			menu.addItem(17, StringResources.MENU_CHANGE_SERVER);
			menu.addItem(19, StringResources.MENU_INVITE_FRIENDS);
			menu.addItem(22, StringResources.MENU_REQUEST_128);
			menu.addItem(21, StringResources.MENU_PLAYER_LIST);
			menu.addItem(10, StringResources.MENU_PROFILE);
			menu.addItem(13, StringResources.MENU_REQUEST_52);
			menu.addItem(20, StringResources.MENU_SELL_XU);
			menu.addItem(12, StringResources.MENU_CHAT);
			
			// The menu is activated before its click target is set and before it is added at
			// z-order 95.
			menu.onActivate();
			menu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
			addChild(menu,95);
	}

	public void entertainmentClicked(Object obj)
	{
		// Sends request 132 with -1 as the first argument; newsClicked sends the same arguments
		// except for -4 in that position.
		GameManager.c_request(this, 132,true,new Object[]{-1, 0, (byte)0, "", -1, (byte)-1});
	}
	
	public void newsClicked(Object obj)
	{
		GameManager.c_request(this, 132,true,new Object[]{-4, 0, (byte)0
												, "", -1, (byte)-1});
	}
	public void newGamesClicked(Object obj)
	{
		// Sends the same request as context menu item 9.
		GameManager.c_request(this, 754,true,null);
	}
	public void mangXHClicked(Object obj){
		BlogMenuScreen.getInstance().goToBlogMainMenu(1);
	}
	public void freeXuClicked(Object obj)
	{
		FreeXuPopup.getInstance().setParentScreen(this);
		// The parent screen is set first, before this screen is left for the popup.
		GameManager.setScreen(FreeXuPopup.getInstance(),1);
	}
	@Override
	public void backToPreviousScreen() {
		// Back does not leave the lobby directly; it shows notice type 3 with the exit
		// confirmation text.
		GameManager.showNotifyMessage(3,StringResources.EXIT_CONFIRM, this);
	}
	
	@Override
	public void messageBoxInputExecute(String text)
	{
		// mode 3: group chat message, mode 2: phone number
		if(inputMode == 3)
		{
			// The editor text is cleared after sending, so the field opens empty for the next
			// group chat message.
			GameManager.c_request(this, 25, true, new Object[]{text});
			GameManager.textEditor.setText("");
		} else
		if(inputMode == 2)
		{
			// Surrounding spaces are trimmed before the checks, so a field holding only spaces
			// counts as empty; either failing check shows a notice and sends nothing.
			String phone = text.trim();
			if(phone.length() == 0)
			{
				GameManager.showNotifyMessage(-1, StringResources.PHONE_EMPTY, this);
				return;
			} else if(!NetworkUtil.isPhoneNumber(phone))
			{
				GameManager.showNotifyMessage(-1, StringResources.PHONE_INVALID, this);
				return;
			}
			// Any inputMode other than 2 or 3 falls through both branches and does nothing.
			GameManager.c_request(this, 40, true, new Object[]{phone});
		}	
	}
	
	/**
	 * Builds the screen on first use; later calls return that same object until clearInstance is
	 * called.
	 */
	public static LobbyScreen getInstance()
	{
		if(instance == null)
		{
			instance = new LobbyScreen();
		}
		return instance;
	}
	
	public static void clearInstance()
	{
		// The next getInstance call runs the constructor again, which re-reads the user flags and
		// rebuilds the whole layout.
		instance = null;
	}
	
	public void plusMoneyClicked(Object obj)
	{
		GroupTabPanel.getInstance().setActiveTab(0);
		// The tab is switched to 0 before the request goes out, and the request is sent with no
		// target screen.
		GameManager.c_request(null, 5, true, null);
	}
	
	public void changeServerClicked(Object obj)
	{
		// Sends the same request code as context menu item 17.
		GameManager.c_request(this, 135, true, null);
	}
	
	public void updateBalanceLabel()
	{
		moneyLabel.setString(NetworkUtil.getDisplayAmount(GameManager.userData.money, '.'));
		// Keeps the plus button 4 points right of the balance text: a label at x 77 whose scaled
		// width is 40 puts the button at x 121.
		plusMoneyButton.setPosition(moneyLabel.getPosition().x+moneyLabel.getContentSize().width*GameManager.defaultScale+4, 2);
	}
	
	@Override
	public void onActivate() {
		// These four userData fields go back to 0 on every show; onGVGameItemSelected later sets
		// pendingGameId to -1.
		GameManager.userData.lobbyMode=0;
		GameManager.userData.pendingGameId=0;
		GameManager.userData.lobbyFlag=0;
		GameManager.userData.serverIndex=0;
		
		if (GameManager.cash > 0) {
			// The value is cast to int before it is shown.
			countLabel.setString(""+(int)GameManager.cash);
			countLabel.getParent().setVisible(true);
		} else {
			countLabel.getParent().setVisible(false);
		}
		
		GameManager.messageQueue.removeAllElements();

		// Item 19 is shown exactly when canInvite is true.
		if (GameManager.userData.canInvite) {
			menu.setItemVisible(19, true);
		} else {
			menu.setItemVisible(19, false);
		}

		// Item 15 is shown while flag bit 4 is clear, and item 17 is shown while flag bit 32 is
		// set.
		if((GameManager.userData.flags&4)==0) {
			menu.setItemVisible(15,true);
		} else {
			menu.setItemVisible(15,false);
		}
		
		if((GameManager.userData.flags&32)>0) {
			menu.setItemVisible(17,true);
		} else {
			menu.setItemVisible(17,false);
		}
		
		// This check runs after the ones above, so flag 0x40 hides item 15 whatever bit 4 says,
		// and it also hides item 20.
		if((GameManager.userData.flags&0x40)>0)
		{
			menu.setItemVisible(15, false);
			menu.setItemVisible(20, false);
		}
		
		// Runs after every setItemVisible call above.
		menu.resetPosition();
		
		// The name is fitted to a width of 150 using the same font and size as the label.
		nameLabel.setString(CCLabel.adaptTextByWidth(GameManager.userData.userName, 150, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 12));
		moneyLabel.setString(NetworkUtil.getDisplayAmount(GameManager.userData.money, '.'));
		plusMoneyButton.setPosition(moneyLabel.getPosition().x+moneyLabel.getContentSize().width*GameManager.defaultScale+4, 2);
		gameList.onActivate();
		photo.resetPhoto(GameManager.userData.avatarId);
		// The base class activation runs last, after every per-user value has been refreshed.
		super.onActivate();
	}
	
	@Override
	public void onEnter(){
		super.onEnter();
		// Removing and then re-adding the menu at z-order 95, as in the constructor, keeps it
		// drawn above the rest.
		removeChild(menu,false);
		addChild(menu,95);
		
		// The two alert frames are cut and cached again and a fresh repeating animation is started
		// on the existing marker sprite, whose visibility is then reset from
		// GameManager.showKmAlert.
		ArrayList kmAlert = new ArrayList();
		BoardSprite alertSprite = new BoardSprite(StringDecoder.getInstance().decode("CgwCQCsCCEAcCwk="),  40, 40);
		for (int i=1; i<=2; i++) {
			CCSprite frameSprite = MenuItemFactory.createSpriteFromAtlas(alertSprite, 1, i);
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(CCSpriteFrame.frame(frameSprite.getTexture(), frameSprite.getTextureRect(), CGPoint.zero()), StringDecoder.getInstance().decode("CgwCQCsCCEAcCwk=")+(i));
			kmAlert.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(StringDecoder.getInstance().decode("CgwCQCsCCEAcCwk=") + i));
		}
		CCRepeatForever repeatForever = CCRepeatForever.action(CCAnimate.action(0.5f, CCAnimation.animation(StringDecoder.getInstance().decode("CgwCQCsCCEAcCwk="), kmAlert), true));
		kmAlertSprite.runAction(repeatForever);
		kmAlertSprite.setVisible(GameManager.showKmAlert);
	}
	
	public void setNewKMAlertVisible(boolean visible) {
		kmAlertSprite.setVisible(visible);
	}
	public void setNewGameAlertVisible(boolean visible) {
		newGameAlertSprite.setVisible(visible);
	}
	
	@Override
	public void onMenuButtonClicked(Object sender)
	{
		// The menu button opens or closes the context menu through onToggleMenu.
		menu.onToggleMenu(sender);
	}
	public void onContextMenuClick(Object sender)
	{
		// This local variable shadows the menu field; selectedIndex is the id given to addItem,
		// not a position in the list.
		ContextMenu menu=(ContextMenu)sender;
		switch(menu.selectedIndex )
		{
		case 12:
			// Input mode 3 makes messageBoxInputExecute send the text as request 25, with at most
			// 100 characters.
			GameManager.textEditor.setMaxLength(100);
			showMessageInput(0, StringResources.CHAT_INPUT_PROMPT, 3);
			GameManager.textEditor.showChannelLines(true);
			break;
		case 9:
			GameManager.c_request(this, 754,true,null);
			break;
		case 10:
            // Tab 2 is selected before the profile request is sent for the current user;
            // onICPhotoClicked sends the same request with no target and no tab change.
            GroupTabPanel.getInstance().setActiveTab(2);
			GameManager.c_request(this, 18,true,new Object[]{GameManager.userData.userId});
			break;
		
		case 13:
			
			GameManager.c_request(this, 52,true,null);
			break;
		case 15:
			GameManager.c_request(this, 127,true,null);
			break;
		case 17:
			GameManager.c_request(this, 135,true,null);
			break;
		case 18:
		{
			InfoPanel infoPanel=InfoPanel.getInstance();
			PopupBox popup = new PopupBox();
			popup.setPanel(infoPanel);
			popup.setTitle(StringResources.INFO_TITLE);
			popup.showPopup(GameManager.rootLayer);
			break;
		}
		case 19:
			FacebookManager.getInstance().inviteFriendNoLogin();
			break;
		case 20:
			// The confirmation notice carries the value 80 as its data.
			GameManager.showNotifyMessage(29,StringResources.SELL_XU_CONFIRM, this).setData(new Object[]{80});
			break;
		case 21:
			// The parent screen is set before request 27, so the player list page has this screen
			// as its parent once it opens.
			PlayerListPage.getInstance().setParentScreen(this);
			GameManager.c_request(this, 27, true,new Object[]{0});
			break;
		case 22:
			GameManager.c_request(null, 128,true, new Object[]{2000242, (byte)1});
			break;
		}
	}
	public void onConnectServer()
	{
		GameManager.c_request(this, 1, true, null);
	}
	public void onGVGameItemSelected(Object obj)
		{
		// Reads the list's selected item and casts it to GameIconNode, as every item added in the
		// constructor is one.
		GameIconNode game=(GameIconNode)gameList.selectedItem;
		SoundManager.playSound(13);
		// The table list is cleared and the selected id stored before request 2 is sent with that
		// id.
		GroupLobbyLayer.getInstance().clearTableList();
		GameManager.selectedGameId=game.getId();
		GameManager.userData.pendingGameId=-1;
		GameManager.c_request(this, 2,true,new Object[]{GameManager.selectedGameId});
		
	}
	public void onICPhotoClicked(Object obj)
	{
		GameManager.c_request(null, 18,true,new Object[]{GameManager.userData.userId});
	}
	public void onOptionMenuServerList(Object sender){
		OptionMenu menu=(OptionMenu)sender;
        // The list comes from the option menu's user data, which showServerList set to the same
        // array it showed.
        ServerInfo[] list=(ServerInfo[])menu.getUserData();
        for(int i=0;i<list.length;i++){
        	ServerInfo server=list[i];
        	// Item ids are server ids, so the choice is found by comparing each server.id with
        	// selectedIndex; if no id matches, the connection is left untouched.
        	if(server.id==menu.selectedIndex ){
    			GameManager.serverHost = server.host;
    	        GameManager.serverPort = server.port;
    	        // The new host and port are stored first; then the old connection is closed and
    	        // cleared and the user is marked logged out.
    	        GameManager.connection.closeConnection(-1);
    	        GameManager.connection = null;
    			GameManager.loggedIn = false;
    			GameManager.userData.serverChoice=0;
    	        GameManager.c_request();
    	        // reconnect to the chosen server after a 3 second delay
    	        CCCallFunc callback=CCCallFunc.action(this,StringDecoder.getInstance().decode("DAEuQRoHAA0YNgsfHwAc"));
    			runAction(CCSequence.actions(CCDelayTime.action(3.0f), callback));
        	}
        }

	}
	public void showServerList(ServerInfo[] list)
	{
		OptionMenu menu = new OptionMenu(StringResources.SERVER_LIST_TITLE);
		for(int i=0;i<list.length;i++){
			ServerInfo server=list[i];
			// Each item id is the server's id, which is what lets onOptionMenuServerList find the
			// chosen server again.
			menu.addItem(server.id , server.name, StringDecoder.getInstance().decode("DAJDXhoO"));
		}
		// The list is stored both with setData and with setUserData; the click handler reads it
		// back through getUserData.
		menu.setData(list);
		menu.onActivate();
		menu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYOgAcGAQfYg0SGg=="));
		menu.setUserData(list);
		menu.openOptionMenu(GameManager.rootLayer);
	}
}
