package app.blog.album;

import ui.selector.ListEntry;

/**
 * The first row of a profile (ProfileScreen): the user's photo, name and status text. A tap on it
 * opens the photo.
 */
public class UserInfoItem extends ListEntry {
	private int photoId;

	/**
	 * The userId is not kept; only the photo id is needed later.
	 */
	public UserInfoItem(int userId, String userName, String status, int photoId) {
		this.photoId = photoId;
		addSelectableBackground();
		addNameAndText(userName, status);
	}

	@Override
	public void onAppear() {
		// A small avatar (type 1), asked for only when the row appears.
		showPhoto(photoId, (byte) 1);
	}
}
