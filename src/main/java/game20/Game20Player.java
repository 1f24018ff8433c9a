package game20;

import app.board.CardPlayerView;

/**
 * The view of a seat of game 20. The board has seats 1..4: seat 1, the local player's, at the bottom and the others
 * round the table counter-clockwise.
 */
public class Game20Player extends CardPlayerView {
	// avatar centre of seats 1..4 on the 480 x 320 layout
	private static final float[][] SEATS = { { 240, 62 }, { 440, 170 }, { 240, 262 }, { 40, 170 } };

	public Game20Player() {
		super(SEATS);
	}

	/**
	 * Both constructors pass the same table, so a view made either way places avatars in the same
	 * seat order.
	 */
	public Game20Player(int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte boardSeat, boolean isHost) {
		super(SEATS, playerId, nickname, level, seatNumber, userAmount, photoId, boardSeat, isHost);
	}
}
