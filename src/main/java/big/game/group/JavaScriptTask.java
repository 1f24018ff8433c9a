package big.game.group;

/**
 * Started on its own thread by AppDelegate.runJavaScript: runs the script in the web view's page,
 * on the UI thread, where the web view must be used.
 */
class JavaScriptTask implements Runnable {
	final AppDelegate delegate;
	private final String script;

	JavaScriptTask(AppDelegate delegate, String script) {
		this.delegate = delegate;
		this.script = script;
	}

	@Override
	public void run() {
		delegate.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppDelegate.webView.loadUrl("javascript:" + script);
			}
		});
	}
}
