package utils;

import big.game.group.GameManager;

/**
 * 坐标工具
 */
public class SpritePositioner {

	/**
	 * A touch position on the screen, as MotionEvent gives it, in game coordinates.
	 */
	public static p.a.m.c_2 convertToRealCoor(float x, float y) {
		return GameManager.convertToSDCoor(p.a.h.c_2.sharedDirector().convertToGL(
				p.a.m.c_2.ccp(x, y)));
	}

	/**
	 * Places a node at a layout position, scaled like every other position.
	 */
	public static void setPos(p.a.h.h_2 node, p.a.m.c_2 pos) {
		setPos(node, pos.a, pos.b);
	}

	public static void setPos(p.a.h.h_2 node, float x, float y) {
		node.setPosition(p.a.m.c_2.ccp(x * GameManager.defaultScale, y * GameManager.defaultScale));
	}
}
