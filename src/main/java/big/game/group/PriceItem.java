/*
 * Builds a fixed-layout list cell sized to its frame sprite, with a centred top icon, a count
 * label beside a cropped money icon, a price label in the top-right corner and a help button in
 * the bottom-left. Selection tints the frame green, ending or resetting the selection turns it
 * white again, and the help button shows helpText as a notify message.
 */
package big.game.group;

import codec.StringDecoder;
import ui.selector.MenuButton;
import ui.selector.ListEntry;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PriceItem extends ListEntry {
	
	private String priceText;
	
	private String countText;
	
	private String subtitle;
	
	private CCSprite frame;
	
	/**
	 * Text shown by onBtnTopHelpClick.
	 */
	private String helpText;
	
	public String title;
	
	public PriceItem(String title, String subtitle, String helpText, int price, int count) {
		this.title = title;
		this.subtitle = subtitle;
		this.helpText = helpText;
		// The price is given in hundredths, so 1999 becomes "19.99$" and 100 becomes "1.0$".
		priceText = (price / 100f) + "$";
		countText = "" + count;
		frame = CCSprite.sprite(StringDecoder.getInstance().decode("CwAfcQQICwsAOh0FBhVAHg8K"));
		frame.setAnchorPoint(CGPoint.ccp(0, 0));
		frame.setPosition(CGPoint.ccp(3, 0));
		this.addChild(frame);
		
		//kích thước ô
		this.setContentSize(CGSize.make(frame.getContentSize().width, frame.getContentSize().height));
		
		CCSprite cardIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FwAdWwQ2AQsKBBsBHUseAAY="));
		cardIcon.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		cardIcon.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale/2, getContentSize().height*GameManager.defaultScale-2));
		addChild(cardIcon);
		
		CCSprite moneyIcon = CCSprite.sprite(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="));
		// Crops the sprite to the right half of its texture.
		moneyIcon.setTextureRect(CGRect.make(moneyIcon.getContentSize().width/2, 0, moneyIcon.getContentSize().width/2, moneyIcon.getContentSize().height));
		moneyIcon.setAnchorPoint(CGPoint.ccp(1, 0));
		moneyIcon.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale-4, 10));
		addChild(moneyIcon);
		
		CCLabel countLabel = CCLabel.makeLabel(countText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		countLabel.setAnchorPoint(CGPoint.ccp(1,0));
		// Right-aligned 7 units to the left of the money icon's scaled width.
		countLabel.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale - moneyIcon.getContentSize().width*GameManager.defaultScale - 7, 7));
		countLabel.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(countLabel);
		
		CCLabel priceLabel = CCLabel.makeLabel(priceText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 16);
		priceLabel.setAnchorPoint(CGPoint.ccp(1, 1));
		priceLabel.setPosition(CGPoint.ccp(getContentSize().width*GameManager.defaultScale-7, getContentSize().height*GameManager.defaultScale-7));
		priceLabel.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(priceLabel);
		
		MenuButton helpButton = new MenuButton(StringDecoder.getInstance().decode("FwAdWwQ2DQsAFUAdBwI="), 1);
		helpButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho9Ch4kAAIdKgkHDQo="));
		helpButton.setTouchSwallow(true);
		helpButton.setAnchorPoint(CGPoint.ccp(0, 0));
		helpButton.setPosition(CGPoint.ccp(7, 9));
		addChild(helpButton);
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Light green marks the cell as being selected.
		frame.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	public void onBtnTopHelpClick(Object sender) {
		// GameManager.currentScreen is passed as the third argument of the notice.
		GameManager.showNotifyMessage(-1, helpText, GameManager.currentScreen);
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		frame.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		// Restores the tint without calling super, unlike onEndSelect.
		frame.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
