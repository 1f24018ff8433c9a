package big.game.group;

import codec.StringDecoder;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The information panel shown inside a PopupBox from the lobby, player and member menus: the
 * hotline and the server, as the login screen's two labels show them. One instance is kept until
 * logout; the labels are read again each time it is shown, since the lobby may change the server.
 */
public class InfoPanel extends CCLayer {
	private static InfoPanel instance;
	CCLabel hotlineLabel;
	CCLabel serverLabel;

	private InfoPanel() {
		setContentSize(CGSize.make(260, 60));
		hotlineLabel = addLabel(34);
		serverLabel = addLabel(8);
	}

	public static InfoPanel getInstance() {
		if (instance == null)
			instance = new InfoPanel();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	private CCLabel addLabel(float y) {
		CCLabel label = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14.0f);
		label.setAnchorPoint(CGPoint.ccp(0, 0));
		label.setPosition(CGPoint.ccp(8, y));
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(label);
		return label;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		hotlineLabel.setString(StringDecoder.getInstance().decode("KwAZQh0HAFQ=") + GameManager.hotline);
		serverLabel.setString(StringDecoder.getInstance().decode("NQofXR0GC1Q=") + GameManager.serverHost);
	}
}
