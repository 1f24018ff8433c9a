package ui.selector;

import big.game.group.GameManager;

import java.util.Vector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 多行文本
 * 
 * Text wrapped at word boundaries to a width, one label per line, lines lineSpacing apart. Lines
 * past maxHeight are left out. After setText the content size is the width by the height of the
 * lines, so callers can size what holds the text.
 */
public class RichTextLabel extends CCNode {
	String font;
	ccColor3B color;
	int fontSize;
	float width;
	float maxHeight;
	int lineSpacing;
	int marginX;
	int marginY;
	/**
	 * 表情解析: whether emoticon codes in the text are shown as emoticons
	 */
	boolean emoParse;
	String text = "";

	public RichTextLabel(String font, ccColor3B color, int fontSize, float width,
			float maxHeight, int lineSpacing) {
		this.font = font;
		this.color = color;
		this.fontSize = fontSize;
		this.width = width;
		this.maxHeight = maxHeight;
		this.lineSpacing = lineSpacing;
		// The height stays 0 until the first layout.
		setContentSize(CGSize.make(width, 0));
	}

	public void setEmoParse(boolean emoParse) {
		this.emoParse = emoParse;
	}

	/**
	 * Space kept free left and right (x) and above and below (y) the text.
	 */
	public void setMargin(int x, int y) {
		marginX = x;
		marginY = y;
		layout();
	}

	public void setText(String text) {
		// Null becomes empty, which still lays out one empty line of label height plus both
		// margins.
		this.text = text == null ? "" : text;
		layout();
	}

	/**
	 * 重新换行 at a new width
	 */
	public void setWidth(float width) {
		this.width = width;
		layout();
	}

	private float measure(String line) {
		// A throwaway label is built on every call, and wrap calls this once per candidate and per
		// cut.
		return CCLabel.makeLabel(line, font, fontSize).getContentSize().width;
	}

	/**
	 * Splits the text into lines no wider than the width less the margins. A word wider than
	 * that is cut where it no longer fits.
	 */
	Vector wrap() {
		Vector lines = new Vector();
		float room = width - 2 * marginX;
		// A limit of -1 keeps trailing empty paragraphs, so "a\n" gives two lines.
		String[] paragraphs = text.split("\n", -1);
		for (int k = 0; k < paragraphs.length; k++) {
			String[] words = paragraphs[k].split(" ");
			String line = "";
			for (int i = 0; i < words.length; i++) {
				String word = words[i];
				String candidate = line.length() == 0 ? word : line + " " + word;
				// An empty candidate is taken whatever the room, so empty paragraphs and double
				// spaces never reach the cutting loop.
				if (measure(candidate) <= room || candidate.length() == 0) {
					line = candidate;
					continue;
				}
				if (line.length() > 0)
					lines.add(line);
				// A word too wide for a line of its own is cut.
				while (word.length() > 1 && measure(word) > room) {
					int cut = word.length() - 1;
					// The cut never goes below 1, so each pass takes at least one character and
					// the loop ends.
					while (cut > 1 && measure(word.substring(0, cut)) > room)
						cut--;
					lines.add(word.substring(0, cut));
					word = word.substring(cut);
				}
				line = word;
			}
			lines.add(line);
		}
		return lines;
	}

	private void layout() {
		removeAllChildren(true);
		float scale = GameManager.defaultScale;
		Vector lines = wrap();
		Vector labels = new Vector();
		float height = 0;
		for (int i = 0; i < lines.size(); i++) {
			CCLabel label = CCLabel.makeLabel((String) lines.get(i), font, fontSize);
			float lineHeight = label.getContentSize().height + (i > 0 ? lineSpacing : 0);
			// The first line is always kept, even when it alone is taller than maxHeight.
			if (i > 0 && height + lineHeight + 2 * marginY > maxHeight)
				break;
			height += lineHeight;
			labels.add(label);
		}
		height += 2 * marginY;
		setContentSize(CGSize.make(width, height));
		// Lines run down from the top.
		float top = height - marginY;
		for (int i = 0; i < labels.size(); i++) {
			CCLabel label = (CCLabel) labels.get(i);
			if (i > 0)
				top -= lineSpacing;
			top -= label.getContentSize().height;
			label.setColor(color);
			label.setAnchorPoint(CGPoint.ccp(0, 0));
			label.setPosition(CGPoint.ccp(marginX * scale, top * scale));
			addChild(label);
		}
	}
}
