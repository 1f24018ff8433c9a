/*
 * Opens the user's own profile panel from the lobby photo and sends a phone invitation. A blank
 * input is refused on the client, and a real number reaches the server's shop record.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/** J39: invite a friend by phone from the profile's invite tab. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {
	private StartupDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void anEmptyPhoneIsRefusedThenTheInvitationIsSent() throws Exception {
		driver = new StartupDriver();
		GameServer.Account kim = driver.server.addAccount("kim", "secret11");
		LobbyScreen lobby = BoardSteps.logIn(driver, "kim", "secret11");
		assertNotNull(lobby);
		// the user's own photo opens the profile panel, which has the invite tab
		lobby.onICPhotoClicked(null);
		assertTrue(driver.pumpUntil(() -> StartupDriver.find(UserProfilePanel.class) != null));
		UserProfilePanel profile = StartupDriver.find(UserProfilePanel.class);

		profile.inviteInput.setText("  ");
		// Two spaces count as empty: the notice shows and no request 40 arrives within the 300
		// wait.
		profile.onBntInviteClick(null);
		assertEquals(StringResources.emptyPhoneMessage, StartupDriver.noticeText());
		assertNull(driver.server.awaitRequest(40, 300));
		// The notice is closed so the next notice checked is a new one.
		StartupDriver.find(NotifyBox.class).onOkClicked(null);

		profile.inviteInput.setText("0912345678");
		profile.onBntInviteClick(null);
		// Request 40 carries the number as a UTF string, and the shop keeps a list of numbers per
		// inviting user.
		assertEquals("0912345678", driver.received(40).data().readUTF());
		assertTrue(driver.pumpUntil(() -> "An invitation was sent to 0912345678".equals(StartupDriver.noticeText())));
		assertEquals(Arrays.asList("0912345678"), driver.server.shop.invitations.get(kim.userId));
	}
}
