/*
 * Stores an SMS recipient and body, together with account values, in GameManager static fields.
 * sendSms then opens the device's SMS composer with those values. Because sendSms reads the
 * statics rather than instance fields, it uses whatever the most recently constructed SmsSender
 * stored.
 */
package big.game.group;

import android.content.Intent;
import android.net.Uri;

public class SmsSender {
	/**
	 * Same as the six-argument form with active false.
	 */
	public SmsSender(String phoneNumber, String message, BaseLayer backview, String password, String accountName) {
		GameManager.pushId = phoneNumber;
		GameManager.deviceInfo = message;
		GameManager.previousScreen = backview;
		GameManager.referrerCode = password;
		GameManager.accountName = accountName;
		GameManager.isAccountActive = false;
	}

	public SmsSender(String phoneNumber, String message, BaseLayer backview, String password, String accountName, boolean active) {
		GameManager.pushId = phoneNumber;
		GameManager.deviceInfo = message;
		GameManager.previousScreen = backview;
		GameManager.referrerCode = password;
		GameManager.accountName = accountName;
		GameManager.isAccountActive = active;
	}

	public void sendSms() {
		// restricted accounts (flags 64 or 128) may not send SMS
		if ((GameManager.userData.flags & 64) > 0 || (GameManager.userData.flags & 128) > 0) {
			GameManager.showNotifyMessage(-1, StringResources.smsNotAllowedMessage, GameManager.currentScreen);
			return;
		}
		Intent smsIntent = new Intent("android.intent.action.VIEW");
		smsIntent.setData(Uri.parse("sms:"));
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.putExtra("sms_body", GameManager.deviceInfo);
		smsIntent.putExtra("address", GameManager.pushId);
		// Launched with request code 4, so the result arrives at AppDelegate under that code.
		AppDelegate.getInstance().startActivityForResult(smsIntent, 4);
	}
}
