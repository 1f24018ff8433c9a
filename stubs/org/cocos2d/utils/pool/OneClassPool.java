// Stand-in for cocos2d-android's org.cocos2d.utils.pool.OneClassPool.
package org.cocos2d.utils.pool;

import java.util.ArrayDeque;
import java.util.function.Supplier;

public class OneClassPool<T> {
    private final ArrayDeque<T> free = new ArrayDeque<>();
    private final Supplier<T> maker;

    public OneClassPool(Supplier<T> maker) {
        this.maker = maker;
    }

    public synchronized T get() {
        T t = free.poll();
        return t != null ? t : maker.get();
    }

    public synchronized void free(T t) {
        if (t != null) {
            free.push(t);
        }
    }
}
