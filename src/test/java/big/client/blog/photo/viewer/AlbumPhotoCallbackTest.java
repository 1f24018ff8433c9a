/*
 * Checks that the photo viewer's callback opens on the photo picked in an album's grid. The album
 * is put in edit mode first, so the tap only records the pick. The callback then carries the
 * album's ids, count, start position and parent id.
 */
package big.client.blog.photo.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import blog.AlbumManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.selector.ListView;
import ui.selector.ContextMenu;
import org.cocos2d.nodes.CCNode;

@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoCallbackTest {

	/**
	 * Depth-first search that returns the first node of the type in child order, looking into each
	 * child before its next sibling, or null.
	 */
	private static Object find(CCNode node, Class<?> type) {
		for (CCNode child : node.getChildren()) {
			if (type.isInstance(child)) {
				return child;
			}
			Object found = find(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void viewerStartsAtThePickedPhotoOfTheAlbum() {
		AlbumManager album = AlbumManager.getInstance();
		album.setAlbum(3, 40, "trip", new int[] { 11, 12, 13 }, 3);
		// In edit mode a tap only picks the photo, so no viewer opens.
		ContextMenu tools = (ContextMenu) find(album, ContextMenu.class);
		tools.selectedIndex = 0;
		album.onContextMenuClick(tools);
		ListView grid = (ListView) find(album, ListView.class);
		// Picking item 1 must give position 1, which is id 12 in the array set above.
		grid.selectedItem = album.getAlbumItem(1);
		album.onPhotoItemSelected(grid);

		AlbumPhotoCallback photos = new AlbumPhotoCallback(album);

		assertArrayEquals(new int[] { 11, 12, 13 }, photos.ids);
		assertEquals(3, photos.count);
		assertEquals(1, photos.position);
		assertEquals(12, photos.ids[photos.position]);
		// The parent id is the 40 passed to setAlbum.
		assertEquals(40, photos.parentId);
	}
}
