package com.b.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing library's processor (anjlab android-inapp-billing-v3
 * BillingProcessor, built as new c_2(activity, licenseKey, handler)). There is no Play billing
 * service here, so by itself it answers unpaid: it never reports itself initialised, and a
 * purchase reports the user's cancel (error 1) to the handler. Only a test's own call changes
 * that: setBillingAvailable(true) has the processor report onBillingInitialized, and
 * markPaid(productId) has the next purchase of that product paid. Paid details carry no
 * signature, so they pass no licence check; the licence key is never checked.
 * Results reach the handler later on the main thread, as the library's do.
 */
public class c_2 {
	/** The library's response code for a purchase the user did not pay (user canceled). */
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static boolean billingAvailable;
	private static final Set<String> paidProducts = new HashSet<String>();
	/** The latest processor made (the app makes one in AppDelegate.onCreate). */
	private static c_2 current;

	private final e_2 eventHandler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean initialized;

	public c_2(Activity activity, String licenseKey, e_2 eventHandler) {
		this.eventHandler = eventHandler;
		synchronized (c_2.class) {
			current = this;
			if (billingAvailable) {
				connect();
			}
		}
	}

	/** A test's own call: says the billing service is (or is not) there. */
	public static synchronized void setBillingAvailable(boolean available) {
		billingAvailable = available;
		if (available && current != null) {
			current.connect();
		}
	}

	/** A test's own call: the next purchase of productId is paid. */
	public static synchronized void markPaid(String productId) {
		paidProducts.add(productId);
	}

	private void connect() {
		if (initialized) {
			return;
		}
		initialized = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventHandler.onBillingInitialized();
			}
		});
	}

	/** No purchase activity is ever started here, so no activity result is the library's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// This always returns false, unlike the library, which returns true for the result of its
		// own purchase request.
		return false;
	}

	public boolean purchase(final String productId) {
		if (!initialized) {
			return false;
		}
		final boolean paid;
		synchronized (c_2.class) {
			paid = paidProducts.remove(productId);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					String responseData = "{\"productId\":\"" + productId + "\",\"purchaseState\":0}";
					eventHandler.onProductPurchased(productId, new i_2(new i_2.PurchaseInfo(responseData, "")));
				} else {
					eventHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
				}
			}
		});
		return true;
	}

	/** Consuming leaves nothing owned; the stand-in owns nothing past a purchase. */
	public boolean consumePurchase(String productId) {
		return initialized;
	}
}
