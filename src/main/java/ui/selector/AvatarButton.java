package ui.selector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 头像按钮
 * 
 * A button whose face is a given node, such as a player's photo. Its size is always the face's
 * size, so it follows the face when the face is resized.
 */
public class AvatarButton extends MenuButton {

	public AvatarButton(CCNode avatar) {
		super();
		face = avatar;
		avatar.setAnchorPoint(CGPoint.ccp(0, 0));
		avatar.setPosition(CGPoint.ccp(0, 0));
		addChild(avatar);
	}

	@Override
	public CGSize getContentSize() {
		// super() runs before face is assigned, so a call made from there gets MenuButton's own
		// size.
		if (face == null)
			return super.getContentSize();
		return face.getContentSize();
	}
}
