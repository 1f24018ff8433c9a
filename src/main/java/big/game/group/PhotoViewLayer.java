/*
 * Shows one photo at a time as a shared singleton screen, with a spinning loading sprite that
 * stays up until the photo turns up in PhotoCacheManager. viewPhotoByNodeID hands the photo, owner
 * and optional PhotoList to setPhoto, which stores them, sets which context menu items show and
 * rebuilds the pager, and then the screen is switched. visit polls the cache every frame until a
 * sprite is found, then builds the photo, its like and comment count label and two buttons. Paging
 * goes from scrollLayer through fly and gotoNewPage to loadPhoto, which moves currentIndex and
 * photoSet.position together and rebuilds the pager.
 */
package big.game.group;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;

import big.app.data.model.photo.PhotoList;
import app.blog.album.BlogMenuScreen;
import app.blog.album.CommentPage;
import app.blog.album.PhotoCacheManager;
import blog.PhotoInfo;
import app.blog.album.PhotoRequest;
import codec.StringDecoder;
import ui.selector.ContextMenu;
import ui.selector.MenuButton;
import widget.PageScrollListener;
import widget.PagedLayer;

import java.io.FileOutputStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PhotoViewLayer extends BaseLayer implements PageScrollListener {
    /**
     * Created lazily by getInstance and dropped by clearInstance, so the next getInstance builds a
     * fresh layer.
     */
    private static PhotoViewLayer instance;
    /**
     * Cache record for the shown photo, looked up in visit once the sprite is found; its likeCount
     * and commentCount feed the count label, and it stays null until then.
     */
    public PhotoRequest cacheItem;
    /**
     * Counts loadPhoto calls; it decides when the interstitial is shown.
     */
    private int loadCount;
    private CCLabel commentLabel;
    private ContextMenu contextMenu;
    /**
     * When 1, setPhoto shows context item 2 (reportText); it is also saved in getParentParams.
     */
    private byte flagTwo;
    /**
     * Copied from photoSet.position and kept in step with it by gotoNewPage; it is -1 when
     * setPhoto gets no PhotoList.
     */
    private int currentIndex;
    /**
     * Copied from photoSet.count, or -1 with no PhotoList; the valid index range is 0 to
     * photoCount - 1.
     */
    private int photoCount;
    private int ownerId;
    private PhotoInfo photoInfo;
    private CCLayer photoContainer;
    private CCSprite photoSprite;
    /**
     * When 1, this shows context item 0 (comment), turns the count label into a tappable item, and
     * shows nextButton.
     */
    private byte layoutMode;
    /**
     * When 1, this shows context item 1 (like) and makes prevButton visible.
     */
    private byte showNextButton;
    private MenuButton prevButton;
    private MenuButton nextButton;
    /**
     * Gates the context menu toggle in onMenuButtonClicked.
     */
    private boolean menuEnabled;
    /**
     * Replaced with a new PagedLayer every time a photo is set or loaded.
     */
    private PagedLayer pager;
    private PhotoList photoSet;
    /**
     * Spins while photoSprite is null and is hidden by visit once the photo sprite is attached.
     */
    private CCSprite loadingSprite;

    public PhotoViewLayer() {
        loadCount = 0;
        screenType = 28;
        touchEnabled = false;
        // Content size is the screen size multiplied by GameManager.defaultOne, and positions
        // below scale it by defaultScale.
        this.setContentSize(CGSize.make(GameManager.getWidth() * GameManager.defaultOne, GameManager.getHeight() * GameManager.defaultOne));
        this.photoContainer = CCLayer.node();
        this.photoContainer.setContentSize(this.getContentSize());
        this.photoContainer.setAnchorPoint(CGPoint.ccp(0, 0));
        this.photoContainer.setPosition(CGPoint.ccp(0, 0));

        // Starts with a one-page pager holding only the photo container; setPhoto and loadPhoto
        // replace it with pages for the neighbouring photos.
        Vector layers = new Vector();
        layers.add(photoContainer);
        pager = new PagedLayer(layers, 0);
        pager.scrollListener = this;
        // Finger scrolling is turned off, so page changes arrive only through selectPage calls and
        // the scrollLayer callback.
        pager.scrollEnabled = false;
        this.addChild(pager);
        photoSprite = null;
        cacheItem = null;
        flagTwo = 0;
        layoutMode = 0;
        showNextButton = 0;
        menuEnabled = true;
        prevButton = null;
        nextButton = null;
        // The sprite image name comes from StringDecoder; the sprite is centred and kept hidden
        // until a photo starts loading.
        loadingSprite = CCSprite.sprite(StringDecoder.getInstance().decode("AQMCTxAACwlCFQAK"));
        loadingSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        loadingSprite.setPosition(
                CGPoint.ccp(this.getContentSize().width *
                        GameManager.defaultScale / 2, this.getContentSize().height *
                        GameManager.defaultScale / 2));
        this.addChild(loadingSprite);
        loadingSprite.setVisible(false);

        // The item ids 0 to 5 are the selectedIndex values handled by onContextMenuClick.
        contextMenu = new ContextMenu();
        contextMenu.addItem(0, StringResources.commentText);
        contextMenu.addItem(1, StringResources.likeText);
        contextMenu.addItem(2, StringResources.reportText);
        contextMenu.addItem(3, StringResources.redirectText);
        contextMenu.addItem(4, StringResources.saveText);
        contextMenu.addItem(5, StringResources.blogMenuText);
        contextMenu.onActivate();
        // z-order 95 keeps the menu drawn above the pager and the photo.
        this.addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
    }

    public static void clearInstance() {
        instance = null;
    }

    public static PhotoViewLayer getInstance() {
        if (instance == null) {
            instance = new PhotoViewLayer();
        }
        return instance;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // Cancels any pending scheduled selector first, so an earlier auto-hide cannot fire after
        // this manual toggle.
        this.unschedule(StringDecoder.getInstance().decode("CwYJSyAAEQIJNQ8DDAk="));
        if (GameManager.titlePanel.getVisible()) {
            GameManager.titlePanel.setVisible(false);
            // Removing and re-adding the menu puts it back at z 95 above any pager added since.
            removeChild(contextMenu, false);
            this.addChild(contextMenu, 95);
            if (GameManager.adsEnabled) {
                AppDelegate.getInstance().showAds(0);
            }
        } else {
            GameManager.titlePanel.setVisible(true);
            // Showing the panel schedules the selector named by StringDecoder at a 7-second
            // interval; showAds(80) here runs whether or not adsEnabled is set.
            this.schedule(StringDecoder.getInstance().decode("CwYJSyAAEQIJNQ8DDAk="), 7.0f);
            AppDelegate.getInstance().showAds(80);
        }

        return true;
    }

    /**
     * Adds size (negative to remove) to the cached commentCount and rebuilds the label text: with
     * likeCount 2 and commentCount going from 0 to 1, the text becomes "2 likeText 1 commentText".
     * Nothing happens while cacheItem is null.
     */
    public void changeCommentCount(short size) {
        if (cacheItem != null) {
            cacheItem.commentCount += size;

            String commentInfo = "";
            if (cacheItem != null && cacheItem.likeCount > 0) {
                commentInfo = cacheItem.likeCount + " " + StringResources.likeText;
            }
            // With likeCount 0, the text starts with a space, for example " 3 commentText".
            if (cacheItem != null && cacheItem.commentCount > 0) {
                commentInfo = commentInfo + " " + cacheItem.commentCount + " " + StringResources.commentText;
            }

            if (commentLabel != null) {
                this.commentLabel.setString(commentInfo);
            }
        }
    }

    @Override
    public void fly(boolean isLeft) {
        // Left maps to direction 2 (previous photo) and right maps to 3 (next photo).
        if (isLeft) {
            this.gotoNewPage(2);
        } else {
            this.gotoNewPage(3);
        }
    }

    @Override
    public Object[] getParentParams() {
        // The order of this array must match how loadingScreen unpacks it: index 3 returns as
        // showMode, 5 as flagOne and 6 as the last byte, which setPhoto stores again as flagTwo,
        // layoutMode and showNextButton.
        return new Object[]{new Integer(photoId), new Integer(ownerId),
                photoSet, new Byte(flagTwo), photoInfo, new Byte(layoutMode), new Byte(showNextButton)};
    }

    public void gotoNewPage(int direction) {
        // Page changes are ignored until the current photo sprite has been found, so a photo still
        // loading cannot be skipped.
        if (photoSprite != null) {
            switch (direction) {
                case 2:
                    // At the first photo a step back does nothing; for example, with currentIndex
                    // 0 and direction 2, no load happens.
                    if (currentIndex > 0) {
                        --currentIndex;
                        --photoSet.position;
                        loadPhoto();
                    }
                    break;
                case 3:
                    // With photoCount 5, moving forward stops at currentIndex 4.
                    if (currentIndex < photoCount - 1) {
                        ++currentIndex;
                        ++photoSet.position;
                        loadPhoto();
                    }
                    break;
            }
        }
    }

    /**
     * Runs from the schedule; it hides the panel, closes the menu and unschedules so the 7-second
     * interval does not repeat.
     */
    public void hideTitlePanel(float dt) {
        if (GameManager.adsEnabled) {
            AppDelegate.getInstance().showAds(0);
        }
        GameManager.titlePanel.setVisible(false);
        if (contextMenu != null) {
            contextMenu.closeContextMenu();
        }
        this.unschedule(StringDecoder.getInstance().decode("CwYJSyAAEQIJNQ8DDAk="));
    }

    public void loadPhoto() {
        // an interstitial after every third photo change
        if (this.loadCount > 0 && this.loadCount % 3 == 0) {
            // loadCount is checked before it is incremented, so calls 4, 7, 10 and so on show the
            // interstitial.
            AppDelegate.getInstance().showIntertitial();
        }
        ++this.loadCount;
        // The title shows the index counting from 1: for currentIndex 2 of 10 it reads "photoTitle
        // 3/10".
        this.setScreenTitle(new StringBuilder(String.valueOf(StringResources.photoTitle))
                .append(" ").append(currentIndex + 1)
                .append("/").append(photoCount)
                .toString());
        GameManager.setTitleText(new StringBuilder(String.valueOf(StringResources.photoTitle))
                .append(" ").append(currentIndex + 1)
                .append("/").append(photoCount).toString());
        // The photo id comes from the list, not from the caller; photoSet must be non-null here.
        photoId = photoSet.ids[currentIndex];
        // Clearing the sprite makes visit poll the cache again for the new photoId.
        photoSprite = null;
        CCRotateBy rotation = CCRotateBy.action(0.5f, 180f);
        loadingSprite.setVisible(true);
        // Stopping earlier actions first keeps the rotations from stacking when photos change
        // quickly.
        loadingSprite.cleanup();
        loadingSprite.runAction(CCRepeatForever.action(rotation));
        // A fresh PhotoInfo replaces the one for the previous photo, so comments open for the new
        // id.
        photoInfo = new PhotoInfo(false, (byte) 5, photoId);
        photoContainer.removeAllChildren(true);
        photoContainer.removeFromParentAndCleanup(true);
        this.pager.removeFromParentAndCleanup(true);
        Vector layers = new Vector();
        // Pages are an optional blank page before the photo, the photo container, and an optional
        // blank page after it; for example, index 0 of 5 gives [photo, next] and index 2 gives
        // [prev, photo, next].
        int firstPage = 0;
        if (currentIndex > 0) {
            CCLayer previousPage = CCLayer.node();
            previousPage.setContentSize(this.getContentSize());
            previousPage.setAnchorPoint(CGPoint.ccp(0, 0));
            previousPage.setPosition(CGPoint.ccp(0, 0));
            layers.add(previousPage);
            firstPage = 1;
        }

        layers.add(photoContainer);

        if (currentIndex < photoCount - 1) {
            CCLayer nextPage = CCLayer.node();
            nextPage.setContentSize(this.getContentSize());
            nextPage.setAnchorPoint(CGPoint.ccp(0, 0));
            nextPage.setPosition(CGPoint.ccp(0, 0));
            layers.add(nextPage);
        }
        this.pager = new PagedLayer(layers, 0);
        this.pager.scrollListener = this;
        this.pager.scrollEnabled = false;
        this.addChild(this.pager);

        // When a previous page exists, the photo sits at page 1, so the pager is moved there
        // instead of staying on the blank page 0.
        if (firstPage != 0) {
            pager.selectPage(1);
            pager.selectPage(1);
        }
    }

    @Override
    public void loadingScreen(Object[] params) {
        // Rebuilds the screen from getParentParams as a new page; menuEnabled is passed as its
        // current value, so it is kept.
        viewPhotoByNodeID(((Integer) params[0]).intValue(), ((Integer) params[1]).intValue(), (PhotoList) params[2], ((Byte) params[3]).byteValue(), true, (PhotoInfo) params[4], ((Byte) params[5]).byteValue(), ((Byte) params[6]).byteValue(), menuEnabled);
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // Showing the screen shows the ad and an interstitial, but only when adsEnabled is set.
        if (GameManager.adsEnabled) {
            AppDelegate.getInstance().showAd(true);
            AppDelegate.getInstance().showIntertitial();
        }
    }

    public void onBtCommentClicked(Object sender) {
        CommentPage page = CommentPage.getInstance();
        // Comments are deletable only when the viewer owns the photo.
        boolean deletable = ownerId == GameManager.userData.userId;
        CommentPage.getInstance().setParentScreen(this);
        // photoInfo is detached from any parent first, because the comment page takes it over as
        // its node object.
        photoInfo.removeFromParentAndCleanup(true);
        page.setNodeObject(this.photoInfo, deletable);
        // Request 64 carries the photo id, 0 and type byte 2.
        GameManager.c_request(this, 64, true, new Object[]{
                new Integer(photoInfo.getId()), new Integer(0), new Byte((byte) 2)});
    }

    public void onBtLikeClicked(Object sender) {
        // The like is counted locally before the request is sent; cacheItem must already be set,
        // which visit does once the photo is found.
        cacheItem.likeCount++;
        int receiver = this.ownerId;
        // Request 67 carries the photo id, the liker's user id, the owner as receiver, then 1, -1
        // and type byte 2.
        GameManager.c_request(this, 67, true,
                new Object[]{new Integer(photoId),
                        new Integer(GameManager.userData.userId), new Integer(receiver),
                        new Byte((byte) 1), new Integer(-1), new Byte((byte) 2)});
    }

    public void onContextMenuClick(Object sender) {
        ContextMenu menu = (ContextMenu) sender;
        switch (menu.selectedIndex) {
            // Cases 0 and 1 repeat onBtCommentClicked and onBtLikeClicked.
            case 0:
                CommentPage page = CommentPage.getInstance();
                boolean deletable = ownerId == GameManager.userData.userId;
                CommentPage.getInstance().setParentScreen(this);
                photoInfo.removeFromParentAndCleanup(true);
                page.setNodeObject(this.photoInfo, deletable);
                GameManager.c_request(this, 64, true, new Object[]{
                        new Integer(photoInfo.getId()), new Integer(0), new Byte((byte) 2)});
                break;
            case 1:
                cacheItem.likeCount++;
                int receiver = this.ownerId;
                GameManager.c_request(this, 67, true,
                        new Object[]{new Integer(photoId),
                                new Integer(GameManager.userData.userId), new Integer(receiver),
                                new Byte((byte) 1), new Integer(-1), new Byte((byte) 2)});
                break;
            case 2:
                // Only users whose flags have bit 0 set may send request 93 for this photo; others
                // get a permission message.
                if ((GameManager.userData.flags & 1) > 0) {
                    GameManager.c_request(this, 93, true, new Object[]{
                            new Integer(photoId)
                    });

                } else {
                    GameManager.showNotifyMessage(28,
                            StringResources.permissionDeniedMessage, this);
                }

                break;
            case 3:
                // Request 99 carries the current user's id and the photo id.
                GameManager.c_request(this, 99, true, new Object[]{
                        new Integer(GameManager.userData.userId), new Integer(photoId)
                });

                break;
            case 5:
                BlogMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            case 4:
                // Saving needs the shown sprite and its cache record; if the cache has no bitmap,
                // nothing happens and no message is shown.
                if (cacheItem != null && photoSprite != null) {
                    Bitmap bitmap = PhotoCacheManager.getInstance().findBitmap(cacheItem);
                    if (bitmap != null) {
                        saveBitmap(bitmap);
                    }
                } else {
                    GameManager.showNotifyMessage(-1, StringResources.photoNotLoadedMessage, GameManager.currentScreen);
                }
                break;
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        if (GameManager.adsEnabled) {
            // Hides the ad shown by onActivate when leaving the screen.
            AppDelegate.getInstance().showAd(false);
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        // The menu toggles only once the photo is shown, so its actions always have a photo to act
        // on.
        if (this.menuEnabled && this.photoSprite != null) {
            this.contextMenu.onToggleMenu(sender);
        }

    }

    public void onMenuCommentSelected(Object sender) {
        CommentPage page = CommentPage.getInstance();
        boolean deletable = ownerId == GameManager.userData.userId;
        CommentPage.getInstance().setParentScreen(this);
        photoInfo.removeFromParentAndCleanup(true);
        page.setNodeObject(this.photoInfo, deletable);
        GameManager.c_request(this, 64, true, new Object[]{
                new Integer(photoInfo.getId()), new Integer(0), new Byte((byte) 2)});
    }

    public void saveBitmap(Bitmap bitmap) {
        try {
            // The save folder is the external storage path followed by a subpath returned by
            // StringDecoder.
            String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.getInstance().decode("TCsuZzlGJg8BABwMRg==");
            // The file name is built from ownerId and photoId, so each photo gets its own file.
            String fileName = sdCardDir + StringDecoder.getInstance().decode("AV4y") + ownerId + "_" + photoId + StringDecoder.getInstance().decode("TR8DSQ==");
            // FileOutputStream does not create missing folders; a missing folder throws here and
            // ends in the failure message.
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            GameManager.showNotifyMessage(-1, StringResources.saveSuccessMessage, null);
        } catch (Exception e) {
            Log.e(StringDecoder.getInstance().decode("IAAYQhBJCwEYRR0MHwA="), e.toString());
            GameManager.showNotifyMessage(-1, StringResources.saveFailedMessage, null);
        }
    }

    public void saveImageSuccess() {
    }

    @Override
    public void scrollLayer(PagedLayer sender, int pageShow) {
        // reaching the first or last page moves to the neighbouring photo
        int totalPage = pager.totalScreens() - 1;
        if (totalPage >= 0) {
            if (pageShow == totalPage) {
                // With a single page, page 0 is also the last page, so fly(false) runs;
                // gotoNewPage ignores it because no next photo exists.
                fly(false);
            } else if (pageShow == 0) {
                fly(true);
            }
        }
        // The menu is re-added because loadPhoto may have just added a new pager.
        removeChild(contextMenu, false);
        this.addChild(contextMenu, 95);
    }

    @Override
    public void scrollLayerScrollingStarted(PagedLayer sender) {
    }

    public void setPhoto(int ownerId, PhotoInfo photoInfo, int photoId, PhotoList photoSet, byte flagTwo, byte layoutMode, byte showNextButton) {
        this.ownerId = ownerId;
        this.photoInfo = photoInfo;
        this.photoId = photoId;
        this.photoSet = photoSet;
        // Both counters are reset to -1 and are set again only when a PhotoList is given.
        this.currentIndex = -1;
        this.photoCount = -1;
        this.flagTwo = flagTwo;
        this.layoutMode = layoutMode;
        this.showNextButton = showNextButton;
        this.contextMenu.setItemVisible(0, this.layoutMode == 1);
        this.contextMenu.setItemVisible(1, this.showNextButton == 1);
        this.contextMenu.setItemVisible(2, this.flagTwo == 1);
        // The redirect item shows only for someone else's photo with a known owner (not -1).
        this.contextMenu.setItemVisible(3, this.ownerId != GameManager.userData.userId & this.ownerId != -1);
        // The save item needs a PhotoList whose parentId is not -1; item 5 keeps its visibility.
        boolean saveVisible = this.photoSet == null ? false : this.photoSet.parentId != -1;
        this.contextMenu.setItemVisible(4, saveVisible);
        this.contextMenu.resetPosition();
        if (photoSet != null) {
            this.currentIndex = this.photoSet.position;
            this.photoCount = this.photoSet.count;
            this.setScreenTitle(new StringBuilder(String.valueOf(StringResources.photoTitle))
                    .append(" ").append(currentIndex + 1)
                    .append("/").append(photoCount)
                    .toString());
            GameManager.setTitleText(new StringBuilder(String.valueOf(StringResources.photoTitle))
                    .append(" ").append(currentIndex + 1)
                    .append("/").append(photoCount).toString());
            // Same page layout as loadPhoto, but photoId comes from the caller and no interstitial
            // is counted.
            photoContainer.removeFromParentAndCleanup(true);
            this.pager.removeFromParentAndCleanup(true);
            Vector layers = new Vector();
            int firstPage = 0;
            if (currentIndex > 0) {
                CCLayer previousPage = CCLayer.node();
                previousPage.setContentSize(this.getContentSize());
                previousPage.setAnchorPoint(CGPoint.ccp(0, 0));
                previousPage.setPosition(CGPoint.ccp(0, 0));
                layers.add(previousPage);
                firstPage = 1;
            }
            layers.add(photoContainer);
            if (currentIndex < photoCount - 1) {
                CCLayer nextPage = CCLayer.node();
                nextPage.setContentSize(this.getContentSize());
                nextPage.setAnchorPoint(CGPoint.ccp(0, 0));
                nextPage.setPosition(CGPoint.ccp(0, 0));
                layers.add(nextPage);
            }

            pager = new PagedLayer(layers, 0);
            pager.scrollListener = this;
            pager.scrollEnabled = false;
            this.addChild(this.pager);

            if (firstPage != 0) {
                pager.selectPage(1);
                pager.selectPage(1);
            }
        } else {
            // Without a list, the title has no position and the pager is not rebuilt.
            this.setScreenTitle(StringResources.photoTitle);
            GameManager.setTitleText(StringResources.photoTitle);
        }
        // Clearing the sprite and the container starts the loading spinner, and visit fills in the
        // photo for the new photoId.
        this.photoSprite = null;
        this.photoContainer.removeAllChildren(true);
        CCRotateBy rotation = CCRotateBy.action(0.5f, 180f);
        loadingSprite.setVisible(true);
        loadingSprite.cleanup();
        loadingSprite.runAction(CCRepeatForever.action(rotation));
    }

    /**
     * The arguments are passed to setPhoto in a shifted order. showMode becomes flagTwo, flagOne
     * becomes layoutMode, and flagTwo becomes showNextButton.
     */
    public void viewPhotoByNodeID(int photoId, int ownerId, PhotoList photoSet, byte showMode, boolean newPage, PhotoInfo photoInfo, byte flagOne, byte flagTwo, boolean menuEnabled) {
        // Stores menuEnabled on this object, while the photo is set on the shared instance.
        this.menuEnabled = menuEnabled;
        PhotoViewLayer page = PhotoViewLayer.getInstance();
        if (photoInfo == null) {
            // A null photoInfo is replaced with new PhotoInfo(false, 5, photoId) so comment
            // actions always have one.
            page.setPhoto(ownerId, new PhotoInfo(false, (byte) 5, photoId), photoId, photoSet, showMode, flagOne, flagTwo);
        } else {
            page.setPhoto(ownerId, photoInfo, photoId, photoSet, showMode, flagOne, flagTwo);
        }
        // newPage picks screen mode 2; otherwise mode 1 is used.
        if (newPage) {
            GameManager.setScreen(page, 2);
        } else {
            GameManager.setScreen(page, 1);
        }
    }

    @Override
    public void visit(GL10 gl) {
        super.visit(gl);
        // Runs each frame after drawing; the lookup stops once a sprite is found, so the block
        // below runs once per photo load.
        if (this.photoId != -1 && this.photoSprite == null) {
            // Type byte 4 is used both here and for findCacheItem, so the sprite and the counts
            // come from the same cache entry.
            this.photoSprite = PhotoCacheManager.getInstance().findPhotoSprite(this.photoId, (byte) 4);
            if (this.photoSprite != null) {

                this.photoSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                this.photoSprite.setPosition(CGPoint.ccp(this.getContentSize().width *
                        GameManager.defaultScale / 2, this.getContentSize().height *
                        GameManager.defaultScale / 2));
                // Clears the container before adding the sprite, so children left from an earlier
                // photo are not kept.
                this.photoContainer.removeAllChildren(true);
                this.loadingSprite.cleanup();
                this.loadingSprite.setVisible(false);
                this.photoContainer.addChild(this.photoSprite);

                cacheItem = PhotoCacheManager.getInstance().findCacheItem(this.photoId, (byte) 4);

                String commentInfo = "";
                if (cacheItem != null && cacheItem.likeCount > 0) {
                    commentInfo = cacheItem.likeCount + " " + StringResources.likeText;
                }
                if (cacheItem != null && cacheItem.commentCount > 0) {
                    commentInfo = commentInfo + " " + cacheItem.commentCount + " " + StringResources.commentText;
                }

                this.commentLabel = CCLabel.makeLabel(commentInfo, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15f);
                this.commentLabel.setColor(ccColor3B.ccc3(255, 255, 255));
                if (this.layoutMode != 1) {
                    this.commentLabel.setAnchorPoint(CGPoint.ccp(0, 0));
                    // Right-aligns the label 5 px from the edge: with width 320, scale 1 and label
                    // width 60, x is 320 - 60 - 5 = 255 and y is 3.
                    this.commentLabel.setPosition(CGPoint.ccp(getContentSize().width *
                            GameManager.defaultScale - commentLabel.getContentSize().width * GameManager.defaultScale - 5, 3));
                    this.photoContainer.addChild(this.commentLabel);
                } else {
                    // the count label doubles as a button that opens the comments
                    CCMenu menu = CCMenu.menu();
                    menu.setContentSize(commentLabel.getContentSize());
                    menu.setAnchorPoint(CGPoint.ccp(0, 0));
                    menu.setPosition(CGPoint.ccp(getContentSize().width *
                            GameManager.defaultScale - commentLabel.getContentSize().width * GameManager.defaultScale - 5, 3));
                    // The selector name comes from StringDecoder; tapping the label calls it on
                    // this layer.
                    CCMenuItem commentButton = CCMenuItemLabel.item(commentLabel, this, StringDecoder.getInstance().decode("DAEgSxocJgEBCAsDHTYLAgQOWgEF"));
                    commentButton.setAnchorPoint(CGPoint.ccp(0, 0));
                    commentButton.setPosition(CGPoint.ccp(0, 0));
                    menu.addChild(commentButton);
                    this.photoContainer.addChild(menu);
                }

                prevButton = new MenuButton(StringDecoder.getInstance().decode("EwcCWhs2CQcHAEAdBwI="), 1, 2);
                prevButton.setTouchMargin(3, 3);
                prevButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjgADgsvCQcOAgAK"));
                prevButton.setAnchorPoint(CGPoint.ccp(0, 0));
                prevButton.setPosition(CGPoint.ccp(5f, 3f));

                // prevButton follows showNextButton and nextButton follows layoutMode, as set in
                // setPhoto.
                prevButton.setVisible(this.showNextButton == 1);
                this.photoContainer.addChild(prevButton);
                nextButton = new MenuButton(StringDecoder.getInstance().decode("EwcCWhs2CQcHAEAdBwI="), 0, 2);
                nextButton.setTouchMargin(3, 3);
                prevButton.setTouchMargin(3, 3);
                nextButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjcGCAMJCxouBQwNBQQJ"));
                nextButton.setAnchorPoint(CGPoint.ccp(0, 0));
                // nextButton sits 10 px right of prevButton's right edge; with prevButton 40 wide
                // at x 5 and scale 1, it lands at x 55.
                nextButton.setPosition(CGPoint.ccp(10f + prevButton.getContentSize().width * GameManager.defaultScale + prevButton.getPosition().x, 3f));
                nextButton.setVisible(this.layoutMode == 1);
                this.photoContainer.addChild(nextButton);
            }
        }
    }
}
