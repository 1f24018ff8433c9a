package app.group;

import big.game.group.StringResources;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.ccColor3B;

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
		CCLabel textLabel = addNameAndText(name, text);
		// Counts are written as the photo viewer writes them: only those above zero.
		String info = timeText;
		if (likeCount > 0) {
			info = info + " " + likeCount + " " + StringResources.likeText;
		}
		if (commentCount > 0) {
			info = info + " " + commentCount + " " + StringResources.commentText;
		}
		// trim drops the leading space left when the time text is empty.
		CCLabel infoLabel = CCLabel.makeLabel(info.trim(), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12);
		infoLabel.setColor(ccColor3B.ccc3(0, 255, 255));
		infoLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		infoLabel.setPosition(CGPoint.ccp(textLabel.getPosition().x, textLabel.getPosition().y - 18));
		addChild(infoLabel);
	}

	@Override
	public void onAppear() {
		// The photo is asked for when the entry appears, not when it is built.
		showPhoto(photoId, (byte) 1);
	}
}
