package big.game.group;

/**
 * A player row built from a server list entry, shown by PlayerInfoCell; the screens act on it as
 * on any PlayerInfoCell.
 */
public class PlayerItem extends PlayerInfoCell {

	/**
	 * A row of the ranking and friend lists (PlayerGroupLayer). PlayerInfoCell takes the online
	 * flag in bit 7 of the stars byte.
	 */
	public PlayerItem(int userId, String name, int photoId, byte stars, byte rank, boolean online, int index, int distance, String emotion, byte gameType, boolean isFriend) {
		// Bit 7 of the stars byte carries the online flag: 3 stars online gives 3 | 128 = 131, and
		// offline gives 131 & 127 = 3, so a stray bit 7 in stars is always cleared.
		super(userId, name, rank, (byte) (online ? stars | 128 : stars & 127), index, distance, photoId, emotion, gameType, (byte) 0, isFriend);
	}

	/**
	 * A row of a group's member list (GroupMemberScreen): the money is the amount shown, the
	 * experience sets the level badge, and the message line gives the wins and losses. The status
	 * picks the options PlayerActions offers for him.
	 */
	public PlayerItem(int userId, String name, int money, int photoId, byte rank, byte status, int experience, int winCount, int loseCount, byte gameType, boolean showRelationship) {
		// A stars byte of 0 means no stars and offline. The message line is, for example, "12 - 5"
		// for 12 wins and 5 losses.
		super(userId, name, rank, (byte) 0, experience, money, photoId, winCount + " - " + loseCount, gameType, (byte) 0, showRelationship);
		this.status = status;
	}
}
