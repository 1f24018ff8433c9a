package tango;

import org.cocos2d.layers.CCLayer;

/**
 * The layer of one of the games the lobby can start. GameManager.clearGameInstances drops it at
 * logout, so the next user gets a new one.
 */
public class GameLayer extends CCLayer {
	private static GameLayer instance;

	/**
	 * Only forgets the layer; nothing is detached or cleaned up here.
	 */
	public static void clearInstance() {
		instance = null;
	}
}
