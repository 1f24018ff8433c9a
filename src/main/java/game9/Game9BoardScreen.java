package game9;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 9. BoardScreen holds what the game has (title, 6 seats, win display);
 * this screen gives its id and its players.
 */
public class Game9BoardScreen extends CardBoardScreen {
	private static Game9BoardScreen instance;

	/**
	 * Created on the first call and reused until clearInstance drops it; the next call then builds
	 * a new board.
	 */
	public static Game9BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game9BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 9;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every player view on this board is a Game9Player with the six-seat table.
		return new Game9Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
