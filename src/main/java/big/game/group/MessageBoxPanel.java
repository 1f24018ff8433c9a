package big.game.group;

import codec.StringDecoder;
import ui.selector.RichTextLabel;
import ui.selector.TabPanel;

/**
 * Shows one message, or several as tabs, each in a scroll view that grows with its text.
 */
public class MessageBoxPanel extends BaseLayer {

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
		p.a.h.j_2 bkgroundImg = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));

		float width = getWidth(), height = getHeight();

		bkgroundImg.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		bkgroundImg.setPosition(p.a.m.c_2.ccp(width / 2, height / 2));
		addChild(bkgroundImg);
	}

	/**
	 * count must not exceed titles or texts length; a count of 0 or less only removes the previous
	 * content.
	 */
	public void setText(int count, String[] titles, String[] texts) {
		int index, padding = 10;
		// Both tags are cleared first so repeated calls replace the earlier tab panel or
		// single-message view instead of stacking them.
		removeChildByTag(16384272, true);
		removeChildByTag(16384273, true);
		TabPanel panel;
		p.a.h.h_2 backgroundImg;
		p.a.d.a.b_2 scrl;
		RichTextLabel label;

		if (count > 1) {
			index = 0;
			panel = new TabPanel(StringDecoder.getInstance().decode("AQgyXhUHAAJdSx4DDg=="), StringDecoder.getInstance().decode("Fw4PHFoZCwk="), 0);

			// Tab width is the panel width split evenly, e.g. 300 across 3 tabs gives 100 each.
			panel.setTabInfo(0, 0, false, (panel.getContentSize().a * GameManager.defaultScale) / count);
			backgroundImg = panel.getFrontPanel();

			for (int i = 0; i < count; i++) {
				p.a.f.b_2 touchLayer = p.a.f.b_2.node_2();
				touchLayer.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
				touchLayer.setPosition(p.a.m.c_2.ccp(0, 0));
				touchLayer.setContentSize(backgroundImg.getContentSize());

				label = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), p.a.m.j_2.ccc3(255, 255, 255), 15, touchLayer
						.getContentSize().a, 10000, 20);
				label.setEmoParse(true);
				label.setText(texts[i]);
				touchLayer.addChild(label);

				// grow the layer so the text fits
				if (touchLayer.getContentSize().b < label.getContentSize().b + GameManager.defaultOne * 14) {
					touchLayer.setContentSize(p.a.m.f_2.make(touchLayer.getContentSize().a, label.getContentSize().b + GameManager.defaultOne * 14));
				}

				label.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
				// Places the label at the top of the possibly grown layer, padding units below its
				// edge, so scrolling starts at the first line.
				label.setPosition(p.a.m.c_2.ccp(0, touchLayer.getContentSize().b * GameManager.defaultScale - padding - label.getContentSize().b
						* GameManager.defaultScale));

				scrl = NetworkUtil.createScrollViewForNode(touchLayer, p.a.m.f_2.make(backgroundImg.getContentSize().a, backgroundImg
						.getContentSize().b));
				// Tab ids start at 1.
				panel.addTab(titles[i], scrl, ++index);

			}

			panel.onActivate();
			panel.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
			panel.setPosition(p.a.m.c_2.ccp((getContentSize().a - panel.getContentSize().a * GameManager.defaultScale) / 2,
					7));
			panel.setTag(16384272);
			addChild(panel);
		} else if (count == 1) {
			backgroundImg = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("CwoBXisZBAAJCUAdBwI="));
			backgroundImg.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
			backgroundImg.setPosition(p.a.m.c_2.ccp((getContentSize().a - backgroundImg.getContentSize().a * GameManager.defaultScale) / 2,
					(getContentSize().b - backgroundImg.getContentSize().b * GameManager.defaultScale) / 2));
			addChild(backgroundImg);
			backgroundImg.setTag(16384273);

			p.a.f.b_2 touchLayer = p.a.f.b_2.node_2();
			touchLayer.setContentSize(backgroundImg.getContentSize());
			// The view size is taken before the layer grows, so the scroll view keeps the
			// background's size while its content may be taller.
			p.a.m.f_2 sViewSize = p.a.m.f_2.make(touchLayer.getContentSize().a, touchLayer.getContentSize().b);
			touchLayer.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
			touchLayer.setPosition(p.a.m.c_2.ccp((getContentSize().a - touchLayer.getContentSize().a * GameManager.defaultScale) / 2,
					(getContentSize().b - touchLayer.getContentSize().b * GameManager.defaultScale) / 2));

			label = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), p.a.m.j_2.ccc3(255, 255, 255), 15, touchLayer
					.getContentSize().a, 50000, 20);
			label.setEmoParse(true);
			label.setText(texts[0]);
			touchLayer.addChild(label);

			// grow the layer so the text fits
			if (touchLayer.getContentSize().b < label.getContentSize().b + GameManager.defaultOne * 14) {
				touchLayer.setContentSize(p.a.m.f_2.make(touchLayer.getContentSize().a, label.getContentSize().b + GameManager.defaultOne * 14));
			}

			label.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
			label
					.setPosition(p.a.m.c_2.ccp(0, touchLayer.getContentSize().b * GameManager.defaultScale - padding - label.getContentSize().b
							* GameManager.defaultScale));

			scrl = NetworkUtil.createScrollViewForNode(touchLayer, sViewSize);
			// Same tag as the background so the next call finds and removes it.
			scrl.setTag(16384273);
			backgroundImg.addChild(scrl);

		}
	}

}
