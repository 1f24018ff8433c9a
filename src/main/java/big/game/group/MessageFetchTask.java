/*
 * Reads the remote message off the UI thread and hands any message of at least 10 characters to
 * MessageDisplayTask for display.
 */
package big.game.group;

class MessageFetchTask implements Runnable {
	final SplashScene scene;

	MessageFetchTask(SplashScene scene){
	    this.scene = scene;
	  }

	public void run() {
			  final String msg = RemoteDataLoader.readMessageFromUrl();
	          if (msg.length() >= 10) {
	            AppDelegate.getInstance().runOnUiThread(new MessageDisplayTask(this, msg));
	          }
	    }
}
