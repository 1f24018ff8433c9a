/*
 * Builds a popup form for a bet, player count, message and game, and sends a board request when
 * its create button passes the bet check. One shared panel is kept by getInstance until
 * clearInstance drops it. Callers run setTable to load the defaults, and may call setOpponentId or
 * setIsCreateBoard first. Those two fields decide which request onBtCreateBoardClick sends and
 * whether the message and game controls can be edited. Changing the game rebuilds the player count
 * choices from that game's maximum and selects the largest.
 */
package big.game.group;

import app.board.BoardScreen;
import codec.StringDecoder;
import ui.selector.ArrowSelector;
import ui.selector.InputField;
import ui.selector.MenuButton;
import ui.selector.PopupBox;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CreateBoardPanel extends CCNode {

	/**
	 * Built lazily and shared. clearInstance nulls it, so the next getInstance builds a fresh form
	 * with opponentId back at -1.
	 */
	private static CreateBoardPanel instance = null;

	private InputField betField, messageField;
	private ArrowSelector gameSelect;
	private ArrowSelector playerCountField;
	/**
	 * A value of -1 means no opponent; setTable then enables the message field and unlocks the
	 * game selector.
	 */
	private int opponentId;
	/**
	 * When true, the request that carries the message is sent; when false, the one that carries
	 * opponentId and the game id is sent.
	 */
	private boolean isCreateBoard;

	public static void clearInstance() {
		instance = null;
	}

	public static CreateBoardPanel getInstance() {
		if (instance == null) {
			instance = new CreateBoardPanel();
		}
		return instance;
	}

	public CreateBoardPanel() {
		CCSprite backgroundImage;
		CCLabel betLabel, playerCountLabel, messageLabel, gameLabel;

		backgroundImage = CCSprite.sprite(StringDecoder.getInstance().decode("EAYDSRgMOggeBAMIRxUACQ=="));
		backgroundImage.setAnchorPoint(CGPoint.ccp(0, 0));
		backgroundImage.setPosition(CGPoint.ccp(0, 0));
		// The panel takes the background's size, and the first label is placed 60 below its scaled
		// top.
		setContentSize(CGSize.make(backgroundImage.getContentSize().width, backgroundImage.getContentSize().height));
		addChild(backgroundImage);

		betLabel = CCLabel.makeLabel(StringResources.labelBet + ":", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		betLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		betLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		betLabel.setPosition(CGPoint.ccp(13, backgroundImage.getContentSize().height * GameManager.defaultScale - 60));
		addChild(betLabel);

		betField = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="));
		betField.setTextType(2);
		// Each field sits 10 to the right of its label's scaled width and 3 below the label's
		// baseline.
		betField.setPosition(CGPoint.ccp(betLabel.getPosition().x + betLabel.getContentSize().width * GameManager.defaultScale + 10,
				betLabel.getPosition().y - 3));
		addChild(betField);

		playerCountLabel = CCLabel.makeLabel(StringResources.labelPlayerCount + ":", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		playerCountLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		playerCountLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Each row steps down 35 from the row above, and every label starts at x 13.
		playerCountLabel.setPosition(CGPoint.ccp(13, betLabel.getPosition().y - 35));
		addChild(playerCountLabel);

		playerCountField = new ArrowSelector();
		playerCountField.setAnchorPoint(CGPoint.ccp(0, 0));
		playerCountField.setPosition(CGPoint.ccp(playerCountLabel.getPosition().x + playerCountLabel.getContentSize().width * GameManager.defaultScale + 10,
				playerCountLabel.getPosition().y - 3));
		addChild(playerCountField);

		messageLabel = CCLabel.makeLabel(StringResources.labelMessage + ":", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		messageLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		messageLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		messageLabel.setPosition(CGPoint.ccp(13, playerCountLabel.getPosition().y - 35));
		addChild(messageLabel);

		messageField = new InputField(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="));
		messageField.setLimit(20);
		messageField.setAnchorPoint(CGPoint.ccp(0, 0));
		// It is aligned with betField rather than its own label, so the message and game fields
		// line up with the bet field.
		messageField.setPosition(CGPoint.ccp(betField.getPosition().x, messageLabel.getPosition().y - 3));
		addChild(messageField);

		gameLabel = CCLabel.makeLabel(StringResources.labelGame + ":", StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		gameLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		gameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		gameLabel.setPosition(CGPoint.ccp(13, messageLabel.getPosition().y - 35));
		addChild(gameLabel);

		gameSelect = new ArrowSelector(StringDecoder.getInstance().decode("EB8EQEZHFQAL"));
		// Only ids 1 to 22 that BoardScreen reports as supported become choices, so a selector
		// index and a game id can differ.
		for (int i = 0; i < 22; i++) {
			if (BoardScreen.isGameSupported(i + 1)) {
				gameSelect.addItem(i + 1, BoardScreen.getGameTitleAgg(i + 1));
			}
		}
		gameSelect.setAnchorPoint(CGPoint.ccp(0, 0));
		gameSelect.setPosition(CGPoint.ccp(messageField.getPosition().x, gameLabel.getPosition().y - 3));
		addChild(gameSelect);

		MenuButton createButton = new MenuButton(StringDecoder.getInstance().decode("ARtDXhoO"), 1);
		createButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEvWjcbAA8YACwCCBcKLQ0ETQ8="));
		createButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The button sits 45 below the game row, at x 15.
		createButton.setPosition(CGPoint.ccp(15, gameLabel.getPosition().y - 45));
		createButton.setTitle(StringResources.buttonCreate);
		addChild(createButton);

		opponentId = -1;
		isCreateBoard = false;
	}

	/**
	 * This assumes the parent is a PopupBox; any other parent fails the cast.
	 */
	public void closePanel() {
		((PopupBox) getParent()).hidePopup();
	}

	public void onBtCreateBoardClick(Object param) {
		boolean valid = false;
		String notice;
		int bet = 0, gameId, minBet, maxBet, playerCount;
		try {
			// Empty or non-numeric text leaves bet at 0, which passes the bet-level-0 check and is
			// sent as 0.
			bet = Integer.parseInt(betField.getText().trim());
		} catch (Exception e) {}

		// Bet level 0 accepts any bet from 0 to 1000000000; other levels check against the range
		// from getBetRange.
		if (GameManager.userData.betLevel == 0) {
			if (bet < 0 || bet > 1000000000) {
				notice = StringResources.invalidBet;
				GameManager.showNotifyMessage(-1, notice, null);
			} else {
				valid = true;
			}
		} else {
			int[] range = GameManager.getBetRange(GameManager.userData.betLevel);
			minBet = range[0];
			maxBet = range[1];

			// flag bits raise the upper bet limit
			int userFlags = GameManager.userData.flags;
			// Only the highest set bit counts. With a maxBet of 1000, bits 8 and 7 both set give
			// 5000, and bit 9 gives 10000 whatever the other bits are.
			if ((userFlags & 1 << 9) > 0) {
				maxBet *= 10;
			} else if ((userFlags & 1 << 8) > 0) {
				maxBet *= 5;
			} else if ((userFlags & 1 << 7) > 0) {
				maxBet *= 2;
			}

			// A bet outside the range only shows a notice, and the panel stays open so the user
			// can correct it.
			if (bet < minBet) {
				notice = StringResources.minBetMessage + " " + minBet + "$";
				GameManager.showNotifyMessage(-1, notice, null);
			} else if (bet > maxBet) {
				notice = StringResources.maxBetMessage + " " + maxBet + "$";
				GameManager.showNotifyMessage(-1, notice, null);
			} else {
				valid = true;
			}
		}

		if (valid) {

			gameId = gameSelect.getCurrentValue();
			// The chosen game id is kept in selectedGameId so setTable preselects it next time.
			GameManager.selectedGameId = gameId;
			playerCount = playerCountField.getCurrentValue();
			String message = messageField.getText();

			// These BoardScreen fields are set before either request is sent.
			BoardScreen.currentBet = bet;
			BoardScreen.maxPlayers = playerCount;
			
			if (isCreateBoard) {
				// canInvite is true only when a message was typed. This request sends bet, message
				// and player count, but not the game id.
				BoardScreen.canInvite = (message.length() > 0);
				GameManager.c_request(null, 16, false, new Object[] { bet, message, playerCount });
			} else {
				// With an opponent, the request carries opponentId, bet, game id and player count.
				GameManager.c_request(null, 7, true, new Object[] { opponentId, bet, gameId, playerCount });
			}
			closePanel();
		}
	}

	public void onGameSelectChange(Object param) {
		// A game whose maximum is 4 yields choices 2, 3 and 4 and selects 4; a maximum below 2
		// leaves the list empty.
		int value = gameSelect.getCurrentValue();
		int count = BoardScreen.maxPlayerCountGame(value);
		playerCountField.removeAll();
		for (int i = 2; i <= count; i++) {
			playerCountField.addItem(i, String.valueOf(i));
		}
		playerCountField.selectItem(playerCountField.itemCount() - 1);
	}

	public void setIsCreateBoard(boolean val) {
		isCreateBoard = val;
	}

	/**
	 * This clears isCreateBoard, so a caller that wants the create request must call
	 * setIsCreateBoard after this.
	 */
	public void setOpponentId(int id) {
		opponentId = id;
		isCreateBoard = false;
	}

	/**
	 * Resets the form: bet at the minimum for the user's bet level, game from selectedGameId, player
	 * count at its maximum.
	 */
	public void setTable() {
		int startBet, bet, minBet, gameId, playerCount, betLevel = GameManager.userData.betLevel;
		// Bet level 0 borrows level 1's range, but only to pick the starting bet.
		if (betLevel == 0) {
			betLevel = 1;
		}

		int[] range = GameManager.getBetRange(betLevel);
		minBet = range[0];
		// The starting bet is the level's minimum after NetworkUtil.getMinBet is applied, not the
		// raw minimum.
		startBet = NetworkUtil.getMinBet(minBet);
		bet = startBet;

		betField.setText(String.valueOf(bet));

		gameId = GameManager.selectedGameId;
		gameSelect.setValueChangeTarget(this, StringDecoder.getInstance().decode("DAEqTxkMNgsAAA0ZKg0PAAYI"));
		// Selecting index 0 first leaves a valid choice when selectedGameId is outside 1 to 22 and
		// selectItemById is skipped.
		gameSelect.selectItem(0);

		if (GameManager.selectedGameId < 1 || GameManager.selectedGameId > 22) {
			gameId = 1;
		} else {
			gameSelect.selectItemById(GameManager.selectedGameId);
		}

		if (gameId == -1) {
			gameId = 1;
		}

		// Uses gameId rather than the selector value, so the counts come from game 1 whenever
		// selectedGameId was out of range.
		playerCount = BoardScreen.maxPlayerCountGame(gameId);
		playerCountField.removeAll();
		for (int i = 2; i <= playerCount; i++) {
			playerCountField.addItem(i, String.valueOf(i));
		}

		playerCountField.selectItem(playerCountField.itemCount() - 1);

		// Nothing here resets opponentId, so after setOpponentId the controls stay locked until
		// clearInstance leads to a new panel.
		if (opponentId == -1) {
			messageField.setTBEnable(true);
			gameSelect.locked = false;
		} else {
			messageField.setTBEnable(false);
			gameSelect.locked = true;
		}
	}

}
