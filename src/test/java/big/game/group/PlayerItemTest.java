/*
 * Checks that each of the two PlayerItem constructors keeps the fields other screens read: the
 * online flag and stars of a ranking row, and the status of a member row.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerItemTest {

	@Before
	public void setUp() {
		GameManager.userData = new UserData();
	}

	@Test
	public void rankingRowCarriesTheOnlineFlagBesideTheStars() {
		// The two rows differ only in the sixth argument, so stars of 3 in both shows the online
		// flag is stored apart from the stars.
		PlayerItem online = new PlayerItem(5, "an", -1, (byte) 3, (byte) 1, true, 2, 1000, "hi", (byte) 4, true);
		PlayerItem offline = new PlayerItem(6, "bo", -1, (byte) 3, (byte) 1, false, 2, 1000, "hi", (byte) 4, true);

		assertTrue(online.online);
		assertFalse(offline.online);
		assertEquals(3, online.stars);
		assertEquals(3, offline.stars);
	}

	@Test
	public void memberRowKeepsTheStatusPlayerActionsReads() {
		PlayerItem member = new PlayerItem(5, "an", 2500, -1, (byte) 1, (byte) 3, 4, 10, 2, (byte) 4, true);

		assertEquals(3, member.status);
	}
}
