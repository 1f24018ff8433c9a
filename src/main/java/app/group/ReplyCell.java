package app.group;

import big.game.group.GameManager;
import big.game.group.StringResources;

import app.blog.album.PhotoCacheManager;

import p.a.h.d_2;
import p.a.h.j_2;

import p.a.m.c_2;
import p.a.m.f_2;

import codec.StringDecoder;

import app.blog.album.OptionMenus;

import ui.selector.EmoTextArea;
import ui.selector.ListEntry;
import ui.selector.MenuButton;

/**
 * Reply-input row: a framed title, an emoji-aware text area and a post button.
 */
public class ReplyCell extends ListEntry {
	private j_2 authorImage = null;
	private int postId;
	private int photoId;
	private EmoTextArea textarea;

	public ReplyCell(int pId, int photoId) {
		super();
		this.postId = pId;
		this.photoId = photoId;

		j_2 topFrame = j_2
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		topFrame.setTextureRect(p.a.m.d_2.make(0, 0, topFrame.getContentSize().a,
				10 * GameManager.defaultOne));
		topFrame.setAnchorPoint(c_2.ccp(0, 0));

		j_2 middleFrame = j_2
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		middleFrame.setTextureRect(p.a.m.d_2.make(0, 10 * GameManager.defaultOne,
				middleFrame.getContentSize().a, middleFrame.getContentSize().b
						- 20 * GameManager.defaultOne));
		middleFrame.setAnchorPoint(c_2.ccp(0, 0));

		j_2 bottomFrame = j_2
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		bottomFrame.setTextureRect(p.a.m.d_2.make(0,
				bottomFrame.getContentSize().b - 10
						* GameManager.defaultOne,
				bottomFrame.getContentSize().a, 10 * GameManager.defaultOne));
		bottomFrame.setAnchorPoint(c_2.ccp(0, 0));

		addChild(topFrame);
		addChild(middleFrame);
		addChild(bottomFrame);
		
		d_2 titleLabel = d_2.makeLabel(StringResources.replyTitle,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		titleLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(titleLabel);
		
		// contents
		textarea = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 300);
		textarea.setAnchorPoint(c_2.ccp(0, 0));
		textarea.setEmoParse(true);
		textarea.setContentSize(300 * GameManager.defaultOne, textarea.getContentSize().b);
		addChild(textarea);
		
		MenuButton btPost = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOgkeChsdRxUACQ=="), 1);
		btPost.setTitle(StringResources.postButtonTitle);
		// The click is bound to this cell by method name, so onBtPostCliked must keep a name and
		// signature that match this binding.
		btPost.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiQGFhovCQcGDAE="));
		btPost.setAnchorPoint(c_2.ccp(0, 0));
		addChild(btPost);


		// The row height is the text area height plus the title height plus 12 units of padding,
		// so it must be set after both labels exist.
		setContentSize(f_2.make(topFrame.getContentSize().a,
				textarea.getContentSize().b
						+ titleLabel.getContentSize().b
						+ 12
						* GameManager.defaultOne));

		// The text area starts past the photo column, the title sits 3 points above it, and the
		// button sits 8 points to its right.
		textarea.setPosition(c_2.ccp(OptionMenus.sSizeMedium + 5, 5));
		titleLabel.setPosition(c_2.ccp(textarea.getPosition().a, textarea.getPosition().b + textarea.getContentSize().b * GameManager.defaultScale + 3));
		btPost.setPosition(c_2.ccp(textarea.getPosition().a + textarea.getContentSize().a * GameManager.defaultScale + 8, 1));

		topFrame.setPosition(c_2.ccp(0, getContentSize().b
				* GameManager.defaultScale
				- topFrame.getContentSize().b * GameManager.defaultScale));
		middleFrame.setScaleY((getContentSize().b - 20 * GameManager.defaultOne)
				/ middleFrame.getContentSize().b);
		middleFrame.setPosition(c_2.ccp(0, 10));
		bottomFrame.setPosition(c_2.ccp(0, 0));
	}

	public j_2 getAuthor_image() {
		return authorImage;
	}

	public int getId() {
		return postId;
	}

	public EmoTextArea getTextarea() {
		return textarea;
	}

	@Override
	public void onAppear() {
		// As in MemberCell, the author photo loads lazily and is retried while the cache returns
		// null.
		if (photoId != -1 && authorImage == null) {
			authorImage = PhotoCacheManager.getInstance().findCPhoto(photoId,
					(byte) 1);
			if (authorImage != null) {
				authorImage.setAnchorPoint(c_2.ccp(0, 0));
				authorImage.setPosition(c_2.ccp(
						3,
						getContentSize().b * GameManager.defaultScale
								- authorImage.getContentSize().b
								* GameManager.defaultScale - 4));
				addChild(authorImage);
			}
		}
	}
	
	public void onBtPostCliked(Object obj) {
		// The cell holds no post state; sending is delegated entirely to the page singleton.
		BlogPostPage.getInstance().sendNewPostReq();
	}

	public void setAuthor_image(j_2 ai) {
		authorImage = ai;
	}
}
