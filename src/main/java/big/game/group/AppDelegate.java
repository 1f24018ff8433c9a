/*
 * Runs the game's single activity. onCreate builds a shared text-input dialog, attaches a cocos2d
 * GL view and stores scale factors in GameManager. It then builds the root layer and first scene,
 * and starts background threads, the billing helper and the Facebook SDK. A static instance field
 * lets other classes reach the activity through getInstance and getContext, so those calls only
 * work after onCreate has set it. onActivityResult routes results from billing, fan-page likes,
 * camera, gallery, contact picker and top-up SMS by request code, handing data back through
 * manager singletons. Web view work is posted to the UI thread as task objects.
 */
package big.game.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.Settings;

import app.blog.album.PhotoDownloader;
import app.loader.ExternalLoader;
import codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import os.danhbaionline.choibaionline.R;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.ContentHelper;

public class AppDelegate extends Activity {

	/**
	 * Set at the start of onCreate; until then getInstance returns null and getContext throws a
	 * NullPointerException.
	 */
	private static AppDelegate instance;
	 /**
	  * Static and package-visible; runJavaScript checks it for null, so scripts are skipped until
	  * a web view has been stored here.
	  */
	 static WebView webView;
	private static String simpleName = AppDelegate.class.getSimpleName();
	private static int counter = 0;

	/**
	 * Decoded once when the class loads and handed to the billing helper's constructor in
	 * onCreate.
	 */
	private static final String billingKey = StringDecoder.getInstance().decode("LiYkbD0DJCAuAgUcAQ4HKVgaHiYgPy0kICgsLCx/TCgoJyUnLQoiJi8/JCxDJVQPC1c1MyUpI2RfIF0kBFEpFQwuFC8oN0BRWBknJzYcEwY4eBNYAVcmCCUIKjdZDQ4EbTYvXV1aMTwAGj9YFVshBjUnGwhYBh1dBzRJDBEDIyEQXhZfI2oiWjZXPlVYPwMKGUUvJ3slMls8KwIwOyo1dxYHHAdZVwYoGzAeAVcFR1YkKjoyJQwyRBhrJB4UNgUGJ1oGMAcBExxsCVINMC07CikbBQEfCC1cGSwaWCMdVhgbOn8BMgFZEzAxKRUhYhULHy87CSwAWABdKA4BGRM3Kj9REw40A19sEBFWDV9SKy4YPxo7Nj94Kg0iD1YvRhAeDFgnAyA7DT0lKABQHV0QWX9PDykLETMtWgo6RSZZCho4ChcpXy8hGlYuXlcnDx1aWD4sDgscP1o0CQs2VlwrUywgKwhqJlAJXlYgAwUbOn0+JRNfOTU4XF8TOldVOnpUKj8hJiA4Ii0=");
	
	private static String encodedConfig = StringDecoder.getInstance().decode("AQYKABMICAtCAhwCHBVAHAQLSxYTCxo=");
	public CCGLSurfaceView gameView;
	private Bundle savedInstanceState;
	com.b.a.a.a.c_2 billingHelper;
	/**
	 * While false, requestPurchase shows a not-ready message instead of starting a purchase.
	 */
	boolean billingReady = false;
	/**
	 * Holds the product id most recently passed to the billing helper by requestPurchase.
	 */
	String pendingProductId = "";
	boolean purchaseInProgress = false;

	/**
	 * Scales by densityDpi / 160, the baseline density: 10 dp at 240 dpi gives 10 * 1.5 = 15 px,
	 * and at 160 dpi the value is unchanged.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Builds a non-cancelable warning dialog for onCreateDialog; OK just dismisses it, and the
	 * second button opens the help URL after its locale placeholders are filled in.
	 */
	private Dialog createDialog(int titleId, int messageId) {
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		final Uri helpUri = Uri.parse(helpUrl);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(titleId);
		dialogBuilder.setIcon(android.R.drawable.stat_sys_warning);
		dialogBuilder.setMessage(messageId);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(android.R.string.ok, null);
		dialogBuilder.setNegativeButton(R.string.learn_more, new HelpLinkClickListener(this, helpUri));
		return dialogBuilder.create();
	}

	public static Context getContext() {
		return AppDelegate.getInstance().getApplicationContext();
	}

	public static AppDelegate getInstance() {
		return instance;
	}

	/**
	 * If either placeholder token is present, both are replaced with the default locale's
	 * lowercased language and country; replacing an absent token is a no-op, and a string with
	 * neither comes back unchanged.
	 */
	private String replaceLanguageAndRegion(String str) {
		if (str.contains(StringDecoder.getInstance().decode("RgMMQBNM"))
				|| str.contains(StringDecoder.getInstance().decode("Rh0ISR0GC0s="))) {
			Locale locale = Locale.getDefault();
			str = str.replace(StringDecoder.getInstance().decode("RgMMQBNM"),
					locale.getLanguage().toLowerCase());
			str = str.replace(StringDecoder.getInstance().decode("Rh0ISR0GC0s="),
					locale.getCountry().toLowerCase());
		}
		return str;
	}

	private void requestNewInterstitial() {
	}

	public void addAdmob() {
	}

	/**
	 * Takes a bitmap from the intent extras, compresses it to JPEG at quality 100 and passes the
	 * bytes with the camera type to CameraManager's callback; a missing extra or bitmap throws and
	 * is swallowed, so the callback is simply not called.
	 */
	public void cameraPickPhoto(Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			Bitmap bmp = (Bitmap) extras.get(StringDecoder.getInstance().decode("Bw4ZTw=="));
			CameraManager cameraManager = CameraManager.getInstance();
			CameraCallback cameraCaller = cameraManager.getCameraCaller();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] bytes = stream.toByteArray();
			cameraCaller.setCameraData(cameraManager.getCameraType(), bytes);
		} catch (Exception e) {
		}
	}

	public void createWebView() {
		try {
			// View creation must happen on the UI thread, so the work is posted there instead of
			// running on the caller's thread.
			AppDelegate.getInstance().runOnUiThread(new CreateWebViewTask(this));
		} catch (Exception e) {
		}
	}

	public Bundle getBundle() {
		return savedInstanceState;
	}

	/**
	 * Scale factors are measured against a design resolution of 960x640 in HD mode and 480x320
	 * otherwise; a 1280x720 window without HD gives scaleX 1280/480 ≈ 2.67 and scaleY 720/320 =
	 * 2.25. The director must already be attached and hdMode set, as onCreate does before calling
	 * this.
	 */
	public void init() {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		if (GameManager.hdMode) {
			float winWidth = winSize.width;
			GameManager.scaleX = winWidth / 960.0F;
			float winHeight = winSize.height;
			GameManager.scaleY = winHeight / 640.0F;

		} else {
			GameManager.scaleX = winSize.width / 480.0F;
			GameManager.scaleY = winSize.height / 320.0F;
		}
	}

	public void showWebPage(String html, boolean show) {
		try {
			// The flag is set before posting so onBackPressed sees the new state at once, even
			// before the UI thread runs the task.
			GameManager.webViewShown = show;
			AppDelegate.getInstance().runOnUiThread(new LoadCacheTask(this,show, html));
		} catch (Exception e) {
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The billing helper sees every result first, and super runs only if it does not consume
		// it; the steps below run either way.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, intent))
			super.onActivityResult(requestCode, resultCode, intent);

		if (GameManager.fanPageLikePending) {
			// The pending flag is cleared before sending, so one like is reported once.
			GameManager.fanPageLikePending = false;
			String strComment = GameManager.shareText;
			GameManager.connection.sendLikeFanPage(requestCode, resultCode,strComment);
		}

		switch (requestCode) {
		case 2:
			try {
				// Request code 2 is the camera; a cancelled capture is ignored.
				if (resultCode == RESULT_OK) {
					cameraPickPhoto(intent);
				}
			} catch (Exception e) {
			}
			break;
		case 1:
			// Request code 1 is the gallery; pickImage swallows its own failures, including a null
			// intent.
			pickImage(intent);
			break;
		case 3:
			try {
				// Request code 3 is the contact picker: the last path segment of the returned URI
				// is used as the contact id for the phone query.
				Uri uri = intent.getData();
				String contactId = uri.getLastPathSegment();
				Cursor cursor = getContentResolver().query(
						Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID+"=?",
						new String[] {contactId}, null);
				 int phoneIdx = cursor.getColumnIndex(Phone.NUMBER);
				 String phone = "";
				// The loop leaves phone holding the last row's number; with no rows the invite
				// field is set to an empty string.
				if (cursor.moveToFirst()) {
					while (cursor.isAfterLast() == false) {
						phone = cursor.getString(phoneIdx);
						cursor.moveToNext();
					}
				}
				cursor.close();
				UserProfilePanel profile = UserProfilePanel.getInstance();
				profile.inviteInput.setText(phone);
			}catch (Exception e) {
			}
			break;
		case 4:
			try {
				// Request code 4 reports top-up info only while the account is active.
				if(GameManager.isAccountActive){
					GameManager.connection.sendTopupSMS(GameManager.userData.phoneNumber, GameManager.pushId,GameManager.deviceInfo);
				}
			}catch (Exception e) {
			}
			break;
		case 5:
			break;

		default:
			try {
				// Any other code goes to the Facebook session; an exception such as a missing
				// active session is ignored.
				Session.getActiveSession().onActivityResult(this, requestCode,resultCode, intent);
			} catch (Exception e) {
			}
			
		}
	}

	public void onBackPressed() {
		try {
			// On this screen, back ends the whole process.
			if(GameManager.currentScreen instanceof Md5HashScreen){
				System.exit(-1);
			}
			if (GameManager.rootLayer != null) {
				// When the web view is shown on start screen 0, back hides it. Otherwise the
				// screen goes back only if no overlay with one of the listed tags or the waiting
				// box is on the root, the text dialog is closed and the screen is unlocked.
				if (!GameManager.webViewShown || GameManager.startScreen != 0) {
					if (GameManager.rootLayer.getChildByTag(8342213) == null && GameManager.rootLayer.getChildByTag(12779951) == null && GameManager.rootLayer.getChildByTag(12942071)==null && GameManager.rootLayer.getChildByTag(16773127)==null&& GameManager.rootLayer.getChildByTag(WaitingBoxManager.TAG)==null&& !GameManager.dialogBox.isShowing()) {
						if (!GameManager.currentScreen.locked) {
							GameManager.currentScreen.backToPreviousScreen();
						}
					}
				} else {
					AppDelegate.getInstance().runOnUiThread(new HideWebViewTask(this));
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Order matters: instance is set first, the dialog and TextEditor exist before the game view,
	 * scale factors are computed after initHdMode, and the root layer uses those factors. The
	 * method then polls every 100 ms until GameManager.startScreen leaves -1.
	 */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance =this;
		this.savedInstanceState = savedInstanceState;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		GameManager.dialogBox = new Dialog(this);
		// Window features must be requested before setContentView is called on the dialog.
		Window window = GameManager.dialogBox.getWindow();
		window.requestFeature(Window.FEATURE_PROGRESS);
		window.requestFeature(Window.FEATURE_NO_TITLE );
		window.setBackgroundDrawableResource(R.drawable.ti_rounded_border);
		window.setSoftInputMode(1056);
		GameManager.dialogBox.setContentView(R.layout.activity_app_delegate);
		GameManager.dialogBox.setCanceledOnTouchOutside(false);
		
		Button okButton = (Button)GameManager.dialogBox.findViewById(R.id.btn_ok);
		EditText textField = (EditText)GameManager.dialogBox.findViewById(R.id.textidit);
		
		LinearLayout panel = (LinearLayout)GameManager.dialogBox.findViewById(R.id.text_edit_panel);
		TextView label = (TextView) GameManager.dialogBox.findViewById(R.id.text_edit_label);
		LinearLayout emotionBar = (LinearLayout)GameManager.dialogBox.findViewById(R.id.emotionBar);
		LinearLayout spaceBar = (LinearLayout)GameManager.dialogBox.findViewById(R.id.space);
		LinearLayout firstEmotionRow = (LinearLayout)GameManager.dialogBox.findViewById(R.id.emotion1);
		LinearLayout secondEmotionRow = (LinearLayout)GameManager.dialogBox.findViewById(R.id.emotion2);		
		GameManager.textEditor = new TextEditor(panel,label,textField,okButton,emotionBar,spaceBar,firstEmotionRow,secondEmotionRow);
		
		gameView = new CCGLSurfaceView(this);
		setContentView(gameView);
		CCDirector.sharedDirector().attachInView(gameView);
		CCDirector.sharedDirector().setLandscape(true);
		CCDirector.sharedDirector().initHdMode();
		CCDirector.sharedDirector().setAnimationInterval(1 / 60f);
		if (CCDirector.hdMode) {
			GameManager.hdMode = true;
			GameManager.defaultOne = CCDirector.hdUnit;
			GameManager.defaultScale = CCDirector.hdScale;
		}
		// The converted pixel sizes are written back into GameManager, so later readers get pixels
		// rather than dp.
		GameManager.bodyFontSize = convertDpToPixel(GameManager.bodyFontSize,this);
		GameManager.titleFontSize = convertDpToPixel(GameManager.titleFontSize,this);
		GameManager.captionFontSize = convertDpToPixel(GameManager.captionFontSize,this);
		GameManager.init();
		init();
		new Thread(new BlogScreen(this)).start();

		GameManager.rootLayer = new LuckyCircleOverlay();
		// The root layer is sized at the 480x320 design size in default units and scaled by scaleX
		// and scaleY to fill the window.
		GameManager.rootLayer.setContentSize(GameManager.defaultOne* 480,GameManager.defaultOne * 320);
		GameManager.rootLayer.setAnchorPoint(0.0F, 0.0F);
		GameManager.rootLayer.setPosition(0.0F, 0.0F);
		GameManager.rootLayer.setScaleX(GameManager.scaleX);
		GameManager.rootLayer.setScaleY(GameManager.scaleY);
			
		// Wait until the screen index has been set
		while (GameManager.startScreen == -1) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		ContentHelper.sharedHelper().setExternalLoader(new ExternalLoader());
		GameManager.startScreen = 0;
		if (GameManager.startScreen == 1) {
			GameManager.currentScreen = new Md5HashScreen();
			GameManager.rootLayer.addChild(GameManager.currentScreen);
		}else {
			GameManager.currentScreen = SplashScene.getInstance();
			GameManager.rootLayer.addChild(GameManager.currentScreen);
			// A hidden loading sprite is added at z-order 2, above the screen, and tagged 16773125
			// so other code can find it on the root layer.
			CCSprite loadingLayer = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2CwEYDAgUNhcbAE8dQAM="));
			loadingLayer.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
			loadingLayer.setPosition(CGPoint.ccp(0.0F, 0.0F));
			loadingLayer.setVisible(false);
			loadingLayer.setTag(16773125);
			GameManager.rootLayer.addChild(loadingLayer, 2);
		}
		
		
		// Started only after the root layer has its children, so the first frame draws the splash
		// scene.
		CCDirector.sharedDirector().runWithScene(GameManager.rootLayer);
		
		GameManager.textEditor.resizeButton();
		createWebView();
		// Daemon threads do not keep the process alive; setDaemon must come before start or it
		// throws IllegalThreadStateException.
		workerThread.setDaemon(true);

		workerThread.start();		
		
		new Thread(new NetworkTask(this)).start();

		billingHelper = new com.b.a.a.a.c_2(this,billingKey, new BillingEventHandler(this));
		// The Facebook SDK is initialized with a callback the first time; later, app events are
		// activated directly, and onResume follows the same pattern.
		if(!Settings.isInitialized()){

			Settings.sdkInitialize(getApplicationContext(),new AppEventsInitCallback(this));			
		}else{
			AppEventsLogger.activateApp(getApplicationContext());
		}
	}

	/**
	 * Ids 1, 2 and 3 map to the cannot-connect, billing-unsupported and subscriptions-unsupported
	 * dialogs; any other id yields null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 2:
			dialog = createDialog(R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);
			break;
		case 3:
			dialog = createDialog(R.string.subscriptions_not_supported_title,
					R.string.subscriptions_not_supported_message);
			break;
		case 1:
			dialog = createDialog(R.string.cannot_connect_title,R.string.cannot_connect_message);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		// Pairs with activateApp in onResume, so app-event sessions track foreground time.
		AppEventsLogger.deactivateApp(getApplicationContext());
	}

	protected void onResume() {
		super.onResume();
		if(!Settings.isInitialized()){
			Settings.sdkInitialize(getApplicationContext(),new AppEventsActivateCallback(this));
		}else{

   			AppEventsLogger.activateApp(getApplicationContext());
		}
		try {
			getResources();
		} catch (Exception e) {
		}
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Reads the picked image from its content URI, closes the stream, compresses to JPEG at
	 * quality 100 and passes the bytes with the type to FileUploadManager's listener; any failure
	 * is swallowed and the listener is not called.
	 */
	public void pickImage(Intent intent) {
		try {
			InputStream iStream = getContentResolver().openInputStream(intent.getData());
			Bitmap bmp = BitmapFactory.decodeStream(iStream);
			if (iStream != null) {
				try {
					iStream.close();
				} catch (Exception e) {
				}
			}
			FileUploadManager uploadManager = FileUploadManager.getInstance();
			FileDataListener listFileCaller = uploadManager.getListFileCaller();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] bytes = stream.toByteArray();
			listFileCaller.setListFileData(uploadManager.getCameraType(), bytes);
		} catch (Exception e) {
		}
	}

	/**
	 * If billing is not ready, only a message is shown on the current screen; otherwise the
	 * purchase starts, the product id is kept and purchaseInProgress is reset to false.
	 */
	public void requestPurchase(String productId) {
		if (!billingReady) {
			GameManager.showNotifyMessage(-1,StringResources.billingNotReady,GameManager.currentScreen);
		} else {
			billingHelper.purchase(productId);
			pendingProductId = productId;
			purchaseInProgress = false;
		}
	}

	public void runJavaScript(String script) {
		try {
			if (webView != null) {
				// The script runs from a new thread through JavaScriptTask; nothing happens while
				// webView is null.
				new Thread(new JavaScriptTask(this, script)).start();
			}
		} catch (Exception e) {
		}
	}

	public void showAd(boolean isShowed) {
	}

	public void showAds(int time) {
	}

	public void showIntertitial() {
	}
	/**
	 * Built when the activity object is created and started once in onCreate; a Thread can only be
	 * started once.
	 */
	Thread workerThread = new Thread(new PhotoDownloader());
}
