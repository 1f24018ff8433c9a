package ui.selector;

/**
 * 图集
 * 
 * An image cut into equal cells of cellWidth x cellHeight. utils.MenuItemFactory makes sprites
 * and menu items from its cells.
 */
public class BoardSprite {
	public String image;
	public float cellWidth;
	public float cellHeight;

	/**
	 * Stores the image name and the cell size as given, with no scaling by defaultScale.
	 */
	public BoardSprite(String image, float cellWidth, float cellHeight) {
		this.image = image;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}
}
