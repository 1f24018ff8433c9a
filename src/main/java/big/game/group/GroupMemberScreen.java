/*
 * Shows one group's member list as a shared screen, with a context menu that pages and filters the
 * list through server request 45. Each such request sends the current pageIndex, toggled and
 * groupId together. The server's answer comes back through setPlayerList, which turns each
 * FreePlayer into a PlayerItem for the list view. Selecting a row opens a per-player option menu.
 * Text typed into a message box is routed by inputMode to a money transfer, to request 12, or to
 * an account report.
 */
package big.game.group;

import app.board.BoardScreen;
import java.util.Iterator;
import java.util.Vector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.ContextMenu;
import ui.selector.ListEntry;
import ui.selector.ListView;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import codec.StringDecoder;

public class GroupMemberScreen extends BaseLayer {
    
    private static GroupMemberScreen instance = null;
    private int groupId;
    private ListView playerList;
    private ContextMenu optionMenu;
    public boolean toggled;
    public int pageIndex;
    
    public GroupMemberScreen() {
       // Background
        screenType = 9;
        CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
        
        float width = getWidth();
        float height = getHeight();
        
        CGSize bgSize = getContentSize();
        // The content size is scaled by GameManager.defaultOne before the background is centred on
        // it.
        setContentSize(CGSize.make(
                bgSize.width * GameManager.defaultOne,
                bgSize.height * GameManager.defaultOne));
        
        background.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        background.setPosition(CGPoint.ccp(width / 2.0f, height / 2.0f));
        addChild(background);
        
        playerList = new ListView(this, 7.0f, 3.0f, 3.0f, 7.0f);
        playerList.setItemSelectedTarget(this,StringDecoder.getInstance().decode("DAE9QhUQABwlEQsAOgACCwIZSwA="));
        playerList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        playerList.setPosition(CGPoint.ccp(0.0f, 0.0f));
        this.addChild(playerList);
        
        optionMenu = new ContextMenu();
        // Item ids 1 to 5 are the values that onContextMenuClick switches on; item 4's text
        // changes with the toggle state.
        optionMenu.addItem(1, StringResources.menuRefresh);
        optionMenu.addItem(2, StringResources.menuShowMore);
        optionMenu.addItem(3, StringResources.menuGroupInfo);
        optionMenu.addItem(4, StringResources.menuToggleOff);
        optionMenu.addItem(5, StringResources.menuInfo);
        
        // Add option menu
        addChild(optionMenu,95);
        optionMenu.setClickTarget(this,StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
        optionMenu.onActivate();
        
        pageIndex = 0;
        toggled = false;
        
        // groupId is still its default 0 at this point, so onEnter sets the title again once the
        // real id is known.
        setScreenTitle(StringResources.groupMemberTitle+" "+BoardScreen.getGameTitleAgg(GroupMemberScreen.this.groupId));
        
    }
    
    public static void clearInstance(){
    	instance = null;
    }
    
    public static GroupMemberScreen getInstance() {
        if (instance == null) {
            instance = new GroupMemberScreen();
        }
        return instance;
    }
    
    @Override
    public void backToPreviousScreen() {
        GameManager.setScreen(GroupLobbyLayer.getInstance(), 2);
    }
    
    @Override
    public void messageBoxInputExecute(String response) {
        
        // When no row is selected this is null, and every branch below then does nothing.
        PlayerItem player = (PlayerItem) playerList.selectedItem;
        
        // Only input modes 5, 4 and 14 are handled; any other mode ignores the response.
        if (inputMode == 5) {
            if (player != null) {
                PlayerActions.c_transferMoney(this, player, response);
            }
        } else if (inputMode == 4) {
            if (player != null) {
                // viewingState is set to -1 before request 12 is sent with the player id, the
                // typed text and the player's game number.
                BoardScreen.viewingState = -1;
                GameManager.c_request(this, 12,
                        false, new Object[]{player.id, response, player.gameNo});
            }
        }else if(inputMode==14){
            if(player!=null){
                PlayerActions.c_badAccountInform(this,player,response);
            }
        }
    }
    
    public void onContextMenuClick(Object sender) {
        ContextMenu menu = (ContextMenu) sender;
        // selectedIndex holds the id given to addItem, not a position in the menu.
        int option = menu.selectedIndex;
        int userId;
        switch (option) {
            case 1:
                // Refresh asks again for the page currently shown.
                GameManager.c_request(this, 45,
                        true,new Object[]{pageIndex,toggled,groupId});
                break;
                
            case 2:
                // pageIndex has no upper bound here; starting from 0, two "show more" clicks
                // request page 2.
                pageIndex++;
                GameManager.c_request(this, 45,
                        true,new Object[]{pageIndex,toggled,groupId});
                break;
                
            case 3:
                // Request 92 sends the group together with the signed-in user's id.
                userId = GameManager.userData.userId;
                GameManager.c_request(this, 92,
                        true,new Object[]{groupId,userId});
                break;
                
            case 4:
                // Flipping the filter swaps item 4's label and restarts at page 0, so paging
                // begins again from the first page of the new listing.
                toggled = !toggled;
                if (toggled) {
				 optionMenu.setItemText(4,StringResources.menuToggleOn);
				} else {
				 optionMenu.setItemText(4,StringResources.menuToggleOff);
				}
                pageIndex = 0;
                GameManager.c_request(this, 45,
                        true,new Object[]{pageIndex,toggled,groupId});
                break;
                
            case 5:{
                // The shared InfoPanel is placed in a new popup on the root layer each time.
                InfoPanel infoPanel = InfoPanel.getInstance();
                PopupBox popup = new PopupBox();
                popup.setPanel(infoPanel);
                popup.setTitle(StringResources.infoPopupTitle);
                popup.showPopup(GameManager.rootLayer);
            } break;
        }
        
    }

    @Override
    public void onEnter() {
        super.onEnter();
        playerList.onActivate();
        // The shared instance keeps toggled between visits, so the menu label is restored from it
        // on every entry.
        optionMenu.setItemText(4, toggled ? StringResources.menuToggleOn : StringResources.menuToggleOff);
        // groupId is re-read from GameManager.selectedGameId on each entry, so requests and the title
        // follow the group chosen last.
        groupId = GameManager.selectedGameId;
        
        setScreenTitle(StringResources.groupMemberTitle+" "+BoardScreen.getGameTitleAgg(groupId));
    }
    
    @Override
    public void onMenuButtonClicked(Object sender) {
        optionMenu.onToggleMenu(sender);
    }
    
    public void onPlayerItemSelected(Object sender) {
        
        // Release all movable item
        Vector playerItemList = playerList.getListItem();
        Iterator iter = playerItemList.iterator();
        while (iter.hasNext()) {
            ListEntry entry = (ListEntry) iter.next();
            if (entry.selected == false) {
                entry.cancelMove();
            }
        }
        
        PlayerItem playerItem = (PlayerItem) playerList.selectedItem;
        // A cleared selection leaves selectedItem null, and no menu opens.
        if (playerItem != null) {
            
            OptionMenu menu = PlayerActions.getInstance().createPlayerOptionMenu();
            // The menu carries the chosen PlayerItem as user data, and c_updatePlayerOptionMenu
            // adjusts its items for that player before it opens.
            menu.setUserData(playerItem);

			//check player item;
			PlayerActions.c_updatePlayerOptionMenu(this,menu,playerItem);
           
            menu.openOptionMenu(GameManager.rootLayer);
        }
    }
    
    /**
     * Keeps the server's order; an empty array gives an empty list, and a null array throws at
     * players.length.
     */
    public void setPlayerList(big.network.protocol.data.model.FreePlayer[] players, boolean showRelationship) {
        // Create player item list
        Vector playerItemList = new Vector(players.length);
        for (int i = 0; i < players.length; i++) {
            big.network.protocol.data.model.FreePlayer player = players[i];
            PlayerItem playerItem = new PlayerItem(player.userId, player.name, player.money, player.photoId,
                    player.rank, player.status,
                    player.experience,
                    player.winCount, player.loseCount, player.gameType,showRelationship);
            // add player
            playerItemList.add(playerItem);
        }
        // The new list is set first and then activated so that the view takes input again.
        playerList.setList(playerItemList, this);
        playerList.onActivate();
    }
}
