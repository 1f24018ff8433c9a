package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import ui.selector.MenuButton;

/** J3: register a new account from the login screen's register panel. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
	private StartupDriver driver;
	private LoginLayer login;

	@Before
	public void openRegisterPanel() throws Exception {
		driver = new StartupDriver();
		assertTrue(driver.startToLogin());
		login = LoginLayer.getInstance();
		// the login panel's register button: its handler gets the button
		MenuButton register = (MenuButton)login.loginPanel.getChildren().stream().filter(n -> n instanceof MenuButton).skip(1).findFirst().get();
		login.onBtRegisterClick(register);
		assertTrue(driver.pumpUntil(() -> login.registerPanel.getVisible() && !login.loginPanel.getVisible()));
	}

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void registeringCreatesTheAccountAndShowsTheLobby() throws Exception {
		login.iptRegAccount.setText("newbie");
		login.iptRegPassword.setText("pass1234");
		login.iptConfirm.setText("pass1234");
		login.onBtRegisterClickReg(null);

		// Passes only once the lobby is the current screen and fully shown, with the new account's
		// name on it.
		assertTrue(driver.pumpUntil(() -> GameManager.currentScreen instanceof LobbyScreen));
		assertTrue(driver.waitForScreen(LobbyScreen.getInstance()));
		assertEquals("newbie", StartupDriver.labelString(LobbyScreen.getInstance().nameLabel));
		GameServer.Account created = driver.server.accounts.get("newbie");
		assertNotNull(created);
		assertEquals("pass1234", created.password);
		// The account exists on the server with the typed password, and the first login record has
		// type 2.
		assertEquals(2, driver.server.startup.logins.get(0).loginType);
	}

	@Test
	public void mismatchedConfirmationIsRefusedByTheForm() throws Exception {
		login.iptRegAccount.setText("newbie");
		login.iptRegPassword.setText("pass1234");
		login.iptConfirm.setText("pass4321");
		login.onBtRegisterClickReg(null);

		// One pump lets the notice appear; the login screen must still be current.
		driver.pump();
		assertEquals(StringResources.passwordMismatchMessage, StartupDriver.noticeText());
		assertEquals(login, GameManager.currentScreen);
		// A second pump gives any request time to arrive before checking that no login or account
		// reached the server.
		driver.pump();
		assertTrue(driver.server.startup.logins.isEmpty());
		assertTrue(driver.server.accounts.isEmpty());
	}
}
