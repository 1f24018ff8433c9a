/*
 * Builds one tile of a reward row inside a fixed 100 by 200 container. The tile has a background
 * picked by the rewarded flag, a day label above it and a cost label below it. Positions use the
 * container or background size times defaultScale, halved to find centers.
 */
package app.sharing;

import big.game.group.GameManager;
import big.game.group.StringResources;

import codec.StringDecoder;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class RewardItem extends CCLayer {

	private int index , cost;
	private CCNode container;
	public boolean rewarded;
	public RewardItem() {
		super();
	}

	/**
	 * index is the 1-based day shown in the label. isLastDay changes the label to end in "+".
	 * rewarded selects the highlighted background and is read by RewardPopup to aim the chip.
	 */
	public RewardItem(int index , int cost , boolean isLastDay , boolean rewarded){
		super();
		this.index = index;
		this.cost = cost;

		container = CCNode.node();
		// The container's size is fixed rather than taken from the sprites. The layer reports this
		// same size at the end, and RewardPopup uses it to space tiles.
		container.setContentSize(CGSize.make(100, 200));
		this.rewarded = rewarded;
		CCSprite bg = null;
		if(rewarded){
			bg = CCSprite.sprite(StringDecoder.getInstance().decode("EQoaTwYNOg0DDAAyCAYaBxcIABQPCQ=="));
			bg.setAnchorPoint(CGPoint.ccp(.5f, .5f));
			// This is the container's scaled center: with defaultScale 1.5 the background sits at
			// 75, 150.
			bg.setPosition(CGPoint.ccp(container.getContentSize().width * GameManager.defaultScale / 2, container.getContentSize().height * GameManager.defaultScale / 2));
			container.addChild(bg);
		}
		else{
			bg = CCSprite.sprite(StringDecoder.getInstance().decode("EQoaTwYNOg0DDAAyAAsPDRUEWAFPHgYF"));
			bg.setAnchorPoint(CGPoint.ccp(.5f, .5f));
			bg.setPosition(CGPoint.ccp(container.getContentSize().width * GameManager.defaultScale / 2, container.getContentSize().height * GameManager.defaultScale / 2));
			container.addChild(bg);
		}

		CCLabel dayLabel = CCLabel.makeLabel(String.valueOf(StringResources.dayLabel + " " + index + " "), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
		dayLabel.setAnchorPoint(.5f, 0);
		// The label is bottom-anchored 10 above the background's scaled top edge. A 60-high
		// background at y 150 with scale 1.5 puts it at 150 + 45 + 10 = 205.
		dayLabel.setPosition(container.getContentSize().width * GameManager.defaultScale / 2, bg.getContentSize().height * GameManager.defaultScale / 2 +bg.getPosition().y + 10);
		dayLabel.setColor(ccColor3B.ccc3(0, 255, 255));
		container.addChild(dayLabel);

		// On the last tile the trailing space is replaced by "+", so day 7 shows the day label, a
		// space and "7+".
		if(isLastDay){
			dayLabel.setString(String.valueOf(StringResources.dayLabel + " "
					+ index
					+ "+"));
		}
		CCLabel costLabel = CCLabel.makeLabel(String.valueOf(cost + "xu"), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 16);

		costLabel.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
		// The label is top-anchored 10 below the background's scaled bottom edge, so the cost
		// hangs beneath the tile. A cost of 500 reads "500xu".
		costLabel.setPosition(CGPoint.ccp(container.getContentSize().width * GameManager.defaultScale / 2, bg.getPosition().y - bg.getContentSize().height * GameManager.defaultScale / 2 - 10));
		costLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		container.addChild(costLabel);

		addChild(container);
		setContentSize(container.getContentSize());

	}

}
