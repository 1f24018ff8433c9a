package big.game.group;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * GCM receiver of this app: hands GCM intents to BO1GCMIntentService, which is not the
 * <package>.GCMIntentService the stock receiver looks for.
 */
public class BO1GCMBroadcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// The name is taken from the class itself, so it follows any rename or move of the
		// service.
		return BO1GCMIntentService.class.getName();
	}
}
