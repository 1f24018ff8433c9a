package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.lang.reflect.Method;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 按钮
 * 
 * A button drawn from one cell of an image cut into equal cells. A completed tap inside the
 * button (plus its touch margins) calls the click target's method with the button as the
 * argument. A hidden, locked or disabled button takes no touch.
 */
public class MenuButton extends TouchNode {
	/**
	 * Shows or hides the button's images; the title stays. Applied by updateImagesVisibility.
	 */
	public boolean showImages = true;
	/**
	 * A disabled button shows its disabled look and is not tapped.
	 */
	public boolean disabled;

	protected Object target;
	protected String targetMethodName;
	private Method targetMethod;

	/**
	 * 显示组件
	 */
	protected CCNode face;
	CCLabel titleLabel;
	float titleOffsetX;
	float titleOffsetY;

	/**
	 * 图片切割: the image is cut into cols x rows cells; the frames are cell indexes, -1 when the
	 * image has no such frame.
	 */
	private float imageWidth;
	private float imageHeight;
	private int cols = 1;
	private int rows = 1;
	private int normalFrame;
	private int pressedFrame = -1;
	private int disabledFrame = -1;

	/**
	 * 触摸范围扩展
	 */
	float marginLeft;
	float marginTop;
	float marginRight;
	float marginBottom;

	/**
	 * 按下缩放
	 */
	private boolean shrinkEnabled;
	private float shrinkScaleX;
	private float shrinkScaleY;
	private float shrinkOutScale;
	private CGPoint anchorPointScale = CGPoint.ccp(0.5f, 0.5f);
	private CGPoint unpressedPosition;

	private CGPoint touchPoint = CGPoint.zero();
	private boolean pressed;

	/**
	 * A button whose face is set by the subclass.
	 */
	protected MenuButton() {
		isTouchEnabled_ = true;
	}

	/**
	 * A button from an image holding frameCount frames side by side: normal, pressed, disabled.
	 */
	public MenuButton(String image, int frameCount) {
		isTouchEnabled_ = true;
		// Frame 0 is normal. A second frame becomes the pressed frame and a third the disabled
		// frame; with one frame, pressing does not change the image.
		if (frameCount > 1)
			pressedFrame = 1;
		if (frameCount > 2)
			disabledFrame = 2;
		initImage(image, 0, frameCount, 1);
	}

	/**
	 * A button showing cell index of an image cut into count cells side by side.
	 */
	public MenuButton(String image, int index, int count) {
		isTouchEnabled_ = true;
		initImage(image, index, count, 1);
	}

	public MenuButton(String image, int index, int count, String title) {
		this(image, index, count);
		setTitle(title);
	}

	/**
	 * A button showing cell index of an image cut into a grid of cols x rows cells, counted row
	 * by row from the top left.
	 */
	public MenuButton(String image, int index, int cols, int rows) {
		isTouchEnabled_ = true;
		initImage(image, index, cols, rows);
	}

	private void initImage(String image, int index, int cols, int rows) {
		CCSprite sprite = CCSprite.sprite(image);
		imageWidth = sprite.getContentSize().width;
		imageHeight = sprite.getContentSize().height;
		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		sprite.setPosition(CGPoint.ccp(0, 0));
		face = sprite;
		addChild(face);
		this.cols = cols;
		this.rows = rows;
		normalFrame = index;
		// The button is one cell big: a 300x100 image in 3 columns and 1 row gives 100x100.
		setContentSize(CGSize.make(imageWidth / cols, imageHeight / rows));
		showFrame(normalFrame);
	}

	/**
	 * Shows one cell of the image.
	 */
	private void showFrame(int index) {
		// A face set by a subclass that is not a sprite shows no frames.
		if (!(face instanceof CCSprite))
			return;
		float cellWidth = imageWidth / cols;
		float cellHeight = imageHeight / rows;
		((CCSprite) face).setTextureRect(CGRect.make((index % cols) * cellWidth,
				(index / cols) * cellHeight, cellWidth, cellHeight));
	}

	/**
	 * 激活
	 */
	void activate() {
		invokeTarget(target, targetMethod);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A disabled button refuses the touch so it can reach other nodes.
		if (disabled || !checkVisibleAndEnable())
			return false;
		CGPoint point = touchLocation(event);
		if (!inTouchArea(point))
			return false;
		touchCancelled = false;
		pressed = true;
		touchPoint = point;
		showPressed(true);
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		pressed = false;
		showPressed(false);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!pressed)
			return false;
		pressed = false;
		showPressed(false);
		CGPoint point = touchLocation(event);
		// disabled is checked again because it may change during the press.
		if (!touchCancelled && !disabled && inTouchArea(point)) {
			activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!pressed)
			return false;
		CGPoint point = touchLocation(event);
		// 移动超出阈值时取消
		if (movedPastTap(touchPoint, point) && checkCancel()) {
			pressed = false;
			showPressed(false);
			return false;
		}
		// Sliding off the button shows it released; sliding back shows it pressed again.
		if (inTouchArea(point)) {
			showPressed(true);
		} else {
			showPressed(false);
			// Held outside, a shrinking button takes outScale on both axes.
			if (shrinkEnabled)
				applyShrink(shrinkOutScale, shrinkOutScale);
		}
		return true;
	}

	/**
	 * Whether a point in the button's space lies inside the button grown by its touch margins.
	 */
	protected boolean inTouchArea(CGPoint point) {
		// Margins are added as given while the size is scaled. At scale 1, a 100x40 button with
		// margins of 10 gives a rect from (-10, -10) of size 120x60.
		CGRect rect = CGRect.make(-marginLeft, -marginBottom, getContentSize().width
				* GameManager.defaultScale + marginLeft + marginRight, getContentSize().height
				* GameManager.defaultScale + marginBottom + marginTop);
		return CGRect.containsPoint(rect, point);
	}

	private void showPressed(boolean down) {
		// Without a pressed frame the image stays. A disabled button keeps the frame it shows.
		if (pressedFrame >= 0 && !disabled)
			showFrame(down ? pressedFrame : normalFrame);
		if (shrinkEnabled) {
			if (down)
				applyShrink(shrinkScaleX, shrinkScaleY);
			else
				applyShrink(1, 1);
		}
	}

	/**
	 * Scales the button about its shrink pivot (setAnchorPointScale) instead of its anchor point,
	 * by moving it so the pivot stays in place.
	 */
	private void applyShrink(float scaleX, float scaleY) {
		// The first shrink from rest records the resting position. A reset to 1, 1 restores it and
		// clears it, so the next press records it again. A reset while at rest moves nothing.
		if (unpressedPosition == null) {
			if (scaleX == 1 && scaleY == 1)
				return;
			unpressedPosition = CGPoint.ccp(getPosition().x, getPosition().y);
		}
		float w = getContentSize().width * GameManager.defaultScale;
		float h = getContentSize().height * GameManager.defaultScale;
		CGPoint anchor = getAnchorPoint();
		setScaleX(scaleX);
		setScaleY(scaleY);
		// With anchor x 0, pivot x 0.5, width 100 and scale 0.9, the button moves right by 0.5 *
		// 100 * 0.1 = 5, so its centre stays put.
		setPosition(CGPoint.ccp(unpressedPosition.x + (anchorPointScale.x - anchor.x) * w
				* (1 - scaleX), unpressedPosition.y + (anchorPointScale.y - anchor.y) * h
				* (1 - scaleY)));
		if (scaleX == 1 && scaleY == 1)
			unpressedPosition = null;
	}

	/**
	 * 按下缩放的中心点, in parts of the button's size
	 */
	public void setAnchorPointScale(CGPoint point) {
		anchorPointScale = point;
	}

	/**
	 * 切换图片: shows cell index of the image cut into count cells side by side.
	 */
	public void changeSprite(int index, int count) {
		// The cell size still comes from the image loaded in initImage, and rows is reset to 1.
		cols = count;
		rows = 1;
		normalFrame = index;
		setContentSize(CGSize.make(imageWidth / cols, imageHeight / rows));
		showFrame(normalFrame);
		// The title is centred again on the new cell size.
		if (titleLabel != null)
			placeTitle();
	}

	/**
	 * 设置点击回调
	 */
	public void setClickTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		targetMethod = findTargetMethod(target, methodName);
	}

	/**
	 * Press feedback: the button shrinks to scaleX x scaleY while pressed, and to outScale while
	 * the finger is held outside it.
	 */
	public void setShrinkParameter(float scaleX, float scaleY, float outScale) {
		// Shrinking stays on once set.
		shrinkEnabled = true;
		shrinkScaleX = scaleX;
		shrinkScaleY = scaleY;
		shrinkOutScale = outScale;
	}

	public void setTitle(String title) {
		setTitle(title, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15,
				ccColor3B.ccc3(255, 255, 255));
	}

	public void setTitle(String title, ccColor3B color) {
		setTitle(title, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15, color);
	}

	public void setTitle(String title, String font, int size, ccColor3B color) {
		setTitle(title, font, size, color, 0, 0);
	}

	/**
	 * The title is centred on the button, moved by offsetX, offsetY.
	 */
	public void setTitle(String title, String font, int size, ccColor3B color,
			int offsetX, int offsetY) {
		// A new title replaces the old label.
		if (titleLabel != null)
			removeChild(titleLabel, true);
		titleLabel = CCLabel.makeLabel(title, font, size);
		titleLabel.setColor(color);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		titleOffsetX = offsetX;
		titleOffsetY = offsetY;
		placeTitle();
		// z 1 draws the title above the face.
		addChild(titleLabel, 1);
	}

	private void placeTitle() {
		titleLabel.setPosition(CGPoint.ccp(getContentSize().width * GameManager.defaultScale / 2
				+ titleOffsetX, getContentSize().height * GameManager.defaultScale / 2
				+ titleOffsetY));
	}

	public void setTitleColor(ccColor3B color) {
		if (titleLabel != null)
			titleLabel.setColor(color);
	}

	/**
	 * Grows the touch area by h on the left and right and by v at the top and bottom.
	 */
	public void setTouchMargin(float h, float v) {
		setTouchMargin(h, v, h, v);
	}

	/**
	 * Grows the touch area on each side; a negative margin shrinks it.
	 */
	public void setTouchMargin(float left, float top, float right, float bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	/**
	 * 刷新图片显示: applies showImages and disabled to the images.
	 */
	public void updateImagesVisibility() {
		if (face == null)
			return;
		// Only the face is hidden; the title label is a separate child and stays shown.
		face.setVisible(showImages);
		// Call this after changing showImages or disabled, since setting those fields alone shows
		// nothing.
		if (disabledFrame >= 0) {
			showFrame(disabled ? disabledFrame : normalFrame);
		} else if (face instanceof CCSprite) {
			// Without a disabled frame the disabled look is the normal frame dimmed.
			((CCSprite) face).setColor(disabled ? ccColor3B.ccc3(128, 128, 128)
					: ccColor3B.ccc3(255, 255, 255));
		}
	}
}
