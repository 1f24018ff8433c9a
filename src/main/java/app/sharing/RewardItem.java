package app.sharing;

import big.game.group.GameManager;
import big.game.group.StringResources;

import codec.StringDecoder;

import p.a.f.b_2;
import p.a.h.d_2;
import p.a.h.h_2;
import p.a.h.j_2;
import p.a.m.c_2;
import p.a.m.f_2;

public class RewardItem extends b_2 {

	private int index , cost;
	private h_2 container;
	public boolean rewarded;
	public RewardItem() {
		super();
	}

	/**
	 * index is the 1-based day shown in the label. lastIndex changes the label to end in "+".
	 * rewarded selects the highlighted background and is read by RewardPopup to aim the chip.
	 */
	public RewardItem(int index , int cost , boolean lastIndex , boolean rewarded){
		super();
		this.index = index;
		this.cost = cost;

		container = h_2.node();
		// Fixed 100 by 200 box. Child positions are scaled by nodeScale against it.
		container.setContentSize(f_2.make(100, 200));
		this.rewarded = rewarded;
		j_2 bg = null;
		if(rewarded){
			bg = j_2.sprite(StringDecoder.getInstance().decode("EQoaTwYNOg0DDAAyCAYaBxcIABQPCQ=="));
			bg.setAnchorPoint(c_2.ccp(.5f, .5f));
			bg.setPosition(c_2.ccp(container.getContentSize().a * GameManager.defaultScale / 2, container.getContentSize().b * GameManager.defaultScale / 2));
			container.addChild(bg);
		}
		else{
			bg = j_2.sprite(StringDecoder.getInstance().decode("EQoaTwYNOg0DDAAyAAsPDRUEWAFPHgYF"));
			bg.setAnchorPoint(c_2.ccp(.5f, .5f));
			bg.setPosition(c_2.ccp(container.getContentSize().a * GameManager.defaultScale / 2, container.getContentSize().b * GameManager.defaultScale / 2));
			container.addChild(bg);
		}

		d_2 l = d_2.makeLabel(String.valueOf(StringResources.dayLabel + " " + index + " "), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
		l.setAnchorPoint(.5f, 0);
		// The day label sits 10 above the background's top edge.
		l.setPosition(container.getContentSize().a * GameManager.defaultScale / 2, bg.getContentSize().b * GameManager.defaultScale / 2 +bg.getPosition().b + 10);
		l.setColor(p.a.m.j_2.ccc3(0, 255, 255));
		container.addChild(l);

		if(lastIndex){
			l.setString(String.valueOf(StringResources.dayLabel + " "
					+ index
					+ "+"));
		}
		d_2 l2 = d_2.makeLabel(String.valueOf(cost + "xu"), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 16);

		l2.setAnchorPoint(c_2.ccp(0.5f, 1.0f));
		// With anchor at top centre, the cost label hangs 10 below the background's bottom edge.
		l2.setPosition(c_2.ccp(container.getContentSize().a * GameManager.defaultScale / 2, bg.getPosition().b - bg.getContentSize().b * GameManager.defaultScale / 2 - 10));
		l2.setColor(p.a.m.j_2.ccc3(255, 255, 0));
		container.addChild(l2);

		addChild(container);
		setContentSize(container.getContentSize());

	}

}
