package big.game.group;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.filecache.FileCacheManager;
import server.GameServer;
import ui.selector.RichTextLabel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;

/**
 * Runs the program for the job tests and the start program: a server stand-in on this machine
 * (port 23456, or the next free one below 32768, since the client keeps its port in a short) and
 * AppDelegate under Robolectric pointed at it. The main looper and the director's frames are
 * run by pump, with Robolectric's clock moving 50 ms each time, while the connections' own
 * threads talk to the server.
 *
 * The hidden strings name no method, so the splash's timer (schedule) and the buttons' handlers
 * are not reached by the engine: the driver calls the splash's timeHandle and the tests call the
 * handlers directly, with the sender each would get.
 */
final class StartupDriver {
	final GameServer server;
	final int port;
	AppDelegate app;
	// the screens shown, in order, each once when it became the current one and was activated
	final List<BaseLayer> screens = new ArrayList<BaseLayer>();
	// told of each screen as it is reached (the start program prints them)
	Consumer<BaseLayer> onScreen;

	StartupDriver() throws IOException {
		this(GameServer.PORT);
	}

	StartupDriver(int firstPort) throws IOException {
		GameServer found = null;
		int p = firstPort;
		// The search ends at 32768 because the port is stored in a short, and (short)32768 would
		// be negative.
		for (; p < 32768 && found == null; p++) {
			GameServer candidate = new GameServer(p);
			try {
				candidate.start();
				found = candidate;
			} catch (BindException e) {
			}
		}
		if (found == null)
			throw new IOException("no free port from " + firstPort);
		server = found;
		// The loop's p++ still runs after the successful start, so the port in use is p - 1; for
		// example, 23456 free leaves p at 23457.
		port = p - 1;
		server.verbose = false;
	}

	/** Starts AppDelegate as on a first start (no stored files), pointed at this driver's server. */
	AppDelegate startApp() throws Exception {
		return startApp(true);
	}

	/** Starts AppDelegate again; firstStart false keeps what the last run stored. */
	AppDelegate startApp(boolean firstStart) throws Exception {
		// Static state is reset before the activity is built, so it starts from fresh singletons.
		resetClient(firstStart);
		app = Robolectric.buildActivity(AppDelegate.class).setup().get();
		// Set before the first pump, which runs the posted tasks that open the connection.
		GameManager.serverHost = "127.0.0.1";
		GameManager.serverPort = (short)port;
		pump();
		return app;
	}

	/** Starts the program as on a first start and runs the splash; true once the login screen is shown. */
	boolean startToLogin() throws Exception {
		startApp();
		runSplashSteps();
		return waitForScreen(LoginLayer.getInstance());
	}

	/** The splash's timer steps 0 to 50 (each 0.2 s), as its scheduled timeHandle would run them. */
	void runSplashSteps() {
		for (int i = 0; i < 6; i++) {
			SplashScene.getInstance().timeHandle(0.2f);
			pump();
		}
	}

	/** One turn of the main looper: posted tasks and 50 ms of director frames. */
	void pump() {
		// idleFor moves Robolectric's clock on 50 ms and runs each posted or delayed task due
		// within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		BaseLayer current = GameManager.currentScreen;
		// A screen is recorded once each time it becomes current and unlocked; a screen shown
		// again after another one is recorded again.
		if (current != null && !current.locked && (screens.isEmpty() || screens.get(screens.size() - 1) != current)) {
			screens.add(current);
			if (onScreen != null)
				onScreen.accept(current);
		}
		try {
			// A short real sleep gives the connection threads time to talk to the server between
			// pumps.
			Thread.sleep(5);
		} catch (InterruptedException e) {
		}
	}

	/** Pumps until the condition holds; false after 10 s. */
	boolean pumpUntil(BooleanSupplier condition) {
		// The deadline is wall-clock time, not Robolectric's clock, which moves only as fast as
		// the pumps.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			pump();
			// The condition is checked only after a pump, so at least one pump always runs.
			if (condition.getAsBoolean())
				return true;
		}
		return false;
	}

	/** Pumps until this screen is the current one, activated and unlocked (its transition over). */
	boolean waitForScreen(BaseLayer screen) {
		// A parent means the screen was added to the scene, not only made current.
		return pumpUntil(() -> GameManager.currentScreen == screen && !screen.locked && screen.getParent() != null);
	}

	/** Logs in on the login screen as the user would, and waits for the lobby; null if it is not shown. */
	LobbyScreen logIn(String account, String password) {
		LoginLayer login = LoginLayer.getInstance();
		login.iptAccount.setText(account);
		login.iptPassword.setText(password);
		login.onBtLoginClick(null);
		// A lobby must first become current, then its transition must finish; either wait failing
		// gives null.
		if (!pumpUntil(() -> GameManager.currentScreen instanceof LobbyScreen))
			return null;
		LobbyScreen lobby = (LobbyScreen)GameManager.currentScreen;
		return waitForScreen(lobby) ? lobby : null;
	}

	/** Pumps until the lobby's balance shows this amount; false after 10 s. */
	boolean balanceShows(LobbyScreen lobby, int money) {
		// The label is compared with the program's own display format, grouped with '.', not with
		// the plain number.
		return pumpUntil(() -> NetworkUtil.getDisplayAmount(money, '.').equals(labelString(lobby.moneyLabel)));
	}

	/**
	 * The message of the notice on top of the root layer, or null when none is open: the text its
	 * RichTextLabel lays out in lines (the placeholder images leave the box narrow, so the lines
	 * are short).
	 */
	static String noticeText() {
		NotifyBox box = openBox();
		if (box == null)
			return null;
		try {
			Field field = RichTextLabel.class.getDeclaredField("text");
			field.setAccessible(true);
			return String.valueOf(field.get(find(box, RichTextLabel.class)));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The notice or confirmation on top of the root layer, which the user's OK reaches; null if none. */
	static NotifyBox openBox() {
		NotifyBox box = null;
		for (CCNode child : GameManager.rootLayer.getChildren()) {
			// The last match in child order is the topmost box; boxes already closing are skipped,
			// so one being dismissed does not count.
			if (child instanceof NotifyBox && !((NotifyBox)child).isClosing())
				box = (NotifyBox)child;
		}
		return box;
	}

	/** The strings of the labels under a node, in order, joined with spaces. */
	static String text(CCNode node) {
		StringBuilder text = new StringBuilder();
		collect(node, text);
		// The trim drops the space left after the last label.
		return text.toString().trim();
	}

	private static void collect(CCNode node, StringBuilder text) {
		if (node instanceof CCLabel)
			text.append(labelString((CCLabel)node)).append(' ');
		for (CCNode child : node.getChildren())
			collect(child, text);
	}

	/** A label's string (the engine stand-in keeps it, but only the engine reads it). */
	static String labelString(CCLabel label) {
		try {
			Field field = CCLabel.class.getDeclaredField("string");
			field.setAccessible(true);
			return String.valueOf(field.get(label));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The first node of this type under the root layer, or null. */
	static <T> T find(Class<T> type) {
		return find(GameManager.rootLayer, type);
	}

	static <T> T find(CCNode node, Class<T> type) {
		for (CCNode child : node.getChildren()) {
			if (type.isInstance(child))
				return type.cast(child);
			T found = find(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The first message of this type the server got and not yet looked at, or null after 10 s; the
	 * program goes on meanwhile (its connection is opened through the main looper).
	 */
	GameServer.Request received(int type) {
		GameServer.Request[] found = new GameServer.Request[1];
		// Each poll waits only 1 ms on the server so the program keeps being pumped; blocking on
		// the server alone would stop the looper that opens the connection.
		pumpUntil(() -> {
			try {
				found[0] = server.awaitRequest(type, 1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return found[0] != null;
		});
		return found[0];
	}

	void stop() {
		// The connection is stopped before the server, so it is not left trying to reach a closed
		// port.
		if (GameManager.connection != null)
			GameManager.connection.stop();
		server.stop();
	}

	/**
	 * Robolectric keeps the program's static state from one test to the next: the screens and
	 * helpers kept as singletons are dropped (logout, and the few without a clearInstance), and
	 * on a first start the stored files are deleted too.
	 */
	static void resetClient(boolean firstStart) throws Exception {
		// The last run's connection is stopped first, so its thread does not keep talking while
		// the new client starts.
		if (GameManager.connection != null)
			GameManager.connection.stop();
		GameManager.connection = null;
		GameManager.logout();
		setStatic(SplashScene.class, "instance", null);
		setStatic(FileCacheManager.class, "instance", null);
		setStatic(WaitingBoxManager.class, "instance", null);
		// The old instance is closed before it is dropped, so its connection does not outlive the
		// reset.
		Object files = getStatic(app.filecache.ConnectionManager.class, "instance");
		if (files != null) {
			Method close = app.filecache.ConnectionManager.class.getDeclaredMethod("close");
			close.setAccessible(true);
			close.invoke(files);
		}
		setStatic(app.filecache.ConnectionManager.class, "instance", null);
		if (firstStart) {
			// Deleting every stored file makes this a true first start: no saved login and no
			// cached resource files.
			for (String name : RuntimeEnvironment.getApplication().fileList())
				RuntimeEnvironment.getApplication().deleteFile(name);
		}
	}

	private static Object getStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
