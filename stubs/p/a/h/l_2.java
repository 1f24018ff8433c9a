// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSpriteFrame.
package p.a.h;

import org.cocos2d.opengl.CCTexture2D;

import p.a.m.c_2;
import p.a.m.d_2;

public class l_2 {
    final CCTexture2D texture;
    final d_2 rect;
    final c_2 offset;

    private l_2(CCTexture2D texture, d_2 rect, c_2 offset) {
        this.texture = texture;
        this.rect = rect;
        this.offset = offset;
    }

    public static l_2 frame(CCTexture2D texture, d_2 rect, c_2 offset) {
        return new l_2(texture, rect, offset);
    }
}
