package big.game.group;

import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import p.a.m.f_2;

import ui.selector.RichTextLabel;
import ui.selector.ListEntry;

import codec.StringDecoder;

public class ItemCell extends ListEntry {

	public byte bitIndex;
	private j_2 frame;
	private j_2 icon;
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
		frame = j_2.sprite(StringDecoder.getInstance().decode("BA4ASysAEQsBOgwKRxUACQ=="));
		frame.setAnchorPoint(c_2.ccp(0, 0));
		frame.setPosition(c_2.ccp(3, 0));
		addChild(frame);

		setContentSize(f_2.make(frame.getContentSize().a, frame.getContentSize().b));
		
		d_2 lb = d_2.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		lb.setAnchorPoint(c_2.ccp(0, 0));
		lb.setPosition(c_2.ccp(80, getContentSize().b*GameManager.defaultScale - 26));
		lb.setColor(p.a.m.j_2.ccc3(100, 0, 100));
		addChild(lb);

		d_2 priceLb = d_2.makeLabel(priceText, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		priceLb.setAnchorPoint(c_2.ccp(0, 0));
		priceLb.setPosition(c_2.ccp(80 + 20, lb.getPosition().b - 30));
		priceLb.setColor(p.a.m.j_2.ccc3(255, 0, 255));
		addChild(priceLb);
		
		d_2 goldLb = d_2.makeLabel(goldText, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		goldLb.setAnchorPoint(c_2.ccp(0, 0));
		goldLb.setPosition(c_2.ccp(80 + 20, priceLb.getPosition().b - 20));
		goldLb.setColor(p.a.m.j_2.ccc3(200, 90, 0));
		addChild(goldLb);
		
		j_2 sp = j_2.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		sp.setTextureRect(p.a.m.d_2.make(sp.getContentSize().a / 2, 0, sp.getContentSize().a / 2, sp.getContentSize().b));
		sp.setAnchorPoint(c_2.ccp(0, 0));
		sp.setPosition(c_2.ccp(80, priceLb.getPosition().b + 3));
		addChild(sp);
		
		sp = j_2.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		sp.setTextureRect(p.a.m.d_2.make(0, 0, sp.getContentSize().a / 2, sp.getContentSize().b));
		sp.setAnchorPoint(c_2.ccp(0, 0));
		sp.setPosition(c_2.ccp(80, goldLb.getPosition().b + 3));
		addChild(sp);
		
		RichTextLabel rt = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), p.a.m.j_2.ccc3(0, 0, 250), 15, getContentSize().a - 6 * GameManager.defaultOne, 80, 20);
		rt.setEmoParse(true);
		rt.setText(description);
		rt.setAnchorPoint(c_2.ccp(0, 0));
		rt.setPosition(c_2.ccp(5, getContentSize().b*GameManager.defaultScale - 80 - rt.getContentSize().b*GameManager.defaultScale));
		addChild(rt);
		
		if ((GameManager.userData.itemFlags  & (1 << bitIndex)) > 0) {
			j_2 sold = j_2.sprite(StringDecoder.getInstance().decode("AQAYSRwdSx4CAg=="));
			sold.setAnchorPoint(c_2.ccp(0, 0));
			sold.setPosition(c_2.ccp(getContentSize().a*GameManager.defaultScale - sold.getContentSize().a*GameManager.defaultScale + 3, 0));
			
			d_2 st = d_2.makeLabel(StringResources.ownedLabelText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
			st.setAnchorPoint(c_2.ccp(0, 0));
			st.setPosition(c_2.ccp(32, -5));
			st.setColor(p.a.m.j_2.ccc3(0, 200, 30));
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
			icon = j_2.sprite(StringDecoder.getInstance().decode("BA4ASysAEQsBOggEEUseAAY="));
			float w = icon.getContentSize().a / 6;
			float h = icon.getContentSize().b / 2;
			icon.setTextureRect(p.a.m.d_2.make(c * w, r * h, w, h));
			icon.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
			icon.setPosition(c_2.ccp(42, getContentSize().b*GameManager.defaultScale - 43));
			addChild(icon);
		}
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		frame.setColor(p.a.m.j_2.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		frame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		
		if ((GameManager.userData.itemFlags & (1 << bitIndex))  == 0) {
			GameManager.showCNotifyMessage(29, StringResources.itemNotifyText, null).setData(new Object[]{this.id});
		}
	}
	
	@Override
	public void resetState() {
		frame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}
}
