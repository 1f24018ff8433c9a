// Stand-in for cocos2d-android's org.cocos2d.nodes.CCNode (keeps the tree and its values; draws nothing).
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
    private final ArrayList<CCNode> children = new ArrayList<>();
    private CCNode parent;
    private int tag = -1;
    private int zOrder;
    private boolean visible = true;
    private boolean running;
    private boolean relativeAnchor = true;
    private final CGPoint position = CGPoint.zero();
    private final CGPoint anchor = CGPoint.zero();
    private final CGSize size = CGSize.zero();
    private float scaleX = 1, scaleY = 1, rotation;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
    private int opacity = 255;
    private Object userData;
    private final ArrayList<CCAction> actions = new ArrayList<>();
    private final Map<String, Scheduled> scheduled = new LinkedHashMap<>();

    private static final class Scheduled {
        final Method method;
        final float interval;
        float elapsed;

        Scheduled(Method method, float interval) {
            this.method = method;
            this.interval = interval;
        }
    }

    public static CCNode node() {
        return new CCNode();
    }

    /** Layers and scenes place their lower-left corner at the position (cocos2d's isRelativeAnchorPoint). */
    protected void setRelativeAnchorPoint(boolean relative) {
        // Protected here, while cocos2d-android's CCNode makes this setter public.
        relativeAnchor = relative;
    }

    // ---- tree ----

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder, child.tag);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag);
    }

    public CCNode addChild(CCNode child, int z, int tag) {
        if (child.parent != null) {
            System.err.println("engine: child already has a parent, not added: " + child);
            return this;
        }
        child.zOrder = z;
        child.tag = tag;
        insertByZ(child);
        child.parent = this;
        if (running) {
            child.onEnter();
            child.onEnterTransitionDidFinish();
        }
        return this;
    }

    private void insertByZ(CCNode child) {
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= child.zOrder) {
            i++;
        }
        children.add(i, child);
    }

    public void reorderChild(CCNode child, int z) {
        if (children.remove(child)) {
            child.zOrder = z;
            insertByZ(child);
        }
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children.contains(child)) {
            return;
        }
        if (running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
        children.remove(child);
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        removeChild(getChildByTag(tag), cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<>(children)) {
            removeChild(child, cleanup);
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public void cleanup() {
        stopAllActions();
        scheduled.clear();
        for (CCNode child : new ArrayList<>(children)) {
            child.cleanup();
        }
    }

    public void onEnter() {
        for (CCNode child : new ArrayList<>(children)) {
            child.onEnter();
        }
        running = true;
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : new ArrayList<>(children)) {
            child.onEnterTransitionDidFinish();
        }
    }

    public void onExit() {
        running = false;
        for (CCNode child : new ArrayList<>(children)) {
            child.onExit();
        }
    }

    /** Called on every frame for visible nodes; nothing is drawn. */
    public void visit(GL10 gl) {
        if (!visible) {
            return;
        }
        for (CCNode child : new ArrayList<>(children)) {
            child.visit(gl);
        }
    }

    // ---- values ----

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public CGPoint getPositionRef() {
        return position;
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchor.x = x;
        anchor.y = y;
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchor.x, anchor.y);
    }

    public void setContentSize(CGSize s) {
        setContentSize(s.width, s.height);
    }

    public void setContentSize(float w, float h) {
        size.width = w;
        size.height = h;
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setUserData(Object data) {
        userData = data;
    }

    public Object getUserData() {
        return userData;
    }

    public void setColor(ccColor3B c) {
        color = c;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    // ---- geometry ----

    /** {a, b, c, d, tx, ty}: x' = a*x + c*y + tx, y' = b*x + d*y + ty. */
    private float[] nodeToParent() {
        float ax = anchor.x * size.width, ay = anchor.y * size.height;
        float[] t = {1, 0, 0, 1, 0, 0};
        if (!relativeAnchor) {
            t = mul(t, new float[] {1, 0, 0, 1, ax, ay});
        }
        t = mul(t, new float[] {1, 0, 0, 1, position.x, position.y});
        if (rotation != 0) {
            double r = -Math.toRadians(rotation);
            float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
            t = mul(t, new float[] {cos, sin, -sin, cos, 0, 0});
        }
        t = mul(t, new float[] {scaleX, 0, 0, scaleY, 0, 0});
        return mul(t, new float[] {1, 0, 0, 1, -ax, -ay});
    }

    private float[] nodeToWorld() {
        float[] t = nodeToParent();
        for (CCNode p = parent; p != null; p = p.parent) {
            t = mul(p.nodeToParent(), t);
        }
        return t;
    }

    private static float[] mul(float[] m, float[] n) {
        return new float[] {
            m[0] * n[0] + m[2] * n[1], m[1] * n[0] + m[3] * n[1],
            m[0] * n[2] + m[2] * n[3], m[1] * n[2] + m[3] * n[3],
            m[0] * n[4] + m[2] * n[5] + m[4], m[1] * n[4] + m[3] * n[5] + m[5]};
    }

    private static void apply(float[] m, float x, float y, CGPoint out) {
        out.x = m[0] * x + m[2] * y + m[4];
        out.y = m[1] * x + m[3] * y + m[5];
    }

    public CGPoint convertToNodeSpace(CGPoint world) {
        CGPoint out = CGPoint.zero();
        convertToNodeSpace(world.x, world.y, out);
        return out;
    }

    public void convertToNodeSpace(float x, float y, CGPoint out) {
        float[] m = nodeToWorld();
        float det = m[0] * m[3] - m[1] * m[2];
        if (det == 0) {
            out.x = 0;
            out.y = 0;
            return;
        }
        float[] inv = {m[3] / det, -m[1] / det, -m[2] / det, m[0] / det,
            (m[2] * m[5] - m[3] * m[4]) / det, (m[1] * m[4] - m[0] * m[5]) / det};
        apply(inv, x, y, out);
    }

    public CGPoint convertToWorldSpace(float x, float y) {
        CGPoint out = CGPoint.zero();
        apply(nodeToWorld(), x, y, out);
        return out;
    }

    public CGRect getBoundingBox() {
        float[] m = nodeToParent();
        float[] xs = new float[4], ys = new float[4];
        CGPoint p = CGPoint.zero();
        float[][] corners = {{0, 0}, {size.width, 0}, {0, size.height}, {size.width, size.height}};
        for (int i = 0; i < 4; i++) {
            apply(m, corners[i][0], corners[i][1], p);
            xs[i] = p.x;
            ys[i] = p.y;
        }
        float x0 = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        float x1 = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        float y0 = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        float y1 = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        return CGRect.make(x0, y0, x1 - x0, y1 - y0);
    }

    // ---- actions ----

    public CCAction runAction(CCAction action) {
        actions.remove(action);
        action.startWithTarget(this);
        actions.add(action);
        return action;
    }

    public void stopAllActions() {
        actions.clear();
    }

    public void stopAction(int tag) {
        for (CCAction action : actions) {
            if (action.getTag() == tag) {
                actions.remove(action);
                return;
            }
        }
    }

    // ---- scheduled selectors: public name(float) found by reflection ----

    public void schedule(String name) {
        schedule(name, 0);
    }

    public void schedule(String name, float interval) {
        try {
            scheduled.put(name, new Scheduled(getClass().getMethod(name, float.class), interval));
        } catch (NoSuchMethodException | RuntimeException e) {
            System.out.println("engine: schedule: no public " + name + "(float) on " + getClass().getName());
        }
    }

    public void unschedule(String name) {
        scheduled.remove(name);
    }

    /** One frame of scheduled selectors and actions, for this node and its children (run by the director). */
    void tick(float dt) {
        if (!running) {
            return;
        }
        for (Map.Entry<String, Scheduled> e : new ArrayList<>(scheduled.entrySet())) {
            Scheduled s = e.getValue();
            if (!running || scheduled.get(e.getKey()) != s) {
                continue;
            }
            s.elapsed += dt;
            if (s.interval <= 0) {
                call(s.method, dt);
            } else if (s.elapsed >= s.interval) {
                float elapsed = s.elapsed;
                s.elapsed = 0;
                call(s.method, elapsed);
            }
        }
        for (CCAction action : new ArrayList<>(actions)) {
            if (!running || !actions.contains(action)) {
                continue;
            }
            action.step(dt);
            if (action.isDone()) {
                actions.remove(action);
            }
        }
        for (CCNode child : new ArrayList<>(children)) {
            if (child.parent == this) {
                child.tick(dt);
            }
        }
    }

    private void call(Method m, float dt) {
        try {
            m.setAccessible(true);
            m.invoke(this, dt);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            System.out.println("engine: cannot call " + m);
        }
    }
}
