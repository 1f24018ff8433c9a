package big.game.group;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.Vector;

import app.board.BoardScreen;
import app.board.PlayerView;
import chess.ChessBoardLayer;
import ui.selector.ListView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Steps the board job tests share: the app user logs in and picks a game as in the lobby, reads
 * the table rows, and touches the board; the other player, on a plain client, opens a board; values
 * the screens keep to themselves are read by name.
 */
final class BoardSteps {
	private BoardSteps() {
	}

	/** Starts the program, which must show the login screen, and logs in; the lobby, or null. */
	static LobbyScreen logIn(StartupDriver driver, String account, String password) throws Exception {
		assertTrue(driver.startToLogin());
		return driver.logIn(account, password);
	}

	/** A tap on the game's icon in the lobby; the rooms and tables screen once shown, or null. */
	static GroupLobbyLayer pickGame(StartupDriver driver, LobbyScreen lobby, int gameId) {
		// If no icon matches, selectedItem is left as it was.
		for (Object item : lobby.gameList.getListItem()) {
			if (((GameIconNode)item).getId() == gameId)
				lobby.gameList.selectedItem = (GameIconNode)item;
		}
		lobby.onGVGameItemSelected(lobby.gameList);
		GroupLobbyLayer tables = GroupLobbyLayer.getInstance();
		return driver.waitForScreen(tables) ? tables : null;
	}

	/** Alice logs in and picks the game: its rooms and tables screen. */
	static GroupLobbyLayer openTables(StartupDriver driver, int gameId) throws Exception {
		GroupLobbyLayer tables = pickGame(driver, logIn(driver, "alice", "secret1"), gameId);
		assertNotNull(tables);
		return tables;
	}

	/**
	 * Alice logs in, picks chess (game 2) and taps play now, which sits her at a board with a free
	 * seat or opens one: the chess board, once shown with this many players.
	 */
	static ChessBoardLayer playChessNow(StartupDriver driver, int players) throws Exception {
		// Cleared first so the board waited for is not one left from an earlier test.
		ChessBoardLayer.clearInstance();
		openTables(driver, 2).onPlayRandomBtnClick(null);
		ChessBoardLayer board = ChessBoardLayer.getInstance();
		assertTrue(waitForBoard(driver, board, players));
		return board;
	}

	/** The other player picks the game (2), which takes him to its rooms. */
	static void enterGame(PlainClient player, int gameId) throws Exception {
		// Message 2 carries the game id, and the reply with the same number confirms the move.
		player.send(2, gameId);
		assertNotNull(player.await(2));
	}

	/** The other player picks the game and opens a board for two there, with this bet and no password (16). */
	static void openBoard(PlainClient player, int gameId, int bet) throws Exception {
		enterGame(player, gameId);
		// Message 16 carries the bet, an empty password and two seats.
		player.send(16, bet, "", 2);
		assertNotNull(player.await(16));
	}

	static ListView tableList(GroupLobbyLayer tables) {
		return StartupDriver.find(tables, ListView.class);
	}

	static Vector tableRows(GroupLobbyLayer tables) {
		return tableList(tables).getListItem();
	}

	/** A tap on a table row: it is selected and the list's handler runs, which joins it. */
	static void tapTable(GroupLobbyLayer tables, SeatMenuItem row) {
		ListView list = tableList(tables);
		list.selectedItem = row;
		tables.onTableItemSelected(list);
	}

	/** Waits until the board is shown with this many players. */
	static boolean waitForBoard(StartupDriver driver, BoardScreen board, int players) {
		// The board must be on screen before its player count is checked.
		return driver.waitForScreen(board) && driver.pumpUntil(() -> board.playerList.size() == players);
	}

	static PlayerView player(BoardScreen board, int playerId) {
		return board.getGamePlayerById(playerId);
	}

	/** A tap (touch down, then up) at this point of the scene, as the layer gets it. */
	static void tap(CCLayer layer, CGPoint point) {
		layer.ccTouchesBegan(touchAt(MotionEvent.ACTION_DOWN, point.x, point.y));
		layer.ccTouchesEnded(touchAt(MotionEvent.ACTION_UP, point.x, point.y));
	}

	/** A touch at this point of the scene (GL coordinates, origin bottom left). */
	static MotionEvent touchAt(int action, float x, float y) {
		CGPoint origin = CGPoint.zero();
		CCDirector.sharedDirector().convertToGL(0, 0, origin);
		float viewX;
		float viewY;
		// Where view (0,0) maps to the GL origin, the view axes are swapped.
		if (origin.x == 0 && origin.y == 0) {
			// a portrait view showing the landscape scene: the view's axes are swapped
			viewX = y;
			viewY = x;
		} else {
			viewX = x;
			// GL y grows upward and view y downward, with origin.y the view height. With origin.y
			// 480, GL y 100 gives view y 380.
			viewY = origin.y - y;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, viewX, viewY, 0);
	}

	static Object field(Object owner, String name) {
		// The walk goes up through superclasses so inherited private fields are found, and the
		// first declaring class wins.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				// A field that exists but cannot be read fails the test.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
