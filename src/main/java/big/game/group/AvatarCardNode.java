/*
 * Builds one selectable list card for an avatar photo, with a background sprite, a username label
 * near the top and two buttons along the bottom whose clicks send server requests carrying the
 * card's index. The photo sprite is fetched lazily from the photo cache in onAppear, so a card
 * built before its image is cached picks the image up on a later appearance. The selection
 * callbacks tint the background green, and ending or resetting a selection turns it white again.
 */
package big.game.group;

import app.blog.album.PhotoCacheManager;
import codec.StringDecoder;
import ui.selector.MenuButton;
import ui.selector.ListEntry;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class AvatarCardNode extends ListEntry {

    public AvatarCardNode(int idx, String userName, String name) {
		super();
		this.index = idx;
		this.background = CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsASx4DDg=="));
		background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
		background.setPosition(CGPoint.ccp(3,0.0F));
		addChild(background);
	
		// The content size must be set before the label and buttons are placed, because their
		// positions are computed from getContentSize().
		setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));
        CCLabel label = CCLabel.makeLabel(userName, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
        label.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        // Centred horizontally, with its baseline 22 units below the card's scaled top edge.
        label.setPosition(CGPoint.ccp((GameManager.defaultScale*getContentSize().width)/2, (GameManager.defaultScale*getContentSize().height) - 22));
        label.setColor(ccColor3B.ccc3(100, 0, 100));
        addChild(label);	
        
        MenuButton menubutton = new MenuButton(StringDecoder.getInstance().decode("CwAfcRkMCxtCFQAK"), 1, 3);
        menubutton.setIsTouchEnabled(true);  
        menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho6ABotEw8ZCBctAggORQ=="));
        menubutton.setAnchorPoint(CGPoint.ccp(0, 0));
        menubutton.setPosition(CGPoint.ccp(5, 7));
        addChild(menubutton);
      
        menubutton = new MenuButton(StringDecoder.getInstance().decode("CwAfcRkMCxtCFQAK"), 2, 3);
        menubutton.setIsTouchEnabled(true);  
        menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWhotAAIJEQsuBQwNBQ=="));

        menubutton.setAnchorPoint(CGPoint.ccp(0, 0));
        // Right-aligns the second button with a 2-unit margin: the scaled card width minus the
        // scaled button width minus 2.
        menubutton.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale - menubutton.getContentSize().width*GameManager.defaultScale - 2, 7));
        addChild(menubutton);
    }

    @Override
    public void onAppear() {
    	super.onAppear();
    	// An index of -1 skips the photo lookup entirely.
    	if(index != -1) {
    		// photo stays null until the cache returns a sprite, so the lookup repeats on every
    		// appearance until it succeeds and then stops.
    		if(photo == null) {
    			photo = PhotoCacheManager.getInstance().findPhotoSprite(index, (byte)7);
    	        if(photo != null) {
    		        photo.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
    	    		// Centred horizontally, with the photo's top 26 units below the card's scaled
    	    		// top edge.
    	    		photo.setPosition(CGPoint.ccp((GameManager.defaultScale*getContentSize().width)/2, ((GameManager.defaultScale*getContentSize().height) - (GameManager.defaultScale*photo.getContentSize().height) - 26)));
    	    		addChild(photo);
    	        }   	                		
    		}                 		
    	}
    }
    
    @Override
    public void onBeginSelect() {
    	super.onBeginSelect();
    	background.setColor(ccColor3B.ccc3(190,255,190));
    }

	public void onBtnDeleteClick(Object obj) {
	    // Request code 98 with the index as the only argument; null is passed where other calls
	    // pass the current screen.
	    GameManager.c_request(null, 98, true, new Object[] {index });	
	}

    public void onBtnSetAvatarClick(Object obj) {
	    // Request code 20 with the same single index argument.
	    GameManager.c_request(null, 20, true, new Object[] {index });		
	}	
	
    @Override
    public void onEndSelect() {
    	super.onEndSelect();
    	background.setColor(ccColor3B.ccc3(255,255,255));
    }

    @Override
    public void resetState() {
    	super.resetState();
    	background.setColor(ccColor3B.ccc3(255,255,255));
    }  

    /**
     * The index serves both as the photo cache key and as the request argument.
     */
    int index;
    CCSprite background;	
	CCSprite photo;
}
