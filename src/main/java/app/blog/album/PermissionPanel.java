/*
 * A single shared panel for editing one permission value. The constructor sizes the node to its
 * background and adds a description label and an arrow selector with items 1 to 4, with 4
 * preselected. setPermission loads the target id, current value, description and type, then moves
 * the selector under the description. When the panel closes, saveSettings checks whether the
 * selector value differs from the stored value. Only if it changed does it apply the value locally
 * according to the type and send request 101 with the target id, the value and the type.
 */
package app.blog.album;

import big.game.group.GameManager;
import big.game.group.GroupFeedPage;
import big.game.group.StringResources;
import codec.StringDecoder;
import ui.selector.RichTextLabel;
import ui.selector.ArrowSelector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PermissionPanel extends CCNode {
	
	private int    targetId;
	/**
	 * permissionType chooses what saveSettings updates locally: 1 the selected album, 2 and 3 the
	 * group feed, 4 the message board. Any other type only sends the request.
	 */
	private byte   permission,permissionType;

	private RichTextLabel    		 descLabel;
	
	private ArrowSelector    		 permissionSelector;
	
	private static PermissionPanel instance = null;
	
	public static void clearInstance() { instance = null; }
	
	public static PermissionPanel getInstance() {
		if (instance == null) instance = new PermissionPanel();

		return instance;
	}
	
	
	
	public PermissionPanel() {
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("EAYDSRgMOggeBAMIRxUACQ=="));
	
		bg.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bg.setPosition(CGPoint.ccp(0, 0));
		setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height));
		addChild(bg);
			
		descLabel = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),
				ccColor3B.ccc3(0, 0, 0), 15, getContentSize().width,
				200 * GameManager.defaultOne, 20);
		descLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		descLabel.setPosition(CGPoint.ccp(10,
				(getContentSize().height * GameManager.defaultScale)
						- 10 - descLabel.getContentSize().height* GameManager.defaultScale));
		addChild(descLabel);
		
		permissionSelector = new ArrowSelector();
		permissionSelector.addItem(1,StringResources.permissionLevel1);
		permissionSelector.addItem(2,StringResources.permissionLevel2);
		permissionSelector.addItem(3,StringResources.permissionLevel3);
		permissionSelector.addItem(4,StringResources.permissionLevel4);
		permissionSelector.onActivate();
		// The default choice until setPermission picks the stored value.
		permissionSelector.selectItemById(4);
		permissionSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		permissionSelector.setPosition(CGPoint.ccp(10, 0));
		addChild(permissionSelector);
		
	}
	
	public void onPopupPanelClosed(Object o) {
		saveSettings();
	}
	
	
	
	public void saveSettings() {
		
		// An unchanged value sends nothing. Storing the new value before sending means a second
		// close with no change also does nothing.
		if (permission != (byte)permissionSelector.getCurrentValue()) {
			permission = (byte)permissionSelector.getCurrentValue();
			
			// updates the local choice immediately
			switch(permissionType){
			// The album is updated only if the album list has a selected item.
			case 1: Album a = AlbumListScreen.getInstance().getSelectedItem();
					if(a!=null)	a.setPermission(permission); 
					break;
			case 2:	GroupFeedPage.getInstance().setPermission_post_wall(permission); 
					break;
			case 3: GroupFeedPage.getInstance().setPermission_view_wall(permission); 
					break;
			case 4: MessageBoardScreen.getInstance().setPermission_send_pm(permission); 
					break;
			}
			
			// sends the new choice to the server
			GameManager.c_request(null, 101, true,
										new Object[] { targetId,
													   permission,
													   permissionType });
		}
		
	}
	
	/**
	 * The label is moved after setText because its height depends on the text. The selector is
	 * then placed 5 units below the label.
	 */
	public void setPermission(int id, byte perm, String cap, String desc, byte type) {
		
		descLabel.setEmoParse(true);
		descLabel.setText(desc);
		descLabel.setPosition(CGPoint.ccp(12, (getContentSize().height* GameManager.defaultScale)-20- descLabel.getContentSize().height* GameManager.defaultScale));
		
		targetId = id;
		permission = perm;
		permissionType = type;
		
		permissionSelector.setPosition(CGPoint.ccp(descLabel.getPosition().x+3, descLabel.getPosition().y-(permissionSelector.getContentSize().height * GameManager.defaultScale)-5));
		// The selector starts at the stored value, so closing without a change skips the request.
		permissionSelector.selectItemById(permission);
	}

}
