package game21;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 21. BoardScreen holds what the game has (title, 2 seats, win display);
 * this screen gives its id and its players.
 */
public class Game21BoardScreen extends CardBoardScreen {
	private static Game21BoardScreen instance;

	/**
	 * Created on the first call and reused until clearInstance drops it; the next call then builds
	 * a new board.
	 */
	public static Game21BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game21BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 21;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every player view is a Game21Player, whose table keeps four places though this board
		// seats two.
		return new Game21Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
