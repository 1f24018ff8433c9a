package utils;

import big.game.group.AppDelegate;

import com.google.android.gcm.GCMRegistrar;

/**
 * The device's push (GCM) registration, as BO1GCMIntentService received it.
 */
public class PushManager {
	private static PushManager instance;

	/**
	 * Created on first use. It is synchronized so that callers racing on the first call share one
	 * instance.
	 */
	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** The GCM registration id, or "" while the device has none. */
	public String getPushId() {
		// Read on every call, so a registration that arrives later is picked up.
		return GCMRegistrar.getRegistrationId(AppDelegate.getInstance());
	}
}
