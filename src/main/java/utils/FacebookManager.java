package utils;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import big.game.group.AppDelegate;
import big.game.group.GameManager;
import big.game.group.LoginLayer;
import big.game.group.StringResources;
import big.game.group.UserData;

/**
 * Facebook for the game: sign-in to play with the Facebook account, invitations, posts to the
 * feed and linking the game account, through the Facebook SDK (a stand-in, stubs/com/facebook).
 * Each asks for a Facebook session first; when the user does not sign in, a notice says so.
 */
public class FacebookManager {
	/** The login type of request 1 for a Facebook account (0 log in, 2 register). */
	public static final int LOGIN_TYPE = 1;
	private static FacebookManager instance;

	public static FacebookManager getInstance() {
		if (instance == null)
			instance = new FacebookManager();
		return instance;
	}

	/** What is done for the user once a Facebook session is open. */
	private interface SessionTask {
		void run(Session session);
	}

	/** Opens a Facebook session and runs the task with it; without one the user is told. */
	private void withSession(final boolean loggingIn, final SessionTask task) {
		// Passing true lets the SDK show its sign-in screen when no session is open yet.
		Session.openActiveSession(AppDelegate.getInstance(), true, new Session.StatusCallback() {
			public void call(Session session, SessionState state, Exception exception) {
				// States that are neither open nor closed are ignored, so only an open or a closed
				// session gets an answer.
				if (session.isOpened())
					task.run(session);
				else if (state.isClosed())
					signInFailed(loggingIn);
			}
		});
	}

	/**
	 * The Facebook sign-in failed: a Facebook login gives way to the login screen, activated (which
	 * removes the open notices) before the notice is shown, so the notice stays on it.
	 */
	private void signInFailed(boolean loggingIn) {
		if (loggingIn) {
			// useFacebook is cleared so the next start does not try a Facebook login again.
			GameManager.userData.useFacebook = false;
			// The login screen is set and then activated before the notice is shown; in the other
			// order activation would remove the notice.
			GameManager.setScreen(LoginLayer.getInstance(), 0, true);
			LoginLayer.getInstance().onActivate();
		}
		GameManager.showNotifyMessage(-1, StringResources.facebookSignInFailed, null);
	}

	/**
	 * Logs in to the game as the Facebook user (request 1, the Facebook user id as the account and
	 * the access token as the key), from the splash when the last login was a Facebook one, or from
	 * the login screen. The next start logs in with Facebook again. Sent while logged in (linking),
	 * the game server ties the Facebook user to the account logged in.
	 */
	public void login() {
		signIn(true);
	}

	private void signIn(final boolean loggingIn) {
		withSession(loggingIn, new SessionTask() {
			public void run(final Session session) {
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					public void onCompleted(GraphUser user, Response response) {
						// A null user means the profile request failed, which is handled like a
						// failed sign-in.
						if (user == null) {
							signInFailed(loggingIn);
							return;
						}
						UserData data = GameManager.userData;
						data.account = user.getId();
						// The access token stands in as the password for request 1.
						data.password = session.getAccessToken();
						data.loginType = LOGIN_TYPE;
						data.useFacebook = true;
						// A Facebook login replaces any system-account login.
						data.useSystemAccount = false;
						GameManager.c_request(GameManager.currentScreen, 1, true, null);
					}
				}).executeAsync();
			}
		});
	}

	/** Invites Facebook friends to the game in Facebook's requests dialog; a notice tells it is sent. */
	public void inviteFriendNoLogin() {
		withSession(false, new SessionTask() {
			public void run(Session session) {
				Bundle params = new Bundle();
				params.putString("message", StringResources.facebookInviteMessage);
				new WebDialog.RequestsDialogBuilder(AppDelegate.getInstance(), session, params)
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {
							public void onComplete(Bundle values, FacebookException error) {
								// Only a "request" value means invites were sent; a cancelled
								// dialog gives none, so no notice is shown.
								if (error == null && values != null && values.getString("request") != null)
									GameManager.showNotifyMessage(-1, StringResources.facebookInviteSent, null);
							}
						}).build().show();
			}
		});
	}

	/** Links the game account logged in to the Facebook account: a Facebook login on its connection. */
	public void signAccountWithFacebook() {
		signIn(false);
	}

	/** Posts the message with its caption and picture to the user's Facebook photos. */
	public void publishFeed(final String message, final String caption, final byte[] image) {
		withSession(false, new SessionTask() {
			public void run(Session session) {
				Bundle params = new Bundle();
				params.putString("message", message);
				params.putString("caption", caption);
				params.putByteArray("picture", image);
				new Request(session, "me/photos", params, HttpMethod.POST, new Request.Callback() {
					public void onCompleted(Response response) {
						// A successful post shows nothing.
						if (response.getError() != null)
							GameManager.showNotifyMessage(-1, StringResources.shareErrorMessage, null);
					}
				}).executeAsync();
			}
		});
	}
}
