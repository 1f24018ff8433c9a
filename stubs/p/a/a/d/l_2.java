// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCSequence (runs its actions one after another).
package p.a.a.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import p.a.h.h_2;

public class l_2 extends p.a.a.a.a_2 {
    private final List<p.a.a.a.a_2> actions;
    private int index;

    private l_2(List<p.a.a.a.a_2> actions) {
        super(total(actions));
        this.actions = actions;
    }

    private static float total(List<p.a.a.a.a_2> actions) {
        float sum = 0;
        for (p.a.a.a.a_2 a : actions) {
            sum += a.getDuration();
        }
        return sum;
    }

    public static l_2 actions(p.a.a.a.a_2 first, p.a.a.a.a_2... rest) {
        List<p.a.a.a.a_2> list = new ArrayList<>();
        list.add(first);
        list.addAll(Arrays.asList(rest));
        return new l_2(list);
    }

    @Override
    public void startWithTarget(h_2 node) {
        super.startWithTarget(node);
        index = 0;
        if (!actions.isEmpty()) {
            actions.get(0).startWithTarget(node);
        }
    }

    @Override
    public float step(float dt) {
        float left = dt;
        while (index < actions.size()) {
            p.a.a.a.a_2 current = actions.get(index);
            left = current.step(left);
            if (!current.isDone()) {
                return 0;
            }
            index++;
            if (index < actions.size()) {
                actions.get(index).startWithTarget(target);
                if (left <= 0 && actions.get(index).getDuration() > 0) {
                    return 0;
                }
            }
        }
        return left;
    }

    @Override
    public boolean isDone() {
        return index >= actions.size();
    }

    @Override
    public void update(float t) {
        // driven by step(); an ease over a sequence is not used
    }
}
