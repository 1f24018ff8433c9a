/*
 * Stand-in for the game server's account and people side (part of the game-server stand-in,
 * GameServer, which describes the framing). People.install(server) adds the requests below. The
 * state is the server's own, in memory: each user's Person (settings, profile, likes, avatars,
 * activation, contacts, friends, friend requests, inbox, notifications, wins per game), the
 * public channel's lines and the reports; names, passwords and money are the accounts'
 * (GameServer.Account), the groups a group message (121) reaches are Social's. Ids in requests
 * are user ids.
 *
 * Lists come in pages of PAGE; a page past the end is answered with the last one (page 0 when the
 * list is empty, whose page count is 0). A photo id of -1 in a list row means no photo.
 *
 * Player row (ranking 54, 21, 22, 92; contacts 27, 31):
 *     int userId, UTF name, int photoId, byte stars, byte rank, boolean online, int index,
 *     int value, UTF signature, byte gameId
 * index is the row's place in the whole list (1 first), value what the list is ordered by (money,
 * likes, friends, wins) or the contact's money.
 *
 * Account and profile:
 *     32 [boolean, int gameMask, boolean optionA, boolean optionB] settings saved: done
 *     157 [UTF password] new password (4 characters at least): notice
 *     18 [int userId] profile: int userId, UTF nickname, UTF signature, int gender (-1 none, 0, 1),
 *        int avatarId (0 none), int level, int fans (likes), int rate (likes in % of likes and
 *        dislikes), int money, int credit, UTF mobile, int currentGame, int zoneId, int roleId,
 *        UTF kyver, UTF roleName, UTF roleGroup, UTF signature2, int totalAFundOnline,
 *        int totalFundOnline, int creditInOnlineCount, byte n, n x (int gameId, int totalSeats,
 *        int highlightSeats (the level in that game), byte minLevel), one per game with wins
 *     19 [UTF name, UTF signature, int gender, UTF, UTF, int, int, int, UTF, UTF, UTF, UTF] the
 *        own profile's edits: notice
 *     20 [int index] the avatar uploaded index-th becomes the avatar: notice
 *     59 [byte kind, int length] then length raw bytes: a new avatar (permission bit 1): notice
 *     137 [int userId, byte dislike] like (0) or dislike (1) another user: notice; the user gets a
 *        notification
 *     86 [UTF phone] activation by phone: a code is made for the user (his Person's code, as if
 *        sent by SMS), answer 86 [boolean codeMode true, UTF text] asks for it; the same message
 *        pushed with codeMode false (askActivation) asks for the phone
 *     89 [UTF code] the code: notice (the account is active), or an error
 * Ranking (rankId -2 top and -1 balance: money; 101 likes, 102 friends; a game id: wins in it):
 *     54 [] the categories and the top ranking's first page; 22 [int page, boolean reversed] the
 *     top ranking; 21 [int page, boolean reversed, short rankId] a category; 92 [int rankId,
 *     int userId] the page holding that user. Answer: int page, boolean topMode, byte n,
 *     n x (short tag, UTF name) categories (54 only, else 0), byte n, n player rows
 * Players:
 *     27 [int page] the user's contacts: int page, byte n, n player rows; 31 [int userId] removes
 *        one and answers as 27; 30 [int userId] and 56 [int userId] add one: notice
 *     45 [int page, boolean toggled, int gameId] the players of a game (toggled: only those free
 *        to play): boolean showRelationship (true: rows with money and level), byte n,
 *        n x (int userId, UTF name, int money, int photoId, byte rank, byte status,
 *        int experience, int wins, int losses, byte gameId); status 0 offline, 1 free, 2 at a
 *        board with a free seat, 3 at a full or playing board or watching
 *     58 [int userId, int amount] money transfer (permission bit 2): int money left, UTF text
 *     100 [int userId, UTF reason] report: notice; 147 [int userId]: notice
 * Social:
 *     69 [int userId] int userId, UTF nickname, int photoId, UTF location, byte gender,
 *        UTF status (the signature)
 *     71 [int ownerId, int page] friends: int ownerId, UTF ownerName, int pageCount, int page,
 *        byte n, n x (int userId, UTF name, int photoId, byte status, byte gameId,
 *        byte relationship (1: already the user's friend, or the user))
 *     70 [int userId, int friendId] delete a friend: no answer
 *     72 [int userId, int otherId(, int)] and 57 [int userId, int otherId] friend request: notice
 *     73 [int userId, int page] friend requests: int count (on the page), int pageCount, int page,
 *        byte n, n x (int userId, UTF name, int photoId); 74 accept and 75 refuse [int userId,
 *        int requesterId] answer as 73 with the first page
 *     82 [int userId, int page] inbox: short unread, int pageCount, int page, byte permSendPm,
 *        byte n, n x (int id, int authorId, UTF authorName, UTF subject, byte read)
 *     83 [int id, byte read] read a message: notice with its subject and content
 *     84 [int userId, UTF subject, UTF content] a message (also a private chat line, subject ""),
 *        121 [int groupId, UTF subject, UTF content] one to each member of a group: notice
 *     60 [int id, int ownerId, byte type] type 4 deletes a message: no answer (other types go to
 *        the handler of 60 installed before this one, if any)
 *     103 [int userId, int page] notifications: short unread, int pageCount, int page, byte n,
 *        n x (int nodeId, int authorId, byte type, byte nodeType, byte status, UTF text); type 10
 *        (a user: nodeId his id) is made here for a friend request, an accepted one and a like
 *     63 [int nodeId, byte type, byte action] action 0 marks it read, 1 deletes it: no answer
 *     25 [UTF text] a line to the public channel: answer 25 with no data; the other logged-in
 *        users get 25 [int userId, UTF name, UTF text]
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class People {
	public static final int PAGE = 10;
	public static final int TOP = -2;
	public static final int BALANCE = -1;
	public static final int LIKES = 101;
	public static final int FRIENDS = 102;
	public static final int MESSAGE = 4;
	public static final int PROFILE_NOTIFICATION = 10;

	public static class Message {
		public final int id;
		public final int authorId;
		public final String subject;
		public final String content;
		public boolean read;

		Message(int id, int authorId, String subject, String content) {
			this.id = id;
			this.authorId = authorId;
			this.subject = subject;
			this.content = content;
		}
	}

	public static class Notification {
		public final int nodeId;
		public final int authorId;
		public final int type;
		public final int nodeType;
		public final String text;
		public int status;

		public Notification(int nodeId, int authorId, int type, int nodeType, String text) {
			this.nodeId = nodeId;
			this.authorId = authorId;
			this.type = type;
			this.nodeType = nodeType;
			this.text = text;
		}
	}

	/** What the server keeps of one user besides his account. */
	public static class Person {
		public final int userId;
		public String signature = "";
		public int gender = -1;
		public int avatarId;
		public final List<Integer> avatars = new ArrayList<Integer>();
		public int likes;
		public int dislikes;
		public int gameMask = -1;
		public boolean optionA;
		public boolean optionB;
		public String phone = "";
		public String code;
		public boolean active;
		public final Set<Integer> contacts = new LinkedHashSet<Integer>();
		public final Set<Integer> friends = new LinkedHashSet<Integer>();
		// the users who asked to be his friend, oldest first
		public final Set<Integer> requests = new LinkedHashSet<Integer>();
		// newest first
		public final List<Message> inbox = new ArrayList<Message>();
		public final List<Notification> notifications = new ArrayList<Notification>();
		public final Map<Integer, Integer> wins = new HashMap<Integer, Integer>();
		public final Map<Integer, Integer> losses = new HashMap<Integer, Integer>();

		Person(int userId) {
			this.userId = userId;
		}

		int totalWins() {
			int total = 0;
			for (int count : wins.values())
				total += count;
			return total;
		}
	}

	private final GameServer server;
	private final Map<Integer, Person> persons = new HashMap<Integer, Person>();
	// the avatars uploaded: photo id -> bytes
	public final Map<Integer, byte[]> photos = new HashMap<Integer, byte[]>();
	// the public channel: "name: text", oldest first
	public final List<String> channel = new ArrayList<String>();
	// "reporter -> reported: reason"
	public final List<String> reports = new ArrayList<String>();
	// the handler of 60 (delete a blog object) for the other objects than messages
	private GameServer.RequestHandler otherDeletes;
	private int nextMessageId = 1;
	private int nextPhotoId = 1;

	People(GameServer server) {
		this.server = server;
	}

	public static People install(GameServer server) {
		People people = new People(server);
		people.otherDeletes = server.handler(Social.DELETE_OBJECT);
		server.handle(32, people::onSettings);
		server.handle(157, people::onPassword);
		server.handle(18, people::onProfile);
		// a seat's player info on a board: [int playerId, byte gameId], answered as 18
		server.handle(49, people::onProfile);
		server.handle(19, people::onProfileEdit);
		server.handle(20, people::onAvatarChoice);
		server.handle(59, people::onAvatarUpload);
		server.handle(137, people::onLike);
		server.handle(86, people::onActivePhone);
		server.handle(89, people::onActiveCode);
		server.handle(54, people::onRanking);
		server.handle(22, people::onRanking);
		server.handle(21, people::onRanking);
		server.handle(92, people::onRanking);
		server.handle(27, people::onContacts);
		server.handle(31, people::onContacts);
		server.handle(30, people::onAddContact);
		server.handle(56, people::onAddContact);
		server.handle(45, people::onGamePlayers);
		server.handle(58, people::onTransfer);
		server.handle(100, people::onReport);
		server.handle(147, people::onPlayerRequest);
		server.handle(69, people::onSocialProfile);
		server.handle(71, people::onFriends);
		server.handle(70, people::onDeleteFriend);
		server.handle(72, people::onFriendRequest);
		server.handle(57, people::onFriendRequest);
		server.handle(73, people::onFriendRequests);
		server.handle(74, people::onFriendRequests);
		server.handle(75, people::onFriendRequests);
		server.handle(82, people::onInbox);
		server.handle(83, people::onRead);
		server.handle(84, people::onSend);
		server.handle(121, people::onSend);
		server.handle(Social.DELETE_OBJECT, people::onDelete);
		server.handle(103, people::onNotifications);
		server.handle(63, people::onMarkNotification);
		server.handle(25, people::onChannel);
		return people;
	}

	// ---- what a test may look at or set ----

	/** The user's person, made on first use. */
	public Person person(int userId) {
		synchronized (server) {
			Person person = persons.get(userId);
			if (person == null) {
				person = new Person(userId);
				persons.put(userId, person);
			}
			return person;
		}
	}

	/** Asks the logged-in user to activate his account by phone (86 pushed, codeMode false). */
	public void askActivation(int userId, String text) throws IOException {
		synchronized (server) {
			GameServer.Client client = online(userId);
			if (client != null)
				client.push(86).writeBoolean(false).writeUTF(text).send();
		}
	}

	// ---- helpers ----

	private GameServer.Account existing(int userId) {
		GameServer.Account account = server.account(userId);
		if (account == null)
			throw new IllegalArgumentException("No user " + userId);
		return account;
	}

	private static GameServer.Account me(GameServer.Client client) {
		if (client.account == null)
			throw new IllegalStateException("Not logged in");
		return client.account;
	}

	private GameServer.Client online(int userId) {
		for (GameServer.Client client : server.clients) {
			if (client.userId == userId && client.account != null && !client.fileConnection)
				return client;
		}
		return null;
	}

	private static int photo(Person person) {
		return person.avatarId != 0 ? person.avatarId : -1;
	}

	private static int pageCount(int size) {
		return (size + PAGE - 1) / PAGE;
	}

	private static int page(int page, int size) {
		return Math.max(0, Math.min(page, pageCount(size) - 1));
	}

	private static <T> List<T> pageOf(List<T> list, int page) {
		return list.subList(Math.min(list.size(), page * PAGE), Math.min(list.size(), (page + 1) * PAGE));
	}

	private void notify(int userId, Notification notification) {
		person(userId).notifications.add(0, notification);
	}

	private void writeRow(GameServer.Reply reply, GameServer.Account account, int index, int value) throws IOException {
		Person person = person(account.userId);
		reply.writeInt(account.userId).writeUTF(account.nickname).writeInt(photo(person)).writeByte(Math.min(5, person.totalWins() / 10))
				.writeByte(Math.min(127, index)).writeBoolean(online(account.userId) != null).writeInt(index).writeInt(value)
				.writeUTF(person.signature).writeByte(gameOf(account.userId));
	}

	private int gameOf(int userId) {
		Tables.Board board = server.tables.boardOf(userId);
		return board != null ? board.gameId : 0;
	}

	// ---- account and profile ----

	void onSettings(GameServer.Client client, GameServer.Request request) throws IOException {
		Person person = person(me(client).userId);
		request.readBoolean();
		person.gameMask = request.readInt();
		person.optionA = request.readBoolean();
		person.optionB = request.readBoolean();
		client.done(request);
	}

	void onPassword(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = me(client);
		String password = request.readUTF();
		if (password.length() < 4)
			throw new IllegalArgumentException("The password is too short");
		account.password = password;
		client.notice(request, "Your password is changed");
	}

	void onProfile(GameServer.Client client, GameServer.Request request) throws IOException {
		me(client);
		GameServer.Account account = existing(request.readInt());
		Person person = person(account.userId);
		int votes = person.likes + person.dislikes;
		GameServer.Reply reply = client.reply(request).writeInt(account.userId).writeUTF(account.nickname).writeUTF(person.signature)
				.writeInt(person.gender).writeInt(person.avatarId).writeInt(1 + person.totalWins() / 10).writeInt(person.likes)
				.writeInt(votes > 0 ? person.likes * 100 / votes : 0).writeInt(account.money).writeInt(0).writeUTF(person.phone)
				.writeInt(gameOf(account.userId)).writeInt(0).writeInt(0).writeUTF("").writeUTF("").writeUTF("").writeUTF("")
				.writeInt(0).writeInt(0).writeInt(0);
		List<Integer> games = new ArrayList<Integer>(person.wins.keySet());
		Collections.sort(games);
		reply.writeByte(games.size());
		for (int gameId : games)
			reply.writeInt(gameId).writeInt(5).writeInt(Math.min(5, person.wins.get(gameId) / 10)).writeByte(0);
		reply.send();
	}

	void onProfileEdit(GameServer.Client client, GameServer.Request request) throws IOException {
		Person person = person(me(client).userId);
		request.readUTF();
		person.signature = request.readUTF();
		person.gender = request.readInt();
		client.notice(request, "Your profile is saved");
	}

	void onAvatarChoice(GameServer.Client client, GameServer.Request request) throws IOException {
		Person person = person(me(client).userId);
		int index = request.readInt();
		if (index < 0 || index >= person.avatars.size())
			throw new IllegalArgumentException("No avatar " + index);
		person.avatarId = person.avatars.get(index);
		client.notice(request, "Your avatar is changed");
	}

	void onAvatarUpload(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = me(client);
		request.readByte();
		byte[] bytes = request.raw(request.readInt());
		if ((account.permissions & 1) == 0)
			throw new IllegalStateException("You may not upload an avatar");
		Person person = person(account.userId);
		int photoId = nextPhotoId++;
		photos.put(photoId, bytes);
		person.avatars.add(photoId);
		person.avatarId = photoId;
		client.notice(request, "Your avatar is changed");
	}

	void onLike(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = me(client);
		GameServer.Account other = existing(request.readInt());
		boolean dislike = request.readByte() != 0;
		if (other == account)
			throw new IllegalArgumentException("You cannot vote for yourself");
		Person person = person(other.userId);
		if (dislike) {
			person.dislikes++;
		} else {
			person.likes++;
			notify(other.userId, new Notification(account.userId, account.userId, PROFILE_NOTIFICATION, 0, account.nickname + " likes you"));
		}
		client.notice(request, (dislike ? "You dislike " : "You like ") + other.nickname);
	}

	void onActivePhone(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = me(client);
		Person person = person(account.userId);
		person.phone = request.readUTF();
		person.code = String.valueOf(100000 + (account.userId * 7919 + person.phone.hashCode() & 0x7fffffff) % 900000);
		client.reply(request).writeBoolean(true).writeUTF("A code is sent to " + person.phone + ". Enter it here.").send();
	}

	void onActiveCode(GameServer.Client client, GameServer.Request request) throws IOException {
		Person person = person(me(client).userId);
		String code = request.readUTF();
		if (person.code == null || !person.code.equals(code))
			throw new IllegalArgumentException("Wrong activation code");
		person.active = true;
		person.code = null;
		client.notice(request, "Your account is active");
	}

	// ---- ranking ----

	private List<GameServer.Account> ranked(int rankId, Map<Integer, Integer> values) {
		List<GameServer.Account> list = new ArrayList<GameServer.Account>(server.accounts.values());
		for (GameServer.Account account : list) {
			Person person = person(account.userId);
			int value;
			if (rankId == LIKES)
				value = person.likes;
			else if (rankId == FRIENDS)
				value = person.friends.size();
			else if (rankId > 0)
				value = person.wins.containsKey(rankId) ? person.wins.get(rankId) : 0;
			else
				value = account.money;
			values.put(account.userId, value);
		}
		list.sort(Comparator.comparing((GameServer.Account account) -> -values.get(account.userId)).thenComparing(account -> account.nickname));
		return list;
	}

	void onRanking(GameServer.Client client, GameServer.Request request) throws IOException {
		me(client);
		int rankId = TOP;
		int page = 0;
		boolean reversed = false;
		Integer around = null;
		if (request.type == 22 || request.type == 21) {
			page = request.readInt();
			reversed = request.readBoolean();
			if (request.type == 21)
				rankId = request.readShort();
		} else if (request.type == 92) {
			rankId = request.readInt();
			around = request.readInt();
		}
		Map<Integer, Integer> values = new HashMap<Integer, Integer>();
		List<GameServer.Account> list = ranked(rankId, values);
		if (around != null) {
			existing(around);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).userId == around)
					page = i / PAGE;
			}
		}
		page = page(page, list.size());
		List<GameServer.Account> shown = new ArrayList<GameServer.Account>(pageOf(list, page));
		if (reversed)
			Collections.reverse(shown);
		GameServer.Reply reply = client.reply(request).writeInt(page).writeBoolean(rankId == TOP);
		if (request.type == 54) {
			reply.writeByte(2).writeShort(LIKES).writeUTF("Most liked").writeShort(FRIENDS).writeUTF("Most friends");
		} else {
			reply.writeByte(0);
		}
		reply.writeByte(shown.size());
		for (GameServer.Account account : shown)
			writeRow(reply, account, list.indexOf(account) + 1, values.get(account.userId));
		reply.send();
	}

	// ---- players ----

	void onContacts(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		Person person = person(me.userId);
		int page = 0;
		if (request.type == 27) {
			page = request.readInt();
		} else if (!person.contacts.remove(request.readInt())) {
			throw new IllegalArgumentException("Not one of your contacts");
		}
		List<Integer> contacts = new ArrayList<Integer>(person.contacts);
		page = page(page, contacts.size());
		List<Integer> shown = pageOf(contacts, page);
		GameServer.Reply reply = client.reply(request).writeInt(page).writeByte(shown.size());
		for (int i = 0; i < shown.size(); i++) {
			GameServer.Account account = existing(shown.get(i));
			writeRow(reply, account, page * PAGE + i + 1, account.money);
		}
		reply.send();
	}

	void onAddContact(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		GameServer.Account other = existing(request.readInt());
		if (other == me)
			throw new IllegalArgumentException("You cannot add yourself");
		person(me.userId).contacts.add(other.userId);
		client.notice(request, other.nickname + " is one of your contacts");
	}

	// 0 offline, 1 free, 2 at a board with a free seat, 3 at a full or playing board or watching
	private int status(int userId) {
		if (online(userId) == null)
			return 0;
		Tables.Board board = server.tables.boardOf(userId);
		if (board == null)
			return 1;
		if (board.seatOf(userId) == null || board.playing || board.players().size() == board.seats.length)
			return 3;
		return 2;
	}

	void onGamePlayers(GameServer.Client client, GameServer.Request request) throws IOException {
		me(client);
		int page = request.readInt();
		boolean toggled = request.readBoolean();
		int gameId = request.readInt();
		List<GameServer.Account> players = new ArrayList<GameServer.Account>();
		for (GameServer.Account account : server.accounts.values()) {
			Integer game = server.tables.gameOf(account.userId);
			if (online(account.userId) != null && game != null && game == gameId && (!toggled || status(account.userId) == 1))
				players.add(account);
		}
		page = page(page, players.size());
		List<GameServer.Account> shown = pageOf(players, page);
		// the rows show the money and the level
		GameServer.Reply reply = client.reply(request).writeBoolean(true).writeByte(shown.size());
		for (GameServer.Account account : shown) {
			Person person = person(account.userId);
			int wins = person.wins.containsKey(gameId) ? person.wins.get(gameId) : 0;
			int losses = person.losses.containsKey(gameId) ? person.losses.get(gameId) : 0;
			reply.writeInt(account.userId).writeUTF(account.nickname).writeInt(account.money).writeInt(photo(person))
					.writeByte(Math.min(5, wins / 10)).writeByte(status(account.userId)).writeInt(wins * 10).writeInt(wins)
					.writeInt(losses).writeByte(gameId);
		}
		reply.send();
	}

	void onTransfer(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		GameServer.Account other = existing(request.readInt());
		int amount = request.readInt();
		if ((me.permissions & 2) == 0)
			throw new IllegalStateException("You may not transfer money");
		if (amount <= 0 || amount > me.money)
			throw new IllegalArgumentException("You do not have " + amount);
		if (other == me)
			throw new IllegalArgumentException("You cannot transfer to yourself");
		me.money -= amount;
		other.money += amount;
		client.reply(request).writeInt(me.money).writeUTF(amount + " transferred to " + other.nickname).send();
	}

	void onReport(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		GameServer.Account other = existing(request.readInt());
		reports.add(me.name + " -> " + other.name + ": " + request.readUTF());
		client.notice(request, "Your report on " + other.nickname + " is sent");
	}

	void onPlayerRequest(GameServer.Client client, GameServer.Request request) throws IOException {
		me(client);
		GameServer.Account other = existing(request.readInt());
		client.notice(request, "Sent to " + other.nickname);
	}

	// ---- social ----

	void onSocialProfile(GameServer.Client client, GameServer.Request request) throws IOException {
		me(client);
		GameServer.Account account = existing(request.readInt());
		Person person = person(account.userId);
		client.reply(request).writeInt(account.userId).writeUTF(account.nickname).writeInt(person.avatarId).writeUTF("")
				.writeByte(person.gender).writeUTF(person.signature).send();
	}

	void onFriends(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		GameServer.Account owner = existing(request.readInt());
		List<Integer> friends = new ArrayList<Integer>(person(owner.userId).friends);
		int page = page(request.readInt(), friends.size());
		List<Integer> shown = pageOf(friends, page);
		GameServer.Reply reply = client.reply(request).writeInt(owner.userId).writeUTF(owner.nickname).writeInt(pageCount(friends.size()))
				.writeInt(page).writeByte(shown.size());
		for (int friendId : shown) {
			GameServer.Account friend = existing(friendId);
			boolean related = friendId == me.userId || person(me.userId).friends.contains(friendId);
			reply.writeInt(friendId).writeUTF(friend.nickname).writeInt(photo(person(friendId))).writeByte(status(friendId))
					.writeByte(gameOf(friendId)).writeByte(related ? 1 : 0);
		}
		reply.send();
	}

	void onDeleteFriend(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		request.readInt();
		int friendId = request.readInt();
		person(me.userId).friends.remove(friendId);
		person(friendId).friends.remove(me.userId);
	}

	void onFriendRequest(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		request.readInt();
		GameServer.Account other = existing(request.readInt());
		if (other == me)
			throw new IllegalArgumentException("You cannot be your own friend");
		if (person(me.userId).friends.contains(other.userId))
			throw new IllegalArgumentException(other.nickname + " is already your friend");
		Person person = person(other.userId);
		if (person.requests.add(me.userId))
			notify(other.userId, new Notification(me.userId, me.userId, PROFILE_NOTIFICATION, 0, me.nickname + " asks to be your friend"));
		client.notice(request, "Your friend request is sent to " + other.nickname);
	}

	void onFriendRequests(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		Person person = person(me.userId);
		request.readInt();
		int page = 0;
		if (request.type == 73) {
			page = request.readInt();
		} else {
			int requesterId = request.readInt();
			if (!person.requests.remove(requesterId))
				throw new IllegalArgumentException("No friend request from " + requesterId);
			if (request.type == 74) {
				person.friends.add(requesterId);
				person(requesterId).friends.add(me.userId);
				notify(requesterId, new Notification(me.userId, me.userId, PROFILE_NOTIFICATION, 0, me.nickname + " is now your friend"));
			}
		}
		List<Integer> requests = new ArrayList<Integer>(person.requests);
		page = page(page, requests.size());
		List<Integer> shown = pageOf(requests, page);
		GameServer.Reply reply = client.reply(request).writeInt(shown.size()).writeInt(pageCount(requests.size())).writeInt(page)
				.writeByte(shown.size());
		for (int requesterId : shown)
			reply.writeInt(requesterId).writeUTF(existing(requesterId).nickname).writeInt(photo(person(requesterId)));
		reply.send();
	}

	void onInbox(GameServer.Client client, GameServer.Request request) throws IOException {
		Person person = person(me(client).userId);
		request.readInt();
		int page = page(request.readInt(), person.inbox.size());
		int unread = 0;
		for (Message message : person.inbox) {
			if (!message.read)
				unread++;
		}
		List<Message> shown = pageOf(person.inbox, page);
		GameServer.Reply reply = client.reply(request).writeShort(unread).writeInt(pageCount(person.inbox.size())).writeInt(page)
				.writeByte(0).writeByte(shown.size());
		for (Message message : shown) {
			reply.writeInt(message.id).writeInt(message.authorId).writeUTF(existing(message.authorId).nickname).writeUTF(message.subject)
					.writeByte(message.read ? 1 : 0);
		}
		reply.send();
	}

	private Message message(Person person, int id) {
		for (Message message : person.inbox) {
			if (message.id == id)
				return message;
		}
		throw new IllegalArgumentException("No message " + id);
	}

	void onRead(GameServer.Client client, GameServer.Request request) throws IOException {
		Message message = message(person(me(client).userId), request.readInt());
		message.read = true;
		client.notice(request, message.subject.length() > 0 ? message.subject + "\n" + message.content : message.content);
	}

	void onSend(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		int targetId = request.readInt();
		String subject = request.readUTF();
		String content = request.readUTF();
		List<Integer> to = new ArrayList<Integer>();
		if (request.type == 121) {
			Social.Group group = server.social.group(targetId);
			if (group == null)
				throw new IllegalArgumentException("No group " + targetId);
			for (Map.Entry<Integer, Byte> member : group.members.entrySet()) {
				if (Social.isMember(member.getValue()) && member.getKey() != me.userId)
					to.add(member.getKey());
			}
		} else {
			to.add(existing(targetId).userId);
		}
		for (int userId : to)
			person(userId).inbox.add(0, new Message(nextMessageId++, me.userId, subject, content));
		client.notice(request, request.type == 121 ? "Your message is sent to the group" : "Your message is sent to " + existing(targetId).nickname);
	}

	void onDelete(GameServer.Client client, GameServer.Request request) throws Exception {
		int id = request.readInt();
		request.readInt();
		if (request.readByte() != MESSAGE) {
			if (otherDeletes == null)
				throw new IllegalArgumentException("Request 60 is not supported for this object");
			otherDeletes.handle(client, new GameServer.Request(client, request.type, request.msgId, request.tableSeat, request.session,
					request.userId, request.payload));
			return;
		}
		Person person = person(me(client).userId);
		person.inbox.remove(message(person, id));
	}

	void onNotifications(GameServer.Client client, GameServer.Request request) throws IOException {
		Person person = person(me(client).userId);
		request.readInt();
		int page = page(request.readInt(), person.notifications.size());
		int unread = 0;
		for (Notification notification : person.notifications) {
			if (notification.status == 0)
				unread++;
		}
		List<Notification> shown = pageOf(person.notifications, page);
		GameServer.Reply reply = client.reply(request).writeShort(unread).writeInt(pageCount(person.notifications.size())).writeInt(page)
				.writeByte(shown.size());
		for (Notification n : shown) {
			reply.writeInt(n.nodeId).writeInt(n.authorId).writeByte(n.type).writeByte(n.nodeType).writeByte(n.status).writeUTF(n.text);
		}
		reply.send();
	}

	void onMarkNotification(GameServer.Client client, GameServer.Request request) throws IOException {
		Person person = person(me(client).userId);
		int nodeId = request.readInt();
		int type = request.readByte();
		boolean delete = request.readByte() == 1;
		for (int i = person.notifications.size() - 1; i >= 0; i--) {
			Notification n = person.notifications.get(i);
			if (n.nodeId == nodeId && n.type == type) {
				if (delete)
					person.notifications.remove(i);
				else
					n.status = 1;
			}
		}
	}

	void onChannel(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account me = me(client);
		String text = request.readUTF();
		channel.add(me.nickname + ": " + text);
		client.reply(request).send();
		for (GameServer.Client other : new ArrayList<GameServer.Client>(server.clients)) {
			if (other != client && other.account != null && !other.fileConnection)
				other.push(25).writeInt(me.userId).writeUTF(me.nickname).writeUTF(text).send();
		}
	}
}
