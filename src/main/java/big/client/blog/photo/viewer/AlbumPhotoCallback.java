package big.client.blog.photo.viewer;

import big.app.data.model.photo.PhotoList;
import blog.AlbumManager;
import blog.PhotoItem;

import java.util.Vector;

/**
 * The photos of the album on screen, as the viewer pages through them: the ids in list order,
 * starting at the photo the user picked, within the album's node.
 */
public class AlbumPhotoCallback extends PhotoList {

	public AlbumPhotoCallback(AlbumManager album) {
		Vector items = album.getPhotoList();
		// An empty album gives count 0 and position 0.
		count = items.size();
		ids = new int[count];
		for (int i = 0; i < count; i++) {
			// The ids are the photos' node ids, in the album list's order.
			ids[i] = ((PhotoItem) items.elementAt(i)).getPhotoNodeId();
		}
		// A picked photo that is no longer in the list starts the viewer at the first one.
		position = Math.max(0, items.indexOf(album.getSelectedAlbumItem()));
		// getParentParams gives the request 77 parameters: owner, album node, search type, text.
		parentId = ((Integer) album.getParentParams()[1]).intValue();
	}
}
