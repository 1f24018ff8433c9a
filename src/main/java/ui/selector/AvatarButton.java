package ui.selector;

/**
 * 头像按钮
 * 
 * A button whose face is a given node, such as a player's photo. Its size is always the face's
 * size, so it follows the face when the face is resized.
 */
public class AvatarButton extends MenuButton {

	public AvatarButton(p.a.h.h_2 avatar) {
		super();
		face = avatar;
		avatar.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		avatar.setPosition(p.a.m.c_2.ccp(0, 0));
		addChild(avatar);
	}

	@Override
	public p.a.m.f_2 getContentSize() {
		if (face == null)
			return super.getContentSize();
		return face.getContentSize();
	}
}
