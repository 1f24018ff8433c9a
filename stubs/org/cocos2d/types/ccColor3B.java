// Stand-in for cocos2d-android's org.cocos2d.types.ccColor3B.
package org.cocos2d.types;

public class ccColor3B {
    /**
     * Unlike cocos2d-android, where r, g and b are public.
     */
    final int r, g, b;

    private ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public static ccColor3B ccc3(int r, int g, int b) {
        return new ccColor3B(r, g, b);
    }
}
