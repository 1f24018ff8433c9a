/*
 * Exercises alice's own wall, opened from the blog menu, against the test server's Social store.
 * The store is seeded with five notes of alice's own and a later post by Bob. The test checks that
 * the open message (61) carries alice's id, and that feeds split into pages of five with the
 * newest first. It checks that an empty post raises a notice and sends nothing, and that a post
 * with a gallery picture (62) is stored with the same bytes the compose row attached. It then
 * checks a like (67), a delete after confirmation, and the context-menu sort that lists the oldest
 * first.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.blog.album.ComposeFeedInput;
import app.blog.album.FeedItem;
import server.Social;
import ui.selector.ListView;

/**
 * J28: the user's wall from the blog menu: pages, a post with a picture, a like, a delete and the
 * oldest first; a post with neither text nor picture is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WallJobTest {
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	@Test
	public void wallPagesPostLikeDeleteAndSortAndAnEmptyPostIsRefused() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		Social social = steps.driver.server.social;
		// Notes 1 to 5 are added in order, so Note 5 is the newest of alice's own; Bob's post,
		// added after them, heads the list.
		for (int i = 1; i <= 5; i++)
			social.addFeed(steps.alice.userId, steps.alice.userId, "Note " + i);
		social.addFeed(steps.alice.userId, steps.bob.userId, "Hi Alice");
		GroupFeedPage wall = steps.openRow(steps.blogMenu(), 2, GroupFeedPage::getInstance);
		assertNotNull(wall);
		DataInputStream open = steps.driver.received(61).data();
		assertEquals(steps.alice.userId, open.readInt());
		ListView list = PeopleSteps.list(wall);
		// The check uses endsWith because the list's first item is the compose row, read below as
		// a ComposeFeedInput at index 0.
		assertTrue(PeopleSteps.rows(list).endsWith("[Bob Hi Alice][Alice Note 5][Alice Note 4][Alice Note 3][Alice Note 2]"));
		// Page button 1 holds the sixth feed, Note 1; page button 0 brings back the first five.
		wall.onNaviButtonClicked(SocialSteps.pageButton(wall, 1));
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).endsWith("[Alice Note 1]")));
		wall.onNaviButtonClicked(SocialSteps.pageButton(wall, 0));
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).contains("Hi Alice")));

		ComposeFeedInput compose = (ComposeFeedInput)list.getListItem().get(0);
		compose.onBtPostCliked(null);
		assertTrue(steps.notice(StringResources.emptyPostMessage));
		// awaitRequest returning null shows that no post message (62) reached the server.
		assertNull(steps.driver.server.awaitRequest(62, 300));

		// the attach button's menu: the file list, where the gallery gives a picture; the text; post
		compose.onBtAttachCliked(null);
		// Option item 1 of the attach menu opens the file list as a chooser intent; the test
		// answers that intent with a gallery picture it registers.
		wall.onOptionMenuCamera(PeopleSteps.optionItem(1));
		IntentForResult chooser = shadowOf(steps.driver.app).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Uri gallery = Uri.parse("content://media/external/images/media/7");
		shadowOf(steps.driver.app.getContentResolver()).registerInputStream(gallery,
				new ByteArrayInputStream(SocialSteps.png(8, 6, 0x3366cc)));
		// Delivering RESULT_OK with the gallery Uri lets the app read the registered PNG; the
		// compose row is read again afterwards for its attached bytes.
		shadowOf(steps.driver.app).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(gallery));
		ComposeFeedInput withPicture = (ComposeFeedInput)list.getListItem().get(0);
		byte[] picture = withPicture.getBytes_attached_img();
		withPicture.getTextArea().setText("My cat");
		withPicture.onBtPostCliked(null);
		// The post carries two ints that are both alice's id, then a byte 2, the text, and the
		// picture's length.
		DataInputStream post = steps.driver.received(62).data();
		assertEquals(steps.alice.userId, post.readInt());
		assertEquals(steps.alice.userId, post.readInt());
		assertEquals(2, post.readByte());
		assertEquals("My cat", post.readUTF());
		assertEquals(picture.length, post.readInt());
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).contains("[Alice My cat][Bob Hi Alice]")));
		// The newest feed in the store is the cat post; its photo must equal the compose row's
		// bytes exactly.
		Social.Feed cat = social.feeds.get(social.feeds.size() - 1);
		assertArrayEquals(picture, social.photos.get(cat.photoId).image);
		// the gallery's 8 x 6 picture, as a JPEG
		BufferedImage stored = ImageIO.read(new ByteArrayInputStream(picture));
		assertEquals(8, stored.getWidth());
		assertEquals(6, stored.getHeight());

		// like Bob's post, then delete an own one (the confirmation's OK deletes it)
		SocialSteps.feedItem(wall, "Hi Alice", 1);
		DataInputStream like = steps.driver.received(67).data();
		assertEquals(((FeedItem)PeopleSteps.row(list, "Hi Alice")).feedId, like.readInt());
		// Index 5 is Bob's post, the sixth feed added.
		assertTrue(steps.driver.pumpUntil(() -> social.feeds.get(5).likes.contains(steps.alice.userId)));
		FeedItem note = (FeedItem)PeopleSteps.row(list, "Note 5");
		SocialSteps.feedItem(wall, "Note 5", 6);
		steps.confirm();
		assertEquals(note.feedId, steps.driver.received(Social.DELETE_OBJECT).data().readInt());
		assertTrue(steps.driver.pumpUntil(() -> !PeopleSteps.rows(list).contains("Note 5")));

		// Context item 1 sorts the wall oldest first; the deleted Note 5 must stay gone after the
		// re-sort.
		wall.onContextMenuClick(PeopleSteps.contextItem(wall, 1));
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).endsWith("[Alice Note 1][Alice Note 2][Alice Note 3][Alice Note 4][Bob Hi Alice]")));
		assertFalse(PeopleSteps.rows(list).contains("Note 5"));
	}
}
