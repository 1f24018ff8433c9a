// Stand-in for cocos2d-android's org.cocos2d.layers.CCScene.
package p.a.f;

import p.a.h.h_2;

public class c_2 extends h_2 {
    public c_2() {
        setRelativeAnchorPoint(false);
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(p.a.h.c_2.sharedDirector().winSize());
    }
}
