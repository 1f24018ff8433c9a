/*
 * Builds a selectable list entry that draws one table as a picture. The base image is chosen by
 * the maximum player count of the currently selected game, and one marker per seated player is
 * placed around it. Labels show the table number and bet, an overlay is added when the table is
 * password protected, and a notice sprite starts hidden. The overridden selection hooks tint the
 * base and toggle the notice, which pops in from double size when shown. Every marker and label
 * position is worked out from the base sprite's size times GameManager.defaultScale.
 */
package big.game.group;

import app.board.BoardScreen;
import codec.StringDecoder;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.ListEntry;
import org.cocos2d.types.ccColor3B;

public class SeatMenuItem extends ListEntry
{
	public int level;
	public int number;
	public int rank;
	public String betText;
	/**
	 * Number of seat markers drawn, filled in a fixed seat order for each layout.
	 */
	public int seatedCount;
	/**
	 * When true, the constructor adds an extra sprite over the drawn table.
	 */
	public boolean passwordProtected;
	public int tableBoardId;
	
	/**
	 * Assigned only in the branch matching a maximum player count of 2, 4, 5 or 6; the labels,
	 * notice and content size after the branches all read it.
	 */
	private CCSprite baseSprite;
	/**
	 * Child of this entry, created hidden and rotated; onEndSelect toggles it, and cancelMove or
	 * setNoticeVisible hide or set it from outside.
	 */
	private CCSprite noticeSprite;
	
	/**
	 * The int bet is stored as text with a "$" suffix, but the amount label below formats the raw
	 * int, so the field and the label can differ in form.
	 */
	public SeatMenuItem(int boardId, int number, int bet, int seatedCount, Boolean passwordProtected, int rank, int level)
    {
    	tableBoardId = boardId;
    	this.number = number;
    	this.betText = bet + "$";
    	this.seatedCount = seatedCount;
    	this.passwordProtected = passwordProtected;
    	this.rank = rank;
    	this.level = level;
    	
    	// The layout depends on the game selected in GameManager at construction time, not on any
    	// argument.
    	int maxPlayers = BoardScreen.maxPlayerCountGame(GameManager.selectedGameId);
    	// Two-seat layout: seat 1 is upright at the bottom centre and seat 2 is turned 180 degrees
    	// at the top centre.
    	if (maxPlayers==2 ) {
    		String s = StringDecoder.getInstance().decode("EQACQysdBAwAAFxDGQsJ");
    		baseSprite = CCSprite.sprite(s);
    		baseSprite.setAnchorPoint(CGPoint.ccp(0,0));
    		baseSprite.setPosition(CGPoint.ccp(0,0));
    		addChild(baseSprite);
    		// Markers are cumulative: a seatedCount of n draws every marker up to n, and values above
    		// the layout's seat count draw no extra markers.
    		if (seatedCount>=1) {
    			s = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite firstMarker = CCSprite.sprite(s);
    			firstMarker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			// Centre y is 4 plus half the scaled marker height, so the marker's lower edge
    			// sits 4 units above the base's bottom; with a scaled marker height of 20 the
    			// centre lands at y 14.
    			firstMarker.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale/2,4+firstMarker.getContentSize().height*GameManager.defaultScale/2));
    			addChild(firstMarker);
    		}
    		if (seatedCount>=2) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(180.0f);
    			// Centre y is the scaled base height minus half the scaled marker height minus 5,
    			// leaving the top edge 5 units below the base's top; with a base of 100 and a
    			// marker of 20 the centre is at 85.
    			marker.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale/2,baseSprite.getContentSize().height*GameManager.defaultScale-marker.getContentSize().height*GameManager.defaultScale/2.0f-5));
    			addChild(marker);
    		}
    	} else if (maxPlayers==4) {
    		String s = StringDecoder.getInstance().decode("EQACQysdBAwAAFpDGQsJ");
    		baseSprite = CCSprite.sprite(s);
    		baseSprite.setAnchorPoint(CGPoint.ccp(0,0));
    		baseSprite.setPosition(CGPoint.ccp(0,0));
    		addChild(baseSprite);
    		if (seatedCount>=1) {
    			s = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite firstMarker = CCSprite.sprite(s);
    			firstMarker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			firstMarker.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale/2,4+firstMarker.getContentSize().height*GameManager.defaultScale/2));
    			addChild(firstMarker);
    		}
    		if (seatedCount>=2) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(180.0f);
    			marker.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale/2,baseSprite.getContentSize().height*GameManager.defaultScale-marker.getContentSize().height*GameManager.defaultScale/2.0f-5));
    			addChild(marker);
    		}
    		if (seatedCount>=3) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(-90.0f);
    			// Rotated -90 degrees; x is the scaled base width minus half the scaled marker
    			// width plus 1, so the marker hugs the right edge and overhangs it by one unit.
    			marker.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale-marker.getContentSize().width*GameManager.defaultScale/2+1,baseSprite.getContentSize().height*GameManager.defaultScale/2));
    			addChild(marker);
    		}
    		if (seatedCount>=4) { 
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(90.0f);
    			// Rotated 90 degrees; x is half the scaled marker width minus 1, the mirror of the
    			// right-edge placement.
    			marker.setPosition(CGPoint.ccp(marker.getContentSize().width*GameManager.defaultScale/2-1,baseSprite.getContentSize().height*GameManager.defaultScale/2));
    			addChild(marker);
    		}
    	}else if ( maxPlayers ==5) {
    		String s = StringDecoder.getInstance().decode("EQACQysdBAwAAFtDGQsJ");
    		baseSprite = CCSprite.sprite(s);
    		baseSprite.setAnchorPoint(CGPoint.ccp(0,0));
    		baseSprite.setPosition(CGPoint.ccp(0,0));
    		addChild(baseSprite);
    		if (seatedCount>=1) {
    			s = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite firstMarker = CCSprite.sprite(s);
    			firstMarker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			firstMarker.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale/2,4+firstMarker.getContentSize().height*GameManager.defaultScale/2));
    			addChild(firstMarker);
    		}
    		if (seatedCount>=2) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(180.0f);
    			marker.setPosition(CGPoint.ccp(39,baseSprite.getContentSize().height*GameManager.defaultScale-marker.getContentSize().height*GameManager.defaultScale/2-5));
    			addChild(marker);
    		}
    		if (seatedCount>=3) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(180.0f);
    			marker.setPosition(CGPoint.ccp(81,baseSprite.getContentSize().height*GameManager.defaultScale-marker.getContentSize().height*GameManager.defaultScale/2-5));
    			addChild(marker);
    		}
    		if (seatedCount>=4) { 
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(-90.0f);
    			marker.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale-marker.getContentSize().width*GameManager.defaultScale/2+1,baseSprite.getContentSize().height*GameManager.defaultScale/2));
    			addChild(marker);
    		}
    		if (seatedCount>=5) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(90.0f);
    			marker.setPosition(CGPoint.ccp(marker.getContentSize().width*GameManager.defaultScale/2-1,baseSprite.getContentSize().height*GameManager.defaultScale/2));
    			addChild(marker);
    		}
    	}else if ( maxPlayers ==6) {
    		String s = StringDecoder.getInstance().decode("EQACQysdBAwAAFhDGQsJ");
    		baseSprite = CCSprite.sprite(s);
    		baseSprite.setAnchorPoint(CGPoint.ccp(0,0));
    		baseSprite.setPosition(CGPoint.ccp(0,0));
    		addChild(baseSprite);
    		if (seatedCount>=1) {
    			s = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite firstMarker = CCSprite.sprite(s);
    			firstMarker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			firstMarker.setPosition(CGPoint.ccp(81,4+firstMarker.getContentSize().height*GameManager.defaultScale/2));
    			addChild(firstMarker);
    		}
    		if (seatedCount>=2) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(180.0f);
    			marker.setPosition(CGPoint.ccp(81,baseSprite.getContentSize().height*GameManager.defaultScale-marker.getContentSize().height*GameManager.defaultScale/2-5));
    			addChild(marker);
    		}
    		if (seatedCount>=3) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(90.0f);
    			marker.setPosition(CGPoint.ccp(marker.getContentSize().width*GameManager.defaultScale/2-1,baseSprite.getContentSize().height*GameManager.defaultScale/2));
    			addChild(marker);
    		}
    		if (seatedCount>=4) { 
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setPosition(CGPoint.ccp(39,4+marker.getContentSize().height*GameManager.defaultScale/2));
    			addChild(marker);
    		}
    		if (seatedCount>=5) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(-90.0f);
    			marker.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale-marker.getContentSize().width*GameManager.defaultScale/2+1,baseSprite.getContentSize().height*GameManager.defaultScale/2));
    			addChild(marker);
    		}
    		if (seatedCount>=6) {
    			String markerImage = StringDecoder.getInstance().decode("EQACQysZCQ8VABxDGQsJ");
    			CCSprite marker = CCSprite.sprite(markerImage);
    			marker.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
    			marker.setRotation(180.0f);
    			marker.setPosition(CGPoint.ccp(39,baseSprite.getContentSize().height*GameManager.defaultScale-marker.getContentSize().height*GameManager.defaultScale/2-5));
    			addChild(marker);
    		}
    	}
    	// Both labels are anchored at bottom centre, so their y values of 20 and 40 are offsets
    	// from the base's bottom edge, stacking the bet above the number.
    	CCLabel labelNumber = CCLabel.makeLabel(String.valueOf(number), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		labelNumber.setAnchorPoint(CGPoint.ccp(0.5f,0));
		labelNumber.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale/2,20));
		labelNumber.setColor(ccColor3B.ccc3(0xff,0xff,0xff));
		addChild(labelNumber);
		CCLabel labelAmount = CCLabel.makeLabel(NetworkUtil.getDisplayAmount(bet, '.')+"$",StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		labelAmount.setAnchorPoint(CGPoint.ccp(0.5f,0));
		labelAmount.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale/2,40));
		labelAmount.setColor(ccColor3B.ccc3(200,190,0));
		addChild(labelAmount);
		// Centred on the base; the label added to it is positioned in the notice sprite's own
		// coordinates, so it rotates with the sprite by -30 degrees.
		noticeSprite = CCSprite.sprite(StringDecoder.getInstance().decode("DQAZRxcMOgcYAANDGQsJ"));
		noticeSprite.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		noticeSprite.setPosition(CGPoint.ccp(baseSprite.getContentSize().width*GameManager.defaultScale/2,baseSprite.getContentSize().height*GameManager.defaultScale/2));
	    CCLabel noticeLabel = CCLabel.makeLabel(StringResources.noticeText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		noticeLabel.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		noticeLabel.setPosition(CGPoint.ccp(noticeSprite.getContentSize().width*GameManager.defaultScale/2,noticeSprite.getContentSize().height*GameManager.defaultScale/2));
		noticeLabel.setColor(ccColor3B.ccc3(255, 0, 0));
		noticeSprite.addChild(noticeLabel);
		noticeSprite.setRotation(-30);
		// Stays hidden until onEndSelect or setNoticeVisible shows it.
		noticeSprite.setVisible(false);
		addChild(noticeSprite);
		// Added after the labels and notice, so with equal z order it draws on top of them, offset
		// 2 units from the base's lower-left corner.
		if (passwordProtected == true) {
			CCSprite backRectSprite = CCSprite.sprite(StringDecoder.getInstance().decode("Fw0BcRgGBgVCFQAK"));
			backRectSprite.setAnchorPoint(CGPoint.ccp(0,0));
			backRectSprite.setPosition(CGPoint.ccp(2,2));
			addChild(backRectSprite);
		}
		// Uses the unscaled base size, while child positions above use the size multiplied by
		// defaultScale.
		this.setContentSize(CGSize.make(baseSprite.getContentSize().width, baseSprite.getContentSize().height));
    }
	
	/**
	 * cleanup stops any pop-in scale action still running before the sprite is hidden.
	 */
	@Override
	public void cancelMove()
	{
		noticeSprite.cleanup();
		noticeSprite.setVisible(false);
	}
	
	public boolean getNoticeVisible() {
		return noticeSprite.getVisible();
	}
	
	/**
	 * Tints the base while pressed; onEndSelect and resetState restore it to white.
	 */
	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		baseSprite.setColor(ccColor3B.ccc3(200, 155, 155));
	}
	
	/**
	 * Each end of a selection flips the notice. Hiding stops its actions first; showing sets the
	 * scale to 2 and runs a 0.3 second CCScaleTo down to 1.
	 */
	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		baseSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		if (noticeSprite.getVisible()) {
			noticeSprite.cleanup();
			noticeSprite.setVisible(false);
		}
		else {
			noticeSprite.setScale(2.0f);
			CCScaleTo action = CCScaleTo.action(0.3f,1.0f);
			noticeSprite.setVisible(true);
			noticeSprite.runAction(action);
		}
	}
	
	/**
	 * Restores only the tint and leaves the notice's visibility unchanged.
	 */
	@Override
	public void resetState ()
	{
		baseSprite.setColor(ccColor3B.ccc3(255, 255, 255));
    }
	
	/**
	 * Sets visibility directly, with no animation and without stopping an action already running.
	 */
	public void setNoticeVisible (boolean visible) {
		noticeSprite.setVisible(visible);
	}
	
}
