package big.game.group;

import p.a.m.c_2;
import p.a.m.f_2;
import p.a.m.j_2;
import ui.selector.EmoTextArea;
import ui.selector.MenuButton;
import ui.selector.RichTextLabel;
import ui.selector.TabPanel;
import codec.StringDecoder;

/**
 * Tabbed group screen. Each tab's content is a layer wrapped in a scroll view of the front panel's
 * size.
 */
public class GroupTabScreen extends BaseLayer {
	
    private static GroupTabScreen instance = null;
    private TabPanel tabView;
    private EmoTextArea commentInput;
		
    public GroupTabScreen() {
        screenType = 12;
        
        // Add background
        p.a.h.j_2 leftBackground = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
        leftBackground.setPosition(c_2.ccp(getWidth() / 2.0f, getHeight() / 2.0f));
        addChild(leftBackground);
        
        tabView = new TabPanel(StringDecoder.getInstance().decode("AQgyXhUHAAJdSx4DDg=="),StringDecoder.getInstance().decode("Fw4PHFoZCwk="),0.0f);
        // Each tab header gets a quarter of the panel's scaled width, for up to four tabs.
        tabView.setTabInfo(0.0f, 0.0f, false, tabView.getContentSize().a * GameManager.defaultScale / 4.0f);
        
        // Group comment channel tab
        p.a.f.b_2 commentLayer = p.a.f.b_2.node_2();
        commentLayer.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        commentLayer.setPosition(c_2.ccp(0.0f, 0.0f));
        p.a.h.h_2 contentPanel = tabView.getFrontPanel();
        commentLayer.setContentSize(contentPanel.getContentSize());
        
        // Create comment text
        RichTextLabel groupIntro = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),j_2.ccc3(255, 255, 255), 15, commentLayer.getContentSize().a, 1000f, 20);
        groupIntro.setEmoParse(true);
        groupIntro.setText(StringResources.groupCommentIntro);
        groupIntro.setAnchorPoint(c_2.ccp(0.0f,0.0f));
        // Pins the text to the top with a 10-point margin. For example, a 200-high layer and
        // 50-high text at scale 1 give y = 200 - 10 - 50 = 140.
        groupIntro.setPosition(c_2.ccp(5.0f, commentLayer.getContentSize().b * GameManager.defaultScale - 10.0f - groupIntro.getContentSize().b * GameManager.defaultScale));
        commentLayer.addChild(groupIntro);
        
        // Create comment input
        commentInput = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),360);
        commentInput.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Stacks the input 2 points below the intro, growing downward from the intro's y.
        commentInput.setPosition(c_2.ccp(5.0f, groupIntro.getPosition().b - commentInput.getContentSize().b * GameManager.defaultScale - 2.0f));
        commentLayer.addChild(commentInput);
        
        // Create group comment button
        MenuButton menuButton = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
        menuButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvQAAqCgMBAAAZKgkHDQo="));
        menuButton.setTitle(StringResources.commentButtonTitle);
        menuButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        menuButton.setPosition(c_2.ccp(5.0f, commentInput.getPosition().b - menuButton.getContentSize().b * GameManager.defaultScale - 7.0f));
        commentLayer.addChild(menuButton);
        
        // All four scroll views share this viewport size. Only each inner layer grows to fit its
        // text.
        f_2 scrollSize = f_2.make(contentPanel.getContentSize().a, contentPanel.getContentSize().b);
        p.a.d.a.b_2 commentView = NetworkUtil.createScrollViewForNode(commentLayer, scrollSize);
        
        tabView.addTab(StringResources.commentTabTitle, commentView,1);
        
        // Group Introduction tab
        p.a.f.b_2 infoLayer = p.a.f.b_2.node_2();
        infoLayer.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        infoLayer.setPosition(c_2.ccp(0.0f, 0.0f));
        infoLayer.setContentSize(contentPanel.getContentSize());
        RichTextLabel groupStatus = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), j_2.ccc3(255, 255, 255), 15, infoLayer.getContentSize().a, 1000f, 20);        
        groupStatus.setEmoParse(true);
        groupStatus.setText(StringResources.groupInfoText);
        infoLayer.addChild(groupStatus);
        // The layer is grown to the text height plus 14 scaled points when the text is taller, so
        // it can scroll. For example, 120-high text on a 100-high layer gives 134.
        if (infoLayer.getContentSize().b < groupStatus.getContentSize().b + 14*GameManager.defaultOne) {
            infoLayer.setContentSize(f_2.make(infoLayer.getContentSize().a, groupStatus.getContentSize().b + 14*GameManager.defaultOne));
        }
        // The position is computed after any growth, so the text stays pinned to the top of the
        // resized layer.
        groupStatus.setAnchorPoint(c_2.ccp(0.0f,0.0f));
        groupStatus.setPosition(c_2.ccp(5.0f, infoLayer.getContentSize().b * GameManager.defaultScale- 10.0f - groupStatus.getContentSize().b * GameManager.defaultScale));
        p.a.d.a.b_2 infoView = NetworkUtil.createScrollViewForNode(infoLayer, scrollSize);
        
        tabView.addTab(StringResources.groupInfoTabTitle, infoView,2);
        
        // Group Help Tab
        p.a.f.b_2 helpLayer = p.a.f.b_2.node_2();
        helpLayer.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        helpLayer.setPosition(c_2.ccp(0.0f, 0.0f));
        helpLayer.setContentSize(contentPanel.getContentSize());
        RichTextLabel helpText = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),j_2.ccc3(255, 255, 255), 15, helpLayer.getContentSize().a, 1000f, 20);
        helpText.setEmoParse(true);
        helpText.setText(StringResources.groupHelpText);
        helpLayer.addChild(helpText);
        
        if (helpLayer.getContentSize().b < helpText.getContentSize().b + 14*GameManager.defaultOne) {
            helpLayer.setContentSize(f_2.make(helpLayer.getContentSize().a, helpText.getContentSize().b + 14*GameManager.defaultOne));
        }
        helpText.setAnchorPoint(c_2.ccp(0.0f,0.0f));
        helpText.setPosition(c_2.ccp(5.0f, helpLayer.getContentSize().b * GameManager.defaultScale - 10.0f - helpText.getContentSize().b * GameManager.defaultScale));

        p.a.d.a.b_2 helpView = NetworkUtil.createScrollViewForNode(helpLayer, scrollSize);

        // only shown while flag bit 0x40 of the user is not set
        if((GameManager.userData.flags & 0x40) == 0)
        	tabView.addTab(StringResources.groupHelpTabTitle, helpView,3);

        p.a.f.b_2 uploadLayer = p.a.f.b_2.node_2();
        uploadLayer.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        uploadLayer.setPosition(c_2.ccp(0.0f, 0.0f));
        uploadLayer.setContentSize(contentPanel.getContentSize());
        RichTextLabel uploadText = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),j_2.ccc3(255, 255, 255), 15, uploadLayer.getContentSize().a, 1000f, 20);
        uploadText.setEmoParse(true);
        uploadText.setText(StringResources.groupUploadText);
        uploadLayer.addChild(uploadText);
        
        if (uploadLayer.getContentSize().b < uploadText.getContentSize().b + 14*GameManager.defaultOne) {
            uploadLayer.setContentSize(f_2.make(uploadLayer.getContentSize().a, uploadText.getContentSize().b + 14*GameManager.defaultOne));
        }
        uploadText.setAnchorPoint(c_2.ccp(0.0f,0.0f));
        uploadText.setPosition(c_2.ccp(5.0f, uploadLayer.getContentSize().b * GameManager.defaultScale - 10.0f - uploadText.getContentSize().b * GameManager.defaultScale));

        p.a.d.a.b_2 uploadView = NetworkUtil.createScrollViewForNode(uploadLayer, scrollSize);

        // only shown while flag bit 0x40 of the user is not set
        if((GameManager.userData.flags & 0x40) == 0)
        	tabView.addTab(StringResources.groupUploadTabTitle, uploadView,4);

        // Tab ids are 1 to 4. When the 0x40 flag hides tabs 3 and 4, only two tabs remain.
        tabView.onActivate();
        tabView.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        tabView.setPosition(c_2.ccp((getContentSize().a - tabView.getContentSize().a * GameManager.defaultScale) / 2.0f, 7));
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
    
    /**
     * A single space, not an empty string. The trim in onBntCommentClick still treats it as empty.
     */
    public void clearCommentText() {
        commentInput.setText(" ");
    }

    public void onBntCommentClick(Object sender) {
        
        // Trimming rejects comments that are only whitespace, with a notice instead of a request.
        String message = commentInput.getText().trim();
        
        if(message.length() == 0){
            GameManager.showCNotifyMessage(-1, StringResources.emptyCommentMessage, this);
        }else{
            GameManager.c_request(this,25,true,new Object[]{message});
        }
		
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        // Every entry opens on the first tab, whatever tab was shown before.
        tabView.setActiveTab(0);
    }
}
