/*
 * Exercises Facebook sign-in, invitations and account linking against a StartupDriver, with the
 * test Session's user set through Session.signInAs and each invite recorded in
 * WebDialog.invitations. Every test starts with no invitations recorded and ends by signing out
 * and stopping the driver, so a signed-in user does not carry into the next test. Login checks
 * read the StartupService login records: type, login type, the Facebook id as user name and the
 * access token as password.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sharing.ShareHelper;
import server.GameServer;
import server.StartupService;

/** J2, J39: log in with Facebook, invite Facebook friends, and link the game account to Facebook. */
@RunWith(RobolectricTestRunner.class)
public class FacebookJobTest {
	private StartupDriver driver;

	@Before
	public void start() throws Exception {
		driver = new StartupDriver();
		// invitations is static, so it is emptied here; the invite test counts 1 and then 2
		// entries and would fail on leftovers.
		WebDialog.invitations.clear();
	}

	@After
	public void stop() {
		Session.signInAs(null, null);
		driver.stop();
	}

	/**
	 * Goes to the login screen and taps the Facebook button, then waits for the screen type to
	 * switch and for the lobby instance to be shown. The caller must set the session user first.
	 */
	private LobbyScreen logInWithFacebook() throws Exception {
		assertTrue(driver.startToLogin());
		LoginLayer.getInstance().onBtLoginFacebookClick(null);
		assertTrue(driver.pumpUntil(() -> GameManager.currentScreen instanceof LobbyScreen));
		LobbyScreen lobby = LobbyScreen.getInstance();
		assertTrue(driver.waitForScreen(lobby));
		return lobby;
	}

	@Test
	public void refusedSignInStaysOnTheLoginScreenWithANotice() throws Exception {
		assertTrue(driver.startToLogin());
		LoginLayer login = LoginLayer.getInstance();
		login.onBtLoginFacebookClick(null);
		// This test signs nobody in, so the Facebook sign-in fails; the notice comes
		// asynchronously, hence the poll.
		assertTrue(driver.pumpUntil(() -> StringResources.facebookSignInFailed.equals(StartupDriver.noticeText())));
		assertEquals(login, GameManager.currentScreen);
		// An empty login list shows that the failure stopped the flow before any login reached the
		// server.
		assertTrue(driver.server.startup.logins.isEmpty());
		assertFalse(GameManager.userData.useFacebook);
	}

	@Test
	public void facebookLoginEntersTheLobbyAndTheNextStartSignsInAgain() throws Exception {
		Session.signInAs("1000123", "Kim Lee");
		LobbyScreen lobby = logInWithFacebook();
		StartupService.Login sent = driver.server.startup.logins.get(0);
		assertEquals(StartupService.LOGIN, sent.type);
		assertEquals(StartupService.LOGIN_TYPE_FACEBOOK, sent.loginType);
		assertEquals("1000123", sent.userName);
		assertEquals(Session.getActiveSession().getAccessToken(), sent.password);
		GameServer.Account account = driver.server.accounts.get("1000123");
		assertEquals(account.userId, GameManager.userData.userId);
		assertEquals("1000123", StartupDriver.labelString(lobby.nameLabel));
		// a Facebook user may invite friends from the lobby's menu
		assertTrue(StartupDriver.text(lobby.menu).contains(StringResources.MENU_INVITE_FRIENDS));

		// the next start takes the splash's Facebook branch
		driver.startApp(false);
		driver.runSplashSteps();
		assertTrue(driver.pumpUntil(() -> GameManager.currentScreen instanceof LobbyScreen));
		// Two logins, the second of Facebook type, show that the restart signed in again without
		// the login screen.
		assertEquals(2, driver.server.startup.logins.size());
		assertEquals(StartupService.LOGIN_TYPE_FACEBOOK, driver.server.startup.logins.get(1).loginType);
		assertEquals(account.userId, GameManager.userData.userId);

		// signed out of Facebook, the start after that shows the login screen with the notice
		Session.signInAs(null, null);
		driver.startApp(false);
		driver.runSplashSteps();
		assertTrue(driver.waitForScreen(LoginLayer.getInstance()));
		assertEquals(StringResources.facebookSignInFailed, StartupDriver.noticeText());
	}

	@Test
	public void invitationsGoOutFromTheLobbyAndTheShop() throws Exception {
		Session.signInAs("1000124", "Lou Park");
		LobbyScreen lobby = logInWithFacebook();
		// The test treats index 19 as the invite-friends row; the notice and the single recorded
		// invitation confirm the choice.
		lobby.menu.selectedIndex = 19;
		lobby.onContextMenuClick(lobby.menu);
		assertTrue(driver.pumpUntil(() -> StringResources.facebookInviteSent.equals(StartupDriver.noticeText())));
		assertEquals(1, WebDialog.invitations.size());
		assertEquals(StringResources.facebookInviteMessage, WebDialog.invitations.get(0).getString("message"));
		StartupDriver.find(NotifyBox.class).onOkClicked(null);

		// the shop's Facebook tile invites too, and the shop closes
		lobby.plusMoneyClicked(null);
		// Tapping the money plus sends request 5 before the shop panel appears.
		assertNotNull(driver.received(5));
		assertTrue(driver.pumpUntil(() -> StartupDriver.find(GroupTabPanel.class) != null));
		GroupTabPanel shop = StartupDriver.find(GroupTabPanel.class);
		for (Object row : shop.topupList.getListItem()) {
			// Selects the row whose top-up type is 3; if several rows match, the last one wins.
			if (((TopupItem)row).getTopupType() == 3)
				shop.topupList.selectedItem = row;
		}
		shop.onLVTopupItemSelected(shop.topupList);
		assertTrue(driver.pumpUntil(() -> StringResources.facebookInviteSent.equals(StartupDriver.noticeText())));
		assertEquals(2, WebDialog.invitations.size());
	}

	@Test
	public void linkingTiesTheFacebookUserToTheGameAccount() throws Exception {
		GameServer.Account ivy = driver.server.addAccount("ivy", "secret9");
		ivy.nickname = "Ivy";
		LobbyScreen lobby = BoardSteps.logIn(driver, "ivy", "secret9");
		assertNotNull(lobby);
		Session.signInAs("1000125", "Ivy Tran");
		// Linking runs while ivy is logged in: a second login with the Facebook id reaches the
		// server, whose facebook map then ties that id to ivy's account, while the lobby and the
		// user id stay hers.
		ShareHelper.signAccountWithFacebook();
		assertTrue(driver.pumpUntil(() -> driver.server.startup.logins.size() == 2));
		assertEquals("1000125", driver.server.startup.logins.get(1).userName);
		assertTrue(driver.pumpUntil(() -> driver.server.startup.facebook.containsKey("1000125")));
		assertEquals(ivy, driver.server.startup.facebook.get("1000125").account);
		assertTrue(driver.pumpUntil(() -> StartupDriver.find(WaitingBoxManager.class) == null));
		assertEquals(lobby, GameManager.currentScreen);
		assertEquals(ivy.userId, GameManager.userData.userId);
		assertEquals("Ivy", StartupDriver.labelString(lobby.nameLabel));
		assertTrue(GameManager.userData.useFacebook);
	}
}
