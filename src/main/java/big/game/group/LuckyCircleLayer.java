/*
 * Builds and runs a prize-wheel popup as a lazily created singleton layer with a wheel, a pointer,
 * a ticket count, result labels and a chip animation. A tap or slide on the wheel calls roll,
 * which spends one free ticket, sends a roll request through the game connection and schedules a
 * per-frame update. That update turns the wheel at full speed until onGetLuckyCircleResult has
 * supplied a target sector and the wheel passes it. It then slows in steps and calls finishRoll,
 * which shows the prize, animates a chip and refreshes the lobby balances. The rolling,
 * rollFinished, targetIndex and freeTickets fields are shared between the touch handlers, the
 * frame update and the result callbacks. showPopup and hidePopup attach and detach the layer and a
 * dimming overlay on the root layer with scale animations.
 */
package big.game.group;

import android.view.MotionEvent;

import codec.StringDecoder;
import app.board.ChipLayer;
import app.board.SoundManager;
import utils.NodeUtils;
import ui.selector.MenuButton;
import ui.selector.PopupBox;
import ui.selector.RichTextLabel;

import java.util.Random;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class LuckyCircleLayer extends CCLayer {

    /**
     * Created on the first getInstance call; after clearInstance the next call builds a new layer
     * with fresh sprites and labels.
     */
    private static LuckyCircleLayer instance;

    /**
     * Node-space centre used to place the wheel, its cap and the labels beside it, and as the
     * origin of the touch distance checks.
     */
    private static final CGPoint WHEEL_CENTER = CGPoint.ccp(110.0f, 107.0f);

    // Prize amount for each of the 12 wheel sectors
    private int[] prizeValues = {1000, 100, 200, 100, 500, 2000, 100, 200, 1000, 200, 500, 100};

    private CCLabel prizeLabel;

    private CCLabel resultLabel;

    private CCLabel waitLabel;

    private CCSprite pointerSprite;

    private CCSprite wheelSprite;

    private MenuButton rollButton;

    private CCLabel ticketLabel;

    private ChipLayer chipView;

    /**
     * Set by ccTouchesBegan and read by ccTouchesEnded: slide means the touch began in the ring
     * between 25 and 90 units from the centre.
     */
    private boolean slideArmed = false;

    /**
     * Tap means the touch began within 25 units of the centre.
     */
    private boolean tapArmed = false;

    /**
     * Sector index from the server result, with -1 meaning no result yet; only onEnter resets it
     * to -1, and roll leaves it unchanged.
     */
    public int targetIndex = -1;

    /**
     * Local ticket count; roll decrements it, and each server callback overwrites it with the
     * server's figure.
     */
    public int freeTickets = 0;
    /**
     * Accumulated rotation in degrees and never wrapped; timeHandle reduces it modulo 360 or 30
     * where needed.
     */
    private float wheelAngle = 0.0f;
    private float elapsedTime = 0.0f;
    /**
     * Zero doubles as "slowdown not started"; it is set only when elapsedTime is at least 3, so a
     * real start time is never zero.
     */
    private float slowStartTime = 0.0f;
    private boolean reachedTarget = false;
    /**
     * rollFinished stops timeHandle from moving the wheel, while rolling blocks a new spin;
     * finishRoll sets the first and clears the second.
     */
    private boolean rollFinished = false;
    private boolean rolling = false;
    /**
     * Shifts the stopping point inside the target sector by a few degrees so that spins do not
     * always end on the same spot.
     */
    private int randomOffset = 0;

    public static LuckyCircleLayer getInstance() {
        if (instance == null) {
            instance = new LuckyCircleLayer();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public LuckyCircleLayer() {
        setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        float winW = GameManager.getWidth();
        float winH = GameManager.getHeight();
        CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("FR4AQysLAkAcCwk="));
        background.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        background.setPosition(CGPoint.ccp(0.0f, 0.0f));
        addChild(background);
        rollButton = new MenuButton(StringDecoder.getInstance().decode("FR4AQysRSx4CAg=="), 1);
        rollButton.setTouchPriority(0);
        rollButton.setTouchMargin(4.0f, 4.0f);
        rollButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Puts the button near the top-right corner of the scaled background: for example, a
        // 300-wide background and a 40-wide button at scale 1 give x = 300 - 40 + 10 = 270.
        rollButton.setPosition(CGPoint.ccp(((background.getContentSize().width * GameManager.defaultScale) - (rollButton.getContentSize().width * GameManager.defaultScale)) + 10.0f, ((background.getContentSize().height * GameManager.defaultScale) - (rollButton.getContentSize().height * GameManager.defaultScale)) - 22.0f));
        rollButton.setClickTarget(this, StringDecoder.getInstance().decode("AAMCXRErChYvCQcOAg=="));
        setContentSize(background.getContentSize());
        // Centred horizontally but placed at y = screen height, above the visible area; showPopup
        // recentres it before showing.
        setPosition(CGPoint.ccp((winW - (getContentSize().width * GameManager.defaultScale)) / 2.0f, winH));
        addChild(rollButton);
        wheelSprite = CCSprite.sprite(StringDecoder.getInstance().decode("FR4AQysLCg8eAUAdBwI="));
        wheelSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        wheelSprite.setPosition(WHEEL_CENTER);
        addChild(wheelSprite);
        CCSprite centerCap = CCSprite.sprite(StringDecoder.getInstance().decode("FR4AQysbCgIAOgxDGQsJ"));
        centerCap.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        centerCap.setPosition(WHEEL_CENTER);
        addChild(centerCap);
        CCLabel titleLabel = CCLabel.makeLabel(StringResources.luckyCircleTitle, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 11.0f);
        titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        titleLabel.setPosition(CGPoint.ccp(WHEEL_CENTER.x, WHEEL_CENTER.y + 4.0f));
        titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(titleLabel);
        ticketLabel = CCLabel.makeLabel("0 " + StringResources.luckyCircleTickets, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 10.0f);
        ticketLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        ticketLabel.setPosition(CGPoint.ccp(WHEEL_CENTER.x, WHEEL_CENTER.y - 16.0f));
        ticketLabel.setColor(ccColor3B.ccc3(200, 200, 200));
        addChild(ticketLabel);
        pointerSprite = CCSprite.sprite(StringDecoder.getInstance().decode("FR4AQysbCgIAOhpDGQsJ"));
        pointerSprite.setAnchorPoint(CGPoint.ccp(0.7108f, 0.8095f));
        pointerSprite.setPosition(CGPoint.ccp(168.0f, 209.0f));
        addChild(pointerSprite);
        waitLabel = CCLabel.makeLabel(StringResources.luckyCircleRolling, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 10.0f);
        waitLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        waitLabel.setPosition(CGPoint.ccp(250.0f, 150.0f));
        waitLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(waitLabel);
        resultLabel = CCLabel.makeLabel(StringResources.luckyCircleWin, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 12.0f);
        resultLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        resultLabel.setPosition(CGPoint.ccp(230.0f, 150.0f));
        resultLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(resultLabel);
        prizeLabel = CCLabel.makeLabel(StringResources.luckyCirclePrize, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 10.0f);
        prizeLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        prizeLabel.setPosition(CGPoint.ccp(resultLabel.getPosition().x, resultLabel.getPosition().y - 18.0f));
        prizeLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(prizeLabel);
        waitLabel.setVisible(false);
        resultLabel.setVisible(false);
        prizeLabel.setVisible(false);
        CCLabel ruleTitle = CCLabel.makeLabel(StringResources.luckyCircleRuleTitle, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 10.0f);
        ruleTitle.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        ruleTitle.setPosition(CGPoint.ccp(227.0f, 90.0f));
        ruleTitle.setColor(ccColor3B.ccc3(255, 255, 0));
        addChild(ruleTitle);
        RichTextLabel ruleText = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(255, 255, 255), 8, 250.0f, 300.0f, 20);
        ruleText.setEmoParse(true);
        ruleText.setText(StringResources.luckyCircleRules);
        ruleText.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        ruleText.setPosition(CGPoint.ccp(225.0f, 20.0f));
        addChild(ruleText);
        chipView = new ChipLayer();
        chipView.renderVirtualChip(0, CGPoint.ccp(140.0f, 160.0f));
        // Registers a callback on this layer for when a chip move ends.
        chipView.setOnMoveFinishCallback(this, StringDecoder.getInstance().decode("DAEgQQIMJgEFCygEBwwdBg=="), true);
        chipView.setVisible(false);
        addChild(chipView);
        // Lets the layer register for touches through registerWithTouchDispatcher when it enters
        // the scene.
        isTouchEnabled_ = true;
    }

    private void roll() {
        // Only starts a spin when a ticket is left and no spin is running; a touch during a spin
        // does nothing.
        if (freeTickets > 0) {
            if (!rolling) {
                // The ticket is spent locally before the server answers, so the label stays stale
                // until finishRoll or a server callback rewrites it.
                freeTickets--;
                elapsedTime = 0.0f;
                wheelAngle = 0.0f;
                slowStartTime = 0.0f;
                reachedTarget = false;
                rollFinished = false;
                rolling = true;
                // nextInt may be negative, and Java's remainder keeps the sign, so the offset lies
                // in -4..4.
                randomOffset = new Random(System.currentTimeMillis()).nextInt() % 5;
                waitLabel.setVisible(true);
                resultLabel.setVisible(false);
                prizeLabel.setVisible(false);
                wheelSprite.setRotation(0.0f);
                rollButton.disabled = true;
                rollButton.updateImagesVisibility();
                // This same selector is unscheduled in finishRoll and onEnter, and those are the
                // only places that stop it.
                schedule(StringDecoder.getInstance().decode("FwYASzwICwoAAA=="));
                // Until targetIndex is set, timeHandle keeps turning the wheel at full speed and
                // ends the spin as a loss after 30 seconds.
                GameManager.connection.sendRollLuckyCircleEx();
            }
        } else if (!rolling) {
            // Runs only when no ticket is left and the wheel is idle.
            GameManager.showNotifyMessage(69, StringResources.luckyCircleNoTicket, null);
        }
    }

    private void finishRoll(boolean win) {
        int totalFinished = 0;
        rollButton.disabled = false;
        rollButton.updateImagesVisibility();
        rollFinished = true;
        rolling = false;
        waitLabel.setVisible(false);
        resultLabel.setVisible(true);
        if (win) {
            resultLabel.setString(StringResources.luckyCircleWin);
        } else {
            resultLabel.setString(StringResources.luckyCircleLose);
        }
        // An index outside 0..11, including the -1 left by a timeout, gives a prize of 0; index 5
        // gives 2000.
        if (targetIndex >= 0 && targetIndex < 12) {
            totalFinished = prizeValues[targetIndex];
        }
        if (win) {
            prizeLabel.setString(String.valueOf(StringResources.luckyCirclePrize) + " " + totalFinished + "xu");
            prizeLabel.setVisible(true);
        }
        ticketLabel.setString(String.valueOf(freeTickets) + " " + StringResources.luckyCircleTickets);
        unschedule(StringDecoder.getInstance().decode("FwYASzwICwoAAA=="));
        chipView.setVisible(true);
        // Plays a chip flying from beside the wheel toward the origin.
        chipView.moveChip(11111, CGPoint.ccp(140.0f, 160.0f), CGPoint.ccp(0.0f, 0.0f), 400.0f, 2.0f, true);
        LobbyScreen.getInstance().updateBalanceLabel();
        GroupLobbyLayer.getInstance().updateBalanceLabel();
    }

    // Spins at full speed, then slows down in steps once the wheel has passed the target sector,
    // and stops when it lands near the middle of that sector.
    public void timeHandle(float dt) {
        if (!rollFinished) {
            elapsedTime += dt;
            float speedDegPerSec = 360.0f;
            if (elapsedTime < 3.0f) {
                speedDegPerSec = 360.0f;
            } else {
                // Angle within the current turn: for example, 725 gives int(725/360) = 2, and 725
                // - 720 = 5.
                float normalizedAngle = wheelAngle - ((float) (((int) (wheelAngle / 360.0f)) * 360));
                // Safety timeout: with no target, or with the wheel never reaching its window, the
                // spin ends as a loss after 30 seconds.
                if (elapsedTime > 30.0f) {
                    finishRoll(false);
                } else if (targetIndex == -1) {
                    speedDegPerSec = 360.0f;
                } else {
                    // The target sector starts at targetIndex * 30 degrees; with index 3, the
                    // slowdown is armed once the angle is within 5 degrees of 90.
                    if (!reachedTarget && ((double) Math.abs(normalizedAngle - ((float) (targetIndex * 30)))) < 5.0d) {
                        reachedTarget = true;
                    }
                    if (!reachedTarget) {
                        speedDegPerSec = 360.0f;
                    } else {
                        // Records the moment of arming once, so slowTime counts from the first
                        // frame the target was seen.
                        if (slowStartTime == 0.0f) {
                            slowStartTime = elapsedTime;
                        }
                        float slowTime = elapsedTime - slowStartTime;
                        // Steps the speed down from 90% to 5% over 3.5 seconds, turning the wheel
                        // about 283 more degrees before it may stop.
                        if (slowTime < 0.2d) {
                            speedDegPerSec = 360.0f * 0.9f;
                        } else if (slowTime < 0.5d) {
                            speedDegPerSec = 360.0f * 0.7f;
                        } else if (slowTime < 0.9d) {
                            speedDegPerSec = 360.0f * 0.5f;
                        } else if (slowTime < 1.4d) {
                            speedDegPerSec = 360.0f * 0.3f;
                        } else if (slowTime < 2.0d) {
                            speedDegPerSec = 360.0f * 0.15f;
                        } else if (slowTime < 2.7d) {
                            speedDegPerSec = 360.0f * 0.1f;
                        } else if (slowTime < 3.5d) {
                            speedDegPerSec = 360.0f * 0.05f;
                        } else if (((double) Math.abs(((normalizedAngle - ((float) (targetIndex * 30))) - 15.0f) + ((float) randomOffset))) < 5.0d) {
                            finishRoll(true);
                            speedDegPerSec = 0.0f;
                        } else {
                            speedDegPerSec = 360.0f * 0.05f;
                        }
                    }
                }
            }
            // Rotation is advanced by speed times frame time, so the spin does not depend on the
            // frame rate; a zero speed leaves the final angle in place.
            wheelAngle += speedDegPerSec * dt;
            wheelSprite.setRotation(wheelAngle);
            // Tilts the pointer by the wheel's angle within its 30-degree sector, divided by 5: an
            // angle of 47 gives 17, then 3.4 degrees, so it flicks back at each sector edge.
            float pointerAngle = wheelAngle - ((float) (((int) (wheelAngle / 30.0f)) * 30));
            pointerSprite.setRotation(pointerAngle / 5.0f);
        }
    }

    private void onBoardSlided() {
        roll();
    }

    private void onRollClicked() {
        roll();
    }

    @Override
    protected void registerWithTouchDispatcher() {
        // Priority 0, and swallowing touches so that layers underneath do not receive touches this
        // layer claims.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }

    // A touch within 25 units of the wheel centre is a tap on the knob; within 90 units it counts as a slide on the wheel.
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Clears both flags so that state from a previous touch cannot trigger an action.
        slideArmed = false;
        tapArmed = false;
        CGPoint touchPoint = GameManager.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()))));
        float dx = (touchPoint.x - WHEEL_CENTER.x) * (touchPoint.x - WHEEL_CENTER.x);
        float dy = touchPoint.y - WHEEL_CENTER.y;
        // Squared distance from the centre is compared with 625 (25 squared) for the knob and with
        // 8100 (90 squared) for the wheel ring.
        float distanceSquared = dx + ((touchPoint.y - WHEEL_CENTER.y) * dy);
        if (distanceSquared < 625.0f) {
            tapArmed = true;
        }
        if (!tapArmed && distanceSquared < 8100.0f) {
            slideArmed = true;
        }
        // Claims every touch, even outside the wheel, so ccTouchesEnded always follows.
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CGPoint touchPoint = GameManager.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()))));
        // A slide fires wherever the touch ends, as long as it began on the ring.
        if (slideArmed) {
            onBoardSlided();
        }
        float dx = (touchPoint.x - WHEEL_CENTER.x) * (touchPoint.x - WHEEL_CENTER.x);
        float dy = touchPoint.y - WHEEL_CENTER.y;
        float distanceSquared = dx + ((touchPoint.y - WHEEL_CENTER.y) * dy);
        // A tap must both begin and end within 25 units of the centre.
        if (distanceSquared < 625.0f && tapArmed) {
            onRollClicked();
        }
        return false;
    }

    /**
     * Receives the server's roll outcome, giving timeHandle a sector to slow toward.
     */
    public void onGetLuckyCircleResult(int tickets, int targetIdx) {
        targetIndex = targetIdx;
        freeTickets = tickets;
        ticketLabel.setString(String.valueOf(tickets) + " " + StringResources.luckyCircleTickets);
    }

    /**
     * Overwrites the local count and label with the server's ticket figure.
     */
    public void onGetFreeTicket(int tickets) {
        freeTickets = tickets;
        ticketLabel.setString(String.valueOf(freeTickets) + " " + StringResources.luckyCircleTickets);
    }

    public void onJoinLuckyCircle(int tickets) {
        freeTickets = tickets;
        ticketLabel.setString(String.valueOf(freeTickets) + " " + StringResources.luckyCircleTickets);
    }

    @Override
    public void onEnter() {
        // Every entry starts with the button enabled, no target and no spin scheduled.
        rollButton.disabled = false;
        rollButton.updateImagesVisibility();
        // Clears any spin left from an earlier visit, including a pending target, so that a stale
        // result cannot steer the next spin.
        rollFinished = false;
        rolling = false;
        targetIndex = -1;
        resultLabel.setVisible(false);
        prizeLabel.setVisible(false);
        pointerSprite.stopAllActions();
        wheelSprite.stopAllActions();
        unschedule(StringDecoder.getInstance().decode("FwYASzwICwoAAA=="));
        super.onEnter();
    }

    public void onBoxClosed() {
    }

    public void closeBoxClick(Object obj) {
        hidePopup();
        onBoxClosed();
    }

    public void showPopup(CCNode parentNode) {
        // Tag used to identify this layer among the root layer's children.
        setTag(16773127);
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        setPosition(CGPoint.ccp((GameManager.getWidth() - (getContentSize().width * GameManager.defaultScale)) / 2.0f, (GameManager.getHeight() - (getContentSize().height * GameManager.defaultScale)) / 2.0f));
        // Starts at scale 0 so the ease-out action at 362 grows it to full size over 0.2 seconds.
        setScale(0.0f);
        // Detaches it from any earlier parent before re-adding it.
        removeFromParentAndCleanup(true);
        // Removes any overlay still left from a previous popup so that dimming layers do not
        // stack.
        NodeUtils.removeAllChildByTag(GameManager.rootLayer, 3189786, true);
        CCColorLayer overlay = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), GameManager.getWidth() * GameManager.defaultOne, GameManager.getHeight() * GameManager.defaultOne);
        GameManager.rootLayer.addChild(overlay, 98, 3189786);
        GameManager.rootLayer.addChild(this, 100);
        SoundManager.playSound(14);
        CCSequence seq = CCSequence.actions(CCEaseOut.action(CCScaleTo.action(0.2f, 1.0f), 4.0f));
        stopAllActions();
        runAction(seq);
    }

    public void hidePopup() {
        // Removes the overlay at once, while the layer itself shrinks over 0.2 seconds.
        NodeUtils.removeAllChildByTag(GameManager.rootLayer, 3189786, true);
        setScale(1.0f);
        CCEaseOut action = CCEaseOut.action(CCScaleTo.action(0.2f, 0.0f), 4.0f);
        runAction(action);
        // Once the shrink ends, the sequence calls back into this layer.
        CCSequence seq = CCSequence.actions(action, CCCallFunc.action(this, StringDecoder.getInstance().decode("DAElRxAMIwcCDB0FDAE=")));
        stopAllActions();
        runAction(seq);
    }

    public void onHideFinished() {
        onBoxClosed();
        // Passes cleanup false, so detaching does not stop the layer's actions or scheduled
        // selectors.
        removeFromParentAndCleanup(false);
    }

    public void closePanel() {
        // With no parent, closePanel does nothing.
        if (getParent() != null) {
            ((PopupBox) getParent()).hidePopup();
        }
    }

    public void onPopupPanelClosed(Object obj) {
    }

    /**
     * Hides the chip again once its move has finished; any exception is swallowed.
     */
    public void onMoveCoinFinish(Object chip, Object endPosition) {
        try {
            chipView.setVisible(false);
        } catch (Exception e) {
        }
    }

    public void setClosedBoxTarget() {
    }
}
