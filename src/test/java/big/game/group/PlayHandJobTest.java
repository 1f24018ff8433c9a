package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.board.BoardCard;
import app.board.BoardScreen;
import app.board.CardBoardScreen;
import app.board.PlayerView;
import chess.ChessBoardLayer;
import chess.ChessBoardModel;
import game21.Game21BoardScreen;
import game4.Game4BoardScreen;
import server.GameServer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;

/**
 * J9: at a chess board both players get ready, each sees the other's move, and when one resigns
 * both see the result, and a game both offer to draw ends drawn; a player whose app closes leaves
 * the board; at a card board (game 4, and game 21) a hand is dealt, played and ended.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHandJobTest {
	private StartupDriver driver;
	private PlainClient bob;

	@After
	public void stop() {
		if (bob != null)
			bob.close();
		driver.stop();
	}

	/**
	 * Bob opens a board with a bet of 1000. Both start with 100000, so a resign leaves 99000 and
	 * 101000.
	 */
	private GameServer.Account start(int gameId) throws Exception {
		driver = new StartupDriver();
		GameServer.Account alice = driver.server.addAccount("alice", "secret1");
		driver.server.addAccount("bob", "secret2");
		bob = PlainClient.logIn(driver, "bob", "secret2");
		BoardSteps.openBoard(bob, gameId, 1000);
		return alice;
	}

	// Bob's end message (88): both players' records, each his winOrder and money after the game
	private void assertBobToldResult(GameServer.Account alice, int aliceOrder, int aliceMoney, int bobOrder, int bobMoney)
			throws Exception {
		PlainClient.Message result = bob.await(88);
		assertNotNull(result);
		// Message 88 layout: a byte, an int-length block skipped here, the count (2), then per
		// player an id, a winOrder byte and money. Players are matched by id, not position.
		result.data.readByte();
		result.data.skipBytes(result.data.readInt());
		assertEquals(2, result.data.readByte());
		for (int i = 0; i < 2; i++) {
			boolean isAlice = result.data.readInt() == alice.userId;
			assertEquals(isAlice ? aliceOrder : bobOrder, result.data.readByte());
			assertEquals(isAlice ? aliceMoney : bobMoney, result.data.readInt());
		}
	}

	// a tap (touch down, then up) on the centre of the square, where the board draws it
	private static void tap(ChessBoardLayer board, ChessBoardModel model, int square) {
		// The low 4 bits of a square give the column and the high bits the row, 32 pixels each
		// around the centre (160, 160). For example, 147 (0x93) is row 9, column 3: x = 160 + (3 -
		// 7) * 32 = 32, y = 160 + (7.5 - 9) * 32 = 112.
		BoardSteps.tap(board, model.pieces[0].getParent().convertToWorldSpace(160 + ((square & 15) - 7) * 32,
				160 + (7.5f - (square >> 4)) * 32));
	}

	@Test
	public void chessPlayersSeeEachOthersMovesAndTheResult() throws Exception {
		GameServer.Account alice = start(2);
		// play now sits Alice at Bob's board
		ChessBoardLayer board = BoardSteps.playChessNow(driver, 2);

		bob.send(33);
		assertTrue(driver.pumpUntil(() -> BoardSteps.player(board, bob.userId).playState == 1));
		board.onClickReady(null);
		assertNotNull(bob.await(33));
		assertTrue(driver.pumpUntil(() -> board.isPlaying()));
		assertNotNull(bob.await(3012));

		// Bob, the host, starts: a soldier one step forward, as he sees the board
		ChessBoardModel model = (ChessBoardModel)BoardSteps.field(board, "board");
		// The move frame is an int 0, a count of 2, the two square bytes, then an int 0.
		bob.send(34, 0, 2, new byte[] { (byte)147, (byte)131 }, 0);
		// Alice's board is turned round, so Bob's square 131 appears to her as 254 - 131 = 123.
		assertTrue(driver.pumpUntil(() -> model.pieces[11].getLocation() == 254 - 131));
		// After Bob's move the turn is Alice's, at player index 0.
		assertEquals(0, board.getCurrentPlayerIndex());
		assertNotNull(bob.await(34));

		// Alice moves her own soldier, which Bob gets as she sees the board
		tap(board, model, 147);
		tap(board, model, 131);
		PlainClient.Message move = bob.await(34);
		assertNotNull(move);
		// Message 34: the mover's id, an int skipped, the square count, then the squares. Alice's
		// move arrives as she sees the board, 147 to 131, just as Bob sent his.
		assertEquals(alice.userId, move.data.readInt());
		move.data.readInt();
		byte[] squares = new byte[move.data.readInt()];
		move.data.readFully(squares);
		assertArrayEquals(new byte[] { (byte)147, (byte)131 }, squares);
		// the server sends the move back to Alice too, and her board makes it
		assertTrue(driver.pumpUntil(() -> model.pieces[27].getLocation() == 131));
		assertEquals(1, board.getCurrentPlayerIndex());

		// Alice resigns and confirms: Bob has won her bet, and both are told
		board.onClickXinThua(null);
		// Resigning only asks first. The OK of the box that opens confirms it.
		StartupDriver.find(NotifyBox.class).onOkClicked(null);
		PlayerView me = BoardSteps.player(board, alice.userId);
		// 100000 less the 1000 bet.
		assertTrue(driver.pumpUntil(() -> me.amount == 99000));
		assertFalse(board.isPlaying());
		assertEquals(99000, GameManager.userData.money);
		assertBobToldResult(alice, 0, 99000, 1, 101000);
	}

	// the values of the cards, in order
	private static List<Byte> values(Vector cards) {
		List<Byte> values = new ArrayList<Byte>();
		for (Object card : cards)
			values.add((byte)((BoardCard)card).getValue());
		return values;
	}

	// the next move Bob is sent: by this player, the values played
	private List<Byte> move(int moverId) throws Exception {
		PlainClient.Message move = bob.await(34);
		assertNotNull(move);
		assertEquals(moverId, move.data.readInt());
		move.data.readInt();
		byte[] played = new byte[move.data.readInt()];
		move.data.readFully(played);
		List<Byte> values = new ArrayList<Byte>();
		for (byte value : played)
			values.add(value);
		return values;
	}

	// Bob plays his first card and Alice's board shows it in the middle, his hand one card less
	private void bobPlays(CardBoardScreen board, List<Byte> bobCards, Vector his) throws Exception {
		// his is the view's live card list, so its size drops once the board handles Bob's play.
		int left = his.size();
		byte card = bobCards.remove(0);
		bob.send(34, 0, 1, new byte[] { card }, 0);
		assertEquals(Arrays.asList(card), move(bob.userId));
		// Alice, at index 0, has the turn again after each of Bob's plays.
		assertTrue(driver.pumpUntil(() -> board.getCurrentPlayerIndex() == 0));
		assertEquals(left - 1, his.size());
		// The table shows only the last play, the single card Bob just sent.
		assertEquals(Arrays.asList(card), values((Vector)BoardSteps.field(board, "tableCards")));
	}

	// Alice picks these cards of her hand by touch and taps the play button; Bob gets them
	private void alicePlays(CardBoardScreen board, PlayerView me, Vector mine, int count) throws Exception {
		List<Byte> picked = new ArrayList<Byte>();
		for (int i = 0; i < count; i++) {
			BoardCard card = (BoardCard)mine.get(i);
			// Each card is tapped at its centre, converted from its own space to world space. It
			// must then be marked picked.
			BoardSteps.tap(card, card.convertToWorldSpace(card.getContentSize().width / 2, card.getContentSize().height / 2));
			assertTrue(card.picked);
			picked.add((byte)card.getValue());
		}
		CCMenuItem play = (CCMenuItem)BoardSteps.field(board, "playButton");
		// The play button is tapped through its menu, at its position converted from its parent's
		// space.
		BoardSteps.tap((CCMenu)BoardSteps.field(board, "waitingMenuGroup"),
				play.getParent().convertToWorldSpace(play.getPosition().x, play.getPosition().y));
		assertEquals(picked, move(me.playerId));
		// The first picked value leaving Alice's hand shows that her board has applied the play.
		assertTrue(driver.pumpUntil(() -> !values(mine).contains(picked.get(0))));
	}

	/**
	 * J9 at a card board: both players get ready and each is dealt his cards from one deck; each
	 * plays twice and sees the other's play; a card not held is refused; Alice plays her last
	 * cards, which ends the hand, and Bob's remaining cards are turned over on her board.
	 */
	private void playHand(int gameId, int bobSeat) throws Exception {
		GameServer.Account alice = start(gameId);
		GroupLobbyLayer tables = BoardSteps.openTables(driver, gameId);
		CardBoardScreen board = (CardBoardScreen)BoardScreen.getBoardScreen(gameId);
		BoardSteps.tapTable(tables, (SeatMenuItem)BoardSteps.tableRows(tables).get(0));
		assertTrue(BoardSteps.waitForBoard(driver, board, 2));
		PlayerView me = (PlayerView)board.playerList.get(0);
		PlayerView other = BoardSteps.player(board, bob.userId);
		assertEquals(alice.userId, me.playerId);
		assertEquals(1, me.boardSeat);
		assertEquals(bobSeat, other.boardSeat);

		board.onClickReady(null);
		bob.send(33);
		assertTrue(driver.pumpUntil(() -> board.isPlaying()));
		// Bob is dealt his own values, and only the count of Alice's cards
		PlainClient.Message start = bob.await(3012);
		assertNotNull(start);
		// The 12 bytes before the player count are skipped unread.
		start.data.skipBytes(12);
		assertEquals(2, start.data.readByte());
		List<Byte> bobCards = new ArrayList<Byte>();
		for (int i = 0; i < 2; i++) {
			int playerId = start.data.readInt();
			int count = start.data.readByte();
			assertEquals(13, count);
			for (int j = 0; j < count; j++) {
				byte value = start.data.readByte();
				if (playerId == bob.userId)
					bobCards.add(value);
				else
					assertEquals(-1, value);
			}
		}
		// Alice holds 13 other cards face up and touchable, and sees Bob's 13 as backs
		Vector mine = me.getCardList();
		Vector his = other.getCardList();
		assertEquals(13, mine.size());
		for (Object card : mine) {
			// No value Alice holds is among Bob's, so both hands come from one deck.
			assertTrue(((BoardCard)card).getValue() >= 0 && !bobCards.contains((byte)((BoardCard)card).getValue()));
			// The cards are children of the board itself, which the touch taps rely on.
			assertTrue(((BoardCard)card).getParent() == board);
		}
		assertEquals(Collections.nCopies(13, (byte)-1), values(his));

		// Bob, the host, plays first; Alice then tries a card she does not hold, which is refused
		bobPlays(board, bobCards, his);
		// A card Bob still holds, sent straight through the connection, since Alice cannot pick it
		// by touch.
		GameManager.connection.sendTurnPos(0, new byte[] { bobCards.get(0) }, 0);
		assertTrue(driver.pumpUntil(() -> "That card is not in your hand".equals(StartupDriver.noticeText())));
		StartupDriver.find(NotifyBox.class).onOkClicked(null);
		// The refused play leaves Alice's hand at 13.
		assertEquals(13, mine.size());
		alicePlays(board, me, mine, 1);
		bobPlays(board, bobCards, his);
		alicePlays(board, me, mine, 1);
		bobPlays(board, bobCards, his);
		// Alice has played 2 of 13, leaving 11; Bob has played 3, leaving 10.
		assertEquals(11, mine.size());

		// Alice plays her last 11 cards at once and wins Bob's bet; both see his 10 cards
		alicePlays(board, me, mine, 11);
		PlainClient.Message end = bob.await(88);
		assertNotNull(end);
		// At a card board, message 88 gives per player an id, a count byte and the cards left: 10
		// for Bob, 0 for Alice.
		end.data.readByte();
		end.data.readInt();
		assertEquals(2, end.data.readByte());
		for (int i = 0; i < 2; i++) {
			int playerId = end.data.readInt();
			byte[] remaining = new byte[end.data.readByte()];
			end.data.readFully(remaining);
			assertEquals(playerId == bob.userId ? 10 : 0, remaining.length);
		}
		// 100000 plus Bob's 1000 bet.
		assertTrue(driver.pumpUntil(() -> me.amount == 101000));
		assertFalse(board.isPlaying());
		assertEquals(0, mine.size());
		assertEquals(10, his.size());
		// Compared as sets, since the order of the cards shown may differ from the deal.
		assertEquals(new HashSet<Byte>(bobCards), new HashSet<Byte>(values(his)));
	}

	@Test
	public void game4HandIsDealtPlayedAndEndedWithTheOthersCardsShown() throws Exception {
		Game4BoardScreen.clearInstance();
		// Alice at the bottom, Bob, who sat first, on her left
		playHand(4, 4);
	}

	@Test
	public void game21HandIsDealtPlayedAndEndedWithTheOthersCardsShown() throws Exception {
		Game21BoardScreen.clearInstance();
		// a two-seat board: Bob across the table
		playHand(21, 3);
	}

	// the icon the board shows at the player's seat for his result (6 a draw)
	private static Object resultIcon(PlayerView player) {
		return ((CCNode)BoardSteps.field(player, "winOrderIcon")).getUserData();
	}

	@Test
	public void twoDrawOffersEndTheGameDrawn() throws Exception {
		GameServer.Account alice = start(2);
		ChessBoardLayer board = BoardSteps.playChessNow(driver, 2);
		bob.send(33);
		board.onClickReady(null);
		assertTrue(driver.pumpUntil(() -> board.isPlaying()));

		// Alice offers a draw: the game goes on until Bob offers one too
		board.onClickCauHoa(null);
		// The offer (43) carries 2, and Bob's offer below sends the same value.
		assertEquals(2, driver.received(43).data().readInt());
		// One offer alone ends nothing: no result (88) has reached Bob.
		assertFalse(bob.has(88));
		assertTrue(board.isPlaying());
		bob.send(43, 2);
		// Both get winOrder 2 and keep 100000, since no bet is paid on a draw.
		assertBobToldResult(alice, 2, 100000, 2, 100000);
		// Alice sees the draw at both seats, and nobody paid the bet
		PlayerView me = BoardSteps.player(board, alice.userId);
		PlayerView other = BoardSteps.player(board, bob.userId);
		assertTrue(driver.pumpUntil(() -> !board.isPlaying()));
		assertEquals(6, resultIcon(me));
		assertEquals(6, resultIcon(other));
		assertEquals(100000, me.amount);
		assertEquals(100000, GameManager.userData.money);
	}

	@Test
	public void aClosedConnectionFreesTheSeat() throws Exception {
		GameServer.Account alice = start(2);
		ChessBoardLayer board = BoardSteps.playChessNow(driver, 2);
		// Bob's app closes: Alice sees his seat freed and is the host now
		bob.close();
		// Only Alice remains in the board's player list.
		assertTrue(driver.pumpUntil(() -> board.playerList.size() == 1));
		assertEquals(alice.userId, board.getHostId());
		// The server no longer places Bob at any board.
		assertNull(driver.server.tables.boardOf(bob.userId));

		// she gets ready and stays logged in at the board
		board.onClickReady(null);
		// Getting ready alone starts nothing, but Alice must stay connected and on this board.
		assertNotNull(driver.received(33));
		driver.pump();
		assertSame(board, GameManager.currentScreen);
		assertNotNull(driver.server.clientOf(alice.userId));
		assertEquals(1, driver.server.tables.boardOf(alice.userId).players().size());
	}
}
