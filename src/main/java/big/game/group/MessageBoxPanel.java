/*
 * Shows one or more texts on a centred background, either as one scrollable text or as one
 * scrollable tab per text. setText can be called again and again: it first removes what the last
 * call added, found by two tags, and then builds the new content. In both layouts a RichTextLabel
 * with emoticon parsing goes into a layer that grows to fit the text. That layer is then wrapped
 * in a scroll view sized to the visible background.
 */
package big.game.group;

import codec.StringDecoder;
import ui.selector.RichTextLabel;
import ui.selector.TabPanel;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MessageBoxPanel extends BaseLayer {

	/**
	 * This shared panel is kept by getInstance until clearInstance drops it.
	 */
	private static MessageBoxPanel instance = null;

	public static void clearInstance() {
		instance = null;
	}

	public static MessageBoxPanel getInstance() {
		if (instance == null) {
			instance = new MessageBoxPanel();
		}
		return instance;
	}

	public MessageBoxPanel() {
		screenType = 20;
		CCSprite bkgroundImg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));

		float width = getWidth(), height = getHeight();

		bkgroundImg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bkgroundImg.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bkgroundImg);
	}

	public void setText(int count, String[] titles, String[] texts) {
		int index, padding = 10;
		// Removing both tags clears either earlier layout, so a call with a count of 0 or less
		// just empties the panel.
		removeChildByTag(16384272, true);
		removeChildByTag(16384273, true);
		TabPanel panel;
		CCNode backgroundImg;
		CCScrollView scrl;
		RichTextLabel label;

		// texts must hold at least count entries, and titles must too when count is above 1; the
		// single-text case ignores titles.
		if (count > 1) {
			index = 0;
			panel = new TabPanel(StringDecoder.getInstance().decode("AQgyXhUHAAJdSx4DDg=="), StringDecoder.getInstance().decode("Fw4PHFoZCwk="), 0);

			// The tabs split the panel's scaled width evenly: a width of 600 with 3 texts gives
			// 200 per tab.
			panel.setTabInfo(0, 0, false, (panel.getContentSize().width * GameManager.defaultScale) / count);
			backgroundImg = panel.getFrontPanel();

			for (int i = 0; i < count; i++) {
				CCLayer touchLayer = CCLayer.node();
				touchLayer.setAnchorPoint(CGPoint.ccp(0, 0));
				touchLayer.setPosition(CGPoint.ccp(0, 0));
				touchLayer.setContentSize(backgroundImg.getContentSize());

				label = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(255, 255, 255), 15, touchLayer
						.getContentSize().width, 10000, 20);
				label.setEmoParse(true);
				label.setText(texts[i]);
				touchLayer.addChild(label);

				// grow the layer so the text fits
				if (touchLayer.getContentSize().height < label.getContentSize().height + GameManager.defaultOne * 14) {
					touchLayer.setContentSize(CGSize.make(touchLayer.getContentSize().width, label.getContentSize().height + GameManager.defaultOne * 14));
				}

				label.setAnchorPoint(CGPoint.ccp(0, 0));
				// This puts the label's top 10 below the layer's top. With scale 1, a layer of 414
				// and a label of 400, y is 4.
				label.setPosition(CGPoint.ccp(0, touchLayer.getContentSize().height * GameManager.defaultScale - padding - label.getContentSize().height
						* GameManager.defaultScale));

				scrl = NetworkUtil.createScrollViewForNode(touchLayer, CGSize.make(backgroundImg.getContentSize().width, backgroundImg
						.getContentSize().height));
				// Tab ids start at 1 because index is pre-incremented.
				panel.addTab(titles[i], scrl, ++index);

			}

			panel.onActivate();
			panel.setAnchorPoint(CGPoint.ccp(0, 0));
			panel.setPosition(CGPoint.ccp((getContentSize().width - panel.getContentSize().width * GameManager.defaultScale) / 2,
					7));
			panel.setTag(16384272);
			addChild(panel);
		} else if (count == 1) {
			backgroundImg = CCSprite.sprite(StringDecoder.getInstance().decode("CwoBXisZBAAJCUAdBwI="));
			backgroundImg.setAnchorPoint(CGPoint.ccp(0, 0));
			backgroundImg.setPosition(CGPoint.ccp((getContentSize().width - backgroundImg.getContentSize().width * GameManager.defaultScale) / 2,
					(getContentSize().height - backgroundImg.getContentSize().height * GameManager.defaultScale) / 2));
			addChild(backgroundImg);
			// The sprite and its scroll view share tag 16384273. The scroll view is a child of the
			// sprite, so when the next call removes the sprite by that tag, the scroll view goes
			// with it.
			backgroundImg.setTag(16384273);

			CCLayer touchLayer = CCLayer.node();
			touchLayer.setContentSize(backgroundImg.getContentSize());
			// The view size is taken before the layer grows, so the scroll viewport keeps the
			// background's size while the content can be taller.
			CGSize sViewSize = CGSize.make(touchLayer.getContentSize().width, touchLayer.getContentSize().height);
			touchLayer.setAnchorPoint(CGPoint.ccp(0, 0));
			touchLayer.setPosition(CGPoint.ccp((getContentSize().width - touchLayer.getContentSize().width * GameManager.defaultScale) / 2,
					(getContentSize().height - touchLayer.getContentSize().height * GameManager.defaultScale) / 2));

			label = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(255, 255, 255), 15, touchLayer
					.getContentSize().width, 50000, 20);
			label.setEmoParse(true);
			label.setText(texts[0]);
			touchLayer.addChild(label);

			// grow the layer so the text fits
			if (touchLayer.getContentSize().height < label.getContentSize().height + GameManager.defaultOne * 14) {
				touchLayer.setContentSize(CGSize.make(touchLayer.getContentSize().width, label.getContentSize().height + GameManager.defaultOne * 14));
			}

			label.setAnchorPoint(CGPoint.ccp(0, 0));
			label
					.setPosition(CGPoint.ccp(0, touchLayer.getContentSize().height * GameManager.defaultScale - padding - label.getContentSize().height
							* GameManager.defaultScale));

			scrl = NetworkUtil.createScrollViewForNode(touchLayer, sViewSize);
			scrl.setTag(16384273);
			backgroundImg.addChild(scrl);

		}
	}

}
