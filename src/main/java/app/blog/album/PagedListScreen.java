/*
 * A single shared screen that shows one page of a list with page navigation. The constructor
 * builds a centred frame with a header strip, a title label, a footer band holding a navigation
 * layer, and a ListView, and it wires an option menu. setRequestList takes the item count, page
 * count, page index and items, then refreshes the title, fills the list and rebuilds the
 * navigation buttons. Each way of changing page sets pageIndex and the title first, then sends
 * request 73 with the user id and the zero-based page index: a swipe through fly, a navigation
 * button, or a typed page number through toPage. Picking an item opens the option menu, whose
 * choice 0 or 1 sends request 74 or 75 with that item's id.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.StringResources;
import codec.StringDecoder;
import java.util.Vector;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class PagedListScreen extends BaseLayer {
    
  /**
   * itemCount gates item selection and option handling. pageIndex is zero-based and is meant to
   * range from 0 to pageCount - 1.
   */
  private int itemCount, pageCount, pageIndex;

  private CCLabel	  		titleLabel;
  private ListView 		listView;
  private CCNode    		listLayer,naviLayer;
  private OptionMenu 	optionMenu;
  /**
   * Set in chooseExecute so that onOptionMenuRequest knows which item the chosen option applies
   * to.
   */
  private ListItem   		selectedItem;
  
  private static PagedListScreen instance;
  

  
  
  
  public PagedListScreen() {
	this.screenType = 26;
	
	String title = StringResources.optionMenuTitle;
	
	optionMenu = new OptionMenu(title);
	OptionMenus.setCActionsOnRequestOptionMenu(optionMenu);
	optionMenu.onActivate();
	optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYOwAfGwQeWg=="));
	
	selectedItem = null;
	
    // ui init
    CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
    float sW=getWidth();
    float sH=getHeight();
    bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    bg.setPosition(CGPoint.ccp((sW/2f) , (sH/2f) ));
    addChild(bg);
    
    CCSprite frameBg = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));		
  
    frameBg.setAnchorPoint(CGPoint.ccp(0.0f,0));
    frameBg.setPosition(CGPoint.ccp(0, 0));
    
   listLayer =   CCNode.node();
    listLayer.setContentSize(CGSize.make(frameBg.getContentSize().width, frameBg.getContentSize().height));
    listLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
    float fx = (getContentSize().width - (float) (listLayer.getContentSize().width * GameManager.defaultScale))/2;
    listLayer.setPosition(CGPoint.ccp(fx,7));
    listLayer.addChild(frameBg);   
    addChild(listLayer);    

     
    CCSprite header = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
	float width = header.getContentSize().width;
	// Crops the header texture to its right half; a 200-wide image gives a rect starting at x 100
	// with width 100. The next line stretches it horizontally to span the list layer.
	header.setTextureRect(CGRect.make(width / 2f, 0f, width / 2f, header.getContentSize().height));
	header.setScaleX(listLayer.getContentSize().width / (float)header.getContentSize().width);
	header.setAnchorPoint(CGPoint.ccp(0.0f,0));
	// The header's base sits at the list layer's scaled top, so the header appears above the
	// frame.
	header.setPosition(CGPoint.ccp(0, listLayer.getContentSize().height * (float)GameManager.defaultScale));
	listLayer.addChild(header);
    
	CCSprite footer = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ=="));		
	footer.setAnchorPoint(CGPoint.ccp(0.0f,0));
	footer.setPosition(CGPoint.ccp(0, 0));
	CCNode footerLayer = CCNode.node();
	footerLayer.setContentSize(CGSize.make(footer.getContentSize().width, footer.getContentSize().height));
	footerLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
	 // The footer layer's bottom is one scaled footer height below the header's base, so the
	 // footer fills the band just under the header.
	 footerLayer.setPosition(CGPoint.ccp(0, header.getPosition().y-(float) (footerLayer.getContentSize().height * GameManager.defaultScale)));
	footerLayer.addChild(footer);
	listLayer.addChild(footerLayer);

	naviLayer =    CCNode.node();
	naviLayer.setContentSize(footerLayer.getContentSize());
	naviLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
	naviLayer.setPosition(CGPoint.ccp(0, 0));
	footerLayer.addChild(naviLayer);
	
    this.titleLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15.0f);
    titleLabel.setAnchorPoint(CGPoint.ccp(0.5f,0.0f));
    float lx = (listLayer.getContentSize().width*GameManager.defaultScale)/2.0f;
    float ly = header.getPosition().y; 
    // The title is centred horizontally, 5 units above the header's base.
    titleLabel.setPosition(CGPoint.ccp(lx, ly+5));
    listLayer.addChild(titleLabel);
    
    listView = new ListView(listLayer, 0.0f,0.0f, footerLayer.getContentSize().height*GameManager.defaultScale, 0.0f);
    listView.setItemSelectedTarget(this,StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
    listView.setAnchorPoint(CGPoint.ccp(0f,0f));
    listView.setPosition(CGPoint.ccp(0f, 0f));
    listLayer.addChild(listView);
  
    
  }
  
  
  public static PagedListScreen getInstance() {
	  if(instance==null) instance = new PagedListScreen();	  
	  return instance;
  }
  
  public static void clearInstance() { instance = null; }

  
  
  
  
  
  
  /**
   * Clears the navigation layer and lays buttons out left to right at y 8, 5 units apart, each
   * advancing x by its scaled width. Each button's user data is the zero-based page it opens. The
   * second constructor argument is 1 only for the current page's button. For example, pageCount 5
   * and pageIndex 2 give buttons "1" through "5" plus "?", while pageIndex 0 gives "1", "2", "5",
   * "?".
   */
  public void buildNaviButtons() {
    if(naviLayer!=null){
        naviLayer.removeAllChildren(true);
    }
    MenuButton nb;
    // On the first page, the "1" button is itself the current page.
    if(pageIndex==0){
    	
    	nb = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2);
    }
    else{
    	nb = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
    }
    nb.setTitle("1");
    nb.setUserData(0);
    nb.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
    nb.setAnchorPoint(CGPoint.ccp(0, 0));
    nb.setPosition(CGPoint.ccp(5, 8));
    naviLayer.addChild(nb);
    
    float x = 5 + (float) (nb.getContentSize().width * GameManager.defaultScale) + 5;
    
    nb = null;
	// The previous-page button appears only from index 2 up, because at index 1 the previous page
	// is page 0, which "1" already covers.
	if (pageCount > 1 && pageIndex > 1) {
		nb = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2,(pageIndex) + "");
		nb.setUserData(pageIndex - 1);
		nb.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
	}
    if(nb!=null){
    	nb.setAnchorPoint(CGPoint.ccp(0, 0));
    	nb.setPosition(CGPoint.ccp(x, 8));
    	naviLayer.addChild(nb);
    	x +=(float) (nb.getContentSize().width * GameManager.defaultScale) + 5;
    }
    
	nb = null;
	// The current-page button is skipped on page 0, where "1" is current.
	if (pageCount > 1 && pageIndex > 0) {
		nb =  nb = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2,(pageIndex+1) + "");
		nb.setUserData(pageIndex);
		nb.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
	}
    if(nb!=null){
    	nb.setAnchorPoint(CGPoint.ccp(0, 0));
    	nb.setPosition(CGPoint.ccp(x, 8));
    	naviLayer.addChild(nb);
    	x +=(float) (nb.getContentSize().width * GameManager.defaultScale) + 5;
    }
    nb = null;
	// The next-page button appears only when a page exists after the current one.
	if (pageCount > 1 && pageIndex + 1 < pageCount) {
		nb = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2,(pageIndex+2) + "");
		nb.setUserData(pageIndex + 1);
		nb.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
    }

    if(nb!=null){
    	nb.setAnchorPoint(CGPoint.ccp(0, 0));
    	nb.setPosition(CGPoint.ccp(x, 8));
    	naviLayer.addChild(nb);
    	x +=(float) (nb.getContentSize().width * GameManager.defaultScale) + 5;
    }
    nb = null;
    // The last-page button is left out when the current or next page is already the last, so no
    // label repeats. For example, with pageCount 3 and pageIndex 1, the next page is the last one,
    // so it is skipped.
    if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
		nb = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2,(pageCount) + "");
		nb.setUserData(pageCount - 1);
		nb.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
    }
    
    if(nb!=null){
    	nb.setAnchorPoint(CGPoint.ccp(0, 0));
    	nb.setPosition(CGPoint.ccp(x, 8));
    	naviLayer.addChild(nb);
    	x +=(float) (nb.getContentSize().width * GameManager.defaultScale) + 5;
    }
    
    
    nb = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
    nb.setTitle("?");
    // -1 tells onNaviButtonClicked to prompt for a page number instead of jumping.
    nb.setUserData(-1);
    nb.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
    nb.setAnchorPoint(CGPoint.ccp(0, 0));
    nb.setPosition(CGPoint.ccp(x, 8));
    naviLayer.addChild(nb);
  }

  public void chooseExecute(Object data) {
	  	ListView lv = (ListView)data;
	  	// With an empty list, selection is ignored and the option menu stays closed.
	  	if (itemCount > 0) {		
			selectedItem = (ListItem) lv.selectedItem;	
			optionMenu.openOptionMenu(GameManager.rootLayer);			
		}
  }

  @Override
  public void fly(boolean left) {
    // fly(true) steps back a page and fly(false) steps forward; gotoNewPage makes both do nothing
    // at the first or last page.
    if (left) gotoNewPage(2);
    else gotoNewPage(3);
  }

  @Override
  public Object[] getParentParams() {
	  // Holds the same user id and page index that request 73 is sent with.
	  return new Object[] { GameManager.userData.userId, pageIndex };
  }

  public void gotoNewPage(int way) {
    switch (way) {
      case 2:
        if (pageIndex>0) {
          pageIndex--;
          setTitle();
          GameManager.c_request(this, 73,  true, new Object[] {GameManager.userData.userId, pageIndex});
        }
        break;
      case 3:
        if(pageIndex<(pageCount-1)){
          pageIndex++;
          setTitle();
          GameManager.c_request(this, 73,  true, new Object[] {GameManager.userData.userId, pageIndex});
        }
        break;
    }
  }

  @Override
  public void loadingScreen(Object[] data) {
	  OptionMenus.goingBack = true; 
	  // The saved parameters are forwarded as-is as the request 73 payload.
	  GameManager.c_request(this, 73,  true, data);
  }

  @Override
  public void messageBoxInputExecute(String s) {
	  
	  // Only input tagged 28, which the prompt in onNaviButtonClicked uses, is read as a page
	  // number.
	  if (inputMode == 28) toPage(s);
  }

  public void onNaviButtonClicked(Object data) {
	  
	  MenuButton m = (MenuButton)data;
	  int index = ((Integer)m.getUserData()).intValue();
	  
	  if(index!=-1){
		  pageIndex=index;
        setTitle();
        GameManager.c_request(this, 73,  true, new Object[] {GameManager.userData.userId, pageIndex});
	  } else{
		  // The prompt is tagged with input mode 28 so that messageBoxInputExecute routes the
		  // reply to toPage.
		  showMessageInput(2, StringResources.pageNumberPrompt, 28, 10, false);
	  }
  }

  public void onOptionMenuRequest(Object data) {
	  OptionMenu menu =  (OptionMenu) data;
	  if (itemCount > 0) { 	
		  int option = menu.selectedIndex;	

		  ListItem item = selectedItem;
		  
		  // No option is acted on unless an item was picked first.
		  if (item == null) return;
			  
		  	switch (option) {	
		  		case 0: GameManager.c_request(this, 74, true, new Object[] { GameManager.userData.userId, item.getId() });
		  				break;
		  		case 1: GameManager.c_request(this, 75, true, new Object[] { GameManager.userData.userId, item.getId() });
		  				break;
		  		default:
		  				break;
		  	}		  	
	  } 
  }

  public void setRequestList(int count, Vector list, int pageCount, int pageIndex) {
	  
	  BlogMenuScreen.getInstance().pagedListShown = true;
	  
	  // The parameters pageCount and pageIndex shadow the fields, hence the explicit this.
	  this.itemCount 	= count;
	  this.pageCount 	= pageCount;
	  this.pageIndex 	= pageIndex;
	  
	  setTitle();
	  
	  listView.setList(list,listLayer);
	  listView.onActivate();
	  
	  buildNaviButtons();
  }

  public void setTitle() {
	  // Title examples: the plain title when there is one page, or "title 3/5" for index 2 of 5
	  // pages. With no pages, a fixed suffix is appended instead.
	  if (pageCount > 0) {
		  if (pageCount == 1) titleLabel.setString(StringResources.requestListTitle);
	  	  else titleLabel.setString(StringResources.requestListTitle + " " + (pageIndex + 1) + "/" + pageCount);
	  } else {
		titleLabel.setString(StringResources.requestListTitle + StringDecoder.getInstance().decode("S19E"));
	  }
  }

  public void toPage(String s) {
	int pIndex = -1;

    // Input that does not parse leaves pIndex at -1, so the range check below rejects it.
    try { pIndex = Integer.parseInt(s); } 
    catch (Exception e) {}

    // The user types a one-based page number; "3" with 5 pages becomes pageIndex 2.
    if (pIndex < 1 || pIndex > pageCount) 
      GameManager.showNotifyMessage(-1, StringResources.invalidPageMessage, this);
    else {
      pIndex--;
      pageIndex = pIndex;
      setTitle();
      GameManager.c_request(this, 73, true, new Object[] { GameManager.userData.userId, pageIndex });
    }
  }

}
