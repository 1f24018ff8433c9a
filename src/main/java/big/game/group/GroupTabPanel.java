/*
 * Builds a shop popup with three tabs (top-up, in-app purchase and game items) and reacts to picks
 * in their lists. The constructor gives each tab its own ListView, and setShopData and
 * setShopInappPurchaseData fill those lists later. Picking a top-up entry does one of three
 * things: it shows a confirmation, builds a card form in cardInputPanel, or starts a friend
 * invite. onCardInputOKClick reads that form back through the OrderInfo stored as the panel's user
 * data. getInstance hands out one shared instance until clearInstance drops it.
 */
package big.game.group;

import big.shop.order.OrderInfo;
import codec.StringDecoder;
import java.util.Vector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.InputField;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.PopupBox;
import ui.selector.ListEntry;
import ui.selector.TabPanel;
import utils.FacebookManager;
import app.data.NamedValue;
import org.cocos2d.nodes.CCSprite;

public class GroupTabPanel extends CCNode {
	TabPanel tabView;
	private static GroupTabPanel instance;
	/**
	 * Set to true when a card-type top-up is requested from the server; nothing in this class sets
	 * it back.
	 */
	public static boolean topupRequested=false;
	CCNode topupTab;
	ListView topupList;
	CCNode shopTab;
	ListView shopList;
	CCNode purchaseTab;
	ListView purchaseList;
	/**
	 * Holds the card form built by onLVTopupItemSelected; its user data carries the selected
	 * OrderInfo that onCardInputOKClick reads.
	 */
	CCNode cardInputPanel;

	public GroupTabPanel(){
		super();
		tabView=new TabPanel(StringDecoder.getInstance().decode("EwAdWwQ2EQ8OOgwKRxUACQ=="),StringDecoder.getInstance().decode("Fw4PH1oZCwk="),14);
		tabView.setAnchorPoint(CGPoint.ccp(0, 0));
		tabView.setPosition(CGPoint.ccp(0, 0));
		
		topupTab=CCNode.node();
		topupTab.setAnchorPoint(CGPoint.ccp(0, 0));
		topupTab.setPosition(CGPoint.ccp(0, 0));
		 
		CCNode frontPanel=tabView.getFrontPanel();
		topupTab.setContentSize(frontPanel.getContentSize());
		
		topupList=new ListView(topupTab, 8, 88, 0, 8);
		topupList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAEheCAGFRscLBoIBDYLAgQOWgEF"));
		cardInputPanel=CCNode.node();
		// The card panel is as wide as the tab view and 88 units tall, scaled by
		// GameManager.defaultOne, and shares the top-up tab with the list.
		cardInputPanel.setContentSize(CGSize.make(tabView.getContentSize().width, 88*GameManager.defaultOne));
		cardInputPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		topupTab.addChild(topupList);
		topupTab.addChild(cardInputPanel);
				
		shopTab=CCNode.node();
		shopTab.setAnchorPoint(CGPoint.ccp(0, 0));
		shopTab.setContentSize(frontPanel.getContentSize());
		shopList=new ListView(shopTab, 6, 28, 0, 8);
		shopTab.addChild(shopList);	
		
		purchaseTab=CCNode.node();
		purchaseTab.setAnchorPoint(CGPoint.ccp(0, 0));
		purchaseTab.setContentSize(frontPanel.getContentSize());
		purchaseList=new ListView(purchaseTab, 8, 88, 0, 8);
		purchaseList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAEheCQcFw0EBB0IIBELAzIIQgECGg0G"));
		purchaseTab.addChild(purchaseList);
		
		// Tabs are added in the order top-up, purchase, shop.
		tabView.addTab(StringResources.topupTabTitle, topupTab, 1);
		tabView.addTab(StringResources.purchaseTabTitle, purchaseTab,2);
		tabView.addTab(StringResources.shopTabTitle, shopTab,3);
		tabView.onActivate();
		setContentSize(tabView.getContentSize());
		addChild(tabView);
	}
	/**
	 * Drops the shared panel, so the next getInstance call builds a new one with empty lists.
	 */
	public static void clearInstance(){
		instance = null;		 
	}
	public static GroupTabPanel getInstance(){
		if(instance==null){
			instance=new GroupTabPanel();
		}
		
		return instance;
	}
	/**
	 * Allow-list for shop entries: ids 76, 78 and 80 through 88 pass, while 77, 79 and all other
	 * ids are filtered out by setShopData.
	 */
	private boolean isValidGameItem(int id){
		switch(id){
		case 76:
		case 78:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
			
			return true;
		default:
			return false;
		}
	}
	/**
	 * Shows the text between the first '[' and the first ']' as a black label anchored top-left in
	 * cardInputPanel. For example, "Pay [Enter PIN] now" gives "Enter PIN". With no ']' the
	 * substring call throws and the label stays empty. With a ']' but no '[', the text from the
	 * start up to ']' is used.
	 */
	public void addDescriptCard(String descript){
		String desTitle="";
		try{
			 int openBracket=descript.indexOf("[");
			 int closeBracket=descript.indexOf("]");
			descript.trim();
			desTitle=descript.substring(openBracket+1, closeBracket);
		}catch(Exception ex){
			
		}
		CCLabel descriptLabel=CCLabel.makeLabel(desTitle, CGSize.make(150, 100), CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 9);
		descriptLabel.setAnchorPoint(CGPoint.ccp(0, 1));
		descriptLabel.setPosition(CGPoint.ccp(7, 50));
		descriptLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		cardInputPanel.addChild(descriptLabel);
	}
	/**
	 * Assumes the parent is a PopupBox; any other parent makes the cast throw.
	 */
	public void closePanel(){
		((PopupBox) getParent()).hidePopup();
	}
	/**
	 * Scans only the direct children of parentNode. Returns the first child whose class is
	 * controlType or a subclass and whose user data is a String equal to controlName. Children
	 * with null or non-String user data are skipped, and null is returned when nothing matches.
	 */
	public CCNode getControlByName(CCNode parentNode,Class controlType,String controlName){
		CCNode result=null;
		for(CCNode node: parentNode.getChildren())
		{
			CCNode child= node;
			if(child.getUserData()==null) continue;
			if(controlType.isAssignableFrom(child.getClass()))
			{
				Object data=child.getUserData();
				if(data instanceof String){
					String childName=(String)data;
					if(controlName.compareTo(childName)==0)
					{
						result=child;
						break;
					}
				}
				
			}
		}
		return result;
	}

	/**
	 * Sends request 91 with argument 2; onGiftSeeMoreBtnClick sends the same request with 1.
	 */
	public void onAvatarSeeMoreBtnClick(Object sender){
		GameManager.c_request(null, 91,true,new Object[]{Integer.valueOf(2)});
	}
	/**
	 * Works only after a card-type top-up pick, because that pick creates both the OrderInfo and
	 * the InputFields named after fieldNames. Each name needs a matching field, or the lookup
	 * yields null.
	 */
	public void onCardInputOKClick(Object sender){
		 OrderInfo info=(OrderInfo)cardInputPanel.getUserData();
		 String[] cardName=NetworkUtil.split(info.fieldNames, "|");
		 String[] cardPattern=NetworkUtil.split(info.fieldPatterns, "|");
		 int cardLen=cardName.length;
		 boolean valid=true;
		 String[] values=new String[cardLen];
		 // Fields are checked in order, and the first empty or invalid one ends the loop with its
		 // message, so each click reports at most one problem.
		 for(int i=0;i<cardLen;i++){
			 InputField inputField=(InputField) getControlByName(cardInputPanel, InputField.class, cardName[i]);
			 values[i]=inputField.getText().trim();
			 if(values[i]==null || values[i].trim().equals("")){
				 GameManager.showNotifyMessage(-1, StringResources.enterFieldPrefix+cardName[i],null);
				 valid=false;
				 break;
			 }else{
				 // The pattern check runs only when checkMode is 0; with any other mode, any
				 // non-empty text is accepted.
				 if(info.checkMode==0 && !NetworkUtil.isValidCardTextInput(cardPattern[i], values[i])){
					 GameManager.showNotifyMessage(-1, StringResources.invalidFieldPrefix+cardName[i],null);
					 valid=false;
					 break;
				 }
			 }
		 }
		 if(valid){
			 // Values go out in fieldNames order together with the order id.
			 GameManager.connection.sendCardInput(info.id, values);
			 GameManager.showNotifyMessage(-1, StringResources.cardSentMessage , null);
		 }
	}
 
	@Override
	public void onEnter() {
		super.onEnter();
		// Runs each time the panel enters the scene and re-activates the tab view and the top-up
		// list.
		tabView.onActivate();
		topupList.onActivate();
	}
	
	
	public void onGiftSeeMoreBtnClick(Object sender){
		GameManager.c_request(null, 91,true,new Object[]{Integer.valueOf(1)});
	}
	public void onLVPurchaseItemSelected(Object target){
		// The selected purchase entry must be a PriceItem; its title is what the purchase request
		// receives.
		PriceItem item=(PriceItem)purchaseList.selectedItem;
		
		AppDelegate.getInstance().requestPurchase(item.title);
	}
	public void onLVTopupItemSelected(Object target){
		TopupItem item=(TopupItem)topupList.selectedItem;
		// Cleared on every pick, so an earlier form disappears even when the new type builds
		// nothing.
		cardInputPanel.removeAllChildren(true);
		// Type 0 shows notice 62 carrying the item's msisdn, type 1 builds the card form, and type
		// 3 starts a friend invite and closes the panel. Any other type only clears the panel.
		if(item.getTopupType()==0){
			String smsMsg=item.getMsisdn();
			GameManager.showNotifyMessage(62, StringResources.smsTopupConfirm,null).setData(new Object[]{smsMsg});
		}else if(item.getTopupType()==1){
			OrderInfo orderInfo=(OrderInfo)item.getUserData();
			cardInputPanel.setUserData(orderInfo);
			String[] cardName=NetworkUtil.split(orderInfo.fieldNames, "|");
			String[] cardPattern=NetworkUtil.split(orderInfo.fieldPatterns, "|");
			int cardLen=cardName.length;
			CCSprite cardTitle=CCSprite.sprite(StringDecoder.getInstance().decode("AA4fSisNAB1CFQAK"));
			cardTitle.setAnchorPoint(CGPoint.ccp(0, 0));
			cardTitle.setPosition(CGPoint.ccp(7, 55));
			cardInputPanel.addChild(cardTitle);
			String topicName=orderInfo.name;
			String cardTitleString="";
			// The title is the order name up to its first '(': "Card X (10k)" gives "Card X " with
			// the trailing space kept. A name without '(' leaves the title empty.
			if(topicName.contains("(")){
				char[] titleChars = topicName.toCharArray();
				for(int charIndex=0;charIndex<titleChars.length;charIndex++){
					if(titleChars[charIndex]=='('){
						cardTitleString=topicName.substring(0, charIndex);
						break;
					}
				}
			}
			CCLabel cardTitleLabel=CCLabel.makeLabel(cardTitleString, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
			cardTitleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
			cardTitleLabel.setPosition(CGPoint.ccp(2, 7));
			cardTitleLabel.setColor(ccColor3B.ccc3(255, 255, 0));
			cardTitle.addChild(cardTitleLabel);
			float rightInputField=0;
			// Each label sits 26 below the row's y, and rows step down by 36. With three fields
			// the labels land at y 59, 23 and -13.
			float currentTopicY=85;
			for(int i=0;i<cardLen;i++){
				CCLabel cardLabel=CCLabel.makeLabel(cardName[i]+":", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),  15);
				cardLabel.setAnchorPoint(CGPoint.ccp(0, 0));
				cardLabel.setPosition(CGPoint.ccp(80+GameManager.defaultScale*cardTitle.getContentSize().width,currentTopicY-26));
				cardLabel.setColor(ccColor3B.ccc3(0, 0, 0));
				cardInputPanel.addChild(cardLabel);
				// The first ';'-separated part of the field's pattern is parsed as the input's
				// text type, so "2;..." gives 2; a non-numeric part leaves -1.
				String[] textOpts=cardPattern[i].split(";");
				int textType=-1;
				try{
					textType=Integer.parseInt(textOpts[0]);
				}catch(Exception ex){
					
				}
				
				InputField inputField=new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), StringDecoder.getInstance().decode("EAcCXisdB0AcCwk="));
				inputField.setAnchorPoint(CGPoint.ccp(0, 0));
				inputField.setPosition(CGPoint.ccp(cardLabel.getPosition().x+60, cardLabel.getPosition().y-3));
				inputField.setTextType(textType);
				// This name is what getControlByName matches when the form is submitted.
				inputField.setUserData(cardName[i]);
				
				cardInputPanel.addChild(inputField);
				// Keeps the right edge of the latest field so the pay button can sit 8 to its
				// right. With no fields it stays 0 and the button lands at x 8.
				rightInputField=inputField.getPosition().x+inputField.getContentSize().width*GameManager.defaultScale;
				currentTopicY-=36;
			}
			MenuButton payCardBtn=new MenuButton(StringDecoder.getInstance().decode("EAcCXisGDkAcCwk="), 1);
			payCardBtn.setClickTarget(this, StringDecoder.getInstance().decode("DAEuTwYNLAAcEBoiIiYCBwIG"));
			payCardBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			// The button's bottom is set so that its scaled top reaches y 81.
			payCardBtn.setPosition(CGPoint.ccp(rightInputField+8, 81-payCardBtn.getContentSize().height*GameManager.defaultScale));
			cardInputPanel.addChild(payCardBtn);
		
			topupRequested=true;
			// Request 106 carries the top-up type as a byte and the order id as a short.
			GameManager.c_request(null, 106, true,new Object[]{Byte.valueOf((byte)item.getTopupType()),Short.valueOf(orderInfo.id)});
		}else if(item.getTopupType()==3){
			FacebookManager.getInstance().inviteFriendNoLogin();
			closePanel();
		}
	}
	public void onOptionMenuCategory(Object target){
		
	}
	public void setActiveTab(int index){
		tabView.setActiveTab(index);
	}
	public void setShopAvatarData(Vector av){
		
	}
	/**
	 * The topupList parameter shadows the field, so the field is reached through this. Every entry
	 * in items must be an ItemCell for the id check, and orderInfoList is not read.
	 */
	public void setShopData(Vector topupList,ListEntry[] items,OrderInfo[] orderInfoList){
		Vector itemList=new Vector();
		for(int i=0;i<items.length;i++){
			if(isValidGameItem(((ItemCell)items[i]).getId())){
				itemList.add(items[i]);
			}
		}
		this.topupList.setList(topupList, topupTab);
		this.shopList.setList(itemList, shopTab);
	}
	public void setShopGameItemData(ListEntry i){
		
	}
	public void setShopGiftData(Vector gl){
		
	}
	public void setShopInappPurchaseData(Vector items){
		// Replaces the purchase tab's list with the given entries.
		purchaseList.setList(items, purchaseTab);
	}
 
	public void showAvatarCategory(NamedValue[] choice){
		
	}
	public void updateGameItemAvailable(){
		 
	}
}
