// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCCallFunc (calls public name() on its target).
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.cocos2d.actions.base.CCAction;

public class CCCallFunc extends CCAction {
    private final Object callee;
    private final Method method;

    protected CCCallFunc(Object callee, String selector, Class<?>... params) {
        super(0);
        this.callee = callee;
        Method m = null;
        try {
            m = callee.getClass().getMethod(selector, params);
            m.setAccessible(true);
        } catch (NoSuchMethodException | RuntimeException e) {
            System.out.println("engine: " + getClass().getSimpleName() + ": no public " + selector + " with "
                + params.length + " Object parameter(s) on " + (callee == null ? null : callee.getClass().getName()));
        }
        method = m;
    }

    public static CCCallFunc action(Object callee, String selector) {
        return new CCCallFunc(callee, selector);
    }

    /** The arguments of the call: none here. */
    protected Object[] arguments() {
        return new Object[0];
    }

    @Override
    public void update(float t) {
        if (method == null) {
            return;
        }
        // A method that throws has its exception rethrown here, unwrapped when unchecked;
        // cocos2d-android catches it and only prints the stack trace.
        try {
            method.invoke(callee, arguments());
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
