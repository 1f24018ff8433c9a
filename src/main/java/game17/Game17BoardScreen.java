package game17;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 17. BoardScreen holds what the game has (title, 6 seats, win display);
 * this screen gives its id and its players.
 */
public class Game17BoardScreen extends CardBoardScreen {
	private static Game17BoardScreen instance;

	/**
	 * The screen is made once on first use; clearInstance drops it so the next call builds a fresh
	 * one.
	 */
	public static Game17BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game17BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 17;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every seated player gets a Game17Player, so seats follow that class's layout.
		return new Game17Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
