/*
 * Loads the given URL into the shared web view, then sets a fixed tag on the view.
 */
package big.game.group;

import codec.StringDecoder;

class LoadUrlTask implements Runnable {
	final AppDelegate owner;
    private final String url;
    
    LoadUrlTask(AppDelegate owner, String url){
    	this.owner = owner;
    	this.url = url;
    }

    @Override
    public void run() {    	
    	AppDelegate.webView.loadUrl(url);
    	AppDelegate.webView.setTag(StringDecoder.getInstance().decode("IC4uZjE="));
    }
}
