package big.game.group;

import app.board.BoardScreen;
import codec.StringDecoder;
import ui.selector.ListEntry;

/**
 * List row for one game: icon, title, level frames, minimum level, seat count, and a rotated
 * notice stamp that selection toggles.
 */
public class GameEntryCell extends ListEntry {
    org.cocos2d.nodes.CCSprite background;
	org.cocos2d.nodes.CCSprite noticeSprite;
	int gameId;

    public GameEntryCell(int gameType, int totalSeats, int highlightSeats, byte minLevel) {
        gameId = gameType;
        String bgString = StringDecoder.getInstance().decode("EQ4DRSsLAkAcCwk=");
		background = org.cocos2d.nodes.CCSprite.sprite(bgString);
        background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
        background.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
        addChild(background);
        // Unsupported games get only the background, so noticeSprite stays null. Then cancelMove,
        // onEndSelect, getNoticeVisible and setNoticeVisible throw NullPointerException.
        if (BoardScreen.isGameSupported(gameType)) {
            org.cocos2d.nodes.CCSprite gameImage = org.cocos2d.nodes.CCSprite.sprite("ig" + gameType + StringDecoder.getInstance().decode("TR8DSQ=="));
            gameImage.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
            gameImage.setScale(0.7F);

            gameImage.setPosition(org.cocos2d.types.CGPoint.ccp(5, background.getContentSize().height * GameManager.defaultScale / 2 + 2));
            addChild(gameImage);

            String gameTitle = BoardScreen.getGameTitleAgg(gameType);
			String titleFont = StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5");
			org.cocos2d.nodes.CCLabel gameTitleLabel = org.cocos2d.nodes.CCLabel.makeLabel(gameTitle, titleFont, 14);
            gameTitleLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
            // The title starts just past the icon's width after its 0.7 scale.
            gameTitleLabel.setPosition(org.cocos2d.types.CGPoint.ccp(gameImage.getContentSize().width * 0.7f * GameManager.defaultScale + 8, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            gameTitleLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
            addChild(gameTitleLabel);

			String spriteString = StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI=");
			org.cocos2d.nodes.CCSprite levelSheet = org.cocos2d.nodes.CCSprite.sprite(spriteString);
            float iw = levelSheet.getContentSize().width / 3;
            // Same three-frame split as in player rows: totalSeats 1..3 uses column 0, 4..6 uses
            // column 1, and so on. Example: 5 gives 2 copies from column 1. Values of 0 or less
            // give no copies.
            int usedSeats = (totalSeats - 1) % 3 + 1;
            totalSeats = (totalSeats - 1) / 3;
            org.cocos2d.nodes.CCNode gNode = org.cocos2d.nodes.CCNode.node();
            gNode.setContentSize(org.cocos2d.types.CGSize.make(usedSeats * iw, levelSheet.getContentSize().height));
            for (int ii = 0; ii < usedSeats; ii++) {
				String partImage = StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI=");
				org.cocos2d.nodes.CCSprite levelPart = org.cocos2d.nodes.CCSprite.sprite(partImage);
                levelPart.setTextureRect(org.cocos2d.types.CGRect.make(totalSeats * iw, 0, iw, levelSheet.getContentSize().height));
                levelPart.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
                levelPart.setPosition(org.cocos2d.types.CGPoint.ccp(ii * iw * GameManager.defaultScale, 0));
                gNode.addChild(levelPart);
            }
            // The right anchor ends the frames at the row centre, just left of the minimum-level
            // number.
            gNode.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0.5f));
            gNode.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale / 2, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            addChild(gNode);

			String levelFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			org.cocos2d.nodes.CCLabel numLabel = org.cocos2d.nodes.CCLabel.makeLabel("" + minLevel, levelFont, 14);
            numLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0.5f));
            numLabel.setPosition(org.cocos2d.types.CGPoint.ccp(5 + background.getContentSize().width * GameManager.defaultScale / 2, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            numLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
            addChild(numLabel);

			String seatsFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel(highlightSeats + "", seatsFont, 14);
            label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0.5f));
            label.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - 55, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            label.setColor(org.cocos2d.types.ccColor3B.ccc3(150, 20, 20));
            addChild(label);
			String title = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			org.cocos2d.nodes.CCLabel seatsTextLabel = org.cocos2d.nodes.CCLabel.makeLabel(StringResources.seats, title, 14);
            seatsTextLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1, 0.5f));
            seatsTextLabel.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale - 15, background.getContentSize().height * GameManager.defaultScale / 2 + 3));
            seatsTextLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 50));
            addChild(seatsTextLabel);
			String noticeImage = StringDecoder.getInstance().decode("DQAZRxcMOgcYAANDGQsJ");
			noticeSprite = org.cocos2d.nodes.CCSprite.sprite(noticeImage);
            noticeSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
            noticeSprite.setPosition(org.cocos2d.types.CGPoint.ccp(background.getContentSize().width * GameManager.defaultScale / 2 + 100, background.getContentSize().height * GameManager.defaultScale / 2 + 4));
			String noticeFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			org.cocos2d.nodes.CCLabel noticeLabel = org.cocos2d.nodes.CCLabel.makeLabel(StringResources.ready, noticeFont, 14);
            noticeLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
            noticeLabel.setPosition(org.cocos2d.types.CGPoint.ccp(noticeSprite.getContentSize().width * GameManager.defaultScale / 2, noticeSprite.getContentSize().height * GameManager.defaultScale / 2));
            noticeLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(200, 0, 50));
            noticeSprite.addChild(noticeLabel);
            // The notice stamp starts hidden and is shown only by onEndSelect or setNoticeVisible.
            noticeSprite.setRotation(-30);
            noticeSprite.setVisible(false);
            addChild(noticeSprite);
        }
        setContentSize(background.getContentSize());
    }

    @Override
    public void cancelMove() {
        super.cancelMove();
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
        background.setColor(org.cocos2d.types.ccColor3B.ccc3(190, 255, 190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
        // Each selection toggles the notice. Showing it starts at scale 2 and shrinks to 1 over
        // 0.3 s. Hiding it first stops that animation.
        if (noticeSprite.getVisible()) {
            noticeSprite.cleanup();
            noticeSprite.setVisible(false);
        } else {
            float dt = 0.3F;
			org.cocos2d.actions.interval.CCScaleTo action = org.cocos2d.actions.interval.CCScaleTo.action(dt, 1.0F);
            noticeSprite.setScale(2.0F);
            noticeSprite.setVisible(true);
            noticeSprite.runAction(action);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        background.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
    }

    public void setNoticeVisible(boolean visible) {
        noticeSprite.setVisible(visible);
    }
}
