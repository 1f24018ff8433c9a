package ui.selector;

/**
 * 列表项
 * 
 * A row of a ListView. The list lays the rows out, calls the hooks below as the finger goes
 * down on a row, moves away or lifts, and marks which row is the selected one. The base hooks
 * do nothing, so a row overrides only the ones it needs and may call super on any of them.
 */
public class ListEntry extends p.a.h.h_2 {
	/**
	 * True only on the row last chosen in its list; the list clears it on every other row.
	 */
	public boolean selected;
	/**
	 * Offset of the row inside its cell when the list lays rows out in a grid.
	 */
	public float offsetX;
	public float offsetY;

	public ListEntry() {
		super();
	}

	/**
	 * 滚动到可见区域
	 */
	public void onAppear() {
	}

	/**
	 * 按下
	 */
	public void onBeginSelect() {
	}

	/**
	 * 选中
	 */
	public void onEndSelect() {
	}

	/**
	 * 还原
	 */
	public void resetState() {
	}

	/**
	 * 停止移动
	 */
	public void cancelMove() {
	}
}
