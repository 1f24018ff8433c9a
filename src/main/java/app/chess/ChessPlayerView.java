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
	 * avatar is kept as the view's level; ChessBoardLayer passes the user's avatar id there, an
	 * int, for its own seat.
	 */
	public ChessPlayerView(int headId, String name, int avatar, byte state, int chip, int gift, byte seat, boolean isRobot) {
		super(headId, name, (byte)avatar, state, chip, gift, seat, isRobot);
	}

	@Override
	public CGPoint getAvatarPos() {
		if (timerSeat == 1) {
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
		return CGPoint.ccp(avatarPos.x - 40, avatarPos.y + 70);
	}
}
