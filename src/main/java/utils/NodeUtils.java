package utils;

import org.cocos2d.nodes.CCNode;

/**
 * 节点工具
 */
public class NodeUtils {

	/**
	 * Removes every child of parent carrying the tag, not only the first one.
	 */
	public static void removeAllChildByTag(CCNode parent, int tag, boolean cleanup) {
		// Each pass removes one tagged child, and the loop ends once none is left.
		while (parent.getChildByTag(tag) != null) {
			parent.removeChildByTag(tag, cleanup);
		}
	}
}
