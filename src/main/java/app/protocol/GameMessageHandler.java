package app.protocol;

import big.core.net.model.entity.SystemIcon;
import big.game.group.BaseLayer;
import big.game.group.ConnectionMonitor;
import big.game.group.GameManager;
import big.game.group.LobbyScreen;
import big.game.group.LoginLayer;
import big.game.group.ServerConnection;
import big.game.group.SplashScene;
import big.game.group.UserData;
import big.game.group.WaitingBoxManager;
import big.net.io.packet.NetPacket;
import big.net.io.packet.PacketReader;
import big.net.lobby.server.model.ServerInfo;
import data.BetLevel;

import java.io.IOException;
import java.util.Vector;

/**
 * Hands each message of the game connection to the code that takes it, on the main thread
 * (ServerConnection posts them there). The server answers a request with a message of the
 * request's own type, or with one of its own messages below. Each answer and push gets one case
 * in dispatch and one handler taking (msgId, tableSeat, session, userId, cmd, data), which reads
 * the data with a PacketReader and calls the screen method that shows it. An answer that does not switch the screen closes the waiting
 * box itself (closeWaitingBox below): GameManager.setScreen closes it only for another screen.
 */
public class GameMessageHandler {
	// int msgId: the packet with that id arrived and needs no more waiting.
	public static final int ACK = 3001;
	// int request type, UTF text: the request failed or is unknown; the text is shown.
	public static final int ERROR = 3002;
	// int request type, UTF text: the request was done; the text is shown.
	public static final int NOTICE = 3003;
	// int request type: the request was done, nothing to show.
	public static final int DONE = 3004;

	/**
	 * The one instance is created on the first call and kept from then on.
	 */
	private static GameMessageHandler instance = null;

	public static GameMessageHandler getInstance() {
		if (instance == null)
			instance = new GameMessageHandler();
		return instance;
	}

	/**
	 * Picks the handler by cmd alone. An unknown cmd is printed and dropped, and nothing here
	 * closes the waiting box for it. An IOException from a handler reading short data reaches the
	 * caller.
	 */
	public void dispatch(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		// Any message shows the connection is alive: the board's read countdown starts again.
		GameManager.readTimeout = 10000;
		// Case labels must be distinct constants. A ServerConnection or handler constant that
		// equals a literal used here stops the switch from compiling, so new ids must not collide.
		switch (cmd) {
		case ServerConnection.PING: // the answer to the ping, with no data
			onPing(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ACK:
			onAck(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ERROR:
			onError(msgId, tableSeat, session, userId, cmd, data);
			break;
		case NOTICE:
			onNotice(msgId, tableSeat, session, userId, cmd, data);
			break;
		case DONE:
			onDone(msgId, tableSeat, session, userId, cmd, data);
			break;
		// int msgId: answer to the reconnect request, the id of the last message the server got
		case ServerConnection.RECONNECT:
			onReconnect(msgId, tableSeat, session, userId, cmd, data);
			break;
		// login, registration (1, or 0x02eb for the alternative init header), quick login
		case 1:
		case 0x02eb:
		case 2048:
			onLogin(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 135:
			onServerList(msgId, tableSeat, session, userId, cmd, data);
			break;
		// rooms, tables and boards (BoardMessageHandler)
		case 2:
			BoardMessageHandler.getInstance().onRoomList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 3:
		case 11:
			BoardMessageHandler.getInstance().onTableList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 7:
		case 10:
		case 12:
		case 16:
		case 41:
		case ServerConnection.GAME_ROOM_INFO:
			BoardMessageHandler.getInstance().onBoard(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 55:
			BoardMessageHandler.getInstance().onFreePlayers(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.INVITE_PLAY_GAME:
			BoardMessageHandler.getInstance().onInvitation(msgId, tableSeat, session, userId, cmd, data);
			break;
		case BoardMessageHandler.JOINED:
			BoardMessageHandler.getInstance().onPlayerJoined(msgId, tableSeat, session, userId, cmd, data);
			break;
		case BoardMessageHandler.LEFT:
			BoardMessageHandler.getInstance().onPlayerLeft(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.READY_PLAY:
			BoardMessageHandler.getInstance().onPlayerReady(msgId, tableSeat, session, userId, cmd, data);
			break;
		case BoardMessageHandler.START:
			BoardMessageHandler.getInstance().onStartPlay(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.TURN_POS:
			BoardMessageHandler.getInstance().onTurn(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.END_GAME:
			BoardMessageHandler.getInstance().onEndGame(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.CHAT_ON_BOARD:
			BoardMessageHandler.getInstance().onChat(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.CHANGE_BET:
			BoardMessageHandler.getInstance().onBetChanged(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.TURN_BACK:
			BoardMessageHandler.getInstance().onTurnBackAsked(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.TURN_BACK_ACCEPT:
			BoardMessageHandler.getInstance().onTurnBackAnswered(msgId, tableSeat, session, userId, cmd, data);
			break;
		case BoardMessageHandler.TREASURE:
			BoardMessageHandler.getInstance().onTimeTreasure(msgId, tableSeat, session, userId, cmd, data);
			break;
		case BoardMessageHandler.TREASURE_READY:
			BoardMessageHandler.getInstance().onTimeTreasureReady(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.TIME_TREASURE_BONUS:
			BoardMessageHandler.getInstance().onTimeTreasureBonus(msgId, tableSeat, session, userId, cmd, data);
			break;
		// settings, profiles, ranking, players, friends, messages, notifications, the public channel
		// (PeopleMessageHandler)
		case 18:
		case ServerConnection.GAME_PLAYER_INFO: // a seat's player info on a board
			PeopleMessageHandler.getInstance().onUserProfile(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 54:
		case 21:
		case 22:
		case 92:
			PeopleMessageHandler.getInstance().onRanking(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 27:
		case 31:
			PeopleMessageHandler.getInstance().onContactList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 45:
			PeopleMessageHandler.getInstance().onGamePlayers(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 58:
			PeopleMessageHandler.getInstance().onMoneyTransferred(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 69:
			PeopleMessageHandler.getInstance().onSocialProfile(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 71:
			PeopleMessageHandler.getInstance().onFriendList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 73:
		case 74:
		case 75:
			PeopleMessageHandler.getInstance().onRequestList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 82:
			PeopleMessageHandler.getInstance().onMessageList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 103:
			PeopleMessageHandler.getInstance().onNotificationList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 25:
			PeopleMessageHandler.getInstance().onChannelChat(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.ACTIVE_PHONE:
			PeopleMessageHandler.getInstance().onActivateAccount(msgId, tableSeat, session, userId, cmd, data);
			break;
		// shop and extras (ShopMessageHandler)
		case 5:
			ShopMessageHandler.getInstance().onShop(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 106:
			ShopMessageHandler.getInstance().onTopupHelp(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.CARD_INPUT:
		case ServerConnection.TOPUP_SMS:
		case 749:
		case 2059:
			ShopMessageHandler.getInstance().onBalance(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 29:
			ShopMessageHandler.getInstance().onItemBought(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 91:
			ShopMessageHandler.getInstance().onMoreItems(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ShopMessageHandler.DAILY_REWARD:
			ShopMessageHandler.getInstance().onDailyReward(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 128:
			ShopMessageHandler.getInstance().onCampaign(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 2050:
			ShopMessageHandler.getInstance().onJoinLuckyCircle(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.ROLL_LUCKY_CIRCLE:
			ShopMessageHandler.getInstance().onLuckyCircleResult(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ShopMessageHandler.FREE_TICKET:
			ShopMessageHandler.getInstance().onFreeTicket(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 2057:
			ShopMessageHandler.getInstance().onTaskList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 2058:
			ShopMessageHandler.getInstance().onTaskClaimed(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 754:
			ShopMessageHandler.getInstance().onNewGames(msgId, tableSeat, session, userId, cmd, data);
			break;
		// news, walls, comments, albums and photos, groups (SocialMessageHandler)
		case 132:
			SocialMessageHandler.getInstance().onNewsList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 61:
		case 62:
			SocialMessageHandler.getInstance().onFeedList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 64:
		case 65:
			SocialMessageHandler.getInstance().onCommentList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 67:
			SocialMessageHandler.getInstance().onLiked(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 79:
			SocialMessageHandler.getInstance().onAlbumList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 77:
		case 78:
		case 80:
			SocialMessageHandler.getInstance().onAlbum(msgId, tableSeat, session, userId, cmd, data);
			break;
		case ServerConnection.GET_PHOTO:
			SocialMessageHandler.getInstance().onPhoto(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 115:
			SocialMessageHandler.getInstance().onGroupList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 122:
			SocialMessageHandler.getInstance().onExtended(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 118:
		case 119:
			SocialMessageHandler.getInstance().onPostList(msgId, tableSeat, session, userId, cmd, data);
			break;
		case SocialMessageHandler.GROUP_POST:
			SocialMessageHandler.getInstance().onGroupPost(msgId, tableSeat, session, userId, cmd, data);
			break;
		case 120:
			SocialMessageHandler.getInstance().onMemberList(msgId, tableSeat, session, userId, cmd, data);
			break;
		// The message is dropped unread, so a request waiting on it keeps its waiting box open.
		default:
			System.out.println("no handler for message " + cmd);
		}
	}

	// The waiting box closes and pings may go out again.
	public static void closeWaitingBox() {
		// The flag is cleared before the box closes, so the waiting state is off whatever
		// closeWaitingBox does next.
		GameManager.waitingResponse = false;
		WaitingBoxManager.getInstance().closeWaitingBox();
	}

	// The screen comes in with the transition, or, when it is the one shown, the waiting box closes.
	public static void showScreen(BaseLayer screen, int transition) {
		// Compared by identity. Showing the screen already on view skips setScreen and its
		// transition, and setScreen closes the box only for another screen, so the box is closed
		// here.
		if (GameManager.currentScreen == screen)
			closeWaitingBox();
		else
			GameManager.setScreen(screen, transition);
	}

	/**
	 * Both counters start over on the ping answer. readTimeout was already reset in dispatch, so
	 * setting it here changes nothing for this message.
	 */
	public void onPing(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) {
		GameManager.pingCountdown = 200000;
		GameManager.readTimeout = 10000;
	}

	/**
	 * Drops every pending request whose msgId the server confirms, including duplicates. An id not
	 * in the list removes nothing, but connectTimeout is still reset.
	 */
	public void onAck(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int acked = pk.readInt();
		Vector pending = GameManager.pendingRequests;
		// Walks from the end because removeElementAt shifts the later elements down. A forward
		// walk would skip the element after each one removed.
		for (int i = pending.size() - 1; i >= 0; i--) {
			if (((NetPacket)pending.elementAt(i)).msgId == acked)
				pending.removeElementAt(i);
		}
		// Any ACK counts as a sign of a live connection, matched or not.
		GameManager.connectTimeout = 20000;
	}

	public void onError(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// The type is the cmd of the failed request, not of this message.
		int type = pk.readInt();
		String text = pk.readUTF();
		// Only the flag is cleared here; the box itself is not closed through closeWaitingBox.
		GameManager.waitingResponse = false;
		// A saved login refused at start-up: the user logs in on the login screen. It is activated
		// (which removes the open notices) before the reason is shown, so the reason stays on it.
		if ((type == 1 || type == 0x02eb || type == 2048) && GameManager.currentScreen == SplashScene.getInstance()) {
			GameManager.setScreen(LoginLayer.getInstance(), 0, true);
			LoginLayer.getInstance().onActivate();
		}
		GameManager.errorAlert(text);
	}

	public void onNotice(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// The request type is read and dropped only to reach the text behind it.
		pk.readInt();
		String text = pk.readUTF();
		closeWaitingBox();
		// getOwner is asked after closeWaitingBox has run.
		GameManager.showNotifyMessage(-1, text, WaitingBoxManager.getInstance().getOwner());
	}

	public void onDone(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) {
		closeWaitingBox();
	}

	/**
	 * The answer to a login: fills the one user record, the bet levels and the system icons, builds
	 * the title bar, saves the local store and shows the lobby.
	 */
	public void onLogin(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		// The fields are read in exactly the order the server writes them. Adding, removing or
		// reordering one on either side shifts every later field.
		PacketReader pk = new PacketReader(data);
		UserData user = GameManager.userData;
		user.userId = pk.readInt();
		user.account = pk.readUTF();
		user.userName = pk.readUTF();
		user.money = pk.readInt();
		user.avatarId = pk.readInt();
		user.flags = pk.readInt();
		user.permissions = pk.readInt();
		user.canInvite = pk.readBoolean();
		user.canLogout = pk.readBoolean();
		// The count is one byte. A count of 0 gives an empty array, never null, and the whole
		// array replaces the old one.
		BetLevel[] betLevels = new BetLevel[pk.readByte()];
		for (int i = 0; i < betLevels.length; i++) {
			betLevels[i] = new BetLevel();
			betLevels[i].gameType = pk.readInt();
			betLevels[i].amount = pk.readInt();
		}
		GameManager.betLevels = betLevels;
		SystemIcon[] icons = new SystemIcon[pk.readByte()];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new SystemIcon();
			icons[i].type = pk.readInt();
		}
		GameManager.systemIcons = icons;
		// loggedIn is already true when GameManager.onLogin and createTitlePanel run.
		GameManager.loggedIn = true;
		GameManager.onLogin();
		GameManager.getInstance().createTitlePanel(LobbyScreen.getInstance());
		GameManager.saveUserDataStore();
		// setScreen closes the box only when the lobby is not already shown (a server change)
		closeWaitingBox();
		GameManager.setScreen(LobbyScreen.getInstance(), 0);
	}

	// The answer to 135: the servers the lobby offers, in an option menu.
	public void onServerList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// Java evaluates the arguments left to right, so each server reads int, UTF, UTF, short in
		// the constructor's parameter order.
		ServerInfo[] list = new ServerInfo[pk.readByte()];
		for (int i = 0; i < list.length; i++)
			list[i] = new ServerInfo(pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readShort());
		closeWaitingBox();
		LobbyScreen.getInstance().showServerList(list);
	}

	/**
	 * Resets the retry count and the connect timer, then resends what the server has not got,
	 * counting from the id it reports.
	 */
	public void onReconnect(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int lastReceived = pk.readInt();
		ConnectionMonitor.reconnectAttempts = 0;
		GameManager.connectTimeout = 20000;
		GameManager.connection.resendPending(lastReceived);
		// The box is closed only when a reconnect was waited for. Clearing the flag first means a
		// second answer does not close a box opened later.
		if (GameManager.connection.reconnectWaiting) {
			GameManager.connection.reconnectWaiting = false;
			closeWaitingBox();
		}
	}
}
