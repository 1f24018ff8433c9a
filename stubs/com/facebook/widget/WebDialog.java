package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK's WebDialog (3.x), here only its requests dialog, in which the
 * user sends friends an invitation to the game. There is no Facebook page to show: with an open
 * session show() sends the invitation with the builder's parameters (its message), keeps them in
 * `invitations`, and reports the request's number to the listener as "request"; with no open
 * session it reports an error. The listener is called later on the main thread.
 */
public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, parameters, listener);
		}
	}

	/** The invitations sent: each its parameters (the message). */
	public static final List<Bundle> invitations = new ArrayList<Bundle>();

	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	private WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle values = null;
				FacebookException error = null;
				if (session != null && session.isOpened()) {
					synchronized (invitations) {
						invitations.add(parameters);
						values = new Bundle();
						values.putString("request", String.valueOf(invitations.size()));
					}
				} else {
					error = new FacebookException("Not signed in to Facebook");
				}
				if (listener != null)
					listener.onComplete(values, error);
			}
		});
	}
}
