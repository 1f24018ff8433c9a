package app.blog.album;

import java.util.Vector;

/**
 * A news page NewsScreen has left, kept on its pendingScreens stack so going back shows it again:
 * the values setNewsList took for it, rows included.
 */
public class RankItem {
	public int newsId;
	public Vector items;
	public int pageCount;
	public int pageIndex;
	public byte command;
	public String options;
	public String title;
	public int isNew;
	public int categoryId;
	public byte subType;
	public byte newsType;

	public RankItem(int newsId, Vector items, int pageCount, int pageIndex, byte command, String options, String title, int isNew, int categoryId, byte subType, byte newsType) {
		this.newsId = newsId;
		// The Vector is kept as it was passed, not copied, so going back shows the same rows
		// without rebuilding them.
		this.items = items;
		this.pageCount = pageCount;
		this.pageIndex = pageIndex;
		this.command = command;
		this.options = options;
		this.title = title;
		this.isNew = isNew;
		this.categoryId = categoryId;
		this.subType = subType;
		this.newsType = newsType;
	}
}
