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
	p.a.h.h_2 frontPanel;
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
		bd = true;
		this.tabImage = tabImage;
		this.headerX = headerX;
		p.a.h.j_2 background = p.a.h.j_2.sprite(backgroundImage);
		background.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		background.setPosition(p.a.m.c_2.ccp(0, 0));
		frontPanel = p.a.h.h_2.node();
		frontPanel.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		frontPanel.setPosition(p.a.m.c_2.ccp(0, 0));
		frontPanel.setContentSize(background.getContentSize());
		frontPanel.addChild(background);
		addChild(frontPanel);
		// The header image holds two frames side by side: normal and active.
		p.a.h.j_2 tab = p.a.h.j_2.sprite(tabImage);
		tabImageWidth = tab.getContentSize().a / 2;
		tabImageHeight = tab.getContentSize().b;
		setContentSize(p.a.m.f_2.make(frontPanel.getContentSize().a, frontPanel.getContentSize().b
				+ tabImageHeight));
	}

	public p.a.h.h_2 getFrontPanel() {
		return frontPanel;
	}

	/**
	 * 添加标签页. The page is put on the front panel and shown when its tab is active. Tabs are
	 * chosen by position, so the id is not used.
	 */
	public void addTab(String title, p.a.h.h_2 page, int id) {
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
			removeChild((p.a.h.h_2) headers.get(i), true);
		headers.removeAllElements();
		for (int i = 0; i < titles.size(); i++) {
			p.a.h.j_2 header = p.a.h.j_2.sprite(tabImage);
			header.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
			header.setPosition(p.a.m.c_2.ccp(headerX + offsetX + i * headerWidth(), frontPanel
					.getContentSize().b
					* scale + offsetY));
			p.a.h.d_2 label = p.a.h.d_2.makeLabel((String) titles.get(i), StringDecoder
					.getInstance().decode("Ih0ETxgkMQ=="), 14.0f);
			label.setColor(p.a.m.j_2.ccc3(255, 255, 255));
			label.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
			label.setPosition(p.a.m.c_2.ccp(tabImageWidth * scale / 2, tabImageHeight * scale / 2));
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
			((p.a.h.h_2) pages.get(i)).setVisible(i == index);
		for (int i = 0; i < headers.size(); i++) {
			p.a.h.j_2 header = (p.a.h.j_2) headers.get(i);
			header.setTextureRect(p.a.m.d_2.make(i == index ? tabImageWidth : 0, 0, tabImageWidth,
					tabImageHeight));
		}
	}

	/**
	 * The header under a point in the panel's space, or -1.
	 */
	int headerAt(p.a.m.c_2 point) {
		float scale = GameManager.defaultScale;
		for (int i = 0; i < headers.size(); i++) {
			p.a.h.h_2 header = (p.a.h.h_2) headers.get(i);
			p.a.m.d_2 rect = p.a.m.d_2.make(header.getPosition().a, header.getPosition().b,
					headerWidth(), tabImageHeight * scale);
			if (p.a.m.d_2.containsPoint(rect, point))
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
