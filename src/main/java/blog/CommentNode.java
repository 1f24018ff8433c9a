package blog;

import big.game.group.GameManager;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import ui.selector.ListEntry;
import org.cocos2d.types.ccColor3B;

/**
 * The album whose comments CommentPage shows, as the row above them: the album's title. Its id
 * is the album's node. AlbumManager passes false as the flag; nothing in the callers tells what
 * it would change.
 */
public class CommentNode extends ListEntry {
	private int id;

	public CommentNode(boolean flag, AlbumManager album) {
		// getParentParams gives the request 77 parameters: owner, album node, search type, text.
		id = ((Integer) album.getParentParams()[1]).intValue();
		addBackground();
		// The font name is stored encoded and is decoded each time a node is built.
		CCLabel titleLabel = CCLabel.makeLabel(album.getAlbumTitle(), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// The label is anchored at its left middle and set at half the scaled row height, which
		// centres it vertically.
		titleLabel.setPosition(CGPoint.ccp(6, getContentSize().height * GameManager.defaultScale / 2));
		addChild(titleLabel);
	}

	public int getId() {
		return id;
	}
}
