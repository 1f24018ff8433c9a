package big.game.group;

/**
 * Empty subclass of the base layer type; it adds no behaviour.
 */
public class LuckyCircleOverlay extends org.cocos2d.layers.CCScene {
}
