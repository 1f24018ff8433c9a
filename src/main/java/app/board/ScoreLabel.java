/*
 * Shows a number drawn from a character atlas, always followed by '/', and animates changes by
 * counting toward a target. updateScore sets the target, picks a step size from the difference and
 * reschedules a repeating selector every 0.03 s. onScoreChange moves currentScore one step per
 * call and plays sound 11 at most once per half second of counting. When the target is reached it
 * stops and snaps to the target. resetScore sets the shown value to zero without animation.
 */
package app.board;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class ScoreLabel extends CCNode {

	public CCLabelAtlas label;
	float currentScore;
	float targetScore;
	/**
	 * Signed step per tick, negative when counting down.
	 */
	float scoreDelta;
	private boolean countingUp;
	// time accumulated by the scheduled counter
	private float countingTime;
	/**
	 * Counting time at which sound 11 last played.
	 */
	private float lastSoundTime;

	public ScoreLabel(float score) {
		currentScore = 0.0F;
		targetScore = 0.0F;
		scoreDelta = 0.0F;
		countingUp = true;
		countingTime = 0.0F;
		lastSoundTime = 0.0F;
		label = CCLabelAtlas.label(StringDecoder.getInstance().decode("TUBdH0ZaUVtaUlZU"), StringDecoder.getInstance().decode("DRoATBEbOgcBBAkIGkseAAY="),
				12, 20, '.');
		label.setScale(1.2F);
		label.setAnchorPoint(0.0F, 0.0F);
		label.setPosition(0.0F, 0.0F);
		label.setString("0/");
		addChild(label);
	}

	/**
	 * A difference below 100 gives a step of 2, and each further factor of ten adds 10^k. For
	 * 5000: 5000 becomes 500 with step 12, 500 becomes 50 with step 112, then 5 ends the loop, so
	 * the step is 112.
	 */
	private float calculateDeltaValue(float deltaScore) {
		double step = 2.0D;
		int k = 1;
		for (; deltaScore / 10 >= 10; k++) {
			deltaScore = deltaScore / 10;
			step += Math.pow(10, k);
		}
		return Math.round(step);
	}

	public synchronized void onScoreChange(float dt) {
		countingTime += dt;
		label.setVisible(true);
		// Stops once the target is reached or passed in the counting direction. The digits are
		// hidden if the final value is 0 or less.
		if (currentScore >= targetScore && countingUp || currentScore <= targetScore && !countingUp) {
			unschedule(StringDecoder.getInstance().decode("DAE+TRsbAC0EBAAKDA=="));
			countingTime = 0.0F;
			lastSoundTime = 0.0F;
			currentScore = targetScore;
			if (currentScore <= 0) {
				label.setVisible(false);
			}
		} else {
			// Clamped so the last step lands exactly on the target.
			currentScore = countingUp ? Math.min(currentScore + scoreDelta, targetScore) : Math.max(currentScore + scoreDelta, targetScore);
			float delta = countingTime - lastSoundTime;
			if (delta > 0.5F) {
				lastSoundTime = countingTime;
				SoundManager.playSound(11);
			}
		}
		String scoreString = String.valueOf((int) currentScore);
		scoreString = (new StringBuilder(String.valueOf(scoreString))).append("/").toString();
		label.setString(scoreString);
	}

	public synchronized void resetScore() {
		currentScore = 0.0F;
		String scoreString = String.valueOf((int) currentScore);
		scoreString = (new StringBuilder(String.valueOf(scoreString))).append("/").toString();
		label.setString(scoreString);
	}

	public synchronized void setScoreLabelAnchorPoint(CGPoint anchor) {
		label.setAnchorPoint(anchor);
	}

	public void updateScore(float score) {
		// A nonzero countingTime means a count is still running, so it jumps to the old target and
		// the new step is measured from there. Equal scores count down with step -2 and stop on
		// the first tick.
		if (countingTime != 0.0F)
			currentScore = targetScore;
		targetScore = score;
		scoreDelta = calculateDeltaValue(Math.abs(score - currentScore));
		if (score > currentScore) {
			countingUp = true;
		} else {
			countingUp = false;
			scoreDelta = -scoreDelta;
		}
		// Unscheduling first means the selector is never scheduled twice.
		unschedule(StringDecoder.getInstance().decode("DAE+TRsbAC0EBAAKDA=="));
		schedule(StringDecoder.getInstance().decode("DAE+TRsbAC0EBAAKDA=="), 0.03F);
	}

}
