package big.game.group;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

	@Test
	public void referrerInviterAndPartnerCodeReachTheDeviceDescription() {
		// The receiver writes through the running app (AppDelegate.getInstance()).
		AppDelegate app = Robolectric.buildActivity(AppDelegate.class).get();
		ReflectionHelpers.setStaticField(AppDelegate.class, "instance", app);
		String referrerKey = StringDecoder.getInstance().decode("EQoLSwYbABw=");
		String inviterPrefix = StringDecoder.getInstance().decode("CgEbRwAMF1M=");
		String cpMarker = StringDecoder.getInstance().decode("AB9Q");
		String referrer = inviterPrefix + "hoang77" + cpMarker + "cp42";
		Intent referral = new Intent("com.android.vending.INSTALL_REFERRER");
		referral.putExtra(referrerKey, referrer);

		new BO1InstallReferrerReceiver().onReceive(app, referral);

		// By the receiver's rules: the inviter is the referrer from char 8 on, the partner code the
		// text 3 chars past its marker in the "key=value" of the extras.
		String inviter = referrer.substring(8);
		String extras = referrerKey + "=" + referrer;
		String cp = extras.substring(extras.indexOf(cpMarker) + 3);
		String description = GameManager.getDeviceDescription();
		assertTrue(description, description.endsWith(StringDecoder.getInstance().decode("WAYbFA==") + inviter));
		assertTrue(description, description.contains(StringDecoder.getInstance().decode("WC49fj0tXw==") + cp + StringDecoder.getInstance().decode("WAYASx1T")));
	}
}
