package app.board;

import ui.selector.MenuButton;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * The menu of one seat, kept on the board beside its PlayerView (which also puts its win-order
 * icon and chat bubble in it). A tap on the seat's avatar opens a row of actions above it: add to
 * contacts, make friend, chat on or off, kick. The three flags say what is offered: the first
 * opens the row at all, the second the contact, friend and chat actions, the third kicking.
 * BoardScreen.updatePlayerMenuFunction sets them; the local player's own seat has none.
 */
public class PlayerMenu extends CCNode {
	public static final int ACTION_ADD_CONTACT = 1;
	public static final int ACTION_MAKE_FRIEND = 2;
	public static final int ACTION_CHAT = 3;
	public static final int ACTION_KICK = 4;
	// one image cut into five cells: the avatar touch area, then the four actions
	private static final String IMAGE = "player_menu.png";

	public boolean avatarItemEnabled;
	public boolean addFriendItemEnabled;
	public boolean kickItemEnabled;
	private PlayerView owner;
	private MenuButton avatarButton;
	private MenuButton[] actionButtons = new MenuButton[4];
	private boolean opened;

	public PlayerMenu(PlayerView owner) {
		this.owner = owner;
		CGPoint avatarPos = owner.getAvatarPos();
		// Cell 0 of the 5 is the avatar's touch area. Its image is hidden, so only the touch area
		// is left over the avatar.
		avatarButton = new MenuButton(IMAGE, 0, 5);
		avatarButton.showImages = false;
		avatarButton.updateImagesVisibility();
		avatarButton.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		avatarButton.setPosition(avatarPos);
		avatarButton.setClickTarget(this, "onAvatarClick");
		addChild(avatarButton);
		float width = avatarButton.getContentSize().width;
		// The row is centred above the avatar and kept inside the 480 wide layout.
		float x = avatarPos.x - 2 * width;
		x = Math.max(0, Math.min(x, 480 - 4 * width));
		for (int i = 0; i < actionButtons.length; i++) {
			MenuButton button = new MenuButton(IMAGE, i + 1, 5);
			button.setAnchorPoint(CGPoint.ccp(0, 0));
			// The row stands 35 above the avatar, capped so its top stays under 320.
			button.setPosition(CGPoint.ccp(x + i * width, Math.min(avatarPos.y + 35, 320 - button.getContentSize().height)));
			// The action number, 1 to 4, is read back in onActionClick.
			button.setUserData(Integer.valueOf(i + 1));
			button.setClickTarget(this, "onActionClick");
			button.setVisible(false);
			// z 30 keeps the row above the seat's other children.
			addChild(button, 30);
			actionButtons[i] = button;
		}
	}

	public void updateMenuItemStatus(boolean avatarEnabled, boolean addFriendEnabled, boolean kickEnabled) {
		avatarItemEnabled = avatarEnabled;
		addFriendItemEnabled = addFriendEnabled;
		kickItemEnabled = kickEnabled;
		avatarButton.disabled = !avatarEnabled;
		// The second flag governs three actions: add contact, make friend and chat.
		actionButtons[ACTION_ADD_CONTACT - 1].disabled = !addFriendEnabled;
		actionButtons[ACTION_MAKE_FRIEND - 1].disabled = !addFriendEnabled;
		actionButtons[ACTION_CHAT - 1].disabled = !addFriendEnabled;
		actionButtons[ACTION_KICK - 1].disabled = !kickEnabled;
		// An open row closes when the avatar is disabled, so it does not stay up once nothing may
		// be offered.
		if (!avatarEnabled) {
			setOpened(false);
		}
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean open) {
		opened = open;
		for (int i = 0; i < actionButtons.length; i++) {
			actionButtons[i].setVisible(open);
		}
	}

	public void onAvatarClick(Object sender) {
		if (avatarItemEnabled) {
			setOpened(!opened);
		}
	}

	/**
	 * The sender is the action's button; its user data is the action.
	 */
	public void onActionClick(Object sender) {
		// The row closes before the action runs.
		setOpened(false);
		switch (((Integer)((CCNode)sender).getUserData()).intValue()) {
		case ACTION_ADD_CONTACT:
			owner.onClickAddContact();
			break;
		case ACTION_MAKE_FRIEND:
			owner.onClickMakeFriend();
			break;
		case ACTION_CHAT:
			owner.onClickChat();
			break;
		case ACTION_KICK:
			owner.onClickKickUser();
			break;
		default:
			break;
		}
	}
}
