package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.sharing.RewardItem;
import app.sharing.RewardPopup;
import server.GameServer;

/**
 * J35: after login the daily reward is shown; taking it pays the day's amount and a ticket. The next
 * user to log in sees only his own days.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardJobTest {
	private StartupDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void theRewardShownAfterLoginIsTaken() throws Exception {
		driver = new StartupDriver();
		GameServer.Account gus = driver.server.addAccount("gus", "secret7");
		// Gus is on day 2. The popup shows 2000xu for that day and 10000xu for day 5+.
		driver.server.shop.rewardDay.put(gus.userId, 2);
		LobbyScreen lobby = BoardSteps.logIn(driver, "gus", "secret7");
		assertNotNull(lobby);

		assertTrue(driver.pumpUntil(() -> StartupDriver.find(RewardPopup.class) != null));
		RewardPopup popup = StartupDriver.find(RewardPopup.class);
		String shown = StartupDriver.text(popup);
		assertTrue(shown, shown.contains(StringResources.dayLabel + " 2") && shown.contains("2000xu"));
		assertTrue(shown, shown.contains(StringResources.dayLabel + " 5+") && shown.contains("10000xu"));

		popup.onBtnRewardClick(null);
		assertNotNull(driver.received(2059));
		assertTrue(driver.balanceShows(lobby, 102000));
		// 100000 to start plus the day-2 amount of 2000 gives 102000, on screen and on the server.
		assertEquals(102000, gus.money);
		// the free ticket the reward gave is counted on the lucky circle
		assertTrue(driver.pumpUntil(() -> LuckyCircleLayer.getInstance().freeTickets == 2));

		// the chip lands (its callback is named by a hidden string): the popup slides away, and its
		// hide callback (a hidden name too) takes it off
		popup.onMoveCoinFinish(null, null);
		// The popup has slid away once its y equals the screen height.
		assertTrue(driver.pumpUntil(() -> popup.getPosition().y == GameManager.getHeight()));
		popup.onHideFinished();

		// gus logs out and ivy logs in: her popup holds her five days, her day 4 lit
		GameServer.Account ivy = driver.server.addAccount("ivy", "secret9");
		driver.server.shop.rewardDay.put(ivy.userId, 4);
		SettingsPanel.getInstance().onLogoutFacebook(null);
		driver.pump();
		List<NotifyBox> boxes = PeopleSteps.findAll(GameManager.rootLayer, NotifyBox.class);
		// Logout asks for confirmation. The last NotifyBox found is the one pressed.
		boxes.get(boxes.size() - 1).onOkClicked(null);
		assertTrue(driver.pumpUntil(() -> GameManager.currentScreen instanceof LoginLayer));
		assertNotNull(driver.logIn("ivy", "secret9"));
		assertTrue(driver.pumpUntil(() -> StartupDriver.find(RewardPopup.class) != null));
		List<RewardItem> days = PeopleSteps.findAll(StartupDriver.find(RewardPopup.class), RewardItem.class);
		assertEquals(5, days.size());
		// Only index 3, which is ivy's day 4, is lit. Nothing of gus's day 2 carries over.
		for (int i = 0; i < 5; i++)
			assertEquals(i == 3, days.get(i).rewarded);
	}
}
