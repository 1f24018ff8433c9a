package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.PlayerView;
import chess.ChessBoardLayer;
import server.GameServer;

/** J9: a chess game both players offer to draw ends drawn; a player whose app closes leaves the board. */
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

	// the icon the board shows at the player's seat for his result (6 a draw)
	private static Object resultIcon(PlayerView player) {
		return ((p.a.h.h_2)BoardSteps.field(player, "winOrderIcon")).getUserData();
	}

	@Test
	public void twoDrawOffersEndTheGameDrawn() throws Exception {
		ChessBoardLayer board = sitAtBobsBoard();
		bob.send(33);
		board.onClickReady(null);
		assertTrue(driver.pumpUntil(() -> board.isPlaying()));

		// Alice offers a draw: the game goes on until Bob offers one too
		board.onClickCauHoa(null);
		assertEquals(2, driver.received(43).data().readInt());
		assertFalse(bob.has(88));
		assertTrue(board.isPlaying());
		bob.send(43, 2);
		PlainClient.Message result = bob.await(88);
		assertNotNull(result);
		result.data.readByte();
		result.data.skipBytes(result.data.readInt());
		assertEquals(2, result.data.readByte());
		for (int i = 0; i < 2; i++) {
			result.data.readInt();
			assertEquals(2, result.data.readByte());
			assertEquals(100000, result.data.readInt());
		}
		// Alice sees the draw at both seats, and nobody paid the bet
		PlayerView me = BoardSteps.player(board, alice.userId);
		PlayerView other = BoardSteps.player(board, bob.userId);
		assertTrue(driver.pumpUntil(() -> !board.isPlaying()));
		assertEquals(6, resultIcon(me));
		assertEquals(6, resultIcon(other));
		assertEquals(100000, me.amount);
		assertEquals(100000, GameManager.userData.money);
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
