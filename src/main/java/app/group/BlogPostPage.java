/*
 * Shows one page of a group's blog posts as a scrollable list topped by an input cell for writing
 * a new post, with a title, page-number buttons and a context menu. Page data arrives through
 * setPostList, which stores the group, owner and paging state and then rebuilds the title, the
 * list and the buttons. Any change of page (navigation buttons, swipes, typed page numbers, the
 * context menu, a deletion) sends request 118 with the triple groupId, pageIndex, -1 rather than
 * drawing anything itself. Picking a post stores it in selectedPost, which the option menu, money
 * transfer and profile actions then read.
 */
package app.group;

import app.blog.album.BlogMenuScreen;
import app.blog.album.OptionMenus;
import app.blog.album.ProfileScreen;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
import big.game.group.PlayerInfoCell;
import big.game.group.PlayerActions;
import big.game.group.StringResources;

import codec.StringDecoder;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGRect;

/**
 * groupId and screenType are not declared here, so they come from BaseLayer; selectedPost stays
 * null until a post is tapped, and every method that uses it checks for null first.
 */
public class BlogPostPage extends BaseLayer{

	private static BlogPostPage instance = null;
	private ListView postList; 
	private int pageIndex; 
	private int pageCount; 
	private String groupName; 
	private OptionMenu optionMenu;
	private ReplyCell editor; 
	private BlogPost selectedPost; 
	private CCLabel titleLabel; 
	private ContextMenu contextMenu;
	private CCNode postContainer; 
	private CCNode naviContainer; 
	private int ownerId; 
	public BlogPostPage()
	{
		
		// The constructor only builds the layout and the menus; the page stays empty until
		// setPostList supplies data.
		screenType = 41; 
		
		CCSprite bg = CCSprite.sprite ( StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI=")); 
		float w = getWidth(); 
		float h = getHeight(); 
		bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f)); 
		bg.setPosition(CGPoint.ccp(w/2, h/2)); 
		addChild(bg); 
		
		CCSprite container = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg==")); 
		container.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 
		container.setPosition(CGPoint.ccp(0.0f, 0.0f)); 
		
		postContainer = CCNode.node(); 
		postContainer.setContentSize(CGSize.make(container.getContentSize().width, container.getContentSize().height)); 			
		postContainer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 
		// Centres the scaled container horizontally: a 480-wide layer and a 400-wide container at
		// scale 1 give x = 40.
		float x = (getContentSize().width-postContainer.getContentSize().width*GameManager.defaultScale)/2;
		postContainer.setPosition(CGPoint.ccp(x, 7.0f));
		postContainer.addChild(container); 
		addChild(postContainer); 
		
		CCSprite line = CCSprite.sprite ( StringDecoder.getInstance().decode("Fw4PHFoZCwk=")); 
		float lineWidth = line.getContentSize().width; 
		// Keeps only the right half of the line texture, then stretches that half across the
		// container's width.
		line.setTextureRect(CGRect.make(lineWidth/2, 0, lineWidth/2, line.getContentSize().height));
		line.setScaleX(postContainer.getContentSize().width/line.getContentSize().width); 
		line.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// The line sits on the container's top edge, and the content node and the title are placed
		// relative to it.
		line.setPosition(CGPoint.ccp(0.0f, postContainer.getContentSize().height * GameManager.defaultScale));
		postContainer.addChild(line); 
		
		CCSprite content = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ==")); 
		content.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 
		content.setPosition(CGPoint.ccp(0.0f, 0.0f)); 

		CCNode contentNode = CCNode.node(); 
		contentNode.setContentSize(CGSize.make(content.getContentSize().width, content.getContentSize().height)); 
		contentNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 
		// Puts the content node directly below the line, so that its top touches the line.
		contentNode.setPosition(CGPoint.ccp(0.0f, line.getPosition().y - contentNode.getContentSize().height * GameManager.defaultScale));
		contentNode.addChild(content);
		
		postContainer.addChild(contentNode); 
		
		naviContainer = CCNode.node(); 
		naviContainer.setContentSize(contentNode.getContentSize()); 
		naviContainer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 
		naviContainer.setPosition(CGPoint.ccp(0.0f, 0.0f)); 
		contentNode.addChild(naviContainer); 
		

		titleLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15.0f);		
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		// Centres the title horizontally, 5 units above the line.
		titleLabel.setPosition(CGPoint.ccp(postContainer.getContentSize().width * GameManager.defaultScale/2, line.getPosition().y + 5));
		postContainer.addChild(titleLabel);

		float listWidth = contentNode.getContentSize().height * GameManager.defaultScale;  
		postList = new ListView(postContainer, 0.0f, 0.0f, listWidth, 0);  	
		postList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA==")); 
		postList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 		
		postList.setPosition(CGPoint.ccp(0.0f, 0.0f)); 		
		postContainer.addChild(postList); 
		
		
		optionMenu = new OptionMenu(StringResources.postOptionTitle);
		// The option menu is not added as a child here; chooseExecute opens it on the root layer.
		OptionMenus.setCActionsOnGroupPostOptionMenu(optionMenu); 
		optionMenu.onActivate(); 
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYOQodGg==")); 
		
		groupId = 0; 
		groupName = "";
		
		contextMenu = new ContextMenu();
		contextMenu.addItem(0, StringResources.firstPageLabel);		
		contextMenu.addItem(1, StringResources.transferGroupMoneyLabel);		
		contextMenu.addItem(2, StringResources.blogMenuLabel);		
		contextMenu.onActivate();
		
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
		selectedPost = null; 		
	}
	
	/**
	 * Drops the singleton, so the next getInstance call builds a completely new layer.
	 */
	public static void clearInstance()
	{
		BlogPostPage.instance = null; 
	}
	
	public static BlogPostPage getInstance()
	{	
		if(instance == null)
		{
			instance = new BlogPostPage(); 		
		}
		return instance;
	}
	
	/**
	 * Rebuilds the page buttons left to right, each placed 5 units after the previous button's
	 * scaled width. Each button stores the page index it leads to, and the second constructor
	 * argument is 1 only for the button of the page on display. With pageCount 5 and pageIndex 2
	 * the buttons read 1, 2, 3, 4, 5 and lead to 0, 1, 2, 3, 4, followed by "?" with user data -1.
	 */
	public void buildNaviButtons()
	{
		// Clears the buttons from the previous build so that they do not pile up.
		if(naviContainer != null)
			naviContainer.removeAllChildren(true); 
		
		MenuButton btn; 
		
		if(pageIndex == 0)
			btn = new MenuButton ( StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2); 
		else
			btn = new MenuButton ( StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2 );
		
		
		btn.setTitle("1"); 
		btn.setUserData(0); 
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg==") ); 	 
		btn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 		
		btn.setPosition(CGPoint.ccp(5.0f, 8.0f)); 	
		naviContainer.addChild(btn); 
		
		float x = 5.0f + btn.getContentSize().width * GameManager.defaultScale + 5.0f; 

		// previous page 
		btn = null;
		// Requires pageIndex > 1 because when the previous page is index 0, the fixed "1" button
		// already leads there.
		if(pageCount> 1 && pageIndex > 1)
		{
			btn = new MenuButton ( StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, pageIndex+"" ); 
			btn.setUserData(pageIndex-1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg==") ); 	 
		}		

		if(btn != null)
		{
			btn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 		
			btn.setPosition(CGPoint.ccp(x, 8.0f)); 	
			naviContainer.addChild(btn); 		
			x += btn.getContentSize().width * GameManager.defaultScale  + 5; 
		}
		
		
		// current page

		btn = null; 
		// Also skipped on the first page, where the "1" button already marks the page on display.
		if(pageCount> 1 && pageIndex > 0)
		{
			btn = new MenuButton ( StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2, (pageIndex+1)+"" ); 
			btn.setUserData(pageIndex);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg==") ); 	 
		}
		
		
		if(btn != null)
		{
			btn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 		
			btn.setPosition(CGPoint.ccp(x, 8.0f)); 	
			naviContainer.addChild(btn); 
			x = x + btn.getContentSize().width * GameManager.defaultScale + 5; 
		}
		
		// next page 
		
		btn = null;
		if(pageCount> 1 && pageIndex+1 < pageCount)
		{
			btn = new MenuButton ( StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, (pageIndex+2)+"" ); 
			btn.setUserData(pageIndex+1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg==") ); 	 
		}
		
		if(btn != null)
		{
			btn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 		
			btn.setPosition(CGPoint.ccp(x, 8.0f)); 	
			naviContainer.addChild(btn); 
			x = x + btn.getContentSize().width * GameManager.defaultScale  + 5; 
		}

		// last page 
		
		btn = null;
		// Left out when the page on display or the "next" button already points to the final page,
		// so that no page number is shown twice.
		if(pageCount> 1 && pageIndex != pageCount-1 && pageIndex+1 != pageCount-1)
		{
			btn = new MenuButton ( StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, pageCount+"" ); 
			btn.setUserData(pageCount-1);
			btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg==") ); 	 			
		}		
		
		if(btn != null)
		{
			btn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 		
			btn.setPosition(CGPoint.ccp(x, 8.0f)); 	
			naviContainer.addChild(btn); 
			x = x + btn.getContentSize().width * GameManager.defaultScale + 5; 
		}

		// The "?" button is always added; its -1 makes onNaviButtonClicked ask for a page number
		// instead of loading a page.
		btn = new MenuButton ( StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
		btn.setTitle("?"); 
		btn.setUserData(-1); 
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg==")  ); 	 
		btn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f)); 		
		btn.setPosition(CGPoint.ccp(x, 8.0f)); 	
		naviContainer.addChild(btn); 
	}
	

	
	/**
	 * The cast assumes the list's item-selected target is always called with the ListView. Item
	 * numbers match the cases in onOptionMenuPost: 4 and 6 to 8 appear only for other users'
	 * posts, 2 for the author or the group owner, and 5 only when the group owner looks at someone
	 * else's post.
	 */
	public void chooseExecute(Object obj)
	{
		ListView list = (ListView)obj;  
		if(list.selectedItem instanceof BlogPost)
		{
			selectedPost = (BlogPost)list.selectedItem; 
			if(selectedPost != null)
			{
				optionMenu.setItemVisible(4, selectedPost.userId != GameManager.userData.userId); 
				optionMenu.setItemVisible(2, selectedPost.userId == GameManager.userData.userId | ownerId == GameManager.userData.userId); 
				optionMenu.setItemVisible(5, selectedPost.userId != GameManager.userData.userId & ownerId == GameManager.userData.userId); 
				optionMenu.setItemVisible(6, selectedPost.userId != GameManager.userData.userId); 
				optionMenu.setItemVisible(7, selectedPost.userId != GameManager.userData.userId); 
				optionMenu.setItemVisible(8, selectedPost.userId != GameManager.userData.userId); 
				optionMenu.onActivate(); 
				optionMenu.openOptionMenu(GameManager.rootLayer );  						
			}
		}
	}
	
	public void deletePost()
	{
		if(selectedPost != null)
		{
			// After the delete request, the page currently shown is reloaded with the same
			// arguments that getParentParams returns.
			GameManager.connection.sendBlogDeleteObjectReq(selectedPost.postId, groupId, (byte)15); 
			
			GameManager.c_request( this, 118, true, new Object[]{groupId, pageIndex, -1});				
		}		
	}
	
	@Override
	public void fly(boolean left)
	{
		if(left)
			gotoNewPage(2); 
		else
			gotoNewPage(3); 
	}

	
	/**
	 * Builds a fresh cell holding only the author's id and name, which is what the money transfer
	 * in messageBoxInputExecute receives; it returns null when nothing is selected.
	 */
	public PlayerInfoCell getCurrentPlayer()
	{
		PlayerInfoCell player = null; 
		if(selectedPost != null)
		{
			player = new PlayerInfoCell(); 
			player.id = selectedPost.userId; 
			player.name = selectedPost.name; 
		}
		return player; 
	}
	
	
	@Override
	public Object[] getParentParams()
	{
		return new Object[]{ groupId, pageIndex, -1}; 
	}
	
	public void gotoNewPage(int dir)
	{
		// 2 goes to the previous page, 3 to the next one
		switch(dir)
		{
			case 2:
				// Does nothing on the first page, so a swipe there sends no request.
				if(pageIndex > 0)
				{
					pageIndex--;
					setTitle();	
					GameManager.c_request( this, 118, true, new Object[]{groupId, pageIndex, -1});				
				}
				break;
				
			case 3:
				// Similarly ignored on the last page; pageIndex changes before the request goes
				// out, so the title already shows the new page number.
				if(pageIndex < pageCount-1)
				{
					pageIndex++;
					setTitle();				
					GameManager.c_request(this, 118, true, new Object[]{groupId, pageIndex, -1});				
				}
				break;				
			default: 
				break; 
		}
	}
	
	public void joinToGroupReq()
	{
		// Uses the current user's id with flag 0, while option 5 in onOptionMenuPost sends the
		// same request code with the post author's id and flag 2.
		GameManager.c_request(this, 117, true, new Object[]{GameManager.userData.userId, groupId,(byte)0});		
	}

	@Override
	public void loadingScreen(Object args[])
	{	
		// The flag is set before the reload request, which passes on the caller's arguments
		// unchanged.
		OptionMenus.goingBack = true;
		GameManager.c_request(this, 118, true, args); 	
	}
	

	@Override
	public void messageBoxInputExecute(String data)
	{
		// inputMode matches the code given to showMessageInput: 28 from the "?" page button, 22
		// from the context menu's money entry, and 5 from option 7.
		if(inputMode == 28)
		{	
			toPage(data);  			
		}
		else if(inputMode == 22)
		{
			OptionMenus.transferGroupMoney(this, groupId, data, (byte)0);			
		}		
		else if(inputMode == 5)
		{
 			PlayerActions.c_transferMoney(this, getCurrentPlayer(), data);	 			
		}
		
	}
	
	
	public void onContextMenuClick(Object obj)
	{
		ContextMenu menu = (ContextMenu)obj; 
		switch(menu.selectedIndex)
		{			
			case 0: 
				// Always jumps to page index 0, whatever page is currently shown.
				GameManager.c_request(this, 118, true, new Object[]{groupId, 0, -1});		
				break;
				
			case 1: 
				GameManager.textEditor.setMaxLength(100); 
				showMessageInput(2, StringResources.groupMoneyPrompt+":", 22); 
				break;
			case 2:
				BlogMenuScreen.getInstance().goToBlogMainMenu(2);
			default:
				break; 
		}
		
	}
	
	@Override
	public void onMenuButtonClicked(Object menuButton)
	{
		contextMenu.onToggleMenu(menuButton);		
	}
	
	public void onNaviButtonClicked(Object obj)
	{
		MenuButton btn = (MenuButton)obj; 
		// The cast assumes user data was always set to an Integer, which holds for every button
		// built in buildNaviButtons.
		int data = (Integer)btn.getUserData();		
		if(data != -1)
		{
			// Takes the index stored on the button as it is, without checking it against
			// pageCount.
			pageIndex = data; 
			setTitle();
			GameManager.c_request( this, 118, true, new Object[]{groupId, pageIndex, -1});			
		}		
		else
		{
			showMessageInput(2, StringResources.pageNumberPrompt+":", 28, 10, false); 
		}
	}
	
	public void onOptionMenuPost(Object obj)
	{
		OptionMenu optionMenu = (OptionMenu)obj; 
		// Every option here needs the selected post, so the menu does nothing while none is
		// selected.
		if(selectedPost != null) 
		{
			int option = optionMenu.selectedIndex;
			switch(option)
			{
			case 2: // delete post
				// Only shows the confirmation notice with id 43; no request is sent from this
				// case.
				GameManager.showNotifyMessage(43, StringResources.deleteConfirmText, this);  
				break;				
			case 3:
				{
					ProfileScreen.getInstance().setParentScreen(this);
					GameManager.c_request(this, 69, true, new Object[]{selectedPost.userId});	
				}
				break;
			case 4:
				{
					GroupFeedPage.getInstance().setParentScreen(this);
					// Sets the feed page's parent and sort mode before the request, which asks for
					// the author's feed starting at 0.
					GroupFeedPage.getInstance().sortMode = 1;
					GameManager.c_request(this, 61, true, new Object[]{selectedPost.userId, 0, (byte)1, -1});		

				}
				break;
			
			case 5:
				GameManager.c_request(this, 117, true, new Object[]{selectedPost.userId, groupId,(byte)2});		
				break;
			
			case 6:
				GameManager.c_request(this, 72, true, new Object[]{GameManager.userData.userId, selectedPost.userId});		
				break;
			case 7:
				showMessageInput(2, StringResources.transferMoneyPrompt, 5); 
				break;
			case 8:
				GameManager.showChatTextEdit(this, selectedPost.userId, selectedPost.name, null); 
				break;
			}
		}
	}
	
	public void sendNewPostReq()
	{
		if(editor != null)
		{
			// Trimmed, so a post made only of spaces counts as empty and is rejected.
			String data = editor.getTextarea().getText().trim(); 
			
			if(data.length() == 0)
			{
				GameManager.showNotifyMessage(-1, StringResources.emptyPostError, this);
			}
			else
			{
				// Resets the text area to a single space, not an empty string, before sending the
				// trimmed text with request 119.
				editor.getTextarea().setText(" "); 
				
				GameManager.c_request( this, 119, true, new Object[]{groupId, data } ); 						
 			} 		 	 
		}		
	}
	
	/**
	 * Adds the editor cell at index 0 of the caller's vector, so the new-post input is always the
	 * list's first row. A new ReplyCell is made on each call, and spamFromOther inserts new posts
	 * right after this cell.
	 */
	public void setPostList(int groupId, String name, int ownerId, int pageCount, int pageIndex, Vector list, byte status)
	{
		this.groupId = groupId;	
		this.groupName = name; 
		this.ownerId = ownerId; 
		this.pageCount = pageCount; 
		this.pageIndex = pageIndex; 
		setTitle();		
		editor = new ReplyCell(0, GameManager.userData.avatarId);	
		list.add(0, editor);   
		postList.setList(list, postContainer);

		postList.onActivate();		
		buildNaviButtons(); 
	}
	
	public void setTitle()
	{
		if(pageCount > 0)
		{
			// One page shows only the name; otherwise a 1-based counter is added, so pageIndex 0
			// of 3 reads "name 1/3".
			if(pageCount == 1)
				titleLabel.setString(StringResources.titlePrefix + groupName);
			else
				titleLabel.setString(StringResources.titlePrefix + groupName + " " + (pageIndex+1) + "/" + pageCount); 	
		}
		else
			titleLabel.setString(StringResources.titlePrefix + groupName + StringDecoder.getInstance().decode("S19E")); 	
					
	}
	
	public void spamFromOther(int postGroupId, String message)
	{
		try {
			if(postGroupId == groupId)
			{
				// Only the first page shows new posts live; on any other page the message is
				// ignored.
				if(pageIndex == 0)
				{
				
					// Expects at least five ';'-separated fields: post id, user id, name, text and
					// photo id. A missing field or a bad number throws, and the catch below drops
					// the message without a trace.
					String fields[] = message.split(";"); 
									
					int postId = Integer.parseInt(fields[0]); 
					int userId = Integer.parseInt(fields[1]); 
					String userName = fields[2]; 
					String text = fields[3]; 
					int photoId = Integer.parseInt(fields[4]);
			
					BlogPost blogPost = new BlogPost(postId, userId, userName, text, (short)0, (short)0, photoId,""); 
					postList.insertItemAfterOther(blogPost, editor);
					
					// With later pages the first page is full: after the insert its last item is
					// dropped (it moves to the next page) so the page keeps the same number of entries.
					if(pageCount > 1)
					{	
						postList.removeLastItem();
					}
					postList.onActivate();
				}
			}
		} catch (Exception e) {
		}
	}
	
	public void toPage(String data)
	{
		// Input that is not a number leaves page at -1, which fails the range check and shows the
		// error.
		int page = -1; 
		try {
			page = Integer.parseInt(data); 			
		} catch (Exception e) {
			page = -1; 
		}
		
		// The input is 1-based: typing "3" with pageCount 5 passes the check and loads pageIndex
		// 2, while "0" or "6" shows the error.
		if(page >= 1 && page <= pageCount) 
		{
			page = page - 1; 
			pageIndex = page;
			setTitle();	
			GameManager.c_request( this, 118, true, new Object[]{groupId, pageIndex, -1});				

			
		}
		else
			GameManager.showNotifyMessage(-1, StringResources.invalidPageError, this);			 
	}
}
