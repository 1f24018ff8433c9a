package game12;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 12. BoardScreen holds what the game has (title, 4 seats, win display);
 * this screen gives its id and its players.
 */
public class Game12BoardScreen extends CardBoardScreen {
	private static Game12BoardScreen instance;

	/**
	 * The screen is made once on first use; clearInstance drops it so the next call builds a fresh
	 * one.
	 */
	public static Game12BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game12BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 12;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every seated player gets a Game12Player and its four-seat layout.
		return new Game12Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
