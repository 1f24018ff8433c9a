package chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ChessBoardModelTest {
	private static int at(int row, int column) {
		// A point is 16 * row + column, so at(12, 4) is 196.
		return 16 * row + column;
	}

	private static int[] sorted(int[] moves) {
		int[] copy = moves.clone();
		Arrays.sort(copy);
		return copy;
	}

	private static int[] locations(ChessBoardModel board) {
		int[] result = new int[board.pieces.length];
		for (int i = 0; i < result.length; i++) {
			// A captured piece counts as 0, so boards compare equal whatever point a taken piece
			// still holds.
			result[i] = board.pieces[i].captured ? 0 : board.pieces[i].getLocation();
		}
		return result;
	}

	@Test
	public void horseIsBlockedByThePieceOnItsLeg() {
		ChessBoardModel board = new ChessBoardModel();
		// the left horse (row 12, column 4): the elephant beside it blocks the jump to row 11 column 6
		assertArrayEquals(new int[] { at(10, 3), at(10, 5) },
				sorted(board.getAvailableMoves(board.pieces[5])));
	}

	@Test
	public void cannonTakesOnlyOverOneScreen() {
		ChessBoardModel board = new ChessBoardModel();
		// up its column: empty points, the other side's cannon as screen, then that side's horse
		int[] moves = board.getAvailableMoves(board.pieces[9]);
		// binarySearch needs a sorted array, hence sorted().
		assertTrue(Arrays.binarySearch(sorted(moves), at(3, 4)) >= 0);
		assertFalse(Arrays.binarySearch(sorted(moves), at(5, 4)) >= 0);
		assertFalse(Arrays.binarySearch(sorted(moves), at(4, 4)) >= 0);
	}

	@Test
	public void moveTriedDoneAndTakenBackRestoresTheBoard() {
		ChessBoardModel board = new ChessBoardModel();
		int[] before = locations(board);
		// A refused move must leave the board as it was, since the board is compared with its
		// start at the end.
		assertFalse(board.tryMove(at(12, 3), at(8, 3))); // the chariot is blocked by its soldier
		assertTrue(board.tryMove(at(10, 4), at(3, 4))); // the cannon takes the horse
		board.doMove(at(10, 4), at(3, 4)); // the server confirms it
		board.doMove(at(6, 3), at(7, 3)); // the reply
		assertTrue(board.pieces[22].captured);
		assertEquals(at(3, 4), board.pieces[9].getLocation());

		// Taking back two moves undoes both, and the taken horse shows again.
		board.turnBack(2);
		assertArrayEquals(before, locations(board));
		assertTrue(board.pieces[22].getVisible());
	}

	@Test
	public void capturedGeneralEndsTheGame() {
		byte[] data = new byte[32];
		data[0] = (byte) at(12, 7);
		data[16] = (byte) at(3, 6);
		data[7] = (byte) at(8, 6);
		ChessBoardModel board = new ChessBoardModel();
		// Only pieces 0, 16 and 7 get points, and piece 7 checks side 1 from (8, 6).
		board.setBoard(data, false);
		assertFalse(board.isEnd(1));
		assertTrue(board.isInCheck(1));
		assertSame(board.pieces[7], board.getCheckingPiece());

		// Piece 7 moves onto piece 16's point and takes it, which ends the game for side 1 only.
		board.doMove(at(8, 6), at(3, 6));
		assertTrue(board.isEnd(1));
		assertFalse(board.isEnd(0));
	}

	@Test
	public void boardTurnedForTheOtherSide() {
		byte[] data = new byte[32];
		int[] start = locations(new ChessBoardModel());
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) start[i];
		}
		ChessBoardModel board = new ChessBoardModel();
		board.setBoard(data, true);
		assertEquals(1, board.side);
		// On the board turned for side 1, its piece 16 sits at (12, 7) and side 0's piece 0 at (3,
		// 7).
		assertEquals(at(12, 7), board.pieces[16].getLocation());
		assertEquals(at(3, 7), board.pieces[0].getLocation());
		// side 1's soldiers now start at the bottom and go up
		assertArrayEquals(new int[] { at(8, 3) }, board.getAvailableMoves(board.pieces[27]));
		// a move side 0 sends from its own view lands turned
		board.doMove(BoardRotation.rotate(at(9, 3)), BoardRotation.rotate(at(8, 3)));
		assertEquals(at(7, 11), board.pieces[11].getLocation());
	}
}
