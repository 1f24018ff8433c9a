// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCSequence (runs its actions one after another).
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.actions.base.CCAction;

public class CCSequence extends CCAction {
    private final List<CCAction> actions;
    private int index;

    private CCSequence(List<CCAction> actions) {
        super(total(actions));
        this.actions = actions;
    }

    private static float total(List<CCAction> actions) {
        float sum = 0;
        for (CCAction a : actions) {
            sum += a.getDuration();
        }
        return sum;
    }

    public static CCSequence actions(CCAction first, CCAction... rest) {
        List<CCAction> list = new ArrayList<>();
        list.add(first);
        list.addAll(Arrays.asList(rest));
        return new CCSequence(list);
    }

    @Override
    public void startWithTarget(CCNode node) {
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
            CCAction current = actions.get(index);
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

    /**
     * cocos2d-android's sequence splits t between its parts in update, so a wrapper calling update
     * moves them there; here only step() does.
     */
    @Override
    public void update(float t) {
        // driven by step(); an ease over a sequence is not used
    }
}
