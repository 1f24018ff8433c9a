/*
 * Lazily created singleton layer that shows a user's profile: a framed photo area with a name
 * label on top, a list of menu entries, and a one-item context menu. SetUserProfile fills the
 * label and rebuilds the list for a given user. chooseExecute then reacts to the selected list
 * item by preparing a target screen and issuing a numbered GameManager request for that user.
 * targetId, set in SetUserProfile, is the user id that every later request, getUser_id and
 * getParentParams read.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
import big.game.group.PhotoViewLayer;
import big.game.group.StringResources;
import big.game.group.UserProfilePanel;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.selector.ContextMenu;
import ui.selector.ListView;

import java.util.Vector;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * User Info, photo and menu
 *
 */
public class ProfileScreen extends BaseLayer {
	
	/**
	 * getInstance builds the layer on first use, and clearInstance drops it so the next call
	 * constructs a fresh one.
	 */
	static private ProfileScreen sInstance = null;

	/**
	 * Sized to the frame sprite and holding the frame, strip, name label and list, so those
	 * children are positioned relative to it.
	 */
	private CCNode photoContainer;
	
	private CCLabel nameLabel;
	private ListView menu;

	private ContextMenu contextMenu;
	private Vector menuItems;
	
	/**
	 * chooseExecute compares this with GameManager.noPhotoId to decide whether the photo viewer
	 * may open.
	 */
	private int photoId;
	private String userName;
	
	public ProfileScreen() {
		
		this.screenType = 27;
		
		final CCSprite background = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		float w = this.getWidth();
		float h = this.getHeight();
		background.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		background.setPosition(CGPoint.ccp(w / 2, h / 2));
		this.addChild(background);

		CCSprite frameSprite = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
		frameSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		frameSprite.setPosition(CGPoint.ccp(0, 0));
		
		
		this.photoContainer = CCNode.node();		
		this.photoContainer.setContentSize(CGSize.make(frameSprite.getContentSize().width,
				frameSprite.getContentSize().height ));
		this.photoContainer.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centred horizontally using the scaled width: with a 480 layer, a 200 container and scale
		// 1.5, x = (480 - 300) / 2 = 90, and it sits 7 units above the bottom.
		this.photoContainer.setPosition(CGPoint.ccp(
				(this.getContentSize().width - this.photoContainer
						.getContentSize().width * GameManager.defaultScale) / 2, 7));
		this.photoContainer.addChild(frameSprite);

		this.addChild(this.photoContainer);
		
		CCSprite topStrip = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));		
		float wStrip = topStrip.getContentSize().width;
		// Uses only the right half of the strip texture, then stretches it horizontally to the
		// container width.
		topStrip.setTextureRect(CGRect.make(wStrip/2, 0, wStrip/2, topStrip.getContentSize().height));
		topStrip.setScaleX(this.photoContainer.getContentSize().width / topStrip.getContentSize().width);
		topStrip.setAnchorPoint(CGPoint.ccp(0, 0));
		// Placed at the top edge of the frame, using its scaled height.
		topStrip.setPosition(CGPoint.ccp(0, this.photoContainer.getContentSize().height * GameManager.defaultScale));

		this.photoContainer.addChild(topStrip);
						
		// name
		nameLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),
				15.0f);

		nameLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Bottom-centre anchored, so the name stays centred over the frame and sits 5 units above
		// the strip's origin.
		nameLabel.setPosition(CGPoint.ccp(this.photoContainer.getContentSize().width * GameManager.defaultScale / 2,
				topStrip.getPosition().y  + 5 ));
		photoContainer.addChild(nameLabel);
		
		// menu
		{
			// Created with an empty rectangle; its entries are supplied later by SetUserProfile.
			menu = new ListView(photoContainer, 0, 0, 0, 0);
			menu.setItemSelectedTarget(this, StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));

			menu.setAnchorPoint(CGPoint.ccp(0, 0));
 
			menu.setPosition(CGPoint.ccp(0, 0));
			photoContainer.addChild(menu);
		}
		
		this.contextMenu = new ContextMenu();
		this.contextMenu.addItem(0, StringResources.blogMenuLabel);		
		this.contextMenu.onActivate();
		// z-order 95 draws the context menu above children added with the default order.
		this.addChild(this.contextMenu, 95);	
		
		this.contextMenu.setClickTarget(this,
				StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
		
		menuItems = new Vector();
		
		//set new title
		this.setScreenTitle(StringResources.profileTitle);
		
	}

	public static void clearInstance() {
		sInstance = null;
	}

	public static ProfileScreen getInstance() {
		if (sInstance == null) {
			sInstance = new ProfileScreen();
		}

		return sInstance;
	}


	/**
	 * Rebuilds the whole list on every call: a UserInfoItem first, then entries with ids 1 to 5,
	 * and id 6 only for other users. These ids drive the switch in chooseExecute.
	 */
	public void SetUserProfile(final int userId, final String userName, final int photoId,
			final String location, final byte gender,
			final String status) {

		this.targetId = userId;
		this.userName = userName;
		this.photoId = photoId;

		// render it
		Vector menuItems = new Vector();
		menuItems.add(new UserInfoItem(userId, this.userName, status, this.photoId));

		nameLabel.setString(this.userName);

		menuItems.add(new ProfileMenuItem(StringResources.userInfoLabel,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 1, true));
 

		menuItems.add(new ProfileMenuItem(
				StringResources.feedLabel,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 2, true));

		menuItems.add(new ProfileMenuItem(
				StringResources.albumsLabel,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 3, true));
 

		menuItems.add(new ProfileMenuItem(StringResources.friendsLabel,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 4, true));
 

		menuItems.add(new ProfileMenuItem(StringResources.friendRequestLabel,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 5, true));

		// private message entry only for other users
		if (userId != GameManager.userData.userId)
		{
			menuItems.add(new ProfileMenuItem(StringResources.messageToLabel		
					+ " " + this.userName,
					StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 6, true));
		}

		// Replaces the list contents and activates it, so a second call does not append to the
		// first user's entries.
		menu.setList(menuItems, photoContainer);

		menu.onActivate();
		
	}

	public void chooseExecute(final Object itemObject) {

		// Uses the list's selectedItem rather than the argument; the user-info row opens the photo
		// only when one exists.
		if (menu.selectedItem instanceof UserInfoItem) {
			if (this.photoId != GameManager.noPhotoId) {
				PhotoViewLayer.getInstance().setParentScreen(this);
				PhotoViewLayer.getInstance().viewPhotoByNodeID(this.photoId,
						this.getUser_id(), null, (byte) 0, false, null,
						(byte) 1,
						(byte) 1, true);
			}
		} else {
			// Every other row is a ProfileMenuItem; its id selects the target screen and the
			// request number sent with this user's id.
			switch (((ProfileMenuItem) menu.selectedItem).getId()) {
			case 1:
				// The panel is reset to its first tab before the user info request, so it opens
				// there.
				UserProfilePanel.getInstance().setActiveTab(0);
				GameManager.c_request(this,
						18, true,
						new Object[] { Integer.valueOf(this.getUser_id()) });
				break;
			case 2:
				GroupFeedPage.getInstance().setParentScreen(this);
				// The feed page's sort mode is set before the request that fills it.
				GroupFeedPage.getInstance().sortMode = 1;
				GameManager.c_request(this,	61, true,new Object[]{Integer.valueOf(this.getUser_id()),Integer.valueOf(0),Byte.valueOf((byte) 1),Integer.valueOf(-1)});
				break;
			case 3:
				AlbumListScreen.getInstance().setParentScreen(this);
				GameManager.c_request(this,
						79, true,
						 new Object[]{Integer.valueOf(this.getUser_id()),Integer.valueOf(0),""});
				break;
			case 4:
				// show friend detail
				FriendDetailPage.getInstance().setParentScreen(this);
				GameManager.c_request(this, 71, true,
						new Object[] { this.getUser_id(),Integer.valueOf(0) });
				break;
			case 5:
				// Passes the profile's user id as the fifth request parameter, after fixed filter
				// values.
				GameManager
						.c_request(
								this,
								132,
								true,
								new Object[] {
										Integer.valueOf(-2),
										Integer.valueOf(0),
										Byte.valueOf((byte) 0),
										"",
										Integer.valueOf(this.getUser_id()), Byte.valueOf((byte) -1) });
				break;
 
			case 6:// private message
				
				// create new compose screen
				ComposeScreen compose = ComposeScreen.getInstance();
				// Opens an empty compose screen addressed to this user and returns here through
				// the parent link.
				compose.setNewScreen(this.getUser_id(), this.userName, "", (byte) 0);
				compose.setParentScreen(this);
				GameManager.setScreen(compose, 1);
				
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void setParentScreen(BaseLayer parentLayerv) {
		super.setParentScreen(parentLayerv);	
	}

		@Override
	public Object[] getParentParams() {
		
		// Only the user id is kept, as a one-element array.
		return new Object []{targetId};
	}

	public int getUser_id() {
		return targetId;
	}

	@Override
	public void loadingScreen(Object[] params) {
		// Raises the global goingBack flag before re-requesting with the given params.
		OptionMenus.goingBack = true;		
		GameManager.c_request(this,
				69, true,
				params);
	}

	/* Option menu button clicked */
	@Override
	public void onMenuButtonClicked(Object menu) {
		this.contextMenu.onToggleMenu(menu);
	}	

	/* when one option menu item is clicked */
	public void onContextMenuClick(Object menu) {

		// Only index 0 exists, which returns to the blog main menu; any other index is ignored.
		switch (((ContextMenu) menu).selectedIndex) {
		case 0:
			BlogMenuScreen.getInstance().goToBlogMainMenu(2);

			break;
		default:
			break;
		}
	}
	
}
