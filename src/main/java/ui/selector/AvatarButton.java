package ui.selector;

/**
 * 头像按钮
 * 
 * A button whose face is a given node, such as a player's photo. Its size is always the face's
 * size, so it follows the face when the face is resized.
 */
public class AvatarButton extends MenuButton {

	public AvatarButton(org.cocos2d.nodes.CCNode avatar) {
		super();
		face = avatar;
		avatar.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		avatar.setPosition(org.cocos2d.types.CGPoint.ccp(0, 0));
		addChild(avatar);
	}

	@Override
	public org.cocos2d.types.CGSize getContentSize() {
		if (face == null)
			return super.getContentSize();
		return face.getContentSize();
	}
}
