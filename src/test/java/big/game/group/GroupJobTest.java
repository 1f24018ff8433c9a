/*
 * Exercises the group screens reached from the blog menu, using PeopleSteps, which logs in Alice
 * and supplies Bob. Each test builds its groups straight on the server's Social model and opens
 * the group list. It drives rows by setting selectedItem and calling chooseExecute, then an
 * option-menu handler. Each step is checked both on the request the server receives and on
 * Social's state afterward. Request 117 carries a user, a group and an action byte.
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

import app.group.BlogPostPage;
import app.group.GroupCreatePanel;
import app.group.GroupListScreen;
import app.group.ReplyCell;
import server.GameServer;
import server.Social;
import ui.selector.InputField;
import ui.selector.ListView;
import ui.selector.PopupBox;

/**
 * J33: groups from the blog menu. A member's side: all groups, join, the posts (a new one reaches
 * the other members), group money, leave; a new group's form with a short name too short is
 * refused. The owner's side: members and their grades, one asking to join refused, the group
 * item (117 action 8), delete; a money amount of 0 is refused. Another member's post shows
 * live; another list of members, or a search, from the second page opens at its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	// the blog menu's groups: the ones the user is in
	private GroupListScreen openGroups() throws Exception {
		return steps.openRow(steps.blogMenu(), 8, GroupListScreen::getInstance);
	}

	// a tap on the group's row opens its menu, where this item is picked
	private static void groupItem(GroupListScreen groups, ListView list, String name, int item) {
		// The selection must be set before chooseExecute, which acts on list.selectedItem; the
		// option handler is then called with the item index directly.
		list.selectedItem = PeopleSteps.row(list, name);
		groups.chooseExecute(list);
		groups.onOptionMenuGroup(PeopleSteps.optionItem(item));
	}

	// Alice's group with Bob and Pawn 1 to Pawn 8, who are set aside: its member screen, on its
	// second page
	private app.group.GroupMemberScreen secondMemberPage() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		// Alice owns Pawn Club. Bob is a plain member and the eight pawns are SET_ASIDE, which
		// gives the member screen a second page to move to.
		Social.Group club = steps.driver.server.social.addGroup(steps.alice.userId, "Pawn Club", "Pawns first, always", "PC", (byte)1);
		club.members.put(steps.bob.userId, Social.MEMBER);
		for (int i = 1; i <= 8; i++) {
			GameServer.Account pawn = steps.driver.server.addAccount("pawn" + i, "secret" + i);
			pawn.nickname = "Pawn " + i;
			club.members.put(pawn.userId, Social.SET_ASIDE);
		}
		GroupListScreen groups = openGroups();
		ListView list = PeopleSteps.list(groups);
		// The list fills from the server, so the test pumps until Pawn Club is its only row before
		// picking it.
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).equals("[Pawn Club]")));
		// Item 4 of the group menu opens the member screen.
		groupItem(groups, list, "Pawn Club", 4);
		app.group.GroupMemberScreen members = steps.shown(app.group.GroupMemberScreen.getInstance());
		// Page button 1 is the second page. Its rows beginning with Pawn 4 show the page changed
		// before the callers switch lists.
		members.onNaviButtonClicked(SocialSteps.pageButton(members, 1));
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(PeopleSteps.list(members)).startsWith("[Pawn 4")));
		return members;
	}

	@Test
	public void anotherListOfMembersOpensAtItsFirstPage() throws Exception {
		app.group.GroupMemberScreen members = secondMemberPage();
		// those set aside
		members.onContextMenuClick(PeopleSteps.contextItem(members, 4));
		// The trailing space keeps a longer name from matching. Starting at Pawn 1 shows the new
		// list opened at its first page, not at the second page the screen was on.
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(PeopleSteps.list(members)).startsWith("[Pawn 1 ")));
	}

	@Test
	public void aMemberSearchShowsItsFirstPage() throws Exception {
		app.group.GroupMemberScreen members = secondMemberPage();
		// Context item 0 asks for a search text, which is typed through the steps' input helper.
		members.onContextMenuClick(PeopleSteps.contextItem(members, 0));
		steps.type("Pawn");
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(PeopleSteps.list(members)).startsWith("[Pawn 1 ")));
	}

	@Test
	public void memberJoinsPostsGivesMoneyAndLeavesAndAShortNameIsRefused() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		Social social = steps.driver.server.social;
		// Bob owns Chess Club and has posted once, so Alice sees an existing post when she joins.
		Social.Group club = social.addGroup(steps.bob.userId, "Chess Club", "All about chess", "CC", (byte)0);
		social.addPost(club, steps.bob.userId, "Welcome to the club");
		// Bob logs in as a plain client so the group post push can be awaited on his connection.
		PlainClient bob = steps.logInBob();
		// flag 0x4000: the user may create groups
		steps.alice.flags = 0x4000;
		GroupListScreen groups = openGroups();
		assertNotNull(groups);
		// Opening the list sends request 115. Its int and short are skipped and only the third
		// field, a byte of 1, is checked.
		DataInputStream open = steps.driver.received(115).data();
		open.readInt();
		open.readShort();
		assertEquals(1, open.readByte());
		ListView list = PeopleSteps.list(groups);
		// Alice belongs to no group yet, so the list starts empty.
		assertEquals("", PeopleSteps.rows(list));

		// Context item 4 opens the create form.
		groups.onContextMenuClick(PeopleSteps.contextItem(groups, 4));
		GroupCreatePanel form = GroupCreatePanel.getInstance();
		((InputField)BoardSteps.field(form, "nameField")).setText("Pawn Lovers");
		((InputField)BoardSteps.field(form, "sloganField")).setText("We love all our pawns");
		((InputField)BoardSteps.field(form, "shortNameField")).setText("A");
		form.onBtPostCliked(null);
		assertTrue(steps.notice(StringResources.msgShortNameLength));
		// The short name A is refused on the client: a notice shows and no request 113 arrives
		// within the 300 wait.
		assertNull(steps.driver.server.awaitRequest(113, 300));
		StartupDriver.find(PopupBox.class).onCloseClick(null);

		// Context item 5 asks for all groups with request 122, whose first short is 1, after which
		// Chess Club appears.
		groups.onContextMenuClick(PeopleSteps.contextItem(groups, 5));
		assertEquals(1, steps.driver.received(122).data().readShort());
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).equals("[Chess Club]")));
		// Option 1 joins, sending request 117 with Alice, the group and action byte 0.
		groupItem(groups, list, "Chess Club", 1);
		DataInputStream join = steps.driver.received(117).data();
		assertEquals(steps.alice.userId, join.readInt());
		assertEquals(club.id, join.readInt());
		assertEquals(0, join.readByte());
		assertTrue(steps.notice("You joined Chess Club"));
		assertEquals(Byte.valueOf(Social.MEMBER), club.members.get(steps.alice.userId));

		// Option 0 opens the posts, sending request 118 for the group.
		groupItem(groups, list, "Chess Club", 0);
		assertEquals(club.id, steps.driver.received(118).data().readInt());
		BlogPostPage posts = steps.shown(BlogPostPage.getInstance());
		ListView postList = PeopleSteps.list(posts);
		assertTrue(PeopleSteps.rows(postList).contains("[Bob Welcome to the club "));
		// The first row of the post list is the reply editor.
		ReplyCell editor = (ReplyCell)postList.getListItem().get(0);
		editor.getTextarea().setText("Hello club");
		editor.onBtPostCliked(null);
		DataInputStream sent = steps.driver.received(119).data();
		assertEquals(club.id, sent.readInt());
		assertEquals("Hello club", sent.readUTF());
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(postList).contains("Hello club")));
		PlainClient.Message pushed = bob.await(Social.GROUP_POST_PUSH);
		assertEquals(club.id, pushed.data.readInt());
		// The push to Bob ends with Alice's id, her name, the text and -1, separated by
		// semicolons.
		assertTrue(pushed.data.readUTF().endsWith(";" + steps.alice.userId + ";Alice;Hello club;-1"));
		// another member's post shows live, and the short first page keeps its posts
		bob.send(119, club.id, "Openings tonight");
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(postList).contains("Openings tonight")));
		assertTrue(PeopleSteps.rows(postList).contains("Welcome to the club"));

		// Context item 1 gives group money: the 5000 typed is taken from Alice's money, leaving
		// 100000 - 5000.
		posts.onContextMenuClick(PeopleSteps.contextItem(posts, 1));
		steps.type("5000");
		assertTrue(steps.notice("Chess Club has 5000"));
		assertEquals(100000 - 5000, steps.alice.money);

		// back to the groups, and out of this one (the confirmation's OK leaves)
		posts.onBackClicked(null);
		assertTrue(steps.driver.waitForScreen(groups));
		// Option 2 leaves after a confirmation. The same request 117 carries action byte 1, and
		// Alice's membership entry is removed.
		groupItem(groups, list, "Chess Club", 2);
		steps.confirm();
		DataInputStream out = steps.driver.received(117).data();
		assertEquals(steps.alice.userId, out.readInt());
		assertEquals(club.id, out.readInt());
		assertEquals(1, out.readByte());
		assertTrue(steps.notice("You left Chess Club"));
		assertNull(club.members.get(steps.alice.userId));
	}

	@Test
	public void ownerGradesMembersRefusesOneAskingDeletesAndAZeroAmountIsRefused() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		Social social = steps.driver.server.social;
		GameServer.Account carol = steps.driver.server.addAccount("carol", "secret3");
		carol.nickname = "Carol";
		// flag 32768: the member screen's group item
		steps.alice.flags = 32768;
		// 32768 is 0x8000; unlike the member's test, 0x4000 is not set here.
		Social.Group club = social.addGroup(steps.alice.userId, "Pawn Club", "Pawns first, always", "PC", (byte)1);
		club.members.put(steps.bob.userId, Social.MEMBER);
		// Carol is only ASKING, so she stays out of the member list and shows only in the asking
		// list.
		club.members.put(carol.userId, Social.ASKING);
		GroupListScreen groups = openGroups();
		ListView list = PeopleSteps.list(groups);
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).equals("[Pawn Club]")));

		groupItem(groups, list, "Pawn Club", 4);
		assertEquals(club.id, steps.driver.received(120).data().readInt());
		app.group.GroupMemberScreen members = steps.shown(app.group.GroupMemberScreen.getInstance());
		ListView memberList = PeopleSteps.list(members);
		// The member list shows Alice then Bob, and not Carol.
		assertTrue(PeopleSteps.rows(memberList).matches("\\[Alice.*\\]\\[Bob.*\\]"));
		memberList.selectedItem = PeopleSteps.row(memberList, "Bob");
		members.chooseExecute(memberList);
		// Option 7 makes Bob vice leader through request 117, whose first int is Bob's id.
		members.onOptionMenuMember(PeopleSteps.optionItem(7));
		assertEquals(steps.bob.userId, steps.driver.received(117).data().readInt());
		assertTrue(steps.notice("Bob is a vice leader"));
		assertEquals(Byte.valueOf(Social.VICE_LEADER), club.members.get(steps.bob.userId));

		// those asking to join: Carol is refused
		members.onContextMenuClick(PeopleSteps.contextItem(members, 3));
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(memberList).startsWith("[Carol")));
		memberList.selectedItem = PeopleSteps.row(memberList, "Carol");
		members.chooseExecute(memberList);
		// Option 3 on an asking member refuses her, with request JOIN_GROUP carrying Carol's id.
		// The asking list then empties and Carol leaves the member map.
		members.onOptionMenuMember(PeopleSteps.optionItem(3));
		DataInputStream refuse = steps.driver.received(Social.JOIN_GROUP).data();
		assertEquals(carol.userId, refuse.readInt());
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(memberList).equals("")));
		assertNull(club.members.get(carol.userId));

		members.onContextMenuClick(PeopleSteps.contextItem(members, 7));
		DataInputStream action = steps.driver.received(117).data();
		// Context item 7 is the group item, sending request 117 with user -1, the group and action
		// byte 8.
		assertEquals(-1, action.readInt());
		assertEquals(club.id, action.readInt());
		assertEquals(8, action.readByte());
		assertTrue(steps.notice("Sent to Pawn Club"));

		members.onContextMenuClick(PeopleSteps.contextItem(members, 8));
		// Context item 8 asks for a money amount; 0 is refused with a notice and no request 126
		// within the 300 wait.
		steps.type("0");
		assertTrue(steps.notice(StringResources.invalidMoneyAmountMessage));
		assertNull(steps.driver.server.awaitRequest(126, 300));

		members.onBackClicked(null);
		assertTrue(steps.driver.waitForScreen(groups));
		// Back on the group list, option 3 deletes the group with request 114, leaving the server
		// with no groups.
		groupItem(groups, list, "Pawn Club", 3);
		assertEquals(club.id, steps.driver.received(114).data().readInt());
		assertTrue(steps.notice("Group Pawn Club deleted"));
		assertTrue(social.groups.isEmpty());
	}
}
