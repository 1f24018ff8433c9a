package com.google.android.gms.internal;

/**
 * Stand-in for the Play-services worker pool: a(runnable) runs the runnable on a new thread.
 */
public final class lo {
	public static void a(Runnable runnable) {
		new Thread(runnable).start();
	}
}
