/*
 * Splash layer that builds a logo and a progress bar, then loads resources in timed steps. onEnter
 * schedules the step handler, and each call runs the work for the current loadStep and advances it
 * by 10. At step 50 the handler starts the file cache and, if stored user data is marked loaded,
 * processScene picks a login path. getInstance returns one shared instance.
 */
package big.game.group;

import app.blog.album.OptionMenus;
import app.blog.album.PhotoCacheManager;
import app.board.GameEngine;
import app.board.SoundManager;
import app.filecache.FileCacheManager;
import app.filecache.FileCacheWorker;
import app.loader.ExternalLoader;
import codec.StringDecoder;
import os.danhbaionline.choibaionline.R;
import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import engine.fonts.FontLoader;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.ContentHelper;
import utils.FacebookManager;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;

public class SplashScene extends BaseLayer
{
	private static SplashScene instance =null;
	int loadStep = 0;
	CCSprite logoSprite;
	CCNode progressNode;
	CCProgressTimer progressBar = null;
	CCLabel progressLabel;
	boolean dataLoaded;
	private SplashScene()
	{
		GameManager.loadUserDataStore();
		OptionMenus.getInstance();
		PhotoCacheManager.getInstance();
		logoSprite = new CCSprite(StringDecoder.getInstance().decode("EB8BTwcBOgwLSx4DDg=="));
		logoSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		logoSprite.setPosition(CGPoint.ccp(240, 160));
		addChild(logoSprite);

		progressNode = CCSprite.node();
		progressNode.setAnchorPoint(CGPoint.ccp(0, 0));
		progressNode.setPosition(CGPoint.ccp(155, 10));
		
		// Added at z -1 so the progress bar draws behind the logo.
		addChild(progressNode,-1);
		progressLabel = CCLabel.makeLabel(StringResources.loadingPrefix,  StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12);
		progressLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		progressLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		progressLabel.setPosition(CGPoint.ccp(165, 30));
		addChild(progressLabel);
		// The label stays hidden until setSplashPercent first runs.
		progressLabel.setVisible(false);
		progressBar = CCProgressTimer.progress(StringDecoder.getInstance().decode("EB8BTwcBOh4eSx4DDg==")); 
		progressBar.setType(2);
		progressBar.setScaleX(0.5f);
		progressBar.setPercentage(0);
		progressBar.setVisible(true);
		progressBar.setAnchorPoint(CGPoint.ccp(0, 0));
		progressBar.setPosition(0, 0);
		progressNode.addChild(progressBar);
	}
	public static SplashScene getInstance()
	{
		if(instance==null)
		{
			instance = new SplashScene();
		}
		return instance;
	}

    @Override
	public void onActivate() {
		// Hides the root layer's child with this tag, if one exists, before activating.
		CCNode loadingLayer = GameManager.rootLayer.getChildByTag(16773125);
		if(loadingLayer!=null){
			loadingLayer.setVisible(false);
		}
		super.onActivate();
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		// The first step runs after 0.4 s; timeHandle reschedules later steps at 0.2 s.
		schedule(StringDecoder.getInstance().decode("FwYASzwICwoAAA=="), 0.4f);
	}
	/**
	 * Marks user data loaded, saves it and then chooses a login path: Facebook, the device
	 * account, or saved credentials. With no usable credentials it shows the login screen instead.
	 */
	public void processScene()
	{
			//switch to login;
			GameManager.userData.loaded = true;
			GameManager.userData.cacheSubDir = FileCacheManager.currentSubDir;

			GameManager.saveUserDataStore();
			ContentHelper.sharedHelper().setExternalLoader(new ExternalLoader());
			
			if(GameManager.userData.useFacebook)
			{
				FacebookManager.getInstance().login();
			}
			else
			{
				if(GameManager.userData.useSystemAccount)
				{
					// If either the account or the password is empty, both are replaced with
					// device-derived values.
					if(GameManager.userData.account.length()==0 || GameManager.userData.password.length()==0)
					{	
						GameManager.userData.account = NetworkUtil.getSystemAccountName(AppDelegate.getInstance());
						GameManager.userData.password = NetworkUtil.getSysId(AppDelegate.getInstance());
					}
					GameManager.userData.loginType = 0;
					GameManager.userData.useFacebook = false;
					GameManager.userData.useSystemAccount = true;
					GameManager.userData.autoLogin = true;
					// Request 2048 is sent only when a device account name was found; otherwise a
					// notice is shown.
					if(GameManager.userData.account.length()>0)
					{
						GameManager.c_request(this, 2048, true, null);
					}
					else
					{
						GameManager.showNotifyMessage(-1,StringResources.noDeviceAccountMessage, null);
					}
					
				}
				else
				{
					
					if(GameManager.userData.account.length()>0 && GameManager.userData.password.length()>0)
					{	
						GameManager.userData.loginType = 0;
						GameManager.userData.autoLogin = true;
						GameManager.c_request(this, 1, true, null);
					}
					else
					{
						GameManager.setScreen(LoginLayer.getInstance(),0);
					}
				}
			}
		}
	/**
	 * Shows the percent as StringBuilder formats a float: 45 becomes the loading prefix followed
	 * by "45.0%".
	 */
	public void setSplashPercent(float percent)
	{
		if(!progressLabel.getVisible())
		{
			progressLabel.setVisible(true);
		}
		StringBuilder content = new StringBuilder();
		content.append(StringResources.loadingPrefix);
		content.append(percent);
		content.append("%");
		String text = content.toString();
		progressLabel.setString(text); 
		progressBar.setPercentage(percent);
	}
	/**
	 * Steps 0, 10, 20, 30 and 40 each do one load task, and other values do nothing. The check
	 * below runs before the increment, so the call at step 40 still reschedules and the next call,
	 * at 50, ends the loop.
	 */
	public void timeHandle(float dt)
	{
		
		switch(loadStep)
		{
			case 0:
			{
				OptionMenus.getInstance();
				GameManager.loadUserDataStore();
			}
			break;
			case 10:
				{
				FontLoader.loadFont(StringDecoder.getInstance().decode("Ih0ETxgkMUAYEQg="));
				FontLoader.loadFont(StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5RxEaCA=="));
				GameManager.lastNewsId = GameManager.getLastNewsId();
				GameManager.cpCode= NetworkUtil.getTextFromFile(AppDelegate.getInstance(), R.raw.cp);
				}
				break;
			case 20:
			{
				SoundManager.getInstance().loadAllSoundResource();
			}
			break;
			case 30:
			{
				// The remote message is fetched on its own thread so loading is not blocked.
				new Thread(new MessageFetchTask(this)).start();
			}
			break;
			case 40:
			{
				GameEngine.getInst().init();
				dataLoaded = true;
			}
			break;
		}
		if(loadStep<50)
		{
			unschedule(StringDecoder.getInstance().decode("FwYASzwICwoAAA=="));
			// Rescheduling changes the interval from 0.4 s to 0.2 s after the first step.
			schedule(StringDecoder.getInstance().decode("FwYASzwICwoAAA=="), 0.2f);
		}
		else
		{
			unschedule(StringDecoder.getInstance().decode("FwYASzwICwoAAA=="));
			FileCacheManager.getInstance().init();
			FileCacheManager.currentSubDir = GameManager.userData.cacheSubDir;
			if(!FileCacheWorker.getInstance().isAlive())
			{
				FileCacheWorker.getInstance().start();
			}
			// processScene runs only when stored user data is already marked loaded.
			if(GameManager.userData.loaded)
			{
				
				processScene();
			}
		}
		loadStep+=10;
	}
}
