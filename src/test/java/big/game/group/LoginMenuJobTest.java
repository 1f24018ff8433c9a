/*
 * Drives the login screen's bottom-right menu under Robolectric. Before each test, openMenu starts
 * the program at the login layer and calls the menu button's handler with the button. It then
 * checks that the menu is visible and lists the change-name and clear-cache items. Each test picks
 * an item by setting the menu's selectedIndex and calling the click handler directly. It then
 * checks the outcome through the shared StartupDriver: the requests the fake server received (by
 * command number), the notice text, the stored news, or the activity started. Handlers that post
 * work need a pump before their effects can be read.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import big.core.net.model.entity.NewsItem;
import codec.StringDecoder;
import server.GameServer;
import ui.selector.MenuButton;

/** J4: the login screen's menu (bottom right): its items, clear cache and change name. */
@RunWith(RobolectricTestRunner.class)
public class LoginMenuJobTest {
	/**
	 * A fresh driver is built for each test by openMenu, and stop closes it afterwards.
	 */
	private StartupDriver driver;
	private LoginLayer login;

	@Before
	public void openMenu() throws Exception {
		driver = new StartupDriver();
		// startToLogin must report success; otherwise the login layer taken next may not be ready.
		assertTrue(driver.startToLogin());
		login = LoginLayer.getInstance();
		// the menu button at the bottom right: its handler gets the button
		login.onMenuButtonClicked(login.getChildren().stream().filter(n -> n instanceof MenuButton).findFirst().get());
		// The pump lets the menu's opening finish before its visibility and labels are read.
		driver.pump();
		assertTrue(login.contextMenu.getVisible());
		// text gathers all the menu's labels into one string, so the checks below prove each item
		// is present but not their order.
		String items = StartupDriver.text(login.contextMenu);
		assertTrue(items.contains(StringResources.menuChangeName));
		assertTrue(items.contains(StringResources.menuClearCache));
	}

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void clearCacheDeletesTheStoredNewsAndSaysSo() throws Exception {
		// A stored news item with id 7 makes getLastNewsId non-zero, so the later 0 shows the
		// cache was really cleared.
		NewsItem news = new NewsItem();
		news.id = 7;
		news.title = "t";
		news.content = "c";
		GameManager.saveNews(new NewsItem[] { news });
		assertEquals(7, GameManager.getLastNewsId());

		// Index 2 is the clear-cache item; the handler reads selectedIndex, so setting it stands
		// in for a tap.
		login.contextMenu.selectedIndex = 2;
		login.onContextMenuClick(login.contextMenu);

		driver.pump();
		assertEquals(StringResources.cacheClearedMessage, StartupDriver.noticeText());
		assertEquals(0, GameManager.getLastNewsId());
	}

	@Test
	public void changeNameSendsTheNewName() throws Exception {
		// Index 0 opens the shared text editor for the new name.
		login.contextMenu.selectedIndex = 0;
		login.onContextMenuClick(login.contextMenu);
		driver.pump();
		// the text editor's OK hands the text to the screen
		login.messageBoxInputExecute("  renamed ");

		// Command 125 carries the name; the spaces typed around it are trimmed before it is sent
		// and before it is stored in userData.
		GameServer.Request rename = driver.received(125);
		assertEquals("renamed", rename.data().readUTF());
		assertEquals("renamed", GameManager.userData.account);
		// The server's notice arrives after later pumps, so the test pumps until it appears
		// instead of reading it once.
		assertTrue(driver.pumpUntil(() -> "The account name renamed is noted".equals(StartupDriver.noticeText())));
	}

	@Test
	public void findFriendAndRecoverPropsGetTheServersNotice() throws Exception {
		// Items 1 and 5 each send a request and get the same server notice; the box is closed with
		// OK before the next item, so the next wait sees a fresh notice.
		for (int item : new int[] { 1, 5 }) {
			login.contextMenu.selectedIndex = item;
			login.onContextMenuClick(login.contextMenu);
			assertTrue(driver.pumpUntil(() -> "Your request is noted".equals(StartupDriver.noticeText())));
			((NotifyBox)StartupDriver.find(NotifyBox.class)).onOkClicked(null);
		}
		// Both commands, 124 and 2053, must have reached the fake server, one for each item
		// picked.
		assertTrue(driver.received(124) != null && driver.received(2053) != null);
	}

	@Test
	public void callDialsTheServersHotline() throws Exception {
		// Item 4 dials without a server round trip, so the started activity is read at once with
		// no pump.
		login.contextMenu.selectedIndex = 4;
		login.onContextMenuClick(login.contextMenu);

		Intent dial = shadowOf(driver.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The expected data is a decoded prefix followed by the hotline number the fake server
		// sent at startup.
		assertEquals(StringDecoder.getInstance().decode("FwoBFA==") + driver.server.startup.hotline, dial.getData().toString());
	}
}
