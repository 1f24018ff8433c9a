package app.board;

import big.game.group.GameManager;
import big.net.io.packet.PacketReader;

import java.io.IOException;
import java.util.Vector;

import utils.NodeUtils;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.types.CGPoint;

/**
 * The board of a card game (the GameNBoardScreen screens but game 8's). At the start of a hand
 * the board data holds the cards dealt, and the end-game data each player's remaining cards, both
 * as [byte n, n x (int playerId, byte count, count values)], a value -1 where it is not shown.
 * The user picks own cards by touch and plays them with the play button (none picked: a pass);
 * each play, the user's own too, comes back as a move: the mover's hand loses the cards, which
 * are shown in the middle of the board, and the turn passes to the player the server names.
 */
public class CardBoardScreen extends BoardScreen {
	// where the dealer and the last play are, and the gap between two played cards
	static final float MIDDLE_X = 240;
	static final float MIDDLE_Y = 160;
	private static final float PLAYED_GAP = 20;
	private static final int CARD_Z = 10;

	protected CCMenuItem playButton;
	// the cards of the last play, in the middle of the board
	protected Vector tableCards = new Vector();

	public CardBoardScreen() {
		super();
		playButton = CCMenuItemImage.item("card_play.png", null, this, "onClickPlay");
		playButton.setPosition(CGPoint.ccp(440, 30));
		waitingMenuGroup.addChild(playButton);
		waitingMenuGroup.setPosition(CGPoint.make(0, 0));
		addChild(waitingMenuGroup, ACTION_TURN_BACK, MENU_MODE_WAIT);
	}

	/** A card comes to the board from the dealer, in the middle, face down until dealt. */
	@Override
	public void getCardFromDealer(BoardCard card) {
		card.setPosition(CGPoint.ccp(MIDDLE_X, MIDDLE_Y));
		// The card is added under TAG_CARD so that onResetBoard can remove every card by that tag.
		addChild(card, CARD_Z, TAG_CARD);
	}

	/** The cards of the last hand go before a new one. */
	@Override
	public void onResetBoard() {
		for (int i = 0; i < playerList.size(); i++) {
			((PlayerView)playerList.elementAt(i)).resetPlayerValue();
		}
		// The board removes the card nodes itself. The views only empty their lists.
		NodeUtils.removeAllChildByTag(this, TAG_CARD, true);
		tableCards.removeAllElements();
	}

	/** The hand starts: the board hands each dealt card to its player. */
	@Override
	public void onStartPlay() {
		super.onStartPlay();
		readHands(boardData, true);
	}

	/**
	 * The play button: the user's picked cards go to the server as the move, or, with none
	 * picked, a pass. It is taken only on the user's own turn.
	 */
	public void onClickPlay(Object sender) {
		// Taps count only on the user's own seat (index 0) during its active turn, and not while
		// an answer is awaited. Otherwise the tap is ignored.
		if (!isPlaying() || currentPlayerIndex != 0 || !turnActive || isWaiting)
			return;
		Vector picked = new Vector();
		Vector cards = getMyCardList();
		for (int i = 0; i < cards.size(); i++) {
			if (((BoardCard)cards.elementAt(i)).picked)
				picked.addElement(cards.elementAt(i));
		}
		int[] values = parseCardValues(picked);
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// Each value goes out as one byte, the form a move's data is read back in.
			data[i] = (byte)values[i];
		}
		// The picked cards stay in the hand here. They leave it only when the server's move comes
		// back through onOpponentTurnPos.
		GameManager.connection.sendTurnPos(0, data, winnerId);
	}

	@Override
	public void onOpponentTurnPos(int playerId, int flags, byte[] data, int nextPlayerId) {
		PlayerView mover = getGamePlayerById(playerId);
		// A move with no data (a pass) leaves the last play on the table.
		if (mover instanceof CardPlayerView && data.length > 0) {
			// The previous play is taken off the board before the new one is laid out.
			for (int i = 0; i < tableCards.size(); i++) {
				((BoardCard)tableCards.elementAt(i)).removeFromParentAndCleanup(true);
			}
			tableCards.removeAllElements();
			// The row is centred on MIDDLE_X. For example, 3 cards give x = 240 - 2 * 20 / 2 =
			// 220, so the cards sit at 220, 240 and 260.
			float x = MIDDLE_X - (data.length - 1) * PLAYED_GAP / 2;
			for (int i = 0; i < data.length; i++) {
				BoardCard card = ((CardPlayerView)mover).takeCard(data[i]);
				// a hand this board was not dealt (watching from the middle of a hand)
				if (card == null) {
					card = new BoardCard(data[i]);
					getCardFromDealer(card);
				}
				// This also turns the card to its real value, since another player's cards are
				// held face down.
				card.moveToPosAndReplace(CGPoint.ccp(x + i * PLAYED_GAP, MIDDLE_Y), data[i]);
				tableCards.addElement(card);
			}
		}
		super.onOpponentTurnPos(playerId, flags, data, nextPlayerId);
		setCurrentPlay(nextPlayerId);
		showTimeLineFor(nextPlayerId);
	}

	/**
	 * The hand is over: each player's remaining cards become his rawData, the user's own cards
	 * take no more touches, and the others' are turned over.
	 */
	@Override
	public void onEndGame() {
		// The hands are read before super.onEndGame and openRemainPlayerCard, so each player's
		// rawData already holds his remaining cards.
		readHands(endGameData, false);
		super.onEndGame();
		disableTouchCard();
		openRemainPlayerCard();
	}

	/**
	 * Reads the players' cards from the data: dealt, the board hands each card to its player;
	 * otherwise they are the player's remaining cards, his rawData.
	 */
	private void readHands(byte[] data, boolean deal) {
		// With no data, the hands stay as they are.
		if (data == null || data.length == 0)
			return;
		try {
			PacketReader pk = new PacketReader(data);
			int count = pk.readByte();
			for (int i = 0; i < count; i++) {
				PlayerView player = getGamePlayerById(pk.readInt());
				// The values are read even for an unknown player, so the reader stays in step for
				// the next entry.
				byte[] values = pk.readBytes(pk.readByte());
				if (player == null)
					continue;
				if (!deal)
					player.rawData = values;
				for (int j = 0; deal && j < values.length; j++) {
					BoardCard card = new BoardCard(values[j]);
					getCardFromDealer(card);
					player.getCardFromDealer(card);
				}
			}
		} catch (IOException e) {
			// A short packet stops the reading. Players read before that keep their cards.
			e.printStackTrace();
		}
	}
}
