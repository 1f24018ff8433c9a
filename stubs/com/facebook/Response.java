package com.facebook;

/** Stand-in for the Facebook SDK's Response: a Graph API answer, with its error when it failed. */
public class Response {
	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public final FacebookRequestError getError() {
		return error;
	}
}
