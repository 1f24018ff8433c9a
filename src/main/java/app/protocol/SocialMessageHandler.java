package app.protocol;

import app.blog.album.Album;
import app.blog.album.AlbumListScreen;
import app.blog.album.Comment;
import app.blog.album.CommentPage;
import app.blog.album.FeedItem;
import app.blog.album.NewsScreen;
import app.blog.album.OptionMenus;
import app.blog.album.PhotoCacheManager;
import app.blog.album.RankItem;
import app.group.BlogPost;
import app.group.BlogPostPage;
import app.group.GroupEntry;
import app.group.GroupListScreen;
import app.group.GroupMemberScreen;
import app.group.MemberCell;
import big.core.net.model.entity.NewsItem;
import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
import big.game.group.PendingRequest;
import big.game.group.PhotoViewLayer;
import big.net.io.packet.PacketReader;
import blog.AlbumManager;

import java.io.IOException;
import java.util.Vector;

/**
 * The answers of the social screens, which GameMessageHandler.dispatch hands here: news, walls,
 * comments, albums and photos, groups. Each reads its data (the forms are listed at the top of the
 * server stand-in's Social) and fills its screen, then shows it: from another screen with a fade,
 * or sliding back when the screen is rebuilt on the way back (its loadingScreen sets
 * OptionMenus.goingBack); a screen already shown is refreshed in place.
 */
public class SocialMessageHandler {
	// a group post made by another member, pushed to the members online
	public static final int GROUP_POST = 3030;

	private static SocialMessageHandler instance = null;
	// NewsScreen's way out of the news: the screen it was opened from
	private PendingRequest newsExit;

	public static SocialMessageHandler getInstance() {
		if (instance == null)
			instance = new SocialMessageHandler();
		return instance;
	}

	/**
	 * 2 slides back, 1 fades in. The flag is cleared after each show, so only the one screen
	 * rebuilt on the way back slides.
	 */
	private static void show(BaseLayer screen) {
		GameMessageHandler.showScreen(screen, OptionMenus.goingBack ? 2 : 1);
		OptionMenus.goingBack = false;
	}

	/**
	 * 132, a page of news. A list opened from the one shown is stacked on NewsScreen.pendingScreens,
	 * and back (NewsScreen.loadingScreen) shows the stacked lists again one by one; from the first
	 * one it asks for that list again, after which back leads out of the news to the screen they
	 * were opened from.
	 */
	public void onNewsList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int newsId = pk.readInt();
		String title = pk.readUTF();
		String options = pk.readUTF();
		int isNew = pk.readInt();
		int categoryId = pk.readInt();
		byte subType = pk.readByte();
		byte newsType = pk.readByte();
		byte command = pk.readByte();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector items = new Vector();
		// The counts in the social answers are ints, unlike the byte counts of the shop.
		int count = pk.readInt();
		for (int i = 0; i < count; i++)
			items.addElement(new NewsItem(pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readInt(), pk.readInt()));
		NewsScreen news = NewsScreen.getInstance();
		// Entering the news, or the screen having no stack, starts a fresh stack. newsExit is then
		// the PendingRequest just made by setParentScreen for the screen the news was opened from.
		if (GameManager.currentScreen != news || news.pendingScreens == null) {
			news.pendingScreens = new Vector();
			news.setParentScreen(GameManager.currentScreen);
			newsExit = (PendingRequest)news.pendingRequests.lastElement();
		} else if (newsId != news.newsId && command == 0) {
			// NewsScreen does not keep the isNew of the list shown
			news.pendingScreens.addElement(new RankItem(news.newsId, news.getListOfNewsItem(), news.pageCount, news.pageIndex, (byte)0,
					news.optionString, news.title, 0, news.categoryId, news.subType, news.newsType));
		}
		// Called after stacking, because the stacked RankItem copies the values of the list still
		// shown.
		news.setNewsList(newsId, items, pageCount, page, command, options, title, isNew, categoryId, subType, newsType);
		// The way back is rebuilt on every page, and there is only ever one entry.
		news.pendingRequests.removeAllElements();
		if (news.pendingScreens.size() > 0) {
			RankItem first = (RankItem)news.pendingScreens.elementAt(0);
			// Back asks for the first stacked list again with command 1, on the page it was left
			// at.
			news.pendingRequests.addElement(new PendingRequest(-1, new Object[] { Integer.valueOf(first.newsId), Integer.valueOf(first.pageIndex),
					Byte.valueOf((byte)1), "", Integer.valueOf(first.categoryId), Byte.valueOf(first.newsType) }, news));
		} else {
			news.pendingRequests.addElement(newsExit);
		}
		show(news);
	}

	/**
	 * Shared by the wall answers and by a like made on a wall. The fields are read in the order
	 * they arrive.
	 */
	private void showWall(PacketReader pk) throws IOException {
		int ownerId = pk.readInt();
		String title = pk.readUTF();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		byte sort = pk.readByte();
		byte viewLevel = pk.readByte();
		byte postLevel = pk.readByte();
		FeedItem[] feeds = new FeedItem[pk.readInt()];
		for (int i = 0; i < feeds.length; i++)
			feeds[i] = new FeedItem(pk.readInt(), pk.readInt(), pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readInt(), pk.readInt(), pk.readByte());
		GroupFeedPage wall = GroupFeedPage.getInstance();
		wall.setFeedList(ownerId, title, pageCount, page, feeds, sort, viewLevel, postLevel);
		show(wall);
	}

	// 61 a wall page, 62 the wall after a post
	public void onFeedList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		showWall(new PacketReader(data));
	}

	// shows the comments and gives the type of what they are about
	private byte showComments(PacketReader pk) throws IOException {
		int objectId = pk.readInt();
		byte listType = pk.readByte();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector comments = new Vector();
		int count = pk.readInt();
		for (int i = 0; i < count; i++)
			comments.addElement(new Comment(pk.readInt(), pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readInt(), pk.readByte()));
		CommentPage screen = CommentPage.getInstance();
		screen.setCommentList(objectId, pageCount, page, comments, listType);
		show(screen);
		return listType;
	}

	// 64 a page of comments, 65 the last page after a new comment (the photo viewer counts a new
	// one on its photo)
	public void onCommentList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		// Only a new comment (65) on a photo (type 2) adds one to the viewer's count. Paging
		// through comments does not.
		if (showComments(new PacketReader(data)) == 2 && cmd == 65)
			PhotoViewLayer.getInstance().changeCommentCount((short)1);
	}

	// 67 a like: the wall page or the comment page it was made on (a photo's like is a notice)
	public void onLiked(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		// Type 1 goes to the wall and type 6 to the comments. For any other type, the rest of the
		// answer is left unread.
		byte objectType = pk.readByte();
		if (objectType == 1)
			showWall(pk);
		else if (objectType == 6)
			showComments(pk);
		else
			GameMessageHandler.closeWaitingBox();
	}

	// 79 a page of a user's albums
	public void onAlbumList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int ownerId = pk.readInt();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector albums = new Vector();
		int count = pk.readInt();
		for (int i = 0; i < count; i++)
			albums.addElement(new Album(pk.readInt(), pk.readUTF(), pk.readByte()));
		AlbumListScreen list = AlbumListScreen.getInstance();
		list.setAlbumList(ownerId, albums, pageCount, page);
		show(list);
	}

	// 77 an album's photos, 80 a new album, 78 the album after an upload
	public void onAlbum(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int ownerId = pk.readInt();
		int albumId = pk.readInt();
		String title = pk.readUTF();
		int[] photoIds = new int[pk.readInt()];
		for (int i = 0; i < photoIds.length; i++)
			photoIds[i] = pk.readInt();
		AlbumManager album = AlbumManager.getInstance();
		// The count given is always the number of ids read.
		album.setAlbum(ownerId, albumId, title, photoIds, photoIds.length);
		// After an upload, the album is reset before it is shown again.
		if (cmd == 78)
			album.resetAlbum();
		show(album);
	}

	// 68, a photo asked by PhotoDownloader (sendGetPhotoReq): the cache takes its record as it is
	public void onPhoto(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) {
		// The raw bytes are handed over unread, so nothing here can throw.
		PhotoCacheManager.getInstance().updateCacheItem(data);
	}

	private void showGroups(PacketReader pk) throws IOException {
		byte sortType = pk.readByte();
		byte sortDir = pk.readByte();
		byte mode = pk.readByte();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector groups = new Vector();
		int count = pk.readInt();
		for (int i = 0; i < count; i++)
			groups.addElement(new GroupEntry(pk.readInt(), pk.readUTF(), pk.readInt(), pk.readByte()));
		GroupListScreen list = GroupListScreen.getInstance();
		list.setGroupList(sortType, sortDir, mode, pageCount, page, groups);
		show(list);
	}

	// 115 a page of groups
	public void onGroupList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		showGroups(new PacketReader(data));
	}

	// 122, the extended command's answer: short sub-command, then sub 1 (all groups) and 2 (the
	// groups with the most members) a page of groups
	public void onExtended(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		short sub = pk.readShort();
		// Sub-commands 1 and 2 are the only ones that carry a page of groups.
		if (sub == 1 || sub == 2)
			showGroups(pk);
		else
			GameMessageHandler.closeWaitingBox();
	}

	// 118 a page of a group's posts, 119 the first page after a new post
	public void onPostList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int groupId = pk.readInt();
		String name = pk.readUTF();
		int ownerId = pk.readInt();
		byte status = pk.readByte();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector posts = new Vector();
		int count = pk.readInt();
		for (int i = 0; i < count; i++)
			posts.addElement(new BlogPost(pk.readInt(), pk.readInt(), pk.readUTF(), pk.readUTF(), pk.readShort(), pk.readShort(), pk.readInt(), pk.readUTF()));
		BlogPostPage postPage = BlogPostPage.getInstance();
		postPage.setPostList(groupId, name, ownerId, pageCount, page, posts, status);
		show(postPage);
	}

	// 3030, another member's post: int groupId, UTF "postId;userId;name;text;photoId"
	public void onGroupPost(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int groupId = pk.readInt();
		BlogPostPage.getInstance().spamFromOther(groupId, pk.readUTF());
	}

	// 120 a page of a group's members
	public void onMemberList(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int ownerId = pk.readInt();
		int groupId = pk.readInt();
		String name = pk.readUTF();
		byte type = pk.readByte();
		byte inviteAllowed = pk.readByte();
		byte mode = pk.readByte();
		int pageCount = pk.readInt();
		int page = pk.readInt();
		Vector members = new Vector();
		int count = pk.readInt();
		for (int i = 0; i < count; i++)
			members.addElement(new MemberCell(pk.readInt(), pk.readUTF(), pk.readInt(), pk.readByte(), pk.readInt(), pk.readByte(), pk.readByte()));
		GroupMemberScreen screen = GroupMemberScreen.getInstance();
		screen.setMemberList(ownerId, groupId, name, type, inviteAllowed, members, mode, pageCount, page);
		show(screen);
	}
}
