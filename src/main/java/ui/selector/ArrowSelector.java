/*
 * Implements a touch-driven option picker drawn as a center panel between two arrow sprites.
 * Tapping an arrow steps a wrapping index over a list of id/text entries, shows that entry's text
 * in a centered label, and calls a callback found by reflection. Touch-down on an arrow shows its
 * pressed frame and starts a one-second timer. Moving off the arrow, or past a distance threshold,
 * restores the normal frame and drops the timers. Items must be added before any step or
 * selection, because every index change reads the current entry.
 */
package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 选择框
 * 
 */
public class ArrowSelector extends TouchNode {
	/**
	 * Touch-down point after conversion to node space and convertToSDCoor; ccTouchesMoved measures
	 * finger drift from it.
	 */
	private CGPoint touchPoint = new CGPoint();
	/**
	 * 值改变时，通知的对象和方法
	 */
	protected Object target;
	protected String targetMethodName;
	/**
	 * Resolved in setValueChangeTarget; while it is null, activate does nothing.
	 */
	private Method targetMethod;
	/**
	 * 选择器内容
	 */
	Vector items;
	/**
	 * 位置控制
	 */
	int currentIndex;
	/**
	 * 显示组件
	 */
	CCSprite centerSprite;
	CCSprite leftArrow;
	CCSprite rightArrow;
	CCLabel valueLabel;

	public ArrowSelector() {
		this(StringDecoder.getInstance().decode("EB8EQFoZCwk="));
	}

	public ArrowSelector(String skinName) {
		isTouchEnabled_ = true;
		items = new Vector();
		// 显示内容
		centerSprite = CCSprite.sprite(skinName);
		leftArrow = CCSprite.sprite(StringDecoder.getInstance().decode(
				"EB8EQCsIFxwDEkAdBwI="));
		// Keeps only the left half of the arrow texture as the normal frame. The pressed frame is
		// the right half, reached by shifting the rect's x by the now-halved width.
		leftArrow.setTextureRect(CGRect.make(0, 0, leftArrow
				.getContentSize().width / 2, leftArrow.getContentSize().height));
		rightArrow = CCSprite.sprite(StringDecoder.getInstance().decode(
				"EB8EQCsIFxwDEkAdBwI="));
		rightArrow.setTextureRect(CGRect.make(0, 0, rightArrow
				.getContentSize().width / 2, rightArrow.getContentSize().height));
		centerSprite
				.setAnchorPoint(CGPoint.ccp(0, 0));
		// Worked layout at scale 1, with arrows cut to 20x30 and a 100x40 center: the center
		// starts at x=20, the left arrow sits at (20, 35) and the right arrow at (120, 5).
		centerSprite.setPosition(CGPoint.ccp(leftArrow
				.getContentSize().width * GameManager.defaultScale,0));
		addChild(centerSprite);
		leftArrow.setAnchorPoint(CGPoint.ccp(0, 0));
		leftArrow.setPosition(CGPoint.ccp(
				leftArrow.getContentSize().width * GameManager.defaultScale,
				leftArrow.getContentSize().height * GameManager.defaultScale/ 2
						+ (centerSprite.getContentSize().height * GameManager.defaultScale) / 2));
		// With anchor (0,0), the 180-degree turn pivots on the bottom-left corner, so the sprite
		// extends left and down from (20, 35). It covers x 0..20 and y 5..35, vertically centered
		// like the right arrow.
		leftArrow.setRotation(180);
		addChild(leftArrow);
		rightArrow
				.setAnchorPoint(CGPoint.ccp(
						0, 0));
		rightArrow.setPosition(CGPoint.ccp(leftArrow
				.getContentSize().width * GameManager.defaultScale
				+ centerSprite.getContentSize().width * GameManager.defaultScale,(centerSprite.getContentSize().height * GameManager.defaultScale) / 2
						- rightArrow.getContentSize().height * GameManager.defaultScale / 2));
		addChild(rightArrow);
		// Content size is left unscaled; positions and hit rects multiply it by defaultScale. In
		// the example it is 140x40.
		setContentSize(CGSize.make(
				leftArrow.getContentSize().width + centerSprite.getContentSize().width + rightArrow.getContentSize().width, centerSprite.getContentSize().height));
		valueLabel = CCLabel.makeLabel(" ",
				StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),
				15.0f);
		valueLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centers the label on the scaled content area, so at scale 1 it sits at (70, 20).
		valueLabel.setPosition(CGPoint.ccp(getContentSize().width * GameManager.defaultScale / 2, getContentSize().height * GameManager.defaultScale / 2));
		valueLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		addChild(valueLabel);
	}

	/**
	 * 激活
	 */
	public void activate() {
		// Both the target and the resolved method are required; otherwise the change goes
		// unreported.
		if (target != null & targetMethod != null) {
			try {
				// 调用更新方法
				targetMethod.invoke(target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback propagate to the caller; checked
				// exceptions and errors are only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加选项
	 */
	public void addItem(int id, String name) {
		ItemEntry entry = new ItemEntry(id, name);
		// Does not refresh the label, which keeps showing " " until a step or selection calls
		// onActivate.
		items.add(entry);
	}

	/**
	 * 按下处理
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Hidden or disabled controls do not claim the touch.
		if (!super.checkVisibleAndEnable())
			return false;
		super.ccTouchesBegan(event);
		CGPoint point = CCDirector.sharedDirector()
				.convertToGL(CGPoint.make(event.getX(), event.getY()));
		point = convertToNodeSpace(point);
		point = GameManager.convertToSDCoor(point);
		touchPoint = point;
		// The hit area extends 5 units past each side; in the example it covers x -5..145.
		CGRect selRect = CGRect.make(-5, 0, getContentSize().width * GameManager.defaultScale + 10, getContentSize().height * GameManager.defaultScale);
		if (CGRect.containsPoint(selRect, point)) {
			// Clearing touchCancelled here arms the release handler to step and notify. A touch that starts
			// outside returns false before this, so it never arms the control.
			touchCancelled = false;
			// Left arrow zone, x -5..25 in the example.
			selRect = CGRect.make(-5, 0, leftArrow
					.getContentSize().width * GameManager.defaultScale + 10,
					getContentSize().height * GameManager.defaultScale);
			// Right arrow zone, x 115..145. A touch in the center band 25..115 is still claimed
			// but changes nothing.
			CGRect rightRect = CGRect
					.make(leftArrow.getContentSize().width * GameManager.defaultScale
							+ centerSprite.getContentSize().width * GameManager.defaultScale - 5, 0,
							rightArrow.getContentSize().width * GameManager.defaultScale + 10,
							getContentSize().height * GameManager.defaultScale);
			if (CGRect.containsPoint(selRect, point)) {
				// Shows the pressed frame, the right half of the arrow texture.
				leftArrow.setTextureRect(CGRect.make(
						leftArrow.getContentSize().width, 0, leftArrow
								.getContentSize().width, leftArrow
								.getContentSize().height));
				// Clearing both left-side selectors first drops timers left from an earlier press
				// before the one-second timer starts.
				unschedule(StringDecoder.getInstance().decode(
						"DwADSSAGEA0EKQsLHSQNGggbSw=="));
				unschedule(StringDecoder.getInstance().decode(
						"Ex0IWB0GEB0tBhoEHwA="));
				schedule(StringDecoder.getInstance().decode(
						"DwADSSAGEA0EKQsLHSQNGggbSw=="), 1f);
			} else if (CGRect.containsPoint(rightRect, point)) {
				rightArrow.setTextureRect(CGRect.make(
						rightArrow.getContentSize().width, 0, rightArrow
								.getContentSize().width, rightArrow
								.getContentSize().height));
				unschedule(StringDecoder.getInstance().decode(
						"DwADSSAGEA0ENwcKAREvDRUEWAE="));
				unschedule(StringDecoder.getInstance().decode(
						"DQoVWjUKEQcaAA=="));
				schedule(StringDecoder.getInstance().decode(
						"DwADSSAGEA0ENwcKAREvDRUEWAE="), 1f);
			}
		} else {
			// Returning false leaves the touch to other handlers.
			return false;
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// Restores both arrow frames and stops every timer before the parent handles the cancel.
		resetAll();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		CGPoint point = CCDirector.sharedDirector()
				.convertToGL(CGPoint.make(event.getX(), event.getY()));
		point = convertToNodeSpace(point);
		point = GameManager.convertToSDCoor(point);
		// Same hit zones as ccTouchesBegan, recomputed because the release can land elsewhere.
		CGRect selRect = CGRect.make(-5, 0, getContentSize().width * GameManager.defaultScale + 10, getContentSize().height * GameManager.defaultScale);
		if (CGRect.containsPoint(selRect, point)) {
			selRect = CGRect.make(-5, 0, leftArrow
					.getContentSize().width * GameManager.defaultScale + 10,
					getContentSize().height * GameManager.defaultScale);
			CGRect rightRect = CGRect
					.make(leftArrow.getContentSize().width * GameManager.defaultScale
							+ centerSprite.getContentSize().width * GameManager.defaultScale - 5, 0,
							rightArrow.getContentSize().width * GameManager.defaultScale + 10,
							getContentSize().height * GameManager.defaultScale);
			if (CGRect.containsPoint(selRect, point)) {
				// Restores the normal frame and stops the left timers whether or not the value
				// steps.
				leftArrow.setTextureRect(CGRect.make(0, 0, leftArrow
						.getContentSize().width, leftArrow.getContentSize().height));
				unschedule(StringDecoder.getInstance().decode(
						"DwADSSAGEA0EKQsLHSQNGggbSw=="));
				unschedule(StringDecoder.getInstance().decode(
						"Ex0IWB0GEB0tBhoEHwA="));
				// The flag touchCancelled is cleared on touch-down inside the control. If it is set again
				// before release (by code in the parent), the release neither steps the value nor
				// fires the callback.
				if (!touchCancelled) {
					previous();
					// 激活
					activate();
				}
			} else if (CGRect.containsPoint(rightRect, point)) {
				rightArrow.setTextureRect(CGRect.make(0, 0, rightArrow
						.getContentSize().width, rightArrow.getContentSize().height));
				unschedule(StringDecoder.getInstance().decode(
						"DwADSSAGEA0ENwcKAREvDRUEWAE="));
				unschedule(StringDecoder.getInstance().decode(
						"DQoVWjUKEQcaAA=="));
				if (!touchCancelled) {
					next();
					// 激活
					activate();
				}
			}
		} else {
			// A release outside the control only resets visuals and timers.
			resetAll();
		}
		// Always reports the release as handled, even when nothing stepped.
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		CGPoint point = CCDirector.sharedDirector()
				.convertToGL(CGPoint.make(event.getX(), event.getY()));
		point = convertToNodeSpace(point);
		point = GameManager.convertToSDCoor(point);
		// 移动超出阈值时取消
		if (((Math.abs(point.x - touchPoint.x) > GameManager.captionFontSize) || (Math.abs(point.y
						- touchPoint.y) > GameManager.captionFontSize))
				&& super.checkCancel()) {
			resetAll();
			return false;
		}
		CGRect leftRect = CGRect.make(-5, 0, leftArrow
				.getContentSize().width * GameManager.defaultScale + 10, getContentSize().height * GameManager.defaultScale);
		CGRect rightRect = CGRect
				.make(leftArrow.getContentSize().width * GameManager.defaultScale
						+ centerSprite.getContentSize().width * GameManager.defaultScale - 5, 0,
						rightArrow.getContentSize().width * GameManager.defaultScale + 10,
						getContentSize().height * GameManager.defaultScale);
		// The pressed frame follows the finger: leaving an arrow zone restores the normal frame
		// and stops that side's timers, and re-entering shows the pressed frame without restarting
		// them.
		if (!CGRect.containsPoint(leftRect, point)) {
			leftArrow.setTextureRect(CGRect.make(0, 0, leftArrow
					.getContentSize().width, leftArrow.getContentSize().height));
			unschedule(StringDecoder.getInstance().decode(
					"DwADSSAGEA0EKQsLHSQNGggbSw=="));
			unschedule(StringDecoder.getInstance().decode("Ex0IWB0GEB0tBhoEHwA="));
		} else {
			leftArrow.setTextureRect(CGRect.make(
					leftArrow.getContentSize().width, 0, leftArrow
							.getContentSize().width, leftArrow.getContentSize().height));
		}
		if (!CGRect.containsPoint(rightRect, point)) {
			rightArrow.setTextureRect(CGRect.make(0, 0, rightArrow
					.getContentSize().width, rightArrow.getContentSize().height));
			unschedule(StringDecoder.getInstance().decode(
					"DwADSSAGEA0ENwcKAREvDRUEWAE="));
			unschedule(StringDecoder.getInstance().decode("DQoVWjUKEQcaAA=="));
		} else {
			rightArrow.setTextureRect(CGRect.make(
					rightArrow.getContentSize().width, 0, rightArrow
							.getContentSize().width, rightArrow.getContentSize().height));
		}
		return true;
	}

	/**
	 * 获取当前值
	 */
	public int getCurrentValue() {
		// Requires a valid currentIndex; on an empty list Vector.get throws
		// ArrayIndexOutOfBoundsException.
		ItemEntry item = (ItemEntry) items.get(currentIndex);
		return item.value();
	}

	/**
	 * 获取选择器内容个数
	 */
	public int itemCount() {
		return items.size();
	}

	/**
	 * 持续按压
	 */
	public void longTouchLeftActive(float dt) {
		// The float parameter fits a scheduled-callback signature. It swaps one left-side selector
		// for another that repeats every 0.08 seconds.
		schedule(StringDecoder.getInstance().decode("Ex0IWB0GEB0tBhoEHwA="),
				0.08f);

		unschedule(StringDecoder.getInstance().decode(
				"DwADSSAGEA0EKQsLHSQNGggbSw=="));
	}

	/**
	 * 持续按压
	 */
	public void longTouchRightActive(float dt) {
		// Mirror of longTouchLeftActive, using the right-side selectors.
		schedule(StringDecoder.getInstance().decode("DQoVWjUKEQcaAA=="), 0.08f);
		unschedule(StringDecoder.getInstance().decode(
				"DwADSSAGEA0ENwcKAREvDRUEWAE="));
	}

	/**
	 * 向右设置
	 */
	public void next() {
		// Wraps forward, so with 3 items index 2 becomes 3 and then 0.
		currentIndex++;
		if (currentIndex == items.size()) {
			currentIndex = 0;
		}
		onActivate();
	}

	/**
	 * 持续按压
	 */
	public void nextActive(float dt) {
		next();
	}

	/**
	 * 刷新显示文字
	 */
	public void onActivate() {
		// Every index change ends here, so the index must point at an existing entry.
		ItemEntry item = (ItemEntry) items.get(currentIndex);
		String value = item.text();
		valueLabel.setString(value);
	}

	/**
	 * 向左设置
	 */
	public void previous() {
		// Wraps backward, so with 3 items index 0 becomes -1 and then 2. An empty list yields -1
		// and onActivate throws.
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = items.size() - 1;
		}
		onActivate();
	}

	/**
	 * 持续按压
	 */
	public void previousActive(float dt) {
		previous();
	}

	/**
	 * 移除所有的项目
	 */
	public void removeAll() {
		// currentIndex and the label keep their old values, so add items before the next step or
		// selection.
		items.removeAllElements();
	}

	/**
	 * 还原
	 */
	public void resetAll() {
		// Shows the normal frame on both arrows and unschedules all four selectors, whatever state
		// the press was in.
		leftArrow.setTextureRect(CGRect.make(0, 0, leftArrow
				.getContentSize().width, leftArrow.getContentSize().height));
		rightArrow.setTextureRect(CGRect.make(0, 0, rightArrow
				.getContentSize().width, rightArrow.getContentSize().height));
		unschedule(StringDecoder.getInstance().decode(
				"DwADSSAGEA0EKQsLHSQNGggbSw=="));
		unschedule(StringDecoder.getInstance().decode("Ex0IWB0GEB0tBhoEHwA="));
		unschedule(StringDecoder.getInstance().decode(
				"DwADSSAGEA0ENwcKAREvDRUEWAE="));
		unschedule(StringDecoder.getInstance().decode("DQoVWjUKEQcaAA=="));
	}

	/**
	 * 选中指定的项目
	 */
	public void selectItem(int index) {
		// No bounds check; an index outside 0..size-1 makes onActivate throw.
		currentIndex = index;
		onActivate();
	}

	/**
	 * 根据ID选择项目
	 */
	public void selectItemById(int id) {
		// Takes the first entry whose value matches; with no match, the index and label stay
		// unchanged.
		for (int i = 0; i < items.size(); i++) {
			ItemEntry item = (ItemEntry) items.get(i);
			if (item.value() == id) {
				currentIndex = i;
				onActivate();
				break;
			}
		}
	}

	/**
	 * 设置当前值
	 */
	public void setCurrentIndex(int index) {
		// Same as selectItem: sets the index without bounds checking, then refreshes the label.
		currentIndex = index;
		onActivate();
	}

	/**
	 * 设置 值改变 回调
	 */
	public void setValueChangeTarget(Object target, String methodName) {
		this.target = target;
		this.targetMethodName = methodName;
		targetMethod = null;
		// Passing null for either argument clears the callback, because targetMethod stays null.
		if (target != null && methodName != null) {
			Class targetClass = target.getClass();
			try {
				// getMethod finds only a public method with exactly one Object parameter. A lookup
				// failure is printed and leaves targetMethod null.
				targetMethod = targetClass.getMethod(methodName,
						new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
}
