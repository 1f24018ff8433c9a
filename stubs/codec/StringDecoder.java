package codec;

/**
 * Stand-in for the project's hidden-string decoder. By the project's rule no
 * hidden string is decoded here: decode returns its argument unchanged.
 */
public class StringDecoder {

	private static StringDecoder instance;

	public static StringDecoder getInstance() {
		if (instance == null) {
			instance = new StringDecoder();
		}
		return instance;
	}

	public String decode(String s) {
		return s;
	}
}
