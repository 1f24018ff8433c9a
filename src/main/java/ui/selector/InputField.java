package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import big.game.group.TextInput;

import java.lang.reflect.Method;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 输入框
 * 
 * A one-line text box. A tap opens the shared text editor on it (unless it is read-only); the
 * editor hands the text back through setText. The box shows its text, masked when the text type
 * is a password type, or its hint text while empty. A change of text calls the text-change
 * target with the box as the argument.
 */
public class InputField extends TouchNode implements TextInput {
	/**
	 * The text type flag of a password (masked) field.
	 */
	static final int PASSWORD = 0x10000;

	/**
	 * The font name passed to every label this box makes.
	 */
	String font;
	String text = "";
	String hintText = "";
	int limit = 100;
	int textType;
	/**
	 * 是否可编辑
	 */
	boolean editEnabled = true;
	boolean emoParse;

	protected Object target;
	protected String targetMethodName;
	private Method targetMethod;

	CCSprite background;
	CCLabel textLabel;
	private boolean touched;
	private CGPoint touchPoint = CGPoint.zero();

	public InputField(String font) {
		this(font, null);
	}

	public InputField(String font, String backgroundImage) {
		isTouchEnabled_ = true;
		this.font = font;
		if (backgroundImage != null) {
			background = CCSprite.sprite(backgroundImage);
			background.setAnchorPoint(CGPoint.ccp(0, 0));
			background.setPosition(CGPoint.ccp(0, 0));
			addChild(background);
			setContentSize(background.getContentSize());
		} else {
			setContentSize(CGSize.make(200, 30));
		}
		updateDisplay();
	}

	/**
	 * 刷新显示
	 */
	void updateDisplay() {
		// Removing the old label first keeps exactly one text label on the box after each refresh.
		if (textLabel != null)
			removeChild(textLabel, true);
		String shown;
		if (text.length() == 0) {
			shown = hintText;
		} else if ((textType & PASSWORD) != 0) {
			StringBuilder mask = new StringBuilder();
			for (int i = 0; i < text.length(); i++)
				mask.append('*');
			shown = mask.toString();
		} else {
			shown = text;
		}
		// The label always gets at least one character; a space is shown when the text and the
		// hint are both empty.
		textLabel = CCLabel.makeLabel(shown.length() == 0 ? " " : shown, font, 15.0f);
		// Grey while the hint is shown, black once there is text.
		textLabel.setColor(text.length() == 0 ? ccColor3B.ccc3(128, 128, 128) : ccColor3B
				.ccc3(0, 0, 0));
		textLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// Left-anchored 5 in from the left edge and centred in height: a 30-high box at scale 1
		// puts the label at y 15.
		textLabel.setPosition(CGPoint.ccp(5, getContentSize().height * GameManager.defaultScale
				/ 2));
		addChild(textLabel, 1);
	}

	public String getText() {
		return text;
	}

	/**
	 * The editor hands the edited text back through here. The text is cut to the limit.
	 */
	public void setText(String value) {
		if (value == null)
			value = "";
		// With the default limit of 100, a 120-character value keeps its first 100 characters.
		if (value.length() > limit)
			value = value.substring(0, limit);
		// Worked out before text is overwritten. The display is refreshed either way, but the
		// target is called only on a real change, so clearText on an empty box calls nothing.
		boolean changed = !value.equals(text);
		text = value;
		updateDisplay();
		if (changed)
			invokeTarget(target, targetMethod);
	}

	public void clearText() {
		setText("");
	}

	public void setHintText(String hint) {
		hintText = hint == null ? "" : hint;
		updateDisplay();
	}

	public void setLimit(int limit) {
		// The current text is not cut here; the new limit applies at the next setText and the next
		// openEditor.
		this.limit = limit;
	}

	/**
	 * The input type: 0x10000 masks a password, 2 takes numbers, 3 a phone number.
	 */
	public void setTextType(int type) {
		textType = type;
		updateDisplay();
	}

	/**
	 * false makes the box read-only: a tap no longer opens the editor.
	 */
	public void setTBEnable(boolean enable) {
		editEnabled = enable;
	}

	public boolean isEmoParse() {
		return emoParse;
	}

	public void setTextChangeTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		targetMethod = findTargetMethod(target, methodName);
	}

	/**
	 * 打开编辑器 on this box with its limit; the editor asks for a password (1), a number (2) or
	 * plain text (0).
	 */
	void openEditor() {
		// The PASSWORD bit wins over type 2. Type 3 and any other type get the plain editor (0).
		int editorType = 0;
		if ((textType & PASSWORD) != 0)
			editorType = 1;
		else if (textType == 2)
			editorType = 2;
		// The editor is shared, so its maximum length is set from this box each time it opens.
		GameManager.textEditor.setMaxLength(limit);
		GameManager.showTextEdit(GameManager.currentScreen, this, editorType);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A read-only or hidden box refuses the touch so it can reach other nodes.
		if (!editEnabled || !checkVisibleAndEnable())
			return false;
		if (!containsTouch(touchLocation(event)))
			return false;
		touchCancelled = false;
		touched = true;
		touchPoint = touchLocation(event);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!touched)
			return false;
		CGPoint point = touchLocation(event);
		// 移动超出阈值时取消
		if (movedPastTap(touchPoint, point) && checkCancel()) {
			touched = false;
			return false;
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!touched)
			return false;
		touched = false;
		// The editor opens only if the press was not cancelled, the box is still editable and the
		// finger lifts inside it.
		if (!touchCancelled && editEnabled && containsTouch(touchLocation(event)))
			openEditor();
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		touched = false;
		return true;
	}
}
