package utils;

import big.game.group.GameManager;

/**
 * 坐标工具
 */
public class SpritePositioner {

	/**
	 * A touch position on the screen, as MotionEvent gives it, in game coordinates.
	 */
	public static org.cocos2d.types.CGPoint convertToRealCoor(float x, float y) {
		return GameManager.convertToSDCoor(org.cocos2d.nodes.CCDirector.sharedDirector().convertToGL(
				org.cocos2d.types.CGPoint.ccp(x, y)));
	}

	/**
	 * Places a node at a layout position, scaled like every other position.
	 */
	public static void setPos(org.cocos2d.nodes.CCNode node, org.cocos2d.types.CGPoint pos) {
		setPos(node, pos.x, pos.y);
	}

	public static void setPos(org.cocos2d.nodes.CCNode node, float x, float y) {
		node.setPosition(org.cocos2d.types.CGPoint.ccp(x * GameManager.defaultScale, y * GameManager.defaultScale));
	}
}
