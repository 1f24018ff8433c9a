// Stand-in for cocos2d-android's org.cocos2d.actions.CCProgressTimer (keeps its type and percentage).
package p.a.a;

import p.a.h.h_2;
import p.a.h.j_2;

public class d_2 extends h_2 {
    private final j_2 sprite;
    private int type;
    private float percentage;

    private d_2(j_2 sprite) {
        this.sprite = sprite;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(sprite.getContentSize());
    }

    public static d_2 progress(String file) {
        return new d_2(j_2.sprite(file));
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPercentage(float percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
    }
}
