/*
 * Starts the app at the login screen with Alice's account in place and drives LoginLayer directly.
 * A good password must reach the lobby and fill GameManager's shared state and local store. Quick
 * play must log in with the device's account and id. A bad password or unknown account must leave
 * the user on the login screen with the server's message.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import server.StartupService;

/** J2: log in with an account and password on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	private StartupDriver driver;
	private GameServer.Account alice;

	/**
	 * Each test starts at the login screen; startToLogin fails the setup if the screen is not
	 * reached.
	 */
	@Before
	public void start() throws Exception {
		driver = new StartupDriver();
		alice = driver.server.addAccount("alice", "secret1");
		alice.nickname = "Alice";
		alice.money = 123456;
		assertTrue(driver.startToLogin());
	}

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void goodPasswordShowsTheLobbyWithTheUser() throws Exception {
		LoginLayer login = LoginLayer.getInstance();
		login.iptAccount.setText("alice");
		login.iptPassword.setText("secret1");
		login.onBtLoginClick(null);

		// The test pumps until the current screen is a LobbyScreen, then waits for that singleton
		// to be shown.
		assertTrue(driver.pumpUntil(() -> GameManager.currentScreen instanceof LobbyScreen));
		LobbyScreen lobby = LobbyScreen.getInstance();
		assertTrue(driver.waitForScreen(lobby));
		assertEquals("Alice", StartupDriver.labelString(lobby.nameLabel));
		assertEquals(NetworkUtil.getDisplayAmount(123456, '.'), StartupDriver.labelString(lobby.moneyLabel));
		// The first login the server received records the typed name, the password and loginType
		// 0.
		StartupService.Login sent = driver.server.startup.logins.get(0);
		assertEquals("alice", sent.userName);
		assertEquals("secret1", sent.password);
		assertEquals(0, sent.loginType);
		assertEquals(alice.userId, GameManager.userData.userId);
		assertTrue(GameManager.loggedIn);
		// GameManager holds as many bet levels as the server offers.
		assertEquals(driver.server.startup.betLevels.length, GameManager.betLevels.length);
		assertTrue(GameManager.titlePanel != null);
		// the local store keeps the account for the next start
		GameManager.userData = new UserData();
		GameManager.loadUserDataStore();
		assertEquals("alice", GameManager.userData.account);
	}

	@Test
	public void quickPlayLogsInWithTheDeviceAccount() throws Exception {
		// Quick play uses the device's secure id and its one account. The login is QUICK_LOGIN
		// with the account name as user and the id as password, and the server creates that
		// account with the id as its password.
		Settings.Secure.putString(driver.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a108a0f386e90b8d");
		shadowOf(AccountManager.get(driver.app)).addAccount(new Account("player@example.com", "com.google"));
		LoginLayer login = LoginLayer.getInstance();
		login.onBtQuickPlayClick(null);

		assertTrue(driver.pumpUntil(() -> GameManager.currentScreen instanceof LobbyScreen));
		StartupService.Login sent = driver.server.startup.logins.get(0);
		assertEquals(StartupService.QUICK_LOGIN, sent.type);
		assertEquals("player@example.com", sent.userName);
		assertEquals("a108a0f386e90b8d", sent.password);
		assertEquals("a108a0f386e90b8d", driver.server.accounts.get("player@example.com").password);
	}

	@Test
	public void wrongPasswordOrUnknownAccountShowsTheServersError() throws Exception {
		LoginLayer login = LoginLayer.getInstance();
		login.iptAccount.setText("alice");
		login.iptPassword.setText("guess");
		login.onBtLoginClick(null);

		assertTrue(driver.pumpUntil(() -> StartupDriver.noticeText() != null));
		// The server's message is shown as is, the login screen stays current and GameManager is
		// not logged in.
		assertEquals("Wrong password for alice", StartupDriver.noticeText());
		assertEquals(login, GameManager.currentScreen);
		assertFalse(GameManager.loggedIn);

		((NotifyBox)StartupDriver.find(NotifyBox.class)).onOkClicked(null);
		// The first notice is closed before trying an unknown account, so the next wait sees the
		// new message.
		login.iptAccount.setText("bob");
		login.iptPassword.setText("secret1");
		login.onBtLoginClick(null);
		assertTrue(driver.pumpUntil(() -> "The account bob does not exist".equals(StartupDriver.noticeText())));
		assertEquals(login, GameManager.currentScreen);
	}
}
