package big.game.group;

/**
 * Opens a game connection on its own thread (GameManager.connectToServer). Once it is open, on
 * the main thread, it becomes GameManager.connection and the request that waited for it is sent;
 * if it cannot be opened, the waiting box closes with an error notice.
 */
public class ConnectTask implements Runnable {
	private final String host;
	private final int port;
	private final String name;

	public ConnectTask(GameManager manager, String host, int port, String name) {
		this.host = host;
		this.port = port;
		this.name = name;
	}

	@Override
	public void run() {
		ServerConnection connection = new ServerConnection(host, port, name);
		ServerConnection.addPendingConnection(connection);
		boolean opened = connection.connect();
		// A connection cancelled meanwhile (closeAllPendingConnection) is dropped without a word.
		if (!ServerConnection.removePendingConnection(connection)) {
			connection.stop();
			return;
		}
		ServerConnection.post(new ConnectedTask(connection, opened));
	}

	private static class ConnectedTask implements Runnable {
		private final ServerConnection connection;
		private final boolean opened;

		ConnectedTask(ServerConnection connection, boolean opened) {
			this.connection = connection;
			this.opened = opened;
		}

		@Override
		public void run() {
			if (!opened) {
				GameManager.waitingResponse = false;
				GameManager.errorAlert(StringResources.toastText);
			} else if (!connection.isRunning() || GameManager.connection != null) {
				connection.stop();
			} else {
				GameManager.connection = connection;
				WaitingBoxManager.getInstance().sendRequest();
			}
		}
	}
}
