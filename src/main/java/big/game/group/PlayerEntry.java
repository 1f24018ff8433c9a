/*
 * Holds one player's profile, relation, game statistics and UI selection state as public fields.
 * The constructor sets the defaults: the id, tableId and byte codes start at -1, the counters at
 * 0, and the strings at empty rather than null. rank and vipLevel start at 1, and every boolean
 * starts false. It also covers the fields declared after it. permissions, level, experience and
 * avatar are left at Java's own defaults.
 */
package big.game.group;

import android.graphics.Bitmap;

public class PlayerEntry {
	public boolean selected;
	public boolean friend;
	public boolean blocked;
	public int lastSeen;
	public int id;
	public int permissions;
	public int level;
	public String name;
	public String fullName;
	public String status;
	public boolean online;
	public byte gender;
	public byte age;
	public byte region;
	public byte avatarType;
	public String birthday;
	public String city;
	public String signature;
	public String avatarPath;
	public String note;
	public int winCount;
	public int rank;
	public Bitmap avatar;
	public int tableId;
	public int loseCount;
	public int experience;
	public int score;
	public int friendCount;
	public int postCount;
	public int vipLevel;

	public PlayerEntry() {
		this.id = -1;
		this.name = "";
		this.fullName = "";
		this.status = "";
		this.online = false;
		this.gender = (byte) -1;
		this.age = (byte) -1;
		this.region = (byte) -1;
		this.avatarType = (byte) -1;
		this.birthday = "";
		this.city = "";
		this.signature = "";
		this.avatarPath = "";
		this.note = "";
		this.winCount = 0;
		this.rank = 1;
		this.tableId = -1;
		this.loseCount = 0;
		this.drawCount = 0;
		this.score = 0;
		this.friendCount = 0;
		this.postCount = 0;
		this.vipLevel = 1;
		this.gameCount = 0;
		this.selected = false;
		this.lastSeen = 0;
		this.friend = false;
		this.blocked = false;
		this.invited = false;
		this.playing = false;
		this.vip = false;
		this.statusMessage = "";
		this.flags = 0;
	}

	public boolean invited;
	public boolean playing;
	public boolean vip;
	public int gameCount;
	public String statusMessage;
	public int flags;
	public int drawCount;
}
