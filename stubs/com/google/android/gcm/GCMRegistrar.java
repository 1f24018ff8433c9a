package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the standalone GCM client's (gcm.jar) GCMRegistrar, only its store of the
 * registration id: GCMBaseIntentService keeps the id it is given here, and
 * getRegistrationId(context) reads it back ("" when there is none).
 */
public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	public static String getRegistrationId(Context context) {
		// Unlike gcm.jar, an app update does not clear the stored id.
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
