package big.network.protocol.data.model;

/**
 * One player as the server lists him: contacts (request 27), rankings and friends (54, 21, 22,
 * 92), group members (45) and players free to invite (55). Each list fills the values it sends;
 * the screens turn them into PlayerInfoCell rows or option-menu items.
 */
public class FreePlayer {
	/**
	 * Each field keeps its Java default (0, null or false) when the list it came from does not
	 * send it.
	 */
	public int userId;
	public String name;
	public int photoId;
	public byte stars;
	public byte rank;
	public boolean online;
	public int index;
	public int distance;
	public String emotion;
	public byte gameType;
	public int money;
	public byte status;
	public int experience;
	public int winCount;
	public int loseCount;
}
