// Stand-in for cocos2d-android's org.cocos2d.nodes.CCLabel (keeps its string; size is estimated from the text).
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    public enum TextAlignment {
        LEFT, CENTER
    }

    private CharSequence string = "";
    private final float fontSize;
    private final boolean fixedSize;

    private CCLabel(CharSequence text, float fontSize, float width, float height) {
        this.fontSize = fontSize;
        this.fixedSize = width > 0 && height > 0;
        if (fixedSize) {
            setContentSize(width, height);
        }
        setString(text);
    }

    public static CCLabel makeLabel(String text, String font, float size) {
        return new CCLabel(text, size, 0, 0);
    }

    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String font, float size) {
        return new CCLabel(text, size, dimensions.width, dimensions.height);
    }

    public static CCLabel makeLabel(String text, float width, float height, TextAlignment alignment, String font, float size) {
        return new CCLabel(text, size, width, height);
    }

    public void setString(CharSequence text) {
        string = text == null ? "" : text;
        if (!fixedSize) {
            String[] lines = string.toString().split("\n", -1);
            int longest = 0;
            for (String line : lines) {
                longest = Math.max(longest, line.length());
            }
            // This estimates the size instead of measuring the text as cocos2d-android does. At
            // size 20, "abcdefghij" gives 10 * 12 = 120 wide by 20 * 1.2 = 24 high, and two lines
            // give 48 high.
            setContentSize(charWidth(fontSize) * longest, fontSize * 1.2f * lines.length);
        }
    }

    private static float charWidth(float fontSize) {
        return fontSize * 0.6f;
    }

    /** The text cut short (with "..") so that it fits maxWidth, estimated from the font size. */
    public static String adaptTextByWidth(String text, int maxWidth, String font, int size) {
        if (text == null) {
            return null;
        }
        int fits = (int) (maxWidth / charWidth(size));
        if (text.length() <= fits) {
            return text;
        }
        return text.substring(0, Math.max(0, fits - 2)) + "..";
    }
}
