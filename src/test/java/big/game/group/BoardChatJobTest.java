/*
 * Seats alice, the app user, at a chess board that bob opened on a PlainClient, then checks chat
 * both ways. Her line shows in her own bubble and reaches bob as message 36, carrying her user id
 * and the text. An empty line is handled in the app but never reaches the server, and bob's line
 * shows in his seat's bubble.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.MessagePanel;
import app.board.PlayerView;
import chess.ChessBoardLayer;
import os.danhbaionline.choibaionline.R;
import server.GameServer;
import ui.selector.RichTextLabel;
import org.cocos2d.nodes.CCNode;

/** J10: a chat line typed at the board reaches the other player; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class BoardChatJobTest {
	private StartupDriver driver;
	private PlainClient bob;

	@After
	public void stop() {
		if (bob != null)
			bob.close();
		driver.stop();
	}

	// the lines a seat's chat bubble shows
	private static String bubble(PlayerView player) {
		// Reads the private text field of the first RichTextLabel under the seat's message panel
		// by reflection; String.valueOf turns a null field into "null" rather than throwing.
		return String.valueOf(BoardSteps.field(StartupDriver.find(player.messagePanel, RichTextLabel.class), "text"));
	}

	// the user types the line in the board's chat box and presses OK
	private static void chat(ChessBoardLayer board, String line) {
		// The chat prompt is opened before the text is set, so the OK button found on the shared
		// dialog box is the one for this prompt.
		board.onClickChat(null);
		GameManager.textEditor.setText(line);
		((Button)GameManager.dialogBox.findViewById(R.id.btn_ok)).performClick();
	}

	@Test
	public void chatReachesTheOtherPlayerAndAnEmptyLineIsNotSent() throws Exception {
		driver = new StartupDriver();
		GameServer.Account alice = driver.server.addAccount("alice", "secret1");
		driver.server.addAccount("bob", "secret2");
		bob = PlainClient.logIn(driver, "bob", "secret2");
		BoardSteps.openBoard(bob, 2, 0);
		ChessBoardLayer board = BoardSteps.playChessNow(driver, 2);

		chat(board, "hello Bob");
		assertEquals("hello Bob\n", bubble(BoardSteps.player(board, alice.userId)));
		// the bubble is drawn over a background of its size
		MessagePanel mine = BoardSteps.player(board, alice.userId).messagePanel;
		CCNode background = StartupDriver.find(mine, RichTextLabel.class).getParent();
		assertSame(mine, background.getParent());
		assertEquals(mine.getContentSize().width, background.getContentSize().width, 0);
		assertEquals(mine.getContentSize().height, background.getContentSize().height, 0);
		PlainClient.Message line = bob.await(36);
		assertNotNull(line);
		assertEquals(alice.userId, line.data.readInt());
		assertEquals("hello Bob", line.data.readUTF());

		chat(board, "");
		// The driver still records a 36 for the empty line, yet no request 36 reaches the server
		// within 1000 ms.
		assertNotNull(driver.received(36));
		assertNull(driver.server.awaitRequest(36, 1000));

		bob.send(36, "hi Alice");
		PlayerView other = BoardSteps.player(board, bob.userId);
		// Bob's line arrives asynchronously, so the bubble is polled; the trailing newline matches
		// how alice's own line was stored above.
		assertTrue(driver.pumpUntil(() -> bubble(other).equals("hi Alice\n")));
	}
}
