/*
 * Builds one row of a list: a background strip cut from a two-row texture, a username label on the
 * left and a level number on the right. The row keeps its index, game id, name and level for
 * callers through public fields and getters. The name is drawn red when the game id equals
 * GameManager.selectedIndex, and white otherwise. Selection turns the background red, and ending
 * or resetting a selection turns it white again.
 */
package big.game.group;

import codec.StringDecoder;
import ui.selector.ListEntry;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class ListEntryNode extends ListEntry {
    private CCSprite background;
    
	public ListEntryNode(int idx, int gameId, String userName, int level) {
		this.index = idx;
		this.id = gameId;
		this.name = userName;
		this.size = level;
		
        background = CCSprite.sprite(StringDecoder.getInstance().decode("EBsZcR0dAAMzBwlDGQsJ"));
		// Index parity picks the strip: an even idx uses a rect origin y of 0, and an odd idx uses
		// half the texture height, so adjacent rows alternate. Each strip is 183 scaled units
		// wide.
		background.setTextureRect( CGRect.make(0,(idx%2) * background.getContentSize().height/2,GameManager.defaultOne*183,background.getContentSize().height/2));
		background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
		background.setPosition(CGPoint.ccp(0,0));
		addChild(background);
		// The content size is read after setTextureRect, so it matches the half-height strip.
		setContentSize(background.getContentSize());

		CCLabel label = CCLabel.makeLabel(userName, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		if(GameManager.selectedIndex == id) {
			label.setColor(ccColor3B.ccc3(255,0,0));
		} else {
			label.setColor(ccColor3B.ccc3(255,255,255));
		}
		
		label.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
		// Centres the label vertically: (scaled row height minus scaled label height) / 2.
		label.setPosition(CGPoint.ccp(3,((GameManager.defaultScale*getContentSize().height)-(GameManager.defaultScale*label.getContentSize().height))/2));
		addChild(label);
		
		CCLabel levelLabel = CCLabel.makeLabel((new StringBuilder()).append(level).append("").toString(), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		levelLabel.setColor(ccColor3B.ccc3(255,255,0));
		levelLabel.setAnchorPoint(CGPoint.ccp(1.0F, 0.0F));
		// Anchor x 1 right-aligns the level 4 units from the right edge; its vertical centring
		// reuses the name label's height.
		levelLabel.setPosition(CGPoint.ccp((GameManager.defaultScale*getContentSize().width)-4,((GameManager.defaultScale*getContentSize().height)-(GameManager.defaultScale*label.getContentSize().height))/2));
		addChild(levelLabel);
    }
    
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void onBeginSelect()
    {
    	background.setColor(ccColor3B.ccc3(255,0,0));
        super.onBeginSelect();
    }

    @Override
    public void onEndSelect()
    {
    	background.setColor(ccColor3B.ccc3(255,255,255));
        super.onEndSelect();
    }

    @Override
    public void resetState()
    {
    	// This does not call the superclass method.
    	background.setColor(ccColor3B.ccc3(255,255,255));
    }

    public int index;
    public String name;
    public int size;
    public int id;
}
