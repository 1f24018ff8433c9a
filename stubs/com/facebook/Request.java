package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's Request (3.x): the Graph API calls the game makes, answered by
 * the stand-in instead of graph.facebook.com. With a session that is not open a request gets an
 * error. "me" answers the session's user; a POST to the user's photos or feed is a post, kept in
 * `posts` with its parameters (message, caption, picture). The answer reaches the callback later
 * on the main thread, as executeAsync's does.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/** A post the stand-in holds: the Facebook user who made it, where, and its parameters. */
	public static class Post {
		public final String userId;
		public final String graphPath;
		public final Bundle parameters;

		Post(String userId, String graphPath, Bundle parameters) {
			this.userId = userId;
			this.graphPath = graphPath;
			this.parameters = parameters;
		}
	}

	public static final List<Post> posts = new ArrayList<Post>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private GraphUserCallback userCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, null);
		request.userCallback = callback;
		return request;
	}

	public final void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				execute();
			}
		});
	}

	private void execute() {
		boolean open = session != null && session.isOpened();
		GraphUser user = null;
		if (open && graphPath.equals("me") && httpMethod == HttpMethod.GET) {
			user = new GraphUser() {
				public String getId() {
					return session.userId;
				}

				public String getName() {
					return session.userName;
				}
			};
		} else if (open && (graphPath.equals("me/photos") || graphPath.equals("me/feed")) && httpMethod == HttpMethod.POST) {
			synchronized (posts) {
				posts.add(new Post(session.userId, graphPath, parameters));
			}
		} else {
			// Any other path or method fails here, unlike the SDK, which sends any request to the
			// Graph API.
			open = false;
		}
		Response response = new Response(open ? null : new FacebookRequestError());
		if (userCallback != null)
			userCallback.onCompleted(user, response);
		else if (callback != null)
			callback.onCompleted(response);
	}
}
