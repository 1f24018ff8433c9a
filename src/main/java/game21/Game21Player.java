package game21;

import app.board.CardPlayerView;

/**
 * The view of a seat of game 21. The board has two seats, 1 and 3
 * (BoardScreen.getAvailablePosList): seat 1, the local player's, at the bottom and seat 3 across
 * the table. The table below keeps the four places of a four-seat board.
 */
public class Game21Player extends CardPlayerView {
	// avatar centre of seats 1..4 on the 480 x 320 layout
	private static final float[][] SEATS = { { 240, 62 }, { 440, 170 }, { 240, 262 }, { 40, 170 } };

	public Game21Player() {
		super(SEATS);
	}

	/**
	 * Both constructors pass the four-place table, so seats 1 and 3 keep the bottom and top places
	 * of the four-seat boards.
	 */
	public Game21Player(int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte boardSeat, boolean isHost) {
		super(SEATS, playerId, nickname, level, seatNumber, userAmount, photoId, boardSeat, isHost);
	}
}
