package chess;

/**
 * Turns a square of the board to the other side's view. A square is 16 * row + column on a 16x16
 * grid whose rows 3..12 and columns 3..11 hold the 10 x 9 points of the xiangqi board, so a half
 * turn of the board is 254 - square (row r becomes 15 - r, column c becomes 14 - c).
 */
public class BoardRotation {
	public static int rotate(int location) {
		// Example: square 199 (row 12, column 7) becomes 55 (row 3, column 7).
		return 254 - location;
	}
}
