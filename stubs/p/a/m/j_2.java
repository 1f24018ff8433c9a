// Stand-in for cocos2d-android's org.cocos2d.types.ccColor3B.
package p.a.m;

public class j_2 {
    final int r, g, b;

    private j_2(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public static j_2 ccc3(int r, int g, int b) {
        return new j_2(r, g, b);
    }
}
