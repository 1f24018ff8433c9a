package big.game.group;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start program (README): starts the game server stand-in on this machine (port 23456, or
 * the next free one) and the program, AppDelegate, under Robolectric pointed at it, and prints
 * each screen it reaches: the splash, which fetches the resource files and reads the start-up
 * notice, then the login screen; then it logs in as the stand-in's demo account (demo /
 * demo1234) and prints the lobby. Run it with
 *     mvn -q -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 * (its name keeps it out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	@Test
	public void run() throws Exception {
		StartupDriver driver = new StartupDriver();
		try {
			// The nickname set here is what the lobby's name label shows when the lobby is
			// printed.
			driver.server.addAccount("demo", "demo1234").nickname = "Demo";
			// One file, so the splash has something to fetch and its download can be seen.
			driver.server.startup.addFile("res", "welcome.txt", "Welcome to the game".getBytes("UTF-8"));
			driver.server.startup.notice = "Welcome! The game server stand-in runs on this machine.";
			System.out.println("server stand-in on 127.0.0.1:" + driver.port);
			// Set before startApp, so the splash screen is printed too.
			driver.onScreen = screen -> System.out.println("screen: " + describe(screen));
			driver.startApp();
			driver.runSplashSteps();
			// the notice shows over the splash; the login screen clears it when it comes up
			if (driver.pumpUntil(() -> StartupDriver.noticeText() != null || GameManager.currentScreen instanceof LoginLayer)
					&& StartupDriver.noticeText() != null)
				System.out.println("notice: " + StartupDriver.noticeText());
			assertTrue(driver.waitForScreen(LoginLayer.getInstance()));
			System.out.println("logging in as demo");
			assertTrue(driver.logIn("demo", "demo1234") != null);
		} finally {
			// The connection and the server are stopped even when a step fails, so the port is
			// free for the next run.
			driver.stop();
		}
	}

	private static String describe(BaseLayer screen) {
		String name = screen.getClass().getSimpleName();
		if (screen instanceof LobbyScreen) {
			LobbyScreen lobby = (LobbyScreen)screen;
			return name + " (user " + StartupDriver.labelString(lobby.nameLabel) + ", money "
					+ StartupDriver.labelString(lobby.moneyLabel) + ")";
		}
		if (screen instanceof LoginLayer)
			return name + " (server " + GameManager.serverHost + ":" + GameManager.serverPort + ")";
		return name;
	}
}
