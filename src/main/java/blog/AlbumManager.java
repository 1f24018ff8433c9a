/*
 * Shows the photos of a single album as a grid inside a framed panel and drives every action on
 * that album through a pop-up tool menu. The screen is one shared instance from getInstance.
 * setAlbum fills it with photo ids, owner and title, and each reload goes through request 77 using
 * the owner, album id, search type and search text kept in fields. Adding a photo runs
 * addNewPhoto, then the camera or file option menu, then setCameraData or setListFileData, which
 * announce the upload and stream the bytes. Edit mode is held as 0 or 1 in the tool menu's user
 * data.
 */
package blog;

import app.blog.album.AlbumListScreen;
import app.blog.album.BlogMenuScreen;
import app.blog.album.CommentPage;
import app.blog.album.OptionMenus;
import app.blog.album.PhotoCacheManager;
import app.blog.album.ProfileScreen;
import big.client.blog.photo.viewer.AlbumPhotoCallback;
import big.game.group.BaseLayer;
import big.game.group.CameraCallback;
import big.game.group.CameraManager;
import big.game.group.FileDataListener;
import big.game.group.FileUploadManager;
import big.game.group.GameManager;
import big.game.group.PhotoViewLayer;
import big.game.group.StringResources;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.types.CGPoint;
import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.OptionMenu;
import codec.StringDecoder;

import java.util.Vector;
import org.cocos2d.types.CGRect;

/**
 * Registered as the callback for both camera capture and file picking, so both upload paths end in
 * this class.
 */
public class AlbumManager extends BaseLayer implements CameraCallback, FileDataListener {

    /**
     * Lazily created by getInstance and dropped by clearInstance, so the next getInstance builds a
     * fresh screen.
     */
    private static AlbumManager instance;
    // Set by the album list (AlbumListScreen) each time it loads its list again: the album shown
    // here may have been renamed or deleted since.
    public static boolean needsRefresh;
    private OptionMenu optionMenu;
    private ListView photoList;
    private CCLabel titleLabel;
    private CCSprite albumFrame;
    private ContextMenu toolMenu;
    private PhotoItem selectedItem;
    private String albumTitle;
    private int photoCount;
    private int ownerId;
    private boolean isOwner;
    /**
     * Search type and text survive between reloads: deletePhoto and getParentParams resend them,
     * so a filtered view stays filtered.
     */
    private byte searchType = 0;
    private String searchText = "";

    public AlbumManager() {
        super();
        this.screenType = 31;
        albumTitle = "";
        optionMenu = new OptionMenu(StringResources.cameraMenuTitle);
        OptionMenus.setCOptionMenuOnCamera(optionMenu);
        optionMenu.onActivate();
        optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYKgQDCxMM"));

        CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
        float scrWidth = getWidth();
        float scrHeight = getHeight();
        background.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
        background.setPosition(CGPoint.ccp(scrWidth / 2F, scrHeight / 2F));
        addChild(background);
        albumFrame = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
        albumFrame.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        albumFrame.setPosition(CGPoint.ccp((getContentSize().width - albumFrame.getContentSize().width * GameManager.defaultScale) / 2F, 7F));
        addChild(albumFrame);

        CCSprite coverSprite = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
        float coverWidth = coverSprite.getContentSize().width;
        // Uses only the right half of the cover texture, starting at x = width/2 with width/2, and
        // then stretches it horizontally to the frame's width.
        coverSprite.setTextureRect(CGRect.make(coverWidth / 2F, 0.0F, coverWidth / 2F, coverSprite.getContentSize().height));
        coverSprite.setScaleX(albumFrame.getContentSize().width / coverSprite.getContentSize().width);
        coverSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        coverSprite.setPosition(CGPoint.ccp(0.0F, albumFrame.getContentSize().height * GameManager.defaultScale));
        albumFrame.addChild(coverSprite);

        titleLabel = CCLabel.makeLabel("", albumFrame.getContentSize().width - 5F, 20F, TextAlignment.CENTER,
                StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15F);
        titleLabel.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        titleLabel.setPosition(CGPoint.ccp(albumFrame.getContentSize().width * GameManager.defaultScale / 2F, coverSprite.getPosition().y + 5F));
        albumFrame.addChild(titleLabel);

        short[] thumbnailSize = PhotoCacheManager.getDimensionByType((byte)8);
        int thumbnailWidth = thumbnailSize[0] * GameManager.defaultOne;
        int thumbnailHeight = thumbnailSize[1] * GameManager.defaultOne;
        // Column count is the frame width divided by one thumbnail plus a 5-unit gap, truncated.
        // For example, a 300-wide frame with 60-wide thumbnails gives 300 / 65 = 4.6, so 4
        // columns.
        int columns = (int) (albumFrame.getContentSize().width / (thumbnailWidth + 5 * GameManager.defaultOne));

        photoList = new ListView(columns, albumFrame, 0F, 0F, 0F, 0F);
        photoList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("DAE9RhsdCicYAAM+DAkLDRUISg=="));
        photoList.setAnchorPoint(CGPoint.ccp(0F, 0F));
        photoList.setPosition(CGPoint.ccp(0F, 0F));
        albumFrame.addChild(photoList);
        selectedItem = null;
        toolMenu = new ContextMenu();
        toolMenu.addItem(0, StringResources.labelEdit);
        toolMenu.addItem(1, StringResources.labelAddPhoto);
        toolMenu.addItem(2, StringResources.labelComment);
        toolMenu.addItem(5, StringResources.labelSearch);
        toolMenu.addItem(6, StringResources.labelSearchAll);
        toolMenu.addItem(3, StringResources.labelProfile);
        toolMenu.addItem(4, StringResources.labelBlog);
        toolMenu.onActivate();
        // User data 0 means normal mode and 1 means edit mode; onContextMenuClick and
        // onPhotoItemSelected read it.
        toolMenu.setUserData(0);
        addChild(toolMenu, 95);
        toolMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
    }

    public static void clearInstance() {
        instance = null;
    }

    public static AlbumManager getInstance() {
        if (instance == null)
            instance = new AlbumManager();
        return instance;
    }

    public void addNewPhoto() {
        // If flag bit 4 of the user is clear, request 127 is sent instead and no upload menu
        // opens.
        if ((GameManager.userData.flags & 4) == 0) {
            GameManager.c_request(this, 127, true, null);
        } else {
            AlbumListScreen.getInstance().needsRefresh = true;
            int limitNumberPhoto = 100;
            // album owner 41676 has a higher photo limit
            if( ownerId == 41676 ) {
                limitNumberPhoto = 500;
            }
            // The count must be strictly below the limit. With 100 photos and a limit of 100 the
            // menu stays closed, and the message text gets the limit appended, ending in "100".
            if (this.photoCount < limitNumberPhoto)
                optionMenu.openOptionMenu(GameManager.rootLayer);
            else
                GameManager.showNotifyMessage(-1, StringResources.messageMaxPhotos + limitNumberPhoto, this);
        }
    }

    public void commentAlbum() {
        CommentPage commentPage = CommentPage.getInstance();
        int userId = GameManager.userData.userId;
        // This local shadows the isOwner field and is computed again from the current user id.
        boolean isOwner = (ownerId == userId);
        CommentNode commentNode = new CommentNode(false, this);
        commentPage.setNodeObject(commentNode, isOwner);
        int commentNodeId = commentNode.getId();
        CommentPage.getInstance().setParentScreen(this);
        
        // Request 64 carries the new comment node's id, a 0 and the byte 5; the comment page was
        // already bound to that node and to this screen as its parent.
        GameManager.c_request(this, 64, true, new Object[]{ Integer.valueOf(commentNodeId), Integer.valueOf(0), Byte.valueOf((byte)5)});
    }

    public void confirmDeletePhoto() {
        AlbumListScreen.getInstance().needsRefresh = true;
        GameManager.showNotifyMessage(25, StringResources.messageConfirmDelete, this);
    }

    public void deletePhoto() {
        if (selectedItem != null) {
            int photoNodeId = selectedItem.getPhotoNodeId();
            int albumId = albumNodeId;
            // The delete uses object type 2, and the list is requested again straight away with
            // the current search settings, so the grid keeps its filter.
            GameManager.connection.sendBlogDeleteObjectReq(photoNodeId, albumId, (byte) 2);
       
            // refresh photo list
            GameManager.c_request(this, 77, true, new Object[]{Integer.valueOf(ownerId), Integer.valueOf(albumNodeId), Byte.valueOf(searchType), searchText});
        }
    }

    public PhotoItem getAlbumItem(int i) {
        return (PhotoItem) photoList.getItemAtIndex(i);
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    @Override
    public Object[] getParentParams() {
        // Same four values, in the same order, as every request 77 here, so loadingScreen can
        // rebuild this exact view from them.
        return new Object[]{ownerId, albumNodeId, searchType, searchText};
    }

    public Vector getPhotoList() {
        return photoList.getListItem();
    }

    public int getPhoto_count() {
        return photoCount;
    }

    public PhotoItem getSelectedAlbumItem() {
        return selectedItem;
    }

    @Override
    public void loadingScreen(Object[] params) {
        // Sets the shared going-back flag before reloading with the parameters that
        // getParentParams returned earlier.
        OptionMenus.goingBack = true;
        GameManager.c_request(this, 77, true, params);
    }

    @Override
    public void messageBoxInputExecute(String input) {
        // Mode 26 is the one that the search prompt in onContextMenuClick opens. Blank or
        // whitespace-only input shows a notice instead of searching.
        if (inputMode == 26) {
            if (input.trim().equals("")) {
                GameManager.showNotifyMessage(-1, StringResources.messageEmptySearch, GameManager.currentScreen);
            } else {
                searchByNameOrCode((byte) 2, input);
            }
        }
    }

    /**
     * Leaves edit mode the same way as the tool menu's cancel branch: resets the flag and label,
     * then clears edit state on every item.
     */
    public void offEditState() {
        toolMenu.setUserData(0);
        toolMenu.setItemText(0, StringResources.labelEdit);
        Vector photoItems = photoList.getListItem();
        for( Object object : photoItems ){
            PhotoItem item = (PhotoItem) object;   
            item.changeEditState(false);
        }
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // Only after a request of kind 80, and only when the owner looks at an empty album, does
        // the upload menu open on its own.
        if (GameManager.lastRequest.kind == 80)
            if (isOwner && photoCount == 0) {
                optionMenu.openOptionMenu(GameManager.rootLayer);
                AlbumListScreen.getInstance().needsRefresh = true;
            }
    }

    public void onContextMenuClick(Object sender) {
        ContextMenu menu = (ContextMenu) sender;
        switch (menu.selectedIndex) {
            case 0: // '\0'
                // Toggles between modes: entering edit mode relabels the item as cancel and puts
                // every photo item into edit state; leaving it reverses both.
                if (((Integer) menu.getUserData()).intValue() == 0) {
                    menu.setUserData(1);
                    menu.setItemText(0, StringResources.labelCancelEdit);
                    Vector photoItems = photoList.getListItem();
                    for( Object object : photoItems ){
                        PhotoItem item = (PhotoItem) object;   
                        item.changeEditState(true);
                    }
                } else {
                    menu.setUserData(0);
                    menu.setItemText(0, StringResources.labelEdit);
                    Vector photoItems = photoList.getListItem();
                    for( Object object : photoItems ){
                        PhotoItem item = (PhotoItem) object;   
                        item.changeEditState(false);
                    }
                }
                break;

            default:
                break;

            case 1: // '\001'
                addNewPhoto();
                break;

            case 2: // '\002'
                commentAlbum();
                break;

            case 3: // '\003'
                // The profile screen gets this screen as its parent before request 69 loads the
                // album owner's profile.
                ProfileScreen.getInstance().setParentScreen(this);
                GameManager.c_request(this, 69, true, new Object[]{Integer.valueOf(ownerId)});
                break;

            case 4: // '\004'
                BlogMenuScreen.getInstance().goToBlogMainMenu(2);
                break;

            case 5: // '\005'
                // Limits the search text to 100 characters, then opens the prompt in mode 26,
                // whose result comes back in messageBoxInputExecute.
                GameManager.textEditor.setMaxLength(100);
                showMessageInput(0, (new StringBuilder()).append(StringResources.labelSearchPrompt).append(":").toString(), 26);
                break;

            case 6: // '\006'
                // Search type 1 with empty text; typed searches use type 2.
                searchByNameOrCode((byte) 1, "");
                break;
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        toolMenu.onToggleMenu(sender);
    }

    public void onOptionMenuCamera(Object sender) {
        // Index 0 starts the camera with type 23, and any other index opens the file list with
        // type 31. Those same types are checked in setCameraData and setListFileData.
        if (((OptionMenu) sender).selectedIndex == 0) {
            CameraManager cam = CameraManager.getInstance();
            cam.setType(23);
            cam.setCameraCaller(this);
            cam.startCamera();
        } else {
            FileUploadManager fileUp = FileUploadManager.getInstance();
            fileUp.setType(31);
            fileUp.setListFileCaller(this);
            fileUp.startListFile();
        }
    }

    public void onPhotoItemSelected(Object sender) {
        PhotoItem item = (PhotoItem) ((ListView) sender).selectedItem;
        selectedItem = item;
        // In edit mode a tap only leaves edit mode and opens nothing, though the tapped item is
        // still stored as selected.
        if (((Integer) toolMenu.getUserData()).intValue() == 1) {
            offEditState();
        } else {
            if (item != null) {
                int photoNodeId = item.getPhotoNodeId();
                PhotoViewLayer.getInstance().setParentScreen(this);
                // The viewer gets mode byte 1 for a real album id and 0 for the -1 id, for which
                // the comment item is also hidden.
                if (super.albumNodeId != -1) {
                    PhotoViewLayer.getInstance().viewPhotoByNodeID(photoNodeId, this.ownerId, new AlbumPhotoCallback(this), (byte)1, false, null, (byte)1, (byte)1, true);
                } else {
                    PhotoViewLayer.getInstance().viewPhotoByNodeID(photoNodeId, this.ownerId, new AlbumPhotoCallback(this), (byte)0, false, null, (byte)1, (byte)1, true);
                }
            }
        }
    }

    public void removeSelectedItem() {
    }

    public void resetAlbum() {
        // Takes the count from the items now in the list instead of a server total, and unlike
        // setAlbum it shows items 0, 1, 5 and 6 without checking ownership.
        photoCount = photoList.getListItem().size();
        toolMenu.setItemVisible(0, true);
        toolMenu.setItemVisible(1, true);
        toolMenu.setItemVisible(5, true);
        toolMenu.setItemVisible(6, true);
        if (albumNodeId == -1) {
            toolMenu.setItemVisible(2, false);
        } else {
            toolMenu.setItemVisible(2, true);
        }
        toolMenu.resetPosition();
    }

    public void searchByNameOrCode(byte searchType, String text) {
        // Stored in fields before the request so that later reloads and getParentParams repeat
        // this search.
        this.searchType = searchType;
        searchText = text;
        GameManager.c_request(this, 77, true, new Object[]{ Integer.valueOf(ownerId), Integer.valueOf(albumNodeId), Byte.valueOf(this.searchType), searchText });
    }

    /**
     * photoIds must hold at least total entries, or the loop below throws. Each PhotoItem gets its
     * list position and its photo id.
     */
    public void setAlbum(int ownerId, int albumId, String albumTitle, int[] photoIds, int total) {
        photoCount = total;
        this.ownerId = ownerId;
        isOwner = (this.ownerId == GameManager.userData.userId);
        albumNodeId = albumId;
        this.albumTitle = albumTitle;
        titleLabel.setString(this.albumTitle);
        toolMenu.setItemVisible(0, isOwner);
        // Non-short-circuit |: add-photo shows for the owner or for owner id 41676, while search
        // items 5 and 6 show only for that id.
        toolMenu.setItemVisible(1, ((this.ownerId == 41676) | (isOwner)));
        toolMenu.setItemVisible(5, (this.ownerId == 41676));
        toolMenu.setItemVisible(6, (this.ownerId == 41676));
        if (albumNodeId == -1) {
            toolMenu.setItemVisible(2, false);
        } else {
            toolMenu.setItemVisible(2, true);
        }
        toolMenu.resetPosition();
        Vector items = new Vector();
        for (int i = 0; i < total; i++) {
            items.add(new PhotoItem(i, photoIds[i]));
        }
        photoList.setList(items, albumFrame);
        photoList.onActivate();
    }

    @Override
    public void setCameraData(int type, Object obj) {
        if (type == 23) {
            GameManager.setScreen(this, 2);
            byte[] data = (byte[]) obj;
            // Expected length is the image bytes plus the shared header length plus 8; for a
            // 1000-byte image with a 20-byte header that is 1028.
            FileUploadManager.getInstance().setTotalFileLength(data.length + OptionMenus.headerLength + 8);
            // Request 78 announces the album id and byte count and must go out before sendData
            // streams the raw bytes, in that order.
            GameManager.c_request(this, 78, false, new Object[] { Integer.valueOf(albumNodeId), Integer.valueOf(data.length) });
            GameManager.connection.sendData(data);
        }
    }

    @Override
    public void setListFileData(int type, Object obj) {
        // Same upload sequence as the camera path, but without switching screens first.
        if (type == 31) {
            byte[] data = (byte[]) obj;
            FileUploadManager.getInstance().setTotalFileLength(data.length + OptionMenus.headerLength + 8);
            GameManager.c_request(this, 78, false, new Object[] { Integer.valueOf(albumNodeId), Integer.valueOf(data.length) });
            GameManager.connection.sendData(data);
        }
    }
}
