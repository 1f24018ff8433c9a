// Stand-in for cocos2d-android's org.cocos2d.nodes.CCLabelAtlas (keeps its string; one cell per character).
package p.a.h;

public class g_2 extends h_2 {
    private CharSequence string = "";
    private final int itemWidth, itemHeight;

    private g_2(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public static g_2 label(CharSequence text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        g_2 l = new g_2(itemWidth, itemHeight);
        l.setString(text);
        return l;
    }

    public void setString(CharSequence text) {
        string = text == null ? "" : text;
        setContentSize(itemWidth * string.length(), itemHeight);
    }
}
