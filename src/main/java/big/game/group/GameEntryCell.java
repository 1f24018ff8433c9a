/*
 * Builds one selectable row of a game list. It always adds a background; when BoardScreen reports
 * the game type as supported, it also adds the game's icon and title, a row of level frames, the
 * minimum-level and seat-count labels, and a tilted notice badge that starts hidden. The
 * constructor does all layout once, and later calls only tint the background or show, hide and
 * animate the notice. Ending a selection toggles the notice: it pops in if hidden and is hidden if
 * shown. cancelMove stops the notice's actions and hides it, and getNoticeVisible and
 * setNoticeVisible let callers read or force that state.
 */
package big.game.group;

import app.board.BoardScreen;
import codec.StringDecoder;
import ui.selector.ListEntry;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameEntryCell extends ListEntry {
    CCSprite background;
	/**
	 * Badge that onEndSelect toggles; its only child is a label showing StringResources.ready.
	 */
	CCSprite noticeSprite;
	/**
	 * The game type given to the constructor, returned unchanged by getGame.
	 */
	int gameId;

    public GameEntryCell(int gameType, int totalSeats, int highlightSeats, byte minLevel) {
        gameId = gameType;
        String bgString = StringDecoder.getInstance().decode("EQ4DRSsLAkAcCwk=");
		background = CCSprite.sprite(bgString);
        background.setAnchorPoint(CGPoint.ccp(0, 0));
        background.setPosition(CGPoint.ccp(0, 0));
        addChild(background);
        // For an unsupported game only the background is added, so the row keeps the background's
        // size but shows nothing else.
        if (BoardScreen.isGameSupported(gameType)) {
            CCSprite gameImage = CCSprite.sprite("ig" + gameType + StringDecoder.getInstance().decode("TR8DSQ=="));
            gameImage.setAnchorPoint(CGPoint.ccp(0, 0.5f));
            gameImage.setScale(0.7F);

            // Most items are vertically centred on half the scaled background height, nudged up by
            // a few units.
            gameImage.setPosition(CGPoint.ccp(5, background.getContentSize().height * GameManager.defaultScale / 2 + 2));
            addChild(gameImage);

            String gameTitle = BoardScreen.getGameTitleAgg(gameType);
			String titleFont = StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5");
			CCLabel gameTitleLabel = CCLabel.makeLabel(gameTitle, titleFont, 14);
            gameTitleLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
            gameTitleLabel.setPosition(CGPoint.ccp(gameImage.getContentSize().width * 0.7f * GameManager.defaultScale + 8, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            gameTitleLabel.setColor(ccColor3B.ccc3(0, 0, 0));
            addChild(gameTitleLabel);

			String spriteString = StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI=");
			CCSprite levelSheet = CCSprite.sprite(spriteString);
            // The level sheet holds three frames side by side, so one frame is a third of its
            // width.
            float frameWidth = levelSheet.getContentSize().width / 3;
            // Splits totalSeats into a copy count of 1..3 and a frame column. Example: 5 gives (4
            // % 3) + 1 = 2 copies and column 4 / 3 = 1; 3 gives 3 copies of column 0; 7 gives 1
            // copy of column 2.
            int usedSeats = (totalSeats - 1) % 3 + 1;
            // The parameter is reused from here on as the frame column that setTextureRect reads
            // below.
            totalSeats = (totalSeats - 1) / 3;
            CCNode levelNode = CCNode.node();
            // The node is exactly as wide as the copies laid edge to edge, so the right-centre
            // anchor set later puts the last copy's right edge at the row's horizontal middle.
            levelNode.setContentSize(CGSize.make(usedSeats * frameWidth, levelSheet.getContentSize().height));
            for (int i = 0; i < usedSeats; i++) {
				String partImage = StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI=");
				CCSprite levelPart = CCSprite.sprite(partImage);
                levelPart.setTextureRect(CGRect.make(totalSeats * frameWidth, 0, frameWidth, levelSheet.getContentSize().height));
                levelPart.setAnchorPoint(CGPoint.ccp(0, 0));
                // Each copy shows the same frame column, shifted by one scaled frame width per
                // index.
                levelPart.setPosition(CGPoint.ccp(i * frameWidth * GameManager.defaultScale, 0));
                levelNode.addChild(levelPart);
            }
            levelNode.setAnchorPoint(CGPoint.ccp(1, 0.5f));
            levelNode.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale / 2, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            addChild(levelNode);

			String levelFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			CCLabel numLabel = CCLabel.makeLabel("" + minLevel, levelFont, 14);
            numLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
            // The level number starts 5 units right of centre, just after the level frames, which
            // end at the centre.
            numLabel.setPosition(CGPoint.ccp(5 + background.getContentSize().width * GameManager.defaultScale / 2, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            numLabel.setColor(ccColor3B.ccc3(0, 0, 0));
            addChild(numLabel);

			String seatsFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			CCLabel seatsLabel = CCLabel.makeLabel(highlightSeats + "", seatsFont, 14);
            seatsLabel.setAnchorPoint(CGPoint.ccp(1, 0.5f));
            // Both seat labels are right-anchored, 55 and 15 units in from the scaled right edge,
            // so the count ends before the seats text begins.
            seatsLabel.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - 55, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            seatsLabel.setColor(ccColor3B.ccc3(150, 20, 20));
            addChild(seatsLabel);
			String seatsTextFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			CCLabel seatsTextLabel = CCLabel.makeLabel(StringResources.seats, seatsTextFont, 14);
            seatsTextLabel.setAnchorPoint(CGPoint.ccp(1, 0.5f));
            seatsTextLabel.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - 15, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            seatsTextLabel.setColor(ccColor3B.ccc3(0, 0, 50));
            addChild(seatsTextLabel);
			String noticeImage = StringDecoder.getInstance().decode("DQAZRxcMOgcYAANDGQsJ");
			noticeSprite = CCSprite.sprite(noticeImage);
            noticeSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
            noticeSprite.setPosition(CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale / 2 + 100, background.getContentSize().height * GameManager.defaultScale / 2 + 4));
			String noticeFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			CCLabel noticeLabel = CCLabel.makeLabel(StringResources.ready, noticeFont, 14);
            noticeLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
            // The label is centred inside the badge, using the badge's own scaled size, because it
            // is a child of the badge rather than of the row.
            noticeLabel.setPosition(CGPoint.ccp(noticeSprite.getContentSize().width * GameManager.defaultScale / 2, noticeSprite.getContentSize().height * GameManager.defaultScale / 2));
            noticeLabel.setColor(ccColor3B.ccc3(200, 0, 50));
            noticeSprite.addChild(noticeLabel);
            // Tilted by -30 degrees and hidden; it becomes visible only through onEndSelect or
            // setNoticeVisible.
            noticeSprite.setRotation(-30);
            noticeSprite.setVisible(false);
            addChild(noticeSprite);
        }
        // Content size is the background's raw size, not multiplied by defaultScale as the child
        // positions are.
        setContentSize(background.getContentSize());
    }

    @Override
    public void cancelMove() {
        super.cancelMove();
        // cleanup stops a running pop-in scale action, so a half-finished animation does not keep
        // running on the hidden badge.
        noticeSprite.cleanup();
        noticeSprite.setVisible(false);
    }

    public int getGame() {
        return gameId;
    }

    public boolean getNoticeVisible() {
        return noticeSprite.getVisible();
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        // A light green tint marks the pressed row; onEndSelect and resetState put back white.
        background.setColor(ccColor3B.ccc3(190, 255, 190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        background.setColor(ccColor3B.ccc3(255, 255, 255));
        // Each completed selection flips the badge: a visible badge is hidden and its actions
        // stopped, and a hidden one is shown with an animation.
        if (noticeSprite.getVisible()) {
            noticeSprite.cleanup();
            noticeSprite.setVisible(false);
        } else {
            float dt = 0.3F;
			CCScaleTo action = CCScaleTo.action(dt, 1.0F);
            // Starting at double size and scaling to 1.0 over dt = 0.3 s makes the badge appear to
            // drop into place.
            noticeSprite.setScale(2.0F);
            noticeSprite.setVisible(true);
            noticeSprite.runAction(action);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        background.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    public void setNoticeVisible(boolean visible) {
        noticeSprite.setVisible(visible);
    }
}
