package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.PlayerView;
import chess.ChessBoardLayer;
import chess.ChessBoardModel;
import game4.Game4BoardScreen;
import server.GameServer;

/**
 * J9: at a chess board both players get ready, each sees the other's move, and when one resigns
 * both see the result; a card-game board seats both players and starts a hand.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHandJobTest {
	private StartupDriver driver;
	private PlainClient bob;

	@After
	public void stop() {
		if (bob != null)
			bob.close();
		driver.stop();
	}

	private GameServer.Account start(int gameId) throws Exception {
		driver = new StartupDriver();
		GameServer.Account alice = driver.server.addAccount("alice", "secret1");
		driver.server.addAccount("bob", "secret2");
		bob = PlainClient.logIn(driver, "bob", "secret2");
		BoardSteps.openBoard(bob, gameId, 1000);
		return alice;
	}

	// a tap (touch down, then up) on the centre of the square, where the board draws it
	private static void tap(ChessBoardLayer board, ChessBoardModel model, int square) {
		BoardSteps.tap(board, model.pieces[0].getParent().convertToWorldSpace(160 + ((square & 15) - 7) * 32,
				160 + (7.5f - (square >> 4)) * 32));
	}

	@Test
	public void chessPlayersSeeEachOthersMovesAndTheResult() throws Exception {
		GameServer.Account alice = start(2);
		// play now sits Alice at Bob's board
		ChessBoardLayer board = BoardSteps.playChessNow(driver, 2);

		bob.send(33);
		assertTrue(driver.pumpUntil(() -> BoardSteps.player(board, bob.userId).seatPosition == 1));
		board.onClickReady(null);
		assertNotNull(bob.await(33));
		assertTrue(driver.pumpUntil(() -> board.isPlaying()));
		assertNotNull(bob.await(3012));

		// Bob, the host, starts: a soldier one step forward, as he sees the board
		ChessBoardModel model = (ChessBoardModel)BoardSteps.field(board, "board");
		bob.send(34, 0, 2, new byte[] { (byte)147, (byte)131 }, 0);
		assertTrue(driver.pumpUntil(() -> model.pieces[11].getLocation() == 254 - 131));
		assertEquals(0, board.getCurrentPlayerIndex());
		assertNotNull(bob.await(34));

		// Alice moves her own soldier, which Bob gets as she sees the board
		tap(board, model, 147);
		tap(board, model, 131);
		PlainClient.Message move = bob.await(34);
		assertNotNull(move);
		assertEquals(alice.userId, move.data.readInt());
		move.data.readInt();
		byte[] squares = new byte[move.data.readInt()];
		move.data.readFully(squares);
		assertArrayEquals(new byte[] { (byte)147, (byte)131 }, squares);
		// the server sends the move back to Alice too, and her board makes it
		assertTrue(driver.pumpUntil(() -> model.pieces[27].getLocation() == 131));
		assertEquals(1, board.getCurrentPlayerIndex());

		// Alice resigns and confirms: Bob has won her bet, and both are told
		board.onClickXinThua(null);
		StartupDriver.find(NotifyBox.class).onOkClicked(null);
		PlayerView me = BoardSteps.player(board, alice.userId);
		assertTrue(driver.pumpUntil(() -> me.amount == 99000));
		assertFalse(board.isPlaying());
		assertEquals(99000, GameManager.userData.money);
		PlainClient.Message result = bob.await(88);
		assertNotNull(result);
		result.data.readByte();
		result.data.skipBytes(result.data.readInt());
		assertEquals(2, result.data.readByte());
		for (int i = 0; i < 2; i++) {
			int playerId = result.data.readInt();
			assertEquals(playerId == alice.userId ? 0 : 1, result.data.readByte());
			assertEquals(playerId == alice.userId ? 99000 : 101000, result.data.readInt());
		}
	}

	@Test
	public void cardGameBoardSeatsBothPlayersAndStartsAHand() throws Exception {
		GameServer.Account alice = start(4);
		Game4BoardScreen.clearInstance();
		GroupLobbyLayer tables = BoardSteps.openTables(driver, 4);
		BoardSteps.tapTable(tables, (SeatMenuItem)BoardSteps.tableRows(tables).get(0));
		Game4BoardScreen board = Game4BoardScreen.getInstance();
		assertTrue(BoardSteps.waitForBoard(driver, board, 2));
		PlayerView me = (PlayerView)board.playerList.get(0);
		PlayerView other = BoardSteps.player(board, bob.userId);
		assertEquals(alice.userId, me.playerId);
		// Alice at the bottom, Bob, who sat first, on her left
		assertEquals(1, me.timerSeat);
		assertEquals(4, other.timerSeat);
		assertTrue(other.isRobot);
		assertTrue(me.getVisible() && other.getVisible());

		board.onClickReady(null);
		bob.send(33);
		assertTrue(driver.pumpUntil(() -> board.isPlaying()));
		// Bob, the host, plays first; a turn he ends passes to Alice
		assertEquals(bob.userId, ((PlayerView)board.playerList.get(board.getCurrentPlayerIndex())).playerId);
		assertEquals(2, other.seatPosition);
		bob.send(34, 0, 0, new byte[0], 0);
		assertTrue(driver.pumpUntil(() -> board.getCurrentPlayerIndex() == 0));
	}
}
