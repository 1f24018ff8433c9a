package big.game.group;

/**
 * One room of a game (request 2): its button shows the name and carries this record, and going
 * to the room stores its id and channel in the user record before request 3.
 */
public class RoomInfo {
	public int roomId;
	public int channel;
	public String name;

	/**
	 * Nothing is checked: the id, the channel and the name, null included, are kept as given.
	 */
	public RoomInfo(int roomId, int channel, String name) {
		this.roomId = roomId;
		this.channel = channel;
		this.name = name;
	}
}
