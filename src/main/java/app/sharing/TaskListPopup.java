/*
 * A shared screen lists task rows. getInstance builds it lazily with a background, a ListView and
 * a title, and setTaskList turns each task record into a RewardItem2 row. clearInstance drops the
 * instance so the next getInstance starts fresh.
 */
package app.sharing;

import big.game.group.GameManager;
import big.game.group.StringResources;
import big.game.group.BaseLayer;

import codec.StringDecoder;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.selector.ListView;

public class TaskListPopup extends BaseLayer {
	private static TaskListPopup instance = null;
	private ListView list;

	public TaskListPopup() {
		screenType = 48;
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
		// Width and height are read before the content size is scaled by defaultOne, so the
		// background centers on the unscaled size.
		float sw = getWidth();
		float sh = getHeight();
		setContentSize(CGSize.make(getContentSize().width * GameManager.defaultOne,
				getContentSize().height * GameManager.defaultOne));
		bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bg.setPosition(CGPoint.ccp(sw / 2, sh / 2));
		addChild(bg);
		list = new ListView(this, 7, 3, 3, 7);
		list.setAnchorPoint(CGPoint.ccp(0, 0));
		list.setPosition(CGPoint.ccp(0, 0));
		addChild(list);
		setScreenTitle(StringResources.taskListTitle);

	}

	public static void clearInstance() {
		instance = null;
	}

	public static TaskListPopup getInstance() {
		if (instance == null) {
			instance = new TaskListPopup();
		}
		return instance;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		list.onActivate();
	}

	public void onRewardButtonClick(Object widget) {
	}

	public void setTaskList(big.net.proto.model.task.TaskInfo[] tasks) {
		// There is one row per task, in array order, built from its id, title, description,
		// progress and reward. An empty array leaves the list empty.
		Vector list2 = new Vector(tasks.length);
		for (int i = 0; i < tasks.length; i++) {
			RewardItem2 item = new RewardItem2(tasks[i].id, tasks[i].title, tasks[i].description, tasks[i].progress, tasks[i].reward);
			list2.add(item);
		}
		list.setList(list2, this);
		list.onActivate();
	}

}
