package game5;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 5. BoardScreen holds what the game has (title, 4 seats, win display);
 * this screen gives its id and its players.
 */
public class Game5BoardScreen extends CardBoardScreen {
	private static Game5BoardScreen instance;

	/**
	 * Created on the first call and reused until clearInstance drops it; the next call then builds
	 * a new board.
	 */
	public static Game5BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game5BoardScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	@Override
	public int getBoardGameId() {
		return 5;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every player view on this board is a Game5Player with the four-seat table.
		return new Game5Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
