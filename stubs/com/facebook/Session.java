package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's Session (3.x), with Facebook's sign-in behind it. By itself
 * nobody signs in: openActiveSession makes the active session and reports it closed, the login
 * failed (CLOSED_LOGIN_FAILED). Only a test's own call, signInAs, has the user sign in at the
 * next login as a Facebook user; the session then opens with that user's access token, which
 * stays the same until signInAs is called again (as the SDK's token cache keeps it from one start
 * to the next). No login activity is started, so a session never takes an activity result; the
 * state reaches the callback later on the main thread, as the SDK's does.
 */
public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active;
	// the Facebook user who signs in when asked (a test's own call), null for nobody
	private static String signedInId;
	private static String signedInName;
	private static String signedInToken;

	private SessionState state = SessionState.CLOSED_LOGIN_FAILED;
	final String userId;
	final String userName;
	private final String accessToken;

	private Session(String userId, String userName, String accessToken) {
		this.userId = userId;
		this.userName = userName;
		this.accessToken = accessToken;
		if (userId != null)
			state = SessionState.OPENED;
	}

	/**
	 * A test's own call: the user signs in as this Facebook user (id and name) at the next login,
	 * with a new access token; null: nobody signs in, and the active session is closed.
	 */
	public static synchronized void signInAs(String userId, String userName) {
		signedInId = userId;
		signedInName = userName;
		signedInToken = userId == null ? null : UUID.randomUUID().toString();
		if (userId == null && active != null)
			active.state = SessionState.CLOSED_LOGIN_FAILED;
	}

	public static synchronized Session getActiveSession() {
		return active;
	}

	/**
	 * allowLoginUI is ignored here and a session is always made, whereas the SDK gives null when
	 * it is false and no token is cached.
	 */
	public static synchronized Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session(signedInId, signedInName, signedInToken);
		active = session;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.call(session, session.state,
						session.isOpened() ? null : new FacebookException("The user did not sign in to Facebook"));
			}
		});
		return session;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
