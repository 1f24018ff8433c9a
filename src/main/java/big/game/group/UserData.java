package big.game.group;

/**
 * The signed-in user's record, held once in GameManager.userData. The stored part (id, account,
 * password, the options) is read and written by GameManager.loadUserDataStore and
 * saveUserDataStore; the rest is filled from the server's answers during the session.
 */
public class UserData {
	/**
	 * -1 until login. sendPacket stamps this into every message's user field.
	 */
	public int userId = -1;
	public String account = "";
	public String password = "";
	// The login box's "auto login": the account and password are written to the store, and used at
	// the next start, only when this is set.
	public boolean autoLogin;
	// 0 login, 1 Facebook (FacebookManager.LOGIN_TYPE), 2 register.
	public int loginType;
	public boolean useSystemAccount;
	public boolean useFacebook;
	public String phoneNumber = "";
	public String userName = "";
	public int avatarId;
	public int money;
	public int rank;
	public int score;
	// Tutorial 1 (before a game that needs it) seen: its popup sets this when it closes.
	public boolean gameTutorialSeen;
	// Account flags from the server. Bit 0x40 is the reduced mode that hides money and options.
	public int flags;
	public int permissions;
	public int itemFlags;
	public int optionFlags;
	// Bit i set means game i + 1 is shown.
	public int gameMask = -1;
	public int betLevel;
	/**
	 * -1 means no room.
	 */
	public int roomId = -1;
	/**
	 * The id and channel of the chosen room are stored here before request 3.
	 */
	public int roomNumber;
	public int exitState;
	public boolean canLogout;
	public boolean canInvite;
	public boolean shareEnabled;
	// Tutorial 0 (a game's rooms) seen: its popup sets this when it closes.
	public boolean roomsTutorialSeen;
	public int lobbyMode;
	public int pendingGameId;
	public int lobbyFlag;
	public int serverIndex;
	public int serverChoice;
	public boolean altInitHeader;
	// Set once the splash has run processScene; not stored.
	public boolean loaded;
	public String cacheSubDir = "";
	public boolean skipSplashProcess;
	public boolean optionInvite;
	public boolean optionChat;
	public boolean optionFriend;
	public boolean optionGift;
	public boolean optionNotify;
	public String statusText = "";
}
