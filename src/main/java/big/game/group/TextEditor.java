package big.game.group;

import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import os.danhbaionline.choibaionline.R;

/**
 * The shared text-entry box: the Android dialog AppDelegate builds (GameManager.dialogBox), with
 * its label, edit field, OK button and emoticon bar. One screen uses it at a time. OK closes it and
 * hands the text on: to the TextInput being edited if there is one, as a private message when a
 * user was given, otherwise to the screen's messageBoxInputExecute. The text stays in the field
 * between uses; callers clear it or preload it with setText. The public channel's chat prompt
 * also shows the channel's lines above the field.
 */
public class TextEditor {
	private LinearLayout panel;
	private TextView label;
	private EditText field;
	private Button okButton;
	private LinearLayout emotionBar;
	private LinearLayout space;
	private LinearLayout firstEmotionRow;
	private LinearLayout secondEmotionRow;
	private BaseLayer owner;
	private TextInput input;
	// The user a private message goes to, -1 when none.
	private int targetId = -1;
	private boolean emoticonsAdded;
	// The channel's lines, shown while the box is the channel's chat prompt.
	private TextView channelLines;
	private boolean channelShown;

	public TextEditor(LinearLayout panel, TextView label, EditText field, Button okButton, LinearLayout emotionBar,
			LinearLayout space, LinearLayout firstEmotionRow, LinearLayout secondEmotionRow) {
		this.panel = panel;
		this.label = label;
		this.field = field;
		this.okButton = okButton;
		this.emotionBar = emotionBar;
		this.space = space;
		this.firstEmotionRow = firstEmotionRow;
		this.secondEmotionRow = secondEmotionRow;
		// The panel's layout must contain channel_lines.
		channelLines = (TextView)panel.findViewById(R.id.channel_lines);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onOkClicked();
			}
		});
	}

	/**
	 * Chat with the user whose id is given: the text goes to input when there is one, otherwise it
	 * is sent to that user as a private message.
	 */
	public void setData(BaseLayer screen, int userId, TextInput textInput) {
		owner = screen;
		input = textInput;
		targetId = userId;
		// A private chat always takes plain text.
		setInputType(0);
		showChannelLines(false);
	}

	/**
	 * Editing input, or a prompt for the screen itself when input is null. type 2 asks for a
	 * number, 1 for a password, anything else for text.
	 */
	public void setData(BaseLayer screen, TextInput textInput, int type) {
		owner = screen;
		input = textInput;
		// -1 keeps OK from sending a private message.
		targetId = -1;
		setInputType(type);
		showChannelLines(false);
		// Without an input the field keeps whatever text it held last.
		if (textInput != null)
			setText(textInput.getText());
	}

	/**
	 * The channel's chat prompt shows the lines others sent to the channel
	 * (GameManager.messageQueue), newest last, above the field; setData hides them again.
	 */
	public void showChannelLines(boolean shown) {
		// The flag is set on the calling thread at once; updateChannelLines reads it.
		channelShown = shown;
		runOnMainThread(new Runnable() {
			public void run() {
				channelLines.setVisibility(channelShown ? View.VISIBLE : View.GONE);
				updateChannelLines();
			}
		});
	}

	// A line came to the channel: the lines shown, if they are, are read again.
	public void updateChannelLines() {
		// This touches the view directly, so call it on the main thread.
		if (!channelShown)
			return;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < GameManager.messageQueue.size(); i++)
			text.append(i == 0 ? "" : "\n").append(GameManager.messageQueue.elementAt(i));
		channelLines.setText(text);
	}

	// Private chat with a named user, as setData(BaseLayer, int, TextInput).
	public void setData3(BaseLayer screen, int targetId, String targetName, TextInput textInput) {
		setData(screen, targetId, textInput);
	}

	public void setMultiline(boolean multiline) {
		field.setSingleLine(!multiline);
	}

	public TextView getTVLabel() {
		return label;
	}

	public void showEmotionBar(boolean shown) {
		// The buttons are made only on the first call that shows the bar. Later calls only toggle
		// visibility.
		if (shown && !emoticonsAdded) {
			// The emoticon codes are split over the two rows; a tap inserts the code at the cursor.
			for (int i = 0; i < GameManager.EMOTICONS.length; i++) {
				final String code = GameManager.EMOTICONS[i];
				Button button = new Button(field.getContext());
				button.setText(code);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A selection start of -1 (no cursor) inserts at the start.
						field.getText().insert(Math.max(field.getSelectionStart(), 0), code);
					}
				});
				// The first row gets the larger half: 7 codes go 4 to the first row and 3 to the
				// second.
				if (i < (GameManager.EMOTICONS.length + 1) / 2)
					firstEmotionRow.addView(button);
				else
					secondEmotionRow.addView(button);
			}
			emoticonsAdded = true;
		}
		emotionBar.setVisibility(shown ? View.VISIBLE : View.GONE);
		// space stands in for the bar so the layout keeps its shape.
		space.setVisibility(shown ? View.GONE : View.VISIBLE);
	}

	// Shows the dialog with the cursor at the end of the text.
	public void onActive() {
		runOnMainThread(new Runnable() {
			public void run() {
				// The cursor is moved before the dialog shows.
				field.setSelection(field.getText().length());
				GameManager.dialogBox.show();
				field.requestFocus();
			}
		});
	}

	// The OK button takes at least a sixth of the screen width, so it stays easy to hit.
	public void resizeButton() {
		// For example, a 1080 px wide screen gives at least 180 px.
		okButton.setMinWidth(panel.getResources().getDisplayMetrics().widthPixels / 6);
	}

	public void setMaxLength(int maxLength) {
		// This replaces any other filter on the field.
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public void setText(final String text) {
		runOnMainThread(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	private void setInputType(int type) {
		if (type == 2)
			field.setInputType(InputType.TYPE_CLASS_NUMBER);
		else if (type == 1)
			field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		else
			field.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	private void onOkClicked() {
		String text = field.getText().toString();
		// The box closes and editingText clears before the text is handed on, so a handler that
		// opens the box again is not closed by this.
		GameManager.dialogBox.dismiss();
		if (owner != null)
			owner.editingText = false;
		if (input != null) {
			// An input wins over a private-message target.
			input.setText(text);
		} else if (targetId != -1) {
			// A private message has an empty subject (request 84, as ComposeScreen sends it). Blank
			// text is not sent.
			if (text.trim().length() > 0) {
				GameManager.c_request(owner, 84, true, new Object[] { Integer.valueOf(targetId), "", text });
				// The field is cleared only after a private message is sent; the other branches
				// leave the text in place.
				field.setText("");
			}
		} else if (owner != null) {
			owner.messageBoxInputExecute(text);
		}
	}

	private static void runOnMainThread(Runnable task) {
		// On the main thread the task runs at once; from any other thread it runs later, when
		// posted.
		if (Looper.myLooper() == Looper.getMainLooper())
			task.run();
		else
			new Handler(Looper.getMainLooper()).post(task);
	}
}
