/*
 * Builds a list cell for a top-up option through three constructors, each of which creates the
 * same frame, a centred top icon and a help button. The (id, amount) form sets type 3 and shows
 * the amount beside a cropped money icon. The (id, amount, price, phone) form picks the icon from
 * amount, shows price and keeps the phone number, leaving topupType at 0. The (id, topupType,
 * text) form picks the icon from keywords in text and shows the part of text inside parentheses.
 * The help button sends request 106 carrying topupType and an id.
 */
package big.game.group;

import big.shop.order.OrderInfo;
import codec.StringDecoder;
import ui.selector.MenuButton;
import ui.selector.ListEntry;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TopupItem extends ListEntry {
	
	private CCSprite background;
	
	/**
	 * Sent as a short in the help request, so values outside the short range wrap.
	 */
	public int id;
	
	/**
	 * Only set by the phone constructor; it stays null otherwise.
	 */
	private String msisdn;
	
	public int topupType;
	
	public TopupItem(int id, int amount) {
		this.id = id;
		// This constructor always uses type 3.
		this.topupType = 3;
		background = CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(CGPoint.ccp(3, 0));
		this.addChild(background);
		
		//kích thước ô
		this.setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));
		
		CCSprite cardIcon = CCSprite.sprite(StringDecoder.getInstance().decode("BQ0yRxofDBoJSx4DDg=="));
		cardIcon.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		cardIcon.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale/2, getContentSize().height*GameManager.defaultScale-2));
		addChild(cardIcon);
		
		CCSprite moneyIcon = CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		moneyIcon.setTextureRect(CGRect.make(moneyIcon.getContentSize().width/2, 0, moneyIcon.getContentSize().width/2, moneyIcon.getContentSize().height));
		moneyIcon.setAnchorPoint(CGPoint.ccp(1, 0));
		moneyIcon.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale-4, 10));
		addChild(moneyIcon);
		
		CCLabel amountLabel = CCLabel.makeLabel("" + amount, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		amountLabel.setAnchorPoint(CGPoint.ccp(1,0));
		amountLabel.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale - moneyIcon.getContentSize().width*GameManager.defaultScale - 7, 7));
		amountLabel.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(amountLabel);
		
		MenuButton helpButton = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		helpButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		helpButton.setTouchSwallow(true);
		helpButton.setAnchorPoint(CGPoint.ccp(0, 0));
		helpButton.setPosition(CGPoint.ccp(7, 9));
		addChild(helpButton);
	}
	
	public TopupItem(int id, int amount, int price, String phoneNumber) {
		this.id = id;
		this.msisdn = phoneNumber;
		background = CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(CGPoint.ccp(3, 0));
		this.addChild(background);
		
		//kích thước ô
		this.setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));
		// icon topup
		CCSprite cardIcon = null;
		int iconType = 0;
		// Only amounts 15 and 10 have a sheet icon (cells 1 and 2); any other amount falls back to
		// the generic icon.
		switch(amount) {
			case 15:
				iconType = 1;
				break;
			case 10:
				iconType = 2;
				break;
		}
		
		if(iconType ==0 )
		{
			cardIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2AQsKBBsBHUseAAY="));
		}
		else {
			cardIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2FRwDEwcJDBcdQBEDSQ=="));
			// The sheet holds 4 columns by 2 rows, and iconType - 1 is the cell index. For
			// example, iconType 6 gives index 5, so yIndex 1 and xIndex 1: the second column in
			// the second row.
			float iconCellWidth = cardIcon.getContentSize().width/4;
			float iconCellHeight = cardIcon.getContentSize().height/2;
			int yIndex = (iconType-1) / 4;
			int xIndex = (iconType-1) % 4;

			cardIcon.setTextureRect(CGRect.make(iconCellWidth*xIndex, iconCellHeight*yIndex, iconCellWidth, iconCellHeight));
		}
		cardIcon.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		cardIcon.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale/2, getContentSize().height*GameManager.defaultScale-2));
		addChild(cardIcon);
//number money
		CCSprite moneyIcon = CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		moneyIcon.setTextureRect(CGRect.make(moneyIcon.getContentSize().width/2, 0, moneyIcon.getContentSize().width/2, moneyIcon.getContentSize().height));
		moneyIcon.setAnchorPoint(CGPoint.ccp(1, 0));
		moneyIcon.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale-4, 10));
		addChild(moneyIcon);
//label number money
		CCLabel amountLabel = CCLabel.makeLabel(""+price, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		amountLabel.setAnchorPoint(CGPoint.ccp(1,0));
		amountLabel.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale - moneyIcon.getContentSize().width*GameManager.defaultScale - 7, 7));
		amountLabel.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(amountLabel);
		
		MenuButton helpButton = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		helpButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		helpButton.setTouchSwallow(true);
		helpButton.setAnchorPoint(CGPoint.ccp(0, 0));
		helpButton.setPosition(CGPoint.ccp(7, 9));
		addChild(helpButton);
	}
	
	public TopupItem(int id, int topupType, String text) {
		this.id = id;
		this.topupType = topupType;
		background = CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(CGPoint.ccp(3, 0));
		this.addChild(background);
		
		//kích thước ô
		this.setContentSize(background.getContentSize());
		// icon topup
		CCSprite cardIcon = null;
		int iconType = 0;
		// Matching is on the upper-cased text, so the keywords hit in any case; the first match
		// wins and no match leaves iconType 0.
		String upperText = text.toUpperCase();
		// Keywords map to sheet cells 3 to 8, which fill the rest of the 4 by 2 grid.
		if(upperText.contains(StringDecoder.getInstance().decode("LiAvZzImKys="))) {
			iconType = 3;
		} else if(upperText.contains(StringDecoder.getInstance().decode("NSYoeiAsKQ=="))) {
			iconType = 4;
		} else if(upperText.contains(StringDecoder.getInstance().decode("NSYjbyQhKiAp"))) {
			iconType = 5;
		} else if(upperText.contains(StringDecoder.getInstance().decode("NSwiZzo="))) {
			iconType = 6;
		} else if(upperText.contains(StringDecoder.getInstance().decode("JT85DjMoMSs="))) {
			iconType = 7;
		} else if(upperText.contains(StringDecoder.getInstance().decode("Lioqbw=="))) {
			iconType = 8;
		}
		
		if(iconType ==0 )
		{
			cardIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2AQsKBBsBHUseAAY="));
		}
		else {
			cardIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2FRwDEwcJDBcdQBEDSQ=="));
			float iconCellWidth = cardIcon.getContentSize().width/4;
			float iconCellHeight = cardIcon.getContentSize().height/2;
			int yIndex = (iconType-1) / 4;
			int xIndex = (iconType-1) % 4;

			cardIcon.setTextureRect(CGRect.make(iconCellWidth*xIndex, iconCellHeight*yIndex, iconCellWidth, iconCellHeight));
		}
		cardIcon.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		cardIcon.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale/2, getContentSize().height*GameManager.defaultScale-2));
		addChild(cardIcon);
//label number money		
		int openPos = 0;
		int closePos = 0;
		// The loop keeps the last '(' and the last ')'. For "Card (50k)", openPos is 5 and
		// closePos is 9, giving "50k". With no parentheses, or with ")x(", openPos is not below
		// closePos and the label is empty.
		if(text.contains("(") && text.contains(")")) {
			char[] chars = text.toCharArray();
			for(int i = 0; i < chars.length; i++) {
				if(chars[i] == '(') {
					openPos = i;
				}

				if(chars[i] == ')') {
					closePos = i;
				}
			}
		}
		
		CCLabel amountLabel = CCLabel.makeLabel((openPos < closePos) ? text.substring(openPos + 1, closePos) : "", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		amountLabel.setAnchorPoint(CGPoint.ccp(1,0));
		// This form has no money icon, so the label sits 7 units from the right edge.
		amountLabel.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale - 7, 7));
		amountLabel.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(amountLabel);
		
		MenuButton helpButton = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		helpButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		helpButton.setTouchSwallow(true);
		helpButton.setAnchorPoint(CGPoint.ccp(0, 0));
		helpButton.setPosition(CGPoint.ccp(7, 9));
		addChild(helpButton);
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
		background.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	public void onBtnTopHelpClick(Object sender) {
		// Type 1 takes the id from the user data, which must then be an OrderInfo. Every other
		// type sends this.id narrowed to a short.
		short id = topupType == 0 ? (short)this.id : topupType == 1 ? ((OrderInfo)getUserData()).id : (short)this.id;
		// The type is narrowed to a byte, so only values -128 to 127 pass through unchanged.
		GameManager.c_request(null, 106, true, new Object[]{(byte)topupType, id});
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		// Restores the tint without calling super, unlike onEndSelect.
		background.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	/**
	 * Changes the type used by later help requests; the icon and label built in the constructor
	 * stay as they are.
	 */
	public void setTopupType(int topupType) {
		this.topupType = topupType;
	}
}
