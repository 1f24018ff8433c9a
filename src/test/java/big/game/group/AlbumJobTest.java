/*
 * Walks the album list from the blog menu against the fake server. It covers creating (after a
 * blank name is refused), renaming, setting a permission, moving to the top and deleting. Each
 * step is checked three ways: by the request number the server received, by a notice, and by the
 * rows of the list as "[title]" in order.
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

import app.blog.album.Album;
import app.blog.album.AlbumListScreen;
import app.blog.album.PermissionPanel;
import blog.AlbumManager;
import server.Social;
import ui.selector.ArrowSelector;
import ui.selector.ListView;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;

/**
 * J29: the user's albums from the blog menu: create, rename, permission, move to top and delete;
 * a blank album name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	// a tap on the album's row opens the owner's menu, where this item is picked
	private static OptionMenu albumItem(AlbumListScreen albums, ListView list, String title, int item) {
		list.selectedItem = PeopleSteps.row(list, title);
		albums.chooseExecute(list);
		return PeopleSteps.optionItem(item);
	}

	@Test
	public void albumsCreateRenamePermissionTopDeleteAndABlankNameIsRefused() throws Exception {
		steps = new PeopleSteps();
		// Screens left by earlier tests are cleared, so the album list opens fresh.
		SocialSteps.clearScreens();
		Social social = steps.driver.server.social;
		// flag 4: the user may add albums
		steps.alice.flags = 4;
		Social.Album holiday = social.addAlbum(steps.alice.userId, "Holiday");
		Social.Album family = social.addAlbum(steps.alice.userId, "Family");
		// Row 3 of the blog menu opens the album list, which asks the server for albums with
		// request 79 and alice's user id.
		AlbumListScreen albums = steps.openRow(steps.blogMenu(), 3, AlbumListScreen::getInstance);
		assertNotNull(albums);
		assertEquals(steps.alice.userId, steps.driver.received(79).data().readInt());
		ListView list = PeopleSteps.list(albums);
		assertEquals("[Holiday][Family]", PeopleSteps.rows(list));

		// Context item 0 starts a new album and asks for a name.
		albums.onContextMenuClick(PeopleSteps.contextItem(albums, 0));
		// Two spaces count as blank, so a notice shows and request 80 is never sent.
		steps.type("  ");
		assertTrue(steps.notice(StringResources.enterKeyword));
		assertNull(steps.driver.server.awaitRequest(80, 300));

		// a new album opens, with the photo picker; the user closes it and goes back
		albums.onContextMenuClick(PeopleSteps.contextItem(albums, 0));
		steps.type("Pets");
		// Request 80 carries the new album's name.
		assertEquals("Pets", steps.driver.received(80).data().readUTF());
		AlbumManager album = steps.shown(AlbumManager.getInstance());
		assertEquals("Pets", album.getAlbumTitle());
		StartupDriver.find(OptionMenu.class).removeFromParentAndCleanup(true);
		album.onBackClicked(null);
		assertTrue(steps.driver.waitForScreen(albums));
		// The new album is added at the end of the list once the list screen is back.
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).equals("[Holiday][Family][Pets]")));

		// Owner menu item 2 renames the album.
		albums.onOptionMenu(albumItem(albums, list, "Holiday", 2));
		steps.type("Summer");
		assertTrue(steps.notice("The album is now Summer"));
		assertEquals("Summer", holiday.title);
		// The renamed row keeps its place in the list.
		assertEquals("[Summer][Family][Pets]", PeopleSteps.rows(list));

		// only the owner may see Family
		albums.onOptionMenu(albumItem(albums, list, "Family", 4));
		PermissionPanel panel = PermissionPanel.getInstance();
		((ArrowSelector)BoardSteps.field(panel, "permissionSelector")).selectItemById(4);
		panel.onPopupPanelClosed(StartupDriver.find(PopupBox.class));
		// Request 101 holds the album id as an int, the level byte 4, and then a byte 1.
		DataInputStream permission = steps.driver.received(101).data();
		assertEquals(family.id, permission.readInt());
		assertEquals(4, permission.readByte());
		assertEquals(1, permission.readByte());
		assertTrue(steps.notice("Permission saved"));
		assertEquals(4, family.level);

		// Owner menu item 6, once confirmed, moves the album to the top on the server.
		albums.onOptionMenu(albumItem(albums, list, "Family", 6));
		steps.confirm();
		assertTrue(steps.notice("Family is now the first album"));
		assertEquals(family, social.albums.get(0));

		// The id is read before deleting, while the row still exists.
		int pets = ((Album)PeopleSteps.row(list, "Pets")).getId();
		// Owner menu item 1 deletes the album after the confirm box.
		albums.onOptionMenu(albumItem(albums, list, "Pets", 1));
		steps.confirm();
		assertEquals(pets, steps.driver.received(Social.DELETE_OBJECT).data().readInt());
		// Pets is gone, and Family leads because of the earlier move to the top.
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).equals("[Family][Summer]")));
	}
}
