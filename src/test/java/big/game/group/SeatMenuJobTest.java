package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.PlayerMenu;
import app.board.PlayerView;
import chess.ChessBoardLayer;
import game4.Game4BoardScreen;
import server.GameServer;
import ui.selector.MenuButton;
import org.cocos2d.nodes.CCNode;

/** J11: the menu of another player's seat, a kick by a privileged user, and kicking the host refused. */
@RunWith(RobolectricTestRunner.class)
public class SeatMenuJobTest {
	private StartupDriver driver;
	private PlainClient bob;
	private PlainClient carol;
	private GameServer.Account alice;

	@After
	public void stop() {
		// Either client may still be null if start() failed, so each is checked before closing;
		// the driver stops last.
		if (bob != null)
			bob.close();
		if (carol != null)
			carol.close();
		driver.stop();
	}

	private void start() throws Exception {
		driver = new StartupDriver();
		alice = driver.server.addAccount("alice", "secret1");
		driver.server.addAccount("bob", "secret2");
		bob = PlainClient.logIn(driver, "bob", "secret2");
	}

	// a tap on the menu's button for this action (its user data)
	private static void tapAction(PlayerMenu menu, int action) {
		for (CCNode child : menu.getChildren()) {
			// getUserData returns an Object, so the action is compared boxed with equals rather
			// than by reference.
			if (child instanceof MenuButton && Integer.valueOf(action).equals(child.getUserData()))
				menu.onActionClick(child);
		}
	}

	private DataInputStream received(int type) throws InterruptedException {
		GameServer.Request request = driver.received(type);
		assertNotNull(request);
		return request.data();
	}

	@Test
	public void theHostUsesAnotherSeatsMenu() throws Exception {
		start();
		// Alice opens a board and Bob sits at it
		ChessBoardLayer board = BoardSteps.playChessNow(driver, 1);
		// Request 12 seats Bob at Alice's board, found by its id.
		bob.send(12, driver.server.tables.boardOf(alice.userId).id, "", (byte)2);
		assertNotNull(bob.await(12));
		assertTrue(driver.pumpUntil(() -> board.playerList.size() == 2));

		PlayerMenu menu = BoardSteps.player(board, bob.userId).playerMenu;
		// The host sees all three items enabled for another player's seat.
		assertTrue(menu.avatarItemEnabled && menu.addFriendItemEnabled && menu.kickItemEnabled);
		menu.onAvatarClick(null);
		assertTrue(menu.isOpened());
		tapAction(menu, PlayerMenu.ACTION_ADD_CONTACT);
		// Adding a contact sends request 56 with Bob's id.
		assertEquals(bob.userId, received(56).readInt());
		tapAction(menu, PlayerMenu.ACTION_MAKE_FRIEND);
		DataInputStream friend = received(57);
		// Request 57 carries the sender's id, then the target's.
		assertEquals(alice.userId, friend.readInt());
		assertEquals(bob.userId, friend.readInt());
		// the seat's player info opens Bob's profile panel
		BoardSteps.player(board, bob.userId).onClickViewInfo();
		assertTrue(driver.pumpUntil(() -> StartupDriver.find(UserProfilePanel.class) != null));
		assertEquals(bob.userId, StartupDriver.find(UserProfilePanel.class).userId);
		tapAction(menu, PlayerMenu.ACTION_KICK);
		// The kick sends request 44 with the kicked player's id.
		assertEquals(bob.userId, received(44).readInt());
		// Bob is taken back to the tables and his seat is free again
		assertNotNull(bob.await(3));
		assertTrue(driver.pumpUntil(() -> board.playerList.size() == 1));
	}

	@Test
	public void aPrivilegedUserKicksAtAnotherHostsBoard() throws Exception {
		start();
		// flag 8 lets Alice kick at a board she does not host
		driver.server.accounts.get("alice").flags = 8;
		driver.server.addAccount("carol", "secret3");
		carol = PlainClient.logIn(driver, "carol", "secret3");
		// Bob opens a card-game board for three, Carol sits at it, then Alice from the tables
		BoardSteps.enterGame(bob, 4);
		bob.send(16, 0, "", 3);
		assertNotNull(bob.await(16));
		carol.send(12, driver.server.tables.boardOf(bob.userId).id, "", (byte)4);
		assertNotNull(carol.await(12));
		// Cleared so that getInstance below returns the board this tap opens rather than an older
		// one.
		Game4BoardScreen.clearInstance();
		GroupLobbyLayer tables = BoardSteps.openTables(driver, 4);
		BoardSteps.tapTable(tables, (SeatMenuItem)BoardSteps.tableRows(tables).get(0));
		Game4BoardScreen board = Game4BoardScreen.getInstance();
		// Three players are expected at the board: Bob, Carol and Alice.
		assertTrue(BoardSteps.waitForBoard(driver, board, 3));

		PlayerMenu menu = BoardSteps.player(board, carol.userId).playerMenu;
		assertTrue(menu.kickItemEnabled);
		tapAction(menu, PlayerMenu.ACTION_KICK);
		assertEquals(carol.userId, received(44).readInt());
		// Carol is taken back to the tables, and Bob and Alice see her seat free
		assertNotNull(carol.await(3));
		// Bob and Alice remain at the board.
		assertTrue(driver.pumpUntil(() -> board.playerList.size() == 2));
		// Bob, as host, is also told of the change (message 3011).
		assertNotNull(bob.await(3011));
		// The server no longer maps Carol to any board.
		assertNull(driver.server.tables.boardOf(carol.userId));
	}

	@Test
	public void kickingTheHostIsRefused() throws Exception {
		start();
		// flag 8 lets Alice kick at a board she does not host
		driver.server.accounts.get("alice").flags = 8;
		BoardSteps.openBoard(bob, 2, 0);
		ChessBoardLayer board = BoardSteps.playChessNow(driver, 2);

		PlayerMenu menu = BoardSteps.player(board, bob.userId).playerMenu;
		assertTrue(menu.kickItemEnabled);
		tapAction(menu, PlayerMenu.ACTION_KICK);
		driver.pump();
		// Kicking the host is refused on the client: a notice appears and no request 44 is sent.
		assertEquals(StringResources.kickHostNotAllowed, StartupDriver.noticeText());
		assertNull(driver.server.awaitRequest(44, 500));
	}
}
