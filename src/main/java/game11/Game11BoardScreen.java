package game11;

import app.board.CardBoardScreen;
import app.board.PlayerView;

/**
 * The board of game 11. BoardScreen holds what the game has (title, 4 seats, win display);
 * this screen gives its id and its players.
 */
public class Game11BoardScreen extends CardBoardScreen {
	private static Game11BoardScreen instance;

	/**
	 * The screen is made once; this class has no clearInstance, so nothing here resets it.
	 */
	public static Game11BoardScreen getInstance() {
		if (instance == null) {
			instance = new Game11BoardScreen();
		}
		return instance;
	}

	@Override
	public int getBoardGameId() {
		return 11;
	}

	@Override
	public PlayerView initPlayer(int playerId, String name, byte level, byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Every seated player gets a Game11Player and its four-seat layout.
		return new Game11Player(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
}
