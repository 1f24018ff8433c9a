// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCAnimate (shows a sprite's frames in turn).
package p.a.a.d;

import java.util.List;

import p.a.h.h_2;
import p.a.h.j_2;
import p.a.h.l_2;

public class a_2 extends p.a.a.a.a_2 {
    private final p.a.h.a_2 animation;
    private final boolean restoreOriginalFrame;
    private l_2 original;

    private a_2(float duration, p.a.h.a_2 animation, boolean restoreOriginalFrame) {
        super(duration);
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static a_2 action(float duration, p.a.h.a_2 animation, boolean restoreOriginalFrame) {
        return new a_2(duration, animation, restoreOriginalFrame);
    }

    @Override
    public void startWithTarget(h_2 node) {
        super.startWithTarget(node);
        if (node instanceof j_2) {
            j_2 s = (j_2) node;
            original = l_2.frame(s.getTexture(), s.getTextureRect(), p.a.m.c_2.zero());
        }
    }

    @Override
    public void update(float t) {
        List<l_2> frames = animation.frames();
        if (!(target instanceof j_2) || frames.isEmpty()) {
            return;
        }
        j_2 s = (j_2) target;
        if (t >= 1 && restoreOriginalFrame && original != null) {
            s.setDisplayFrame(original);
        } else {
            s.setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
        }
    }
}
