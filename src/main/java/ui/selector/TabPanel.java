package ui.selector;

import android.view.MotionEvent;

import big.game.group.GameManager;
import codec.StringDecoder;

import java.util.Vector;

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
	org.cocos2d.nodes.CCNode frontPanel;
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
		org.cocos2d.nodes.CCSprite background = org.cocos2d.nodes.CCSprite.sprite(backgroundImage);
		background.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		background.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		frontPanel = org.cocos2d.nodes.CCNode.node();
		frontPanel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		frontPanel.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		frontPanel.setContentSize(background.getContentSize());
		frontPanel.addChild(background);
		addChild(frontPanel);
		// The header image holds two frames side by side: normal and active.
		org.cocos2d.nodes.CCSprite tab = org.cocos2d.nodes.CCSprite.sprite(tabImage);
		tabImageWidth = tab.getContentSize().width / 2;
		tabImageHeight = tab.getContentSize().height;
		setContentSize(org.cocos2d.types.CGSize.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height
				+ tabImageHeight));
	}

	public org.cocos2d.nodes.CCNode getFrontPanel() {
		return frontPanel;
	}

	/**
	 * 添加标签页. The page is put on the front panel and shown when its tab is active. Tabs are
	 * chosen by position, so the id is not used.
	 */
	public void addTab(String title, org.cocos2d.nodes.CCNode page, int id) {
		titles.add(title);
		pages.add(page);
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
		return tabWidth > 0 ? tabWidth : tabImageWidth * GameManager.defaultScale;
	}

	/**
	 * 生成标签: builds the headers and shows the active page.
	 */
	public void onActivate() {
		float scale = GameManager.defaultScale;
		for (int i = 0; i < headers.size(); i++)
			removeChild((org.cocos2d.nodes.CCNode) headers.get(i), true);
		headers.removeAllElements();
		for (int i = 0; i < titles.size(); i++) {
			org.cocos2d.nodes.CCSprite header = org.cocos2d.nodes.CCSprite.sprite(tabImage);
			header.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
			header.setPosition(org.cocos2d.types.CGPoint.ccp(headerX + offsetX + i * headerWidth(), frontPanel
					.getContentSize().height
					* scale + offsetY));
			org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel((String) titles.get(i), StringDecoder
					.getInstance().decode("Ih0ETxgkMQ=="), 14.0f);
			label.setColor(org.cocos2d.types.ccColor3B.ccc3(255, 255, 255));
			label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
			label.setPosition(org.cocos2d.types.CGPoint.ccp(tabImageWidth * scale / 2, tabImageHeight * scale / 2));
			header.addChild(label, 1);
			headers.add(header);
			addChild(header);
		}
		if (activeTab >= titles.size())
			activeTab = 0;
		showTab(activeTab);
	}

	/**
	 * 切换标签 by position; 0 is the first tab added.
	 */
	public void setActiveTab(int index) {
		if (index < 0 || index >= pages.size())
			return;
		activeTab = index;
		showTab(index);
	}

	private void showTab(int index) {
		for (int i = 0; i < pages.size(); i++)
			((org.cocos2d.nodes.CCNode) pages.get(i)).setVisible(i == index);
		for (int i = 0; i < headers.size(); i++) {
			org.cocos2d.nodes.CCSprite header = (org.cocos2d.nodes.CCSprite) headers.get(i);
			header.setTextureRect(org.cocos2d.types.CGRect.make(i == index ? tabImageWidth : 0, 0, tabImageWidth,
					tabImageHeight));
		}
	}

	/**
	 * The header under a point in the panel's space, or -1.
	 */
	int headerAt(org.cocos2d.types.CGPoint point) {
		float scale = GameManager.defaultScale;
		for (int i = 0; i < headers.size(); i++) {
			org.cocos2d.nodes.CCNode header = (org.cocos2d.nodes.CCNode) headers.get(i);
			org.cocos2d.types.CGRect rect = org.cocos2d.types.CGRect.make(header.getPosition().x, header.getPosition().y,
					headerWidth(), tabImageHeight * scale);
			if (org.cocos2d.types.CGRect.containsPoint(rect, point))
				return i;
		}
		return -1;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!checkVisibleAndEnable())
			return false;
		return headerAt(touchLocation(event)) >= 0;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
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
