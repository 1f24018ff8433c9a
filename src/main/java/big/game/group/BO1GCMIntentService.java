/*
 * Receives push messages from GCM for SENDER_ID and turns each one into a status-bar notification.
 * The registration id is sent to the game server through GameManager.connection. Errors and
 * unregistration are only logged.
 */
package big.game.group;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import codec.StringDecoder;

import os.danhbaionline.choibaionline.R;

public class BO1GCMIntentService extends GCMBaseIntentService {

	public static final String SENDER_ID = StringDecoder.getInstance().decode("VVlVGUFZUldVXV0=");
	private static final String TAG = StringDecoder.getInstance().decode("XlJQaTckLAAYAAAZOgAcGAgOS1lcUw==");

	public BO1GCMIntentService() {
		super(SENDER_ID);
	}

	/**
	 * If the message contains a marker text, tapping the notification opens a fixed URI in a
	 * viewer. Otherwise it reopens AppDelegate with CLEAR_TOP and SINGLE_TOP, so an existing
	 * instance is reused rather than stacked. Notification id 0 makes each new notification
	 * replace the previous one, and AUTO_CANCEL removes it when tapped.
	 */
	private static void generateNotification(Context context, String message) {
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,message, when);
		String title = context.getString(R.string.app_name);
		Intent notificationIntent;
		if (message.contains(StringDecoder.getInstance().decode("IOG7gh0OGgHhu4ga"))) {
			notificationIntent = new Intent(Intent.ACTION_VIEW);
			notificationIntent.setData(Uri.parse(StringDecoder.getInstance().decode("Dg4fRREdX0FDAQsZCAwCHV4ESlkCAQVMBggOCg9PHQYLAgULCw==")));
		} else {
			notificationIntent = new Intent(context,AppDelegate.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		}
		
		PendingIntent intent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(0, notification);
	}

	@Override
	protected void onError(Context context, String errorIdStr) {
		Log.i(TAG, StringDecoder.getInstance().decode("MQoOSx0fAApMABwfBhdU")+ errorIdStr);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG,StringDecoder.getInstance().decode("DQoaDhkMFh0NAgtQ"));
		Bundle extras = intent.getExtras();
		String message = extras.getString(StringDecoder.getInstance().decode("DgoeXRUOAA=="));
		generateNotification(context, message);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorIdStr) {
		return super.onRecoverableError(context, errorIdStr);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Failures, for example a connection that does not exist yet, are swallowed, and the id is
		// then not reported.
		try {
			Log.i(TAG,StringDecoder.getInstance().decode("JwobRxcMRRwJAgceHQAcCwVXDhYECSEGQVQ=") + registrationId);
			GameManager.connection.sendNotificationId(registrationId);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, StringDecoder.getInstance().decode("FgEfSxMAFhoJFwsJSVg=") + registrationId);
	}
}
