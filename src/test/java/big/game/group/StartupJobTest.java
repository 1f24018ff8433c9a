package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.filecache.FileCacheManager;
import org.cocos2d.utils.ContentHelper;
import server.GameServer;

/** J1: the program starts, brings its resource files up to date and shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobTest {
	private StartupDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void startFetchesTheChangedFilesAndShowsTheLoginScreen() throws Exception {
		driver = new StartupDriver();
		driver.server.startup.addFile("res", "note.txt", "hello".getBytes("UTF-8"));
		driver.startApp();
		// Right after the start the splash is current, before any of its timer steps run.
		assertEquals(SplashScene.getInstance(), GameManager.currentScreen);

		driver.runSplashSteps();

		LoginLayer login = LoginLayer.getInstance();
		assertTrue(driver.waitForScreen(login));
		// the file list was asked for, then the file missing from the cache
		assertNotNull(driver.received(GameServer.FILE_LIST));
		GameServer.Request file = driver.received(GameServer.FILE_DATA);
		// The file is named by its folder and name joined with the server's separator.
		assertEquals("res" + server.StartupService.SEPARATOR + "note.txt", file.data().readUTF());
		// the splash showed the download's progress, and the engine now reads the saved copy
		assertEquals("Loading 100.0%", StartupDriver.labelString(SplashScene.getInstance().progressLabel));
		InputStream saved = ContentHelper.sharedHelper().openStream("note.txt");
		assertEquals("hello", new String(saved.readAllBytes(), "UTF-8"));
		// the login screen names the server it will use and the hotline the server gave
		assertTrue(StartupDriver.text(login).contains("127.0.0.1"));
		assertTrue(StartupDriver.text(login).contains(driver.server.startup.hotline));
	}

	@Test
	public void aFileTheCacheCannotSaveStillLeadsToTheLoginScreen() throws Exception {
		driver = new StartupDriver();
		assertTrue(driver.startToLogin());
		// the storage cannot take the new file: a folder stands where it would be written
		File root = (File)BoardSteps.field(FileCacheManager.getInstance(), "rootDir");
		// A directory at the file's path makes the write fail; mkdirs returns true only when it
		// created the directory.
		assertTrue(new File(root, "res" + File.separator + "note.txt").mkdirs());
		driver.server.startup.addFile("res", "note.txt", "hello".getBytes("UTF-8"));
		// false keeps the stored files, and with them the blocking directory.
		driver.startApp(false);
		driver.runSplashSteps();
		// The file is still asked for; the failed save does not stop the start.
		assertNotNull(driver.received(GameServer.FILE_DATA));
		assertTrue(driver.waitForScreen(LoginLayer.getInstance()));
	}

	@Test
	public void savedAccountLogsInAtEveryNextStart() throws Exception {
		driver = new StartupDriver();
		driver.server.addAccount("alice", "secret1");
		assertTrue(driver.startToLogin());
		LoginLayer.getInstance().cbAutoLogin.setChecked(true);
		assertTrue(driver.logIn("alice", "secret1") != null);

		// Starts 2 and 3 each add one login, so the login count equals the start number and the
		// latest login is at start - 1.
		for (int start = 2; start <= 3; start++) {
			driver.startApp(false);
			driver.runSplashSteps();
			assertTrue(driver.pumpUntil(() -> GameManager.currentScreen instanceof LobbyScreen));
			assertEquals(start, driver.server.startup.logins.size());
			assertEquals("alice", driver.server.startup.logins.get(start - 1).userName);
			assertEquals("secret1", driver.server.startup.logins.get(start - 1).password);
		}
	}

	@Test
	public void untickedAutoLoginIsNotSaved() throws Exception {
		driver = new StartupDriver();
		driver.server.addAccount("alice", "secret1");
		assertTrue(driver.startToLogin());
		LoginLayer.getInstance().cbAutoLogin.setChecked(false);
		assertTrue(driver.logIn("alice", "secret1") != null);

		driver.startApp(false);
		driver.runSplashSteps();
		assertTrue(driver.waitForScreen(LoginLayer.getInstance()));
		// Only the manual login reached the server; no saved account logged in.
		assertEquals(1, driver.server.startup.logins.size());
		// With the box unticked not even the account name is kept.
		assertEquals("", LoginLayer.getInstance().iptAccount.getText());
	}

	@Test
	public void refusedSavedAccountShowsTheErrorAndTheLoginScreen() throws Exception {
		driver = new StartupDriver();
		GameServer.Account alice = driver.server.addAccount("alice", "secret1");
		assertTrue(driver.startToLogin());
		LoginLayer.getInstance().cbAutoLogin.setChecked(true);
		assertTrue(driver.logIn("alice", "secret1") != null);
		// Changing the password on the server makes the saved login fail at the next start.
		alice.password = "changed";

		driver.startApp(false);
		driver.runSplashSteps();
		// the reason is still shown once the login screen is up
		assertTrue(driver.waitForScreen(LoginLayer.getInstance()));
		// Ten more pumps, 500 ms of clock, so a notice that was cleared late would already be
		// gone.
		for (int i = 0; i < 10; i++)
			driver.pump();
		assertEquals("Wrong password for alice", StartupDriver.noticeText());
		// The refused account's name is still filled in for the user to retry.
		assertEquals("alice", LoginLayer.getInstance().iptAccount.getText());
	}
}
