package big.app.data.model.photo;

/**
 * The photos the viewer pages through: their ids in order, how many there are, the one shown
 * (position, moved one step at a time by the viewer) and the node they belong to (-1 for none).
 */
public class PhotoList {
	public int[] ids;
	public int count;
	/**
	 * position is an index into ids, from 0 to count - 1.
	 */
	public int position;
	public int parentId;
}
