/*
 * Has Bob, logged in as a plain client at a chess board, invite Alice while she waits in the
 * lobby. She accepts from the notice, and the test checks both sit at the board.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;
import app.board.PlayerView;
import chess.ChessBoardLayer;
import server.GameServer;

/** J15: an invitation to a board is shown, and accepting it sits the user at that board. */
@RunWith(RobolectricTestRunner.class)
public class InvitationJobTest {
	private StartupDriver driver;
	private PlainClient bob;

	@After
	public void stop() {
		// bob stays null if the test fails before he logs in, so it is closed only when set.
		if (bob != null)
			bob.close();
		driver.stop();
	}

	@Test
	public void anAcceptedInvitationJoinsTheBoard() throws Exception {
		driver = new StartupDriver();
		GameServer.Account alice = driver.server.addAccount("alice", "secret1");
		driver.server.addAccount("bob", "secret2").nickname = "Bob";
		// Clearing the board singleton makes the getInstance after accepting return a board made
		// in this test.
		ChessBoardLayer.clearInstance();
		assertNotNull(BoardSteps.logIn(driver, "alice", "secret1"));

		// Bob, at his chess board, invites Alice, who is free in the lobby
		bob = PlainClient.logIn(driver, "bob", "secret2");
		BoardSteps.openBoard(bob, 2, 2000);
		bob.send(55);
		// Request 55's reply starts with a byte of 1 and then Alice's id.
		PlainClient.Message free = bob.await(55);
		assertEquals(1, free.data.readByte());
		assertEquals(alice.userId, free.data.readInt());
		// The invitation carries Alice's id, the bet 2000, game 2 and -1, matching the board
		// opened with game 2 and bet 2000.
		bob.send(51, alice.userId, 2000, 2, -1);

		assertTrue(driver.pumpUntil(() -> StartupDriver.noticeText() != null));
		String notice = StartupDriver.noticeText();
		assertEquals("Invitation from Bob. " + BoardScreen.getGameTitle(2) + ". Bet " + NetworkUtil.getDisplayAmount(2000, '.') + "$", notice);
		StartupDriver.find(NotifyBox.class).onOkClicked(null);

		ChessBoardLayer board = ChessBoardLayer.getInstance();
		assertTrue(BoardSteps.waitForBoard(driver, board, 2));
		// Alice takes slot 0 and Bob slot 1, and Bob's connection then gets a 3010 message.
		assertEquals(alice.userId, ((PlayerView)board.playerList.get(0)).playerId);
		assertEquals(bob.userId, ((PlayerView)board.playerList.get(1)).playerId);
		assertNotNull(bob.await(3010));
	}
}
