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

		setContentSize(CGSize.make(frame.getContentSize().width, frame.getContentSize().height));
		
		CCLabel lb = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		lb.setAnchorPoint(CGPoint.ccp(0, 0));
		lb.setPosition(CGPoint.ccp(80, getContentSize().height*GameManager.defaultScale - 26));
		lb.setColor(ccColor3B.ccc3(100, 0, 100));
		addChild(lb);

		CCLabel priceLb = CCLabel.makeLabel(priceText, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		priceLb.setAnchorPoint(CGPoint.ccp(0, 0));
		priceLb.setPosition(CGPoint.ccp(80 + 20, lb.getPosition().y - 30));
		priceLb.setColor(ccColor3B.ccc3(255, 0, 255));
		addChild(priceLb);
		
		CCLabel goldLb = CCLabel.makeLabel(goldText, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		goldLb.setAnchorPoint(CGPoint.ccp(0, 0));
		goldLb.setPosition(CGPoint.ccp(80 + 20, priceLb.getPosition().y - 20));
		goldLb.setColor(ccColor3B.ccc3(200, 90, 0));
		addChild(goldLb);
		
		CCSprite sp = CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		sp.setTextureRect(CGRect.make(sp.getContentSize().width / 2, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
		sp.setAnchorPoint(CGPoint.ccp(0, 0));
		sp.setPosition(CGPoint.ccp(80, priceLb.getPosition().y + 3));
		addChild(sp);
		
		sp = CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		sp.setTextureRect(CGRect.make(0, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
		sp.setAnchorPoint(CGPoint.ccp(0, 0));
		sp.setPosition(CGPoint.ccp(80, goldLb.getPosition().y + 3));
		addChild(sp);
		
		RichTextLabel rt = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(0, 0, 250), 15, getContentSize().width - 6 * GameManager.defaultOne, 80, 20);
		rt.setEmoParse(true);
		rt.setText(description);
		rt.setAnchorPoint(CGPoint.ccp(0, 0));
		rt.setPosition(CGPoint.ccp(5, getContentSize().height*GameManager.defaultScale - 80 - rt.getContentSize().height*GameManager.defaultScale));
		addChild(rt);
		
		if ((GameManager.userData.itemFlags  & (1 << bitIndex)) > 0) {
			CCSprite sold = CCSprite.sprite(StringDecoder.getInstance().decode("AQAYSRwdSx4CAg=="));
			sold.setAnchorPoint(CGPoint.ccp(0, 0));
			sold.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale - sold.getContentSize().width*GameManager.defaultScale + 3, 0));
			
			CCLabel st = CCLabel.makeLabel(StringResources.ownedLabelText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
			st.setAnchorPoint(CGPoint.ccp(0, 0));
			st.setPosition(CGPoint.ccp(32, -5));
			st.setColor(ccColor3B.ccc3(0, 200, 30));
			st.setRotation(-36);
			sold.addChild(st);
			
			addChild(sold);
		}
		
		int c = -1;
		int r = -1;
		switch (this.id) {
		case 76:
			c = 0; r = 0; break;
		case 78:
			c = 1; r = 0; break;
		case 80:
			c = 2; r = 0; break;
		case 81:
			c = 3; r = 0; break;
		case 82:
			c = 4; r = 0; break;
		case 83:
			c = 0; r = 1; break;
		case 84:
			c = 1; r = 1; break;
		case 85:
			c = 2; r = 1; break;
		case 86:
			c = 3; r = 1; break;
		case 87:
			c = 4; r = 1; break;
		case 88:
			c = 5; r = 1; break;
		default:
			break;
		}
		
		if (c >= 0) {
			icon = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ASysAEQsBOggEEUseAAY="));
			float w = icon.getContentSize().width / 6;
			float h = icon.getContentSize().height / 2;
			icon.setTextureRect(CGRect.make(c * w, r * h, w, h));
			icon.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			icon.setPosition(CGPoint.ccp(42, getContentSize().height*GameManager.defaultScale - 43));
			addChild(icon);
		}
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		frame.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		frame.setColor(ccColor3B.ccc3(255, 255, 255));
		
		if ((GameManager.userData.itemFlags & (1 << bitIndex))  == 0) {
			GameManager.showNotifyMessage(29, StringResources.itemNotifyText, null).setData(new Object[]{this.id});
		}
	}
	
	@Override
	public void resetState() {
		frame.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
