/*
 * Builds a shared screen with a tab panel of up to four scrollable tabs: a comment tab with intro
 * text, an input area and a send button, followed by group info, help and upload text tabs. The
 * help and upload tabs are added only when bit 0x40 of the user's flags is clear. Because the
 * instance is cached, the flags are read only when the screen is constructed, again after
 * clearInstance. Each text tab grows its layer to fit the text plus a margin, pins the text near
 * the top, and is wrapped in a scroll view the size of the panel. Sending a comment trims the
 * input and issues request 25, or shows a notice when the input is empty.
 */
package big.game.group;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import ui.selector.EmoTextArea;
import ui.selector.MenuButton;
import ui.selector.RichTextLabel;
import ui.selector.TabPanel;
import codec.StringDecoder;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class GroupTabScreen extends BaseLayer {
	
    private static GroupTabScreen instance = null;
    private TabPanel tabView;
    private EmoTextArea commentInput;
		
    public GroupTabScreen() {
        screenType = 12;
        
        // Add background
        CCSprite leftBackground = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
        leftBackground.setPosition(CGPoint.ccp(getWidth() / 2.0f, getHeight() / 2.0f));
        addChild(leftBackground);
        
        tabView = new TabPanel(StringDecoder.getInstance().decode("AQgyXhUHAAJdSx4DDg=="),StringDecoder.getInstance().decode("Fw4PHFoZCwk="),0.0f);
        // The tab width is a quarter of the scaled panel width, which leaves room for four tabs.
        tabView.setTabInfo(0.0f, 0.0f, false, tabView.getContentSize().width * GameManager.defaultScale / 4.0f);
        
        // Group comment channel tab
        CCLayer commentLayer = CCLayer.node();
        commentLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        commentLayer.setPosition(CGPoint.ccp(0.0f, 0.0f));
        // The front panel's size is reused for every tab layer and for each scroll viewport.
        CCNode contentPanel = tabView.getFrontPanel();
        commentLayer.setContentSize(contentPanel.getContentSize());
        
        // Create comment text
        RichTextLabel groupIntro = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),ccColor3B.ccc3(255, 255, 255), 15, commentLayer.getContentSize().width, 1000f, 20);
        groupIntro.setEmoParse(true);
        groupIntro.setText(StringResources.groupCommentIntro);
        groupIntro.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
        // With anchor (0,0), y is the layer height minus 10 minus the label height, both scaled,
        // so the label's top sits 10 points below the top; for example, height 200, label 50 and
        // scale 1 give y = 140.
        groupIntro.setPosition(CGPoint.ccp(5.0f, commentLayer.getContentSize().height * GameManager.defaultScale - 10.0f - groupIntro.getContentSize().height * GameManager.defaultScale));
        commentLayer.addChild(groupIntro);
        
        // Create comment input
        commentInput = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),360);
        commentInput.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The input's y is the intro label's bottom edge minus the input's own scaled height,
        // leaving a 2-point gap.
        commentInput.setPosition(CGPoint.ccp(5.0f, groupIntro.getPosition().y - commentInput.getContentSize().height * GameManager.defaultScale - 2.0f));
        commentLayer.addChild(commentInput);
        
        // Create group comment button
        MenuButton menuButton = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
        menuButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvQAAqCgMBAAAZKgkHDQo="));
        menuButton.setTitle(StringResources.commentButtonTitle);
        menuButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The button is stacked the same way, 7 points below the input area.
        menuButton.setPosition(CGPoint.ccp(5.0f, commentInput.getPosition().y - menuButton.getContentSize().height * GameManager.defaultScale - 7.0f));
        commentLayer.addChild(menuButton);
        
        CGSize scrollSize = CGSize.make(contentPanel.getContentSize().width, contentPanel.getContentSize().height);
        CCScrollView commentView = NetworkUtil.createScrollViewForNode(commentLayer, scrollSize);
        
        // Tab ids run from 1 to 4 in the order they are added.
        tabView.addTab(StringResources.commentTabTitle, commentView,1);
        
        // Group Introduction tab
        CCLayer infoLayer = CCLayer.node();
        infoLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        infoLayer.setPosition(CGPoint.ccp(0.0f, 0.0f));
        infoLayer.setContentSize(contentPanel.getContentSize());
        RichTextLabel groupStatus = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(255, 255, 255), 15, infoLayer.getContentSize().width, 1000f, 20);        
        groupStatus.setEmoParse(true);
        groupStatus.setText(StringResources.groupInfoText);
        infoLayer.addChild(groupStatus);
        // The layer grows when the text plus a margin of 14*defaultOne would overflow it; for
        // example, a layer of 200 and text of 250 with defaultOne 1 becomes 264. This must happen
        // before the label is positioned, since the y below reads the layer height.
        if (infoLayer.getContentSize().height < groupStatus.getContentSize().height + 14*GameManager.defaultOne) {
            infoLayer.setContentSize(CGSize.make(infoLayer.getContentSize().width, groupStatus.getContentSize().height + 14*GameManager.defaultOne));
        }
        groupStatus.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
        groupStatus.setPosition(CGPoint.ccp(5.0f, infoLayer.getContentSize().height * GameManager.defaultScale- 10.0f - groupStatus.getContentSize().height * GameManager.defaultScale));
        CCScrollView infoView = NetworkUtil.createScrollViewForNode(infoLayer, scrollSize);
        
        tabView.addTab(StringResources.groupInfoTabTitle, infoView,2);
        
        // Group Help Tab
        CCLayer helpLayer = CCLayer.node();
        helpLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        helpLayer.setPosition(CGPoint.ccp(0.0f, 0.0f));
        helpLayer.setContentSize(contentPanel.getContentSize());
        RichTextLabel helpText = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),ccColor3B.ccc3(255, 255, 255), 15, helpLayer.getContentSize().width, 1000f, 20);
        helpText.setEmoParse(true);
        helpText.setText(StringResources.groupHelpText);
        helpLayer.addChild(helpText);
        
        // The help layer uses the same grow-then-pin rule as the info tab.
        if (helpLayer.getContentSize().height < helpText.getContentSize().height + 14*GameManager.defaultOne) {
            helpLayer.setContentSize(CGSize.make(helpLayer.getContentSize().width, helpText.getContentSize().height + 14*GameManager.defaultOne));
        }
        helpText.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
        helpText.setPosition(CGPoint.ccp(5.0f, helpLayer.getContentSize().height * GameManager.defaultScale - 10.0f - helpText.getContentSize().height * GameManager.defaultScale));

        CCScrollView helpView = NetworkUtil.createScrollViewForNode(helpLayer, scrollSize);

        // only shown while flag bit 0x40 of the user is not set
        if((GameManager.userData.flags & 0x40) == 0)
        	tabView.addTab(StringResources.groupHelpTabTitle, helpView,3);

        CCLayer uploadLayer = CCLayer.node();
        uploadLayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        uploadLayer.setPosition(CGPoint.ccp(0.0f, 0.0f));
        uploadLayer.setContentSize(contentPanel.getContentSize());
        RichTextLabel uploadText = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),ccColor3B.ccc3(255, 255, 255), 15, uploadLayer.getContentSize().width, 1000f, 20);
        uploadText.setEmoParse(true);
        uploadText.setText(StringResources.groupUploadText);
        uploadLayer.addChild(uploadText);
        
        // The upload layer uses the same grow-then-pin rule as well.
        if (uploadLayer.getContentSize().height < uploadText.getContentSize().height + 14*GameManager.defaultOne) {
            uploadLayer.setContentSize(CGSize.make(uploadLayer.getContentSize().width, uploadText.getContentSize().height + 14*GameManager.defaultOne));
        }
        uploadText.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
        uploadText.setPosition(CGPoint.ccp(5.0f, uploadLayer.getContentSize().height * GameManager.defaultScale - 10.0f - uploadText.getContentSize().height * GameManager.defaultScale));

        CCScrollView uploadView = NetworkUtil.createScrollViewForNode(uploadLayer, scrollSize);

        // only shown while flag bit 0x40 of the user is not set
        if((GameManager.userData.flags & 0x40) == 0)
        	tabView.addTab(StringResources.groupUploadTabTitle, uploadView,4);

        tabView.onActivate();
        tabView.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The x value centres the scaled panel horizontally, and the panel sits 7 points above the
        // bottom.
        tabView.setPosition(CGPoint.ccp((getContentSize().width - tabView.getContentSize().width * GameManager.defaultScale) / 2.0f, 7));
        addChild(tabView);
    }
    
    public static void clearInstance(){
    	instance = null;
    }
		
    public static GroupTabScreen getInstance() {
        if (instance == null) {
            instance = new GroupTabScreen();
        }
        return instance;
    }
    
    @Override
    public void backToPreviousScreen() {
        GameManager.setScreen(LobbyScreen.getInstance(), 2);
    }
    
    public void clearCommentText() {
        // The input is reset to a single space, which the trim in onBntCommentClick treats as
        // empty.
        commentInput.setText(" ");
    }

    public void onBntCommentClick(Object sender) {
        
        // Because of the trim, input that is only whitespace counts as empty and shows the notice
        // instead of sending.
        String message = commentInput.getText().trim();
        
        if(message.length() == 0){
            GameManager.showNotifyMessage(-1, StringResources.emptyCommentMessage, this);
        }else{
            // Request 25 carries the trimmed text; the input is not cleared here, and
            // clearCommentText is the separate call that does that.
            GameManager.c_request(this,25,true,new Object[]{message});
        }
		
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        // Each entry reopens the first tab, whichever tab was open last time.
        tabView.setActiveTab(0);
    }
}
