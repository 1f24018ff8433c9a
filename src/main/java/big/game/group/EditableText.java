/*
 * Defines text inputs exposing text, cursor position, emoticon parsing, text type and length
 * limit.
 */
package big.game.group;

public interface EditableText {
	public abstract String getText();
	public abstract void setText(String txt);
	public abstract void setCusorPosition(int pos);
	public abstract void setEmoParse(boolean val);
	public abstract boolean isEmoParse();
	public abstract int getTextType();
	public abstract int getLimit();

}
