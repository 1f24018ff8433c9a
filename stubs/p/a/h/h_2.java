// Stand-in for cocos2d-android's org.cocos2d.nodes.CCNode (keeps the tree and its values; draws nothing).
package p.a.h;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import p.a.a.a.a_2;
import p.a.m.c_2;
import p.a.m.d_2;
import p.a.m.f_2;
import p.a.m.j_2;

public class h_2 {
    private final ArrayList<h_2> children = new ArrayList<>();
    private h_2 parent;
    private int tag = -1;
    private int zOrder;
    private boolean visible = true;
    private boolean running;
    private boolean relativeAnchor = true;
    private final c_2 position = c_2.zero();
    private final c_2 anchor = c_2.zero();
    private final f_2 size = f_2.zero();
    private float scaleX = 1, scaleY = 1, rotation;
    private j_2 color = j_2.ccc3(255, 255, 255);
    private int opacity = 255;
    private Object userData;
    private final ArrayList<a_2> actions = new ArrayList<>();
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

    public static h_2 node() {
        return new h_2();
    }

    /** Layers and scenes place their lower-left corner at the position (cocos2d's isRelativeAnchorPoint). */
    protected void setRelativeAnchorPoint(boolean relative) {
        relativeAnchor = relative;
    }

    // ---- tree ----

    public h_2 addChild(h_2 child) {
        return addChild(child, child.zOrder, child.tag);
    }

    public h_2 addChild(h_2 child, int z) {
        return addChild(child, z, child.tag);
    }

    public h_2 addChild(h_2 child, int z, int tag) {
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

    private void insertByZ(h_2 child) {
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= child.zOrder) {
            i++;
        }
        children.add(i, child);
    }

    public void reorderChild(h_2 child, int z) {
        if (children.remove(child)) {
            child.zOrder = z;
            insertByZ(child);
        }
    }

    public void removeChild(h_2 child, boolean cleanup) {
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
        for (h_2 child : new ArrayList<>(children)) {
            removeChild(child, cleanup);
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    public h_2 getChildByTag(int tag) {
        for (h_2 child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public List<h_2> getChildren() {
        return children;
    }

    public h_2 getParent() {
        return parent;
    }

    public void cleanup() {
        stopAllActions();
        scheduled.clear();
        for (h_2 child : new ArrayList<>(children)) {
            child.cleanup();
        }
    }

    public void onEnter() {
        for (h_2 child : new ArrayList<>(children)) {
            child.onEnter();
        }
        running = true;
    }

    public void onEnterTransitionDidFinish() {
        for (h_2 child : new ArrayList<>(children)) {
            child.onEnterTransitionDidFinish();
        }
    }

    public void onExit() {
        running = false;
        for (h_2 child : new ArrayList<>(children)) {
            child.onExit();
        }
    }

    /** Called on every frame for visible nodes; nothing is drawn. */
    public void visit(GL10 gl) {
        if (!visible) {
            return;
        }
        for (h_2 child : new ArrayList<>(children)) {
            child.visit(gl);
        }
    }

    // ---- values ----

    public void setPosition(c_2 p) {
        setPosition(p.a, p.b);
    }

    public void setPosition(float x, float y) {
        position.a = x;
        position.b = y;
    }

    public c_2 getPosition() {
        return c_2.ccp(position.a, position.b);
    }

    public c_2 getPositionRef() {
        return position;
    }

    public void setAnchorPoint(c_2 p) {
        setAnchorPoint(p.a, p.b);
    }

    public void setAnchorPoint(float x, float y) {
        anchor.a = x;
        anchor.b = y;
    }

    public c_2 getAnchorPoint() {
        return c_2.ccp(anchor.a, anchor.b);
    }

    public void setContentSize(f_2 s) {
        setContentSize(s.a, s.b);
    }

    public void setContentSize(float w, float h) {
        size.a = w;
        size.b = h;
    }

    public f_2 getContentSize() {
        return f_2.make(size.a, size.b);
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

    public void setColor(j_2 c) {
        color = c;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    // ---- geometry ----

    /** {a, b, c, d, tx, ty}: x' = a*x + c*y + tx, y' = b*x + d*y + ty. */
    private float[] nodeToParent() {
        float ax = anchor.a * size.a, ay = anchor.b * size.b;
        float[] t = {1, 0, 0, 1, 0, 0};
        if (!relativeAnchor) {
            t = mul(t, new float[] {1, 0, 0, 1, ax, ay});
        }
        t = mul(t, new float[] {1, 0, 0, 1, position.a, position.b});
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
        for (h_2 p = parent; p != null; p = p.parent) {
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

    private static void apply(float[] m, float x, float y, c_2 out) {
        out.a = m[0] * x + m[2] * y + m[4];
        out.b = m[1] * x + m[3] * y + m[5];
    }

    public c_2 convertToNodeSpace(c_2 world) {
        c_2 out = c_2.zero();
        convertToNodeSpace(world.a, world.b, out);
        return out;
    }

    public void convertToNodeSpace(float x, float y, c_2 out) {
        float[] m = nodeToWorld();
        float det = m[0] * m[3] - m[1] * m[2];
        if (det == 0) {
            out.a = 0;
            out.b = 0;
            return;
        }
        float[] inv = {m[3] / det, -m[1] / det, -m[2] / det, m[0] / det,
            (m[2] * m[5] - m[3] * m[4]) / det, (m[1] * m[4] - m[0] * m[5]) / det};
        apply(inv, x, y, out);
    }

    public c_2 convertToWorldSpace(float x, float y) {
        c_2 out = c_2.zero();
        apply(nodeToWorld(), x, y, out);
        return out;
    }

    public d_2 getBoundingBox() {
        float[] m = nodeToParent();
        float[] xs = new float[4], ys = new float[4];
        c_2 p = c_2.zero();
        float[][] corners = {{0, 0}, {size.a, 0}, {0, size.b}, {size.a, size.b}};
        for (int i = 0; i < 4; i++) {
            apply(m, corners[i][0], corners[i][1], p);
            xs[i] = p.a;
            ys[i] = p.b;
        }
        float x0 = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        float x1 = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        float y0 = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        float y1 = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        return d_2.make(x0, y0, x1 - x0, y1 - y0);
    }

    // ---- actions ----

    public a_2 runAction(a_2 action) {
        actions.remove(action);
        action.startWithTarget(this);
        actions.add(action);
        return action;
    }

    public void stopAllActions() {
        actions.clear();
    }

    public void stopAction(int tag) {
        for (a_2 action : actions) {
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
        for (a_2 action : new ArrayList<>(actions)) {
            if (!running || !actions.contains(action)) {
                continue;
            }
            action.step(dt);
            if (action.isDone()) {
                actions.remove(action);
            }
        }
        for (h_2 child : new ArrayList<>(children)) {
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
