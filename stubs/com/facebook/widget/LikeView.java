package com.facebook.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook SDK's LikeView: it keeps the object id, style and colour it is
 * given, and toggleLike does nothing, since nobody is signed in to Facebook.
 */
public class LikeView extends FrameLayout {
	public enum Style {
		STANDARD
	}

	private String objectId;
	private Style likeViewStyle = Style.STANDARD;
	private int foregroundColor;

	public LikeView(Context context) {
		super(context);
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setLikeViewStyle(Style likeViewStyle) {
		this.likeViewStyle = likeViewStyle;
	}

	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void toggleLike() {
	}
}
