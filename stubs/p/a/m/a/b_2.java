// Stand-in for cocos2d-android's org.cocos2d.types.util.CGPointUtil.
package p.a.m.a;

import p.a.m.c_2;

public class b_2 {
    public static void zero(c_2 p) {
        p.a = 0;
        p.b = 0;
    }
}
