/*
 * Shows one page of a group's member list, lets the user switch between list modes, page through
 * results and act on one chosen member. Every list change goes through requestListMember, which
 * sends request 120 with parentId, pageIndex, listMode and keyword. The answer comes back through
 * setMemberList, which stores the group data and then refreshes the title, context menu, list,
 * vice-leader flag and page buttons from those fields. Picking a row runs chooseExecute, which
 * shapes and opens the option menu; onOptionMenuMember then acts on selectedMember. Text prompts
 * carry an input mode that messageBoxInputExecute uses to route the typed text.
 */
package app.group;

import app.blog.album.BlogMenuScreen;
import app.blog.album.ComposeScreen;
import app.blog.album.OptionMenus;
import app.blog.album.ProfileScreen;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.InfoPanel;
import big.game.group.PlayerInfoCell;
import big.game.group.PlayerActions;
import big.game.group.StringResources;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import codec.StringDecoder;

import ui.selector.ContextMenu;
import ui.selector.ListView;
import ui.selector.MenuButton;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;
import org.cocos2d.types.CGRect;

/**
 * getInstance keeps one shared screen, but the constructor is public, so code that builds its own
 * copy gets separate menus and nodes that the shared instance never sees.
 */
public class GroupMemberScreen extends BaseLayer {
    
    /**
     * Cleared by clearInstance so the next getInstance call builds a new screen, with new menus
     * and a new node tree.
     */
    private static GroupMemberScreen instance;
    /**
     * Only the value 1 matters here: setVisibleOfContextMenu shows context item 3 only for that
     * group type.
     */
    private byte groupType;
    /**
     * Context item 2 is offered only when this is 1 and that list is not already showing.
     */
    private byte inviteAllowed;
    private int memberCount;
    /**
     * Recomputed only when page 0 loads, then kept while the user pages through later pages.
     */
    private boolean viceLeader = false;
    /**
     * 0 means search results (the keyword is sent). 1 to 4 match context menu items 1 to 4, which
     * set it to their own index. Starts at 1, the full list.
     */
    private byte listMode = 1;
    /**
     * Compared with the user's id wherever owner-only actions are shown or chosen.
     */
    private int groupOwnerId;
    /**
     * Zero-based here; page buttons and the title show it plus one.
     */
    private int pageIndex;
    private int pageCount;
    private String groupName;
    /**
     * Kept only in search mode; requestListMember clears it for every other mode before sending.
     */
    private String keyword;
    private OptionMenu optionMenu;
    private ContextMenu contextMenu;
    /**
     * Null until a row is picked; while null, onOptionMenuMember does nothing and getCurrentPlayer
     * returns null.
     */
    private MemberCell selectedMember;
    private ListView memberList;
    private CCNode listNode;
    /**
     * Holds the page buttons; buildNaviButtons clears and refills it on every load.
     */
    private CCNode naviNode;
    private CCLabel titleLabel;
    
    public static void clearInstance() {
        instance = null;
    }
    
    public static GroupMemberScreen getInstance() {
        if (instance == null) {
            instance = new GroupMemberScreen();
        }
        return instance;
    }
    
    /**
     * Builds the layout bottom-up. listNode takes its size from its background sprite, the header
     * strip sits on its top edge, the navigation strip hangs just below the header, and the list
     * view is offset by that strip's height. Each step reads the size or position set in the step
     * before, so they must stay in this order.
     */
    public GroupMemberScreen() {
        screenType = 42;
        this.optionMenu = new OptionMenu(StringResources.memberMenuTitle);
        OptionMenus.setCActionsOnMemberOptionMenu(this.optionMenu);
        this.optionMenu.onActivate();
        this.optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYJAADDAQf"));
        this.contextMenu = new ContextMenu();
        // Item indices 0 to 9 here are the same indices that onContextMenuClick switches on and
        // that setVisibleOfContextMenu hides or shows.
        this.contextMenu.addItem(0, StringResources.searchMemberLabel);
        this.contextMenu.addItem(1, StringResources.allMembersLabel);
        this.contextMenu.addItem(2, StringResources.invitedMembersLabel);
        this.contextMenu.addItem(3, StringResources.applicantsLabel);
        this.contextMenu.addItem(4, StringResources.fourthListLabel);
        this.contextMenu.addItem(5, StringResources.messageGroupLabel);
        this.contextMenu.addItem(6, StringResources.groupInfoLabel);
        this.contextMenu.addItem(7, StringResources.groupActionLabel);
        this.contextMenu.addItem(8, StringResources.transferGroupMoneyLabel);
        this.contextMenu.addItem(9, StringResources.blogLabel);
        this.contextMenu.onActivate();
        // Z-order 95 draws the context menu over the background and list, which are added later
        // with the default z-order of 0.
        addChild(this.contextMenu, 95);
        this.contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
        this.selectedMember = null;
        CCSprite sp = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));
        sp.setPosition(CGPoint.ccp(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f));
        addChild(sp);
        CCSprite listNodeContent = CCSprite.sprite(StringDecoder.getInstance().decode("AQgyXhUHAAJeSx4DDg=="));
        listNodeContent.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        listNodeContent.setPosition(CGPoint.ccp(0.0f, 0.0f));
        this.listNode = CCNode.node();
        this.listNode.setContentSize(CGSize.make(listNodeContent.getContentSize().width, listNodeContent.getContentSize().height));
        this.listNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Centres the scaled node horizontally, 7 points above the bottom. For example, a 300-wide
        // node at scale 1.5 is 450 wide, so on a 480-wide layer x = (480 - 450) / 2 = 15.
        this.listNode.setPosition(CGPoint.ccp((getContentSize().width - (this.listNode.getContentSize().width * GameManager.defaultScale)) / 2.0f, 7.0f));
        this.listNode.addChild(listNodeContent);
        addChild(this.listNode);
        CCSprite tem = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4PHFoZCwk="));
        float w = tem.getContentSize().width;
        // Crops the sprite to the right half of its texture, starting at w/2 and w/2 wide. The
        // next line then stretches that half across listNode. For example, a 40-wide texture gives
        // a 20-wide rect, and a 300-wide node needs scaleX 15.
        tem.setTextureRect(CGRect.make(w / 2.0f, 0.0f, w / 2.0f, tem.getContentSize().height));
        tem.setScaleX(this.listNode.getContentSize().width / tem.getContentSize().width);
        tem.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        tem.setPosition(CGPoint.ccp(0.0f, this.listNode.getContentSize().height * GameManager.defaultScale));
        this.listNode.addChild(tem);
        CCSprite naniB = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2FgsNFw0FRxUACQ=="));
        naniB.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        naniB.setPosition(CGPoint.ccp(0.0f, 0.0f));
        CCNode listTilePic = CCNode.node();
        listTilePic.setContentSize(CGSize.make(naniB.getContentSize().width, naniB.getContentSize().height));
        listTilePic.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The strip's top edge meets the header's y, so the strip sits directly under the header.
        listTilePic.setPosition(CGPoint.ccp(0.0f, tem.getPosition().y - (listTilePic.getContentSize().height * GameManager.defaultScale)));
        listTilePic.addChild(naniB);
        this.listNode.addChild(listTilePic);
        this.naviNode = CCNode.node();
        this.naviNode.setContentSize(listTilePic.getContentSize());
        this.naviNode.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.naviNode.setPosition(CGPoint.ccp(0.0f, 0.0f));
        // The page buttons are added to naviNode, so they move with the strip they sit on.
        listTilePic.addChild(this.naviNode);
        this.titleLabel = CCLabel.makeLabel(" ", StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15.0f);
        this.titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        // Centred over the scaled node width, 5 points above the header strip.
        this.titleLabel.setPosition(CGPoint.ccp((this.listNode.getContentSize().width * GameManager.defaultScale) / 2.0f, tem.getPosition().y + 5.0f));
        this.listNode.addChild(this.titleLabel);
        // w is reused here for the navigation strip's height, not for a width.
        w = listTilePic.getContentSize().height;
        this.memberList = new ListView(this.listNode, 0.0f, 0.0f, GameManager.defaultScale * w, 0.0f);
        this.memberList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("AAcCQQcMIBYJBhsZDA=="));
        this.memberList.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.memberList.setPosition(CGPoint.ccp(0.0f, 0.0f));
        this.listNode.addChild(this.memberList);
    }
    
    /**
     * Same order and types as the payload requestListMember sends with request 120, so this array
     * can be used as that request's parameters to ask for the same page again.
     */
    @Override
    public Object[] getParentParams() {
        return new Object[]{Integer.valueOf(parentId), Integer.valueOf(pageIndex), Byte.valueOf(listMode), keyword};
    }
    
    /**
     * Items 1 to 4 each set listMode to their own index and restart at page 0. The other items
     * open prompts, other screens or popups.
     */
    public void onContextMenuClick(Object sender) {
        switch (((ContextMenu) sender).selectedIndex) {
            case 0:
                // Input mode 21 makes messageBoxInputExecute treat the reply as a search keyword.
                showMessageInput(0, new StringBuilder(String.valueOf(StringResources.searchPrompt)).append(":").toString(), 21);
                break;
            case 1:
                this.listMode = 1;
                this.pageIndex = 0;
                requestListMember();
                break;
            case 2:
                this.listMode = 2;
                this.pageIndex = 0;
                requestListMember();
                break;
            case 3:
                this.listMode = 3;
                this.pageIndex = 0;
                requestListMember();
                break;
            case 4:
                this.listMode = 4;
                this.pageIndex = 0;
                requestListMember();
                break;
            case 5:
                // groupOwnerId is compared against the user's id, so a match means the user owns the
                // group and sends with the leader subject prefix.
                boolean isGroupOwner = GameManager.userData.userId == this.groupOwnerId;
                ComposeScreen composeScreen = ComposeScreen.getInstance();
                // The recipient is the group name with a prefix. The subject prefix depends on
                // owner status, since non-owners only see this item when they are vice-leaders.
                composeScreen.setNewScreen(this.parentId, new StringBuilder(String.valueOf(StringResources.groupRecipientPrefix)).append(this.groupName).toString(), isGroupOwner ? new StringBuilder(String.valueOf(StringResources.leaderSubjectPrefix)).append(this.groupName).toString() : new StringBuilder(String.valueOf(StringResources.viceLeaderSubjectPrefix)).append(this.groupName).toString(), (byte) 2);
                composeScreen.setParentScreen(this);
                GameManager.setScreen(composeScreen, 1);
                break;
            case 6:
                InfoPanel infoPanel = InfoPanel.getInstance();
                // A new popup is made on each click, but it always wraps the shared InfoPanel
                // instance.
                PopupBox popup = new PopupBox();
                popup.setPanel(infoPanel);
                popup.setTitle(StringResources.infoPanelTitle);
                popup.showPopup(GameManager.rootLayer);
                break;
            case 7:
                // Needs bit 0x8000 of the user's flags. Request 117 is the same one member actions
                // use, with -1 in the member slot and action byte 8. Without the bit, a
                // no-permission notice is shown.
                if ((GameManager.userData.flags & 32768) > 0) {
                    GameManager.c_request(this, 117, true, new Object[]{Integer.valueOf(-1), Integer.valueOf(this.parentId), (byte) 8});
                    return;
                }
                GameManager.showNotifyMessage(28, StringResources.noPermissionMessage, this);
                break;
            case 8:
                // The length limit is set before opening mode 25, whose reply goes to
                // transferGroupMoney.
                GameManager.textEditor.setMaxLength(100);
                showMessageInput(2, new StringBuilder(String.valueOf(StringResources.transferAmountPrompt)).append(":").toString(), 25);
                break;
            case 9:
                BlogMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            default:
                break;
        }
    }
    
    /**
     * Type 2 goes back one page and type 3 goes forward one page. Both stay in range: with
     * pageCount 5, index 0 cannot go back and index 4 cannot go forward, and no request is sent in
     * those cases.
     */
    public void gotoNewPage(int type) {
        switch (type) {
            case 2:
                if (this.pageIndex > 0) {
                    this.pageIndex--;
                    setTitle();
                    requestListMember();
                }
                break;
            case 3:
                if (this.pageIndex < this.pageCount - 1) {
                    this.pageIndex++;
                    setTitle();
                    requestListMember();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * The sender is the list view. The member's grade and status decide which option items show
     * before the menu opens, and the row is kept for onOptionMenuMember.
     */
    public void chooseExecute(Object item) {
        MemberCell member = (MemberCell) ((ListView) item).selectedItem;
        setVisibleOfOptionMenu(member);
        this.optionMenu.openOptionMenu(GameManager.rootLayer);
        this.selectedMember = member;
    }
    
    /**
     * Grade-changing cases set member.grade locally before sending request 117, so reopening the
     * menu shows the new state without a reload. Item 0 changes 1 to 2, items 1 and 2 change back
     * to 1, item 7 changes 1 to 5 and item 8 changes 5 to 1. Each case sends its own action byte.
     */
    public void onOptionMenuMember(Object sender) {
        OptionMenu menu = (OptionMenu) sender;
        MemberCell member = this.selectedMember;
        if (member != null) {
            // Built here but used only by cases 9 and 10.
            PlayerInfoCell player = getCurrentPlayer();
            switch (menu.selectedIndex) {
                case 0:
                    member.grade = (byte) 2;
                    GameManager.c_request(this, 117, true, new Object[]{Integer.valueOf(member.memberId), Integer.valueOf(this.parentId), (byte) 2});
                    break;
                case 1:
                    member.grade = (byte) 1;
                    GameManager.c_request(this, 117, true, new Object[]{Integer.valueOf(member.memberId), Integer.valueOf(this.parentId), (byte) 3});
                    break;
                case 2:
                    member.grade = (byte) 1;
                    GameManager.c_request(this, 117, true, new Object[]{Integer.valueOf(member.memberId), Integer.valueOf(this.parentId), (byte) 4});
                    break;
                case 3:
                    // Unlike the grade cases, this one sends a join-group request with byte 5 and
                    // then reloads the page instead of editing the row.
                    GameManager.connection.sendJoinGroupReq(member.memberId, this.parentId, (byte) 5);
                    requestListMember();
                    break;
                case 4:
                    ComposeScreen composeScreen = ComposeScreen.getInstance();
                    composeScreen.setNewScreen(member.memberId, member.memberName, new StringBuilder(String.valueOf(StringResources.leaderSubjectPrefix)).append(this.groupName).toString(), (byte) 1);
                    composeScreen.setParentScreen(this);
                    GameManager.setScreen(composeScreen, 1);
                    break;
                case 5:
                    // The profile screen's parent is set before request 69 is sent for the
                    // member's id.
                    ProfileScreen.getInstance().setParentScreen(this);
                    GameManager.c_request(this, 69, true, new Object[]{Integer.valueOf(member.memberId)});
                    break;
                case 6:
                    // Request 72 carries the user's own id first and the member's id second.
                    GameManager.c_request(this, 72, true, new Object[]{Integer.valueOf(GameManager.userData.userId), Integer.valueOf(member.memberId)});
                    break;
                case 7:
                    member.grade = (byte) 5;
                    GameManager.c_request(this, 117, true, new Object[]{Integer.valueOf(member.memberId), Integer.valueOf(this.parentId), (byte) 9});
                    break;
                case 8:
                    member.grade = (byte) 1;
                    GameManager.c_request(this, 117, true, new Object[]{Integer.valueOf(member.memberId), Integer.valueOf(this.parentId), (byte) 10});
                    break;
                case 9:
                    PlayerActions.getInstance().c_playerMenuExecute(this, 9, player);
                    break;
                case 10:
                    PlayerActions.getInstance().c_playerMenuExecute(this, 2, player);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * The button's user data is the zero-based target page. The "?" button carries -1 and opens a
     * mode-28 prompt, which toPage handles.
     */
    public void onNaviButtonClicked(Object sender) {
        int page = ((Integer) ((MenuButton) sender).getUserData()).intValue();
        if (page != -1) {
            this.pageIndex = page;
            setTitle();
            requestListMember();
            return;
        }
        showMessageInput(2, new StringBuilder(String.valueOf(StringResources.pagePrompt)).append(":").toString(), 28, 10, false);
    }
    
    /**
     * The user enters a 1-based page number; pageIndex stays 0-based. Text that isn't a number
     * leaves pageNumber at -1, so it fails the range check like any page outside 1..pageCount.
     */
    public void toPage(String pageText) {
        int pageNumber = -1;
        try {
            pageNumber = Integer.parseInt(pageText);
        } catch (Exception e) {
        }
        if (pageNumber < 1 || pageNumber > this.pageCount) {
            GameManager.showNotifyMessage(-1, StringResources.invalidPageMessage, this);
            return;
        }
        this.pageIndex = pageNumber - 1;
        setTitle();
        requestListMember();
    }
    
    // First page, the pages around the current one, the last page and a page-input button
    public void buildNaviButtons() {
        if (this.naviNode != null) {
            // Old buttons are removed first; without this, each load would stack a new row of
            // buttons on top of the old one.
            this.naviNode.removeAllChildren(true);
        }
        MenuButton item;
        // The second constructor argument is 1 only on the button for the current page. Here that
        // is the "1" button when pageIndex is 0.
        if (this.pageIndex == 0) {
            item = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2);
        } else {
            item = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
        }
        item.setTitle("1");
        item.setUserData(Integer.valueOf(0));
        item.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        item.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        item.setPosition(CGPoint.ccp(5.0f, 8.0f));
        this.naviNode.addChild(item);
        // The next button starts after this one's scaled width plus a 5-point gap, on top of the
        // 5-point left margin.
        float x = (item.getContentSize().width * GameManager.defaultScale) + 5.0f + 5.0f;
        item = null;
        // Trace for pageCount 6 and pageIndex 3: buttons 1, 3, 4 (current), 5, 6 and "?". Page 3
        // appears only when pageIndex > 1, because at index 1 the previous page is page 1, which
        // already has a button.
        if (this.pageCount > 1 && this.pageIndex > 1) {
            item = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, new StringBuilder(String.valueOf(this.pageIndex)).toString());
            item.setUserData(Integer.valueOf(this.pageIndex - 1));
            item.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        }
        if (item != null) {
            item.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            item.setPosition(CGPoint.ccp(x, 8.0f));
            this.naviNode.addChild(item);
            x += (item.getContentSize().width * GameManager.defaultScale) + 5.0f;
        }
        item = null;
        // The current page's button; at index 0 it is skipped because the "1" button already shows
        // that page.
        if (this.pageCount > 1 && this.pageIndex > 0) {
            item = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 1, 2, new StringBuilder(String.valueOf(this.pageIndex + 1)).toString());
            item.setUserData(Integer.valueOf(this.pageIndex));
            item.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        }
        if (item != null) {
            item.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            item.setPosition(CGPoint.ccp(x, 8.0f));
            this.naviNode.addChild(item);
            x += (item.getContentSize().width * GameManager.defaultScale) + 5.0f;
        }
        item = null;
        if (this.pageCount > 1 && this.pageIndex + 1 < this.pageCount) {
            item = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, new StringBuilder(String.valueOf(this.pageIndex + 2)).toString());
            item.setUserData(Integer.valueOf(this.pageIndex + 1));
            item.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        }
        if (item != null) {
            item.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            item.setPosition(CGPoint.ccp(x, 8.0f));
            this.naviNode.addChild(item);
            x += (item.getContentSize().width * GameManager.defaultScale) + 5.0f;
        }
        item = null;
        // The last-page button is skipped when the current page or the next page is already the
        // last one, so it never duplicates a button.
        if (!(this.pageCount <= 1 || this.pageIndex == this.pageCount - 1 || this.pageIndex + 1 == this.pageCount - 1)) {
            item = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2, new StringBuilder(String.valueOf(this.pageCount)).toString());
            item.setUserData(Integer.valueOf(this.pageCount - 1));
            item.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        }
        if (item != null) {
            item.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            item.setPosition(CGPoint.ccp(x, 8.0f));
            this.naviNode.addChild(item);
            x += (item.getContentSize().width * GameManager.defaultScale) + 5.0f;
        }
        MenuButton pageInputButton = new MenuButton(StringDecoder.getInstance().decode("DRoATBEbOh4NAgtDGQsJ"), 0, 2);
        pageInputButton.setTitle("?");
        pageInputButton.setUserData(Integer.valueOf(-1));
        pageInputButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEjTwIAJxsYEQEDKgkHDQoISg=="));
        pageInputButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        pageInputButton.setPosition(CGPoint.ccp(x, 8.0f));
        this.naviNode.addChild(pageInputButton);
    }
    
    /**
     * Items 1 to 4 are hidden while their own list is showing. Item 2 also needs inviteAllowed 1,
     * and item 3 needs groupType 1. Items 5 and 6 need owner or vice-leader status; items 7 and 8
     * need the owner.
     */
    public void setVisibleOfContextMenu() {
        boolean isGroupOwner;
        if (GameManager.userData.userId == this.groupOwnerId) {
            isGroupOwner = true;
        } else {
            isGroupOwner = false;
        }
        this.contextMenu.setItemVisible(1, this.listMode != 1);
        ContextMenu contextMenu = this.contextMenu;
        boolean visible = this.listMode != 2 && this.inviteAllowed == (byte) 1;
        contextMenu.setItemVisible(2, visible);
        contextMenu = this.contextMenu;
        if (this.listMode == 3 || this.groupType != (byte) 1) {
            visible = false;
        } else {
            visible = true;
        }
        contextMenu.setItemVisible(3, visible);
        contextMenu = this.contextMenu;
        if (this.listMode == 4) {
            visible = false;
        } else {
            visible = true;
        }
        contextMenu.setItemVisible(4, visible);
        // The non-short-circuit | gives the same result as || here, since both sides are plain
        // booleans.
        this.contextMenu.setItemVisible(5, isGroupOwner | this.viceLeader);
        this.contextMenu.setItemVisible(6, isGroupOwner | this.viceLeader);
        this.contextMenu.setItemVisible(7, isGroupOwner);
        this.contextMenu.setItemVisible(8, isGroupOwner);
        // Status flag 0x40 hides the money transfer whatever the owner check decided, so it has to
        // come after the setItemVisible(8, isGroupOwner) call.
        if ((GameManager.userData.flags & 0x40) > 0) {
            this.contextMenu.setItemVisible(8, false);
        }
        this.contextMenu.resetPosition();
    }
    
    /**
     * Each item is shown only for the grade it changes: 0 and 7 for grade 1, 1 and 3 for grade 3,
     * 2 for grade 2, and 8 for grade 5. Item 5 is never changed here, so it keeps whatever state
     * it had.
     */
    public void setVisibleOfOptionMenu(MemberCell member) {
        boolean isGroupOwner = GameManager.userData.userId == this.groupOwnerId;
        boolean isSelf = GameManager.userData.userId == member.memberId;
        this.optionMenu.setItemVisible(0, (isGroupOwner || this.viceLeader) && member.grade == (byte) 1);
        this.optionMenu.setItemVisible(1, (isGroupOwner || this.viceLeader) && member.grade == (byte) 3);
        this.optionMenu.setItemVisible(2, isGroupOwner && member.grade == (byte) 2);
        this.optionMenu.setItemVisible(3, (isGroupOwner || this.viceLeader) && member.grade == (byte) 3);
        this.optionMenu.setItemVisible(4, (isGroupOwner || this.viceLeader) && !isSelf);
        this.optionMenu.setItemVisible(6, !isSelf);
        this.optionMenu.setItemVisible(7, isGroupOwner && member.grade == (byte) 1);
        this.optionMenu.setItemVisible(8, isGroupOwner && member.grade == (byte) 5 && !isSelf);
        this.optionMenu.setItemVisible(9, !isSelf);
        // Hidden for the user's own row and for members whose online value is 0.
        this.optionMenu.setItemVisible(10, !(isSelf || member.online == 0));
        // Same flag 0x40 rule as the context menu, applied after the owner rule for item 8.
        if ((GameManager.userData.flags & 0x40) > 0) {
            this.optionMenu.setItemVisible(8, false);
        }
        // Runs after all visibility changes, before the caller opens the menu.
        this.optionMenu.onActivate();
    }
    
    /**
     * With one page, the title is the prefix plus the group name. With more pages, "index+1/count"
     * is appended straight after the name, so index 2 of 5 appends "3/5". With zero pages, a fixed
     * decoded suffix is appended.
     */
    public void setTitle() {
        if (this.pageCount > 0) {
            if (this.pageCount == 1) {
                this.titleLabel.setString(new StringBuilder(String.valueOf(StringResources.memberListTitle)).append(this.groupName).toString());
            } else {
                this.titleLabel.setString(new StringBuilder(String.valueOf(StringResources.memberListTitle)).append(this.groupName).append(this.pageIndex + 1).append("/").append(this.pageCount).toString());
            }
        } else {
            this.titleLabel.setString(new StringBuilder(String.valueOf(StringResources.memberListTitle)).append(this.groupName).append(StringDecoder.getInstance().decode("S19E")).toString());
        }
    }
    
    /**
     * The title and context menu are refreshed from the new fields before the list is replaced.
     * The page buttons are rebuilt last, from the stored pageIndex and pageCount.
     */
    public void setMemberList(int ownerId, int parentId, String groupName, byte groupType, byte inviteAllowed, Vector memberList, byte listMode, int pageCount, int pageIndex) {
        this.groupOwnerId = ownerId;
        this.parentId = parentId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.inviteAllowed = inviteAllowed;
        this.listMode = listMode;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.memberCount = memberList.size();
        setTitle();
        setVisibleOfContextMenu();
        this.memberList.setList(memberList, this.listNode);
        this.memberList.onActivate();
        // Vice-leader status is only worked out when page 0 is loaded and is kept for later pages,
        // because isViceLeader scans only the list on screen. This call has to come after
        // setList so the scan sees the new members.
        if (this.pageIndex == 0) {
            this.viceLeader = isViceLeader(GameManager.userData.userId);
        }
        buildNaviButtons();
    }
    
    /**
     * A new PlayerInfoCell is made on each call: online goes into stars and role into gameNo, for
     * use by PlayerActions.
     */
    public PlayerInfoCell getCurrentPlayer() {
        if (this.selectedMember == null) {
            return null;
        }
        PlayerInfoCell player = new PlayerInfoCell();
        player.stars = this.selectedMember.online;
        player.id = this.selectedMember.memberId;
        player.name = this.selectedMember.memberName;
        player.gameNo = this.selectedMember.role;
        return player;
    }
    
    /**
     * Grade 5 is the vice-leader grade, the same value option items 7 and 8 set and clear. Only
     * the rows now loaded in the list view are checked.
     */
    public boolean isViceLeader(int memberId) {
        Vector members = this.memberList.getListItem();
        if (members == null || members.size() <= 0) {
            return false;
        }
        for (int i = 0; i < members.size(); i++) {
            MemberCell member = (MemberCell) members.get(i);
            if (member.memberId == memberId && member.grade == (byte) 5) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void messageBoxInputExecute(String input) {
        // Blank input is reported only for search (mode 21); blank replies to other prompts are
        // dropped without a message.
        if (input.trim().equals("")) {
            if (this.inputMode == 21) {
                GameManager.showNotifyMessage(-1, StringResources.emptySearchMessage, GameManager.currentScreen);
            }
        } else if (this.inputMode == 28) {
            toPage(input);
        } else if (this.inputMode == 21) {
            // Mode 0 is the only mode in which requestListMember keeps the keyword, so a search
            // must set it before sending.
            this.listMode = (byte) 0;
            this.keyword = input;
            this.pageIndex = 0;
            requestListMember();
        } else if (this.inputMode == 5) {
            // getCurrentPlayer returns null here if no row has been picked.
            PlayerActions.c_transferMoney(this, getCurrentPlayer(), input);
        } else if (this.inputMode == 25) {
            OptionMenus.transferGroupMoney(this, this.parentId, input, (byte) 1);
        }
    }
    
    /**
     * A left swipe goes to the previous page and a right swipe to the next, with gotoNewPage's
     * range checks.
     */
    @Override
    public void fly(boolean isLeft) {
        if (isLeft) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }
    
    /**
     * Clearing the keyword outside search mode stops an old search term from travelling with other
     * list requests.
     */
    public void requestListMember() {
        if (this.listMode != (byte) 0) {
            this.keyword = "";
        }
        GameManager.c_request(this, 120, true, new Object[]{Integer.valueOf(this.parentId), Integer.valueOf(this.pageIndex), Byte.valueOf(this.listMode), this.keyword});
    }
    
    @Override
    public void onActivate() {
        // selectedGameId is reset to -1 before the base class activates the screen.
        GameManager.selectedGameId = -1;
        super.onActivate();
    }
    
    @Override
    public void onMenuButtonClicked(Object sender) {
        this.contextMenu.onToggleMenu(sender);
    }
    
    @Override
    public void loadingScreen(Object[] res) {
        // The goingBack flag is set first, then the given parameters are sent unchanged as request
        // 120.
        OptionMenus.goingBack = true;
        GameManager.c_request(this, 120, true, res);
    }
}
