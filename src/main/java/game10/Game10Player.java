package game10;

import app.board.CardPlayerView;

/**
 * The view of a seat of game 10. The board has seats 1..5: seat 1, the local player's, at the bottom and the others
 * round the table counter-clockwise.
 */
public class Game10Player extends CardPlayerView {
	// avatar centre of seats 1..5 on the 480 x 320 layout
	private static final float[][] SEATS = { { 240, 62 }, { 440, 120 }, { 340, 262 }, { 140, 262 }, { 40, 120 } };

	/**
	 * Index 0 is seat 1 at the bottom centre, followed by right, top right, top left and left.
	 */
	public Game10Player() {
		super(SEATS);
	}

	public Game10Player(int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte boardSeat, boolean isHost) {
		super(SEATS, playerId, nickname, level, seatNumber, userAmount, photoId, boardSeat, isHost);
	}
}
