package game8;

import app.board.BoardScreen;

/**
 * The board of game 8 (5 seats). The game is not among the supported ones
 * (BoardScreen.isGameSupported) and has no player view of its own.
 */
public class Game8BoardScreen extends BoardScreen {
	private static Game8BoardScreen instance;

	/**
	 * Created on the first call; every later call returns that same board.
	 */
	public static Game8BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game8BoardScreen();
		}
		return instance;
	}

	@Override
	public int getBoardGameId() {
		return 8;
	}
}
