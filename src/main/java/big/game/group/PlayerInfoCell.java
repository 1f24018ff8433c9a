/*
 * Builds one row of a player list and keeps the player's data in public fields. The row shows the
 * name, level frames or a badge, an amount or distance figure, grade, owner and star icons, the
 * game title and a one-line rich-text status message. The constructor lays everything out once and
 * works out textStartX, maxScroll and scrollable for the message. onEndSelect uses these values to
 * scroll an overlong message to its end and back. onAppear attaches the player's photo from
 * PhotoCacheManager the first time the cache can supply it. The other select hooks only change the
 * tint of the background and the two fade strips.
 */
package big.game.group;

import app.blog.album.OptionMenus;
import app.blog.album.PhotoCacheManager;
import app.board.BoardScreen;
import codec.StringDecoder;
import ui.selector.ListEntry;
import ui.selector.RichTextLabel;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PlayerInfoCell extends ListEntry {
    CCSprite background;
    /**
     * Null until onAppear obtains a sprite from the photo cache; onAppear's null check relies on
     * this.
     */
    CCSprite photo;
	RichTextLabel messageView;
	/**
	 * Both fades are strips cut from the background image and drawn over the message's left and
	 * right ends, so the scrolling text seems clipped between them.
	 */
	CCSprite leftFade;
	CCSprite rightFade;
    /**
     * The message's x position, where it starts and where it returns after scrolling.
     */
    float textStartX;
    public int id;
    public String name;
    public byte grade;
    public byte stars;
    public boolean online;
    public int index;
    public String distanceText;
    public int photoId;
    public byte gameNo;
    public byte flags;
    public String emotionText;
    // The player's state, which picks PlayerActions' first option: 1 or 4 invite, 2 join his
    // table (asking a password when hasPassword), 3 watch; 0 and 5 offer no invite.
    public byte status;
    public boolean hasPassword;
    boolean scrollable;
    /**
     * The message width that fits between the fade strips; a wider message is marked scrollable
     * and scrolls in onEndSelect.
     */
    float maxScroll;
    /**
     * Chooses level frames and a currency suffix in place of a badge and distance units.
     */
    private boolean expanded;

    public PlayerInfoCell() {
    }

    public PlayerInfoCell(int userId, String name, byte grade, byte stars, int index, int distance, int photoId, String emotionText, byte gameType, byte flags, boolean isExpanded) {
        this.id = userId;
        this.name = name;
        this.grade = grade;
        // the high bit of the stars byte carries the online flag
        this.stars = (byte) (stars & 127);
        online = (stars & 128) == 128;
        this.index = index;
        // The expanded form formats distance as an amount with a currency suffix; the compact form
        // formats it as a distance.
        if (isExpanded) {
            // User flag 64 replaces the amount with a fixed string; the same flag later hides the
            // number and game labels.
            if ((GameManager.userData.flags & 64) == 0) {
                this.distanceText = NetworkUtil.getDisplayAmount(distance, '.') + "$";
            } else {
                this.distanceText = StringDecoder.getInstance().decode("U08JRxEE");
            }
        } else {
            this.distanceText = NetworkUtil.getDisplayAmount(distance, '.');
            // Request kind 750 adds units: values below 1000 get " m", larger ones are divided by
            // 1000 with integer division and get "km". Example: 999 shows as 999 m and 2500 as
            // 2km.
            if (GameManager.lastRequest.kind == 750) {
                if (distance < 1000) {
                    this.distanceText += " m";
                } else {
                    this.distanceText = NetworkUtil.getDisplayAmount(distance / 1000, '.');
                    this.distanceText += "km";
                }
            }
        }
        this.photoId = photoId;
        this.emotionText = NetworkUtil.adaptEmotionText(emotionText);
        this.gameNo = gameType;
        this.flags = flags;
        expanded = isExpanded;
        // Owner rows get a red name and an extra owner icon.
        boolean isOwner = false;
        String backgroundImage = StringDecoder.getInstance().decode("AQgyXhgIHAseSx4DDg==");
        background = CCSprite.sprite(backgroundImage);
        background.setAnchorPoint(CGPoint.ccp(0, 0));
        background.setPosition(CGPoint.ccp(0, 0));
        addChild(background, -2);
        setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));
        // Being the owner needs both a nonzero star count and bit 8 of flags.
        if (this.stars > 0 && (this.flags & 8) > 0) {
            isOwner = true;
        }
		String nameFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
		CCLabel nameLabel = CCLabel.makeLabel(name, nameFont, 14);
        nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
        nameLabel.setPosition(CGPoint.ccp(4 + OptionMenus.sSizeMedium, background.getContentSize().height * GameManager.defaultScale - 23));
        if (isOwner) {
			nameLabel.setColor(ccColor3B.ccc3(200, 0, 0));
        } else {
			nameLabel.setColor(ccColor3B.ccc3(200, 200, 0));
        }
		String amountText;
        if (expanded) {
			// Same three-frame level sheet as in the game list, laid out from the right edge in
			// overlapping copies.
			String levelImage = StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI=");
			CCSprite levelSheet = CCSprite.sprite(levelImage);
            float frameWidth = levelSheet.getContentSize().width / 3;
            // This decrements the constructor parameter, so the field set earlier keeps the
            // original value. For index >= 1, copyCount is 1..3 copies and index becomes the frame
            // column. Example: index 5 becomes 4, so copyCount = 2 and the column is 1. index 0 gives
            // -1, so copyCount = 0 and the column is -1.
            index--;
            int copyCount = index % 3 + 1;
            index /= 3;
            CCNode levelNode = CCNode.node();
            // Copies overlap by 9 scaled units, so the width is one full frame plus (copyCount - 1)
            // shortened steps.
            levelNode.setContentSize(CGSize.make((copyCount - 1) * (frameWidth - 9 * GameManager.defaultOne) + frameWidth, levelSheet.getContentSize().height));
            for (int i = 0; i < copyCount; i++) {
				levelImage = StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI=");
				CCSprite levelPart = CCSprite.sprite(levelImage);
                levelPart.setTextureRect(CGRect.make(index * frameWidth, 0, frameWidth, levelSheet.getContentSize().height));
                levelPart.setAnchorPoint(CGPoint.ccp(0, 0));
                levelPart.setPosition(CGPoint.ccp(i * (frameWidth * GameManager.defaultScale - 9), 0));
                levelNode.addChild(levelPart);
            }
            levelNode.setAnchorPoint(CGPoint.ccp(0, 0));
            // Right-aligned 3 units from the scaled background edge, using the node's own width.
            levelNode.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - levelNode.getContentSize().width * GameManager.defaultScale - 3, background.getContentSize().height * GameManager.defaultScale - 20));
            addChild(levelNode);
        } else {
			// Compact rows show a single badge in place of the level frames, at the same right
			// edge.
			String badgeImage = StringDecoder.getInstance().decode("EBsMXFoZCwk=");
			CCSprite badgeSprite = CCSprite.sprite(badgeImage);
            badgeSprite.setAnchorPoint(CGPoint.ccp(0, 0));
            badgeSprite.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - badgeSprite.getContentSize().width * GameManager.defaultScale - 3, background.getContentSize().height * GameManager.defaultScale - 24));
            addChild(badgeSprite);
        }
        addChild(nameLabel);
        // amountText is worked out the same way as distanceText, including flag 64 and request
        // kind 750.
        if (expanded) {
            if ((GameManager.userData.flags & 64) == 0) {
                amountText = NetworkUtil.getDisplayAmount(distance, '.') + "$";
            } else {
                amountText = StringDecoder.getInstance().decode("U08JRxEE");
            }
        } else {
            amountText = NetworkUtil.getDisplayAmount(distance, '.');
            if (GameManager.lastRequest.kind == 750) {
                if (distance < 1000) {
                    amountText += " m";
                } else {
                    amountText = NetworkUtil.getDisplayAmount(distance / 1000, '.');
                    amountText += "km";
                }
            }
        }

        // Only added when flag 64 is clear; with the flag set no number label exists.
        if ((GameManager.userData.flags & 64) == 0) {
			String amountFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			CCLabel numberLabel = CCLabel.makeLabel(amountText, amountFont, 14);
            numberLabel.setAnchorPoint(CGPoint.ccp(1, 0));
            numberLabel.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - 35, background.getContentSize().height * GameManager.defaultScale - 23));
			numberLabel.setColor(ccColor3B.ccc3(0, 255, 255));
            addChild(numberLabel);
        }
        String gradeImage = StringDecoder.getInstance().decode("EAoVAAQHAg==");
        CCSprite gradeSprite = CCSprite.sprite(gradeImage);
        float gradeFrameWidth = gradeSprite.getContentSize().width / 3;
        // The grade sheet has three frames and the column is grade + 1, so grade -1 shows frame 0,
        // grade 0 frame 1 and grade 1 frame 2.
        gradeSprite.setTextureRect(CGRect.make((grade + 1) * gradeFrameWidth, 0, gradeFrameWidth, gradeSprite.getContentSize().height));
        gradeSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        gradeSprite.setPosition(CGPoint.ccp(nameLabel.getPosition().x, 7));
        addChild(gradeSprite);
        if (isOwner) {
			String ownerImage = StringDecoder.getInstance().decode("FQYdAAQHAg==");
			CCSprite ownerSprite = CCSprite.sprite(ownerImage);
            ownerSprite.setAnchorPoint(CGPoint.ccp(0, 0));
            ownerSprite.setPosition(CGPoint.ccp(gradeSprite.getPosition().x + 20, 7));
            // Placed 20 units right of the grade icon, at z order 1 so it draws over the row's
            // default-level children.
            addChild(ownerSprite, 1);
        }
		String starsImage = StringDecoder.getInstance().decode("EBsMWhEaSx4CAg==");
		CCSprite starsSprite = CCSprite.sprite(starsImage);
        // The star sheet has six frames, one per star count. The column is the masked star value,
        // so counts 0..5 select frames 0..5.
        float starFrameWidth = starsSprite.getContentSize().width / 6;
        // Example: a stars byte of 0x83 masks to 3, giving the fourth frame, and also marks the
        // player online.
        starsSprite.setTextureRect(CGRect.make(this.stars * starFrameWidth, 0, starFrameWidth, starsSprite.getContentSize().height));
        starsSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        starsSprite.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - starsSprite.getContentSize().width * GameManager.defaultScale - 3, 17));
        addChild(starsSprite);
        String gameText;
        gameText = BoardScreen.getGameTitle(gameType);
		String gameFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
		CCLabel gameLabel = CCLabel.makeLabel(gameText, gameFont, 14);
        gameLabel.setColor(ccColor3B.ccc3(255, 255, 0));
        gameLabel.setAnchorPoint(CGPoint.ccp(1, 0));
        // Right-anchored 10 units left of the stars sprite, so the title ends just before the
        // stars.
        gameLabel.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - starsSprite.getContentSize().width * GameManager.defaultScale - 10, 22));
        if ((GameManager.userData.flags & 64) > 0) {
            gameLabel.setVisible(false);
        }
        addChild(gameLabel);
		String messageFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
		messageView = new RichTextLabel(messageFont, ccColor3B.ccc3(255, 255, 255), 14, 6000 * GameManager.defaultOne, 20 * GameManager.defaultOne, 4);
        messageView.setEmoParse(true);
        messageView.setText(this.emotionText);
        messageView.setAnchorPoint(CGPoint.ccp(0, 0));
        messageView.setPosition(CGPoint.ccp(23 + OptionMenus.sSizeMedium, 6));
        // Z order -1 puts the message above the background at -2. The fade strips, added later at
        // the same z order, draw over it.
        addChild(messageView, -1);
        String fadeImage = StringDecoder.getInstance().decode("AQgyXhgIHAseSx4DDg==");
        leftFade = CCSprite.sprite(fadeImage);
        leftFade.setTextureRect(CGRect.make(0, 0, (23 + OptionMenus.sSizeMedium) * GameManager.defaultOne, leftFade.getContentSize().height));
        leftFade.setAnchorPoint(CGPoint.ccp(0, 0));
        leftFade.setPosition(CGPoint.ccp(0, 0));
        addChild(leftFade, -1);
        rightFade = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhgIHAseSx4DDg=="));
        // The right strip is the last 55 * defaultOne units of the image, and it sits 55 units
        // from the scaled right edge, so it matches the background beneath it.
        rightFade.setTextureRect(CGRect.make(rightFade.getContentSize().width - 55 * GameManager.defaultOne, 0, 55 * GameManager.defaultOne, rightFade.getContentSize().height));
        rightFade.setAnchorPoint(CGPoint.ccp(0, 0));
        rightFade.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - 55, 0));
        addChild(rightFade, -1);
        textStartX = messageView.getPosition().x;
        // Example: with defaultOne and defaultScale of 1, a 320-wide background and an sSizeMedium
        // of 40, the right strip sits at 265 and the left strip is 63 wide, so maxScroll is 202.
        maxScroll = (rightFade.getPosition().x * GameManager.defaultOne - leftFade.getContentSize().width);
        // The test is made once, at construction, against the text set above.
        scrollable = messageView.getContentSize().width > maxScroll;
    }

    @Override
    public void cancelMove() {
		// Only the three tints go back to white; a running message scroll keeps going.
		background.setColor(ccColor3B.ccc3(255, 255, 255));
        leftFade.setColor(ccColor3B.ccc3(255, 255, 255));
        rightFade.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void onAppear() {
        // A photoId of -1 means no photo to load. An attached photo is not added twice. A null
        // from the cache leaves photo null, so the next onAppear tries again.
        if (photoId == -1 || photo != null) {
            return;
        }
        photo = PhotoCacheManager.getInstance().findPhotoSprite(photoId, (byte) 1);
        if (photo != null) {
            photo.setAnchorPoint(CGPoint.ccp(0, 0.5f));
            // Left edge at x 0 and vertically centred on the scaled row height.
            photo.setPosition(CGPoint.ccp(0, getContentSize().height * GameManager.defaultScale / 2 + 1));
            addChild(photo);
        }
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        // All three sprites get the same yellow tint, so the fade strips stay matched with the
        // background under them.
        background.setColor(ccColor3B.ccc3(255, 255, 0));
        leftFade.setColor(ccColor3B.ccc3(255, 255, 0));
        rightFade.setColor(ccColor3B.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        CCMoveTo action;
        background.setColor(ccColor3B.ccc3(255, 255, 255));
        leftFade.setColor(ccColor3B.ccc3(255, 255, 255));
        rightFade.setColor(ccColor3B.ccc3(255, 255, 255));
        if (scrollable) {
            // scroll a long message to its end, pause, then move it back
            float overflow = messageView.getContentSize().width - maxScroll;
            // Stopping any earlier scroll and snapping back to textStartX makes a repeated
            // selection restart the scroll from the beginning.
            messageView.cleanup();
            messageView.setPosition(CGPoint.ccp(textStartX, messageView.getPosition().y));
            // The move time grows with the overflow: overflow / 170 * 3 seconds. Example: 340 units
            // of overflow take 6 s, then a 3 s pause and a 1 s return.
            action = CCMoveTo.action(3 * overflow / 170, CGPoint.ccp(-messageView.getContentSize().width * GameManager.defaultScale + maxScroll * GameManager.defaultScale + textStartX, messageView.getPosition().y));
            // The return takes a fixed 1 s, whatever the overflow.
            CCMoveTo moveBack = CCMoveTo.action(1, CGPoint.ccp(textStartX, messageView.getPosition().y));
            messageView.runAction(CCSequence.actions(action, CCDelayTime.action(3), moveBack));
        }
    }

    @Override
    public void resetState() {
        background.setColor(ccColor3B.ccc3(255, 255, 255));
        leftFade.setColor(ccColor3B.ccc3(255, 255, 255));
        rightFade.setColor(ccColor3B.ccc3(255, 255, 255));
    }


}
