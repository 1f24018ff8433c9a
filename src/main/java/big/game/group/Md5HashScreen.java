/*
 * A fixed 480x320 screen with a title, a text area, a button and a result label. Pressing the
 * button hashes the area's text with NetworkUtil.MD5 and shows the hash in the label. Every widget
 * is placed at absolute coordinates inside that size.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import ui.selector.EmoTextArea;
import ui.selector.MenuButton;
import codec.StringDecoder;

public class Md5HashScreen extends BaseLayer {

    EmoTextArea messageInput;
    CCLabel hashLabel;

    public Md5HashScreen(){
        // The title is created empty; its text is set at the end of the constructor.
        CCLabel titleLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"),14);
        titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        titleLabel.setPosition(CGPoint.ccp(240.0f, 300.0f));
        titleLabel.setColor(ccColor3B.ccc3(255,255,255));
        addChild(titleLabel);

        messageInput = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),360);
        // Emoticon parsing is turned off for this input, unlike the comment inputs elsewhere.
        messageInput.setEmoParse(false);
        messageInput.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
        messageInput.setPosition(CGPoint.ccp(50.0f, 200.0f));
        addChild(messageInput);

        MenuButton menuButton = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
        menuButton.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        menuButton.setPosition(CGPoint.ccp(200.0f, 150.0f));
        menuButton.setTitle(StringDecoder.getInstance().decode("IAADWBEbEQ=="), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15, ccColor3B.ccc3(255,255, 255));
        menuButton.setClickTarget(this,StringDecoder.getInstance().decode("DAEvWjcGCxgJFxouBQwNBQ=="));
        addChild(menuButton);

        hashLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14);
        hashLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        hashLabel.setPosition(CGPoint.ccp(50.0f, 100.0f));
        hashLabel.setColor(ccColor3B.ccc3(255,255,255));
        addChild(hashLabel);

        titleLabel.setString(StringDecoder.getInstance().decode("IAADWBEbEU4hIVs="));
        setContentSize(480, 320);
    }

    @Override
    public void onEnter(){
        super.onEnter();
    }

    public void onBtConvertClick(Object sender){
        String text = messageInput.getText();
        // Empty input does nothing, so any previous hash stays on screen.
        if(text.length() > 0){

            String hash = NetworkUtil.MD5(text);

            hashLabel.setString(hash);
        }
    }
}
