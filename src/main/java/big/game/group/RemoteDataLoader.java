package big.game.group;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where the game server is. The host is this machine unless the system property gameserver.host
 * names another (tests and the start script may set it).
 *
 * It also reads the notice shown at start-up (splash step 30, MessageFetchTask): the text the game
 * server serves over HTTP at /notice on its own host and port. "a;b" is shown as notice a, with b
 * kept in showCache; any other text of 10 characters or more is shown as it is.
 */
public class RemoteDataLoader {
	/**
	 * This is read once, when the class loads. Setting the property after that has no effect.
	 */
	public static String host = System.getProperty("gameserver.host", "127.0.0.1");
	// The parts of the last "a;b" notice (MessageDisplayTask).
	public static String messageCache = "";
	public static String showCache = "";

	/** The notice's text, or "" when there is none or the server cannot be reached. */
	public static String readMessageFromUrl() {
		HttpURLConnection connection = null;
		try {
			// The notice is asked of GameManager's server host and port, not of the host field
			// above.
			URL url = new URL("http", GameManager.serverHost, GameManager.serverPort, "/notice");
			connection = (HttpURLConnection)url.openConnection();
			// The connect and each read give up after 10 s, which ends in the "" of the catch.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any answer but 200 counts as no notice.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "";
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1)
				text.write(buffer, 0, count);
			in.close();
			// A body of only whitespace trims to "".
			return new String(text.toByteArray(), "UTF-8").trim();
		} catch (Exception e) {
			// Any failure (refused, timed out, bad text) gives "" instead of an exception.
			return "";
		} finally {
			// This runs on every path, the early non-200 return included.
			if (connection != null)
				connection.disconnect();
		}
	}
}
