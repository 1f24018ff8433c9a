package big.game.group;

import android.view.View;

/**
 * Runs on the UI thread for AppDelegate.loadCacheInThread: puts the given page into the web view
 * and shows it in front while isLoading (GameManager.isResetting, which the back key ends through
 * HideWebViewTask), or hides it otherwise.
 */
class LoadCacheTask implements Runnable {
	final AppDelegate delegate;
	private final boolean isLoading;
	private final String imgList;

	LoadCacheTask(AppDelegate delegate, boolean isLoading, String imgList) {
		this.delegate = delegate;
		this.isLoading = isLoading;
		this.imgList = imgList;
	}

	@Override
	public void run() {
		AppDelegate.webView.loadDataWithBaseURL(null, imgList, "text/html", "UTF-8", null);
		if (isLoading) {
			AppDelegate.webView.setVisibility(View.VISIBLE);
			AppDelegate.webView.bringToFront();
		} else {
			AppDelegate.webView.setVisibility(View.INVISIBLE);
		}
	}
}
