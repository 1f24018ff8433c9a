// Stand-in for cocos2d-android's org.cocos2d.types.util.PoolHolder.
package org.cocos2d.types.util;

import org.cocos2d.types.CGRect;

public class PoolHolder {
    private static final PoolHolder INSTANCE = new PoolHolder();
    private final org.cocos2d.utils.pool.OneClassPool<org.cocos2d.types.CGPoint> points = new org.cocos2d.utils.pool.OneClassPool<>(org.cocos2d.types.CGPoint::new);
    private final org.cocos2d.utils.pool.OneClassPool<CGRect> rects = new org.cocos2d.utils.pool.OneClassPool<>(CGRect::new);

    public static PoolHolder getInstance() {
        return INSTANCE;
    }

    public org.cocos2d.utils.pool.OneClassPool<org.cocos2d.types.CGPoint> getCGPointPool() {
        return points;
    }

    public org.cocos2d.utils.pool.OneClassPool<CGRect> getCGRectPool() {
        return rects;
    }
}
