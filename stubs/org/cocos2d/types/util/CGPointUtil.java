// Stand-in for cocos2d-android's org.cocos2d.types.util.CGPointUtil.
package org.cocos2d.types.util;

import org.cocos2d.types.CGPoint;

public class CGPointUtil {
    public static void zero(CGPoint p) {
        p.x = 0;
        p.y = 0;
    }
}
