/*
 * Static helpers that start Android activities from the AppDelegate: a share chooser,
 * GPlusActivity, a view or send intent for a URL, and Facebook like and sign-in actions.
 * googleplus and likeFanpage pass their input through GameManager fields rather than intent
 * extras.
 */
package app.sharing;

import android.content.Intent;
import android.net.Uri;

import big.game.group.AppDelegate;
import big.game.group.GameManager;

import codec.StringDecoder;

import com.facebook.widget.LikeView;

import utils.FacebookManager;
import utils.GPlusActivity;

public class ShareHelper {
	/**
	 * Static field that keeps a reference to the LikeView created by the last likeFanpage call.
	 */
	static LikeView likeButton;
	public static void Share(
			String subject, 
			String text, 
			String chooserTitle) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType(StringDecoder.getInstance() .decode("FwoVWlsZCQ8FCw=="));
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		AppDelegate.getInstance().startActivity(Intent.createChooser(sharingIntent, chooserTitle));
	}
	public static void googleplus(String status) {
		// Set before the activity starts, so GPlusActivity can read the status from GameManager.
		GameManager.lastStatus = status;
		Intent intent = new Intent(AppDelegate.getInstance(), GPlusActivity.class);
		AppDelegate.getInstance().startActivity(intent);
	}
	
	public static void likeFanpage(String fanpage) {
		GameManager.shareText = fanpage;
		// Marks a like as pending in GameManager.
		GameManager.fanPageLikePending = true;
		likeButton = new LikeView(AppDelegate.getInstance());
		likeButton.setObjectId(fanpage);
		likeButton.setLikeViewStyle(LikeView.Style.STANDARD);
		likeButton.setForegroundColor(256);
		likeButton.toggleLike();
	}
	
	public static void openIntent(int action, String url){
		Intent intent;
		// Action 0 builds a view intent; any other value builds a send intent for the same URI.
		if(action == 0)
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		else
			intent = new Intent(Intent.ACTION_SEND, Uri.parse(url));
		AppDelegate.getInstance().startActivity(intent);
	}

	public static void signAccountWithFacebook() {
		FacebookManager.getInstance().signAccountWithFacebook();
	}
}
