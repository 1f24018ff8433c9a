package app.board;

import java.util.Vector;

/**
 * The view of a seat of a card game (the GameNPlayer views). Each game passes its seat table: the
 * avatar centre of seats 1..n on the 480 x 320 layout, seat 1, the local player's, at the bottom.
 * The player's cards are kept in the order they were dealt.
 */
public class CardPlayerView extends PlayerView {
	private final float[][] seats;
	private Vector cards = new Vector();

	public CardPlayerView(float[][] seats) {
		super();
		this.seats = seats;
	}

	public CardPlayerView(float[][] seats, int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte timerSeat, boolean isRobot) {
		super(playerId, nickname, level, seatNumber, userAmount, photoId, timerSeat, isRobot);
		this.seats = seats;
	}

	@Override
	public p.a.m.c_2 getAvatarPos() {
		// a view whose seat is not set yet takes seat 1's place
		int seat = timerSeat >= 1 && timerSeat <= seats.length ? timerSeat : 1;
		return p.a.m.c_2.ccp(seats[seat - 1][0], seats[seat - 1][1]);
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
