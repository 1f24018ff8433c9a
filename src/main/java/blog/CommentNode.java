package blog;

import big.game.group.GameManager;
import codec.StringDecoder;
import p.a.h.d_2;
import p.a.m.c_2;
import ui.selector.ListEntry;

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
		d_2 titleLabel = d_2.makeLabel(album.getAlbumTitle(), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		titleLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
		titleLabel.setPosition(c_2.ccp(6, getContentSize().b * GameManager.defaultScale / 2));
		addChild(titleLabel);
	}

	public int getId() {
		return id;
	}
}
