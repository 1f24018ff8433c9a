package chess;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * One xiangqi piece on the board, a node of one board point in size that ChessBoardLayer hit-tests
 * and moves. Its kind follows its index in ChessBoardModel.pieces: 0 general, 1-2 advisors, 3-4
 * elephants, 5-6 horses, 7-8 chariots, 9-10 cannons, 11-15 soldiers; indices 16-31 repeat this for
 * the second side. Its square is on the 16x16 grid described in BoardRotation.
 */
public class ChessPiece extends CCNode {
	public static final int KING = 0;
	public static final int ADVISOR = 1;
	public static final int ELEPHANT = 2;
	public static final int HORSE = 3;
	public static final int CHARIOT = 4;
	public static final int CANNON = 5;
	public static final int SOLDIER = 6;

	// distance between two board points, in pixels
	static final float CELL = 32;
	// centre of the board, ChessBoardLayer.boardPosition
	static final float BOARD_X = 160;
	static final float BOARD_Y = 160;

	public boolean captured;
	int kind;
	int color;
	int location;

	/**
	 * MovePoint uses this constructor. Kind and color -1 match no piece kind and no side.
	 */
	protected ChessPiece() {
		this(-1, -1);
	}

	ChessPiece(int kind, int color) {
		this.kind = kind;
		this.color = color;
		// A piece is one board point in size and centred on its point.
		setContentSize(CGSize.make(CELL, CELL));
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
	}

	public int getColor() {
		return color;
	}

	public int getLocation() {
		return location;
	}

	/**
	 * The centre of this piece's square in board pixels. Row 12 is the bottom of the board and
	 * column 7 its middle.
	 */
	public CGPoint getBoardCoordinate() {
		// Example: square 199 (row 12, column 7) lies at (160, 160 - 4.5 * 32) = (160, 16).
		return CGPoint.make(BOARD_X + ((location & 15) - 7) * CELL,
				BOARD_Y + (7.5f - (location >> 4)) * CELL);
	}

	/**
	 * Fills r with this piece's box: its lower-left corner in the parent's space and its size.
	 */
	public void rect(CGRect r) {
		CGSize size = getContentSize();
		// The anchor's share of the size is subtracted. A centred 32 x 32 piece at (160, 16) has
		// its box at (144, 0).
		r.origin.x = getPosition().x - size.width * getAnchorPoint().x;
		r.origin.y = getPosition().y - size.height * getAnchorPoint().y;
		r.size.width = size.width;
		r.size.height = size.height;
	}

	/**
	 * Shows the piece again after the board was cleaned up.
	 */
	public void restore() {
		setVisible(true);
	}

	/**
	 * Puts one marker on each square this piece may move to and hides the markers left over.
	 */
	public void showAvailableMove(ChessBoardModel board, MovePoint[] points) {
		int[] moves = board.getAvailableMoves(this);
		// Markers past the number of moves are hidden, and moves past the number of markers get
		// none.
		for (int i = 0; i < points.length; i++) {
			if (i < moves.length) {
				// location has to be set first, because getBoardCoordinate reads it.
				points[i].location = moves[i];
				points[i].setPosition(points[i].getBoardCoordinate());
				points[i].setVisible(true);
			} else {
				points[i].setVisible(false);
			}
		}
	}
}
