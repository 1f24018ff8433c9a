/*
 * Checks that FeedItem.clone gives a new, parentless item with the same feed fields, while the
 * original stays a child of its list. The list is a bare CCNode, so no screen is needed.
 */
package app.blog.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.cocos2d.nodes.CCNode;

public class FeedItemTest {

	@Test
	public void cloneKeepsTheFeedAndLeavesTheWallRowInItsList() {
		CCNode wallList = CCNode.node();
		FeedItem feed = new FeedItem(31, 7, 9, "poster", "text", 120, -1, (byte) 1);
		wallList.addChild(feed);

		FeedItem copy = feed.clone();

		// The copy must be a separate node; otherwise adding it elsewhere would take the row out
		// of the wall list.
		assertNotSame(feed, copy);
		assertNull(copy.getParent());
		assertEquals(wallList, feed.getParent());
		assertEquals(31, copy.feedId);
		assertEquals(7, copy.ownerId);
		assertEquals(9, copy.posterId);
		assertEquals(120, copy.nodeId);
		assertEquals(-1, copy.albumId);
		assertEquals(1, copy.getRelationship());
	}
}
