package big.shop.order;

/**
 * A card top-up kind, kept as the user data of its TopupItem. Its form asks for the fields named
 * in fieldNames, each checked against the pattern at the same place in fieldPatterns (both lists
 * '|'-separated) when checkMode is 0; the id goes out with request 106 and the card input.
 */
public class OrderInfo {
	public short id;
	public String name;
	/**
	 * Example: fieldNames "A|B" with fieldPatterns "x|y" checks field A against x and field B
	 * against y.
	 */
	public String fieldNames;
	public String fieldPatterns;
	public byte checkMode;

	public OrderInfo(short id, String name, String fieldNames, String fieldPatterns, byte checkMode) {
		this.id = id;
		this.name = name;
		this.fieldNames = fieldNames;
		this.fieldPatterns = fieldPatterns;
		this.checkMode = checkMode;
	}
}
