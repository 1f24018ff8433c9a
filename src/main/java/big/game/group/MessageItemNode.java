package big.game.group;

import app.blog.album.PhotoCacheManager;
import codec.StringDecoder;
import ui.selector.MenuButton;
import ui.selector.ListEntry;

public class MessageItemNode extends ListEntry {

    /**
     * Message card showing the sender, the level and a delete button. A second button that opens
     * the message appears only when the description is not empty.
     */
    public MessageItemNode(int id, String userName, String _title, int level, String _desc) {
		super();
		this.index = id;
		// _desc must not be null, because its length is read below.
		this.message = _desc;
		this.title = _title;
        this.background = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsASx4DDg=="));
        background.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
        background.setPosition(p.a.m.c_2.ccp(3,0.0F));
        addChild(background);
        
        setContentSize(p.a.m.f_2.make(background.getContentSize().a, background.getContentSize().b));
        p.a.h.d_2 label = p.a.h.d_2.makeLabel(userName, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
        label.setAnchorPoint(p.a.m.c_2.ccp(0.5F, 0.0F));
        label.setPosition(p.a.m.c_2.ccp((GameManager.defaultScale*getContentSize().a)/2, (GameManager.defaultScale*getContentSize().b) - 22));
        label.setColor(p.a.m.j_2.ccc3(100, 0, 100));
        addChild(label);	
   
        p.a.h.d_2 levelLabel = p.a.h.d_2.makeLabel((new StringBuilder()).append(level).append("").toString(), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
        levelLabel.setAnchorPoint(p.a.m.c_2.ccp(1.0F, 0.0F));
        // The level is right-aligned 12 units from the right edge, at a fixed height of 40.
        levelLabel.setPosition(p.a.m.c_2.ccp((GameManager.defaultScale*getContentSize().a)-12, 40));
        addChild(levelLabel);
        levelLabel.setColor(p.a.m.j_2.ccc3(255, 0, 0));
        
        if(message.length() > 0) {
	        MenuButton menubutton = new MenuButton(StringDecoder.getInstance().decode("CwAfcRkMCxtCFQAK"), 0, 3);
	        menubutton.setTouchSwallow(true);
	        menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWhokAB0fBAkIKgkHDQo="));
	        menubutton.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
	        menubutton.setPosition(p.a.m.c_2.ccp((5), 7));
	        addChild(menubutton);
        }
        
        MenuButton menubutton = new MenuButton(StringDecoder.getInstance().decode("CwAfcRkMCxtCFQAK"), 2, 3);
        menubutton.setIsTouchEnabled(true);  
        menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWhotAAIJEQsuBQwNBQ=="));
        menubutton.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
        menubutton.setPosition(p.a.m.c_2.ccp((GameManager.defaultScale*getContentSize().a)-(GameManager.defaultScale*menubutton.getContentSize().a)-2, 7));
        addChild(menubutton);       
    }

    @Override
    public void onAppear() {
    	super.onAppear();
    	// An index of -1 means no photo. Otherwise the cache is asked again on each appearance
    	// until it returns the photo.
    	if(index != -1) {
    		if(photo == null) {
    			photo = PhotoCacheManager.getInstance().findCPhoto(index, (byte)7);
    	        if(photo != null) {
    		        photo.setAnchorPoint(p.a.m.c_2.ccp(0.5F, 0.0F));
    	    		photo.setPosition(p.a.m.c_2.ccp((GameManager.defaultScale*getContentSize().a)/2, (GameManager.defaultScale*getContentSize().b) - (GameManager.defaultScale*photo.getContentSize().b) - 26));
    	    		addChild(photo);
    	        }  	                		
    		}              		
    	}
    }
    
    @Override
    public void onBeginSelect() {
    	super.onBeginSelect();
    	background.setColor(p.a.m.j_2.ccc3(190,255,190));
    }

    public void onBtnDeleteClick(Object obj) {
	    // Sends request code 97 with this message's index.
	    GameManager.c_request(null, 97, true, new Object[] {index });		
	}
	
	public void onBtnMessageClick(Object obj) {
	    // The popup is placed at this card's world position, so it opens next to the card.
	    p.a.m.c_2 worldPoint = getParent().convertToWorldSpace(getPosition().a, getPosition().b);	  
	    GameManager.showHintPopup(title, message, worldPoint);	
	}

    @Override
    public void onEndSelect() {
    	super.onEndSelect();
    	background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
    	super.resetState();
    	background.setColor(p.a.m.j_2.ccc3(255,255,255));
    }  
    
    int index;  
    String title;
    String message;
    p.a.h.j_2 background;
	p.a.h.j_2 photo;
}
