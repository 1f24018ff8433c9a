package widget;

import android.view.MotionEvent;

import big.game.group.GameManager;
import utils.SpritePositioner;

import java.util.Vector;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 翻页层
 * 
 * Pages side by side, one screen width (less widthOffset) apart, of which one is shown.
 * selectPage shows a page at once. While scrollEnabled is set, a horizontal drag moves the
 * pages with the finger and on release the layer settles on the next or previous page when the
 * drag was longer than an eighth of a page, otherwise back; the listener is told when a drag
 * starts and which page it settled on.
 */
public class PagedLayer extends CCLayer {
	public PageScrollListener scrollListener;
	public boolean scrollEnabled = true;

	Vector pages;
	float pageWidth;
	int currentPage;

	private boolean dragging;
	private float touchStartX;

	public PagedLayer(Vector pages, int widthOffset) {
		this.pages = pages;
		isTouchEnabled_ = true;
		// Pages sit this far apart, and page i is shown while the layer is at -i*pageWidth.
		pageWidth = GameManager.getWidth() * GameManager.defaultScale - widthOffset;
		setAnchorPoint(CGPoint.ccp(0, 0));
		setContentSize(CGSize.make(GameManager.getWidth() * pages.size(), GameManager
				.getHeight()));
		for (int i = 0; i < pages.size(); i++) {
			CCNode page = (CCNode) pages.get(i);
			page.setAnchorPoint(CGPoint.ccp(0, 0));
			page.setPosition(CGPoint.ccp(i * pageWidth, 0));
			addChild(page);
		}
		setPosition(CGPoint.ccp(0, 0));
	}

	public int totalScreens() {
		return pages.size();
	}

	/**
	 * 显示指定页, at once and without telling the listener.
	 */
	public void selectPage(int page) {
		// Out-of-range pages are ignored, so this does nothing while the page list is empty.
		if (page < 0 || page >= pages.size())
			return;
		currentPage = page;
		setPosition(CGPoint.ccp(-page * pageWidth, 0));
	}

	private float touchX(MotionEvent event) {
		return SpritePositioner.convertToRealCoor(event.getX(), event.getY()).x;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returning false leaves the touch unclaimed, so a hidden or locked layer does not start
		// drags.
		if (!scrollEnabled || !getVisible())
			return false;
		// Each touch starts as a possible tap; it only becomes a drag in ccTouchesMoved.
		dragging = false;
		touchStartX = touchX(event);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!scrollEnabled)
			return false;
		float dx = touchX(event) - touchStartX;
		// Moves shorter than captionFontSize count as a tap. This keeps small wobbles from
		// shifting the pages or telling the listener.
		if (!dragging && Math.abs(dx) > GameManager.captionFontSize) {
			dragging = true;
			if (scrollListener != null)
				scrollListener.scrollLayerScrollingStarted(this);
		}
		if (dragging)
			setPosition(CGPoint.ccp(-currentPage * pageWidth + dx, 0));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// A release without a drag is left unhandled, so taps still reach the pages.
		if (!scrollEnabled || !dragging)
			return false;
		dragging = false;
		float dx = touchX(event) - touchStartX;
		int page = currentPage;
		// The threshold is an eighth of a page: with pageWidth 800, a drag beyond 100 changes
		// page. The first and last pages never step outward.
		if (dx < -pageWidth / 8 && page < pages.size() - 1)
			page++;
		else if (dx > pageWidth / 8 && page > 0)
			page--;
		// This also snaps the layer back when the page is unchanged.
		selectPage(page);
		if (scrollListener != null)
			scrollListener.scrollLayer(this, page);
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// A cancelled drag returns to the current page without telling the listener.
		if (dragging)
			selectPage(currentPage);
		dragging = false;
		return true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 without swallowing, so other touch handlers still get the same touches.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}
}
