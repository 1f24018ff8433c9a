package chess;

/**
 * A marker for one square a selected piece may move to. ChessPiece.showAvailableMove places it
 * and ChessBoardLayer reads its square back with getLocation when it is tapped.
 */
public class MovePoint extends ChessPiece {
	/**
	 * Its kind and color are -1, so it matches no piece kind and no side.
	 */
	public MovePoint() {
		super();
	}
}
