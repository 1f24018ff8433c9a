// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCCallFuncND (calls public name(Object node, Object data) on its target).
package org.cocos2d.actions.instant;

public class CCCallFuncND extends CCCallFuncN {
    private final Object data;

    private CCCallFuncND(Object callee, String selector, Object data) {
        super(callee, selector, Object.class, Object.class);
        this.data = data;
    }

    public static CCCallFuncND action(Object callee, String selector, Object data) {
        return new CCCallFuncND(callee, selector, data);
    }

    @Override
    protected Object[] arguments() {
        return new Object[] {target, data};
    }
}
