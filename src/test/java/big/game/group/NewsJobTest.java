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

import app.blog.album.NewsScreen;
import big.core.net.model.entity.NewsItem;
import ui.selector.ListView;
import org.cocos2d.nodes.CCLabel;

/**
 * J27: the news from the lobby, a folder of news and back, an item and a file for it; a page
 * number past the last page is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
	/**
	 * Created in each test, not here, so stop() can close the driver the test started.
	 */
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	@Test
	public void newsOpenAFolderGoBackAndABadPageIsRefused() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		LobbyScreen lobby = steps.logIn();
		lobby.newsClicked(null);
		NewsScreen news = steps.shown(NewsScreen.getInstance());
		assertNotNull(news);
		// The first news request carries -4. A folder's request carries the folder's id instead,
		// as the next request shows.
		assertEquals(-4, steps.driver.received(132).data().readInt());
		ListView list = PeopleSteps.list(news);
		assertEquals(5, list.getListItem().size());
		assertTrue(PeopleSteps.rows(list).startsWith("[Welcome Welcome to the card rooms. Have fun!][Game updates"));
		// "1/2" means the news spans two pages, so page 3 at the end of the test lies past the
		// last one.
		assertEquals("News 1/2", StartupDriver.labelString((CCLabel)BoardSteps.field(news, "titleLabel")));

		// a folder opens its own list; back shows the news again without asking the server
		NewsItem folder = (NewsItem)PeopleSteps.row(list, "Game updates");
		list.selectedItem = folder;
		news.chooseExecute(list);
		assertEquals(folder.id, steps.driver.received(132).data().readInt());
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).equals(
				"[Chess Undo is now limited to one move.][Cards New tables for four players.]")));
		// Back must refill the list from what was already received, because no further 132 request
		// is read here.
		news.onBackClicked(null);
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).startsWith("[Welcome")));
		assertEquals("News", news.title);

		// an item opens as a notice (122/6); a file from the file list goes with it (145)
		NewsItem welcome = (NewsItem)PeopleSteps.row(list, "Welcome");
		list.selectedItem = welcome;
		news.chooseExecute(list);
		DataInputStream action = steps.driver.received(122).data();
		assertEquals(6, action.readShort());
		assertTrue(steps.notice("Welcome: Welcome to the card rooms. Have fun!"));
		// The file is attached to the item chosen last, here Welcome, whose id the 145 request
		// carries.
		news.setListFileData(36, new byte[] { 1, 2, 3 });
		assertEquals(welcome.id, steps.driver.received(145).data().readInt());
		assertTrue(steps.notice("File of 3 bytes added to Welcome"));

		// the "?" of the page bar asks for a page: there is no page 3
		news.onNaviButtonClicked(SocialSteps.pageButton(news, -1));
		steps.type("3");
		assertTrue(steps.notice(StringResources.invalidPageNumber));
		// Null means no 132 request came within 300 ms, so the refused page number never reached
		// the server.
		assertNull(steps.driver.server.awaitRequest(132, 300));
	}
}
