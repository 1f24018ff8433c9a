package ui.selector;

import big.game.group.GameManager;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 多行输入框
 * 
 * A text box of several lines, wrapped to its width. A tap opens the shared text editor in its
 * multi-line form.
 */
public class EmoTextArea extends InputField {
	RichTextLabel textArea;

	public EmoTextArea(String font, int width) {
		super(font);
		limit = 255;
		// The height starts at 60 units; the width comes from the caller.
		setContentSize(CGSize.make(width, 60));
		updateDisplay();
	}

	public void setEmoParse(boolean emoParse) {
		this.emoParse = emoParse;
		updateDisplay();
	}

	/**
	 * 刷新显示: the text, or the hint while empty, wrapped from the top left.
	 */
	@Override
	void updateDisplay() {
		// The text area is built anew on every change, so the old one goes first.
		if (textArea != null)
			removeChild(textArea, true);
		// Any single-line label is removed and cleared, so only the wrapped text is drawn.
		if (textLabel != null) {
			removeChild(textLabel, true);
			textLabel = null;
		}
		// Grey for the hint and black for typed text; the text wraps 10 units inside the box's
		// width.
		textArea = new RichTextLabel(font, text.length() == 0 ? ccColor3B.ccc3(128, 128, 128)
				: ccColor3B.ccc3(0, 0, 0), 15, getContentSize().width - 10, getContentSize().height, 0);
		textArea.setEmoParse(emoParse);
		textArea.setText(text.length() == 0 ? hintText : text);
		textArea.setAnchorPoint(CGPoint.ccp(0, 1));
		textArea.setPosition(CGPoint.ccp(5, (getContentSize().height - 5)
				* GameManager.defaultScale));
		addChild(textArea, 1);
	}
}
