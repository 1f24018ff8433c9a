/*
 * Builds a selectable message card: a background, the sender's name near the top, a level number
 * on the right, a delete button, and a message button that appears only when the description is
 * non-empty. The message button opens a hint popup with the card's title and description, placed
 * at the card's world position. Delete sends request 97 with the index. The photo is fetched
 * lazily from the photo cache in onAppear, and selection tints the background green, turning it
 * white again on end or reset.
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

public class MessageItemNode extends ListEntry {

    public MessageItemNode(int id, String userName, String title, int level, String description) {
		super();
		this.index = id;
		// description must not be null, because its length is read below.
		this.message = description;
		this.title = title;
        this.background = CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsASx4DDg=="));
        background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        background.setPosition(CGPoint.ccp(3,0.0F));
        addChild(background);
        
        // The content size must be set before any children are positioned, because their positions
        // are computed from it.
        setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));
        CCLabel label = CCLabel.makeLabel(userName, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
        label.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        label.setPosition(CGPoint.ccp((GameManager.defaultScale*getContentSize().width)/2, (GameManager.defaultScale*getContentSize().height) - 22));
        label.setColor(ccColor3B.ccc3(100, 0, 100));
        addChild(label);	
   
        CCLabel levelLabel = CCLabel.makeLabel((new StringBuilder()).append(level).append("").toString(), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
        levelLabel.setAnchorPoint(CGPoint.ccp(1.0F, 0.0F));
        // Right-aligned 12 units from the card's scaled right edge at y 40; its colour is set
        // after it is added.
        levelLabel.setPosition(CGPoint.ccp((GameManager.defaultScale*getContentSize().width)-12, 40));
        addChild(levelLabel);
        levelLabel.setColor(ccColor3B.ccc3(255, 0, 0));
        
        // An empty description adds no message button, so only the delete button is clickable.
        if(message.length() > 0) {
	        MenuButton menubutton = new MenuButton(StringDecoder.getInstance().decode("CwAfcRkMCxtCFQAK"), 0, 3);
	        // This button is configured with setTouchSwallow, while the delete button below uses
	        // setIsTouchEnabled.
	        menubutton.setTouchSwallow(true);
	        menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWhokAB0fBAkIKgkHDQo="));
	        menubutton.setAnchorPoint(CGPoint.ccp(0, 0));
	        menubutton.setPosition(CGPoint.ccp((5), 7));
	        addChild(menubutton);
        }
        
        MenuButton menubutton = new MenuButton(StringDecoder.getInstance().decode("CwAfcRkMCxtCFQAK"), 2, 3);
        menubutton.setIsTouchEnabled(true);  
        menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWhotAAIJEQsuBQwNBQ=="));
        menubutton.setAnchorPoint(CGPoint.ccp(0, 0));
        // Right-aligned with a 2-unit margin, using the same formula as the avatar card.
        menubutton.setPosition(CGPoint.ccp((GameManager.defaultScale*getContentSize().width)-(GameManager.defaultScale*menubutton.getContentSize().width)-2, 7));
        addChild(menubutton);       
    }

    @Override
    public void onAppear() {
    	super.onAppear();
    	// An index of -1 skips the lookup, and a null photo retries on each appearance until the
    	// cache returns a sprite.
    	if(index != -1) {
    		if(photo == null) {
    			photo = PhotoCacheManager.getInstance().findPhotoSprite(index, (byte)7);
    	        if(photo != null) {
    		        photo.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
    	    		photo.setPosition(CGPoint.ccp((GameManager.defaultScale*getContentSize().width)/2, (GameManager.defaultScale*getContentSize().height) - (GameManager.defaultScale*photo.getContentSize().height) - 26));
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
	    GameManager.c_request(null, 97, true, new Object[] {index });		
	}
	
	public void onBtnMessageClick(Object obj) {
	    // The position is converted from the parent's space to world space, because the popup is
	    // added to the root layer and not to this list.
	    CGPoint worldPoint = getParent().convertToWorldSpace(getPosition().x, getPosition().y);	  
	    GameManager.showHintPopup(title, message, worldPoint);	
	}

    @Override
    public void onEndSelect() {
    	super.onEndSelect();
    	background.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
    	super.resetState();
    	background.setColor(ccColor3B.ccc3(255,255,255));
    }  
    
    int index;  
    String title;
    String message;
    CCSprite background;
	CCSprite photo;
}
