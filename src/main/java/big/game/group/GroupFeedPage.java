/*
 * Drives a paged feed screen for one wall owner, kept as a single shared instance reached through
 * getInstance. setFeedList is the entry point for server data: it stores the owner, title, page
 * count and permissions, then refills the list and rebuilds the page buttons. The list's first row
 * is always a compose box, followed by the feeds. Paging, sorting, deleting and posting all
 * reissue the same request (code 61, or 62 for posting) with the owner, page and sort order, and
 * the reply comes back through setFeedList. Choosing a feed opens an option menu whose choices are
 * handled in onOptionMenuFeed.
 */
package big.game.group;

import blog.AlbumManager;
import app.blog.album.BlogMenuScreen;
import app.blog.album.CommentPage;
import app.blog.album.ComposeFeedInput;
import app.blog.album.FeedItem;
import app.blog.album.OptionMenus;
import app.blog.album.PermissionPanel;
import app.blog.album.ProfileScreen;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import java.util.Vector;
import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import codec.StringDecoder;
import org.cocos2d.types.CGRect;

public class GroupFeedPage extends BaseLayer implements CameraCallback, FileDataListener {

    /**
     * Shared page returned by getInstance; clearInstance drops it so the next call builds a fresh
     * one.
     */
    private static GroupFeedPage instance;
    private ContextMenu contextMenu;
    private ListView listView;

    private CCNode container;
    private CCNode naviButtonsNode;
    private CCLabel titleLabel;
    private String feedTitle;
    /**
     * Zero-based index of the page shown; pageCount is the total from the last setFeedList, so
     * valid pages run from 0 to pageCount - 1.
     */
    private int currentPage;

    private int pageCount;
    /**
     * Wall permission values as received in setFeedList, handed unchanged to the PermissionPanel
     * when the owner opens the matching context menu item.
     */
    private byte permissionViewWall;
    private byte permissionPostWall;
    /**
     * Recreated on every setFeedList as the first list row; sendNewFeedReq and the camera and file
     * callbacks read it, so a list must have been set before they run.
     */
    private ComposeFeedInput composeInput;
    /**
     * Feed picked in chooseExecute; onOptionMenuFeed and deleteFeed act on it and do nothing while
     * it is null.
     */
    private FeedItem selectedFeed;
    private OptionMenu cameraOptionMenu;
    public final int pageSizeOne = 1;
    public final int pageSizeTwo = 2;
    /**
     * 1 shows newest first and 0 shows oldest first, as set by the context menu; it is sent with
     * every page request and after each new post.
     */
    public byte sortMode = 1;

    public GroupFeedPage() {
        screenType = 29;
        CCSprite spriteBg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
        spriteBg.setPosition(CGPoint.ccp(this.getWidth() / 2.0f, this.getHeight() / 2.0f));
        this.addChild(spriteBg);

        CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));// from left
        bg.setPosition(CGPoint.ccp(0, 0));

        // Content
        container = CCNode.node();
        // The container takes the size of the background texture, so all the offsets below are
        // relative to that image.
        container.setContentSize(CGSize.make(bg.getContentSize().width,
                bg.getContentSize().height));
        container.setAnchorPoint(CGPoint.ccp(0, 0));// from left
        // Centres the container horizontally by its scaled width, 7 units above the bottom; e.g.
        // screen width 480, container width 400 and scale 1 give x = 40.
        container.setPosition(CGPoint.ccp(
                (this.getContentSize().width - container.getContentSize().width
                        * GameManager.defaultScale) / 2, 7));
        container.addChild(bg);
        this.addChild(container);

        // Top
        CCSprite railSprite = CCSprite
                .sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
        float railWidth = railSprite.getContentSize().width;
        // Keeps only the right half of the rail texture: the rect starts at half the width and
        // spans the other half.
        railSprite.setTextureRect(CGRect.make(railWidth / 2, 0, railWidth / 2,
                railSprite.getContentSize().height));
        float scaleX = container.getContentSize().width
                / railSprite.getContentSize().width;
        railSprite.setScaleX(scaleX);
        railSprite.setAnchorPoint(CGPoint.ccp(0, 0));// from left
        // The rail sits on the container's top edge, using the scaled height.
        railSprite.setPosition(CGPoint.ccp(0,
                container.getContentSize().height
                        * GameManager.defaultScale));
        container.addChild(railSprite);

        // Bottom

        CCSprite naviBarBg = CCSprite
                .sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ=="));
        naviBarBg.setAnchorPoint(CGPoint.ccp(0, 0));// from left
        naviBarBg.setPosition(CGPoint.ccp(0, 0));

        CCNode naviBar = CCNode.node();
        naviBar.setContentSize(CGSize.make(naviBarBg.getContentSize().width,
                naviBarBg.getContentSize().height));
        naviBar.setAnchorPoint(CGPoint.ccp(0, 0));// from left
        // The nav bar hangs directly under the rail: its y is the rail's y minus the bar's own
        // scaled height.
        naviBar.setPosition(CGPoint.ccp(0, railSprite.getPosition().y
                - naviBar.getContentSize().height * GameManager.defaultScale));
        naviBar.addChild(naviBarBg);
        container.addChild(naviBar);

        // Separate holder so that buildNaviButtons can clear and refill the buttons without
        // removing the bar background.
        naviButtonsNode = CCNode.node();
        naviButtonsNode.setContentSize(naviBar.getContentSize());
        naviButtonsNode.setAnchorPoint(CGPoint.ccp(0, 0));// from left
        naviButtonsNode.setPosition(CGPoint.ccp(0, 0));
        naviBar.addChild(naviButtonsNode);

        titleLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance()
                .decode("Ih0ETxhEJwEAASM5"), 15);
        // Anchored at bottom centre so the title stays centred 5 units above the rail whatever its
        // length.
        titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        titleLabel.setPosition(CGPoint.ccp(container.getContentSize().width
                * GameManager.defaultScale / 2, railSprite.getPosition().y + 5));
        container.addChild(titleLabel);

        float naviBarHeight = naviBar.getContentSize().height * GameManager.defaultScale;
        // The list is given the scaled nav bar height so its rows leave room for the bar.
        listView = new ListView(container, 0.0f, 0.0f, naviBarHeight, 0.0f);
        listView.setItemSelectedTarget(this, StringDecoder.getInstance().decode(
                "AAcCQQcMIBYJBhsZDA=="));
        listView.setAnchorPoint(CGPoint.ccp(0, 0));
        listView.setPosition(CGPoint.ccp(0.0f, 0.0f));
        container.addChild(listView);


        // The page has no owner until setFeedList supplies one.
        ownerId = 0;
        feedTitle = " ";
        contextMenu = new ContextMenu();
        // Ids 0 to 4 are the selectedIndex values onContextMenuClick switches on; setFeedList
        // later hides items 0 to 3 for anyone but the wall owner.
        contextMenu.addItem(0, StringResources.sortNewestLabel);
        contextMenu.addItem(1, StringResources.sortOldestLabel);
        contextMenu.addItem(2, StringResources.viewWallLabel);
        contextMenu.addItem(3, StringResources.postWallLabel);
        contextMenu.addItem(4, StringResources.mainMenuLabel);
        contextMenu.onActivate();
        // Z order 95 keeps the menu above the list and the nav bar.
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, StringDecoder
                .getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
        // Built once and reopened by showCameraOptionMenu; onOptionMenuCamera starts the camera
        // for index 0 and the file list for any other index.
        cameraOptionMenu = new OptionMenu(StringResources.optionMenuTitle);
        OptionMenus.setCOptionMenuOnCamera(cameraOptionMenu);
        cameraOptionMenu.onActivate();
        cameraOptionMenu.setClickTarget(this, StringDecoder
                .getInstance().decode("DAEiXgAACgAhAAAYKgQDCxMM"));
        selectedFeed = null;
    }

    /**
     * Rebuilds the page buttons from currentPage and pageCount in this order: "1", previous,
     * current, next, last, then "?". Each button stores its zero-based target page as user data,
     * and "?" stores -1; onNaviButtonClicked reads that value.
     */
    public void buildNaviButtons() {
        if (naviButtonsNode != null) {
            // Clears the old buttons so that repeated calls do not stack them.
            naviButtonsNode.removeAllChildren(true);
        }

        MenuButton pageButton;
        float currentX = 5;

        // The button for the page being shown also gets flag 1 below, so "1" carries it only while
        // page 0 is shown.
        if (currentPage == 0) {
            pageButton = new MenuButton(StringDecoder.getInstance().decode(
                    "DRoATBEbOh4NAgtDGQsJ"), 1, 2);
        } else {
            pageButton = new MenuButton(StringDecoder.getInstance().decode(
                    "DRoATBEbOh4NAgtDGQsJ"), 0, 2);
        }
        pageButton.setTitle("1");
        pageButton.setUserData(0);
        pageButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        pageButton.setAnchorPoint(CGPoint.ccp(0, 0));
        pageButton.setPosition(CGPoint.ccp(currentX, 8));
        naviButtonsNode.addChild(pageButton);
        // The next x is the first button's scaled width plus 5, and the following line adds
        // another 5 as a gap.
        currentX = pageButton.getContentSize().width
                * GameManager.defaultScale + 5;

        currentX += 5;

        pageButton = null;
        // Previous-page button, labelled currentPage and pointing to currentPage - 1. It needs
        // currentPage > 1, so it never duplicates "1". For example, 5 pages on page index 2 gives
        // "2" with data 1.
        if (pageCount > 1 && currentPage > 1) {
            pageButton = new MenuButton(StringDecoder.getInstance().decode(
                    "DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + currentPage);
            pageButton.setUserData(currentPage - 1);
            pageButton.setClickTarget(this, StringDecoder.getInstance()
                    .decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        }
        if (pageButton != null) {
            pageButton.setAnchorPoint(CGPoint.ccp(0, 0));
            pageButton.setPosition(CGPoint.ccp(currentX, 8));
            naviButtonsNode.addChild(pageButton);
            currentX += pageButton.getContentSize().width
                    * GameManager.defaultScale + 5;
        }

        pageButton = null;
        // Current-page button, shown only off page 0, where "1" already stands for the current
        // page; with page index 2 it is "3" with data 2.
        if (pageCount > 1 && currentPage > 0) {
            pageButton = new MenuButton(StringDecoder.getInstance().decode(
                    "DRoATBEbOh4NAgtDGQsJ"), 1, 2, "" + (currentPage + 1));
            pageButton.setUserData(currentPage);
            pageButton.setClickTarget(this, StringDecoder.getInstance()
                    .decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        }
        if (pageButton != null) {
            pageButton.setAnchorPoint(CGPoint.ccp(0, 0));
            pageButton.setPosition(CGPoint.ccp(currentX, 8));
            naviButtonsNode.addChild(pageButton);
            currentX += pageButton.getContentSize().width
                    * GameManager.defaultScale + 5;
        }

        pageButton = null;
        // Next-page button while currentPage + 1 < pageCount; page index 2 of 5 gives "4" with
        // data 3.
        if (pageCount > 1 && (currentPage + 1) < pageCount) {
            pageButton = new MenuButton(StringDecoder.getInstance().decode(
                    "DRoATBEbOh4NAgtDGQsJ"), 0, 2,
                    "" + (currentPage + 2));
            pageButton.setUserData(currentPage + 1);
            pageButton.setClickTarget(this, StringDecoder.getInstance()
                    .decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        }
        if (pageButton != null) {
            pageButton.setAnchorPoint(CGPoint.ccp(0, 0));
            pageButton.setPosition(CGPoint.ccp(currentX, 8));
            naviButtonsNode.addChild(pageButton);
            currentX += pageButton.getContentSize().width
                    * GameManager.defaultScale + 5;
        }

        pageButton = null;
        // The last-page button is left out when the current or next button already is the last
        // page. Index 2 of 5 gives "5" with data 4. Index 3 of 5 gives no button, because the next
        // button is already "5". With one page only "1" and "?" appear.
        if (pageCount > 1 && currentPage != (pageCount - 1)
                && (currentPage + 1) != (pageCount - 1)) {
            pageButton = new MenuButton(StringDecoder.getInstance().decode(
                    "DRoATBEbOh4NAgtDGQsJ"), 0, 2, "" + pageCount);
            pageButton.setUserData(pageCount - 1);
            pageButton.setClickTarget(this, StringDecoder.getInstance()
                    .decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        }
        if (pageButton != null) {
            pageButton.setAnchorPoint(CGPoint.ccp(0, 0));
            pageButton.setPosition(CGPoint.ccp(currentX, 8));
            naviButtonsNode.addChild(pageButton);
            currentX += pageButton.getContentSize().width
                    * GameManager.defaultScale + 5;
        }

        pageButton = new MenuButton(StringDecoder.getInstance().decode(
                "DRoATBEbOh4NAgtDGQsJ"), 0, 2);
        pageButton.setTitle("?");
        // -1 marks the prompt button; onNaviButtonClicked asks for a page number instead of
        // loading.
        pageButton.setUserData(-1);
        pageButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        pageButton.setAnchorPoint(CGPoint.ccp(0, 0));
        pageButton.setPosition(CGPoint.ccp(currentX, 8));
        naviButtonsNode.addChild(pageButton);
    }

    public static void clearInstance() {
        instance = null;
    }

    public static GroupFeedPage getInstance() {
        if (instance == null) {
            instance = new GroupFeedPage();
        }
        return instance;
    }

    /**
     * Runs when a list row is selected. It builds a new feed option menu each time, showing items
     * according to the feed's album, node, owner and poster ids.
     */
    public void chooseExecute(Object param) {
        ListView list = (ListView) param;
        if (list.selectedItem instanceof FeedItem) {
            selectedFeed = (FeedItem) list.selectedItem;

            // show menu
            if (selectedFeed != null) {
                int myId = GameManager.userData.userId;
                OptionMenu optionMenu = new OptionMenu(StringResources.optionMenuTitle);
                OptionMenus.setCActionsOnFeedOptionMenu(optionMenu);
                optionMenu.setClickTarget(this, StringDecoder.getInstance().decode(
                        "DAEiXgAACgAhAAAYLwALCg=="));
                // Items 0 and 1 appear only for feeds with no album (albumId -1).
                optionMenu.setItemVisible(0, selectedFeed.albumId == -1);// comments
                optionMenu.setItemVisible(1, selectedFeed.albumId == -1);
                // Item 3 is hidden when the feed's owner is the current user or is the owner of
                // the wall being shown.
                optionMenu.setItemVisible(3, !((selectedFeed.ownerId == GameManager.userData.userId) 
                        | (selectedFeed.ownerId == ownerId)));// view
                // Item 4 needs a node id, and item 5 appears only for feeds that belong to an
                // album.
                optionMenu.setItemVisible(4, selectedFeed.nodeId != -1);
                optionMenu.setItemVisible(5, selectedFeed.albumId != -1);// view album
                // Item 6 appears only for non-album feeds that the current user posted or owns.
                optionMenu.setItemVisible(6, selectedFeed.albumId == -1
                        & ((selectedFeed.posterId == myId) || (selectedFeed.ownerId == myId)));

                // Item 7 is hidden when the relationship value is 1 and also for the user's own
                // feeds.
                optionMenu.setItemVisible(
                        7,
                        (selectedFeed.getRelationship() != 1)
                                & !(selectedFeed.ownerId == GameManager.userData.userId));

                optionMenu.onActivate();
                optionMenu.openOptionMenu(GameManager.rootLayer);
            }

        } else {
            // A row that is not a feed, such as the compose row, clears the selection, so feed
            // actions and deleteFeed do nothing.
            selectedFeed = null;
        }
    }

    /**
     * Sends the delete for the selected feed on this wall, then re-requests the current page with
     * the usual parameters. Nothing happens without a selection.
     */
    public void deleteFeed() {
        if (selectedFeed != null) {
            GameManager.connection.sendBlogDeleteObjectReq(selectedFeed.feedId, ownerId, (byte) 1);
            GameManager.c_request(this, 61, true, new Object[] {
                    ownerId, currentPage, sortMode, -1});
        }
    }

    @Override
    public void fly(boolean isLeftFly) {
        if (isLeftFly) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    @Override
    public Object[] getParentParams() {
        return new Object[] {ownerId, currentPage, sortMode, -1};
    }

    public byte getPermission_post_wall() {
        return permissionPostWall;
    }

    public byte getPermission_view_wall() {
        return permissionViewWall;
    }

    /**
     * Direction 2 means previous and 3 means next. Other values, and moves past either end, do
     * nothing. The title is updated before the request so it already shows the new page number.
     */
    public void gotoNewPage(int direction) {
        switch (direction) {
            case 2:
                if (currentPage > 0) {
                    currentPage--;
                    setTitle();
                    GameManager.c_request(this, 61, true,
                            new Object[] {ownerId, currentPage, sortMode, -1});
                }
                break;
            case 3:
                if (currentPage < (pageCount - 1)) {
                    currentPage++;
                    setTitle();
                    GameManager.c_request(this, 61, true,
                            new Object[] {ownerId, currentPage, sortMode, -1});
                }
                break;
        }
    }

    @Override
    public void loadingScreen(Object[] param) {
        // Sets the shared goingBack flag before reloading with the given parameters.
        OptionMenus.goingBack = true;
        GameManager.c_request(this, 61, true, param);
    }

    @Override
    public void messageBoxInputExecute(String returnValue) {
        // 28 is the input mode that onNaviButtonClicked passes for the page-number prompt.
        if (inputMode == 28) {
            toPage(returnValue);
        }
    }

    /**
     * Changing the sort order restarts at page 0. The two permission items open the shared
     * PermissionPanel in a popup, preset with the stored value. Item 4 leaves for the blog main
     * menu.
     */
    public void onContextMenuClick(Object param) {
        ContextMenu menu = (ContextMenu) param;
        switch (menu.selectedIndex) {
            case 0:
                sortMode = 1;// des
                GameManager.c_request(this, 61, true,
                        new Object[] {ownerId, 0, sortMode, -1});
                break;
            case 1:
                sortMode = 0;// asc
                GameManager.c_request(this, 61, true,
                        new Object[] {ownerId, 0, sortMode, -1});
                break;

            case 4:
                BlogMenuScreen.getInstance().goToBlogMainMenu(2);
                break;

            case 2:
                PermissionPanel viewPermissionPanel = PermissionPanel.getInstance();
                // The view-wall item passes trailing byte 3 and the post-wall item passes 2; both
                // pass -1 first.
                viewPermissionPanel.setPermission(-1, getPermission_view_wall(),
                        StringResources.viewWallTitle,
                        StringResources.viewWallDescription, (byte) 3);
                PopupBox viewPermissionPopup = new PopupBox();
                viewPermissionPopup
                        .setClosedBoxTarget(
                                viewPermissionPanel,
                                StringDecoder
                                        .getInstance()
                                        .decode("DAE9QQQcFT4NCwsBKgkBHQQJ"));
                viewPermissionPopup.setPanel(viewPermissionPanel);
                viewPermissionPopup.setTitle(StringResources.viewWallTitle);
                viewPermissionPopup.showPopup(GameManager.rootLayer);
                break;
            case 3:
                PermissionPanel postPermissionPanel = PermissionPanel.getInstance();
                postPermissionPanel.setPermission(-1, getPermission_post_wall(),
                        StringResources.postWallTitle,
                        StringResources.postWallDescription, (byte) 2);
                PopupBox postPermissionPopup = new PopupBox();
                postPermissionPopup
                        .setClosedBoxTarget(
                                postPermissionPanel,
                                StringDecoder
                                        .getInstance()
                                        .decode("DAE9QQQcFT4NCwsBKgkBHQQJ"));
                postPermissionPopup.setPanel(postPermissionPanel);
                postPermissionPopup.setTitle(StringResources.postWallTitle);
                postPermissionPopup.showPopup(GameManager.rootLayer);
                break;
        }
    }

    @Override
    public void onMenuButtonClicked(Object param) {
        contextMenu.onToggleMenu(param);
    }

    public void onNaviButtonClicked(Object param) {
        MenuButton button = (MenuButton) param;
        // Zero-based page set by buildNaviButtons, or -1 for the "?" button.
        int page = (Integer) button.getUserData();
        if (page != -1) {
            currentPage = page;
            setTitle();
            GameManager.c_request(this, 61, true,
                    new Object[] {ownerId, currentPage, sortMode, -1});
        } else {
            String label = StringResources.pageInputTitle + ":";
            // Opens a text input in mode 28; the answer returns through messageBoxInputExecute
            // into toPage.
            showMessageInput(2, label,
                    28, 10, false);
        }
    }

    public void onOptionMenuCamera(Object param) {
        OptionMenu menu = (OptionMenu) param;
        // Both branches use type 21 and this page as caller, so the image comes back through
        // setCameraData or setListFileData.
        if (menu.selectedIndex == 0) {// on camera
            CameraManager cameraManager = CameraManager.getInstance();
            cameraManager.setType(21);
            cameraManager.setCameraCaller(this);
            cameraManager.startCamera();
        } else {// on image file
            FileUploadManager uploadManager = FileUploadManager.getInstance();
            uploadManager.setType(21);
            uploadManager.setListFileCaller(this);
            uploadManager.startListFile();
        }
    }

    /**
     * Acts on the feed chosen in chooseExecute. The indices match the visibility rules set there,
     * and a null selection ignores the click.
     */
    public void onOptionMenuFeed(Object param) {
        OptionMenu menu = (OptionMenu) param;
        if (selectedFeed != null) {
            switch (menu.selectedIndex) {
                case 0:
                    CommentPage commentPage = CommentPage.getInstance();
                    boolean isPublished = false;
                    int myId = GameManager.userData.userId;
                    // isPublished is true only when the current user posted the feed.
                    isPublished = (selectedFeed.posterId == myId);
                    // The comment page gets the feed's clone() and this page as its parent before
                    // the comment request is sent.
                    commentPage.setNodeObject(selectedFeed.clone(), isPublished);
                    commentPage.setParentScreen(this);

                    GameManager.c_request(this, 64, true,
                            new Object[] {selectedFeed.feedId, 0, (byte) 1});// get comments
                    break;
                case 1:
                    GameManager.c_request(this, 67, true,
                            new Object[] {selectedFeed.feedId, GameManager.userData.userId,
                                    ownerId, this.sortMode, currentPage, (byte) 1});
                    break;
                case 2:
                    ProfileScreen profileScreen = ProfileScreen.getInstance();
                    profileScreen.setParentScreen(this);
                    GameManager.c_request(this, 69, true,
                            new Object[] {selectedFeed.ownerId});
                    break;
                case 3:
                    // Reopens the feed list for the feed owner's wall, resetting the sort to
                    // newest (1) and the page to 0.
                    getInstance().setParentScreen(this);
                    this.sortMode = 1;
                    GameManager.c_request(this, 61, true,
                            new Object[] {selectedFeed.ownerId, 0, (byte) 1, -1});
                    break;
                case 4:
                    PhotoViewLayer.getInstance().setParentScreen(this);
                    PhotoViewLayer.getInstance().viewPhotoByNodeID(selectedFeed.nodeId,
                            selectedFeed.posterId, null, (byte) 0, false, null, (byte) 1,
                            (byte) 1, true);
                    break;
                case 5:
                    AlbumManager.getInstance().setParentScreen(this);
                    GameManager.c_request(this, 77, true,
                            new Object[] {selectedFeed.ownerId, selectedFeed.albumId, (byte) 0, ""});
                    break;// view album
                case 6:
                    // Only shows a notice with code 22 and this page as its target.
                    GameManager.showNotifyMessage(22, StringResources.feedOptionNotice, this);
                    break;
                case 7:

                    GameManager.c_request(this, 72, true,
                            new Object[] {GameManager.userData.userId, selectedFeed.ownerId});
                    break;
            }
        }
    }

    /**
     * Posts the compose row's text and optional image to the wall shown. Empty text with no image
     * only shows a notice.
     */
    public void sendNewFeedReq() {
        // Trimmed, so text made only of whitespace counts as empty.
        String content = composeInput.getTextArea().getText().trim();
        byte[] bytes = composeInput.getBytes_attached_img();
        if ((content.length() == 0) && (bytes == null)) {
            GameManager.showNotifyMessage(-1,
                    StringResources.emptyPostMessage, this);
        } else {
            int type;
            // Type 1 is text only and type 2 carries an image.
            if (bytes == null) {
                type = 1;
            } else {
                type = 2;
            }
            int myId = GameManager.userData.userId;
            if (bytes == null) {
                // Text only: the request carries length 0 and is followed by a single sortMode
                // byte.
                GameManager.c_request(this, 62, true, new Object[] {ownerId,
                        myId, (byte) type, content, 0});
                GameManager.connection.sendData(new byte[] {sortMode});
            } else {
                FileUploadManager uploadManager = FileUploadManager.getInstance();
                // Expected upload size. For example, a 1000-byte image with text "hi" gives
                // headerLength + 1000 + 13 + 2 + 1 = headerLength + 1016.
                uploadManager.setTotalFileLength(OptionMenus.headerLength
                        + bytes.length + 13 + content.length() + 1);
                // With an image, the request passes flag false and the image length; the image
                // bytes and then the sortMode byte follow on the connection in that order.
                GameManager.c_request(this, 62, false,
                        new Object[] {ownerId, myId, (byte) type, content,
                                bytes.length});
                GameManager.connection.sendData(bytes);
                GameManager.connection.sendData(new byte[] {sortMode});
            }
        }
    }

    @Override
    public void setCameraData(int type, Object param) {
        // Only type 21 is handled. It returns to this screen with mode 0x02 and attaches the bytes
        // to the current compose row; other types are ignored.
        if (type == 21) {
            byte[] bytes = (byte[]) param;
            GameManager.setScreen(this, 0x02);
            composeInput.setBytes_attached_img(bytes);
        }
    }

    /**
     * Applies one page of server data: it stores the owner, title, counts and permissions, then
     * refreshes the title, the context menu, the list and the page buttons in that order.
     */
    public void setFeedList(int userId, String titleName, int totalPage,
                            int currentPage, FeedItem[] feeds, byte sortMode, byte permission_viewwall,
                            byte permission_postwall) {
        // Fields are set before setTitle, which reads them.
        ownerId = userId;
        feedTitle = titleName;
        pageCount = totalPage;
        this.currentPage = currentPage;
        setPermission_view_wall(permission_viewwall);
        setPermission_post_wall(permission_postwall);
        setTitle();

        // Owner-only items: "newest" is offered while the order is oldest (0) and "oldest" while
        // it is newest (1); the two permission items are shown only to the owner.
        contextMenu.setItemVisible(0,
                (GameManager.userData.userId == this.ownerId) & this.sortMode == 0);
        contextMenu.setItemVisible(1,
                (GameManager.userData.userId == this.ownerId) & this.sortMode == 1);
        contextMenu.setItemVisible(2, (GameManager.userData.userId == this.ownerId));
        contextMenu.setItemVisible(3, (GameManager.userData.userId == this.ownerId));

        // Repositions the menu after its visible items change.
        contextMenu.resetPosition();
        // A fresh compose row replaces the old one, so any image attached to the previous row is
        // dropped.
        composeInput = new ComposeFeedInput(0, GameManager.userData.userName);
        Vector data = new Vector();
        data.add(composeInput);
        for (int i = 0; i < feeds.length; i++) {
            data.add(feeds[i]);
        }
        // The compose row comes first, then the feeds in the given order; an empty feeds array
        // leaves only the compose row.
        listView.setList(data, container);
        listView.onActivate();
        // The buttons are rebuilt last because they depend on the pageCount and currentPage set
        // above.
        buildNaviButtons();
    }

    @Override
    public void setListFileData(int type, Object param) {
        // Same handling as setCameraData, for an image picked from a file.
        if (type == 21) {
            byte[] bytes = (byte[]) param;
            GameManager.setScreen(this, 0x02);
            composeInput.setBytes_attached_img(bytes);
        }
    }

    public void setPermission_post_wall(byte permission_postwall) {
        permissionPostWall = permission_postwall;
    }

    public void setPermission_view_wall(byte permission_viewwall) {
        permissionViewWall = permission_viewwall;
    }

    /**
     * Builds the title from an order prefix (owner only), the feed title and a page counter. For
     * example, page index 2 of 5 on the user's own wall, sorted newest, gives newestPrefix + title
     * + "3/5".
     */
    public void setTitle() {
        String prefix = "";
        if (ownerId == GameManager.userData.userId) {
            if (sortMode == 1) {
                prefix = StringResources.newestPrefix;
            } else {
                prefix = StringResources.oldestPrefix;
            }
        }
        // A single page shows no counter, and zero pages append a fixed decoded suffix instead.
        if (pageCount > 0) {
            if (pageCount == 1) {
                titleLabel.setString(prefix + feedTitle);
            } else {
                titleLabel.setString(prefix + feedTitle + (currentPage + 1)
                        + "/" + (pageCount));
            }
        } else {
            titleLabel.setString(prefix + feedTitle
                    + StringDecoder.getInstance().decode("S19E"));
        }
    }

    public void showCameraOptionMenu() {
        cameraOptionMenu.openOptionMenu(GameManager.rootLayer);
    }

    /**
     * Parses a one-based page number. Text that cannot be parsed leaves -1 and gets the invalid
     * message. For example, "3" with 5 pages loads index 2, while "0" or "6" shows the message.
     */
    public void toPage(String returnValue) {
        int page = -1;
        try {
            page = Integer.parseInt(returnValue);
        } catch (Exception e) {
        }

        if (page >= 1 && page <= pageCount) {
            currentPage = page - 1;
            setTitle();
            GameManager.c_request(this, 61, true,
                    new Object[] {ownerId, currentPage, sortMode, -1});
        } else {
            GameManager.showNotifyMessage(-1,
                    StringResources.invalidPageMessage, this);
        }
    }
}
