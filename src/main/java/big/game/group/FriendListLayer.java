package big.game.group;

/**
 * The friend list screen. Only its singleton is used, and it is dropped on logout.
 */
public class FriendListLayer extends BaseLayer {
	private static FriendListLayer instance;

	public static FriendListLayer getInstance() {
		if (instance == null)
			instance = new FriendListLayer();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
