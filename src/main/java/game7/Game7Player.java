package game7;

import app.board.CardPlayerView;

/**
 * The view of a seat of game 7. The board has seats 1..6: seat 1, the local player's, at the bottom and the others
 * round the table counter-clockwise.
 */
public class Game7Player extends CardPlayerView {
	// avatar centre of seats 1..6 on the 480 x 320 layout
	private static final float[][] SEATS = { { 240, 62 }, { 440, 110 }, { 440, 230 }, { 240, 262 }, { 40, 230 }, { 40, 110 } };

	public Game7Player() {
		super(SEATS);
	}

	/**
	 * Both constructors pass the same six-row table, so a view made either way places avatars in
	 * the order of seats 1..6.
	 */
	public Game7Player(int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte boardSeat, boolean isHost) {
		super(SEATS, playerId, nickname, level, seatNumber, userAmount, photoId, boardSeat, isHost);
	}
}
