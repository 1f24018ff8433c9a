package game7;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 7. BoardScreen holds what the game has (title, 6 seats, win display);
 * this screen gives its id and its players.
 */
public class Game7BoardScreen extends CardBoardScreen {
	private static Game7BoardScreen instance;

	/**
	 * Created on the first call and reused until clearInstance drops it; the next call then builds
	 * a new board.
	 */
	public static Game7BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game7BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 7;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every player view on this board is a Game7Player with the six-seat table.
		return new Game7Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
