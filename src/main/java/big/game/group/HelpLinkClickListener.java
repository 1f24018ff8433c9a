package big.game.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The "learn more" button of the billing and connection dialogs (AppDelegate.createDialog): opens
 * the help page in the browser.
 */
class HelpLinkClickListener implements DialogInterface.OnClickListener {
	final AppDelegate delegate;
	private final Uri helpUri;

	HelpLinkClickListener(AppDelegate delegate, Uri helpUri) {
		this.delegate = delegate;
		this.helpUri = helpUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		delegate.startActivity(new Intent(Intent.ACTION_VIEW, helpUri));
	}
}
