package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's settings and initialisation (Settings / FacebookSdk):
 * sdkInitialize marks the SDK initialised and reports it to the callback. Nothing reaches
 * Facebook, and nobody is ever signed in.
 */
public final class Settings {
	private static boolean initialized;

	public interface InitializeCallback {
		void onInitialized();
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}

	public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
		initialized = true;
		if (callback != null) {
			callback.onInitialized();
		}
	}
}
