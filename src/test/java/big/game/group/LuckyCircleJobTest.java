/*
 * Plays the lucky circle reached from the free-coins list. A new account logs in and picks the
 * list's fourth row, and the wheel layer opens after request 2050. A knob tap spends the single
 * ticket, disables the roll button and sends request 96. The server's reply sets targetIndex, and
 * the test then drives the wheel's timer by hand until the prize label shows. The amount in the
 * fake server's wheel table for that sector must match the prize label, the lobby's money label
 * and the account balance. A second tap, with no ticket left, only shows a notice.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sharing.FreeXuPopup;
import server.GameServer;
import ui.selector.ListView;
import org.cocos2d.nodes.CCLabel;

/** J38: the lucky circle from the free coins list: a spin with the one ticket, then one with none. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCircleJobTest {
	/**
	 * Set inside the test itself; stop closes it after the test.
	 */
	private StartupDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	// A tap on the wheel's centre knob (at 110, 107 in the wheel's scaled coordinates).
	private static void tapKnob(LuckyCircleLayer wheel) {
		// The knob's spot is given in the wheel's scaled space, so it is divided by defaultScale
		// and then converted to world space; at a scale of 2, for example, the point is (55, 53.5)
		// before conversion.
		float scale = GameManager.defaultScale;
		BoardSteps.tap(wheel, wheel.convertToWorldSpace(110 / scale, 107 / scale));
	}

	@Test
	public void aSpinWinsItsSectorAndASpinWithNoTicketIsRefused() throws Exception {
		driver = new StartupDriver();
		GameServer.Account jay = driver.server.addAccount("jay", "secret10");
		LobbyScreen lobby = BoardSteps.logIn(driver, "jay", "secret10");
		// The lobby's free-coins handler ignores its sender here, so null stands in for the
		// button.
		lobby.freeXuClicked(null);
		FreeXuPopup freeXu = FreeXuPopup.getInstance();
		assertTrue(driver.waitForScreen(freeXu));
		ListView list = StartupDriver.find(freeXu, ListView.class);
		// Setting selectedItem to row 3 (the fourth) and then calling onItemClick stands in for a
		// tap on that row.
		list.selectedItem = list.getListItem().elementAt(3);
		freeXu.onItemClick(list);
		assertNotNull(driver.received(2050));
		LuckyCircleLayer wheel = LuckyCircleLayer.getInstance();
		// The wheel is ready once it hangs on the root layer and its opening scale has reached 1.
		assertTrue(driver.pumpUntil(() -> wheel.getParent() == GameManager.rootLayer && wheel.getScale() == 1));
		// The account starts with exactly one ticket, shown as "1" before the tickets text.
		assertEquals("1 " + StringResources.luckyCircleTickets, StartupDriver.labelString((CCLabel)BoardSteps.field(wheel, "ticketLabel")));

		ui.selector.MenuButton button = (ui.selector.MenuButton)BoardSteps.field(wheel, "rollButton");
		assertFalse(button.disabled);
		tapKnob(wheel);
		// The button is disabled on the tap itself, before any reply from the server.
		assertTrue(button.disabled);
		assertNotNull(driver.received(96));
		// targetIndex stays negative until the server's reply names the winning sector.
		assertTrue(driver.pumpUntil(() -> wheel.targetIndex >= 0));
		int sector = wheel.targetIndex;
		// the wheel's timer (scheduled by a hidden name) runs as the engine's 50 frames a second would
		CCLabel prize = (CCLabel)BoardSteps.field(wheel, "prizeLabel");
		// At 0.02 s a step, 1500 steps cover 30 seconds of wheel time; the loop stops as soon as
		// the prize label is visible.
		for (int i = 0; i < 1500 && !prize.getVisible(); i++)
			wheel.timeHandle(0.02f);
		int won = driver.server.shop.wheel[sector];
		assertEquals(StringResources.luckyCirclePrize + " " + won + "xu", StartupDriver.labelString(prize));
		// The account began with 100000; the lobby shows the new sum with '.' between thousands.
		assertEquals(NetworkUtil.getDisplayAmount(100000 + won, '.'), StartupDriver.labelString(lobby.moneyLabel));
		assertEquals(100000 + won, jay.money);
		// Once the spin ends, the button is enabled again even with no ticket left.
		assertFalse(button.disabled);

		tapKnob(wheel);
		assertEquals(StringResources.luckyCircleNoTicket, StartupDriver.noticeText());
		// awaitRequest gives null when no request 96 comes within 300 ms, so the refused spin sent
		// nothing.
		assertNull(driver.server.awaitRequest(96, 300));
	}
}
