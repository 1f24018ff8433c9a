/*
 * Runs two StartupDrivers, the second on the next port, each with a dave account, and lists the
 * second as "Server 2" on the first one's startup service. Dave logs in on the first server and
 * picks Server 2 from the lobby's list. The test checks that the login lands on the second server
 * and that the same lobby returns unlocked with his nickname.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StartupService;
import ui.selector.OptionMenu;

/** J6: change server from the lobby, which logs in again on the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeServerJobTest {
	private StartupDriver driver;
	private StartupDriver second;

	@After
	public void stop() {
		driver.stop();
		if (second != null)
			second.stop();
	}

	@Test
	public void chosenServerGetsTheLoginAndTheLobbyComesBack() throws Exception {
		driver = new StartupDriver();
		// Port plus one is the port that the "Server 2" entry added below points at.
		second = new StartupDriver(driver.port + 1);
		driver.server.addAccount("dave", "secret4").nickname = "Dave";
		second.server.addAccount("dave", "secret4").nickname = "Dave";
		driver.server.startup.servers.add(new StartupService.ServerEntry(2, "Server 2", "127.0.0.1", second.port));
		LobbyScreen lobby = BoardSteps.logIn(driver, "dave", "secret4");
		assertNotNull(lobby);

		lobby.changeServerClicked(null);
		assertNotNull(driver.received(StartupService.SERVER_LIST));
		assertTrue(driver.pumpUntil(() -> StartupDriver.find(OptionMenu.class) != null));
		OptionMenu menu = StartupDriver.find(OptionMenu.class);
		String shown = StartupDriver.text(menu);
		assertTrue(shown.contains("Server 1"));
		assertTrue(shown.contains("Server 2"));

		// the user taps "Server 2"; 3 s later the lobby's onConnectServer logs in again there
		menu.selectedIndex = 2;
		lobby.onOptionMenuServerList(menu);
		assertEquals(second.port, GameManager.serverPort);
		// Called directly rather than after the delay; the menu handler has already switched
		// serverPort, as the assert above shows.
		lobby.onConnectServer();

		assertTrue(second.pumpUntil(() -> !second.server.startup.logins.isEmpty()));
		assertEquals("dave", second.server.startup.logins.get(0).userName);
		// The reconnect completes over several pumps, so the wait covers the login, a live
		// connection, an unlocked lobby and no waiting box.
		assertTrue(driver.pumpUntil(() -> GameManager.loggedIn && GameManager.connection != null && !lobby.locked
				&& StartupDriver.find(WaitingBoxManager.class) == null));
		assertEquals(lobby, GameManager.currentScreen);
		assertEquals("Dave", StartupDriver.labelString(lobby.nameLabel));
	}
}
