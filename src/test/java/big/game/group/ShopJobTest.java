package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import ui.selector.InputField;
import ui.selector.ListView;
import ui.selector.PopupBox;

/** J18: the top-up and shop popup: a card, an SMS, an in-app purchase and the shop items. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
	/**
	 * Set fresh by openTheShop before every test; only the shop-item test replaces the popup by
	 * reopening it.
	 */
	private StartupDriver driver;
	private GameServer.Account fay;
	private LobbyScreen lobby;
	private GroupTabPanel shop;

	@Before
	public void openTheShop() throws Exception {
		driver = new StartupDriver();
		fay = driver.server.addAccount("fay", "secret6");
		lobby = BoardSteps.logIn(driver, "fay", "secret6");
		assertNotNull(lobby);
		lobby.plusMoneyClicked(null);
		// The panel appears only after the server answers message type 5, so this waits for the
		// request before pumping for the panel.
		assertNotNull(driver.received(5));
		assertTrue(driver.pumpUntil(() -> StartupDriver.find(GroupTabPanel.class) != null));
		shop = StartupDriver.find(GroupTabPanel.class);
		assertTrue(shop.getParent() instanceof PopupBox);
	}

	@After
	public void stop() {
		// Runs before driver.stop so every test begins with billing off; the purchase test needs
		// that for its first refusal.
		com.b.a.a.a.c_2.setBillingAvailable(false);
		driver.stop();
	}

	/**
	 * Returns the first topup row whose type matches, or null; every row is cast to TopupItem, so
	 * a row of another class throws.
	 */
	private static TopupItem tile(ListView list, int type) {
		for (Object row : list.getListItem()) {
			if (((TopupItem)row).getTopupType() == type)
				return (TopupItem)row;
		}
		return null;
	}

	/**
	 * The pump lets the closing box finish before the next noticeText call looks for a box.
	 */
	private void closeNotice() {
		StartupDriver.find(NotifyBox.class).onOkClicked(null);
		driver.pump();
	}

	@Test
	public void aCardWithAnEmptyFieldIsRefusedThenTheFilledCardTopsUp() throws Exception {
		// only the item ids the shop sells are listed (76 and 78; the server also has 99)
		assertEquals(2, shop.shopList.getListItem().size());
		// The handler reads selectedItem, so it is set here as a tap would set it.
		shop.topupList.selectedItem = tile(shop.topupList, 1);
		shop.onLVTopupItemSelected(shop.topupList);
		GameServer.Request order = driver.received(106);
		// The request's first byte is the picked tile's type.
		assertEquals(1, order.data().readByte());
		assertTrue(driver.pumpUntil(() -> StartupDriver.text(shop.cardInputPanel).contains("Scratch the card and type its serial and PIN")));

		InputField serial = (InputField)shop.getControlByName(shop.cardInputPanel, InputField.class, "Serial");
		InputField pin = (InputField)shop.getControlByName(shop.cardInputPanel, InputField.class, "PIN");
		serial.setText("12345678901");
		shop.onCardInputOKClick(null);
		assertEquals("Please enter PIN", StartupDriver.noticeText());
		// With the PIN empty, no type 76 request may reach the server within 300 ms.
		assertNull(driver.server.awaitRequest(76, 300));
		closeNotice();

		pin.setText("123456789012");
		shop.onCardInputOKClick(null);
		assertEquals(StringResources.cardSentMessage, StartupDriver.noticeText());
		GameServer.Request card = driver.received(76);
		assertNotNull(card);
		// 100000 at the start plus the card's 100000 gives 200000.
		assertTrue(driver.balanceShows(lobby, 200000));
		assertEquals("Your card gave 100000 xu", StartupDriver.noticeText());
		assertEquals(200000, fay.money);
	}

	@Test
	public void anSmsTileOpensTheSmsAppAndItsReturnTopsUp() throws Exception {
		shop.topupList.selectedItem = tile(shop.topupList, 0);
		shop.onLVTopupItemSelected(shop.topupList);
		assertEquals(StringResources.smsTopupConfirm, StartupDriver.noticeText());
		StartupDriver.find(NotifyBox.class).onOkClicked(null);
		Intent sms = shadowOf(driver.app).getNextStartedActivityForResult().intent;
		assertEquals("8785", sms.getStringExtra("address"));
		assertEquals("NAP 10", sms.getStringExtra("sms_body"));

		// Request code 4 is the one the program's onActivityResult answers by sending type 85; the
		// balance becomes 100000 + 10.
		driver.app.onActivityResult(4, Activity.RESULT_OK, null);
		GameServer.Request sent = driver.received(85);
		assertNotNull(sent);
		assertTrue(driver.balanceShows(lobby, 100010));
		assertEquals("Your SMS gave 10 xu", StartupDriver.noticeText());
	}

	@Test
	public void aPurchaseWhileBillingIsNotReadyIsRefusedThenAPaidOneIsConfirmed() throws Exception {
		// The handler reads the selected first purchase item.
		PriceItem coins = (PriceItem)shop.purchaseList.getListItem().elementAt(0);
		shop.purchaseList.selectedItem = coins;
		shop.onLVPurchaseItemSelected(shop.purchaseList);
		assertEquals(StringResources.billingNotReady, StartupDriver.noticeText());
		closeNotice();

		com.b.a.a.a.c_2.setBillingAvailable(true);
		// The pump lets the billing change reach the program before the item is marked paid.
		driver.pump();
		com.b.a.a.a.c_2.markPaid(coins.title);
		shop.onLVPurchaseItemSelected(shop.purchaseList);
		GameServer.Request confirmed = driver.received(749);
		assertTrue(confirmed.data().readUTF().contains("coins_100k"));
		assertTrue(driver.balanceShows(lobby, 200000));
		// A second type 749 request within 300 ms would mean the purchase was confirmed twice.
		assertNull(driver.server.awaitRequest(749, 300));
	}

	/**
	 * Searches the panel found now rather than the field, because the popup is reopened mid-test.
	 */
	private ItemCell item(int id) {
		for (Object row : StartupDriver.find(GroupTabPanel.class).shopList.getListItem()) {
			if (((ItemCell)row).getId() == id)
				return (ItemCell)row;
		}
		return null;
	}

	// OK on the open "Buy this item?" (or "Sell xu?") box
	private GameServer.Request confirmBuy(int id) throws Exception {
		// Accepts the topmost open box, then checks the buy request's first int is the item's id.
		StartupDriver.openBox().onOkClicked(null);
		GameServer.Request buy = driver.received(29);
		assertEquals(id, buy.data().readInt());
		return buy;
	}

	@Test
	public void anItemIsBoughtAndShownOwnedOneThatCostsTooMuchIsRefused() throws Exception {
		item(76).onEndSelect();
		assertEquals(StringResources.itemNotifyText, StartupDriver.noticeText());
		confirmBuy(76);
		// Item 76 costs 20000: 100000 falls to 80000.
		assertTrue(driver.balanceShows(lobby, 80000));
		assertEquals("You bought Lucky charm", StartupDriver.noticeText());
		StartupDriver.openBox().onOkClicked(null);

		item(78).onEndSelect();
		confirmBuy(78);
		// The refusal comes from the server, so the test pumps for it; the balance stays 80000.
		assertTrue(driver.pumpUntil(() -> "Not enough money for Crown".equals(StartupDriver.noticeText())));
		assertEquals(80000, fay.money);
		StartupDriver.openBox().onOkClicked(null);

		// the shop opened again shows the bought item as owned, and only it
		StartupDriver.find(PopupBox.class).onCloseClick(null);
		driver.pump();
		lobby.plusMoneyClicked(null);
		assertNotNull(driver.received(5));
		assertTrue(driver.pumpUntil(() -> StartupDriver.find(GroupTabPanel.class) != null && item(76) != null
				&& StartupDriver.text(item(76)).contains(StringResources.ownedLabelText)));
		assertTrue(!StartupDriver.text(item(78)).contains(StringResources.ownedLabelText));
		StartupDriver.find(PopupBox.class).onCloseClick(null);
		driver.pump();

		// the lobby's Sell xu buys item 80 the same way
		lobby.menu.selectedIndex = 20;
		lobby.onContextMenuClick(lobby.menu);
		assertEquals(StringResources.SELL_XU_CONFIRM, StartupDriver.noticeText());
		confirmBuy(80);
		// Item 80 costs 1000: 80000 falls to 79000.
		assertTrue(driver.balanceShows(lobby, 79000));
		assertEquals("You bought Rose", StartupDriver.noticeText());
	}

	@Test
	public void seeMoreGiftsAsksTheServerAndTheWaitIsOver() throws Exception {
		shop.onGiftSeeMoreBtnClick(null);
		GameServer.Request more = driver.received(91);
		assertEquals(1, more.data().readInt());
		// waitingResponse goes false once the answer to type 91 is handled; no notice may remain.
		assertTrue(driver.pumpUntil(() -> !GameManager.waitingResponse));
		assertNull(StartupDriver.noticeText());
	}
}
