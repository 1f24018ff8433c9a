// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCCallFuncN (calls public name(Object node) on its target).
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object callee, String selector, Class<?>... params) {
        super(callee, selector, params);
    }

    public static CCCallFuncN action(Object callee, String selector) {
        return new CCCallFuncN(callee, selector, Object.class);
    }

    @Override
    protected Object[] arguments() {
        return new Object[] {target};
    }
}
