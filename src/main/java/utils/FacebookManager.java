package utils;

import com.facebook.Session;

import big.game.group.GameManager;
import big.game.group.LoginLayer;

/**
 * Facebook for the game: sign-in to play with the Facebook account, invitations, posts to the
 * feed and linking the game account. All of them need a Facebook session, and Facebook is a
 * stand-in (stubs/com/facebook) that never signs anyone in: Session.getActiveSession() stays null.
 * So sign-in falls back to the game's own login screen, and the others, which act for a
 * signed-in user, send nothing.
 */
public class FacebookManager {
	private static FacebookManager instance;

	public static FacebookManager getInstance() {
		if (instance == null)
			instance = new FacebookManager();
		return instance;
	}

	/**
	 * Logs in with the Facebook account (from the splash when the last login was a Facebook one,
	 * or from the login screen). With no Facebook session the Facebook login is given up and the
	 * login screen is shown.
	 */
	public void login() {
		if (Session.getActiveSession() == null) {
			GameManager.userData.useFacebook = false;
			GameManager.setScreen(LoginLayer.getInstance(), 0);
		}
	}

	/** Invites Facebook friends to the game, with no game login needed: a signed-in user only. */
	public void inviteFriendNoLogin() {
	}

	/** Links the game account to the Facebook account: a signed-in user only. */
	public void signAccoutWithFacebook() {
	}

	/** Posts the message with its caption and picture to the user's feed: a signed-in user only. */
	public void publishFeed(String message, String caption, byte[] image) {
	}
}
