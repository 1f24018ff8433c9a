package big.game.group;

import big.shop.order.OrderInfo;
import codec.StringDecoder;
import ui.selector.MenuButton;
import ui.selector.ListEntry;

/**
 * Selectable top-up tile; its icon is picked from a 4-by-2 sprite sheet by a type index, with a
 * plain icon when the type is 0.
 */
public class TopupItem extends ListEntry {
	
	private org.cocos2d.nodes.CCSprite background;
	
	public int id;
	
	private String msisdn;
	
	public int topupType;
	
	/**
	 * topupType is fixed to 3 here; the amount is drawn next to the badge.
	 */
	public TopupItem(int id, int amount) {
		this.id = id;
		this.topupType = 3;
		background = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		background.setPosition(org.cocos2d.types.CGPoint.ccp(3, 0));
		this.addChild(background);
		
		//kích thước ô
		this.setContentSize(org.cocos2d.types.CGSize.make(background.getContentSize().width, background.getContentSize().height));
		
		org.cocos2d.nodes.CCSprite icon_card = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("BQ0yRxofDBoJSx4DDg=="));
		icon_card.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 1));
		icon_card.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale/2, getContentSize().height*GameManager.defaultScale-2));
		addChild(icon_card);
		
		org.cocos2d.nodes.CCSprite circle_number = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		circle_number.setTextureRect(org.cocos2d.types.CGRect.make(circle_number.getContentSize().width/2, 0, circle_number.getContentSize().width/2, circle_number.getContentSize().height));
		circle_number.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0));
		circle_number.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale-4, 10));
		addChild(circle_number);
		
		org.cocos2d.nodes.CCLabel lblNumberMoney = org.cocos2d.nodes.CCLabel.makeLabel("" + amount, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		lblNumberMoney.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1,0));
		lblNumberMoney.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale - circle_number.getContentSize().width*GameManager.defaultScale - 7, 7));
		lblNumberMoney.setColor(org.cocos2d.types.ccColor3B.ccc3(55, 30, 250));
		addChild(lblNumberMoney);
		
		MenuButton btn_top_help = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		btn_top_help.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		btn_top_help.setTouchSwallow(true);
		btn_top_help.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		btn_top_help.setPosition(org.cocos2d.types.CGPoint.ccp(7, 9));
		addChild(btn_top_help);
	}
	
	/**
	 * topupType is left at its default 0 and the badge shows price, not amount.
	 */
	public TopupItem(int id, int amount, int price, String phoneNumber) {
		this.id = id;
		this.msisdn = phoneNumber;
		background = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		background.setPosition(org.cocos2d.types.CGPoint.ccp(3, 0));
		this.addChild(background);
		
		//kích thước ô
		this.setContentSize(org.cocos2d.types.CGSize.make(background.getContentSize().width, background.getContentSize().height));
		// icon topup
		org.cocos2d.nodes.CCSprite icon_card = null;
		int type = 0;
		// Only amounts 15 and 10 map to sheet icons (types 1 and 2); any other amount falls back
		// to the plain icon.
		switch(amount) {
			case 15:
				type = 1;
				break;
			case 10:
				type = 2;
				break;
		}
		
		if(type ==0 )
		{
			icon_card = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2AQsKBBsBHUseAAY="));
		}
		else {
			icon_card = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2FRwDEwcJDBcdQBEDSQ=="));
			float iconWidthX4 = icon_card.getContentSize().width/4;
			float iconHeightX2 = icon_card.getContentSize().height/2;
			// Sheet cells run left to right, four per row; type 6 gives index 5, so column 1, row
			// 1.
			int yIndex = (type-1) / 4;
			int xIndex = (type-1) % 4;

			icon_card.setTextureRect(org.cocos2d.types.CGRect.make(iconWidthX4*xIndex, iconHeightX2*yIndex, iconWidthX4, iconHeightX2));
		}
		icon_card.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 1));
		icon_card.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale/2, getContentSize().height*GameManager.defaultScale-2));
		addChild(icon_card);
//number money
		org.cocos2d.nodes.CCSprite circle_number = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		circle_number.setTextureRect(org.cocos2d.types.CGRect.make(circle_number.getContentSize().width/2, 0, circle_number.getContentSize().width/2, circle_number.getContentSize().height));
		circle_number.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0));
		circle_number.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale-4, 10));
		addChild(circle_number);
//label number money
		org.cocos2d.nodes.CCLabel lblNumberMoney = org.cocos2d.nodes.CCLabel.makeLabel(""+price, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		lblNumberMoney.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1,0));
		lblNumberMoney.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale - circle_number.getContentSize().width*GameManager.defaultScale - 7, 7));
		lblNumberMoney.setColor(org.cocos2d.types.ccColor3B.ccc3(55, 30, 250));
		addChild(lblNumberMoney);
		
		MenuButton btn_top_help = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		btn_top_help.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		btn_top_help.setTouchSwallow(true);
		btn_top_help.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		btn_top_help.setPosition(org.cocos2d.types.CGPoint.ccp(7, 9));
		addChild(btn_top_help);
	}
	
	public TopupItem(int id, int topupType, String text) {
		this.id = id;
		this.topupType = topupType;
		background = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		background.setPosition(org.cocos2d.types.CGPoint.ccp(3, 0));
		this.addChild(background);
		
		//kích thước ô
		this.setContentSize(background.getContentSize());
		// icon topup
		org.cocos2d.nodes.CCSprite icon_card = null;
		int type = 0;
		// Matching is on the upper-cased text, so the keywords hit in any case; the first match
		// wins and no match leaves type 0.
		String upperText = text.toUpperCase();
		if(upperText.contains(StringDecoder.getInstance().decode("LiAvZzImKys="))) {
			type = 3;
		} else if(upperText.contains(StringDecoder.getInstance().decode("NSYoeiAsKQ=="))) {
			type = 4;
		} else if(upperText.contains(StringDecoder.getInstance().decode("NSYjbyQhKiAp"))) {
			type = 5;
		} else if(upperText.contains(StringDecoder.getInstance().decode("NSwiZzo="))) {
			type = 6;
		} else if(upperText.contains(StringDecoder.getInstance().decode("JT85DjMoMSs="))) {
			type = 7;
		} else if(upperText.contains(StringDecoder.getInstance().decode("Lioqbw=="))) {
			type = 8;
		}
		
		if(type ==0 )
		{
			icon_card = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2AQsKBBsBHUseAAY="));
		}
		else {
			icon_card = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2FRwDEwcJDBcdQBEDSQ=="));
			float iconWidthX4 = icon_card.getContentSize().width/4;
			float iconHeightX2 = icon_card.getContentSize().height/2;
			int yIndex = (type-1) / 4;
			int xIndex = (type-1) % 4;

			icon_card.setTextureRect(org.cocos2d.types.CGRect.make(iconWidthX4*xIndex, iconHeightX2*yIndex, iconWidthX4, iconHeightX2));
		}
		icon_card.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 1));
		icon_card.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale/2, getContentSize().height*GameManager.defaultScale-2));
		addChild(icon_card);
//label number money		
		int pos1 = 0;
		int nextPos = 0;
		if(text.contains("(") && text.contains(")")) {
			char[] chars = text.toCharArray();
			for(int i = 0; i < chars.length; i++) {
				if(chars[i] == '(') {
					pos1 = i;
				}

				if(chars[i] == ')') {
					nextPos = i;
				}
			}
		}
		
		// If the last "(" comes after the last ")", or either is missing, the label is empty.
		org.cocos2d.nodes.CCLabel lblNumberMoney = org.cocos2d.nodes.CCLabel.makeLabel((pos1 < nextPos) ? text.substring(pos1 + 1, nextPos) : "", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		lblNumberMoney.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1,0));
		// No badge is added in this variant, so the label sits against the right edge.
		lblNumberMoney.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale - 7, 7));
		lblNumberMoney.setColor(org.cocos2d.types.ccColor3B.ccc3(55, 30, 250));
		addChild(lblNumberMoney);
		
		MenuButton btn_top_help = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		btn_top_help.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		btn_top_help.setTouchSwallow(true);
		btn_top_help.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		btn_top_help.setPosition(org.cocos2d.types.CGPoint.ccp(7, 9));
		addChild(btn_top_help);
	}
	
	public int getId() {
		return this.id;
	}
	
	public String getMsisdn() {
		return this.msisdn;
	}
	
	public int getTopupType() {
		return topupType;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(190, 255, 190));
	}
	
	public void onBtnTopHelpClick(Object sender) {
		// topupType 1 takes the id from the attached TopupPackage, so its user data must be set to
		// one; every other type sends this.id narrowed to a short.
		short id = topupType == 0 ? (short)this.id : topupType == 1 ? ((OrderInfo)getUserData()).id : (short)this.id;
		GameManager.c_request(null, 106, true, new Object[]{(byte)topupType, id});
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}
	
	public void setTopupType(int topupType) {
		this.topupType = topupType;
	}
}
