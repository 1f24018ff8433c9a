/*
 * Logs a fresh account in through BoardSteps and drives the lobby. The tests check its name and
 * money labels, a game pick that sends request 2, and context items that each send a request and
 * get a server notice. They also check the information panel's text.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import codec.StringDecoder;
import server.GameServer;

/** J5: the lobby shows the user, and picking a game asks for its rooms. */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobTest {
	private StartupDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void lobbyShowsTheUserAndPickingAGameSendsItsRequest() throws Exception {
		driver = new StartupDriver();
		GameServer.Account carol = driver.server.addAccount("carol", "secret3");
		carol.nickname = "Carol";
		carol.money = 2500000;
		LobbyScreen lobby = BoardSteps.logIn(driver, "carol", "secret3");
		assertNotNull(lobby);
		assertEquals("Carol", StartupDriver.labelString(lobby.nameLabel));
		// Money is formatted by getDisplayAmount with '.' as its separator.
		assertEquals(NetworkUtil.getDisplayAmount(2500000, '.'), StartupDriver.labelString(lobby.moneyLabel));

		// a tap on a game icon selects it in the list, whose handler gets the list
		GameIconNode chess = null;
		// The icon with id 2 is found by scanning the list; if two matched, the last would win.
		for (Object item : lobby.gameList.getListItem()) {
			if (((GameIconNode)item).getId() == 2)
				chess = (GameIconNode)item;
		}
		assertEquals(app.board.BoardScreen.getGameTitleAgg(2), StartupDriver.text(chess));
		// onGVGameItemSelected acts on the list's selectedItem, so that is set first.
		lobby.gameList.selectedItem = chess;
		lobby.onGVGameItemSelected(lobby.gameList);

		GameServer.Request pick = driver.received(2);
		assertNotNull(pick);
		assertEquals(2, pick.data().readInt());
		// The pick is request 2 with the game id as its int, sent under Carol's user id.
		assertEquals(carol.userId, pick.userId);
	}

	@Test
	public void menuRequestsGetTheServersNotice() throws Exception {
		driver = new StartupDriver();
		driver.server.addAccount("carol", "secret3");
		LobbyScreen lobby = BoardSteps.logIn(driver, "carol", "secret3");
		// Items 13 and 15 each get the same notice. The box is closed after each so the second
		// wait is not met by the first notice.
		for (int item : new int[] { 13, 15 }) {
			lobby.onContextMenuClick(PeopleSteps.contextItem(lobby, item));
			assertTrue(driver.pumpUntil(() -> "Your request is noted".equals(StartupDriver.noticeText())));
			((NotifyBox)StartupDriver.find(NotifyBox.class)).onOkClicked(null);
		}
		// Between them the two items sent requests 52 and 127.
		assertTrue(driver.received(52) != null && driver.received(127) != null);
	}

	@Test
	public void informationShowsTheHotlineAndTheServer() throws Exception {
		driver = new StartupDriver();
		driver.server.addAccount("carol", "secret3");
		LobbyScreen lobby = BoardSteps.logIn(driver, "carol", "secret3");
		lobby.onContextMenuClick(PeopleSteps.contextItem(lobby, 18));
		driver.pump();

		InfoPanel info = StartupDriver.find(InfoPanel.class);
		assertNotNull(info);
		// The text joins two decoded labels with the server's hotline and the address, separated
		// by a space.
		assertEquals(StringDecoder.getInstance().decode("KwAZQh0HAFQ=") + driver.server.startup.hotline + " "
				+ StringDecoder.getInstance().decode("NQofXR0GC1Q=") + "127.0.0.1", StartupDriver.text(info));
	}
}
