package big.net.lobby.server.model;

/**
 * One game server of the list the lobby offers (request 135): the menu shows its name under its
 * id, and choosing it moves the connection to its host and port.
 */
public class ServerInfo {
	public int id;
	public String name;
	public String host;
	/**
	 * A port above 32767 is held as a negative short; port & 0xFFFF gives the number back.
	 */
	public short port;

	public ServerInfo(int id, String name, String host, short port) {
		this.id = id;
		this.name = name;
		this.host = host;
		this.port = port;
	}
}
