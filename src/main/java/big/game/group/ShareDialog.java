package big.game.group;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import app.board.SoundManager;
import codec.StringDecoder;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import p.a.a.c.a_2;
import p.a.a.d.l_2;
import p.a.f.b_2;
import p.a.h.d_2;
import p.a.h.h_2;
import p.a.h.j_2;
import p.a.m.f_2;
import p.a.m.k_2;
import p.a.a.b.c_2;
import ui.selector.EmoTextArea;
import ui.selector.MenuButton;
import ui.selector.PopupBox;
import utils.FacebookManager;

public class ShareDialog extends b_2 {

	protected Object closedBoxTarget,closingBoxTarget;
	protected String closedBoxSelector,closingBoxSelector;
	private Method closedBoxMethod;
	private Method closingBoxMethod;
	private h_2 contentPanel;
	private EmoTextArea messageInput;
	private Bitmap shareBitmap;
	private d_2 titleLabel;
	private byte[] shareImageBytes;
	
	public ShareDialog() {
		super();
		setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		shareBitmap=null;
		contentPanel=h_2.node();
		contentPanel.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		float w=GameManager.getWidth(),h=GameManager.getHeight();
		
		j_2 panel=j_2.sprite(StringDecoder.getInstance().decode("AQg+RhUbAEAcCwk="));
		panel.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		contentPanel.addChild(panel);
		
		MenuButton closeMenu=new MenuButton(StringDecoder.getInstance().decode("ARsDcQcBBBwJOg0BBhYLQBEDSQ=="),1);
		closeMenu.setTouchPriority(0);
		closeMenu.setTouchMargin(4.0f,4.0f);
		closeMenu.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		closeMenu.setPosition(p.a.m.c_2.ccp(panel.getContentSize().a * GameManager.defaultScale - closeMenu.getContentSize().a * GameManager.defaultScale - 2, 
					panel.getContentSize().b*GameManager.defaultScale - closeMenu.getContentSize().b*GameManager.defaultScale / 2 - 15));
		closeMenu.setClickTarget(this, StringDecoder.getInstance().decode("AAMCXRErChYvCQcOAg=="));
		
		messageInput=new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 300);
		messageInput.setEmoParse(true);
		messageInput.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		messageInput.setPosition(p.a.m.c_2.ccp(7, 2));
		contentPanel.addChild(messageInput);
		
		MenuButton publishButton=new MenuButton(StringDecoder.getInstance().decode("ARsDcQcBBBwJSx4DDg=="),1);
		publishButton.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		publishButton.setPosition(p.a.m.c_2.ccp(messageInput.getPosition().a+300+3, messageInput.getPosition().b));
		publishButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho6DQ8eAC0BAAYF"));
		contentPanel.addChild(publishButton);
		
		titleLabel=d_2.makeLabel(StringResources.shareLabelText,StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),18);
		titleLabel.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0));
		titleLabel.setPosition(p.a.m.c_2.ccp(panel.getContentSize().a*GameManager.defaultScale/2, panel.getContentSize().b * GameManager.defaultScale-25));
		titleLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		contentPanel.addChild(titleLabel);
		
		contentPanel.setContentSize(panel.getContentSize());
		contentPanel.setPosition(p.a.m.c_2.ccp(w/2,h/2));
		
		// Added last at z 2 so the close button stays above the shared image, which is at z 1.
		contentPanel.addChild(closeMenu, 2);
		
		// A black layer at alpha 200 dims the whole screen behind the content panel, which is at z
		// 1.
		addChild(p.a.f.a_2.node(k_2.ccc4(0, 0, 0, 200), GameManager.getWidth() * GameManager.defaultOne, GameManager.getHeight() * GameManager.defaultOne));
		addChild(contentPanel, 1);
		
		setContentSize(f_2.make(GameManager.getWidth()*GameManager.defaultOne, GameManager.getHeight()*GameManager.defaultOne));
		setPosition(p.a.m.c_2.ccp(0, 0));
		bd=true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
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
	 * The close callback fires right away, before the slide-out animation ends and the node is
	 * removed.
	 */
	public void closeBoxClick(Object caller){
		hidePopup();
		onBoxClosed();
	}

	public void hidePopup() {
		float w=GameManager.getWidth(),h=GameManager.getHeight();
		// The target is off screen above the top edge, with x centred for the layer's width.
		p.a.m.c_2 toPt=p.a.m.c_2.ccp((w-getContentSize().a*GameManager.defaultScale)/2,h);
		setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		runAction(l_2.actions(
				c_2.action_3(p.a.a.d.h_2.action(0.5f, toPt),2.0f),
				a_2.action(this, StringDecoder.getInstance().decode("DAElRxAMIwcCDB0FDAE="))
			));
	}
	
	public void onBoxClosed(){
		// Both the target and the method must be set. The non-short-circuit & still evaluates
		// both, which has no side effect here.
		if(closedBoxTarget!=null & closedBoxMethod!=null)
			try {
				closedBoxMethod.invoke(closedBoxTarget, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
					// A RuntimeException thrown by the callback is rethrown unwrapped. Any other
					// failure is only printed.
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
		String c1=messageInput.getText();
		String c2=c1+GameManager.shareLink;
		// A bitmap is required. Because tabTitleC is appended, the length test fails only when
		// both the message and tabTitleC are empty.
		if(shareBitmap==null || c2.length()<=0){
			GameManager.showCNotifyMessage(-1,StringResources.shareErrorMessage,null);
			return;
		}
		hidePopup();
		// The feed is published only when setImage(Bitmap, String) has produced bytes. The sprite
		// overload never sets them.
		if(shareImageBytes!=null)
			FacebookManager.getInstance().publishFeed(c2, GameManager.shareLink, shareImageBytes);
	}
	
	@Override
	public void onExit(){
		GameManager.canShare=false;
		// Tag 16773123 marks the node moved in by setPanel. It is dropped whenever the dialog
		// leaves the scene.
		removeChildByTag(16773123,true);
		super.onExit();
	}
	
	public void onHideFinished(){
		removeChildByTag(16773123,true);
		// false keeps the dialog's actions and state, so the same instance can be shown again.
		removeFromParentAndCleanup(false);
	}
	
	@Override
	protected void registerWithTouchDispatcher(){
		// Priority 0 with swallowing on means touches on the dialog never reach nodes beneath it.
		p.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	public void setClosedBoxTarget(Object caller,String selector){
		closedBoxTarget=caller;
		closedBoxSelector=selector;
		closedBoxMethod=null;
		// A null caller or selector simply clears the callback.
		if(caller==null || selector==null) return;
		Class c=caller.getClass();
		try {
			// The selector must name a public method taking one Object. Otherwise the lookup
			// fails, the error is printed and no callback is kept.
			closedBoxMethod=c.getMethod(selector, Object.class);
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
		Class c=caller.getClass();
		try {
			closingBoxMethod=c.getMethod(selector, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	public void setImage(Bitmap bitmap,String text){
		shareBitmap=Bitmap.createBitmap(bitmap);
		titleLabel.setString(text);
		// Tag 3189787 marks the current image, so each call replaces the previous one instead of
		// stacking.
		contentPanel.removeChildByTag(3189787,true);
		j_2 newImage=j_2.sprite(shareBitmap, null);
		// The image is scaled to a width of 360 * defaultOne. For example, a 720-wide bitmap with
		// defaultOne 1 gets a scale of 0.5.
		newImage.setScale(GameManager.defaultOne*360/newImage.getContentSize().a);
		newImage.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		newImage.setPosition(p.a.m.c_2.ccp(7,messageInput.getPosition().b+messageInput.getContentSize().b*GameManager.defaultScale+2));
		contentPanel.addChild(newImage, 1, 3189787);
		shareImageBytes=NetworkUtil.convertBitmapToByteArray(shareBitmap);
		
	}
	
	public void setImage(j_2 newImage){
		titleLabel.setString(StringDecoder.getInstance().decode("FwoeWg=="));
		contentPanel.removeChildByTag(3189787,true);
		newImage.setScale(GameManager.defaultOne*360/newImage.getContentSize().a);
		newImage.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		newImage.setPosition(p.a.m.c_2.ccp(7,messageInput.getPosition().b+messageInput.getContentSize().b*GameManager.defaultScale+2));
		contentPanel.addChild(newImage, 1, 3189787);
	}
	
	public void setPanel(h_2 node){
		h_2 pb=node.getParent();
		// The node is taken over only when it is not inside a PopupBox attached to rootLayer. It
		// is then centred horizontally, 5 up from the bottom.
		if(!(pb instanceof PopupBox) || GameManager.rootLayer!=pb.getParent()){
			node.setAnchorPoint(p.a.m.c_2.ccp(0,0));
			node.setPosition(p.a.m.c_2.ccp((getContentSize().a*GameManager.defaultScale-node.getContentSize().a*GameManager.defaultScale)/2, 5));
			node.setTag(16773123);
			node.removeFromParentAndCleanup(true);
			addChild(node);
		}
	}

	public void showPopup(h_2 parent) {
		setTag(12942071);
		// z 96 places the dialog above most content of the parent. Tag 12942071 lets it be found
		// again.
		parent.addChild(this, 96);
		float w=GameManager.getWidth(),h=GameManager.getHeight();
		p.a.m.c_2 fromPt=p.a.m.c_2.ccp(0,h);
		p.a.m.c_2 toPt=p.a.m.c_2.ccp(0,0);
		setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		setPosition(fromPt);
		// The dialog drops in from the top in 0.05s. hidePopup slides it out over 0.5s and then
		// onHideFinished removes it.
		runAction(c_2.action_3(p.a.a.d.h_2.action(0.05f, toPt),2.0f));
		SoundManager.playSound(14);
	}
	
}
