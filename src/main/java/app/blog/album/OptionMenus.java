/*
 * Fills an OptionMenu with one of several fixed item lists, each item made from a StringResources
 * label, a decoded string and, in most calls, two ints, and checks a typed money amount before
 * sending it as request 126. Every builder clears the menu, then adds items with a byte index that
 * counts up from a start value, sometimes skipping one. Some builders then test bit 64 of
 * GameManager.userData.flags and hide items by index, which only works while the add order stays
 * as written. A lazily created singleton's constructor writes shared static sizes, and many public
 * static values sit alongside.
 */
package app.blog.album;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.StringResources;
import big.net.io.packet.PacketWriter;
import codec.StringDecoder;
import ui.selector.OptionMenu;

/**
 * Builds the option menus. Every item's first argument is its layer index, and setItemVisible later
 * refers to items by that same index, so inserting, removing or reordering items shifts which
 * entries the flag checks hide.
 */
public class OptionMenus {
    public static String sVersion;
    /**
     * Null until getInstance first runs, and null again after clearInstance.
     */
    private static OptionMenus sInstance;
    /**
     * Stays 0 until the constructor sets it to 71; sLineHeight likewise goes from 0 to 120.
     */
    public static int sTextSize;
    public static int sLineHeight;
    public static boolean goingBack = false;
    /**
     * Bytes of a request's header on the wire (PacketWriter writes it). An upload announces its
     * total length as this header plus the request's payload and the raw bytes that follow.
     */
    public static int headerLength = PacketWriter.HEADER_LENGTH;
    public static int sPadding = 7;
    public static int sColorGray = -2236946;
    public static int sNoValue = -1;
    public static int sColorBlue = 1717978112;
    public static int sColorDark = -6316129;
    public static byte sTypeNormal = 17;
    public static byte sTypeAlt = 30;
    public static byte sTypeFour = 4;
    public static byte sTypeFive = 5;
    public static byte sTypeThree = 3;
    public static byte sTypeTwentyFive = 25;
    public static byte sTypeSixteen = 16;
    public static byte sTypeEighteen = 18;
    /**
     * These three declared values equal the ones the constructor writes, so creating the singleton
     * undoes any runtime change to sSizeLarge, sSizeMedium and sSizeSmall.
     */
    public static int sSizeLarge = 64;
    public static int sSizeMedium = 55;
    public static int sSizeSmall = 71;
    public static int sSpacing = 6;
    public static byte sFlagNone = 0;
    public static byte sFlagOne = 1;
    public static byte sFlagTwo = 2;
    public static byte sFlagThree = 3;
    public static byte sFlagFour = 4;
    public static byte sFlagFive = 5;
    /**
     * Copies sFlagFive's value, 5, once at class initialization; a later assignment to sFlagFive
     * leaves this at 5.
     */
    public static int sIndexFive = sFlagFive;
    public static byte sModeNone = 0;
    public static byte sModeOne = 1;
    public static byte sModeTwo = 2;
    public static byte sModeThree = 3;
    public static byte sModeFour = 4;
    /**
     * Last argument of every five-argument item whose third value is an sLevel constant; those
     * levels range from 0 to 7 in the builders below.
     */
    public static int sMaxCount = 10;
    public static byte sLevelNone = 0;
    public static byte sLevelOne = 1;
    public static byte sLevelTwo = 2;
    public static byte sLevelThree = 3;
    public static byte sLevelFour = 4;
    public static byte sLevelFive = 5;
    public static byte sLevelSix = 6;
    public static byte sLevelSeven = 7;
    public static byte sLevelEight = 8;
    public static byte sLevelNine = 9;
    public static int sCodeSeventeen = 17;
    public static int sCodeEleven = 11;
    /**
     * Decoded once when the class initializes and fixed from then on.
     */
    public static final String sDecodedKey = StringDecoder.getInstance()
            .decode("MOG6vk1aBggLCUwH4buPA0kLBuG7gxFNRQzClQAPQsWwwpMNCA==");
    public static short sShortNine = 9;

    /**
     * Resets the three item sizes to their declared values and sets text size and line height,
     * then calls PhotoCacheManager.getInstance() and ignores its result.
     */
    public OptionMenus() {
        sSizeMedium = 55;
        sSizeSmall = 71;
        sSizeLarge = 64;
        sTextSize = 71;
        sLineHeight = 120;

        PhotoCacheManager.getInstance();
    }

    /**
     * The next getInstance call builds a new object, which runs the constructor and rewrites the
     * static sizes again.
     */
    public static void clearInstance() {
        sInstance = null;
    }

    /**
     * Returns the same object on every call until clearInstance empties the slot.
     */
    public static OptionMenus getInstance() {
        if (sInstance == null) {
            sInstance = new OptionMenus();
        }

        return sInstance;
    }

    public static void setCActionsOnCommentOptionMenu(OptionMenu menu) {
        // Clearing first makes each call rebuild the list rather than add to it; every builder
        // here starts the same way.
        menu.removeAll();
        byte layer = 0;

        // In every five-argument call the third value is below the fourth: under 8 with this
        // decoded string, under sMaxCount with the longer one, and under 4 in the camera menu.
        menu.addItem(layer++, StringResources.commentFirstOption, StringDecoder.getInstance().decode("EwBDXhoO"), 3,
                8);
        menu.addItem(layer++, StringResources.commentSecondOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelThree, sMaxCount);
        menu.addItem(layer++, StringResources.commentThirdOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer, StringResources.commentFourthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 5,
                8);
    }

    /**
     * Eight items at indices 0 to 7; several reuse a comment-menu label together with its decoded
     * string and ints.
     */
    public static void setCActionsOnFeedOptionMenu(OptionMenu menu) {
        menu.removeAll();
        byte layer = 0;
        menu.addItem(layer++, StringResources.feedFirstOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelNone, sMaxCount);
        menu.addItem(layer++, StringResources.commentSecondOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelThree, sMaxCount);
        menu.addItem(layer++, StringResources.commentFirstOption, StringDecoder.getInstance().decode("EwBDXhoO"), 3,
                8);
        menu.addItem(layer++, StringResources.feedFourthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 2,
                8);
        menu.addItem(layer++, StringResources.feedFifthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelSeven, sMaxCount);
        menu.addItem(layer++, StringResources.feedSixthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelSix, sMaxCount);
        menu.addItem(layer++, StringResources.feedSeventhOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer, StringResources.commentFourthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 5,
                8);
    }

    /**
     * Indices: 0 commentFirst, 1 commentFourth, 2 feedFourth, 3 friendFourth, 4 friendFifth, 5
     * friendSixth, 6 friendSeventh, 7 friendEighth, 8 skipped, 9 friendNinth, 10 friendTenth.
     */
    public static void setCActionsOnFriendOptionMenu(OptionMenu menu) {
        menu.removeAll();
        byte layer = 0;
        menu.addItem(layer++, StringResources.commentFirstOption, StringDecoder.getInstance().decode("EwBDXhoO"), 3,
                8);
        menu.addItem(layer++, StringResources.commentFourthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 5,
                8);
        menu.addItem(layer++, StringResources.feedFourthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 2,
                8);
        menu.addItem(layer++, StringResources.friendFourthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        // Two-argument overload without the trailing ints, also used by every item in the invite,
        // request and sort menus.
        menu.addItem(layer++, StringResources.friendFifthOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer++, StringResources.friendSixthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 0, 8);
        menu.addItem(layer++, StringResources.friendSeventhOption, StringDecoder.getInstance().decode("EwBDXhoO"), 1,
                8);
        menu.addItem(layer++, StringResources.friendEighthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 4,
                8);
        // slot 8 is left empty
        layer++;
        menu.addItem(layer++, StringResources.friendNinthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 7,
                8);
        menu.addItem(layer, StringResources.friendTenthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelTwo, sMaxCount);
        // Masking with 64 leaves either 0 or 64, so this tests a single bit; when it is set, the
        // calls below hide friendSixthOption at 5 and friendNinthOption at 9, along with index 8.
        if ((GameManager.userData.flags & 64) > 0) {
            menu.setItemVisible(5, false);
            menu.setItemVisible(8, false);
            menu.setItemVisible(9, false);
        }

    }

    /**
     * Indices 0 to 6 follow the add order from groupFirst to groupSeventh, 7 is skipped, and 8 is
     * groupEighth.
     */
    public static void setCActionsOnGroupOptionMenu(OptionMenu menu) {
        menu.removeAll();
        byte layer = 0;
        menu.addItem(layer++, StringResources.groupFirstOption, StringDecoder.getInstance().decode("EwBDXhoO"), 2,
                8);
        menu.addItem(layer++, StringResources.groupSecondOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelThree, sMaxCount);
        menu.addItem(layer++, StringResources.groupThirdOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer++, StringResources.groupFourthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelFour, sMaxCount);
        menu.addItem(layer++, StringResources.groupFifthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 5,
                8);
        menu.addItem(layer++, StringResources.groupSixthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer++, StringResources.groupSeventhOption, StringDecoder.getInstance().decode("EwBDXhoO"), 3,
                8);
        // slot 7 is left empty
        layer++;
        menu.addItem(layer, StringResources.groupEighthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 7,
                8);
        // When the bit is set, groupSecondOption (1) and groupEighthOption (8) are hidden.
        if ((GameManager.userData.flags & 64) > 0) {
            menu.setItemVisible(1, false);
            menu.setItemVisible(8, false);
        }

    }

    /**
     * Starts at 2, so indices 0 and 1 are never added: 2 groupPostFirst, 3 commentFirst, 4
     * feedFourth, 5 groupPostFourth, 6 commentFourth, 7 friendNinth, 8 friendSeventh.
     */
    public static void setCActionsOnGroupPostOptionMenu(OptionMenu menu) {
        menu.removeAll();
        byte layer = 2;
        menu.addItem(layer++, StringResources.groupPostFirstOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer++, StringResources.commentFirstOption, StringDecoder.getInstance().decode("EwBDXhoO"), 3,
                8);
        menu.addItem(layer++, StringResources.feedFourthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 2,
                8);
        menu.addItem(layer++, StringResources.groupPostFourthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer++, StringResources.commentFourthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 5,
                8);
        menu.addItem(layer++, StringResources.friendNinthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 7,
                8);
        menu.addItem(layer, StringResources.friendSeventhOption, StringDecoder.getInstance().decode("EwBDXhoO"), 1,
                8);
        // Index 7 is friendNinthOption, the label hidden under this same bit in the friend and
        // member menus too.
        if ((GameManager.userData.flags & 64) > 0) {
            menu.setItemVisible(7, false);
        }

    }

    /**
     * Two two-argument items at indices 0 and 1, the same shape as the request menu.
     */
    public static void setCActionsOnInviteOptionMenu(OptionMenu menu) {
        menu.removeAll();
        byte layer = 0;
        menu.addItem(layer++, StringResources.inviteFirstOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer, StringResources.inviteSecondOption, StringDecoder.getInstance().decode("DAJDXhoO"));
    }

    /**
     * Indices: 0 groupPostFourth, 1 memberSecond, 2 memberThird, 3 memberFourth, 4 memberFifth, 5
     * commentFirst, 6 commentFourth, 7 memberEighth, 8 memberNinth, 9 friendNinth, 10
     * friendSeventh.
     */
    public static void setCActionsOnMemberOptionMenu(OptionMenu menu) {
        menu.removeAll();
        byte layer = 0;
        menu.addItem(layer++, StringResources.groupPostFourthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer++, StringResources.memberSecondOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer++, StringResources.memberThirdOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer++, StringResources.memberFourthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelOne, sMaxCount);
        menu.addItem(layer++, StringResources.memberFifthOption, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="),
                sLevelTwo, sMaxCount);
        menu.addItem(layer++, StringResources.commentFirstOption, StringDecoder.getInstance().decode("EwBDXhoO"), 3,
                8);
        menu.addItem(layer++, StringResources.commentFourthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 5,
                8);
        menu.addItem(layer++, StringResources.memberEighthOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer++, StringResources.memberNinthOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer++, StringResources.friendNinthOption, StringDecoder.getInstance().decode("EwBDXhoO"), 7,
                8);
        menu.addItem(layer, StringResources.friendSeventhOption, StringDecoder.getInstance().decode("EwBDXhoO"), 1, 8);
        // Index 9 is friendNinthOption; adding or removing any of the nine items before it would
        // hide a different entry.
        if ((GameManager.userData.flags & 64) > 0) {
            menu.setItemVisible(9, false);
        }

    }

    public static void setCActionsOnRequestOptionMenu(OptionMenu menu) {
        menu.removeAll();
        byte layer = 0;
        menu.addItem(layer++, StringResources.requestFirstOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer, StringResources.requestSecondOption, StringDecoder.getInstance().decode("DAJDXhoO"));
    }

    /**
     * Two items sharing a third decoded string and the value 4, differing only in the first int, 1
     * or 2.
     */
    public static void setCOptionMenuOnCamera(OptionMenu menu) {
        menu.removeAll();
        byte layer = 0;
        menu.addItem(layer++, StringResources.cameraFirstOption, StringDecoder.getInstance().decode("AhkMWhUbOh0YChwIRxUACQ=="), 1,
                4);
        menu.addItem(layer, StringResources.cameraSecondOption, StringDecoder.getInstance().decode("AhkMWhUbOh0YChwIRxUACQ=="), 2,
                4);
    }

    /**
     * Four two-argument items at indices 0 to 3.
     */
    public static void setCSortTypeGroupOptionMenu(OptionMenu menu) {
        menu.removeAll();
        byte layer = 0;
        menu.addItem(layer++, StringResources.sortFirstOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer++, StringResources.sortSecondOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer++, StringResources.sortThirdOption, StringDecoder.getInstance().decode("DAJDXhoO"));
        menu.addItem(layer, StringResources.sortFourthOption, StringDecoder.getInstance().decode("DAJDXhoO"));
    }

    /**
     * Sends request 126 for a valid amount or shows the invalid-amount message otherwise; it
     * returns nothing, so the outcome shows only through those calls.
     */
    public static void transferGroupMoney(BaseLayer layer, int group, String sMoney, byte sType) {
        int money = 0;

        // Any parse failure is swallowed and leaves money at 0 for the check below to reject,
        // including null, blank input, letters, surrounding spaces or a value beyond int range
        // like "3000000000".
        try {
            money = Integer.parseInt(sMoney);
        } catch (Exception ignored) {
        }

        // Accepts 1 to 10,000,000 inclusive: "500" is sent, while "0", "-5" and "10000001" get the
        // message.
        if (money > 0 && money <= 10000000) {
            // The array holds group and money as Integer and sType as Byte, in that order.
            GameManager.c_request(layer, 126, true, new Object[]{group, money, sType});
        } else {
            GameManager.showNotifyMessage(-1, StringResources.invalidMoneyAmountMessage, layer);
        }

    }
}
