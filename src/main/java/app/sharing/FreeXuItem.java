/*
 * A selectable list row that shows a background sprite, an icon at its origin and a white text
 * label to the icon's right, and tints the background while it is pressed. The selection hooks
 * inherited from ListEntry switch the tint on and off; every hook except onBeginSelect sets the
 * background back to white.
 */
package app.sharing;

import big.game.group.GameManager;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.selector.ListEntry;
import org.cocos2d.types.ccColor3B;

public class FreeXuItem extends ListEntry
{

	private CCSprite background;
	public int index;
	private String iconPath;
	private String valueText;

	public FreeXuItem()
	{
		super();
	}

	public FreeXuItem(int index, String iconPath, String valueText)
	{
		super();

		this.index = index;
		this.iconPath = iconPath;
		this.valueText = valueText;

		background = CCSprite
				.sprite(StringDecoder.getInstance().decode("GxoLXBEMSB0AChpDGQsJ"));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(CGPoint.ccp(0, 0));
		addChild(background);

		CCSprite iconSp = CCSprite.sprite(iconPath);
		iconSp.setAnchorPoint(CGPoint.ccp(0, 0));
		iconSp.setPosition(CGPoint.ccp(0, 0));
		addChild(iconSp);

		CCLabel label = CCLabel.makeLabel(valueText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
		label.setAnchorPoint(0, 0);
		float x = iconSp.getPosition().x;
		// The label starts 10 past the icon's scaled right edge. With the icon at x 0, a 40-wide
		// icon and scale 1.5, it sits at x 0 + 60 + 10 = 70, 10 up from the bottom.
		label.setPosition( x + iconSp.getContentSize().width * GameManager.defaultScale + 10, 10);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(label);

		// The row's size comes from the background alone, made 2 taller. The icon and label do not
		// widen it.
		setContentSize(CGSize.make(background.getContentSize().width,
				background.getContentSize().height + 2));
	}

	@Override
	public void cancelMove()
	{
		background.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		// A white tint shows the sprite's texture unchanged. This reddish tint marks the row as
		// pressed until onEndSelect, cancelMove or resetState sets white again.
		background.setColor(ccColor3B.ccc3(181, 130, 130));
	}

	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		background.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState()
	{
		background.setColor(ccColor3B.ccc3(255, 255, 255));
	}

}
