package chess;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The xiangqi (Chinese chess) position of one board, seen from the local player: the pieces of
 * color side start on the bottom rows. Squares are 16 * row + column (BoardRotation): rows 3..12
 * from top to bottom, columns 3..11 from left to right, the river between rows 7 and 8 and the
 * palaces on columns 6..8. pieces holds 16 pieces a side, color 0 at 0-15 and color 1 at 16-31,
 * each side's general first (ChessPiece lists the kinds). A side whose general is taken has lost.
 *
 * Board data (setBoard) is 32 bytes, byte i the square of piece i as seen by side 0 (0 when the
 * piece is captured).
 */
public class ChessBoardModel {
	// kind of each piece within a side
	private static final int[] KINDS = { ChessPiece.KING, ChessPiece.ADVISOR, ChessPiece.ADVISOR,
			ChessPiece.ELEPHANT, ChessPiece.ELEPHANT, ChessPiece.HORSE, ChessPiece.HORSE,
			ChessPiece.CHARIOT, ChessPiece.CHARIOT, ChessPiece.CANNON, ChessPiece.CANNON,
			ChessPiece.SOLDIER, ChessPiece.SOLDIER, ChessPiece.SOLDIER, ChessPiece.SOLDIER,
			ChessPiece.SOLDIER };
	// start square of each piece of the bottom side; the top side starts on the rotated squares
	private static final int[] START = { 199, 198, 200, 197, 201, 196, 202, 195, 203, 164, 170,
			147, 149, 151, 153, 155 };
	/**
	 * One row is 16 squares, so up and down are -16 and +16, and a diagonal adds a row step and a
	 * column step. The empty rows and columns round the board keep from + 2 * d ± 1 within 0..255.
	 * That lets squares be read before inBoard is checked.
	 */
	private static final int[] ORTHOGONAL = { -16, 16, -1, 1 };
	private static final int[] DIAGONAL = { -17, -15, 15, 17 };

	/** The color whose pieces stand at the bottom, the local player's. */
	public int side;
	/**
	 * pieces[16 * color] is always that color's general; isEnd and isInCheck index it so.
	 */
	public ChessPiece[] pieces;
	/**
	 * Each square maps to its piece, or null when empty. place and make keep this matching each
	 * piece's location.
	 */
	private ChessPiece[] squares = new ChessPiece[256];
	private ArrayList<Move> history = new ArrayList<Move>();
	private ChessPiece checkingPiece;

	private static class Move {
		ChessPiece piece;
		ChessPiece taken;
		int from;
		int to;
	}

	public ChessBoardModel() {
		pieces = new ChessPiece[32];
		for (int i = 0; i < pieces.length; i++) {
			// i % 16 picks the kind and i / 16 the color.
			pieces[i] = new ChessPiece(KINDS[i % 16], i / 16);
		}
		resetBoard();
	}

	/**
	 * Sets up the start position with side at the bottom and forgets the moves made.
	 */
	public void resetBoard() {
		clear();
		for (int i = 0; i < pieces.length; i++) {
			int start = START[i % 16];
			// The pieces of color side take the bottom squares of START and the others the rotated
			// top squares. side keeps whatever setBoard last gave it.
			place(pieces[i], pieces[i].color == side ? start : BoardRotation.rotate(start));
		}
	}

	/**
	 * Sets the position from board data. flipped turns the board for side 1, which then stands
	 * at the bottom.
	 */
	public void setBoard(byte[] boardData, boolean flipped) {
		// side decides which pieces move up the board in getAvailableMoves.
		side = flipped ? 1 : 0;
		clear();
		for (int i = 0; i < pieces.length; i++) {
			// & 0xFF reads the byte as 0..255, so byte -57 is square 199 rather than a negative
			// index.
			int location = boardData[i] & 0xFF;
			// Row 0 is off the board, so 0 can only mean a captured piece. Such a piece is never
			// put into squares.
			if (location == 0) {
				pieces[i].captured = true;
				pieces[i].setVisible(false);
			} else {
				place(pieces[i], flipped ? BoardRotation.rotate(location) : location);
			}
		}
	}

	/**
	 * True if the piece on from may go to to. The board is left as it is: ChessBoardLayer sends the
	 * pieces' squares after the try, and makes the move with doMove when the server sends it back.
	 */
	public boolean tryMove(int from, int to) {
		// An empty from square gives false.
		ChessPiece piece = squares[from];
		return piece != null && contains(getAvailableMoves(piece), to);
	}

	/**
	 * Makes a move the server sent.
	 */
	public void doMove(int from, int to) {
		// A move from an empty square is ignored and is not added to history.
		if (squares[from] != null) {
			make(from, to);
		}
	}

	/**
	 * Takes back the last plies moves, putting taken pieces back on the board.
	 */
	public void turnBack(int plies) {
		// The loop stops once history is empty; plies beyond it do nothing.
		for (int i = 0; i < plies && !history.isEmpty(); i++) {
			Move move = history.remove(history.size() - 1);
			// A taken piece kept its location and screen position, so putting it back in squares
			// and showing it is enough.
			squares[move.to] = move.taken;
			if (move.taken != null) {
				move.taken.captured = false;
				move.taken.setVisible(true);
			}
			place(move.piece, move.from);
		}
	}

	/**
	 * True once the general of the given color has been taken.
	 */
	public boolean isEnd(int color) {
		return pieces[16 * color].captured;
	}

	/**
	 * True when a piece of the other color could take the general of the given color next move.
	 * That piece is then kept for getCheckingPiece.
	 */
	public boolean isInCheck(int color) {
		// This is cleared first, so a call that finds no check never reports an older attacker.
		checkingPiece = null;
		ChessPiece king = pieces[16 * color];
		if (king.captured) {
			return false;
		}
		for (int i = 0; i < pieces.length; i++) {
			ChessPiece piece = pieces[i];
			if (!piece.captured && piece.color != color
					&& contains(getAvailableMoves(piece), king.location)) {
				// The first attacker in index order is kept, even when more than one gives check.
				checkingPiece = piece;
				return true;
			}
		}
		return false;
	}

	public ChessPiece getCheckingPiece() {
		return checkingPiece;
	}

	/**
	 * The squares the piece may move to. A move may leave the mover's own general attacked: the
	 * game ends when a general is taken.
	 */
	int[] getAvailableMoves(ChessPiece piece) {
		// a chariot or a cannon in the open reaches at most 8 + 9 squares
		int[] moves = new int[17];
		int n = 0;
		int from = piece.location;
		// The bottom side moves toward lower rows, so its forward step is -16.
		boolean bottom = piece.color == side;
		int forward = bottom ? -16 : 16;
		switch (piece.kind) {
		case ChessPiece.KING:
			for (int d : ORTHOGONAL) {
				if (inPalace(from + d, bottom)) {
					n = add(piece, from + d, moves, n);
				}
			}
			// generals facing each other on an open column: the general may take the other one
			for (int to = from + forward; inBoard(to); to += forward) {
				if (squares[to] != null) {
					if (squares[to].kind == ChessPiece.KING) {
						// This skips add: the only general on the line can be the other color's.
						moves[n++] = to;
					}
					break;
				}
			}
			break;
		case ChessPiece.ADVISOR:
			for (int d : DIAGONAL) {
				if (inPalace(from + d, bottom)) {
					n = add(piece, from + d, moves, n);
				}
			}
			break;
		case ChessPiece.ELEPHANT:
			// two points diagonally, not over the river, and only when the point between is empty
			for (int d : DIAGONAL) {
				if (ownHalf(from + 2 * d, bottom) && squares[from + d] == null) {
					n = add(piece, from + 2 * d, moves, n);
				}
			}
			break;
		case ChessPiece.HORSE:
			// one point straight, then one diagonally outwards; a piece on the first point blocks
			for (int d : ORTHOGONAL) {
				if (squares[from + d] == null) {
					// Example: moving up (d = -16), the horse ends two rows up and one column to
					// either side.
					int across = (d == 16 || d == -16) ? 1 : 16;
					n = add(piece, from + 2 * d + across, moves, n);
					n = add(piece, from + 2 * d - across, moves, n);
				}
			}
			break;
		case ChessPiece.CHARIOT:
			for (int d : ORTHOGONAL) {
				for (int to = from + d; inBoard(to); to += d) {
					n = add(piece, to, moves, n);
					if (squares[to] != null) {
						break;
					}
				}
			}
			break;
		case ChessPiece.CANNON:
			// moves like a chariot, but takes by jumping over exactly one piece
			for (int d : ORTHOGONAL) {
				boolean screen = false;
				for (int to = from + d; inBoard(to); to += d) {
					if (!screen) {
						if (squares[to] == null) {
							// The square is empty, so it is taken directly without add's color
							// check.
							moves[n++] = to;
						} else {
							screen = true;
						}
					} else if (squares[to] != null) {
						// add rejects a piece of the mover's own color, which ends this line with
						// no capture.
						n = add(piece, to, moves, n);
						break;
					}
				}
			}
			break;
		case ChessPiece.SOLDIER:
			// forward only; sideways too once over the river
			n = add(piece, from + forward, moves, n);
			// A soldier is over the river whenever its square is outside its own half.
			if (!ownHalf(from, bottom)) {
				n = add(piece, from - 1, moves, n);
				n = add(piece, from + 1, moves, n);
			}
			break;
		}
		// The result is trimmed to the n moves found, so callers get an array of exact length.
		return Arrays.copyOf(moves, n);
	}

	private int add(ChessPiece piece, int to, int[] moves, int n) {
		// This rejects squares off the board or held by the mover's own color. An enemy piece on
		// the square makes the move a capture.
		if (inBoard(to) && (squares[to] == null || squares[to].color != piece.color)) {
			moves[n++] = to;
		}
		return n;
	}

	private void make(int from, int to) {
		// History keeps the taken piece so turnBack can put it back.
		Move move = new Move();
		move.piece = squares[from];
		move.taken = squares[to];
		move.from = from;
		move.to = to;
		history.add(move);
		if (move.taken != null) {
			move.taken.captured = true;
			move.taken.setVisible(false);
		}
		// The from square is emptied before place writes the piece on to.
		squares[from] = null;
		place(move.piece, to);
	}

	private void place(ChessPiece piece, int location) {
		// Only the flag is reset here; visibility is left as it is.
		piece.captured = false;
		piece.location = location;
		squares[location] = piece;
		piece.setPosition(piece.getBoardCoordinate());
	}

	private void clear() {
		// Pieces keep their location and flags; only the square map, history and checking piece
		// are reset.
		Arrays.fill(squares, null);
		history.clear();
		checkingPiece = null;
	}

	private static boolean contains(int[] moves, int location) {
		for (int i = 0; i < moves.length; i++) {
			if (moves[i] == location) {
				return true;
			}
		}
		return false;
	}

	private static boolean inBoard(int location) {
		// Example: square 199 gives row 12, column 7.
		int row = location >> 4;
		int column = location & 15;
		return row >= 3 && row <= 12 && column >= 3 && column <= 11;
	}

	private static boolean inPalace(int location, boolean bottom) {
		int row = location >> 4;
		int column = location & 15;
		return column >= 6 && column <= 8 && (bottom ? row >= 10 && row <= 12 : row >= 3 && row <= 5);
	}

	// the mover's half of the board, on its side of the river
	private static boolean ownHalf(int location, boolean bottom) {
		// Rows 8..12 are the bottom half and rows 3..7 the top half. An off-board square belongs
		// to neither.
		return inBoard(location) && (bottom ? (location >> 4) >= 8 : (location >> 4) <= 7);
	}
}
