package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.lang.reflect.Method;

/**
 * 复选框
 * 
 * A box with a label beside it. A tap on it toggles the check and calls the check-change target
 * with the box as the argument.
 */
public class CheckBox extends TouchNode {
	static final float BOX_SIZE = 20;

	boolean checked;
	p.a.h.d_2 mark;

	protected Object target;
	protected String targetMethodName;
	private Method targetMethod;
	private boolean touched;

	public CheckBox(String label, boolean checked) {
		this(label, p.a.m.j_2.ccc3(255, 255, 255), checked);
	}

	public CheckBox(String label, p.a.m.j_2 labelColor, boolean checked) {
		bd = true;
		float scale = GameManager.defaultScale;
		addChild(p.a.f.a_2.node(p.a.m.k_2.ccc4(255, 255, 255, 255), BOX_SIZE * scale, BOX_SIZE
				* scale));
		mark = p.a.h.d_2.makeLabel("X", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),
				15.0f);
		mark.setColor(p.a.m.j_2.ccc3(0, 0, 0));
		mark.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		mark.setPosition(p.a.m.c_2.ccp(BOX_SIZE * scale / 2, BOX_SIZE * scale / 2));
		addChild(mark, 1);
		p.a.h.d_2 text = p.a.h.d_2.makeLabel(label, StringDecoder.getInstance().decode(
				"Ih0ETxgkMQ=="), 15.0f);
		text.setColor(labelColor);
		text.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
		text.setPosition(p.a.m.c_2.ccp((BOX_SIZE + 5) * scale, BOX_SIZE * scale / 2));
		addChild(text);
		setContentSize(p.a.m.f_2.make(BOX_SIZE + 5 + text.getContentSize().a, Math.max(BOX_SIZE,
				text.getContentSize().b)));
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
		targetMethod = findTargetMethod(target, methodName);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touched = super.ccTouchesBegan(event);
		if (touched)
			q = false;
		return touched;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!touched)
			return false;
		touched = false;
		if (!q && containsTouch(touchLocation(event))) {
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
