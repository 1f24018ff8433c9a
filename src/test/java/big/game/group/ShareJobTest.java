package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chess.ChessBoardLayer;
import ui.selector.EmoTextArea;

/** J37: share from a board: the server's share panel opens the share dialog, which posts the screen to Facebook. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
	/**
	 * Created by each test itself, so the After method fails when a test throws before it is set.
	 */
	private StartupDriver driver;

	@Before
	public void clearPosts() {
		// Request.posts is static and kept between tests, so it is emptied here and the later size
		// check counts only this test's post.
		Request.posts.clear();
	}

	@After
	public void stop() {
		// The Facebook sign-in is static too; it is undone so the next test starts signed out.
		Session.signInAs(null, null);
		driver.stop();
	}

	@Test
	public void theBoardIsSharedAndAnEmptyMessageIsRefused() throws Exception {
		driver = new StartupDriver();
		driver.server.addAccount("ivy", "secret9");
		ChessBoardLayer.clearInstance();
		LobbyScreen lobby = BoardSteps.logIn(driver, "ivy", "secret9");
		BoardSteps.pickGame(driver, lobby, 2).onPlayRandomBtnClick(null);
		ChessBoardLayer board = ChessBoardLayer.getInstance();
		assertTrue(BoardSteps.waitForBoard(driver, board, 1));

		// the share button's delayed call (named by a hidden string) is sendShare
		board.onShareButton(null);
		board.sendShare(null);
		assertEquals(2000322, driver.received(128).data().readInt());
		// the share badge shows, and 0.2 s later (again a hidden name) the dialog opens
		assertTrue(driver.pumpUntil(() -> GameManager.rootLayer.getChildByTag(3189788) != null));
		GameManager.getInstance().onShowShare(null);
		ShareDialog dialog = StartupDriver.find(ShareDialog.class);
		assertNotNull(dialog);
		assertTrue(StartupDriver.text(dialog).contains("Share this board with your friends"));
		assertNull(GameManager.rootLayer.getChildByTag(3189788));

		dialog.onBtnShareClick(null);
		// No Facebook session and no message: the share is refused with the error notice, and
		// nothing is posted.
		assertEquals(StringResources.shareErrorMessage, StartupDriver.noticeText());
		StartupDriver.find(NotifyBox.class).onOkClicked(null);

		// signed in to Facebook, the board goes to the user's Facebook photos
		Session.signInAs("1000126", "Ivy Tran");
		StartupDriver.find(dialog, EmoTextArea.class).setText("A good game");
		dialog.onBtnShareClick(null);
		assertTrue(driver.pumpUntil(() -> Request.posts.size() == 1));
		Bundle post = Request.posts.get(0).parameters;
		assertEquals("1000126", Request.posts.get(0).userId);
		// The share link is added straight after the typed text, with no space between them.
		assertEquals("A good game" + GameManager.shareLink, post.getString("message"));
		assertEquals(GameManager.shareLink, post.getString("caption"));
		// Only checked to be non-empty: the screen is taken as a picture and posted with the
		// message.
		assertTrue(post.getByteArray("picture").length > 0);
		assertNull(StartupDriver.noticeText());
		// the dialog slides away
		assertTrue(driver.pumpUntil(() -> dialog.getPosition().y == GameManager.getHeight()));
	}
}
