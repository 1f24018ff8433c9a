// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItem (calls public name(Object sender) on its target).
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private final Object callee;
    private final Method method;
    boolean enabled = true;

    protected CCMenuItem(Object callee, String selector) {
        this.callee = callee;
        Method m = null;
        if (selector != null) {
            try {
                m = callee.getClass().getMethod(selector, Object.class);
                m.setAccessible(true);
            } catch (NoSuchMethodException | RuntimeException e) {
                System.out.println("engine: menu item: no public " + selector + "(Object) on "
                    + (callee == null ? null : callee.getClass().getName()));
            }
        }
        method = m;
        setAnchorPoint(0.5f, 0.5f);
    }

    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Does nothing here; cocos2d-android's menu item records that it is selected.
     */
    void selected(boolean on) {
    }

    void activate() {
        if (!enabled || method == null) {
            return;
        }
        try {
            method.invoke(callee, this);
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
            System.out.println("engine: cannot call " + method);
        }
    }
}
