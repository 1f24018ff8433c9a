package big.game.group;

import java.util.Vector;

import android.view.MotionEvent;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Base of every screen. GameManager.setScreen locks the shown screen and the new one, and a
 * transition puts the new one on the root and activates it. While a screen is locked it gets no
 * ticks and its requests are dropped.
 */
public class BaseLayer extends CCLayer {
	public String title;
	/**
	 * Cleared by onActivate. While set, swipes are ignored.
	 */
	public boolean locked;
	// Set while the shared text editor is open for this screen.
	public boolean editingText;
	public boolean dlgShowing;
	// Horizontal swipes call fly only while this is set.
	public boolean touchEnabled = true;
	public boolean isLoading;
	// The screen's type id, set first in each screen's constructor.
	public int screenType;
	// The code passed to the last showMessageInput, read back in messageBoxInputExecute.
	public int inputMode;
	// The id of the object the screen shows, under the name each screen uses.
	public int userId;
	public int ownerId;
	public int targetId;
	public int groupId;
	public int parentId;
	public int objectId;
	public int newsId;
	public int photoId;
	/**
	 * -1 means no album node.
	 */
	public int albumNodeId = -1;
	public int selectedIndex;
	// The way back: one PendingRequest whose view is the screen to return to and whose args are
	// the parameters that rebuild it.
	public Vector pendingRequests = new Vector();
	private float touchStartX;
	private float touchStartY;

	public BaseLayer() {
		// Touches are needed for swipe detection in ccTouchesEnded.
		setIsTouchEnabled(true);
	}

	public float getWidth() {
		return GameManager.getWidth();
	}

	public float getHeight() {
		return GameManager.getHeight();
	}

	/**
	 * Called when the screen has been shown: unlocks it and puts its title on the title bar.
	 */
	public void onActivate() {
		// Unlocked before the title is set. The title is added only when a title bar exists.
		locked = false;
		if (GameManager.titlePanel != null)
			GameManager.addTitleText(this);
	}

	public void onTick(long elapsed) {
	}

	public void onBackClicked(Object sender) {
		backToPreviousScreen();
	}

	public void onMenuButtonClicked(Object sender) {
	}

	/**
	 * Returns to the screen given to setParentScreen. A screen that gave parameters is rebuilt through
	 * its loadingScreen, which asks the server again; any other is shown back at once.
	 */
	public void backToPreviousScreen() {
		// An empty way back, or one with no view, leaves the screen where it is.
		if (pendingRequests.size() > 0) {
			PendingRequest back = (PendingRequest)pendingRequests.lastElement();
			if (back.view == null)
				return;
			// The args are the parameters the parent gave when setParentScreen was called. A null
			// means the parent is shown as it stands, sliding back (2).
			if (back.args != null)
				back.view.loadingScreen(back.args);
			else
				GameManager.setScreen(back.view, 2);
		}
	}

	/**
	 * Records the screen to go back to, with the parameters it gives now for rebuilding itself.
	 * null clears the way back.
	 */
	public void setParentScreen(BaseLayer parentScreen) {
		// After this call there is at most one entry.
		pendingRequests.removeAllElements();
		if (parentScreen != null)
			pendingRequests.addElement(new PendingRequest(-1, parentScreen.getParentParams(), parentScreen));
	}

	/**
	 * Screens that keep this null are shown back without asking the server.
	 */
	public Object[] getParentParams() {
		return null;
	}

	public void loadingScreen(Object[] params) {
	}

	// true goes to the previous page, false to the next one.
	public void fly(boolean toPrevious) {
	}

	public void messageBoxInputExecute(String text) {
	}

	public void setScreenTitle(String screenTitle) {
		title = screenTitle;
	}

	public void show() {
		setVisible(true);
	}

	public void showMessageInput(int mode, String prompt, int code) {
		openMessageInput(mode, prompt, code, false);
	}

	public void showMessageInput(int mode, String prompt, int code, int maxLength, boolean emoticons) {
		// Only this overload sets the maximum length. The shorter one leaves whatever length the
		// editor last had.
		GameManager.textEditor.setMaxLength(maxLength);
		openMessageInput(mode, prompt, code, emoticons);
	}

	/**
	 * Opens the shared text editor for this screen. Its OK hands the text to
	 * messageBoxInputExecute, with code kept in inputMode. Mode 2 asks for a number, 0 for text.
	 */
	private void openMessageInput(int mode, String prompt, int code, boolean emoticons) {
		inputMode = code;
		TextEditor editor = GameManager.textEditor;
		// With no TextInput given, the text goes back to this screen through
		// messageBoxInputExecute.
		editor.setData(this, (TextInput)null, mode);
		editor.setMultiline(false);
		editor.getTVLabel().setText(prompt);
		editor.showEmotionBar(emoticons);
		editingText = true;
		editor.onActive();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Converted to GL and then to node space, so the start and end points share this layer's
		// coordinates.
		CGPoint point = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		touchStartX = point.x;
		touchStartY = point.y;
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint point = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		// On a screen 480 wide, a swipe needs |dx| over 80. dx 100 with dy 40 flies. dx 100 with
		// dy 60 does not, since 100 is not over 120.
		float dx = point.x - touchStartX;
		float dy = point.y - touchStartY;
		// A mostly horizontal move over a sixth of the screen width is a swipe: to the right
		// shows the previous page.
		if (touchEnabled && !locked && Math.abs(dx) > getWidth() / 6.0F && Math.abs(dx) > Math.abs(dy) * 2.0F)
			fly(dx > 0);
		return false;
	}
}
