package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.util.Vector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 标签页
 * 
 * Pages shown one at a time on a front panel, with a row of tab headers above it. A tap on a
 * header shows its page; setActiveTab does the same by position (0 is the first tab added).
 */
public class TabPanel extends TouchNode {
	/**
	 * 内容面板
	 */
	CCNode frontPanel;
	String tabImage;
	float tabImageWidth;
	float tabImageHeight;
	/**
	 * Header row placement: x of the first header, extra x and y offsets, and the width of each
	 * header (0: the header image's width).
	 */
	float headerX;
	float offsetX;
	float offsetY;
	float tabWidth;

	Vector titles = new Vector();
	Vector pages = new Vector();
	Vector headers = new Vector();
	int activeTab;

	public TabPanel(String backgroundImage, String tabImage, float headerX) {
		isTouchEnabled_ = true;
		this.tabImage = tabImage;
		this.headerX = headerX;
		CCSprite background = CCSprite.sprite(backgroundImage);
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(CGPoint.ccp(0, 0));
		frontPanel = CCNode.node();
		frontPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		frontPanel.setPosition(CGPoint.ccp(0, 0));
		frontPanel.setContentSize(background.getContentSize());
		frontPanel.addChild(background);
		addChild(frontPanel);
		// The header image holds two frames side by side: normal and active.
		CCSprite tab = CCSprite.sprite(tabImage);
		// Each frame is half the image: a 200 wide image gives headers 100 wide.
		tabImageWidth = tab.getContentSize().width / 2;
		tabImageHeight = tab.getContentSize().height;
		setContentSize(CGSize.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height
				+ tabImageHeight));
	}

	public CCNode getFrontPanel() {
		return frontPanel;
	}

	/**
	 * 添加标签页. The page is put on the front panel and shown when its tab is active. Tabs are
	 * chosen by position, so the id is not used.
	 */
	public void addTab(String title, CCNode page, int id) {
		titles.add(title);
		pages.add(page);
		// Pages stay hidden until onActivate or setActiveTab shows one.
		page.setVisible(false);
		if (page.getParent() != null)
			page.removeFromParentAndCleanup(false);
		frontPanel.addChild(page);
	}

	/**
	 * Header row offsets and header width. The third value is not used.
	 */
	public void setTabInfo(float x, float y, boolean unused, float width) {
		offsetX = x;
		offsetY = y;
		tabWidth = width;
	}

	private float headerWidth() {
		// A set tabWidth is used as given, while the image width is scaled here: a 100 wide frame
		// at scale 1.5 gives 150 per header.
		return tabWidth > 0 ? tabWidth : tabImageWidth * GameManager.defaultScale;
	}

	/**
	 * 生成标签: builds the headers and shows the active page.
	 */
	public void onActivate() {
		float scale = GameManager.defaultScale;
		// Headers are rebuilt on every activation, so the old ones go first and repeated calls do
		// not stack them.
		for (int i = 0; i < headers.size(); i++)
			removeChild((CCNode) headers.get(i), true);
		headers.removeAllElements();
		for (int i = 0; i < titles.size(); i++) {
			CCSprite header = CCSprite.sprite(tabImage);
			header.setAnchorPoint(CGPoint.ccp(0, 0));
			// The header row sits on top of the front panel, at its scaled height plus offsetY.
			header.setPosition(CGPoint.ccp(headerX + offsetX + i * headerWidth(), frontPanel
					.getContentSize().height
					* scale + offsetY));
			CCLabel label = CCLabel.makeLabel((String) titles.get(i), StringDecoder
					.getInstance().decode("Ih0ETxgkMQ=="), 14.0f);
			label.setColor(ccColor3B.ccc3(255, 255, 255));
			label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			// The title is centred on one image frame, whatever tabWidth is.
			label.setPosition(CGPoint.ccp(tabImageWidth * scale / 2, tabImageHeight * scale / 2));
			header.addChild(label, 1);
			headers.add(header);
			addChild(header);
		}
		// The active tab is kept across activations and falls back to the first tab when out of
		// range.
		if (activeTab >= titles.size())
			activeTab = 0;
		showTab(activeTab);
	}

	/**
	 * 切换标签 by position; 0 is the first tab added.
	 */
	public void setActiveTab(int index) {
		// An index out of range is ignored, as is any index when there are no tabs.
		if (index < 0 || index >= pages.size())
			return;
		activeTab = index;
		showTab(index);
	}

	private void showTab(int index) {
		for (int i = 0; i < pages.size(); i++)
			((CCNode) pages.get(i)).setVisible(i == index);
		for (int i = 0; i < headers.size(); i++) {
			CCSprite header = (CCSprite) headers.get(i);
			// The right half of the image is the active look, the left half the normal one.
			header.setTextureRect(CGRect.make(i == index ? tabImageWidth : 0, 0, tabImageWidth,
					tabImageHeight));
		}
	}

	/**
	 * The header under a point in the panel's space, or -1.
	 */
	int headerAt(CGPoint point) {
		float scale = GameManager.defaultScale;
		for (int i = 0; i < headers.size(); i++) {
			CCNode header = (CCNode) headers.get(i);
			// The hit area is headerWidth wide, which can differ from the drawn frame when
			// tabWidth is set.
			CGRect rect = CGRect.make(header.getPosition().x, header.getPosition().y,
					headerWidth(), tabImageHeight * scale);
			if (CGRect.containsPoint(rect, point))
				return i;
		}
		return -1;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!checkVisibleAndEnable())
			return false;
		// Only touches that start on a header are claimed.
		return headerAt(touchLocation(event)) >= 0;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// The tab chosen is the header the touch ends on, which need not be the one it began on.
		int index = headerAt(touchLocation(event));
		if (index >= 0)
			setActiveTab(index);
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
