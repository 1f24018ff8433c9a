package big.game.group;

/**
 * Where the game server is. The host is this machine unless the system property gameserver.host
 * names another (tests and the start script may set it).
 */
public class RemoteDataLoader {
	public static String host = System.getProperty("gameserver.host", "127.0.0.1");
}
