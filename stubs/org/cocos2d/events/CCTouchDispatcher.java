// Stand-in for cocos2d-android's org.cocos2d.events.CCTouchDispatcher (targeted delegates by priority, with swallowing, then standard ones).
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher INSTANCE = new CCTouchDispatcher();

    private static final class Handler {
        final CCLayer delegate;
        final int priority;
        final boolean swallows;
        /**
         * One flag per delegate covers every pointer: the first pointer-up or cancel clears it
         * even with fingers still down, where cocos2d-android keeps a claim per pointer id.
         */
        boolean claimed;

        Handler(CCLayer delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final List<Handler> targeted = new ArrayList<>();
    private final List<Handler> standard = new ArrayList<>();

    public static CCTouchDispatcher sharedDispatcher() {
        return INSTANCE;
    }

    public synchronized void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
        removeDelegate(delegate);
        insert(targeted, new Handler(delegate, priority, swallowsTouches));
    }

    /** A standard delegate (CCLayer's default registration). */
    public synchronized void addDelegate(CCLayer delegate, int priority) {
        removeDelegate(delegate);
        insert(standard, new Handler(delegate, priority, false));
    }

    public synchronized void removeDelegate(CCLayer delegate) {
        targeted.removeIf(h -> h.delegate == delegate);
        standard.removeIf(h -> h.delegate == delegate);
    }

    private static void insert(List<Handler> list, Handler h) {
        int i = 0;
        while (i < list.size() && list.get(i).priority < h.priority) {
            i++;
        }
        list.add(i, h);
    }

    /** Delivers a touch that reached the view (view coordinates; delegates convert with convertToGL). */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean began = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
        boolean cancelled = action == MotionEvent.ACTION_CANCEL;
        List<Handler> targetedNow, standardNow;
        synchronized (this) {
            targetedNow = new ArrayList<>(targeted);
            standardNow = new ArrayList<>(standard);
        }
        boolean swallowed = false;
        for (Handler h : targetedNow) {
            if (!isRegistered(h)) {
                continue;
            }
            if (began) {
                if (h.delegate.ccTouchesBegan(event)) {
                    h.claimed = true;
                    swallowed = h.swallows;
                }
            } else if (h.claimed) {
                if (ended) {
                    h.claimed = false;
                    h.delegate.ccTouchesEnded(event);
                } else if (cancelled) {
                    h.claimed = false;
                    h.delegate.ccTouchesCancelled(event);
                } else {
                    h.delegate.ccTouchesMoved(event);
                }
                swallowed = h.swallows;
            }
            if (swallowed) {
                break;
            }
        }
        if (!swallowed) {
            for (Handler h : standardNow) {
                if (!isRegistered(h)) {
                    continue;
                }
                if (began) {
                    h.delegate.ccTouchesBegan(event);
                } else if (ended) {
                    h.delegate.ccTouchesEnded(event);
                } else if (cancelled) {
                    h.delegate.ccTouchesCancelled(event);
                } else {
                    h.delegate.ccTouchesMoved(event);
                }
            }
        }
        return true;
    }

    private synchronized boolean isRegistered(Handler h) {
        return targeted.contains(h) || standard.contains(h);
    }
}
