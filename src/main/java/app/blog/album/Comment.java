package app.blog.album;

import ui.selector.ListEntry;

/**
 * One comment of CommentPage's list: the author's photo and name over the text. The relationship
 * is the author's to the user; 1 means no friend request can be sent.
 */
public class Comment extends ListEntry {
	public int commentId;
	public int userId;
	private byte relationship;
	private int photoId;

	public Comment(int commentId, int userId, String userName, String content, int photoId, byte relationship) {
		this.commentId = commentId;
		this.userId = userId;
		this.photoId = photoId;
		this.relationship = relationship;
		// The background goes on before the name and text, which are drawn over it.
		addSelectableBackground();
		addNameAndText(userName, content);
	}

	public byte getRelationship() {
		return relationship;
	}

	@Override
	public void onAppear() {
		showPhoto(photoId, (byte) 1);
	}
}
