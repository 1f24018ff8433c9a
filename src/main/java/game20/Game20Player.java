package game20;

import java.util.Vector;

import app.board.BoardCard;
import app.board.PlayerView;

/**
 * The view of a seat of game 20. The board has seats 1..4: seat 1, the local player's, at the bottom and the others
 * round the table counter-clockwise.
 * The player's cards are kept in the order they were dealt.
 */
public class Game20Player extends PlayerView {
	// avatar centre of seats 1..4 on the 480 x 320 layout
	private static final float[][] SEATS = { { 240, 62 }, { 440, 170 }, { 240, 262 }, { 40, 170 } };
	private Vector cards = new Vector();

	public Game20Player() {
		super();
	}

	public Game20Player(int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte timerSeat, boolean isRobot) {
		super(playerId, nickname, level, seatNumber, userAmount, photoId, timerSeat, isRobot);
	}

	@Override
	public p.a.m.c_2 getAvatarPos() {
		// a view whose seat is not set yet takes seat 1's place
		int seat = timerSeat >= 1 && timerSeat <= SEATS.length ? timerSeat : 1;
		return p.a.m.c_2.ccp(SEATS[seat - 1][0], SEATS[seat - 1][1]);
	}

	/**
	 * The chat bubble opens above the avatar, on the side towards the middle of the board.
	 */
	@Override
	protected p.a.m.c_2 getMesageBoxPos() {
		p.a.m.c_2 avatarPos = getAvatarPos();
		float x = avatarPos.a > 240 ? avatarPos.a - 140 : avatarPos.a + 35;
		return p.a.m.c_2.ccp(x, Math.min(avatarPos.b + 40, 310));
	}

	@Override
	public Vector getCardList() {
		return cards;
	}

	@Override
	public void getCardFromDealer(BoardCard card) {
		cards.addElement(card);
	}
}
