package ui.selector;

/**
 * 选择器的选项: an id and the text shown for it
 */
class ItemEntry {
	private int id;
	private String name;

	/**
	 * Holds an id and its shown text; neither changes after construction.
	 */
	ItemEntry(int id, String name) {
		this.id = id;
		this.name = name;
	}

	int value() {
		return id;
	}

	String text() {
		return name;
	}
}
