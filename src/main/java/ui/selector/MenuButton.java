package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.lang.reflect.Method;

/**
 * 按钮
 * 
 * A button drawn from one cell of an image cut into equal cells. A completed tap inside the
 * button (plus its touch margins) calls the click target's method with the button as the
 * argument. A hidden, locked or disabled button takes no touch.
 */
public class MenuButton extends TouchNode {
	/**
	 * Shows or hides the button's images; the title stays. Applied by updateImagesVisibilit.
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
	protected p.a.h.h_2 face;
	p.a.h.d_2 titleLabel;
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
	private p.a.m.c_2 anchorPointScale = p.a.m.c_2.ccp(0.5f, 0.5f);
	private p.a.m.c_2 unpressedPosition;

	private p.a.m.c_2 touchPoint = p.a.m.c_2.zero();
	private boolean pressed;

	/**
	 * A button whose face is set by the subclass.
	 */
	protected MenuButton() {
		bd = true;
	}

	/**
	 * A button from an image holding frameCount frames side by side: normal, pressed, disabled.
	 */
	public MenuButton(String image, int frameCount) {
		bd = true;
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
		bd = true;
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
		bd = true;
		initImage(image, index, cols, rows);
	}

	private void initImage(String image, int index, int cols, int rows) {
		p.a.h.j_2 sprite = p.a.h.j_2.sprite(image);
		imageWidth = sprite.getContentSize().a;
		imageHeight = sprite.getContentSize().b;
		sprite.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		sprite.setPosition(p.a.m.c_2.ccp(0, 0));
		face = sprite;
		addChild(face);
		this.cols = cols;
		this.rows = rows;
		normalFrame = index;
		setContentSize(p.a.m.f_2.make(imageWidth / cols, imageHeight / rows));
		showFrame(normalFrame);
	}

	/**
	 * Shows one cell of the image.
	 */
	private void showFrame(int index) {
		if (!(face instanceof p.a.h.j_2))
			return;
		float cellWidth = imageWidth / cols;
		float cellHeight = imageHeight / rows;
		((p.a.h.j_2) face).setTextureRect(p.a.m.d_2.make((index % cols) * cellWidth,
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
		if (disabled || !checkVisibleAndEnable())
			return false;
		p.a.m.c_2 point = touchLocation(event);
		if (!inTouchArea(point))
			return false;
		q = false;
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
		p.a.m.c_2 point = touchLocation(event);
		if (!q && !disabled && inTouchArea(point)) {
			activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!pressed)
			return false;
		p.a.m.c_2 point = touchLocation(event);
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
			if (shrinkEnabled)
				applyShrink(shrinkOutScale, shrinkOutScale);
		}
		return true;
	}

	/**
	 * Whether a point in the button's space lies inside the button grown by its touch margins.
	 */
	protected boolean inTouchArea(p.a.m.c_2 point) {
		p.a.m.d_2 rect = p.a.m.d_2.make(-marginLeft, -marginBottom, getContentSize().a
				* GameManager.defaultScale + marginLeft + marginRight, getContentSize().b
				* GameManager.defaultScale + marginBottom + marginTop);
		return p.a.m.d_2.containsPoint(rect, point);
	}

	private void showPressed(boolean down) {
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
		if (unpressedPosition == null) {
			if (scaleX == 1 && scaleY == 1)
				return;
			unpressedPosition = p.a.m.c_2.ccp(getPosition().a, getPosition().b);
		}
		float w = getContentSize().a * GameManager.defaultScale;
		float h = getContentSize().b * GameManager.defaultScale;
		p.a.m.c_2 anchor = getAnchorPoint();
		setScaleX(scaleX);
		setScaleY(scaleY);
		setPosition(p.a.m.c_2.ccp(unpressedPosition.a + (anchorPointScale.a - anchor.a) * w
				* (1 - scaleX), unpressedPosition.b + (anchorPointScale.b - anchor.b) * h
				* (1 - scaleY)));
		if (scaleX == 1 && scaleY == 1)
			unpressedPosition = null;
	}

	/**
	 * 按下缩放的中心点, in parts of the button's size
	 */
	public void setAnchorPointScale(p.a.m.c_2 point) {
		anchorPointScale = point;
	}

	/**
	 * 切换图片: shows cell index of the image cut into count cells side by side.
	 */
	public void changeSprite(int index, int count) {
		cols = count;
		rows = 1;
		normalFrame = index;
		setContentSize(p.a.m.f_2.make(imageWidth / cols, imageHeight / rows));
		showFrame(normalFrame);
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
		shrinkEnabled = true;
		shrinkScaleX = scaleX;
		shrinkScaleY = scaleY;
		shrinkOutScale = outScale;
	}

	public void setTitle(String title) {
		setTitle(title, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15,
				p.a.m.j_2.ccc3(255, 255, 255));
	}

	public void setTitle(String title, p.a.m.j_2 color) {
		setTitle(title, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15, color);
	}

	public void setTitle(String title, String font, int size, p.a.m.j_2 color) {
		setTitle(title, font, size, color, 0, 0);
	}

	/**
	 * The title is centred on the button, moved by offsetX, offsetY.
	 */
	public void setTitle(String title, String font, int size, p.a.m.j_2 color,
			int offsetX, int offsetY) {
		if (titleLabel != null)
			removeChild(titleLabel, true);
		titleLabel = p.a.h.d_2.makeLabel(title, font, size);
		titleLabel.setColor(color);
		titleLabel.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		titleOffsetX = offsetX;
		titleOffsetY = offsetY;
		placeTitle();
		addChild(titleLabel, 1);
	}

	private void placeTitle() {
		titleLabel.setPosition(p.a.m.c_2.ccp(getContentSize().a * GameManager.defaultScale / 2
				+ titleOffsetX, getContentSize().b * GameManager.defaultScale / 2
				+ titleOffsetY));
	}

	public void setTitleColor(p.a.m.j_2 color) {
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
	public void updateImagesVisibilit() {
		if (face == null)
			return;
		face.setVisible(showImages);
		if (disabledFrame >= 0) {
			showFrame(disabled ? disabledFrame : normalFrame);
		} else if (face instanceof p.a.h.j_2) {
			// Without a disabled frame the disabled look is the normal frame dimmed.
			((p.a.h.j_2) face).setColor(disabled ? p.a.m.j_2.ccc3(128, 128, 128)
					: p.a.m.j_2.ccc3(255, 255, 255));
		}
	}
}
