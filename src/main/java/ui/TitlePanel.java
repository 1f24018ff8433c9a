package ui;

/**
 * The title bar at the top of the screen, built by GameManager.createTitlePanel: background, logo
 * or title label, and the six buttons.
 */
public class TitlePanel extends org.cocos2d.layers.CCLayer {
}
