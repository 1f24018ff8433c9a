package big.game.group;

/**
 * Counts reconnect attempts since the last successful one; the board stops asking to reconnect
 * after three.
 */
public class ConnectionMonitor {
	public static int reconnectAttempts;
}
