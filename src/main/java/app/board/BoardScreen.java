/*
 * Implements the shared game-table layer that every game-specific board screen extends. The
 * constructor builds the common widgets: three context menus, the option menu, the bet info panel,
 * the chat, menu, share and time-treasure buttons, the sliding ready prompt, and one avatar holder
 * plus invite button per seat. Static helpers map a game id to its singleton screen, player
 * prototype, title, seat list and player limit. playerList holds the PlayerView objects, and the
 * server-event handlers move boardState from 0 (waiting) through onStartPlay to 1 (playing), then
 * through onEndGame back to 0 via returnWaitingStatus, resetting ready flags, win places and menu
 * items at each step. The static viewingState is -1 when the local user is seated; any other value
 * means spectating, which switches menus and skips the ready flow, while onTick drives the
 * time-treasure countdown, pings and reconnect checks, and the many empty methods are hooks for
 * subclasses.
 */
package app.board;

import big.net.io.packet.NetPacket;
import big.game.group.AppDelegate;
import big.game.group.BaseLayer;
import big.game.group.ConnectionMonitor;
import big.game.group.GameManager;
import big.game.group.GroupTabPanel;
import big.game.group.LobbyScreen;
import big.game.group.NetworkUtil;
import big.game.group.PendingRequest;
import big.game.group.SettingsPanel;
import big.game.group.ServerConnection;
import big.game.group.StringResources;

import chess.ChessBoardLayer;
import app.chess.ChessPlayerView;

import codec.StringDecoder;

import game10.Game10BoardScreen;
import game10.Game10Player;
import game11.Game11BoardScreen;
import game11.Game11Player;
import game12.Game12BoardScreen;
import game12.Game12Player;
import game12.Game22BoardScreen;
import game12.Game22Player;
import game17.Game17BoardScreen;
import game17.Game17Player;
import game19.Game19BoardScreen;
import game19.Game19Player;
import game20.Game20BoardScreen;
import game20.Game20Player;
import game21.Game21BoardScreen;
import game21.Game21Player;
import game4.Game4BoardScreen;
import game4.Game4Player;
import game5.Game5BoardScreen;
import game5.Game5Player;
import game6.Game6BoardScreen;
import game6.Game6Player;
import game7.Game7BoardScreen;
import game7.Game7Player;
import game8.Game8BoardScreen;
import game9.Game9BoardScreen;
import game9.Game9Player;

import java.util.Vector;

import ui.selector.BoardSprite;
import ui.selector.ContextMenu;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;

import utils.NodeUtils;
import utils.SeatCardLayout;
import utils.SpritePositioner;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class BoardScreen extends BaseLayer implements ReadyTimerListener {

   /**
    * Player limit of the selected game, refreshed by onActivate from maxPlayerCountGame.
    */
   public static int maxPlayers;
   /**
    * When true, the invite action asks for a name through the message input in mode 4; when false,
    * it sends invite request 12 with empty text.
    */
   public static boolean canInvite;
   /**
    * -1 means the local user is seated at the table. isViewing treats every other value as
    * spectating, which selects spectatorMenu and suppresses the ready prompt, the countdown and
    * the ready request.
    */
   public static int viewingState;
   /**
    * Makes seated players use altMenu instead of normalMenu in onActivate and onStartPlay; with it
    * set, onActivate also leaves items 5 to 7 visible in the waiting state.
    */
   public static boolean altMenuEnabled;
   public static int STATE_IDLE = 0;
   public static int STATE_READY = 1;
   public static int ACTION_TURN_BACK = 52;
   public static int RENDER_MODE_NORMAL = 2;
   public static int ACTION_END_GAME = 51;
   public static int RENDER_MODE_SMALL = 4;
   public static int ACTION_EXIT = 50;
   public static int RENDER_MODE_BOARD = 2;
   public static int ACTION_BET = 52;
   public static int MENU_MODE_WAIT = 3;
   /**
    * TAG_BOARD_SEAT is the tag that player nodes are rendered with, and TAG_AVATAR is a second
    * tag; cleanupBoard and removeAllPlayers remove every child carrying either one.
    * TAG_READY_TIMER marks the single CountdownView child that showReadyTime reuses.
    */
   public static int TAG_BOARD_SEAT = 1;
   public static int MENU_MODE_PLAY = 2;
   public static int TAG_CARD = 4;
   public static int TAG_READY_TIMER = 5;
   public static int TAG_AVATAR = 6;
   public static byte menuFlag = (byte) 1;
   /**
    * Key the ready CountdownView is created with. onReadyTimerTick compares incoming keys with ==,
    * so only ticks carrying this same String instance are handled.
    */
   public static final String readyTimerKey = StringDecoder.getInstance().decode("KisyfDEoITczMScgLDc=");
   /**
    * Static, so one bet value is shared by every board screen: changeBet sets it, onActivate and
    * changeBet display it in amountLabel, and sendInvitePlayer sends it with invites.
    */
   public static int currentBet = 0;
   protected int roundCount;
   /**
    * Index into playerList of the player whose turn it is, set by setCurrentPlay. It is -1 when
    * the id is not found, which onBoardInfo checks before starting the turn timer.
    */
   protected int currentPlayerIndex;
   protected int turnSeconds;
   protected int turnMillis;
   /**
    * Turn length in milliseconds. onActivate and parseDataS copy it into turnMillis and into
    * turnSeconds while the board is playing; for example, 30000 gives 30 seconds.
    */
   protected int turnLimitMillis;
   protected int turnBackCount;
   protected int turnBackState;
   /**
    * Counts end-game requests sent through menu item 7; after the fourth request the item is
    * disabled. onActivate and resetBoardS set it back to 0.
    */
   protected int endGameCount;
   /**
    * Last place handed out. setWinOrder increments it before assigning, so places start at 1;
    * onStartPlay zeroes it and parseDataS rebuilds it from the players' places.
    */
   protected int winOrderCounter;
   public int winnerId;
   protected boolean jointBoardRequesting;
   protected byte[] boardData;
   protected byte endGameFlag;
   protected byte[] endGameData;
   /**
    * changeWaitingState keeps this group and waitingLabel opposite: while waiting the label shows
    * and the group hides.
    */
   protected CCMenu waitingMenuGroup;
   protected CCLabel waitingLabel;
   public boolean canRequestEnd;
   public boolean isWaiting;
   public boolean turnActive;
   protected boolean boardReady;
   protected boolean boardEnded;
   protected boolean boardPaused;
   protected boolean boardNeedsReset;
   protected boolean endGameShown;
   protected boolean onOffMessageMuted;
   protected boolean boardImagesLoaded;
   /**
    * True while a ready-prompt slide runs, and moveReadyAnimation ignores calls until it is
    * cleared. onMoveFinish, resetReadyAnimation, cleanUpReadyAnimation and onEndGame clear it.
    */
   protected boolean readyAnimating = false;
   protected boolean aboveMenuOpen = false;
   /**
    * Whether the ready prompt is slid in; moveReadyAnimation only acts when the requested
    * direction would change this.
    */
   private boolean readyPromptShown = false;
   private CCMenuItemImage leftReadySprite;
   private CCMenuItemImage rightReadySprite;
   private CCSequence leftInAction;
   private CCSequence rightInAction;
   private CCSequence leftOutAction;
   private CCSequence rightOutAction;
   /**
    * Enables the time-treasure countdown in onTick. Only onStartPlay sets it, and only for a
    * seated player.
    */
   private boolean timeTreasureActive;
   /**
    * Set when the local player sends ready. It stops onMoveReadyAnimation from bringing the prompt
    * back and openRemainPlayerCard from revealing cards; bet changes, joins, end of game and
    * cleanup clear it.
    */
   private boolean readySent = false;
   /**
    * Created lazily by showReadyTime, so it stays null for hosts and spectators until then; every
    * caller checks it for null.
    */
   protected CountdownView readyCountdown;
   protected int cachedSeat;
   protected boolean touchEnabled;
   ContextMenu normalMenu;
   ContextMenu spectatorMenu;
   ContextMenu altMenu;
   /**
    * Menu that the menu button toggles. It is one of the three menus, chosen by seat state and
    * altMenuEnabled; onEndGame briefly sets it to null before returnWaitingStatus picks a new one.
    */
   ContextMenu currentMenu;
   protected OptionMenu optionMenu;
   protected boolean boardActive;
   /**
    * 0 is waiting for players, 1 is playing, and 2 is set by onEndGame. onEndGame ends with
    * returnWaitingStatus, which puts it back to 0; setBoardData can set any received value.
    */
   protected int boardState;
   /**
    * Index 0 is treated as the local player by getMyself, updateOptionMenuFunction and
    * updatePlayerMenuFunction. Other code scans the list by playerId.
    */
   public Vector playerList;
   public int roundNumber;
   /**
    * Shown with the room number in blindLabel as "B: level, P: room"; for example, level 2 in room
    * 15 reads "B: 2, P: 15".
    */
   public int blindLevel;
   protected String lastChatText;
   CCLabel blindLabel;
   CCLabel amountLabel;
   public CCSprite infoPanel;
   public MenuButton chatButton;
   public MenuButton menuButton;
   public BoardSprite leftDecor;
   public BoardSprite rightDecor;
   protected MenuButton timeTreasureButton;
   protected MenuButton shareButton;
   /**
    * Milliseconds left on the time-treasure countdown. onTick subtracts the tick delta while the
    * button's user data is 0, and a negative value makes setTimeTreasureValue show a fixed text.
    */
   long timeTreasureMillis;
   protected CCLabelAtlas timeTreasureLabel;
   /**
    * Whole second last written to timeTreasureLabel; setTimeTreasureValue skips the redraw while
    * the second is unchanged. It starts at -1, so the first call in the constructor always draws.
    */
   int lastTreasureSecond;
   protected CCSprite timeTreasurePanel;
   protected CCLabel timeTreasureAmountLabel;
   /**
    * Chip that flies from the time-treasure button to the local avatar when a bonus is collected;
    * its finish callback hides it again.
    */
   ChipLayer chipAnimation;


   public BoardScreen() {
      this.screenType = 19;
      this.readyCountdown = null;
      this.aboveMenuOpen = false;
      this.readyPromptShown = false;
      this.dlgShowing = false;
      this.cachedSeat = -1;
      this.touchEnabled = true;
      // Item ids 2, 5, 6, 7, 9, 10, 11 and 12 are reused across normalMenu, spectatorMenu and
      // altMenu. All three send clicks to this layer through the same selector, so one switch in
      // onContextMenuClick serves every menu.
      this.normalMenu = new ContextMenu();
      this.normalMenu.addItem(2, StringResources.menuOptions);
      this.normalMenu.addItem(5, StringResources.menuTurnBack);
      this.normalMenu.addItem(6, StringResources.menuEndGameQuery);
      this.normalMenu.addItem(7, StringResources.menuEndGameRequest);
      this.normalMenu.addItem(10, StringResources.menuLobby);
      this.normalMenu.addItem(12, StringResources.menuSettings);
      this.normalMenu.setEnabled(5, false);
      this.normalMenu.setEnabled(6, false);
      this.normalMenu.setEnabled(7, false);
      this.normalMenu.onActivate();
      this.addChild(this.normalMenu, 95);
      this.normalMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
      // Spectators get invite (11) instead of turn back and end game, which fits the seated-only
      // and canRequestEnd checks in onContextMenuClick.
      this.spectatorMenu = new ContextMenu();
      this.spectatorMenu.addItem(2, StringResources.menuOptions);
      this.spectatorMenu.addItem(11, StringResources.menuInvite);
      this.spectatorMenu.addItem(10, StringResources.menuLobby);
      this.spectatorMenu.addItem(12, StringResources.menuSettings);
      this.spectatorMenu.onActivate();
      this.addChild(this.spectatorMenu, 95);
      this.spectatorMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
      // altMenu adds the mute toggle, item 9, whose label onContextMenuClick flips between mute
      // and unmute.
      this.altMenu = new ContextMenu();
      this.altMenu.addItem(3, StringResources.menuExtraFunction);
      this.altMenu.addItem(5, StringResources.menuTurnBack);
      this.altMenu.addItem(6, StringResources.menuEndGameQuery);
      this.altMenu.addItem(7, StringResources.menuEndGameRequest);
      this.altMenu.addItem(9, StringResources.menuMuteMessages);
      this.altMenu.addItem(10, StringResources.menuLobby);
      this.altMenu.addItem(12, StringResources.menuSettings);
      this.altMenu.setEnabled(5, false);
      this.altMenu.setEnabled(6, false);
      this.altMenu.setEnabled(7, false);
      this.altMenu.onActivate();
      this.addChild(this.altMenu, 95);
      this.altMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
      // The seated layout is the default until onActivate chooses a menu by viewingState and
      // altMenuEnabled.
      this.currentMenu = this.normalMenu;
      this.optionMenu = new OptionMenu(StringResources.optionMenuTitle);
      this.optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYLxAADRUEQQo="));
      // Option ids 1 (change bet) and 7 (mute) are matched by onOptionMenuFunction;
      // updateOptionMenuFunction shows item 1 only to a seated host while waiting.
      this.optionMenu.addItem(1, StringResources.menuChangeBet, StringDecoder.getInstance().decode("DAJDXhoO"));
      this.optionMenu.addItem(7, StringResources.menuMuteMessages, StringDecoder.getInstance().decode("DAJDXhoO"));
      this.optionMenu.onActivate();
      this.boardActive = true;
      this.boardState = 0;
      this.playerList = new Vector<>();
      this.roundNumber = 1;
      this.blindLevel = 0;
      canInvite = false;
      this.lastChatText = "";
      this.readySent = false;
      // These render hooks run inside the constructor, so a subclass override executes before that
      // subclass's own field initializers have run.
      this.renderBackground();
      this.renderGameDescImage();
      this.renderAboveMenu();
      this.renderReadyAnimation();
      this.renderTongleAboveMenu();
      this.setIsTouchEnabled(true);
      this.renderWaitingLable();
      this.waitingMenuGroup = CCMenu.menu();
      // Both labels sit inside infoPanel, with blindLabel 17 units above amountLabel; onActivate
      // and changeBet fill their text.
      this.blindLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 10.0F);
      this.blindLabel.setColor(ccColor3B.ccc3(200, 200, 200));
      this.blindLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.blindLabel.setPosition(CGPoint.ccp(4.0F, 20.0F));
      this.amountLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 10.0F);
      this.amountLabel.setColor(ccColor3B.ccc3(200, 200, 200));
      this.amountLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.amountLabel.setPosition(CGPoint.ccp(4.0F, 3.0F));
      this.infoPanel = CCSprite.sprite(StringDecoder.getInstance().decode("AQAMXBA2DAAKCjEdCAsLAk8dQAM="));
      this.infoPanel.addChild(this.blindLabel);
      this.infoPanel.addChild(this.amountLabel);
      this.addChild(this.infoPanel);
      this.setBoardInfoPanelPosition();
      this.chatButton = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOgwNBgUyCwoPHAVDXgoG"), 1);
      this.chatButton.setTouchMargin(8.0F, 7.0F);
      this.chatButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvTxcCJxsYEQED"));
      this.addChild(this.chatButton);
      this.menuButton = new MenuButton(StringDecoder.getInstance().decode("CgwCQCsEAAAZSx4DDg=="), 1);
      this.menuButton.setTouchMargin(5.0F, 5.0F);
      this.menuButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEgSxocJxsYEQED"));
      this.addChild(this.menuButton);
      this.setFunctionButtonPostion();
      this.leftDecor = new BoardSprite(StringDecoder.getInstance().decode("AA4fSitcV0AcCwk="), 35.0F, 47.0F);
      this.rightDecor = new BoardSprite(StringDecoder.getInstance().decode("AAwMXBA2V1tCFQAK"), 38.0F, 146.0F);
      // Seat numbers for this game: 1 to N for games of four or more players, seats 1 and 3
      // otherwise. getBoardGameId must name a game that getBasePlayer knows, because the loop uses
      // the returned PlayerView without a null check.
      int[] availablePosList = getAvailablePosList(this.getBoardGameId());

      // One avatar holder and one invite button per free seat of this game
      for(int index = 0; index < availablePosList.length; ++index) {
         int seat = availablePosList[index];
         CCSprite avatarHolder = CCSprite.sprite(StringDecoder.getInstance().decode("AhkMWhUbOgwDFwoIG0seAAY="));
         avatarHolder.setScale(this.getAvatarHolderScale());
         avatarHolder.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         // A throwaway player of this game type, given the seat only to ask where that seat's
         // avatar is drawn.
         PlayerView basePlayer = getBasePlayer(this.getBoardGameId());
         basePlayer.boardSeat = (byte)seat;
         CGPoint avatarPos = basePlayer.getAvatarPos();
         avatarHolder.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
         avatarHolder.setPosition(avatarPos);
         avatarHolder.setVisible(true);
         this.addChild(avatarHolder, 0);
         MenuButton inviteButton = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOgcCEwcZDEseAAY="), 0, 2);
         inviteButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEkQAIAEQsuEBoZBgs="));
         inviteButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
         inviteButton.setAnchorPointScale(CGPoint.ccp(0.5F, 0.5F));
         // Offsets the button by half its scaled size so that its centre lands on the avatar
         // position.
         inviteButton.setPosition(CGPoint.ccp(avatarPos.x - inviteButton.getContentSize().width * GameManager.defaultScale / 2.0F, avatarPos.y - inviteButton.getContentSize().height * GameManager.defaultScale / 2.0F));
         // onInviteButton reads the seat number back to check whether the seat is taken.
         inviteButton.setUserData(seat);
         this.addChild(inviteButton, 0, 12715817);
      }

      this.timeTreasureButton = new MenuButton(StringDecoder.getInstance().decode("Fx0ITwccFwszBwEVRxUACQ=="), 0, 2);
      this.timeTreasureButton.setTouchMargin(0.0F, 16.0F, 0.0F, -8.0F);
      // User data 0 means counting down and 1 means a bonus is ready. onTick, onTimeTreasureButton
      // and the time-treasure handlers read and switch it.
      this.timeTreasureButton.setUserData(0);
      this.timeTreasureButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE5RxkMMRwJBB0YGwAsGxUZQQo="));
      this.timeTreasureButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.timeTreasureButton.setPosition(CGPoint.ccp(GameManager.getWidth() - 32.0F, 40.0F));
      this.addChild(this.timeTreasureButton);
      this.shareButton = new MenuButton(StringDecoder.getInstance().decode("ARsDcQcBBBwJOgwCCBcKQBEDSQ=="), 1);
      this.shareButton.setTouchMargin(5.0F, 5.0F);
      this.shareButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE+RhUbACwZERoCBw=="));
      this.shareButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.shareButton.setPosition(CGPoint.ccp(5.0F, 30.0F));
      this.addChild(this.shareButton);
      this.timeTreasureMillis = 0L;
      this.timeTreasureLabel = CCLabelAtlas.label("0", StringDecoder.getInstance().decode("BR8ecR0EBAkJFkAdBwI="), 8, 8, '.');
      this.timeTreasureLabel.setScale(0.8F);
      this.lastTreasureSecond = -1;
      this.setTimeTreasureValue();
      this.timeTreasureLabel.setColor(ccColor3B.ccc3(255, 255, 255));
      this.timeTreasureLabel.setAnchorPoint(CGPoint.ccp(1.0F, 0.0F));
      // Right-aligned on the button's right edge, 11 units below it.
      this.timeTreasureLabel.setPosition(CGPoint.ccp(this.timeTreasureButton.getPosition().x + this.timeTreasureButton.getContentSize().width * GameManager.defaultScale, this.timeTreasureButton.getPosition().y - 11.0F));
      this.addChild(this.timeTreasureLabel);
      this.timeTreasurePanel = CCSprite.sprite(StringDecoder.getInstance().decode("CwYDWisdDAMJOhofDAQdGxMIABQPCQ=="));
      this.timeTreasurePanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // The panel sits 105 units left of the button and stays hidden until onTimeTreasureButton
      // toggles it.
      this.timeTreasurePanel.setPosition(CGPoint.ccp(this.timeTreasureButton.getPosition().x - 105.0F, this.timeTreasureButton.getPosition().y));
      this.timeTreasurePanel.setVisible(false);
      this.timeTreasureAmountLabel = CCLabel.makeLabel("0$", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 12.0F);
      this.timeTreasureAmountLabel.setColor(ccColor3B.ccc3(255, 255, 255));
      this.timeTreasureAmountLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      this.timeTreasureAmountLabel.setPosition(CGPoint.ccp(this.timeTreasurePanel.getContentSize().width * GameManager.defaultScale / 2.0F, 7.0F));
      this.timeTreasurePanel.addChild(this.timeTreasureAmountLabel);
      this.timeTreasurePanel.setVisible(false);
      this.addChild(this.timeTreasurePanel, 10);
      this.setTimeTreasurePosition();
      this.setSharePositon();
      this.chipAnimation = new ChipLayer();
      // The chip is prepared at the button position and kept hidden until onGetBonusTimeTreasure
      // moves it.
      this.chipAnimation.renderVirtualChip(0, this.timeTreasureButton.getPosition());
      this.chipAnimation.setOnMoveFinishCallback(this, StringDecoder.getInstance().decode("DAEgQQIMJwECEB05AAgLOhMITxcUHA0kCAcKHAU="), true);
      this.chipAnimation.setVisible(false);
      this.addChild(this.chipAnimation);
   }

   /**
    * Frees the cached singleton of the game currently selected in GameManager.selectedGameId. Games
    * with no case (8, 11 and others) keep their instance.
    */
   public static void clearInstance() {
      switch(GameManager.selectedGameId) {
      case 2:
         ChessBoardLayer.clearInstance();
         break;
      case 4:
         Game4BoardScreen.clearInstance();
         break;
      case 5:
         Game5BoardScreen.clearInstance();
         break;
      case 6:
         Game6BoardScreen.clearInstance();
         break;
      case 7:
         Game7BoardScreen.clearInstance();
         break;
      case 9:
         Game9BoardScreen.clearInstance();
         break;
      case 10:
         Game10BoardScreen.clearInstance();
         break;
      case 12:
         Game12BoardScreen.clearInstance();
         break;
      case 17:
         Game17BoardScreen.clearInstance();
         break;
      case 19:
         Game19BoardScreen.clearInstance();
         break;
      case 20:
         Game20BoardScreen.clearInstance();
         break;
      case 21:
         Game21BoardScreen.clearInstance();
         break;
      case 22:
         Game22BoardScreen.clearInstance();
         break;
      default:
         break;
      }

   }

   /**
    * Builds seat numbers from maxPlayerCountGame. Game 7 (limit 6) gives {1,2,3,4,5,6}; a
    * two-player game such as 2, or an unknown id with limit 0, gives {1,3}.
    */
   public static int[] getAvailablePosList(int gameId) {
      int maxPlayerCount = maxPlayerCountGame(gameId);
      int[] positions;
      int index;
      if(maxPlayerCount >= 4) {
         positions = new int[maxPlayerCount];

         for(index = 0; index < maxPlayerCount; ++index) {
            positions[index] = 1 + index;
         }

         return positions;
      } else {
         positions = new int[]{1, 3};
         return positions;
      }
   }

   /**
    * Returns a new PlayerView of the game's own subclass, or null for ids without a case. Game 8
    * has a screen in getBoardScreen but no player class here.
    */
   public static PlayerView getBasePlayer(int gameId) {
      PlayerView player = null;
      switch(gameId) {
      case 2:
         player = new ChessPlayerView();
         break;
      case 4:
         player = new Game4Player();
         break;
      case 5:
         player = new Game5Player();
         break;
      case 6:
         player = new Game6Player();
         break;
      case 7:
         player = new Game7Player();
         break;
      case 9:
         player = new Game9Player();
         break;
      case 10:
         player = new Game10Player();
         break;
      case 11:
         player = new Game11Player();
         break;
      case 12:
         player = new Game12Player();
         break;
      case 17:
         player = new Game17Player();
         break;
      case 19:
         player = new Game19Player();
         break;
      case 20:
         player = new Game20Player();
         break;
      case 21:
         player = new Game21Player();
         break;
      case 22:
         player = new Game22Player();
         break;
      default:
         break;
      }

      return player;
   }

   /**
    * Returns the singleton screen of a game through its getInstance, or null for ids without a
    * case, such as 1 or 3.
    */
   public static BoardScreen getBoardScreen(int gameId) {
      BoardScreen screen = null;
      switch(gameId) {
      case 2:
         screen = ChessBoardLayer.getInstance();
         break;
      case 4:
         screen = Game4BoardScreen.getInstance();
         break;
      case 5:
         screen = Game5BoardScreen.getInstance();
         break;
      case 6:
         screen = Game6BoardScreen.getInstance();
         break;
      case 7:
         screen = Game7BoardScreen.getInstance();
         break;
      case 8:
         screen = Game8BoardScreen.getInstance();
         break;
      case 9:
         screen = Game9BoardScreen.getInstance();
         break;
      case 10:
         screen = Game10BoardScreen.getInstance();
         break;
      case 11:
         screen = Game11BoardScreen.getInstance();
         break;
      case 12:
         screen = Game12BoardScreen.getInstance();
         break;
      case 17:
         screen = Game17BoardScreen.getInstance();
         break;
      case 19:
         screen = Game19BoardScreen.getInstance();
         break;
      case 20:
         screen = Game20BoardScreen.getInstance();
         break;
      case 21:
         screen = Game21BoardScreen.getInstance();
         break;
      case 22:
         screen = Game22BoardScreen.getInstance();
         break;
      default:
         break;
      }

      return screen;
   }

   /**
    * This method and getCurrentBoardScreen both resolve the screen for GameManager.selectedGameId.
    */
   public static BoardScreen getCurrentBoard() {
      return getBoardScreen(GameManager.selectedGameId);
   }

   public static BoardScreen getCurrentBoardScreen() {
      return getBoardScreen(GameManager.selectedGameId);
   }

   /**
    * Title shown for a game id; ids outside 1 to 22 get a single space.
    */
   public static String getGameTitle(int gameId) {
      String title = " ";
      switch(gameId) {
      case 1:
         title = StringResources.gameTitle1;
         break;
      case 2:
         title = StringResources.gameTitle2;
         break;
      case 3:
         title = StringResources.gameTitle3;
         break;
      case 4:
         title = StringResources.gameTitle4;
         break;
      case 5:
         title = StringResources.gameTitle5;
         break;
      case 6:
         title = StringResources.gameTitle6;
         break;
      case 7:
         title = StringResources.gameTitle7;
         break;
      case 8:
         title = StringResources.gameTitle8;
         break;
      case 9:
         title = StringResources.gameTitle9;
         break;
      case 10:
         title = StringResources.gameTitle10;
         break;
      case 11:
         title = StringResources.gameTitle11;
         break;
      case 12:
         title = StringResources.gameTitle12;
         break;
      case 13:
         title = StringResources.gameTitle13;
         break;
      case 14:
         title = StringResources.gameTitle14;
         break;
      case 15:
         title = StringResources.gameTitle15;
         break;
      case 16:
         title = StringResources.gameTitle16;
         break;
      case 17:
         title = StringResources.gameTitle17;
         break;
      case 18:
         title = StringResources.gameTitle18;
         break;
      case 19:
         title = StringResources.gameTitle19;
         break;
      case 20:
         title = StringResources.gameTitle20;
         break;
      case 21:
         title = StringResources.gameTitle21;
         break;
      case 22:
         title = StringResources.gameTitle22;
         break;
      default:
         break;
      }

      return title;
   }

   /**
    * Like getGameTitle, but uses the alternative strings for ids 2, 4, 5, 14, 18 and 19, and
    * returns an empty string for unknown ids.
    */
   public static String getGameTitleAgg(int gameId) {
      String title = "";
      switch(gameId) {
      case 1:
         title = StringResources.gameTitle1;
         break;
      case 2:
         title = StringResources.gameTitleAgg2;
         break;
      case 3:
         title = StringResources.gameTitle3;
         break;
      case 4:
         title = StringResources.gameTitleAgg4;
         break;
      case 5:
         title = StringResources.gameTitleAgg5;
         break;
      case 6:
         title = StringResources.gameTitle6;
         break;
      case 7:
         title = StringResources.gameTitle7;
         break;
      case 8:
         title = StringResources.gameTitle8;
         break;
      case 9:
         title = StringResources.gameTitle9;
         break;
      case 10:
         title = StringResources.gameTitle10;
         break;
      case 11:
         title = StringResources.gameTitle11;
         break;
      case 12:
         title = StringResources.gameTitle12;
         break;
      case 13:
         title = StringResources.gameTitle13;
         break;
      case 14:
         title = StringResources.gameTitleAgg14;
         break;
      case 15:
         title = StringResources.gameTitle15;
         break;
      case 16:
         title = StringResources.gameTitle16;
         break;
      case 17:
         title = StringResources.gameTitle17;
         break;
      case 18:
         title = StringResources.gameTitleAgg18;
         break;
      case 19:
         title = StringResources.gameTitleAgg19;
         break;
      case 20:
         title = StringResources.gameTitle20;
         break;
      case 21:
         title = StringResources.gameTitle21;
         break;
      case 22:
         title = StringResources.gameTitle22;
         break;
      default:
         break;
      }

      return title;
   }

   /**
    * True exactly for the ids that getBasePlayer can build a player for.
    */
   public static boolean isGameSupported(int gameId) {
      boolean supported;
      switch(gameId) {
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 10:
      case 11:
      case 12:
      case 17:
      case 19:
      case 20:
      case 21:
      case 22:
         supported = true;
         break;
      default:
         supported = false;
      }

      return supported;
   }

   public static boolean isGameTLType(int gameId) {
      boolean tlType;
      switch(gameId) {
      case 4:
      case 5:
      case 19:
      case 20:
         tlType = true;
         break;
      default:
         tlType = false;
      }

      return tlType;
   }

   public static boolean isShowWinMove(int gameId) {
      boolean showWinMove;
      switch(gameId) {
      case 1:
         showWinMove = true;
         break;
      default:
         showWinMove = false;
      }

      return showWinMove;
   }

   /**
    * Every id except 11 and 16 returns true, unknown ids included.
    */
   public static boolean isShowWinOnEndGame(int gameId) {
      boolean showWin;
      switch(gameId) {
      case 11:
      case 16:
         showWin = false;
         break;
      default:
         showWin = true;
      }

      return showWin;
   }

   public static final boolean isViewing() {
      return viewingState != -1;
   }

   /**
    * Seat limit per game id is 2, 4, 5 or 6, and 0 for unknown ids. getAvailablePosList turns 0
    * into seats {1,3}, and the invite paths compare the limit with the list size.
    */
   public static int maxPlayerCountGame(int gameId) {
      int maxCount;
      switch(gameId) {
      case 1:
      case 2:
      case 3:
      case 15:
      case 21:
         maxCount = 2;
         break;
      case 4:
      case 5:
      case 6:
      case 11:
      case 12:
      case 13:
      case 14:
      case 18:
      case 19:
      case 20:
      case 22:
         maxCount = 4;
         break;
      case 7:
      case 9:
      case 16:
      case 17:
         maxCount = 6;
         break;
      case 8:
      case 10:
         maxCount = 5;
         break;
      default:
         maxCount = 0;
      }

      return maxCount;
   }

   /**
    * Returns false for every game id.
    */
   public static boolean playWithBotSupported(int gameId) {
      return false;
   }

   /**
    * Formats the countdown for a dot-separated CCLabelAtlas. For example, 3725000 ms gives 3725 s:
    * hours 1, minutes (3725-3600)/60 = 2, seconds 5, shown as 01.02.05. 125000 ms has zero hours
    * and shows only 02.05.
    */
   private void setTimeTreasureValue() {
      if(this.timeTreasureMillis < 0L) {
         this.timeTreasureLabel.setString(StringDecoder.getInstance().decode("U19DHkQ="));
      } else {
         int totalSeconds = (int)(this.timeTreasureMillis / 1000L);
         // Redraws only when the whole second changes, because onTick calls this every tick.
         if(totalSeconds != this.lastTreasureSecond) {
            this.lastTreasureSecond = totalSeconds;
            int hours = totalSeconds / 3600;
            String hourText = "" + hours;
            if(hours < 10) {
               hourText = "0" + hours;
            }

            int minutes = (totalSeconds - hours * 3600) / 60;
            String minuteText = "" + minutes;
            if(minutes < 10) {
               minuteText = "0" + minutes;
            }

            int seconds = totalSeconds % 60;
            String secondText = "" + seconds;
            if(seconds < 10) {
               secondText = "0" + seconds;
            }

            String text;
            if(hours == 0) {
               text = minuteText + "." + secondText;
            } else {
               text = hourText + "." + minuteText + "." + secondText;
            }

            this.timeTreasureLabel.setString(text);
         }
      }
   }

   /**
    * Asks each PlayerView to redraw itself, in list order.
    */
   public void RenderPlayers() {
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         ((PlayerView)this.playerList.elementAt(index)).render();
      }

   }

   /**
    * Board messages use channel 1 and chat uses channel 0; resetBoardS clears channel 1 only, so
    * chat survives a board reset. Unknown ids are ignored.
    */
   public void addBoardMessage(int playerId, String message) {
      PlayerView targetPlayer = this.getGamePlayerById(playerId);
      if(targetPlayer != null) {
         targetPlayer.messagePanel.addMessage(message, 1);
      }

   }

   public void addBoardMessage(PlayerView player, String message) {
      if(player != null) {
         player.messagePanel.addMessage(message, 1);
      }

   }

   public void addChatMessage(int playerId, String message) {
      PlayerView player = this.getGamePlayerById(playerId);
      if(player != null) {
         player.messagePanel.addMessage(message, 0);
      }

   }

   /**
    * Empty hook for subclasses.
    */
   public void addHostPlayerToList() {}

   /**
    * Appends without a duplicate check, in the same way as onNewOpponentJoin.
    */
   public void addPlayer(PlayerView player) {
      this.playerList.addElement(player);
   }

   @Override
   public void backToPreviousScreen() {
      // Asks for confirmation only when a game runs, the user is seated and their own view at
      // index 0 is playing. Spectators and waiting players leave at once through exitBoard.
      if(this.boardState == 1 && viewingState == -1 && this.getMyself().playState == 2) {
         GameManager.showNotifyMessage(8, StringResources.confirmExitWhilePlaying, this);
      } else {
         this.exitBoard();
      }

   }

   /**
    * A new bet cancels every player's readiness: all players go back to playState 0 without ready
    * icons, and readySent is cleared so the prompt can return.
    */
   public void changeBet(int bet) {
      this.readySent = false;
      currentBet = bet;
      String blindText = "B: " + this.blindLevel + ", P: " + GameManager.userData.roomNumber;
      // The amount goes through NetworkUtil.getDisplayAmount with '.' as separator and ends with
      // "$".
      String amountText = StringResources.betLabel + " " + NetworkUtil.getDisplayAmount(currentBet, '.') + "$";
      this.blindLabel.setString(blindText);
      this.amountLabel.setString(amountText);
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.get(index);
         player.playState = 0;
         player.renderReadyIcon(false);
      }

      // The prompt is parked off screen first, so the following moveReadyAnimation(false) always
      // starts a fresh slide-in for a seated player while no game runs.
      this.resetReadyAnimation();
      if(this.boardState != 1 && viewingState == -1) {
         this.moveReadyAnimation(false);
         PlayerView mainPlayer = this.getMainPlayer();
         // Only a non-host player gets the ready countdown. The host (isHost) starts the game and
         // is not timed out.
         if(mainPlayer != null && !mainPlayer.isHost && this.readyCountdown != null) {
            this.readyCountdown.start();
         }
      }

   }

   public void changeWaitingState(boolean waiting) {
      this.isWaiting = waiting;
      this.waitingLabel.setVisible(waiting);
      this.waitingMenuGroup.setVisible(!waiting);
   }

   /**
    * Stops both prompt sprites and places them just outside the left and right screen edges,
    * offset around y=160. It also clears the prompt flags, so a later moveReadyAnimation(false)
    * can slide them in again.
    */
   protected void cleanUpReadyAnimation() {
      this.readyPromptShown = false;
      this.readySent = false;
      this.readyPromptShown = false;
      this.readyAnimating = false;
      this.leftReadySprite.setVisible(false);
      this.rightReadySprite.setVisible(false);
      this.leftReadySprite.stopAllActions();
      this.rightReadySprite.stopAllActions();
      CGSize leftSize = this.leftReadySprite.getContentSize();
      CGSize rightSize = this.rightReadySprite.getContentSize();
      this.leftReadySprite.setPosition(-leftSize.width * GameManager.defaultScale, leftSize.height * GameManager.defaultScale / 2.0F + 160.0F);
      this.rightReadySprite.setPosition(GameManager.getWidth() + rightSize.width * GameManager.defaultScale, 160.0F - rightSize.height * GameManager.defaultScale / 2.0F);
   }

   public void cleanupAllPlayerView() {
      for(int index = 0; index < this.playerList.size(); ++index) {
         ((PlayerView)this.playerList.get(index)).cleanupPlayerView();
      }

   }

   /**
    * Removes every child tagged TAG_BOARD_SEAT or TAG_AVATAR, slides the prompt out if it is
    * shown, and stops the ready countdown and the shared turn timer. playerList itself is kept, so
    * onBoardInfo can rebuild the views from it.
    */
   public void cleanupBoard() {
      NodeUtils.removeAllChildByTag(this, TAG_BOARD_SEAT, true);
      NodeUtils.removeAllChildByTag(this, TAG_AVATAR, true);
      this.moveReadyAnimation(true);
      if(this.readyCountdown != null) {
         this.readyCountdown.stop();
      }

      TimerManager.getInstance().stop();
   }

   /**
    * Acts on the card list of index 0, the local player slot.
    */
   public void disableTouchCard() {
      Vector cardList = this.getMyself().getCardList();

      for(int index = 0; index < cardList.size(); ++index) {
         ((BoardCard)cardList.get(index)).setIsTouchEnabled(false);
      }

   }

   public void doWhenTimeOut() {}

   /**
    * Sends the same request 38 as context item 6, allowed only for a seated player once
    * canRequestEnd is set.
    */
   public void endGameQuery() {
      if(viewingState == -1 && this.canRequestEnd) {
         GameManager.c_request(this, 38, false, new Object[]{Integer.valueOf(0)});
      }

   }

   /**
    * Marks the exit in userData before sending request 3 with the room id.
    */
   public void exitBoard() {
      GameManager.userData.exitState = 1;
      SoundManager.playSound(0);
      GameManager.c_request(this, 3, false, new Object[]{Integer.valueOf(GameManager.userData.roomId)});
   }

   public float getAvatarHolderScale() {
      return 1.0F;
   }

   /**
    * Returns -1 here; each game screen returns its own id. The constructor, renderGameDescImage
    * and onReadyTimerTick depend on this value.
    */
   public int getBoardGameId() {
      return -1;
   }

   protected void getBoardImages() {
      this.boardImagesLoaded = true;
   }

   public void getCardFromDealer(BoardCard card) {}

   public int getCurrentPlayerIndex() {
      return this.currentPlayerIndex;
   }

   /**
    * Linear search by playerId that returns null when the id is absent; getPlayerById does the
    * same.
    */
   public PlayerView getGamePlayerById(int playerId) {
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         if(player.playerId == playerId) {
            return player;
         }
      }

      return null;
   }

   /**
    * Returns the list index for the id, or -1; getGamePlayerIndexById is equivalent.
    */
   public int getGamePlayerIdById(int playerId) {
      for(int index = 0; index < this.playerList.size(); ++index) {
         if(((PlayerView)this.playerList.elementAt(index)).playerId == playerId) {
            return index;
         }
      }

      return -1;
   }

   public int getGamePlayerIndexById(int playerId) {
      for(int index = 0; index < this.playerList.size(); ++index) {
         if(((PlayerView)this.playerList.elementAt(index)).playerId == playerId) {
            return index;
         }
      }

      return -1;
   }

   /**
    * isHost marks the board host, so this returns the host's playerId, or -1 when no player holds
    * the flag.
    */
   public int getHostId() {
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.get(index);
         if(player.isHost) {
            return player.playerId;
         }
      }

      return -1;
   }

   /**
    * Finds the local user by id, unlike getMyself, which simply takes index 0.
    */
   public PlayerView getMainPlayer() {
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         if(player.playerId == GameManager.userData.userId) {
            return player;
         }
      }

      return null;
   }

   /**
    * Requires a non-empty playerList, since getMyself returns null when the list is empty.
    */
   public Vector getMyCardList() {
      return this.getMyself().getCardList();
   }

   public PlayerView getMyself() {
      PlayerView myself;
      if(this.playerList.isEmpty()) {
         myself = null;
      } else {
         myself = (PlayerView)this.playerList.get(0);
      }

      return myself;
   }

   public PlayerView getPlayerById(int playerId) {
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         if(player.playerId == playerId) {
            return player;
         }
      }

      return null;
   }

   /**
    * Keeps the players whose getCardValues is non-null, in list order.
    */
   public Vector getPlayerListEndgame() {
      Vector players = new Vector<>();

      for(int index = 0; index < this.playerList.size(); ++index) {
         PlayerView player = (PlayerView)this.playerList.get(index);
         if(player.getCardValues() != null) {
            players.add(player);
         }
      }

      return players;
   }

   /**
    * Returns -1 by default; subclasses return an alignment for a player's menu.
    */
   public int getPlayerMenuAlign(int playerId) {
      return -1;
   }

   /**
    * Returns the avatar, add-friend and kick flags of the first player with this id that has a
    * menu. All three stay false when no player matches.
    */
   public boolean[] getPlayerMenuStatus(int playerId) {
      boolean[] status = new boolean[3];

      for(PlayerView player : (Vector<PlayerView>)this.playerList) {
         if(player.playerId == playerId && player.playerMenu != null) {
            status[0] = player.playerMenu.avatarItemEnabled;
            status[1] = player.playerMenu.addFriendItemEnabled;
            status[2] = player.playerMenu.kickItemEnabled;
            break;
         }
      }

      return status;
   }

   /**
    * Counts the players in the game: playing (state 2) or already given a place by setWinOrder,
    * which puts them in state 3.
    */
   protected int getPlayingCount() {
      int size = this.playerList.size();
      int count = 0;

      for(int index = 0; index < size; ++index) {
         if(((PlayerView)this.playerList.elementAt(index)).playState >= 2) {
            count = count + 1;
         }
      }

      return count;
   }

   /**
    * Counts only state 2, so unlike getPlayingCount it leaves out players already placed in state
    * 3. getPlayingPlayers gives the same result with an index loop.
    */
   public Vector getPlayingPlayer() {
      Vector players = new Vector<>();

      for(PlayerView player : (Vector<PlayerView>)this.playerList) {
         if(player.playState == 2) {
            players.add(player);
         }
      }

      return players;
   }

   public Vector getPlayingPlayers() {
      Vector players = new Vector<>();

      for(int index = 0; index < this.playerList.size(); ++index) {
         PlayerView player = (PlayerView)this.playerList.get(index);
         if(player.playState == 2) {
            players.add(player);
         }
      }

      return players;
   }

   /**
    * Returns the player holding place 1, or null before anyone is placed.
    */
   protected PlayerView getWinner() {
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         if(player.winOrderState == 1) {
            return player;
         }
      }

      return null;
   }

   /**
    * onTimeTreasureButton schedules this for 5 seconds; because it unschedules itself first, it
    * hides the panel only once.
    */
   public void hideTimeTreasure(float delta) {
      this.unschedule(StringDecoder.getInstance().decode("CwYJSyAACAs4FwsMGhAcCw=="));
      this.timeTreasurePanel.setVisible(false);
   }

   /**
    * Returns null here; game screens build their own player.
    */
   public PlayerView initPlayer(int playerId, String name, byte playerLevel, byte seatNumber, int amount, int photoId, byte boardSeat, boolean host) {
      return null;
   }

   protected void invisibleAllTaskbar() {}

   protected void invisibleMenu() {}

   protected boolean isBoardPlaying() {
      return this.boardState == 1;
   }

   /**
    * False when playerList is empty or the user is spectating.
    */
   public boolean isIamWaitingForPlaying() {
      PlayerView myself = this.getMyself();
      return myself != null && myself.playState != 2 && viewingState == -1;
   }

   /**
    * For a seated user this dereferences getMyself, so playerList must not be empty.
    */
   public boolean isPlaying() {
      return viewingState == -1 && this.getMyself().playState == 2;
   }

   /**
    * Tag 10422853 lets onExit cancel a pending delay with stopAction before the callback runs.
    */
   protected void makeDelayCallback(float delay, String selector) {
      CCSequence sequence = CCSequence.actions(CCDelayTime.action(delay), CCCallFuncN.action(this, selector));
      sequence.setTag(10422853);
      this.runAction(sequence);
   }

   @Override
   public void messageBoxInputExecute(String input) {
      // Dispatches on the mode given to showMessageInput: 4 sends invite request 12 with the typed
      // text, 1 posts chat, and 12 validates a new bet. Empty chat text is dropped.
      if(this.inputMode == 4) {
         GameManager.c_request(this, 12, false, new Object[]{Integer.valueOf(((PlayerView)this.playerList.elementAt(0)).playerId), input, new Byte((byte)GameManager.selectedGameId)});
      } else if(this.inputMode == 1) {
         if(input.length() > 0) {
            this.addChatMessage(GameManager.userData.userId, input);
            GameManager.connection.sendChatOnBoard(input);
         }
      } else if(this.inputMode == 12) {
         int bet = 0;

         try {
            // Unparseable input leaves bet at 0, which fails the minimum check for any positive
            // minimum.
            bet = Integer.parseInt(input.trim());
         } catch (Exception e) {
            ;
         }

         int[] betRange = GameManager.getBetRange(GameManager.userData.betLevel);
         int minBet = betRange[0];
         int maxBet = betRange[1];
         // Privilege flags raise the upper bet limit
         if((GameManager.userData.flags & 512) > 0) {
            maxBet *= 10;
         } else if((GameManager.userData.flags & 256) > 0) {
            maxBet *= 5;
         } else if((GameManager.userData.flags & 128) > 0) {
            maxBet *= 2;
         }

         if(bet < minBet) {
            GameManager.showNotifyMessage(-1, StringResources.minBetMessage + " " + minBet + "$", this);
         } else if(bet > maxBet) {
            GameManager.showNotifyMessage(-1, StringResources.maxBetMessage + " " + maxBet + "$", this);
         } else {
            // Only a bet inside [minBet, maxBet] is sent to the server; the local labels do not
            // change here.
            GameManager.connection.sendChangeBet(bet);
         }
      }

   }

   /**
    * Slides the ready prompt in (false) or out (true). It acts only when the prompt is on the
    * other side and no slide is running: two calls of moveReadyAnimation(false) in a row run one
    * slide, and a call made during a slide is dropped, not queued.
    */
   public void moveReadyAnimation(boolean moveOut) {
      if((moveOut && this.readyPromptShown || !moveOut && !this.readyPromptShown) && !this.readyAnimating) {
         this.leftReadySprite.setVisible(true);
         this.rightReadySprite.setVisible(true);
         this.readyAnimating = true;
         this.leftReadySprite.stopAllActions();
         this.rightReadySprite.stopAllActions();
         if(moveOut) {
            this.readyPromptShown = false;
            // The four sequences are built once in renderReadyAnimation and reused, and each ends
            // with the shared finish callback.
            this.leftReadySprite.runAction(this.leftOutAction);
            this.rightReadySprite.runAction(this.rightOutAction);
         } else {
            PlayerView myself = this.getMyself();
            if(myself != null) {
               // The own ready icon is hidden while the prompt asks the player to get ready.
               myself.renderReadyIcon(false);
            }

            this.readyPromptShown = true;
            this.leftReadySprite.runAction(this.leftInAction);
            this.rightReadySprite.runAction(this.rightInAction);
         }
      }

   }

   @Override
   public void onActivate() {
      pendingRequests.removeAllElements();
      this.dlgShowing = false;
      PendingRequest request = new PendingRequest(-1, null, LobbyScreen.getInstance());
      pendingRequests.addElement(request);
      maxPlayers = maxPlayerCountGame(GameManager.selectedGameId);
      if(viewingState == -1) {
         if(altMenuEnabled) {
            this.currentMenu = this.altMenu;
         } else {
            this.currentMenu = this.normalMenu;
         }
      } else {
         this.currentMenu = this.spectatorMenu;
      }

      // The per-game request counters and flags start fresh each time the screen is shown.
      this.turnBackCount = 0;
      this.endGameCount = 0;
      this.turnBackState = 0;
      this.endGameShown = false;
      this.boardPaused = false;
      this.changeWaitingState(false);
      this.updateOptionMenuFunction();
      this.updatePlayerMenuFunction();
      // In the waiting state the turn-back and end-game items are hidden from the normal menu, and
      // the subclass hooks reset the board and the ready time.
      if(this.boardState == 0) {
         if(!altMenuEnabled) {
            this.currentMenu.setItemVisible(5, false);
            this.currentMenu.setItemVisible(6, false);
            this.currentMenu.setItemVisible(7, false);
            this.currentMenu.onActivate();
         }

         this.onResetBoard();
         this.setTimeToReady();
      }

      // A screen shown mid-game gets a full turn time; otherwise turns are off and end requests
      // are refused.
      if(this.boardState == 1) {
         this.turnActive = true;
         this.turnSeconds = this.turnLimitMillis / 1000;
         this.turnMillis = this.turnLimitMillis;
         this.canRequestEnd = true;
      } else {
         this.turnActive = false;
         this.turnSeconds = 0;
         this.canRequestEnd = false;
      }

      this.boardReady = true;
      this.boardEnded = false;
      String blindText = "B: " + this.blindLevel + ", P: " + GameManager.userData.roomNumber;
      this.blindLabel.setString(blindText);
      String amountText = StringResources.betLabel + " " + NetworkUtil.getDisplayAmount(currentBet, '.') + "$";
      this.amountLabel.setString(amountText);
      // betLevel 0 becomes 1 before messageBoxInputExecute passes it to GameManager.getBetRange.
      if(GameManager.userData.betLevel == 0) {
         GameManager.userData.betLevel = 1;
      }

      this.timeTreasurePanel.setVisible(false);
      // The base activation runs last, after all board state is set.
      super.onActivate();
   }

   public void onBackButton(Object sender) {
      this.onBackClicked(sender);
   }

   /**
    * Rebuilds the table from playerList after cleanupBoard has removed the nodes. While waiting,
    * balances and ready icons (playState 1) are shown and a seated user gets the prompt and
    * countdown. While playing, balances are hidden, places are shown and the turn timer restarts
    * for the current player.
    */
   public void onBoardInfo() {
      this.readySent = false;
      this.cleanupBoard();

      for(int index = 0; index < this.playerList.size(); ++index) {
         PlayerView player = (PlayerView)this.playerList.get(index);
         player.renderPlayer(this, RENDER_MODE_NORMAL, TAG_BOARD_SEAT);
         player.setVisible(true);
         if(this.boardState == 0) {
            player.showBalance(true);
         } else {
            player.showBalance(false);
            player.updateWinOrder();
         }
      }

      if(!isViewing() && this.boardState == 0) {
         this.moveReadyAnimation(false);
         this.showReadyTime();
      }

      if(this.boardState == 1) {
         // setCurrentPlay leaves -1 for an unknown id, so this range check keeps the lookup inside
         // the list.
         if(this.currentPlayerIndex >= 0 && this.currentPlayerIndex < this.playerList.size()) {
            TimerManager.getInstance().stop();
            this.showTimeLineFor(((PlayerView)this.playerList.get(this.currentPlayerIndex)).playerId);
         }
      } else if(this.boardState == 0) {
         for(int index = 0; index < this.playerList.size(); ++index) {
            PlayerView player = (PlayerView)this.playerList.get(index);
            player.renderReadyIcon(player.playState == 1);
         }
      }

   }

   /**
    * Sends ready only when the user is seated and no game runs, marking index 0 with playState 1.
    * The prompt slides out, the own ready icon shows and the countdown stops in every case, and
    * win places from the last game are hidden.
    */
   public void onClickReady(Object sender) {
      if(this.boardState != 1 && viewingState == -1) {
         this.readySent = true;
         ((PlayerView)this.playerList.elementAt(0)).playState = 1;
         GameManager.connection.sendReadyPlay();
      }

      this.moveReadyAnimation(true);
      this.getMyself().renderReadyIcon(true);
      if(this.readyCountdown != null) {
         this.readyCountdown.stop();
         this.readyCountdown.setVisible(false);
      }

      for(PlayerView player : (Vector<PlayerView>)this.playerList) {
         player.showWinOrderIcon(false);
      }

   }

   public void onContextMenuClick(Object sender) {
      switch(((ContextMenu)sender).selectedIndex) {
      case 2:
         this.optionMenu.openOptionMenu(GameManager.rootLayer);
         break;
      // Turn back enters the waiting state and disables the item after one request; turnBackCount
      // counts the requests.
      case 5:
         if(this.canRequestEnd) {
            this.changeWaitingState(true);
            GameManager.connection.sendTurnBackReq();
            ++this.turnBackCount;
            if(viewingState == -1 && this.currentMenu != null) {
               this.currentMenu.setEnabled(5, false);
               this.currentMenu.resetPosition();
            }
         }
         break;
      case 6:
         if(this.canRequestEnd) {
            GameManager.c_request(this, 38, false, new Object[]{Integer.valueOf(0)});
         }
         break;
      // End-game request: the item stays enabled for three requests, and the fourth (endGameCount
      // 4 > 3) disables it.
      case 7:
         if(this.canRequestEnd) {
            GameManager.connection.sendEndGameRequest(2);
            ++this.endGameCount;
            if(this.endGameCount > 3 && this.currentMenu != null) {
               this.currentMenu.setEnabled(7, false);
               this.currentMenu.resetPosition();
            }
         }
         break;
      // Mute toggle: sends 0 to mute and 1 to unmute, and flips the item label.
      // onOptionMenuFunction shares onOffMessageMuted but changes only its own menu's label.
      case 9:
         if(this.currentMenu != null) {
            if(!this.onOffMessageMuted) {
               this.currentMenu.setItemText(9, StringResources.menuUnmuteMessages);
               this.onOffMessageMuted = true;
               GameManager.connection.sendOnOffMessageOnBoardReq(0);
               break;
            }

            this.currentMenu.setItemText(9, StringResources.menuMuteMessages);
            this.onOffMessageMuted = false;
            GameManager.connection.sendOnOffMessageOnBoardReq(1);
         }
         break;
      // Returns to the lobby tab and sends request 5 with no target.
      case 10:
         GroupTabPanel.getInstance().setActiveTab(0);
         GameManager.c_request(null, 5, true, null);
         break;
      // Invite is refused when the list already holds the game's player limit. Otherwise it asks
      // for a name (mode 4) if canInvite is set, or sends request 12 with empty text for player
      // index 0.
      case 11:
         if(this.playerList.size() == maxPlayerCountGame(GameManager.selectedGameId)) {
            GameManager.showNotifyMessage(-1, StringResources.boardFullMessage, this);
         } else if(canInvite) {
            this.showMessageInput(0, StringResources.invitePrompt + ":", 4);
         } else {
            GameManager.c_request(this, 12, false, new Object[]{Integer.valueOf(((PlayerView)this.playerList.get(0)).playerId), "", new Byte((byte)GameManager.selectedGameId)});
         }
         break;
      // Settings open in a PopupBox on GameManager.rootLayer, and the SettingsPanel singleton is
      // its close target.
      case 12:
         PopupBox popup = new PopupBox();
         SettingsPanel settingsPanel = SettingsPanel.getInstance();
         popup.setPanel(settingsPanel);
         popup.setClosedBoxTarget(settingsPanel, StringDecoder.getInstance().decode("DAE9QQQcFT4NCwsBKgkBHQQJ"));
         popup.setTitle(StringResources.menuSettings);
         popup.showPopup(GameManager.rootLayer);
         break;
      default:
         break;
      }

   }

   /**
    * A freshly created board starts waiting, with no data, round 1 and the time treasure stopped.
    */
   public void onCreateBoard() {
      this.boardState = 0;
      this.boardData = null;
      this.roundNumber = 1;
      this.boardNeedsReset = true;
      this.timeTreasureActive = false;
      this.updatePlayerMenuFunction();
      TimerManager.getInstance().stop();
   }

   /**
    * Marks every player finished (playState 3), disables the in-game menu items and stops turns
    * and the time-treasure countdown. Because returnWaitingStatus runs at the end, boardState is 0
    * again and a menu is chosen by the time this returns; state 2 holds only during the call.
    */
   public void onEndGame() {
      this.boardState = 2;
      this.timeTreasureActive = false;
      this.endGameShown = true;
      this.changeWaitingState(false);
      this.canRequestEnd = false;
      this.readyAnimating = false;
      this.readySent = false;
      TimerManager.getInstance().stop();
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         player.playState = 3;
         player.updateBalanceLabel();
      }

      if(viewingState == -1 && this.currentMenu != null) {
         this.currentMenu.setEnabled(5, false);
         this.currentMenu.setEnabled(6, false);
         this.currentMenu.setEnabled(7, false);
         this.currentMenu.resetPosition();
      }

      // Cleared so the menu button does nothing until returnWaitingStatus below assigns a menu.
      this.currentMenu = null;
      if(viewingState == -1) {
         // Unlike makeDelayCallback, this delayed action carries no tag, so the
         // stopAction(10422853) in onExit does not cancel it.
         this.runAction(CCSequence.actions(CCDelayTime.action(3.0F), CCCallFuncN.action(this, StringDecoder.getInstance().decode("DAEgQQIMNwsNARcsBwwDDxUEQQo="))));
      }

      this.returnWaitingStatus();
      this.updatePlayerMenuFunction();
      SoundManager.playSound(12);
   }

   @Override
   public void onEnter() {
      // TimerManager is a singleton node, so it is detached from any previous parent before being
      // added here. The title panel is hidden and pinned to the top edge.
      super.onEnter();
      TimerManager timerManager = TimerManager.getInstance();
      timerManager.removeFromParentAndCleanup(true);
      this.addChild(timerManager);
      GameManager.titlePanel.setVisible(false);
      GameManager.titlePanel.setPosition(CGPoint.ccp(0.0F, GameManager.getHeight() - GameManager.titlePanel.getContentSize().height));
   }

   @Override
   public void onExit() {
      // Tears down in this order: ready countdown, turn timer, player nodes and views, menus,
      // prompt sprites, then the tagged delay action, and finally the base exit.
      if(this.readyCountdown != null) {
         this.readyCountdown.stop();
      }

      TimerManager.getInstance().stop();
      this.cleanupBoard();
      this.cleanupAllPlayerView();
      this.invisibleMenu();
      this.cleanUpReadyAnimation();
      this.stopAction(10422853);
      super.onExit();
   }

   /**
    * When the countdown finishes, the button switches to sprite 1 and user data 1, so the next tap
    * claims the bonus and onTick stops counting.
    */
   public void onFinishTimeTreasure(int bonus, int remaining) {
      if(this.playerList != null && this.playerList.size() >= 1) {
         this.timeTreasureButton.changeSprite(1, 2);
         this.timeTreasureButton.setUserData(1);
      }

   }

   /**
    * After a claim is accepted, counting resumes from nextSeconds (300 gives 300000 ms) and a chip
    * flies from near the button to the avatar of index 0. The bonus is added locally, so amount
    * 1000 plus bonus 200 becomes 1200 and balanceText is rebuilt from it.
    */
   public void onGetBonusTimeTreasure(int bonus, int nextBonus, int nextSeconds) {
      if(this.playerList != null && this.playerList.size() >= 1) {
         this.timeTreasureButton.setUserData(0);
         this.timeTreasureMillis = nextSeconds * 1000;
         this.lastTreasureSecond = 0;
         this.timeTreasurePanel.setVisible(false);
         this.setTimeTreasureValue();
         this.timeTreasureAmountLabel.setString(StringResources.timeTreasureBonusLabel + nextBonus + "$");
         PlayerView player = (PlayerView)this.playerList.get(0);
         this.chipAnimation.setVisible(true);
         this.chipAnimation.moveChip(11111, CGPoint.ccp(this.timeTreasureButton.getPosition().x + 10.0F, this.timeTreasureButton.getPosition().y + 20.0F), player.getAvatarPos(), 400.0F, 2.0F, true);
         this.addBoardMessage(player, StringResources.timeTreasureReceivedMessage + bonus + "$");
         player.amount += bonus;
         player.balanceText = NetworkUtil.getDisplayAmount(player.amount, '.') + "$";
         player.updateBalanceLabel();
      }

   }

   /**
    * Ignores taps on seats already held by a player. A spectator's tap follows the same invite
    * rules as context item 11, while a seated user's tap sends request 55 instead.
    */
   public void onInviteButton(Object sender) {
      int seat = ((Integer)((CCNode)sender).getUserData()).intValue();
      boolean seatFree = true;

      // The loop does not stop at the first match; any player on the seat marks it as taken.
      for(int index = 0; index < this.playerList.size(); ++index) {
         if(((PlayerView)this.playerList.get(index)).boardSeat == seat) {
            seatFree = false;
         }
      }

      if(seatFree) {
         if(viewingState != -1) {
            if(this.playerList.size() == maxPlayerCountGame(GameManager.selectedGameId)) {
               GameManager.showNotifyMessage(-1, StringResources.boardFullMessage, this);
            } else if(canInvite) {
               this.showMessageInput(0, StringResources.invitePrompt + ":", 4);
            } else {
               GameManager.c_request(this, 12, false, new Object[]{Integer.valueOf(((PlayerView)this.playerList.get(0)).playerId), "", new Byte((byte)GameManager.selectedGameId)});
            }
         } else {
            GameManager.c_request(this, 55, true, null);
         }
      }

   }

   public void onMenuButton(Object sender) {
      this.onMenuButtonClicked(sender);
   }

   @Override
   public void onMenuButtonClicked(Object sender) {
      // Does nothing while currentMenu is null.
      if(this.currentMenu != null) {
         this.currentMenu.onToggleMenu(sender);
      }

   }

   /**
    * Chip-move finish callback: hides the chip and restores button sprite 0.
    */
   public void onMoveBonusTimeTreasureFinish(Object sender, Object data) {
      try {
         this.chipAnimation.setVisible(false);
         this.timeTreasureButton.changeSprite(0, 2);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Clears readyAnimating so that moveReadyAnimation accepts the next call.
    */
   public void onMoveFinish(Object sender) {
      try {
         this.readyAnimating = false;
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Brings the prompt and countdown back unless the user has already sent ready, a game is
    * running or the user is spectating.
    */
   public void onMoveReadyAnimation(Object sender) {
      try {
         if(!this.readySent && this.boardState != 1 && viewingState == -1) {
            this.moveReadyAnimation(false);
            this.showReadyTime();
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * While waiting, a join cancels everyone's readiness, as changeBet does, and the newcomer shows
    * a balance; during a game the balance stays hidden. A seated non-host user then sees the
    * prompt again and the countdown restarts.
    */
   public void onNewOpponentJoin(PlayerView player, byte[] data) {
      SoundManager.playSound(1);
      this.playerList.addElement(player);
      player.renderPlayer(this, RENDER_MODE_NORMAL, TAG_BOARD_SEAT);
      player.setVisible(true);
      if(this.boardState == 0) {
         for(int index = 0; index < this.playerList.size(); ++index) {
            ((PlayerView)this.playerList.elementAt(index)).playState = 0;
            ((PlayerView)this.playerList.elementAt(index)).renderReadyIcon(false);
         }

         player.showBalance(true);
      } else {
         player.showBalance(false);
      }

      if(this.boardState != 1 && viewingState == -1) {
         this.readySent = false;
         this.moveReadyAnimation(false);
         PlayerView mainPlayer = this.getMainPlayer();
         if(mainPlayer != null && !mainPlayer.isHost && this.readyCountdown != null) {
            this.readyCountdown.start();
         }
      }

      this.updatePlayerMenuFunction();
   }

   /**
    * Runs two passes over the list. The first moves the host flag to hostPlayerId and clears it on
    * everyone else; the second removes the exited player. size is read before the removal, and the
    * loop breaks right after removeElementAt.
    */
   public void onOpponentExitBoard(int exitedPlayerId, int hostPlayerId, byte[] data) {
      SoundManager.playSound(0);
      int size = this.playerList.size();
      boolean becameHost = false;

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         if(player.playerId == hostPlayerId) {
            // becameHost is true only when the local user gains host status now, so the menus are
            // rebuilt once for the new rights.
            if(!player.isHost && hostPlayerId == GameManager.userData.userId) {
               becameHost = true;
            }

            player.isHost = true;
            player.renderOwnerIcon(true);
            // Hosts are not timed for ready, so a local new host stops the countdown.
            if(hostPlayerId == GameManager.userData.userId && this.readyCountdown != null) {
               this.readyCountdown.stop();
            }
         } else {
            player.isHost = false;
         }
      }

      if(becameHost) {
         this.updateOptionMenuFunction();
         this.updatePlayerMenuFunction();
      }

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         if(player.playerId == exitedPlayerId) {
            player.cleanupPlayerView();
            this.playerList.removeElementAt(index);
            break;
         }
      }

   }

   /**
    * Unknown ids are ignored; the host's owner icon is redrawn after the ready icon.
    */
   public void onOpponentReady(int playerId) {
      PlayerView player = this.getGamePlayerById(playerId);
      if(player != null) {
         player.playState = 1;
         player.renderReadyIcon(true);
         if(player.isHost) {
            player.renderOwnerIcon(true);
         }
      }

   }

   public void onOpponentTurnBackAccepted(int playerId, byte accepted) {
      // 0 means the request was declined, so only the waiting state ends; any other value applies
      // the turn back through onTurnBackRsp.
      if(accepted == 0) {
         this.changeWaitingState(false);
      } else {
         this.onTurnBackRsp(playerId);
      }

   }

   public void onOpponentTurnPos(int playerId, int flags, byte[] data, int nextPlayerId) {
      // Bit 4 of flags stops turns and shows the waiting label: flags 5 (4|1) match, flags 3 do
      // not.
      if((flags & 4) == 4) {
         this.changeWaitingState(true);
         this.turnActive = false;
         this.turnMillis = 0;
         this.turnSeconds = 0;
      }

   }

   /**
    * Item 1 opens bet input in mode 12, which messageBoxInputExecute handles; item 7 mirrors
    * context item 9.
    */
   public void onOptionMenuFunction(Object sender) {
      int selectedId = ((OptionMenu)sender).selectedIndex;
      if(selectedId == 1) {
         this.showMessageInput(2, StringResources.menuChangeBet + ":", 12);
      } else if(selectedId == 7) {
         if(!this.onOffMessageMuted) {
            this.optionMenu.setItemText(7, StringResources.menuUnmuteMessages);
            this.onOffMessageMuted = true;
            GameManager.connection.sendOnOffMessageOnBoardReq(0);
         } else {
            this.optionMenu.setItemText(7, StringResources.menuMuteMessages);
            this.onOffMessageMuted = false;
            GameManager.connection.sendOnOffMessageOnBoardReq(1);
         }
      }

   }

   /**
    * Empty hook for subclasses.
    */
   public void onParseData(boolean changed) {}

   @Override
   public void onReadyTimerTick(float elapsed, String key) {
      // Counts against a 25-second window: elapsed 10 sets the bar to 100 - 100*10/25 = 60
      // percent.
      if(key == readyTimerKey) {
         if(elapsed >= 25.0F) {
            if(this.readyCountdown != null) {
               this.readyCountdown.stop();
            }

            // Room info is requested only when this screen belongs to the selected game, so a tick
            // on another game's screen sends nothing.
            if(this.getBoardGameId() == GameManager.selectedGameId) {
               GameManager.connection.sendGetGameRoomInfo(GameManager.userData.roomId);
            }
         }

         if(this.readyCountdown != null) {
            this.readyCountdown.setPercentage(100.0F - 100.0F * elapsed / 25.0F);
         }
      }

   }

   public void onResetBoard() {}

   public void onShareButton(Object sender) {
      // shareInProgress is set before the work, so further clicks do nothing until it is reset.
      if(!GameManager.shareInProgress) {
         GameManager.shareInProgress = true;
         // ReplaceBadgeTask receives this screen and runs on the UI thread through AppDelegate,
         // and a delayed callback on this layer follows after 0.1 s.
         AppDelegate.getInstance().runOnUiThread(new ReplaceBadgeTask(this));
         this.makeDelayCallback(0.1F, StringDecoder.getInstance().decode("EAoDSicBBBwJ"));
      }

   }

   /**
    * Switches to the playing state. It hides the ready prompt and countdown, chooses the seated
    * menu, resets every player to playState 2 with no place, and starts the time-treasure
    * countdown for a seated user only.
    */
   public void onStartPlay() {
      this.boardState = 1;
      this.resetReadyAnimation();
      if(this.readyCountdown != null) {
         this.readyCountdown.stop();
         this.readyCountdown.setVisible(false);
      }

      SoundManager.playSound(4);
      if(viewingState == -1) {
         if(altMenuEnabled) {
            this.currentMenu = this.altMenu;
         } else {
            this.currentMenu = this.normalMenu;
            // With the normal menu, the change-bet option is hidden during play; the alt-menu path
            // leaves the option menu unchanged.
            this.optionMenu.setItemVisible(1, false);
            this.optionMenu.onActivate();
         }

         this.currentMenu.resetPosition();
      }

      this.onResetBoard();
      this.canRequestEnd = true;
      this.turnActive = true;
      this.boardEnded = false;
      this.boardReady = true;
      this.changeWaitingState(false);
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         player.playState = 2;
         player.winOrderState = -1;
         player.showBalance(false);
         player.showWinOrderIcon(false);
      }

      this.winOrderCounter = 0;
      if(viewingState == -1) {
         this.boardNeedsReset = true;
         this.timeTreasureActive = true;
      }

      for(int index = 0; index < this.playerList.size(); ++index) {
         ((PlayerView)this.playerList.get(index)).renderReadyIcon(false);
      }

      this.updatePlayerMenuFunction();
   }

   @Override
   public void onTick(long delta) {
      // Each tick runs the time-treasure countdown when it is active and the button is in counting
      // mode. Then, unless a response is awaited or pings are paused, it runs the ping and
      // reconnect timers.
      super.onTick(delta);
      if(this.timeTreasureActive && ((Integer)this.timeTreasureButton.getUserData()).intValue() == 0) {
         this.timeTreasureMillis -= delta;
         this.setTimeTreasureValue();
      }

      if(!GameManager.waitingResponse && !GameManager.pingPaused) {
         // Ping the server whenever the read countdown runs out
         if(GameManager.readTimeout < 0) {
            GameManager.connection.sendPingReq();
         } else {
            // readTimeout counts down by the tick delta. Once it is below zero, every tick sends a
            // ping, because this method never raises it again.
            GameManager.readTimeout = (int)(GameManager.readTimeout - delta);
         }

         if(GameManager.pendingRequests.size() > 0) {
            int size = GameManager.pendingRequests.size();
            boolean awaitingReply = false;

            for(int index = 0; index < size; ++index) {
               NetPacket packet = (NetPacket)GameManager.pendingRequests.elementAt(index);
               // Only END_GAME and TURN_POS packets arm the reconnect timer.
               if(packet.commandId == ServerConnection.END_GAME || packet.commandId == ServerConnection.TURN_POS) {
                  awaitingReply = true;
                  break;
               }
            }

            // Reconnect if one of these requests stays unanswered
            if(awaitingReply) {
               // For example, connectTimeout 500 with delta 600 drops to -100. On the next tick,
               // if fewer than 3 reconnect attempts are counted, it is reset to 20000 and a
               // reconnect request goes out.
               if(GameManager.connectTimeout >= 0) {
                  GameManager.connectTimeout = (int)(GameManager.connectTimeout - delta);
               } else if(ConnectionMonitor.reconnectAttempts < 3) {
                  GameManager.connectTimeout = 20000;
                  GameManager.connection.sendReconnectReq(false);
               }
            }
         }
      }

   }

   /**
    * With a bonus ready (user data 1), a tap claims it. Otherwise the tap toggles the info panel,
    * and each showing restarts a 5-second hide by unscheduling before scheduling.
    */
   public void onTimeTreasureButton(Object sender) {
      if(((Integer)this.timeTreasureButton.getUserData()).intValue() == 1) {
         GameManager.connection.sendReceiveBonusTimeTreasureReq();
      } else {
         this.timeTreasurePanel.setVisible(!this.timeTreasurePanel.getVisible());
         if(this.timeTreasurePanel.getVisible()) {
            this.unschedule(StringDecoder.getInstance().decode("CwYJSyAACAs4FwsMGhAcCw=="));
            this.schedule(StringDecoder.getInstance().decode("CwYJSyAACAs4FwsMGhAcCw=="), 5.0F);
         }
      }

   }

   public void onTongleAboveMenu(Object sender) {
      this.aboveMenuOpen = !this.aboveMenuOpen;
   }

   /**
    * After a turn back, the item stays disabled, turnBackState becomes 2 and waiting ends;
    * turnBackReq does the same.
    */
   protected void onTurnBackRsp(int playerId) {
      if(viewingState == -1 && this.currentMenu != null) {
         this.currentMenu.setEnabled(5, false);
         this.currentMenu.resetPosition();
      }

      this.turnBackState = 2;
      this.changeWaitingState(false);
   }

   /**
    * Server sync of the treasure: sets the bonus text and remaining time. A finished countdown
    * switches the button to claim mode (sprite 1, user data 1), which also stops the counting in
    * onTick.
    */
   public void onUpdateTimeTreasure(int bonus, int seconds, boolean finished) {
      this.timeTreasureAmountLabel.setString(StringResources.timeTreasureBonusLabel + bonus + "$");
      this.timeTreasureMillis = seconds * 1000;
      this.lastTreasureSecond = 0;
      this.timeTreasurePanel.setVisible(false);
      this.setTimeTreasureValue();
      this.timeTreasureButton.changeSprite(finished ? 1 : 0, 2);
      this.timeTreasureButton.setUserData(!finished ? 0 : 1);
   }

   /**
    * Reveals hands after a game while nobody has readied up again. Each player with rawData has
    * its cards moved to SeatCardLayout.getPosOnEndGame positions and replaced by those values, and
    * cards beyond rawData.length are removed. A seated user's own index 0 is skipped, while a
    * spectator reveals all players.
    */
   protected void openRemainPlayerCard() {
      if(!this.readySent && this.boardState != 1) {
         for(int playerIndex = 0; playerIndex < this.playerList.size(); ++playerIndex) {
            PlayerView player = (PlayerView)this.playerList.get(playerIndex);
            if(player.rawData != null) {
               Vector posOnEndGame = SeatCardLayout.getPosOnEndGame(player);
               Vector cardList = player.getCardList();
               int cardIndex;
               if(viewingState == -1) {
                  if(playerIndex != 0) {
                     // For example, rawData of 3 values with 5 cards moves cards 0 to 2 and
                     // removes cards 3 and 4; with 3 cards, all three move. posOnEndGame needs a
                     // point for every moved card.
                     if(player.rawData.length == cardList.size()) {
                        for(cardIndex = 0; cardIndex < player.rawData.length; ++cardIndex) {
                           ((BoardCard)cardList.get(cardIndex)).moveToPosAndReplace((CGPoint)posOnEndGame.get(cardIndex), player.rawData[cardIndex]);
                        }
                     } else {
                        for(cardIndex = 0; cardIndex < player.rawData.length; ++cardIndex) {
                           if(cardIndex < cardList.size()) {
                              ((BoardCard)cardList.get(cardIndex)).moveToPosAndReplace((CGPoint)posOnEndGame.get(cardIndex), player.rawData[cardIndex]);
                           }
                        }

                        for(cardIndex = player.rawData.length; cardIndex < cardList.size(); ++cardIndex) {
                           if(cardIndex < cardList.size()) {
                              ((BoardCard)cardList.get(cardIndex)).removeFromParentAndCleanup(false);
                           }
                        }
                     }
                  }
               } else if(player.rawData.length == cardList.size()) {
                  for(cardIndex = 0; cardIndex < player.rawData.length; ++cardIndex) {
                     if(cardIndex < cardList.size()) {
                        ((BoardCard)cardList.get(cardIndex)).moveToPosAndReplace((CGPoint)posOnEndGame.get(cardIndex), player.rawData[cardIndex]);
                     }
                  }
               } else {
                  for(cardIndex = 0; cardIndex < player.rawData.length; ++cardIndex) {
                     if(cardIndex < cardList.size()) {
                        ((BoardCard)cardList.get(cardIndex)).moveToPosAndReplace((CGPoint)posOnEndGame.get(cardIndex), player.rawData[cardIndex]);
                     }
                  }

                  for(cardIndex = player.rawData.length; cardIndex < cardList.size(); ++cardIndex) {
                     if(cardIndex < cardList.size()) {
                        ((BoardCard)cardList.get(cardIndex)).removeFromParentAndCleanup(false);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Returns the card values in list order.
    */
   protected int[] parseCardValues(Vector cards) {
      int[] values = new int[cards.size()];

      for(int index = 0; index < cards.size(); ++index) {
         values[index] = ((BoardCard)cards.get(index)).getValue();
      }

      return values;
   }

   /**
    * Restores turn state for a board that is already playing; in any other state the win counter
    * resets to 0.
    */
   public void parseDataS() {
      byte nextOrder = 1;
      if(this.boardState == 1) {
         this.turnSeconds = this.turnLimitMillis / 1000;
         this.turnMillis = this.turnLimitMillis;
         this.canRequestEnd = true;
         this.changeWaitingState(false);
         this.turnActive = true;
         this.boardReady = true;
         this.boardEnded = false;
         int size = this.playerList.size();

         // Continue the win order after the places already handed out
         for(int index = 0; index < size; ++index) {
            // The counter continues after the highest place, in any list order: places {2,1} leave
            // it at 2.
            if(nextOrder <= ((PlayerView)this.playerList.elementAt(index)).winOrderState) {
               nextOrder = (byte)(((PlayerView)this.playerList.elementAt(index)).winOrderState + 1);
            }
         }

         // Players with no place (-1) never raise nextOrder, so with nobody placed the counter is
         // 0 and the next setWinOrder gives place 1.
         this.winOrderCounter = nextOrder - 1;
         this.boardNeedsReset = false;
      } else {
         this.winOrderCounter = 0;
      }

   }

   /**
    * Removes the tagged nodes and empties the list without calling cleanupPlayerView.
    */
   public void removeAllPlayers() {
      NodeUtils.removeAllChildByTag(this, TAG_BOARD_SEAT, true);
      NodeUtils.removeAllChildByTag(this, TAG_AVATAR, true);
      this.playerList.removeAllElements();
   }

   protected void renderAboveMenu() {}

   protected void renderBackground() {
      CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORSsOFwEZCwoyWEsEHgY="));
      background.setPosition(CGPoint.ccp(GameManager.getWidth() / 2.0F, GameManager.getHeight() / 2.0F));
      this.addChild(background);
   }

   public void renderGameDescImage() {
      // The image name is "ig", then the game id, then a fixed suffix; opacity 40 out of 255 keeps
      // it faint.
      String imageName = "ig" + this.getBoardGameId() + StringDecoder.getInstance().decode("TR8DSQ==");
      CCSprite descImage = CCSprite.sprite(imageName);
      descImage.setOpacity(40);
      descImage.setPosition(CGPoint.ccp(10.0F, 30.0F));
      descImage.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.addChild(descImage);
   }

   /**
    * Builds the two prompt images as items of one menu at z 100, plus four reusable slide
    * sequences. The left image starts at -width and moves right by width/2 + 400 in 0.1 s, so
    * width 100 ends at x 350. The right one moves from 480 + width by -(480 + width/2 - 80), so
    * width 100 goes from 580 to 130; the out sequences reverse these moves.
    */
   protected void renderReadyAnimation() {
      this.leftReadySprite = CCMenuItemImage.item(StringDecoder.getInstance().decode("EQoMSg02VEAcCwk="), StringDecoder.getInstance().decode("EQoMSg02VEAcCwk="), this, StringDecoder.getInstance().decode("DAEuQh0KDjwJBAoU"));
      this.rightReadySprite = CCMenuItemImage.item(StringDecoder.getInstance().decode("EQoMSg02V0AcCwk="), StringDecoder.getInstance().decode("EQoMSg02V0AcCwk="), this, StringDecoder.getInstance().decode("DAEuQh0KDjwJBAoU"));
      CGSize leftSize = this.leftReadySprite.getContentSize();
      leftSize.width *= GameManager.defaultScale;
      leftSize.height *= GameManager.defaultScale;
      CGSize rightSize = this.rightReadySprite.getContentSize();
      rightSize.width *= GameManager.defaultScale;
      rightSize.height *= GameManager.defaultScale;
      this.leftReadySprite.setPosition(-leftSize.width, 160.0F + leftSize.height / 2.0F);
      this.rightReadySprite.setPosition(480.0F + rightSize.width, 160.0F - rightSize.height / 2.0F);
      this.leftReadySprite.setVisible(false);
      this.rightReadySprite.setVisible(false);
      CCMenu readyMenu = CCMenu.menu(this.leftReadySprite, this.rightReadySprite);
      readyMenu.setPosition(0.0F, 0.0F);
      this.addChild(readyMenu, 100);
      CCMoveBy leftMove = CCMoveBy.action(0.1F, CGPoint.make(leftSize.width / 2.0F + 480.0F - 80.0F, 0.0F));
      CCMoveBy rightMove = CCMoveBy.action(0.1F, CGPoint.make(-480.0F - rightSize.width / 2.0F + 80.0F, 0.0F));
      CCCallFuncN finishCallback = CCCallFuncN.action(this, StringDecoder.getInstance().decode("DAEgQQIMIwcCDB0F"));
      this.leftInAction = CCSequence.actions(leftMove, finishCallback);
      this.rightInAction = CCSequence.actions(rightMove, finishCallback);
      this.leftOutAction = CCSequence.actions(leftMove.reverse(), finishCallback);
      this.rightOutAction = CCSequence.actions(rightMove.reverse(), finishCallback);
   }

   protected void renderTongleAboveMenu() {}

   /**
    * Hidden until changeWaitingState or setWaitLableVisible shows it.
    */
   protected void renderWaitingLable() {
      this.waitingLabel = CCLabel.makeLabel(StringResources.waitingText, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14.0F);
      this.waitingLabel.setPosition(278.0F, 14.0F);
      this.waitingLabel.setVisible(false);
      this.addChild(this.waitingLabel);
   }

   /**
    * Clears the board messages (channel 1) of every player but keeps chat, and returns the turn,
    * request and winner fields to their idle values.
    */
   public void resetBoardS() {
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         MessagePanel messagePanel = ((PlayerView)this.playerList.get(index)).messagePanel;
         if(messagePanel != null) {
            messagePanel.clearMessages(1);
         }
      }

      this.lastChatText = "";
      this.endGameShown = false;
      this.turnActive = false;
      this.boardReady = true;
      this.boardEnded = false;
      this.boardPaused = false;
      this.canRequestEnd = false;
      this.changeWaitingState(false);
      this.turnBackCount = 0;
      this.endGameCount = 0;
      this.winnerId = -1;
      this.boardNeedsReset = false;
      this.timeTreasureActive = false;
   }

   /**
    * Exchange sort, ascending by boardSeat: seats 3,1,2 become 1,2,3. Afterwards index 0 holds the
    * lowest seat, which getMyself and the menu updates treat as the local player.
    */
   public void resetPlayersPosition() {
      int size = this.playerList.size();

      // Sort the players by seat
      for(int first = 0; first < size - 1; ++first) {
         for(int second = first + 1; second < size; ++second) {
            PlayerView firstPlayer = (PlayerView)this.playerList.elementAt(first);
            PlayerView secondPlayer = (PlayerView)this.playerList.elementAt(second);
            if(firstPlayer.boardSeat > secondPlayer.boardSeat) {
               this.playerList.setElementAt(secondPlayer, first);
               this.playerList.setElementAt(firstPlayer, second);
            }
         }
      }

   }

   /**
    * Parks both prompt sprites off screen using the fixed 480 width, hides them, stops their
    * actions and clears the flags, so the next moveReadyAnimation(false) slides in again.
    */
   public void resetReadyAnimation() {
      this.readyAnimating = false;
      this.readyPromptShown = false;
      this.leftReadySprite.setVisible(false);
      this.rightReadySprite.setVisible(false);
      CGSize leftSize = this.leftReadySprite.getContentSize();
      leftSize.width *= GameManager.defaultScale;
      leftSize.height *= GameManager.defaultScale;
      CGSize rightSize = this.rightReadySprite.getContentSize();
      rightSize.width *= GameManager.defaultScale;
      rightSize.height *= GameManager.defaultScale;
      this.leftReadySprite.setPosition(-leftSize.width, leftSize.height / 2.0F + 160.0F);
      this.rightReadySprite.setPosition(480.0F + rightSize.width, 160.0F - rightSize.height / 2.0F);
      this.leftReadySprite.stopAllActions();
      this.rightReadySprite.stopAllActions();
   }

   /**
    * Puts the board back to waiting. Seated users get normalMenu with items 5 to 7 hidden,
    * spectators get spectatorMenu, and every player loses their place and shows a balance again.
    */
   protected void returnWaitingStatus() {
      this.boardState = 0;
      if(viewingState == -1) {
         this.currentMenu = this.normalMenu;
         this.currentMenu.setItemVisible(5, false);
         this.currentMenu.setItemVisible(6, false);
         this.currentMenu.setItemVisible(7, false);
         this.currentMenu.onActivate();
      } else {
         this.currentMenu = this.spectatorMenu;
      }

      for(int index = 0; index < this.playerList.size(); ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         player.winOrderState = -1;
         player.updateBalanceLabel();
         player.showBalance(true);
      }

      this.updateOptionMenuFunction();
      this.updateOptionMenuFunction();
   }

   public void sendChatMessage(String message) {
      GameManager.connection.sendChatOnBoard(message);
   }

   /**
    * Sends the current bet and the selected game, with -1 as the last argument.
    */
   public void sendInvitePlayer(int playerId) {
      GameManager.connection.sendInvitePlayGame(playerId, currentBet, GameManager.selectedGameId, -1);
   }

   public void sendShare(Object sender) {
      GameManager.c_request(null, 128, true, new Object[]{Integer.valueOf(2000322), Byte.valueOf((byte)1)});
   }

   /**
    * Stores the state and bytes as given; nothing in this class parses boardData.
    */
   public void setBoardData(int state, byte[] data) {
      this.boardState = state;
      this.boardData = data;
   }

   public void setBoardData(byte[] data) {
      this.boardData = data;
   }

   /**
    * Anchored at its top-right corner, 31 units in from the right edge and 32 above the layer's
    * top.
    */
   public void setBoardInfoPanelPosition() {
      this.infoPanel.setAnchorPoint(CGPoint.ccp(1.0F, 1.0F));
      this.infoPanel.setPosition(CGPoint.ccp(this.getContentSize().width - 31.0F, this.getContentSize().height + 32.0F));
   }

   /**
    * Stores the index of the first player with this id, or -1 if there is none.
    */
   public void setCurrentPlay(int playerId) {
      int size = this.playerList.size();

      for(int index = 0; index < size; ++index) {
         if(((PlayerView)this.playerList.elementAt(index)).playerId == playerId) {
            this.currentPlayerIndex = index;
            return;
         }
      }

      this.currentPlayerIndex = -1;
   }

   /**
    * Text-editor result: the chat line is shown locally first, then sent, and the editor is
    * emptied.
    */
   public void setData(Object data) {
      this.addChatMessage(GameManager.userData.userId, (String)data);
      this.sendChatMessage((String)data);
      this.editingText = false;
      GameManager.textEditor.setText("");
   }

   public void setEndGameData(byte flag, byte[] data) {
      this.endGameFlag = flag;
      this.endGameData = data;
   }

   /**
    * Places the chat button at the top-left, 5 above the layer top, and the menu button flush with
    * the right edge, 4 below the top.
    */
   public void setFunctionButtonPostion() {
      this.chatButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.chatButton.setPosition(CGPoint.ccp(2.0F, this.getContentSize().height + 5.0F));
      this.menuButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.menuButton.setPosition(CGPoint.ccp(this.getContentSize().width - this.menuButton.getContentSize().width * GameManager.defaultScale - 0.0F, this.getContentSize().height - 4.0F));
      this.menuButton.setAnchorPointScale(CGPoint.ccp(1.0F, 0.5F));
   }

   public void setIsJointBoardRequesting(boolean requesting) {
      this.jointBoardRequesting = requesting;
   }

   public void setPlayerList(Vector players) {
      this.playerList = players;
   }

   public void setSharePositon() {
      this.shareButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.shareButton.setPosition(CGPoint.ccp(100.0F, 292.0F));
   }

   protected void setTimeToReady() {}

   public void setTimeTreasurePosition() {}

   /**
    * Showing the label also hides all taskbars through the invisibleAllTaskbar hook.
    */
   protected void setWaitLableVisible(boolean visible) {
      if(visible) {
         this.invisibleAllTaskbar();
      }

      this.waitingLabel.setVisible(visible);
   }

   /**
    * Gives the player at index the next place, starting at 1, and puts them in finished state 3.
    */
   protected void setWinOrder(int index, boolean silent) {
      ++this.winOrderCounter;
      PlayerView player = (PlayerView)this.playerList.elementAt(index);
      player.winOrderState = (byte)this.winOrderCounter;
      if(!silent) {
         this.showWinOrderMessage(player);
      }

      player.playState = 3;
   }

   protected void showBoardSoftKey() {}

   /**
    * Only a main player found in the list who is not the host gets a countdown. An existing
    * TAG_READY_TIMER child is reused; otherwise a new CountdownView with readyTimerKey and this
    * layer as listener replaces any child with that tag. start() runs in both cases.
    */
   protected void showReadyTime() {
      PlayerView mainPlayer = this.getMainPlayer();
      if(mainPlayer != null && !mainPlayer.isHost) {
         if(this.getChildByTag(TAG_READY_TIMER) != null) {
            this.readyCountdown = (CountdownView)this.getChildByTag(TAG_READY_TIMER);
            this.readyCountdown.setVisible(true);
         } else {
            this.readyCountdown = new CountdownView(this, readyTimerKey);
            SpritePositioner.setPos(this.readyCountdown, 0.0F, 27.0F);
            this.readyCountdown.initView();
            this.removeChildByTag(TAG_READY_TIMER, true);
            this.addChild(this.readyCountdown, 100, TAG_READY_TIMER);
            this.readyCountdown.setVisible(true);
         }

         this.readyCountdown.start();
      }

   }

   /**
    * Starts the shared TimerManager with the seat and time limit of each player that has this id.
    */
   public void showTimeLineFor(int playerId) {
      for(int index = 0; index < this.playerList.size(); ++index) {
         PlayerView player = (PlayerView)this.playerList.elementAt(index);
         if(player.playerId == playerId) {
            TimerManager.getInstance().start(player.boardSeat, player.timeLimit);
         }
      }

   }

   /**
    * Picks one of three display modes from the selected game. Every two-player game and ids 8, 9,
    * 11, 12, 16 and 22 use win/lose/draw, ids 7, 10, 13, 14, 15 and 17 use win/lose, and the rest
    * use ranks 1 to 4. In win/lose/draw, place 1 wins, place 0 loses and any other place, such as
    * 2, is a draw.
    */
   public void showWinOrderMessage(PlayerView player) {
      boolean winLoseDraw = false;
      boolean winLoseOnly = false;
      if(maxPlayerCountGame(GameManager.selectedGameId) == 2) {
         winLoseDraw = true;
      } else {
         switch(GameManager.selectedGameId) {
         case 7:
         case 10:
         case 13:
         case 14:
         case 15:
         case 17:
            winLoseOnly = true;
            break;
         case 8:
         case 9:
         case 11:
         case 12:
         case 16:
         case 22:
            winLoseDraw = true;
            break;
         default:
            break;
         }
      }

      int iconIndex;
      String message;
      if(winLoseOnly) {
         if(player.winOrderState == 1) {
            message = StringResources.winText;
            iconIndex = 4;
         } else {
            message = StringResources.loseText;
            iconIndex = 5;
         }
      } else if(winLoseDraw) {
         if(player.winOrderState == 1) {
            message = StringResources.winText;
            iconIndex = 4;
         } else if(player.winOrderState == 0) {
            message = StringResources.loseText;
            iconIndex = 5;
         } else {
            message = StringResources.drawText;
            iconIndex = 6;
         }
      } else {
         switch(player.winOrderState) {
         case 1:
            message = StringResources.firstPlaceText;
            iconIndex = 0;
            break;
         case 2:
            message = StringResources.secondPlaceText;
            iconIndex = 1;
            break;
         case 3:
            message = StringResources.thirdPlaceText;
            iconIndex = 2;
            break;
         case 4:
            message = StringResources.lastPlaceText;
            iconIndex = 3;
            break;
         default:
            iconIndex = 0;
         }

         // The last remaining player always gets the last place
         if(player.winOrderState > 1 && player.winOrderState == this.getPlayingCount()) {
            message = StringResources.lastPlaceText;
            iconIndex = 3;
         }
      }

      // Place -1 always hides the icon, and in rank mode so does any place of 0 or less. Otherwise
      // the icon is set, and it is animated only when it was not already shown.
      if(player.winOrderState <= 0 && !winLoseOnly && !winLoseDraw || player.winOrderState == -1) {
         player.showWinOrderIcon(false);
      } else {
         boolean winOrderIconShow = player.isWinOrderIconShow();
         player.updateWinOrderIcon(iconIndex);
         if(!winOrderIconShow) {
            player.animateWinOrder();
         }
      }

   }

   protected void startWinMove() {}

   public void turnBackReq(int playerId) {
      if(viewingState == -1 && this.currentMenu != null) {
         this.currentMenu.setEnabled(5, false);
         this.currentMenu.resetPosition();
      }

      this.turnBackState = 2;
      this.changeWaitingState(false);
   }

   /**
    * Change bet is visible only to a seated host while waiting. This reads index 0, so playerList
    * must not be empty.
    */
   protected void updateOptionMenuFunction() {
      PlayerView myself = (PlayerView)this.playerList.get(0);
      this.optionMenu.setItemVisible(1, viewingState == -1 && myself.isHost);
      if(this.boardState != 0) {
         this.optionMenu.setItemVisible(1, false);
      }

      this.optionMenu.onActivate();
   }

   /**
    * The local user's own menu has every item off. Other players get avatar and add-friend, and
    * kick only while waiting and when the user at index 0 is host or has flag bit 8.
    */
   public void updatePlayerMenuFunction() {
      if(this.playerList.size() >= 1) {
         PlayerView myself = (PlayerView)this.playerList.get(0);
         boolean canKick = viewingState == -1 && (myself.isHost || (GameManager.userData.flags & 8) > 0);
         boolean kickEnabled = this.boardState != 0 ? false : canKick;

         for(PlayerView player : (Vector<PlayerView>)this.playerList) {
            if(player.playerId == GameManager.userData.userId) {
               player.updateMenuItemStatus(false, false, false);
               continue;
            }

            player.updateMenuItemStatus(true, true, kickEnabled);
         }
      }

   }

}
