package app.protocol;

import app.download.PackageListLayer;
import app.sharing.ShareHelper;
import app.sharing.TaskListPopup;
import big.data.model.game.entity.PackageInfo;
import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.GroupLobbyLayer;
import big.game.group.GroupTabPanel;
import big.game.group.ItemCell;
import big.game.group.LobbyScreen;
import big.game.group.LuckyCircleLayer;
import big.game.group.PriceItem;
import big.game.group.TopupItem;
import big.game.group.WaitingBoxManager;
import big.net.io.packet.PacketReader;
import big.net.proto.model.task.TaskInfo;
import big.shop.order.OrderInfo;

import java.io.IOException;
import java.util.Vector;

import ui.selector.ListEntry;
import ui.selector.PopupBox;

/**
 * The answers and pushes of the shop and extras, which GameMessageHandler.dispatch hands here:
 * top-up and shop, in-app purchase, the daily reward, free coins and tasks, share campaigns, the
 * lucky circle and new game packages. Each reads its data (the forms are listed at the top of the
 * server stand-in's Shop) and calls the screen method that shows it. A balance answer [int money,
 * UTF text] sets the user's money, refreshes the balance labels and shows the text.
 */
public class ShopMessageHandler {
	// pushes that answer no request
	public static final int DAILY_REWARD = 3020;
	public static final int FREE_TICKET = 3021;

	private static ShopMessageHandler instance = null;

	/**
	 * Created on first use and then shared by every call.
	 */
	public static ShopMessageHandler getInstance() {
		if (instance == null)
			instance = new ShopMessageHandler();
		return instance;
	}

	/**
	 * Both balance labels are refreshed together so the lobby and the group lobby show the same
	 * money.
	 */
	private static void setMoney(int money) {
		GameManager.userData.money = money;
		LobbyScreen.getInstance().updateBalanceLabel();
		GroupLobbyLayer.getInstance().updateBalanceLabel();
	}

	/**
	 * An empty text shows no notice.
	 */
	private static void notice(String text) {
		if (text.length() > 0)
			GameManager.showNotifyMessage(-1, text, GameManager.currentScreen);
	}

	/**
	 * Reads one item as [int, UTF, UTF, int, int, byte]. The field order must match the server's
	 * form, or every later field is read out of place.
	 */
	private static ItemCell readItem(PacketReader pk) throws IOException {
		return new ItemCell(pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readInt(), pk.readInt(), pk.readByte());
	}

	/** 5, the shop: its top-up tiles, items and in-app products, shown in a popup. */
	public void onShop(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		GameManager.userData.itemFlags = pk.readInt();
		Vector topups = new Vector();
		Vector orders = new Vector();
		// Counts here are single bytes, so a list holds at most 127 entries.
		int count = pk.readByte();
		for (int i = 0; i < count; i++) {
			// Each kind has its own length. Kind 0 is [int, int, int, UTF], kind 1 is an in-app
			// order [short, UTF, UTF, UTF, byte], and any other kind is [int, int]. A kind the
			// server means differently misreads the rest of the answer.
			int kind = pk.readByte();
			if (kind == 0) {
				topups.addElement(new TopupItem(pk.readInt(), pk.readInt(), pk.readInt(), pk.readUTF()));
			} else if (kind == 1) {
				OrderInfo order = new OrderInfo(pk.readShort(), pk.readUTF(), pk.readUTF(), pk.readUTF(), pk.readByte());
				// The order's tile carries the order as user data. The order also goes into the
				// panel's order list, in tile order.
				TopupItem item = new TopupItem(order.id, 1, order.name);
				item.setUserData(order);
				topups.addElement(item);
				orders.addElement(order);
			} else {
				topups.addElement(new TopupItem(pk.readInt(), pk.readInt()));
			}
		}
		// The items come after all the tiles, and the products come after the items.
		ListEntry[] items = new ListEntry[pk.readByte()];
		for (int i = 0; i < items.length; i++)
			items[i] = readItem(pk);
		Vector products = new Vector();
		count = pk.readByte();
		for (int i = 0; i < count; i++)
			products.addElement(new PriceItem(pk.readUTF(), pk.readUTF(), pk.readUTF(), pk.readInt(), pk.readInt()));
		OrderInfo[] orderInfos = new OrderInfo[orders.size()];
		orders.copyInto(orderInfos);
		GroupTabPanel panel = GroupTabPanel.getInstance();
		panel.setShopData(topups, items, orderInfos);
		panel.setShopInappPurchaseData(products);
		// Closed only once the whole answer has been read and handed to the panel, just before the
		// popup opens.
		GameMessageHandler.closeWaitingBox();
		PopupBox popup = new PopupBox();
		popup.setPanel(panel);
		popup.showPopup(GameManager.rootLayer);
	}

	/** 106, a tile's help, or the text of the card form asked for just before: [UTF text]. */
	public void onTopupHelp(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		String text = new PacketReader(data).readUTF();
		GameMessageHandler.closeWaitingBox();
		// The flag is cleared here, so only the first 106 after the card form is asked goes to the
		// form. Later ones are plain notices.
		if (GroupTabPanel.topupRequested) {
			GroupTabPanel.topupRequested = false;
			GroupTabPanel.getInstance().addDescriptCard(text);
		} else {
			notice(text);
		}
	}

	/** 76 card, 85 SMS, 749 in-app purchase, 2059 daily reward: a balance answer. */
	public void onBalance(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		balance(new PacketReader(data));
	}

	/** 29, a shop item bought: [int itemFlags] and a balance answer. */
	public void onItemBought(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		GameManager.userData.itemFlags = pk.readInt();
		balance(pk);
	}

	// reads a balance answer, sets the money and shows the text
	private static void balance(PacketReader pk) throws IOException {
		int money = pk.readInt();
		String text = pk.readUTF();
		GameMessageHandler.closeWaitingBox();
		setMoney(money);
		notice(text);
	}

	/** 91, more gifts (1) or avatars (2): [int kind, byte n, n items]. */
	public void onMoreItems(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// Kind 1 fills the gifts. Any other kind fills the avatars.
		int kind = pk.readInt();
		Vector items = new Vector();
		int count = pk.readByte();
		for (int i = 0; i < count; i++)
			items.addElement(readItem(pk));
		GameMessageHandler.closeWaitingBox();
		if (kind == 1)
			GroupTabPanel.getInstance().setShopGiftData(items);
		else
			GroupTabPanel.getInstance().setShopAvatarData(items);
	}

	/** 3020, the daily reward after login: [byte n, n x int amount, byte today]. */
	public void onDailyReward(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// One amount per day. The last byte, read after all the amounts, is today.
		int[] days = new int[pk.readByte()];
		for (int i = 0; i < days.length; i++)
			days[i] = pk.readInt();
		GameManager.getInstance().showDailyReward(days, pk.readByte());
	}

	/**
	 * 128, a free-coin or share campaign: [byte action, UTF text, UTF link, int money]. The action
	 * is 0 a notice, 1 the share panel, 2 open the link, 3 the share chooser, 4 Google+, 5 a like
	 * of the Facebook page.
	 */
	public void onCampaign(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int action = pk.readByte();
		String text = pk.readUTF();
		String link = pk.readUTF();
		int money = pk.readInt();
		// The money is set before the action, whatever the action is.
		GameMessageHandler.closeWaitingBox();
		setMoney(money);
		// Action 0 and any value above 5 end in the default notice.
		switch (action) {
		case 1:
			// Kept on GameManager for the share panel to use.
			GameManager.shareLink = link;
			GameManager.getInstance().showSharePanel(text);
			break;
		case 2:
			ShareHelper.openIntent(0, link);
			break;
		case 3:
			ShareHelper.Share(text, link, text);
			break;
		case 4:
			ShareHelper.googleplus(text);
			break;
		case 5:
			ShareHelper.likeFanpage(link);
			break;
		default:
			notice(text);
		}
	}

	/** 2050, the lucky circle joined: [int tickets]; the wheel is shown. */
	public void onJoinLuckyCircle(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		int tickets = new PacketReader(data).readInt();
		GameMessageHandler.closeWaitingBox();
		LuckyCircleLayer wheel = LuckyCircleLayer.getInstance();
		wheel.onJoinLuckyCircle(tickets);
		wheel.showPopup(GameManager.rootLayer);
	}

	/** 96, the spin's result: [int tickets, int sector, int money]; the wheel stops on it. */
	public void onLuckyCircleResult(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int tickets = pk.readInt();
		int sector = pk.readInt();
		// The money is stored before the wheel is told where to stop.
		GameManager.userData.money = pk.readInt();
		LuckyCircleLayer.getInstance().onGetLuckyCircleResult(tickets, sector);
	}

	/** 3021, free tickets given: [int tickets]. */
	public void onFreeTicket(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		LuckyCircleLayer.getInstance().onGetFreeTicket(new PacketReader(data).readInt());
	}

	private static TaskInfo[] readTasks(PacketReader pk) throws IOException {
		// The count is one byte.
		TaskInfo[] tasks = new TaskInfo[pk.readByte()];
		for (int i = 0; i < tasks.length; i++)
			tasks[i] = new TaskInfo(pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readUTF(), pk.readInt());
		return tasks;
	}

	/** 2057, the tasks: shown on the task list, with the asking screen to go back to. */
	public void onTaskList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		TaskInfo[] tasks = readTasks(new PacketReader(data));
		TaskListPopup popup = TaskListPopup.getInstance();
		popup.setTaskList(tasks);
		// The owner is read before the screen changes, so it is the screen that asked.
		BaseLayer owner = WaitingBoxManager.getInstance().getOwner();
		// If the task list is already shown, only its rows and the waiting box change, and the way
		// back stays as it was.
		if (GameManager.currentScreen == popup) {
			GameMessageHandler.closeWaitingBox();
		} else {
			popup.setParentScreen(owner);
			GameManager.setScreen(popup, 1);
		}
	}

	/** 2058, a task's reward claimed: a balance answer, then the tasks as in 2057. */
	public void onTaskClaimed(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int money = pk.readInt();
		String text = pk.readUTF();
		// The tasks follow the money and text in the answer, so they are read before the balance
		// is applied.
		TaskListPopup.getInstance().setTaskList(readTasks(pk));
		GameMessageHandler.closeWaitingBox();
		setMoney(money);
		notice(text);
	}

	/** 754, new game packages: listed (those not installed) on their screen. */
	public void onNewGames(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// Each package is six UTF fields, with the Android package name first.
		PackageInfo[] packages = new PackageInfo[pk.readByte()];
		for (int i = 0; i < packages.length; i++)
			packages[i] = new PackageInfo(pk.readUTF(), pk.readUTF(), pk.readUTF(), pk.readUTF(), pk.readUTF(), pk.readUTF());
		PackageListLayer layer = PackageListLayer.getInstance();
		layer.setParentScreen(WaitingBoxManager.getInstance().getOwner());
		layer.setNewGameList(packages);
		// The list is read back after setNewGameList, so the alert follows the packages actually
		// listed, not the count received.
		LobbyScreen.getInstance().setNewGameAlertVisible(layer.getListPackage().size() > 0);
		GameManager.setScreen(layer, 1);
	}
}
