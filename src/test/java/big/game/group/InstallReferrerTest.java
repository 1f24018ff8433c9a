/*
 * Checks that an install referral broadcast delivered before the app has started is kept and sent
 * with the next login. The receiver runs alone first, then the app starts and logs in. The login's
 * description must then carry the inviter and partner code that the receiver's rules extract from
 * the referrer.
 */
package big.game.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

	@Test
	public void referrerReceivedWhileNotRunningReachesTheNextLogin() throws Exception {
		StartupDriver driver = new StartupDriver();
		try {
			driver.server.addAccount("alice", "secret1");
			// a process started only for the receiver: no AppDelegate, nothing stored yet
			StartupDriver.resetClient(true);
			ReflectionHelpers.setStaticField(AppDelegate.class, "instance", null);
			// The extra's key and the two markers are decoded through StringDecoder at run time
			// rather than written here.
			String referrerKey = StringDecoder.getInstance().decode("EQoLSwYbABw=");
			String inviterPrefix = StringDecoder.getInstance().decode("CgEbRwAMF1M=");
			String cpMarker = StringDecoder.getInstance().decode("AB9Q");
			String referrer = inviterPrefix + "hoang77" + cpMarker + "cp42";
			Intent referral = new Intent("com.android.vending.INSTALL_REFERRER");
			referral.putExtra(referrerKey, referrer);
			Application app = RuntimeEnvironment.getApplication();
			app.sendBroadcast(referral.setClass(app, BO1InstallReferrerReceiver.class));
			// Idling the main looper delivers the broadcast before the app starts.
			shadowOf(Looper.getMainLooper()).idle();

			driver.startApp(false);
			driver.runSplashSteps();
			assertTrue(driver.waitForScreen(LoginLayer.getInstance()));
			assertTrue(driver.logIn("alice", "secret1") != null);

			// By the receiver's rules: the inviter is the referrer from char 8 on, the partner code
			// the text 3 chars past its marker in the "key=value" of the extras.
			String inviter = referrer.substring(8);
			// The extras are rebuilt as key=value because the partner code's offset is taken in
			// that whole string, not in the referrer alone.
			String extras = referrerKey + "=" + referrer;
			String cp = extras.substring(extras.indexOf(cpMarker) + 3);
			String description = driver.server.startup.logins.get(0).description;
			assertTrue(description, description.endsWith(StringDecoder.getInstance().decode("WAYbFA==") + inviter));
			assertTrue(description, description.contains(StringDecoder.getInstance().decode("WC49fj0tXw==") + cp + StringDecoder.getInstance().decode("WAYASx1T")));
		} finally {
			// The driver is stopped even when an assertion fails.
			driver.stop();
		}
	}
}
