package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.StringResources;
import p.a.h.d_2;
import p.a.h.h_2;
import p.a.h.j_2;
import p.a.m.c_2;
import p.a.m.f_2;
import ui.selector.ContextMenu;
import ui.selector.ListEntry;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import codec.StringDecoder;

import java.util.Vector;

/**
 * Singleton screen showing one page of comments for an object, with page navigation, an input
 * entry for new comments, and an option menu per comment.
 */
public class CommentPage extends BaseLayer{
	private static CommentPage instance;

	private ContextMenu toolbarMenu;
	
	private int pageIndex;
	private int pageCount;
	private h_2 naviNode; 
	
	private ListView commentList;
	private h_2 bodyNode;
	private d_2 pageLabel;
	
	private byte listType;
	
	private Comment selectedComment;
	/**
	 * Entry the comment list belongs to; it is put back at the top of every new page list, so it
	 * is detached before each reload and re-stored with the same owner flag.
	 */
	private ListEntry currentComment=null;
	private OptionMenu optionMenu;
	/**
	 * True when the shown object belongs to the current user; it then allows option 2 on every
	 * comment, not just the user's own.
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
		
		j_2 back=j_2.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		back.setPosition(c_2.ccp(getWidth()/2.0f,getHeight()/2.0f));
		addChild(back);
		
		j_2 topBar=j_2.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
		topBar.setAnchorPoint(c_2.ccp(0, 0));
		topBar.setPosition(c_2.ccp(0, 0));
		bodyNode=h_2.node();
		bodyNode.setContentSize(f_2.make(topBar.getContentSize().a, topBar.getContentSize().b));
		bodyNode.setAnchorPoint(c_2.ccp(0, 0));
		bodyNode.setPosition(c_2.ccp((getContentSize().a-bodyNode.getContentSize().a*GameManager.defaultScale)/2, 7));
		bodyNode.addChild(topBar);
		addChild(bodyNode);

		j_2 upperBar=j_2.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
		float upperBarWidth=upperBar.getContentSize().a;
		upperBar.setTextureRect(p.a.m.d_2.make(upperBarWidth/2, 0, upperBarWidth/2, upperBar.getContentSize().b));
		upperBar.setScaleX(bodyNode.getContentSize().a/upperBar.getContentSize().a);
		upperBar.setAnchorPoint(c_2.ccp(0, 0));
		upperBar.setPosition(c_2.ccp(0, bodyNode.getContentSize().b*GameManager.defaultScale));
		bodyNode.addChild(upperBar);
		
		j_2 lowerPanel=j_2.sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ=="));
		lowerPanel.setAnchorPoint(c_2.ccp(0, 0));
		lowerPanel.setPosition(c_2.ccp(0, 0));
		h_2 lowerPanelNode=h_2.node();
		lowerPanelNode.setContentSize(f_2.make(lowerPanel.getContentSize().a, lowerPanel.getContentSize().b));
		lowerPanelNode.setAnchorPoint(c_2.ccp(0, 0));
		lowerPanelNode.setPosition(c_2.ccp(0, upperBar.getPosition().b-lowerPanelNode.getContentSize().b*GameManager.defaultScale));
		lowerPanelNode.addChild(lowerPanel);
		bodyNode.addChild(lowerPanelNode);
		
		naviNode=h_2.node();
		naviNode.setContentSize(lowerPanelNode.getContentSize());
		naviNode.setAnchorPoint(c_2.ccp(0, 0));
		naviNode.setPosition(c_2.ccp(0, 0));
		lowerPanelNode.addChild(naviNode);
		
		pageLabel=d_2.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15);
		pageLabel.setAnchorPoint(c_2.ccp(0.5f, 0f));
		pageLabel.setPosition(c_2.ccp(bodyNode.getContentSize().a*GameManager.defaultScale/2, upperBar.getPosition().b+5));
		bodyNode.addChild(pageLabel);
		
		// The list is offset by the scaled height of the lower panel, which keeps it clear of the
		// navigation buttons.
		commentList=new ListView(bodyNode,0,0,lowerPanelNode.getContentSize().b*GameManager.defaultScale,0);
		commentList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
		commentList.setAnchorPoint(c_2.ccp(0, 0));
		commentList.setPosition(c_2.ccp(0, 0));
		bodyNode.addChild(commentList);
	
		toolbarMenu = new ContextMenu();
		toolbarMenu.addItem(0,StringResources.blogMenuItem);
		toolbarMenu.onActivate();
		addChild(toolbarMenu,95);
		toolbarMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));

		selectedComment=null;
	}
	
	public static void clearInstance(){
		instance = null;
	}

	/**
	 * Lazily builds the page on first use; clearInstance drops it so the next call builds a fresh
	 * one.
	 */
	public static CommentPage getInstance (){
		if(instance == null) {
			instance = new CommentPage();
		}		
		return instance;
	}
	
	/**
	 * Rebuilds the pager: a "1" button, up to three numbered buttons around the current page, a
	 * last-page button, then "?" for typed input. Each button's user data holds the zero-based
	 * page it opens, and -1 means ask for a number.
	 */
	public void buildNaviButtons(){
		
		if(naviNode!=null){
			naviNode.removeAllChildren(true);
		}
		MenuButton btn;
		// The first button uses a different style only while page 0 is shown.
		if(pageIndex==0){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),1,2);
		}else{
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2);
		}
		btn.setTitle("1");
		btn.setUserData(0);
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btn.setAnchorPoint(c_2.ccp(0, 0));
		btn.setPosition(c_2.ccp(5, 8));
		naviNode.addChild(btn);
		// Buttons are laid out left to right with a 5-unit gap, each advancing by its scaled
		// width.
		float startX=5+btn.getContentSize().a*GameManager.defaultScale+5;

		btn=null;
		// Previous page button; it needs pageIndex > 1 because page 0 already has the "1" button.
		// With pageIndex 3 it reads "3" and opens index 2.
		if(pageCount>1 && pageIndex>1){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2,pageIndex+"");
			btn.setUserData(pageIndex-1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if(btn!=null){
			btn.setAnchorPoint(c_2.ccp(0, 0));
			btn.setPosition(c_2.ccp(startX, 8));
			naviNode.addChild(btn);
			startX+=btn.getContentSize().a*GameManager.defaultScale+5;
		}
		
		btn=null;
		// Current page button, skipped on page 0, which the "1" button already covers.
		if(pageCount>1 && pageIndex>0){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),1,2,(pageIndex+1)+"");
			btn.setUserData(pageIndex);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if(btn!=null){
			btn.setAnchorPoint(c_2.ccp(0, 0));
			btn.setPosition(c_2.ccp(startX, 8));
			naviNode.addChild(btn);
			startX+=btn.getContentSize().a*GameManager.defaultScale+5;
		}
		
		btn=null;
		// Next page button, shown only when one exists. With pageIndex 3 of 10 it reads "5" and
		// opens index 4.
		if(pageCount>1 && pageIndex+1<pageCount){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2,(pageIndex+2)+"");
			btn.setUserData(pageIndex+1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if(btn!=null){
			btn.setAnchorPoint(c_2.ccp(0, 0));
			btn.setPosition(c_2.ccp(startX, 8));
			naviNode.addChild(btn);
			startX+=btn.getContentSize().a*GameManager.defaultScale+5;
		}
		
		btn=null;
		// Last page button, left out when the current or next page is already the last one, so no
		// label appears twice.
		if(pageCount>1 && pageIndex!=pageCount-1 && pageIndex+1!=pageCount-1){
			btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2,pageCount+"");
			btn.setUserData(pageCount-1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if(btn!=null){
			btn.setAnchorPoint(c_2.ccp(0, 0));
			btn.setPosition(c_2.ccp(startX, 8));
			naviNode.addChild(btn);
			startX+=btn.getContentSize().a*GameManager.defaultScale+5;
		}
		
		btn=new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"),0,2);
		btn.setTitle("?");
		btn.setUserData(-1);
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btn.setAnchorPoint(c_2.ccp(0, 0));
		btn.setPosition(c_2.ccp(startX, 8));
		naviNode.addChild(btn);
	}
	
	public void changeCommentCountOfObject(short changeValue){
	}
	
	/**
	 * Only Comment entries open the option menu; option 2 is shown to the comment's author or the
	 * object's owner, and option 3 when the relationship isn't 1 and the comment isn't the user's.
	 */
	public void chooseExecute(Object dataHolder){
		ListView listView=(ListView)dataHolder;
		if(listView.selectedItem instanceof Comment){
			Comment comment=(Comment)listView.selectedItem;
			selectedComment=comment;
			optionMenu.setVisibled(2, ownComment | comment.userId==GameManager.userData.userId);
			optionMenu.setVisibled(3, comment.getRelationship()!=1  & comment.userId!=GameManager.userData.userId);
			optionMenu.onActivate();
			optionMenu.openOptionMenu(GameManager.rootLayer);
		}else{
			selectedComment=null;
		}
	}
	
	/**
	 * Whitespace-only input is rejected. Otherwise the entry is detached and the request 65 is
	 * sent with object, user, text and list type.
	 */
	public void createNewComment(CommentInputEntry entry){
		String content=entry.getTextarea().getText().trim();
		if(content.length()==0){
			GameManager.showCNotifyMessage(-1, StringResources.emptyCommentMessage,this);
		}else{
			// Detaching must come before the request, because the reply rebuilds the list and puts
			// this entry back in at index 0.
			currentComment.removeFromParentAndCleanup(true);
			setNodeObject(currentComment, ownComment);
			int userId=GameManager.userData.userId;
			GameManager.c_request(this, 65, true, new Object[]{objectId,userId,content,listType});
			changeCommentCountOfObject((short)1);
		}
	}
	
	/**
	 * Does nothing when no comment is selected. Otherwise it sends the delete, then reloads the
	 * current page so the list matches.
	 */
	public void deleteComment(){
		Comment comment=(Comment)selectedComment;
		if(comment!=null){
			GameManager.connection.sendBlogDeleteObjectReq(comment.commentId, objectId, (byte)6);
			currentComment.removeFromParentAndCleanup(true);
			setNodeObject(currentComment, ownComment);
			GameManager.c_request(this, 64, true, new Object[]{objectId,pageIndex,listType});
		}
	}
	
	@Override
	public void fly(boolean backward){
		if(backward){
			gotoNewPage(2);
		}else{
			gotoNewPage(3);
		}
	}
	
	@Override
	public Object[] getParentParams(){
		// Element order must match loadingScreen's params: entry, owner flag as byte, objectId,
		// pageIndex, listType.
		return new Object[]{commentList.getItemAtIndex(0),(byte)(ownComment?1:0),objectId,pageIndex,listType};
	}
	
	/**
	 * Direction 2 steps back and 3 steps forward, each only inside [0, pageCount-1]; any other
	 * value is ignored.
	 */
	public void gotoNewPage(int direction){
		switch (direction) {

		case 2:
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
		OptionMenus.sDebugEnabled = true;
		setNodeObject((ListEntry)params[0], (byte)params[1]==1);
		GameManager.c_request(this, 64, true, new Object[]{params[2],params[3],params[4]});
	}
	
	@Override
	public void messageBoxInputExecute(String content){
		if(inputMode==28){
			toPage(content);
		}
	}
	
	public void onContextMenuClick(Object dataHolder){
		ContextMenu contextMenu=(ContextMenu)dataHolder;

		// Item 0 is the only toolbar entry and returns to the blog main menu.
		switch (contextMenu.selectedIndex) {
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
		// Zero-based target page; -1 marks the "?" button, which opens a number prompt handled
		// through request code 28.
		int prevPageIndex=((Integer)btn.getUserData()).intValue();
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
				
				// Options act on the selected comment: 0 fetches the author's data, 1 reloads
				// after request 67, 2 shows a notice, and 3 sends request 72 with the user and the
				// author.
				switch (optionMenu.selectedIndex) {
				
				case 0:
					ProfileScreen.getInstance().setParentB1(this);
					GameManager.c_request(this, 69, true, new Object[]{comment.userId});
					break;
					
				case 1:
					int commentId=comment.commentId;
					int userId=GameManager.userData.userId;
					// Local copy that shadows the field so the request array is built from plain
					// locals.
					int  objectId=this.objectId;
					currentComment.removeFromParentAndCleanup(true);
					setNodeObject(currentComment, ownComment);
					GameManager.c_request(this, 67, true, new Object[]{commentId,userId,objectId,(byte)1,pageIndex,(byte)6});
					break;

				case 2:
					GameManager.showCNotifyMessage(23, StringResources.notAllowedMessage,this);
					break;
					
				case 3:
					GameManager.c_request(this, 72, true, new Object[]{GameManager.userData.userId,comment.userId});
					break;
				}
			}
		}
	}
	
	/**
	 * Saves the paging state before the list is built. The current entry, when set, is added first
	 * and the input entry last, so the list is at least one entry long even with no comments.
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
	
	/**
	 * A single page shows a plain title and more pages add "n/total". With pageIndex 2 of 5 it
	 * shows "3/5".
	 */
	public void setTitle(){
		if(pageCount>0){
			if(pageCount==1){
				pageLabel.setString(StringResources.commentTitle);
			}else{
				pageLabel.setString(StringResources.commentTitle+" "+(pageIndex+1)+"/"+pageCount);
			}
		}else{
			pageLabel.setString(StringResources.commentTitle+StringDecoder.getInstance().decode("S19E"));
		}
	}
	
	/**
	 * Input is one-based and must fall in 1..pageCount. Anything unparseable becomes -1 and shows
	 * the invalid-page message.
	 */
	public void toPage(String pageStr){
		int index=-1;
		try {
			index=Integer.parseInt(pageStr);
		} catch (Exception e) {}
		if(index>=1 && index<=pageCount){
			pageIndex=index-1;
			setTitle();
			currentComment.removeFromParentAndCleanup(true);
			setNodeObject(currentComment, ownComment);
			GameManager.c_request(this, 64, true, new Object[]{objectId,pageIndex,listType});
		}else{
			GameManager.showCNotifyMessage(-1, StringResources.invalidPageMessage,this);
		}
	}
	

}
