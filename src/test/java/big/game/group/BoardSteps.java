package big.game.group;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.Vector;

import app.board.BoardScreen;
import app.board.PlayerView;
import ui.selector.ListView;

/**
 * Steps the board job tests share: the app user logs in and picks a game as in the lobby, reads
 * the table rows, and touches the board; values the screens keep to themselves are read by name.
 */
final class BoardSteps {
	private BoardSteps() {
	}

	/** Starts the program and logs in; the lobby, or null. */
	static LobbyScreen logIn(StartupDriver driver, String account, String password) throws Exception {
		driver.startApp();
		driver.runSplashSteps();
		if (!driver.waitForScreen(LoginLayer.getInstance()))
			return null;
		return driver.logIn(account, password);
	}

	/** A tap on the game's icon in the lobby; the rooms and tables screen once shown, or null. */
	static GroupLobbyLayer pickGame(StartupDriver driver, LobbyScreen lobby, int gameId) {
		for (Object item : lobby.gameList.getListItem()) {
			if (((GameIconNode)item).getId() == gameId)
				lobby.gameList.selectedItem = (GameIconNode)item;
		}
		lobby.onGVGameItemSelected(lobby.gameList);
		GroupLobbyLayer tables = GroupLobbyLayer.getInstance();
		return driver.waitForScreen(tables) ? tables : null;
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
		return driver.waitForScreen(board) && driver.pumpUntil(() -> board.playerList.size() == players);
	}

	static PlayerView player(BoardScreen board, int playerId) {
		return board.getGamePlayerById(playerId);
	}

	/** A touch at this point of the scene (GL coordinates, origin bottom left). */
	static MotionEvent touchAt(int action, float x, float y) {
		p.a.m.c_2 origin = p.a.m.c_2.zero();
		p.a.h.c_2.sharedDirector().convertToGL(0, 0, origin);
		float viewX;
		float viewY;
		if (origin.a == 0 && origin.b == 0) {
			// a portrait view showing the landscape scene: the view's axes are swapped
			viewX = y;
			viewY = x;
		} else {
			viewX = x;
			viewY = origin.b - y;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, viewX, viewY, 0);
	}

	static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
