/*
 * Stand-in for the game server's social side (part of the game-server stand-in, GameServer, which
 * describes the framing): news, walls, albums and photos, comments and likes, groups. Social.install
 * adds the requests below. The state is the server's own, in memory: a small news tree, and what
 * the users post, upload, create and join; the names and money are the accounts'. Lists come in
 * pages of PAGE_SIZE; a page past the end gives the last page.
 *
 * Object types, as the client numbers them: 1 wall post, 2 photo, 5 album, 6 comment, 15 group
 * post. Member grades: 0 the owner, 1 member, 2 set aside by a manager, 3 asking to join (a group of
 * type 1), 4 invited, 5 vice leader. Permission levels 1-4: 4 lets only the owner in; levels 1-3 let
 * everyone in here (friendship is not part of this state).
 *
 * Forms of the answers (the answer has the request's type unless said otherwise):
 *     news page: int newsId, UTF title, UTF options (';'-separated, "" for none), int isNew,
 *       int categoryId, byte subType, byte newsType, byte cmd, int pageCount, int page, int n,
 *       n x (int id, UTF title, UTF content, int type (1 folder), int status (0 closed))
 *     wall page: int ownerId, UTF title, int pageCount, int page, byte sort (1 newest first),
 *       byte viewLevel, byte postLevel, int n, n x (int feedId, int ownerId, int posterId,
 *       UTF posterName, UTF text, int photoId (-1), int albumId (-1), byte relationship (1 self))
 *     comment page: int objectId, byte objectType, int pageCount, int page, int n,
 *       n x (int commentId, int userId, UTF userName, UTF text, int photoId (-1),
 *       byte relationship (1 self))
 *     album list: int ownerId, int pageCount, int page, int n, n x (int id, UTF title, byte level)
 *     album: int ownerId, int albumId, UTF title, int n, n x int photoId
 *     photo: int photoId, byte sizeType, int likeCount, int commentCount, then the image file
 *     group list: byte sortType, byte sortDir, byte mode, int pageCount, int page, int n,
 *       n x (int groupId, UTF name, int ownerId, byte memberStatus (1 in it or asking))
 *     post page: int groupId, UTF name, int ownerId, byte status (1 may post), int pageCount,
 *       int page, int n, n x (int postId, int userId, UTF name, UTF text, short comments,
 *       short likes, int photoId (-1), UTF time)
 *     member page: int ownerId, int groupId, UTF name, byte type, byte inviteAllowed, byte mode,
 *       int pageCount, int page, int n, n x (int userId, UTF name, int photoId (-1), byte grade,
 *       int money, byte online, byte role (0))
 * Requests:
 *     132 [int newsId, int page, byte cmd, UTF keyword, int categoryId, byte newsType] news page;
 *         newsId -4 news, -1 entertainment, -2 what the user categoryId wrote, else a folder
 *     122 [short sub, int n, n bytes]: 1 all groups, 2 groups with the most members: 122
 *         [short sub] + group list; 3 [int albumId] album to the top; 6 [int itemId, byte action
 *         (-1 open, else the option), byte subType] news action; 7 [int itemId, int page,
 *         byte type, text bytes (UTF-8)] write about a news item: notices. Other subs go to
 *         extendedCommands, or fail.
 *     145 [int itemId, int page, int n] + n raw bytes: a file for a news item: notice
 *     61 [int ownerId, int page, byte sort, int postId (-1)] wall page (the post's page)
 *     62 [int ownerId, int posterId, byte type (1 text, 2 image), UTF text, int n] + n raw image
 *         bytes + 1 raw byte sort: posts, then the wall's first page
 *     67 [int objectId, int likerId, int receiverId, byte sort, int page, byte objectType] like:
 *         1 -> 67 [byte 1] + wall page (that sort), 6 -> 67 [byte 6] + comment page, 2 -> notice
 *     64 [int objectId, int page, byte objectType] comment page; 65 [int objectId, int userId,
 *         UTF text, byte objectType] adds one, then the last comment page
 *     79 [int ownerId, int page, UTF keyword (" " none)] album list; 80 [UTF title] a new album:
 *         album; 81 [int albumId, UTF title] rename: notice; 101 [int targetId, byte level,
 *         byte permType (1 album targetId, 2 post on wall, 3 view wall, 4 private messages)]:
 *         notice
 *     77 [int ownerId, int albumId (-1 every photo), byte search (0 album, 1 every photo of the
 *         owner, 2 photos whose id holds the text), UTF text] album; 78 [int albumId, int n] + n
 *         raw image bytes: the photo is added (and a wall post tells of it), then album
 *     68 [int photoId, byte sizeType, short w, short h] (sendGetPhotoReq) photo; nothing for an
 *         unknown photo
 *     93 [int photoId] report; 99 [int userId, int photoId] the photo is posted on the user's
 *         wall: notices
 *     60 [int objectId, int parentId, byte type] (sendBlogDeleteObjectReq) deletes a wall post,
 *         photo, album, comment or group post (its author, or the owner of what holds it); no
 *         answer unless it fails (People, installed after, takes type 4 and hands the rest here)
 *     115 [int page, byte sortType (0 name, 1 members, 2 money, 3 newest), byte sortDir (1 up,
 *         -1 down), byte mode (0 name holds the text, 1 joined, 2 created, 3 all, 4 most members),
 *         UTF text, int -1] group list
 *     113 [int groupId (-1 new), UTF name, UTF slogan, byte type (1 joining needs a yes), int n,
 *         int m] + n raw image bytes + raw int 0 + m raw bytes (int length, short name UTF-8):
 *         creates or edits: notice
 *     114 [int groupId] the owner deletes it; 123 [int groupId] an admin (flag 0x40000000)
 *         rejects it: notices
 *     117 [int userId, int groupId, byte action] 0 join, 1 leave, 2 grade 1->2, 3 3->1 (accept),
 *         4 2->1, 6 invite userId to the user's own group (groupId -1), 7 accept an invitation,
 *         8 (userId -1, the member screen's item whose purpose the client does not show),
 *         9 1->5, 10 5->1: notice
 *     66 [int userId, int groupId, byte 5] (sendJoinGroupReq) refuses one asking to join; no
 *         answer unless it fails
 *     118 [int groupId, int page, int postId] post page; 119 [int groupId, UTF text] posts, then
 *         post page 0; the other members online get 3030 [int groupId,
 *         UTF "postId;userId;name;text;photoId"]
 *     120 [int groupId, int page, byte mode (0 name holds the text, 1 members, 2 invited,
 *         3 asking, 4 set aside), UTF text] member page
 *     126 [int groupId, int amount, byte type (0 the user gives to the group, 1 the owner takes
 *         from it)]: notice
 */
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Social {
	public static final int PAGE_SIZE = 5;
	public static final int GROUP_POST_PUSH = 3030;
	public static final int DELETE_OBJECT = 60;
	public static final int JOIN_GROUP = 66;
	public static final int GET_PHOTO = 68;
	public static final int NEWS = -4;
	public static final int ENTERTAINMENT = -1;
	public static final int USER_NEWS = -2;
	public static final byte FEED = 1;
	public static final byte PHOTO = 2;
	public static final byte ALBUM = 5;
	public static final byte COMMENT = 6;
	public static final byte GROUP_POST = 15;
	public static final byte OWNER = 0;
	public static final byte MEMBER = 1;
	public static final byte SET_ASIDE = 2;
	public static final byte ASKING = 3;
	public static final byte INVITED = 4;
	public static final byte VICE_LEADER = 5;

	public static class NewsItem {
		public final int id;
		public final int listId;
		public String title;
		public String content;
		public int type;
		public int status;
		// for a list: its menu and kind
		public String options = "";
		public byte newsType;
		public int authorId = -1;
		public final List<byte[]> files = new ArrayList<byte[]>();
		public final Map<Integer, Integer> choices = new HashMap<Integer, Integer>();

		NewsItem(int id, int listId, String title, String content, int type, int status) {
			this.id = id;
			this.listId = listId;
			this.title = title;
			this.content = content;
			this.type = type;
			this.status = status;
		}
	}

	public static class Feed {
		public final int id;
		public final int ownerId;
		public final int posterId;
		public final String text;
		public int photoId = -1;
		public int albumId = -1;
		public final Set<Integer> likes = new LinkedHashSet<Integer>();

		Feed(int id, int ownerId, int posterId, String text) {
			this.id = id;
			this.ownerId = ownerId;
			this.posterId = posterId;
			this.text = text;
		}
	}

	public static class Album {
		public final int id;
		public final int ownerId;
		public String title;
		public byte level = 1;
		public final List<Integer> photos = new ArrayList<Integer>();

		Album(int id, int ownerId, String title) {
			this.id = id;
			this.ownerId = ownerId;
			this.title = title;
		}
	}

	public static class Photo {
		public final int id;
		public final int ownerId;
		public final int albumId;
		public final byte[] image;
		public final Set<Integer> likes = new LinkedHashSet<Integer>();
		public final Set<Integer> reports = new LinkedHashSet<Integer>();

		Photo(int id, int ownerId, int albumId, byte[] image) {
			this.id = id;
			this.ownerId = ownerId;
			this.albumId = albumId;
			this.image = image;
		}
	}

	public static class Comment {
		public final int id;
		public final int objectId;
		public final byte objectType;
		public final int userId;
		public final String text;
		public final Set<Integer> likes = new LinkedHashSet<Integer>();

		Comment(int id, int objectId, byte objectType, int userId, String text) {
			this.id = id;
			this.objectId = objectId;
			this.objectType = objectType;
			this.userId = userId;
			this.text = text;
		}
	}

	public static class Group {
		public final int id;
		public final int ownerId;
		public String name;
		public String slogan;
		public String shortName;
		public byte type;
		public int photoId = -1;
		public int money;
		// user id -> grade, the owner's included
		public final Map<Integer, Byte> members = new LinkedHashMap<Integer, Byte>();
		public final List<Post> posts = new ArrayList<Post>();

		Group(int id, int ownerId, String name, String slogan, String shortName, byte type) {
			this.id = id;
			this.ownerId = ownerId;
			this.name = name;
			this.slogan = slogan;
			this.shortName = shortName;
			this.type = type;
			members.put(ownerId, OWNER);
		}

		// the members proper: the owner, members, those set aside and vice leaders
		int memberCount() {
			int count = 0;
			for (byte grade : members.values()) {
				if (isMember(grade))
					count++;
			}
			return count;
		}
	}

	public static class Post {
		public final int id;
		public final int userId;
		public final String text;
		public final long time = System.currentTimeMillis();

		Post(int id, int userId, String text) {
			this.id = id;
			this.userId = userId;
			this.text = text;
		}
	}

	private final GameServer server;
	private int nextId = 1000;
	public final Map<Integer, NewsItem> news = new LinkedHashMap<Integer, NewsItem>();
	public final List<Feed> feeds = new ArrayList<Feed>();
	// in list order: an album moved to the top comes first
	public final List<Album> albums = new ArrayList<Album>();
	public final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
	public final List<Comment> comments = new ArrayList<Comment>();
	public final List<Group> groups = new ArrayList<Group>();
	// user id -> permission type -> level
	public final Map<Integer, Map<Integer, Byte>> permissions = new HashMap<Integer, Map<Integer, Byte>>();
	// sub-commands of 122 handled elsewhere (the handler gets the request read up to the
	// sub-command's own values)
	public final Map<Integer, GameServer.RequestHandler> extendedCommands = new HashMap<Integer, GameServer.RequestHandler>();

	Social(GameServer server) {
		this.server = server;
		NewsItem root = addList(NEWS, "News", (byte)0, "");
		addNews(root.id, "Welcome", "Welcome to the card rooms. Have fun!", 0, 1);
		NewsItem updates = addNews(root.id, "Game updates", "What changed in the games", 1, 1);
		updates.newsType = 0;
		addNews(updates.id, "Chess", "Undo is now limited to one move.", 0, 1);
		addNews(updates.id, "Cards", "New tables for four players.", 0, 1);
		addNews(root.id, "Tournament", "The weekend tournament opens on Saturday.", 0, 1);
		addNews(root.id, "New rooms", "Two new rooms for high bets.", 0, 1);
		addNews(root.id, "Maintenance", "The server stops for an hour on Monday night.", 0, 0);
		addNews(root.id, "Tips", "Sit at a table with a password to play with friends.", 0, 1);
		NewsItem entertainment = addList(ENTERTAINMENT, "Entertainment", (byte)1, "Read;Like");
		addNews(entertainment.id, "Joke of the day", "Why did the king stay in the castle? Check.", 0, 1);
		addNews(entertainment.id, "Short story", "A pawn once crossed the whole board.", 0, 1);
		addList(USER_NEWS, "News of", (byte)2, "");
	}

	public static Social install(final GameServer server) {
		final Social social = new Social(server);
		server.handle(132, (client, request) -> social.onNewsList(client, request));
		server.handle(145, (client, request) -> social.onNewsFile(client, request));
		server.handle(122, (client, request) -> social.onExtended(client, request));
		server.handle(61, (client, request) -> social.onWall(client, request));
		server.handle(62, (client, request) -> social.onNewFeed(client, request));
		server.handle(67, (client, request) -> social.onLike(client, request));
		server.handle(64, (client, request) -> social.onComments(client, request));
		server.handle(65, (client, request) -> social.onNewComment(client, request));
		server.handle(79, (client, request) -> social.onAlbumList(client, request));
		server.handle(80, (client, request) -> social.onNewAlbum(client, request));
		server.handle(81, (client, request) -> social.onRenameAlbum(client, request));
		server.handle(101, (client, request) -> social.onPermission(client, request));
		server.handle(77, (client, request) -> social.onAlbum(client, request));
		server.handle(78, (client, request) -> social.onUpload(client, request));
		server.handle(GET_PHOTO, (client, request) -> social.onGetPhoto(client, request));
		server.handle(93, (client, request) -> social.onReport(client, request));
		server.handle(99, (client, request) -> social.onRedirect(client, request));
		server.handle(DELETE_OBJECT, (client, request) -> social.onDelete(client, request));
		server.handle(115, (client, request) -> social.onGroupList(client, request));
		server.handle(113, (client, request) -> social.onSaveGroup(client, request));
		server.handle(114, (client, request) -> social.onDeleteGroup(client, request, false));
		server.handle(123, (client, request) -> social.onDeleteGroup(client, request, true));
		server.handle(117, (client, request) -> social.onMembership(client, request));
		server.handle(JOIN_GROUP, (client, request) -> social.onRefuse(client, request));
		server.handle(118, (client, request) -> social.onPosts(client, request));
		server.handle(119, (client, request) -> social.onNewPost(client, request));
		server.handle(120, (client, request) -> social.onMembers(client, request));
		server.handle(126, (client, request) -> social.onGroupMoney(client, request));
		return social;
	}

	// ---- the state, also for tests that set it up ----

	private NewsItem addList(int id, String title, byte newsType, String options) {
		NewsItem list = new NewsItem(id, 0, title, "", 1, 1);
		list.newsType = newsType;
		list.options = options;
		news.put(id, list);
		return list;
	}

	public NewsItem addNews(int listId, String title, String content, int type, int status) {
		synchronized (server) {
			NewsItem item = new NewsItem(nextId++, listId, title, content, type, status);
			item.newsType = news.get(listId).newsType;
			news.put(item.id, item);
			return item;
		}
	}

	public Feed addFeed(int ownerId, int posterId, String text) {
		synchronized (server) {
			Feed feed = new Feed(nextId++, ownerId, posterId, text);
			feeds.add(feed);
			return feed;
		}
	}

	public Album addAlbum(int ownerId, String title) {
		synchronized (server) {
			Album album = new Album(nextId++, ownerId, title);
			albums.add(album);
			return album;
		}
	}

	/** A photo of the owner, in the album (or none, -1). */
	public Photo addPhoto(int ownerId, int albumId, byte[] image) {
		synchronized (server) {
			Photo photo = new Photo(nextId++, ownerId, albumId, image);
			photos.put(photo.id, photo);
			Album album = album(albumId);
			if (album != null)
				album.photos.add(photo.id);
			return photo;
		}
	}

	public Comment addComment(int objectId, byte objectType, int userId, String text) {
		synchronized (server) {
			Comment comment = new Comment(nextId++, objectId, objectType, userId, text);
			comments.add(comment);
			return comment;
		}
	}

	public Group addGroup(int ownerId, String name, String slogan, String shortName, byte type) {
		synchronized (server) {
			Group group = new Group(nextId++, ownerId, name, slogan, shortName, type);
			groups.add(group);
			return group;
		}
	}

	public Post addPost(Group group, int userId, String text) {
		synchronized (server) {
			Post post = new Post(nextId++, userId, text);
			group.posts.add(0, post);
			return post;
		}
	}

	public Album album(int id) {
		for (Album album : albums) {
			if (album.id == id)
				return album;
		}
		return null;
	}

	public Group group(int id) {
		for (Group group : groups) {
			if (group.id == id)
				return group;
		}
		return null;
	}

	private Feed feed(int id) {
		for (Feed feed : feeds) {
			if (feed.id == id)
				return feed;
		}
		return null;
	}

	private Comment comment(int id) {
		for (Comment comment : comments) {
			if (comment.id == id)
				return comment;
		}
		return null;
	}

	private String name(int userId) {
		GameServer.Account account = server.account(userId);
		return account != null ? account.nickname : "#" + userId;
	}

	private static int user(GameServer.Client client) throws Exception {
		if (client.userId <= 0)
			throw new Exception("Not logged in");
		return client.userId;
	}

	public byte level(int userId, int permType) {
		Map<Integer, Byte> levels = permissions.get(userId);
		Byte level = levels != null ? levels.get(permType) : null;
		return level != null ? level.byteValue() : 1;
	}

	private static int pageCount(int size) {
		return (size + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	private static int clampPage(int page, int size) {
		int last = Math.max(0, pageCount(size) - 1);
		return Math.max(0, Math.min(page, last));
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = Math.min(all.size(), page * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static boolean holds(String text, String part) {
		return text.toLowerCase().contains(part.trim().toLowerCase());
	}

	// ---- news ----

	private void onNewsList(GameServer.Client client, GameServer.Request request) throws Exception {
		user(client);
		int newsId = request.readInt();
		int page = request.readInt();
		byte cmd = request.readByte();
		String keyword = request.readUTF();
		int categoryId = request.readInt();
		request.readByte();
		NewsItem list = news.get(newsId);
		if (list == null || list.type != 1)
			throw new Exception("No news list " + newsId);
		List<NewsItem> items = new ArrayList<NewsItem>();
		for (NewsItem item : news.values()) {
			boolean inList = newsId == USER_NEWS ? item.authorId == categoryId && item.authorId != -1 : item.listId == newsId;
			if (inList && (keyword.trim().length() == 0 || holds(item.title, keyword) || holds(item.content, keyword)))
				items.add(item);
		}
		String title = newsId == USER_NEWS ? list.title + " " + name(categoryId) : list.title;
		page = clampPage(page, items.size());
		// no item is marked new, and lists have no sub-type
		GameServer.Reply reply = client.reply(request).writeInt(newsId).writeUTF(title).writeUTF(list.options).writeInt(0)
				.writeInt(categoryId).writeByte(0).writeByte(list.newsType).writeByte(cmd).writeInt(pageCount(items.size()))
				.writeInt(page);
		List<NewsItem> shown = page(items, page);
		reply.writeInt(shown.size());
		for (NewsItem item : shown)
			reply.writeInt(item.id).writeUTF(item.title).writeUTF(item.content).writeInt(item.type).writeInt(item.status);
		reply.send();
	}

	private NewsItem newsItem(int id) throws Exception {
		NewsItem item = news.get(id);
		if (item == null || id < 0)
			throw new Exception("No news item " + id);
		return item;
	}

	private void onNewsFile(GameServer.Client client, GameServer.Request request) throws Exception {
		int itemId = request.readInt();
		request.readInt();
		byte[] file = request.raw(request.readInt());
		user(client);
		NewsItem item = newsItem(itemId);
		item.files.add(file);
		client.notice(request, "File of " + file.length + " bytes added to " + item.title);
	}

	// 122/6: open an item that is no folder (-1), or the option chosen from its list's menu
	private void onNewsAction(GameServer.Client client, GameServer.Request request) throws Exception {
		NewsItem item = newsItem(request.readInt());
		int action = request.readByte();
		if (action < 0) {
			if (item.status == 0)
				throw new Exception(item.title + " is closed");
			client.notice(request, item.title + ": " + item.content);
			return;
		}
		String[] options = news.get(item.listId).options.split(";");
		if (action >= options.length || options[action].length() == 0)
			throw new Exception("No option " + action);
		item.choices.put(client.userId, action);
		client.notice(request, options[action] + ": " + item.title);
	}

	// 122/7: what the user writes about an item is a new item of the same list, by the user
	private void onWriteNews(GameServer.Client client, GameServer.Request request, int length) throws Exception {
		NewsItem about = newsItem(request.readInt());
		request.readInt();
		request.readByte();
		String text = new String(request.readBytes(length - 9), StandardCharsets.UTF_8);
		NewsItem item = addNews(about.listId, name(client.userId), text, 0, 1);
		item.authorId = client.userId;
		client.notice(request, "Sent: " + about.title);
	}

	private void onExtended(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int sub = request.readShort();
		int length = request.readInt();
		switch (sub) {
		case 1:
		case 2:
			GameServer.Reply reply = client.reply(request).writeShort(sub);
			writeGroups(reply, me, 0, (byte)(sub == 1 ? 3 : 4), (byte)0, (byte)1, "");
			reply.send();
			break;
		case 3:
			Album album = ownAlbum(me, request.readInt());
			albums.remove(album);
			albums.add(0, album);
			client.notice(request, album.title + " is now the first album");
			break;
		case 6:
			onNewsAction(client, request);
			break;
		case 7:
			onWriteNews(client, request, length);
			break;
		default:
			GameServer.RequestHandler handler = extendedCommands.get(sub);
			if (handler == null)
				throw new Exception("Request 122/" + sub + " is not supported");
			handler.handle(client, request);
		}
	}

	// ---- walls ----

	// the posts on the user's wall, newest first when sort is 1
	private List<Feed> wallOf(int ownerId, byte sort) {
		List<Feed> wall = new ArrayList<Feed>();
		for (Feed feed : feeds) {
			if (feed.ownerId == ownerId)
				wall.add(feed);
		}
		if (sort == 1)
			Collections.reverse(wall);
		return wall;
	}

	private void writeWall(GameServer.Reply reply, int viewerId, int ownerId, int page, byte sort) throws Exception {
		if (server.account(ownerId) == null)
			throw new Exception("No user " + ownerId);
		if (viewerId != ownerId && level(ownerId, 3) == 4)
			throw new Exception("Only " + name(ownerId) + " may see this wall");
		List<Feed> wall = wallOf(ownerId, sort);
		page = clampPage(page, wall.size());
		reply.writeInt(ownerId).writeUTF(name(ownerId)).writeInt(pageCount(wall.size())).writeInt(page).writeByte(sort)
				.writeByte(level(ownerId, 3)).writeByte(level(ownerId, 2));
		List<Feed> shown = page(wall, page);
		reply.writeInt(shown.size());
		for (Feed feed : shown) {
			reply.writeInt(feed.id).writeInt(feed.ownerId).writeInt(feed.posterId).writeUTF(name(feed.posterId)).writeUTF(feed.text)
					.writeInt(feed.photoId).writeInt(feed.albumId).writeByte(feed.ownerId == viewerId ? 1 : 0);
		}
	}

	private void onWall(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int ownerId = request.readInt();
		int page = request.readInt();
		byte sort = request.readByte();
		int postId = request.readInt();
		if (postId != -1) {
			List<Feed> wall = wallOf(ownerId, sort);
			for (int i = 0; i < wall.size(); i++) {
				if (wall.get(i).id == postId)
					page = i / PAGE_SIZE;
			}
		}
		GameServer.Reply reply = client.reply(request);
		writeWall(reply, me, ownerId, page, sort);
		reply.send();
	}

	private void onNewFeed(GameServer.Client client, GameServer.Request request) throws Exception {
		int ownerId = request.readInt();
		request.readInt();
		request.readByte();
		String text = request.readUTF().trim();
		int imageLength = request.readInt();
		byte[] image = imageLength > 0 ? request.raw(imageLength) : null;
		byte sort = request.raw(1)[0];
		int me = user(client);
		if (text.length() == 0 && image == null)
			throw new Exception("Nothing to post");
		if (server.account(ownerId) == null)
			throw new Exception("No user " + ownerId);
		if (me != ownerId && level(ownerId, 2) == 4)
			throw new Exception("Only " + name(ownerId) + " may post on this wall");
		Feed feed = addFeed(ownerId, me, text);
		if (image != null)
			feed.photoId = addPhoto(me, -1, image).id;
		GameServer.Reply reply = client.reply(request);
		writeWall(reply, me, ownerId, 0, sort);
		reply.send();
	}

	private void onLike(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int objectId = request.readInt();
		request.readInt();
		request.readInt();
		byte sort = request.readByte();
		int page = request.readInt();
		byte objectType = request.readByte();
		if (objectType == FEED) {
			Feed feed = feed(objectId);
			if (feed == null)
				throw new Exception("This post is gone");
			feed.likes.add(me);
			GameServer.Reply reply = client.reply(request).writeByte(FEED);
			writeWall(reply, me, feed.ownerId, page, sort);
			reply.send();
		} else if (objectType == PHOTO) {
			Photo photo = photos.get(objectId);
			if (photo == null)
				throw new Exception("This photo is gone");
			photo.likes.add(me);
			client.notice(request, "You like this photo (" + photo.likes.size() + ")");
		} else if (objectType == COMMENT) {
			Comment comment = comment(objectId);
			if (comment == null)
				throw new Exception("This comment is gone");
			comment.likes.add(me);
			GameServer.Reply reply = client.reply(request).writeByte(COMMENT);
			writeComments(reply, me, comment.objectId, comment.objectType, page);
			reply.send();
		} else {
			throw new Exception("Cannot like objects of type " + objectType);
		}
	}

	// ---- comments ----

	private List<Comment> commentsOf(int objectId, byte objectType) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment comment : comments) {
			if (comment.objectId == objectId && comment.objectType == objectType)
				list.add(comment);
		}
		return list;
	}

	private void checkCommented(int objectId, byte objectType) throws Exception {
		if ((objectType == FEED && feed(objectId) == null) || (objectType == PHOTO && photos.get(objectId) == null)
				|| (objectType == ALBUM && album(objectId) == null))
			throw new Exception("This is gone");
	}

	private void writeComments(GameServer.Reply reply, int viewerId, int objectId, byte objectType, int page) throws IOException {
		List<Comment> list = commentsOf(objectId, objectType);
		page = page < 0 ? pageCount(list.size()) - 1 : page;
		page = clampPage(page, list.size());
		reply.writeInt(objectId).writeByte(objectType).writeInt(pageCount(list.size())).writeInt(page);
		List<Comment> shown = page(list, page);
		reply.writeInt(shown.size());
		for (Comment comment : shown) {
			reply.writeInt(comment.id).writeInt(comment.userId).writeUTF(name(comment.userId)).writeUTF(comment.text).writeInt(-1)
					.writeByte(comment.userId == viewerId ? 1 : 0);
		}
	}

	private void onComments(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int objectId = request.readInt();
		int page = request.readInt();
		byte objectType = request.readByte();
		checkCommented(objectId, objectType);
		GameServer.Reply reply = client.reply(request);
		writeComments(reply, me, objectId, objectType, page);
		reply.send();
	}

	private void onNewComment(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int objectId = request.readInt();
		request.readInt();
		String text = request.readUTF().trim();
		byte objectType = request.readByte();
		if (text.length() == 0)
			throw new Exception("The comment is empty");
		checkCommented(objectId, objectType);
		addComment(objectId, objectType, me, text);
		GameServer.Reply reply = client.reply(request);
		writeComments(reply, me, objectId, objectType, -1);
		reply.send();
	}

	// ---- albums and photos ----

	private Album ownAlbum(int userId, int albumId) throws Exception {
		Album album = album(albumId);
		if (album == null)
			throw new Exception("No album " + albumId);
		if (album.ownerId != userId)
			throw new Exception("The album " + album.title + " is not yours");
		return album;
	}

	private void writeAlbum(GameServer.Reply reply, int ownerId, int albumId, String title, List<Integer> ids) throws IOException {
		reply.writeInt(ownerId).writeInt(albumId).writeUTF(title).writeInt(ids.size());
		for (int id : ids)
			reply.writeInt(id);
	}

	private void onAlbumList(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int ownerId = request.readInt();
		int page = request.readInt();
		String keyword = request.readUTF();
		if (server.account(ownerId) == null)
			throw new Exception("No user " + ownerId);
		List<Album> list = new ArrayList<Album>();
		for (Album album : albums) {
			if (album.ownerId == ownerId && (me == ownerId || album.level != 4) && (keyword.trim().length() == 0 || holds(album.title, keyword)))
				list.add(album);
		}
		page = clampPage(page, list.size());
		GameServer.Reply reply = client.reply(request).writeInt(ownerId).writeInt(pageCount(list.size())).writeInt(page);
		List<Album> shown = page(list, page);
		reply.writeInt(shown.size());
		for (Album album : shown)
			reply.writeInt(album.id).writeUTF(album.title).writeByte(album.level);
		reply.send();
	}

	private void onNewAlbum(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		String title = request.readUTF().trim();
		if (title.length() == 0)
			throw new Exception("The album needs a title");
		Album album = addAlbum(me, title);
		GameServer.Reply reply = client.reply(request);
		writeAlbum(reply, me, album.id, album.title, album.photos);
		reply.send();
	}

	private void onRenameAlbum(GameServer.Client client, GameServer.Request request) throws Exception {
		Album album = ownAlbum(user(client), request.readInt());
		String title = request.readUTF().trim();
		if (title.length() == 0)
			throw new Exception("The album needs a title");
		album.title = title;
		client.notice(request, "The album is now " + title);
	}

	private void onPermission(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int targetId = request.readInt();
		byte level = request.readByte();
		int permType = request.readByte();
		if (level < 1 || level > 4)
			throw new Exception("No permission level " + level);
		if (permType == 1) {
			ownAlbum(me, targetId).level = level;
		} else if (permType >= 2 && permType <= 4) {
			Map<Integer, Byte> levels = permissions.get(me);
			if (levels == null)
				permissions.put(me, levels = new HashMap<Integer, Byte>());
			levels.put(permType, level);
		} else {
			throw new Exception("No permission type " + permType);
		}
		client.notice(request, "Permission saved");
	}

	private void onAlbum(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int ownerId = request.readInt();
		int albumId = request.readInt();
		byte search = request.readByte();
		String text = request.readUTF().trim();
		List<Integer> ids = new ArrayList<Integer>();
		String title;
		Album album = album(albumId);
		if (search == 0 && albumId != -1) {
			if (album == null || album.ownerId != ownerId)
				throw new Exception("No album " + albumId);
			if (me != ownerId && album.level == 4)
				throw new Exception("Only " + name(ownerId) + " may see this album");
			ids.addAll(album.photos);
			title = album.title;
		} else {
			for (Photo photo : photos.values()) {
				Album photoAlbum = album(photo.albumId);
				boolean seen = me == ownerId || photoAlbum == null || photoAlbum.level != 4;
				if (photo.ownerId == ownerId && seen && (search != 2 || String.valueOf(photo.id).contains(text)))
					ids.add(photo.id);
			}
			title = album != null ? album.title : name(ownerId);
		}
		GameServer.Reply reply = client.reply(request);
		writeAlbum(reply, ownerId, albumId, title, ids);
		reply.send();
	}

	private void onUpload(GameServer.Client client, GameServer.Request request) throws Exception {
		int albumId = request.readInt();
		byte[] image = request.raw(request.readInt());
		int me = user(client);
		Album album = ownAlbum(me, albumId);
		Photo photo = addPhoto(me, album.id, image);
		Feed feed = addFeed(me, me, "New photo in " + album.title);
		feed.photoId = photo.id;
		feed.albumId = album.id;
		GameServer.Reply reply = client.reply(request);
		writeAlbum(reply, me, album.id, album.title, album.photos);
		reply.send();
	}

	private void onGetPhoto(GameServer.Client client, GameServer.Request request) throws Exception {
		Photo photo = photos.get(request.readInt());
		byte sizeType = request.readByte();
		if (photo == null) {
			server.log("no photo " + request.data().readInt());
			return;
		}
		client.reply(request).writeInt(photo.id).writeByte(sizeType).writeInt(photo.likes.size())
				.writeInt(commentsOf(photo.id, PHOTO).size()).writeBytes(photo.image).send();
	}

	private void onReport(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		Photo photo = photos.get(request.readInt());
		if (photo == null)
			throw new Exception("This photo is gone");
		photo.reports.add(me);
		client.notice(request, "Photo reported");
	}

	private void onRedirect(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		request.readInt();
		Photo photo = photos.get(request.readInt());
		if (photo == null)
			throw new Exception("This photo is gone");
		Feed feed = addFeed(me, me, "A photo of " + name(photo.ownerId));
		feed.photoId = photo.id;
		client.notice(request, "The photo is on your wall");
	}

	private void onDelete(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int objectId = request.readInt();
		int parentId = request.readInt();
		int type = request.readByte();
		if (type == FEED) {
			Feed feed = feed(objectId);
			if (feed == null || (feed.posterId != me && feed.ownerId != me))
				throw new Exception("Cannot delete this post");
			feeds.remove(feed);
		} else if (type == PHOTO) {
			Photo photo = photos.get(objectId);
			if (photo == null || photo.ownerId != me)
				throw new Exception("Cannot delete this photo");
			photos.remove(photo.id);
			Album album = album(photo.albumId);
			if (album != null)
				album.photos.remove(Integer.valueOf(photo.id));
		} else if (type == ALBUM) {
			Album album = ownAlbum(me, objectId);
			albums.remove(album);
			for (int id : album.photos)
				photos.remove(id);
		} else if (type == COMMENT) {
			Comment comment = comment(objectId);
			if (comment == null || (comment.userId != me && ownerOf(comment) != me))
				throw new Exception("Cannot delete this comment");
			comments.remove(comment);
		} else if (type == GROUP_POST) {
			Group group = group(parentId);
			Post post = null;
			for (Post each : group != null ? group.posts : new ArrayList<Post>()) {
				if (each.id == objectId)
					post = each;
			}
			if (post == null || (post.userId != me && group.ownerId != me))
				throw new Exception("Cannot delete this post");
			group.posts.remove(post);
		} else {
			throw new Exception("Cannot delete objects of type " + type);
		}
	}

	// the owner of what a comment is about: the wall's, the photo's or the album's
	private int ownerOf(Comment comment) {
		if (comment.objectType == FEED && feed(comment.objectId) != null)
			return feed(comment.objectId).ownerId;
		if (comment.objectType == PHOTO && photos.get(comment.objectId) != null)
			return photos.get(comment.objectId).ownerId;
		if (comment.objectType == ALBUM && album(comment.objectId) != null)
			return album(comment.objectId).ownerId;
		return -1;
	}

	// ---- groups ----

	static boolean isMember(byte grade) {
		return grade == OWNER || grade == MEMBER || grade == SET_ASIDE || grade == VICE_LEADER;
	}

	private byte grade(Group group, int userId) {
		Byte grade = group.members.get(userId);
		return grade != null ? grade.byteValue() : -1;
	}

	private Group existingGroup(int groupId) throws Exception {
		Group group = group(groupId);
		if (group == null)
			throw new Exception("No group " + groupId);
		return group;
	}

	private void writeGroups(GameServer.Reply reply, int me, int page, byte mode, byte sortType, byte sortDir, String text) throws IOException {
		List<Group> list = new ArrayList<Group>();
		for (Group group : groups) {
			byte grade = grade(group, me);
			if ((mode == 0 && holds(group.name, text)) || (mode == 1 && isMember(grade)) || (mode == 2 && group.ownerId == me) || mode == 3
					|| (mode == 4 && group.memberCount() >= 2))
				list.add(group);
		}
		final int key = mode == 4 ? 1 : sortType;
		final int dir = mode == 4 ? -1 : sortDir;
		Collections.sort(list, new Comparator<Group>() {
			public int compare(Group a, Group b) {
				int order;
				if (key == 0)
					order = a.name.compareToIgnoreCase(b.name);
				else if (key == 1)
					order = Integer.compare(a.memberCount(), b.memberCount());
				else if (key == 2)
					order = Integer.compare(a.money, b.money);
				else
					order = Integer.compare(b.id, a.id);
				return dir < 0 ? -order : order;
			}
		});
		page = clampPage(page, list.size());
		reply.writeByte(sortType).writeByte(sortDir).writeByte(mode).writeInt(pageCount(list.size())).writeInt(page);
		List<Group> shown = page(list, page);
		reply.writeInt(shown.size());
		for (Group group : shown)
			reply.writeInt(group.id).writeUTF(group.name).writeInt(group.ownerId).writeByte(grade(group, me) >= 0 && grade(group, me) != INVITED ? 1 : 0);
	}

	private void onGroupList(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int page = request.readInt();
		byte sortType = request.readByte();
		byte sortDir = request.readByte();
		byte mode = request.readByte();
		String text = request.readUTF();
		if (mode < 0 || mode > 4)
			throw new Exception("No group list " + mode);
		GameServer.Reply reply = client.reply(request);
		writeGroups(reply, me, page, mode, sortType, sortDir, text);
		reply.send();
	}

	private void onSaveGroup(GameServer.Client client, GameServer.Request request) throws Exception {
		int groupId = request.readInt();
		String name = request.readUTF().trim();
		String slogan = request.readUTF().trim();
		byte type = request.readByte();
		int imageLength = request.readInt();
		int shortLength = request.readInt();
		byte[] image = imageLength > 0 ? request.raw(imageLength) : null;
		request.raw(4);
		byte[] shortBlock = request.raw(shortLength);
		String shortName = new String(shortBlock, 4, shortBlock.length - 4, StandardCharsets.UTF_8).trim();
		int me = user(client);
		Group group;
		if (groupId == -1) {
			if (name.length() == 0 || slogan.length() == 0 || shortName.length() == 0)
				throw new Exception("A new group needs a name, a slogan and a short name");
			for (Group other : groups) {
				if (other.name.equalsIgnoreCase(name))
					throw new Exception("The name " + name + " is taken");
			}
			group = addGroup(me, name, slogan, shortName, type);
		} else {
			group = existingGroup(groupId);
			if (group.ownerId != me)
				throw new Exception("Only the owner edits " + group.name);
			if (name.length() > 0)
				group.name = name;
			if (slogan.length() > 0)
				group.slogan = slogan;
			if (shortName.length() > 0)
				group.shortName = shortName;
			group.type = type;
		}
		if (image != null)
			group.photoId = addPhoto(me, -1, image).id;
		client.notice(request, "Group " + group.name + " saved");
	}

	private void onDeleteGroup(GameServer.Client client, GameServer.Request request, boolean byAdmin) throws Exception {
		int me = user(client);
		Group group = existingGroup(request.readInt());
		if (byAdmin ? (client.account.flags & 0x40000000) == 0 : group.ownerId != me)
			throw new Exception("You may not delete " + group.name);
		groups.remove(group);
		client.notice(request, "Group " + group.name + " deleted");
	}

	// Owner, or vice leader where allowed, of the group; the member's grade must be the expected.
	private void changeGrade(Group group, int me, int userId, byte from, byte to, boolean viceMayDo) throws Exception {
		boolean manager = group.ownerId == me || (viceMayDo && grade(group, me) == VICE_LEADER);
		if (!manager)
			throw new Exception("You do not manage " + group.name);
		if (grade(group, userId) != from)
			throw new Exception(name(userId) + " cannot be changed so");
		group.members.put(userId, to);
	}

	private void onMembership(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int userId = request.readInt();
		int groupId = request.readInt();
		int action = request.readByte();
		Group group;
		if (action == 6) {
			group = null;
			for (Group each : groups) {
				if (each.ownerId == me && (groupId == -1 || each.id == groupId) && group == null)
					group = each;
			}
			if (group == null)
				throw new Exception("You have no group");
			if (grade(group, userId) >= 0)
				throw new Exception(name(userId) + " is already in " + group.name);
			group.members.put(userId, INVITED);
			client.notice(request, name(userId) + " is invited to " + group.name);
			return;
		}
		group = existingGroup(groupId);
		byte grade = grade(group, me);
		switch (action) {
		case 0:
			if (grade >= 0 && grade != INVITED)
				throw new Exception("You are already in " + group.name);
			group.members.put(me, group.type == 1 && grade != INVITED ? ASKING : MEMBER);
			client.notice(request, group.type == 1 && grade != INVITED ? "You asked to join " + group.name : "You joined " + group.name);
			break;
		case 1:
			if (grade == OWNER)
				throw new Exception("The owner cannot leave " + group.name);
			if (grade < 0)
				throw new Exception("You are not in " + group.name);
			group.members.remove(me);
			client.notice(request, "You left " + group.name);
			break;
		case 7:
			if (grade != INVITED)
				throw new Exception("You are not invited to " + group.name);
			group.members.put(me, MEMBER);
			client.notice(request, "You joined " + group.name);
			break;
		case 2:
			changeGrade(group, me, userId, MEMBER, SET_ASIDE, true);
			client.notice(request, name(userId) + " is set aside");
			break;
		case 3:
			changeGrade(group, me, userId, ASKING, MEMBER, true);
			client.notice(request, name(userId) + " joined " + group.name);
			break;
		case 4:
			changeGrade(group, me, userId, SET_ASIDE, MEMBER, false);
			client.notice(request, name(userId) + " is a member again");
			break;
		case 9:
			changeGrade(group, me, userId, MEMBER, VICE_LEADER, false);
			client.notice(request, name(userId) + " is a vice leader");
			break;
		case 10:
			changeGrade(group, me, userId, VICE_LEADER, MEMBER, false);
			client.notice(request, name(userId) + " is a member");
			break;
		case 8:
			// the group member screen's item (its purpose is not shown): a plain notice, as 147
			client.notice(request, "Sent to " + group.name);
			break;
		default:
			throw new Exception("Group action " + action + " is not supported");
		}
	}

	private void onRefuse(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		int userId = request.readInt();
		Group group = existingGroup(request.readInt());
		byte action = request.readByte();
		if (action != 5)
			throw new Exception("Group action " + action + " is not supported");
		changeGrade(group, me, userId, ASKING, ASKING, true);
		group.members.remove(userId);
	}

	private void writePosts(GameServer.Reply reply, int me, Group group, int page) throws IOException {
		page = clampPage(page, group.posts.size());
		reply.writeInt(group.id).writeUTF(group.name).writeInt(group.ownerId).writeByte(isMember(grade(group, me)) ? 1 : 0)
				.writeInt(pageCount(group.posts.size())).writeInt(page);
		List<Post> shown = page(group.posts, page);
		reply.writeInt(shown.size());
		SimpleDateFormat format = new SimpleDateFormat("HH:mm dd/MM");
		for (Post post : shown) {
			reply.writeInt(post.id).writeInt(post.userId).writeUTF(name(post.userId)).writeUTF(post.text)
					.writeShort(commentsOf(post.id, GROUP_POST).size()).writeShort(0).writeInt(-1).writeUTF(format.format(new Date(post.time)));
		}
	}

	private void onPosts(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		Group group = existingGroup(request.readInt());
		int page = request.readInt();
		int postId = request.readInt();
		for (int i = 0; i < group.posts.size(); i++) {
			if (group.posts.get(i).id == postId)
				page = i / PAGE_SIZE;
		}
		GameServer.Reply reply = client.reply(request);
		writePosts(reply, me, group, page);
		reply.send();
	}

	private void onNewPost(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		Group group = existingGroup(request.readInt());
		String text = request.readUTF().trim();
		if (!isMember(grade(group, me)))
			throw new Exception("Only members post in " + group.name);
		if (text.length() == 0)
			throw new Exception("The post is empty");
		Post post = addPost(group, me, text);
		GameServer.Reply reply = client.reply(request);
		writePosts(reply, me, group, 0);
		reply.send();
		String line = post.id + ";" + me + ";" + name(me) + ";" + text + ";-1";
		for (GameServer.Client other : new ArrayList<GameServer.Client>(server.clients)) {
			if (other != client && !other.fileConnection && other.userId != me && isMember(grade(group, other.userId)))
				other.push(GROUP_POST_PUSH).writeInt(group.id).writeUTF(line).send();
		}
	}

	private void onMembers(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		Group group = existingGroup(request.readInt());
		int page = request.readInt();
		byte mode = request.readByte();
		String text = request.readUTF();
		List<Integer> list = new ArrayList<Integer>();
		for (Map.Entry<Integer, Byte> member : group.members.entrySet()) {
			byte grade = member.getValue();
			boolean listed;
			if (mode == 0)
				listed = isMember(grade) && holds(name(member.getKey()), text);
			else if (mode == 1)
				listed = isMember(grade);
			else if (mode == 2)
				listed = grade == INVITED;
			else if (mode == 3)
				listed = grade == ASKING;
			else
				listed = grade == SET_ASIDE;
			if (listed)
				list.add(member.getKey());
		}
		page = clampPage(page, list.size());
		byte myGrade = grade(group, me);
		GameServer.Reply reply = client.reply(request).writeInt(group.ownerId).writeInt(group.id).writeUTF(group.name).writeByte(group.type)
				.writeByte(myGrade == OWNER || myGrade == VICE_LEADER ? 1 : 0).writeByte(mode).writeInt(pageCount(list.size())).writeInt(page);
		List<Integer> shown = page(list, page);
		reply.writeInt(shown.size());
		for (int userId : shown) {
			GameServer.Account account = server.account(userId);
			reply.writeInt(userId).writeUTF(name(userId)).writeInt(-1).writeByte(grade(group, userId)).writeInt(account != null ? account.money : 0)
					.writeByte(server.clientOf(userId) != null ? 1 : 0).writeByte(0);
		}
		reply.send();
	}

	private void onGroupMoney(GameServer.Client client, GameServer.Request request) throws Exception {
		int me = user(client);
		Group group = existingGroup(request.readInt());
		int amount = request.readInt();
		byte type = request.readByte();
		if (amount <= 0)
			throw new Exception("No amount");
		if (type == 0) {
			if (client.account.money < amount)
				throw new Exception("You do not have " + amount);
			client.account.money -= amount;
			group.money += amount;
		} else {
			if (group.ownerId != me)
				throw new Exception("Only the owner takes money from " + group.name);
			if (group.money < amount)
				throw new Exception(group.name + " does not have " + amount);
			group.money -= amount;
			client.account.money += amount;
		}
		client.notice(request, group.name + " has " + group.money);
	}
}
