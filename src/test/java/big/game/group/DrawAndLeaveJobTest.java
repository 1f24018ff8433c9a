package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chess.ChessBoardLayer;
import server.GameServer;

/** J9: a player whose app closes leaves the board. */
@RunWith(RobolectricTestRunner.class)
public class DrawAndLeaveJobTest {
	private StartupDriver driver;
	private PlainClient bob;
	private GameServer.Account alice;

	@After
	public void stop() {
		if (bob != null)
			bob.close();
		driver.stop();
	}

	// Bob opens a chess board with a bet of 1000 and Alice sits at it with play now
	private ChessBoardLayer sitAtBobsBoard() throws Exception {
		driver = new StartupDriver();
		alice = driver.server.addAccount("alice", "secret1");
		driver.server.addAccount("bob", "secret2");
		bob = PlainClient.logIn(driver, "bob", "secret2");
		BoardSteps.openBoard(bob, 2, 1000);
		return BoardSteps.playChessNow(driver, 2);
	}

	@Test
	public void aClosedConnectionFreesTheSeat() throws Exception {
		ChessBoardLayer board = sitAtBobsBoard();
		// Bob's app closes: Alice sees his seat freed and is the host now
		bob.close();
		assertTrue(driver.pumpUntil(() -> board.playerList.size() == 1));
		assertEquals(alice.userId, board.getHostId());
		assertNull(driver.server.tables.boardOf(bob.userId));

		// she gets ready and stays logged in at the board
		board.onClickReady(null);
		assertNotNull(driver.received(33));
		driver.pump();
		assertSame(board, GameManager.currentScreen);
		assertNotNull(driver.server.clientOf(alice.userId));
		assertEquals(1, driver.server.tables.boardOf(alice.userId).players().size());
	}
}
