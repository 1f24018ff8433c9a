/*
 * Runs the real ServerConnection against a GameServer started on this machine. @Before starts the
 * server on GameServer.PORT or the next free port and resets the GameManager static fields the
 * connection reads: host, port, timeouts, ping countdown and pending requests. @After stops the
 * connection, closes any waiting box and stops the server. The connection posts its answers to the
 * main looper, so the tests idle it in a polling loop until the expected state appears.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import big.core.net.model.RequestCounter;
import big.core.net.model.RequestInfo;
import server.GameServer;

/**
 * The game connection against the server stand-in on this machine: GameManager.c_request through
 * WaitingBoxManager and ServerConnection to the server, and its answers back through the
 * dispatcher on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// the code's port, or the next free one when another server holds it
		int port = GameServer.PORT;
		// Each BindException moves on to the next port; the loop ends once a server starts, and
		// that port is then put in GameManager.serverPort.
		while (server == null) {
			try {
				server = new GameServer(port);
				server.start();
			} catch (BindException e) {
				server = null;
				port++;
			}
		}
		GameManager.rootLayer = new LuckyCircleOverlay();
		GameManager.userData = new UserData();
		GameManager.pendingRequests = new Vector();
		GameManager.lastRequest = new RequestInfo(-1, -1, -1, -1);
		GameManager.serverHost = RemoteDataLoader.host;
		GameManager.serverPort = (short)port;
		GameManager.connectTimeout = 20000;
		GameManager.readTimeout = 10000;
		// 200000 is also the value the ping test waits for the countdown to return to once a ping
		// is answered.
		GameManager.pingCountdown = 200000;
		GameManager.waitingResponse = false;
		GameManager.connection = null;
		RequestCounter.current = 0;
		GameManager.currentScreen = new BaseLayer();
		GameManager.rootLayer.addChild(GameManager.currentScreen);
	}

	@After
	public void tearDown() {
		if (GameManager.connection != null)
			GameManager.connection.stop();
		GameManager.connection = null;
		WaitingBoxManager.getInstance().closeWaitingBox();
		server.stop();
	}

	// Runs what the connection posted to the main thread until the condition holds.
	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Fails after 5 s; every 10 ms it idles the main looper so posted answers run before the
		// condition is checked again.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private GameServer.Request awaitRequest(int type) throws InterruptedException {
		// A one-element array lets the lambda keep the request it found; each poll waits 10 ms on
		// the server, and an interruption just counts as not found.
		GameServer.Request[] found = new GameServer.Request[1];
		idleUntil(() -> {
			try {
				found[0] = server.awaitRequest(type, 10);
			} catch (InterruptedException e) {
			}
			return found[0] != null;
		});
		return found[0];
	}

	private ServerConnection openConnection() {
		ServerConnection connection = new ServerConnection(GameManager.serverHost, GameManager.serverPort, "test");
		// Connects at once, so the test starts with a live connection already set as
		// GameManager.connection.
		assertTrue(connection.connect());
		GameManager.connection = connection;
		return connection;
	}

	@Test
	public void aRequestWithNoConnectionConnectsAndThenArrivesWithItsData() throws Exception {
		// The handler answers with done; the Integer, String and Byte sent are read back in that
		// order as int, UTF and byte.
		server.handle(18, (client, request) -> client.done(request));
		GameManager.c_request(GameManager.currentScreen, 18, true, new Object[] { Integer.valueOf(42), "abc", Byte.valueOf((byte)3) });
		// c_request shows the waiting box at once, before any answer arrives.
		assertNotNull(GameManager.rootLayer.getChildByTag(WaitingBoxManager.TAG));

		GameServer.Request request = awaitRequest(18);
		assertEquals(42, request.readInt());
		assertEquals("abc", request.readUTF());
		assertEquals(3, request.readByte());
		assertNotNull(GameManager.connection);
		// the answer closes the waiting box
		idleUntil(() -> GameManager.rootLayer.getChildByTag(WaitingBoxManager.TAG) == null);
		assertFalse(GameManager.waitingResponse);
	}

	@Test
	public void anErrorAnswerClosesTheWaitingBoxAndShowsTheErrorNotice() throws Exception {
		// An error answer "Not now": the test waits for the child tagged 12779951 and expects a
		// NotifyBox of type 2, with the waiting box gone.
		server.handle(52, (client, request) -> client.error(request, "Not now"));
		GameManager.c_request(GameManager.currentScreen, 52, true, null);

		idleUntil(() -> GameManager.rootLayer.getChildByTag(12779951) != null);
		assertNull(GameManager.rootLayer.getChildByTag(WaitingBoxManager.TAG));
		assertEquals(2, ((NotifyBox)GameManager.rootLayer.getChildByTag(12779951)).getType());
		assertFalse(GameManager.waitingResponse);
	}

	@Test
	public void aPingAnswerResetsTheCountdown() throws Exception {
		openConnection();
		// A countdown below zero makes the next onTick send a ping.
		GameManager.pingCountdown = -1;
		// the countdown has run out: the next tick pings
		GameManager.onTick(50);

		assertNotNull(awaitRequest(ServerConnection.PING));
		idleUntil(() -> GameManager.pingCountdown == 200000);
	}

	@Test
	public void theConnectionClosingTakesTheUserBackToTheLoginScreen() throws Exception {
		openConnection();
		// Stopping the server closes the connection's socket, after which GameManager.connection
		// must become null and the login screen must sit on the root layer.
		server.stop();

		idleUntil(() -> GameManager.connection == null);
		assertSame(GameManager.rootLayer, LoginLayer.getInstance().getParent());
	}
}
