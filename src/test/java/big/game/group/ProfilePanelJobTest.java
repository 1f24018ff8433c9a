/*
 * Opens Alice's own profile panel from the lobby avatar through PeopleSteps and checks what it
 * shows and what it sends. Server-side People.Person fields are set before login so the panel's
 * labels can be compared with known values. Server-side state is read back afterwards to confirm
 * that the signature was saved and that the avatar was uploaded.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.People;

/**
 * J17: the user's own profile panel from the lobby avatar: what it shows, the signature edited
 * and saved on closing, an invitation with an empty phone refused, a new avatar uploaded, and the
 * balance ranking from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePanelJobTest {
	/**
	 * Each test assigns this first, since stop() calls steps.stop() with no null check.
	 */
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	// the lobby avatar opens the panel (request 18)
	private UserProfilePanel openOwnPanel(LobbyScreen lobby) throws Exception {
		lobby.onICPhotoClicked(null);
		// Request 18 carries the id of the user whose profile is asked for, here Alice's own.
		assertEquals(steps.alice.userId, steps.driver.received(18).data().readInt());
		// The panel appears only after the answer is handled, so the main thread is pumped until
		// it exists before it is fetched.
		assertTrue(steps.driver.pumpUntil(() -> StartupDriver.find(UserProfilePanel.class) != null));
		return StartupDriver.find(UserProfilePanel.class);
	}

	@Test
	public void theOwnPanelShowsTheProfileAndSavesTheSignature() throws Exception {
		steps = new PeopleSteps();
		People.Person alice = steps.driver.server.people.person(steps.alice.userId);
		alice.signature = "hello";
		alice.likes = 3;
		alice.dislikes = 1;
		UserProfilePanel panel = openOwnPanel(steps.logIn());
		assertEquals("Alice", StartupDriver.labelString(panel.accountNameLabel));
		assertEquals(NetworkUtil.getDisplayAmount(100000, '.'), StartupDriver.labelString(panel.accountCountLabel));
		// 3 likes and 1 dislike give 3 out of 4, shown as 75%.
		assertEquals("75%", StartupDriver.labelString(panel.accountRateLabel));
		assertEquals("hello", panel.accountSignatureInput.getText());

		// the invite tab with no phone typed
		panel.inviteInput.setText("");
		panel.onBntInviteClick(null);
		assertTrue(steps.notice(StringResources.emptyPhoneMessage));
		// No type 40 request within 300 ms shows the empty phone was refused before sending.
		assertNull(steps.driver.server.awaitRequest(40, 300));

		panel.accountSignatureInput.setText("good games only");
		panel.onModifyAccountContent(panel.accountSignatureInput);
		// The save happens on closing: the popup box is closed first, then the panel, after which
		// request 19 is expected and the server holds the new signature.
		StartupDriver.find(ui.selector.PopupBox.class).onCloseClick(null);
		panel.onPopupPanelClosed(null);
		assertNotNull(steps.driver.received(19));
		assertTrue(steps.notice("Your profile is saved"));
		assertEquals("good games only", alice.signature);
	}

	@Test
	public void aNewAvatarIsUploadedAndTheBalanceRankingOpens() throws Exception {
		steps = new PeopleSteps();
		// permission bit 1: avatar upload
		steps.alice.permissions = 1;
		UserProfilePanel panel = openOwnPanel(steps.logIn());
		// Byte values 0 to 299 cast to byte, wrapping past 127 into negatives, so the server's
		// stored copy can be compared byte for byte.
		byte[] picture = new byte[300];
		for (int i = 0; i < picture.length; i++)
			picture[i] = (byte)i;
		// the picture chosen from the files (FileUploadManager's answer)
		panel.setListFileData(32, picture);
		java.io.DataInputStream upload = steps.driver.received(59).data();
		// The upload request starts with a byte 0 and then the picture length, 300 here.
		assertEquals(0, upload.readByte());
		assertEquals(picture.length, upload.readInt());
		assertTrue(steps.notice("Your avatar is changed"));
		int avatarId = steps.driver.server.people.person(steps.alice.userId).avatarId;
		assertArrayEquals(picture, steps.driver.server.people.photos.get(avatarId));

		panel.onBtnRankBalanceClick(null);
		// The balance ranking is asked for with request 92 carrying -1, and Bob is expected above
		// Alice.
		assertEquals(-1, steps.driver.received(92).data().readInt());
		PlayerGroupLayer ranking = steps.shown(PlayerGroupLayer.getInstance());
		assertNotNull(ranking);
		assertTrue(PeopleSteps.rows(PeopleSteps.list(ranking)).matches("\\[Bob.*\\]\\[Alice.*\\]"));
	}
}
