package utils;

import ui.selector.BoardSprite;

/**
 * 图集工具: sprites and menu items cut from the cells of a BoardSprite, counted from 1.
 */
public class MenuItemFactory {

	/**
	 * A sprite showing the cell at row, col (both from 1, rows from the top).
	 */
	public static p.a.h.j_2 createSpriteFromAtlas(BoardSprite atlas, int row, int col) {
		p.a.h.j_2 sprite = p.a.h.j_2.sprite(atlas.image);
		sprite.setTextureRect(p.a.m.d_2.make((col - 1) * atlas.cellWidth, (row - 1)
				* atlas.cellHeight, atlas.cellWidth, atlas.cellHeight));
		return sprite;
	}

	/**
	 * A menu item with its normal, selected and disabled looks taken from three cells, calling
	 * selector on target when tapped, placed at x, y.
	 */
	public static p.a.g.f_2 createMenuItem(BoardSprite atlas, int normalRow, int normalCol,
			int selectedRow, int selectedCol, int disabledRow, int disabledCol, Object target,
			String selector, int x, int y) {
		p.a.g.f_2 item = p.a.g.f_2.item(createSpriteFromAtlas(atlas, normalRow, normalCol),
				createSpriteFromAtlas(atlas, selectedRow, selectedCol), createSpriteFromAtlas(
						atlas, disabledRow, disabledCol), target, selector);
		item.setPosition(p.a.m.c_2.ccp(x, y));
		return item;
	}
}
