package big.game.group;

/**
 * The type of a PageEntry's owner and target; nothing in the program uses either beyond holding
 * them.
 */
public class Page {
}
