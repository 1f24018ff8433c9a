package com.b.a.a.a;

/**
 * Stand-in for the in-app billing library's handler interface (anjlab android-inapp-billing-v3
 * IBillingHandler), through which the processor c_2 reports to the app.
 */
public interface e_2 {
	void onProductPurchased(String productId, i_2 details);

	void onPurchaseHistoryRestored();

	void onBillingError(int errorCode, Throwable error);

	void onBillingInitialized();
}
