/*
 * Drives the free coins popup from a logged-in lobby. Each test gets a fresh driver and account
 * and opens the popup through the lobby's button. It then picks a row by setting the list's
 * selectedItem and calling onItemClick. It checks the request the server receives, the balance the
 * lobby shows, the notice and which screen is current afterward.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sharing.FreeXuItem;
import app.sharing.FreeXuPopup;
import app.sharing.RewardItem2;
import app.sharing.TaskListPopup;
import server.GameServer;
import ui.selector.ListView;

/** J36: the free coins list: a campaign that pays, the Facebook row, and the task list with a reward claimed. */
@RunWith(RobolectricTestRunner.class)
public class FreeCoinsJobTest {
	/**
	 * openFreeCoins rebuilds each field before every test and stop ends the driver after it, so no
	 * state passes between tests.
	 */
	private StartupDriver driver;
	private GameServer.Account hal;
	private LobbyScreen lobby;
	private FreeXuPopup freeXu;
	private ListView list;

	@Before
	public void openFreeCoins() throws Exception {
		driver = new StartupDriver();
		hal = driver.server.addAccount("hal", "secret8");
		lobby = BoardSteps.logIn(driver, "hal", "secret8");
		assertNotNull(lobby);
		// The click handler is given null. The popup is then fetched as a singleton and used only
		// after waitForScreen has shown it is current.
		lobby.freeXuClicked(null);
		freeXu = FreeXuPopup.getInstance();
		assertTrue(driver.waitForScreen(freeXu));
		// find returns the ListView inside the popup; its selectedItem is the row that onItemClick
		// acts on.
		list = StartupDriver.find(freeXu, ListView.class);
	}

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void aCampaignOpensItsLinkAndPays() throws Exception {
		// entries 1 to 8 are listed
		assertEquals(8, list.getListItem().size());
		// Index 1 is the second shown row. The request with code 128 that it sends carries the
		// campaign id 2000171 as its first int, and the payment is checked on the lobby's balance
		// label.
		list.selectedItem = list.getListItem().elementAt(1);
		freeXu.onItemClick(list);
		GameServer.Request campaign = driver.received(128);
		assertEquals(2000171, campaign.data().readInt());
		assertTrue(driver.balanceShows(lobby, 100500));
		// The campaign's link is started as a view intent, which Robolectric records instead of
		// launching, so getNextStartedActivity returns it.
		Intent opened = shadowOf(driver.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/rate", String.valueOf(opened.getData()));

		// the back key returns to the lobby
		driver.app.onBackPressed();
		assertTrue(driver.waitForScreen(lobby));
	}

	@Test
	public void theFacebookRowTellsTheUserWhoIsNotSignedIn() throws Exception {
		list.selectedItem = list.getListItem().elementAt(0);
		freeXu.onItemClick(list);
		// Row 0 is the social sign-in row. With no signed-in user, the test pumps until the notice
		// reads the sign-in failure string, and the popup stays the current screen.
		assertTrue(driver.pumpUntil(() -> StringResources.facebookSignInFailed.equals(StartupDriver.noticeText())));
		assertEquals(freeXu, GameManager.currentScreen);
	}

	@Test
	public void aTaskRewardIsClaimedFromTheTaskList() throws Exception {
		// the task list is entry 0, which the list never shows; its row is made here as it would be
		list.selectedItem = new FreeXuItem(0, "", StringResources.taskListTitle);
		// onItemClick takes the row from list.selectedItem, so a row built here opens the task
		// list as a shown row would.
		freeXu.onItemClick(list);
		TaskListPopup tasks = TaskListPopup.getInstance();
		assertTrue(driver.waitForScreen(tasks));
		ListView rows = StartupDriver.find(tasks, ListView.class);
		// The task popup lists two reward rows, and the first is the first-game task.
		assertEquals(2, rows.getListItem().size());
		RewardItem2 first = (RewardItem2)rows.getListItem().elementAt(0);
		assertTrue(StartupDriver.text(first).contains("First game"));

		first.onRewardClick(null);
		// Claiming sends request 2058, whose first int is the task id 1. 101000 is the balance
		// after the 1000 named in the notice, so the account started at 100000.
		assertEquals(1, driver.received(2058).data().readInt());
		assertTrue(driver.balanceShows(lobby, 101000));
		assertEquals("First game: 1000 xu", StartupDriver.noticeText());
		// The row is fetched anew from the popup instead of reusing first, so the check holds
		// whether the list keeps or rebuilds its rows after the claim.
		RewardItem2 claimed = (RewardItem2)StartupDriver.find(tasks, ListView.class).getListItem().elementAt(0);
		assertTrue(StartupDriver.text(claimed).contains(StringResources.rewardClaimedText));

		// back goes to the free coins list
		tasks.backToPreviousScreen();
		assertTrue(driver.waitForScreen(freeXu));
	}
}
