package app.board;

/**
 * The board engine, prepared once during the splash (load step 40) before any board is shown.
 */
public class GameEngine {
	private static GameEngine instance;

	public static GameEngine getInst() {
		// Made on the first call. init does nothing, so getInst().init() only creates the
		// instance.
		if (instance == null)
			instance = new GameEngine();
		return instance;
	}

	public void init() {
	}
}
