package com.google.android.gms.internal;

/**
 * Stand-in for the Play-services runnable that ll.start hands to lo: it records the thread
 * running the task in ll.b (so ll.cancel can interrupt it) and runs ll.cx().
 */
final class lm implements Runnable {
	private final ll task;

	lm(ll task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.b = Thread.currentThread();
		task.cx();
	}
}
