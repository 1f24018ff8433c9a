package big.game.group;

import codec.StringDecoder;

/**
 * The information panel shown inside a PopupBox from the lobby, player and member menus: the
 * hotline and the server, as the login screen's two labels show them. One instance is kept until
 * logout; the labels are read again each time it is shown, since the lobby may change the server.
 */
public class InfoPanel extends p.a.f.b_2 {
	private static InfoPanel instance;
	p.a.h.d_2 hotlineLabel;
	p.a.h.d_2 serverLabel;

	private InfoPanel() {
		setContentSize(p.a.m.f_2.make(260, 60));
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

	private p.a.h.d_2 addLabel(float y) {
		p.a.h.d_2 label = p.a.h.d_2.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14.0f);
		label.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		label.setPosition(p.a.m.c_2.ccp(8, y));
		label.setColor(p.a.m.j_2.ccc3(255, 255, 255));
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
