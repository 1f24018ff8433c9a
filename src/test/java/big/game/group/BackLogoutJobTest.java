/*
 * Drives the lobby's back key and the settings logout through a StartupDriver and its local
 * server, with erin logged in before each test and the driver stopped after. The back test checks
 * that cancelling the exit notice leaves the lobby and connection as they were. The logout test
 * follows the notice's OK to the login screen, then to the server's view of the closed connection,
 * then to the next cold start.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J41: the back key on the lobby, and logging out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class BackLogoutJobTest {
	private StartupDriver driver;
	private LobbyScreen lobby;

	@Before
	public void logIn() throws Exception {
		driver = new StartupDriver();
		driver.server.addAccount("erin", "secret5");
		lobby = BoardSteps.logIn(driver, "erin", "secret5");
		assertNotNull(lobby);
	}

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void backOnTheLobbyAsksBeforeLeavingAndCancelStays() throws Exception {
		driver.app.onBackPressed();
		driver.pump();
		assertEquals(StringResources.EXIT_CONFIRM, StartupDriver.noticeText());

		((NotifyBox)StartupDriver.find(NotifyBox.class)).onCancelClicked(null);
		driver.pump();
		assertNull(StartupDriver.noticeText());
		assertEquals(lobby, GameManager.currentScreen);
		assertTrue(GameManager.connection.connected);
	}

	@Test
	public void logoutFromTheSettingsReturnsToTheLoginScreen() throws Exception {
		assertTrue(GameManager.userData.canLogout);
		SettingsPanel.getInstance().onLogoutFacebook(null);
		driver.pump();
		assertEquals(StringResources.logoutDone, StartupDriver.noticeText());

		((NotifyBox)StartupDriver.find(NotifyBox.class)).onOkClicked(null);
		assertTrue(driver.pumpUntil(() -> GameManager.currentScreen instanceof LoginLayer));
		LoginLayer login = (LoginLayer)GameManager.currentScreen;
		assertTrue(driver.waitForScreen(login));
		assertFalse(GameManager.loggedIn);
		assertNull(GameManager.connection);
		// the server saw the game connection close
		assertTrue(driver.pumpUntil(() -> driver.server.clients.stream().noneMatch(c -> c.account != null)));
		assertEquals("erin", login.iptAccount.getText());

		// the saved login is forgotten: the next start shows the login screen and logs in to nothing
		driver.startApp(false);
		driver.runSplashSteps();
		assertTrue(driver.waitForScreen(LoginLayer.getInstance()));
		assertEquals(1, driver.server.startup.logins.size());
	}
}
