// Stand-in for cocos2d-android's org.cocos2d.layers.CCColorLayer (keeps its colour and size).
package p.a.f;

import p.a.m.k_2;

public class a_2 extends b_2 {
    private k_2 color;

    public static a_2 node(k_2 color, float width, float height) {
        a_2 l = new a_2();
        l.color = color;
        l.setContentSize(width, height);
        return l;
    }
}
