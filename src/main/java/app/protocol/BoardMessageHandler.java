package app.protocol;

import app.board.BoardScreen;
import app.board.PlayerView;
import big.game.group.GameManager;
import big.game.group.GroupLobbyLayer;
import big.game.group.NetworkUtil;
import big.game.group.PlayerActions;
import big.game.group.RoomInfo;
import big.game.group.SeatMenuItem;
import big.game.group.StringResources;
import big.net.io.packet.PacketReader;
import big.network.protocol.data.model.FreePlayer;
import chess.ChessBoardLayer;
import codec.StringDecoder;

import java.io.IOException;
import java.util.Vector;

import ui.selector.OptionMenu;

/**
 * The answers and pushes of rooms, tables and boards, which GameMessageHandler.dispatch hands
 * here: each reads its data (the forms are listed at the top of the server stand-in's Tables) and
 * calls the lobby's or the board's method that shows it. The board is the one of the game in
 * GameManager.selectedGameId; a push for a board the user has left is dropped.
 */
public class BoardMessageHandler {
	// pushes of the board that answer no request
	public static final int JOINED = 3010;
	public static final int LEFT = 3011;
	public static final int START = 3012;
	public static final int TREASURE = 3013;
	public static final int TREASURE_READY = 3014;

	private static BoardMessageHandler instance = null;
	// the board shown last, and its turn time in seconds, which each of its player views counts
	// down
	private BoardScreen shownBoard;
	private int turnSeconds;
	// the player whose undo the user is asked about
	private int turnBackAskerId;

	public static BoardMessageHandler getInstance() {
		if (instance == null)
			instance = new BoardMessageHandler();
		return instance;
	}

	// The board shown (or sliding in), or null when the user is not at one.
	private BoardScreen currentBoard() {
		// A board counts only while it has a parent. Pushes for a board the user has left find
		// null and are dropped.
		return shownBoard != null && shownBoard.getParent() != null ? shownBoard : null;
	}

	private static Vector readTables(PacketReader pk) throws IOException {
		int count = pk.readInt();
		Vector tables = new Vector();
		for (int i = 0; i < count; i++) {
			// Seven fields per table, in this order. The boolean is boxed for SeatMenuItem.
			tables.addElement(new SeatMenuItem(pk.readInt(), pk.readInt(), pk.readInt(), pk.readInt(), Boolean.valueOf(pk.readBoolean()), pk.readInt(), pk.readInt()));
		}
		return tables;
	}

	/**
	 * 2, the rooms of the game picked in the lobby: its room buttons, and the tables of the room
	 * shown first.
	 */
	public void onRoomList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// selectedGameId is set before the lists are shown.
		GameManager.selectedGameId = pk.readInt();
		int count = pk.readByte();
		Vector rooms = new Vector();
		for (int i = 0; i < count; i++) {
			rooms.addElement(new RoomInfo(pk.readInt(), pk.readInt(), pk.readUTF()));
		}
		GameManager.userData.roomId = pk.readInt();
		GroupLobbyLayer lobby = GroupLobbyLayer.getInstance();
		lobby.setRoomList(rooms, null, null);
		lobby.setTableList(readTables(pk));
		GameManager.setScreen(lobby, 0);
		lobby.setChoosenRoomGame(false);
	}

	/**
	 * 3 and 11, the tables of a room; also 3 pushed to a player kicked off his board. From a board
	 * the user goes back to the tables.
	 */
	public void onTableList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		GameManager.userData.roomId = pk.readInt();
		GameManager.userData.exitState = 0;
		GroupLobbyLayer lobby = GroupLobbyLayer.getInstance();
		lobby.setTableList(readTables(pk));
		lobby.setChoosenRoomGame(true);
		// From a board the user goes back to the lobby. Elsewhere the lobby is already up, so only
		// the waiting box closes.
		if (GameManager.currentScreen instanceof BoardScreen)
			GameManager.setScreen(lobby, 2);
		else
			GameMessageHandler.closeWaitingBox();
	}

	private PlayerView readPlayer(PacketReader pk, BoardScreen board) throws IOException {
		PlayerView player = board.initPlayer(pk.readInt(), pk.readUTF(), pk.readByte(), pk.readByte(), pk.readInt(), pk.readInt(), pk.readByte(), pk.readBoolean());
		player.playState = pk.readByte();
		// Each view counts down the board's turn time. onBoard reads turnSeconds before any player
		// is read.
		player.timeLimit = turnSeconds;
		return player;
	}

	/**
	 * 12 join, 41 watch, 10 play now, 16 create, 7 challenge and 50 room info: the board with its
	 * players, the user's own seat (a watcher's: the watched player's) first, then the board is
	 * shown.
	 */
	public void onBoard(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int gameId = pk.readByte();
		// This field is not used but must be read to keep the reader in step.
		pk.readInt();
		int roomId = pk.readInt();
		int number = pk.readInt();
		int bet = pk.readInt();
		boolean hasPassword = pk.readBoolean();
		int state = pk.readByte();
		int round = pk.readInt();
		int currentId = pk.readInt();
		turnSeconds = pk.readInt();
		byte[] boardData = pk.readBytes(pk.readInt());
		GameManager.selectedGameId = gameId;
		BoardScreen board = BoardScreen.getBoardScreen(gameId);
		// shownBoard is set before the players are read, so currentBoard answers for this board
		// once it has a parent.
		shownBoard = board;
		int count = pk.readByte();
		Vector players = new Vector();
		// All players and the trailing fields are read before the board is changed. A short packet
		// then throws before anything is cleared.
		for (int i = 0; i < count; i++) {
			players.addElement(readPlayer(pk, board));
		}
		boolean created = pk.readBoolean();
		boolean watching = pk.readBoolean();
		int bonus = pk.readInt();
		int bonusSeconds = pk.readInt();
		// Old players go first, so a reused board holds only the ones just read.
		board.removeAllPlayers();
		if (created)
			board.onCreateBoard();
		for (int i = 0; i < count; i++) {
			board.addPlayer((PlayerView)players.elementAt(i));
		}
		// A watcher's viewingState is the first player's id, the watched one. A player gets -1.
		BoardScreen.viewingState = watching ? ((PlayerView)players.elementAt(0)).playerId : -1;
		BoardScreen.currentBet = bet;
		BoardScreen.canInvite = hasPassword;
		GameManager.userData.roomId = roomId;
		GameManager.userData.roomNumber = number;
		board.roundNumber = round;
		// The data comes before setCurrentPlay and onParseData, which work from it.
		board.setBoardData(state, boardData);
		board.setCurrentPlay(currentId);
		board.onParseData(false);
		// the same screen again (sitting down after watching, room info) keeps the waiting box
		if (GameManager.currentScreen == board)
			GameMessageHandler.closeWaitingBox();
		GameManager.setScreen(board, 0);
		board.onBoardInfo();
		board.onUpdateTimeTreasure(bonus, bonusSeconds, false);
	}

	/** 3010, a player sat down at the board. */
	public void onPlayerJoined(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		BoardScreen board = currentBoard();
		if (board != null)
			board.onNewOpponentJoin(readPlayer(new PacketReader(data), board), new byte[0]);
	}

	/** 3011, a player left the board or was kicked: [int playerId, int newHostId]. */
	public void onPlayerLeft(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		BoardScreen board = currentBoard();
		if (board != null)
			board.onOpponentExitBoard(pk.readInt(), pk.readInt(), new byte[0]);
	}

	/** 33, another player is ready. */
	public void onPlayerReady(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		BoardScreen board = currentBoard();
		if (board != null)
			board.onOpponentReady(new PacketReader(data).readInt());
	}

	/**
	 * 3012, everyone is ready: [int firstPlayerId, int roundNumber, int n, n bytes the board's data
	 * for the new game (a card game's: the cards dealt)].
	 */
	public void onStartPlay(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// Only firstId is read when no board is shown. The rest is left unread.
		int firstId = pk.readInt();
		BoardScreen board = currentBoard();
		if (board != null) {
			board.roundNumber = pk.readInt();
			board.setBoardData(pk.readBytes(pk.readInt()));
			board.setCurrentPlay(firstId);
			board.onStartPlay();
			board.showTimeLineFor(firstId);
		}
	}

	/** 34, a move, the user's own too: [int moverId, int mode, int n, n bytes, int next]. */
	public void onTurn(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int moverId = pk.readInt();
		int mode = pk.readInt();
		byte[] move = pk.readBytes(pk.readInt());
		int next = pk.readInt();
		BoardScreen board = currentBoard();
		if (board != null)
			board.onOpponentTurnPos(moverId, mode, move, next);
	}

	/**
	 * 88, the game is over: each player's place and money. The places are shown before the board
	 * goes back to waiting, which clears them.
	 */
	public void onEndGame(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		byte flag = pk.readByte();
		byte[] endData = pk.readBytes(pk.readInt());
		BoardScreen board = currentBoard();
		int count = pk.readByte();
		// The list is read even with no board, so the user's money is still updated.
		for (int i = 0; i < count; i++) {
			int playerId = pk.readInt();
			byte winOrder = pk.readByte();
			int amount = pk.readInt();
			if (playerId == GameManager.userData.userId)
				GameManager.userData.money = amount;
			PlayerView player = board != null ? board.getGamePlayerById(playerId) : null;
			if (player != null) {
				player.winOrderState = winOrder;
				player.amount = amount;
				player.balanceText = NetworkUtil.getDisplayAmount(amount, '.') + "$";
				// The places are shown before setEndGameData and onEndGame move the board on.
				board.showWinOrderMessage(player);
			}
		}
		if (board != null) {
			board.setEndGameData(flag, endData);
			board.onEndGame();
		}
	}

	/** 36, another player's chat line: [int playerId, UTF text]. */
	public void onChat(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		BoardScreen board = currentBoard();
		if (board != null)
			board.addChatMessage(pk.readInt(), pk.readUTF());
	}

	/** 37, the host changed the bet. */
	public void onBetChanged(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		BoardScreen board = currentBoard();
		if (board != null)
			board.changeBet(new PacketReader(data).readInt());
	}

	/** 39, the other player asks to take back moves: the user accepts or refuses. */
	public void onTurnBackAsked(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		int askerId = new PacketReader(data).readInt();
		// No board means no menu. The ask is then dropped.
		if (currentBoard() == null)
			return;
		OptionMenu menu = new OptionMenu(StringResources.menuTurnBack);
		menu.addItem(1, StringResources.confirmLabel, StringDecoder.getInstance().decode("DAJDXhoO"));
		menu.addItem(2, StringResources.optionNo, StringDecoder.getInstance().decode("DAJDXhoO"));
		// The asker is kept for onTurnBackAnswer. A second ask replaces the first.
		turnBackAskerId = askerId;
		menu.onActivate();
		menu.setClickTarget(this, "onTurnBackAnswer");
		menu.openOptionMenu(GameManager.rootLayer);
	}

	/** The user's answer to an undo, from the menu onTurnBackAsked opened (1 accept, 2 refuse). */
	public void onTurnBackAnswer(Object sender) {
		OptionMenu menu = (OptionMenu)sender;
		BoardScreen board = currentBoard();
		if (board == null)
			return;
		// Any index but 1 counts as a refusal.
		boolean accept = menu.selectedIndex == 1;
		// A chess board answers through its own handlers. Other boards undo locally on accept, and
		// send the answer either way.
		if (board instanceof ChessBoardLayer) {
			if (accept)
				((ChessBoardLayer)board).onClickDongYDiLai(menu);
			else
				((ChessBoardLayer)board).onClickKhongDongYDiLai(menu);
		} else {
			if (accept)
				board.turnBackReq(turnBackAskerId);
			GameManager.connection.sendTurnBackAcceptCnf(accept);
		}
	}

	/** 42, the other player's answer to the user's undo: [int playerId, byte accepted]. */
	public void onTurnBackAnswered(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		BoardScreen board = currentBoard();
		if (board != null)
			board.onOpponentTurnBackAccepted(pk.readInt(), pk.readByte());
	}

	/** 3013, the time treasure counts again: [int bonus, int seconds, boolean ready]. */
	public void onTimeTreasure(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		BoardScreen board = currentBoard();
		if (board != null)
			board.onUpdateTimeTreasure(pk.readInt(), pk.readInt(), pk.readBoolean());
	}

	/** 3014, the time treasure is ready: [int bonus, int seconds left]. */
	public void onTimeTreasureReady(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		BoardScreen board = currentBoard();
		if (board != null)
			board.onFinishTimeTreasure(pk.readInt(), pk.readInt());
	}

	/** 53, the treasure taken: [int bonus, int nextBonus, int nextSeconds]. */
	public void onTimeTreasureBonus(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int bonus = pk.readInt();
		int nextBonus = pk.readInt();
		int nextSeconds = pk.readInt();
		// The bonus is added to the user's money even with no board shown.
		GameManager.userData.money += bonus;
		BoardScreen board = currentBoard();
		if (board != null)
			board.onGetBonusTimeTreasure(bonus, nextBonus, nextSeconds);
	}

	/** 55, the players free to invite: [byte n, n x (int userId, UTF name, int money)]. */
	public void onFreePlayers(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// The count is one byte.
		FreePlayer[] players = new FreePlayer[pk.readByte()];
		for (int i = 0; i < players.length; i++) {
			players[i] = new FreePlayer();
			players[i].userId = pk.readInt();
			players[i].name = pk.readUTF();
			players[i].money = pk.readInt();
		}
		// The waiting box closes before the list is shown.
		GameMessageHandler.closeWaitingBox();
		PlayerActions.getInstance().showFreePlayersToInvite(GameManager.currentScreen, players);
	}

	/** 51, an invitation to a board: [int boardId, UTF inviterName, int bet, int gameId]. */
	public void onInvitation(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int boardId = pk.readInt();
		String inviter = pk.readUTF();
		int bet = pk.readInt();
		int gameId = pk.readInt();
		PlayerActions.getInvite(GameManager.currentScreen, boardId, inviter, bet, gameId);
	}
}
