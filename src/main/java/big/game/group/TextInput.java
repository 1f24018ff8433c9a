package big.game.group;

/**
 * A field whose text is edited in the shared text editor (GameManager.showTextEdit): the editor
 * starts from getText and writes the result back through setText.
 */
public interface TextInput {
	// true when the field shows emoticons, which opens the editor with the emoticon bar.
	public boolean isEmoParse();

	/**
	 * The editor starts from this text.
	 */
	public String getText();

	/**
	 * The editor's OK passes the text as typed; it may be empty.
	 */
	public void setText(String text);
}
