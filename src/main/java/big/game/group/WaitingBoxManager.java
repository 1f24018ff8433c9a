package big.game.group;

import android.view.MotionEvent;

import app.protocol.MessageBuilder;
import codec.StringDecoder;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;

/**
 * The modal "please wait" box shown while a request waits for its answer, and the hand-off of that
 * request to the connection: GameManager.c_request gives it the request (type, cancelable, owner,
 * data) and onActivate shows the box, opens the connection first when there is none, and sends
 * the request. The answer closes it (GameManager.setScreen, errorAlert, or the dispatcher).
 * Request type 0 only shows the box.
 */
public class WaitingBoxManager extends CCLayer {
	/**
	 * This tag finds the box among rootLayer's children.
	 */
	public static final int TAG = 16161328;
	private static WaitingBoxManager instance = null;
	private int requestType;
	// false for the requests that must not be given up half way (board moves, uploads): the box
	// then ignores taps; otherwise a tap gives up waiting.
	private boolean cancelable;
	private BaseLayer owner;
	private Object[] data;
	private boolean sendPending;
	private CCLabel waitingLabel;
	private CCLabel uploadedLabel;

	/**
	 * There is one box for all requests. setInfo drops the previous request's owner and data.
	 */
	public static WaitingBoxManager getInstance() {
		if (instance == null)
			instance = new WaitingBoxManager();
		return instance;
	}

	public WaitingBoxManager() {
		CGSize size = CCDirector.sharedDirector().winSize();
		waitingLabel = CCLabel.makeLabel(StringResources.waitingText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 17.0F);
		waitingLabel.setPosition(size.width / 2.0F, size.height / 2.0F);
		addChild(waitingLabel);
		uploadedLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14.0F);
		uploadedLabel.setPosition(size.width / 2.0F, size.height / 2.0F - 24.0F);
		addChild(uploadedLabel);
		setIsTouchEnabled(true);
	}

	/**
	 * Call this before setOwner and setData, since it clears both.
	 */
	public void setInfo(int requestType, boolean cancelable) {
		this.requestType = requestType;
		this.cancelable = cancelable;
		this.owner = null;
		this.data = null;
		this.sendPending = false;
	}

	public void setOwner(BaseLayer owner) {
		this.owner = owner;
	}

	public void setData(Object[] data) {
		this.data = data;
	}

	public BaseLayer getOwner() {
		return owner;
	}

	// Shown under the waiting text while an upload is sent; cleared when the box closes.
	public void setStrUploadedPercent(String text) {
		uploadedLabel.setString(text);
	}

	public void onActivate() {
		// The box is added only when not already shown, at z 110, above the screens.
		if (getParent() == null)
			GameManager.rootLayer.addChild(this, 110, TAG);
		if (requestType == 0)
			return;
		// Set before connecting, so ConnectTask's sendRequest finds the request still to send.
		sendPending = true;
		// While a connection is being opened, nothing more is done; sendRequest is called once it
		// connects.
		if (GameManager.connection != null)
			sendRequest();
		else if (ServerConnection.pendingCount == 0)
			GameManager.getInstance().connectToServer(GameManager.serverHost, GameManager.serverPort, "game");
	}

	/** Sends the request the box waits for, once there is a connection (ConnectTask calls it then). */
	public void sendRequest() {
		if (sendPending && GameManager.connection != null) {
			// This is cleared first, so a request goes out once only.
			sendPending = false;
			// a login's data is the user record: it goes as the init message
			if (requestType == 1 || requestType == 2048)
				GameManager.connection.sendPacket(MessageBuilder.createMLoginReq(requestType));
			else
				GameManager.connection.sendMessage(requestType, data);
		}
	}

	public void closeWaitingBox() {
		sendPending = false;
		// The upload text is cleared so the next request does not show it.
		uploadedLabel.setString("");
		// false keeps the layer's actions, since the same box is shown again.
		removeFromParentAndCleanup(false);
	}

	@Override
	public void registerWithTouchDispatcher() {
		// At priority -1 with touches claimed, screens below get no taps while the box is up.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -1, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (cancelable) {
			GameManager.waitingResponse = false;
			// Giving up also clears sendPending, so a request not yet sent is dropped.
			closeWaitingBox();
		}
		// Taps are taken even when the box cannot be cancelled.
		return true;
	}
}
