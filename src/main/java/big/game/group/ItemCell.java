/*
 * Builds one shop list entry from cocos2d sprites and labels. The constructor lays out a frame,
 * title, price and gold lines with half-sprite markers, and a wrapped description. When the user's
 * itemFlags has this item's bit set, it adds a rotated "owned" badge. For the listed ids it crops
 * an icon from a 6-by-2 sprite sheet. Selection tints the frame. Ending a selection on an item not
 * yet owned shows notify message 29, carrying the item id.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.selector.RichTextLabel;
import ui.selector.ListEntry;

import codec.StringDecoder;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class ItemCell extends ListEntry {

	/**
	 * Bit position of this item in GameManager.userData.itemFlags; index 3 tests mask 8.
	 */
	public byte bitIndex;
	private CCSprite frame;
	private CCSprite icon;
	public String title;
	public String description;
	public String priceText;
	public String goldText;
	private int id;
	
	public int getId() {
		return this.id;
	}
	
	/**
	 * Price 5 becomes "5$" and gold 200 becomes "200G".
	 */
	public ItemCell(int id, String cardTitle, String desc, int price, int goldAmount, byte index) {
		this.id = id;
		this.title = cardTitle;
		this.description = desc;
		this.priceText = price + "$";
		this.goldText = goldAmount + "G";
		this.bitIndex = index;
		
		//init view
		frame = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ASysAEQsBOgwKRxUACQ=="));
		frame.setAnchorPoint(CGPoint.ccp(0, 0));
		frame.setPosition(CGPoint.ccp(3, 0));
		addChild(frame);

		// The entry takes its size from the frame sprite, and every later position is measured
		// against it.
		setContentSize(CGSize.make(frame.getContentSize().width, frame.getContentSize().height));
		
		CCLabel titleLabel = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		titleLabel.setPosition(CGPoint.ccp(80, getContentSize().height*GameManager.defaultScale - 26));
		titleLabel.setColor(ccColor3B.ccc3(100, 0, 100));
		addChild(titleLabel);

		CCLabel priceLabel = CCLabel.makeLabel(priceText, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		priceLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		priceLabel.setPosition(CGPoint.ccp(80 + 20, titleLabel.getPosition().y - 30));
		priceLabel.setColor(ccColor3B.ccc3(255, 0, 255));
		addChild(priceLabel);
		
		CCLabel goldLabel = CCLabel.makeLabel(goldText, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		goldLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		goldLabel.setPosition(CGPoint.ccp(80 + 20, priceLabel.getPosition().y - 20));
		goldLabel.setColor(ccColor3B.ccc3(200, 90, 0));
		addChild(goldLabel);
		
		CCSprite sp = CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		// The right half of the marker sheet marks the price line; the left half, below, marks the
		// gold line.
		sp.setTextureRect(CGRect.make(sp.getContentSize().width / 2, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
		sp.setAnchorPoint(CGPoint.ccp(0, 0));
		sp.setPosition(CGPoint.ccp(80, priceLabel.getPosition().y + 3));
		addChild(sp);
		
		sp = CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		sp.setTextureRect(CGRect.make(0, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
		sp.setAnchorPoint(CGPoint.ccp(0, 0));
		sp.setPosition(CGPoint.ccp(80, goldLabel.getPosition().y + 3));
		addChild(sp);
		
		// Wrap width is the entry width minus 6 * defaultOne; the label is placed so its bottom
		// sits 80 units plus its own height below the scaled top.
		RichTextLabel descriptionLabel = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(0, 0, 250), 15, getContentSize().width - 6 * GameManager.defaultOne, 80, 20);
		descriptionLabel.setEmoParse(true);
		descriptionLabel.setText(description);
		descriptionLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		descriptionLabel.setPosition(CGPoint.ccp(5, getContentSize().height*GameManager.defaultScale - 80 - descriptionLabel.getContentSize().height*GameManager.defaultScale));
		addChild(descriptionLabel);
		
		if ((GameManager.userData.itemFlags  & (1 << bitIndex)) > 0) {
			CCSprite sold = CCSprite.sprite(StringDecoder.getInstance().decode("AQAYSRwdSx4CAg=="));
			sold.setAnchorPoint(CGPoint.ccp(0, 0));
			// Right-aligns the badge, with the badge's own scaled width subtracted, plus 3 units
			// of offset.
			sold.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale - sold.getContentSize().width*GameManager.defaultScale + 3, 0));
			
			CCLabel ownedLabel = CCLabel.makeLabel(StringResources.ownedLabelText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
			ownedLabel.setAnchorPoint(CGPoint.ccp(0, 0));
			ownedLabel.setPosition(CGPoint.ccp(32, -5));
			ownedLabel.setColor(ccColor3B.ccc3(0, 200, 30));
			ownedLabel.setRotation(-36);
			sold.addChild(ownedLabel);
			
			addChild(sold);
		}
		
		// Ids outside this table keep column -1 and get no icon. Example: id 84 maps to column 1,
		// row 1.
		int iconColumn = -1;
		int iconRow = -1;
		switch (this.id) {
		case 76:
			iconColumn = 0; iconRow = 0; break;
		case 78:
			iconColumn = 1; iconRow = 0; break;
		case 80:
			iconColumn = 2; iconRow = 0; break;
		case 81:
			iconColumn = 3; iconRow = 0; break;
		case 82:
			iconColumn = 4; iconRow = 0; break;
		case 83:
			iconColumn = 0; iconRow = 1; break;
		case 84:
			iconColumn = 1; iconRow = 1; break;
		case 85:
			iconColumn = 2; iconRow = 1; break;
		case 86:
			iconColumn = 3; iconRow = 1; break;
		case 87:
			iconColumn = 4; iconRow = 1; break;
		case 88:
			iconColumn = 5; iconRow = 1; break;
		default:
			break;
		}
		
		if (iconColumn >= 0) {
			icon = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ASysAEQsBOggEEUseAAY="));
			// Each cell is a sixth of the sheet's width and half its height, so id 84 crops the
			// rectangle (w/6, h/2, w/6, h/2).
			float iconWidth = icon.getContentSize().width / 6;
			float iconHeight = icon.getContentSize().height / 2;
			icon.setTextureRect(CGRect.make(iconColumn * iconWidth, iconRow * iconHeight, iconWidth, iconHeight));
			icon.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			icon.setPosition(CGPoint.ccp(42, getContentSize().height*GameManager.defaultScale - 43));
			addChild(icon);
		}
	}
	
	/**
	 * Green tint while the entry is pressed.
	 */
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		frame.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	/**
	 * Restores the tint; an owned item's bit is nonzero, so no message appears for it.
	 */
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		frame.setColor(ccColor3B.ccc3(255, 255, 255));
		
		if ((GameManager.userData.itemFlags & (1 << bitIndex))  == 0) {
			GameManager.showNotifyMessage(29, StringResources.itemNotifyText, null).setData(new Object[]{this.id});
		}
	}
	
	/**
	 * Restores the tint without calling the superclass.
	 */
	@Override
	public void resetState() {
		frame.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
