// Stand-in for cocos2d-android's org.cocos2d.actions.base.CCAction (an action over a duration; t runs from 0 to 1).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;
    private final float duration;
    private float elapsed;
    private boolean done;
    private int tag = -1;

    protected CCAction(float duration) {
        this.duration = Math.max(0, duration);
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public float getDuration() {
        return duration;
    }

    /** Starts (or restarts) on a node: state is reset on every start. */
    public void startWithTarget(CCNode node) {
        target = node;
        elapsed = 0;
        done = false;
    }

    /** Advances by dt and returns the part of dt this action did not use. */
    public float step(float dt) {
        float used = Math.min(Math.max(0, dt), duration - elapsed);
        elapsed += used;
        done = elapsed >= duration - 1e-4f;
        update(done || duration == 0 ? 1 : elapsed / duration);
        return dt - used;
    }

    public boolean isDone() {
        return done;
    }

    /** Applies the state at t (0..1). */
    public abstract void update(float t);
}
