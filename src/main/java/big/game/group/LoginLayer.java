/*
 * Builds the sign-in screen: a background, a login panel, a registration panel, labels and a
 * context menu, all created once in the constructor and shared through getInstance. The input
 * fields start from GameManager.userData. Each handler checks what was typed, writes the
 * credentials and flags back into GameManager.userData, and then calls GameManager.c_request with
 * a request code; a login and a registration both use code 1 and differ only in loginType. Buttons
 * and the context menu reach this layer's handlers through setClickTarget, which is given encoded
 * selector strings. onActivate tears down any previous session state, and onEnter plays the
 * animation that shows the login panel.
 */
package big.game.group;

import android.content.Intent;
import android.net.Uri;
import big.core.net.model.RequestCounter;
import codec.StringDecoder;
import utils.FacebookManager;
import utils.NodeUtils;
import ui.selector.CheckBox;
import ui.selector.ContextMenu;
import ui.selector.InputField;
import ui.selector.MenuButton;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class LoginLayer extends BaseLayer {
    /**
     * Same size and position as registerPanel; the click handlers show one and hide the other, so
     * they swap in place.
     */
    CCNode loginPanel;
    CheckBox cbAutoLogin;
    ContextMenu contextMenu;
    InputField iptAccount;
    InputField iptConfirm;
    InputField iptPassword;
    InputField iptRegAccount;
    InputField iptRegPassword;
    public final int TAG_LOGIN = 0;
    public final int TAG_REGISTER = 1;
    public final int TAG_ACCOUNT = 2;
    public final int TAG_PASSWORD = 3;
    public final int TAG_PHONE = 4;
    public final int TAG_MENU = 5;
    CCNode registerPanel;
    String hotlineText = "";
    /**
     * Created on the first getInstance call and dropped by clearInstance; every caller shares this
     * one layer.
     */
    private static LoginLayer instance = null;

    /**
     * Field contents come from GameManager.userData only here, so later changes to userData reach
     * the screen only through setAccountText or a rebuild after clearInstance.
     */
    public LoginLayer() {
        screenType = 6;
        CCSprite loginBg = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCASICDgwAQAsdSQ=="));
        float winWidth = getWidth();
        float winHeight = getHeight();
        loginBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        loginBg.setPosition(CGPoint.ccp(winWidth / 2.0f, winHeight / 2.0f));
        addChild(loginBg);
        CCSprite logo = CCSprite.sprite(StringDecoder.getInstance().decode("DwAKQTgGAgcCSx4DDg=="));
        logo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        logo.setPosition(CGPoint.ccp(100.0f, 160.0f));
        addChild(logo);
        this.loginPanel = CCNode.node();
        // Starts hidden; onEnter reveals it through rightPanelAppear.
        this.loginPanel.setVisible(false);
        // The panel size is scaled by GameManager.defaultOne, while the child positions below are
        // fixed numbers.
        this.loginPanel.setContentSize(CGSize.make(GameManager.defaultOne * 330, GameManager.defaultOne * 260));
        this.loginPanel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        this.loginPanel.setPosition(CGPoint.ccp(winWidth / 2.0f, winHeight / 2.0f));
        addChild(this.loginPanel);
        this.iptAccount = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), StringDecoder.getInstance().decode("DwIWXli4TYjMEKKV"));
        this.iptAccount.setLimit(20);
        this.iptAccount.setHintText(StringResources.hintAccount);
        // The stored account and password are filled in only for a plain account sign-in; after a
        // Facebook or system-account sign-in both fields stay empty.
        if (!(GameManager.userData.useFacebook || GameManager.userData.useSystemAccount)) {
            this.iptAccount.setText(GameManager.userData.account);
        }
        this.iptAccount.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.iptAccount.setPosition(CGPoint.ccp(150.0f, 190.0f));
        this.loginPanel.addChild(this.iptAccount);
        this.iptPassword = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), StringDecoder.getInstance().decode("DwIWXli4TYjMEKKV"));
        this.iptPassword.setLimit(50);
        this.iptPassword.setTextType(65536);
        if (!(GameManager.userData.useFacebook || GameManager.userData.useSystemAccount)) {
            this.iptPassword.setText(GameManager.userData.password);
        }
        this.iptPassword.setHintText(StringResources.hintPassword);
        this.iptPassword.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.iptPassword.setPosition(CGPoint.ccp(150.0f, 150.0f));
        this.loginPanel.addChild(this.iptPassword);
        // Starts checked when a password is stored. A null stored password would throw here, so
        // GameManager.userData.password must not be null.
        this.cbAutoLogin = new CheckBox(StringResources.autoLoginLabel, GameManager.userData.password.length() > 0);
        // When bit 0 of GameManager.loadFlags is clear the box is checked whatever the stored password holds;
        // when it is set, the stored password alone decides.
        if ((GameManager.loadFlags & 1) == 0) {
            this.cbAutoLogin.setChecked(true);
        }
        this.cbAutoLogin.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.cbAutoLogin.setPosition(CGPoint.ccp(150.0f, 124.0f));
        this.loginPanel.addChild(this.cbAutoLogin);
        MenuButton btLogin = new MenuButton(StringDecoder.getInstance().decode("ARsyQhsODABCFQAK"), 2);
        btLogin.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        btLogin.setPosition(CGPoint.ccp(150.0f, 80.0f));
        btLogin.setTitle(StringResources.loginTitle, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15, ccColor3B.ccc3(255, 255, 255));
        btLogin.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjgGAgcCJgIECg4="));
        this.loginPanel.addChild(btLogin);
        MenuButton btRegister = new MenuButton(StringDecoder.getInstance().decode("ARsyQhsODABdSx4DDg=="), 2);
        btRegister.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        btRegister.setPosition(CGPoint.ccp(250.0f, 35.0f));
        btRegister.setTitle(StringResources.registerTitle, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15, ccColor3B.ccc3(255, 255, 255));
        btRegister.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiYMAgcfEQsfKgkHDQo="));
        this.loginPanel.addChild(btRegister);
        MenuButton btQuickPlay = new MenuButton(StringDecoder.getInstance().decode("ARsyQhsODAAzAwxDGQsJ"), 2);
        btQuickPlay.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        btQuickPlay.setPosition(CGPoint.ccp(145.0f, 35.0f));
        btQuickPlay.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjgGAgcCIw8ODAcBAQouQg0CBQ=="));
        this.loginPanel.addChild(btQuickPlay);
        this.registerPanel = CCNode.node();
        // Stays hidden until onBtRegisterClick brings it in and sends the login panel out.
        this.registerPanel.setVisible(false);
        this.registerPanel.setContentSize(CGSize.make(GameManager.defaultOne * 330, GameManager.defaultOne * 260));
        this.registerPanel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        this.registerPanel.setPosition(CGPoint.ccp(winWidth / 2.0f, winHeight / 2.0f));
        addChild(this.registerPanel);
        this.iptRegAccount = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), StringDecoder.getInstance().decode("DwIWXli4TYjMEKKV"));
        this.iptRegAccount.setLimit(20);
        this.iptRegAccount.setHintText(StringResources.hintAccount);
        this.iptRegAccount.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.iptRegAccount.setPosition(CGPoint.ccp(150.0f, 190.0f));
        this.registerPanel.addChild(this.iptRegAccount);
        this.iptRegPassword = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), StringDecoder.getInstance().decode("DwIWXli4TYjMEKKV"));
        this.iptRegPassword.setLimit(50);
        this.iptRegPassword.setTextType(65536);
        this.iptRegPassword.setHintText(StringResources.hintPassword);
        this.iptRegPassword.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.iptRegPassword.setPosition(CGPoint.ccp(150.0f, 150.0f));
        this.registerPanel.addChild(this.iptRegPassword);
        this.iptConfirm = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), StringDecoder.getInstance().decode("DwIWXli4TYjMEKKV"));
        this.iptConfirm.setLimit(50);
        this.iptConfirm.setTextType(65536);
        this.iptConfirm.setHintText(StringResources.hintConfirm);
        this.iptConfirm.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.iptConfirm.setPosition(CGPoint.ccp(150.0f, 110.0f));
        this.registerPanel.addChild(this.iptConfirm);
        MenuButton btRegSelLogin = new MenuButton(StringDecoder.getInstance().decode("ARsyQhsODABdSx4DDg=="), 2);
        btRegSelLogin.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        btRegSelLogin.setPosition(255.0f, 60.0f);
        btRegSelLogin.setTitle(StringResources.registerTitle, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15, ccColor3B.ccc3(255, 255, 255));
        btRegSelLogin.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiYMAgcfEQsfKgkHDQo/SwM="));
        this.registerPanel.addChild(btRegSelLogin);
        MenuButton btSubmit = new MenuButton(StringDecoder.getInstance().decode("ARsyQhsODABdSx4DDg=="), 2);
        btSubmit.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        btSubmit.setPosition(CGPoint.ccp(150.0f, 60.0f));
        btSubmit.setTitle(StringResources.submitTitle, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 15, ccColor3B.ccc3(255, 255, 255));
        btSubmit.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjgGAgcCJgIECg48CwY="));
        this.registerPanel.addChild(btSubmit);
        CCLabel copyrightLabel = CCLabel.makeLabel(StringResources.copyrightText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 16.0f);
        copyrightLabel.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
        // With the anchor at (1, 0), this point is the label's bottom-right corner, so its right
        // edge sits 60 points in from the screen's right edge.
        copyrightLabel.setPosition(CGPoint.ccp(winWidth - 60.0f, 8.0f));
        copyrightLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(copyrightLabel);
        MenuButton menuButton = new MenuButton(StringDecoder.getInstance().decode("ARsyXwEABgUzFQIMEEseAAY="), 1);
        menuButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Puts the button's right side 5 points from the right edge; for example, with winWidth
        // 480, a content width of 40 and defaultScale 1, x = 480 - 40 - 5 = 435.
        menuButton.setPosition(CGPoint.ccp((winWidth - (menuButton.getContentSize().width * GameManager.defaultScale)) - 5.0f, 5.0f));
        menuButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWiUcDA0HNQIMECYCBwIG"));
        addChild(menuButton);
        // hotlineText is always empty on a fresh instance, so the first branch always runs and the
        // label text is a decoded prefix followed by the hotline.
        if (this.hotlineText.length() == 0) {
            this.hotlineText = new StringBuilder(String.valueOf(StringDecoder.getInstance().decode("KwAZQh0HAFQ="))).append(GameManager.hotline).toString();
        } else {
            this.hotlineText = "";
        }
        CCLabel hotlineLabel = CCLabel.makeLabel(this.hotlineText, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 10.0f);
        hotlineLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        hotlineLabel.setPosition(CGPoint.ccp(3.0f, 2.0f));
        hotlineLabel.setColor(ccColor3B.ccc3(200, 200, 200));
        addChild(hotlineLabel);
        CCLabel serverLabel = CCLabel.makeLabel(new StringBuilder(String.valueOf(StringDecoder.getInstance().decode("NQofXR0GC1Q="))).append(GameManager.serverHost).toString(), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 10.0f);
        serverLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Places the server label near the top, using the hotline label's scaled height as the
        // line height; with winHeight 320, height 12 and scale 1, y = 320 - 12 - 33 = 275.
        serverLabel.setPosition(CGPoint.ccp(3.0f, (winHeight - (hotlineLabel.getContentSize().height * GameManager.defaultScale)) - 33.0f));
        serverLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(serverLabel);
        // Item ids 0, 1, 2, 4 and 5 match the cases in onContextMenuClick; no item with id 3 is
        // added. Z order 95 puts the menu above the children added without a z value.
        this.contextMenu = new ContextMenu();
        this.contextMenu.addItem(0, StringResources.menuChangeName);
        this.contextMenu.addItem(1, StringResources.menuFindFriend);
        this.contextMenu.addItem(2, StringResources.menuClearCache);
        this.contextMenu.addItem(4, StringResources.menuCall);
        this.contextMenu.addItem(5, StringResources.menuRecoverProps);
        this.contextMenu.onActivate();
        addChild(this.contextMenu, 95);
        this.contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQRodABYYKAsDHCYCBwIG"));
    }

    /**
     * Drops the shared instance so that the next getInstance call builds a new layer, which
     * rereads GameManager.userData into the fields.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Builds the layer on first use, so the userData it reads is whatever GameManager holds at
     * that moment.
     */
    public static LoginLayer getInstance() {
        if (instance == null) {
            instance = new LoginLayer();
        }
        return instance;
    }

    /**
     * Acts only in input mode 22, which case 0 of onContextMenuClick sets through
     * showMessageInput. The text is trimmed first, so input made only of spaces counts as empty.
     * If it is rejected, the old account is kept; otherwise userData.account is overwritten before
     * request 125 is sent with the new name as its only parameter.
     */
    @Override
    public void messageBoxInputExecute(String text) {
        if (this.inputMode == 22) {
            String newAccount = text.trim();
            if (newAccount.length() == 0) {
                GameManager.showNotifyMessage(-1, StringResources.emptyAccountMessage, this);
                return;
            }
            if (!NetworkUtil.isValidAccountName(newAccount)) {
                GameManager.showNotifyMessage(-1, StringResources.invalidAccountMessage, this);
                return;
            }
            GameManager.userData.account = newAccount;
            GameManager.c_request(this, 125, true, new Object[]{GameManager.userData.account});
        }
    }

    @Override
    public void onActivate() {
        // Runs on every activation, so each return to this screen resets the request queue,
        // counters, timeouts and the logged-in flag to the same fixed values.
        GameManager.pendingRequests.removeAllElements();
        GameManager.roomState = 0;
        RequestCounter.current = 0;
        GameManager.requestParam = -1;
        GameManager.connectTimeout = 20000;
        GameManager.readTimeout = 10000;
        GameManager.pingCountdown = 200000;
        GameManager.loggedIn = false;
        // The field is set to null after closing, so later code that checks GameManager.connection
        // sees no connection.
        if (GameManager.connection != null) {
            GameManager.connection.closeConnection(-1);
            GameManager.connection = null;
        }
        ServerConnection.closeAllPendingConnection();
        // Hides the node under this tag only if it exists, then removes the nodes under the other
        // listed tags from rootLayer. All of this runs before super.onActivate.
        CCNode headerPanel = GameManager.rootLayer.getChildByTag(16773125);
        if (headerPanel != null) {
            headerPanel.setVisible(false);
        }
        NodeUtils.removeAllChildByTag(GameManager.rootLayer, 12779951, true);
        NodeUtils.removeAllChildByTag(GameManager.rootLayer, 12942071, true);
        GameManager.rootLayer.removeChildByTag(16773127, true);
        GameManager.clearGameInstances();
        GameManager.updateTitlePanelButtonVisible();
        super.onActivate();
    }

    /**
     * Checks run in order: empty account, invalid account name, empty password. The first two also
     * clear the password field; the third keeps what was typed. The sender is never read, which is
     * why onBtQuickPlayClick can pass null.
     */
    public void onBtLoginClick(Object sender) {
        String account = this.iptAccount.getText();
        if (account.length() == 0) {
            GameManager.showNotifyMessage(-1, StringResources.emptyAccountMessage, this);
            this.iptPassword.clearText();
        } else if (!NetworkUtil.isValidAccountName(account)) {
            GameManager.showNotifyMessage(-1, StringResources.invalidAccountMessage, this);
            this.iptPassword.clearText();
        } else if (this.iptPassword.getText().length() == 0) {
            GameManager.showNotifyMessage(-1, StringResources.emptyPasswordMessage, this);
        } else {
            // userData is only written after every check passes, so a rejected attempt leaves the
            // stored credentials as they were.
            GameManager.userData.account = this.iptAccount.getText();
            GameManager.userData.password = this.iptPassword.getText();
            GameManager.userData.loginType = 0;
            GameManager.userData.useFacebook = false;
            GameManager.userData.useSystemAccount = false;
            // Only this path sets autoLogin from the check box. Quick play always sets it to
            // true, and registration leaves it unchanged.
            GameManager.userData.autoLogin = this.cbAutoLogin.isChecked();
            GameManager.c_request(this, 1, true, null);
        }
    }

    /**
     * The sender must be a MenuButton or the cast throws. Its scale is reset to 1 and its actions
     * stopped before the panels swap.
     */
    public void onBtLoginClickReg(Object sender) {
        MenuButton button = (MenuButton) sender;
        button.setScale(1.0f);
        button.stopAllActions();
        rightPanelAppear(this.loginPanel);
        rightPanelDisappear(this.registerPanel);
    }

    /**
     * Only hands off to FacebookManager; no userData field is written here.
     */
    public void onBtLoginFacebookClick(Object sender) {
        FacebookManager.getInstance().login();
    }

    /**
     * Uses the device's system account name as the account and its system id as the password.
     */
    public void onBtQuickPlayClick(Object sender) {
        String account = NetworkUtil.getSystemAccountName(AppDelegate.getInstance());
        String sysId = NetworkUtil.getSysId(AppDelegate.getInstance());
        // Falls back to the typed-credential login when the name is empty or longer than 100
        // characters, or when the id has 10 characters or fewer; for example, an id of exactly 10
        // characters takes the fallback.
        if (account.length() <= 0 || account.length() > 100 || sysId.length() <= 10) {
            onBtLoginClick(null);
            return;
        }
        GameManager.userData.account = account;
        GameManager.userData.password = sysId;
        GameManager.userData.loginType = 0;
        GameManager.userData.useFacebook = false;
        GameManager.userData.useSystemAccount = true;
        GameManager.userData.autoLogin = true;
        // Sent with request code 2048, not code 1 as for the other two paths, with
        // useSystemAccount set to true.
        GameManager.c_request(this, 2048, true, null);
    }

    /**
     * Mirrors onBtLoginClickReg, sending the login panel out and bringing the registration panel
     * in.
     */
    public void onBtRegisterClick(Object sender) {
        MenuButton button = (MenuButton) sender;
        button.setScale(1.0f);
        button.stopAllActions();
        rightPanelAppear(this.registerPanel);
        rightPanelDisappear(this.loginPanel);
    }

    /**
     * There is no separate empty-account check; isValidAccountName alone decides. A password must
     * have at least 4 characters: "abc" is rejected, while "abcd" confirmed as "abcd" passes. The
     * fields are not cleared on either outcome.
     */
    public void onBtRegisterClickReg(Object sender) {
        String account = this.iptRegAccount.getText();
        String password = this.iptRegPassword.getText();
        String confirm = this.iptConfirm.getText();
        if (!NetworkUtil.isValidAccountName(account)) {
            GameManager.showNotifyMessage(-1, StringResources.invalidAccountMessage, this);
        } else if (password.length() < 4) {
            GameManager.showNotifyMessage(-1, StringResources.passwordTooShortMessage, this);
        } else if (confirm.length() == 0) {
            GameManager.showNotifyMessage(-1, StringResources.emptyConfirmMessage, this);
        } else if (!password.equals(confirm)) {
            GameManager.showNotifyMessage(-1, StringResources.passwordMismatchMessage, this);
        } else {
            GameManager.userData.account = account;
            GameManager.userData.password = password;
            // loginType 2 is what sets this request apart from a plain login, which sends the same
            // code 1 with loginType 0.
            GameManager.userData.loginType = 2;
            GameManager.userData.useFacebook = false;
            GameManager.userData.useSystemAccount = false;
            GameManager.c_request(this, 1, true, null);
        }
    }

    public void onContextMenuClick(Object sender) {
        switch (((ContextMenu) sender).selectedIndex) {
            case 0:
                // Prefills the shared editor with the current account and caps it at 100
                // characters; the reply arrives in messageBoxInputExecute through input mode 22.
                TextEditor editor = GameManager.textEditor;
                editor.setText(GameManager.userData.account);
                editor.setMaxLength(100);
                showMessageInput(0, StringResources.changeNamePrompt, 22);
                return;
            case 1:
                GameManager.c_request(this, 124, true, null);
                return;
            case 2:
                // Purely local: the three stores are cleared and a notice is shown, with no
                // request sent.
                GameManager.clearInfoData();
                GameManager.clearCache();
                GameManager.clearNews();
                GameManager.showNotifyMessage(-1, StringResources.cacheClearedMessage, this);
                return;
            case 4:
                // Any exception from building or starting the dial intent is swallowed, so on a
                // device that can't dial, the choice does nothing.
                try {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    // The URI is built from a decoded prefix followed by the hotline.
                    intent.setData(Uri.parse(new StringBuilder(String.valueOf(StringDecoder.getInstance().decode("FwoBFA=="))).append(GameManager.hotline).toString()));
                    AppDelegate.getInstance().startActivity(intent);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 5:
                GameManager.c_request(this, 2053, true, null);
                return;
            // Covers id 3 and any other index that has no item.
            default:
                return;
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Plays the appear animation on every entry; registerPanel is left in whatever state it
        // was in.
        rightPanelAppear(this.loginPanel);
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        // The same sender goes to both the base class and the context menu toggle.
        super.onMenuButtonClicked(sender);
        this.contextMenu.onToggleMenu(sender);
    }

    // Hidden first, then shown after a delay and scaled up from half size.
    public void rightPanelAppear(CCNode panel) {
        panel.setVisible(false);
        // A 0.35 s delay, then show, then a 0.35 s scale up to 1, for 0.7 s in all. The scale is
        // set to 0.5 before runAction, so the growth starts from half size.
        CCSequence sequence = CCSequence.actions(CCDelayTime.action(0.7f / 2.0f), CCShow.action(), CCScaleTo.action(0.7f / 2.0f, 1.0f));
        panel.setScale(0.5f);
        panel.runAction(sequence);
    }

    public void rightPanelDisappear(CCNode panel) {
        // Shrinks to 0.1 over 0.35 s, hides, then idles for 0.35 s. The shrink takes as long as
        // the appear delay, so the incoming panel shows just as this one hides.
        panel.runAction(CCSequence.actions(CCScaleTo.action(0.7f / 2.0f, 0.1f), CCHide.action(), CCDelayTime.action(0.7f / 2.0f)));
    }

    public void setAccountText(String accountName) {
        // Changes only the login account field; the password field and the auto-login check box
        // are left as they are.
        this.iptAccount.setText(accountName);
    }
}
