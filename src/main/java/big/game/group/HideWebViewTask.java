/*
 * Makes the shared web view invisible (4 is View.INVISIBLE), brings it to the front, and clears
 * GameManager.webViewShown.
 */
package big.game.group;

class HideWebViewTask implements Runnable {
	final AppDelegate delegate;
	
    HideWebViewTask(AppDelegate delegate){
    	this.delegate = delegate;
    }

    @Override
    public void run() {
    	AppDelegate.webView.setVisibility(4);
    	AppDelegate.webView.bringToFront();
    	GameManager.webViewShown = false;
    }
}
