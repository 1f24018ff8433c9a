package com.facebook;

/** Stand-in for the Facebook SDK's HttpMethod: how a Graph API request is sent. */
public enum HttpMethod {
	/**
	 * The SDK's HttpMethod also has DELETE, which this stub lacks.
	 */
	GET, POST
}
