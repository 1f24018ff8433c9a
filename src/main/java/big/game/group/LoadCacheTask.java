package big.game.group;

import android.view.View;

/**
 * Runs on the UI thread for AppDelegate.showWebPage: puts the given page into the web view
 * and shows it in front while show (GameManager.webViewShown, which the back key ends through
 * HideWebViewTask), or hides it otherwise.
 */
class LoadCacheTask implements Runnable {
	final AppDelegate delegate;
	private final boolean show;
	private final String html;

	LoadCacheTask(AppDelegate delegate, boolean show, String html) {
		this.delegate = delegate;
		this.show = show;
		this.html = html;
	}

	@Override
	public void run() {
		AppDelegate.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		if (show) {
			AppDelegate.webView.setVisibility(View.VISIBLE);
			AppDelegate.webView.bringToFront();
		} else {
			AppDelegate.webView.setVisibility(View.INVISIBLE);
		}
	}
}
