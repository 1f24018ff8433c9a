/*
 * Checks that the chip count from buildChipImages is the sum of the id's digits.
 */
package app.board;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageItemTest {

	@Test
	public void eachDigitOfTheChipIdGivesThatManyChips() {
		// 1+1+1+1+1 and 2+0+3 both give 5; an id of 0 gives no chips.
		assertEquals(5, MessageItem.getInst().buildChipImages(11111).size());
		assertEquals(5, MessageItem.getInst().buildChipImages(203).size());
		assertEquals(0, MessageItem.getInst().buildChipImages(0).size());
	}
}
