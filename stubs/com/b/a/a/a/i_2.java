package com.b.a.a.a;

/**
 * Stand-in for the in-app billing library's purchase details (anjlab TransactionDetails): e is
 * the purchase info, e.a its response data (JSON) and e.b its signature.
 */
public class i_2 {
	public final PurchaseInfo e;

	i_2(PurchaseInfo purchaseInfo) {
		this.e = purchaseInfo;
	}

	/** Stand-in for the library's PurchaseInfo: the store's response data and its signature. */
	public static class PurchaseInfo {
		public final String a;
		public final String b;

		PurchaseInfo(String responseData, String signature) {
			this.a = responseData;
			this.b = signature;
		}
	}
}
