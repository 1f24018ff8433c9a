/*
 * Shows the comments on one object as a paged list, with a strip of page buttons, a toolbar menu
 * and an option menu for each comment. One shared instance is built lazily by getInstance.
 * setCommentList takes a page of comments and stores objectId, pageCount, pageIndex and listType,
 * then rebuilds the list and the button strip. Each page change detaches currentComment before
 * sending its request through GameManager.c_request: fly, the page buttons, a typed page number,
 * deleting and posting all do this. setCommentList later puts currentComment back at the head of
 * the new list and appends an input entry at the end.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.StringResources;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.ContextMenu;
import ui.selector.ListEntry;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import codec.StringDecoder;

import java.util.Vector;
import org.cocos2d.types.CGRect;

/**
 * Screen layer for a paged comment list; the layout is built once in the constructor and later
 * only the list, title and page buttons change.
 */
public class CommentPage extends BaseLayer{
	/**
	 * Shared instance made on first getInstance call; clearInstance drops it so the next call
	 * rebuilds the whole layout.
	 */
	private static CommentPage instance;

	private ContextMenu toolbarMenu;
	
	/**
	 * Zero-based index of the shown page; the title and button labels add one.
	 */
	private int pageIndex;
	private int pageCount;
	private CCNode naviNode; 
	
	private ListView commentList;
	private CCNode bodyNode;
	private CCLabel pageLabel;
	
	/**
	 * Sent back unchanged with every page request and with a new comment.
	 */
	private byte listType;
	
	/**
	 * Set by chooseExecute when a Comment is picked and cleared when any other entry is picked;
	 * deleteComment and the option handlers act on it.
	 */
	private Comment selectedComment;
	/**
	 * Entry shown at the head of each page, above the comments. The page-change paths call
	 * removeFromParentAndCleanup on it without a null check, so it must be set, through
	 * loadingScreen or setNodeObject, before they run.
	 */
	private ListEntry currentComment=null;
	private OptionMenu optionMenu;
	/**
	 * When true, option item 2 is shown for every comment, not only for the user's own.
	 */
	private boolean ownComment;
	
	public CommentPage(){
		super();
		screenType=24;
		
	
		optionMenu = new OptionMenu(StringResources.commentMenuTitle);
		OptionMenus.setCActionsOnCommentOptionMenu(optionMenu);
		optionMenu.onActivate();
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYKgoDAwQDWg=="));
		
		objectId=0;
		ownComment=true;
		
		CCSprite back=CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		back.setPosition(CGPoint.ccp(getWidth()/2.0f,getHeight()/2.0f));
		addChild(back);
		
		CCSprite topBar=CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
		topBar.setAnchorPoint(CGPoint.ccp(0, 0));
		topBar.setPosition(CGPoint.ccp(0, 0));
		bodyNode=CCNode.node();
		bodyNode.setContentSize(CGSize.make(topBar.getContentSize().width, topBar.getContentSize().height));
		bodyNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the body horizontally by its scaled width and keeps it 7 units above the bottom;
		// e.g. a content width of 480 and a body 400 wide at scale 1 give x = (480-400)/2 = 40.
		bodyNode.setPosition(CGPoint.ccp((getContentSize().width-bodyNode.getContentSize().width*GameManager.defaultScale)/2, 7));
		bodyNode.addChild(topBar);
		addChild(bodyNode);

		CCSprite upperBar=CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
		float upperBarWidth=upperBar.getContentSize().width;
		// Keeps only the right half of the texture, then stretches that half across the full body
		// width.
		upperBar.setTextureRect(CGRect.make(upperBarWidth/2, 0, upperBarWidth/2, upperBar.getContentSize().height));
		upperBar.setScaleX(bodyNode.getContentSize().width/upperBar.getContentSize().width);
		upperBar.setAnchorPoint(CGPoint.ccp(0, 0));
		// The bar sits on the scaled top edge of the body, and the lower panel and page label are
		// placed relative to it.
		upperBar.setPosition(CGPoint.ccp(0, bodyNode.getContentSize().height*GameManager.defaultScale));
		bodyNode.addChild(upperBar);
		
		CCSprite lowerPanel=CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ=="));
		lowerPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		lowerPanel.setPosition(CGPoint.ccp(0, 0));
		CCNode lowerPanelNode=CCNode.node();
		lowerPanelNode.setContentSize(CGSize.make(lowerPanel.getContentSize().width, lowerPanel.getContentSize().height));
		lowerPanelNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// Hangs the lower panel directly below the upper bar by subtracting the panel's scaled
		// height.
		lowerPanelNode.setPosition(CGPoint.ccp(0, upperBar.getPosition().y-lowerPanelNode.getContentSize().height*GameManager.defaultScale));
		lowerPanelNode.addChild(lowerPanel);
		bodyNode.addChild(lowerPanelNode);
		
		naviNode=CCNode.node();
		naviNode.setContentSize(lowerPanelNode.getContentSize());
		naviNode.setAnchorPoint(CGPoint.ccp(0, 0));
		naviNode.setPosition(CGPoint.ccp(0, 0));
		// Page buttons go here; buildNaviButtons clears and refills this node.
		lowerPanelNode.addChild(naviNode);
		
		// Starts with a single space; setTitle fills in the real text.
		pageLabel=CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		pageLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		pageLabel.setPosition(CGPoint.ccp(bodyNode.getContentSize().width*GameManager.defaultScale/2, upperBar.getPosition().y+5));
		bodyNode.addChild(pageLabel);
		
		// The list lives inside bodyNode, and its fourth argument is the lower panel's scaled
		// height.
		commentList=new ListView(bodyNode,0,0,lowerPanelNode.getContentSize().height*GameManager.defaultScale,0);
		commentList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
		commentList.setAnchorPoint(CGPoint.ccp(0, 0));
		commentList.setPosition(CGPoint.ccp(0, 0));
		bodyNode.addChild(commentList);
	
		toolbarMenu = new ContextMenu();
		toolbarMenu.addItem(0,StringResources.blogMenuItem);
		toolbarMenu.onActivate();
		// Added at z-order 95 so the toolbar draws above the body and list.
		addChild(toolbarMenu,95);
		toolbarMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));

		selectedComment=null;
	}
	
	public static void clearInstance(){
		instance = null;
	}

	public static CommentPage getInstance (){
		if(instance == null) {
			instance = new CommentPage();
		}		
		return instance;
	}
	
	/**
	 * Rebuilds the page strip from left to right: "1", up to three neighbouring pages, the last
	 * page, then "?". Each button's user data is its zero-based target page, or -1 for "?". The
	 * numeric argument is 1 on the current page's button and 0 on the others. With pageCount 5 and
	 * pageIndex 2 the labels are 1,2,3,4,5,?. With pageIndex 0 they are 1,2,5,?. With pageCount 1
	 * they are just 1,?.
	 */
	public void buildNaviButtons(){
		
		if(naviNode!=null){
			naviNode.removeAllChildren(true);
		}
		MenuButton btn;
		if(pageIndex==0){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),1,2);
		}else{
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2);
		}
		btn.setTitle("1");
		btn.setUserData(0);
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btn.setAnchorPoint(CGPoint.ccp(0, 0));
		btn.setPosition(CGPoint.ccp(5, 8));
		naviNode.addChild(btn);
		// x of the next button: a 5-unit left margin, the scaled width of the first button, then a
		// 5-unit gap; each later button advances it the same way.
		float startX=5+btn.getContentSize().width*GameManager.defaultScale+5;

		btn=null;
		// Previous page (label pageIndex), only when it is not page 1, which already has its own
		// button.
		if(pageCount>1 && pageIndex>1){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2,pageIndex+"");
			btn.setUserData(pageIndex-1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if(btn!=null){
			btn.setAnchorPoint(CGPoint.ccp(0, 0));
			btn.setPosition(CGPoint.ccp(startX, 8));
			naviNode.addChild(btn);
			startX+=btn.getContentSize().width*GameManager.defaultScale+5;
		}
		
		btn=null;
		// Current page (label pageIndex+1); on page 0 the "1" button already stands for it.
		if(pageCount>1 && pageIndex>0){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),1,2,(pageIndex+1)+"");
			btn.setUserData(pageIndex);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if(btn!=null){
			btn.setAnchorPoint(CGPoint.ccp(0, 0));
			btn.setPosition(CGPoint.ccp(startX, 8));
			naviNode.addChild(btn);
			startX+=btn.getContentSize().width*GameManager.defaultScale+5;
		}
		
		btn=null;
		// Next page, if one exists.
		if(pageCount>1 && pageIndex+1<pageCount){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2,(pageIndex+2)+"");
			btn.setUserData(pageIndex+1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if(btn!=null){
			btn.setAnchorPoint(CGPoint.ccp(0, 0));
			btn.setPosition(CGPoint.ccp(startX, 8));
			naviNode.addChild(btn);
			startX+=btn.getContentSize().width*GameManager.defaultScale+5;
		}
		
		btn=null;
		// Last page, unless it is the current page or the next one, which already have buttons.
		if(pageCount>1 && pageIndex!=pageCount-1 && pageIndex+1!=pageCount-1){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2,pageCount+"");
			btn.setUserData(pageCount-1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if(btn!=null){
			btn.setAnchorPoint(CGPoint.ccp(0, 0));
			btn.setPosition(CGPoint.ccp(startX, 8));
			naviNode.addChild(btn);
			startX+=btn.getContentSize().width*GameManager.defaultScale+5;
		}
		
		btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2);
		btn.setTitle("?");
		// -1 makes onNaviButtonClicked ask for a page number instead of jumping.
		btn.setUserData(-1);
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btn.setAnchorPoint(CGPoint.ccp(0, 0));
		btn.setPosition(CGPoint.ccp(startX, 8));
		naviNode.addChild(btn);
	}
	
	public void changeCommentCountOfObject(short changeValue){
	}
	
	/**
	 * List selection callback. Option item 2 shows when ownComment is set or the author is the
	 * current user. Item 3 shows when the relationship is not 1 and the author is someone else.
	 */
	public void chooseExecute(Object dataHolder){
		ListView listView=(ListView)dataHolder;
		if(listView.selectedItem instanceof Comment){
			Comment comment=(Comment)listView.selectedItem;
			selectedComment=comment;
			optionMenu.setItemVisible(2, ownComment | comment.userId==GameManager.userData.userId);
			optionMenu.setItemVisible(3, comment.getRelationship()!=1  & comment.userId!=GameManager.userData.userId);
			optionMenu.onActivate();
			optionMenu.openOptionMenu(GameManager.rootLayer);
		}else{
			selectedComment=null;
		}
	}
	
	public void createNewComment(CommentInputEntry entry){
		// Trimmed, so text made only of whitespace counts as empty and nothing is sent.
		String content=entry.getTextarea().getText().trim();
		if(content.length()==0){
			GameManager.showNotifyMessage(-1, StringResources.emptyCommentMessage,this);
		}else{
			currentComment.removeFromParentAndCleanup(true);
			setNodeObject(currentComment, ownComment);
			int userId=GameManager.userData.userId;
			// Request 65 carries objectId, user id, text and listType.
			GameManager.c_request(this, 65, true, new Object[]{objectId,userId,content,listType});
			changeCommentCountOfObject((short)1);
		}
	}
	
	public void deleteComment(){
		Comment comment=(Comment)selectedComment;
		if(comment!=null){
			// Deletes on the server with type byte 6, then request 64 reloads the same page.
			GameManager.connection.sendBlogDeleteObjectReq(comment.commentId, objectId, (byte)6);
			currentComment.removeFromParentAndCleanup(true);
			setNodeObject(currentComment, ownComment);
			GameManager.c_request(this, 64, true, new Object[]{objectId,pageIndex,listType});
		}
	}
	
	@Override
	public void fly(boolean backward){
		// Backward maps to the previous-page case 2 and forward to the next-page case 3 of
		// gotoNewPage.
		if(backward){
			gotoNewPage(2);
		}else{
			gotoNewPage(3);
		}
	}
	
	@Override
	public Object[] getParentParams(){
		// Same layout that loadingScreen reads back: head entry, own flag as byte 1/0, objectId,
		// pageIndex, listType. Item 0 is currentComment whenever setCommentList had one.
		return new Object[]{commentList.getItemAtIndex(0),(byte)(ownComment?1:0),objectId,pageIndex,listType};
	}
	
	public void gotoNewPage(int direction){
		switch (direction) {

		case 2:
			// At the first page a backward move does nothing; at the last page case 3 likewise
			// does nothing. The title changes before the reply arrives.
			if(pageIndex>0){
				pageIndex--;
				setTitle();
				currentComment.removeFromParentAndCleanup(true);
				setNodeObject(currentComment, ownComment);
				GameManager.c_request(this, 64, true, new Object[]{objectId,pageIndex,listType});
			}
			break;

		case 3:
			if(pageIndex < pageCount-1){
				pageIndex++;
				setTitle();
				currentComment.removeFromParentAndCleanup(true);
				setNodeObject(currentComment, ownComment);
				GameManager.c_request(this, 64, true, new Object[]{objectId,pageIndex,listType});
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void loadingScreen(Object params[]){//{node,ownOne,objectId,pageIndex,type}
		OptionMenus.goingBack = true;
		// params[1] must be a Byte, and anything other than 1 clears ownComment.
		setNodeObject((ListEntry)params[0], (byte)params[1]==1);
		GameManager.c_request(this, 64, true, new Object[]{params[2],params[3],params[4]});
	}
	
	@Override
	public void messageBoxInputExecute(String content){
		// Mode 28 is the mode onNaviButtonClicked opens the page-number prompt with.
		if(inputMode==28){
			toPage(content);
		}
	}
	
	public void onContextMenuClick(Object dataHolder){
		ContextMenu contextMenu=(ContextMenu)dataHolder;

		switch (contextMenu.selectedIndex) {
		// Index 0 is the single item added to the toolbar in the constructor.
		case 0:
			BlogMenuScreen.getInstance().goToBlogMainMenu(2);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onMenuButtonClicked(Object dataHolder){
		toolbarMenu.onToggleMenu(dataHolder);
	}
	
	public void onNaviButtonClicked(Object dataHolder){
		MenuButton btn=(MenuButton)dataHolder;
		int prevPageIndex=((Integer)btn.getUserData()).intValue();
		// -1 marks the "?" button; every other value is a zero-based page taken directly.
		if(prevPageIndex!=-1){
			pageIndex=prevPageIndex;
			setTitle();
			currentComment.removeFromParentAndCleanup(true);
			setNodeObject(currentComment, ownComment);
			GameManager.c_request(this, 64, true, new Object[]{objectId,pageIndex,listType});
		}else{
			showMessageInput(2, StringResources.pageInputTitle, 28, 10,false);
		}
	}
	
	public void onOptionMenuComment(Object dataHolder){
		OptionMenu optionMenu=(OptionMenu)dataHolder;
		if(selectedComment instanceof Comment){
			Comment comment=(Comment)selectedComment;
			if(comment!=null){
				
				switch (optionMenu.selectedIndex) {
				
				case 0:
					ProfileScreen.getInstance().setParentScreen(this);
					// Sets this screen as the profile's parent before request 69 for the author's
					// profile.
					GameManager.c_request(this, 69, true, new Object[]{comment.userId});
					break;
					
				case 1:
					int commentId=comment.commentId;
					int userId=GameManager.userData.userId;
					// Local copy that shadows the field of the same name inside this case.
					int  objectId=this.objectId;
					currentComment.removeFromParentAndCleanup(true);
					setNodeObject(currentComment, ownComment);
					// Request 67 sends comment id, user id, objectId, byte 1, pageIndex and type
					// byte 6.
					GameManager.c_request(this, 67, true, new Object[]{commentId,userId,objectId,(byte)1,pageIndex,(byte)6});
					break;

				case 2:
					GameManager.showNotifyMessage(23, StringResources.notAllowedMessage,this);
					break;
					
				case 3:
					// Request 72 carries the current user's id and then the author's id.
					GameManager.c_request(this, 72, true, new Object[]{GameManager.userData.userId,comment.userId});
					break;
				}
			}
		}
	}
	
	/**
	 * Changes the caller's vector: currentComment goes in at index 0 and a fresh input entry at
	 * the end. The fields are stored before setTitle and buildNaviButtons, which read them.
	 */
	public void setCommentList(int objectId, int pageCount, int pageIndex, Vector list, byte listType){
		this.objectId=objectId;
		this.pageCount=pageCount;
		this.pageIndex=pageIndex;
		this.listType=listType;
		setTitle();
		if(currentComment!=null){
			list.add(0,currentComment);
		}
		list.add(new CommentInputEntry(0, GameManager.userData.userName));
		commentList.setList(list, bodyNode);
		commentList.onActivate();
		buildNaviButtons();		
	}
	
	public void setNodeObject(ListEntry object, boolean ownComment){
		this.currentComment=object;
		this.ownComment=ownComment;
	}
	
	public void setTitle(){
		if(pageCount>0){
			// One page shows the bare title; more pages add a one-based counter, e.g. pageIndex 2
			// of 5 reads "title 3/5".
			if(pageCount==1){
				pageLabel.setString(StringResources.commentTitle);
			}else{
				pageLabel.setString(StringResources.commentTitle+" "+(pageIndex+1)+"/"+pageCount);
			}
		}else{
			pageLabel.setString(StringResources.commentTitle+StringDecoder.getInstance().decode("S19E"));
		}
	}
	
	public void toPage(String pageStr){
		int index=-1;
		try {
			index=Integer.parseInt(pageStr);
		} catch (Exception e) {}
		// Accepts one-based numbers from 1 to pageCount; text that does not parse stays -1 and is
		// rejected. With pageCount 5, "3" gives pageIndex 2, while "0", "6" or "abc" show the
		// invalid-page message. With pageCount 0 every input is rejected.
		if(index>=1 && index<=pageCount){
			pageIndex=index-1;
			setTitle();
			currentComment.removeFromParentAndCleanup(true);
			setNodeObject(currentComment, ownComment);
			GameManager.c_request(this, 64, true, new Object[]{objectId,pageIndex,listType});
		}else{
			GameManager.showNotifyMessage(-1, StringResources.invalidPageMessage,this);
		}
	}
	

}
