/*
 * Builds a tappable check box from a white square sized by GameManager.defaultScale, an "X" mark
 * shown only while checked, and a label to its right. TouchNode's ccTouchesBegan decides whether
 * the box takes a touch; the box then remembers that it owns it. Only a lift of that touch, inside
 * the box and not cancelled, flips the state and passes the stored target and method to
 * invokeTarget.
 */
package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.lang.reflect.Method;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * 复选框
 * 
 * A box with a label beside it. A tap on it toggles the check and calls the check-change target
 * with the box as the argument.
 */
public class CheckBox extends TouchNode {
	static final float BOX_SIZE = 20;

	boolean checked;
	CCLabel mark;

	protected Object target;
	protected String targetMethodName;
	private Method targetMethod;
	private boolean touched;

	public CheckBox(String label, boolean checked) {
		this(label, ccColor3B.ccc3(255, 255, 255), checked);
	}

	public CheckBox(String label, ccColor3B labelColor, boolean checked) {
		isTouchEnabled_ = true;
		float scale = GameManager.defaultScale;
		addChild(CCColorLayer.node(ccColor4B.ccc4(255, 255, 255, 255), BOX_SIZE * scale, BOX_SIZE
				* scale));
		mark = CCLabel.makeLabel("X", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),
				15.0f);
		mark.setColor(ccColor3B.ccc3(0, 0, 0));
		mark.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mark.setPosition(CGPoint.ccp(BOX_SIZE * scale / 2, BOX_SIZE * scale / 2));
		addChild(mark, 1);
		CCLabel text = CCLabel.makeLabel(label, StringDecoder.getInstance().decode(
				"Ih0ETxgkMQ=="), 15.0f);
		text.setColor(labelColor);
		text.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		text.setPosition(CGPoint.ccp((BOX_SIZE + 5) * scale, BOX_SIZE * scale / 2));
		addChild(text);
		// Content size is in unscaled units: a label 40 wide and 18 high gives 20 + 5 + 40 = 65 by
		// max(20, 18) = 20.
		setContentSize(CGSize.make(BOX_SIZE + 5 + text.getContentSize().width, Math.max(BOX_SIZE,
				text.getContentSize().height)));
		// This runs after mark exists, so the mark's visibility matches the starting state;
		// setChecked never calls the target.
		setChecked(checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		mark.setVisible(checked);
	}

	public void setCheckChangeTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		// The method is looked up once here and reused on every tap.
		targetMethod = findTargetMethod(target, methodName);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touched = super.ccTouchesBegan(event);
		// Clears a cancel left over from an earlier touch, so it cannot block this one.
		if (touched)
			touchCancelled = false;
		return touched;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!touched)
			return false;
		touched = false;
		// A finger lifted outside the box leaves the state unchanged, though the end is still
		// consumed.
		if (!touchCancelled && containsTouch(touchLocation(event))) {
			setChecked(!checked);
			invokeTarget(target, targetMethod);
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return touched;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		touched = false;
		return true;
	}
}
