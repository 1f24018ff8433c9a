package game10;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 10. BoardScreen holds what the game has (title, 5 seats, win display);
 * this screen gives its id and its players.
 */
public class Game10BoardScreen extends CardBoardScreen {
	private static Game10BoardScreen instance;

	/**
	 * The screen is made once on first use; clearInstance drops it so the next call builds a fresh
	 * one.
	 */
	public static Game10BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game10BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 10;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every seated player gets a Game10Player, so seats follow the five-seat layout.
		return new Game10Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
