package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: app activation events go nowhere.
 */
public final class AppEventsLogger {
	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
