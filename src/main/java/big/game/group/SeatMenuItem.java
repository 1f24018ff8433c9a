package big.game.group;

import app.board.BoardScreen;
import codec.StringDecoder;
import p.a.a.d.k_2;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import p.a.m.f_2;
import ui.selector.ListEntry;

public class SeatMenuItem extends ListEntry
{
	public int level;
	public int number;
	public int rank;
	public String key;
	public int dotCount;
	public boolean highlighted;
	public int seatIndex;
	
	private j_2 baseSprite;
	private j_2 noticeSprite;
	
	/**
	 * The int key is stored as text with a "$" suffix, but the amount label below formats the raw
	 * int, so the field and the label can differ in form.
	 */
	public SeatMenuItem(int index, int number, int key, int dotCount, Boolean highlighted, int rank, int level)
    {
    	seatIndex = index;
    	this.number = number;
    	this.key = key + "$";
    	this.dotCount = dotCount;
    	this.highlighted = highlighted;
    	this.rank = rank;
    	this.level = level;
    	
    	// Only player counts 2, 4, 5 and 6 build a base sprite; any other value leaves baseSprite
    	// null and the label code after the branches throws.
    	int mode = BoardScreen.maxPlayerCountGame(GameManager.playerIndex);
    	if (mode==2 ) {
    		String s = StringDecoder.getInstance().decode("EQACQysdBAwAAFxDGQsJ");
    		baseSprite = j_2.sprite(s);
    		baseSprite.setAnchorPoint(c_2.ccp(0,0));
    		baseSprite.setPosition(c_2.ccp(0,0));
    		addChild(baseSprite);
    		// Markers are cumulative: a dotCount of n draws every marker up to n, and values above
    		// the layout's seat count draw no extra markers.
    		if (dotCount>=1) {
    			s = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite = j_2.sprite(s);
    			sprite.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			// Marker positions scale content sizes by defaultScale, while the base sprite
    			// itself is added unscaled, so the item's layout assumes that factor matches the
    			// textures.
    			sprite.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale/2,4+sprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite);
    		}
    		if (dotCount>=2) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(180.0f);
    			sprite2.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale/2,baseSprite.getContentSize().b*GameManager.defaultScale-sprite2.getContentSize().b*GameManager.defaultScale/2.0f-5));
    			addChild(sprite2);
    		}
    	} else if (mode==4) {
    		String s = StringDecoder.getInstance().decode("EQACQysdBAwAAFpDGQsJ");
    		baseSprite = j_2.sprite(s);
    		baseSprite.setAnchorPoint(c_2.ccp(0,0));
    		baseSprite.setPosition(c_2.ccp(0,0));
    		addChild(baseSprite);
    		if (dotCount>=1) {
    			s = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite = j_2.sprite(s);
    			sprite.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale/2,4+sprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite);
    		}
    		if (dotCount>=2) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(180.0f);
    			sprite2.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale/2,baseSprite.getContentSize().b*GameManager.defaultScale-sprite2.getContentSize().b*GameManager.defaultScale/2.0f-5));
    			addChild(sprite2);
    		}
    		if (dotCount>=3) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(-90.0f);
    			// Rotated markers on the side edges are pulled one unit inward from the edge of
    			// the scaled base.
    			sprite2.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale-sprite2.getContentSize().a*GameManager.defaultScale/2+1,baseSprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite2);
    		}
    		if (dotCount>=4) { 
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(90.0f);
    			sprite2.setPosition(c_2.ccp(sprite2.getContentSize().a*GameManager.defaultScale/2-1,baseSprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite2);
    		}
    	}else if ( mode ==5) {
    		String s = StringDecoder.getInstance().decode("EQACQysdBAwAAFtDGQsJ");
    		baseSprite = j_2.sprite(s);
    		baseSprite.setAnchorPoint(c_2.ccp(0,0));
    		baseSprite.setPosition(c_2.ccp(0,0));
    		addChild(baseSprite);
    		if (dotCount>=1) {
    			s = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite = j_2.sprite(s);
    			sprite.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale/2,4+sprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite);
    		}
    		if (dotCount>=2) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(180.0f);
    			// The five and six seat layouts place top and bottom markers at fixed x values of
    			// 39 and 81, which do not follow the base width or the scale.
    			sprite2.setPosition(c_2.ccp(39,baseSprite.getContentSize().b*GameManager.defaultScale-sprite2.getContentSize().b*GameManager.defaultScale/2-5));
    			addChild(sprite2);
    		}
    		if (dotCount>=3) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(180.0f);
    			sprite2.setPosition(c_2.ccp(81,baseSprite.getContentSize().b*GameManager.defaultScale-sprite2.getContentSize().b*GameManager.defaultScale/2-5));
    			addChild(sprite2);
    		}
    		if (dotCount>=4) { 
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(-90.0f);
    			sprite2.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale-sprite2.getContentSize().a*GameManager.defaultScale/2+1,baseSprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite2);
    		}
    		if (dotCount>=5) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(90.0f);
    			sprite2.setPosition(c_2.ccp(sprite2.getContentSize().a*GameManager.defaultScale/2-1,baseSprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite2);
    		}
    	}else if ( mode ==6) {
    		String s = StringDecoder.getInstance().decode("EQACQysdBAwAAFhDGQsJ");
    		baseSprite = j_2.sprite(s);
    		baseSprite.setAnchorPoint(c_2.ccp(0,0));
    		baseSprite.setPosition(c_2.ccp(0,0));
    		addChild(baseSprite);
    		if (dotCount>=1) {
    			s = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite = j_2.sprite(s);
    			sprite.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite.setPosition(c_2.ccp(81,4+sprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite);
    		}
    		if (dotCount>=2) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(180.0f);
    			sprite2.setPosition(c_2.ccp(81,baseSprite.getContentSize().b*GameManager.defaultScale-sprite2.getContentSize().b*GameManager.defaultScale/2-5));
    			addChild(sprite2);
    		}
    		if (dotCount>=3) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(90.0f);
    			sprite2.setPosition(c_2.ccp(sprite2.getContentSize().a*GameManager.defaultScale/2-1,baseSprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite2);
    		}
    		if (dotCount>=4) { 
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			// This marker has no rotation, so it faces the same way as the first marker at the
    			// bottom edge.
    			sprite2.setPosition(c_2.ccp(39,4+sprite2.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite2);
    		}
    		if (dotCount>=5) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(-90.0f);
    			sprite2.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale-sprite2.getContentSize().a*GameManager.defaultScale/2+1,baseSprite.getContentSize().b*GameManager.defaultScale/2));
    			addChild(sprite2);
    		}
    		if (dotCount>=6) {
    			String s2 = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			j_2 sprite2 = j_2.sprite(s2);
    			sprite2.setAnchorPoint(c_2.ccp(0.5f,0.5f));
    			sprite2.setRotation(180.0f);
    			sprite2.setPosition(c_2.ccp(39,baseSprite.getContentSize().b*GameManager.defaultScale-sprite2.getContentSize().b*GameManager.defaultScale/2-5));
    			addChild(sprite2);
    		}
    	}
    	d_2 labelNumber = d_2.makeLabel(String.valueOf(number), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		labelNumber.setAnchorPoint(c_2.ccp(0.5f,0));
		// Number and amount labels sit at fixed heights of 20 and 40 with a bottom centre anchor,
		// so they stack inside the base regardless of its height.
		labelNumber.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale/2,20));
		labelNumber.setColor(p.a.m.j_2.ccc3(0xff,0xff,0xff));
		addChild(labelNumber);
		d_2 labelAmount = d_2.makeLabel(NetworkUtil.getDisplayAmount(key, '.')+"$",StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		labelAmount.setAnchorPoint(c_2.ccp(0.5f,0));
		labelAmount.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale/2,40));
		labelAmount.setColor(p.a.m.j_2.ccc3(200,190,0));
		addChild(labelAmount);
		// The notice overlay is built hidden and tilted by 30 degrees; its label is a child so it
		// turns and scales with it.
		noticeSprite = j_2.sprite(StringDecoder.getInstance().decode("DQAZRxcMOgcYAANDGQsJ"));
		noticeSprite.setAnchorPoint(c_2.ccp(0.5f,0.5f));
		noticeSprite.setPosition(c_2.ccp(baseSprite.getContentSize().a*GameManager.defaultScale/2,baseSprite.getContentSize().b*GameManager.defaultScale/2));
	    d_2 labelStatus = d_2.makeLabel(StringResources.noticeText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		labelStatus.setAnchorPoint(c_2.ccp(0.5f,0.5f));
		labelStatus.setPosition(c_2.ccp(noticeSprite.getContentSize().a*GameManager.defaultScale/2,noticeSprite.getContentSize().b*GameManager.defaultScale/2));
		labelStatus.setColor(p.a.m.j_2.ccc3(255, 0, 0));
		noticeSprite.addChild(labelStatus);
		noticeSprite.setRotation(-30);
		noticeSprite.setVisible(false);
		addChild(noticeSprite);
		// The highlight rectangle is added after the notice, so it draws above it.
		if (highlighted == true) {
			j_2 backRectSprite = j_2.sprite(StringDecoder.getInstance().decode("Fw0BcRgGBgVCFQAK"));
			backRectSprite.setAnchorPoint(c_2.ccp(0,0));
			backRectSprite.setPosition(c_2.ccp(2,2));
			addChild(backRectSprite);
		}
		// Content size uses the unscaled base size, while child positions use scaled sizes; touch
		// bounds follow this value.
		this.setContentSize(f_2.make(baseSprite.getContentSize().a, baseSprite.getContentSize().b));
    }
	
	@Override
	public void cancelMove()
	{
		noticeSprite.cleanup();
		noticeSprite.setVisible(false);
	}
	
	public boolean getNoticeVisible() {
		return noticeSprite.getVisible();
	}
	
	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		baseSprite.setColor(p.a.m.j_2.ccc3(200, 155, 155));
	}
	
	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		baseSprite.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		if (noticeSprite.getVisible()) {
			// Clearing first stops a scale animation still running from an earlier tap.
			noticeSprite.cleanup();
			noticeSprite.setVisible(false);
		}
		else {
			noticeSprite.setScale(2.0f);
			k_2 action = k_2.action(0.3f,1.0f);
			noticeSprite.setVisible(true);
			noticeSprite.runAction(action);
		}
	}
	
	@Override
	public void resetState ()
	{
		baseSprite.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }
	
	public void setNoticeVisible (boolean vis) {
		noticeSprite.setVisible(vis);
	}
	
}
