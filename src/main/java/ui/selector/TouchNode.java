package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * 触摸节点
 * 
 * Base of the touchable widgets. It registers as a targeted touch delegate with its own
 * priority and swallow setting, and claims a touch that starts inside its content while it and
 * every ancestor are visible and it is not locked.
 */
public class TouchNode extends CCLayer {
	/**
	 * Set when the current touch has been cancelled (the finger moved inside a scrolling list).
	 * A subclass clears it when a touch starts inside it and acts on release only while it is
	 * still clear.
	 */
	protected boolean touchCancelled;
	/**
	 * A locked node takes no touch.
	 */
	public boolean locked;
	/**
	 * 触摸优先级, lower values get the touch first
	 */
	protected int touchPriority;
	/**
	 * 是否吞掉触摸
	 */
	protected boolean touchSwallow;

	public TouchNode() {
		super();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!checkVisibleAndEnable())
			return false;
		// By default a touch is claimed when it starts inside the content size.
		return containsTouch(touchLocation(event));
	}

	/**
	 * A touch is cancelled by a move only when the node sits inside a list, where the move
	 * scrolls the list instead. The cancel is remembered in touchCancelled.
	 */
	public boolean checkCancel() {
		// Every ancestor is checked, not only the parent, so a list further up still cancels the
		// touch.
		for (CCNode node = getParent(); node != null; node = node.getParent()) {
			if (node instanceof ListView) {
				touchCancelled = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * True while touches are enabled, the node is not locked, and the node and all its ancestors
	 * are visible.
	 */
	public boolean checkVisibleAndEnable() {
		if (locked || !isTouchEnabled_)
			return false;
		// The loop starts at the node itself, so a hidden node takes no touch.
		for (CCNode node = this; node != null; node = node.getParent()) {
			if (!node.getVisible())
				return false;
		}
		return true;
	}

	/**
	 * Whether a point in the node's scaled space lies inside the scaled content size.
	 */
	protected boolean containsTouch(CGPoint point) {
		// The content size is unscaled while the touch point is scaled, so the size is scaled to
		// match.
		CGRect rect = CGRect.make(0, 0, getContentSize().width * GameManager.defaultScale,
				getContentSize().height * GameManager.defaultScale);
		return CGRect.containsPoint(rect, point);
	}

	/**
	 * The callback a widget calls: the public method of target named methodName that takes
	 * exactly one Object parameter, or null when target or methodName is null or the lookup fails
	 * (the failure is printed).
	 */
	protected static Method findTargetMethod(Object target, String methodName) {
		if (target != null && methodName != null) {
			try {
				// The parameter type must be exactly Object; a method declared with a narrower
				// type is not found.
				return target.getClass().getMethod(methodName, new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Calls method on target with this node as the argument, when both are set. Runtime
	 * exceptions thrown by the callback are rethrown unwrapped; other failures are printed.
	 */
	protected void invokeTarget(Object target, Method method) {
		if (target != null && method != null) {
			try {
				// The widget passes itself, so one callback can serve several widgets.
				method.invoke(target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions are rethrown so the callback's own errors surface; anything
				// else is only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Whether a touch that began at start and is now at point has moved further than a tap may
	 * in either direction (GameManager.captionFontSize).
	 */
	protected static boolean movedPastTap(CGPoint start, CGPoint point) {
		// The comparison is strict, so a move of exactly captionFontSize still counts as a tap.
		return (Math.abs(point.x - start.x) > GameManager.captionFontSize)
				|| (Math.abs(point.y - start.y) > GameManager.captionFontSize);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// The priority and swallow setting are read here, so setting them later changes nothing
		// until the node registers again.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, touchPriority,
				touchSwallow);
	}

	public void setTouchPriority(int priority) {
		touchPriority = priority;
	}

	public void setTouchSwallow(boolean swallow) {
		touchSwallow = swallow;
	}

	/**
	 * The touch position in this node's space, in the same scaled units as the positions of its
	 * children.
	 */
	protected CGPoint touchLocation(MotionEvent event) {
		// Android measures y downward from the top; convertToGL turns that into GL coordinates
		// with the origin at the bottom left.
		CGPoint point = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		point = convertToNodeSpace(point);
		return GameManager.convertToSDCoor(point);
	}
}
