package utils;

import ui.selector.BoardSprite;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * 图集工具: sprites and menu items cut from the cells of a BoardSprite, counted from 1.
 */
public class MenuItemFactory {

	/**
	 * A sprite showing the cell at row, col (both from 1, rows from the top).
	 */
	public static CCSprite createSpriteFromAtlas(BoardSprite atlas, int row, int col) {
		CCSprite sprite = CCSprite.sprite(atlas.image);
		// Row 2, col 3 with 40 by 30 cells gives the rect at 80, 30, sized 40 by 30.
		sprite.setTextureRect(CGRect.make((col - 1) * atlas.cellWidth, (row - 1)
				* atlas.cellHeight, atlas.cellWidth, atlas.cellHeight));
		return sprite;
	}

	/**
	 * A menu item with its normal, selected and disabled looks taken from three cells, calling
	 * selector on target when tapped, placed at x, y.
	 */
	public static CCMenuItemSprite createMenuItem(BoardSprite atlas, int normalRow, int normalCol,
			int selectedRow, int selectedCol, int disabledRow, int disabledCol, Object target,
			String selector, int x, int y) {
		// Each look gets its own sprite, since a node can have only one parent.
		CCMenuItemSprite item = CCMenuItemSprite.item(createSpriteFromAtlas(atlas, normalRow, normalCol),
				createSpriteFromAtlas(atlas, selectedRow, selectedCol), createSpriteFromAtlas(
						atlas, disabledRow, disabledCol), target, selector);
		// The position is used as given and is not scaled.
		item.setPosition(CGPoint.ccp(x, y));
		return item;
	}
}
