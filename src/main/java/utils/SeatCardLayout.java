package utils;

import app.board.PlayerView;
import big.game.group.GameManager;

import java.util.Vector;
import org.cocos2d.types.CGPoint;

/**
 * 结束时的牌位置
 */
public class SeatCardLayout {
	/**
	 * Gap between two shown cards.
	 */
	static final float CARD_GAP = 15;

	/**
	 * Where a player's cards are shown at the end of a game: one position per card of rawData,
	 * in a row level with the player's avatar, running towards the middle of the board (to the
	 * right for a player on the left half, to the left otherwise).
	 */
	public static Vector getPosOnEndGame(PlayerView player) {
		Vector positions = new Vector();
		int count = player.rawData == null ? 0 : player.rawData.length;
		float scale = GameManager.defaultScale;
		float x = player.getPosition().x + player.getPlayerPosition().x;
		float y = player.getPosition().y + player.getPlayerPosition().y;
		float gap = CARD_GAP * scale;
		// This is half the avatar's width plus one gap, so the first card clears the avatar.
		float avatarOffset = player.getAvatarSize().width * scale / 2 + gap;
		// The dividing line is half the scaled board width. A player exactly at the middle gets
		// cards running left.
		boolean toRight = x < GameManager.getWidth() * scale / 2;
		for (int i = 0; i < count; i++) {
			// For leftward rows the cards still run left to right with the last card nearest the
			// avatar. With count 3 the cards sit at x-offset-2*gap, x-offset-gap and x-offset.
			if (toRight)
				positions.add(CGPoint.ccp(x + avatarOffset + i * gap, y));
			else
				positions.add(CGPoint.ccp(x - avatarOffset - (count - 1 - i) * gap, y));
		}
		return positions;
	}
}
