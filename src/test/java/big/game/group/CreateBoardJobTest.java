package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardScreen;
import app.board.PlayerView;
import chess.ChessBoardLayer;
import server.GameServer;
import ui.selector.InputField;

/** J8: the create-board panel refuses a bet below the minimum and opens a board on a good one. */
@RunWith(RobolectricTestRunner.class)
public class CreateBoardJobTest {
	private StartupDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void betBelowTheMinimumIsRefusedAndAGoodOneOpensTheBoard() throws Exception {
		driver = new StartupDriver();
		GameServer.Account alice = driver.server.addAccount("alice", "secret1");
		// Clears the board instance so that getInstance below returns the board this test opens.
		ChessBoardLayer.clearInstance();
		GroupLobbyLayer tables = BoardSteps.openTables(driver, 2);
		// the level a board gives the user when it opens (BoardScreen.onActivate); the server's
		// steps put its bets between 1000 and 10000
		GameManager.userData.betLevel = 1;

		tables.createBoard();
		CreateBoardPanel panel = CreateBoardPanel.getInstance();
		InputField bet = (InputField)BoardSteps.field(panel, "betField");
		// 500 is below the 1000 minimum. The notice names the minimum, and no request 16 goes out
		// within 500 ms.
		bet.setText("500");
		panel.onBtCreateBoardClick(null);
		driver.pump();
		assertEquals(StringResources.minBetMessage + " 1000$", StartupDriver.noticeText());
		assertNull(driver.server.awaitRequest(16, 500));

		// 2000 lies between 1000 and 10000. The board opens with Alice as host in slot 0, and both
		// sides hold the bet.
		bet.setText("2000");
		panel.onBtCreateBoardClick(null);
		ChessBoardLayer board = ChessBoardLayer.getInstance();
		assertTrue(BoardSteps.waitForBoard(driver, board, 1));
		PlayerView me = (PlayerView)board.playerList.get(0);
		assertEquals(alice.userId, me.playerId);
		assertTrue(me.isHost);
		assertEquals(2000, BoardScreen.currentBet);
		assertEquals(2000, driver.server.tables.boardOf(alice.userId).bet);
	}
}
