package big.game.group;

import codec.StringDecoder;
import ui.selector.MenuButton;
import ui.selector.ListEntry;

/**
 * Selectable price tile showing a price, a count and a help button that shows helpText.
 */
public class PriceItem extends ListEntry {
	
	private String priceText;
	
	private String countText;
	
	private String subtitle;
	
	private org.cocos2d.nodes.CCSprite frame;
	
	private String helpText;
	
	public String title;
	
	public PriceItem(String title, String subtitle, String descrip, int price, int count) {
		this.title = title;
		this.subtitle = subtitle;
		this.helpText = descrip;
		// price is in hundredths; 250 becomes "2.5$" and 300 becomes "3.0$".
		priceText = (price / 100f) + "$";
		countText = "" + count;
		frame = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		frame.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		frame.setPosition(org.cocos2d.types.CGPoint.ccp(3, 0));
		this.addChild(frame);
		
		//kích thước ô
		this.setContentSize(org.cocos2d.types.CGSize.make(frame.getContentSize().width, frame.getContentSize().height));
		
		org.cocos2d.nodes.CCSprite icon_card = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2AQsKBBsBHUseAAY="));
		icon_card.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 1));
		icon_card.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale/2, getContentSize().height*GameManager.defaultScale-2));
		addChild(icon_card);
		
		org.cocos2d.nodes.CCSprite circle_number = org.cocos2d.nodes.CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		// Uses only the right half of the circle texture as the badge.
		circle_number.setTextureRect(org.cocos2d.types.CGRect.make(circle_number.getContentSize().width/2, 0, circle_number.getContentSize().width/2, circle_number.getContentSize().height));
		circle_number.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0));
		circle_number.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale-4, 10));
		addChild(circle_number);
		
		org.cocos2d.nodes.CCLabel lblNumberMoney = org.cocos2d.nodes.CCLabel.makeLabel(countText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		lblNumberMoney.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1,0));
		// The count sits just left of the badge, 7 units further in.
		lblNumberMoney.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale - circle_number.getContentSize().width*GameManager.defaultScale - 7, 7));
		lblNumberMoney.setColor(org.cocos2d.types.ccColor3B.ccc3(55, 30, 250));
		addChild(lblNumberMoney);
		
		org.cocos2d.nodes.CCLabel lblMoney = org.cocos2d.nodes.CCLabel.makeLabel(priceText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 16);
		lblMoney.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 1));
		lblMoney.setPosition(org.cocos2d.types.CGPoint.ccp(getContentSize().width*GameManager.defaultScale-7, getContentSize().height*GameManager.defaultScale-7));
		lblMoney.setColor(org.cocos2d.types.ccColor3B.ccc3(55, 30, 250));
		addChild(lblMoney);
		
		MenuButton btn_top_help = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		btn_top_help.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		btn_top_help.setTouchSwallow(true);
		btn_top_help.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		btn_top_help.setPosition(org.cocos2d.types.CGPoint.ccp(7, 9));
		addChild(btn_top_help);
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		frame.setColor(org.cocos2d.types.ccColor3B.ccc3(190, 255, 190));
	}
	
	public void onBtnTopHelpClick(Object sender) {
		GameManager.showCNotifyMessage(-1, helpText, GameManager.currentScreen);
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		frame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		frame.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
	}
}
