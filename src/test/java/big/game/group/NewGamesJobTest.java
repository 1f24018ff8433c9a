/*
 * Checks the new-games list opened from the lobby. Before the list opens, one package is installed
 * through Robolectric's package manager shadow, and the list then holds a single row, for a game
 * that is not installed. Opening the list sends request 754 and shows the lobby's new-game alert.
 * It also reports to the server with request 95, and the fake server records the installed package
 * for the account. A row's download button starts an activity whose data is the game's link, and
 * going back returns to the lobby.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.PackageListItem;
import app.download.PackageListLayer;
import server.GameServer;
import ui.selector.ListView;
import org.cocos2d.nodes.CCNode;

/** J40: the new games list leaves out the installed ones, tells the server, and links a download. */
@RunWith(RobolectricTestRunner.class)
public class NewGamesJobTest {
	private StartupDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void newGamesListsWhatIsNotInstalled() throws Exception {
		driver = new StartupDriver();
		GameServer.Account lee = driver.server.addAccount("lee", "secret12");
		LobbyScreen lobby = BoardSteps.logIn(driver, "lee", "secret12");
		assertNotNull(lobby);
		// The package gets an ApplicationInfo with the same package name before the shadow package
		// manager installs it.
		PackageInfo phom = new PackageInfo();
		phom.packageName = "vn.game.phom";
		phom.applicationInfo = new ApplicationInfo();
		phom.applicationInfo.packageName = phom.packageName;
		shadowOf(driver.app.getPackageManager()).installPackage(phom);

		// The package is installed before this click, so the list's check of installed apps
		// already sees it.
		lobby.newGamesClicked(null);
		assertNotNull(driver.received(754));
		PackageListLayer games = PackageListLayer.getInstance();
		assertTrue(driver.waitForScreen(games));
		ListView rows = StartupDriver.find(games, ListView.class);
		// One row means the installed game was left out.
		assertEquals(1, rows.getListItem().size());
		PackageListItem row = (PackageListItem)rows.getListItem().elementAt(0);
		assertTrue(StartupDriver.text(row).contains("Tien len"));
		assertTrue(((CCNode)BoardSteps.field(lobby, "newGameAlertSprite")).getVisible());
		GameServer.Request installed = driver.received(95);
		// Request 95 starts with the byte 0, and the server then holds vn.game.phom among this
		// account's installed packages.
		assertEquals(0, installed.data().readByte());
		assertTrue(driver.server.shop.installed.get(lee.userId).contains("vn.game.phom"));

		// The download starts an activity, read back from the shadow application, whose data is
		// the game's link.
		row.onDownloadClick(null);
		Intent download = shadowOf(driver.app).getNextStartedActivity();
		assertEquals("http://127.0.0.1/apk/tienlen", String.valueOf(download.getData()));

		// Going back from the list must show the lobby again.
		games.backToPreviousScreen();
		assertTrue(driver.waitForScreen(lobby));
	}
}
