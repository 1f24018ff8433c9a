package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.blog.album.BlogMenuScreen;
import app.blog.album.FriendDetailPage;
import app.blog.album.PagedListScreen;
import app.blog.album.ProfileScreen;
import server.GameServer;
import server.People;
import ui.selector.ListView;

/**
 * J22: another player's social profile, from the ranking's player menu (a tap on the photo of a
 * user who has none does nothing), his profile panel and a like. J24: a friend request accepted
 * from the blog menu (the page "abc" refused). J23: the friend list, a page out of range refused,
 * and a friend deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	@Test
	public void anotherPlayersProfileAndALike() throws Exception {
		steps = new PeopleSteps();
		steps.rankingMenu("Bob");
		// Option 3 of the player menu asks for the profile on request 69 with Bob's id.
		PlayerActions.getInstance().onOptionMenuPlayer(PeopleSteps.optionItem(3));
		assertEquals(steps.bob.userId, steps.driver.received(69).data().readInt());
		ProfileScreen profile = steps.shown(ProfileScreen.getInstance());
		assertNotNull(profile);
		String shown = StartupDriver.text(profile);
		assertTrue(shown.contains("Bob"));
		assertTrue(shown.contains(StringResources.messageToLabel + " Bob"));

		// Bob has no photo: the tap on his info row does nothing
		ListView rows = PeopleSteps.list(profile);
		rows.selectedItem = rows.getListItem().get(0);
		profile.chooseExecute(rows);
		// Ten pumps give a screen change time to happen. The profile must still be current after
		// them.
		for (int i = 0; i < 10; i++)
			steps.driver.pump();
		assertEquals(profile, GameManager.currentScreen);

		// Menu row 1 asks for the profile panel on request 18.
		profile.chooseExecute(PeopleSteps.tapMenuRow(profile, 1));
		assertEquals(steps.bob.userId, steps.driver.received(18).data().readInt());
		assertTrue(steps.driver.pumpUntil(() -> StartupDriver.find(UserProfilePanel.class) != null));
		UserProfilePanel panel = StartupDriver.find(UserProfilePanel.class);
		assertEquals("Bob", StartupDriver.labelString(panel.playerNameLabel));
		panel.onBtnLikeClick(null);
		// A like is Bob's id followed by a byte 0. The server counts one like for him.
		DataInputStream like = steps.driver.received(137).data();
		assertEquals(steps.bob.userId, like.readInt());
		assertEquals(0, like.readByte());
		assertTrue(steps.notice("You like Bob"));
		assertEquals(1, steps.driver.server.people.person(steps.bob.userId).likes);
	}

	@Test
	public void aFriendRequestIsAcceptedAndTheFriendDeleted() throws Exception {
		steps = new PeopleSteps();
		PlainClient bob = steps.logInBob();
		// Bob asks Alice for friendship on request 72. Waiting for the NOTICE makes sure the
		// request is stored before Alice looks.
		bob.send(72, bob.userId, steps.alice.userId, steps.alice.userId);
		assertNotNull(bob.await(GameServer.NOTICE));
		BlogMenuScreen menu = steps.blogMenu();
		// Row 5 of the blog menu lists the requests via 73. The page input "abc" is refused.
		PagedListScreen requests = steps.openPagedList(menu, 5, 73, PagedListScreen::getInstance, "\\[Bob\\]", "abc");
		ListView list = PeopleSteps.list(requests);
		// Option 0 accepts the request: 74 goes out, the list empties, and Alice's friends hold
		// Bob.
		requests.onOptionMenuRequest(PeopleSteps.optionItem(0));
		assertNotNull(steps.driver.received(74));
		assertTrue(steps.driver.pumpUntil(() -> list.getListItem().isEmpty()));
		People people = steps.driver.server.people;
		assertTrue(people.person(steps.alice.userId).friends.contains(steps.bob.userId));

		// the friends, from the blog menu
		requests.backToPreviousScreen();
		steps.shown(menu);
		// For a single friend, page "2" is out of range and is refused.
		FriendDetailPage friends = steps.openPagedList(menu, 4, 71, FriendDetailPage::getInstance, "(?s)\\[Bob.*", "2");
		ListView friendList = PeopleSteps.list(friends);
		friends.onOptionMenuFriend(PeopleSteps.optionItem(3));
		steps.confirm();
		// The delete sends 70 with Alice's id, then Bob's. Bob's friends lose Alice as well.
		DataInputStream deleted = steps.driver.received(70).data();
		assertEquals(steps.alice.userId, deleted.readInt());
		assertEquals(steps.bob.userId, deleted.readInt());
		assertTrue(steps.driver.pumpUntil(() -> friendList.getListItem().isEmpty()));
		assertFalse(people.person(steps.bob.userId).friends.contains(steps.alice.userId));
	}
}
