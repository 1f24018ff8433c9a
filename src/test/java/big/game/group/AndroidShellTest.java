/*
 * Inflates the app-delegate layout into a bare Dialog under Robolectric and checks that each id
 * resolves to the widget class expected, then that app_name holds the expected text.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import os.danhbaionline.choibaionline.R;

@RunWith(RobolectricTestRunner.class)
public class AndroidShellTest {

	@Test
	public void textEntryLayoutHoldsTheViewsAppDelegateCasts() {
		// A Dialog over the Robolectric application gives a window to inflate into without
		// starting an activity; findViewById gives null for an absent id, so instanceof fails both
		// for a missing view and for one of another class.
		Dialog dialog = new Dialog(RuntimeEnvironment.getApplication());
		dialog.setContentView(R.layout.activity_app_delegate);
		assertTrue(dialog.findViewById(R.id.btn_ok) instanceof Button);
		assertTrue(dialog.findViewById(R.id.textidit) instanceof EditText);
		assertTrue(dialog.findViewById(R.id.text_edit_panel) instanceof LinearLayout);
		assertTrue(dialog.findViewById(R.id.text_edit_label) instanceof TextView);
		for (int id : new int[] { R.id.emotionBar, R.id.space, R.id.emotion1, R.id.emotion2 }) {
			assertTrue(dialog.findViewById(id) instanceof LinearLayout);
		}
		assertEquals("Choi Bai Online", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
