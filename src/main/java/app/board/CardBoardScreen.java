package app.board;

/**
 * The board of a card game (the GameNBoardScreen screens but game 8's): after each move the turn
 * passes to the player the server names.
 */
public class CardBoardScreen extends BoardScreen {
	@Override
	public void onOpponentTurnPos(int playerId, int flags, byte[] data, int nextPlayerId) {
		super.onOpponentTurnPos(playerId, flags, data, nextPlayerId);
		setCurrentPlay(nextPlayerId);
		showTimeLineFor(nextPlayerId);
	}
}
