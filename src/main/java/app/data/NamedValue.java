/*
 * Plain holder pairing a public name with an integer code.
 */
package app.data;

public class NamedValue {

	public String name;
	public int code;

	public NamedValue() {
	}
}
