package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;

/**
 * One album of AlbumListScreen's list, showing its title. The title and the permission (who may
 * see it) change here as soon as the user edits them.
 */
public class Album extends ListEntry {
	private int id;
	private String albumTitle;
	private byte permission;
	private CCLabel titleLabel;

	public Album(int id, String albumTitle, byte permission) {
		this.id = id;
		this.albumTitle = albumTitle;
		this.permission = permission;
		addSelectableBackground();
		// The label starts with the given title, and setAlbum_title keeps it in step later.
		titleLabel = CCLabel.makeLabel(albumTitle, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// Six points in from the left and centred on the row's scaled height.
		titleLabel.setPosition(CGPoint.ccp(6, getContentSize().height * GameManager.defaultScale / 2));
		addChild(titleLabel);
	}

	public int getId() {
		return id;
	}

	public String getAlbum_title() {
		return albumTitle;
	}

	public void setAlbum_title(String albumTitle) {
		this.albumTitle = albumTitle;
		// The shown label follows the stored title at once, with no reload of the list.
		titleLabel.setString(albumTitle);
	}

	public byte getPermission() {
		return permission;
	}

	/**
	 * The row shows no permission, so only the field changes.
	 */
	public void setPermission(byte permission) {
		this.permission = permission;
	}
}
