/*
 * Stand-in for the game server's shop and extras (part of the game-server stand-in, GameServer,
 * which describes the framing): top-up, in-app purchase, shop items, the daily reward, free coins
 * and tasks, share campaigns, the lucky circle, invitations by phone and new game packages.
 * Shop.install(server) adds the requests below. The state is its own, in memory, and the money is
 * the accounts' (GameServer.Account.money); every field is public so a test can set it up.
 *
 * A balance answer is [int money, UTF text]: the user's money after the request, and what to show.
 * Requests (the answer has the request's type unless said otherwise):
 *     5 [] the shop: int itemFlags (bit i: item with bit i owned), byte n top-up tiles, each
 *       byte kind and then: kind 0 SMS [int id, int amount, int price, UTF sms as "number|body"],
 *       kind 1 card [short id, UTF name, UTF fieldNames, UTF fieldPatterns (both '|'-separated,
 *       a pattern being "inputType;regex"), byte checkMode], kind 3 Facebook invite [int id, int amount]; byte n items [int id,
 *       UTF title, UTF description, int price, int gold, byte bit]; byte n in-app products
 *       [UTF productId, UTF subtitle, UTF description, int price (cents), int coins]
 *     106 [byte kind, short id] a tile's help, or the card form's text: UTF text, "[...]" for a card
 *     76 [short cardKind, byte n, n x UTF] a card (ServerConnection.sendCardInput): a card of
 *       `cards` not used yet gives its value -> balance answer; else an error
 *     85 [UTF phone, UTF number, UTF body] an SMS top-up was sent (sendTopupSMS): the SMS tile with
 *       that number and body gives its amount -> balance answer
 *     29 [int itemId] buy a shop item, gift or avatar (the client names no id for this request; it
 *       sends its confirmation box's type, 29): its price is taken from the money and its bit set
 *       in `itemFlags` -> int itemFlags, then a balance answer; an error with too little money
 *     91 [int 1 gifts | 2 avatars] more shop items: int kind, byte n items as in 5
 *     749 [UTF purchase data (JSON with "productId"), UTF signature] a paid in-app purchase: the
 *       product's coins -> balance answer
 *     2059 [] the daily reward claimed: that day's amount and one lucky-circle ticket -> balance
 *       answer, then the push 3021
 *     128 [int campaignId, byte 1] a free-coin or share campaign: byte action (0 notice, 1 share
 *       panel, 2 open the link, 3 share chooser, 4 Google+, 5 like the Facebook page), UTF text,
 *       UTF link, int money; the campaign's reward is given the first time
 *     90 [int requestCode, int resultCode, UTF page] back from the page like: kept, no answer
 *     2050 [] join the lucky circle: int tickets
 *     96 [] spin (sendRollLuckyCircleEx): one ticket, a random sector, its prize -> int tickets,
 *       int sector (0..11), int money; an error with no ticket
 *     2057 [] the tasks: byte n, n x (int id, UTF title, UTF description, UTF progress, int state:
 *       0 claimed, 1 to claim, 2 locked)
 *     2058 [int taskId] claim a task in state 1 -> balance answer, then the tasks as in 2057
 *     40 [UTF phone] invite by phone: kept in `invitations`, answered with a notice
 *     754 [] new game packages: byte n, n x (UTF package, UTF name, UTF description, UTF detail,
 *       UTF iconUrl, UTF downloadUrl)
 *     95 [byte kind (0 installed before, 1 installed now), UTF packages ';'-separated]: kept in
 *       `installed`, no answer
 * Pushes: 3020 daily reward [byte n, n x int amount, byte today (1-based)], sent after the login
 * answer to a user with a day in `rewardDay`; 3021 free tickets [int tickets].
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Shop {
	public static final int DAILY_REWARD = 3020;
	public static final int FREE_TICKET = 3021;
	public static final int CARD_INPUT = 76;
	public static final int TOPUP_SMS = 85;
	public static final int LIKE_FAN_PAGE = 90;
	public static final int LIST_EXIST_GAME = 95;
	public static final int ROLL_LUCKY_CIRCLE = 96;

	public static class SmsTile {
		public int id, amount, price;
		public String number, body;

		public SmsTile(int id, int amount, int price, String number, String body) {
			this.id = id;
			this.amount = amount;
			this.price = price;
			this.number = number;
			this.body = body;
		}
	}

	public static class CardKind {
		public short id;
		public String name, fieldNames, fieldPatterns, description;
		public byte checkMode;

		public CardKind(int id, String name, String fieldNames, String fieldPatterns, int checkMode, String description) {
			this.id = (short)id;
			this.name = name;
			this.fieldNames = fieldNames;
			this.fieldPatterns = fieldPatterns;
			this.checkMode = (byte)checkMode;
			this.description = description;
		}
	}

	public static class Item {
		public int id, price, gold, bit;
		public String title, description;

		public Item(int id, String title, String description, int price, int gold, int bit) {
			this.id = id;
			this.title = title;
			this.description = description;
			this.price = price;
			this.gold = gold;
			this.bit = bit;
		}
	}

	public static class Product {
		public String id, subtitle, description;
		public int price, coins;

		public Product(String id, String subtitle, String description, int price, int coins) {
			this.id = id;
			this.subtitle = subtitle;
			this.description = description;
			this.price = price;
			this.coins = coins;
		}
	}

	public static class Campaign {
		public int action, reward;
		public String text, link;

		public Campaign(int action, String text, String link, int reward) {
			this.action = action;
			this.text = text;
			this.link = link;
			this.reward = reward;
		}
	}

	public static class Task {
		public int id, reward;
		public String title, description, progress;
		// 0 claimed, 1 to claim, 2 locked
		public int state;

		public Task(int id, String title, String description, String progress, int state, int reward) {
			this.id = id;
			this.title = title;
			this.description = description;
			this.progress = progress;
			this.state = state;
			this.reward = reward;
		}
	}

	public static class GamePackage {
		public String packageName, name, description, detail, iconUrl, downloadUrl;

		public GamePackage(String packageName, String name, String description, String detail, String iconUrl, String downloadUrl) {
			this.packageName = packageName;
			this.name = name;
			this.description = description;
			this.detail = detail;
			this.iconUrl = iconUrl;
			this.downloadUrl = downloadUrl;
		}
	}

	private final GameServer server;
	public final List<SmsTile> smsTiles = new ArrayList<SmsTile>();
	public final List<CardKind> cardKinds = new ArrayList<CardKind>();
	// "kind|value1|value2..." of each card not used yet -> its value
	public final Map<String, Integer> cards = new HashMap<String, Integer>();
	public final List<Item> items = new ArrayList<Item>();
	public final List<Item> gifts = new ArrayList<Item>();
	public final List<Item> avatars = new ArrayList<Item>();
	public final List<Product> products = new ArrayList<Product>();
	// userId -> the items owned, bit i for the item with bit i
	public final Map<Integer, Integer> itemFlags = new HashMap<Integer, Integer>();
	public int[] rewardDays = { 1000, 2000, 3000, 5000, 10000 };
	// userId -> the day (1-based) whose reward waits to be claimed today
	public final Map<Integer, Integer> rewardDay = new HashMap<Integer, Integer>();
	public final Map<Integer, Campaign> campaigns = new LinkedHashMap<Integer, Campaign>();
	// "userId:campaignId" of each campaign reward given
	public final Set<String> rewarded = new HashSet<String>();
	// userId -> "requestCode:resultCode:page" of each page like reported
	public final Map<Integer, List<String>> likes = new HashMap<Integer, List<String>>();
	public final int[] wheel = { 1000, 100, 200, 100, 500, 2000, 100, 200, 1000, 200, 500, 100 };
	// userId -> lucky-circle tickets
	public final Map<Integer, Integer> tickets = new HashMap<Integer, Integer>();
	public int firstTickets = 1;
	private final Random random = new Random();
	// userId -> the user's tasks
	public final Map<Integer, List<Task>> tasks = new HashMap<Integer, List<Task>>();
	// userId -> the phones the user invited
	public final Map<Integer, List<String>> invitations = new HashMap<Integer, List<String>>();
	public final List<GamePackage> packages = new ArrayList<GamePackage>();
	// userId -> the packages the user's device has
	public final Map<Integer, Set<String>> installed = new HashMap<Integer, Set<String>>();

	private Shop(GameServer server) {
		this.server = server;
		smsTiles.add(new SmsTile(1, 10, 10000, "8785", "NAP 10"));
		smsTiles.add(new SmsTile(2, 15, 15000, "8785", "NAP 15"));
		cardKinds.add(new CardKind(1, "Mobifone (10.000 - 500.000)", "Serial|PIN", "2;[0-9]{11,15}|2;[0-9]{12,14}", 0, "[Scratch the card and type its serial and PIN]"));
		cards.put("1|12345678901|123456789012", 100000);
		items.add(new Item(76, "Lucky charm", "Doubles the time treasure", 20000, 200, 0));
		items.add(new Item(78, "Crown", "Shown next to the name", 500000, 500, 1));
		items.add(new Item(99, "Retired item", "No longer sold", 1, 100, 2));
		gifts.add(new Item(80, "Rose", "A gift for a friend", 1000, 50, 3));
		avatars.add(new Item(81, "Knight", "An avatar", 30000, 300, 4));
		products.add(new Product("coins_100k", "100.000 xu", "100.000 xu for the account", 99, 100000));
		products.add(new Product("coins_1m", "1.000.000 xu", "1.000.000 xu for the account", 499, 1000000));
		campaigns.put(2000322, new Campaign(1, "Share this board with your friends", "", 0));
		campaigns.put(2000171, new Campaign(2, "Rate the game: 500 xu", "http://127.0.0.1/rate", 500));
		campaigns.put(2000222, new Campaign(3, "Tell your friends about the game", "http://127.0.0.1/get", 500));
		campaigns.put(2000224, new Campaign(4, "Share the game on Google+", "", 500));
		campaigns.put(2000225, new Campaign(5, "Like our page", "choibaionline", 500));
		campaigns.put(2000008, new Campaign(2, "Our other games", "http://127.0.0.1/games", 0));
		campaigns.put(2000282, new Campaign(0, "Play 10 hands today for 1.000 xu", "", 0));
		campaigns.put(2000242, new Campaign(0, "Your gift of 1.000 xu", "", 1000));
		packages.add(new GamePackage("vn.game.tienlen", "Tien len", "Card game", "4 players", "http://127.0.0.1/icons/tienlen.png", "http://127.0.0.1/apk/tienlen"));
		packages.add(new GamePackage("vn.game.phom", "Phom", "Card game", "2 to 4 players", "http://127.0.0.1/icons/phom.png", "http://127.0.0.1/apk/phom"));
	}

	public static Shop install(GameServer server) {
		final Shop shop = new Shop(server);
		server.handle(5, (client, request) -> shop.onShop(client, request));
		server.handle(106, (client, request) -> shop.onHelp(client, request));
		server.handle(CARD_INPUT, (client, request) -> shop.onCard(client, request));
		server.handle(TOPUP_SMS, (client, request) -> shop.onSms(client, request));
		server.handle(29, (client, request) -> shop.onBuy(client, request));
		server.handle(91, (client, request) -> shop.onMoreItems(client, request));
		server.handle(749, (client, request) -> shop.onPurchase(client, request));
		server.handle(2059, (client, request) -> shop.onDailyReward(client, request));
		server.handle(128, (client, request) -> shop.onCampaign(client, request));
		server.handle(LIKE_FAN_PAGE, (client, request) -> shop.onLike(client, request));
		server.handle(2050, (client, request) -> client.reply(request).writeInt(shop.ticketsOf(user(client))).send());
		server.handle(ROLL_LUCKY_CIRCLE, (client, request) -> shop.onRoll(client, request));
		server.handle(2057, (client, request) -> shop.writeTasks(client.reply(request), user(client)).send());
		server.handle(2058, (client, request) -> shop.onClaimTask(client, request));
		server.handle(40, (client, request) -> shop.onInvite(client, request));
		server.handle(754, (client, request) -> shop.onPackages(client, request));
		server.handle(LIST_EXIST_GAME, (client, request) -> shop.onInstalled(client, request));
		return shop;
	}

	private static GameServer.Account user(GameServer.Client client) {
		if (client.account == null)
			throw new IllegalStateException("Not logged in");
		return client.account;
	}

	private void balance(GameServer.Client client, GameServer.Request request, GameServer.Account account, String text) throws IOException {
		client.reply(request).writeInt(account.money).writeUTF(text).send();
	}

	/** After the login answer: the daily reward, for a user with a day to claim. */
	void onLoggedIn(GameServer.Client client) throws IOException {
		Integer day = rewardDay.get(client.userId);
		if (day == null)
			return;
		GameServer.Reply push = client.push(DAILY_REWARD).writeByte(rewardDays.length);
		for (int i = 0; i < rewardDays.length; i++)
			push.writeInt(rewardDays[i]);
		push.writeByte(day).send();
	}

	private static void writeItem(GameServer.Reply reply, Item item) throws IOException {
		reply.writeInt(item.id).writeUTF(item.title).writeUTF(item.description).writeInt(item.price).writeInt(item.gold).writeByte(item.bit);
	}

	private void onShop(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		Integer owned = itemFlags.get(account.userId);
		GameServer.Reply reply = client.reply(request).writeInt(owned == null ? 0 : owned.intValue());
		reply.writeByte(smsTiles.size() + cardKinds.size() + 1);
		for (SmsTile tile : smsTiles)
			reply.writeByte(0).writeInt(tile.id).writeInt(tile.amount).writeInt(tile.price).writeUTF(tile.number + "|" + tile.body);
		for (CardKind kind : cardKinds)
			reply.writeByte(1).writeShort(kind.id).writeUTF(kind.name).writeUTF(kind.fieldNames).writeUTF(kind.fieldPatterns).writeByte(kind.checkMode);
		reply.writeByte(3).writeInt(3).writeInt(1000);
		reply.writeByte(items.size());
		for (Item item : items)
			writeItem(reply, item);
		reply.writeByte(products.size());
		for (Product product : products)
			reply.writeUTF(product.id).writeUTF(product.subtitle).writeUTF(product.description).writeInt(product.price).writeInt(product.coins);
		reply.send();
	}

	private void onHelp(GameServer.Client client, GameServer.Request request) throws IOException {
		user(client);
		int kind = request.readByte();
		int id = request.readShort();
		String text = null;
		if (kind == 1) {
			for (CardKind card : cardKinds) {
				if (card.id == id)
					text = card.description;
			}
		} else if (kind == 0) {
			for (SmsTile tile : smsTiles) {
				if (tile.id == id)
					text = "Send " + tile.body + " to " + tile.number + " for " + tile.price + " and get " + tile.amount + " xu";
			}
		} else if (kind == 3) {
			text = "Invite your Facebook friends";
		}
		if (text == null)
			throw new IllegalArgumentException("No top-up " + kind + "/" + id);
		client.reply(request).writeUTF(text).send();
	}

	private void onCard(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		StringBuilder key = new StringBuilder().append(request.readShort());
		int count = request.readByte();
		for (int i = 0; i < count; i++)
			key.append('|').append(request.readUTF());
		Integer value = cards.remove(key.toString());
		if (value == null)
			throw new IllegalArgumentException("The card is not valid or was used");
		account.money += value;
		balance(client, request, account, "Your card gave " + value + " xu");
	}

	private void onSms(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		request.readUTF();
		String number = request.readUTF();
		String body = request.readUTF();
		for (SmsTile tile : smsTiles) {
			if (tile.number.equals(number) && tile.body.equals(body)) {
				account.money += tile.amount;
				balance(client, request, account, "Your SMS gave " + tile.amount + " xu");
				return;
			}
		}
		throw new IllegalArgumentException("No top-up by " + body + " to " + number);
	}

	private void onMoreItems(GameServer.Client client, GameServer.Request request) throws IOException {
		user(client);
		int kind = request.readInt();
		List<Item> list = kind == 1 ? gifts : avatars;
		GameServer.Reply reply = client.reply(request).writeInt(kind).writeByte(list.size());
		for (Item item : list)
			writeItem(reply, item);
		reply.send();
	}

	private void onBuy(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		int id = request.readInt();
		List<Item> sold = new ArrayList<Item>(items);
		sold.addAll(gifts);
		sold.addAll(avatars);
		for (Item item : sold) {
			if (item.id != id)
				continue;
			if (account.money < item.price)
				throw new IllegalStateException("Not enough money for " + item.title);
			account.money -= item.price;
			Integer owned = itemFlags.get(account.userId);
			int flags = (owned == null ? 0 : owned.intValue()) | 1 << item.bit;
			itemFlags.put(account.userId, flags);
			client.reply(request).writeInt(flags).writeInt(account.money).writeUTF("You bought " + item.title).send();
			return;
		}
		throw new IllegalArgumentException("No item " + id);
	}

	private void onPurchase(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		String data = request.readUTF();
		request.readUTF();
		for (Product product : products) {
			if (data.contains("\"productId\":\"" + product.id + "\"")) {
				account.money += product.coins;
				balance(client, request, account, "Thank you: " + product.subtitle);
				return;
			}
		}
		throw new IllegalArgumentException("Unknown purchase");
	}

	private void onDailyReward(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		Integer day = rewardDay.remove(account.userId);
		if (day == null)
			throw new IllegalStateException("The reward of today was claimed");
		account.money += rewardDays[day - 1];
		tickets.put(account.userId, ticketsOf(account) + 1);
		balance(client, request, account, "Day " + day + ": " + rewardDays[day - 1] + " xu and a lucky circle ticket");
		client.push(FREE_TICKET).writeInt(ticketsOf(account)).send();
	}

	private void onCampaign(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		int id = request.readInt();
		Campaign campaign = campaigns.get(id);
		if (campaign == null)
			throw new IllegalArgumentException("No campaign " + id);
		if (campaign.reward > 0 && rewarded.add(account.userId + ":" + id))
			account.money += campaign.reward;
		client.reply(request).writeByte(campaign.action).writeUTF(campaign.text).writeUTF(campaign.link).writeInt(account.money).send();
	}

	private void onLike(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		String like = request.readInt() + ":" + request.readInt() + ":" + request.readUTF();
		listOf(likes, account.userId).add(like);
	}

	private int ticketsOf(GameServer.Account account) {
		Integer count = tickets.get(account.userId);
		if (count == null) {
			count = firstTickets;
			tickets.put(account.userId, count);
		}
		return count;
	}

	private void onRoll(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		int left = ticketsOf(account);
		if (left <= 0)
			throw new IllegalStateException("No tickets left");
		tickets.put(account.userId, left - 1);
		int sector = random.nextInt(wheel.length);
		account.money += wheel[sector];
		client.reply(request).writeInt(left - 1).writeInt(sector).writeInt(account.money).send();
	}

	/** The user's tasks, made the first time they are asked for. */
	public List<Task> tasksOf(GameServer.Account account) {
		List<Task> list = tasks.get(account.userId);
		if (list == null) {
			list = new ArrayList<Task>();
			list.add(new Task(1, "First game", "Play one game", "1/1", 1, 1000));
			list.add(new Task(2, "Ten games", "Play ten games", "1/10", 2, 5000));
			tasks.put(account.userId, list);
		}
		return list;
	}

	private GameServer.Reply writeTasks(GameServer.Reply reply, GameServer.Account account) throws IOException {
		List<Task> list = tasksOf(account);
		reply.writeByte(list.size());
		for (Task task : list)
			reply.writeInt(task.id).writeUTF(task.title).writeUTF(task.description).writeUTF(task.progress).writeInt(task.state);
		return reply;
	}

	private void onClaimTask(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		int id = request.readInt();
		for (Task task : tasksOf(account)) {
			if (task.id == id && task.state == 1) {
				task.state = 0;
				account.money += task.reward;
				writeTasks(client.reply(request).writeInt(account.money).writeUTF(task.title + ": " + task.reward + " xu"), account).send();
				return;
			}
		}
		throw new IllegalStateException("Task " + id + " has no reward to claim");
	}

	private void onInvite(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		String phone = request.readUTF();
		listOf(invitations, account.userId).add(phone);
		client.notice(request, "An invitation was sent to " + phone);
	}

	private void onPackages(GameServer.Client client, GameServer.Request request) throws IOException {
		user(client);
		GameServer.Reply reply = client.reply(request).writeByte(packages.size());
		for (GamePackage gamePackage : packages)
			reply.writeUTF(gamePackage.packageName).writeUTF(gamePackage.name).writeUTF(gamePackage.description).writeUTF(gamePackage.detail).writeUTF(gamePackage.iconUrl).writeUTF(gamePackage.downloadUrl);
		reply.send();
	}

	private void onInstalled(GameServer.Client client, GameServer.Request request) throws IOException {
		GameServer.Account account = user(client);
		request.readByte();
		Set<String> set = installed.get(account.userId);
		if (set == null) {
			set = new HashSet<String>();
			installed.put(account.userId, set);
		}
		for (String name : request.readUTF().split(";"))
			set.add(name);
	}

	private static List<String> listOf(Map<Integer, List<String>> map, int userId) {
		List<String> list = map.get(userId);
		if (list == null) {
			list = new ArrayList<String>();
			map.put(userId, list);
		}
		return list;
	}
}
