/*
 * Builds and drives one player's seat on the board. An avatar background carries the photo, time
 * bar, owner and ready icons, seat tiles, name and balance, and a separate PlayerMenu node holds
 * the message panel and the win-order icon. renderPlayer must run before most other methods, since
 * they dereference the sprites it creates. While on screen the view gets turn ticks from
 * TimerManager and leaves that list in onExit. Alignment, position and card hooks return defaults
 * here.
 */
package app.board;

import android.view.MotionEvent;

import big.game.group.GameManager;
import big.game.group.StringResources;
import big.game.group.NetworkUtil;

import app.blog.album.PhotoCacheManager;
import app.chess.ChessPlayerView;
import app.game.GamePlayerView;
import codec.StringDecoder;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import utils.SpritePositioner;
import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

@SuppressWarnings("rawtypes")
public class PlayerView extends CCLayer implements TimerListener {
  public static int SEAT_TYPE_OCCUPIED = 2;
  public static int SEAT_TYPE_EMPTY = 1;
  public byte[] rawData;
  public int playState;
  public CCSprite avatarPhoto;
  public int playerId;
  public String nickname;
  public byte level;
  public byte seatNumber;
  public int amount;
  public String balanceText;
  public int photoId;
  public byte boardSeat;
  public boolean isHost;
  public byte winOrderState;
  public boolean isLocked;
  public int extraState;
  public boolean avatarClicked;
  protected CCSprite avatarBg;
  protected CCLabel nameLabel;
  protected CCSprite readyIcon;
  protected CCSprite ownerIcon;

  /**
   * Z-orders on avatarBg: index 0 for the photo, 1 for the icons, tiles and labels, and 2 for the
   * time bar, so the bar draws over the labels and the photo under them.
   */
  protected int[] layerOrders = { 0, 1, 2, 3 };
  protected int[] defaultLayers = { 0, 1, 2, 3 };
  private CCLabel balanceLabel;
  protected CCProgressTimer timeLine;
  protected CCSprite winOrderIcon;
  protected CCSprite winOrderGlow;
  public CCSprite extraSprite = null;
  public MessagePanel messagePanel;
  public PlayerMenu playerMenu;

  /**
   * Full turn length in the units of remainingTime; onTimerTick divides by it, so it must be set
   * before this seat's ticks arrive.
   */
  public int timeLimit;

  public PlayerView() {
    avatarClicked = false;
  }

  public PlayerView(int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte boardSeat, boolean isHost) {
    avatarClicked = false;
    this.playerId = playerId;
    String[] tempNames = nickname.split("-");
    // Keeps what follows the first hyphen: ab-cd-ef becomes cd-ef and -x becomes x. A name with no
    // hyphen, or only a trailing one such as abc-, stays as given, because split drops trailing
    // empty parts.
    this.nickname = tempNames.length > 1 ? nickname.substring(nickname.indexOf('-') + 1) : nickname;
    this.level = level;
    this.seatNumber = seatNumber;
    this.amount = userAmount;
    balanceText = NetworkUtil.getDisplayAmount(userAmount, '.') + "$";
    this.photoId = photoId;
    this.boardSeat = boardSeat;
    this.isHost = isHost;
    this.winOrderState = -1;
    this.isLocked = false;
    this.extraState = 0;
    setIsTouchEnabled(true);
  }

  protected void addChilds(CCNode node, int zorder, CCNode... nodes) {
    for (int i = 0; i < nodes.length; i++) {
      node.addChild(nodes[i], zorder);
    }
  }

  public void AvatarClickHandle() {
    avatarClicked = true;
  }

  public void addMessage(ChatMessage chatMessage) {

  }

  public void animateWinOrder() {
    // userData holds the row set by updateWinOrder or updateWinOrderIcon; with none, 0xffff takes
    // the pop-in branch below.
    int iconIndex = 0xffff;
    if (winOrderIcon.getUserData() != null) {
      iconIndex = (Integer) winOrderIcon.getUserData();
    }
    // Rows other than 0 and 4 pop in from scale 0.3 to 1.5 and back to 1 in 0.4 s, stay 5.6 s and
    // hide, six seconds in all.
    if (iconIndex != 0 && iconIndex != 4) {
      winOrderIcon.setVisible(true);
      winOrderIcon.setScale(0.3f);
      CCScaleTo scaleTo1 = CCScaleTo.action(0.2f, 1.5f);
      CCScaleTo scaleTo2 = CCScaleTo.action(0.2f, 1);
      winOrderIcon.stopAllActions();
      CCSequence seq = CCSequence.actions(scaleTo1, scaleTo2, CCDelayTime.action(5.6f), CCHide.action());
      winOrderIcon.runAction(seq);
    } else {
      winOrderIcon.setVisible(true);
      winOrderIcon.stopAllActions();
      winOrderIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y - 25));

      CCSequence actionSequence = CCSequence.actions(CCMoveTo.action(1.0f, CGPoint.ccp(getAvatarPos().x, getAvatarPos().y + 15)), CCDelayTime.action(5f), CCHide.action());
      winOrderIcon.runAction(actionSequence);

      winOrderGlow.stopAllActions();
      winOrderGlow.setVisible(true);

      CCRotateBy rotateBy = CCRotateBy.action(6.0f, 480);
      winOrderGlow.runAction(CCSequence.actions(rotateBy, CCHide.action()));
    }
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
    CGPoint location = CGPoint.ccp(event.getX(), event.getY());
    // Screen coordinates are converted before the hit test against the avatar background's
    // bounding box; true is returned whether or not it hits.
    location = SpritePositioner.convertToRealCoor(location.x, location.y);
    if (CGRect.containsPoint(avatarBg.getBoundingBox(), location)) {
      onClickViewInfo();
    }
    return true;
  }

  public void cleanupPlayerView() {
    try {
      // The menu sits under playersNode, not under this layer, so it is removed separately before
      // this layer leaves its parent; exceptions from any step are ignored.
      removePlayerMenu();
      cleanup();
      removeFromParentAndCleanup(true);
    } catch (Exception e) {
    }
  }

  /**
   * Bit flags read by renderGeneral: bit 1 puts the balance at the avatar's left edge, and bit 2
   * puts the tile row to the avatar's left. The default 9 has bit 1 set and bit 2 clear, so the
   * balance is left-aligned and the tiles sit to the right.
   */
  public int getAlign() {
    return 9;
  }

  public CCSprite getAvatarBg() {
    return avatarBg;
  }

  public CGPoint getAvatarPos() {
    return CGPoint.ccp(0, 0);
  }

  public CGSize getAvatarSize() {
    return avatarBg.getContentSize();
  }

  protected CGPoint getMessageBoxPos() {
    return CGPoint.ccp(0, 0);
  }

  public int getPlayerMenuAlign() {
    return -1;
  }

  public CGPoint getPlayerPosition() {
    return avatarBg.getPosition();
  }

  public boolean isMyself() {
    return playerId == GameManager.userData.userId;
  }

  public boolean isWinOrderIconShow() {
    return winOrderIcon.getVisible();
  }

  public void onClickAddContact() {
    GameManager.connection.sendAddToContactList(playerId);
  }

  public void onClickChat() {
    // The chat request is sent only when bit 0x10 of the user's flags is set.
    if ((GameManager.userData.flags & 0x10) > 0)
      GameManager.connection.sendOnOffChatOnBoardReq(0, playerId);
  }

  public void onClickKickUser() {
    // Nothing is sent without a current board screen; the host's id gets a notice instead of a
    // kick request.
    BoardScreen scr = BoardScreen.getCurrentBoardScreen();
    if (scr != null) {
      if (scr.getHostId() == playerId) { // can't kick host user, show message

        GameManager.showNotifyMessage(-1, StringResources.kickHostNotAllowed, null);

      } else
        GameManager.connection.sendKickPlayer(playerId);
    }

  }

  public void onClickMakeFriend(){
    GameManager.connection.sendMakeFriendRequestReq(GameManager.userData.userId, playerId);
  }

  public void onClickViewInfo() {
    GameManager.connection.sendGetGamePlayerInfo(playerId, (byte) GameManager.selectedGameId);
  }

  @Override
  public void onExit() {
    TimerManager.removeListener(this);
    super.onExit();
  }

  @Override
  public void onTimeOut(int seat) {
    // The seat argument is not checked, so any timeout hides this bar; the screen's timeout
    // handling runs only when the current player index is 0 and viewingState is -1.
    if (timeLine != null) {
      timeLine.setVisible(false);
      BoardScreen scr = BoardScreen.getCurrentBoardScreen();
      if (scr.getCurrentPlayerIndex() == 0 && BoardScreen.viewingState == -1) {
        scr.doWhenTimeOut();
      }
    }
  }

  @Override
  public void onTimerTick(int seat, float remainingTime) {
    // Only the view whose boardSeat matches the ticking seat shows its bar; every other seat hides
    // its bar on each tick.
    if (timeLine != null)
      if (boardSeat == seat) {
        timeLine.setVisible(true);
        // With timeLimit 20 and remainingTime 5 the bar shows 25 percent; timeLimit 0 would divide by
        // zero.
        timeLine.setPercentage(100 * remainingTime / timeLimit);
      } else
        timeLine.setVisible(false);
  }

  @Override
  public void onTimerVisible(boolean visible) {
    if (timeLine != null)
      timeLine.setVisible(visible);
  }

  protected void removePlayerMenu() {
    if (playerMenu != null) {
      playerMenu.removeFromParentAndCleanup(true);
    }
  }

  protected void renderGeneral() {
    // Chess and game player views get a different background, and visit sizes the photo along the
    // same split.
    if (!((this instanceof ChessPlayerView) || (this instanceof GamePlayerView)))
      avatarBg = CCSprite.sprite(StringDecoder.getInstance().decode("AhkMWhUbOgwLSx4DDg=="));
    else
      avatarBg = CCSprite.sprite(StringDecoder.getInstance().decode("AAwFSwcaOg8aBBoMG0seAAY="));

    avatarBg.setAnchorPoint(0.5f, 0.5f);
    SpritePositioner.setPos(avatarBg, CGPoint.ccp(0, 0));
    addChild(avatarBg);

    winOrderGlow = CCSprite.sprite(StringDecoder.getInstance().decode("FAYDcRgAAgYYSx4DDg=="));
    winOrderGlow.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    winOrderGlow.setPosition(CGPoint.ccp(avatarBg.getContentSize().width * GameManager.defaultScale / 2, avatarBg.getContentSize().height * GameManager.defaultScale / 2));
    winOrderGlow.setVisible(false);
    avatarBg.addChild(winOrderGlow, 2);

    ownerIcon = CCSprite.sprite(StringDecoder.getInstance().decode("CgwCQCsdBAwAADECHgsLHE8dQAM="));
    // Owner and ready icons sit 12 in from the right edge, 12 below and 12 above the vertical
    // centre, hidden until renderOwnerIcon or renderReadyIcon.
    ownerIcon.setPosition(getAvatarSize().width * GameManager.defaultScale - 12, getAvatarSize().height * GameManager.defaultScale / 2 - 12);
    ownerIcon.setVisible(false);

    readyIcon = CCSprite.sprite(StringDecoder.getInstance().decode("CgwCQCsdDA0HABxDGQsJ"));
    readyIcon.setPosition(getAvatarSize().width * GameManager.defaultScale - 12, getAvatarSize().height * GameManager.defaultScale / 2 + 12);
    readyIcon.setVisible(false);

    // render tile
    CCSprite tileBG = CCSprite.sprite(StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI="));
    float tileWidth = tileBG.getContentSize().width / 3;
    // Seats 1 to 3 use column 0 with 1 to 3 tiles, seats 4 to 6 use column 1, and so on: seat 5
    // gives count 2 and tag 1, while seat 0 gives count 0, so no tiles are drawn.
    int count = (seatNumber - 1) % 3 + 1;
    int tag = (seatNumber - 1) / 3;
    CCNode tileContainer = CCNode.node();
    // Each tile after the first overlaps the previous by 9, so two tiles of width 30 need 21 + 30
    // = 51.
    tileContainer.setContentSize(CGSize.make((count - 1) * (tileWidth - 9) + tileWidth, tileBG.getContentSize().height));
    for (int i = 0; i < count; i++) {
      CCSprite s = CCSprite.sprite(StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI="));
      s.setTextureRect(CGRect.make(tag * tileWidth, 0, tileWidth, tileBG.getContentSize().height));
      s.setAnchorPoint(CGPoint.ccp(0, 0));
      s.setPosition(CGPoint.ccp(i * (tileWidth * GameManager.defaultScale - 9), 0));
      tileContainer.addChild(s);
    }

    int alignment = getAlign();
    // Bit 2 anchors the row by its right end 3 left of the avatar; otherwise it starts 3 right of
    // it, both 17 below the top.
    if ((alignment & 2) == 2) {
      tileContainer.setAnchorPoint(CGPoint.ccp(1, 0));
      tileContainer.setPosition(CGPoint.ccp(-3, getAvatarSize().height * GameManager.defaultScale - 17));
    } else {
      tileContainer.setAnchorPoint(CGPoint.ccp(0, 0));
      tileContainer.setPosition(CGPoint.ccp(getAvatarSize().width * GameManager.defaultScale + 3, getAvatarSize().height * GameManager.defaultScale - 17));
    }
    // render name
    CCLabel nameLabelTop = CCLabel.makeLabel(nickname, getAvatarSize().width * GameManager.defaultScale - 4, 15, CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 11);
    nameLabelTop.setColor(ccColor3B.ccc3(255, 255, 0));
    nameLabelTop.setAnchorPoint(CGPoint.ccp(0.5f, 0));
    nameLabelTop.setPosition(CGPoint.ccp(getAvatarSize().width * GameManager.defaultScale / 2, 1));

    // render balance
    balanceLabel = CCLabel.makeLabel(balanceText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 13);
    balanceLabel.setColor(ccColor3B.ccc3(0, 255, 255));

    // Balance goes 15 below the avatar: left-aligned for bit 1, otherwise right-aligned for bit 2,
    // otherwise centred.
    if ((alignment & 1) == 1) {
      balanceLabel.setAnchorPoint(CGPoint.ccp(0, 0));
      balanceLabel.setPosition(CGPoint.ccp(0, -15));
    } else {
      if ((alignment & 2) == 2) {
        balanceLabel.setAnchorPoint(CGPoint.ccp(1, 0));
        balanceLabel.setPosition(CGPoint.ccp(getAvatarSize().width * GameManager.defaultScale, -15));
      } else {
        balanceLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        balanceLabel.setPosition(CGPoint.ccp(getAvatarSize().width * GameManager.defaultScale / 2, -15));
      }
    }

    avatarBg.addChild(ownerIcon, layerOrders[1]);
    avatarBg.addChild(readyIcon, layerOrders[1]);
    avatarBg.addChild(tileContainer, layerOrders[1]);
    avatarBg.addChild(balanceLabel, layerOrders[1]);
    avatarBg.addChild(nameLabelTop, layerOrders[1]);
  }

  public void renderOwnerIcon(boolean owner) {
    ownerIcon.setVisible(owner);
  }

  public void renderPlayer(CCNode playersNode, int zOrder, int tag) {
    // The order matters because renderTimeLine attaches to avatarBg and renderWinOrder to
    // playerMenu; the view then stays hidden until setVisible is called.
    renderGeneral();
    renderTimeLine();
    renderPlayerMenu(playersNode);
    renderWinOrder();
    setVisible(false);
    playersNode.addChild(this, zOrder, tag);
    messagePanel = new MessagePanel(getMessageBoxPos(), getAlign(), getHintAlign());
    messagePanel.setVisible(false);
    playerMenu.addChild(messagePanel, 20);
    TimerManager.registerListener(this);
  }

  protected void renderPlayerMenu(CCNode playersNode) {
    playerMenu = new PlayerMenu(this);
    playersNode.addChild(playerMenu, BoardScreen.ACTION_BET, BoardScreen.TAG_AVATAR);
  }

  public void renderReadyIcon(boolean ready) {
    readyIcon.setVisible(ready);
  }

  public void renderTimeLine() {
    // Uses the same progress type 2 as CountdownView; it starts full and hidden, and is centred on
    // the avatar's top, half its scaled height plus 1 below the top edge.
    timeLine = CCProgressTimer.progress(StringDecoder.getInstance().decode("FwYASysFDAAJSx4DDg=="));
    timeLine.setType(2);
    timeLine.setPercentage(100);
    timeLine.setVisible(false);
    timeLine.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    timeLine.setPosition(getAvatarSize().width * GameManager.defaultScale / 2, getAvatarSize().height * GameManager.defaultScale - timeLine.getContentSize().height * GameManager.defaultScale / 2 - 1);
    avatarBg.addChild(timeLine, layerOrders[2]);
  }

  public void renderWinOrder() {

    winOrderIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FAYDcRsbAQseSx4DDg=="));
    winOrderIcon.setTextureRect(CGRect.make(0, 0, winOrderIcon.getContentSize().width, winOrderIcon.getContentSize().height / 7));
    winOrderIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0));
    winOrderIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y + 15));
    winOrderIcon.setVisible(false);
    playerMenu.addChild(winOrderIcon);
  }

  public void render() {

  }

  public void resetPlayerValue() {

  }

  public void setBet(int bet) {

  }

  public void showBalance(boolean visible) {
    balanceLabel.setVisible(visible);
  }

  public void showWinOrderIcon(boolean show) {
    winOrderIcon.setVisible(show);
    if (!show) {
      winOrderGlow.stopAllActions();
      winOrderGlow.setVisible(show);
    }
  }

  public void updateBalanceLabel() {
    balanceLabel.setString(balanceText);
  }

  public void updateMenuItemStatus(boolean avatarEnabled, boolean addFriendEnabled, boolean kickEnabled) {
    if (playerMenu != null)
      playerMenu.updateMenuItemStatus(avatarEnabled, addFriendEnabled, kickEnabled);
  }

  public void updateWinOrder() {
    // Row 4 stays for state 1 in both non-ranking modes, and animateWinOrder gives rows 0 and 4
    // the rise-and-glow effect.
    int iconIndex = 4;

    boolean isPod8 = false;
    boolean is10ptr = false;
    // Two-player games and the second list of ids use the three-state rows, the first list uses
    // the two-state rows, and any other game maps states 1 to 4 directly.
    if (BoardScreen.maxPlayerCountGame(GameManager.selectedGameId) == 2) {
      isPod8 = true;
    } else {
      switch (GameManager.selectedGameId) {
      case 7:
      case 10:
      case 13:
      case 14:
      case 15:
      case 17:
        is10ptr = true;
        break;
      case 8:
      case 9:
      case 11:
      case 12:
      case 16:
      case 20:
      case 22:
        isPod8 = true;
        break;
      default:
        isPod8 = false;
        is10ptr = false;
        break;
      }

    }
    // State 1 keeps row 4; any other state shows row 5.
    if (is10ptr) {
      if (winOrderState != 1) {
        iconIndex = 5;
      }
    } else if (isPod8) {
      // State 1 keeps row 4, 0 gives row 5, and any other state gives row 6.
      if (winOrderState != 1) {
        if (winOrderState == 0) {
          iconIndex = 5;
        } else
          iconIndex = 6;
      }
    } else {
      // States 1 to 4 map to rows 0 to 3; any other state falls back to row 0.
      switch (winOrderState) {
      case 1:
        iconIndex = 0;
        break;
      case 2:
        iconIndex = 1;
        break;
      case 3:
        iconIndex = 2;
        break;
      case 4:
        iconIndex = 3;
        break;
      default:
        iconIndex = 0;
        break;
      }
    }
    // Stored even when the icon is hidden, so animateWinOrder can choose its branch.
    winOrderIcon.setUserData(iconIndex);
    // Hidden for state -1 in every mode and for 0 or below in the direct mode: a direct state 3
    // shows row 2, and a three-state state 0 shows row 5.
    if ((winOrderState <= 0 && isPod8 == false && is10ptr == false) || winOrderState == -1) { // not show
      winOrderIcon.setVisible(false);
      winOrderGlow.stopAllActions();
      winOrderGlow.setVisible(false);
    } else {
      updateWinOrderIcon(iconIndex);
    }
  }

  public void updateWinOrderIcon(int tag) {
    float h = winOrderIcon.getContentSize().height;
    // The row offset is the index times the content height; with rows 40 high, index 5 starts at y
    // 200.
    winOrderIcon.setTextureRect(CGRect.make(0, tag * h, winOrderIcon.getContentSize().width, h));
    winOrderIcon.setUserData(tag);
    winOrderIcon.setVisible(true);

  }

  @Override
  public void visit(GL10 gl10) {
    super.visit(gl10);
    // Runs on every visit, so the photo loads lazily: photoId -1 means no photo, and while the
    // cache returns null the fetch is retried on the next visit.
    if (photoId != -1 && avatarPhoto == null) {
      if (photoId != GameManager.noPhotoId) {
        avatarPhoto = PhotoCacheManager.getInstance().findPhotoSprite(photoId, (byte) 1);
      } else {
        avatarPhoto = CCSprite.sprite(StringDecoder.getInstance().decode("AhkMWhUbOgoJAw8YBRFAHg8K"));
      }
      if (avatarPhoto != null) {
        CGSize oSize = avatarPhoto.getContentSize();
        if (!((this instanceof ChessPlayerView) || (this instanceof GamePlayerView))) {
          // Scales to 60 by 48 times defaultOne and starts the texture rect 6 times scaleY in,
          // shortening it by as much: a 120 by 96 photo with defaultOne 1 gets scale 0.5, and a
          // rect from y 3 with height 93.
          float scaleX = 60.0f / oSize.width * GameManager.defaultOne;
          float scaleY = 48.0f / oSize.height * GameManager.defaultOne;
          avatarPhoto.setTextureRect(CGRect.make(0, 6 * scaleY, oSize.width, oSize.height - 6 * scaleY));
          avatarPhoto.setScaleX(scaleX);
          avatarPhoto.setScaleY(scaleY);
          avatarPhoto.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
          avatarPhoto.setPosition(CGPoint.ccp(getAvatarSize().width * GameManager.defaultScale / 2, getAvatarSize().height * GameManager.defaultScale / 2 + 0.5f));
        } else {
          // Chess and game views scale the photo to 45 by 45 and place it at a fixed point.
          avatarPhoto.setScaleX(45.0f / oSize.width * GameManager.defaultOne);
          avatarPhoto.setScaleY(45.0f / oSize.height * GameManager.defaultOne);
          avatarPhoto.setPosition(28.3f, 37.2f);
        }
        avatarBg.addChild(avatarPhoto, layerOrders[0]);
      }
    }
  }

  public void getCardFromDealer(BoardCard card) {

  }

  public void getForceCardFromDealer(BoardCard card) {

  }

  public int getHintAlign() {
    return -1;
  }

  /**
   * Card and bet hooks return null or 0 in this base view.
   */
  public Vector getCardList() {
    return null;
  }

  public Vector getCardValues() {
    return null;
  }

  public int getBet() {
    return 0;
  }
}
