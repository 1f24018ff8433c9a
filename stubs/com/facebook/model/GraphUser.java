package com.facebook.model;

/** Stand-in for the Facebook SDK's GraphUser: a Facebook user as the Graph API gives it. */
public interface GraphUser {
	String getId();

	String getName();
}
