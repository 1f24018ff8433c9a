/*
 * Pairs an owner page with a target page at an integer index.
 */
package big.game.group;

public class PageEntry {

    final Page owner;
    public int index;
    public Page target;

    public PageEntry(Page owner, int index, Page target) {
        this.owner = owner;
        this.index = index;
        this.target = target;
    }
}
