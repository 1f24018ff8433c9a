package app.board;

import java.util.Vector;
import org.cocos2d.types.CGPoint;

/**
 * The view of a seat of a card game (the GameNPlayer views). Each game passes its seat table: the
 * avatar centre of seats 1..n on the 480 x 320 layout, seat 1, the local player's, at the bottom.
 * The player's cards are kept in the order they were dealt, in a row between the avatar and the
 * middle of the board; the local player's own cards are spread wider, to be picked by touch.
 */
public class CardPlayerView extends PlayerView {
	// how far a hand lies from the avatar towards the middle of the board
	private static final float HAND_SHIFT = 0.45f;
	// the gap between two cards of the user's own hand and of another's
	private static final float OWN_GAP = 20;
	private static final float OTHER_GAP = 8;

	private final float[][] seats;
	private Vector cards = new Vector();

	public CardPlayerView(float[][] seats) {
		super();
		this.seats = seats;
	}

	public CardPlayerView(float[][] seats, int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte boardSeat, boolean isHost) {
		super(playerId, nickname, level, seatNumber, userAmount, photoId, boardSeat, isHost);
		this.seats = seats;
	}

	@Override
	public CGPoint getAvatarPos() {
		// a view whose seat is not set yet takes seat 1's place
		int seat = boardSeat >= 1 && boardSeat <= seats.length ? boardSeat : 1;
		return CGPoint.ccp(seats[seat - 1][0], seats[seat - 1][1]);
	}

	/**
	 * The chat bubble opens above the avatar, on the side towards the middle of the board.
	 */
	@Override
	protected CGPoint getMessageBoxPos() {
		CGPoint avatarPos = getAvatarPos();
		// A seat right of the middle opens the bubble 140 to its left, others 35 to its right. y
		// is capped at 310 to stay inside the 320 high layout.
		float x = avatarPos.x > CardBoardScreen.MIDDLE_X ? avatarPos.x - 140 : avatarPos.x + 35;
		return CGPoint.ccp(x, Math.min(avatarPos.y + 40, 310));
	}

	@Override
	public Vector getCardList() {
		return cards;
	}

	/**
	 * A card the dealer hands the player joins the end of the hand; the user's own cards take
	 * touches. The hand closes up round it.
	 */
	@Override
	public void getCardFromDealer(BoardCard card) {
		cards.addElement(card);
		// Only the local player's cards take touches.
		card.setIsTouchEnabled(isMyself());
		arrangeCards();
	}

	/**
	 * Takes a played card out of the hand: the card of that value, or, where the values are not
	 * shown (another player's hand), the first card. Null when the hand has none.
	 */
	public BoardCard takeCard(byte value) {
		BoardCard taken = null;
		// The first card of that value is taken, so duplicates leave one per call.
		for (int i = 0; i < cards.size() && taken == null; i++) {
			if (((BoardCard)cards.elementAt(i)).getValue() == value)
				taken = (BoardCard)cards.elementAt(i);
		}
		// This falls back to the first card only when it is face down (value below 0). A shown
		// hand without the value gives null, and the board then makes a new card.
		if (taken == null && !cards.isEmpty() && ((BoardCard)cards.firstElement()).getValue() < 0)
			taken = (BoardCard)cards.firstElement();
		if (taken != null) {
			cards.removeElement(taken);
			taken.setIsTouchEnabled(false);
			// A played card takes no more touches and loses its pick, so it does not stand raised
			// on the table.
			taken.picked = false;
			arrangeCards();
		}
		return taken;
	}

	/** The hand is emptied before a new one is dealt; the board removes the cards themselves. */
	@Override
	public void resetPlayerValue() {
		cards.removeAllElements();
		// rawData is cleared so remaining cards from one hand are not shown in the next.
		rawData = null;
	}

	// moves each card to its place in the row; a picked card stands higher
	private void arrangeCards() {
		CGPoint avatarPos = getAvatarPos();
		float gap = isMyself() ? OWN_GAP : OTHER_GAP;
		// Worked example: avatar at x 40 with 5 own cards gives a centre of 40 + (240 - 40) * 0.45
		// = 130. The row starts at 130 - 4 * 20 / 2 = 90 and runs to 170.
		float x = avatarPos.x + (CardBoardScreen.MIDDLE_X - avatarPos.x) * HAND_SHIFT - (cards.size() - 1) * gap / 2;
		float y = avatarPos.y + (CardBoardScreen.MIDDLE_Y - avatarPos.y) * HAND_SHIFT;
		for (int i = 0; i < cards.size(); i++) {
			BoardCard card = (BoardCard)cards.elementAt(i);
			// The card's own value is passed back, so only its place changes.
			card.moveToPosAndReplace(CGPoint.ccp(x + i * gap, y + (card.picked ? BoardCard.PICK_RISE : 0)), (byte)card.getValue());
		}
	}
}
