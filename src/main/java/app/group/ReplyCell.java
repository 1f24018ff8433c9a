/*
 * Builds a list row for writing a reply. It holds the same three-piece frame as the member row, a
 * title label, an emoticon-parsing text area 300 units wide and a post button. A button click
 * reaches onBtPostCliked, which calls BlogPostPage.sendNewPostReq. The row height comes from the
 * text area and title heights, so every child is positioned only after setContentSize. The author
 * photo is looked up in onAppear and cached in authorImage.
 */
package app.group;

import big.game.group.GameManager;
import big.game.group.StringResources;

import app.blog.album.PhotoCacheManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import codec.StringDecoder;

import app.blog.album.OptionMenus;

import ui.selector.EmoTextArea;
import ui.selector.ListEntry;
import ui.selector.MenuButton;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class ReplyCell extends ListEntry {
	private CCSprite authorImage = null;
	private int postId;
	private int photoId;
	private EmoTextArea textarea;

	/**
	 * getId returns postId. A photoId of -1 means there is no author photo to look up.
	 */
	public ReplyCell(int postId, int photoId) {
		super();
		this.postId = postId;
		this.photoId = photoId;

		CCSprite topFrame = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		topFrame.setTextureRect(CGRect.make(0, 0, topFrame.getContentSize().width,
				10 * GameManager.defaultOne));
		topFrame.setAnchorPoint(CGPoint.ccp(0, 0));

		CCSprite middleFrame = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		middleFrame.setTextureRect(CGRect.make(0, 10 * GameManager.defaultOne,
				middleFrame.getContentSize().width, middleFrame.getContentSize().height
						- 20 * GameManager.defaultOne));
		middleFrame.setAnchorPoint(CGPoint.ccp(0, 0));

		CCSprite bottomFrame = CCSprite
				.sprite(StringDecoder.getInstance().decode("AQgyRwAMCDECABkeRxUACQ=="));
		bottomFrame.setTextureRect(CGRect.make(0,
				bottomFrame.getContentSize().height - 10
						* GameManager.defaultOne,
				bottomFrame.getContentSize().width, 10 * GameManager.defaultOne));
		bottomFrame.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topFrame);
		addChild(middleFrame);
		addChild(bottomFrame);
		
		CCLabel titleLabel = CCLabel.makeLabel(StringResources.replyTitle,
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(titleLabel);
		
		// contents
		textarea = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 300);
		textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		textarea.setEmoParse(true);
		// Forces the width to 300 * defaultOne while keeping the height the text area chose, which
		// later sets the row height.
		textarea.setContentSize(300 * GameManager.defaultOne, textarea.getContentSize().height);
		addChild(textarea);
		
		MenuButton btPost = new MenuButton(StringDecoder.getInstance().decode("ARoZWhsHOgkeChsdRxUACQ=="), 1);
		btPost.setTitle(StringResources.postButtonTitle);
		// Clicks are routed to this cell through setClickTarget.
		btPost.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiQGFhovCQcGDAE="));
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btPost);


		// The height is the text area height plus the title height plus 12 units. For example, 40
		// + 16 + 12 gives 68 with defaultOne 1.
		setContentSize(CGSize.make(topFrame.getContentSize().width,
				textarea.getContentSize().height
						+ titleLabel.getContentSize().height
						+ 12
						* GameManager.defaultOne));

		// The text area is anchored right of the photo slot. The title sits 3 above its scaled top
		// edge, and the button 8 right of its scaled width at y 1.
		textarea.setPosition(CGPoint.ccp(OptionMenus.sSizeMedium + 5, 5));
		titleLabel.setPosition(CGPoint.ccp(textarea.getPosition().x, textarea.getPosition().y + textarea.getContentSize().height * GameManager.defaultScale + 3));
		btPost.setPosition(CGPoint.ccp(textarea.getPosition().x + textarea.getContentSize().width * GameManager.defaultScale + 8, 1));

		// Uses the same frame layout as the member row: top piece at the upper edge, middle piece
		// scaled between the two 10-unit strips, bottom piece at y 0.
		topFrame.setPosition(CGPoint.ccp(0, getContentSize().height
				* GameManager.defaultScale
				- topFrame.getContentSize().height * GameManager.defaultScale));
		middleFrame.setScaleY((getContentSize().height - 20 * GameManager.defaultOne)
				/ middleFrame.getContentSize().height);
		middleFrame.setPosition(CGPoint.ccp(0, 10));
		bottomFrame.setPosition(CGPoint.ccp(0, 0));
	}

	public CCSprite getAuthor_image() {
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
		// The lookup repeats on each appearance until PhotoCacheManager returns a sprite. After
		// that it stops, so the photo is added once.
		if (photoId != -1 && authorImage == null) {
			authorImage = PhotoCacheManager.getInstance().findPhotoSprite(photoId,
					(byte) 1);
			if (authorImage != null) {
				authorImage.setAnchorPoint(CGPoint.ccp(0, 0));
				authorImage.setPosition(CGPoint.ccp(
						3,
						getContentSize().height * GameManager.defaultScale
								- authorImage.getContentSize().height
								* GameManager.defaultScale - 4));
				addChild(authorImage);
			}
		}
	}
	
	/**
	 * The click argument is ignored; sending the reply is left to the BlogPostPage singleton.
	 */
	public void onBtPostCliked(Object obj) {
		BlogPostPage.getInstance().sendNewPostReq();
	}

	/**
	 * Stores the reference without adding it as a child. A non-null value stops onAppear from
	 * looking it up.
	 */
	public void setAuthor_image(CCSprite image) {
		authorImage = image;
	}
}
