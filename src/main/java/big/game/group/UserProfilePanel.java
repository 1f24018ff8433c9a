/*
 * Builds and runs a popup panel that shows a user profile in tabs: either your own account or
 * another player's profile, a list of per-game rates, and an invite tab with a phone field and
 * share actions. getInstance hands out one shared panel. The constructor builds both profile
 * views, each in its own hidden scroll view inside one container, and setUserData fills and shows
 * the view that matches the given user id. Account edits set a modified flag, which the popup's
 * close handler turns into a save request. Avatar uploads come back through the camera or file
 * callbacks, which send the size before the bytes.
 */
package big.game.group;

import android.content.Intent;

import app.board.BoardScreen;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.extensions.scroll.CCScrollView;
import app.blog.album.OptionMenus;
import codec.StringDecoder;
import ui.selector.ArrowSelector;
import ui.selector.AvatarButton;
import ui.selector.EmoTextArea;
import ui.selector.InputField;
import ui.selector.ListEntry;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import ui.selector.RichTextLabel;
import ui.selector.TabPanel;
import utils.FacebookManager;

import java.util.List;
import java.util.Vector;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

/**
 * Keeps the widgets of both profile views as fields so setUserData can fill them after
 * construction.
 */
public class UserProfilePanel extends CCLayer implements CameraCallback, FileDataListener{
	/**
	 * The shared panel handed out by getInstance. clearInstance and onEnterTransitionDidFinish
	 * both set it back to null, so the next getInstance call builds a new panel.
	 */
	private static UserProfilePanel instance = null;
	/**
	 * Id of the profile being shown. It stays -1 until setUserData runs, and it is the id sent
	 * with the like, dislike and rate requests.
	 */
	int userId = -1;
	/**
	 * Avatar id of the profile being shown. onICPhotoClicked compares it with
	 * GameManager.noPhotoId to decide whether there is a photo to open.
	 */
	int avatarId;
	CCLayer accountTab;
	CCLayer playerTab;
	CCLabel accountNameLabel;
	CCLabel playerNameLabel;
	CCLabel accountCountLabel;
	CCLabel playerCountLabel;
	CCLabel accountRankLabel;
	CCLabel playerRankLabel;
	ArrowSelector accountGenderSelector;
	CCLabel playerGenderLabel;
	PhotoContainerNode accountAvatar;
	PhotoContainerNode playerAvatar;
	EmoTextArea accountSignatureInput;
	CCLabel accountLevelLabel;
	CCLabel playerLevelLabel;
	RichTextLabel playerSignatureArea;
	CCLabel accountRateLabel;
	CCLabel playerRateLabel;
	CCLabel accountFansLabel;
	CCLabel playerFansLabel;
	/**
	 * Background sprite of the other player's signature; the signature text area is added as its
	 * child, not to the tab.
	 */
	CCSprite playerAvatarFrame;
	public static void clearInstance() {
		instance = null;
	}
	/**
	 * Creates the panel on first use and returns that same panel until the instance is cleared.
	 */
	public static UserProfilePanel getInstance() {
		if(instance == null) {
			instance = new UserProfilePanel();
		}
		return instance;
	}
	/**
	 * Builds the own-account view. Each child is first placed relative to the avatar button at y
	 * 0, with lower rows at negative y. The tab is then sized to fit, and every child is shifted
	 * up by one amount so the lowest row lands inside the tab. The finished tab goes into a hidden
	 * scroll view added to tabContainer, so tabContainer and tabPanel must exist before this runs.
	 */
	public void createTabAccountPanel() {
		accountTab = CCLayer.node();
		//account avatar
		accountAvatar = new PhotoContainerNode(GameManager.noPhotoId, StringDecoder.getInstance().decode("AhkMWhUbOgoJAw8YBRFAHg8K"));
		accountAvatar.setCSize(CGSize.make(50*GameManager.defaultOne, 50*GameManager.defaultOne));
		AvatarButton btAccountAvatar = new AvatarButton(accountAvatar);
		btAccountAvatar.setClickTarget(this, StringDecoder.getInstance().decode("DAEkbSQBChoDJgIECg4LCg=="));
		btAccountAvatar.setAnchorPoint(CGPoint.ccp(0, 0));
		btAccountAvatar.setPosition(CGPoint.ccp(10, 0));
		accountTab.addChild(btAccountAvatar);
		//account level
		accountLevelLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 12);
		accountLevelLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		accountLevelLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centres the level label under the avatar: x is the avatar's left edge of 10 plus half
		// its scaled width. The fixed negative y puts it below the avatar until the later shift.
		accountLevelLabel.setPosition(CGPoint.ccp(10 + btAccountAvatar.getContentSize().width*GameManager.defaultScale/2, -20));
		accountTab.addChild(accountLevelLabel);
		//account rate
		accountRateLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12);
		accountRateLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		accountRateLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		accountRateLabel.setPosition(CGPoint.ccp(10 + btAccountAvatar.getContentSize().width*GameManager.defaultScale/2, -40));
		accountTab.addChild(accountRateLabel);
		//account fans
		accountFansLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12);
		accountFansLabel.setColor(ccColor3B.ccc3(120, 25, 25));
		accountFansLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Uses 12 instead of 10 as the base x, so the fans label sits two units right of the level
		// and rate labels.
		accountFansLabel.setPosition(CGPoint.ccp(12 + btAccountAvatar.getContentSize().width*GameManager.defaultScale/2, -60));
		accountTab.addChild(accountFansLabel);
		//account name
		accountNameLabel = CCLabel.makeLabel("", 170, 20, CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		accountNameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		accountNameLabel.setPosition(CGPoint.ccp(btAccountAvatar.getPosition().x + btAccountAvatar.getContentSize().width*GameManager.defaultScale + 5, btAccountAvatar.getContentSize().height*GameManager.defaultScale - 18));
		accountNameLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		accountTab.addChild(accountNameLabel);
		//account count
		accountCountLabel = CCLabel.makeLabel("0", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		accountCountLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		accountCountLabel.setPosition(CGPoint.ccp(btAccountAvatar.getPosition().x + btAccountAvatar.getContentSize().width*GameManager.defaultScale + 35, btAccountAvatar.getContentSize().height*GameManager.defaultScale - 36));
		accountCountLabel.setColor(ccColor3B.ccc3(255, 0, 255));
		accountTab.addChild(accountCountLabel);
		//account rank
		accountRankLabel = CCLabel.makeLabel("0", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		accountRankLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Takes the count label's x and sits 20 below it. The like and dislike buttons below are
		// placed 20 left of these two labels, so both labels must be positioned first.
		accountRankLabel.setPosition(CGPoint.ccp(accountCountLabel.getPosition().x, accountCountLabel.getPosition().y - 20));
		accountRankLabel.setColor(ccColor3B.ccc3(200, 90, 0));
		accountTab.addChild(accountRankLabel);
		//like dislike
		MenuButton btLike = new MenuButton(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="), 1, 2);
		btLike.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho7BAAHJw8BCAsNCyIBRwcK"));
		btLike.setAnchorPoint(CGPoint.ccp(0, 0));
		btLike.setPosition(CGPoint.ccp(accountCountLabel.getPosition().x - 20, accountCountLabel.getPosition().y + 1));
		accountTab.addChild(btLike);
		MenuButton btDislike = new MenuButton(StringDecoder.getInstance().decode("GxoySRsFAUAcCwk="), 0, 2);
		btDislike.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWho7BAAHJw8BCAsNCyYCQgAiAgEBCg=="));
		btDislike.setAnchorPoint(CGPoint.ccp(0, 0));
		btDislike.setPosition(CGPoint.ccp(accountRankLabel.getPosition().x - 20, accountRankLabel.getPosition().y + 1));
		accountTab.addChild(btDislike);
		// When bit 0x40 of the signed-in user's flags is set, the count and rank labels and both
		// like buttons are built but hidden. The same bit also hides the edit button and the
		// player view's count and rank, and keeps the rank tab out of the panel.
		if((GameManager.userData.flags&0x40) > 0) {
			accountCountLabel.setVisible(false);
			accountRankLabel.setVisible(false);
			btLike.setVisible(false);
			btDislike.setVisible(false);
			
		}
		//gender
		CCLabel lbGenderLabel = CCLabel.makeLabel(StringResources.genderLabel, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		lbGenderLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		lbGenderLabel.setPosition(CGPoint.ccp(btAccountAvatar.getPosition().x + btAccountAvatar.getContentSize().width*GameManager.defaultScale + 180, accountNameLabel.getPosition().y));
		lbGenderLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		accountTab.addChild(lbGenderLabel);
		accountGenderSelector = new ArrowSelector();
		// Gender changes report through the same decoded handler name that the signature input
		// registers below, so both kinds of edit reach one callback.
		accountGenderSelector.setValueChangeTarget(this, StringDecoder.getInstance().decode("DAEgQRAAAxctBg0CHAsaLQ4DWgEPGg=="));
		accountGenderSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		accountGenderSelector.setPosition(CGPoint.ccp(lbGenderLabel.getPosition().x, lbGenderLabel.getPosition().y - accountGenderSelector.getContentSize().height*GameManager.defaultScale - 2));
		// Item values -1, 0 and 1 sit at indices 0, 1 and 2. This is why setUserData selects index
		// gender + 1: gender -1 gives index 0 and gender 1 gives index 2.
		accountGenderSelector.addItem(-1, " ");
		accountGenderSelector.addItem(0, StringResources.genderMale);
		accountGenderSelector.addItem(1, "N\u1eef");
		accountGenderSelector.selectItem(0);
		accountTab.addChild(accountGenderSelector);
		//edit button
		MenuButton btEdit = new MenuButton(StringDecoder.getInstance().decode("BgEOTwcBOgwYC0AdBwI="), 1);
		btEdit.setTitle(StringResources.editButtonTitle, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14, ccColor3B.ccc3(255, 255, 255));
		btEdit.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWhosCw0NFgYuBQwNBQ=="));
		btEdit.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the edit button 20 units inside the tab panel's scaled width, reading
		// tabPanel, which already exists because field initialisers run before the constructor
		// body.
		btEdit.setPosition(CGPoint.ccp(tabPanel.getContentSize().width*GameManager.defaultScale - btEdit.getContentSize().width*GameManager.defaultScale - 20, btAccountAvatar.getContentSize().height*GameManager.defaultScale - 36));
		if((GameManager.userData.flags&0x40) > 0) {
			btEdit.setVisible(false);
		}
		accountTab.addChild(btEdit);
		//signature label
		CCLabel lbSignature = CCLabel.makeLabel(StringResources.signatureLabel, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		lbSignature.setAnchorPoint(CGPoint.ccp(0, 0));
		lbSignature.setPosition(CGPoint.ccp(btAccountAvatar.getContentSize().width*GameManager.defaultScale + 30, -26));
		lbSignature.setColor(ccColor3B.ccc3(0, 0, 0));
		accountTab.addChild(lbSignature);
		//signature input
		accountSignatureInput = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 360);
		accountSignatureInput.setTextChangeTarget(this, StringDecoder.getInstance().decode("DAEgQRAAAxctBg0CHAsaLQ4DWgEPGg=="));
		accountSignatureInput.setEmoParse(true);
		accountSignatureInput.setAnchorPoint(CGPoint.ccp(0, 0));
		accountSignatureInput.setPosition(CGPoint.ccp(lbSignature.getPosition().x, lbSignature.getPosition().y - accountSignatureInput.getContentSize().height*GameManager.defaultScale - 2));
		accountTab.addChild(accountSignatureInput);
		//resize
		accountTab.setContentSize(CGSize.make(tabPanel.getContentSize().width, -accountSignatureInput.getPosition().y*GameManager.defaultOne +  btAccountAvatar.getContentSize().height + 20*GameManager.defaultOne));
		accountTab.setAnchorPoint(CGPoint.ccp(0, 0));
		accountTab.setPosition(CGPoint.ccp(0, 0));
		// Moves every child up by the height minus the avatar height minus 10. In the example
		// above that is 158 - 50 - 10 = 98, so the avatar moves from 0 to 98 with its top 10 below
		// the tab's top, and the input moves from -88 to 10.
		for(CCNode child : (List<CCNode>) accountTab.getChildren()) {
			child.setPosition(CGPoint.ccp(child.getPosition().x, child.getPosition().y + accountTab.getContentSize().height*GameManager.defaultScale - btAccountAvatar.getContentSize().height*GameManager.defaultScale - 10));
		}
		
		// The visible area keeps the tab's width and uses the tab panel's height less 58 units.
		CGSize viewSize = CGSize.make(accountTab.getContentSize().width, tabPanel.getContentSize().height - 58*GameManager.defaultOne);
		CCScrollView scrollView = CCScrollView.view(CGSize.zero());
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		// The offset is the view height minus the content height, which lines the top of the
		// content up with the top of the view. With a 200-high view and 158-high content the
		// offset is 42; content taller than the view gives a negative offset.
		scrollView.setContentOffset(CGPoint.ccp(0, viewSize.height*GameManager.defaultScale - accountTab.getContentSize().height*GameManager.defaultScale));
		scrollView.setPosition(CGPoint.ccp(3, 15));
		scrollView.direction = 2;
		scrollView.setContentSize(accountTab.getContentSize());
		scrollView.setViewSize(viewSize);
		// Starts hidden; setUserData shows either this scroll view or the player one, each time
		// hiding the other.
		scrollView.setVisible(false);
		scrollView.addChild(accountTab);

		tabContainer.addChild(scrollView);
		
	}

	/**
	 * Builds the other-player view the same way as the account tab, with some differences. It has
	 * a read-only gender label instead of a selector, no like, edit or signature input, and a
	 * framed rich text area for the signature. Its avatar button gets no click target here.
	 */
	public void createTabPlayerPanel() {
		playerTab = CCLayer.node();
		//player avatar
		playerAvatar = new PhotoContainerNode(GameManager.noPhotoId, StringDecoder.getInstance().decode("AhkMWhUbOgoJAw8YBRFAHg8K"));
		playerAvatar.setCSize(CGSize.make(50*GameManager.defaultOne, 50*GameManager.defaultOne));
		AvatarButton btPlayerAvatar = new AvatarButton(playerAvatar);
		btPlayerAvatar.setAnchorPoint(CGPoint.ccp(0, 0));
		btPlayerAvatar.setPosition(CGPoint.ccp(10, 0));
		playerTab.addChild(btPlayerAvatar);
		//player level
		playerLevelLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 12);
		playerLevelLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		playerLevelLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		playerLevelLabel.setPosition(CGPoint.ccp(10 + btPlayerAvatar.getContentSize().width*GameManager.defaultScale/2, -20));
		playerTab.addChild(playerLevelLabel);
		//player rate
		playerRateLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12);
		playerRateLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		playerRateLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		playerRateLabel.setPosition(CGPoint.ccp(10 + btPlayerAvatar.getContentSize().width*GameManager.defaultScale/2, -40));
		playerTab.addChild(playerRateLabel);
		//player fans
		playerFansLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12);
		playerFansLabel.setColor(ccColor3B.ccc3(120, 25, 25));
		playerFansLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		playerFansLabel.setPosition(CGPoint.ccp(12 + btPlayerAvatar.getContentSize().width*GameManager.defaultScale/2, -60));
		playerTab.addChild(playerFansLabel);
		//player name
		playerNameLabel = CCLabel.makeLabel("", 170, 20, CCLabel.TextAlignment.LEFT, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		playerNameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		playerNameLabel.setPosition(CGPoint.ccp(btPlayerAvatar.getPosition().x + btPlayerAvatar.getContentSize().width*GameManager.defaultScale + 5, btPlayerAvatar.getContentSize().height*GameManager.defaultScale - 18));
		playerNameLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		playerTab.addChild(playerNameLabel);
		//player count
		playerCountLabel = CCLabel.makeLabel("0", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		playerCountLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The count label sits 5 right of the avatar with no buttons before it; setUserData later
		// moves the rank label onto the same row, right after it.
		playerCountLabel.setPosition(CGPoint.ccp(btPlayerAvatar.getPosition().x + btPlayerAvatar.getContentSize().width*GameManager.defaultScale + 5, btPlayerAvatar.getContentSize().height*GameManager.defaultScale - 36));
		playerCountLabel.setColor(ccColor3B.ccc3(255, 0, 255));
		playerTab.addChild(playerCountLabel);
		//player rank
		playerRankLabel = CCLabel.makeLabel("0", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		playerRankLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		playerRankLabel.setPosition(CGPoint.ccp(playerCountLabel.getPosition().x, playerCountLabel.getPosition().y - 20));
		playerRankLabel.setColor(ccColor3B.ccc3(200, 90, 0));
		playerTab.addChild(playerRankLabel);
		if((GameManager.userData.flags&0x40) > 0) {
			playerCountLabel.setVisible(false);
			playerRankLabel.setVisible(false);
		}
		//gender
		CCLabel lbPlayerGenderLabel = CCLabel.makeLabel(StringResources.genderLabel, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		lbPlayerGenderLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		lbPlayerGenderLabel.setPosition(CGPoint.ccp(btPlayerAvatar.getPosition().x + btPlayerAvatar.getContentSize().width*GameManager.defaultScale + 180, playerNameLabel.getPosition().y));
		lbPlayerGenderLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		playerTab.addChild(lbPlayerGenderLabel);
		playerGenderLabel = CCLabel.makeLabel(StringResources.genderLabel, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		playerGenderLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The value label starts right after the caption's scaled width plus 5. It is created with
		// the caption text and only gets the real gender in setUserData.
		playerGenderLabel.setPosition(CGPoint.ccp(lbPlayerGenderLabel.getPosition().x + lbPlayerGenderLabel.getContentSize().width*GameManager.defaultScale + 5, lbPlayerGenderLabel.getPosition().y));
		playerGenderLabel.setColor(ccColor3B.ccc3(80, 0, 255));
		playerTab.addChild(playerGenderLabel);
		//avatar frame
		playerAvatarFrame = CCSprite.sprite(StringDecoder.getInstance().decode("FA4UWisLAkAcCwk="));
		playerAvatarFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		// The frame's top edge sits at y 12, so the frame hangs below the avatar row.
		playerAvatarFrame.setPosition(CGPoint.ccp(btPlayerAvatar.getPosition().x + btPlayerAvatar.getContentSize().width*GameManager.defaultScale + 10, 12 - playerAvatarFrame.getContentSize().height*GameManager.defaultScale));
		playerTab.addChild(playerAvatarFrame);
		//avatar signature
		playerSignatureArea = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(80, 0, 0), 14, playerAvatarFrame.getContentSize().width - 20*GameManager.defaultOne, playerAvatarFrame.getContentSize().height, 20);
		playerSignatureArea.setEmoParse(true);
		playerSignatureArea.setAnchorPoint(CGPoint.ccp(0, 0));
		playerSignatureArea.setPosition(CGPoint.ccp(15, playerAvatarFrame.getContentSize().height*GameManager.defaultScale - playerSignatureArea.getContentSize().height*GameManager.defaultScale - 9));
		playerAvatarFrame.addChild(playerSignatureArea);
		//resize
		playerTab.setContentSize(CGSize.make(tabPanel.getContentSize().width, 0*GameManager.defaultOne +  btPlayerAvatar.getContentSize().height + 20*GameManager.defaultOne));
		playerTab.setAnchorPoint(CGPoint.ccp(0, 0));
		playerTab.setPosition(CGPoint.ccp(0, 0));
		for(CCNode child : (List<CCNode>) playerTab.getChildren()) {
			child.setPosition(CGPoint.ccp(child.getPosition().x, child.getPosition().y + playerTab.getContentSize().height*GameManager.defaultScale - btPlayerAvatar.getContentSize().height*GameManager.defaultScale - 10));
		}
		
		CGSize viewSize = CGSize.make(playerTab.getContentSize().width, tabPanel.getContentSize().height - 58*GameManager.defaultOne);
		CCScrollView scrollView = CCScrollView.view(CGSize.zero());
		playerTab.setAnchorPoint(CGPoint.ccp(0, 0));
		playerTab.setPosition(CGPoint.ccp(0, 0));
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		// This scroll view also bounces and clips its content to the view bounds; the account
		// scroll view sets neither.
		scrollView.bounces = true;
		scrollView.setClipToBounds(true);
		scrollView.setContentOffset(CGPoint.ccp(0, viewSize.height*GameManager.defaultScale - playerTab.getContentSize().height*GameManager.defaultScale));
		scrollView.setPosition(CGPoint.ccp(3, 15));
		scrollView.direction = 2;
		scrollView.setContentSize(playerTab.getContentSize());
		scrollView.setViewSize(viewSize);
		scrollView.setVisible(false);
		scrollView.addChild(playerTab);
		tabContainer.addChild(scrollView);
	}
	/**
	 * Field initialisers run before the constructor body, so this tab panel exists when the
	 * constructor calls the two tab builders that read its size.
	 */
	TabPanel tabPanel = new TabPanel(StringDecoder.getInstance().decode("EwAdWwQ2EQ8OOgwKRxUACQ=="), StringDecoder.getInstance().decode("Fw4PH1oZCwk="), 14);
	CCLayer tabContainer;
	ListView rankList;
	InputField inviteInput;
	MenuButton shareButton;
	/**
	 * The order of steps matters. tabContainer must exist before the tab builders add their scroll
	 * views to it. The invite tab's controls are each placed relative to the one above, from the
	 * hint text down to the share button.
	 */
	public UserProfilePanel() {
		tabPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		tabPanel.setPosition(CGPoint.ccp(0, 0));
		//tabpanel -> container tab 1
		tabContainer = CCLayer.node();
		tabContainer.setAnchorPoint(CGPoint.ccp(0, 0));
		tabContainer.setPosition(CGPoint.ccp(0,0));
		createTabAccountPanel();
		createTabPlayerPanel();
		
		//rank tab
		rankList = new ListView(tabPanel.getFrontPanel(), 8, 14, 0, 0);
		rankList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAE/TxoCLBoJCD0IBQANGgQJ"));
		
		//invite tab
		CCNode inviteTab = CCNode.node();
		inviteTab.setContentSize(tabPanel.getFrontPanel().getContentSize());
		inviteTab.setAnchorPoint(CGPoint.ccp(0, 0));
		inviteTab.setPosition(CGPoint.ccp(10, 0));
		RichTextLabel richTextLabel = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(0, 0, 0), 15, inviteTab.getContentSize().width, 50*GameManager.defaultOne, 20);
		richTextLabel.setEmoParse(true);
		richTextLabel.setText(StringResources.signatureHint);
		richTextLabel.setAnchorPoint(CGPoint.ccp(0, 1));
		richTextLabel.setPosition(CGPoint.ccp(0, tabPanel.getFrontPanel().getContentSize().height*GameManager.defaultScale-10));
		inviteTab.addChild(richTextLabel);
		inviteInput = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="));
		inviteInput.setHintText(StringResources.inputHint);
		inviteInput.setLimit(15);
		// The input is limited to 15 characters of text type 3. onBntInviteClick trims and checks
		// it before anything is sent.
		inviteInput.setTextType(3);
		inviteInput.setAnchorPoint(CGPoint.ccp(0, 0));
		inviteInput.setPosition(CGPoint.ccp(5, richTextLabel.getPosition().y - richTextLabel.getContentSize().height*GameManager.defaultScale - inviteInput.getContentSize().height*GameManager.defaultScale - 5));
		inviteTab.addChild(inviteInput);
		MenuButton btnInvite = new MenuButton(StringDecoder.getInstance().decode("AgsJcRcGCxoNBhpDGQsJ"), 1);
		btnInvite.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWhooAQovCgAZCAYaPgkCQAEiAgEBCg=="));
		btnInvite.setAnchorPoint(CGPoint.ccp(0, 0));
		btnInvite.setPosition(CGPoint.ccp(inviteInput.getPosition().x + inviteInput.getContentSize().width*GameManager.defaultScale + 5, inviteInput.getPosition().y));
		inviteTab.addChild(btnInvite);
		
		MenuButton btnEditAccount = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
		btnEditAccount.setTitle(StringResources.editAccountTitle, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15, ccColor3B.ccc3(255, 255, 255));
		btnEditAccount.setClickTarget(this, StringDecoder.getInstance().decode("DAEvQAAgCxgFEQsuBQwNBQ=="));
		btnEditAccount.setAnchorPoint(CGPoint.ccp(0, 0));
		btnEditAccount.setPosition(CGPoint.ccp(5, inviteInput.getPosition().y - inviteInput.getContentSize().height*GameManager.defaultScale - 10));
		inviteTab.addChild(btnEditAccount);
		
		shareButton = new MenuButton(StringDecoder.getInstance().decode("BQ0yTAEdEQECSx4DDg=="), 1);
		shareButton.setAnchorPoint(CGPoint.ccp(0, 0));
		shareButton.setPosition(CGPoint.ccp(5, btnEditAccount.getPosition().y - btnEditAccount.getContentSize().height*GameManager.defaultScale - 10));
		shareButton.setTitle(StringResources.shareButtonTitle, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12, ccColor3B.ccc3(255, 255, 255), 10, 2);
		shareButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjIIBgsOCgEGIAsYBxUIbQgIDQM="));
		inviteTab.addChild(shareButton);
		//create tab
		tabPanel.addTab(StringResources.tabAccount, tabContainer, 1);
		// The rank tab is only added while bit 0x40 of the user flags is clear, so the panel has
		// two or three tabs. The tab ids 1, 2 and 3 stay fixed either way.
		if((GameManager.userData.flags&0x40) == 0) tabPanel.addTab(StringResources.tabRank, rankList, 2);
		tabPanel.addTab(StringResources.tabInvite, inviteTab, 3);
		// Activated here at build time and again in onEnter each time the panel is shown.
		tabPanel.onActivate();
		this.setContentSize(tabPanel.getContentSize());
		this.addChild(tabPanel);
	}
	/**
	 * Hides the popup that holds this panel. The parent must be a PopupBox, as setUserDataFinish
	 * arranges, or the cast fails.
	 */
	public void closePanel() {
		((PopupBox)this.getParent()).hidePopup();
	}
	/**
	 * Each time the panel is shown, this resets both tabs to the origin and scrolls both views
	 * back to the top, using the same view-minus-content offset as at build time. It then
	 * activates the rate list and shows the share button only when sharing is enabled. It also
	 * clears the modified flag, so opening the panel alone never triggers a save. Each scroll view
	 * is reached as its tab's grandparent.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		tabPanel.onActivate();
		CGSize viewSize = CGSize.make(accountTab.getContentSize().width, tabPanel.getContentSize().height - 58*GameManager.defaultOne);
		accountTab.setPosition(CGPoint.ccp(0, 0));
		playerTab.setPosition(CGPoint.ccp(0, 0));
		((CCScrollView)accountTab.getParent().getParent()).setContentOffset(CGPoint.ccp(0, viewSize.height*GameManager.defaultScale - accountTab.getContentSize().height*GameManager.defaultScale));
		((CCScrollView)playerTab.getParent().getParent()).setContentOffset(CGPoint.ccp(0, viewSize.height*GameManager.defaultScale - playerTab.getContentSize().height*GameManager.defaultScale));
		rankList.onActivate();
		if(GameManager.userData.shareEnabled == true) {
			shareButton.setVisible(true);
		} else {
			shareButton.setVisible(false);
		}
		modified = false;
	}
	/**
	 * Clears the shared instance once this panel's enter transition finishes, so a later
	 * getInstance call builds a new panel while this one stays on screen.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		instance = null;
	}
	
	/**
	 * First cancels the move on every row that is not selected. Then, if a cell is selected and
	 * its notice is not showing, it sends request 92 with that cell's game and the shown user id.
	 */
	public void onRankItemSelected(Object selectedItem) {
		for(ListEntry listEntry : (Vector<ListEntry>) rankList.getListItem()) {
			if(listEntry.selected == false) {
				listEntry.cancelMove();
			}
		}
		
		GameEntryCell gameEntry = (GameEntryCell)rankList.selectedItem;
		if(gameEntry != null && gameEntry.getNoticeVisible() == false) {
			GameManager.c_request(null, 92, true, new Object[]{gameEntry.getGame(),userId});
		}
	}
	/**
	 * Trims the field and shows one message when it is empty and another when NetworkUtil rejects
	 * the number. Only a number that passes both checks is sent with request 40.
	 */
	public void onBntInviteClick(Object sender) {
		String phone = inviteInput.getText().trim();
		if(phone.length() == 0) {
			GameManager.showNotifyMessage(-1, StringResources.emptyPhoneMessage, null);
		} else if(NetworkUtil.isPhoneNumber(phone) == false) {
			GameManager.showNotifyMessage(-1, StringResources.invalidPhoneMessage, null);
		} else {
			GameManager.c_request(null, 40, true, new Object[]{phone});
		}
	}
	/**
	 * Replaces the invite field's text; the number is only checked when the invite button is
	 * pressed.
	 */
	public void setInvitePhoneNumber(String number) {
		inviteInput.setText(number);
	}
	public void setActiveTab(int index) {
		tabPanel.setActiveTab(index);
	}
	/**
	 * Set by account edits, and cleared on enter and after saving. onPopupPanelClosed saves only
	 * while it is true.
	 */
	boolean modified;
	public void onModifyAccountContent(Object sender) {
		modified = true;
	}
	public void onICPhotoClicked(Object sender) {
		// On your own avatar this offers take-photo or choose-file. On another player's avatar it
		// opens the photo viewer, unless avatarId equals GameManager.noPhotoId, in which case
		// nothing happens.
		if(GameManager.userData.userId == userId) {
			// Items 2 and 3 are the values onOptionMenuAccount tests selectedIndex against, for
			// taking a photo and for choosing a file.
			OptionMenu optionMenu = new OptionMenu(StringResources.optionMenuTitle);
			optionMenu.addItem(2, StringResources.optionTakePhoto, StringDecoder.getInstance().decode("AhkMWhUbOh0YChwIRxUACQ=="), 1, 4);
			optionMenu.addItem(3, StringResources.optionChooseFile, StringDecoder.getInstance().decode("AhkMWhUbOh0YChwIRxUACQ=="), 2, 4);
			optionMenu.onActivate();
			optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYKAYNARQDWg=="));
			optionMenu.openOptionMenu(GameManager.rootLayer);
		} else {
			if(this.avatarId == GameManager.noPhotoId) {
			} else {
				PhotoViewLayer.getInstance().setParentScreen(null);
				PhotoViewLayer.getInstance().viewPhotoByNodeID(avatarId, userId, null, (byte) 0, false, null, (byte) 1, (byte) 1, true);
			}
		
		}

	}
	/**
	 * Index 1 does nothing. Indices 2 and 3 start the camera or the file list only when bit 1 of
	 * the user's permissions is set, and otherwise show message 28. The types 22 and 32 set here
	 * are the only ones setCameraData and setListFileData act on.
	 */
	public void onOptionMenuAccount(Object sender) {
		OptionMenu optionMenu = (OptionMenu)sender;
		if(optionMenu.selectedIndex == 1) {
		} else if(optionMenu.selectedIndex == 2) {
			if((GameManager.userData.permissions&1) > 0) {
				CameraManager cameraManager = CameraManager.getInstance();
				cameraManager.setType(22);
				cameraManager.setCameraCaller(this);
				cameraManager.startCamera();
			} else {
				GameManager.showNotifyMessage(28, StringResources.permissionDeniedMessage, null);

			}
		} else if(optionMenu.selectedIndex == 3) {
			if((GameManager.userData.permissions&1) > 0) {
				FileUploadManager fileManager = FileUploadManager.getInstance();
				fileManager.setType(32);
				fileManager.setListFileCaller(this);
				FileUploadManager.getInstance().startListFile();
			} else {
				GameManager.showNotifyMessage(28, StringResources.permissionDeniedMessage, null);

			}
		}
	}
	public void onAvatarSeeMoreBtnClick(Object sender) {
		
	}
	public void onGiftSeeMoreBtnClick(Object sender) {
		
	}
	/**
	 * Picks the view by comparing uid with the signed-in user's id, shows that view's scroll view
	 * and hides the other. The player view adds a leading "$" to money and a trailing "G" to
	 * credits; the account view shows the bare amounts. The account view also writes money and
	 * avatarId back into GameManager.userData. uid and avatarId are stored whichever view is
	 * chosen.
	 */
	public void setUserData(int uid, String displayName, String signature, int gender, int avatarId, int level, int fans, int rate, 
							int money, int creditCount, String mobile, int currentGame, int zoneId, int roleId, String kyver, String roleName, String roleGroup
							, String signature2, int totalAFundOnline, int totalFundOnline, int creditInOnlineCount) {
		userId = uid;
		boolean isAccount = false;
		
		if(GameManager.userData.userId == uid) {
			isAccount = true;
		}
		this.avatarId = avatarId;
		if(isAccount == false) {
			accountTab.getParent().getParent().setVisible(false);
			playerTab.getParent().getParent().setVisible(true);
			playerNameLabel.setString(displayName);
			playerAvatar.resetPhoto(avatarId);
			playerLevelLabel.setString(StringDecoder.getInstance().decode("LwobSxhT")+level);
			playerRateLabel.setString(rate+"%");
			playerFansLabel.setString(StringDecoder.getInstance().decode("JhcdFA==")+fans);
			
			playerCountLabel.setString("$"+NetworkUtil.getDisplayAmount(money, '.'));
			playerRankLabel.setString(NetworkUtil.getDisplayAmount(creditCount, '.')+"G");
			// The rank label is moved after the new count text is set, so it follows that text's
			// width. With the count at x 65 and 40 units wide at scale 1, the rank starts at 65 +
			// 40 + 5 = 110.
			playerRankLabel.setPosition(CGPoint.ccp(playerCountLabel.getPosition().x + playerCountLabel.getContentSize().width*GameManager.defaultScale + 5, playerCountLabel.getPosition().y));
			String genderName = " ";
			// Gender -1 and 0 have their own labels; any other value, not only 1, shows the third
			// label.
			if(gender == -1) {
				genderName = StringResources.genderNone;
			} else if(gender == 0) {
				genderName = StringResources.genderMale;
			} else {
				genderName = "N\u1eef";
			}
			playerGenderLabel.setString(genderName);
			playerSignatureArea.setEmoParse(true);
			// The width is set before the text. After the text is set, the area is placed again so
			// its top stays 9 units below the frame's top, whatever height the text produced.
			playerSignatureArea.setWidth(650);
			playerSignatureArea.setText(signature);
			playerSignatureArea.setPosition(CGPoint.ccp(playerSignatureArea.getPosition().x, playerAvatarFrame.getContentSize().height*GameManager.defaultScale - playerSignatureArea.getContentSize().height*GameManager.defaultScale-9));
			//resize
			playerTab.setContentSize(CGSize.make(playerTab.getContentSize().width, playerTab.getContentSize().height + 0*GameManager.defaultOne));
			for(CCNode child : (List<CCNode>) playerTab.getChildren()) {
				child.setPosition(CGPoint.ccp(child.getPosition().x, child.getPosition().y + 0));
			}
			
			CGSize viewSize = CGSize.make(playerTab.getContentSize().width, tabPanel.getContentSize().height - 58*GameManager.defaultOne);
			playerTab.setPosition(CGPoint.ccp(0, 0));
			// Reached as the tab's grandparent, as in onEnter, so its content and view sizes can
			// be refreshed to match the tab.
			CCScrollView scrollView = (CCScrollView)playerTab.getParent().getParent();
			scrollView.setContentSize(playerTab.getContentSize());
			scrollView.setViewSize(viewSize);
		} else {
			//save account balance
			GameManager.userData.money = money;
			GameManager.userData.avatarId = avatarId;
			accountTab.getParent().getParent().setVisible(true);
			playerTab.getParent().getParent().setVisible(false);
			accountNameLabel.setString(displayName);
			accountAvatar.resetPhoto(avatarId);
			accountLevelLabel.setString(StringDecoder.getInstance().decode("LwobSxhT")+level);
			accountRateLabel.setString(rate+"%");
			accountFansLabel.setString(StringDecoder.getInstance().decode("JhcdFA==")+fans);
			accountCountLabel.setString(NetworkUtil.getDisplayAmount(money, '.'));
			accountRankLabel.setString(NetworkUtil.getDisplayAmount(creditCount, '.'));
			// Maps gender onto the selector's indices: -1 to 0, 0 to 1 and 1 to 2, matching the
			// order the items were added.
			accountGenderSelector.setCurrentIndex(gender + 1);
			
			accountSignatureInput.setText(signature);
		}
	}
	/**
	 * Dislike and like send the same request 137 with the shown user id and differ only in the
	 * byte: 1 here, 0 in onBtnLikeClick.
	 */
	public void onBtnDLikeClick(Object sender) {
		GameManager.c_request(null, 137, true, new Object[]{userId, (byte)1});
	}
	public void onBtnLikeClick(Object sender) {
		GameManager.c_request(null, 137, true, new Object[]{userId, (byte)0});
	}
	public void setLikeInc(boolean isDislike) {
	}
	/**
	 * Registered as the popup's close handler in setUserDataFinish; it saves only when an edit has
	 * set modified.
	 */
	public void onPopupPanelClosed(Object sender) {
		if(modified) {
			saveData();
		}
		
	}
	/**
	 * Sends request 19 with the user name, the trimmed signature and the selected gender value;
	 * the other positions are filled with empty strings and -1 values. modified is cleared as soon
	 * as the request is sent, without waiting for a reply.
	 */
	public void saveData() {
		//send update data
		Integer one = -1;
		Integer mone = -1;
		Integer mtwo = -1;
		GameManager.c_request(null, 19, true, new Object[]{GameManager.userData.userName, accountSignatureInput.getText().trim(), accountGenderSelector.getCurrentValue(), "", "", one, mone, mtwo, "", "", "",""});
		modified = false;
	}
	
	public void onBtFacebookInviteClick(Object sender){
		FacebookManager.getInstance().inviteFriendNoLogin();
	}
	//select phone number
	public void onBtnAddContactPhoneClick(Object sender) {
		// Opens the Android contact picker with request code 3. Android delivers the result to the
		// activity's result callback, not to this panel.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/contact");
		AppDelegate.getInstance().startActivityForResult(intent, 3);
	}
	/**
	 * Sends the same request 92 as a row selection, with -2 in place of a game;
	 * onBtnRankBalanceClick uses -1.
	 */
	public void onBtnRankBalanceGoldClick(Object sender) {
		GameManager.c_request(null, 92, true, new Object[]{-2, userId});
	}
	public void onBtnRankBalanceClick(Object sender) {
		GameManager.c_request(null, 92, true, new Object[]{-1, userId});
	}
	/**
	 * Wraps the shared instance, which need not be this object, in a new popup and shows it on the
	 * root layer. Closing the popup calls the handler registered here.
	 */
	public void setUserDataFinish() {
		PopupBox popupBox = new PopupBox();
		popupBox.setClosedBoxTarget(this, StringDecoder.getInstance().decode("DAE9QQQcFT4NCwsBKgkBHQQJ"));
		popupBox.setPanel(UserProfilePanel.getInstance());
		popupBox.setTitle(StringResources.popupTitle);
		popupBox.showPopup(GameManager.rootLayer);
	}
	/**
	 * Closes the popup first, switches the group panel to its first tab, and then sends request 5
	 * with no arguments.
	 */
	public void onBtnEncashClick(Object sender) {
		closePanel();
		GroupTabPanel.getInstance().setActiveTab(0);
		GameManager.c_request(null, 5, true, null);
	}
	/**
	 * Keeps only the entries whose gameId BoardScreen reports as supported, in their original
	 * order, and replaces the list rows with them. An array with no supported games leaves the
	 * list empty.
	 */
	public void setUserRates(GameEntryCell[] list) {
		Vector supportedGames = new Vector();
		for(int i =0,len = list.length; i<len; i++) {
			if(BoardScreen.isGameSupported(list[i].gameId) == true) {
				supportedGames.add(list[i]);
			}
		}
		
		rankList.setList(supportedGames, tabPanel.getFrontPanel());
	}
	/**
	 * Acts only on camera type 22, the type set in onOptionMenuAccount. The upload total is the
	 * picture length plus OptionMenus.headerLength plus 5, so a 1000-byte picture with a 20-byte
	 * header counts as 1025. Request 59 with the length is sent before the raw bytes go out on the
	 * connection.
	 */
	@Override
	public void setCameraData(int cameraType, Object data) {
		if(cameraType == 22) {
			byte[] pictureData = (byte[])data;
			FileUploadManager.getInstance().setTotalFileLength(pictureData.length + OptionMenus.headerLength + 5);
			GameManager.c_request(null,59, false, new Object[]{(byte)0, pictureData.length});
			GameManager.connection.sendData((byte[])data);
		}
	}
	public void setUserAvatars(int itemPerPage, ListEntry[] arrayAvatar) {
		
	}
	public void setUserGifts(int itemPerPage, ListEntry[] arrayGift) {
		
	}

	/**
	 * Follows the same upload steps as setCameraData, for files of type 32 chosen from the file
	 * list.
	 */
	@Override
	public void setListFileData(int fileType, Object data) {
		if(fileType == 32) {
			byte[] pictureData = (byte[])data;
			FileUploadManager.getInstance().setTotalFileLength(pictureData.length + OptionMenus.headerLength + 5);
			GameManager.c_request(null,59, false, new Object[]{(byte)0, pictureData.length});
			GameManager.connection.sendData((byte[])data);
		}
	}
}
