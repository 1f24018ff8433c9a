/*
 * Receives billing library callbacks for the app delegate and keeps its purchase flags in step. It
 * marks billing ready, consumes each completed purchase and forwards its details as request 749,
 * and on an error it either re-requests the pending product or shows the billing error message.
 */
package big.game.group;

class BillingEventHandler implements com.b.a.a.a.e_2 {
    final AppDelegate delegate;

    BillingEventHandler(AppDelegate delegate) {
    	this.delegate = delegate;
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
    	// A retry happens only while no purchase is flagged as in progress; the flag is set right
    	// after the retry, so a second error shows the message instead.
    	if (!delegate.purchaseInProgress && delegate.pendingProductId != "") {
    		delegate.requestPurchase(delegate.pendingProductId);
    		delegate.purchaseInProgress = true;
    	} else {
    		GameManager.showNotifyMessage(-1, StringResources.billingErrorMessage, GameManager.currentScreen);
    	}
    }

    @Override
    public void onBillingInitialized() {
    	delegate.billingReady = true;
    }

    @Override
    public void onProductPurchased(String productId, com.b.a.a.a.i_2 details) {
    	delegate.billingHelper.consumePurchase(productId);
    	// Leaving the flag true here means a later billing error shows the message rather than
    	// re-requesting a product.
    	delegate.purchaseInProgress = true;
    	delegate.pendingProductId = "";
    	GameManager.c_request(GameManager.currentScreen, 749, true, new Object[] {
    		details.e.a, details.e.b
    	});
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }
}
