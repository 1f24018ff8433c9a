/*
 * Exercises the screen machinery of BaseLayer and GameManager without a server: confirmation
 * boxes, the text input dialog, going back to a parent screen, and dropping requests from a locked
 * screen. @Before clears the static GameManager fields and runs a fresh LuckyCircleOverlay as the
 * director's scene, so no test depends on state left by another.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import os.danhbaionline.choibaionline.R;
import org.cocos2d.nodes.CCDirector;

@RunWith(RobolectricTestRunner.class)
public class ScreenMachineryTest {

	/** A screen that records what reaches it. */
	public static class RecordingScreen extends BaseLayer {
		public int feedsDeleted;
		public String input;
		public int inputCode;

		public void deleteFeed() {
			// Counts calls, so the test sees how many times a confirmation ran the owner's action.
			feedsDeleted++;
		}

		@Override
		public void messageBoxInputExecute(String text) {
			input = text;
			// Records inputMode as set when the input was shown, so the test can check the code 22
			// reaches the callback.
			inputCode = inputMode;
		}
	}

	private LuckyCircleOverlay root;

	@Before
	public void setUp() {
		GameManager.userData = new UserData();
		// No title panel and no connection, so nothing from an earlier test is reused.
		GameManager.titlePanel = null;
		GameManager.connection = null;
		GameManager.waitingResponse = false;
		root = new LuckyCircleOverlay();
		GameManager.rootLayer = root;
		CCDirector.sharedDirector().runWithScene(root);
	}

	private void runFrames() {
		// Ten ticks of 0.2 s move the director 2 s forward; the back test relies on that being
		// enough for a screen change to finish.
		for (int i = 0; i < 10; i++)
			CCDirector.sharedDirector().tick(0.2f);
	}

	@Test
	public void confirmationOkRunsTheOwnersActionAndCancelDoesNot() {
		RecordingScreen screen = new RecordingScreen();
		// A notify box of code 22 owned by the screen: cancel must leave the count at 0, and OK
		// must raise it to 1.
		GameManager.showNotifyMessage(22, "delete?", screen).onCancelClicked(null);
		assertEquals(0, screen.feedsDeleted);
		GameManager.showNotifyMessage(22, "delete?", screen).onOkClicked(null);
		assertEquals(1, screen.feedsDeleted);
	}

	@Test
	public void enteredTextReachesMessageBoxInputExecuteWithItsCode() {
		Dialog dialog = new Dialog(RuntimeEnvironment.getApplication());
		dialog.setContentView(R.layout.activity_app_delegate);
		// The dialog is inflated from the app's layout so TextEditor works with real views, and
		// clicking its OK button must deliver the typed text.
		GameManager.dialogBox = dialog;
		GameManager.textEditor = new TextEditor((LinearLayout)dialog.findViewById(R.id.text_edit_panel),
				(TextView)dialog.findViewById(R.id.text_edit_label), (EditText)dialog.findViewById(R.id.textidit),
				(Button)dialog.findViewById(R.id.btn_ok), (LinearLayout)dialog.findViewById(R.id.emotionBar),
				(LinearLayout)dialog.findViewById(R.id.space), (LinearLayout)dialog.findViewById(R.id.emotion1),
				(LinearLayout)dialog.findViewById(R.id.emotion2));
		RecordingScreen screen = new RecordingScreen();
		screen.showMessageInput(0, "name:", 22);
		((EditText)dialog.findViewById(R.id.textidit)).setText("new name");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("new name", screen.input);
		assertEquals(22, screen.inputCode);
	}

	@Test
	public void backReturnsToTheScreenSetBySetParentB1() {
		BaseLayer parent = new BaseLayer();
		BaseLayer child = new BaseLayer();
		root.addChild(parent);
		GameManager.currentScreen = parent;
		child.setParentScreen(parent);
		// setParentScreen makes parent the target of backToPreviousScreen; after going back it
		// must be current again and not locked.
		GameManager.setScreen(child, 0);
		runFrames();
		assertSame(child, GameManager.currentScreen);
		child.backToPreviousScreen();
		runFrames();
		assertSame(parent, GameManager.currentScreen);
		assertFalse(parent.locked);
	}

	@Test
	public void aRequestMadeWhileTheScreenIsLockedIsDropped() {
		BaseLayer screen = new BaseLayer();
		GameManager.currentScreen = screen;
		screen.locked = true;
		// The screen is locked, so the request is dropped and waitingResponse stays false.
		GameManager.c_request(screen, 5, true, null);
		assertFalse(GameManager.waitingResponse);
	}
}
