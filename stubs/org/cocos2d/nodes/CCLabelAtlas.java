// Stand-in for cocos2d-android's org.cocos2d.nodes.CCLabelAtlas (keeps its string; one cell per character).
package org.cocos2d.nodes;

public class CCLabelAtlas extends CCNode {
    private CharSequence string = "";
    private final int itemWidth, itemHeight;

    private CCLabelAtlas(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /**
     * Unlike cocos2d-android, no atlas is loaded; charMapFile and startChar are ignored.
     */
    public static CCLabelAtlas label(CharSequence text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        CCLabelAtlas l = new CCLabelAtlas(itemWidth, itemHeight);
        l.setString(text);
        return l;
    }

    public void setString(CharSequence text) {
        string = text == null ? "" : text;
        setContentSize(itemWidth * string.length(), itemHeight);
    }
}
