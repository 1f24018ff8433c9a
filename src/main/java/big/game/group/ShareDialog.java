/*
 * Shows a modal share popup over a dark translucent backdrop: a centred panel with a title, an
 * image slot, a 300-wide emoticon-parsing text area, a publish button and a close button. Callers
 * set the image with one of the setImage overloads, may attach an extra node through setPanel,
 * then call showPopup to slide the layer in from above. Publishing hands the message plus
 * GameManager.shareLink and the encoded image to FacebookManager. Close callbacks are resolved by
 * reflection in setClosedBoxTarget and setClosingBoxTarget and are invoked with the dialog as
 * their only argument.
 */
package big.game.group;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import app.board.SoundManager;
import codec.StringDecoder;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.actions.ease.CCEaseOut;
import ui.selector.EmoTextArea;
import ui.selector.MenuButton;
import ui.selector.PopupBox;
import utils.FacebookManager;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class ShareDialog extends CCLayer {

	protected Object closedBoxTarget,closingBoxTarget;
	protected String closedBoxSelector,closingBoxSelector;
	/**
	 * Cached by the setters so each close does no method lookup; null means no callback.
	 */
	private Method closedBoxMethod;
	private Method closingBoxMethod;
	private CCNode contentPanel;
	private EmoTextArea messageInput;
	private Bitmap shareBitmap;
	private CCLabel titleLabel;
	/**
	 * Set only by the Bitmap overload of setImage; publishing is skipped while it is null.
	 */
	private byte[] shareImageBytes;
	
	public ShareDialog() {
		super();
		setAnchorPoint(CGPoint.ccp(0, 0));
		shareBitmap=null;
		contentPanel=CCNode.node();
		contentPanel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		float w=GameManager.getWidth(),h=GameManager.getHeight();
		
		CCSprite panel=CCSprite.sprite(StringDecoder.getInstance().decode("AQg+RhUbAEAcCwk="));
		panel.setAnchorPoint(CGPoint.ccp(0, 0));
		contentPanel.addChild(panel);
		
		MenuButton closeButton=new MenuButton(StringDecoder.getInstance().decode("ARsDcQcBBBwJOg0BBhYLQBEDSQ=="),1);
		closeButton.setTouchPriority(0);
		closeButton.setTouchMargin(4.0f,4.0f);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Top-right corner of the panel sprite, 2 units in from the right edge.
		closeButton.setPosition(CGPoint.ccp(panel.getContentSize().width * GameManager.defaultScale - closeButton.getContentSize().width * GameManager.defaultScale - 2, 
					panel.getContentSize().height*GameManager.defaultScale - closeButton.getContentSize().height*GameManager.defaultScale / 2 - 15));
		closeButton.setClickTarget(this, StringDecoder.getInstance().decode("AAMCXRErChYvCQcOAg=="));
		
		messageInput=new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 300);
		messageInput.setEmoParse(true);
		messageInput.setAnchorPoint(CGPoint.ccp(0, 0));
		messageInput.setPosition(CGPoint.ccp(7, 2));
		contentPanel.addChild(messageInput);
		
		MenuButton publishButton=new MenuButton(StringDecoder.getInstance().decode("ARsDcQcBBBwJSx4DDg=="),1);
		publishButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places publish 3 units right of the text area, whose width is given as 300.
		publishButton.setPosition(CGPoint.ccp(messageInput.getPosition().x+300+3, messageInput.getPosition().y));
		publishButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho6DQ8eAC0BAAYF"));
		contentPanel.addChild(publishButton);
		
		titleLabel=CCLabel.makeLabel(StringResources.shareLabelText,StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),18);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleLabel.setPosition(CGPoint.ccp(panel.getContentSize().width*GameManager.defaultScale/2, panel.getContentSize().height * GameManager.defaultScale-25));
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		contentPanel.addChild(titleLabel);
		
		contentPanel.setContentSize(panel.getContentSize());
		// With the 0.5 anchor, the panel's centre lands on the screen centre.
		contentPanel.setPosition(CGPoint.ccp(w/2,h/2));
		
		// Z order 2 keeps the close button above the shared image, which is added at z 1.
		contentPanel.addChild(closeButton, 2);
		
		// Full-screen black backdrop with alpha 200 of 255, under the panel at z 1.
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), GameManager.getWidth() * GameManager.defaultOne, GameManager.getHeight() * GameManager.defaultOne));
		addChild(contentPanel, 1);
		
		setContentSize(CGSize.make(GameManager.getWidth()*GameManager.defaultOne, GameManager.getHeight()*GameManager.defaultOne));
		setPosition(CGPoint.ccp(0, 0));
		// With touch enabled, registerWithTouchDispatcher is used when the layer enters the scene.
		isTouchEnabled_=true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The touch overrides only pass events to the base layer.
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * Starts the slide-out and runs the closed callback at once, without waiting for the animation
	 * to end.
	 */
	public void closeBoxClick(Object caller){
		hidePopup();
		onBoxClosed();
	}

	public void hidePopup() {
		float w=GameManager.getWidth(),h=GameManager.getHeight();
		// Target x centres the layer's width; target y = screen height puts it just above the top
		// edge.
		CGPoint toPt=CGPoint.ccp((w-getContentSize().width*GameManager.defaultScale)/2,h);
		setAnchorPoint(CGPoint.ccp(0, 0));
		// The sequence makes the decoded-selector callback run only after the 0.5-second move
		// ends.
		runAction(CCSequence.actions(
				CCEaseOut.action(CCMoveTo.action(0.5f, toPt),2.0f),
				CCCallFunc.action(this, StringDecoder.getInstance().decode("DAElRxAMIwcCDB0FDAE="))
			));
	}
	
	public void onBoxClosed(){
		// Does nothing unless both a target and a resolved method are present.
		if(closedBoxTarget!=null & closedBoxMethod!=null)
			try {
				closedBoxMethod.invoke(closedBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
					// Runtime exceptions thrown by the callback are rethrown unwrapped; checked
					// ones are only printed.
					if (e.getTargetException() instanceof RuntimeException)
						throw (RuntimeException) e.getTargetException();
					e.printStackTrace();
			}
	}
	
	public void onBoxClosing(){
		if(closingBoxTarget!=null & closingBoxMethod!=null)
			try {
				closingBoxMethod.invoke(closingBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
					if (e.getTargetException() instanceof RuntimeException)
						throw (RuntimeException) e.getTargetException();
					e.printStackTrace();
			}
	}
	
	public void onBtnShareClick(Object caller){
		String message=messageInput.getText();
		String feedText=message+GameManager.shareLink;
		// A bitmap is required. Because GameManager.shareLink is appended, the length test fails only when
		// both the message and the link are empty.
		if(shareBitmap==null || feedText.length()<=0){
			GameManager.showNotifyMessage(-1,StringResources.shareErrorMessage,null);
			return;
		}
		hidePopup();
		// Publishing needs bytes from setImage(Bitmap, String); the sprite overload sets neither
		// these nor shareBitmap.
		if(shareImageBytes!=null)
			FacebookManager.getInstance().publishFeed(feedText, GameManager.shareLink, shareImageBytes);
	}
	
	@Override
	public void onExit(){
		// Clears the share-in-progress flag and drops any node attached by setPanel whenever the
		// layer leaves the scene.
		GameManager.shareInProgress=false;
		removeChildByTag(16773123,true);
		super.onExit();
	}
	
	public void onHideFinished(){
		removeChildByTag(16773123,true);
		// Passing false detaches the layer without cleaning it up.
		removeFromParentAndCleanup(false);
	}
	
	@Override
	protected void registerWithTouchDispatcher(){
		// Registers as a targeted touch delegate at priority 0 with touch swallowing on.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	public void setClosedBoxTarget(Object caller,String selector){
		closedBoxTarget=caller;
		closedBoxSelector=selector;
		closedBoxMethod=null;
		if(caller==null || selector==null) return;
		Class callerClass=caller.getClass();
		try {
			// getMethod finds only a public method taking exactly one Object; on failure the
			// method stays null and the callback is skipped.
			closedBoxMethod=callerClass.getMethod(selector, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	public void setClosingBoxTarget(Object caller,String selector){
		closingBoxTarget=caller;
		closingBoxSelector=selector;
		closingBoxMethod=null;
		if(caller==null || selector==null) return;
		Class callerClass=caller.getClass();
		try {
			closingBoxMethod=callerClass.getMethod(selector, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	public void setImage(Bitmap bitmap,String text){
		// Keeps its own bitmap, which is then used for both the sprite and the encoded bytes.
		shareBitmap=Bitmap.createBitmap(bitmap);
		titleLabel.setString(text);
		// Tag 3189787 marks the current image, so a new call replaces the old one instead of
		// stacking.
		contentPanel.removeChildByTag(3189787,true);
		CCSprite newImage=CCSprite.sprite(shareBitmap, null);
		// Scales the image to 360 units wide: with defaultOne as 1, a 720-wide image gets scale
		// 0.5.
		newImage.setScale(GameManager.defaultOne*360/newImage.getContentSize().width);
		newImage.setAnchorPoint(CGPoint.ccp(0, 0));
		newImage.setPosition(CGPoint.ccp(7,messageInput.getPosition().y+messageInput.getContentSize().height*GameManager.defaultScale+2));
		contentPanel.addChild(newImage, 1, 3189787);
		shareImageBytes=NetworkUtil.convertBitmapToByteArray(shareBitmap);
		
	}
	
	public void setImage(CCSprite newImage){
		// Sets a decoded title and leaves shareBitmap and shareImageBytes as they were.
		titleLabel.setString(StringDecoder.getInstance().decode("FwoeWg=="));
		contentPanel.removeChildByTag(3189787,true);
		newImage.setScale(GameManager.defaultOne*360/newImage.getContentSize().width);
		newImage.setAnchorPoint(CGPoint.ccp(0, 0));
		newImage.setPosition(CGPoint.ccp(7,messageInput.getPosition().y+messageInput.getContentSize().height*GameManager.defaultScale+2));
		contentPanel.addChild(newImage, 1, 3189787);
	}
	
	public void setPanel(CCNode node){
		CCNode oldParent=node.getParent();
		// A node already inside a PopupBox that sits directly on GameManager.rootLayer is left
		// where it is.
		if(!(oldParent instanceof PopupBox) || GameManager.rootLayer!=oldParent.getParent()){
			node.setAnchorPoint(CGPoint.ccp(0,0));
			node.setPosition(CGPoint.ccp((getContentSize().width*GameManager.defaultScale-node.getContentSize().width*GameManager.defaultScale)/2, 5));
			node.setTag(16773123);
			// The node is detached first because it can have only one parent; tag 16773123 lets
			// onExit and onHideFinished remove it later.
			node.removeFromParentAndCleanup(true);
			addChild(node);
		}
	}

	public void showPopup(CCNode parent) {
		// Added at z 96 with tag 12942071, starting one screen height up.
		setTag(12942071);
		parent.addChild(this, 96);
		float w=GameManager.getWidth(),h=GameManager.getHeight();
		CGPoint fromPt=CGPoint.ccp(0,h);
		CGPoint toPt=CGPoint.ccp(0,0);
		setAnchorPoint(CGPoint.ccp(0, 0));
		setPosition(fromPt);
		// Slides down to the origin over 0.05 seconds.
		runAction(CCEaseOut.action(CCMoveTo.action(0.05f, toPt),2.0f));
		SoundManager.playSound(14);
	}
	
}
