/*
 * Builds a single shared screen layer that shows a paged list of players and a dropdown for
 * choosing which ranking the list comes from. Every list request goes out through
 * GameManager.c_request, as request 22 with offset and reversed while topRankingMode is true, or
 * as request 21 that also carries rankId. setPlayerList and setTopRankingList rebuild the two list
 * views, and showTopRankingListView sets the mode and updates the sort text and title label. The
 * dropdown panel is scaled in and out by actions and is detached from contentLayer after each
 * hide, so the toggle reattaches it before showing it. Text input answers are routed by inputMode
 * to an action on the selected player.
 */
package big.game.group;

import big.network.protocol.data.model.FreePlayer;
import app.board.BoardScreen;
import java.util.Vector;
import ui.selector.ContextMenu;
import ui.selector.ListEntry;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import ui.selector.TouchNode;
import codec.StringDecoder;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PlayerGroupLayer extends BaseLayer
{
	// Context menu
	private ContextMenu contextMenu;
	
	// Layer frame
	private CCLayer contentLayer;
	/**
	 * Main list of players; its selectedItem is cast to PlayerItem by messageBoxInputExecute and
	 * onPlayerItemSelected.
	 */
	private ListView playerList;
	/**
	 * Dropdown container that swallows touches; after a hide animation it is removed from
	 * contentLayer, so its parent may be null.
	 */
	private TouchNode topRankPanel;
	/**
	 * Rank choices; setTopRankingList always puts an entry tagged -1 in front of the given
	 * entries.
	 */
	private ListView topRankList;
	/**
	 * Shows titleText, which is written to it only in showTopRankingListView.
	 */
	private CCLabel rankLabel;
	
	/**
	 * Created lazily by getInstance; after clearInstance the next getInstance builds a fresh
	 * layer.
	 */
	private static PlayerGroupLayer instance = null;
	
	// Option of Menu
	private final int refreshOption = 1;
	/**
	 * These ids are both the keys given to contextMenu.addItem and the case labels in
	 * onContextMenuClick; as final fields with constant initializers they count as compile-time
	 * constants, which case labels need.
	 */
	private final int reloadOption = 2;
	private final int sortOption = 3;
	private final int informOption = 4;
	private final int rankPositionOption = 8;
	
	public boolean enabled;
	
	/**
	 * Page index sent with list requests; next and reload send offset + 1 but do not store it, so
	 * only setOffset changes this field after construction.
	 */
	public int offset;
	/**
	 * Sort direction flag; it is toggled by the sort option, reset to false when a rank is picked,
	 * and decides the text of the sort menu item.
	 */
	public boolean reversed;
	/**
	 * Chooses the request: true sends 22 without rankId, false sends 21 with rankId; it is forced
	 * true by the constructor, by onEnter and by picking the tag -1 rank.
	 */
	private boolean topRankingMode;
	/**
	 * Tag of the last picked dropdown entry; it is sent only when topRankingMode is false.
	 */
	private short rankId;
	private String titleText;
	
	
	@Override
	public void backToPreviousScreen()
	{
		GameManager.setScreen(LobbyScreen.getInstance(), 2);
	}
	
	public static void clearInstance()
	{
		instance = null;
	}
	
	public static PlayerGroupLayer getInstance()
	{
		if (instance == null)
			instance = new PlayerGroupLayer();
		return instance;
	}
	
	@Override
	public void messageBoxInputExecute(String response)
	{
		// A null selection passes the cast and is checked in each branch; an inputMode other than
		// 5, 4 or 14 does nothing.
		PlayerItem player = (PlayerItem) playerList.selectedItem; 
		
		if (this.inputMode == 5)
		{
			if (null != player)
			{
				PlayerActions.c_transferMoney(this, player, response);
			}
		}
		
		else if (this.inputMode == 4)
		{
			if (null != player)
			{
				// viewingState is set to -1 before request 12 is sent with the player id, the
				// typed text and the player's gameNo.
				BoardScreen.viewingState = -1;
				
				GameManager.c_request(this, 12, 
						false, new Object[]{player.id, response, player.gameNo});
			}
		}
		else if (this.inputMode == 14)
		{
			if (null != player)
			{
				PlayerActions.c_badAccountInform(this, player, response);
			}
		}
	}
	
	
	public PlayerGroupLayer()
	{
		screenType = 9;
		
		// Add background
		CCSprite spriteBg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		// Captured once and used to center the background and to size and place the rank title
		// row.
		float layerWidth = getWidth();
		float layerHeight = getHeight();
		spriteBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		spriteBg.setPosition(layerWidth / 2, layerHeight / 2);
		this.addChild(spriteBg);
		
		// Add panel
		CCSprite panel = CCSprite.sprite(StringDecoder.getInstance().decode("EQACQysLETEcBAAIBUseAAY="));
		panel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		panel.setPosition(CGPoint.ccp(0.0f, 0.0f));
		
		// Add item layer
		contentLayer = CCLayer.node();
		contentLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		contentLayer.setContentSize(CGSize.make(panel.getContentSize().width, panel.getContentSize().height));
		// Centers the panel horizontally using its scaled width, since contentLayer is drawn at
		// GameManager.defaultScale; 7 lifts it off the bottom edge.
		contentLayer.setPosition(CGPoint.ccp(
				(getContentSize().width - contentLayer.getContentSize().width * GameManager.defaultScale) / 2, 
				7.0f));
		contentLayer.addChild(panel);
		addChild(contentLayer);
		
		// Add player list
		playerList = new ListView(contentLayer, 0.0f, 0.0f, 34.0f, 0.0f);
		playerList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAE9QhUQABwlEQsAOgACCwIZSwA="));
		playerList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		playerList.setPosition(CGPoint.ccp(0.0f, 0.0f));
		contentLayer.addChild(playerList);
		
		// Add Rank
		CCSprite rankTitle = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
		// Crops the texture to its left half; dividing by twice that width makes the strip half of
		// layerWidth * defaultOne wide, e.g. a 100-wide strip with layerWidth 480 and defaultOne 1
		// gets scaleX 2.4 and shows 240 wide.
		rankTitle.setTextureRect(CGRect.make(0, 0, rankTitle.getContentSize().width / 2, rankTitle.getContentSize().height));
		rankTitle.setScaleX(layerWidth * GameManager.defaultOne / (rankTitle.getContentSize().width * 2));
		rankTitle.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Sits on the top edge of the panel, measured in scaled units.
		rankTitle.setPosition(CGPoint.ccp(0.0f, contentLayer.getContentSize().height * GameManager.defaultScale));
		contentLayer.addChild(rankTitle);
		
		rankLabel = CCLabel.makeLabel(StringResources.TOP_RANKING, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15.0f);
		rankLabel.setColor(ccColor3B.ccc3(0xFF, 0xFF, 0xFF));
		rankLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		// Centered a quarter of the layer width right of the title's left edge, 4 above its base.
		rankLabel.setPosition(CGPoint.ccp(rankTitle.getPosition().x + layerWidth / 4, rankTitle.getPosition().y + 4));
		contentLayer.addChild(rankLabel);
		
		// Add rank view more button
		MenuButton btnRankViewMore = new MenuButton(StringDecoder.getInstance().decode("DgAfSysAEQsBOgYCG0seAAY="), 1);
		btnRankViewMore.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Starts 5 units right of the layer's horizontal center.
		btnRankViewMore.setPosition(CGPoint.ccp(layerWidth / 2 + 5, rankTitle.getPosition().y + 4));
		btnRankViewMore.setClickTarget(this, StringDecoder.getInstance().decode("DAEgQQYMMQEcNw8DAiYCBwIGSwA="));
		contentLayer.addChild(btnRankViewMore);
		
		// Add top ranking dropdown menu
		CCSprite topRankBg = CCSprite.sprite(StringDecoder.getInstance().decode("EwAdWwQ2CAEeADEEHQADHU8dQAM="));
		topRankBg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		topRankBg.setPosition(CGPoint.ccp(0.0f, 0.0f));
		
		topRankPanel = new TouchNode();
		topRankPanel.setIsTouchEnabled(true);
		topRankPanel.setTouchSwallow(true);
		topRankPanel.addChild(topRankBg);
		topRankPanel.setContentSize(topRankBg.getContentSize());
		topRankPanel.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		// x puts the dropdown 2 units past the button's scaled right edge.
		topRankPanel.setPosition(CGPoint.ccp(btnRankViewMore.getPosition().x 
				+ btnRankViewMore.getContentSize().width * GameManager.defaultScale + 2, 
				btnRankViewMore.getPosition().y + btnRankViewMore.getContentSize().height * GameManager.defaultScale
				- topRankPanel.getContentSize().height * GameManager.defaultScale));
		// Hidden at start; onMoreTopRankClicked toggles it.
		topRankPanel.setVisible(false);
		contentLayer.addChild(topRankPanel);

		topRankList = new ListView(topRankPanel, 28.0f, 5.0f, 15.0f, 0.0f);
		topRankList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAE5QQQkChwJLBoIBDYLAgQOWgEF"));
		topRankList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		topRankList.setPosition(CGPoint.ccp(0.0f, 0.0f));
		topRankPanel.addChild(topRankList);
		
		
		//Add load button
		MenuButton btnLoad = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOhwDCgNDGQsJ"), 3);
		btnLoad.setIsTouchEnabled(true);
		btnLoad.setTitle(StringResources.PLAYER_BTN_RELOAD, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12, ccColor3B.ccc3(0xFF, 0xFF, 0xFF));
		btnLoad.setClickTarget(this, StringDecoder.getInstance().decode("DAE9QhUQABwiABYZKxEALQ0ETQ8="));
		btnLoad.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		btnLoad.setPosition(CGPoint.ccp(
				2.0f, 
				playerList.getContentSize().height * GameManager.defaultScale + 7.0f));
		contentLayer.addChild(btnLoad);
		
		//Add next button
		MenuButton btnNext = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOhwDCgNDGQsJ"), 3);
		btnNext.setTouchSwallow(true);
		btnNext.setTitle(StringResources.PLAYER_BTN_NEXT, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12, ccColor3B.ccc3(0xFF, 0xFF, 0xFF));
		btnNext.setClickTarget(this, StringDecoder.getInstance().decode("DAE9QhUQABw5FQoMHQAsGg8uQg0CBQ=="));
		btnNext.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		btnNext.setPosition(CGPoint.ccp(
				btnLoad.getPosition().x + 5.0f + btnLoad.getContentSize().width * GameManager.defaultScale, 
				playerList.getContentSize().height * GameManager.defaultScale + 7.0f));
		contentLayer.addChild(btnNext);
		
		// Add context menu
		contextMenu = new ContextMenu();		
		contextMenu.addItem(refreshOption, StringResources.MENU_REFRESH);
		contextMenu.addItem(reloadOption, StringResources.PLAYER_BTN_RELOAD);
		contextMenu.addItem(rankPositionOption, StringResources.MENU_RANK_POSITION);
		contextMenu.addItem(sortOption, StringResources.MENU_A_TO_Z);
		contextMenu.addItem(informOption, StringResources.MENU_INFORM);
		// Z order 95 draws the menu above lower-z children; setPlayerList re-adds it at the same
		// value.
		this.addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
		contextMenu.onActivate();
		
		offset = 0;
		reversed = false;
		
		setScreenTitle(StringResources.PLAYERS);
		
		topRankingMode = true;
		titleText = StringResources.TOP_RANKING;
	}

	@Override
	public void onMenuButtonClicked(Object sender)
	{
		contextMenu.onToggleMenu(sender);
	}
	
	public void onContextMenuClick(Object sender)
	{
		// Any index that matches no option id falls through the switch and does nothing.
		int id = ((ContextMenu)sender).selectedIndex;
		
		switch (id)
		{
		case refreshOption:
		{
			if (topRankingMode)
			{
				// Refresh asks again for the current page with the current sort.
				GameManager.c_request(this, 22, 
						true, new Object[] { offset, reversed});
			}
			else
			{
				GameManager.c_request(this, 21, 
						true, new Object[] { offset, reversed, rankId});
			}
			break;
		}
		case reloadOption:
		{
			if (topRankingMode)
			{
				// Same request as the Next button; since offset is not stored, repeating it asks
				// for the same page again.
				GameManager.c_request(this, 22, 
						true, new Object[]{offset + 1, reversed});
			}
			else
			{
				GameManager.c_request(this, 21, 
						true, new Object[]{offset + 1, reversed, rankId});
			}
			break;
		}
		case sortOption:
		{
			// Flipping the sort restarts at page 0 in the request, but the offset field keeps its
			// old value.
			reversed = !reversed;
			if (reversed)
			{
				contextMenu.setItemText(sortOption, StringResources.MENU_Z_TO_A);
			}
			else
			{
				contextMenu.setItemText(sortOption, StringResources.MENU_A_TO_Z);
			}
			if (topRankingMode)
			{
				GameManager.c_request(this, 22, 
						true, new Object[] { 0, reversed});
			}
			else
			{
				GameManager.c_request(this, 21, 
						true, new Object[] { 0, reversed, rankId});
			}
			break;
		}
		case informOption:
		{
			InfoPanel infoPanel = InfoPanel.getInstance();
			
			PopupBox popup = new PopupBox();
			popup.setPanel(infoPanel);
			popup.setTitle(StringResources.INFO_POPUP_TITLE);
			popup.showPopup(GameManager.rootLayer);
			break;
		}
		case rankPositionOption:
		{
			if (topRankingMode)
			{
				// In top ranking mode -2 is sent in place of a rank id; otherwise rankId is
				// widened to int. The current user's id goes with both.
				GameManager.c_request(this, 92, 
						true, new Object[] { -2, GameManager.userData.userId});
			}
			else
			{
				GameManager.c_request(this, 92, 
						true, new Object[] { (int) rankId, GameManager.userData.userId});
			}
			break;
		}
		}
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		playerList.onActivate();
		
		if (reversed)
		{
			contextMenu.setItemText(sortOption, StringResources.MENU_Z_TO_A);
		}
		else
		{
			contextMenu.setItemText(sortOption, StringResources.MENU_A_TO_Z);
		}
		
		// Entering resets the mode and hides the dropdown, but keeps rankId, offset, reversed and
		// titleText, and does not update rankLabel.
		GameManager.selectedIndex = -1;
		topRankingMode = true;
		topRankPanel.setVisible(false);
	}

	/**
	 * Called when user click next button
	 * @param sender
	 */
	public void onPlayerNextBtnClick(Object sender)
	{
		if (topRankingMode)
		{
			GameManager.c_request(this, 22, 
					true, new Object[]{offset + 1, reversed});
		}
		else
		{
			GameManager.c_request(this, 21, 
				true, new Object[]{offset + 1, reversed, rankId});
		}
	}
	
	/**
	 * Called when user click reload button
	 * @param sender
	 */
	public void onPlayerUpdateBtnClick(Object sender)
	{
		if (topRankingMode)
		{
			GameManager.c_request(this, 22, 
					true, new Object[]{offset, reversed});
		}
		else
		{
			GameManager.c_request(this, 21, 
					true, new Object[]{offset, reversed, rankId});
		}
	}

	/**
	 * Called when user click rank view more button
	 * @param sender
	 */
	public void onMoreTopRankClicked(Object sender)
	{
		// A panel detached by onPopupTopRankShowFinised is reattached hidden, so the show branch
		// below runs.
		if (topRankPanel.getParent() == null)
		{
			contentLayer.addChild(topRankPanel);
			topRankPanel.setVisible(false);
		}
		
		if (!topRankPanel.getVisible())
		{
			// Grows from scale 0 to 1 over 0.5 s with ease-out rate 4.
			topRankPanel.setScale(0);
			topRankPanel.setVisible(true);
			CCEaseOut easeShow = CCEaseOut.action(
					CCScaleTo.action(0.5f, 1.0f), 
					4.0f);
			topRankPanel.runAction(easeShow);
		}
		else
		{
			// Shrinks to 0, then the callback detaches the panel; it stays marked visible, and the
			// next click handles that by reattaching it hidden.
			topRankPanel.setScale(1);
			CCCallFunc callHide = CCCallFunc.action(this, StringDecoder.getInstance().decode("DAE9QQQcFToDFTwMBw49Bg4aaA0PBxsHBQ=="));
			CCEaseOut easeHide = CCEaseOut.action(
					CCScaleTo.action(0.5f, 0.0f), 
					4.0f);
			topRankPanel.runAction(
					CCSequence.actions(easeHide, callHide)
			);
		}
		topRankList.onActivate();
	}
	
	public void onPopupTopRankShowFinised()
	{
		// Passing false as the cleanup flag keeps the node intact so it can be added back later.
		contentLayer.removeChild(topRankPanel, false);
	}

	public void onTopMoreItemSelected(Object sender)
	{
		// Runs the same shrink-and-detach sequence as the toggle's hide branch.
		topRankPanel.setScale(1);
		CCCallFunc callHide = CCCallFunc.action(this, StringDecoder.getInstance().decode("DAE9QQQcFToDFTwMBw49Bg4aaA0PBxsHBQ=="));
		CCEaseOut easeHide = CCEaseOut.action(
				CCScaleTo.action(0.5f, 0.0f), 
				4.0f);
		topRankPanel.runAction(
				CCSequence.actions(easeHide, callHide)
		);
		
		// Tag -1 marks the Top Ranking entry that setTopRankingList puts first, so picking it
		// returns to top ranking mode.
		TwoStateMenuItem rank = (TwoStateMenuItem) (topRankList.selectedItem);
		rankId = rank.tag;
		titleText = rank.text;
		
		if (rankId == -1)
		{
			topRankingMode = true;
		}
		else
		{
			topRankingMode = false;
		}
		
		// A new rank starts at page 0 in ascending order; the sort item text is not updated here.
		offset = 0;
		reversed = false;
		
		if (topRankingMode)
		{
			GameManager.c_request(this, 22, 
				true, new Object[]{offset, reversed});
		}
		else
		{
			GameManager.c_request(this, 21, 
					true, new Object[]{offset, reversed, rankId});
		}
	}
	
	/**
	 * Called when user click on PlayerItem
	 * @param sender
	 */
	public void onPlayerItemSelected(Object sender)
	{
		// Uncheck selected list items
		for (ListEntry item : (Vector<ListEntry>) playerList.getListItem())
		{
			// Cancels the move state of every unselected row, so only the selected row keeps it.
			if (!item.selected)
			{
				item.cancelMove();
			}
		}

		PlayerItem playerItem = (PlayerItem) playerList.selectedItem;
		
		// Returns without opening a menu when nothing is selected.
		if (null == playerItem)
			return;
		
		OptionMenu optionMenu = PlayerActions.getInstance().createPlayerOptionMenu();
		// The chosen item rides on the menu as user data for its handlers.
		optionMenu.setUserData(playerItem);
		
		PlayerActions.c_updatePlayerOptionMenu(this, optionMenu, playerItem);
		optionMenu.openOptionMenu(GameManager.rootLayer);
	}
	
	public void setOffset(int offset)
	{
		this.offset = offset;
	}
	
	/**
	 * Set list view with players data
	 * @param players
	 * @param isFriend
	 */
	public void setPlayerList(FreePlayer[] players, boolean isFriend)
	{
		Vector<ListEntry> newPlayerList = new Vector<ListEntry>();

		// Rows keep the order of the array; an empty array leaves the list empty.
		for (FreePlayer player : players)
		{
			PlayerItem playerItem = new PlayerItem(
					player.userId,
					player.name,
					player.photoId,
					player.stars,
					player.rank,
					player.online,
					player.index,
					player.distance,
					player.emotion,
					player.gameType,
					isFriend);
			
			newPlayerList.add(playerItem);
		}
		playerList.setList(newPlayerList, contentLayer);
		playerList.onActivate();
		
		// Removing and adding back the context menu puts it after any nodes added since the
		// constructor among siblings of equal z.
		removeChild(contextMenu, false);
		addChild(contextMenu, 95);
	}
	
	public void setTopRankingList(ListEntry[] entries)
	{
		Vector<ListEntry> rankList = new Vector<ListEntry>();
		// The fixed first entry, tagged -1, lets the user go back to top ranking from the
		// dropdown.
		TwoStateMenuItem topRankItem = new TwoStateMenuItem((short) -1, StringResources.TOP_RANKING);
		rankList.add(topRankItem);
		
		for (int i = 0; i  < entries.length; i++)
			rankList.add(entries[i]);

		topRankList.setList(rankList, topRankPanel);
		topRankList.onActivate();
	}

	public void showTopRankingListView(boolean flag)
	{
		topRankingMode = flag;
		
		playerList.onActivate();
		topRankList.onActivate();
		
		if (reversed)
		{
			contextMenu.setItemText(sortOption, StringResources.MENU_Z_TO_A);
		}
		else
		{
			contextMenu.setItemText(sortOption, StringResources.MENU_A_TO_Z);
		}
		
		// Hides the dropdown without detaching it, then shows the title of the last picked rank.
		topRankPanel.setVisible(false);
		rankLabel.setString(titleText);
	}
}
