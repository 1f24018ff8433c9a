package ui;

import org.cocos2d.layers.CCLayer;

/**
 * The title bar at the top of the screen, built by GameManager.createTitlePanel: background, logo
 * or title label, and the six buttons.
 */
public class TitlePanel extends CCLayer {
}
