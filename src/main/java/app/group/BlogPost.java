package app.group;

import app.blog.album.OptionMenus;
import app.blog.album.PhotoCacheManager;
import big.game.group.GameManager;
import big.game.group.StringResources;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

/**
 * One post of a group (BlogPostPage): the writer's photo and name over the text, and a line with
 * its time and its like and comment counts. A post just written has no time text and no counts.
 */
public class BlogPost extends ListEntry {
	public int postId;
	public int userId;
	public String name;
	private int photoId;
	private j_2 background;
	private j_2 photo;

	public BlogPost(int postId, int userId, String name, String text, short commentCount, short likeCount, int photoId, String timeText) {
		this.postId = postId;
		this.userId = userId;
		this.name = name;
		this.photoId = photoId;
		background = j_2.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		background.setAnchorPoint(c_2.ccp(0, 0));
		background.setPosition(c_2.ccp(0, 0));
		addChild(background);
		setContentSize(background.getContentSize());
		d_2 nameLabel = d_2.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		nameLabel.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		nameLabel.setAnchorPoint(c_2.ccp(0, 0));
		nameLabel.setPosition(c_2.ccp(OptionMenus.sSizeMedium + 6, getContentSize().b * GameManager.defaultScale - 23));
		addChild(nameLabel);
		d_2 textLabel = d_2.makeLabel(text, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		textLabel.setAnchorPoint(c_2.ccp(0, 0));
		textLabel.setPosition(c_2.ccp(nameLabel.getPosition().a, nameLabel.getPosition().b - 20));
		addChild(textLabel);
		// Counts are written as the photo viewer writes them: only those above zero.
		String info = timeText;
		if (likeCount > 0) {
			info = info + " " + likeCount + " " + StringResources.likeText;
		}
		if (commentCount > 0) {
			info = info + " " + commentCount + " " + StringResources.commentText;
		}
		d_2 infoLabel = d_2.makeLabel(info.trim(), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12);
		infoLabel.setColor(p.a.m.j_2.ccc3(0, 255, 255));
		infoLabel.setAnchorPoint(c_2.ccp(0, 0));
		infoLabel.setPosition(c_2.ccp(nameLabel.getPosition().a, textLabel.getPosition().b - 18));
		addChild(infoLabel);
	}

	@Override
	public void onAppear() {
		if (photoId != -1 && photo == null) {
			photo = PhotoCacheManager.getInstance().findCPhoto(photoId, (byte) 1);
			if (photo != null) {
				photo.setAnchorPoint(c_2.ccp(0, 0));
				photo.setPosition(c_2.ccp(3, getContentSize().b * GameManager.defaultScale - photo.getContentSize().b * GameManager.defaultScale - 4));
				addChild(photo);
			}
		}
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
