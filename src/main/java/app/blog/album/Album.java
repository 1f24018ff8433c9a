package app.blog.album;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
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
	private j_2 background;
	private d_2 titleLabel;

	public Album(int id, String albumTitle, byte permission) {
		this.id = id;
		this.albumTitle = albumTitle;
		this.permission = permission;
		background = j_2.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);
		setContentSize(background.getContentSize());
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

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		background.setColor(p.a.m.j_2.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
	}
}
