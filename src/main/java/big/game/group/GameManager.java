/*
 * Acts as the app's central static hub: public static fields hold session, connection, UI and
 * settings state, and static helpers switch screens, show the waiting box and notices, build the
 * title bar and persist settings and news to app-private files. init must run before most helpers
 * because it creates userData, the locks and the queues they read. loadUserDataStore reads a
 * length-prefixed record that saveUserDataStore writes in the same field order. onTick forwards
 * elapsed time to the current screen and counts down to a server ping. Many helpers test
 * userData.flags bit 0x40 to hide social features, and they find title bar nodes by the integer
 * tags that createTitlePanel assigns.
 */
package big.game.group;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.IntBuffer;
import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import app.blog.album.OptionMenus;
import app.blog.album.PhotoCacheManager;
import app.blog.album.PlayerListPage;
import big.core.net.model.RequestCounter;
import big.core.net.model.RequestInfo;
import big.core.net.model.entity.NewsItem;
import big.core.net.model.entity.SystemIcon;
import app.board.BoardScreen;
import app.board.SoundManager;
import codec.StringDecoder;
import data.BetLevel;
import app.sharing.FreeXuPopup;
import app.sharing.RewardPopup;
import app.sharing.TaskListPopup;
import ui.selector.ContextMenu;
import ui.selector.EmoTextArea;
import ui.selector.MenuButton;
import ui.selector.PopupBox;
import ui.TitlePanel;
import utils.NodeUtils;
import utils.PushManager;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor3B;

public class GameManager
{
  public static int selectedGameId;
  public static int selectedBoardId;
  public static String serverNotice;
  public static BetLevel[] betLevels;
  /**
   * Bit 1 is set by loadUserDataStore once the stored user record has been read, and cleared when
   * reading fails.
   */
  public static int loadFlags;
  public static boolean vibrationEnabled;
  public static int displayMode;
  public static RequestInfo lastRequest;
  public static int requestId;
  public static int requestParam;
  public static short roomState;
  public static Vector pendingRequests;
  public static int transitionType;
  public static int connectTimeout;
  public static int readTimeout;
  /**
   * onTick decrements this by its elapsed argument, in the same units, and sends a ping once it
   * drops below zero; closeConnection resets it to 200000.
   */
  public static int pingCountdown;
  public static boolean pingPaused;
  public static boolean loggedIn;
  public static int onlineCount;
  public static int newMessageCount;
  public static String cpCode;
  public static int eventCount;
  public static short serverVersion;
  public static short clientRevision;
  public static int bonusCount;
  public static int giftCount;
  public static String bannerText;
  public static String shareLink;
  private static GameManager instance;
  public static String lastMessage;
  public static Vector friendList;
  public static TextEditor textEditor;
  public static WaitingBoxManager waitingBox;
  public static TitlePanel titlePanel;
  public static String updateUrl;
  public static String updateMessage;
  public static BaseLayer previousScreen;
  public static String hotline;
  public static String supportEmail;
  public static boolean updateRequired;
  public static SystemIcon[] systemIcons;
  public static LuckyCircleOverlay rootLayer;
  public static Dialog dialogBox;
  public static String serverHost;
  public static short serverPort;
  public static int lastChannel;
  public static int channelCount;
  public static String storedVersion;
  public static Object sendLock;
  public static Object receiveLock;
  public static Object loopLock;
  /**
   * Receives ticks from onTick only while its locked flag is false; setScreen sets that flag on
   * both the old and the new screen.
   */
  public static BaseLayer currentScreen;
  public static UserData userData;
  public static GameLoopThread gameLoop;
  public static ServerConnection connection;
  public static Vector messageQueue;
  public static int messageIndex;
  /**
   * Set by c_request and cleared by setScreen and init; while it is true, onTick sends no pings.
   */
  public static boolean waitingResponse;
  public static int selectedTab;
  public static float scaleX = 1.0F;
  public static float scaleY = 1.0F;
  /**
   * These decoded constants are built once at class load: PROVIDER goes into getDeviceDescription,
   * DEFAULT_CP is the cpCode that init sets, and DEFAULT_VERSION is the fallback for
   * storedVersion.
   */
  public static final String CLIENT_CODE = StringDecoder.getInstance().decode("UkFdAEM=");
  public static final String PROVIDER = StringDecoder.getInstance().decode("AgEJXBsAATEPBB0EBwo=");
  public static final String DEFAULT_CP = StringDecoder.getInstance().decode("DAEIXRsPEQ==");
  public static final String DEFAULT_VERSION = StringDecoder.getInstance().decode("UlZdHkVbXFo=");
  public static byte connectionState = 0;
  public static int retryCount = 0;
  public static Object syncLock = new Object();
  public static float elapsedTime = 0.0F;
  public static boolean paused = false;
  public static int screenMode = 1;
  /**
   * Multiplier that convertToSDCoor, the title label position and the share sprite offset apply to
   * sizes and coordinates.
   */
  public static float defaultScale = 1.0F;
  public static float maxZoom = 5.0F;
  public static float defaultZoom = 3.5F;
  public static float minZoom = 2.0F;
  public static String pushId = "";
  public static String shareText = "";
  public static boolean soundMuted = false;
  public static boolean firstLaunch = true;
  public static int lastGameType = -1;
  public static boolean hasNewVersion = false;
  public static String pendingInvite = "";
  public static String pendingInviter = "";
  public static boolean inviteShown = false;
  public static String currentText = StringResources.defaultText;
  public static String currentHint = StringResources.defaultHint;
  public static String currentCaption = StringResources.defaultCaption;
  public static String defaultCaption = StringResources.defaultCaption;
  public static String referrer = "";
  public static String remotePath = StringDecoder.getInstance().decode("FQFDTRsESwECAB0CDxFADAgKSBEPAAcHDUcCDBlHAgARFw==");
  public static String remoteFile = StringDecoder.getInstance().decode("FQYIWhoICAtCAg8ADEsDAQMEAAMAHAwHDw==");
  public static int unreadNewsCount = 0;
  /**
   * Emoticon codes; some entries are decoded when the class loads, so their text is not visible
   * here.
   */
  public static final String[] EMOTICONS = { ":D", "8->", ";))", ":)", ":\"", ":(", StringDecoder.getInstance().decode("UzBd"), "X(",
      ":P", ":S", "B)", StringDecoder.getInstance().decode("O0IR"), ":>", StringDecoder.getInstance().decode("MEE+"),
      StringDecoder.getInstance().decode("TkFA"), "(*)", "~D|", "<3", "@--", "O-", "UFO", "@.@", "O>", "-@-", "(#)" };
  public static String inviteCode = "";
  public static String inviteMessage = "";
  public static String inviteTitle = "";
  public static Socket spamSocket = null;
  public static boolean spamSocketOpen = false;
  public static boolean reconnecting = false;
  public static int defaultOne = 1;
  public static boolean hdMode;
  public static float bodyFontSize = 14.0F;
  public static float titleFontSize = 17.0F;
  public static float captionFontSize = 12.0F;
  public static boolean webViewShown;
  public static int startScreen = 0;
  public static boolean shareInProgress;
  public static boolean fanPageLikePending;
  public static String lastStatus = "";
  public static boolean adsEnabled;
  public static String deviceInfo = "";
  public static String accountName = "";
  public static String referrerCode = "";
  public static boolean isAccountActive;
  public static int noPhotoId;
  public static int lastNewsId;
  public static byte zeroByte;
  public static int selectedIndex = -1;
  public static long cash;
  public static boolean showKmAlert;

  /**
   * Rebuilds the title label (tag 16773126) from screen.title and hides the logo (tag 16773129);
   * an empty title shows the logo and leaves any old label in place. The label is centred at
   * contentWidth * defaultScale / 2, so a 480 wide panel at scale 1 puts it at x = 240, five units
   * above the panel bottom. Flag 0x40 keeps the logo hidden in every case.
   */
  public static void addTitleText(BaseLayer screen)
  {
    CCNode logo = titlePanel.getChildByTag(16773129);
    if ((screen.title != null) && (screen.title.length() > 0))
    {
      titlePanel.removeChildByTag(16773126, true);
      CCLabel titleLabel = CCLabel.makeLabel(screen.title, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 17.0F);
      titleLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      titleLabel.setPosition(CGPoint.ccp(titlePanel.getContentSize().width * defaultScale / 2.0F, 5.0F));
      titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
      titleLabel.setTag(16773126);
      titlePanel.addChild(titleLabel);
      if (logo != null)
        logo.setVisible(false);
    }
    else
    {
      logo.setVisible(true);
    }
    if ((userData.flags & 0x40) > 0)
      logo.setVisible(false);
  }

  /**
   * Shows a non-cancelable waiting box of type 0 with no owner and no data, and records nothing in
   * lastRequest.
   */
  public static void c_request()
  {
    waitingResponse = true;
    waitingBox = WaitingBoxManager.getInstance();
    waitingBox.setInfo(0, false);
    waitingBox.onActivate();
  }

  /**
   * Does nothing while the current screen is locked, as it is during a setScreen transition, so a
   * request cannot start mid-switch.
   */
  public static void c_request(BaseLayer owner, int requestType, boolean cancelable, Object[] data)
  {
    if (!currentScreen.locked)
    {
      waitingResponse = true;
      waitingBox = WaitingBoxManager.getInstance();
      waitingBox.setInfo(requestType, cancelable);
      waitingBox.setOwner(owner);
      if (data != null)
        waitingBox.setData(data);
      waitingBox.onActivate();
      // The request is logged in lastRequest only when a connection object exists; it takes its id
      // from RequestCounter.current and pairs it with the current requestParam.
      if (connection != null)
      {
        requestId = RequestCounter.current;
        lastRequest.set(requestType, requestId, requestParam, 0);
      }
    }
  }

  /**
   * Draws the view into a new ARGB bitmap of its measured size. The result is null when the view
   * is null or drawing throws; a zero measured width or height makes createBitmap throw, which
   * also gives null.
   */
  public static Bitmap captureScreen(View view)
  {
    Bitmap bitmap = null;
    if (view != null)
    {
      try
      {
        bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
      }
      catch (Exception e)
      {
      }
    }
    return bitmap;
  }

  /**
   * Empties the in-memory photo cache and then deletes its backing file, so both stores agree
   * after the call.
   */
  public static void clearCache()
  {
    PhotoCacheManager.getInstance().deleteAllItems();
    deleteRMSData(PhotoCacheManager.storeName);
  }

  /**
   * Drops the singleton of each game layer so the next getInstance builds a fresh one; logout
   * calls this.
   */
  public static void clearGameInstances()
  {
    golf.GameLayer.clearInstance();
    foxtrot.GameLayer.clearInstance();
    tango.GameLayer.clearInstance();
    sierra.GameLayer.clearInstance();
    romeo.GameLayer.clearInstance();
    alpha.GameLayer.clearInstance();
    mike.GameLayer.clearInstance();
    zulu.GameLayer.clearInstance();
    xray.GameLayer.clearInstance();
    quebec.GameLayer.clearInstance();
    uniform.GameLayer.clearInstance();
    bravo.GameLayer.clearInstance();
  }

  public static void clearInfoData()
  {
    deleteRMSData(StringDecoder.getInstance().decode("ISYqYTos"));
  }

  /**
   * Deletes the same file that saveNews writes and getLastNewsId reads, so the next getLastNewsId
   * returns 0.
   */
  public static void clearNews()
  {
    deleteRMSData(StringDecoder.getInstance().decode("ISYqYTosOiApMj0="));
  }

  /**
   * Returns request bookkeeping to its starting values so a later connection starts clean, and
   * resets pingCountdown so the first ping after reconnecting waits the full interval.
   */
  public static void closeConnection()
  {
    pendingRequests.removeAllElements();
    requestId = 0;
    RequestCounter.current = 0;
    requestParam = -1;
    connectTimeout = 20000;
    readTimeout = 10000;
    pingCountdown = 200000;
    loggedIn = false;
    if (connection != null)
    {
      connection.closeConnection(-1);
      connection = null;
    }
    ServerConnection.closeAllPendingConnection();
    // Hides the loading layer (tag 16773125) that may still be showing for the dropped connection.
    CCNode loadingLayer = rootLayer.getChildByTag(16773125);
    if (loadingLayer != null)
      loadingLayer.setVisible(false);
  }

  /**
   * Starts the back transition to the login screen first and only then tears down the connection.
   */
  public static void closeConnectionAndReturn()
  {
    setScreen(LoginLayer.getInstance(), 2);
    closeConnection();
  }

  /**
   * Scales both axes by defaultScale, so (100, 50) at scale 1.5 becomes (150, 75).
   */
  public static CGPoint convertToSDCoor(CGPoint point)
  {
    return CGPoint.ccp(point.x * defaultScale, point.y * defaultScale);
  }

  /**
   * Removes an app-private file by name and ignores any failure, such as a missing file.
   */
  public static void deleteRMSData(String storeName)
  {
    try
    {
      AppDelegate.getContext().deleteFile(storeName);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Appends the record id to the store name, the same naming that saveRMSData and loadRMSData use,
   * so store "s" with record 1 maps to file "s1".
   */
  public static void deleteRMSData(String storeName, int recordId)
  {
    try
    {
      AppDelegate.getContext().deleteFile(storeName + recordId);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Closes the waiting box and shows a type-2 notice, unless a type-2 notice (tag 12779951) is
   * already open and not closing, so repeated errors do not stack.
   */
  public static void errorAlert(String message)
  {
    WaitingBoxManager.getInstance().closeWaitingBox();
    NotifyBox notifyBox = (NotifyBox)rootLayer.getChildByTag(12779951);
    if ((notifyBox == null) || (notifyBox.getType() != 2) || (notifyBox.isClosing()))
      showNotifyMessage(2, message, null);
  }

  /**
   * Returns the entries of systemIcons whose type matches, in array order; the result is an empty
   * Vector when none match, and systemIcons must be non-null.
   */
  public static Vector findSystemIcons(int type)
  {
    Vector icons = new Vector();
    for (int i = 0; i < systemIcons.length; i++)
    {
      if (systemIcons[i].type == type)
        icons.addElement(systemIcons[i]);
    }
    return icons;
  }

  /**
   * Finds the first betLevels entry whose gameType equals userData.betLevel. With amounts 100 and
   * 500 at indices 0 and 1 and a match at 0, the result is {100, 500}.
   */
  public static int[] getBetRange(int betLevel)
  {
    int count = betLevels.length;
    int minBet = 0;
    int maxBet = 0;
    int index = 0;
    while (index < count)
    {
      if (betLevels[index].gameType == userData.betLevel)
      {
        minBet = betLevels[index].amount;
        // Reads the entry after the match as the upper bound, so a match on the last entry of
        // betLevels throws ArrayIndexOutOfBoundsException. The argument is never read; the range
        // always follows userData.betLevel. When nothing matches, the result is {0, 0}.
        maxBet = betLevels[(index + 1)].amount;
        break;
      }
      index += 1;
    }
    return new int[] { minBet, maxBet };
  }

  /**
   * Builds a device string that starts with two empty semicolon fields and the decoded device
   * name, then each value after its own decoded separator: total and free heap, cpCode, system id,
   * PROVIDER and the fixed numbers 7, 0 and 200. It also overwrites the static pushId and cpCode
   * as a side effect.
   */
  public static String getDeviceDescription()
  {
    String deviceName = StringDecoder.getInstance().decode("ISYqYTosKys7");
    String sysId = NetworkUtil.getSysId(AppDelegate.getInstance());
    Runtime runtime = Runtime.getRuntime();
    pushId = PushManager.getInstance().getPushId();
    cpCode = BO1InstallReferrerReceiver.getCp();
    String description = new StringBuilder(String.valueOf("")).append(";").append("").append(";").append(deviceName)
        .append(StringDecoder.getInstance().decode("WBsAFA==")).append(runtime.totalMemory())
        .append(StringDecoder.getInstance().decode("WAkAFA==")).append(runtime.freeMemory())
        .append(StringDecoder.getInstance().decode("WC49fj0tXw==")).append(cpCode)
        .append(StringDecoder.getInstance().decode("WAYASx1T")).append(sysId)
        .append(StringDecoder.getInstance().decode("WAoDWE4=")).append(PROVIDER)
        .append(StringDecoder.getInstance().decode("WAkYQE4=")).append(7).append(StringDecoder.getInstance().decode("WAUeR04="))
        .append(0).append(StringDecoder.getInstance().decode("WB0IWE4=")).append(200)
        .append(StringDecoder.getInstance().decode("WBsCRU4=")).toString();
    // pushId follows the final separator only when it is non-empty.
    if ((pushId != null) && (pushId.length() > 0))
      description = description + pushId;
    String inviter = BO1InstallReferrerReceiver.getInviter();
    // An inviter code is appended only when it has at least three characters; shorter or null
    // values are dropped.
    if ((inviter != null) && (inviter.length() >= 3))
      return description + StringDecoder.getInstance().decode("WAYbFA==") + inviter;
    return description;
  }

  public static String getDevicePlatform()
  {
    return StringDecoder.getInstance().decode("IgEJXBsAAQ==");
  }

  /**
   * Fixed design height; layout here uses this and the 480 design width, not the real screen size.
   */
  public static float getHeight()
  {
    return 320.0F;
  }

  /**
   * Lazily creates the one instance that createTitlePanel and the share flow register as their
   * click and callback target.
   */
  public static GameManager getInstance()
  {
    if (instance == null)
      instance = new GameManager();
    return instance;
  }

  /**
   * The file starts with the item count byte that saveNews writes, followed by the first item's
   * short id, so this returns the id of the newest saved item. It returns 0 when the file is
   * missing, the count is zero or negative, or reading fails.
   */
  public static int getLastNewsId()
  {
    DataInputStream dataIn = null;
    FileInputStream fileIn = null;
    short newsId = 0;
    try
    {
      fileIn = AppDelegate.getContext().openFileInput(StringDecoder.getInstance().decode("ISYqYTosOiApMj0="));
      dataIn = new DataInputStream(fileIn);
      if (dataIn.readByte() > 0)
        newsId = dataIn.readShort();
    }
    catch (Exception e)
    {
    }
    finally
    {
      try
      {
        if (fileIn != null)
          fileIn.close();
        if (dataIn != null)
          dataIn.close();
      }
      catch (Exception e)
      {
      }
    }
    return newsId;
  }

  /**
   * Copies the current GL framebuffer into a Bitmap of the window size. The director is paused
   * around glReadPixels (6408 and 5121 are GL_RGBA and GL_UNSIGNED_BYTE) so that no frame is drawn
   * during the read.
   */
  public static Bitmap getScreen()
  {
    int width = (int)CCDirector.sharedDirector().winSize().width;
    int height = (int)CCDirector.sharedDirector().winSize().height;
    int[] pixels = new int[height * width];
    int[] flippedPixels = new int[width * height];
    IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
    pixelBuffer.position(0);
    CCDirector.sharedDirector().pause();
    CCDirector.gl.glReadPixels(0, 0, width, height, 6408, 5121, pixelBuffer);
    CCDirector.sharedDirector().resume();
    // GL rows run bottom-up: flip vertically and swap the red and blue channels
    for (int row = 0; row < height; row++)
    {
      for (int column = 0; column < width; column++)
      {
        int pixel = pixels[row * width + column];
        // Keeps the alpha and green bytes and swaps the lowest and the third byte, so 0x80112233
        // becomes 0x80332211; the masks make the sign extension of >> harmless.
        flippedPixels[(height - row - 1) * width + column] = pixel & ~0xff00ff | pixel << 16 & 0xff0000 | pixel >> 16 & 0xff;
      }
    }
    return Bitmap.createBitmap(flippedPixels, width, height, Bitmap.Config.ARGB_8888);
  }

  public static float getWidth()
  {
    return 480.0F;
  }

  /**
   * Stops and joins any previous game loop, retrying the join after each interrupt, so the old
   * loop has finished before a new one starts on the new loopLock. It then stops the old
   * connection and resets session fields to their first-launch values.
   */
  public static void init()
  {
    userData = new UserData();
    sendLock = new Object();
    receiveLock = new Object();
    loopLock = new Object();
    if (gameLoop != null)
    {
      gameLoop.setRunning(false);
      boolean waiting = true;
      while (waiting)
      {
        try
        {
          gameLoop.join();
          waiting = false;
        }
        catch (InterruptedException e)
        {
        }
      }
    }
    if (connection != null)
      connection.stop();
    gameLoop = new GameLoopThread(loopLock);
    if (!gameLoop.isRuning())
    {
      gameLoop.setRunning(true);
      gameLoop.start();
    }
    else
    {
      gameLoop.onResume();
    }
    serverHost = RemoteDataLoader.host;
    // serverHost and serverPort are stored here for later connection code; no socket is opened at
    // this point.
    serverPort = 23456;
    connection = null;
    storedVersion = DEFAULT_VERSION;
    messageQueue = new Vector();
    selectedGameId = -1;
    selectedBoardId = -1;
    waitingResponse = false;
    messageIndex = 0;
    loadFlags = 0;
    SoundManager.getInstance().soundEnabled = true;
    vibrationEnabled = false;
    displayMode = 13;
    lastRequest = new RequestInfo(-1, -1, -1, -1);
    pendingRequests = new Vector();
    requestParam = -1;
    roomState = 0;
    pingPaused = false;
    loggedIn = false;
    ServerConnection.pendingCount = 0;
    newMessageCount = 0;
    giftCount = 0;
    bonusCount = 0;
    lastMessage = "";
    friendList = new Vector();
    cpCode = DEFAULT_CP;
    clientRevision = 0;
    reconnecting = false;
  }

  /**
   * Reads a count byte, then a short id and two UTF strings per item, the layout saveNews writes.
   * It returns null when the file is missing or the count is negative. If a read fails partway,
   * the array is returned with its remaining slots null.
   */
  public static NewsItem[] loadNews()
  {
    NewsItem[] news = null;
    DataInputStream dataIn = null;
    FileInputStream fileIn = null;
    try
    {
      fileIn = AppDelegate.getContext().openFileInput(StringDecoder.getInstance().decode("JC0iHysnIDk/"));
      dataIn = new DataInputStream(fileIn);
      byte count = dataIn.readByte();
      news = new NewsItem[count];
      for (int i = 0; i < count; i++)
      {
        news[i] = new NewsItem();
        news[i].id = dataIn.readShort();
        news[i].title = dataIn.readUTF();
        news[i].content = dataIn.readUTF();
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      try
      {
        if (fileIn != null)
          fileIn.close();
        if (dataIn != null)
          dataIn.close();
      }
      catch (Exception e)
      {
      }
    }
    return news;
  }

  /**
   * The payload length is decoded by NetworkUtil.byteToInt from the first four bytes. The result
   * is null when the file cannot be opened or the header is invalid.
   */
  public static byte[] loadRMSData(String storeName, int recordId)
  {
    byte[] data = null;
    FileInputStream fileIn = null;
    try
    {
      fileIn = AppDelegate.getContext().openFileInput(storeName + recordId);
      // the first four bytes hold the payload length
      data = new byte[NetworkUtil.byteToInt(new byte[] { (byte)fileIn.read(), (byte)fileIn.read(),
          (byte)fileIn.read(), (byte)fileIn.read() })];
      fileIn.read(data);
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (fileIn != null)
      {
        try
        {
          fileIn.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    return data;
  }

  /**
   * Reads the fields in the exact order that saveUserDataStore writes them, so the two methods
   * must change together. Two markers guard the layout: the short after the vibration byte must be
   * 38, and the short after displayMode must be 200. A mismatch in either one clears the stored
   * news and the photo cache.
   */
  public static void loadUserDataStore()
  {
    short storeVersion = 0;
    try
    {
      byte[] data = loadRMSData(StringDecoder.getInstance().decode("JC0iHw=="), 1);
      // A missing store makes loadRMSData return null, the ByteArrayInputStream constructor then
      // throws, and the catch below restores the defaults.
      ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
      DataInputStream dataIn = new DataInputStream(bytesIn);
      userData.userId = dataIn.readInt();
      userData.account = dataIn.readUTF();
      userData.password = dataIn.readUTF();
      userData.autoLogin = dataIn.readByte() == 1;
      SoundManager.getInstance().soundEnabled = dataIn.readByte() == 1;
      vibrationEnabled = dataIn.readByte() == 1;
      short dataVersion = dataIn.readShort();
      userData.roomId = dataIn.readInt();
      lastChannel = dataIn.readInt();
      storedVersion = dataIn.readUTF();
      displayMode = dataIn.readByte();
      if (dataVersion != 38)
      {
        clearNews();
        clearCache();
      }
      loadFlags |= 1;
      storeVersion = dataIn.readShort();
      userData.optionInvite = dataIn.readByte() == 1;
      userData.optionChat = dataIn.readByte() == 1;
      userData.optionFriend = dataIn.readByte() == 1;
      userData.optionGift = dataIn.readByte() == 1;
      userData.optionNotify = dataIn.readByte() == 1;
      userData.statusText = dataIn.readUTF();
      userData.useFacebook = dataIn.readByte() == 1;
    }
    catch (Exception e)
    {
      userData.userId = -1;
      userData.account = "";
      userData.password = "";
      userData.autoLogin = false;
      loadFlags &= ~1;
      SoundManager.getInstance().soundEnabled = true;
      vibrationEnabled = false;
      userData.roomId = -1;
      lastChannel = 0;
      storedVersion = DEFAULT_VERSION;
      displayMode = 13;
      userData.optionInvite = false;
      userData.optionChat = false;
      userData.optionFriend = false;
      userData.optionGift = false;
      userData.optionNotify = false;
      userData.statusText = "";
    }
    if (storeVersion != 200)
    {
      clearNews();
      clearCache();
    }
  }

  /**
   * Resets session state and drops screen, panel and popup singletons so the next login rebuilds
   * them; the connection itself stays open.
   */
  public static void logout()
  {
    selectedGameId = -1;
    selectedBoardId = -1;
    requestParam = -1;
    roomState = 0;
    pingPaused = false;
    loggedIn = false;
    newMessageCount = 0;
    unreadNewsCount = 0;
    clearGameInstances();
    LoginLayer.clearInstance();
    PhotoViewLayer.clearInstance();
    FileUploadManager.clearInstance();
    LobbyScreen.clearInstance();
    GroupLobbyLayer.clearInstance();
    PlayerGroupLayer.clearInstance();
    GroupTabScreen.clearInstance();
    CameraManager.clearInstance();
    FriendListLayer.clearInstance();
    PhotoCacheManager.clearInstance();
    OptionMenus.clearInstance();
    MessageBoxPanel.clearInstance();
    UserProfilePanel.clearInstance();
    GroupTabPanel.clearInstance();
    InfoPanel.clearInstance();
    SettingsPanel.clearInstance();
    CreateBoardPanel.clearInstance();
    PlayerListPage.clearInstance();
    RewardPopup.instance = null;
    LuckyCircleLayer.clearInstance();
    FreeXuPopup.clearInstance();
    TaskListPopup.clearInstance();
  }

  public static void onLogin()
  {
  }

  /**
   * Exceptions are swallowed so a failing screen or ping does not break the caller's tick loop.
   */
  public static void onTick(long elapsed)
  {
    try
    {
      if ((currentScreen != null) && (!currentScreen.locked))
        currentScreen.onTick(elapsed);
      // Pings only while connected, idle and not paused. For example, a countdown of 100 with
      // elapsed 150 becomes -50, and the next qualifying tick sends a ping; this method never
      // resets the countdown itself.
      if ((connection != null) && (connection.connected) && (!waitingResponse) && (!pingPaused))
      {
        if (pingCountdown >= 0)
          pingCountdown = (int)(pingCountdown - elapsed);
        else
          connection.sendPingReq();
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Keeps at most five items, newest first: the latest items come first, then as many old ones as
   * fit. With 3 latest and 4 old items, total is 5, so merged holds latest[0..2] and then
   * old[0..1]. With 2 latest and no old file, total is 2. An empty array writes nothing.
   */
  public static void saveNews(NewsItem[] latestNews)
  {
    if (latestNews.length != 0)
    {
      NewsItem[] oldNews = loadNews();
      int count = latestNews.length;
      if (count > 5)
        count = 5;
      int total = 5;
      if (oldNews != null)
      {
        count += oldNews.length;
        if (count <= 5)
          total = count;
      }
      else
      {
        total = count;
      }
      NewsItem[] merged = new NewsItem[total];
      for (int i = 0; (i < latestNews.length) && (i < total); i++)
        merged[i] = latestNews[i];
      if (oldNews != null)
      {
        // Starts at latestNews.length, so when more than five latest items arrive, no old items
        // are copied.
        for (int i = latestNews.length; i < total; i++)
          merged[i] = oldNews[i - latestNews.length];
      }
      DataOutputStream dataOut = null;
      FileOutputStream fileOut = null;
      try
      {
        // Mode 0 is Context.MODE_PRIVATE, which overwrites the previous file.
        fileOut = AppDelegate.getContext().openFileOutput(StringDecoder.getInstance().decode("ISYqYTosOiApMj0="), 0);
        dataOut = new DataOutputStream(fileOut);
        // write(int) stores only the low byte, matching the readByte count in loadNews and
        // getLastNewsId.
        dataOut.write(merged.length);
        for (int i = 0; i < merged.length; i++)
        {
          dataOut.writeShort(merged[i].id);
          dataOut.writeUTF(merged[i].title);
          dataOut.writeUTF(merged[i].content);
        }
      }
      catch (Exception e)
      {
      }
      finally
      {
        try
        {
          if (fileOut != null)
            fileOut.close();
          if (dataOut != null)
            dataOut.close();
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  /**
   * Writes the four-byte length header from NetworkUtil.toByte and then the payload, replacing any
   * earlier record of the same name; errors are ignored.
   */
  public static void saveRMSData(byte[] data, String storeName, int recordId)
  {
    FileOutputStream fileOut = null;
    try
    {
      fileOut = AppDelegate.getContext().openFileOutput(storeName + recordId, 0);
      fileOut.write(NetworkUtil.toByte(data.length), 0, 4);
      fileOut.write(data);
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (fileOut != null)
      {
        try
        {
          fileOut.close();
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  public static void saveUserDataStore()
  {
    try
    {
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(bytesOut);
      dataOut.writeInt(userData.userId);
      // Account and password are kept only when auto-login is on; otherwise empty strings hold
      // their places so the layout stays fixed.
      if (userData.autoLogin)
      {
        dataOut.writeUTF(userData.account);
        dataOut.writeUTF(userData.password);
      }
      else
      {
        dataOut.writeUTF("");
        dataOut.writeUTF("");
      }
      dataOut.writeByte(userData.autoLogin ? 1 : 0);
      dataOut.writeByte(SoundManager.getInstance().soundEnabled ? 1 : 0);
      dataOut.writeByte(vibrationEnabled ? 1 : 0);
      // Layout marker that loadUserDataStore checks against 38.
      dataOut.writeShort(38);
      dataOut.writeInt(userData.roomId);
      dataOut.writeInt(lastChannel);
      dataOut.writeUTF(storedVersion);
      dataOut.writeByte(displayMode);
      // Second layout marker, checked against 200 when loading.
      dataOut.writeShort(200);
      dataOut.writeByte(userData.optionInvite ? 1 : 0);
      dataOut.writeByte(userData.optionChat ? 1 : 0);
      dataOut.writeByte(userData.optionFriend ? 1 : 0);
      dataOut.writeByte(userData.optionGift ? 1 : 0);
      dataOut.writeByte(userData.optionNotify ? 1 : 0);
      dataOut.writeUTF(userData.statusText);
      dataOut.writeByte(userData.useFacebook ? 1 : 0);
      saveRMSData(bytesOut.toByteArray(), StringDecoder.getInstance().decode("JC0iHw=="), 1);
    }
    catch (Exception e)
    {
    }
  }

  public static void setScreen(BaseLayer screen, int transitionMode)
  {
    setScreen(screen, transitionMode, false);
  }

  /**
   * Locks both screens so ticks and new requests stop reaching them. When the target is already
   * current, the only other step is re-activation unless noActivate is set, and the locks set here
   * are not released by this method.
   */
  public static void setScreen(BaseLayer screen, int transitionMode, boolean noActivate)
  {
    currentScreen.locked = true;
    screen.locked = true;
    if (currentScreen == screen)
    {
      if (!noActivate)
        currentScreen.onActivate();
    }
    else
    {
      transitionType = transitionMode;
      waitingResponse = false;
      WaitingBoxManager.getInstance().closeWaitingBox();
      // Modes 0, 1 and 2 start a 0.5 second forward, fade or back transition; any other mode
      // starts none.
      if (transitionType == 0)
      {
        new transition.ForwardTransition(0.5F, screen, noActivate).execute();
      }
      else if (transitionType == 1)
      {
        new transition.FadeTransition(0.5F, screen, noActivate).execute();
      }
      else if (transitionType == 2)
      {
        new transition.BackTransition(0.5F, screen, noActivate).execute();
      }
    }
  }

  /**
   * Updates only an existing label and never creates one. An empty title leaves the logo
   * visibility as it was instead of showing it again.
   */
  public static void setTitleText(String title)
  {
    CCLabel titleLabel = (CCLabel)titlePanel.getChildByTag(16773126);
    CCNode logo = titlePanel.getChildByTag(16773129);
    if (titleLabel != null)
    {
      titleLabel.setString(title);
      if ((title.length() > 0) && (logo != null))
        logo.setVisible(false);
    }
    // logo is dereferenced without a null check when flag 0x40 is set.
    if ((userData.flags & 0x40) > 0)
      logo.setVisible(false);
  }

  /**
   * Returns null without showing anything when flag 0x40 is set, so callers must handle null.
   */
  public static ActiveAccountBox showActiveAccount(boolean codeMode, String prevText, BaseLayer host)
  {
    ActiveAccountBox accountBox;
    if ((userData.flags & 0x40) > 0)
    {
      accountBox = null;
    }
    else
    {
      accountBox = new ActiveAccountBox(codeMode, prevText, host);
      accountBox.openActiveAccount();
    }
    return accountBox;
  }

  /**
   * With flag 0x40 set, every type except 3 is suppressed and null is returned.
   */
  public static NotifyBox showNotifyMessage(int type, String message, BaseLayer owner)
  {
    NotifyBox notifyBox;
    if (((userData.flags & 0x40) > 0) && (type != 3))
    {
      notifyBox = null;
    }
    else
    {
      notifyBox = new NotifyBox(type, message, owner);
      notifyBox.onActivate();
      notifyBox.openNotifyBox();
    }
    return notifyBox;
  }

  /**
   * Configures the shared textEditor for single-line chat input with the emoticon bar; textEditor
   * must already be assigned.
   */
  public static void showChatTextEdit(BaseLayer owner, int targetId, TextInput input)
  {
    textEditor.setData(owner, targetId, input);
    textEditor.setMultiline(false);
    textEditor.getTVLabel().setText(StringResources.inputLabel + ":");
    textEditor.showEmotionBar(true);
    textEditor.onActive();
    currentScreen.editingText = true;
  }

  /**
   * Same as the other overload, but passes the target name through setData3.
   */
  public static void showChatTextEdit(BaseLayer owner, int targetId, String targetName, TextInput input)
  {
    textEditor.setData3(owner, targetId, targetName, input);
    textEditor.setMultiline(false);
    textEditor.getTVLabel().setText(StringResources.inputLabel + ":");
    textEditor.showEmotionBar(true);
    textEditor.onActive();
    currentScreen.editingText = true;
  }

  public static void showHintPopup(String title, String text, CGPoint point)
  {
    new HintPopupNode(title, text).showHintPopup(point);
  }

  /**
   * Multiline only for an EmoTextArea. The emoticon bar is switched on only for inputs that parse
   * emoticons and is never switched off here, so it keeps whatever state an earlier call left.
   */
  public static void showTextEdit(BaseLayer owner, TextInput input, int inputType)
  {
    textEditor.setData(owner, input, inputType);
    if ((input instanceof EmoTextArea))
      textEditor.setMultiline(true);
    else
      textEditor.setMultiline(false);
    textEditor.getTVLabel().setText(StringResources.inputLabel + ":");
    if ((input != null) && (input.isEmoParse()))
    {
      textEditor.showEmotionBar(true);
      currentScreen.editingText = true;
    }
    currentScreen.editingText = true;
    textEditor.onActive();
  }

  public static void showTutorial(int tutorialId)
  {
    new PagedBoxPopup(tutorialId).showPopup(rootLayer);
  }

  /**
   * Logs out, waits for the game loop to finish, stops the connection and pending connections,
   * then ends the process with System.exit(0), so nothing after this call runs.
   */
  public static void stop()
  {
    logout();
    if (gameLoop != null)
    {
      boolean waiting = true;
      gameLoop.setRunning(false);
      while (waiting)
      {
        try
        {
          gameLoop.join();
          waiting = false;
        }
        catch (InterruptedException e)
        {
        }
      }
    }
    if (connection != null)
      connection.stop();
    ServerConnection.closeAllPendingConnection();
    System.exit(0);
  }

  /**
   * Requires createTitlePanel to have built the panel, because the found buttons are used without
   * null checks. The four tagged buttons show only while logged in; flag 0x40 then hides the
   * second left and second right buttons.
   */
  public static void updateTitlePanelButtonVisible()
  {
    CCNode secondLeftButton = titlePanel.getChildByTag(12578820);
    CCNode thirdLeftButton = titlePanel.getChildByTag(12578821);
    CCNode firstRightButton = titlePanel.getChildByTag(12578822);
    CCNode secondRightButton = titlePanel.getChildByTag(12578823);
    secondLeftButton.setVisible(loggedIn);
    thirdLeftButton.setVisible(loggedIn);
    firstRightButton.setVisible(loggedIn);
    secondRightButton.setVisible(loggedIn);
    if ((userData.flags & 0x40) > 0)
    {
      secondLeftButton.setVisible(false);
      secondRightButton.setVisible(false);
    }
    // Tag 12578824 is the third right button from createTitlePanel; it is shown only while a
    // BoardScreen is current.
    CCNode boardButton = rootLayer.getChildByTag(12578824);
    if (boardButton != null)
    {
      if ((currentScreen instanceof BoardScreen))
        boardButton.setVisible(true);
      else
        boardButton.setVisible(false);
    }
  }

  /**
   * Runs the connect work on a new thread so the calling thread is not blocked by network I/O.
   */
  public void connectToServer(String host, int port, String name)
  {
    new Thread(new ConnectTask(this, host, port, name)).start();
  }

  /**
   * Closes the spam socket on a separate thread, as connectToServer does for connecting.
   */
  public void closeSpamSocket()
  {
    new Thread(new CloseSpamSocketTask(this)).start();
  }

  /**
   * Replaces any previous panel (tag 12578818) and assigns the new one to titlePanel, so later
   * helpers work on this copy. Six buttons take frames 0 to 5 of one six-frame image: three at x
   * 0, 48 and 96 and three at x 334, 382 and 432. The panel sits 31 below the 320 design height,
   * at y 289, and stays hidden until shown elsewhere.
   */
  public void createTitlePanel(BaseLayer screen)
  {
    rootLayer.removeChildByTag(12578818, false);
    titlePanel = new TitlePanel();
    CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAJDGQsJ"));
    background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    background.setPosition(CGPoint.ccp(0.0F, 0.0F));
    titlePanel.addChild(background);
    titlePanel.setContentSize(background.getContentSize());
    titlePanel.setTag(12578818);
    titlePanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    float height = getHeight();
    float width = getWidth();
    titlePanel.setPosition(CGPoint.ccp(0.0F, height - 31.0F));
    if ((userData.flags & 0x40) > 0)
    {
      CCSprite logo = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ASysFCgkDOhoCGVRAHg8K"));
      logo.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      logo.setPosition(CGPoint.ccp(width / 2.0F, 0.0F));
      logo.setTag(16773129);
      titlePanel.addChild(logo);
    }
    else
    {
      CCSprite logo = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ASysFCgkDOhoCGUseAAY="));
      logo.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      logo.setPosition(CGPoint.ccp(width / 2.0F, 0.0F));
      logo.setTag(16773129);
      titlePanel.addChild(logo);
    }
    MenuButton firstLeftButton = new MenuButton(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAIyAAYBABJDXgoG"), 0, 6);
    firstLeftButton.setTag(12578819);
    firstLeftButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    firstLeftButton.setPosition(CGPoint.ccp(0.0F, 1.0F));
    // Click handlers are named by decoded selector strings and are called on this instance.
    firstLeftButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvTxcCJgIFBgUIDQ=="));
    titlePanel.addChild(firstLeftButton);
    MenuButton secondLeftButton = new MenuButton(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAIyAAYBABJDXgoG"), 1, 6);
    secondLeftButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE5QQQcFSwZERoCByYCBwIGSwA="));
    secondLeftButton.setTag(12578820);
    secondLeftButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    secondLeftButton.setPosition(CGPoint.ccp(48.0F, 1.0F));
    if ((userData.flags & 0x40) > 0)
      secondLeftButton.setVisible(false);
    titlePanel.addChild(secondLeftButton);
    MenuButton thirdLeftButton = new MenuButton(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAIyAAYBABJDXgoG"), 2, 6);
    thirdLeftButton.setTag(12578821);
    thirdLeftButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    thirdLeftButton.setPosition(CGPoint.ccp(96.0F, 1.0F));
    thirdLeftButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEsTRcGEAAYJxsZHQoALQ0ETQ8ECg=="));
    titlePanel.addChild(thirdLeftButton);
    MenuButton firstRightButton = new MenuButton(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAIyAAYBABJDXgoG"), 3, 6);
    firstRightButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE/TxoCJxsYEQEDKgkHDQoISg=="));
    firstRightButton.setTag(12578822);
    firstRightButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    firstRightButton.setPosition(CGPoint.ccp(334.0F, 1.0F));
    titlePanel.addChild(firstRightButton);
    MenuButton secondRightButton = new MenuButton(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAIyAAYBABJDXgoG"), 4, 6);
    secondRightButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE+SwAdDAALFiwYHREBACIBRwcKCww="));
    secondRightButton.setTag(12578823);
    secondRightButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    secondRightButton.setPosition(CGPoint.ccp(382.0F, 1.0F));
    if ((userData.flags & 0x40) > 0)
      secondRightButton.setVisible(false);
    titlePanel.addChild(secondRightButton);
    MenuButton thirdRightButton = new MenuButton(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAIyAAYBABJDXgoG"), 5, 6);
    thirdRightButton.setTag(12578824);
    thirdRightButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    thirdRightButton.setPosition(CGPoint.ccp(432.0F, 1.0F));
    thirdRightButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEgSxocJxsYEQEDKgkHDQoISg=="));
    titlePanel.addChild(thirdRightButton);
    if ((userData.flags & 0x40) > 0)
    {
      // move the visible buttons into the slots of the hidden ones
      thirdLeftButton.setPosition(secondLeftButton.getPosition());
      firstRightButton.setPosition(secondRightButton.getPosition());
    }
    titlePanel.setVisible(false);
    rootLayer.addChild(titlePanel, 1);
  }

  /**
   * Runs the delay on currentScreen, then calls the named selector on this instance through
   * CCCallFuncN.
   */
  protected void makeDelayCallback(float delay, String selector)
  {
    CCSequence sequence = CCSequence.actions(CCDelayTime.action(delay), CCCallFuncN.action(this, selector));
    currentScreen.runAction(sequence);
  }

  public void onAccountButtonClicked(Object sender)
  {
    // Cancelable request type 18 carrying the user id as its data.
    c_request(null, 18, true, new Object[] { Integer.valueOf(userData.userId) });
  }

  public void onBackClicked(Object sender)
  {
    currentScreen.onBackClicked(sender);
  }

  public void onMenuButtonClicked(Object sender)
  {
    currentScreen.onMenuButtonClicked(sender);
  }

  public void onRankButtonClicked(Object sender)
  {
    // Resets the player list paging before request 54, so results start from the first page in
    // normal order.
    PlayerGroupLayer playerGroupLayer = PlayerGroupLayer.getInstance();
    playerGroupLayer.offset = 0;
    playerGroupLayer.reversed = false;
    c_request(null, 54, true, null);
  }

  public void onSettingsButtonClicked(Object sender)
  {
    // The shared SettingsPanel is both the popup content and the target notified when the popup
    // closes.
    PopupBox popup = new PopupBox();
    SettingsPanel settingsPanel = SettingsPanel.getInstance();
    popup.setPanel(settingsPanel);
    popup.setClosedBoxTarget(settingsPanel, StringDecoder.getInstance().decode("DAE9QQQcFT4NCwsBKgkBHQQJ"));
    popup.setTitle(StringResources.settingsTitle);
    popup.showPopup(rootLayer);
  }

  public void onShowShare(Object sender)
  {
    ShareDialog shareDialog = new ShareDialog();
    // The framebuffer is captured before the share sprite (tag 3189788) is removed, so the image
    // is the frame as last rendered.
    shareDialog.setImage(getScreen(), shareText);
    shareDialog.showPopup(rootLayer);
    NodeUtils.removeAllChildByTag(rootLayer, 3189788, true);
  }

  public void onTopupButtonClicked(Object sender)
  {
    // Selects the first tab before sending request 5.
    GroupTabPanel.getInstance().setActiveTab(0);
    c_request(null, 5, true, null);
  }

  /**
   * Removes any earlier menu with tag 16773121 first, so at most one context menu is attached.
   */
  public void setContextMenu(ContextMenu contextMenu)
  {
    rootLayer.removeChildByTag(16773121, true);
    contextMenu.setTag(16773121);
    rootLayer.addChild(contextMenu);
  }

  /**
   * Does nothing when flag 0x40 is set.
   */
  public void showDailyReward(int[] days, int rewardIndex)
  {
    if ((userData.flags & 0x40) <= 0)
    {
      RewardPopup rewardPopup = RewardPopup.getInstance();
      rewardPopup.addRewardItem(days, rewardIndex);
      rewardPopup.showPopup(rootLayer);
    }
  }

  /**
   * Does nothing when flag 0x40 is set. Otherwise it replaces any share sprite, stores the text
   * that onShowShare later passes to the dialog, and schedules a callback 0.2 seconds later.
   */
  public void showSharePanel(String text)
  {
    if ((userData.flags & 0x40) <= 0)
    {
      WaitingBoxManager.getInstance().closeWaitingBox();
      NodeUtils.removeAllChildByTag(rootLayer, 3189788, true);
      CCSprite shareSprite = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2Ag8BAAwEDgoAC08dQAM="));
      shareSprite.setAnchorPoint(0.0F, 0.0F);
      // Anchors the sprite to the bottom-right corner. Its width is scaled by defaultScale, the
      // same scale that convertToSDCoor applies.
      shareSprite.setPosition(getWidth() - shareSprite.getContentSize().width * defaultScale, 0.0F);
      rootLayer.addChild(shareSprite, 1, 3189788);
      shareText = text;
      makeDelayCallback(0.2F, StringDecoder.getInstance().decode("DAE+RhseNgYNFws="));
    }
  }

  /**
   * Opens the splash screen through a forward transition; setScreen requires currentScreen to be
   * non-null before this call.
   */
  public void start()
  {
    setScreen(SplashScene.getInstance(), 0);
  }
}
