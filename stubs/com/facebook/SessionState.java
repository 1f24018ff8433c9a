package com.facebook;

/** Stand-in for the Facebook SDK's SessionState: the two states the Session stand-in reaches. */
public enum SessionState {
	OPENED, CLOSED_LOGIN_FAILED;

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED;
	}
}
