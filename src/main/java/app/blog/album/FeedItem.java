package app.blog.album;

import ui.selector.ListEntry;

/**
 * One feed of a wall (GroupFeedPage): the poster's name over the text, with the attached photo
 * (nodeId, -1 for none) shown small. A feed about an album carries the album's id, -1 otherwise.
 * The relationship is the wall owner's to the user; 1 means no friend request can be sent.
 */
public class FeedItem extends ListEntry {
	public int feedId;
	public int ownerId;
	public int posterId;
	public int nodeId;
	public int albumId;
	private String posterName;
	private String content;
	private byte relationship;

	public FeedItem(int feedId, int ownerId, int posterId, String posterName, String content, int nodeId, int albumId, byte relationship) {
		this.feedId = feedId;
		this.ownerId = ownerId;
		this.posterId = posterId;
		this.posterName = posterName;
		this.content = content;
		this.nodeId = nodeId;
		this.albumId = albumId;
		this.relationship = relationship;
		addSelectableBackground();
		addNameAndText(posterName, content);
	}

	/**
	 * A new row with the same feed, so the comment page can show it without taking this one out
	 * of the wall's list.
	 */
	@Override
	public FeedItem clone() {
		// Copies all eight fields, so a field added to the class must be added here too, or the
		// comment page's copy loses it.
		return new FeedItem(feedId, ownerId, posterId, posterName, content, nodeId, albumId, relationship);
	}

	public byte getRelationship() {
		return relationship;
	}

	@Override
	public void onAppear() {
		// The photo is asked for only when the row appears, as an album-size thumbnail (type 8, 64
		// by 64).
		showPhoto(nodeId, (byte) 8);
	}
}
