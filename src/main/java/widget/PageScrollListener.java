package widget;

/**
 * Told by a PagedLayer when a drag starts and when a page has been scrolled to.
 */
public interface PageScrollListener {
	/**
	 * Called after every release that ended a drag, even when the page did not change.
	 */
	void scrollLayer(PagedLayer sender, int page);

	/**
	 * Called once per drag, when the finger passes the start threshold.
	 */
	void scrollLayerScrollingStarted(PagedLayer sender);
}
