package app.protocol;

import app.blog.album.FriendEntry;
import app.blog.album.ListItem;
import app.blog.album.MessageBoardScreen;
import app.blog.album.MessageItem;
import app.blog.album.NotificationItem;
import app.blog.album.NotificationPage;
import app.blog.album.PagedListScreen;
import app.blog.album.PlayerListPage;
import app.blog.album.ProfileScreen;
import app.blog.album.FriendDetailPage;
import big.game.group.GameEntryCell;
import big.game.group.GameManager;
import big.game.group.GroupMemberScreen;
import big.game.group.GroupTabScreen;
import big.game.group.LobbyScreen;
import big.game.group.PlayerGroupLayer;
import big.game.group.TwoStateMenuItem;
import big.game.group.UserProfilePanel;
import big.game.group.WaitingBoxManager;
import big.net.io.packet.PacketReader;
import big.network.protocol.data.model.FreePlayer;

import java.io.IOException;
import java.util.Vector;

import ui.selector.ListEntry;

/**
 * The answers and pushes of the account and people screens, which GameMessageHandler.dispatch
 * hands here: each reads its data (the forms are listed at the top of the server stand-in's
 * People) and fills the screen that shows it. A list answer shows its screen, or refreshes it in
 * place when it is already shown (then the waiting box is closed here).
 */
public class PeopleMessageHandler {
	/**
	 * The one instance is created on the first call and kept from then on.
	 */
	private static PeopleMessageHandler instance = null;

	public static PeopleMessageHandler getInstance() {
		if (instance == null)
			instance = new PeopleMessageHandler();
		return instance;
	}

	// Player rows of the ranking and contact lists.
	private static FreePlayer[] readPlayers(PacketReader pk) throws IOException {
		FreePlayer[] players = new FreePlayer[pk.readByte()];
		for (int i = 0; i < players.length; i++) {
			FreePlayer player = new FreePlayer();
			player.userId = pk.readInt();
			player.name = pk.readUTF();
			player.photoId = pk.readInt();
			player.stars = pk.readByte();
			player.rank = pk.readByte();
			player.online = pk.readBoolean();
			player.index = pk.readInt();
			player.distance = pk.readInt();
			player.emotion = pk.readUTF();
			player.gameType = pk.readByte();
			players[i] = player;
		}
		return players;
	}

	/**
	 * 18, a user's profile: the profile panel opens on it (for the user's own, his money and avatar
	 * are kept).
	 */
	public void onUserProfile(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		UserProfilePanel panel = UserProfilePanel.getInstance();
		// The arguments are evaluated left to right, so these 21 reads follow setUserData's
		// parameter order. Reordering the parameters misreads every field after the change.
		panel.setUserData(pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readInt(), pk.readInt(), pk.readInt(), pk.readInt(), pk.readInt(),
				pk.readInt(), pk.readInt(), pk.readUTF(), pk.readInt(), pk.readInt(), pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readUTF(),
				pk.readUTF(), pk.readInt(), pk.readInt(), pk.readInt());
		GameEntryCell[] rates = new GameEntryCell[pk.readByte()];
		for (int i = 0; i < rates.length; i++)
			rates[i] = new GameEntryCell(pk.readInt(), pk.readInt(), pk.readInt(), pk.readByte());
		panel.setUserRates(rates);
		// The box is closed before setUserDataFinish, so it is already gone when the panel
		// finishes.
		GameMessageHandler.closeWaitingBox();
		panel.setUserDataFinish();
	}

	/**
	 * 54, 21, 22 and 92, a page of the ranking: the page shown, whether it is the top ranking, the
	 * categories (54 only) and the players.
	 */
	public void onRanking(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int page = pk.readInt();
		boolean topMode = pk.readBoolean();
		// The categories are read for every cmd, so the reader is past them before the players.
		// Only 54 applies them, but the other cmds still carry the count, at least a 0.
		ListEntry[] categories = new ListEntry[pk.readByte()];
		for (int i = 0; i < categories.length; i++)
			categories[i] = new TwoStateMenuItem(pk.readShort(), pk.readUTF());
		PlayerGroupLayer ranking = PlayerGroupLayer.getInstance();
		ranking.setOffset(page);
		if (cmd == 54)
			ranking.setTopRankingList(categories);
		ranking.setPlayerList(readPlayers(pk), false);
		ranking.showTopRankingListView(topMode);
		// Shows the ranking with transition 1, or refreshes it in place and closes the box when it
		// is already shown.
		GameMessageHandler.showScreen(ranking, 1);
	}

	/** 27 and 31, a page of the user's contacts. */
	public void onContactList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		PlayerListPage contacts = PlayerListPage.getInstance();
		contacts.setContactOffset(pk.readInt());
		contacts.setPlayerList(readPlayers(pk), false);
		GameMessageHandler.showScreen(contacts, 1);
	}

	/** 45, the players of the game picked in the lobby. */
	public void onGamePlayers(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		boolean showRelationship = pk.readBoolean();
		// Different fields from readPlayers: money, status, experience, wins and losses, but no
		// stars, online flag or emotion.
		FreePlayer[] players = new FreePlayer[pk.readByte()];
		for (int i = 0; i < players.length; i++) {
			FreePlayer player = new FreePlayer();
			player.userId = pk.readInt();
			player.name = pk.readUTF();
			player.money = pk.readInt();
			player.photoId = pk.readInt();
			player.rank = pk.readByte();
			player.status = pk.readByte();
			player.experience = pk.readInt();
			player.winCount = pk.readInt();
			player.loseCount = pk.readInt();
			player.gameType = pk.readByte();
			players[i] = player;
		}
		GroupMemberScreen members = GroupMemberScreen.getInstance();
		members.setPlayerList(players, showRelationship);
		GameMessageHandler.showScreen(members, 1);
	}

	/** 58, money transferred: the money left, and the text shown. */
	public void onMoneyTransferred(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		GameManager.userData.money = pk.readInt();
		String text = pk.readUTF();
		// Only the lobby's label is refreshed here. Other screens are not touched, and the new
		// money is in userData.
		if (GameManager.currentScreen == LobbyScreen.getInstance())
			LobbyScreen.getInstance().updateBalanceLabel();
		GameMessageHandler.closeWaitingBox();
		GameManager.showNotifyMessage(-1, text, WaitingBoxManager.getInstance().getOwner());
	}

	/** 69, a user's social profile. */
	public void onSocialProfile(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		ProfileScreen profile = ProfileScreen.getInstance();
		profile.SetUserProfile(pk.readInt(), pk.readUTF(), pk.readInt(), pk.readUTF(), pk.readByte(), pk.readUTF());
		GameMessageHandler.showScreen(profile, 1);
	}

	/** 71, a page of a user's friends. */
	public void onFriendList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int ownerId = pk.readInt();
		String ownerName = pk.readUTF();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector friends = new Vector();
		// Counting down from the byte count, a count of 0 or below adds nothing.
		for (int i = pk.readByte(); i > 0; i--)
			friends.addElement(new FriendEntry(pk.readInt(), pk.readUTF(), pk.readInt(), pk.readByte(), pk.readByte(), pk.readByte()));
		FriendDetailPage screen = FriendDetailPage.getInstance();
		screen.setFriendList(ownerId, ownerName, friends, pageCount, page);
		GameMessageHandler.showScreen(screen, 1);
	}

	/** 73, and 74 or 75 after a request is accepted or refused: a page of the friend requests. */
	public void onRequestList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// The total number of requests, passed apart from the page count.
		int count = pk.readInt();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector requests = new Vector();
		for (int i = pk.readByte(); i > 0; i--)
			requests.addElement(new ListItem(pk.readInt(), pk.readUTF(), pk.readInt()));
		PagedListScreen screen = PagedListScreen.getInstance();
		screen.setRequestList(count, requests, pageCount, page);
		GameMessageHandler.showScreen(screen, 1);
	}

	/** 82, a page of the user's messages. */
	public void onMessageList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// A short, unlike the int page fields that follow.
		short unread = pk.readShort();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		byte permissionSendPm = pk.readByte();
		Vector messages = new Vector();
		for (int i = pk.readByte(); i > 0; i--)
			messages.addElement(new MessageItem(pk.readInt(), pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readByte()));
		MessageBoardScreen board = MessageBoardScreen.getInstance();
		board.setMessageList(messages, unread, pageCount, page, permissionSendPm);
		GameMessageHandler.showScreen(board, 1);
	}

	/** 103, a page of the user's notifications. */
	public void onNotificationList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		short unread = pk.readShort();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector notifications = new Vector();
		for (int i = pk.readByte(); i > 0; i--)
			notifications.addElement(new NotificationItem(pk.readInt(), pk.readInt(), pk.readByte(), pk.readByte(), pk.readByte(), pk.readUTF()));
		NotificationPage screen = NotificationPage.getInstance();
		screen.setNotificationList(notifications, unread, pageCount, page);
		GameMessageHandler.showScreen(screen, 1);
	}

	/**
	 * 25: the answer to the user's line on the public channel (no data; the group comment box is
	 * emptied), or another user's line pushed (msgId 0): [int userId, UTF name, UTF text], kept in
	 * GameManager.messageQueue as "name: text" and shown in the channel's chat prompt if open.
	 */
	public void onChannelChat(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		// An answer carries no data, so it returns before any PacketReader is made.
		if (msgId != 0) {
			GameMessageHandler.closeWaitingBox();
			if (GameManager.currentScreen instanceof GroupTabScreen)
				((GroupTabScreen)GameManager.currentScreen).clearCommentText();
			return;
		}
		PacketReader pk = new PacketReader(data);
		// The sender's id is read and dropped to reach the name.
		pk.readInt();
		// The name is read into a local first, which keeps the two UTF reads in wire order in the
		// line built next.
		String name = pk.readUTF();
		GameManager.messageQueue.addElement(name + ": " + pk.readUTF());
		GameManager.textEditor.updateChannelLines();
	}

	/**
	 * 86, the server asks to activate the account: [boolean codeMode, UTF text], by phone (pushed)
	 * or, once the phone is sent, by the code sent to it.
	 */
	public void onActivateAccount(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		boolean codeMode = pk.readBoolean();
		// Shown over the current screen. Nothing here closes the waiting box.
		GameManager.showActiveAccount(codeMode, pk.readUTF(), GameManager.currentScreen);
	}
}
