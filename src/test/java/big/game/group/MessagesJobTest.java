/*
 * Exercises messaging through PeopleSteps, with Alice as the program's user and Bob as a second
 * account on the fake server. Bob sends Alice a message from a plain client of his own. Alice's
 * inbox, opened from the blog menu, lists it; reading marks it read, an empty reply is refused
 * before a real one goes out, and a confirmed delete removes it. Other tests send a private chat
 * line from the ranking's player menu, check the page counter in the notifications title, and open
 * one notification. Each step is checked by the command the server received and then by what the
 * server stored.
 */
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

import app.blog.album.ComposeScreen;
import app.blog.album.MessageBoardScreen;
import app.blog.album.NotificationPage;
import app.blog.album.ProfileScreen;
import server.GameServer;
import server.People;
import ui.selector.EmoTextArea;
import ui.selector.ListView;

/**
 * J25: the inbox from the blog menu, a message read, a reply (an empty one refused) and a delete.
 * J14: a private chat line from the player menu (a blank one not sent). J26: the notifications
 * (a page out of range refused, the title's page counter), one opened and marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
	/**
	 * Each test builds its own; stop closes Bob's client, if he logged in, and the driver.
	 */
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	@Test
	public void aMessageIsReadAnsweredAndDeleted() throws Exception {
		steps = new PeopleSteps();
		PlainClient bob = steps.logInBob();
		// Command 84 carries the recipient's id, a title and the content. Bob waits for the
		// server's notice and the test waits for the request, so the message is stored before
		// Alice opens her inbox.
		bob.send(84, steps.alice.userId, "Hi", "How are you?");
		assertNotNull(bob.await(GameServer.NOTICE));
		assertNotNull(steps.driver.server.awaitRequest(84, 1000));
		// Row 6 of the blog menu opens the inbox, which asks the server with command 82.
		MessageBoardScreen inbox = steps.openRow(steps.blogMenu(), 6, MessageBoardScreen::getInstance);
		assertNotNull(steps.driver.received(82));
		assertNotNull(inbox);
		// The title counts unread messages: one before reading, zero after.
		assertTrue(StartupDriver.text(inbox).contains(StringResources.messages + " (1)"));
		ListView list = PeopleSteps.list(inbox);
		// rows wraps each row's labels in brackets, so this pattern demands a single row naming
		// the sender and the title.
		assertTrue(PeopleSteps.rows(list).matches("\\[.*Bob.*Hi.*\\]"));

		list.selectedItem = list.getListItem().get(0);
		// Choosing the row opens its option menu; option 0 reads, 1 replies and 2 deletes.
		inbox.chooseExecute(list);
		inbox.onOptionMenuMessage(PeopleSteps.optionItem(0));
		// Reading sends command 83 and shows the title and content on two lines in a notice.
		assertNotNull(steps.driver.received(83));
		assertTrue(steps.notice("Hi\nHow are you?"));
		assertTrue(StartupDriver.text(inbox).contains(StringResources.messages + " (0)"));

		inbox.onOptionMenuMessage(PeopleSteps.optionItem(1));
		ComposeScreen compose = steps.shown(ComposeScreen.getInstance());
		assertNotNull(compose);
		assertTrue(StartupDriver.text(compose).contains("Bob"));
		EmoTextArea content = (EmoTextArea)BoardSteps.field(compose, "contentInput");
		// Sending with an empty content box shows a notice, and no command 84 follows within 300
		// ms.
		compose.onBtSendClicked(null);
		assertTrue(steps.notice(StringResources.emptyContentMessage));
		assertNull(steps.driver.server.awaitRequest(84, 300));
		content.setText("Fine, thanks");
		compose.onBtSendClicked(null);
		// The reply's payload is the recipient's id, a title skipped here, then the content.
		DataInputStream reply = steps.driver.received(84).data();
		assertEquals(steps.bob.userId, reply.readInt());
		reply.readUTF();
		assertEquals("Fine, thanks", reply.readUTF());
		assertTrue(steps.notice("Your message is sent to Bob"));
		assertEquals("Fine, thanks", steps.driver.server.people.person(steps.bob.userId).inbox.get(0).content);

		// back on the inbox, the message is deleted
		assertNotNull(steps.shown(inbox));
		// Back on the inbox, the same single row is chosen again; option 2 asks for confirmation
		// before anything is sent.
		list.selectedItem = list.getListItem().get(0);
		inbox.chooseExecute(list);
		inbox.onOptionMenuMessage(PeopleSteps.optionItem(2));
		steps.confirm();
		// The delete request, command 60, holds an int skipped here, Alice's id and the byte 4.
		DataInputStream deleted = steps.driver.received(60).data();
		deleted.readInt();
		assertEquals(steps.alice.userId, deleted.readInt());
		assertEquals(4, deleted.readByte());
		// The row leaves the list only after the server answers, hence the wait.
		assertTrue(steps.driver.pumpUntil(() -> list.getListItem().isEmpty()));
		assertTrue(steps.driver.server.people.person(steps.alice.userId).inbox.isEmpty());
	}

	@Test
	public void aPrivateChatLineGoesToThePlayer() throws Exception {
		steps = new PeopleSteps();
		// rankingMenu logs Alice in, opens the ranking and taps Bob's row, which opens his player
		// menu.
		steps.rankingMenu("Bob");
		PlayerActions.getInstance().onOptionMenuPlayer(PeopleSteps.optionItem(2));
		// Option 2 asks for a line of text; a line of only spaces sends nothing.
		steps.type("  ");
		assertNull(steps.driver.server.awaitRequest(84, 300));

		PlayerActions.getInstance().onOptionMenuPlayer(PeopleSteps.optionItem(2));
		steps.type("see you at the chess board");
		DataInputStream line = steps.driver.received(84).data();
		assertEquals(steps.bob.userId, line.readInt());
		// A chat line goes out as command 84 with an empty title, unlike a reply.
		assertEquals("", line.readUTF());
		assertEquals("see you at the chess board", line.readUTF());
		assertTrue(steps.notice("Your message is sent to Bob"));
		// The line is stored in Bob's inbox as one message.
		assertEquals(1, steps.driver.server.people.person(steps.bob.userId).inbox.size());
	}

	@Test
	public void theNotificationsTitleCountsTheirPages() throws Exception {
		steps = new PeopleSteps();
		// Twelve notifications need two pages, so the title shows the count 12 and page 1/2.
		for (int i = 1; i <= 12; i++)
			steps.driver.server.people.person(steps.alice.userId).notifications
					.add(new People.Notification(steps.bob.userId, steps.bob.userId, People.PROFILE_NOTIFICATION, 0, "Bob likes you"));
		// Row 7 of the blog menu opens the notifications.
		NotificationPage page = steps.openRow(steps.blogMenu(), 7, NotificationPage::getInstance);
		assertTrue(StartupDriver.text(page).contains(StringResources.notificationTitle + " (12) 1/2"));
	}

	@Test
	public void aNotificationIsOpenedAndMarkedRead() throws Exception {
		steps = new PeopleSteps();
		PlainClient bob = steps.logInBob();
		// Command 137 from Bob, with byte 0, leads the fake server to give Alice one notification,
		// the "Bob likes you" row matched below.
		bob.send(137, steps.alice.userId, (byte)0);
		assertNotNull(bob.await(GameServer.NOTICE));
		// openPagedList checks request 103 and the single row, sees page 7 refused, then taps the
		// first row.
		steps.openPagedList(steps.blogMenu(), 7, 103, NotificationPage::getInstance, "\\[Bob likes you\\]", "7");
		// Opening the notification sends command 63 with Bob's id, the notification type and a 0
		// byte, then command 69 with Bob's id; the profile that shows names Bob.
		DataInputStream read = steps.driver.received(63).data();
		assertEquals(steps.bob.userId, read.readInt());
		assertEquals(People.PROFILE_NOTIFICATION, read.readByte());
		assertEquals(0, read.readByte());
		assertEquals(steps.bob.userId, steps.driver.received(69).data().readInt());
		ProfileScreen profile = steps.shown(ProfileScreen.getInstance());
		assertNotNull(profile);
		assertTrue(StartupDriver.text(profile).contains("Bob"));
		// The stored notification's status becomes 1 once it is read.
		assertEquals(1, steps.driver.server.people.person(steps.alice.userId).notifications.get(0).status);
	}
}
