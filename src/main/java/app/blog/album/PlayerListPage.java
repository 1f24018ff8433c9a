/*
 * Shows a scrolling list of players built from FreePlayer records, plus a toolbar menu that loads
 * contact-list pages or shows an info popup. Picking a player opens a per-player option menu with
 * that player's cell attached. Text typed into a message box is routed by inputMode to a money
 * transfer, request 12 or a bad-account report, always for the selected cell. One shared instance
 * is built lazily by getInstance.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.InfoPanel;
import big.game.group.PlayerInfoCell;
import big.game.group.PlayerActions;
import big.game.group.StringResources;
import big.network.protocol.data.model.FreePlayer;
import app.board.BoardScreen;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.selector.ContextMenu;
import ui.selector.ListEntry;
import ui.selector.ListView;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import codec.StringDecoder;

import java.util.Vector;

public class PlayerListPage extends BaseLayer{

	private static PlayerListPage instance;

	private ListView playerList;
	private ContextMenu toolbarMenu;
	/**
	 * Offset sent with request 27. Item 1 resends the current offset, item 2 increments it first,
	 * and setContactOffset lets other code set it.
	 */
	private int contactOffset;

	public PlayerListPage (){
		super();
		screenType=9;

		CCSprite back=CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		float width=getWidth();
		float height=getHeight();

		back.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		back.setPosition(CGPoint.ccp(width/2, height/2));
		addChild(back);

		// Content size is rescaled by defaultOne before the list is created inside this layer.
		setContentSize(getContentSize().width*GameManager.defaultOne, getContentSize().height*GameManager.defaultOne);
		playerList=new ListView(this,7,3,3.0f,7);
		playerList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAE9QhUQABwlEQsAOgACCwIZSwA="));
		playerList.setAnchorPoint(CGPoint.ccp(0, 0));
		playerList.setPosition(CGPoint.ccp(0, 0));
		addChild(playerList);
		
		toolbarMenu = new ContextMenu();
		toolbarMenu.addItem(1,StringResources.firstListItem);
		toolbarMenu.addItem(2,StringResources.secondListItem);
		toolbarMenu.addItem(5,StringResources.fifthListItem);
		addChild(toolbarMenu,95);
		toolbarMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
		toolbarMenu.onActivate();
		contactOffset=0;
		setScreenTitle(StringResources.pageTitle);
	}
	
	public static void clearInstance(){
		instance = null;
	}

	public static PlayerListPage getInstance (){
		if(instance == null) {
			instance = new PlayerListPage();
		}		
		return instance;
	}
	
	@Override
	public void messageBoxInputExecute(String content){
		// Null when no player is selected; each mode branch skips its action then.
		PlayerInfoCell cell=(PlayerInfoCell)playerList.selectedItem;

		if(inputMode==5){
			if(cell!=null){
				PlayerActions.c_transferMoney(this, cell, content);
			}
		}else if(inputMode==4){
			if(cell!=null){
				// viewingState is reset to -1 before request 12, which carries the cell id, the
				// typed text and the cell's game number.
				BoardScreen.viewingState=-1;
				GameManager.c_request(this, 12, false, new Object[]{cell.id,content,cell.gameNo});
			}
		}else if(inputMode==14){
			if(cell!=null){
				PlayerActions.c_badAccountInform(this, cell, content);
			}
		}
	}
	
	public void onContextMenuClick(Object dataHolder){
		ContextMenu menu=(ContextMenu)dataHolder;

		switch (menu.selectedIndex) {
		// Items 1, 2 and 5 match the keys passed to addItem in the constructor.
		case 1://contact list
			GameManager.c_request(this, 27, true, new Object[]{contactOffset});
			break;

		case 2://next contact list
			contactOffset++;
			GameManager.c_request(this, 27, true, new Object[]{contactOffset});
			break;

		case 5:
			InfoPanel infoPanel=InfoPanel.getInstance();
			PopupBox popupBox=new PopupBox();
			popupBox.setPanel(infoPanel);
			popupBox.setTitle(StringResources.popupTitle);
			popupBox.showPopup(GameManager.rootLayer);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onEnter(){
		super.onEnter();
		playerList.onActivate();
	}
	
	@Override
	public void onMenuButtonClicked(Object dataHolder){
		toolbarMenu.onToggleMenu(dataHolder);
	}
	
	public void onPlayerItemSelected(Object dataHolder){
		
		// Calls cancelMove on every entry except the selected one, leaving only that row in its
		// moved state.
		for(ListEntry entry:(Vector<ListEntry>)playerList.getListItem()){
			if(!entry.selected){
				entry.cancelMove();
			}
		}
		
		PlayerInfoCell cell=(PlayerInfoCell)playerList.selectedItem;
		if(cell!=null){
			OptionMenu optionMenu=PlayerActions.getInstance().createPlayerOptionMenu();
			// Stores the cell on the menu so its handlers know which player they act on.
			optionMenu.setUserData(cell);
			PlayerActions.c_updatePlayerOptionMenu(this, optionMenu, cell);
			optionMenu.openOptionMenu(GameManager.rootLayer);
		}
	}
	
	public void setContactOffset(int contactOffset) {
		this.contactOffset = contactOffset;
	}
	
	
	public void setPlayerList(FreePlayer players[],boolean inEdit){
		Vector myVector=new Vector();
		FreePlayer player;
		for(int i=0;i<players.length;i++){
			player=players[i];
			// Online players get bit 128 set on stars and offline ones have it cleared; e.g. stars
			// 5 online gives 133, which the byte cast stores as -123, and offline stays 5.
			myVector.add(new PlayerInfoCell(player.userId, player.name, player.rank, (byte) (player.online ? player.stars | 128 : player.stars & 127), player.index, player.distance, player.photoId, player.emotion, player.gameType, (byte) 0, inEdit));
		}
		playerList.setList(myVector,this);
		playerList.onActivate();
	}
}
