package com.google.android.gms.internal;

/**
 * Stand-in for the Play-services precondition helper: b(value, message) returns value, or
 * throws NullPointerException with message when value is null.
 */
public final class qn {
	public static Object b(Object value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
		return value;
	}
}
