package app.game;

import app.board.PlayerView;

/**
 * A player view drawn with the board-game avatar frame and photo layout that PlayerView keeps for
 * chess seats and for these views.
 */
public class GamePlayerView extends PlayerView {
	/**
	 * Both constructors pass straight through to PlayerView.
	 */
	public GamePlayerView() {
		super();
	}

	public GamePlayerView(int playerId, String nickname, byte level, byte seatNumber, int userAmount, int photoId, byte boardSeat, boolean isHost) {
		super(playerId, nickname, level, seatNumber, userAmount, photoId, boardSeat, isHost);
	}
}
