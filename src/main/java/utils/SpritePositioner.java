package utils;

import big.game.group.GameManager;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * 坐标工具
 */
public class SpritePositioner {

	/**
	 * A touch position on the screen, as MotionEvent gives it, in game coordinates.
	 */
	public static CGPoint convertToRealCoor(float x, float y) {
		// convertToGL moves the view's top-left origin to GL's bottom-left.
		// GameManager.convertToSDCoor then maps that point to game coordinates.
		return GameManager.convertToSDCoor(CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(x, y)));
	}

	/**
	 * Places a node at a layout position, scaled like every other position.
	 */
	public static void setPos(CCNode node, CGPoint pos) {
		setPos(node, pos.x, pos.y);
	}

	public static void setPos(CCNode node, float x, float y) {
		// Both axes use defaultScale, so callers pass unscaled layout values.
		node.setPosition(CGPoint.ccp(x * GameManager.defaultScale, y * GameManager.defaultScale));
	}
}
