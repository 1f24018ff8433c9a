/*
 * Drives the settings panel and the activation box against the fake server. Each test logs alice
 * in through PeopleSteps, acts on the real widgets, and reads the requests the server got by
 * number. The server's own records show what was saved.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.People;
import org.cocos2d.nodes.CCNode;

/**
 * J16: the settings (a short new password refused, then changed; a changed option saved when the
 * panel closes). J19: activating the account by phone and code (an empty phone refused).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	@Test
	public void settingsChangeThePasswordAndSaveTheOptions() throws Exception {
		steps = new PeopleSteps();
		// A null from logIn would mean the login did not reach the lobby.
		assertNotNull(steps.logIn());
		// the title bar's settings button
		GameManager.getInstance().onSettingsButtonClicked(null);
		SettingsPanel panel = StartupDriver.find(SettingsPanel.class);
		assertNotNull(panel);
		assertTrue(StartupDriver.text(panel).contains(StringResources.passwordLabel));

		panel.newPassword.setText("abc");
		panel.confirmPassword.setText("abc");
		panel.onChangePassword(null);
		// A three-letter password is refused on the client: a notice shows and no request 157
		// arrives within the wait.
		assertTrue(steps.notice(StringResources.passwordTooShort));
		assertNull(steps.driver.server.awaitRequest(157, 300));
		panel.newPassword.setText("secret9");
		panel.confirmPassword.setText("secret9");
		panel.onChangePassword(null);
		// Request 157 carries the new password as its first UTF string.
		assertEquals("secret9", steps.driver.received(157).data().readUTF());
		assertTrue(steps.notice("Your password is changed"));
		// The fake server's record for alice now holds the new password.
		assertEquals("secret9", steps.alice.password);

		// option A ticked, then the popup's close button
		panel.optionCheckA.setChecked(true);
		panel.onModifySettings(panel.optionCheckA);
		StartupDriver.find(ui.selector.PopupBox.class).onCloseClick(null);
		panel.onPopupPanelClosed(null);
		// Request 32 is read only after the panel's close handler runs, as the options are saved
		// when the panel closes. The payload read here is a boolean, the user's gameMask, then a
		// boolean.
		DataInputStream saved = steps.driver.received(32).data();
		assertEquals(false, saved.readBoolean());
		assertEquals(GameManager.userData.gameMask, saved.readInt());
		assertEquals(true, saved.readBoolean());
		assertTrue(steps.driver.server.people.person(steps.alice.userId).optionA);
	}

	// the activation box open (not closing) on the root layer, or null
	private static ActiveAccountBox box() {
		// Every child of the root layer is scanned and the last open box is kept. A box that is
		// closing counts as none, so a dismissed box is not taken for the next one.
		ActiveAccountBox open = null;
		for (CCNode child : GameManager.rootLayer.getChildren()) {
			if (child instanceof ActiveAccountBox && !((ActiveAccountBox)child).closing)
				open = (ActiveAccountBox)child;
		}
		return open;
	}

	@Test
	public void theAccountIsActivatedByPhoneAndCode() throws Exception {
		steps = new PeopleSteps();
		assertNotNull(steps.logIn());
		People people = steps.driver.server.people;
		people.askActivation(steps.alice.userId, "Activate your account");
		// The box appears only after the server's ask has been handled, so the test pumps until it
		// shows.
		assertTrue(steps.driver.pumpUntil(() -> box() != null));
		assertEquals("Activate your account", String.valueOf(BoardSteps.field(box().messageLabel, "text")));
		// A single space counts as an empty phone: the box closes with a notice and request 86 is
		// never sent.
		box().inputField.setText(" ");
		box().doSendData(null);
		assertTrue(steps.notice(StringResources.emptyPhoneMessage));
		assertNull(box());
		assertNull(steps.driver.server.awaitRequest(86, 300));

		people.askActivation(steps.alice.userId, "Activate your account");
		assertTrue(steps.driver.pumpUntil(() -> box() != null));
		box().inputField.setText("0912345678");
		box().doSendData(null);
		// Request 86 carries the phone number as a UTF string.
		assertEquals("0912345678", steps.driver.received(86).data().readUTF());
		// the server sent a code to the phone and asks for it
		assertTrue(steps.driver.pumpUntil(() -> box() != null && box().codeMode));
		// The code is read from the fake server's record for alice, as a real user would get it by
		// text message.
		box().inputField.setText(people.person(steps.alice.userId).code);
		box().doSendData(null);
		assertNotNull(steps.driver.received(89));
		assertTrue(steps.notice("Your account is active"));
		assertTrue(people.person(steps.alice.userId).active);
	}
}
