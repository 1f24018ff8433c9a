/*
 * Runs one chess table on a cocos2d layer: the constructor builds the board background, a piece
 * layer, a pool of move-hint points, the click, explosion, check and avatar-blink effects, three
 * clock labels and the draw/undo/resign menu. A move takes two taps: ccTouchesBegan picks a piece
 * or a hint point, and ccTouchesEnded either shows that piece's hints or validates the move with
 * ChessBoardModel.tryMove, after which doMove sends the from/to squares through
 * GameManager.connection. Moves coming from the server enter through onOpponentTurnPos, which
 * applies them to the model and shows the check effect. The state these paths share is
 * selectedPiece, targetPoint, showingMoves and the inherited currentPlayerIndex, viewingState and
 * roundCount. onClockTick and addBoardMessage both write the clock fields.
 */
package chess;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.board.BoardScreen;
import app.board.CountdownView;
import app.board.PlayerView;
import app.board.SoundManager;
import app.chess.ChessPlayerView;

import big.game.group.GameManager;
import big.game.group.StringResources;

import codec.StringDecoder;

import java.util.ArrayList;

import ui.selector.BoardSprite;
import ui.selector.MenuButton;

import utils.MenuItemFactory;
import utils.SpritePositioner;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.util.CGPointUtil;
import org.cocos2d.types.util.PoolHolder;
import org.cocos2d.utils.pool.OneClassPool;

/**
 * Overrides BoardScreen hooks for layout, player creation, turn flow and end of game; much of the
 * state it reads (viewingState, currentPlayerIndex, roundNumber, canRequestEnd, playerList) is
 * inherited from BoardScreen.
 */
public class ChessBoardLayer extends BoardScreen{
	/**
	 * Created in renderPlayMenu and hidden there. onCreateBoard shows it, and onBoardInfo shows it
	 * only to a seated player (viewingState -1).
	 */
	private MenuButton	playerChatButton;
	@Override
	public void renderGameDescImage() {
		
	}
	@Override
	public float getAvatarHolderScale() {
		return 0.85f;
	}
	@Override
	protected void renderBackground() {
		// The background image is centred on the layer's own width and height.
		CCSprite bg = CCSprite
				.sprite(StringDecoder.getInstance().decode("AAwFSwcaOgMNDAAyCwJABBEK"));
		bg.setPosition(CGPoint.make(getWidth() / 2.0f, getHeight() / 2.0f));
		this.addChild(bg);
	}
	
	private CCSprite	boardBackground;
	protected void renderBoardBackground() {
		// Placed at boardPosition and added at the default z-order, so it stays below pieceLayer,
		// which the constructor adds at z 3.
		boardBackground = CCSprite.sprite(StringDecoder.getInstance().decode("AAwFSwcaOgwDBBwJRxUACQ=="));
		boardBackground.setPosition(boardPosition);
		addChild(boardBackground);
	}
	public CCLabelAtlas renderClock(float x, float y, String text)
	{
		// Each glyph is a 9 by 15 cell of the atlas image, and the character map starts at '/', so
		// the text may only use characters from '/' upward.
		CCLabelAtlas label = CCLabelAtlas.label(StringDecoder.getInstance().decode("TF5fHUBcU1lUXA=="), StringDecoder.getInstance().decode("AAwFSwcaOgAZCAwIG0seAAY="), 9, 15, '/');
		// A centred anchor makes x,y the middle of the label, so labels of different widths stay
		// aligned on x 437.
		label.setAnchorPoint(0.5f,0.5f);
		label.setPosition(x,y);
		label.setString(text);
		addChild(label);
		return label;
	}
	private String formatTime(int value)
	{
		// Pads values below 10 to two characters, so 5 gives "05" and 12 stays "12".
		return (value < 10)?"0"+value:new String(value+"");
	}
	@Override
	public ChessPlayerView initPlayer(int playerId, String name, byte level,
			byte seatNumber, int amount, int photoId, byte boardSeat, boolean isHost) {
		// Gives the base screen a chess-specific player view built from the same arguments.
		return new ChessPlayerView(playerId, name, level, seatNumber, amount, photoId, boardSeat, isHost);
	}
	public static ChessBoardLayer getInstance() {
		// The layer is built lazily on first use; after clearInstance the next call builds a new
		// layer, with new sprites, pools and clocks.
		if (instance == null) {
			instance = new ChessBoardLayer();
		}
		return instance;
	}
	public static void clearInstance() {
		instance = null;
	}
	@Override
	public int getBoardGameId() {
		// Game id 2 identifies chess to the shared board code.
		return 2;
	}
	private CCMenuItemSprite drawButton, undoButton, resignButton;
	private static ChessBoardLayer instance;
	/**
	 * The piece chosen by the last touch that hit a piece; it stays set between the two taps of a
	 * move and is cleared after a move attempt, an undo, or an incoming move.
	 */
	private ChessPiece selectedPiece;
	/**
	 * Centre point of the board background, in layer coordinates.
	 */
	public static final CGPoint boardPosition = CGPoint.make(160, 160);
	public BoardSprite frame;

	/**
	 * Holds the pieces array, the side and the move logic; every move, undo and check test goes
	 * through it.
	 */
	private ChessBoardModel board;
	private CCSprite clickSprite;
	private CCRepeatForever clickAction;
	private CCSprite explodeSprite;
	private CCAnimate explodeAction;
	/**
	 * Set only when a touch lands on a visible hint point; a non-null value means the current tap
	 * completes a move.
	 */
	private MovePoint targetPoint;
	private CCSprite checkMateSprite;
	private CCRepeatForever checkMateAction;
	private CCSprite avatarBlinkSprite;
	private CCRepeatForever avatarBlinkAction;
	private CCLabelAtlas countdownLabel;
	private CCLabelAtlas playerClockLabel;
	private CCLabelAtlas opponentClockLabel;

	public ChessBoardLayer() {
		// The board background is added before pieceLayer exists. pieceLayer must exist before
		// renderAvailablePoints, renderExplodeEffect and renderEffect run, because all three add
		// their sprites to it.
		renderBoardBackground();
		pieceLayer = CCLayer.node();
		addChild(pieceLayer, 3);
		frame = new BoardSprite(StringDecoder.getInstance().decode("AAwFSwcaOh4FAA0INgQCDxJDXgoG"), 64, 64);
		board = new ChessBoardModel();
		renderAvailablePoints();
		renderPlayMenu();
		renderExplodeEffect();
		// Check effect: 4 frames of 32 by 32, scale 1, one full cycle every 1.5 seconds;
		// renderEffect returns the sprite in slot 0 and the repeating action in slot 1.
		Object[] checkMateEffect = renderEffect(StringDecoder.getInstance().decode("AAcITR82CA8YADEMHQkPHU8dQAM="), 4, 32, 32, 1, 1.5f);
		checkMateSprite = (CCSprite) checkMateEffect[0];
		checkMateAction = (CCRepeatForever) checkMateEffect[1];
		Object[] clickEffect = renderEffect(StringDecoder.getInstance().decode("AAwFSwcaOgwADAAGNgQaAgAeABQPCQ=="), 3, 38, 38, 1, 1.5f);
		clickSprite = (CCSprite) clickEffect[0];
		clickAction = (CCRepeatForever) clickEffect[1];
		// Avatar blink: 2 frames of 55 by 75, with a 2 second cycle.
		Object[] blinkEffect = renderEffect(StringDecoder.getInstance().decode("AhkMWhU2BwIFCwVDGQsJ"), 2, 55, 75, 1, 2);
		avatarBlinkSprite = (CCSprite) blinkEffect[0];
		avatarBlinkAction = (CCRepeatForever) blinkEffect[1];
		// The middle label shows the turn seconds passed to onClockTick; the labels above and
		// below show this player's clock and the opponent's.
		countdownLabel = renderClock(437, 169, "00");
		playerClockLabel = renderClock(437, 236, StringDecoder.getInstance().decode("U19CHkQ="));
		opponentClockLabel = renderClock(437, 108, StringDecoder.getInstance().decode("U19CHkQ="));
	}
	@Override
	public void onStartPlay()
	{
		// All pieces and effects are hidden first; renderBoardPieces below shows only the pieces
		// that are not captured.
		cleanupBoard();
		showTimeLineFor(((PlayerView)(playerList.get(currentPlayerIndex))).playerId);
		 // A seated player gets draw and resign, with undo off until a move is made; a spectator
		 // gets all three buttons disabled.
		 if(viewingState == -1){
			 resetMenuState();
			 updateAvatarBlink();
		 }else{
			 drawButton.setIsEnabled(false);
			 resignButton.setIsEnabled(false);
			 this.undoButton.setIsEnabled(false);
		 }
		 // Round 1 makes this player move colour 0; any other round gives colour 1. ccTouchesEnded
		 // and handleMove compare piece colours against roundCount.
		 if(roundNumber == 1){
			 roundCount = 0;
			 board.side = 0;
		 } else{
			 roundCount = 1;
			 board.side = 1;
		 }
		 super.onStartPlay();
			renderBoardPieces();
			aboveMenuOpen = true;
			onTongleAboveMenu(null);
			if(viewingState == -1 && altMenuEnabled)
			{
				
			}
	}
	private void resetMenuState() {
		// Undo stays disabled here; doMove enables it after this player's first move.
		drawButton.setIsEnabled(true);
		resignButton.setIsEnabled(true);
		undoButton.setIsEnabled(false);
	}
	@Override
	public void doWhenTimeOut() {
		// Only the seated player on their own turn (currentPlayerIndex 0) reports the timeout;
		// isWaiting is set through changeWaitingState before the end-game message is sent with an
		// empty payload.
		if (viewingState == -1 && currentPlayerIndex == 0) {
			changeWaitingState(true);
			GameManager.connection.sendEndGame(0, 0, new byte[0]);
		}
	}
	private void updateAvatarBlink() {
		// Moves the blink sprite onto the avatar of the player to move and restarts its animation.
		if(avatarBlinkSprite == null ) return;
		avatarBlinkSprite.setPosition(((PlayerView)(playerList.get(currentPlayerIndex))).getAvatarPos());
		runAction(avatarBlinkSprite,avatarBlinkAction);
		
	}
	@Override
	public void setBoardInfoPanelPosition() {
		// Left-middle anchor, so the panel grows rightward from x 325, 23 units above the vertical
		// centre.
		infoPanel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		infoPanel.setPosition(CGPoint.ccp(325, getContentSize().height / 2 + 23));
	}
	@Override
	public void onExit()
	{
		// Effects, player views and clocks are reset before the base class leaves the screen.
		cleanupBoard();
		cleanupAllPlayerView();
		resetAllClock();
		super.onExit();
	}
	private void resetAllClock()
	{
		
		// Each side starts with 20:00. ticksToNextSecond 0 makes the next onClockTick charge a
		// second at once.
		playerMinutes = 20;
		playerSeconds = 0;
		opponentMinutes = 20;
		opponentSeconds = 0;
		ticksToNextSecond = 0;
		countdownLabel.setString("00");
		playerClockLabel.setString(StringDecoder.getInstance().decode("U19CHkQ="));
		opponentClockLabel.setString(StringDecoder.getInstance().decode("U19CHkQ="));
	}
	
	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		if (viewingState != -1 && boardState == 1) {
			showTimeLineFor(((PlayerView)(playerList.get(currentPlayerIndex))).playerId);
			aboveMenuOpen = true;
			onTongleAboveMenu(null);
			updateAvatarBlink();
		}
		if (viewingState == -1) {
			playerChatButton.setVisible(true);
		} else {
			playerChatButton.setVisible(false);
		}
		drawButton.setIsEnabled(false);
		resignButton.setIsEnabled(false);
		undoButton.setIsEnabled(false);
		if (boardState == 1) {
			renderBoardPieces();
		}
	}
	
	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		clickSprite.setVisible(false);
		explodeSprite.setVisible(false);
		checkMateSprite.setVisible(false);
		avatarBlinkSprite.setVisible(false);
		playerChatButton.setVisible(true);
	}
	private int playerMinutes;
	private int playerSeconds;
	private int opponentMinutes;
	private int opponentSeconds;
	/**
	 * Ticks left before the next second is charged to a clock; it is set to 120 and counted down
	 * once per onClockTick.
	 */
	private int ticksToNextSecond;
	
	/**
	 * Trace from resetAllClock (20:00 each, ticks 0): seconds 0 rolls to 59 and minutes to 19 on
	 * both clocks; then, because ticks is 0, it is set to 120 and, if canRequestEnd, one side
	 * loses a second (59 to 58), and ticks becomes 119. Minutes stop at 0, but seconds still wrap
	 * to 59.
	 */
	public void onClockTick(int secondsLeft) {
		if (playerSeconds == 0) {
			playerSeconds = 59;
			if (playerMinutes > 0) {
				playerMinutes--;
			}
		}
		if (opponentSeconds == 0) {
			opponentSeconds = 59;
			if (opponentMinutes > 0) {
				opponentMinutes--;
			}
		}
		// the game clocks lose one second every 120 ticks
		if (ticksToNextSecond == 0) {
			ticksToNextSecond = 120;
			// No clock runs before canRequestEnd is set. currentPlayerIndex 0 takes the second
			// from opponentSeconds, and 1 takes it from playerSeconds.
			if(canRequestEnd){
				if (currentPlayerIndex == 0) {
					opponentSeconds--;
				} else {
					playerSeconds--;
				}
			}			
		}
		ticksToNextSecond--;
		
		// The '/' separator is the first character of the label atlas set in renderClock.
		playerClockLabel.setString(formatTime(playerMinutes)+"/"+ formatTime(playerSeconds));
		opponentClockLabel.setString(formatTime(opponentMinutes)+"/"+ formatTime(opponentSeconds));
		countdownLabel.setString(String.valueOf(secondsLeft));
		// Only the seated player whose turn it is (not a spectator) reports the timeout. This
		// happens when secondsLeft reaches 0.
		if (viewingState == -1 && currentPlayerIndex == 0 && secondsLeft == 0) {
			doWhenTimeOut();
		}
	}
	@Override
	public void setFunctionButtonPostion() {
		// The menu button is placed its own scaled width in from the right edge, just under the
		// top.
		this.menuButton.setAnchorPoint(CGPoint.ccp(0, 0));
		menuButton.setPosition(CGPoint.ccp(getContentSize().width
				- menuButton.getContentSize().width * GameManager.defaultScale - 0,
				getContentSize().height - 4));
		menuButton.setAnchorPointScale(CGPoint.ccp(1, 0.5f));
		
		chatButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The chat button sits at x 325, in line with the info panel, 5 units above the layer's
		// height.
		chatButton.setPosition(CGPoint.ccp(325, getContentSize().height + 5));
	}
	
	@Override
	public void setTimeTreasurePosition()
	{
		this.timeTreasureButton.setAnchorPoint(CGPoint.ccp(0, 0));
        // The button is 32 units in from the right edge of the screen. The label is right-anchored
        // at the button's scaled right edge, 11 units lower, and the panel starts 105 units to the
        // left.
        timeTreasureButton.setPosition(CGPoint.ccp(GameManager.getWidth() - 32, 50));
        timeTreasureLabel.setAnchorPoint(CGPoint.ccp(1, 0));
        timeTreasureLabel.setPosition(CGPoint.ccp(timeTreasureButton.getPosition().x + timeTreasureButton.getContentSize().width * GameManager.defaultScale, timeTreasureButton.getPosition().y - 11));
        timeTreasurePanel.setAnchorPoint(CGPoint.ccp(0, 0));
        timeTreasurePanel.setPosition(CGPoint.ccp(timeTreasureButton.getPosition().x - 105, timeTreasureButton.getPosition().y));
	}
	
	@Override
	public void setSharePositon()
	{
		shareButton.setAnchorPoint(CGPoint.ccp(0, 0));
        // Fixed position near the top right of the layer.
        shareButton.setPosition(CGPoint.ccp(400, 287));
	}

	@Override
	public void onResetBoard() {
		// Clears the move in progress and the clocks before the model resets its pieces, so no
		// stale piece or hint target is left from the previous game.
		super.resetBoardS();
		this.selectedPiece = null;
		this.targetPoint = null;
		resetAllClock();
		board.resetBoard();
	}

	public void renderPlayMenu() {
		 // One atlas of 60 by 30 cells serves all three buttons; each createMenuItem call picks
		 // its three cells by row/column pairs and takes this layer, a decoded string and the x,y
		 // position.
		 BoardSprite buttonSprite = new BoardSprite(
		 StringDecoder.getInstance().decode("AAwFSwcaOgwZERoCB0seAAY="), 60, 30);

		 drawButton = MenuItemFactory.createMenuItem(buttonSprite, 3, 1, 3, 2, 3, 3, this, StringDecoder.getInstance().decode("DAEuQh0KDi0NECYCCA=="), 451, 22);
		 undoButton = MenuItemFactory.createMenuItem(buttonSprite, 2, 1, 2, 2, 2, 3, this, StringDecoder.getInstance().decode("DAEuQh0KDioFKQ8E"), 394, 22);
		 resignButton = MenuItemFactory.createMenuItem(buttonSprite, 1, 1, 1, 2, 1, 3, this, StringDecoder.getInstance().decode("DAEuQh0KDjYFCzoFHAQ="), 338, 22);
		
		// All three buttons start disabled; onStartPlay enables draw and resign for a seated
		// player, and doMove enables undo.
		drawButton.setIsEnabled(false);
		undoButton.setIsEnabled(false);
		resignButton.setIsEnabled(false);
		
		playerChatButton = new MenuButton(StringDecoder.getInstance().decode("AAcMWisLEBoYCgBDGQsJ"), 1);

		// Touch margins widen the area that responds to taps around the button image.
		playerChatButton.setTouchMargin(8, 1);
		playerChatButton.setAnchorPoint(CGPoint.ccp(0, 0));
		playerChatButton.setPosition(CGPoint.ccp(390, 48));
		playerChatButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEuQh0KDi0EBBo="));
		
		 // Only draw, undo and resign are in this menu; the chat button is a separate child of the
		 // layer.
		 waitingMenuGroup = CCMenu.menu(drawButton, undoButton, resignButton);
		 waitingMenuGroup
		 .setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		addChild(playerChatButton);
		playerChatButton.setVisible(false);
		
		
		
		addChild(waitingMenuGroup, ACTION_TURN_BACK,MENU_MODE_WAIT);
	}

	public void reposBoard() {
		// Hides the click marker and snaps every piece, captured ones included, to the board
		// coordinate the model now holds; undo handlers call it after turnBack.
		clickSprite.setVisible(false);
		for (int i = 0; i < board.pieces.length; i++) {
			board.pieces[i].setPosition(board.pieces[i].getBoardCoordinate());
		}
	}
	/**
	 * Returns the first piece in array order whose own rectangle contains the touch. Invisible or
	 * captured pieces are skipped, and null means no hit.
	 */
	private ChessPiece pieceForTouch(MotionEvent event, ChessPiece[] pieces) {
		
		CGPoint touchPoint = null;
		CGPoint localPoint = null;
		PoolHolder	pools = PoolHolder.getInstance();
		OneClassPool pointPool = pools.getCGPointPool();
		OneClassPool rectPool = pools.getCGRectPool();
		
		// Two points and one rect come from the cocos2d pools; every exit below must free all
		// three, or the pools lose objects.
		touchPoint = (CGPoint) pointPool.get();
		localPoint = (CGPoint) pointPool.get();
		
		CGRect pieceRect = (CGRect) rectPool.get();
		// MotionEvent coordinates are converted to GL space before each piece maps them into its
		// own node space.
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), touchPoint);
		for (int i = 0; i < pieces.length; i++) {
			ChessPiece piece = pieces[i];
			if(!piece.getVisible() || piece.captured)continue;
			piece.convertToNodeSpace(touchPoint.x, touchPoint.y, localPoint);
			piece.rect(pieceRect);
			// The rect origin is zeroed so the test runs in the piece's own node space, matching
			// localPoint.
			CGPointUtil.zero(pieceRect.origin);
		
			if (CGRect.containsPoint(pieceRect, localPoint)) {
				
				// Hint points are MovePoint instances in the same search, so the selection sound
				// plays only for real pieces.
				if (!(piece instanceof MovePoint)) {
					SoundManager.playSound(21);
				}
				pointPool.free(touchPoint);
				pointPool.free(localPoint);
				rectPool.free(pieceRect);
				return piece;
			}
		}
		pointPool.free(touchPoint);
		pointPool.free(localPoint);
		rectPool.free(pieceRect);
		return null;
	}
	private void invisibleAllPoints() {
		// Clearing showingMoves makes the next ccTouchesBegan treat a touch as picking a piece
		// rather than a target.
		showingMoves = false;
		for (int i = 0; i < availablePoints.length; i++) {
			availablePoints[i].setVisible(false);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// With hints shown, a touch on a hint keeps selectedPiece and sets targetPoint. A miss
		// hides the hints and tries to select a piece at the same spot, so tapping another piece
		// switches the selection in one tap.
		if (showingMoves) {
			targetPoint = (MovePoint) pieceForTouch(event, availablePoints);
			if (targetPoint == null) {
				invisibleAllPoints();
				selectedPiece = pieceForTouch(event, board.pieces);
			}
		} else {
			selectedPiece = pieceForTouch(event, board.pieces);
		}
		// The touch is always consumed, spectators included; ccTouchesEnded decides whether it has
		// any effect.
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Only a seated player whose turn it is (currentPlayerIndex 0) can act; any other touch
		// end returns false without changing the selection.
		if(viewingState == -1 && currentPlayerIndex == 0){
			
		} else{
			return false;
		}
		if (selectedPiece != null) {
			setClickVisibleAt(selectedPiece);
			// First tap: targetPoint is null, so the piece's hints are shown, whatever its colour.
			// Second tap on a hint: a move is tried, but only for a piece of colour roundCount;
			// any other colour plays sound 19.
			if (targetPoint == null) {
				showingMoves = true;
				selectedPiece.showAvailableMove(board, availablePoints);
			} else {
				invisibleAllPoints();
				if (selectedPiece.getColor() == roundCount) {
					// Raises the moving piece to z 200, the level of the hint points, so it draws
					// over the other pieces.
					pieceLayer.reorderChild(selectedPiece, 200);
					handleMove(selectedPiece, targetPoint);
				} else {
					SoundManager.playSound(19);
				}
				// Both are cleared after every attempt, legal or not, so the next touch starts a
				// new selection.
				selectedPiece = null;
				targetPoint = null;
			}
		} else {
			invisibleAllPoints();
		}
		return true;
	}

	
	@Override
	public void addHostPlayerToList() {
		// The local user is added as the host in board seat 1, and the player view draws itself
		// onto this layer.
		PlayerView player = new ChessPlayerView(GameManager.userData.userId, GameManager.userData.userName,
				GameManager.userData.avatarId, (byte)GameManager.userData.rank, GameManager.userData.money,
				GameManager.userData.score, (byte) 1, true);
		playerList.addElement(player);
		player.renderPlayer(this, RENDER_MODE_NORMAL, TAG_BOARD_SEAT);
	}
	@Override
	public void cleanupBoard() {
		// Pieces are only hidden, not removed from pieceLayer, so renderBoardPieces can show them
		// again without adding them twice.
		for (int i = 0; i < board.pieces.length; i++) {
			board.pieces[i].setVisible(false);
		}
		stopAction(clickSprite, clickAction);
		stopAction(explodeSprite, explodeAction);
		stopAction(checkMateSprite, checkMateAction);
		stopAction(avatarBlinkSprite, avatarBlinkAction);
		invisibleAllPoints();
	}
	/**
	 * Moves the looping click marker onto the piece; a null piece is ignored.
	 */
	public void setClickVisibleAt(ChessPiece piece) {
		if (piece == null) {
			return;
		}
		clickSprite.setPosition(piece.getPositionRef());
		runAction(clickSprite,clickAction);
		
	}
	
	/**
	 * True while hint points are displayed. ccTouchesEnded sets it, and invisibleAllPoints clears
	 * it.
	 */
	private boolean showingMoves = false;
	private CCNode pieceLayer;

	private MovePoint[] availablePoints;

	private void renderAvailablePoints() {
		// A fixed pool of 20 hint sprites, at z 200 on pieceLayer and hidden; showAvailableMove
		// takes its hints from this array instead of creating sprites.
		availablePoints = new MovePoint[20];
		for (int i = 0; i < 20; i++) {
			MovePoint point = new MovePoint();
			point.setVisible(false);
			pieceLayer.addChild(point,200);
			availablePoints[i] = point;
		}
	}

	private void renderBoardPieces() {
		for (int i = 0; i < board.pieces.length; i++) {
			ChessPiece piece = board.pieces[i];
			// Captured pieces stay hidden from cleanupBoard.
			if(piece.captured){
				continue;
			}
			piece.setPosition(piece.getBoardCoordinate());
			// A piece is added to pieceLayer only the first time it is shown; after that only its
			// position and state are restored.
			if (piece.getParent() == null) {
				pieceLayer.addChild(piece);
			} 
			piece.restore();
		}
	}

	private void handleMove(ChessPiece piece, MovePoint target) {
		// A piece of the other colour is ignored here as well as in ccTouchesEnded.
		if(piece.getColor() != roundCount)return;
		boolean legalMove = false;
		if (selectedPiece != null) {
			// tryMove reads selectedPiece, the field, not the piece argument; the two are
			// the same object when called from ccTouchesEnded.
			synchronized (this)
			{
				legalMove = board.tryMove(
					selectedPiece.getLocation(), target.getLocation());
			}
		}
		// With altMenuEnabled the turn passes to index 1 at once. Otherwise the layer waits, with
		// boardReady false, until the server echoes the move back through onOpponentTurnPos.
		if (legalMove) {
			if(this.altMenuEnabled){
				currentPlayerIndex = 1;
			}	else{
				isWaiting = true;
				boardReady = false;
			}			
			// doMove runs only after a legal tryMove, while selectedPiece and targetPoint still
			// hold the move.
			doMove();
			
		}

	}
	
	@Override
	protected void onTurnBackRsp(int playerId) {
		// Which of turnBack(2) or turnBack(1) runs depends on whose turn it is and who is
		// watching. A seated player and an unrelated spectator share the same rule and end on
		// index 0; a spectator watching the seat of playerId uses the opposite counts and ends on
		// index 1.
		if(viewingState == -1){
			if(currentPlayerIndex == 0){
				board.turnBack(2);
			}else{
				board.turnBack(1);
			}
			currentPlayerIndex = 0;
		} else if(viewingState == playerId){
			if(currentPlayerIndex == 0){
				board.turnBack(1);
			}else{
				board.turnBack(2);
			}
			currentPlayerIndex = 1;
		} else{
			if(currentPlayerIndex == 0){
				board.turnBack(2);
			}else{
				board.turnBack(1);
			}
			currentPlayerIndex = 0;
		}
		// The selection is cleared before the board is redrawn, so no stale piece can be moved
		// after an undo.
		selectedPiece = null;
		super.onTurnBackRsp(playerId);
		// Pieces are snapped to the model's restored squares; the turn marker and blink then
		// follow the new currentPlayerIndex.
		reposBoard();
		showTimeLineFor(((PlayerView)(playerList.get(currentPlayerIndex))).playerId);
		updateAvatarBlink();
	}
	
	@Override
	public void turnBackReq(int playerId) {
		// Runs when this player accepts the opponent's undo (onClickDongYDiLai), and hands the
		// turn to index 1.
		if(currentPlayerIndex == 0){
			board.turnBack(1);
		}else{
			board.turnBack(2);
		}
		currentPlayerIndex = 1;
		selectedPiece = null;
		super.turnBackReq(playerId);
		reposBoard();
		showTimeLineFor(((PlayerView)(playerList.get(currentPlayerIndex))).playerId);
		updateAvatarBlink();
	}
	/**
	 * This must run after board.tryMove and while selectedPiece and targetPoint are still set,
	 * because their locations are what gets sent. ccTouchesEnded clears both only after handleMove
	 * returns.
	 */
	public void doMove() {
		boolean isOpponentKingDead = false;
		boolean checkMate = false;
		synchronized (this) {
			// 1 - roundCount is the opponent's colour: for roundCount 0 the test runs on colour 1.
			// If that king is gone the layer waits for the game to end.
			isOpponentKingDead = board.isEnd(1 - roundCount);
		}
		if(isOpponentKingDead){
			isWaiting = true;
		}
		if(!isOpponentKingDead){
			checkMate = board.isInCheck(1 - roundCount);
		}
		// Mode 2 marks a move that puts the opponent in check; any other move is sent as mode 0.
		int mode = checkMate?2:0;
		byte[] data = new byte[2];
		// Squares are sent as single bytes, so values above 127 become negative; onOpponentTurnPos
		// adds 256 back, turning -56 into 200.
		data[0] = (byte) selectedPiece.getLocation();
		data[1] = (byte) targetPoint.getLocation();
		// winnerId carries the turnId last received in onOpponentTurnPos.
		GameManager.connection.sendTurnPos(mode, data, winnerId);
		if(turnBackState > 0){
			turnBackState--;
		}
		// Undo is offered again once turnBackState has counted down to 0, and only while fewer
		// than 3 undo requests have been made (onClickDiLai counts them).
		if(turnBackCount < 3 && turnBackState == 0){
			if (!this.altMenuEnabled) {
				this.undoButton.setIsEnabled(true);
			}  else {
				this.undoButton.setIsEnabled(true);
			}
		}
	}
	@Override
	public void onOpponentTurnPos(int playerId, int flags, byte[] data,
			int turnId) {
		// An empty or missing payload is dropped before any state changes.
		if (data == null || data.length == 0) {
			return;
		}
		winnerId = turnId;
		// This branch handles the server's echo of this player's own move: the turn passes to
		// index 1, and the opponent's colour is checked for a lost king or check.
		if (playerId == GameManager.userData.userId) {
			
			isWaiting = false;
			currentPlayerIndex = 1;
			int color = 1 - roundCount;
			// positions arrive as signed bytes; map them back to 0..255
			int fromSquare = data[0] >= 0 ? data[0] : data[0] + 256;
			int toSquare = data[1] >= 0 ? data[1] : data[1] + 256;
			boolean isOpponentKingDead = false;
			// The move is applied from the echoed squares, without rotation.
			board.doMove(fromSquare, toSquare);
			
			isOpponentKingDead = board.isEnd(color);
			if(isOpponentKingDead){
				isWaiting = true;
				GameManager.connection.sendEndGame(1,1, new byte[0]);
			}
			if( board.isInCheck(color)){
				// Kings sit at indexes 0 and 16 of pieces; whichever one has the checked colour
				// gets the check marker.
				ChessPiece checkedKing = board.pieces[0].getColor() == color 
						? board.pieces[0] : board.pieces[16];
				showCheckMate(checkedKing,  board.getCheckingPiece());
				addBoardMessage(
						GameManager.userData.userId,
						StringResources.checkMateText);
			}else{
				stopAction(checkMateSprite,checkMateAction);
			}
		} else {
			// A move by another player: if it comes from the seat a spectator is watching, it is
			// applied as is and the turn goes to index 1. Any other sender has its squares
			// rotated, and the turn goes to index 0.
			int from = data[0] >= 0 ? data[0] : data[0] + 256;
			int to = data[1] >= 0 ? data[1] : data[1] + 256;
			if (playerId == viewingState && playerId != -1) {
				currentPlayerIndex = 1;
			} else {
				// Moves seen from the other seat are mirrored with BoardRotation.rotate before
				// they are applied. A spectator's own seat and this player's moves skip it.
				from = BoardRotation.rotate(from);
				to = BoardRotation.rotate(to);
				
				currentPlayerIndex = 0;
				if(viewingState == -1){
					// A seated player confirms receipt with turnId unless bit 0x04 of flags is
					// set: flags 2 sends the confirmation, flags 6 does not.
					if((flags & 0x04) != 0x04){
						GameManager.connection.sendTurnPosReceivedConfirm(turnId);
					}
				}				
			}
			board.doMove(from, to);
			// After the opponent's move this player's own colour, roundCount, is tested for check.
			boolean inCheck = board.isInCheck(roundCount);
			if(inCheck){
				ChessPiece checkedKing = board.pieces[0].getColor() == roundCount
						? board.pieces[0] : board.pieces[16];
						showCheckMate(checkedKing,  board.getCheckingPiece());
						addBoardMessage(
								GameManager.userData.userId,
								StringResources.checkMateText);
			}else{
				stopAction(checkMateSprite,checkMateAction);
			}
			selectedPiece = null;
			targetPoint = null;
			// With altMenuEnabled the layer also checks whether this player's king is gone; if so
			// it zeroes turnSeconds, waits and reports the end of the game itself.
			if (this.altMenuEnabled) {
				boolean isPlayerKingDead = false;
				synchronized (this) {
					isPlayerKingDead = board.isEnd(roundCount);
				}
				if (isPlayerKingDead) {
					turnSeconds = 0;
					isWaiting = true;
					GameManager.connection.sendEndGame(0, 1, new byte[0]);
				}else{
					inCheck = board.isInCheck(roundCount);
					if(inCheck){
						ChessPiece checkedKing = board.pieces[0].getColor() == roundCount
								? board.pieces[0]:board.pieces[16];
								showCheckMate(checkedKing,  board.getCheckingPiece());
								addBoardMessage(
										(PlayerView) playerList.elementAt(1),
										StringResources.checkMateText);
					}
				}
			}
		}
		// The base class runs after the model is updated, then the turn marker and blink move to
		// the player now on turn.
		super.onOpponentTurnPos(playerId, flags, data,turnId);
		showTimeLineFor(((PlayerView)(playerList.get(currentPlayerIndex))).playerId);
		updateAvatarBlink();
	}
	private void showCheckMate(ChessPiece checkedKing, ChessPiece checkingPiece) {
		// The looping check effect, at 1.5 times scale, is placed on the king's board square,
		// restarted, and sound 20 plays.
		checkMateSprite.setScale(1.5f);
		checkMateSprite.setPosition(checkedKing.getBoardCoordinate());
		this.runAction(checkMateSprite,checkMateAction);
		SoundManager.playSound(20);
	}
	@Override
	public void onEndGame() {
		// All three play buttons are disabled before the base class handles the end of the game.
		drawButton.setIsEnabled(false);
		resignButton.setIsEnabled(false);
		this.undoButton.setIsEnabled(false);
		// Sound 12 plays when winOrderState is 1, sound 22 otherwise.
		if(getMyself().winOrderState == 1){
			SoundManager.playSound(12);
		}else{
			SoundManager.playSound(22);
		}
		resetAllClock();
		super.onEndGame();
		// After 3 seconds a delayed callback, named by a decoded string, runs on this layer.
		makeDelayCallback(3f, StringDecoder.getInstance().decode("DAEuQhEICxscJwEMGwErAAUqTwkE"));
	}
	
	public void onClickXinThua(Object item) {
		// Only a seated player, and only while canRequestEnd is set, gets the resign confirmation;
		// dialog id 101 is shown with this layer passed along.
		if(viewingState == -1){
			
		} else{
			return;
		}
		if(!canRequestEnd)return;
		GameManager.showNotifyMessage(
				101,
				StringResources.resignConfirmText, this);
		
	}
	public void onClickDiLai(Object item) {
		if(viewingState == -1){
			
		} else{
			return;
		}
		if(!canRequestEnd)return;
		// The layer waits for the reply, and turnBackCount grows with each request; doMove stops
		// offering undo once it reaches 3.
		isWaiting = true;
		GameManager.connection.sendTurnBackReq();
		turnBackCount ++;
		
	}
	public void onClickChat(Object item) {
		// Opens the chat input with the chat prefix and a 40 passed as its limit argument.
		showMessageInput(
				0, StringResources.chatPrefix+":", 1, 40,true);
	}
	public void onCleanupBoardEndGame(Object item)
	{
		// While canRequestEnd is still set, the board is left as it is.
		if(!this.canRequestEnd) {
			cleanupBoard();
		}
	}
	public void onClickCauHoa(Object item) {
		// Spectators and games that have not started cannot offer a draw. The first two offers
		// keep the button on; the third (count 3) disables it.
		if(viewingState != -1 || !canRequestEnd)return;
		GameManager.connection.sendEndGameRequest(2);
		endGameCount++;
		if(endGameCount > 2)
		{
			 drawButton.setIsEnabled(false);
		}
	}
	public void onClickDongYDiLai(Object item) {
		// Accepting runs the local undo for the opponent at index 1 before the acceptance is sent.
		turnBackReq(((PlayerView) playerList.get(1)).playerId);
		GameManager.connection.sendTurnBackAcceptCnf(true);
	}
	public void onClickKhongDongYDiLai(Object item) {
		// Declining only sends the refusal; the board is not changed.
		GameManager.connection.sendTurnBackAcceptCnf(false);
	}
	// returns the hidden effect sprite and its repeating animation action
	private Object[] renderEffect(String image, int count, float cellWidth, float cellHeight, float scale, float duration)
	{
		// Frames are cut from row 1, columns 1 to count, and cached under the image name plus the
		// index, so count 3 gives the keys image+"1" to image+"3".
		Object[] result = new Object[2];
		ArrayList<CCSpriteFrame> clips = new ArrayList<CCSpriteFrame>();

		BoardSprite atlas = new BoardSprite(image, cellWidth, cellHeight);
		for (int i = 1; i <= count; i++) {
			CCSprite cellSprite = MenuItemFactory.createSpriteFromAtlas(atlas, 1, i);
			CCSpriteFrame spriteFrame = CCSpriteFrame.frame(
					cellSprite.getTexture(),
					cellSprite.getTextureRect(),
					CGPoint.zero());
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
					spriteFrame, image + i);
			clips.add(CCSpriteFrameCache.sharedSpriteFrameCache()
					.getSpriteFrame(image + i));
		}
		// The sprite starts on the first frame and hidden; runAction shows it. duration covers a
		// whole cycle of all frames.
		CCSprite effectSprite = CCSprite.sprite(clips.get(0));
		effectSprite.setScale(scale);
		effectSprite.setVisible(false);
		pieceLayer.addChild(effectSprite);
		CCRepeatForever repeatAction = CCRepeatForever
				.action(CCAnimate
						.action(duration, CCAnimation.animation(image, clips), true));
		result[0] = effectSprite;
		result[1] = repeatAction;
		return result;
	}
	private void renderExplodeEffect()
	{
		ArrayList<CCSpriteFrame> clips = new ArrayList<CCSpriteFrame>();

		BoardSprite atlas = new BoardSprite(
				StringDecoder.getInstance().decode("BhcdQhsNADEJAwgIChFAHg8K"), 105, 90);
		// 3 rows by 4 columns give 12 frames of 105 by 90, read row by row. The key is the name
		// plus row plus column, so row 1 column 2 ends in "12" and no two cells share a key.
		for (int row = 1; row <= 3; row++)
		{
			for (int column = 1; column <= 4; column++) {
				CCSprite cellSprite = MenuItemFactory.createSpriteFromAtlas(atlas, row, column);
				CCSpriteFrame spriteFrame = CCSpriteFrame.frame(
						cellSprite.getTexture(),
						cellSprite.getTextureRect(),
						CGPoint.zero());
				CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
						spriteFrame, StringDecoder.getInstance().decode("BhcdQhsNADEJAwgIChE=")
								+ row
								+ column);
				clips.add(CCSpriteFrameCache.sharedSpriteFrameCache()
						.getSpriteFrame(
								StringDecoder.getInstance().decode("BhcdQhsNADEJAwgIChE=")
										+ row
										+ column));
			}
		}
		// The sprite starts from a blank 10 by 10 bitmap; the animation supplies the real frames
		// when it runs.
		explodeSprite = CCSprite.sprite(
		Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8));
		explodeSprite.setScale(1.5f);
		pieceLayer.addChild(explodeSprite);
		// A 0.7 second animation, not wrapped in CCRepeatForever, so each explodeAt plays it once.
		explodeAction = CCAnimate
				.action(
						0.7f,
						CCAnimation.animation(StringDecoder.getInstance()
								.decode("BhcdQhsNADEJAwgIChE="), clips), true);

	}
	public void explodeAt(ChessPiece piece)
	{
		
		// Placed on the piece's board coordinate and restarted, so a new capture restarts the
		// animation from its first frame.
		explodeSprite.setPosition(piece.getBoardCoordinate());
		runAction(explodeSprite,explodeAction);
	}
	@Override
	public void onOpponentExitBoard(int leaveType, int turnId, byte[] data) {
		// Clearing canRequestEnd disables the draw, resign and undo handlers and stops the clocks
		// in onClockTick.
		this.canRequestEnd = false;
		currentPlayerIndex = 0;
		stopAction(avatarBlinkSprite, avatarBlinkAction);
		super.onOpponentExitBoard(leaveType, turnId, data);
	}
	@Override
	public void addBoardMessage(int playerId, String message) {
		// clock messages carry the remaining minutes and seconds of a player
		if (message.contains(StringResources.timeInfoText)) {
			try {
				// The clock text starts 18 characters in. Minutes are read from index 1 up to the
				// first 'p', and seconds from 2 characters after the first 'h' up to the first
				// 's'.
				String timeText = message.substring(18);
				String min = timeText.substring(1, timeText.indexOf('p'));
				String sec = timeText.substring(timeText.indexOf('h') + 2,
						timeText.indexOf('s'));

				// boardSeat 1 updates the opponent clock; any other seat updates the player clock.
				if (getGamePlayerById(playerId).boardSeat == 1) {
					opponentMinutes = Integer.valueOf(min);
					opponentSeconds = Integer.valueOf(sec);
				} else {
					playerMinutes = Integer.valueOf(min);
					playerSeconds = Integer.valueOf(sec);
				}
			} catch (Exception e) {
			}

		}
		super.addBoardMessage(playerId, message);
	}
	private void runAction(CCNode node, CCAction action) {
		// Stopping all actions first restarts the animation from its first frame instead of
		// running it twice.
		node.setVisible(true);
		node.stopAllActions();
		node.runAction(action);
	}
	private void stopAction(CCNode node,CCAction action) {
		// Stops every action on the node, not just the one passed in, then hides it.
		node.stopAllActions();
		node.setVisible(false);
	}

	@Override
	public void onParseData(boolean changed) {
		// The base class parses the data first; the loop then works on the players it filled in.
		super.parseDataS();
		int playerCount = this.playerList.size();
		// Only the low 4 bits of playState are kept (value & 15); the higher bits are stripped.
		for (int i = 0; i < playerCount; i++) {
			((PlayerView) this.playerList.elementAt(i)).playState = (byte) (((PlayerView) this.playerList
					.elementAt(i)).playState & 15);
		}
		if(this.boardState ==1){
			// The board is rebuilt from boardData only while a game is running (boardState 1); the
			// flag is true for any round other than 1.
			board.setBoard(this.boardData, (roundNumber != 1));
		}

		if (changed) {
			// When changed is set, resetBoard runs after setBoard.
			board.resetBoard();
		}
	}
	@Override
	protected void showReadyTime() {
		
		PlayerView player = (PlayerView) getMainPlayer();
		// Only a main player who is not the host gets the ready countdown.
		if (player != null
				&& !player.isHost) {
			readyCountdown = new CountdownView(this,readyTimerKey);
			SpritePositioner.setPos(readyCountdown, 0, 0);
			readyCountdown.initView();
			// The new view is added under TAG_READY_TIMER only if no such child exists. Otherwise
			// the existing child replaces it in readyCountdown and is the one that starts.
			if(getChildByTag(TAG_READY_TIMER) == null)
			{
				this.addChild(
						readyCountdown,
						0,TAG_READY_TIMER);
			}
			else
				readyCountdown = (CountdownView) getChildByTag(TAG_READY_TIMER);
			
			readyCountdown.start();
		}
	}
}
