package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

/**
 * One album of AlbumListScreen's list, showing its title. The title and the permission (who may
 * see it) change here as soon as the user edits them.
 */
public class Album extends ListEntry {
	private int id;
	private String albumTitle;
	private byte permission;
	private d_2 titleLabel;

	public Album(int id, String albumTitle, byte permission) {
		this.id = id;
		this.albumTitle = albumTitle;
		this.permission = permission;
		addSelectableBackground();
		titleLabel = d_2.makeLabel(albumTitle, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
		titleLabel.setPosition(c_2.ccp(6, getContentSize().b * GameManager.defaultScale / 2));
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
		titleLabel.setString(albumTitle);
	}

	public byte getPermission() {
		return permission;
	}

	public void setPermission(byte permission) {
		this.permission = permission;
	}
}
