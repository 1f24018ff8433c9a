package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		assertEquals(NetworkUtil.getDisplayAmount(2500000, '.'), StartupDriver.labelString(lobby.moneyLabel));

		// a tap on a game icon selects it in the list, whose handler gets the list
		GameIconNode chess = null;
		for (Object item : lobby.gameList.getListItem()) {
			if (((GameIconNode)item).getId() == 2)
				chess = (GameIconNode)item;
		}
		lobby.gameList.selectedItem = chess;
		lobby.onGVGameItemSelected(lobby.gameList);

		GameServer.Request pick = driver.received(2);
		assertNotNull(pick);
		assertEquals(2, pick.data().readInt());
		assertEquals(carol.userId, pick.userId);
	}
}
