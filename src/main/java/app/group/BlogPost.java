package app.group;

import big.game.group.StringResources;
import codec.StringDecoder;
import p.a.h.d_2;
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

	public BlogPost(int postId, int userId, String name, String text, short commentCount, short likeCount, int photoId, String timeText) {
		this.postId = postId;
		this.userId = userId;
		this.name = name;
		this.photoId = photoId;
		addSelectableBackground();
		d_2 textLabel = addNameAndText(name, text);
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
		infoLabel.setPosition(c_2.ccp(textLabel.getPosition().a, textLabel.getPosition().b - 18));
		addChild(infoLabel);
	}

	@Override
	public void onAppear() {
		showPhoto(photoId, (byte) 1);
	}
}
