/*
 * Animates a bet's chips from one point to a stack at another and shows the bet total beside them.
 * moveChip builds the chip sprites, gives each a target with getToPosArray and starts a repeating
 * schedule. onMoveTick sends one more chip per call with a CCMoveTo. When onMoveFinish is passed
 * the last chip, it runs the callback stored by setOnMoveFinishCallback and, unless the move is
 * silent, blinks and fades the chips. A separate set of virtual chips is placed straight onto a
 * stack by renderVirtualChip, and the ScoreLabel child shows the total through
 * updateAndShowSumbet.
 */
package app.board;

import big.game.group.GameManager;

import codec.StringDecoder;

import java.util.Iterator;
import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.actions.interval.CCMoveTo;

public class ChipLayer  extends CCNode {

	private ScoreLabel scoreLabel;
	/**
	 * Points per second. onMoveTick divides each chip's distance by it to get the move duration,
	 * so every chip flies at the same speed whatever its distance.
	 */
	private float moveSpeed;
	/**
	 * Seconds between ticks of the schedule that moveChip starts.
	 */
	private float moveInterval = 0.2F;
	/**
	 * Index of the next chip in chipImages to send. moveChip resets it to 0, and so does stopping
	 * the schedule in onMoveFinish.
	 */
	private int moveIndex;
	private CCNode moveFinishTarget;
	private String moveFinishSelector;
	private Object moveFinishData;
	private Vector virtualChips;
	/**
	 * Number of trailing chips in a stack that getToPosArray may raise. All other chips share the
	 * exact target point.
	 */
	private int maxOverlapChip = 5;

	private Vector chipImages = new Vector();
	/**
	 * Target point for each chip in chipImages, in the same order and with the same length.
	 */
	private Vector toPos = new Vector();
	private boolean silentMove;
	private CGPoint fromPos;
	

	// the last maxOverlapChip chips are stacked upward, 3 units apart
	private Vector getToPosArray(int num, CGPoint to) {
		Vector vector = new Vector();
		int count = 0;
		for (int i = 0; i < num; i++) {
			// With num 7 and maxOverlapChip 5, i > 2 holds for i = 3..6. Those four chips get y+3,
			// y+6, y+9 and y+12, and the first three sit at to. So only maxOverlapChip - 1 chips
			// are raised, and the flat entries are the same to object, not copies.
			if(i > num - maxOverlapChip){
				count+=3;
				vector.add(CGPoint.make(to.x, (to.y + count)));
			}else
				vector.add(to);
		}
		return vector;
	}

	/**
	 * Starts with moveSpeed 400 and an empty virtual-chip list, and creates the score label
	 * hidden.
	 */
	public ChipLayer() {
		scoreLabel = null;
		moveSpeed = 400.0F;
		virtualChips = new Vector();
		renderSumBet();
	}

	private synchronized void renderSumBet() {
		scoreLabel = new ScoreLabel(0);
		scoreLabel.setScale(0.5F);
		addChild(scoreLabel);
		scoreLabel.updateScore(0);
		scoreLabel.setVisible(false);
	}

	/**
	 * Full reset: removes both chip sets, stops actions running on this layer, and zeroes and
	 * hides the label.
	 */
	public synchronized void cleanupChipPlayer() {
		cleanupChips();
		cleanupVirtualChip();
		stopAllActions();
		scoreLabel.resetScore();
		scoreLabel.setVisible(false);
	}

	/**
	 * Removes each chip sprite from its parent, then empties the list so the next move builds a
	 * new set.
	 */
	public synchronized void cleanupChips() {
		if (!chipImages.isEmpty()) {
			int count = chipImages.size();
			for (int i = 0; i < count; i++) {
				((CCSprite) chipImages.get(i)).removeFromParentAndCleanup(true);
			}
			chipImages.clear();
		}
	}

	public synchronized void cleanupVirtualChip() {
		if (!virtualChips.isEmpty()) {
			int count = virtualChips.size();
			for (int i = 0; i < count; i++) {
				((CCSprite) virtualChips.get(i)).removeFromParentAndCleanup(true);
			}
			virtualChips.clear();
		}
	}

	/**
	 * Returns the field itself. moveChip later swaps in a new Vector, so a reference held from
	 * here keeps the old chips.
	 */
	public synchronized Vector getChipImages() {
		return chipImages;
	}

	public Vector getToPos() {
		return toPos;
	}

	public Vector getVirtualChip() {
		return virtualChips;
	}

	public synchronized void moveChip(int progressChipId, CGPoint fromWorldSpace, CGPoint toWorldSpace, float speed,
			float t, boolean silentMove) {
		// Hides the total's digits while the chips are moving.
		scoreLabel.label.setVisible(false);
		moveSpeed = speed;
		// Removes the previous chips first, so sprites from an earlier move do not stay on screen.
		cleanupChips();
		toPos.clear();
		chipImages = MessageItem.getInst().buildChipImages(progressChipId);
		// Computes targets from the new chip count, so toPos and chipImages stay the same length.
		toPos = getToPosArray(chipImages.size(), toWorldSpace);
		this.silentMove = silentMove;
		fromPos = fromWorldSpace;
		int size = chipImages.size();
		// All chips start together at fromPos and are sent off one per tick.
		for (int i = 0; i < size; i++) {
			CCSprite spr = (CCSprite) chipImages.get(i);
			spr.setPosition(fromPos);
			addChild(spr);
		}

		// Restarts sending from the first chip, then ticks every moveInterval (0.2 s by default).
		moveIndex = 0;
		schedule(StringDecoder.getInstance().decode("DAEgQQIMMQcPDg=="), moveInterval);
	}

	public synchronized void onMoveFinish(Object object) {
		try {
			// Acts only for the last chip, so a move of N chips reports the finish once.
			if (object == chipImages.lastElement() && moveFinishTarget != null && !moveFinishSelector.equals("")) {
				runAction(CCCallFuncND.action(moveFinishTarget, moveFinishSelector, moveFinishData));
				// For a non-silent move, each chip blinks three times over one second while fading
				// out, and its sequence ends with a callback on this layer. The total is hidden at
				// the same time.
				if (!silentMove) {
					int count = chipImages.size();
					for (int i = 0; i < count; i++) {
						CCSprite spr = (CCSprite) chipImages.get(i);
						spr.runAction(CCSequence.actions(CCBlink.action(1.0F, 3),
								CCCallFuncN.action(this, StringDecoder.getInstance().decode("DAE/SxkGEwsvDQcd"))));
						spr.runAction(CCFadeOut.action(1.0F));
					}
					scoreLabel.setVisible(false);
				}
			}
			// Also stops the schedule here if every chip has already been sent.
			if (moveIndex >= chipImages.size()) {
				unschedule(StringDecoder.getInstance().decode("DAEgQQIMMQcPDg=="));
				moveIndex = 0;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends one chip per call and stops the repeating schedule once no chip is left to send.
	 */
	public synchronized void onMoveTick(float e) {
		if (moveIndex >= toPos.size() || moveIndex >= chipImages.size()) {
			unschedule(StringDecoder.getInstance().decode("DAEgQQIMMQcPDg=="));
			return;
		}
		if (moveIndex < chipImages.size() && moveIndex < toPos.size()) {
			// Duration is distance / moveSpeed. For example, 200 points at speed 400 gives a 0.5 s
			// move.
			float dur = CGPoint.ccpDistance(((CCSprite) chipImages.get(moveIndex)).getPosition(), (CGPoint) toPos.get(moveIndex))
					/ moveSpeed;
			CCMoveTo moveto = CCMoveTo.action(dur, (CGPoint) toPos.get(moveIndex));
			CCCallFuncN callfunc = CCCallFuncN.action(this, StringDecoder.getInstance().decode("DAEgQQIMIwcCDB0F"));
			((CCSprite) chipImages.get(moveIndex)).runAction(CCSequence.actions(moveto, callfunc));
			moveIndex++;
		}
	}

	/**
	 * Removes the given sprite from its parent and cleans up its actions.
	 */
	public synchronized void onRemoveChip(Object sender) {
		((CCSprite) sender).removeFromParentAndCleanup(true);
	}

	// renders the virtual chips stacked at the given position
	public void renderVirtualChip(int chipId, CGPoint mergePos) {
		// Removes the old virtual sprites from the scene. The list is replaced below rather than
		// cleared.
		if (!virtualChips.isEmpty()) {
			Iterator iterator = virtualChips.iterator();
			for (; iterator.hasNext(); ((CCSprite) iterator.next()).removeFromParentAndCleanup(true))
				;
		}
		virtualChips = MessageItem.getInst().buildChipImages(chipId);
		// Uses the same stacking rule as moving chips, but the sprites are placed directly,
		// without animation.
		Vector toPosVirtual = getToPosArray(virtualChips.size(), mergePos);
		for (int i = 0; i < virtualChips.size(); i++) {
			((CCSprite) virtualChips.get(i)).setPosition((CGPoint) toPosVirtual.get(i));
			addChild((CCNode) virtualChips.get(i));
		}
	}

	/**
	 * Changes only the stored origin. Chips already placed by moveChip keep their positions.
	 */
	public void resetFromPos(CGPoint from){
		fromPos = from;
	}

	/**
	 * Affects only stacks computed after this call.
	 */
	public void resetMaxOverlapChip(int maxOverlap) {
		maxOverlapChip = maxOverlap;
	}

	/**
	 * These values are read when the last chip finishes, so they must be set before then. The
	 * selector is run on target with data through CCCallFuncND.
	 */
	public void setOnMoveFinishCallback(CCNode target, String selector, Object data) {
		moveFinishTarget = target;
		moveFinishSelector = selector;
		moveFinishData = data;
	}

	public synchronized void setScoreLabelAnchorPoint(CGPoint anchor) {
		scoreLabel.setScoreLabelAnchorPoint(anchor);
	}

	/**
	 * Puts the total half a scaled chip beside the first chip: to the right for anchor x 0 or any
	 * other anchor, to the left for anchor x 1, and always half a chip below. For example, a 40x40
	 * chip at (100, 200) with defaultScale 1 and anchor x 0 puts the label at (120, 180).
	 */
	public synchronized void updateAndShowSumbet(int score) {
		if (!chipImages.isEmpty()) {
			CGPoint pos = ((CCSprite) chipImages.firstElement()).getPosition();
			CGSize size = ((CCSprite) chipImages.firstElement()).getContentSize();
			if (scoreLabel.label.getAnchorPoint().x == 0.0F) {
				scoreLabel.setPosition(CGPoint.make((pos.x + size.getWidth() * GameManager.defaultScale / 2.0F),
						(pos.y - size.height * GameManager.defaultScale / 2.0F)));
			} else if (scoreLabel.label.getAnchorPoint().x == 1.0F) {
				scoreLabel.setPosition(CGPoint.make((pos.x - size.getWidth() * GameManager.defaultScale / 2.0F),
						(pos.y - size.height * GameManager.defaultScale / 2.0F)));
			} else {
				scoreLabel.setPosition(CGPoint.make((pos.x + size.getWidth() * GameManager.defaultScale / 2.0F),
						(pos.y - size.height * GameManager.defaultScale / 2.0F)));
			}
		}
		// Shows the label even when there are no chips, at its last position. updateScore then
		// counts from the current value to score.
		scoreLabel.setVisible(true);
		scoreLabel.updateScore(score);
	}
}
