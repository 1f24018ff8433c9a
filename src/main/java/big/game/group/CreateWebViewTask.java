/*
 * Creates the shared web view, wires in a page-load client and attaches the view to the delegate's
 * activity so it fills the content area. It also enables JavaScript and then leaves the view
 * invisible.
 */
package big.game.group;

import android.webkit.WebView;

class CreateWebViewTask implements Runnable {
	final AppDelegate delegate;
	
    CreateWebViewTask(AppDelegate delegate){
    	this.delegate = delegate;
    }

    @Override
    public void run() {
        PageLoadClient pageloadclient = new PageLoadClient(delegate);
        AppDelegate.webView = new WebView(AppDelegate.getInstance());
        AppDelegate.webView.setWebViewClient(pageloadclient);
        // -1 is MATCH_PARENT for both width and height.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -1);
        AppDelegate.getInstance().addContentView(AppDelegate.webView, layoutparams);
        AppDelegate.webView.getSettings().setJavaScriptEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        AppDelegate.webView.getSettings().setCacheMode(-1);
        AppDelegate.webView.getSettings().setLoadWithOverviewMode(true);
        // 4 is View.INVISIBLE.
        AppDelegate.webView.setVisibility(4);
    }
}
