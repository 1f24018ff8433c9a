/*
 * Stand-in for the game server's rooms, tables and boards (part of the game-server stand-in,
 * GameServer, which describes the framing). Tables.install(server) adds the requests below. The
 * state is the server's own, in memory: each game has its rooms, each room its boards, each board
 * its seats, watchers, bet and play state; the money is the accounts' (GameServer.Account).
 *
 * A board's players are sent as seen from the client they are sent to: a seated client's own seat
 * is seat 1 and the others follow in seat order (a two-seat game uses seats 1 and 3); a watcher
 * sees the board from the first seated player's place. Player record:
 *     int id, UTF name, byte level, byte rank, int amount, int photoId, byte seat, boolean host,
 *     byte state (0 idle, 1 ready, 2 playing, 3 finished)
 * Board snapshot (the answer to 12 join, 41 watch, 10 play now, 16 create, 7 challenge, 50 room
 * info):
 *     byte gameId, int boardId, int roomId, int number, int bet, boolean hasPassword, byte state
 *     (0 waiting, 1 playing), int roundNumber, int currentPlayerId (-1 none), int turnSeconds,
 *     int data length, data, byte n, n player records, boolean created, boolean watching,
 *     int bonus, int bonusSeconds
 * Table: int boardId, int number, int bet, int seated, boolean hasPassword, int rank, int level.
 *
 * Requests (the answer has the request's type):
 *     2 [int gameId] the rooms of a game: int gameId, byte n, n x (int roomId, int channel,
 *       UTF name), int roomId shown first, int n tables, n tables
 *     3 [int roomId] go to a room; from a board it also leaves the board (the others get 3011,
 *       the host is handed on to the next seat): int roomId, int n, n tables
 *     11 [] the tables of the current room again, as 3
 *     12 [int boardId or the id of a player at it, UTF password, byte gameId] sit at a board
 *     41 [int boardId, byte gameId] watch a board
 *     10 [int gameId, int -1] sit at a waiting board of the game with a free seat, or a new one
 *     16 [int bet, UTF password, int count] a new board in the current room, the user its host
 *     7 [int opponentId, int bet, int gameId, int count] a new board, and an invitation (51) to
 *       the opponent
 *     50 [int roomId] the snapshot of the user's board again
 *     55 [] the players free to invite: byte n, n x (int userId, UTF name, int money)
 *     38 [int] end-of-game query: done
 * Board messages, from a seated player, relayed to the board (its players and watchers):
 *     33 ready -> 33 [int playerId] to the others; when every seated player (two or more) is
 *        ready, 3012 start [int firstPlayerId, int roundNumber, int n, n bytes hands] to all and
 *        3013 to the players
 *     34 [int mode, int n, n bytes, int turnId] a move, from the player whose turn it is ->
 *        34 [int moverId, int mode, int n, n bytes, int next] to all, the mover too; next is the
 *        turn number for chess (game 2), the next player's id otherwise. In a card game the bytes
 *        are the values of the cards played (none: a pass); a card the player does not hold is
 *        refused, and the player who has played his last card ends the game, the winner
 *     35 [int turnId] move received: nothing
 *     36 [UTF text] chat -> 36 [int playerId, UTF text] to the others (not to those who turned
 *        that player's chat off with 48)
 *     37 [int bet] the host's new bet, while waiting -> 37 [int bet] to all, readiness cleared
 *     39 [] undo asked -> 39 [int playerId] to the other player
 *     42 [boolean accept] the answer -> 42 [int playerId, byte accepted] to the one who asked
 *     43 [int kind] a draw offer (kind 2): when every seated player has offered one in the
 *        game being played, it ends drawn: 88 to all, each player's winOrder 2, no money paid
 *     47 [byte on]: kept, nothing sent
 *     44 [int playerId] the host, or a user with privilege 8 (account flags), kicks another
 *        player while waiting: the player gets 3 (his room's tables), the others 3011
 *     48 [byte on, int playerId] that player's chat off (0) or on
 *     51 [int playerId, int bet, int gameId, int boardId] invite a player to the sender's board
 *        (boardId -1) -> 51 [int boardId, UTF inviterName, int bet, int gameId] to him
 *     53 [] take the time treasure when it is ready -> 53 [int bonus, int nextBonus,
 *        int nextSeconds]
 *     88 [int result, int flag, int n, n bytes] end of the game, result 1 won, 0 lost (timeout,
 *        resign) -> 88 [byte flag, int n, n bytes hands, byte count, count x (int playerId,
 *        byte winOrder (1 won, 0 lost, 2 drawn), int amount)] to all; the loser pays the bet
 *        to the winner
 * A user whose last game connection closes leaves his board as with 3.
 * Pushes: 3010 joined [player record], 3011 left [int playerId, int newHostId], 3012 start,
 * 3013 time treasure [int bonus, int seconds, boolean ready], 3014 time treasure ready
 * [int bonus, int seconds left].
 *
 * Card games (all but chess): at the start each seated player is dealt up to 13 cards from one
 * shuffled deck of values 0..51, and the server keeps each seat's cards. Hands (none for chess):
 *     byte n, n x (int playerId, byte count, count values): at the start each receiver's own
 *     values and -1 for each card of another; at the end every player's remaining values.
 * Chess (game 2) board data is 32 bytes, byte i the square of piece i as side 0 sees the board (0
 * when taken); squares are 16 * row + column and the other side sees 254 - square. The player who
 * starts is side 0 and gets roundNumber 1, the other 2; moves arrive as the mover sees the board.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class Tables {
	public static final int JOINED = 3010;
	public static final int LEFT = 3011;
	public static final int START = 3012;
	public static final int TREASURE = 3013;
	public static final int TREASURE_READY = 3014;
	public static final int[] GAMES = { 2, 4, 5, 6, 7, 9, 10, 11, 12, 17, 19, 20, 21, 22 };
	public static final int ROOMS_PER_GAME = 3;
	public static final int FIRST_BOARD_ID = 1001;
	// chess start squares of side 0's pieces; side 1's are at 254 - square
	static final int[] CHESS_START = { 199, 198, 200, 197, 201, 196, 202, 195, 203, 164, 170, 147, 149, 151, 153,
			155 };
	// a card game's deck, and the most cards a player is dealt
	static final int DECK = 52;
	static final int HAND = 13;

	// the turn time, and the treasure a player collects after treasureSeconds at a board
	public int turnSeconds = 30;
	public int treasureBonus = 500;
	public int treasureSeconds = 300;

	public class Room {
		public final int id;
		public final int channel;
		public final int gameId;
		public final String name;
		public final List<Board> boards = new ArrayList<Board>();

		Room(int id, int channel, int gameId, String name) {
			this.id = id;
			this.channel = channel;
			this.gameId = gameId;
			this.name = name;
		}
	}

	public class Seat {
		public final GameServer.Client client;
		public final int userId;
		public boolean ready;
		public int state;
		// a draw offered (43) in the game being played
		boolean drawOffered;
		// a card game's cards in the player's hand
		public final List<Byte> cards = new ArrayList<Byte>();

		Seat(GameServer.Client client) {
			this.client = client;
			this.userId = client.userId;
		}
	}

	public class Board {
		public final int id;
		public final int number;
		public final Room room;
		public final int gameId;
		public int bet;
		public final String password;
		public final int count;
		// one place per seat of the game's layout; null when free
		public final Seat[] seats;
		public final List<GameServer.Client> watchers = new ArrayList<GameServer.Client>();
		public int hostId;
		public boolean playing;
		public int currentId = -1;
		public int firstId = -1;
		public int turn;
		public byte[] data = new byte[0];
		// chess moves made, each {piece, from, to, taken piece or -1} in side 0's view
		final List<int[]> moves = new ArrayList<int[]>();
		final Map<Integer, Integer> watched = new HashMap<Integer, Integer>();

		Board(int id, int number, Room room, int bet, String password, int count) {
			this.id = id;
			this.number = number;
			this.room = room;
			this.gameId = room.gameId;
			this.bet = bet;
			this.password = password;
			this.count = count;
			this.seats = new Seat[Math.max(2, seatCount(room.gameId))];
		}

		public List<Seat> players() {
			List<Seat> players = new ArrayList<Seat>();
			for (Seat seat : seats) {
				if (seat != null)
					players.add(seat);
			}
			return players;
		}

		public Seat seatOf(int userId) {
			for (Seat seat : seats) {
				if (seat != null && seat.userId == userId)
					return seat;
			}
			return null;
		}

		int indexOf(int userId) {
			for (int i = 0; i < seats.length; i++) {
				if (seats[i] != null && seats[i].userId == userId)
					return i;
			}
			return -1;
		}

		boolean hasPassword() {
			return password != null && password.length() > 0;
		}
	}

	private final GameServer server;
	private final Map<Integer, List<Room>> rooms = new LinkedHashMap<Integer, List<Room>>();
	// where each user is: his game, his room, his board (seated or watching)
	private final Map<Integer, Integer> gameOf = new HashMap<Integer, Integer>();
	private final Map<Integer, Room> roomOf = new HashMap<Integer, Room>();
	private final Map<Integer, Board> boardOf = new HashMap<Integer, Board>();
	// receiver -> the players whose chat he turned off
	private final Map<Integer, Set<Integer>> chatOff = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Boolean> treasureReady = new HashMap<Integer, Boolean>();
	private final Timer timer = new Timer("tables-timer", true);
	private int nextBoardId = FIRST_BOARD_ID;

	public Tables(GameServer server) {
		this.server = server;
		for (int gameId : GAMES) {
			List<Room> list = new ArrayList<Room>();
			for (int i = 1; i <= ROOMS_PER_GAME; i++)
				list.add(new Room(gameId * 100 + i, i, gameId, String.valueOf(i)));
			rooms.put(gameId, list);
		}
	}

	/** Adds the requests of rooms, tables and boards to the server. */
	public static Tables install(GameServer server) {
		final Tables tables = new Tables(server);
		server.handle(2, (client, request) -> tables.onRooms(client, request));
		server.handle(3, (client, request) -> tables.onGoToRoom(client, request, request.readInt()));
		server.handle(11, (client, request) -> {
			Room room = tables.roomOf.get(tables.user(client));
			if (room == null)
				throw new IllegalStateException("No room chosen");
			tables.onGoToRoom(client, request, room.id);
		});
		server.handle(12, (client, request) -> tables.onJoin(client, request));
		server.handle(41, (client, request) -> tables.onWatch(client, request));
		server.handle(10, (client, request) -> tables.onPlayNow(client, request));
		server.handle(16, (client, request) -> tables.onCreate(client, request));
		server.handle(7, (client, request) -> tables.onChallenge(client, request));
		server.handle(50, (client, request) -> {
			Board board = tables.boardOf.get(tables.user(client));
			if (board == null)
				throw new IllegalStateException("Not at a board");
			tables.sendSnapshot(client, client.reply(request), board, false);
		});
		server.handle(55, (client, request) -> tables.onFreePlayers(client, request));
		server.handle(38, (client, request) -> client.done(request));
		server.handle(33, (client, request) -> tables.onReady(client));
		server.handle(34, (client, request) -> tables.onTurn(client, request));
		server.handle(36, (client, request) -> tables.onChat(client, request.readUTF()));
		server.handle(37, (client, request) -> tables.onChangeBet(client, request.readInt()));
		server.handle(39, (client, request) -> tables.onTurnBack(client));
		server.handle(42, (client, request) -> tables.onTurnBackAnswer(client, request.readBoolean()));
		server.handle(44, (client, request) -> tables.onKick(client, request.readInt()));
		server.handle(48, (client, request) -> tables.onChatOnOff(client, request.readByte(), request.readInt()));
		server.handle(51, (client, request) -> tables.onInvite(client, request));
		server.handle(53, (client, request) -> tables.onTakeTreasure(client, request));
		server.handle(88, (client, request) -> tables.onEndGame(client, request));
		server.handle(43, (client, request) -> tables.onDrawOffer(client, request.readInt()));
		// kept with nothing to answer: move received, board messages on or off
		GameServer.RequestHandler nothing = (client, request) -> {
		};
		server.handle(35, nothing);
		server.handle(47, nothing);
		return tables;
	}

	// ---- what a test may look at ----

	public List<Room> rooms(int gameId) {
		synchronized (server) {
			return rooms.get(gameId);
		}
	}

	public Board boardOf(int userId) {
		synchronized (server) {
			return boardOf.get(userId);
		}
	}

	/** The game the user picked last (his room's or board's), or null. */
	public Integer gameOf(int userId) {
		synchronized (server) {
			return gameOf.get(userId);
		}
	}

	/** The user's money, kept in his account. */
	public int money(int userId) {
		synchronized (server) {
			GameServer.Account account = server.account(userId);
			return account != null ? account.money : 0;
		}
	}

	private void setMoney(int userId, int amount) {
		GameServer.Account account = server.account(userId);
		if (account != null)
			account.money = amount;
	}

	// ---- rooms and tables ----

	private int user(GameServer.Client client) {
		if (client.userId <= 0)
			throw new IllegalStateException("Not logged in");
		return client.userId;
	}

	static int seatCount(int gameId) {
		switch (gameId) {
		case 1:
		case 2:
		case 3:
		case 15:
		case 21:
			return 2;
		case 7:
		case 9:
		case 16:
		case 17:
			return 6;
		case 8:
		case 10:
			return 5;
		default:
			return 4;
		}
	}

	private Room room(int roomId) {
		for (List<Room> list : rooms.values()) {
			for (Room room : list) {
				if (room.id == roomId)
					return room;
			}
		}
		throw new IllegalArgumentException("No room " + roomId);
	}

	private List<Room> gameRooms(int gameId) {
		List<Room> list = rooms.get(gameId);
		if (list == null)
			throw new IllegalArgumentException("Game " + gameId + " is not played here");
		return list;
	}

	void onRooms(GameServer.Client client, GameServer.Request request) throws IOException {
		int userId = user(client);
		int gameId = request.readInt();
		List<Room> list = gameRooms(gameId);
		gameOf.put(userId, gameId);
		Room room = list.get(0);
		roomOf.put(userId, room);
		GameServer.Reply reply = client.reply(request).writeInt(gameId).writeByte(list.size());
		for (Room each : list)
			reply.writeInt(each.id).writeInt(each.channel).writeUTF(each.name);
		reply.writeInt(room.id);
		writeTables(reply, room);
		reply.send();
	}

	void onGoToRoom(GameServer.Client client, GameServer.Request request, int roomId) throws IOException {
		int userId = user(client);
		Room room = room(roomId);
		leaveBoard(userId);
		gameOf.put(userId, room.gameId);
		roomOf.put(userId, room);
		sendTables(client.reply(request), room);
	}

	private void sendTables(GameServer.Reply reply, Room room) throws IOException {
		reply.writeInt(room.id);
		writeTables(reply, room);
		reply.send();
	}

	private void writeTables(GameServer.Reply reply, Room room) throws IOException {
		reply.writeInt(room.boards.size());
		for (Board board : room.boards) {
			reply.writeInt(board.id).writeInt(board.number).writeInt(board.bet).writeInt(board.players().size())
					.writeBoolean(board.hasPassword()).writeInt(0).writeInt(0);
		}
	}

	private Board findBoard(int id) {
		for (List<Room> list : rooms.values()) {
			for (Room room : list) {
				for (Board board : room.boards) {
					if (board.id == id)
						return board;
				}
			}
		}
		// a board may also be named by one of its players
		for (List<Room> list : rooms.values()) {
			for (Room room : list) {
				for (Board board : room.boards) {
					if (board.seatOf(id) != null)
						return board;
				}
			}
		}
		throw new IllegalArgumentException("No board " + id);
	}

	// ---- sitting, watching, creating ----

	void onJoin(GameServer.Client client, GameServer.Request request) throws IOException {
		int userId = user(client);
		Board board = findBoard(request.readInt());
		String password = request.readUTF();
		if (board.seatOf(userId) != null)
			throw new IllegalStateException("Already at this board");
		if (board.hasPassword() && !board.password.equals(password))
			throw new IllegalArgumentException("Wrong password");
		if (board.players().size() >= board.count)
			throw new IllegalStateException("The board is full");
		if (board.playing)
			throw new IllegalStateException("A game is being played at this board");
		join(client, request, board);
	}

	// the user leaves his board, if any, sits at this one and gets its snapshot; the others are told
	private void join(GameServer.Client client, GameServer.Request request, Board board) throws IOException {
		leaveBoard(client.userId);
		sit(client, board);
		sendSnapshot(client, client.reply(request), board, false);
		joined(board, client.userId);
	}

	void onWatch(GameServer.Client client, GameServer.Request request) throws IOException {
		int userId = user(client);
		Board board = findBoard(request.readInt());
		leaveBoard(userId);
		board.watchers.add(client);
		List<Seat> players = board.players();
		board.watched.put(userId, players.get(0).userId);
		boardOf.put(userId, board);
		gameOf.put(userId, board.gameId);
		roomOf.put(userId, board.room);
		sendSnapshot(client, client.reply(request), board, false);
	}

	void onPlayNow(GameServer.Client client, GameServer.Request request) throws IOException {
		int userId = user(client);
		int gameId = request.readInt();
		for (Room room : gameRooms(gameId)) {
			for (Board board : room.boards) {
				if (!board.playing && !board.hasPassword() && board.players().size() < board.count
						&& board.seatOf(userId) == null) {
					join(client, request, board);
					return;
				}
			}
		}
		Board board = newBoard(client, roomFor(userId, gameId), 0, "", seatCount(gameId));
		sendSnapshot(client, client.reply(request), board, true);
	}

	void onCreate(GameServer.Client client, GameServer.Request request) throws IOException {
		int userId = user(client);
		int bet = request.readInt();
		String password = request.readUTF();
		int count = request.readInt();
		Room room = roomOf.get(userId);
		if (room == null)
			throw new IllegalStateException("No room chosen");
		if (bet < 0 || bet > money(userId))
			throw new IllegalArgumentException("Not enough money for this bet");
		Board board = newBoard(client, room, bet, password, count);
		sendSnapshot(client, client.reply(request), board, true);
	}

	void onChallenge(GameServer.Client client, GameServer.Request request) throws IOException {
		int userId = user(client);
		int opponentId = request.readInt();
		int bet = request.readInt();
		int gameId = request.readInt();
		int count = request.readInt();
		GameServer.Client opponent = server.clientOf(opponentId);
		if (opponent == null)
			throw new IllegalArgumentException("The player is not online");
		Board board = newBoard(client, roomFor(userId, gameId), bet, "", count);
		sendSnapshot(client, client.reply(request), board, true);
		opponent.push(51).writeInt(board.id).writeUTF(nameOf(client)).writeInt(bet).writeInt(gameId).send();
	}

	// the user's room when it is one of the game's, else the game's first room
	private Room roomFor(int userId, int gameId) {
		Room room = roomOf.get(userId);
		if (room == null || room.gameId != gameId)
			room = gameRooms(gameId).get(0);
		return room;
	}

	private Board newBoard(GameServer.Client client, Room room, int bet, String password, int count) {
		int userId = client.userId;
		leaveBoard(userId);
		int number = 1;
		for (Board board : room.boards)
			number = Math.max(number, board.number + 1);
		Board board = new Board(nextBoardId++, number, room, bet, password, Math.max(2, Math.min(count, seatCount(room.gameId))));
		room.boards.add(board);
		board.hostId = userId;
		gameOf.put(userId, room.gameId);
		roomOf.put(userId, room);
		sit(client, board);
		return board;
	}

	private void sit(GameServer.Client client, Board board) {
		int userId = client.userId;
		board.watchers.remove(client);
		board.watched.remove(userId);
		for (int i = 0; i < board.seats.length; i++) {
			if (board.seats[i] == null) {
				board.seats[i] = new Seat(client);
				client.tableSeat = (short)(i + 1);
				break;
			}
		}
		if (board.players().size() == 1)
			board.hostId = userId;
		boardOf.put(userId, board);
		gameOf.put(userId, board.gameId);
		roomOf.put(userId, board.room);
		// a new player makes everyone get ready again
		for (Seat seat : board.players())
			seat.ready = false;
	}

	private void joined(Board board, int userId) throws IOException {
		Seat seat = board.seatOf(userId);
		for (GameServer.Client receiver : receivers(board)) {
			if (receiver.userId != userId)
				writePlayer(receiver.push(JOINED), board, seat, viewer(board, receiver)).send();
		}
	}

	/**
	 * Takes the user off his board, if any: the others get 3011 with the new host, a game being
	 * played ends with the leaver losing, and an empty board is removed.
	 */
	void leaveBoard(int userId) {
		Board board = boardOf.remove(userId);
		if (board == null)
			return;
		for (GameServer.Client watcher : new ArrayList<GameServer.Client>(board.watchers)) {
			if (watcher.userId == userId) {
				board.watchers.remove(watcher);
				board.watched.remove(userId);
				return;
			}
		}
		int index = board.indexOf(userId);
		if (index < 0)
			return;
		try {
			if (board.playing && board.players().size() == 2)
				endGame(board, userId, (byte)0);
			if (board.currentId == userId)
				board.currentId = nextPlayer(board, userId);
			board.seats[index].client.tableSeat = 0;
			board.seats[index] = null;
			List<Seat> players = board.players();
			if (players.size() < 2)
				board.playing = false;
			if (players.isEmpty()) {
				board.room.boards.remove(board);
				for (GameServer.Client watcher : board.watchers)
					boardOf.remove(watcher.userId);
				return;
			}
			if (board.hostId == userId) {
				// the host's place goes to the next seat after his
				for (int i = 1; i <= board.seats.length; i++) {
					Seat next = board.seats[(index + i) % board.seats.length];
					if (next != null) {
						board.hostId = next.userId;
						break;
					}
				}
			}
			for (Seat seat : players)
				seat.ready = false;
			for (GameServer.Client receiver : receivers(board))
				receiver.push(LEFT).writeInt(userId).writeInt(board.hostId).send();
		} catch (IOException e) {
			server.log("leaving board " + board.id + ": " + e);
		}
	}

	void onFreePlayers(GameServer.Client client, GameServer.Request request) throws IOException {
		int userId = user(client);
		List<GameServer.Client> free = new ArrayList<GameServer.Client>();
		for (GameServer.Client other : server.clients) {
			if (!other.fileConnection && other.userId > 0 && other.userId != userId && !boardOf.containsKey(other.userId)
					&& !free.contains(other))
				free.add(other);
		}
		GameServer.Reply reply = client.reply(request).writeByte(free.size());
		for (GameServer.Client other : free)
			reply.writeInt(other.userId).writeUTF(nameOf(other)).writeInt(money(other.userId));
		reply.send();
	}

	void onInvite(GameServer.Client client, GameServer.Request request) throws IOException {
		int userId = user(client);
		int playerId = request.readInt();
		int bet = request.readInt();
		int gameId = request.readInt();
		int boardId = request.readInt();
		Board board = boardId != -1 ? findBoard(boardId) : boardOf.get(userId);
		if (board == null || board.seatOf(userId) == null)
			throw new IllegalStateException("Not at a board");
		GameServer.Client invited = server.clientOf(playerId);
		if (invited == null)
			throw new IllegalArgumentException("The player is not online");
		invited.push(51).writeInt(board.id).writeUTF(nameOf(client)).writeInt(board.bet).writeInt(board.gameId).send();
	}

	// ---- the board ----

	private Board seatedBoard(GameServer.Client client) {
		int userId = user(client);
		Board board = boardOf.get(userId);
		if (board == null || board.seatOf(userId) == null)
			throw new IllegalStateException("Not seated at a board");
		return board;
	}

	void onReady(GameServer.Client client) throws IOException {
		Board board = seatedBoard(client);
		if (board.playing)
			return;
		Seat seat = board.seatOf(client.userId);
		seat.ready = true;
		seat.drawOffered = false;
		for (GameServer.Client receiver : receivers(board)) {
			if (receiver != client)
				receiver.push(33).writeInt(client.userId).send();
		}
		List<Seat> players = board.players();
		if (players.size() < 2)
			return;
		for (Seat each : players) {
			if (!each.ready)
				return;
		}
		start(board);
	}

	private void start(Board board) throws IOException {
		board.playing = true;
		board.turn = 0;
		board.moves.clear();
		Seat first = board.seatOf(board.hostId);
		board.firstId = first.userId;
		board.currentId = first.userId;
		for (Seat seat : board.players()) {
			seat.ready = false;
			seat.state = 2;
		}
		if (board.gameId == 2) {
			board.data = new byte[32];
			for (int i = 0; i < 16; i++) {
				board.data[i] = (byte)CHESS_START[i];
				board.data[16 + i] = (byte)(254 - CHESS_START[i]);
			}
		} else {
			List<Byte> deck = new ArrayList<Byte>();
			for (int value = 0; value < DECK; value++)
				deck.add((byte)value);
			Collections.shuffle(deck);
			List<Seat> players = board.players();
			int count = Math.min(HAND, DECK / players.size());
			for (Seat seat : players) {
				seat.cards.clear();
				for (int i = 0; i < count; i++)
					seat.cards.add(deck.remove(deck.size() - 1));
			}
		}
		for (GameServer.Client receiver : receivers(board)) {
			byte[] hands = hands(board, receiver);
			receiver.push(START).writeInt(board.firstId).writeInt(roundNumber(board, viewer(board, receiver)))
					.writeInt(hands.length).writeBytes(hands).send();
		}
		for (final Seat seat : board.players()) {
			treasureReady.put(seat.userId, false);
			seat.client.push(TREASURE).writeInt(treasureBonus).writeInt(treasureSeconds).writeBoolean(false).send();
			scheduleTreasure(board, seat);
		}
	}

	private void scheduleTreasure(final Board board, final Seat seat) {
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (server) {
					if (boardOf.get(seat.userId) != board || board.seatOf(seat.userId) != seat)
						return;
					treasureReady.put(seat.userId, true);
					try {
						seat.client.push(TREASURE_READY).writeInt(treasureBonus).writeInt(0).send();
					} catch (IOException e) {
						server.log("time treasure: " + e);
					}
				}
			}
		}, treasureSeconds * 1000L);
	}

	void onTakeTreasure(GameServer.Client client, GameServer.Request request) throws IOException {
		Board board = seatedBoard(client);
		int userId = client.userId;
		if (!Boolean.TRUE.equals(treasureReady.get(userId)))
			throw new IllegalStateException("The time treasure is not ready yet");
		treasureReady.put(userId, false);
		setMoney(userId, money(userId) + treasureBonus);
		client.reply(request).writeInt(treasureBonus).writeInt(treasureBonus).writeInt(treasureSeconds).send();
		scheduleTreasure(board, board.seatOf(userId));
	}

	void onTurn(GameServer.Client client, GameServer.Request request) throws IOException {
		Board board = seatedBoard(client);
		int mode = request.readInt();
		byte[] data = request.readBytes(request.readInt());
		request.readInt();
		if (!board.playing || board.currentId != client.userId)
			throw new IllegalStateException("Not your turn");
		List<Byte> cards = board.seatOf(client.userId).cards;
		if (board.gameId != 2) {
			List<Byte> left = new ArrayList<Byte>(cards);
			for (byte value : data) {
				if (!left.remove(Byte.valueOf(value)))
					throw new IllegalArgumentException("That card is not in your hand");
			}
			cards.retainAll(left);
		}
		board.turn++;
		int next;
		if (board.gameId == 2) {
			if (data.length >= 2)
				chessMove(board, client.userId, data[0] & 0xff, data[1] & 0xff);
			board.currentId = other(board, client.userId);
			next = board.turn;
		} else {
			board.currentId = nextPlayer(board, client.userId);
			next = board.currentId;
		}
		for (GameServer.Client receiver : receivers(board)) {
			receiver.push(34).writeInt(client.userId).writeInt(mode).writeInt(data.length).writeBytes(data).writeInt(next)
					.send();
		}
		if (board.gameId != 2 && cards.isEmpty())
			endGame(board, other(board, client.userId), (byte)0);
	}

	private void chessMove(Board board, int moverId, int from, int to) {
		if (moverId != board.firstId) {
			from = 254 - from;
			to = 254 - to;
		}
		int piece = -1;
		int taken = -1;
		for (int i = 0; i < 32; i++) {
			int square = board.data[i] & 0xff;
			if (square == from)
				piece = i;
			else if (square == to)
				taken = i;
		}
		if (piece < 0)
			return;
		board.data[piece] = (byte)to;
		if (taken >= 0)
			board.data[taken] = 0;
		board.moves.add(new int[] { piece, from, to, taken });
	}

	private int other(Board board, int userId) {
		for (Seat seat : board.players()) {
			if (seat.userId != userId)
				return seat.userId;
		}
		return userId;
	}

	private int nextPlayer(Board board, int userId) {
		int index = board.indexOf(userId);
		for (int i = 1; i <= board.seats.length; i++) {
			Seat next = board.seats[(index + i) % board.seats.length];
			if (next != null && next.state == 2)
				return next.userId;
		}
		return userId;
	}

	void onChat(GameServer.Client client, String text) throws IOException {
		int userId = user(client);
		Board board = boardOf.get(userId);
		if (board == null || text.length() == 0)
			return;
		for (GameServer.Client receiver : receivers(board)) {
			Set<Integer> off = chatOff.get(receiver.userId);
			if (receiver != client && (off == null || !off.contains(userId)))
				receiver.push(36).writeInt(userId).writeUTF(text).send();
		}
	}

	void onChatOnOff(GameServer.Client client, int on, int playerId) {
		int userId = user(client);
		Set<Integer> off = chatOff.get(userId);
		if (off == null)
			chatOff.put(userId, off = new HashSet<Integer>());
		if (on == 0)
			off.add(playerId);
		else
			off.remove(playerId);
	}

	void onChangeBet(GameServer.Client client, int bet) throws IOException {
		Board board = seatedBoard(client);
		if (board.hostId != client.userId)
			throw new IllegalStateException("Only the host changes the bet");
		if (board.playing)
			throw new IllegalStateException("A game is being played");
		board.bet = bet;
		for (Seat seat : board.players())
			seat.ready = false;
		for (GameServer.Client receiver : receivers(board))
			receiver.push(37).writeInt(bet).send();
	}

	void onTurnBack(GameServer.Client client) throws IOException {
		Board board = seatedBoard(client);
		if (!board.playing)
			throw new IllegalStateException("No game is being played");
		GameServer.Client other = board.seatOf(other(board, client.userId)).client;
		other.push(39).writeInt(client.userId).send();
	}

	/**
	 * The other player answers an undo: when accepted the moves are taken back as the clients do
	 * (two when the asker is to move, one otherwise) and the asker is to move.
	 */
	void onTurnBackAnswer(GameServer.Client client, boolean accept) throws IOException {
		Board board = seatedBoard(client);
		int askerId = other(board, client.userId);
		if (accept && board.playing) {
			int plies = board.currentId == askerId ? 2 : 1;
			for (int i = 0; i < plies && !board.moves.isEmpty(); i++) {
				int[] move = board.moves.remove(board.moves.size() - 1);
				board.data[move[0]] = (byte)move[1];
				if (move[3] >= 0)
					board.data[move[3]] = (byte)move[2];
			}
			board.currentId = askerId;
		}
		board.seatOf(askerId).client.push(42).writeInt(client.userId).writeByte(accept ? 1 : 0).send();
	}

	void onKick(GameServer.Client client, int playerId) throws IOException {
		Board board = seatedBoard(client);
		if (board.hostId != client.userId && (client.account == null || (client.account.flags & 8) == 0))
			throw new IllegalStateException("Only the host or a privileged user kicks");
		if (playerId == board.hostId)
			throw new IllegalArgumentException("The host cannot be kicked");
		if (board.playing)
			throw new IllegalStateException("A game is being played");
		Seat seat = board.seatOf(playerId);
		if (seat == null)
			throw new IllegalArgumentException("No such player at the board");
		leaveBoard(playerId);
		sendTables(seat.client.push(3), board.room);
	}

	void onEndGame(GameServer.Client client, GameServer.Request request) throws IOException {
		Board board = seatedBoard(client);
		int result = request.readInt();
		byte flag = (byte)request.readInt();
		request.readBytes(request.readInt());
		// a game already ended (the other player's end arrived first) is not ended again
		if (!board.playing)
			return;
		int loserId = result == 1 ? other(board, client.userId) : client.userId;
		endGame(board, loserId, flag);
	}

	/** A draw offer: when every seated player has offered one in this game, the game ends drawn. */
	void onDrawOffer(GameServer.Client client, int kind) throws IOException {
		Board board = seatedBoard(client);
		if (kind != 2 || !board.playing)
			return;
		board.seatOf(client.userId).drawOffered = true;
		for (Seat seat : board.players()) {
			if (!seat.drawOffered)
				return;
		}
		endGame(board, -1, (byte)0);
	}

	// loserId -1: a draw, nobody pays and every player's winOrder is 2
	private void endGame(Board board, int loserId, byte flag) throws IOException {
		board.playing = false;
		board.currentId = -1;
		List<Seat> players = board.players();
		int winnerId = other(board, loserId);
		int paid = loserId < 0 ? 0 : Math.min(board.bet, money(loserId));
		setMoney(loserId, money(loserId) - paid);
		setMoney(winnerId, money(winnerId) + paid);
		for (Seat seat : players)
			seat.state = 3;
		byte[] hands = hands(board, null);
		for (GameServer.Client receiver : receivers(board)) {
			GameServer.Reply reply = receiver.push(88).writeByte(flag).writeInt(hands.length).writeBytes(hands)
					.writeByte(players.size());
			for (Seat seat : players)
				reply.writeInt(seat.userId).writeByte(loserId < 0 ? 2 : seat.userId == loserId ? 0 : 1).writeInt(money(seat.userId));
			reply.send();
		}
		for (Seat seat : players)
			seat.state = 0;
	}

	// ---- writing ----

	/** The hands of a card game's players as the receiver sees them; all values when null. */
	private byte[] hands(Board board, GameServer.Client receiver) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (board.gameId == 2)
			return bytes.toByteArray();
		DataOutputStream out = new DataOutputStream(bytes);
		List<Seat> players = board.players();
		out.writeByte(players.size());
		for (Seat seat : players) {
			out.writeInt(seat.userId);
			out.writeByte(seat.cards.size());
			for (Byte value : seat.cards)
				out.writeByte(receiver == null || receiver == seat.client ? value : -1);
		}
		return bytes.toByteArray();
	}

	private List<GameServer.Client> receivers(Board board) {
		List<GameServer.Client> receivers = new ArrayList<GameServer.Client>();
		for (Seat seat : board.players())
			receivers.add(seat.client);
		receivers.addAll(board.watchers);
		return receivers;
	}

	// the seat index the receiver sees the board from
	private int viewer(Board board, GameServer.Client receiver) {
		int index = board.indexOf(receiver.userId);
		if (index >= 0)
			return index;
		Integer watched = board.watched.get(receiver.userId);
		if (watched != null && board.indexOf(watched) >= 0)
			return board.indexOf(watched);
		List<Seat> players = board.players();
		return players.isEmpty() ? 0 : board.indexOf(players.get(0).userId);
	}

	private int roundNumber(Board board, int viewerIndex) {
		if (board.gameId != 2)
			return 1;
		Seat seat = board.seats[viewerIndex];
		return seat == null || seat.userId == board.firstId ? 1 : 2;
	}

	private int clientSeat(Board board, int index, int viewerIndex) {
		int seatCount = board.seats.length;
		int relative = (index - viewerIndex + seatCount) % seatCount;
		return seatCount == 2 ? 1 + 2 * relative : 1 + relative;
	}

	private GameServer.Reply writePlayer(GameServer.Reply reply, Board board, Seat seat, int viewerIndex) throws IOException {
		int index = board.indexOf(seat.userId);
		int state = seat.state == 2 ? 2 : seat.ready ? 1 : 0;
		return reply.writeInt(seat.userId).writeUTF(nameOf(seat.client)).writeByte(0).writeByte(1).writeInt(money(seat.userId))
				.writeInt(-1).writeByte(clientSeat(board, index, viewerIndex)).writeBoolean(seat.userId == board.hostId)
				.writeByte(state);
	}

	/**
	 * The board as the client sees it; the client's own record first (a watcher's: the watched
	 * player's), then the others in seat order.
	 */
	void sendSnapshot(GameServer.Client client, GameServer.Reply reply, Board board, boolean created) throws IOException {
		int viewerIndex = viewer(board, client);
		boolean watching = board.seatOf(client.userId) == null;
		reply.writeByte(board.gameId).writeInt(board.id).writeInt(board.room.id).writeInt(board.number).writeInt(board.bet)
				.writeBoolean(board.hasPassword()).writeByte(board.playing ? 1 : 0).writeInt(roundNumber(board, viewerIndex))
				.writeInt(board.currentId).writeInt(turnSeconds);
		byte[] data = board.playing ? board.data : new byte[0];
		reply.writeInt(data.length).writeBytes(data);
		List<Seat> players = board.players();
		reply.writeByte(players.size());
		for (int i = 0; i < board.seats.length; i++) {
			Seat seat = board.seats[(viewerIndex + i) % board.seats.length];
			if (seat != null)
				writePlayer(reply, board, seat, viewerIndex);
		}
		reply.writeBoolean(created).writeBoolean(watching).writeInt(treasureBonus).writeInt(treasureSeconds);
		reply.send();
	}

	private String nameOf(GameServer.Client client) {
		return client.account != null ? client.account.nickname : "user" + client.userId;
	}
}
