package game12;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 22. BoardScreen holds what the game has (title, 4 seats, win display);
 * this screen gives its id and its players.
 */
public class Game22BoardScreen extends CardBoardScreen {
	private static Game22BoardScreen instance;

	/**
	 * The screen is made once on first use; clearInstance drops it so the next call builds a fresh
	 * one.
	 */
	public static Game22BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game22BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 22;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every seated player gets a Game22Player and its four-seat layout.
		return new Game22Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
