package big.game.group;

/**
 * Started on its own thread at the end of AppDelegate.onCreate. The program shows no work for it:
 * the game connection is opened by the first request (WaitingBoxManager, ConnectTask) and the
 * resource files are fetched by the splash (FileCacheWorker), so it ends at once.
 */
class NetworkTask implements Runnable {
	final AppDelegate delegate;

	NetworkTask(AppDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void run() {
	}
}
