package big.game.group;

/**
 * The information panel shown inside a PopupBox from the lobby, player and member menus. One
 * instance is kept until logout.
 */
public class InfoPanel extends p.a.f.b_2 {
	private static InfoPanel instance;

	public static InfoPanel getInstance() {
		if (instance == null)
			instance = new InfoPanel();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
