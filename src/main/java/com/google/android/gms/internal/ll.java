/*
 * Base for a cancellable task: start passes a runnable built from this object to lo.a, and cancel
 * runs onStop before interrupting thread b when one is recorded.
 */
package com.google.android.gms.internal;

@ib
public abstract class ll {
    // Thread running the task; interrupted on cancel.
    volatile Thread b;
    private final Runnable a = new lm(this);

    public final void cancel() {
        this.onStop();
        if (this.b != null) {
            this.b.interrupt();
        }
    }

    public abstract void cx();

    public abstract void onStop();

    public final void start() {
        lo.a(this.a);
    }
}
