/*
 * Plays chess between alice in the app and bob on a PlainClient, with the server's treasure time
 * set to one second, and checks that the treasure bonus is paid. The treasure button's user data
 * holds its state: 1 when the treasure is ready and 0 after it is taken. The tap must send message
 * 53, and alice's amount, starting from 100000, must rise by the server's treasureBonus on both
 * the board and the account.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.PlayerView;
import chess.ChessBoardLayer;
import server.GameServer;
import ui.selector.MenuButton;

/** J12: playing at a board fills the time treasure, and a tap when it is ready takes the bonus. */
@RunWith(RobolectricTestRunner.class)
public class TimeTreasureJobTest {
	private StartupDriver driver;
	private PlainClient bob;

	@After
	public void stop() {
		if (bob != null)
			bob.close();
		driver.stop();
	}

	@Test
	public void aReadyTreasureIsTaken() throws Exception {
		driver = new StartupDriver();
		driver.server.tables.treasureSeconds = 1;
		GameServer.Account alice = driver.server.addAccount("alice", "secret1");
		driver.server.addAccount("bob", "secret2");
		bob = PlainClient.logIn(driver, "bob", "secret2");
		BoardSteps.openBoard(bob, 2, 0);
		ChessBoardLayer board = BoardSteps.playChessNow(driver, 2);
		// After alice's ready, Bob sends 33; the wait below requires the board to reach the
		// playing state before the treasure can fill.
		board.onClickReady(null);
		bob.send(33);
		assertTrue(driver.pumpUntil(() -> board.isPlaying()));

		// a second of play and the treasure button shows it is ready
		MenuButton treasure = (MenuButton)BoardSteps.field(board, "timeTreasureButton");
		// BoardSteps.field reads the button by its field name; pumping continues until one second
		// of play has made the treasure ready.
		assertTrue(driver.pumpUntil(() -> Integer.valueOf(1).equals(treasure.getUserData())));
		board.onTimeTreasureButton(treasure);
		assertNotNull(driver.received(53));
		PlayerView me = BoardSteps.player(board, alice.userId);
		int bonus = driver.server.tables.treasureBonus;
		// Worked example: with a treasureBonus of 500, the player view's amount must reach 100500,
		// and the server account's money below must agree.
		assertTrue(driver.pumpUntil(() -> me.amount == 100000 + bonus));
		assertEquals(Integer.valueOf(0), treasure.getUserData());
		assertEquals(100000 + bonus, alice.money);
	}
}
