// Stand-in for cocos2d-android's org.cocos2d.types.util.PoolHolder.
package org.cocos2d.types.util;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.pool.OneClassPool;

public class PoolHolder {
    private static final PoolHolder INSTANCE = new PoolHolder();
    private final OneClassPool<CGPoint> points = new OneClassPool<>(CGPoint::new);
    private final OneClassPool<CGRect> rects = new OneClassPool<>(CGRect::new);

    public static PoolHolder getInstance() {
        return INSTANCE;
    }

    public OneClassPool<CGPoint> getCGPointPool() {
        return points;
    }

    public OneClassPool<CGRect> getCGRectPool() {
        return rects;
    }
}
