/*
 * Seeds the social server with a wall post from bob to alice and one comment by bob, opens the
 * post's comments from her wall and checks the request 64 she sends. On the comment page, a blank
 * comment gives a notice and no request 65. A real one sends 65 with the post id, her id and the
 * text. A like on bob's comment sends 67 with its id, and deleting her own comment sends
 * DELETE_OBJECT after confirmation.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.blog.album.Comment;
import app.blog.album.CommentInputEntry;
import app.blog.album.CommentPage;
import server.Social;
import ui.selector.ListView;

/**
 * J32: the comments on a wall post: a new comment, a like and a delete; a blank comment is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {
	private PeopleSteps steps;

	@After
	public void stop() {
		steps.stop();
	}

	@Test
	public void commentsOnAPostAddLikeDeleteAndABlankOneIsRefused() throws Exception {
		steps = new PeopleSteps();
		SocialSteps.clearScreens();
		Social social = steps.driver.server.social;
		Social.Feed post = social.addFeed(steps.alice.userId, steps.bob.userId, "Game tonight?");
		Social.Comment bobs = social.addComment(post.id, Social.FEED, steps.bob.userId, "At nine");
		GroupFeedPage wall = steps.openRow(steps.blogMenu(), 2, GroupFeedPage::getInstance);
		SocialSteps.feedItem(wall, "Game tonight?", 0);
		DataInputStream open = steps.driver.received(64).data();
		assertEquals(post.id, open.readInt());
		assertEquals(0, open.readInt());
		assertEquals(Social.FEED, open.readByte());
		CommentPage page = steps.shown(CommentPage.getInstance());
		assertNotNull(page);
		ListView list = PeopleSteps.list(page);
		// the post first, its comments, and the row to write in
		assertTrue(PeopleSteps.rows(list).matches("\\[Bob Game tonight\\?\\]\\[Bob At nine\\]\\[Alice.*\\]"));

		// The input entry is the list's last element, as the row order checked just above shows.
		CommentInputEntry input = (CommentInputEntry)list.getListItem().lastElement();
		input.getTextarea().setText("   ");
		input.onBtPostCliked(null);
		assertTrue(steps.notice(StringResources.emptyCommentMessage));
		// No request 65 within 300 ms is taken as proof that the blank text was never sent.
		assertNull(steps.driver.server.awaitRequest(65, 300));

		input.getTextarea().setText("I will be there");
		input.onBtPostCliked(null);
		DataInputStream sent = steps.driver.received(65).data();
		assertEquals(post.id, sent.readInt());
		assertEquals(steps.alice.userId, sent.readInt());
		assertEquals("I will be there", sent.readUTF());
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).contains("[Bob At nine][Alice I will be there]")));

		// Choosing a row opens its options; as the checks below show, option 1 leads to the like
		// request 67 and option 2 to the delete.
		list.selectedItem = PeopleSteps.row(list, "At nine");
		page.chooseExecute(list);
		page.onOptionMenuComment(PeopleSteps.optionItem(1));
		assertEquals(bobs.id, steps.driver.received(67).data().readInt());
		assertTrue(steps.driver.pumpUntil(() -> bobs.likes.contains(steps.alice.userId) && PeopleSteps.rows(list).contains("At nine")));

		// her own comment: the confirmation's OK deletes it
		Comment mine = (Comment)PeopleSteps.row(list, "I will be there");
		list.selectedItem = mine;
		page.chooseExecute(list);
		page.onOptionMenuComment(PeopleSteps.optionItem(2));
		steps.confirm();
		assertEquals(mine.commentId, steps.driver.received(Social.DELETE_OBJECT).data().readInt());
		// After the delete, only the post, bob's comment and the input row remain.
		assertTrue(steps.driver.pumpUntil(() -> PeopleSteps.rows(list).matches("\\[Bob Game tonight\\?\\]\\[Bob At nine\\]\\[Alice.*\\]")));
	}
}
