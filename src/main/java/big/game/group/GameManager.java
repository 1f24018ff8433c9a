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
  public static RootScene rootLayer;
  public static Dialog dialogBox;
  public static String serverHost;
  public static short serverPort;
  public static int lastChannel;
  public static int channelCount;
  public static String storedVersion;
  public static Object sendLock;
  public static Object receiveLock;
  public static Object loopLock;
  public static BaseLayer currentScreen;
  public static UserData userData;
  public static GameLoopThread gameLoop;
  public static ServerConnection connection;
  public static Vector messageQueue;
  public static int messageIndex;
  public static boolean waitingResponse;
  public static int selectedTab;
  public static float scaleX = 1.0F;
  public static float scaleY = 1.0F;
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
  public static boolean canShare;
  public static boolean fanPageLikePending;
  public static String lastStatus = "";
  public static boolean adsEnabled;
  public static String deviceInfo = "";
  public static String accountName = "";
  public static String referrerCode = "";
  public static boolean isAccountActive;
  public static int resetCounter;
  public static int lastNewsId;
  public static byte zeroByte;
  public static int selectedIndex = -1;
  public static long cash;
  public static boolean showKmAlert;

  public static void addTitleText(BaseLayer paramBaseLayer)
  {
    CCNode localLogo = titlePanel.getChildByTag(16773129);
    if ((paramBaseLayer.title != null) && (paramBaseLayer.title.length() > 0))
    {
      titlePanel.removeChildByTag(16773126, true);
      CCLabel localLabel = CCLabel.makeLabel(paramBaseLayer.title, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 17.0F);
      localLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      localLabel.setPosition(CGPoint.ccp(titlePanel.getContentSize().width * defaultScale / 2.0F, 5.0F));
      localLabel.setColor(ccColor3B.ccc3(255, 255, 255));
      localLabel.setTag(16773126);
      titlePanel.addChild(localLabel);
      if (localLogo != null)
        localLogo.setVisible(false);
    }
    else
    {
      // Assumes the logo node exists. Without it this line throws NullPointerException.
      localLogo.setVisible(true);
    }
    // Flag 0x40 hides the logo regardless of the title. The same flag hides several buttons and
    // popups elsewhere in this class.
    if ((userData.flags & 0x40) > 0)
      localLogo.setVisible(false);
  }

  public static void c_request()
  {
    waitingResponse = true;
    waitingBox = WaitingBoxManager.getInstance();
    waitingBox.setInfo(0, false);
    waitingBox.onActivate();
  }

  public static void c_request(BaseLayer paramBaseLayer, int paramInt, boolean paramBoolean, Object[] paramArrayOfObject)
  {
    // Requests made while the current screen is locked, such as during a transition, are dropped
    // silently.
    if (!currentScreen.locked)
    {
      waitingResponse = true;
      waitingBox = WaitingBoxManager.getInstance();
      waitingBox.setInfo(paramInt, paramBoolean);
      waitingBox.setOwner(paramBaseLayer);
      if (paramArrayOfObject != null)
        waitingBox.setData(paramArrayOfObject);
      waitingBox.onActivate();
      // lastRequest is only recorded when a connection exists. Without one, the waiting box is
      // still shown.
      if (connection != null)
      {
        requestId = RequestCounter.current;
        lastRequest.set(paramInt, requestId, requestParam, 0);
      }
    }
  }

  public static Bitmap captureScreen(View paramView)
  {
    Bitmap localBitmap = null;
    if (paramView != null)
    {
      try
      {
        // A view that has not been measured yet has zero size. createBitmap then throws, the
        // exception is swallowed, and null is returned.
        localBitmap = Bitmap.createBitmap(paramView.getMeasuredWidth(), paramView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        paramView.draw(new Canvas(localBitmap));
      }
      catch (Exception localException)
      {
      }
    }
    return localBitmap;
  }

  public static void clearCache()
  {
    PhotoCacheManager.getInstance().deleteAllItems();
    deleteRMSData(PhotoCacheManager.storeName);
  }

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

  public static void clearNews()
  {
    deleteRMSData(StringDecoder.getInstance().decode("ISYqYTosOiApMj0="));
  }

  public static void closeConnection()
  {
    // Resets the request bookkeeping and the timeouts to their initial values, 20 s connect, 10 s
    // read and 200 s until the first ping, so a new connection starts fresh.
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
    CCNode localNode = rootLayer.getChildByTag(16773125);
    if (localNode != null)
      localNode.setVisible(false);
  }

  public static void closeConnectionAndReturn()
  {
    // The login screen transition is started before the connection is torn down. Both calls use
    // the same static state.
    setScreen(LoginLayer.getInstance(), 2);
    closeConnection();
  }

  public static CGPoint convertToSDCoor(CGPoint paramPoint)
  {
    return CGPoint.ccp(paramPoint.x * defaultScale, paramPoint.y * defaultScale);
  }

  public static void deleteRMSData(String paramString)
  {
    try
    {
      AppDelegate.getContext().deleteFile(paramString);
    }
    catch (Exception localException)
    {
    }
  }

  public static void deleteRMSData(String paramString, int paramInt)
  {
    try
    {
      AppDelegate.getContext().deleteFile(paramString + paramInt);
    }
    catch (Exception localException)
    {
    }
  }

  public static void errorAlert(String paramString)
  {
    WaitingBoxManager.getInstance().closeWaitingBox();
    NotifyBox localNotifyBox = (NotifyBox)rootLayer.getChildByTag(12779951);
    // A new error notice is skipped only when a type-2 box is already open and not closing, which
    // keeps identical alerts from stacking.
    if ((localNotifyBox == null) || (localNotifyBox.getType() != 2) || (localNotifyBox.isClosing()))
      showNotifyMessage(2, paramString, null);
  }

  public static Vector findSystemIcons(int paramInt)
  {
    Vector localVector = new Vector();
    // Walks all icons and keeps every one whose type matches, so the result may be empty but is
    // never null.
    for (int i = 0; i < systemIcons.length; i++)
    {
      if (systemIcons[i].type == paramInt)
        localVector.addElement(systemIcons[i]);
    }
    return localVector;
  }

  public static int[] getBetRange(int paramInt)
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

  public static String getDeviceDescription()
  {
    String deviceName = StringDecoder.getInstance().decode("ISYqYTosKys7");
    String sysId = NetworkUtil.getSysId(AppDelegate.getInstance());
    Runtime localRuntime = Runtime.getRuntime();
    pushId = PushManager.getInstance().getPushId();
    cpCode = BO1InstallReferrerReceiver.getCp();
    String description = new StringBuilder(String.valueOf("")).append(";").append("").append(";").append(deviceName)
        .append(StringDecoder.getInstance().decode("WBsAFA==")).append(localRuntime.totalMemory())
        .append(StringDecoder.getInstance().decode("WAkAFA==")).append(localRuntime.freeMemory())
        .append(StringDecoder.getInstance().decode("WC49fj0tXw==")).append(cpCode)
        .append(StringDecoder.getInstance().decode("WAYASx1T")).append(sysId)
        .append(StringDecoder.getInstance().decode("WAoDWE4=")).append(PROVIDER)
        .append(StringDecoder.getInstance().decode("WAkYQE4=")).append(7).append(StringDecoder.getInstance().decode("WAUeR04="))
        .append(0).append(StringDecoder.getInstance().decode("WB0IWE4=")).append(200)
        .append(StringDecoder.getInstance().decode("WBsCRU4=")).toString();
    // pushId is appended directly to the end of the string, with no field label of its own in this
    // method.
    if ((pushId != null) && (pushId.length() > 0))
      description = description + pushId;
    String inviter = BO1InstallReferrerReceiver.getInviter();
    // An inviter shorter than 3 characters is left out.
    if ((inviter != null) && (inviter.length() >= 3))
      return description + StringDecoder.getInstance().decode("WAYbFA==") + inviter;
    return description;
  }

  public static String getDevicePlatform()
  {
    return StringDecoder.getInstance().decode("IgEJXBsAAQ==");
  }

  public static float getHeight()
  {
    return 320.0F;
  }

  public static GameManager getInstance()
  {
    if (instance == null)
      instance = new GameManager();
    return instance;
  }

  public static int getLastNewsId()
  {
    DataInputStream localDataInputStream = null;
    FileInputStream localFileInputStream = null;
    short newsId = 0;
    try
    {
      localFileInputStream = AppDelegate.getContext().openFileInput(StringDecoder.getInstance().decode("ISYqYTosOiApMj0="));
      localDataInputStream = new DataInputStream(localFileInputStream);
      // A leading count byte of zero or less means there is no stored news and 0 is returned.
      // Otherwise the id of the first, newest item is returned.
      if (localDataInputStream.readByte() > 0)
        newsId = localDataInputStream.readShort();
    }
    catch (Exception localException)
    {
    }
    finally
    {
      try
      {
        if (localFileInputStream != null)
          localFileInputStream.close();
        if (localDataInputStream != null)
          localDataInputStream.close();
      }
      catch (Exception localException)
      {
      }
    }
    return newsId;
  }

  public static Bitmap getScreen()
  {
    int width = (int)CCDirector.sharedDirector().winSize().width;
    int height = (int)CCDirector.sharedDirector().winSize().height;
    // Each buffer holds one int per pixel, so a 480x320 window needs 153600 ints, or about 600 KB,
    // per array.
    int[] pixels = new int[height * width];
    int[] flippedPixels = new int[width * height];
    IntBuffer localIntBuffer = IntBuffer.wrap(pixels);
    localIntBuffer.position(0);
    CCDirector.sharedDirector().pause();
    // 6408 and 5121 are the GL constants GL_RGBA and GL_UNSIGNED_BYTE. The director is paused
    // around the read so no frame is drawn into the buffer while it is being copied.
    CCDirector.gl.glReadPixels(0, 0, width, height, 6408, 5121, localIntBuffer);
    CCDirector.sharedDirector().resume();
    // GL rows run bottom-up: flip vertically and swap the red and blue channels
    for (int row = 0; row < height; row++)
    {
      for (int column = 0; column < width; column++)
      {
        int pixel = pixels[row * width + column];
        // Swaps bytes 0 and 2 of each pixel and keeps bytes 1 and 3, so RGBA read from GL becomes
        // the ARGB order Bitmap expects. The target row index (height - row - 1) flips the image
        // vertically, because glReadPixels returns rows starting at the bottom.
        flippedPixels[(height - row - 1) * width + column] = pixel & ~0xff00ff | pixel << 16 & 0xff0000 | pixel >> 16 & 0xff;
      }
    }
    return Bitmap.createBitmap(flippedPixels, width, height, Bitmap.Config.ARGB_8888);
  }

  public static float getWidth()
  {
    return 480.0F;
  }

  public static void init()
  {
    userData = new UserData();
    sendLock = new Object();
    receiveLock = new Object();
    loopLock = new Object();
    // Stops the old loop and waits for it to finish before creating a new one, so that two loops
    // never run at the same time. An interrupted join is retried until it completes.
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
        catch (InterruptedException localInterruptedException)
        {
        }
      }
    }
    if (connection != null)
      connection.stop();
    gameLoop = new GameLoopThread(loopLock);
    // A thread that was just constructed is expected to report not running, so normally the start
    // branch runs.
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
    // serverPort is a short. 23456 fits because it is below 32767.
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

  public static NewsItem[] loadNews()
  {
    NewsItem[] news = null;
    DataInputStream localDataInputStream = null;
    FileInputStream localFileInputStream = null;
    try
    {
      localFileInputStream = AppDelegate.getContext().openFileInput(StringDecoder.getInstance().decode("JC0iHysnIDk/"));
      localDataInputStream = new DataInputStream(localFileInputStream);
      // readByte is signed, so a negative count makes the array allocation throw and the method
      // returns null.
      byte count = localDataInputStream.readByte();
      news = new NewsItem[count];
      for (int i = 0; i < count; i++)
      {
        news[i] = new NewsItem();
        news[i].id = localDataInputStream.readShort();
        news[i].title = localDataInputStream.readUTF();
        news[i].content = localDataInputStream.readUTF();
      }
    }
    catch (Exception localException)
    {
    }
    finally
    {
      try
      {
        if (localFileInputStream != null)
          localFileInputStream.close();
        if (localDataInputStream != null)
          localDataInputStream.close();
      }
      catch (Exception localException)
      {
      }
    }
    return news;
  }

  public static byte[] loadRMSData(String paramString, int paramInt)
  {
    byte[] data = null;
    FileInputStream localFileInputStream = null;
    try
    {
      localFileInputStream = AppDelegate.getContext().openFileInput(paramString + paramInt);
      // the first four bytes hold the payload length
      data = new byte[NetworkUtil.byteToInt(new byte[] { (byte)localFileInputStream.read(), (byte)localFileInputStream.read(),
          (byte)localFileInputStream.read(), (byte)localFileInputStream.read() })];
      // One read call may fill less than the whole array. Bytes it does not reach stay zero and no
      // error is raised.
      localFileInputStream.read(data);
    }
    catch (Exception localException)
    {
    }
    finally
    {
      if (localFileInputStream != null)
      {
        try
        {
          localFileInputStream.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
    return data;
  }

  public static void loadUserDataStore()
  {
    short storeVersion = 0;
    try
    {
      // A null result from loadRMSData makes the ByteArrayInputStream constructor throw, so a
      // missing store falls through to the defaults below.
      byte[] data = loadRMSData(StringDecoder.getInstance().decode("JC0iHw=="), 1);
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(data);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      userData.userId = localDataInputStream.readInt();
      userData.account = localDataInputStream.readUTF();
      userData.password = localDataInputStream.readUTF();
      userData.autoLogin = localDataInputStream.readByte() == 1;
      SoundManager.getInstance().soundEnabled = localDataInputStream.readByte() == 1;
      vibrationEnabled = localDataInputStream.readByte() == 1;
      short dataVersion = localDataInputStream.readShort();
      userData.roomId = localDataInputStream.readInt();
      lastChannel = localDataInputStream.readInt();
      storedVersion = localDataInputStream.readUTF();
      displayMode = localDataInputStream.readByte();
      // 38 must match the value that saveUserDataStore writes. A store saved with any other value
      // drops the cached news and photos.
      if (dataVersion != 38)
      {
        clearNews();
        clearCache();
      }
      loadFlags |= 1;
      // Fields from here on were appended later in the stream. When an older store ends before
      // them, the catch resets every field to its default, including the ones already read above.
      storeVersion = localDataInputStream.readShort();
      userData.optionInvite = localDataInputStream.readByte() == 1;
      userData.optionChat = localDataInputStream.readByte() == 1;
      userData.optionFriend = localDataInputStream.readByte() == 1;
      userData.optionGift = localDataInputStream.readByte() == 1;
      userData.optionNotify = localDataInputStream.readByte() == 1;
      userData.statusText = localDataInputStream.readUTF();
      userData.useFacebook = localDataInputStream.readByte() == 1;
    }
    catch (Exception localException)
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
    // storeVersion stays 0 when loading fails, so a missing or short store also clears the news
    // and photo cache. 200 must match the value written by saveUserDataStore.
    if (storeVersion != 200)
    {
      clearNews();
      clearCache();
    }
  }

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
    ShopTabPanel.clearInstance();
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

  public static void onTick(long paramLong)
  {
    try
    {
      // A locked screen, which is in the middle of a transition, gets no ticks.
      if ((currentScreen != null) && (!currentScreen.locked))
        currentScreen.onTick(paramLong);
      if ((connection != null) && (connection.connected) && (!waitingResponse) && (!pingPaused))
      {
        // The countdown is decreased by the elapsed tick time until it goes negative. After that a
        // ping is sent on every tick and the countdown is not reset here. Nothing counts down
        // while a request is pending or pinging is paused.
        if (pingCountdown >= 0)
          pingCountdown = (int)(pingCountdown - paramLong);
        else
          connection.sendPingReq();
      }
    }
    catch (Exception localException)
    {
    }
  }

  public static void saveNews(NewsItem[] paramArrayOfNewsItem)
  {
    // The merged list keeps at most 5 items, newest first. For example, 3 new items plus 4 stored
    // items gives 3 new followed by the first 2 stored.
    if (paramArrayOfNewsItem.length != 0)
    {
      NewsItem[] oldNews = loadNews();
      int count = paramArrayOfNewsItem.length;
      // Only count is capped here. With more than 5 new items the copy loop below still stops at
      // total.
      if (count > 5)
        count = 5;
      int total = 5;
      if (oldNews != null)
      {
        count += oldNews.length;
        // total stays 5 once new plus old items exceed 5, which cuts off the oldest stored items.
        if (count <= 5)
          total = count;
      }
      else
      {
        total = count;
      }
      NewsItem[] merged = new NewsItem[total];
      for (int i = 0; (i < paramArrayOfNewsItem.length) && (i < total); i++)
        merged[i] = paramArrayOfNewsItem[i];
      if (oldNews != null)
      {
        // Starts at the full length of the new array. When more than 5 new items arrive this loop
        // does nothing, because i already exceeds total.
        for (int i = paramArrayOfNewsItem.length; i < total; i++)
          merged[i] = oldNews[i - paramArrayOfNewsItem.length];
      }
      DataOutputStream localDataOutputStream = null;
      FileOutputStream localFileOutputStream = null;
      try
      {
        localFileOutputStream = AppDelegate.getContext().openFileOutput(StringDecoder.getInstance().decode("ISYqYTosOiApMj0="), 0);
        localDataOutputStream = new DataOutputStream(localFileOutputStream);
        // write() stores only the low byte of the count. loadNews reads it back with readByte, and
        // a count of at most 5 fits.
        localDataOutputStream.write(merged.length);
        for (int i = 0; i < merged.length; i++)
        {
          localDataOutputStream.writeShort(merged[i].id);
          localDataOutputStream.writeUTF(merged[i].title);
          localDataOutputStream.writeUTF(merged[i].content);
        }
      }
      catch (Exception localException)
      {
      }
      finally
      {
        try
        {
          if (localFileOutputStream != null)
            localFileOutputStream.close();
          if (localDataOutputStream != null)
            localDataOutputStream.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
  }

  public static void saveRMSData(byte[] paramArrayOfByte, String paramString, int paramInt)
  {
    FileOutputStream localFileOutputStream = null;
    try
    {
      localFileOutputStream = AppDelegate.getContext().openFileOutput(paramString + paramInt, 0);
      // Writes a 4-byte length header before the payload, which loadRMSData reads back to size its
      // buffer.
      localFileOutputStream.write(NetworkUtil.toByte(paramArrayOfByte.length), 0, 4);
      localFileOutputStream.write(paramArrayOfByte);
    }
    catch (Exception localException)
    {
    }
    finally
    {
      if (localFileOutputStream != null)
      {
        try
        {
          localFileOutputStream.close();
        }
        catch (Exception localException)
        {
        }
      }
    }
  }

  public static void saveUserDataStore()
  {
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      // The field order and types must match loadUserDataStore exactly, since the reader has no
      // field tags to realign on.
      localDataOutputStream.writeInt(userData.userId);
      // When the password is not remembered, empty strings are still written so that every later
      // field stays at the same offset.
      if (userData.autoLogin)
      {
        localDataOutputStream.writeUTF(userData.account);
        localDataOutputStream.writeUTF(userData.password);
      }
      else
      {
        localDataOutputStream.writeUTF("");
        localDataOutputStream.writeUTF("");
      }
      localDataOutputStream.writeByte(userData.autoLogin ? 1 : 0);
      localDataOutputStream.writeByte(SoundManager.getInstance().soundEnabled ? 1 : 0);
      localDataOutputStream.writeByte(vibrationEnabled ? 1 : 0);
      localDataOutputStream.writeShort(38);
      localDataOutputStream.writeInt(userData.roomId);
      localDataOutputStream.writeInt(lastChannel);
      localDataOutputStream.writeUTF(storedVersion);
      localDataOutputStream.writeByte(displayMode);
      localDataOutputStream.writeShort(200);
      localDataOutputStream.writeByte(userData.optionInvite ? 1 : 0);
      localDataOutputStream.writeByte(userData.optionChat ? 1 : 0);
      localDataOutputStream.writeByte(userData.optionFriend ? 1 : 0);
      localDataOutputStream.writeByte(userData.optionGift ? 1 : 0);
      localDataOutputStream.writeByte(userData.optionNotify ? 1 : 0);
      localDataOutputStream.writeUTF(userData.statusText);
      localDataOutputStream.writeByte(userData.useFacebook ? 1 : 0);
      saveRMSData(localByteArrayOutputStream.toByteArray(), StringDecoder.getInstance().decode("JC0iHw=="), 1);
    }
    catch (Exception localException)
    {
    }
  }

  public static void setScreen(BaseLayer paramBaseLayer, int paramInt)
  {
    setScreen(paramBaseLayer, paramInt, false);
  }

  public static void setScreen(BaseLayer paramBaseLayer, int paramInt, boolean paramBoolean)
  {
    // Both screens are locked before the transition starts so neither handles ticks or requests in
    // the meantime. Unlocking them is left to the transition or the screen itself.
    currentScreen.locked = true;
    paramBaseLayer.locked = true;
    // Switching to the screen already shown runs no transition. It only re-activates the screen,
    // and only when the flag is false.
    if (currentScreen == paramBaseLayer)
    {
      if (!paramBoolean)
        currentScreen.onActivate();
    }
    else
    {
      transitionType = paramInt;
      waitingResponse = false;
      WaitingBoxManager.getInstance().closeWaitingBox();
      // Any transitionType other than 0, 1 or 2 closes the waiting box but starts no transition,
      // which leaves both screens locked.
      if (transitionType == 0)
      {
        new transition.ForwardTransition(0.5F, paramBaseLayer, paramBoolean).execute();
      }
      else if (transitionType == 1)
      {
        new transition.FadeTransition(0.5F, paramBaseLayer, paramBoolean).execute();
      }
      else if (transitionType == 2)
      {
        new transition.BackTransition(0.5F, paramBaseLayer, paramBoolean).execute();
      }
    }
  }

  public static void setTitleText(String paramString)
  {
    CCLabel localLabel = (CCLabel)titlePanel.getChildByTag(16773126);
    CCNode localLogo = titlePanel.getChildByTag(16773129);
    if (localLabel != null)
    {
      localLabel.setString(paramString);
      if ((paramString.length() > 0) && (localLogo != null))
        localLogo.setVisible(false);
    }
    // localLogo is dereferenced without a null check when flag 0x40 is set.
    if ((userData.flags & 0x40) > 0)
      localLogo.setVisible(false);
  }

  public static ActiveAccountBox showActiveAccount(boolean paramBoolean, String paramString, BaseLayer paramBaseLayer)
  {
    ActiveAccountBox localDialog;
    if ((userData.flags & 0x40) > 0)
    {
      localDialog = null;
    }
    else
    {
      localDialog = new ActiveAccountBox(paramBoolean, paramString, paramBaseLayer);
      localDialog.openActiveAccount();
    }
    return localDialog;
  }

  public static NotifyBox showNotifyMessage(int paramInt, String paramString, BaseLayer paramBaseLayer)
  {
    NotifyBox localNotifyBox;
    // With flag 0x40 set, only type-3 notices are shown, and null is returned for all other types.
    if (((userData.flags & 0x40) > 0) && (paramInt != 3))
    {
      localNotifyBox = null;
    }
    else
    {
      localNotifyBox = new NotifyBox(paramInt, paramString, paramBaseLayer);
      localNotifyBox.onActivate();
      localNotifyBox.openNotifyBox();
    }
    return localNotifyBox;
  }

  public static void showChatTextEdit(BaseLayer paramBaseLayer, int paramInt, TextInput paramTextInput)
  {
    textEditor.setData(paramBaseLayer, paramInt, paramTextInput);
    textEditor.setMultiline(false);
    textEditor.getTVLabel().setText(StringResources.inputLabel + ":");
    textEditor.showEmotionBar(true);
    textEditor.onActive();
    currentScreen.editingText = true;
  }

  public static void showChatTextEdit(BaseLayer paramBaseLayer, int paramInt, String paramString, TextInput paramTextInput)
  {
    textEditor.setData3(paramBaseLayer, paramInt, paramString, paramTextInput);
    textEditor.setMultiline(false);
    textEditor.getTVLabel().setText(StringResources.inputLabel + ":");
    textEditor.showEmotionBar(true);
    textEditor.onActive();
    currentScreen.editingText = true;
  }

  public static void showHintPopup(String paramString1, String paramString2, CGPoint paramPoint)
  {
    new HintPopupNode(paramString1, paramString2).showHintPopup(paramPoint);
  }

  public static void showTextEdit(BaseLayer paramBaseLayer, TextInput paramTextInput, int paramInt)
  {
    textEditor.setData(paramBaseLayer, paramTextInput, paramInt);
    if ((paramTextInput instanceof EmoTextArea))
      textEditor.setMultiline(true);
    else
      textEditor.setMultiline(false);
    textEditor.getTVLabel().setText(StringResources.inputLabel + ":");
    if ((paramTextInput != null) && (paramTextInput.isEmoParse()))
    {
      textEditor.showEmotionBar(true);
      currentScreen.editingText = true;
    }
    // editingText is set whether or not the emotion bar is shown.
    currentScreen.editingText = true;
    textEditor.onActive();
  }

  public static void showTutorial(int paramInt)
  {
    new TutorialPopup(paramInt).showPopup(rootLayer);
  }

  public static void stop()
  {
    // Clears every screen singleton before stopping the loop and the connection. System.exit then
    // ends the process, so nothing after it runs.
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
        catch (InterruptedException localInterruptedException)
        {
        }
      }
    }
    if (connection != null)
      connection.stop();
    ServerConnection.closeAllPendingConnection();
    System.exit(0);
  }

  public static void updateTitlePanelButtonVisible()
  {
    CCNode localButton1 = titlePanel.getChildByTag(12578820);
    CCNode localButton2 = titlePanel.getChildByTag(12578821);
    CCNode localButton3 = titlePanel.getChildByTag(12578822);
    CCNode localButton4 = titlePanel.getChildByTag(12578823);
    localButton1.setVisible(loggedIn);
    localButton2.setVisible(loggedIn);
    localButton3.setVisible(loggedIn);
    localButton4.setVisible(loggedIn);
    if ((userData.flags & 0x40) > 0)
    {
      localButton1.setVisible(false);
      localButton4.setVisible(false);
    }
    CCNode localBoardButton = rootLayer.getChildByTag(12578824);
    if (localBoardButton != null)
    {
      if ((currentScreen instanceof BoardScreen))
        localBoardButton.setVisible(true);
      else
        localBoardButton.setVisible(false);
    }
  }

  public void connectToServer(String paramString1, int paramInt, String paramString2)
  {
    new Thread(new ConnectTask(this, paramString1, paramInt, paramString2)).start();
  }

  public void closeSpamSocket()
  {
    new Thread(new CloseSpamSocketTask(this)).start();
  }

  public void createTitlePanel(BaseLayer paramBaseLayer)
  {
    rootLayer.removeChildByTag(12578818, false);
    titlePanel = new TitlePanel();
    CCSprite localBackground = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAJDGQsJ"));
    localBackground.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    localBackground.setPosition(CGPoint.ccp(0.0F, 0.0F));
    titlePanel.addChild(localBackground);
    titlePanel.setContentSize(localBackground.getContentSize());
    titlePanel.setTag(12578818);
    titlePanel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    float height = getHeight();
    float width = getWidth();
    // Places the 31-pixel-high title bar at the top of the 320-pixel logical height.
    titlePanel.setPosition(CGPoint.ccp(0.0F, height - 31.0F));
    if ((userData.flags & 0x40) > 0)
    {
      CCSprite localLogo = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ASysFCgkDOhoCGVRAHg8K"));
      localLogo.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      localLogo.setPosition(CGPoint.ccp(width / 2.0F, 0.0F));
      localLogo.setTag(16773129);
      titlePanel.addChild(localLogo);
    }
    else
    {
      CCSprite localLogo = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ASysFCgkDOhoCGUseAAY="));
      localLogo.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
      localLogo.setPosition(CGPoint.ccp(width / 2.0F, 0.0F));
      localLogo.setTag(16773129);
      titlePanel.addChild(localLogo);
    }
    MenuButton firstLeftButton = new MenuButton(StringDecoder.getInstance().decode("FwYZQhE2FQ8CAAIyAAYBABJDXgoG"), 0, 6);
    firstLeftButton.setTag(12578819);
    firstLeftButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    firstLeftButton.setPosition(CGPoint.ccp(0.0F, 1.0F));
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
    // With flag 0x40 set, the second-left and second-right buttons are hidden. The remaining
    // buttons move into those slots so no gap is left.
    if ((userData.flags & 0x40) > 0)
    {
      // move the visible buttons into the slots of the hidden ones
      thirdLeftButton.setPosition(secondLeftButton.getPosition());
      firstRightButton.setPosition(secondRightButton.getPosition());
    }
    // The panel starts hidden. updateTitlePanelButtonVisible and the screens decide what is shown
    // later.
    titlePanel.setVisible(false);
    rootLayer.addChild(titlePanel, 1);
  }

  protected void makeDelayCallback(float paramFloat, String paramString)
  {
    CCSequence localSequence = CCSequence.actions(CCDelayTime.action(paramFloat), CCCallFuncN.action(this, paramString));
    currentScreen.runAction(localSequence);
  }

  public void onAccountButtonClicked(Object paramObject)
  {
    // Request 18 carries the user id as its only data item.
    c_request(null, 18, true, new Object[] { Integer.valueOf(userData.userId) });
  }

  public void onBackClicked(Object paramObject)
  {
    currentScreen.onBackClicked(paramObject);
  }

  public void onMenuButtonClicked(Object paramObject)
  {
    currentScreen.onMenuButtonClicked(paramObject);
  }

  public void onRankButtonClicked(Object paramObject)
  {
    PlayerGroupLayer localPlayerGroupLayer = PlayerGroupLayer.getInstance();
    // Resets the list position before request 54 so the ranking opens at the start.
    localPlayerGroupLayer.offset = 0;
    localPlayerGroupLayer.reversed = false;
    c_request(null, 54, true, null);
  }

  public void onSettingsButtonClicked(Object paramObject)
  {
    PopupBox localPopupBox = new PopupBox();
    SettingsPanel localSettingsPanel = SettingsPanel.getInstance();
    localPopupBox.setPanel(localSettingsPanel);
    localPopupBox.setClosedBoxTarget(localSettingsPanel, StringDecoder.getInstance().decode("DAE9QQQcFT4NCwsBKgkBHQQJ"));
    localPopupBox.setTitle(StringResources.settingsTitle);
    localPopupBox.showPopup(rootLayer);
  }

  public void onShowShare(Object paramObject)
  {
    ShareDialog localShareDialog = new ShareDialog();
    // The screen is captured before the dialog is added, so the dialog itself does not appear in
    // the image.
    localShareDialog.setImage(getScreen(), shareText);
    localShareDialog.showPopup(rootLayer);
    NodeUtils.removeAllChildByTag(rootLayer, 3189788, true);
  }

  public void onTopupButtonClicked(Object paramObject)
  {
    ShopTabPanel.getInstance().setActiveTab(0);
    c_request(null, 5, true, null);
  }

  public void setContextMenu(ContextMenu paramContextMenu)
  {
    // Only one context menu exists at a time. Any previous menu with the same tag is removed
    // first.
    rootLayer.removeChildByTag(16773121, true);
    paramContextMenu.setTag(16773121);
    rootLayer.addChild(paramContextMenu);
  }

  public void showDailyReward(int[] paramArrayOfInt, int paramInt)
  {
    if ((userData.flags & 0x40) <= 0)
    {
      RewardPopup localRewardPopup = RewardPopup.getInstance();
      localRewardPopup.addRewardItem(paramArrayOfInt, paramInt);
      localRewardPopup.showPopup(rootLayer);
    }
  }

  public void showSharePanel(String paramString)
  {
    if ((userData.flags & 0x40) <= 0)
    {
      WaitingBoxManager.getInstance().closeWaitingBox();
      NodeUtils.removeAllChildByTag(rootLayer, 3189788, true);
      CCSprite localSprite = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2Ag8BAAwEDgoAC08dQAM="));
      localSprite.setAnchorPoint(0.0F, 0.0F);
      // Anchors the sprite to the bottom-right corner. Its width is scaled by defaultScale, the
      // same scale that convertToSDCoor applies.
      localSprite.setPosition(getWidth() - localSprite.getContentSize().width * defaultScale, 0.0F);
      rootLayer.addChild(localSprite, 1, 3189788);
      shareText = paramString;
      // The share dialog opens after 0.2 s, and that callback removes this sprite again by tag
      // 3189788.
      makeDelayCallback(0.2F, StringDecoder.getInstance().decode("DAE+RhseNgYNFws="));
    }
  }

  public void start()
  {
    setScreen(SplashScene.getInstance(), 0);
  }
}
