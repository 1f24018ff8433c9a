/*
 * Shows a stack of short text messages, one per line, on a background sprite that is stretched to
 * fit. addMessage appends a PanelMessage child, tags it and schedules a selector on it every 4
 * seconds. removeMessage and clearMessages take entries out, and clearAll drops them all. After
 * each change, updateMessage rebuilds the text, resizes the background, places the panel against
 * pos by the align flags and hides the panel when it is empty.
 */
package app.board;

import java.util.Vector;

import big.game.group.GameManager;

import codec.StringDecoder;

import utils.NodeUtils;

import ui.selector.FrameBuilder;
import ui.selector.RichTextLabel;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MessagePanel extends CCNode {
	/**
	 * PanelMessage entries in display order, oldest first.
	 */
	Vector messages;
	int count;
	// alignment bit flags: 1 left, 2 right, 8 top, 16 bottom; otherwise centered
	int align;
	/**
	 * Point in parent space that updateMessage aligns the panel against.
	 */
	CGPoint pos;
	RichTextLabel messageLabel = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(0, 0, 0), 13, 100.0F, 1000.0F, 0);
	/**
	 * Builds a sprite of any requested size from the image chosen in the constructor.
	 */
	FrameBuilder background;
	CCSprite sprite;

	public MessagePanel(CGPoint pos, int align, int hintAlign) {
		messageLabel.setEmoParse(true);
		this.pos = pos;
		this.align = align;
		count = 0;
		messages = new Vector();
		messageLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
		messageLabel.setPosition(CGPoint.ccp(0.0F, 0.0F));
	    // With hintAlign -1 the background follows right alignment; 0 picks the left-style image and
	    // any other value the right-style image.
	    if(hintAlign == -1){
		    if ((align & 2) == 2)  
		    	background = new FrameBuilder(StringDecoder.getInstance().decode("EwAdWwQ2BgYNETEfAAIGGk8dQAM="), 12F, 12F, 210F, 34F);
		    else
		    	background = new FrameBuilder(StringDecoder.getInstance().decode("EwAdWwQ2BgYNETEBDAMaQBEDSQ=="), 26F, 12F, 210F, 34F);
	    }else if (hintAlign == 0) {
			background = new FrameBuilder(StringDecoder.getInstance().decode("EwAdWwQ2BgYNETEBDAMaQBEDSQ=="), 26F, 12F, 210F, 34F);
		} else {
			background = new FrameBuilder(StringDecoder.getInstance().decode("EwAdWwQ2BgYNETEfAAIGGk8dQAM="), 12F, 12F, 210F, 34F);
		}
		// A 10x10 placeholder until the first updateMessage sizes it to the text.
		sprite = background.getFinalSprite(CGSize.make(10.0F, 10.0F));
		sprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
		sprite.setPosition(CGPoint.ccp(0.0F, 0.0F));
		addChild(sprite);
		sprite.addChild(messageLabel);
		setContentSize(CGSize.make(messageLabel.getContentSize().width + 13F, messageLabel.getContentSize().height + 12F));
	}

	public void addMessage(String message, int type) {
		// Drops the oldest entry once 16 are held, so the list never grows past 16.
		if (messages.size() > 15) {
			messages.removeElementAt(0);
		}
		PanelMessage panelMessage = new PanelMessage(this, message, type);
		messages.add(panelMessage);
		addChild(panelMessage);
		// Tag 219856 marks every message child, so clearAll can remove them in one call.
		panelMessage.setTag(219856);
		panelMessage.schedule(StringDecoder.getInstance().decode("DAEgSwcaBAkJIAAJOg0BGQ=="), 4.0F);
		updateMessage();
	}
	
	public void clearAll(){
		messages.clear();
		updateMessage();
		NodeUtils.removeAllChildByTag(this,219856,true);
	}
	
	public void clearMessages(int type) {
		// Decrementing i after a removal re-checks the same index. Removing the entry at 2 shifts
		// the next entry into 2.
		for (int i = 0; i < messages.size(); i++) {
			PanelMessage panelMessage = (PanelMessage) messages.get(i);
			if (panelMessage.type != type)
				continue;
			messages.remove(panelMessage);
			i--;
		}
		updateMessage();
	}

	public boolean isShow() {
		return messages.size() > 0;
	}

	/**
	 * Rebuilds the text first, then detaches the message node.
	 */
	public void removeMessage(PanelMessage panelMessage) {
		messages.remove(panelMessage);
		updateMessage();
		panelMessage.removeFromParentAndCleanup(true);
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public void setPos(CGPoint pos) {
		this.pos = pos;
	}

	public void updateMessage() {
		// Rebuilds the whole text from the current list on every change rather than editing the
		// previous text.
		StringBuffer message = new StringBuffer();
		message.append("");
		for (int i = 0; i < messages.size(); i++) {
			message.append(((PanelMessage) messages.get(i)).text);
			message.append("\n");
		}
		String msg = message.toString();
		messageLabel.setWidth(100 * GameManager.defaultOne);
		messageLabel.setText(msg);
		messageLabel.setPosition(CGPoint.ccp(5F, 13F));
		// Width is at least 45 units times defaultOne, or the text width plus 13 units if that is
		// larger. Height is the text height plus 12.
		float width = 45 * GameManager.defaultOne;
		if (width < messageLabel.getContentSize().width + 13 * GameManager.defaultOne)
			width = messageLabel.getContentSize().width + 13 * GameManager.defaultOne;
		setContentSize(CGSize.make(width, messageLabel.getContentSize().height + 12 * GameManager.defaultOne));
		// Detaches the label without cleanup so it survives while the old background is removed
		// and a new one sized to the content is built.
		sprite.removeChild(messageLabel, false);
		removeChild(sprite, true);
		sprite = background.getFinalSprite(getContentSize());
		sprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
		addChild(sprite);
		sprite.addChild(messageLabel);
		setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
		// With anchor (0,0): flag 8 puts the top edge at pos.y, flag 16 puts the bottom edge
		// there, and otherwise the panel is centred on it. Flag 1 puts the left edge at pos.x and
		// flag 2 the right edge. For example, align 9 places the top-left corner at pos.
		if ((align & 8) == 8)
			setPosition(CGPoint.ccp(getPosition().x, (pos.y - getContentSize().height * GameManager.defaultScale)));
		else if ((align & 16) == 16)
			setPosition(CGPoint.ccp(getPosition().x, pos.y));
		else
			setPosition(CGPoint.ccp(getPosition().x, (pos.y - getContentSize().height * GameManager.defaultScale / 2.0F)));
		if ((align & 1) == 1)
			setPosition(CGPoint.ccp(pos.x, getPosition().y));
		else if ((align & 2) == 2)
			setPosition(CGPoint.ccp((pos.x - getContentSize().width * GameManager.defaultScale), getPosition().y));
		else
			setPosition(CGPoint.ccp((pos.x - getContentSize().width * GameManager.defaultScale / 2.0F), getPosition().y));
		if (messages.size() > 0)
			setVisible(true);
		else
			setVisible(false);
	}
}
