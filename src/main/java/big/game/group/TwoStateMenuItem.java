/*
 * Builds a list entry with a centred white text label over a two-frame image. The left half of one
 * texture is the normal look and the right half is the pressed look. Each half is a sprite at the
 * origin, and only one is visible at a time. The selection hooks swap which one is visible, and
 * resetState shows the normal frame again.
 */
package big.game.group;

import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class TwoStateMenuItem extends ListEntry
{
	public short tag;
	public String text;
	
	CCSprite normalSprite;
	CCSprite selectedSprite;
	
	public TwoStateMenuItem(short tag, String text)
    {
		this.tag = tag;
		this.text = text;
		
		normalSprite = CCSprite.sprite(StringDecoder.getInstance().decode("DgoDWysAEQsBSx4DDg=="));
		// Crops to the left half, so the content size copied onto this entry is half the texture's
		// width.
		normalSprite.setTextureRect(CGRect.make(0, 0, normalSprite.getContentSize().width/2, normalSprite.getContentSize().height));
		normalSprite.setAnchorPoint(CGPoint.ccp(0,0));
		normalSprite.setPosition(CGPoint.ccp(0,0));
		addChild(normalSprite);
		this.setContentSize(normalSprite.getContentSize());
		
		selectedSprite = CCSprite.sprite(StringDecoder.getInstance().decode("DgoDWysAEQsBSx4DDg=="));
		// Crops to the right half, starting at half the texture width.
		selectedSprite.setTextureRect(CGRect.make(selectedSprite.getContentSize().width/2, 0, selectedSprite.getContentSize().width/2, selectedSprite.getContentSize().height));
		selectedSprite.setAnchorPoint(CGPoint.ccp(0,0));
		selectedSprite.setPosition(CGPoint.ccp(0,0));
		selectedSprite.setVisible(false);
		addChild(selectedSprite);
		
		CCLabel textLabel = CCLabel.makeLabel(text, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		textLabel.setColor(ccColor3B.ccc3(0xff,0xff,0xff));
		textLabel.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		textLabel.setPosition(CGPoint.ccp(this.getContentSize().width*GameManager.defaultScale/2,this.getContentSize().height*GameManager.defaultScale/2));
		this.addChild(textLabel);
    }
	
	@Override
	public void onBeginSelect ()
	{
		// Swaps frames before passing the event to the base class.
		normalSprite.setVisible(false);
		selectedSprite.setVisible(true);
		super.onBeginSelect();
    }
	
	@Override
	public void onEndSelect ()
	{
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
		super.onEndSelect();
    }
	
	@Override
	public void resetState ()
	{
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
    }

}
