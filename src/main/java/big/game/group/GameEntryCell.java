package big.game.group;

import app.board.BoardScreen;
import codec.StringDecoder;
import ui.selector.ListEntry;

/**
 * List row for one game: icon, title, level frames, minimum level, seat count, and a rotated
 * notice stamp that selection toggles.
 */
public class GameEntryCell extends ListEntry {
    p.a.h.j_2 background;
	p.a.h.j_2 noticeSprite;
	int gameId;

    public GameEntryCell(int gameType, int totalSeats, int highlightSeats, byte minLevel) {
        gameId = gameType;
        String bgString = StringDecoder.getInstance().decode("EQ4DRSsLAkAcCwk=");
		background = p.a.h.j_2.sprite(bgString);
        background.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
        background.setPosition(p.a.m.c_2.ccp(0, 0));
        addChild(background);
        // Unsupported games get only the background, so noticeSprite stays null. Then cancelMove,
        // onEndSelect, getNoticeVisible and setNoticeVisible throw NullPointerException.
        if (BoardScreen.isGameSupported(gameType)) {
            p.a.h.j_2 gameImage = p.a.h.j_2.sprite("ig" + gameType + StringDecoder.getInstance().decode("TR8DSQ=="));
            gameImage.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
            gameImage.setScale(0.7F);

            gameImage.setPosition(p.a.m.c_2.ccp(5, background.getContentSize().b * GameManager.defaultScale / 2 + 2));
            addChild(gameImage);

            String gameTitle = BoardScreen.getGameTitleAgg(gameType);
			String titleFont = StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5");
			p.a.h.d_2 gameTitleLabel = p.a.h.d_2.makeLabel(gameTitle, titleFont, 14);
            gameTitleLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
            // The title starts just past the icon's width after its 0.7 scale.
            gameTitleLabel.setPosition(p.a.m.c_2.ccp(gameImage.getContentSize().a * 0.7f * GameManager.defaultScale + 8, background.getContentSize().b * GameManager.defaultScale / 2 + 3));
            gameTitleLabel.setColor(p.a.m.j_2.ccc3(0, 0, 0));
            addChild(gameTitleLabel);

			String spriteString = StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI=");
			p.a.h.j_2 levelSheet = p.a.h.j_2.sprite(spriteString);
            float iw = levelSheet.getContentSize().a / 3;
            // Same three-frame split as in player rows: totalSeats 1..3 uses column 0, 4..6 uses
            // column 1, and so on. Example: 5 gives 2 copies from column 1. Values of 0 or less
            // give no copies.
            int usedSeats = (totalSeats - 1) % 3 + 1;
            totalSeats = (totalSeats - 1) / 3;
            p.a.h.h_2 gNode = p.a.h.h_2.node();
            gNode.setContentSize(p.a.m.f_2.make(usedSeats * iw, levelSheet.getContentSize().b));
            for (int ii = 0; ii < usedSeats; ii++) {
				String partImage = StringDecoder.getInstance().decode("EQ4DRSsaEQ8eFkAdBwI=");
				p.a.h.j_2 levelPart = p.a.h.j_2.sprite(partImage);
                levelPart.setTextureRect(p.a.m.d_2.make(totalSeats * iw, 0, iw, levelSheet.getContentSize().b));
                levelPart.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
                levelPart.setPosition(p.a.m.c_2.ccp(ii * iw * GameManager.defaultScale, 0));
                gNode.addChild(levelPart);
            }
            // The right anchor ends the frames at the row centre, just left of the minimum-level
            // number.
            gNode.setAnchorPoint(p.a.m.c_2.ccp(1, 0.5f));
            gNode.setPosition(p.a.m.c_2.ccp(background.getContentSize().a * GameManager.defaultScale / 2, background.getContentSize().b * GameManager.defaultScale / 2 + 3));
            addChild(gNode);

			String levelFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			p.a.h.d_2 numLabel = p.a.h.d_2.makeLabel("" + minLevel, levelFont, 14);
            numLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
            numLabel.setPosition(p.a.m.c_2.ccp(5 + background.getContentSize().a * GameManager.defaultScale / 2, background.getContentSize().b * GameManager.defaultScale / 2 + 3));
            numLabel.setColor(p.a.m.j_2.ccc3(0, 0, 0));
            addChild(numLabel);

			String seatsFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			p.a.h.d_2 label = p.a.h.d_2.makeLabel(highlightSeats + "", seatsFont, 14);
            label.setAnchorPoint(p.a.m.c_2.ccp(1, 0.5f));
            label.setPosition(p.a.m.c_2.ccp(background.getContentSize().a * GameManager.defaultScale - 55, background.getContentSize().b * GameManager.defaultScale / 2 + 3));
            label.setColor(p.a.m.j_2.ccc3(150, 20, 20));
            addChild(label);
			String title = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			p.a.h.d_2 seatsTextLabel = p.a.h.d_2.makeLabel(StringResources.seats, title, 14);
            seatsTextLabel.setAnchorPoint(p.a.m.c_2.ccp(1, 0.5f));
            seatsTextLabel.setPosition(p.a.m.c_2.ccp(background.getContentSize().a * GameManager.defaultScale - 15, background.getContentSize().b * GameManager.defaultScale / 2 + 3));
            seatsTextLabel.setColor(p.a.m.j_2.ccc3(0, 0, 50));
            addChild(seatsTextLabel);
			String noticeImage = StringDecoder.getInstance().decode("DQAZRxcMOgcYAANDGQsJ");
			noticeSprite = p.a.h.j_2.sprite(noticeImage);
            noticeSprite.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
            noticeSprite.setPosition(p.a.m.c_2.ccp(background.getContentSize().a * GameManager.defaultScale / 2 + 100, background.getContentSize().b * GameManager.defaultScale / 2 + 4));
			String noticeFont = StringDecoder.getInstance().decode("Ih0ETxgkMQ==");
			p.a.h.d_2 noticeLabel = p.a.h.d_2.makeLabel(StringResources.ready, noticeFont, 14);
            noticeLabel.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
            noticeLabel.setPosition(p.a.m.c_2.ccp(noticeSprite.getContentSize().a * GameManager.defaultScale / 2, noticeSprite.getContentSize().b * GameManager.defaultScale / 2));
            noticeLabel.setColor(p.a.m.j_2.ccc3(200, 0, 50));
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
        background.setColor(p.a.m.j_2.ccc3(190, 255, 190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        // Each selection toggles the notice. Showing it starts at scale 2 and shrinks to 1 over
        // 0.3 s. Hiding it first stops that animation.
        if (noticeSprite.getVisible()) {
            noticeSprite.cleanup();
            noticeSprite.setVisible(false);
        } else {
            float dt = 0.3F;
			p.a.a.d.k_2 action = p.a.a.d.k_2.action(dt, 1.0F);
            noticeSprite.setScale(2.0F);
            noticeSprite.setVisible(true);
            noticeSprite.runAction(action);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }

    public void setNoticeVisible(boolean visible) {
        noticeSprite.setVisible(visible);
    }
}
