package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import big.game.group.GameManager;

/**
 * Shares GameManager.lastStatus (set by ShareHelper.googleplus just before starting this) on
 * Google+, then closes. Without the Google+ app nothing is shared.
 */
public class GPlusActivity extends Activity {
	private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Setting the package limits the share to the Google+ app; without the app, startActivity
		// throws ActivityNotFoundException.
		shareIntent.setPackage(GOOGLE_PLUS_PACKAGE);
		shareIntent.putExtra(Intent.EXTRA_TEXT, GameManager.lastStatus);
		try {
			startActivity(shareIntent);
		} catch (ActivityNotFoundException e) {
		}
		// The activity closes at once whether or not the share started, so it never shows anything
		// itself.
		finish();
	}
}
