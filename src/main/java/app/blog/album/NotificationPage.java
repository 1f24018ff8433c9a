/*
 * Builds and runs a paged notification screen. The constructor lays out a background, a content
 * node with a title label, a toolbar holding an edit button and a page-button row, and a list view
 * under the toolbar. setNotificationList takes one page of items with the page count and current
 * page, then refreshes the title, the list and the page buttons. Every page change (page buttons,
 * fly, a typed page number) sets currentPage, updates the title and sends request 103 with the
 * user id and that page. Tapping an item either leaves edit mode or opens another screen chosen by
 * the item's notification and node types, then reports the item and marks it with status 1.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
import big.game.group.PhotoViewLayer;
import big.game.group.StringResources;
import codec.StringDecoder;
import app.group.BlogPostPage;
import blog.AlbumManager;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;

import java.util.Enumeration;
import java.util.Vector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class NotificationPage extends BaseLayer
{
	/**
	 * Shared page built lazily by getInstance and dropped by clearInstance.
	 */
	private static NotificationPage instance = null;

	private OptionMenu optionMenu;

	public static int startIndex = 1;

	private ListView notificationList;

	private CCNode naviNode;

	private CCNode contentNode;

	private MenuButton editButton;

	private CCLabel titleLabel;

	/**
	 * Item from the last tap in the list; deleteNotification and onOptionMenuInvite act on it, so
	 * both depend on a tap having happened first.
	 */
	private NotificationItem selectedItem;

	/**
	 * Size of the current page's list; chooseExecute and onOptionMenuInvite do nothing
	 * item-related while it is 0.
	 */
	private short notificationCount;

	/**
	 * Shown in brackets in the title by setTitle.
	 */
	private short newNotificationCount;

	/**
	 * Zero-based page index; the page buttons and the title show it plus one.
	 */
	private int currentPage;

	private int pageCount;

	public NotificationPage()
	{
		super();

		screenType = 35;
		optionMenu = new OptionMenu(StringResources.invitationMenuTitle);
		OptionMenus.setCActionsOnInviteOptionMenu(optionMenu);
		optionMenu.onActivate();
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYIAsYBxUI"));

		selectedItem = null;

		CCSprite bg = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		float bgw = getWidth();
		float bgh = getHeight();
		bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bg.setPosition(CGPoint.ccp(bgw / 2, bgh / 2));
		addChild(bg);

		CCSprite blogBg = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
		blogBg.setAnchorPoint(CGPoint.ccp(0, 0));
		blogBg.setPosition(CGPoint.ccp(0, 0));

		contentNode = CCNode.node();
		contentNode.setContentSize(CGSize.make(blogBg.getContentSize().width, blogBg.getContentSize().height));
		contentNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the content node horizontally, e.g. a 480-wide layer with a 300-wide content
		// node at scale 1 gives x = (480 - 300) / 2 = 90; y is fixed at 7.
		contentNode
				.setPosition(CGPoint
						.ccp(
								(getContentSize().width - contentNode.getContentSize().width * GameManager.defaultScale) / 2,
								7));
		contentNode.addChild(blogBg);

		addChild(contentNode);

		CCSprite topic = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
		float twidth = topic.getContentSize().width;
		// only the right half of the texture is shown, stretched over the full width
		topic.setTextureRect(CGRect.make(0f + (twidth / 2), 0f, twidth / 2, topic.getContentSize().height));
		topic.setScaleX(contentNode.getContentSize().width / topic.getContentSize().width);
		topic.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the strip on top of the content node, at its scaled height.
		topic.setPosition(CGPoint.ccp(0, contentNode.getContentSize().height * GameManager.defaultScale));
		contentNode.addChild(topic);

		CCSprite toolBar = CCSprite.sprite(StringDecoder.getInstance().decode(
				"FwYZQhE2FgsNFw0FRxUACQ=="));
		toolBar.setAnchorPoint(CGPoint.ccp(0, 0));
		toolBar.setPosition(CGPoint.ccp(0, 0));

		CCNode toolNode = CCNode.node();
		toolNode.setContentSize(CGSize.make(toolBar.getContentSize().width, toolBar.getContentSize().height));
		toolNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the toolbar directly below the strip: the strip's y minus the toolbar's scaled
		// height.
		toolNode.setPosition(CGPoint.ccp(0, topic.getPosition().y
				- toolNode.getContentSize().height * GameManager.defaultScale));
		toolNode.addChild(toolBar);
		contentNode.addChild(toolNode);

		naviNode = CCNode.node();
		// The page-button row shares the toolbar's size and origin; it is added after the edit
		// button, so it sits above it in draw order.
		naviNode.setContentSize(toolNode.getContentSize());
		naviNode.setAnchorPoint(CGPoint.ccp(0, 0));
		naviNode.setPosition(CGPoint.ccp(0, 0));

		String icon = StringDecoder.getInstance().decode("BgsEWisKCgAYAAAZRxUACQ==");
		MenuButton btn = new MenuButton(icon, 1, 2);
		btn.setTitle(StringResources.editText);
		// User data 0 means normal mode and 1 edit mode; onEditNotificationClicked toggles it,
		// offEditState resets it and chooseExecute reads it.
		btn.setUserData(0);
		btn.setClickTarget(this, StringDecoder.getInstance().decode("DAEoSh0dKwEYDAgECgQaBw4DbQgIDQMHBQ=="));
		btn.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the edit button: scaled toolbar width minus scaled button width minus a
		// 3-pixel margin, 8 pixels up.
		btn.setPosition(CGPoint.ccp(toolNode.getContentSize().width * GameManager.defaultScale
				- btn.getContentSize().width * GameManager.defaultScale - 3, 8));
		toolNode.addChild(btn);
		editButton = btn;

		toolNode.addChild(naviNode);

		titleLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),
				15f);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		titleLabel.setPosition(CGPoint.ccp(contentNode.getContentSize().width * GameManager.defaultScale
				/ 2, topic.getPosition().y + 5));
		contentNode.addChild(titleLabel);

		float hei = toolNode.getContentSize().height;
		hei = hei * GameManager.defaultScale;
		// The list is created with the toolbar's scaled height.
		notificationList = new ListView(contentNode, 0, 0, hei, 0);
		notificationList.setItemSelectedTarget(this, StringDecoder
				.getInstance()
				.decode("AAcCQQcMIBYJBhsZDA=="));
		notificationList.setAnchorPoint(CGPoint.ccp(0, 0));
		notificationList.setPosition(CGPoint.ccp(0, 0));
		contentNode.addChild(notificationList);
	}

	public static void clearInstance()
	{
		// The next getInstance call builds a fresh page, so the paging and edit state held here is
		// lost.
		instance = null;
	}

	public static NotificationPage getInstance()
	{
		if (instance == null)
		{
			instance = new NotificationPage();
		}
		return instance;
	}

	/**
	 * Rebuilds the page-button row from currentPage and pageCount. A button's user data is the
	 * zero-based page it requests. Its label is that page plus one, and the second constructor
	 * argument is 1 only for the current page. Example with 5 pages and currentPage 2: buttons 1,
	 * 2, 3 (current), 4, 5 and then "?". With currentPage 0: 1 (current), 2, 5, "?". With 0 or 1
	 * pages only "1" and "?" appear.
	 */
	public void buildNaviButtons()
	{
		MenuButton btn1 = null;
		MenuButton btn2 = null;
		MenuButton btn3 = null;
		MenuButton btn4 = null;
		MenuButton btn5 = null;

		if (naviNode != null)
		{
			// Old buttons are removed first; otherwise each rebuild would stack a new row over the
			// previous one.
			naviNode.removeAllChildren(true);
		}

		if (currentPage == 0)
		{
			String iconImg = StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ");
			btn1 = new MenuButton(iconImg, 1, 2);
		}
		else
		{
			String iconImg = StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ");
			btn1 = new MenuButton(iconImg, 0, 2);
		}
		btn1.setTitle("1");
		btn1.setUserData(0);
		btn1.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btn1.setAnchorPoint(CGPoint.ccp(0, 0));
		btn1.setPosition(CGPoint.ccp(5, 8));
		naviNode.addChild(btn1);

		// The next x position is btn1's own x of 5, plus its scaled width, plus a 5-pixel gap;
		// each added button advances it by its width plus 5.
		float offset = btn1.getContentSize().width * GameManager.defaultScale + 5.0f + 5;

		// Previous page, shown only from the third page on, since from the second page the
		// previous page is page 1, which btn1 already shows.
		if (pageCount > 1 && currentPage > 1)
		{
			btn2 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + currentPage);

			btn2.setUserData(currentPage - 1);
			btn2.setClickTarget(this, StringDecoder
					.getInstance()
					.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}

		if (btn2 != null)
		{
			btn2.setAnchorPoint(CGPoint.ccp(0, 0));
			btn2.setPosition(CGPoint.ccp(offset, 8));
			offset += btn2.getContentSize().width * GameManager.defaultScale + 5.0f;
			naviNode.addChild(btn2);
		}
		// Current page button, skipped on the first page where btn1 already marks it.
		if (pageCount > 1 && currentPage > 0)
		{
			btn3 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 1, 2, "" + (currentPage + 1));

			btn3.setUserData(currentPage);
			btn3.setClickTarget(this, StringDecoder
					.getInstance()
					.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if (btn3 != null)
		{
			btn3.setAnchorPoint(CGPoint.ccp(0, 0));
			btn3.setPosition(CGPoint.ccp(offset, 8));
			offset += btn3.getContentSize().width * GameManager.defaultScale + 5.0f;
			naviNode.addChild(btn3);
		}
		// Next page, shown whenever one exists.
		if (pageCount > 1 && currentPage + 1 < pageCount)
		{
			btn4 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + (currentPage + 2));
			btn4.setUserData(currentPage + 1);
			btn4.setClickTarget(this, StringDecoder
					.getInstance()
					.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if (btn4 != null)
		{
			btn4.setAnchorPoint(CGPoint.ccp(0, 0));
			btn4.setPosition(CGPoint.ccp(offset, 8));
			offset += btn4.getContentSize().width * GameManager.defaultScale + 5.0f;
			naviNode.addChild(btn4);
		}
		// Last page, skipped when it is current or when btn4 already shows it, e.g. currentPage 3
		// of 5.
		if (pageCount > 1 && currentPage != (pageCount - 1) && (currentPage + 1) != (pageCount - 1))
		{
			btn5 = new MenuButton(StringDecoder.getInstance().decode(
					"DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + pageCount);

			btn5.setUserData(pageCount - 1);
			btn5.setClickTarget(this, StringDecoder
					.getInstance()
					.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		}
		if (btn5 != null)
		{
			btn5.setAnchorPoint(CGPoint.ccp(0, 0));
			btn5.setPosition(CGPoint.ccp(offset, 8));
			offset += btn5.getContentSize().width * GameManager.defaultScale + 5.0f;
			naviNode.addChild(btn5);
		}

		// user data -1 opens the page number input
		MenuButton btnHelp = new MenuButton(StringDecoder.getInstance().decode(
				"DRoATBEbOh4NAgtDGQsJ"), 0, 2);
		btnHelp.setTitle("?");
		btnHelp.setUserData(-1);
		btnHelp.setClickTarget(this, StringDecoder
				.getInstance()
				.decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
		btnHelp.setAnchorPoint(CGPoint.ccp(0, 0));
		btnHelp.setPosition(CGPoint.ccp(offset, 8));

		naviNode.addChild(btnHelp);
	}

	/**
	 * Sender is the list view. The selected item is stored only when the page has items, so an
	 * empty list never casts a missing item.
	 */
	public void chooseExecute(Object sender)
	{
		ListView list = (ListView) sender;
		if (this.notificationCount > 0)
		{
			this.selectedItem = (NotificationItem) list.selectedItem;
		}

		// In edit mode a tap only ends edit mode; nothing is opened, reported or marked.
		if (((Integer) editButton.getUserData()).intValue() == 1)
		{
			offEditState();
		}
		else
		{
			if (this.notificationCount > 0)
			{
				NotificationItem notification = (NotificationItem) list.selectedItem;
				byte nodeType = notification.getNode_type();
				// Outer switch on notification type, inner on node type. Combinations not listed
				// open nothing but still reach the report and marking below.
				switch (notification.getNotification_type())
				{
				case 1:
					// Opens the current user's own feed with filter 0 and post -1, whatever the
					// item's node.
					gotoFeed((byte) 0, GameManager.userData.userId, -1);
					break;
				case 2:
					switch (nodeType)
					{
					case 1:
						gotoFeed((byte) 1, notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 2:
						// For types 2 and 6 the photo is opened with the current user as author;
						// types 4 and 5 pass the node's author instead.
						gotoPhoto(notification.getObject_node_id(), GameManager.userData.userId);
						break;
					case 5:
						gotoAlbum(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 15:
						gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					default:
						break;
					}
					break;
				case 3:
					switch (nodeType)
					{
					case 1:
						gotoFeed((byte) 0, notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 15:
						gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					default:
						break;
					}
					break;
				case 4:
					switch (nodeType)
					{
					case 1:
						gotoFeed((byte) 1, notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 2:
						gotoPhoto(notification.getObject_node_id(), notification.getNode_author_id());
						break;
					case 5:
						gotoAlbum(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 15:
						gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					default:
						break;
					}
					break;
				case 5:
					switch (nodeType)
					{
					case 1:
						gotoFeed((byte) 1, notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 2:
						gotoPhoto(notification.getObject_node_id(), notification.getNode_author_id());
						break;
					case 5:
						gotoAlbum(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 15:
						gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					default:
						break;
					}
					break;
				case 6:
					switch (nodeType)
					{
					case 1:
						gotoFeed((byte) 1, notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 2:
						gotoPhoto(notification.getObject_node_id(), GameManager.userData.userId);
						break;
					case 15:
						gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					default:
						break;
					}
					break;
				case 7:
					switch (nodeType)
					{
					case 1:
						gotoFeed((byte) 1, notification.getNode_author_id(), notification.getObject_node_id());
						break;
					case 15:
						gotoGroupPost(notification.getNode_author_id(), notification.getObject_node_id());
						break;
					default:
						break;
					}
					break;
				case 10:
					gotoUserProfile(notification.getObject_node_id());
					break;
				case 11:
					// Opens the option menu instead of a screen; its choice is later applied to
					// selectedItem in onOptionMenuInvite.
					optionMenu.openOptionMenu(GameManager.rootLayer);
					break;
				case 12:
					// Passes the object node id as the first argument and -1 as the second, unlike
					// the other group-post branches, which pass the author id and then the object
					// id.
					gotoGroupPost(notification.getObject_node_id(), -1);
					break;
				default:
					break;
				}

				// Reports the item with a final argument of 0, then marks it with status 1 and
				// redraws its font locally without waiting for a reply.
				GameManager.connection.sendBlogUpdateNotificationReq(notification.getObject_node_id(), notification
						.getNotification_type(), (byte) 0);
				notification.setNotification_status((byte) 1);
				notification.updateFont();
			}
		}
	}

	/**
	 * Sends the update for the last tapped item with a final argument of 1, then asks for the
	 * current page again so the list is reloaded. Does nothing if no item was tapped.
	 */
	public void deleteNotification()
	{
		NotificationItem selectedItem = this.selectedItem;
		if (selectedItem != null)
		{
			int object_node_id = selectedItem.getObject_node_id();
			byte notification_type = selectedItem.getNotification_type();
			GameManager.connection.sendBlogUpdateNotificationReq(object_node_id, notification_type,
					(byte) 1);
			GameManager.c_request(this, 103, true, new Object[]
			{
					new Integer(GameManager.userData.userId), new Integer(currentPage)
			});
		}
	}

	@Override
	public void fly(boolean next)
	{
		// Maps next to direction 3 (forward) and otherwise to 2 (back).
		if (next)
		{
			gotoNewPage(2);
		}
		else
		{
			gotoNewPage(3);
		}
	}

	@Override
	public Object[] getParentParams()
	{
		// The user id and the zero-based page, the same pair every page request here sends.
		Object params[] =
		{
				new Integer(GameManager.userData.userId), currentPage
		};
		return params;
	}

	public void gotoAlbum(int user_id, int album_id)
	{
		// Registers this page as the album screen's parent before request 77, which carries the
		// user id, album id, byte 0 and an empty string.
		AlbumManager.getInstance().setParentScreen(this);
		GameManager.c_request(this, 77, true,
				new Object[]
				{
						new Integer(user_id),
						new Integer(album_id),
						new Byte((byte) 0),
						new String("")
				});
	}

	/**
	 * Puts the edit button back to state 0 and takes every list item out of edit state, matching
	 * the second branch of onEditNotificationClicked.
	 */
	public void offEditState()
	{
		editButton.setUserData(new Integer(0));
		editButton.setTitle(StringResources.editText);
		Vector list = notificationList.getListItem();
		if (list.size() > 0)
		{
			Enumeration eid = list.elements();
			while (eid.hasMoreElements())
			{
				NotificationItem n = (NotificationItem) eid.nextElement();
				n.changeEditState(false);
			}
		}
	}

	public void onEditNotificationClicked(Object type)
	{
		MenuButton btn = (MenuButton) type;
		// Reads the clicked button's own state rather than the editButton field. 0 switches to
		// edit mode with the done title; any other value switches back.
		int edit_state = ((Integer) btn.getUserData()).intValue();

		if (edit_state == 0)
		{
			btn.setUserData(new Integer(1));
			btn.setTitle(StringResources.doneText);
			Vector list = notificationList.getListItem();
			if (list.size() > 0)
			{
				Enumeration eid = list.elements();
				while (eid.hasMoreElements())
				{
					NotificationItem n = (NotificationItem) eid.nextElement();
					n.changeEditState(true);
				}
			}
		}
		else
		{
			btn.setUserData(new Integer(0));
			btn.setTitle(StringResources.editText);
			Vector list = notificationList.getListItem();
			if (list.size() > 0)
			{
				Enumeration eid = list.elements();
				while (eid.hasMoreElements())
				{
					NotificationItem n = (NotificationItem) eid.nextElement();
					n.changeEditState(false);
				}
			}
		}
	}

	public void onNaviButtonClicked(Object type)
	{
		MenuButton btn = (MenuButton) type;
		int userdata = ((Integer) btn.getUserData()).intValue();
		// The "?" button carries -1 and opens an input box in mode 28, which
		// messageBoxInputExecute routes to toPage.
		if (userdata == -1)
		{
			String content = StringResources.pageNumberPrompt + ":";
			showMessageInput(2, content, 28, 10, false);
		}
		else
		{
			// Any other value is a zero-based page, so no range check is needed here.
			currentPage = userdata;
			setTitle();
			GameManager.c_request(this, 103, true, new Object[]
			{
					new Integer(GameManager.userData.userId), new Integer(currentPage)
			});
		}
	}

	public void onOptionMenuInvite(Object sender)
	{
		OptionMenu menu = (OptionMenu) sender;
		if (notificationCount > 0)
		{
			NotificationItem notification = this.selectedItem;
			int index = menu.selectedIndex;
			// Only index 0 is handled: request 117 with the user id, the item's object node id and
			// byte 7. Other indices do nothing.
			switch (index)
			{
			case 0: 
			{
				GameManager.c_request(this, 117, true,
						new Object[]
						{
								new Integer(GameManager.userData.userId),
								new Integer(notification.getObject_node_id()),
								new Byte((byte) 7)
						});
				break;
			}
			}
		}
	}

	public void setNew_notification_count(short new_notification_count)
	{
		newNotificationCount = new_notification_count;
	}

	public void setNotificationList(Vector list, short new_notification_count, int pageCount,
			int currentPage)
	{
		// Flags BlogMenuScreen for a refresh each time a page of items arrives.
		BlogMenuScreen.getInstance().refreshRequired = true;
		setNew_notification_count(new_notification_count);
		// Counts and paging are stored before setTitle and buildNaviButtons, since both read them.
		this.notificationCount = (short) list.size();
		this.pageCount = pageCount;
		this.currentPage = currentPage;
		setTitle();
		notificationList.setList(list, contentNode);
		notificationList.onActivate();
		buildNaviButtons();
	}

	public void setTitle()
	{
		// One page gives "title (n)". Several pages add the position, e.g. currentPage 2 of 5
		// gives "title (n) 3/5". With no pages a decoded suffix follows the title.
		if (pageCount > 0)
		{
			if (pageCount == 1)
			{
				titleLabel.setString(StringResources.notificationTitle + " (" + newNotificationCount + ")");
			}
			else
			{
				titleLabel.setString(StringResources.notificationTitle + " (" + newNotificationCount + ")"
						+ " " + (currentPage + 1) + "/" + pageCount);
			}
		}
		else
		{
			titleLabel.setString(StringResources.notificationTitle
					+ StringDecoder.getInstance().decode("S19E"));
		}
	}

	public void toPage(String contentInfo)
	{
		// Input is one-based. A parse failure leaves -1, which fails the range check, so bad text,
		// 0 or anything above pageCount shows the invalid-page message. Example: "3" with 5 pages
		// sets currentPage to 2.
		int pageNum = -1;
		try
		{
			pageNum = Integer.parseInt(contentInfo);
		}
		catch (Exception e)
		{
		}

		if (pageNum < 1 || pageNum > pageCount)
		{
			GameManager.showNotifyMessage(-1, StringResources.invalidPageMessage, this);
		}
		else
		{
			currentPage = pageNum - 1;
			setTitle();
			GameManager.c_request(this, 103, true, new Object[]
			{
					new Integer(GameManager.userData.userId), new Integer(currentPage)
			});
		}
	}

	@Override
	public void messageBoxInputExecute(String contentInfo)
	{
		// Only mode 28, the page-number input, is handled.
		if (inputMode == 28)
		{
			toPage(contentInfo);
		}
	}

	@Override
	public void loadingScreen(Object[] params)
	{
		// Sets the shared goingBack flag before sending request 103 with the caller's params.
		OptionMenus.goingBack = true;
		GameManager.c_request(this, 103, true, params);
	}

	public void gotoFeed(byte cfilter, int user_id, int post_id)
	{
		// Sets the feed page's parent and sort mode before request 61, which carries the user id,
		// 0, the filter and the post id.
		GroupFeedPage.getInstance().setParentScreen(this);
		GroupFeedPage.getInstance().sortMode = cfilter;
		GameManager.c_request(this, 61, true, new Object[]
		{
				new Integer(user_id), new Integer(0), new Byte(cfilter), new Integer(post_id)
		});
	}

	// 2 goes to the previous page, 3 to the next one
	public void gotoNewPage(int direction)
	{
		// Stays within the pages: no request at the first page going back or at the last going
		// forward. Any other direction is ignored.
		switch (direction)
		{
		case 2: 
			if (currentPage > 0)
			{
				currentPage--;
				setTitle();
				GameManager.c_request(this, 103, true, new Object[]
				{
						new Integer(GameManager.userData.userId), new Integer(currentPage)
				});
			}
			break;
		case 3: 
			if (currentPage < pageCount - 1)
			{
				currentPage++;
				setTitle();
				GameManager.c_request(this, 103, true, new Object[]
				{
						new Integer(GameManager.userData.userId), new Integer(currentPage)
				});
			}
			break;
		}
	}

	public void gotoPhoto(int node_id, int author_id)
	{
		// Opens the photo directly through the photo layer, with no request sent from this page.
		PhotoViewLayer.getInstance().setParentScreen(this);

		PhotoViewLayer.getInstance().viewPhotoByNodeID(node_id, author_id, null,
				(byte) 0, false, null, (byte) 1,
				(byte) 1, true);
	}		

	public void gotoUserProfile(int user_id)
	{
		// Registers this page as the profile screen's parent before request 69 with the user id.
		ProfileScreen.getInstance().setParentScreen(this);
		GameManager.c_request(this, 69, true, new Object[]
		{
			new Integer(user_id)
		});
	}

	public void gotoGroupPost(int group_id,int page_no)
	{
		// Request 118 carries the first argument, 0, then the second argument; callers here pass
		// either an author id and an object id, or an object id and -1.
		BlogPostPage.getInstance().setParentScreen(this);
		GameManager.c_request(this, 118, true, new Object[]
		{
				new Integer(group_id),
				new Integer(0),
				new Integer(page_no)
		});
	} 

}
