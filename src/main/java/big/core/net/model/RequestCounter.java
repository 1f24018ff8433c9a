package big.core.net.model;

/**
 * Id of the last message sent on the game connection: each message takes the next one, and it
 * starts again from 0 with each connection.
 */
public class RequestCounter {
	/**
	 * It is static, so every sender on the connection shares the one counter.
	 */
	public static int current = 0;
}
