package com.facebook;

/** Stand-in for the Facebook SDK's FacebookRequestError: a Graph API request that failed. */
public final class FacebookRequestError {
	FacebookRequestError() {
	}
}
