/*
 * Empty CCScene subclass that adds no fields or methods.
 */
package big.game.group;

import org.cocos2d.layers.CCScene;

public class LuckyCircleOverlay extends CCScene {
}
