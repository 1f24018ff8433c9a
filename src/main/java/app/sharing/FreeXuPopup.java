/*
 * A single shared screen lists option rows and acts on the one the player taps. getInstance builds
 * it lazily. The constructor makes the background and the ListView, fills the list through
 * setFreeXuList and registers a selection callback under a decoded method name. onItemClick maps
 * the tapped item's index to a server request through GameManager.c_request or to a friend invite.
 * clearInstance drops the shared instance so the next getInstance builds a new one.
 */
package app.sharing;

import big.game.group.GameManager;
import big.game.group.StringResources;
import big.game.group.BaseLayer;

import codec.StringDecoder;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.selector.ListView;

import utils.FacebookManager;

public class FreeXuPopup extends BaseLayer
{
	private static FreeXuPopup instance = null;
	private ListView list;

	public FreeXuPopup()
	{
		screenType = 47;
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		// Width and height are read before the content size is scaled by defaultOne, so the
		// background centers on the unscaled size.
		float sw = getWidth();
		float sh = getHeight();
		setContentSize(CGSize.make(getContentSize().width * GameManager.defaultOne,
				getContentSize().height * GameManager.defaultOne));
		bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bg.setPosition(CGPoint.ccp(sw / 2, sh / 2));
		addChild(bg);
		list = new ListView(this, 7, 1, 1, 7);
		list.setAnchorPoint(CGPoint.ccp(0, 0));
		list.setPosition(CGPoint.ccp(0, 0));
		addChild(list);
		setScreenTitle(StringResources.freeXuTitle);
		// Icons and labels are paired by array position. Nine pairs go in, but setFreeXuList skips
		// slot 0, so eight rows appear with indexes 1 to 8. The list must already exist, as
		// created above, because this call fills it.
		setFreeXuList(
				new String[] {
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVVAHg8K"),
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVRAHg8K"),
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVdAHg8K"),
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVZAHg8K"),
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVFAHg8K"),
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVBAHg8K"),
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVNAHg8K"),
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVJAHg8K"),
						StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWV1AHg8K") },
				new String[] { StringResources.taskListTitle, StringResources.freeXuOption1,
						StringResources.freeXuOption2, StringResources.freeXuOption3,
						StringResources.freeXuOption4, StringResources.freeXuOption5,
						StringResources.freeXuOption6, StringResources.freeXuOption7,
						StringResources.freeXuOption8 });
		list.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAEkWhEEJgIFBgU="));
	}

	public static void clearInstance()
	{
		instance = null;
	}

	public static FreeXuPopup getInstance()
	{
		if (instance == null)
		{
			instance = new FreeXuPopup();
		}
		return instance;
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		list.onActivate();
	}

	public void onItemClick(Object widget)
	{
		// Both casts rely on the widget being this ListView and on every entry being a FreeXuItem,
		// which setFreeXuList ensures for this list.
		ListView listView = (ListView) widget;
		FreeXuItem item = (FreeXuItem) listView.selectedItem;
		// the index is the item's position in the free xu list
		int id = item.index;
		// Indexes 2, 3, 5, 6, 7 and 8 send code 128 with an id and the byte 1, and index 4 sends
		// 2050. Index 0 sends 2057 with this screen as target; every other request passes null.
		// Index 1 opens a friend invite without login. An index with no case does nothing.
		switch (id)
		{
		case 0:
			GameManager.c_request(this,
					2057, true, null);
			break;
		case 1:
			FacebookManager.getInstance().inviteFriendNoLogin();
			break;
		case 2:
			GameManager.c_request(null, 128,
					true, new Object[] {2000171, (byte) 1});
			break;
		case 3:
			GameManager.c_request(null, 128,
					true, new Object[] {2000222, (byte) 1});
			break;
		case 4:
			GameManager.c_request(null,
					2050, true, null);
			break;
		case 5:
			GameManager.c_request(null, 128,
					true, new Object[] {2000224, (byte) 1});
			break;
		case 6:
			GameManager.c_request(null, 128,
					true, new Object[] {2000225, (byte) 1});
			break;
		case 7:
			GameManager.c_request(null, 128,
					true, new Object[] {2000008, (byte) 1});
			break;
		case 8:
			GameManager.c_request(null, 128,
					true, new Object[] {2000282, (byte) 1});
			break;
		}
	}

	public void setFreeXuList(String[] iconList, String[] valueList)
	{
		// Rows are counted from iconList's length, so valueList must hold at least as many
		// entries. An empty iconList yields an empty list.
		Vector list2 = new Vector(iconList.length);
		for (int i = 0; i < iconList.length; i++)
		{
			// Slot 0 is skipped, yet each row keeps i as its index, so an index matches its array
			// slot rather than its row position.
			if (i != 0)
			{
				FreeXuItem item = new FreeXuItem(i, iconList[i], valueList[i]);
				list2.add(item);
			}
		}
		list.setList(list2, this);
		// onActivate runs after setList so that it acts on the new rows.
		list.onActivate();
	}
}
