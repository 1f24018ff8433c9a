/*
 * Builds a two-tab settings popup: the first tab holds a sound check box, two option check boxes
 * and the logout, change-password and clear-data buttons, and the second holds a scrollable list
 * of per-game check boxes. One shared instance is kept by getInstance until clearInstance drops
 * it. Each time the panel enters the scene, onEnter reloads every check box from SoundManager and
 * GameManager.userData and clears settingsChanged. Check-box changes set that flag, and
 * onPopupPanelClosed writes the boxes back through saveSettings only when it is set. Every
 * callback is registered with this object as target and a decoded selector string.
 */
package big.game.group;

import app.board.BoardScreen;
import app.board.SoundManager;
import codec.StringDecoder;
import java.util.List;
import java.util.Vector;
import static org.cocos2d.layers.CCLayer.node;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.extensions.scroll.CCScrollView;
import ui.selector.CheckBox;
import ui.selector.InputField;
import ui.selector.MenuButton;
import ui.selector.PopupBox;
import ui.selector.TabPanel;

public class SettingsPanel extends CCNode {

	private static SettingsPanel instance;
	TabPanel tabs=new TabPanel(StringDecoder.getInstance().decode("EwAdWwQ2EQ8OOgwKRxUACQ=="),StringDecoder.getInstance().decode("Fw4PH1oZCwk="),14f);
	CheckBox soundCheck,optionCheckA,optionCheckB;
	InputField newPassword,confirmPassword;
	/**
	 * Holds exactly 22 boxes in game order, hidden ones included, so index i always matches bit i
	 * of gameMask and game number i+1.
	 */
	Vector gameCheckBoxes;
	/**
	 * Reset in onEnter and set by any check-box change, so an opened-and-closed popup with no
	 * edits skips saving and the server request.
	 */
	boolean settingsChanged;
	
	/**
	 * The next getInstance builds a fresh panel, which rereads values read only at construction,
	 * such as userData.canLogout.
	 */
	public static void clearInstance(){
		instance=null;
	}
	
	/**
	 * Creates the panel on first use and returns the same object afterwards.
	 */
	public static SettingsPanel getInstance(){
		if(instance==null)
			instance=new SettingsPanel();
		return instance;
	}
	
	public SettingsPanel() {
		super();
		tabs.setAnchorPoint(CGPoint.ccp(0, 0));
		tabs.setPosition(CGPoint.ccp(0, 0));
		
		CCNode settingsPage=CCNode.node();
		settingsPage.setAnchorPoint(CGPoint.ccp(0, 0));
		settingsPage.setPosition(CGPoint.ccp(0, 0));
		CCNode frontPanel= tabs.getFrontPanel();
		settingsPage.setContentSize(frontPanel.getContentSize());
		
		MenuButton logoutButton=new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"),1);
		logoutButton.setTitle(StringResources.logoutTitle);
		logoutButton.setClickTarget(this,StringDecoder.getInstance().decode("DAEhQRMGEBoqBA0ICwoBBQ=="));
		logoutButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Pins the button to the top-right corner: x = page width − button width − 20 and y = page
		// height − 8 − button height, all scaled by defaultScale.
		logoutButton.setPosition(CGPoint.ccp(settingsPage.getContentSize().width * GameManager.defaultScale - logoutButton.getContentSize().width * GameManager.defaultScale - 20,
				settingsPage.getContentSize().height * GameManager.defaultScale - 8 - logoutButton.getContentSize().height * GameManager.defaultScale));
		// The button is still added when hidden, so only its visibility depends on canLogout.
		if(!GameManager.userData.canLogout)
			logoutButton.setVisible(false);
		settingsPage.addChild(logoutButton);
		
		soundCheck=new CheckBox(StringResources.soundLabel,ccColor3B.ccc3(0, 0, 0), SoundManager.getInstance().soundEnabled);
		soundCheck.setCheckChangeTarget(this, StringDecoder.getInstance().decode("DAEgQRAAAxc/ABoZAAsJHQ=="));
		soundCheck.setAnchorPoint(CGPoint.ccp(0, 0));
		soundCheck.setPosition(CGPoint.ccp(15, settingsPage.getContentSize().height * GameManager.defaultScale - 8 - soundCheck.getContentSize().height * GameManager.defaultScale));
		settingsPage.addChild(soundCheck);
		
		// Option A mirrors bit 0x08 of optionFlags and option B bit 0x10, so flags 0x18 check both
		// boxes and 0x08 checks only A.
		optionCheckA=new CheckBox(StringResources.optionALabel,ccColor3B.ccc3(0, 0, 0), (GameManager.userData.optionFlags & 0x08) == 8);
		optionCheckA.setCheckChangeTarget(this, StringDecoder.getInstance().decode("DAEgQRAAAxc/ABoZAAsJHQ=="));
		optionCheckA.setAnchorPoint(CGPoint.ccp(0, 0));
		// Each option box is stacked under the previous one with an 8-unit gap.
		optionCheckA.setPosition(CGPoint.ccp(15, soundCheck.getPosition().y - 8 - optionCheckA.getContentSize().height * GameManager.defaultScale));
		settingsPage.addChild(optionCheckA);
		
		optionCheckB=new CheckBox(StringResources.optionBLabel,ccColor3B.ccc3(0, 0, 0), (GameManager.userData.optionFlags & 0x10) == 16);
		optionCheckB.setCheckChangeTarget(this, StringDecoder.getInstance().decode("DAEgQRAAAxc/ABoZAAsJHQ=="));
		optionCheckB.setAnchorPoint(CGPoint.ccp(0, 0));
		optionCheckB.setPosition(CGPoint.ccp(15, optionCheckA.getPosition().y - 8 - optionCheckB.getContentSize().height * GameManager.defaultScale));
		settingsPage.addChild(optionCheckB);
		
		tabs.addTab(StringResources.settingsTab, settingsPage, 1);
		
		CCLabel label;
		label=CCLabel.makeLabel(StringResources.passwordLabel, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		label.setAnchorPoint(CGPoint.ccp(0, 0));
		label.setPosition(CGPoint.ccp(15, optionCheckB.getPosition().y - 26f));
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		settingsPage.addChild(label);
		
		newPassword=new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="));
		// Both password fields use the same text type and a 50-character limit.
		newPassword.setTextType(0x00010000);
		newPassword.setLimit(50);
		newPassword.setAnchorPoint(CGPoint.ccp(0, 0));
		newPassword.setPosition(CGPoint.ccp(15, label.getPosition().y - newPassword.getContentSize().height * GameManager.defaultScale - 2f));
		settingsPage.addChild(newPassword);
		
		CCLabel confirmTitle=CCLabel.makeLabel(StringResources.confirmLabel, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 14);
		confirmTitle.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the confirm title 12 units right of the new-password field, on the same baseline as
		// the password label.
		confirmTitle.setPosition(CGPoint.ccp(newPassword.getPosition().x+newPassword.getContentSize().width*GameManager.defaultScale+12, label.getPosition().y));
		confirmTitle.setColor(ccColor3B.ccc3(0, 0, 0));
		settingsPage.addChild(confirmTitle);
		
		confirmPassword=new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="));
		confirmPassword.setTextType(0x00010000);
		confirmPassword.setLimit(50);
		confirmPassword.setAnchorPoint(CGPoint.ccp(0, 0));
		confirmPassword.setPosition(CGPoint.ccp(confirmTitle.getPosition().x, confirmTitle.getPosition().y - confirmPassword.getContentSize().height * GameManager.defaultScale - 2f));
		settingsPage.addChild(confirmPassword);
		
		MenuButton changePasswordButton=new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"),1);
		changePasswordButton.setTitle(StringResources.changePasswordTitle);
		changePasswordButton.setClickTarget(this,StringDecoder.getInstance().decode("DAYrTbITKbs3SQ5pTfllSd=="));
		changePasswordButton.setAnchorPoint(CGPoint.ccp(0, 0));
		changePasswordButton.setPosition(CGPoint.ccp(confirmPassword.getPosition().x + confirmPassword.getContentSize().width * GameManager.defaultScale + 10,
				confirmPassword.getPosition().y - 3));
		settingsPage.addChild(changePasswordButton);
		
		MenuButton clearDataButton=new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"),1);
		clearDataButton.setTitle(StringResources.clearDataTitle);
		clearDataButton.setClickTarget(this,StringDecoder.getInstance().decode("DAEuQhEIFyoNEQ8="));
		clearDataButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The clear-data button goes under the new-password field, at the left margin.
		clearDataButton.setPosition(CGPoint.ccp(15, newPassword.getPosition().y - 6 - clearDataButton.getContentSize().height * GameManager.defaultScale));
		settingsPage.addChild(clearDataButton);
		
		var gamesLayer=node();
		gamesLayer.setAnchorPoint(CGPoint.ccp(0, 0));
		gamesLayer.setPosition(CGPoint.ccp(0,0));
		gamesLayer.setContentSize(tabs.getFrontPanel().getContentSize());
		
		label=CCLabel.makeLabel(StringResources.gamesTitle,StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),15.0f);
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		label.setAnchorPoint(CGPoint.ccp(0, 0));
		label.setPosition(CGPoint.ccp(14,gamesLayer.getContentSize().height*GameManager.defaultScale-10-label.getContentSize().height*GameManager.defaultScale));
		gamesLayer.addChild(label);
		
		// First row of the games list, 10 units under the title; later rows step down by 26.
		float vBase=label.getPosition().y-label.getContentSize().height*GameManager.defaultScale-10;
		gameCheckBoxes=new Vector();
		int row=0;
		// unsupported games keep a hidden check box but take no row
		for(int i=0;i<22;i++){
			// Bit i of gameMask belongs to game number i+1, so a mask of 5 (bits 0 and 2) checks
			// games 1 and 3.
			CheckBox gameCheck=new CheckBox(BoardScreen.getGameTitle(i+1),ccColor3B.ccc3(0, 0, 0), (GameManager.userData.gameMask&(1<<i))>0);
			if(!BoardScreen.isGameSupported(i+1))
				gameCheck.setVisible(false);
			else
				gameCheck.setCheckChangeTarget(this, StringDecoder.getInstance().decode("DAEgQRAAAxc/ABoZAAsJHQ=="));
			gameCheckBoxes.add(gameCheck);
			gameCheck.setAnchorPoint(CGPoint.ccp(0, 0));
			// row only advances for supported games, so a hidden box takes the position of the
			// next visible row.
			gameCheck.setPosition(CGPoint.ccp(15,vBase-row*26));
			gamesLayer.addChild(gameCheck);
			row=BoardScreen.isGameSupported(i+1)?row+1:row;
		}
		// enlarge the layer to fit the list and move every child up by the same amount
		float delta=(364+label.getContentSize().height*GameManager.defaultScale+18-gamesLayer.getContentSize().height*GameManager.defaultScale);
		// For example, taking defaultScale and defaultOne as 1, a 20-high title and a 300-high
		// layer give delta = 364 + 20 + 18 − 300 = 102. The layer grows to 402 and the title moves
		// from 270 to 372, still 10 under the new top.
		gamesLayer.setContentSize(CGSize.make(gamesLayer.getContentSize().width,gamesLayer.getContentSize().height+delta*GameManager.defaultOne));
		for(CCNode child:(List<CCNode>)gamesLayer.getChildren())
			child.setPosition(CGPoint.ccp(child.getPosition().x, child.getPosition().y+delta));
		// The scroll view is 15 units shorter than the front panel and sits 15 units up, leaving a
		// strip at the bottom.
		CCScrollView scrollView=NetworkUtil.createScrollViewForNode(gamesLayer, CGSize.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height-15*GameManager.defaultOne));
		scrollView.setPosition(CGPoint.ccp(0,15));
		tabs.addTab(StringResources.gamesTab, scrollView, 2);
		tabs.onActivate();
		setContentSize(tabs.getContentSize());
		addChild(tabs);
	}
	
	/**
	 * Expects the parent, when present, to be a PopupBox; any other parent type makes the cast
	 * throw.
	 */
	public void closePanel() {
		if(getParent()!=null)
			((PopupBox)getParent()).hidePopup();
	}

	/**
	 * The checks run in order (shorter than 4 characters, then empty confirmation, then mismatch),
	 * and the first failure shows its notice and returns without sending anything.
	 */
	public void onChangePassword(Object caller){
		String password=newPassword.getText();
		String confirm=confirmPassword.getText();
		if(password.length()<4){
			GameManager.showNotifyMessage(-1, StringResources.passwordTooShort,null);
			return;
		}
		if(password.length()>0 && confirm.length()==0){
			GameManager.showNotifyMessage(-1, StringResources.passwordEmpty,null);
			return;
		}
		if(password.length()>0 && !password.equals(confirm)){
			GameManager.showNotifyMessage(-1, StringResources.passwordMismatch,null);
			return;
		}
		// Sends the new password as request 157 only after every check passes, then empties both
		// fields so the text does not remain on screen.
		GameManager.c_request(null, 157, true, new Object[]{newPassword.getText()});
		newPassword.setText("");
		confirmPassword.setText("");
	}
	
	/**
	 * Clears three stores held by GameManager, then confirms with a notice.
	 */
	public void onClearData(Object caller){
		GameManager.clearInfoData();
		GameManager.clearCache();
		GameManager.clearNews();
		GameManager.showNotifyMessage(-1, StringResources.clearDataDone,null);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Check boxes are reset from stored values so edits left unsaved on a previous visit are
		// not shown again.
		settingsChanged=false;
		soundCheck.setChecked(SoundManager.getInstance().soundEnabled);
		optionCheckA.setChecked((GameManager.userData.optionFlags & 0x08) == 8);
		optionCheckB.setChecked((GameManager.userData.optionFlags & 0x10) == 16);
		for(int i=0;i<22;i++)
			((CheckBox)gameCheckBoxes.get(i)).setChecked((GameManager.userData.gameMask&(1<<i))>0);
		// Always reopens on the first tab.
		tabs.setActiveTab(0);
	}

	/**
	 * Only shows a notice; this handler makes no request of its own.
	 */
	public void onLogoutFacebook(Object caller) {
		GameManager.showNotifyMessage(68,StringResources.logoutDone,null);
	}

	public void onModifySettings(Object caller){
		settingsChanged=true;
	}
	
	public void onPopupPanelClosed(Object caller){
		if(settingsChanged)
			saveSettings();
	}
	
	public void saveSettings(){
		SoundManager soundManager=SoundManager.getInstance();
		// The sound choice takes effect at once by loading or releasing the sound resources.
		soundManager.soundEnabled=soundCheck.isChecked();
		if(soundManager.soundEnabled)
			soundManager.loadAllSoundResource();
		else
			soundManager.removeSoundPlayers();
		// Starting from -1 (all bits set), the loop sets or clears bits 0 to 21 only, so bits 22
		// and above stay set. For example, with only game 1 checked, the low 22 bits are 0...01.
		GameManager.userData.gameMask=-1;
		for(int i=0;i<22;i++)
			if(((CheckBox)gameCheckBoxes.get(i)).isChecked())
				GameManager.userData.gameMask|=1<<i;
			else
				GameManager.userData.gameMask&=~(1<<i);
		// Only bits 0x08 and 0x10 change; other optionFlags bits keep their values.
		if(optionCheckA.isChecked())
			GameManager.userData.optionFlags|=8;
		else
			GameManager.userData.optionFlags&=~8;
		if(optionCheckB.isChecked())
			GameManager.userData.optionFlags|=0x10;
		else
			GameManager.userData.optionFlags&=~0x10;
		// Settings are stored locally first, then request 32 carries false, the new mask and both
		// option states.
		GameManager.saveUserDataStore();
		GameManager.c_request(null,32,true, new Object[]{false,GameManager.userData.gameMask,optionCheckA.isChecked(),optionCheckB.isChecked()});
	}

}
