package ui.selector;

import big.game.group.GameManager;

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
		setContentSize(p.a.m.f_2.make(width, 60));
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
		if (textArea != null)
			removeChild(textArea, true);
		if (textLabel != null) {
			removeChild(textLabel, true);
			textLabel = null;
		}
		textArea = new RichTextLabel(font, text.length() == 0 ? p.a.m.j_2.ccc3(128, 128, 128)
				: p.a.m.j_2.ccc3(0, 0, 0), 15, getContentSize().a - 10, getContentSize().b, 0);
		textArea.setEmoParse(emoParse);
		textArea.setText(text.length() == 0 ? hintText : text);
		textArea.setAnchorPoint(p.a.m.c_2.ccp(0, 1));
		textArea.setPosition(p.a.m.c_2.ccp(5, (getContentSize().b - 5)
				* GameManager.defaultScale));
		addChild(textArea, 1);
	}
}
