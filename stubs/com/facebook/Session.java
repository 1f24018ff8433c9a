package com.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's Session. Nobody is ever signed in: there is no active session
 * (getActiveSession returns null, as the SDK does before a login), and a session never takes an
 * activity result, since no Facebook login activity is ever started.
 */
public class Session {
	private Session() {
	}

	public static Session getActiveSession() {
		return null;
	}

	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
