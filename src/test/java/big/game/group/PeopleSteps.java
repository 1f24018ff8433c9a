package big.game.group;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.util.function.Supplier;

import app.blog.album.BlogMenuScreen;
import app.blog.album.ComposeScreen;
import app.blog.album.FriendDetailPage;
import app.blog.album.MessageBoardScreen;
import app.blog.album.NotificationPage;
import app.blog.album.PagedListScreen;
import app.blog.album.ProfileMenuItem;
import app.blog.album.ProfileScreen;
import os.danhbaionline.choibaionline.R;
import server.GameServer;
import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import org.cocos2d.nodes.CCNode;

/**
 * Steps the account and people job tests share: two users (Alice, who uses the program, and Bob),
 * the menus and rows the user taps (their handlers are reached directly, with the sender each
 * would get, since the hidden strings name no method), the text box, and the notice shown.
 */
final class PeopleSteps {
	final StartupDriver driver;
	final GameServer.Account alice;
	final GameServer.Account bob;
	// Bob's own connection, once he logs in
	private PlainClient bobClient;

	/**
	 * Each instance has its own driver and server, and the two accounts are created fresh on it.
	 */
	PeopleSteps() throws Exception {
		driver = new StartupDriver();
		alice = driver.server.addAccount("alice", "secret1");
		alice.nickname = "Alice";
		bob = driver.server.addAccount("bob", "secret2");
		bob.nickname = "Bob";
		bob.money = 500000;
		// the screens GameManager.logout keeps
		ProfileScreen.clearInstance();
		FriendDetailPage.clearInstance();
		PagedListScreen.clearInstance();
		MessageBoardScreen.clearInstance();
		NotificationPage.clearInstance();
		ComposeScreen.clearInstance();
		GroupMemberScreen.clearInstance();
		// BlogMenuScreen's static field "instance" is set to null through reflection, as the other
		// screens are cleared through clearInstance, so blogMenu shows a new menu rather than one
		// left by an earlier test.
		java.lang.reflect.Field menu = BlogMenuScreen.class.getDeclaredField("instance");
		menu.setAccessible(true);
		menu.set(null, null);
	}

	/** Alice starts the program and logs in: the lobby, or null. */
	LobbyScreen logIn() throws Exception {
		return BoardSteps.logIn(driver, "alice", "secret1");
	}

	/** Bob logs in on a plain client of his own (closed by stop). */
	PlainClient logInBob() throws Exception {
		bobClient = PlainClient.logIn(driver, "bob", "secret2");
		return bobClient;
	}

	/** Alice logs in and opens the blog menu with the lobby's social button. */
	BlogMenuScreen blogMenu() throws Exception {
		logIn().mangXHClicked(null);
		return shown(BlogMenuScreen.getInstance());
	}

	/** A tap on the blog menu's row: the screen it opens, once shown. */
	<T extends BaseLayer> T openRow(BlogMenuScreen menu, int row, Supplier<T> screen) {
		// If no row carries this id, selectedItem keeps whatever it held before the tap.
		menu.chooseExecute(tapMenuRow(menu, row));
		return shown(screen.get());
	}

	/**
	 * A tap on the blog menu's row opens a paged list, asking the server with this request: its rows
	 * match the pattern, a page number it lacks (typed after its "?") is refused, and its first row
	 * is tapped. The list's screen.
	 */
	<T extends BaseLayer> T openPagedList(BlogMenuScreen menu, int row, int request, Supplier<T> screen, String pattern,
			String badPage) throws Exception {
		T page = openRow(menu, row, screen);
		assertNotNull(driver.received(request));
		assertNotNull(page);
		ListView list = list(page);
		// The rows are the failure message, so a mismatch shows what the list actually read.
		assertTrue(rows(list), rows(list).matches(pattern));
		handle(page, "onNaviButtonClicked", pageButton(page));
		type(badPage);
		assertTrue(notice(StringResources.invalidPageMessage));
		// get(0) throws on an empty list, so the pattern must allow at least one row.
		list.selectedItem = list.getListItem().get(0);
		handle(page, "chooseExecute", list);
		return page;
	}

	// the screen's handler of this name, called by name as the engine calls a button's target, with
	// the sender it gets (the paged lists share no class that declares their handlers)
	private static void handle(BaseLayer screen, String handler, Object sender) throws Exception {
		// getMethod finds only public handlers taking exactly Object. A handler that throws
		// arrives wrapped in InvocationTargetException.
		screen.getClass().getMethod(handler, Object.class).invoke(screen, sender);
	}

	/** Alice logs in, opens the ranking with the title bar's button and taps the player's row: his menu opens. */
	void rankingMenu(String nickname) throws Exception {
		logIn();
		GameManager.getInstance().onRankButtonClicked(null);
		PlayerGroupLayer ranking = shown(PlayerGroupLayer.getInstance());
		ListView players = list(ranking);
		players.selectedItem = row(players, nickname);
		ranking.onPlayerItemSelected(players);
	}

	/** The screen, once it is shown. */
	<T extends BaseLayer> T shown(T screen) {
		// Null when the screen is not shown in time; callers assert it is not null.
		return driver.waitForScreen(screen) ? screen : null;
	}

	/** The user types in the shared text box and presses OK. */
	void type(String text) {
		// The text is set before OK is clicked, so the dialog's handler reads it. pump then runs
		// the work the click queued.
		GameManager.textEditor.setText(text);
		((Button)GameManager.dialogBox.findViewById(R.id.btn_ok)).performClick();
		driver.pump();
	}

	/** The screen's list (its first one). */
	static ListView list(CCNode screen) {
		return StartupDriver.find(screen, ListView.class);
	}

	/** Every node of this type under the node, in order. */
	static <T> java.util.List<T> findAll(CCNode node, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		// Depth first, a node before its children. A match is still searched, so nested matches
		// are found too.
		for (CCNode child : node.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			found.addAll(findAll(child, type));
		}
		return found;
	}

	/** The "?" button under a paged list, with which the user types a page number. */
	static MenuButton pageButton(CCNode screen) {
		for (MenuButton button : findAll(screen, MenuButton.class)) {
			// Comparing from Integer.valueOf(-1) lets null or non-Integer user data simply fail to
			// match.
			if (Integer.valueOf(-1).equals(button.getUserData()))
				return button;
		}
		return null;
	}

	/** The row of the list whose labels read this text, or null. */
	static Object row(ListView list, String text) {
		for (Object row : list.getListItem()) {
			// A substring match, and the first such row wins. For example, "Welcome" finds the row
			// "Welcome Welcome to the card rooms. Have fun!".
			if (StartupDriver.text((CCNode)row).contains(text))
				return row;
		}
		return null;
	}

	/** The labels of the list's rows, one string per row. */
	static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (Object row : list.getListItem())
			rows.append('[').append(StartupDriver.text((CCNode)row)).append(']');
		return rows.toString();
	}

	/** A tap on a row of the blog menu or a profile: the ProfileMenuItem with this id. */
	static ListView tapMenuRow(CCNode screen, int id) {
		ListView list = list(screen);
		for (Object row : list.getListItem()) {
			// There is no break, so when several rows carry the id the last one stays selected.
			if (row instanceof ProfileMenuItem && ((ProfileMenuItem)row).getId() == id)
				list.selectedItem = row;
		}
		return list;
	}

	/** The screen's context menu (the title bar's menu button opens it) with this item picked. */
	static ContextMenu contextItem(CCNode screen, int id) {
		ContextMenu menu = StartupDriver.find(screen, ContextMenu.class);
		menu.selectedIndex = id;
		return menu;
	}

	/** The option menu open on the root layer (the last one opened) with this item picked. */
	static OptionMenu optionItem(int id) {
		OptionMenu open = null;
		// The last OptionMenu child wins. With none open, open stays null and the next line throws
		// NullPointerException.
		for (CCNode child : GameManager.rootLayer.getChildren()) {
			if (child instanceof OptionMenu)
				open = (OptionMenu)child;
		}
		open.selectedIndex = id;
		return open;
	}

	/** Waits for the notice with this text; true when it is shown. It is then closed. */
	boolean notice(String text) {
		boolean shown = driver.pumpUntil(() -> text.equals(StartupDriver.noticeText()));
		if (shown) {
			for (CCNode child : GameManager.rootLayer.getChildren()) {
				// Only boxes not already closing are cancelled. pump then lets the close finish
				// before the next step.
				if (child instanceof NotifyBox && !((NotifyBox)child).isClosing())
					((NotifyBox)child).onCancelClicked(null);
			}
			driver.pump();
		}
		return shown;
	}

	/** The confirmation shown is accepted (its OK). */
	void confirm() {
		driver.pumpUntil(() -> StartupDriver.noticeText() != null);
		StartupDriver.openBox().onOkClicked(null);
		driver.pump();
	}

	void stop() {
		// bobClient is null unless logInBob was called.
		if (bobClient != null)
			bobClient.close();
		driver.stop();
	}
}
