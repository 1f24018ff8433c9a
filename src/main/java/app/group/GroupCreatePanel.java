/*
 * Builds a popup form for creating or editing a group, checks the entered name, slogan and short
 * name, and sends the result as request 113 followed by raw bytes on the game connection. One
 * shared panel is obtained through getInstance, and setGroupScreen loads a group's values and
 * clears the change flags that decide which text is sent. Input widgets report edits through
 * callbacks that set those flags. The option menu hands off to the camera or file-upload manager,
 * which return image bytes through setCameraData or setListFileData. The post button runs the
 * checks, sends when needed and then hides the parent popup.
 */
package app.group;

import big.game.group.CameraCallback;
import big.game.group.CameraManager;
import big.game.group.FileDataListener;
import big.game.group.FileUploadManager;
import big.game.group.GameManager;
import big.game.group.NetworkUtil;
import big.game.group.StringResources;

import app.blog.album.OptionMenus;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.selector.ArrowSelector;
import ui.selector.EmoTextArea;
import ui.selector.InputField;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import org.cocos2d.types.ccColor3B;

/**
 * Receives both camera and file-list results so either source can supply the group image.
 */
public class GroupCreatePanel extends CCNode implements CameraCallback ,FileDataListener{
	
	/**
	 * Lazily created shared panel; cleared by clearInstance so the next getInstance builds a fresh
	 * one.
	 */
	static private GroupCreatePanel instance = null;
	private int groupId; //-1 is create new group
	
	private InputField nameField;
	/**
	 * Set by the text-change callback; an edit request only includes fields whose flag is set.
	 */
	private boolean nameChanged = false;
	
	private EmoTextArea sloganField;
	private boolean sloganChanged = false;

	private ArrowSelector typeSelector;
	/**
	 * Type loaded by setGroupScreen, compared against the selector to detect a type change when
	 * editing.
	 */
	private int originalType; //khi sua group
	
	private InputField shortNameField;
	private boolean shortNameChanged = false;
	
	private CCSprite attachImage;
	
	/**
	 * Pending image bytes; non-null means an image upload accompanies the next request.
	 */
	private byte[] groupImage;
	/**
	 * Byte count sent in the request header for the image, taken from the array length by both
	 * image callbacks.
	 */
	private int groupImageLength;
	
	private OptionMenu optionMenu;
	public static GroupCreatePanel getInstance() {
		if (GroupCreatePanel.instance==null) {
			GroupCreatePanel.instance = new GroupCreatePanel();
		}
		return GroupCreatePanel.instance;
	}
	
	public void clearInstance() {
		instance = null;
	}
	
	public void closePanel() {
		((PopupBox)(this.getParent())).hidePopup();
	}
	
	public void onBtAttachCliked(Object data) {
		this.optionMenu.openOptionMenu(GameManager.rootLayer);
	}
	
	/**
	 * Validates trimmed input before sending, e.g. a name of "  Tigers " trims to 6 characters and
	 * passes the 6..100 check.
	 */
	public void onBtPostCliked(Object data) {
		String name = this.nameField.getText().trim();
		String slogan = this.sloganField.getText().trim();
		String shortName = this.shortNameField.getText().trim();
		
		int nameLen = name.length();
		int sloganLen = slogan.length();
		int shortNameLen = shortName.length();
		
		// All three fields are required even when editing, because the length checks below run on
		// the full field text.
		if (nameLen ==0 || sloganLen==0 || shortNameLen==0) {
			GameManager.showNotifyMessage(-1, StringResources.msgFieldsEmpty, null);
			return;
		}
		
		if (nameLen > 100 || nameLen < 6) {
			GameManager.showNotifyMessage(-1, StringResources.msgNameLength, null);
			return;
		}
		// slogan
		if (sloganLen < 10) {
			GameManager.showNotifyMessage(-1, StringResources.msgSloganTooShort, null);
			return;
		}
		// short name
		if (shortNameLen < 2 || shortNameLen > 4) {
			GameManager.showNotifyMessage(-1, StringResources.msgShortNameLength, null);
			return;
		}
		
		// When editing, nothing is sent unless some text, the type or the image changed; the panel
		// still closes either way.
		if (this.groupId == -1) { // create new group
			this.sendNewGroupReq();
		} else { // sua group
			if (this.nameChanged || this.sloganChanged || this.shortNameChanged 
				|| this.originalType != this.typeSelector.getCurrentValue()
				|| this.groupImage != null
			) {
				this.sendNewGroupReq();
			}
		}
		
		this.closePanel();
	}
	
	public void onNameChange(Object data) {
		this.nameChanged = true;
	}
	
	
	
	/**
	 * Index 0 starts the camera with type 24; any other choice opens the file list with type 34,
	 * and the matching callbacks only accept those same types.
	 */
	public void onOptionMenuCamera(Object target) {
		OptionMenu optionMenu = (OptionMenu) target;
		int index = optionMenu.selectedIndex;
		if (index == 0) {
			CameraManager.getInstance().setType(24);
			CameraManager.getInstance().setCameraCaller(this);
			CameraManager.getInstance().startCamera();
			
		} else {
			FileUploadManager.getInstance().setType(34);
			FileUploadManager.getInstance().setListFileCaller(this);
			FileUploadManager.getInstance().startListFile();
		}
	}
	
	public void onShortNameChange(Object data) {
		this.shortNameChanged = true;
	}
	
	public void onSloganChange(Object data) {
		this.sloganChanged = true;
	}
	
	/**
	 * Unchanged text fields are sent as empty strings, so only edited values travel to the server.
	 */
	public void sendNewGroupReq() {
		String name = "";
		if (this.nameChanged) {
			name = this.nameField.getText().trim();
		}
		String slogan = "";
		if (this.sloganChanged) {
			slogan = this.sloganField.getText().trim();
		}
		String shortName = "";
		if (this.shortNameChanged) {
			shortName = this.shortNameField.getText().trim();
		}
		// The selector value (0 or 1) fits in the single byte sent as the type.
		byte type = (byte) this.typeSelector.getCurrentValue();
		byte[] shortNameByte = null;
		// Encodes the short name with a decoded charset name; on failure the byte array stays
		// null.
		try {
			shortNameByte = shortName.getBytes(StringDecoder.getInstance().decode("NjsrA0w="));
		}catch(Exception ex) {}
		
		// group image
		if (this.groupImage != null) {
			
			int imageLength = groupImageLength;
			// Declared upload size; e.g. a 1000-byte image, 6-character name and 10-character
			// slogan give headerLength + 1029, and a 3-character short name then makes
			// headerLength + 1032.
			int totalLength = OptionMenus.headerLength + imageLength + name.length() + slogan.length() + 9+4;
			
			FileUploadManager.getInstance().setTotalFileLength(totalLength + shortName.length());
					
			// The header carries the image length and the size of the trailing short-name block
			// (4-byte length prefix plus encoded bytes), so the raw data must follow in exactly
			// the order below.
			GameManager.c_request(null, 113, false, new Object[]{
				groupId,name,slogan,type,imageLength,4+shortNameByte.length}); // -1:tao moi
			
			GameManager.connection.sendData(this.groupImage);
			// A four-byte-style zero follows the image bytes, matching the no-image branch so the
			// stream layout is the same after the image.
			GameManager.connection.sendData(NetworkUtil.toByte(0));
			// Short name goes out as a length prefix followed by its encoded bytes.
			byte[] buff = NetworkUtil.concat(NetworkUtil.toByte(shortNameByte.length), shortNameByte);
			
			GameManager.connection.sendData(buff);
			
			// Drops the sent image so it is not re-uploaded on the next post.
			this.groupImage = null;
			this.groupImageLength = 0;
			this.attachImage.setVisible(false);
		} else {
			// Without an image the header declares length 0 and no image bytes are sent.
			GameManager.c_request(null, 113, false, new Object[]{
					groupId,name,slogan,type,0,4+shortNameByte.length}); // -1:tao moi
			
			GameManager.connection.sendData(NetworkUtil.toByte(0));
			byte[] buff = NetworkUtil.concat(NetworkUtil.toByte(shortNameByte.length), shortNameByte);
			
			GameManager.connection.sendData(buff);
		}
		
		// Flags are cleared after sending so a later post only resends new edits.
		this.nameChanged = false;
		this.sloganChanged = false;
		this.shortNameChanged = false;
	}
	
	/**
	 * A null array or non-positive length hides the attachment marker while still storing the
	 * given values.
	 */
	public void setGroupImageBytes(byte[] imageBytes, int length) {
		this.groupImage = imageBytes;
		this.groupImageLength = length;
		
		if (this.groupImage != null && this.groupImageLength > 0) {
			this.attachImage.setVisible(true);
		} else {
			this.attachImage.setVisible(false);
		}
	}

	/**
	 * Ignores camera results of any type other than 24, the type requested in onOptionMenuCamera.
	 */
	@Override
	public void setCameraData(int type, Object object) {
		if (type ==24) {
			byte[] data = (byte[]) object;
			this.setGroupImageBytes(data, data.length);
		}
	}

	/**
	 * groupId -1 opens a blank create form; any other id locks the name and short-name fields for
	 * editing.
	 */
	public void setGroupScreen(int groupId, String name, String slogan, int imageId, byte type, String shortName) {
		if (groupId != -1) {
			this.nameField.setTBEnable(false);
			this.shortNameField.setTBEnable(false);
		} else {
			this.nameField.setTBEnable(true);
			this.shortNameField.setTBEnable(true);
		}
		this.groupId = groupId;
		this.nameField.setText(name);
		this.sloganField.setText(slogan);
		this.shortNameField.setText(shortName);
		this.originalType = type;
		// Selector items were added with values 0 and 1 in order, so the stored type doubles as
		// the item index.
		this.typeSelector.setCurrentIndex(type);
		
		// -- default
		this.nameChanged = false;
		this.sloganChanged = false;
		this.shortNameChanged = false;
		
		// Resets any image left from a previous session of the shared panel.
		this.groupImage = null;
		this.groupImageLength = 0;
		this.attachImage.setVisible(false);
	}

	/**
	 * Accepts only file-list results of type 34, matching the type set before startListFile.
	 */
	@Override
	public void setListFileData(int type, Object object) {
		if (type ==34) {
			byte[] data = (byte[]) object;
			this.setGroupImageBytes(data, data.length);
		}
	}

	/**
	 * Lays out the form top-down from the background height, each row placed relative to the
	 * previous widget, and wires the callbacks by decoded method names.
	 */
	public GroupCreatePanel() {
		
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("EAYDSRgMOggeBAMIRxUACQ=="));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		// Panel size equals the background sprite, which later positions derive from.
		this.setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height));
		this.addChild(bg);
		
		float labelFontSize = 15.0f;
		
		// ten
		CCLabel label = CCLabel.makeLabel(StringResources.labelGroupName,StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), labelFontSize);
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		label.setAnchorPoint(CGPoint.ccp(0,0));
		// First row sits 53 units below the scaled top of the background.
		label.setPosition(CGPoint.ccp(20, bg.getContentSize().height*GameManager.defaultScale - 53));
		this.addChild(label);
		
		// name tb
		this.nameField = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="));
		// Name input accepts at most 40 characters.
		this.nameField.setLimit(40);
		this.nameField.setAnchorPoint(CGPoint.ccp(0,0));
		this.nameField.setPosition(CGPoint.ccp(168, label.getPosition().y - 3));
		this.addChild(this.nameField);
		this.nameField.setTextChangeTarget(this, StringDecoder.getInstance().decode("DAEjTxkMJgYNCwkI"));
		
		// slogan
		label = CCLabel.makeLabel(StringResources.labelSlogan,StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), labelFontSize);
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		label.setAnchorPoint(CGPoint.ccp(0,0));
		label.setPosition(CGPoint.ccp(this.nameField.getPosition().x - 148, this.nameField.getPosition().y-28));
		this.addChild(label);
		
		
		// slogan tf
		this.sloganField = new EmoTextArea(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="),300);
		this.sloganField.setEmoParse(true);
		this.sloganField.setAnchorPoint(CGPoint.ccp(0,0));
		// Aligns the top of the slogan area with the top of its label, since the area is anchored
		// at its bottom-left.
		this.sloganField.setPosition(CGPoint.ccp(this.nameField.getPosition().x , label.getPosition().y + label.getContentSize().height*GameManager.defaultScale - this.sloganField.getContentSize().height*GameManager.defaultScale ));
		this.addChild(this.sloganField);
		
		this.sloganField.setTextChangeTarget(this, StringDecoder.getInstance().decode("DAE+QhsOBAAvDQ8DDgA="));
		
		// loai tung lap
		label = CCLabel.makeLabel(StringResources.labelGroupType,StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), labelFontSize);
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		label.setAnchorPoint(CGPoint.ccp(0,0));
		label.setPosition(CGPoint.ccp(this.nameField.getPosition().x - 148, this.sloganField.getPosition().y - 35));
		this.addChild(label);
		
		// Two options with values 0 and 1, defaulting to the first.
		this.typeSelector = new ArrowSelector();
		this.typeSelector.removeAll();
		this.typeSelector.addItem(0, "Có");
		this.typeSelector.addItem(1, StringResources.optionNo);
		this.typeSelector.selectItem(0);
		this.typeSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		this.typeSelector.setPosition(CGPoint.ccp(170, label.getPosition().y-3));
		this.addChild(this.typeSelector);
		
		//ten viet tat
		label = CCLabel.makeLabel(StringResources.labelShortName,StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), labelFontSize);
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		label.setAnchorPoint(CGPoint.ccp(0,0));
		label.setPosition(CGPoint.ccp(this.nameField.getPosition().x - 148, this.typeSelector.getPosition().y - 35));
		this.addChild(label);
		
		// short name tb
		this.shortNameField = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="));
		this.shortNameField.setLimit(6);
		this.shortNameField.setAnchorPoint(CGPoint.ccp(0,0));
		this.shortNameField.setPosition(CGPoint.ccp(170, label.getPosition().y - 3));
		this.addChild(this.shortNameField);
		
		this.shortNameField.setTextChangeTarget(this, StringDecoder.getInstance().decode("DAE+RhsbESANCAsuAQQACQQ="));
		
		
		// attach button
		MenuButton btAttach =  new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"),1);
		btAttach.setTitle(StringResources.buttonAttach);
		btAttach.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiQGFhovCQcGDAE="));
		btAttach.setAnchorPoint(CGPoint.ccp(0,0));
		btAttach.setPosition(CGPoint.ccp(this.nameField.getPosition().x - 148, label.getPosition().y - 45));
		addChild(btAttach);
		
		float margin = 10;
		MenuButton btPost =  new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"),1);
		btPost.setTitle(StringResources.buttonPost);
		btPost.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjUdEQ8PDS0BAA4LCg=="));
		btPost.setAnchorPoint(CGPoint.ccp(0,0));
		// Post button sits 10 units to the right of the scaled attach button.
		btPost.setPosition(CGPoint.ccp(btAttach.getPosition().x + btAttach.getContentSize().width*GameManager.defaultScale + margin, btAttach.getPosition().y));
		addChild(btPost);
		
		// attach image
		this.attachImage = CCSprite.sprite(StringDecoder.getInstance().decode("AhsZTxcBAAozDAMKRxUACQ=="));
		this.attachImage.setAnchorPoint(CGPoint.ccp(0, 0));
		// Fixed tag on the marker sprite.
		this.attachImage.setTag(2604068);
		this.attachImage.setAnchorPoint(CGPoint.ccp(0,0));
		this.attachImage.setPosition(CGPoint.ccp(btPost.getPosition().x + btPost.getContentSize().width*GameManager.defaultScale + 5, btPost.getPosition().y + 7));
		this.addChild(this.attachImage);
		// Hidden until setGroupImageBytes receives non-empty image data.
		this.attachImage.setVisible(false);
		
		// Configures the shared camera/file option menu and routes its selection to
		// onOptionMenuCamera.
		this.optionMenu = new OptionMenu(StringResources.cameraMenuTitle); 
		OptionMenus.setCOptionMenuOnCamera(optionMenu);
		
		this.optionMenu.onActivate();
		this.optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYKgQDCxMM"));
		
	}
	
}
