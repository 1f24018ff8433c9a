package app.sharing;

import big.game.group.GameManager;

import codec.StringDecoder;

import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import p.a.m.f_2;

import ui.selector.ListEntry;

public class FreeXuItem extends ListEntry
{

	private j_2 background;
	public int index;
	private String iconPath;
	private String valueText;

	/**
	 * Builds no children, so background stays null in this form.
	 */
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

		background = j_2
				.sprite(StringDecoder.getInstance().decode("GxoLXBEMSB0AChpDGQsJ"));
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);

		j_2 iconSp = j_2.sprite(iconPath);
		iconSp.setAnchorPoint(c_2.ccp(0, 0));
		iconSp.setPosition(c_2.ccp(0, 0));
		addChild(iconSp);

		d_2 label = d_2.makeLabel(valueText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
		label.setAnchorPoint(0, 0);
		float x = iconSp.getPosition().a;
		// The label starts 10 to the right of the icon's scaled width, 10 up from the bottom.
		label.setPosition( x + iconSp.getContentSize().a * GameManager.defaultScale + 10, 10);
		label.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		addChild(label);

		setContentSize(f_2.make(background.getContentSize().a,
				background.getContentSize().b + 2));
	}

	@Override
	public void cancelMove()
	{
		background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}

	/**
	 * Tinted while pressed. onEndSelect, cancelMove and resetState all restore white.
	 */
	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		background.setColor(p.a.m.j_2.ccc3(181, 130, 130));
	}

	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void resetState()
	{
		background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}

}
