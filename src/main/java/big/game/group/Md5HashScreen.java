package big.game.group;

import p.a.h.d_2;
import p.a.m.c_2;
import p.a.m.j_2;
import ui.selector.EmoTextArea;
import ui.selector.MenuButton;
import codec.StringDecoder;

/**
 * Shows the MD5 text of the typed input, as returned by NetworkUtil.MD5.
 */
public class Md5HashScreen extends BaseLayer {

    EmoTextArea messageInput;
    d_2 hashLabel;

    public Md5HashScreen(){
        d_2 lab = d_2.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),14);
        lab.setAnchorPoint(c_2.ccp(0.5f, 1.0f));
        lab.setPosition(c_2.ccp(240.0f, 300.0f));
        lab.setColor(j_2.ccc3(255,255,255));
        addChild(lab);

        messageInput = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),360);
        messageInput.setEmoParse(false);
        messageInput.setAnchorPoint(c_2.ccp(0.0f, 1.0f));
        messageInput.setPosition(c_2.ccp(50.0f, 200.0f));
        addChild(messageInput);

        MenuButton menuButton = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
        menuButton.setAnchorPoint(c_2.ccp(0.5f, 0.0f));
        menuButton.setPosition(c_2.ccp(200.0f, 150.0f));
        menuButton.setTitle(StringDecoder.getInstance().decode("IAADWBEbEQ=="), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15, j_2.ccc3(255,255, 255));
        menuButton.setClickTarget(this,StringDecoder.getInstance().decode("DAEvWjcGCxgJFxouBQwNBQ=="));
        addChild(menuButton);

        hashLabel = d_2.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
        hashLabel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        hashLabel.setPosition(c_2.ccp(50.0f, 100.0f));
        hashLabel.setColor(j_2.ccc3(255,255,255));
        addChild(hashLabel);

        lab.setString(StringDecoder.getInstance().decode("IAADWBEbEU4hIVs="));
        // Fixed 480 x 320 layout. All positions above are absolute within it.
        setContentSize(480, 320);
    }

    @Override
    public void onEnter(){
        super.onEnter();
    }

    public void onBtConvertClick(Object sender){
        String text = messageInput.getText();
        // Empty input leaves the last shown hash unchanged. Whitespace is not trimmed, so a lone
        // space is hashed.
        if(text.length() > 0){

            String hash = NetworkUtil.MD5(text);

            hashLabel.setString(hash);
        }
    }
}
