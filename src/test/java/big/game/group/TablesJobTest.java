/*
 * Checks the flow from a picked game to its tables, with a second logged-in client, bob, opening a
 * chess board first. BoardSteps.openBoard and BoardSteps.openTables are both called with 2. The
 * first test checks the tables screen's three rooms and a single table row with Bob seated and his
 * bet text. It then taps that row and checks both players' views and seats on the board, and the
 * message Bob receives when alice joins. The second test checks that the tutorial popup opens on
 * the first visit to the tables only.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.PlayerView;
import chess.ChessBoardLayer;
import server.GameServer;
import org.cocos2d.types.CGPoint;

/** J7: a picked game shows its rooms and tables, and a tap on a table sits the user there. */
@RunWith(RobolectricTestRunner.class)
public class TablesJobTest {
	private StartupDriver driver;
	private PlainClient bob;

	@After
	public void stop() {
		if (bob != null)
			bob.close();
		driver.stop();
	}

	@Test
	public void pickedGameShowsRoomsAndTablesAndATableIsJoined() throws Exception {
		driver = new StartupDriver();
		GameServer.Account alice = driver.server.addAccount("alice", "secret1");
		driver.server.addAccount("bob", "secret2").nickname = "Bob";
		// Bob opens a chess board in the first room
		bob = PlainClient.logIn(driver, "bob", "secret2");
		BoardSteps.openBoard(bob, 2, 1000);
		// Clears the board singleton so getInstance() below returns the board opened for alice,
		// not one left over from Bob's setup.
		ChessBoardLayer.clearInstance();

		GroupLobbyLayer tables = BoardSteps.openTables(driver, 2);
		assertEquals(3, tables.roomListNode.getChildren().size());
		Vector rows = BoardSteps.tableRows(tables);
		assertEquals(1, rows.size());
		SeatMenuItem row = (SeatMenuItem)rows.get(0);
		assertEquals(1, row.seatedCount);
		assertEquals("1000$", row.betText);

		BoardSteps.tapTable(tables, row);
		ChessBoardLayer board = ChessBoardLayer.getInstance();
		assertTrue(BoardSteps.waitForBoard(driver, board, 2));
		// The local user is expected at index 0 of playerList, whatever seat the server gives
		// them.
		PlayerView me = (PlayerView)board.playerList.get(0);
		assertEquals(alice.userId, me.playerId);
		assertEquals(1, me.boardSeat);
		PlayerView other = BoardSteps.player(board, bob.userId);
		assertEquals("Bob", other.nickname);
		assertEquals(3, other.boardSeat);
		assertTrue(me.getVisible() && other.getVisible());
		// Bob sees Alice sit down
		PlainClient.Message joined = bob.await(3010);
		assertNotNull(joined);
		assertEquals(alice.userId, joined.data.readInt());
	}

	@Test
	public void roomsTutorialShowsOnlyOnTheFirstVisit() throws Exception {
		driver = new StartupDriver();
		driver.server.addAccount("alice", "secret1");
		GroupLobbyLayer tables = BoardSteps.openTables(driver, 2);
		PagedBoxPopup tutorial = StartupDriver.find(PagedBoxPopup.class);
		assertNotNull(tutorial);
		// A tap on the tutorial popup is expected to close it.
		BoardSteps.tap(tutorial, CGPoint.ccp(240, 160));
		assertNull(StartupDriver.find(PagedBoxPopup.class));

		// Leaving the tables screen and picking the game again must not bring the popup back, so
		// the first-visit state outlives the screen.
		tables.onBackClicked(null);
		LobbyScreen lobby = LobbyScreen.getInstance();
		assertTrue(driver.waitForScreen(lobby));
		assertNotNull(BoardSteps.pickGame(driver, lobby, 2));
		assertNull(StartupDriver.find(PagedBoxPopup.class));
	}
}
