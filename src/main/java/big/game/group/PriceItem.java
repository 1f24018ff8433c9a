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
	
	private p.a.h.j_2 frame;
	
	private String helpText;
	
	public String title;
	
	public PriceItem(String title, String subtitle, String descrip, int price, int count) {
		this.title = title;
		this.subtitle = subtitle;
		this.helpText = descrip;
		// price is in hundredths; 250 becomes "2.5$" and 300 becomes "3.0$".
		priceText = (price / 100f) + "$";
		countText = "" + count;
		frame = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		frame.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		frame.setPosition(p.a.m.c_2.ccp(3, 0));
		this.addChild(frame);
		
		//kích thước ô
		this.setContentSize(p.a.m.f_2.make(frame.getContentSize().a, frame.getContentSize().b));
		
		p.a.h.j_2 icon_card = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("FwAdWwQ2AQsKBBsBHUseAAY="));
		icon_card.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 1));
		icon_card.setPosition(p.a.m.c_2.ccp(getContentSize().a*GameManager.defaultScale/2, getContentSize().b*GameManager.defaultScale-2));
		addChild(icon_card);
		
		p.a.h.j_2 circle_number = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		// Uses only the right half of the circle texture as the badge.
		circle_number.setTextureRect(p.a.m.d_2.make(circle_number.getContentSize().a/2, 0, circle_number.getContentSize().a/2, circle_number.getContentSize().b));
		circle_number.setAnchorPoint(p.a.m.c_2.ccp(1, 0));
		circle_number.setPosition(p.a.m.c_2.ccp(getContentSize().a*GameManager.defaultScale-4, 10));
		addChild(circle_number);
		
		p.a.h.d_2 lblNumberMoney = p.a.h.d_2.makeLabel(countText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		lblNumberMoney.setAnchorPoint(p.a.m.c_2.ccp(1,0));
		// The count sits just left of the badge, 7 units further in.
		lblNumberMoney.setPosition(p.a.m.c_2.ccp(getContentSize().a*GameManager.defaultScale - circle_number.getContentSize().a*GameManager.defaultScale - 7, 7));
		lblNumberMoney.setColor(p.a.m.j_2.ccc3(55, 30, 250));
		addChild(lblNumberMoney);
		
		p.a.h.d_2 lblMoney = p.a.h.d_2.makeLabel(priceText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 16);
		lblMoney.setAnchorPoint(p.a.m.c_2.ccp(1, 1));
		lblMoney.setPosition(p.a.m.c_2.ccp(getContentSize().a*GameManager.defaultScale-7, getContentSize().b*GameManager.defaultScale-7));
		lblMoney.setColor(p.a.m.j_2.ccc3(55, 30, 250));
		addChild(lblMoney);
		
		MenuButton btn_top_help = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		btn_top_help.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		btn_top_help.setTouchSwallow(true);
		btn_top_help.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		btn_top_help.setPosition(p.a.m.c_2.ccp(7, 9));
		addChild(btn_top_help);
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		frame.setColor(p.a.m.j_2.ccc3(190, 255, 190));
	}
	
	public void onBtnTopHelpClick(Object sender) {
		GameManager.showCNotifyMessage(-1, helpText, GameManager.currentScreen);
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		frame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		frame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}
}
