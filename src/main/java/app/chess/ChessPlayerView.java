package app.chess;

import app.board.PlayerView;
import org.cocos2d.types.CGPoint;

/**
 * The view of a chess seat, made by BoardScreen.getBasePlayer(2) to place the seats and by
 * ChessBoardLayer for the players. The board takes the left part of the screen and the seats sit
 * on the right-hand panel: seat 1 beside the lower clock of ChessBoardLayer (the one its clock
 * messages set for seat 1), seat 3 beside the upper one.
 */
public class ChessPlayerView extends PlayerView {
	public ChessPlayerView() {
		super();
	}

	/**
	 * level is kept as the view's level; ChessBoardLayer passes the user's avatar id there, an
	 * int, for its own seat.
	 */
	public ChessPlayerView(int playerId, String nickname, int level, byte seatNumber, int userAmount, int photoId, byte boardSeat, boolean isHost) {
		// The cast keeps the low 8 bits, so 200 is kept as -56.
		super(playerId, nickname, (byte)level, seatNumber, userAmount, photoId, boardSeat, isHost);
	}

	@Override
	public CGPoint getAvatarPos() {
		// Every seat but 1 takes the upper place, including one not set yet.
		if (boardSeat == 1) {
			return CGPoint.ccp(360, 108);
		}
		return CGPoint.ccp(360, 236);
	}

	/**
	 * The chat bubble opens above the avatar, towards the board.
	 */
	@Override
	protected CGPoint getMessageBoxPos() {
		CGPoint avatarPos = getAvatarPos();
		// For seat 1 the bubble opens at (320, 178).
		return CGPoint.ccp(avatarPos.x - 40, avatarPos.y + 70);
	}
}
