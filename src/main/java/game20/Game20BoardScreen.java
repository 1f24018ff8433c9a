package game20;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 20. BoardScreen holds what the game has (title, 4 seats, win display);
 * this screen gives its id and its players.
 */
public class Game20BoardScreen extends CardBoardScreen {
	private static Game20BoardScreen instance;

	/**
	 * Created on the first call and reused until clearInstance drops it; the next call then builds
	 * a new board.
	 */
	public static Game20BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game20BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 20;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every player view on this board is a Game20Player with the four-seat table.
		return new Game20Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
