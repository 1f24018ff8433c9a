package big.game.group;

/**
 * Started on its own thread by AppDelegate.onCreate, which waits until GameManager.startScreen is no
 * longer -1 before it shows the first screen. It picks that screen: 0, the splash (1 would be the
 * MD5 tool, Md5HashScreen, which nothing asks for).
 */
class BlogScreen implements Runnable {
	final AppDelegate delegate;

	BlogScreen(AppDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void run() {
		GameManager.startScreen = 0;
	}
}
