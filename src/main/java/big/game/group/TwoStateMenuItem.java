package big.game.group;

import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

public class TwoStateMenuItem extends ListEntry
{
	public short tag;
	public String text;
	
	j_2 normalSprite;
	j_2 selectedSprite;
	
	public TwoStateMenuItem(short tag, String text)
    {
		this.tag = tag;
		this.text = text;
		
		normalSprite = j_2.sprite(StringDecoder.getInstance().decode("DgoDWysAEQsBSx4DDg=="));
		// The texture holds both states side by side; the left half is the normal look and sets
		// the item size to half the image width.
		normalSprite.setTextureRect(p.a.m.d_2.make(0, 0, normalSprite.getContentSize().a/2, normalSprite.getContentSize().b));
		normalSprite.setAnchorPoint(c_2.ccp(0,0));
		normalSprite.setPosition(c_2.ccp(0,0));
		addChild(normalSprite);
		this.setContentSize(normalSprite.getContentSize());
		
		selectedSprite = j_2.sprite(StringDecoder.getInstance().decode("DgoDWysAEQsBSx4DDg=="));
		// The right half of the same texture is the pressed look, hidden until selection begins.
		selectedSprite.setTextureRect(p.a.m.d_2.make(selectedSprite.getContentSize().a/2, 0, selectedSprite.getContentSize().a/2, selectedSprite.getContentSize().b));
		selectedSprite.setAnchorPoint(c_2.ccp(0,0));
		selectedSprite.setPosition(c_2.ccp(0,0));
		selectedSprite.setVisible(false);
		addChild(selectedSprite);
		
		d_2 textLabel = d_2.makeLabel(text, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		textLabel.setColor(p.a.m.j_2.ccc3(0xff,0xff,0xff));
		textLabel.setAnchorPoint(c_2.ccp(0.5f,0.5f));
		// The label is centred using the half width content size multiplied by defaultScale.
		textLabel.setPosition(c_2.ccp(this.getContentSize().a*GameManager.defaultScale/2,this.getContentSize().b*GameManager.defaultScale/2));
		this.addChild(textLabel);
    }
	
	@Override
	public void onBeginSelect ()
	{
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
