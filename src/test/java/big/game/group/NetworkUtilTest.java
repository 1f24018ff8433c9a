/*
 * Unit tests for NetworkUtil's plain helpers: amount formatting with a given thousands separator,
 * the account-name check and the phone-number check, each run against its edge cases.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetworkUtilTest {

	@Test
	public void smallAmountHasNoSeparator() {
		// Below 1000 there is nothing to group, so the digits come back unchanged.
		assertEquals("0", NetworkUtil.getDisplayAmount(0, '.'));
		assertEquals("999", NetworkUtil.getDisplayAmount(999, '.'));
	}

	@Test
	public void largeAmountIsGroupedByThousands() {
		assertEquals("1.000", NetworkUtil.getDisplayAmount(1000, '.'));
		assertEquals("1.234.567", NetworkUtil.getDisplayAmount(1234567, '.'));
		// Long.MAX_VALUE has 19 digits, split as one digit and then six groups of three, so
		// grouping holds over the whole long range.
		assertEquals("9.223.372.036.854.775.807", NetworkUtil.getDisplayAmount(Long.MAX_VALUE, '.'));
	}

	@Test
	public void negativeAmountKeepsItsSignBeforeTheGroups() {
		assertEquals("-999", NetworkUtil.getDisplayAmount(-999, '.'));
		// The sign stays in front and is not counted as a digit: -999 gets no separator and -1500
		// gets one.
		assertEquals("-1.500", NetworkUtil.getDisplayAmount(-1500, '.'));
	}

	@Test
	public void accountNameCheckAcceptsNamesAndRefusesEmptyShortOrOddOnes() {
		// LoginLayer sends what passes; a device account name (an e-mail) must pass too.
		assertTrue(NetworkUtil.isValidAccountName("player01"));
		assertTrue(NetworkUtil.isValidAccountName("an.nguyen_2"));
		assertTrue(NetworkUtil.isValidAccountName("someone@gmail.com"));
		// Registration checks only this, so an empty name must fail here.
		assertFalse(NetworkUtil.isValidAccountName(""));
		// Two characters are too few; a space, a '#' or a leading dot is refused.
		assertFalse(NetworkUtil.isValidAccountName("ab"));
		assertFalse(NetworkUtil.isValidAccountName("has space"));
		assertFalse(NetworkUtil.isValidAccountName("bad#name"));
		assertFalse(NetworkUtil.isValidAccountName(".dotfirst"));
	}

	@Test
	public void phoneCheckAcceptsTrimmedNumbersAndRefusesOtherText() {
		// Callers trim first and test for empty before asking.
		assertTrue(NetworkUtil.isPhoneNumber("0912345678"));
		// A leading '+' is accepted before the digits.
		assertTrue(NetworkUtil.isPhoneNumber("+84912345678"));
		// Five digits are too few and eighteen too many; letters and inner spaces fail.
		assertFalse(NetworkUtil.isPhoneNumber("12345"));
		assertFalse(NetworkUtil.isPhoneNumber("09123abc78"));
		assertFalse(NetworkUtil.isPhoneNumber("0912 345 678"));
		assertFalse(NetworkUtil.isPhoneNumber("091234567890123456"));
	}
}
