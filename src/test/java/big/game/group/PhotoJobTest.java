/*
 * Drives the photo album and the photo viewer through PeopleSteps, with Alice as the user. Each
 * test first seeds the fake server's Social store with albums, photos, likes, comments or feeds,
 * and only then opens any screen. openAlbum walks from the blog menu's albums row to one album's
 * photo screen. The first test fills an album to 99 photos, uploads the 100th through the file
 * list, then sees a further add refused. The second test uses the viewer's context menu (like,
 * report, save, comments) and swipes between two photos. The third puts Bob's photo from a wall
 * post onto Alice's wall.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.blog.album.AlbumListScreen;
import app.blog.album.CommentInputEntry;
import app.blog.album.CommentPage;
import app.blog.album.PhotoCacheManager;
import codec.StringDecoder;
import blog.AlbumManager;
import blog.PhotoItem;
import server.Social;
import ui.selector.ListView;
import org.cocos2d.nodes.CCLabel;

/**
 * J30: an album's photos and an upload, up to the limit of 100 photos. J31: the photo viewer:
 * the photo and its counts, a like, the next photo, a comment on it; a report without the right
 * is refused, and another user's photo is put on the user's wall.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {
	/**
	 * Each test builds its own; stop closes it.
	 */
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	// Alice opens her album from the blog menu's albums
	private AlbumManager openAlbum(String title) throws Exception {
		// Row 3 of the blog menu lists the albums; choosing an album's row and then option 0 opens
		// its photos.
		AlbumListScreen albums = steps.openRow(steps.blogMenu(), 3, AlbumListScreen::getInstance);
		ListView list = PeopleSteps.list(albums);
		list.selectedItem = PeopleSteps.row(list, title);
		albums.chooseExecute(list);
		albums.onOptionMenu(PeopleSteps.optionItem(0));
		return steps.shown(AlbumManager.getInstance());
	}

	@Test
	public void albumShowsItsPhotosTakesAnUploadAndStopsAtTheLimit() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		Social social = steps.driver.server.social;
		steps.alice.flags = 4;
		Social.Album trip = social.addAlbum(steps.alice.userId, "Trip");
		byte[] picture = SocialSteps.png(8, 8, 0x228b22);
		// Ninety-nine photos leave room for exactly one upload under the limit of 100.
		for (int i = 0; i < 99; i++)
			social.addPhoto(steps.alice.userId, trip.id, picture);
		AlbumManager album = openAlbum("Trip");
		assertNotNull(album);
		// Opening the album sends command 77 with the owner's id and the album's id.
		DataInputStream open = steps.driver.received(77).data();
		assertEquals(steps.alice.userId, open.readInt());
		assertEquals(trip.id, open.readInt());
		assertEquals(99, album.getPhotoList().size());
		// the thumbnails come from the server into the photo cache
		int first = ((PhotoItem)album.getPhotoList().get(0)).getPhotoNodeId();
		// The thumbnails arrive after later pumps, so the test waits until the cache holds the
		// first photo.
		assertTrue(steps.driver.pumpUntil(() -> PhotoCacheManager.getInstance().findCacheItem(first, (byte)8) != null));

		// add a photo: the camera or the file list; the file list gives the picture
		album.onContextMenuClick(PeopleSteps.contextItem(album, 1));
		// Option 1 picks the file list rather than the camera; setListFileData then hands in the
		// picture as the file list would, and the upload goes out as command 78 with the album's
		// id.
		album.onOptionMenuCamera(PeopleSteps.optionItem(1));
		byte[] upload = SocialSteps.png(4, 4, 0xff0000);
		album.setListFileData(31, upload);
		assertEquals(trip.id, steps.driver.received(78).data().readInt());
		// The 100th photo appears once the server answers, and the store holds the uploaded bytes
		// unchanged.
		assertTrue(steps.driver.pumpUntil(() -> album.getPhotoList().size() == 100));
		assertArrayEquals(upload, social.photos.get(trip.photos.get(99)).image);

		// At 100 photos, a further add shows a notice ending in the limit, and no command 78 goes
		// out.
		album.onContextMenuClick(PeopleSteps.contextItem(album, 1));
		assertTrue(steps.notice(StringResources.messageMaxPhotos + 100));
		assertNull(steps.driver.server.awaitRequest(78, 300));
	}

	@Test
	public void viewerShowsCountsLikesPagesAndCommentsAndAReportNeedsTheRight() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		PhotoViewLayer.clearInstance();
		Social social = steps.driver.server.social;
		Social.Album trip = social.addAlbum(steps.alice.userId, "Trip");
		Social.Photo beach = social.addPhoto(steps.alice.userId, trip.id, SocialSteps.png(6, 4, 0x0000ff));
		social.addPhoto(steps.alice.userId, trip.id, SocialSteps.png(6, 4, 0x00ffff));
		// Bob's like and comment give the first photo one of each before the viewer opens.
		beach.likes.add(steps.bob.userId);
		social.addComment(beach.id, Social.PHOTO, steps.bob.userId, "Nice beach");
		AlbumManager album = openAlbum("Trip");
		ListView photos = PeopleSteps.list(album);
		photos.selectedItem = album.getPhotoList().get(0);
		album.onPhotoItemSelected(photos);
		PhotoViewLayer viewer = steps.shown(PhotoViewLayer.getInstance());
		assertNotNull(viewer);
		// The title shows the photo's position among the album's two photos.
		assertEquals(StringResources.photoTitle + " 1/2", viewer.title);
		// The photo sprite is set only after the image arrives, hence the wait.
		assertTrue(steps.driver.pumpUntil(() -> BoardSteps.field(viewer, "photoSprite") != null));
		assertEquals("1 " + StringResources.likeText + " 1 " + StringResources.commentText,
				StartupDriver.labelString((CCLabel)BoardSteps.field(viewer, "commentLabel")));

		// Item 1 likes the photo with command 67 and its id; the count rises from 1 to 2, both in
		// the notice and in the cache item.
		viewer.onContextMenuClick(PeopleSteps.contextItem(viewer, 1));
		assertEquals(beach.id, steps.driver.received(67).data().readInt());
		assertTrue(steps.notice("You like this photo (2)"));
		assertEquals(2, viewer.cacheItem.likeCount);

		// reporting needs flag 1, which Alice lacks
		viewer.onContextMenuClick(PeopleSteps.contextItem(viewer, 2));
		// The refusal shows a notice, and no command 93 goes out.
		assertTrue(steps.notice(StringResources.permissionDeniedMessage));
		assertNull(steps.driver.server.awaitRequest(93, 300));

		// a swipe to the next photo, and back; then its comments
		// each photo saved goes to a file of its own
		viewer.onContextMenuClick(PeopleSteps.contextItem(viewer, 4));
		// Item 4 saves the photo shown.
		assertTrue(steps.notice(StringResources.saveSuccessMessage));
		// fly(false) moves to the next photo and fly(true) moves back, as a swipe would.
		viewer.fly(false);
		assertEquals(StringResources.photoTitle + " 2/2", viewer.title);
		assertTrue(steps.driver.pumpUntil(() -> BoardSteps.field(viewer, "photoSprite") != null));
		viewer.onContextMenuClick(PeopleSteps.contextItem(viewer, 4));
		assertTrue(steps.notice(StringResources.saveSuccessMessage));
		// Two saves of two photos leave two files in the external storage directory's parent, each
		// named with a decoded prefix and Alice's id.
		assertEquals(2, android.os.Environment.getExternalStorageDirectory().getParentFile().listFiles((dir, name) -> name.contains(StringDecoder.getInstance().decode("AV4y") + steps.alice.userId)).length);
		viewer.fly(true);
		assertEquals(StringResources.photoTitle + " 1/2", viewer.title);
		assertTrue(steps.driver.pumpUntil(() -> BoardSteps.field(viewer, "photoSprite") != null));
		// Item 0 opens the comments with command 64 for the photo's id.
		viewer.onContextMenuClick(PeopleSteps.contextItem(viewer, 0));
		DataInputStream comments = steps.driver.received(64).data();
		assertEquals(beach.id, comments.readInt());
		CommentPage page = steps.shown(CommentPage.getInstance());
		ListView list = PeopleSteps.list(page);
		assertTrue(PeopleSteps.rows(list).contains("[Bob Nice beach]"));
		// The last row of the comment list is the input entry; posting through it adds Alice's
		// line once the server answers.
		CommentInputEntry input = (CommentInputEntry)list.getListItem().lastElement();
		input.getTextarea().setText("Lovely");
		input.onBtPostCliked(null);
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).contains("[Alice Lovely]")));
		// Back on the viewer, the image reloads, and the counts now show two likes and two
		// comments.
		page.onBackClicked(null);
		assertTrue(steps.driver.waitForScreen(viewer));
		assertTrue(steps.driver.pumpUntil(() -> BoardSteps.field(viewer, "photoSprite") != null));
		assertEquals("2 " + StringResources.likeText + " 2 " + StringResources.commentText,
				StartupDriver.labelString((CCLabel)BoardSteps.field(viewer, "commentLabel")));
	}

	@Test
	public void anotherUsersPhotoIsPutOnTheUsersWall() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		PhotoViewLayer.clearInstance();
		Social social = steps.driver.server.social;
		// A post on Alice's wall from Bob carries a photo of his, so the viewer shows another
		// user's photo.
		Social.Feed post = social.addFeed(steps.alice.userId, steps.bob.userId, "Look");
		post.photoId = social.addPhoto(steps.bob.userId, -1, SocialSteps.png(5, 5, 0xffff00)).id;
		GroupFeedPage wall = steps.openRow(steps.blogMenu(), 2, GroupFeedPage::getInstance);
		SocialSteps.feedItem(wall, "Look", 4);
		// Acting on the post reading "Look" opens the photo viewer with Bob's photo.
		PhotoViewLayer viewer = steps.shown(PhotoViewLayer.getInstance());
		assertTrue(steps.driver.pumpUntil(() -> BoardSteps.field(viewer, "photoSprite") != null));

		// Item 3 sends command 99 with Alice's id and the photo's id.
		viewer.onContextMenuClick(PeopleSteps.contextItem(viewer, 3));
		DataInputStream redirect = steps.driver.received(99).data();
		assertEquals(steps.alice.userId, redirect.readInt());
		assertEquals(post.photoId, redirect.readInt());
		assertTrue(steps.notice("The photo is on your wall"));
		// The server adds the new feed last, owned by Alice and holding the same photo.
		Social.Feed shared = social.feeds.get(social.feeds.size() - 1);
		assertEquals(steps.alice.userId, shared.ownerId);
		assertEquals(post.photoId, shared.photoId);
	}
}
