package app.blog.album;

import app.group.GroupListScreen;
import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
import big.game.group.StringResources;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.ListView;

import java.util.Vector;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * The blog main menu: the social hub that the lobby opens and that every blog screen's "blog menu"
 * item goes back to. Each row opens one of the user's own blog screens by the request whose answer
 * fills it, with this menu as that screen's way back.
 */
public class BlogMenuScreen extends BaseLayer {

	private static BlogMenuScreen instance;

	// Set by the list screens when their list arrives (news, friend requests, notifications,
	// messages): a list has changed since the menu was last shown. Showing the menu clears them.
	public boolean newsListLoaded;
	public boolean pagedListShown;
	public boolean refreshRequired;
	public boolean messageListLoaded;

	private CCNode menuContainer;
	private ListView menu;

	public BlogMenuScreen() {
		screenType = 33;

		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		background.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		background.setPosition(CGPoint.ccp(getWidth() / 2, getHeight() / 2));
		addChild(background);

		CCSprite frameSprite = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
		frameSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		frameSprite.setPosition(CGPoint.ccp(0, 0));

		menuContainer = CCNode.node();
		menuContainer.setContentSize(CGSize.make(frameSprite.getContentSize().width, frameSprite.getContentSize().height));
		menuContainer.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centred by the container's scaled width and raised 7 from the bottom. For example, a 480
		// wide screen and a 400 wide frame at scale 1 give an x of 40.
		menuContainer.setPosition(CGPoint.ccp((getContentSize().width - menuContainer.getContentSize().width * GameManager.defaultScale) / 2, 7));
		menuContainer.addChild(frameSprite);
		addChild(menuContainer);

		CCSprite topStrip = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
		float wStrip = topStrip.getContentSize().width;
		// The right half of the strip texture, stretched to the container width.
		topStrip.setTextureRect(CGRect.make(wStrip / 2, 0, wStrip / 2, topStrip.getContentSize().height));
		// For example, a 200 wide texture gives a 100 wide rect, and a 400 wide container then
		// needs a scaleX of 4.
		topStrip.setScaleX(menuContainer.getContentSize().width / topStrip.getContentSize().width);
		topStrip.setAnchorPoint(CGPoint.ccp(0, 0));
		// Sits on top of the frame, at the container's scaled height.
		topStrip.setPosition(CGPoint.ccp(0, menuContainer.getContentSize().height * GameManager.defaultScale));
		menuContainer.addChild(topStrip);

		CCLabel titleLabel = CCLabel.makeLabel(StringResources.blogMenuLabel, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15.0f);
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centred over the container, 5 above the strip's bottom edge.
		titleLabel.setPosition(CGPoint.ccp(menuContainer.getContentSize().width * GameManager.defaultScale / 2, topStrip.getPosition().y + 5));
		menuContainer.addChild(titleLabel);

		// The list fills the container, and taps on it go to chooseExecute.
		menu = new ListView(menuContainer, 0, 0, 0, 0);
		menu.setItemSelectedTarget(this, "chooseExecute");
		menu.setAnchorPoint(CGPoint.ccp(0, 0));
		menu.setPosition(CGPoint.ccp(0, 0));
		menuContainer.addChild(menu);

		// The ids are the ones chooseExecute switches on.
		Vector menuItems = new Vector();
		String font = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
		menuItems.add(new ProfileMenuItem(StringResources.profile, font, 1, true));
		menuItems.add(new ProfileMenuItem(StringResources.feedLabel, font, 2, true));
		menuItems.add(new ProfileMenuItem(StringResources.albumsLabel, font, 3, true));
		menuItems.add(new ProfileMenuItem(StringResources.friendsLabel, font, 4, true));
		menuItems.add(new ProfileMenuItem(StringResources.friendRequestLabel, font, 5, true));
		menuItems.add(new ProfileMenuItem(StringResources.messagesLabel, font, 6, true));
		menuItems.add(new ProfileMenuItem(StringResources.notificationTitle, font, 7, true));
		menuItems.add(new ProfileMenuItem(StringResources.groupListTitle, font, 8, true));
		menu.setList(menuItems, menuContainer);
		// The rows are set and activated once, here, because the menu is built only once.
		menu.onActivate();

		setScreenTitle(StringResources.blogMenuLabel);
	}

	/**
	 * Built lazily and then kept, so the flags and the way back last between visits.
	 */
	public static BlogMenuScreen getInstance() {
		if (instance == null)
			instance = new BlogMenuScreen();
		return instance;
	}

	/**
	 * Shows the menu with the given transition: 1 from outside the blog (the lobby), whose screen
	 * becomes the menu's way back; 2 when a blog screen goes back to it, which keeps the way back it
	 * has (or takes that screen, when the menu was never opened before).
	 */
	public void goToBlogMainMenu(int transition) {
		BaseLayer current = GameManager.currentScreen;
		// When the menu is already current, its way back is left alone, so it never becomes its
		// own parent. When a blog screen comes back (2) while requests are pending, the way back
		// it already has stays.
		if (current != this && (transition != 2 || pendingRequests.size() == 0))
			setParentScreen(current);
		// Showing the menu counts as seeing every list, so all four change flags reset.
		newsListLoaded = false;
		pagedListShown = false;
		refreshRequired = false;
		messageListLoaded = false;
		GameManager.setScreen(this, transition);
	}

	/**
	 * A tapped row: opens that screen of the user's own blog, first page.
	 */
	public void chooseExecute(Object sender) {
		// A tap that did not land on a menu row does nothing.
		if (!(menu.selectedItem instanceof ProfileMenuItem))
			return;
		// Every row opens the user's own data, so the user's id goes first in most requests.
		Integer me = Integer.valueOf(GameManager.userData.userId);
		switch (((ProfileMenuItem) menu.selectedItem).getId()) {
		case 1:
			// The way back is set before the request, so it is in place when the answer opens the
			// screen.
			ProfileScreen.getInstance().setParentScreen(this);
			GameManager.c_request(this, 69, true, new Object[] { me });
			break;
		case 2:
			GroupFeedPage.getInstance().setParentScreen(this);
			// Newest first, as every other opener of a wall does.
			GroupFeedPage.getInstance().sortMode = 1;
			GameManager.c_request(this, 61, true, new Object[] { me, Integer.valueOf(0), Byte.valueOf((byte) 1), Integer.valueOf(-1) });
			break;
		case 3:
			AlbumListScreen.getInstance().setParentScreen(this);
			// The first page, with empty text.
			GameManager.c_request(this, 79, true, new Object[] { me, Integer.valueOf(0), "" });
			break;
		case 4:
			FriendDetailPage.getInstance().setParentScreen(this);
			GameManager.c_request(this, 71, true, new Object[] { me, Integer.valueOf(0) });
			break;
		case 5:
			PagedListScreen.getInstance().setParentScreen(this);
			GameManager.c_request(this, 73, true, new Object[] { me, Integer.valueOf(0) });
			break;
		case 6:
			MessageBoardScreen.getInstance().setParentScreen(this);
			GameManager.c_request(this, 82, true, new Object[] { me, Integer.valueOf(0) });
			break;
		case 7:
			NotificationPage.getInstance().setParentScreen(this);
			GameManager.c_request(this, 103, true, new Object[] { me, Integer.valueOf(0) });
			break;
		case 8:
			// The joined groups (list mode 1), first page, in the list's default order (sort key 0,
			// ascending), with no search text.
			GroupListScreen.getInstance().setParentScreen(this);
			// Unlike the other rows, this request carries no user id.
			GameManager.c_request(this, 115, true, new Object[] { Integer.valueOf(0), Byte.valueOf((byte) 0), Byte.valueOf((byte) 1),
					Byte.valueOf((byte) 1), "", Integer.valueOf(-1) });
			break;
		default:
			break;
		}
	}
}
