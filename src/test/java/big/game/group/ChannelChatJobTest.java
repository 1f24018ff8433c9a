package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import os.danhbaionline.choibaionline.R;
import ui.selector.EmoTextArea;

/**
 * J13: a line to the public channel from the lobby's chat item reaches the others, their lines
 * reach the user and are shown in the chat prompt; on the group comment screen a blank comment is refused and a sent one clears
 * the box.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelChatJobTest {
	/**
	 * Set by each test so the shared stop method can close what that test opened.
	 */
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	@Test
	public void linesGoToTheChannelAndABlankCommentIsRefused() throws Exception {
		steps = new PeopleSteps();
		PlainClient bob = steps.logInBob();
		LobbyScreen lobby = steps.logIn();
		// Context item 12 opens the channel prompt. The typed line goes out as request 25, whose
		// data starts with the text.
		lobby.onContextMenuClick(PeopleSteps.contextItem(lobby, 12));
		steps.type("hello everybody");
		assertEquals("hello everybody", steps.driver.received(25).data().readUTF());
		// Bob gets the line on 25 as the sender's id, then the nickname, then the text. The reads
		// must keep that order.
		PlainClient.Message line = bob.await(25);
		assertNotNull(line);
		assertEquals(steps.alice.userId, line.data.readInt());
		assertEquals("Alice", line.data.readUTF());
		assertEquals("hello everybody", line.data.readUTF());

		bob.send(25, "hi Alice");
		// An incoming line is queued as "nickname: text".
		assertTrue(steps.driver.pumpUntil(() -> GameManager.messageQueue.contains("Bob: hi Alice")));
		// A request 25 follows Bob's line. Taking it here keeps the next received(25) on the text
		// typed below.
		assertNotNull(steps.driver.server.awaitRequest(25, 1000));
		// the chat prompt shows the channel's lines above its field, with one that comes while it is open
		lobby.onContextMenuClick(PeopleSteps.contextItem(lobby, 12));
		TextView lines = (TextView)GameManager.dialogBox.findViewById(R.id.channel_lines);
		assertTrue(GameManager.dialogBox.isShowing() && lines.isShown());
		assertEquals("Bob: hi Alice", lines.getText().toString());
		bob.send(25, "anyone for a game?");
		// Lines are joined with newlines, oldest first.
		assertTrue(steps.driver.pumpUntil(() -> lines.getText().toString().equals("Bob: hi Alice\nBob: anyone for a game?")));
		assertNotNull(steps.driver.server.awaitRequest(25, 1000));
		steps.type("me");
		assertEquals("me", steps.driver.received(25).data().readUTF());

		// the group comment screen (nothing in the program opens it)
		GroupTabScreen comments = GroupTabScreen.getInstance();
		GameManager.setScreen(comments, 1);
		assertNotNull(steps.shown(comments));
		EmoTextArea input = (EmoTextArea)BoardSteps.field(comments, "commentInput");
		// Whitespace only counts as blank: the notice shows and no 25 goes out within 300 ms.
		input.setText("   ");
		comments.onBntCommentClick(null);
		assertTrue(steps.notice(StringResources.emptyCommentMessage));
		assertNull(steps.driver.server.awaitRequest(25, 300));
		input.setText("nice group");
		comments.onBntCommentClick(null);
		assertEquals("nice group", steps.driver.received(25).data().readUTF());
		// After a send the box is reset to a single space, which is what the check compares with.
		assertTrue(steps.driver.pumpUntil(() -> input.getText().equals(" ")));
		// The server keeps each line as "nickname: text". Index 4 follows the four lines sent
		// above: hello everybody, hi Alice, anyone for a game?, me.
		assertEquals("Alice: nice group", steps.driver.server.people.channel.get(4));
	}
}
