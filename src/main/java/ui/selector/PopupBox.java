package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.lang.reflect.Method;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * 弹出框
 * 
 * A modal box showing one panel under a title, over a dimmed screen. The panel becomes a
 * direct child of the box, so it can close the box with ((PopupBox) getParent()).hidePopup().
 * The close button does the same. Once the box is closed the closed-box target is called with
 * the box as the argument.
 */
public class PopupBox extends TouchNode {
	static final float TITLE_HEIGHT = 30;
	static final float MARGIN = 8;

	protected Object closedBoxTarget;
	protected String closedBoxSelector;
	private Method closedBoxMethod;

	private CCNode panel;
	private CCNode frame;
	private CCLabel titleLabel;
	private MenuButton closeButton;

	public PopupBox() {
		isTouchEnabled_ = true;
		// Swallowing is set before the box is registered as a touch delegate, so touches on the
		// box never reach nodes beneath it.
		touchSwallow = true;
		float w = GameManager.getWidth();
		float h = GameManager.getHeight();
		setAnchorPoint(CGPoint.ccp(0, 0));
		setContentSize(CGSize.make(w, h));
		// A black layer dims the screen behind the box.
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150), w * GameManager.defaultScale, h
				* GameManager.defaultScale));
		titleLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode(
				"Ih0ETxhEJwEAASM5"), 18.0f);
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		closeButton = new MenuButton(StringDecoder.getInstance().decode(
				"ARsDcQcBBBwJOg0BBhYLQBEDSQ=="), 1);
		closeButton.setTouchMargin(4.0f, 4.0f);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		closeButton.setClickTarget(this, "onCloseClick");
		// With no panel yet, this first layout builds a frame of only the title strip and margins,
		// and adds the title and close button as children.
		layoutFrame();
	}

	/**
	 * Sizes the frame to the panel and centres it on the screen, with the title above the panel
	 * and the close button in the top right corner.
	 */
	private void layoutFrame() {
		float scale = GameManager.defaultScale;
		// With no panel the frame is 16 wide by 46 high before scaling.
		float panelWidth = panel == null ? 0 : panel.getContentSize().width;
		float panelHeight = panel == null ? 0 : panel.getContentSize().height;
		float frameWidth = panelWidth + 2 * MARGIN;
		float frameHeight = panelHeight + TITLE_HEIGHT + 2 * MARGIN;
		// Each layout builds a new frame, and the old one is removed with cleanup, so only one
		// frame is ever a child.
		if (frame != null)
			removeChild(frame, true);
		frame = CCColorLayer.node(ccColor4B.ccc4(30, 30, 30, 255), frameWidth * scale, frameHeight
				* scale);
		// Sizes here are unscaled, so the difference is scaled before halving: screen 480, frame
		// 216 and scale 2 give x = 264.
		float x = (getContentSize().width - frameWidth) * scale / 2;
		float y = (getContentSize().height - frameHeight) * scale / 2;
		frame.setPosition(CGPoint.ccp(x, y));
		addChild(frame, 0);
		// The title and close button are kept across layouts, so they are removed without cleanup
		// and added back.
		if (titleLabel.getParent() != null)
			removeChild(titleLabel, false);
		titleLabel.setPosition(CGPoint.ccp(x + frameWidth * scale / 2, y
				+ (frameHeight - MARGIN - TITLE_HEIGHT / 2) * scale));
		addChild(titleLabel, 1);
		if (closeButton.getParent() != null)
			removeChild(closeButton, false);
		// The close button sits 2 units in from the frame's top right corner.
		closeButton.setPosition(CGPoint.ccp(x + frameWidth * scale
				- closeButton.getContentSize().width * scale - 2, y + frameHeight * scale
				- closeButton.getContentSize().height * scale - 2));
		addChild(closeButton, 2);
		if (panel != null)
			panel.setPosition(CGPoint.ccp(x + MARGIN * scale, y + MARGIN * scale));
	}

	/**
	 * 设置内容. A panel still inside an earlier box is taken out of it first.
	 */
	public void setPanel(CCNode node) {
		// The old panel is removed only while it is still a child of this box.
		if (panel != null && panel.getParent() == this)
			removeChild(panel, true);
		panel = node;
		if (node.getParent() != null)
			node.removeFromParentAndCleanup(true);
		node.setAnchorPoint(CGPoint.ccp(0, 0));
		layoutFrame();
		addChild(node, 1);
	}

	public void setTitle(String title) {
		titleLabel.setString(title);
	}

	/**
	 * 设置关闭回调: the method is called with the box once it is closed.
	 */
	public void setClosedBoxTarget(Object target, String selector) {
		closedBoxTarget = target;
		closedBoxSelector = selector;
		closedBoxMethod = findTargetMethod(target, selector);
	}

	/**
	 * 显示 on top of parent.
	 */
	public void showPopup(CCNode parent) {
		setPosition(CGPoint.ccp(0, 0));
		// Z order 96 puts the box above siblings with a lower z.
		parent.addChild(this, 96);
	}

	/**
	 * 关闭: the box leaves its parent, then the closed-box target is called.
	 */
	public void hidePopup() {
		// The target is called even when the box had no parent to leave.
		if (getParent() != null)
			removeFromParentAndCleanup(false);
		invokeTarget(closedBoxTarget, closedBoxMethod);
	}

	/**
	 * 关闭按钮
	 */
	public void onCloseClick(Object sender) {
		hidePopup();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The box is modal: touches its panel does not take go no further.
		return checkVisibleAndEnable() && getParent() != null;
	}

	/**
	 * Once ccTouchesBegan claims a touch, the rest of it is always taken.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return true;
	}
}
