package big.game.group;

import android.webkit.WebViewClient;

/**
 * The client of the hidden web view (CreateWebViewTask): with it the pages the view is given and
 * their links open in the view itself, not in a browser.
 */
class PageLoadClient extends WebViewClient {
	final AppDelegate delegate;

	PageLoadClient(AppDelegate delegate) {
		this.delegate = delegate;
	}
}
