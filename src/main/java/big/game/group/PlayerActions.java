/*
 * Builds, updates and acts on the menu shown for a player, along with the invite, money-transfer
 * and invitation-notice actions it leads to. createPlayerOptionMenu adds items under fixed numeric
 * ids and registers this instance as the menu's click target. c_updatePlayerOptionMenu then shows,
 * hides or relabels those ids for one PlayerInfoCell and the current user. onOptionMenuPlayer and
 * c_playerMenuExecute switch on the ids and turn a choice into a numbered request through
 * GameManager.c_request, a chat editor, a popup or a text prompt. The choices read shared static
 * state in GameManager.userData and GameManager.currentScreen, and the join and watch paths write
 * BoardScreen.viewingState.
 */
package big.game.group;

import big.network.protocol.data.model.FreePlayer;
import app.board.BoardScreen;
import codec.StringDecoder;
import app.blog.album.PlayerListPage;
import app.blog.album.ProfileScreen;
import ui.selector.OptionMenu;
import ui.selector.PopupBox;

public class PlayerActions {
	/**
	 * Created on the first getInstance call. The static methods work without it.
	 */
	private static PlayerActions instance = null;

	public static void c_badAccountInform(BaseLayer view, PlayerInfoCell player, String reason) {
		// Sends request 100 with the reported player's id and the free-text reason, in that order.
		GameManager.c_request(view, 100, true, new Object[]{Integer.valueOf(player.id), reason});
	}

	public static void c_invitePlayer(BaseLayer view, PlayerInfoCell player) {
		invitePlayer2(view, player.id);
	}

	public static void c_invitePlayer2(BaseLayer view, int playerId) {
		CreateBoardPanel cboardPanel = CreateBoardPanel.getInstance();
		cboardPanel.setOpponentId(playerId);
		cboardPanel.setTable();
		PopupBox popupBox = new PopupBox();
		popupBox.setPanel(cboardPanel);
		popupBox.setTitle(StringResources.inviteToGameTitle);
		popupBox.showPopup(GameManager.rootLayer);
	}

	/**
	 * Sends request 58 with the player id and a positive whole amount. For example, permissions 6
	 * gives 6 & 2 = 2 and is allowed, while 5 gives 0 and shows notice 28 instead.
	 */
	public static void c_transferMoney(BaseLayer view, PlayerInfoCell player, String amountText) {
		// bit 2 of the user's permissions allows money transfers
		if ((GameManager.userData.permissions & 2) > 0) {
			int value = 0;
			try {
				value = Integer.parseInt(amountText);
			} catch (Exception e) {
			}
			if (value <= 0) {
				GameManager.showNotifyMessage(-1, StringResources.invalidAmountMessage, view);
				return;
			}
			GameManager.c_request(view, 58, true, new Object[]{Integer.valueOf(player.id), Integer.valueOf(value)});
			return;
		}
		GameManager.showNotifyMessage(28, StringResources.transferNotAllowedMessage, view);
	}

	/**
	 * Applies visibility to menu item ids 1, 2, 6, 9 and 12. On the user's own entry these are all
	 * hidden. For others, status 0 hides 1, 2 and 12. Status up to 4 shows 1 and 2, hides 12 and
	 * relabels 1. Status 5 hides 1 and shows 2 and 12. Any other status leaves 1, 2 and 12 as they
	 * were.
	 */
	public static void c_updatePlayerOptionMenu(BaseLayer view, OptionMenu optionMenu, PlayerInfoCell player) {
		if (GameManager.userData.userId == player.id) {
			optionMenu.setItemVisible(1, false);
			optionMenu.setItemVisible(2, false);
			optionMenu.setItemVisible(6, false);
			optionMenu.setItemVisible(9, false);
			optionMenu.setItemVisible(12, false);
		} else {
			if (player.status == 0) {
				optionMenu.setItemVisible(1, false);
				optionMenu.setItemVisible(2, false);
				optionMenu.setItemVisible(12, false);
			} else if (player.status <= 4) {
				optionMenu.setItemVisible(12, false);
				optionMenu.setItemVisible(1, true);
				optionMenu.setItemVisible(2, true);
				if (player.status == 1 || player.status == 4) {
					optionMenu.setItemText(1, StringResources.inviteLabel);
				} else if (player.status == 2) {
					optionMenu.setItemText(1, StringResources.joinTableLabel);
				} else {
					optionMenu.setItemText(1, StringResources.watchLabel);
				}
			} else if (player.status == 5) {
				optionMenu.setItemVisible(1, false);
				optionMenu.setItemVisible(12, true);
				optionMenu.setItemVisible(2, true);
			}
			// Item 6 shows only when bit 2 of the player's flags is clear.
			optionMenu.setItemVisible(6, (player.flags & 2) == 0);
			// This branch only ever shows item 9. When flag 64 is set, the check below hides it.
			if ((GameManager.userData.flags & 64) == 0) {
				optionMenu.setItemVisible(9, true);
			}
		}
		// flag 64 marks a restricted account: no inviting and no item 9
		if ((GameManager.userData.flags & 64) > 0) {
			optionMenu.setItemVisible(1, false);
			optionMenu.setItemVisible(9, false);
		}
		// Called after every visibility and text change has been applied.
		optionMenu.onActivate();
	}

	public static PlayerActions getInstance() {
		if (instance == null) {
			instance = new PlayerActions();
		}
		return instance;
	}

	/**
	 * Shows notice 4 only when the user lacks flag 64 and the game number is supported. Otherwise
	 * the invitation is dropped without any message. The text joins the prefix, creator name, game
	 * title, bet label and the formatted bet with a '.' separator and a "$" suffix.
	 */
	public static void getInvite(BaseLayer view, int gameCode, String creatorName, int betAmount, int gameNo) {
		String gameName = BoardScreen.getGameTitle(gameNo);
		if ((GameManager.userData.flags & 64) == 0 && BoardScreen.isGameSupported(gameNo)) {
			// The notice carries [gameCode, gameNo] as data for whatever handles it later.
			GameManager.showNotifyMessage(4, new StringBuilder(String.valueOf(StringResources.invitationFromPrefix)).append(" ").append(creatorName).append(". ").append(gameName).append(". ").append(StringResources.invitationBetLabel).append(" ").append(NetworkUtil.getDisplayAmount(betAmount,'.')).append("$").toString(), view).setData(new Object[]{Integer.valueOf(gameCode), Integer.valueOf(gameNo)});
		}
	}

	/**
	 * CreateBoardPanel is a shared instance, so each call overwrites the opponent id left by the
	 * previous invite before setTable runs. A new PopupBox wraps it each time and is shown on the
	 * root layer.
	 */
	public static void invitePlayer2(BaseLayer view, int playerId) {
		CreateBoardPanel cboardPanel = CreateBoardPanel.getInstance();
		cboardPanel.setOpponentId(playerId);
		cboardPanel.setTable();
		PopupBox popupBox = new PopupBox();
		popupBox.setPanel(cboardPanel);
		popupBox.setTitle(StringResources.inviteToGameTitle);
		popupBox.showPopup(GameManager.rootLayer);
	}

	public static void setMessageBoxInput(BaseLayer view) {
	}

	/**
	 * Command ids match the menu ids. Case 1 picks its action from player.status: 1 or 4 invites, 2
	 * joins a table (asking for a password if one is set), and 3 watches. Any other status does
	 * nothing.
	 */
	public void c_playerMenuExecute(BaseLayer view, int cmd, PlayerInfoCell player) {
		switch (cmd) {
			case 1:
				if (player.status == 1 || player.status == 4) {
					c_invitePlayer(view, player);
				} else if (player.status == 2) {
					if (BoardScreen.isGameSupported(player.gameNo)) {
						if (player.hasPassword) {
							// Only opens password prompt 0. No join request is sent from this
							// path.
							GameManager.currentScreen.showMessageInput(0, new StringBuilder(String.valueOf(StringResources.passwordPrompt)).append(":").toString(), 4);
						} else {
							// Joining sets viewingState to -1, while watching (status 3) sets it
							// to the watched player's id.
							BoardScreen.viewingState = -1;
							// Request 12 sends the player id, an empty password and the game
							// number.
							GameManager.c_request(view, 12, false, new Object[]{Integer.valueOf(player.id), "", Byte.valueOf(player.gameNo)});
						}
					} else {
						GameManager.showNotifyMessage(-1, StringResources.gameNotSupportedMessage, null);
					}
				} else if (player.status == 3) {
					if (BoardScreen.isGameSupported(player.gameNo)) {
						BoardScreen.viewingState = player.id;
						GameManager.c_request(view, 41, false, new Object[]{Integer.valueOf(player.id), Byte.valueOf(player.gameNo)});
					} else {
						GameManager.showNotifyMessage(-1, StringResources.gameNotSupportedMessage, null);
					}
				}
				break;
			case 2:
				GameManager.showChatTextEdit(view, player.id, player.name, null);
				break;
			case 6:
				GameManager.c_request(view, 30, true, new Object[]{Integer.valueOf(player.id)});
				break;
			case 9:
				if ((GameManager.userData.flags & 64) == 0) {
					view.showMessageInput(2, StringResources.amountToTransferPrompt, 5);
				}
				break;
			case 12:
				GameManager.c_request(view, 147, true, new Object[]{Integer.valueOf(player.id)});
				break;
			default:
				break;
		}
	}

	/**
	 * Adds items with ids 1, 2, 3, 6, 7, 9 and 12, and these ids are the selectedIndex values
	 * handled in onOptionMenuPlayer. Item 6 becomes remove-contact on a PlayerListPage and
	 * add-contact elsewhere, matching requests 31 and 30 there.
	 */
	public OptionMenu createPlayerOptionMenu() {
		OptionMenu optionMenu = new OptionMenu(StringResources.playersTitle);
		optionMenu.addItem(1, StringResources.inviteLabel, StringDecoder.getInstance().decode("EwBDXhoO"), 0, 8);
		optionMenu.addItem(2, StringResources.playerChatMenuItem, StringDecoder.getInstance().decode("EwBDXhoO"), 1, 8);
		optionMenu.addItem(3, StringResources.profileMenuItem, StringDecoder.getInstance().decode("EwBDXhoO"), 3, 8);
		if (GameManager.currentScreen instanceof PlayerListPage) {
			optionMenu.addItem(6, StringResources.removeContactMenuItem, StringDecoder.getInstance().decode("CgIMSRE2BwIDAlxZRxUACQ=="), 1, 10);
		} else {
			optionMenu.addItem(6, StringResources.addContactLabel, StringDecoder.getInstance().decode("EwBDXhoO"), 4, 8);
		}
		optionMenu.addItem(7, StringResources.addFriendLabel, StringDecoder.getInstance().decode("EwBDXhoO"), 5, 8);
		optionMenu.addItem(9, StringResources.transferMoneyLabel, StringDecoder.getInstance().decode("EwBDXhoO"), 7, 8);
		optionMenu.addItem(12, StringResources.sendRequestMenuItem, StringDecoder.getInstance().decode("DAJDXhoO"));
		optionMenu.setClickTarget(this, StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYOQkPFwQf"));
		return optionMenu;
	}

	/**
	 * The menu's user data must be a PlayerInfoCell, because both casts fail otherwise. Requests
	 * go out with the current screen as their view.
	 */
	public void onOptionMenuPlayer(Object sender) {
		OptionMenu menu = (OptionMenu) sender;
		PlayerInfoCell player = (PlayerInfoCell) menu.getUserData();
		BaseLayer view = GameManager.currentScreen;
		switch (menu.selectedIndex) {
			case 1:
				if (player.status == 1 || player.status == 4) {
					c_invitePlayer(view, player);
				} else if (player.status == 2) {
					if (BoardScreen.isGameSupported(player.gameNo)) {
						if (player.hasPassword) {
							GameManager.currentScreen.showMessageInput(0, new StringBuilder(String.valueOf(StringResources.passwordPrompt)).append(":").toString(), 4);
						} else {
							BoardScreen.viewingState = -1;
							GameManager.c_request(view, 12, false, new Object[]{Integer.valueOf(player.id), "", Byte.valueOf(player.gameNo)});
						}
					} else {
						GameManager.showNotifyMessage(-1, StringResources.gameNotSupportedMessage, null);
					}
				} else if (player.status == 3) {
					if (BoardScreen.isGameSupported(player.gameNo)) {
						BoardScreen.viewingState = player.id;
						GameManager.c_request(view, 41, false, new Object[]{Integer.valueOf(player.id), Byte.valueOf(player.gameNo)});
					} else {
						GameManager.showNotifyMessage(-1, StringResources.gameNotSupportedMessage, null);
					}
				}
				break;
			case 2:
				GameManager.showChatTextEdit(view, player.id, player.name, null);
				break;
			case 3:
				// The profile screen's parent is set before request 69 is sent.
				ProfileScreen.getInstance().setParentScreen(view);
				GameManager.c_request(view, 69, true, new Object[]{Integer.valueOf(player.id)});
				break;
			case 4:
				// Request 117 sends the player id, -1 and byte 6.
				GameManager.c_request(view, 117, true, new Object[]{Integer.valueOf(player.id), Integer.valueOf(-1), Byte.valueOf((byte) 6)});
				break;
			case 5:
				// Parent screen and sortMode 1 are set on the shared feed page before request 61
				// (player id, 0, 1, -1) is sent.
				GroupFeedPage.getInstance().setParentScreen(view);
				GroupFeedPage.getInstance().sortMode = 1;
				GameManager.c_request(view, 61, true, new Object[]{Integer.valueOf(player.id), Integer.valueOf(0), Byte.valueOf((byte) 1), Integer.valueOf(-1)});
				break;
			case 6:
				// Same screen test as the item 6 label: a PlayerListPage sends 31, and any other
				// screen sends 30.
				if (view instanceof PlayerListPage) {
					GameManager.c_request(view, 31, true, new Object[]{Integer.valueOf(player.id)});
				} else {
					GameManager.c_request(view, 30, true, new Object[]{Integer.valueOf(player.id)});
				}
				break;
			case 7:
				// Request 72 sends the user's own id, then the player's id twice.
				GameManager.c_request(view, 72, true, new Object[]{Integer.valueOf(GameManager.userData.userId), Integer.valueOf(player.id), Integer.valueOf(player.id)});
				break;
			case 9:
				// Flag 64 is checked again here, so a restricted user gets no amount prompt even
				// if item 9 is somehow selected.
				if ((GameManager.userData.flags & 64) == 0) {
					view.showMessageInput(2, StringResources.amountToTransferPrompt, 5);
				}
				break;
			case 12:
				GameManager.c_request(view, 147, true, new Object[]{Integer.valueOf(player.id)});
				break;
			default:
				break;
		}
	}

	/**
	 * Lists at most the first 8 free players, each under its userId as the item id, so a selection
	 * yields a user id rather than a fixed menu id. Labels read "name (amount$)". An empty array
	 * opens a menu with no items.
	 */
	public void showFreePlayersToInvite(BaseLayer view, FreePlayer[] freePlayers) {
		OptionMenu optionMenu = new OptionMenu(StringResources.playersTitle);
		optionMenu.setOptionMenuWidth(250.0f);
		int i = 0;
		while (i < freePlayers.length && i < 8) {
			FreePlayer freePlayer = freePlayers[i];
			optionMenu.addItem(freePlayer.userId, new StringBuilder(String.valueOf(freePlayer.name)).append(" (").append(NetworkUtil.getDisplayAmount(freePlayer.money, '.')).append("$)").toString(), StringDecoder.getInstance().decode("DAJDXhoO"));
			i++;
		}
		optionMenu.onActivate();
		// Clicks go to the lobby layer instance, not to this object.
		optionMenu.setClickTarget(GroupLobbyLayer.getInstance(), StringDecoder.getInstance().decode("DAEiXgAACgAhAAAYIAsYBxUI"));
		optionMenu.openOptionMenu(GameManager.rootLayer);
	}
}
