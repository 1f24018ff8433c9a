/*
 * Drives the app through startup against a test server held by StartupDriver, and checks how a
 * notice published by that server is split and shown. The first test sets a notice containing a
 * ';' and expects the displayed notice and RemoteDataLoader.showCache to match the parts on either
 * side of it. The second test expects a two-letter notice to be read from the server exactly once
 * and never displayed.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: the notice the server publishes is shown while the program starts. */
@RunWith(RobolectricTestRunner.class)
public class StartupNoticeJobTest {
	private StartupDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void noticeIsShownAtStartAndItsSecondPartKept() throws Exception {
		driver = new StartupDriver();
		driver.server.startup.notice = "Maintenance tonight at 23:00;see the forum";
		driver.startApp();
		// pumpUntil returns whether the condition turned true, so the notice may appear some pumps
		// after the splash steps finish.
		driver.runSplashSteps();

		assertTrue(driver.pumpUntil(() -> StartupDriver.noticeText() != null));
		assertEquals("Maintenance tonight at 23:00", StartupDriver.noticeText());
		assertEquals("see the forum", RemoteDataLoader.showCache);
	}

	@Test
	public void shortNoticeIsIgnored() throws Exception {
		driver = new StartupDriver();
		driver.server.startup.notice = "hi";
		assertTrue(driver.startToLogin());
		// Waiting for exactly one read proves the notice was fetched before the check; the ten
		// extra pumps give a late display time to show up.
		assertTrue(driver.pumpUntil(() -> driver.server.startup.noticeReads == 1));
		for (int i = 0; i < 10; i++)
			driver.pump();
		assertEquals(null, StartupDriver.noticeText());
	}
}
