package big.game.group;

/**
 * Closes GameManager's spam socket on its own thread (GameManager.closeSpamSocket) and marks it
 * closed.
 */
public class CloseSpamSocketTask implements Runnable {
	public CloseSpamSocketTask(GameManager manager) {
	}

	public void run() {
		try {
			if (GameManager.spamSocket != null)
				GameManager.spamSocket.close();
		} catch (Exception e) {
		}
		GameManager.spamSocket = null;
		GameManager.spamSocketOpen = false;
	}
}
