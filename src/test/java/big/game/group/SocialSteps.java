package big.game.group;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import app.blog.album.AlbumListScreen;
import app.blog.album.CommentPage;
import app.blog.album.NewsScreen;
import app.blog.album.PermissionPanel;
import app.group.BlogPostPage;
import app.group.GroupCreatePanel;
import app.group.GroupListScreen;
import blog.AlbumManager;
import ui.selector.ListView;
import ui.selector.MenuButton;
import org.cocos2d.nodes.CCNode;

/**
 * What the social job tests add to PeopleSteps: the social screens GameManager.logout keeps are
 * dropped before each test, a picture to upload, and the page bar's "?" button.
 */
final class SocialSteps {
	private SocialSteps() {
	}

	/**
	 * Each screen kept as a singleton is dropped, so the next test builds it fresh against its own
	 * server.
	 */
	static void clearScreens() {
		NewsScreen.clearInstance();
		GroupFeedPage.clearInstance();
		AlbumListScreen.clearInstance();
		AlbumManager.clearInstance();
		CommentPage.clearInstance();
		GroupListScreen.clearInstance();
		BlogPostPage.clearInstance();
		app.group.GroupMemberScreen.clearInstance();
		GroupCreatePanel.getInstance().clearInstance();
		PermissionPanel.clearInstance();
	}

	/** A tap on the wall's post with this text opens its menu, where this item is picked. */
	static void feedItem(GroupFeedPage wall, String text, int item) {
		ListView list = PeopleSteps.list(wall);
		list.selectedItem = PeopleSteps.row(list, text);
		wall.chooseExecute(list);
		wall.onOptionMenuFeed(PeopleSteps.optionItem(item));
	}

	/** A small PNG picture of one colour, as a camera or the file list would give. */
	static byte[] png(int width, int height, int rgb) throws IOException {
		// TYPE_INT_RGB has no alpha channel, so the PNG is fully opaque.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The page bar's button of this page (0 the first, -1 the "?" that asks for a number). */
	static MenuButton pageButton(CCNode screen, int page) {
		for (CCNode child : screen.getChildren()) {
			// equals is used rather than ==, which on boxed Integers compares identity; a null or
			// non-Integer user data never matches.
			if (child instanceof MenuButton && Integer.valueOf(page).equals(((MenuButton)child).getUserData()))
				return (MenuButton)child;
			// Depth first: the first match in child order wins, even when a deeper or later one
			// also fits.
			MenuButton found = pageButton(child, page);
			if (found != null)
				return found;
		}
		return null;
	}
}
