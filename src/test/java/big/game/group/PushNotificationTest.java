package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	@Test
	public void receivedPushMessageBecomesANotification() {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// The extra's key is kept encoded and is decoded at run time by StringDecoder; the value
		// is the text the notification must show.
		push.putExtra(StringDecoder.getInstance().decode("DgoeXRUOAA=="), "Ban co 1 tin nhan moi");

		app.registerReceiver(new BO1GCMBroadcastReceiver(), new IntentFilter(push.getAction()), Context.RECEIVER_EXPORTED);
		app.sendBroadcast(push);
		// Sending the broadcast only queues it; idling the main looper delivers it to the
		// receiver.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BO1GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric records the started service without running it, so it is built and its
		// intent handled here.
		Robolectric.buildIntentService(BO1GCMIntentService.class, started).create().handleIntent();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under id 0.
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Choi Bai Online", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Ban co 1 tin nhan moi", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void registrationIdIsKeptByTheServerForTheUser() throws Exception {
		StartupDriver driver = new StartupDriver();
		try {
			GameServer.Account dave = driver.server.addAccount("dave", "secret4");
			BoardSteps.logIn(driver, "dave", "secret4");
			Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
			registration.putExtra("registration_id", "reg-123");

			// The intent is addressed to the receiver class, so no filter has to be registered for
			// it.
			driver.app.sendBroadcast(registration.setClass(driver.app, BO1GCMBroadcastReceiver.class));
			driver.pump();
			Intent started = shadowOf(driver.app.getApplication()).getNextStartedService();
			Robolectric.buildIntentService(BO1GCMIntentService.class, started).create().handleIntent();

			// The id travels to the server over the connection, so the main thread is pumped until
			// the account's pushId holds it.
			assertTrue(driver.pumpUntil(() -> "reg-123".equals(dave.pushId)));
		} finally {
			driver.stop();
		}
	}
}
