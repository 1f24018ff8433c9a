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

import app.blog.album.PlayerListPage;
import ui.selector.ListView;

/**
 * J20: the ranking from the title bar (the order switched twice). J21: the contact list and the
 * per-player menu (a transfer of "abc" refused, then one made; a friend request; the contact
 * removed). J34: the players of a game (a transfer of 0 refused).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersJobTest {
	/**
	 * Each test assigns this first, since stop() calls steps.stop() with no null check.
	 */
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	// the player menu's money transfer (item 9) of this amount is refused, and nothing is sent
	private void transferIsRefused(String amount) throws Exception {
		PlayerActions.getInstance().onOptionMenuPlayer(PeopleSteps.optionItem(9));
		steps.type(amount);
		assertTrue(steps.notice(StringResources.invalidAmountMessage));
		// Waits only 300 ms for a type 58 request; null means the amount was refused before
		// anything was sent.
		assertNull(steps.driver.server.awaitRequest(58, 300));
	}

	@Test
	public void theRankingListsThePlayersByMoney() throws Exception {
		steps = new PeopleSteps();
		// carol gets 2000, less than the other two, so the money ranking puts her last, while the
		// A to Z check later expects her row first.
		steps.driver.server.addAccount("carol", "secret3").money = 2000;
		assertNotNull(steps.logIn());
		// the title bar's ranking button
		GameManager.getInstance().onRankButtonClicked(null);
		assertNotNull(steps.driver.received(54));
		PlayerGroupLayer ranking = steps.shown(PlayerGroupLayer.getInstance());
		assertNotNull(ranking);
		ListView players = PeopleSteps.list(ranking);
		// Each row renders as a bracketed string that starts with the name, so this pattern fixes
		// the order Bob, Alice, carol.
		assertTrue(PeopleSteps.rows(players).matches("\\[Bob .*\\]\\[Alice .*\\]\\[carol .*\\]"));
		assertTrue(StartupDriver.text(ranking).contains("Most liked"));

		// A to Z, then back
		ranking.onContextMenuClick(PeopleSteps.contextItem(ranking, 3));
		DataInputStream sorted = steps.driver.received(22).data();
		// The sort request carries an int 0 and then a boolean: true on the first click and false
		// on the second, so the same context item toggles the order.
		assertEquals(0, sorted.readInt());
		assertEquals(true, sorted.readBoolean());
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(players).startsWith("[carol")));
		ranking.onContextMenuClick(PeopleSteps.contextItem(ranking, 3));
		sorted = steps.driver.received(22).data();
		sorted.readInt();
		assertEquals(false, sorted.readBoolean());
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(players).startsWith("[Bob")));
		assertTrue(StartupDriver.text(ranking).contains(StringResources.MENU_A_TO_Z));
	}

	@Test
	public void theContactListAndThePlayerMenu() throws Exception {
		steps = new PeopleSteps();
		// permission bit 2: money transfer
		steps.alice.permissions = 2;
		// Bob is put on Alice's contact list on the server side, so the contact list asked for
		// with request 27 shows him as a row.
		steps.driver.server.people.person(steps.alice.userId).contacts.add(steps.bob.userId);
		LobbyScreen lobby = steps.logIn();
		lobby.onContextMenuClick(PeopleSteps.contextItem(lobby, 21));
		assertEquals(0, steps.driver.received(27).data().readInt());
		PlayerListPage contacts = steps.shown(PlayerListPage.getInstance());
		assertNotNull(contacts);
		ListView list = PeopleSteps.list(contacts);
		list.selectedItem = PeopleSteps.row(list, "Bob");
		contacts.onPlayerItemSelected(list);

		// "abc" is refused first; the 500 that follows goes through, taking Alice from 100000 to
		// 99500 and Bob from 500000 to 500500.
		transferIsRefused("abc");
		PlayerActions.getInstance().onOptionMenuPlayer(PeopleSteps.optionItem(9));
		steps.type("500");
		DataInputStream transfer = steps.driver.received(58).data();
		assertEquals(steps.bob.userId, transfer.readInt());
		assertEquals(500, transfer.readInt());
		assertTrue(steps.notice("500 transferred to Bob"));
		assertEquals(99500, GameManager.userData.money);
		assertEquals(500500, steps.bob.money);

		PlayerActions.getInstance().onOptionMenuPlayer(PeopleSteps.optionItem(7));
		assertTrue(steps.notice("Your friend request is sent to Bob"));
		assertTrue(steps.driver.server.people.person(steps.bob.userId).requests.contains(steps.alice.userId));

		// item 6 on the contact list takes him off it
		PlayerActions.getInstance().onOptionMenuPlayer(PeopleSteps.optionItem(6));
		assertEquals(steps.bob.userId, steps.driver.received(31).data().readInt());
		// Request 31 carries Bob's id, and the open list becoming empty shows the answer was
		// applied to it.
		assertTrue(steps.driver.pumpUntil(() -> list.getListItem().isEmpty()));
	}

	@Test
	public void thePlayersOfAGame() throws Exception {
		steps = new PeopleSteps();
		steps.alice.permissions = 2;
		// Bob is in the chess rooms
		BoardSteps.enterGame(steps.logInBob(), 2);
		GroupLobbyLayer tables = BoardSteps.openTables(steps.driver, 2);
		tables.onContextMenuClick(PeopleSteps.contextItem(tables, 4));
		DataInputStream asked = steps.driver.received(45).data();
		assertEquals(0, asked.readInt());
		assertEquals(false, asked.readBoolean());
		assertEquals(2, asked.readInt());
		GroupMemberScreen members = steps.shown(GroupMemberScreen.getInstance());
		assertNotNull(members);
		ListView list = PeopleSteps.list(members);
		assertEquals(2, list.getListItem().size());

		list.selectedItem = PeopleSteps.row(list, "Bob");
		members.onPlayerItemSelected(list);
		// An amount of 0 is refused just like a non-number, again with no request sent.
		transferIsRefused("0");
	}
}
