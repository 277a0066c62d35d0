package vn.quaratra.chess.game;

import java.util.Timer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.effects.ResultInfo;
import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.services.SoundManager.SoundType;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

/**
 * Xiangqi table for Co tuong (5), Co up (20) and the Co up tournament (30). The board holds the
 * server's codes (see ChessGameLogic): the side whose id the server names first keeps codes 1 to
 * 8 (side 0, the side that moves first) and the other side gets 11 to 18 (side 1). Seat 0 is
 * always the local player and seat 1 the opponent; a viewer sees the players in list order.
 * Sub-commands sent: 25 move, 26 with 1 or -1 to answer the opponent's request, 30 resign, 31
 * offer a draw, 36 ask to take back the last moves.
 */
public final class ChessScreen extends BoardScreen {
	public ChessBoard board;
	ChessGameLogic logic;
	/** A game is running and the local player sits in it. */
	boolean interactive;
	/** Input is held: a move is waiting for the server, or the local player only watches. */
	boolean locked;
	/**
	 * Seconds left on the running count (a player's clock, or the tournament's wait before the
	 * match). It hides BoardScreen's countdown label, which this screen does not use by name.
	 */
	int countdown;
	/** Runs CountdownTask once a second; a new count cancels the old timer first. */
	Timer timer;
	/** Shown during the tournament's wait and popped off by FadeOutListener when it ends. */
	Image overlay;
	Table infoPanel;
	private Label infoLabel;
	/** Pieces each player has taken: the bottom panel for the local player, the top one for the opponent. */
	SlidingPanels capturedPanels;
	private Image boardFrame;
	private Label[] clockLabels;
	private ImageButton drawButton;
	private ImageButton resignButton;
	private ImageButton undoButton;
	/** Id of the player with the codes 1 to 8, -1 before the first board. */
	int firstPlayerId;
	int currentTurnId;
	/** Seconds a player has for one move. */
	int turnTime;
	private int cellSize;

	public ChessScreen(IWinGame game) {
		super(game);
		this.firstPlayerId = -1;
		this.currentTurnId = -1;
		this.locked = true;
	}

	/**
	 * Whether owner's general is attacked. TouchableUpdateListener asks this for the side to move
	 * after each move.
	 */
	static boolean isActive(ChessScreen screen, int owner) {
		return screen.logic.inCheck(owner);
	}

	/**
	 * Works out where the checked piece may go and shows it; the result becomes the board's
	 * moveTarget. A piece the player has just unchecked, or one of the other side, gives null and
	 * drops the choice.
	 */
	static Cell resolveMove(ChessScreen screen, Cell cell, int owner) {
		screen.board.clearSelection();
		if (!cell.isChecked() || cell.owner != owner) {
			cell.setChecked(false);
			return null;
		}
		screen.board.showHints(cell, screen.logic.targets(cell.row, cell.col));
		return cell;
	}

	/** 0 for the player with the codes 1 to 8, 1 for anyone else. */
	final int ownerOfPlayer(int playerId) {
		return playerId == this.firstPlayerId ? 0 : 1;
	}

	private boolean isSeated() {
		return this.findPlayer(GameController.currentUser.tableId) != null;
	}

	/**
	 * The board is 9 points wide and 10 high. The cell is the largest that fits both the height
	 * and the width left between the button column on the left and the chat toggle on the right.
	 */
	private int computeCellSize() {
		int reserved = buttonMinWidth * 2 + smallPad * 3;
		int available = (int) (this.getWidth() - this.bottomBar2.toggleButton.getWidth() - smallPad * 2 - reserved);
		return Math.min(available / ChessGameLogic.ROWS, (int) this.getHeight() / ChessGameLogic.COLS);
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		this.rawData = new byte[2];
		this.rawData[0] = 0;
		this.rawData[1] = 2;
		this.boardPanel.remove();
		this.showLeaveButtonAt(0.0F, 0.0F);
		this.seatIndexes = new int[2];
		this.cellSize = this.computeCellSize();
		int boardWidth = this.cellSize * ChessGameLogic.ROWS;
		int boardHeight = this.cellSize * ChessGameLogic.COLS;
		int leftWidth = buttonMinWidth * 2 + smallPad * 3 + ScreenLayout.padding;
		if (this.seatArea == null) {
			Layer layer = this.boardLayer;
			this.seatArea = new Rectangle();
			this.clearPlayerGroup();
			this.playerViews = new PlayerGroup[2];
			for (int i = 0; i < 2; i++) {
				PlayerGroup view = new PlayerGroup(PlayerGroup.Layout2.vertical);
				this.playerViews[i] = view;
				float top = i == 0 ? this.boardPanel.getTop() : this.getContentTop() - view.getHeight();
				view.setPosition(0.0F, top);
				layer.addActor(view);
			}
			this.bindPlayerListeners();
		}

		// The board is centred between the left button column and the chat toggle, and vertically
		// on the screen.
		this.seatArea.set(leftWidth + (this.bottomBar2.toggleButton.getX() - smallPad * 2 - leftWidth - boardWidth) / 2.0F,
				(this.getHeight() - boardHeight) / 2.0F, boardWidth, boardHeight);
		if (this.boardFrame == null) {
			this.boardFrame = new Image(new NinePatchDrawable(ScreenAssets.cotuongBoardPatch));
			this.boardFrame.setTouchable(Touchable.disabled);
		}
		float leftPad = ScreenAssets.cotuongBoardPatch.getLeftWidth();
		float rightPad = ScreenAssets.cotuongBoardPatch.getRightWidth();
		float topPad = ScreenAssets.cotuongBoardPatch.getTopHeight();
		float bottomPad = ScreenAssets.cotuongBoardPatch.getBottomHeight();
		this.boardFrame.setBounds(this.seatArea.x - leftPad, this.seatArea.y - bottomPad, leftPad + this.seatArea.width + rightPad, bottomPad + this.seatArea.height + topPad);
		this.boardLayer.addActor(this.boardFrame);

		if (this.board == null) {
			this.board = new ChessBoard(this);
			this.logic = new ChessGameLogic(this.board);
			this.logic.onChange = new RefreshListener(this);
			this.board.toggleListener = new PieceToggleListener(this);
			this.board.moveListener = new MoveSendListener(this);
			this.board.onComplete = new TouchableUpdateListener(this);
		}
		this.board.setPosition(this.seatArea.x, this.seatArea.y);
		this.board.setCellSize(this.cellSize);
		this.boardLayer.addActor(this.board);

		// One clock per seat, beside the seat's avatar.
		if (this.clockLabels == null) {
			this.clockLabels = new Label[2];
			for (int i = 0; i < 2; i++) {
				this.clockLabels[i] = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, (Color) null, "");
				this.clockLabels[i].setVisible(false);
			}
		}
		int clockWidth = (int) UiUtils.measureWidth(ScreenAssets.defaultFont, "20:00p");
		for (int i = 0; i < 2; i++) {
			this.clockLabels[i].setWidth(clockWidth);
			this.clockLabels[i].setPosition(this.playerViews[i].getX() + this.playerViews[i].getAvatar().getRight(), this.playerViews[i].getTop() - this.clockLabels[i].getHeight());
			this.boardLayer.addActor(this.clockLabels[i]);
		}

		if (this.drawButton == null) {
			this.drawButton = WidgetFactory.createSkinImageButton(ScreenAssets.uiSkin, ScreenAssets.offerDrawRegion, new Send31Listener(this));
			this.drawButton.setSize(buttonMinWidth, buttonMinWidth);
			this.drawButton.setName("Button Want Draw");
			this.resignButton = WidgetFactory.createSkinImageButton(ScreenAssets.uiSkin, ScreenAssets.resignRegion, this);
			this.resignButton.setSize(buttonMinWidth, buttonMinWidth);
			this.resignButton.setName("Button Want Lose");
			this.undoButton = WidgetFactory.createSkinImageButton(ScreenAssets.uiSkin, ScreenAssets.undoMoveRegion, new Send36Listener(this));
			this.undoButton.setSize(buttonMinWidth, buttonMinWidth);
			this.undoButton.setName("Button Undo");
		}
		// The three buttons stack up from the bottom right, clear of the board frame.
		float buttonX = Math.max(this.boardLayer.getWidth() - smallPad - buttonMinWidth, this.boardFrame.getX() + this.boardFrame.getWidth());
		this.drawButton.setPosition(buttonX, smallPad);
		UiUtils.placeAbove(this.drawButton, this.resignButton, smallPad);
		UiUtils.placeAbove(this.resignButton, this.undoButton, smallPad);
		this.hideActionButtons();

		// The tournament's wait: the ready picture and the seconds left, over the board.
		if (this.overlay == null) {
			this.overlay = new Image(ScreenAssets.readyRegion);
			this.overlay.setTouchable(Touchable.disabled);
			this.infoLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.titleFont, Color.WHITE, "");
			this.infoPanel = new Table();
			this.infoPanel.setBackground(ScreenAssets.betPopupPatch);
			this.infoPanel.add(this.infoLabel).pad(ScreenLayout.padding);
			this.infoPanel.setTouchable(Touchable.disabled);
		}
		this.overlay.setOrigin(this.overlay.getWidth() / 2.0F, this.overlay.getHeight() / 2.0F);
		this.overlay.setPosition(this.seatArea.x + (this.seatArea.width - this.overlay.getWidth()) / 2.0F, this.seatArea.y + (this.seatArea.height - this.overlay.getHeight()) / 2.0F);
		this.infoPanel.pack();
		this.infoPanel.setPosition(this.seatArea.x + (this.seatArea.width - this.infoPanel.getWidth()) / 2.0F, this.overlay.getY() - this.infoPanel.getHeight() - smallPad);
		this.overlay.setVisible(false);
		this.infoPanel.setVisible(false);
		this.boardLayer.addActor(this.overlay);
		this.boardLayer.addActor(this.infoPanel);

		if (this.capturedPanels == null) {
			this.capturedPanels = new SlidingPanels(this, ScreenAssets.betPopupPatch);
			for (int i = 0; i < this.capturedPanels.images.length; i++) {
				this.capturedPanels.addActor(this.capturedPanels.images[i]);
			}
		}
		// The two handles stand beside the board's edges, clear of its points.
		float handle = ScreenAssets.handleDrawable.getMinWidth();
		this.capturedPanels.setBounds(this.seatArea.x - handle / 2.0F, this.seatArea.y, this.seatArea.width + handle, this.seatArea.height);
		this.capturedPanels.resetPositions();
		this.capturedPanels.setImagesVisible(false);
		this.boardLayer.addActor(this.capturedPanels);

		this.mainButton.setWidth(this.boardLayer.getWidth() / 3.0F - 20.0F);
		this.mainButton.setHeight(ScreenLayout.rowHeight);
		this.mainButton.layout();
		this.mainButton.setPosition(this.seatArea.x + (this.seatArea.width - this.mainButton.getWidth()) / 2.0F,
				this.seatArea.y + (this.seatArea.height - this.mainButton.getHeight()) / 2.0F);
		this.boardLayer.addActor(this.mainButton);
		this.settingsButton.setZIndex(999);
		// As on the chess table: a leave button the board frame would cover goes under the right panel.
		if (this.boardFrame.getX() < this.leaveButton.getX() + this.leaveButton.getWidth()) {
			this.leaveButton.setPosition(this.bottomBar2.toggleButton.getX(), this.bottomBar2.toggleButton.getY() - this.bottomBar2.toggleButton.getHeight() - ScreenLayout.padding * 2);
		}
	}

	private void showActionButtons() {
		this.boardLayer.addActor(this.drawButton);
		this.boardLayer.addActor(this.resignButton);
		this.boardLayer.addActor(this.undoButton);
		this.drawButton.setVisible(true);
		this.resignButton.setVisible(true);
		this.undoButton.setVisible(true);
	}

	private void hideActionButtons() {
		this.drawButton.setVisible(false);
		this.resignButton.setVisible(false);
		this.undoButton.setVisible(false);
	}

	@Override
	public final void onGameStart(byte gameId, byte roomId, int hostId, int bet, Array<Player> players) {
		// myPlayer stays null for a viewer.
		this.myPlayer = null;
		for (int i = 0; i < players.size; i++) {
			if (players.get(i).tableId == GameController.currentUser.tableId) {
				this.myPlayer = players.get(i);
			}
		}
		super.onGameStart(gameId, roomId, hostId, bet, players);
	}

	@Override
	protected final void onRoundUpdate() {
		boolean seated = this.isSeated();
		for (int i = 0; i < this.players.size; i++) {
			Player player = this.players.get(i);
			int seat = seated ? (player.tableId == GameController.currentUser.tableId ? 0 : 1) : i;
			if (seat < this.seatIndexes.length) {
				this.seatIndexes[seat] = i;
			}
		}

		for (int seat = 0; seat < this.seatIndexes.length; seat++) {
			PlayerGroup view = this.playerViews[seat];
			if (this.seatIndexes[seat] < this.players.size) {
				Player player = this.players.get(this.seatIndexes[seat]);
				view.setPlayer(player);
				// The ready mark is not shown for the table owner.
				view.updateVisibility(player.tableId != this.turnPlayerId ? player.vip : false);
				view.setVisible(true);
			} else {
				view.setVisible(false);
			}
		}
		this.refreshButtons();
	}

	private void refreshButtons() {
		if (!this.buzzMode && !this.isEnded) {
			Player me = this.findPlayer(GameController.currentUser.tableId);
			if (me == null) {
				this.setMainButtonHidden();
			} else if (this.turnPlayerId == me.tableId) {
				this.setMainButtonHidden();
				this.showDefaultButton();
			} else {
				this.setMainButtonMode(me.vip);
			}
		}
	}

	@Override
	protected final void updateBetInfo(int value) {
		super.updateBetInfo(value);
		// Centred in the gap between the two seat views.
		this.betButton.setPosition(ScreenLayout.padding,
				(this.playerViews[1].getY() - this.playerViews[0].getTop() - this.betButton.getHeight()) / 2.0F + this.playerViews[0].getTop());
	}

	@Override
	protected final TextButton setButtonText(int textId) {
		TextButton button = super.setButtonText(textId);
		// The main button sits in the middle of the board.
		if (button != null) {
			button.setPosition(this.seatArea.x + (this.seatArea.width - button.getWidth()) / 2.0F,
					this.seatArea.y + (this.seatArea.height - button.getHeight()) / 2.0F);
		}
		return button;
	}

	/** The player's clock, in seconds, shown beside the player's seat. */
	public final void setPlayerValue(int tableId, int seconds) {
		int seat = this.getSeatIndex(tableId);
		if (seat >= 0) {
			this.clockLabels[seat].setText(formatClock(seconds));
			this.clockLabels[seat].setVisible(true);
			if (this.currentTurnId == tableId) {
				this.countdown = seconds;
			}
		}
	}

	private static String formatClock(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		int rest = seconds % 60;
		return seconds / 60 + ":" + (rest < 10 ? "0" : "") + rest;
	}

	/**
	 * The player to move: turnTime runs on his seat, his clock starts to tick and the other one
	 * stops.
	 */
	final void setTurn(int playerId) {
		if (playerId == -1) {
			return;
		}
		this.currentTurnId = playerId;
		this.board.currentOwner = this.ownerOfPlayer(playerId);
		int seat = this.getSeatIndex(playerId);
		for (int i = 0; i < this.playerViews.length; i++) {
			if (i != seat) {
				this.playerViews[i].stopTimer();
			}
		}
		if (seat >= 0 && this.turnTime > 0) {
			this.playerViews[seat].pulse(this.turnTime * 1000L);
		}
		this.startClock(seat);
	}

	private void startClock(int seat) {
		this.stopClock();
		if (seat < 0 || this.seatIndexes[seat] >= this.players.size) {
			return;
		}
		this.countdown = this.players.get(this.seatIndexes[seat]).wins;
		if (this.countdown > 0) {
			this.timer = new Timer();
			this.timer.schedule(new CountdownTask(this, seat), 0L, 1000L);
		}
	}

	private void stopClock() {
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	/**
	 * One tick of the running count, from the timer's thread: slot is the seat whose clock runs,
	 * or -1 for the tournament's wait. The value goes to the screen on the render thread.
	 */
	final void onTick(int slot, int value) {
		Gdx.app.postRunnable(new TickUpdate(this, slot, value));
	}

	final void showTick(int slot, int value) {
		if (slot >= 0) {
			if (this.seatIndexes[slot] < this.players.size) {
				this.players.get(this.seatIndexes[slot]).wins = Math.max(value, 0);
			}
			this.clockLabels[slot].setText(formatClock(value));
		} else if (value >= 0) {
			this.infoLabel.setText(String.valueOf(value));
		} else {
			new FadeOutListener(this).actionPerformed(null);
		}
	}

	/**
	 * Puts the board's input in line with the turn: any choice is dropped and only the player to
	 * move, with no move waiting on the server, may pick his own pieces again.
	 */
	public final void refreshState() {
		this.board.clearSelection();
		this.board.lockTouch();
		if (!this.board.animating && this.board.onComplete != null) {
			this.board.onComplete.actionPerformed(null);
		}
	}

	/**
	 * Start of a game (sub-command 15): firstPlayerId moves first and so plays the codes 1 to 8.
	 * The clocks have already been set by the handler.
	 */
	public final void setStatus(int firstPlayerId, int turnTime) {
		if (this.isEnded) {
			this.resetBoard();
		}
		DialogUtils.hideWaitDialog();
		GameController.playSound(SoundType.CO_START_GAME);
		GameController.vibrateShort();
		this.buzzMode = true;
		this.firstPlayerId = firstPlayerId;
		this.turnTime = turnTime;
		this.interactive = this.isSeated();
		this.locked = !this.interactive;
		this.resetBets();
		this.setMainButtonHidden();
		this.hideStartButton();
		if (this.interactive) {
			this.showActionButtons();
		}
		this.showPlayerChat(GameController.currentUser.tableId, firstPlayerId == GameController.currentUser.tableId ? Strings.get(409) : Strings.get(100));
		this.setTurn(firstPlayerId);
		this.refreshState();
	}

	/**
	 * The whole board (sub-command 10): firstId plays the codes 1 to 8, turnId is to move with
	 * timeLeft of turnTime seconds left. The local player's home half goes to the bottom.
	 */
	public final void setBoard(int firstId, int turnId, int turnTime, int timeLeft, byte[][] codes) {
		// The board of a new game may come before its start; the last game is cleared first.
		if (this.isEnded) {
			this.resetBoard();
		}
		if (firstId != -1) {
			this.firstPlayerId = firstId;
		}
		if (turnTime > 0) {
			this.turnTime = turnTime;
		}
		this.logic.setPieces(codes);
		this.board.myOwner = this.isSeated() ? this.ownerOfPlayer(GameController.currentUser.tableId) : 0;
		this.board.flipped = !this.logic.homeLow(this.board.myOwner);
		this.board.selectedRow = -1;
		this.board.selectedCol = -1;
		this.board.fromRow = -1;
		this.board.fromCol = -1;
		this.board.setCellSize(this.cellSize);
		this.board.placePieces(this.logic.pieces);
		this.board.setVisible(true);
		this.capturedPanels.setImagesVisible(true);
		if (turnId != -1) {
			this.setTurn(turnId);
			int seat = this.getSeatIndex(turnId);
			// Part of the move's time may already be gone.
			if (seat >= 0 && this.turnTime > 0 && timeLeft > 0 && timeLeft < this.turnTime) {
				this.playerViews[seat].updateTime(this.turnTime * 1000L, (this.turnTime - timeLeft) * 1000L);
			}
		}
		this.refreshState();
	}

	/** The board of a game already running when the player comes to the table (2200). */
	public final void loadBoard(int firstId, int turnId, int turnTime, int timeLeft, byte[][] codes) {
		DialogUtils.hideWaitDialog();
		GameController.vibrateLong();
		GameController.playSound(SoundType.BUZZ);
		this.resetBets();
		this.setMainButtonHidden();
		this.hideStartButton();
		this.buzzMode = true;
		this.isEnded = false;
		this.interactive = this.isSeated();
		this.locked = !this.interactive;
		if (this.interactive) {
			this.showActionButtons();
		}
		this.setBoard(firstId, turnId, turnTime, timeLeft, codes);
	}

	/** The side to move, 0 or 1 (sub-command 12), also after a refused move: input opens again. */
	public final void setSide(byte side) {
		this.board.currentOwner = side;
		this.locked = !this.interactive;
		this.refreshState();
	}

	/**
	 * A move made at the table (sub-command 25): the piece slides over and nextPlayerId is to move.
	 * revealed is the kind a face-down piece turns out to be in Co up.
	 */
	public final void applyMove(int playerId, byte fromRow, byte fromCol, byte toRow, byte toCol, int nextPlayerId, byte revealed) {
		if (playerId == GameController.currentUser.tableId) {
			this.locked = false;
		}
		if (nextPlayerId == GameController.currentUser.tableId) {
			GameController.vibrateMedium();
		}
		if (!ChessGameLogic.onBoard(fromRow, fromCol) || !ChessGameLogic.onBoard(toRow, toCol)) {
			return;
		}
		int kind = ChessGameLogic.kindOf(this.logic.pieces[fromRow][fromCol]);
		int taken = this.logic.move(fromRow, fromCol, toRow, toCol, revealed);
		if (taken != 0) {
			this.playTakeSound(kind);
		} else {
			GameController.playSound(SoundType.CO_MOVE);
		}
		this.board.lockTouch();
		this.board.movePiece(fromRow, fromCol, toRow, toCol, revealed);
		this.setTurn(nextPlayerId != -1 ? nextPlayerId : this.otherPlayer(playerId));
	}

	private void playTakeSound(int kind) {
		switch (kind) {
		case 1:
			GameController.playSound(SoundType.CO_SIQUAN);
			break;
		case 2:
			GameController.playSound(SoundType.CO_SI);
			break;
		case 3:
			GameController.playSound(SoundType.CO_TUONG);
			break;
		case 4:
			GameController.playSound(SoundType.CO_MA);
			break;
		case 5:
			GameController.playSound(SoundType.CO_XE);
			break;
		case 6:
			GameController.playSound(SoundType.CO_PHAO);
			break;
		case 7:
			GameController.playSound(SoundType.CO_CHOT);
			break;
		default:
			GameController.playSound(SoundType.CO_MOVE);
			break;
		}
	}

	private int otherPlayer(int playerId) {
		for (int i = 0; i < this.players.size; i++) {
			Player player = this.players.get(i);
			if (player != null && player.tableId != -1 && player.tableId != playerId) {
				return player.tableId;
			}
		}
		return -1;
	}

	/**
	 * An accepted undo (sub-command 27): two moves are taken back and nextPlayerId is to move. While
	 * a piece still slides, the undo waits for it.
	 */
	public final void applyMoves(byte fromRow1, byte fromCol1, byte toRow1, byte toCol1, byte taken1, byte fromRow2, byte fromCol2, byte toRow2,
			byte toCol2, byte taken2, int nextPlayerId) {
		if (this.board.animating) {
			this.board.addAction(Actions.delay(0.4F, new FrameApplyAction(this.logic, fromRow1, fromCol1, toRow1, toCol1, taken1, fromRow2, fromCol2, toRow2,
					toCol2, taken2, nextPlayerId)));
		} else {
			this.logic.applyFrame(fromRow1, fromCol1, toRow1, toCol1, taken1, fromRow2, fromCol2, toRow2, toCol2, taken2, nextPlayerId);
		}
	}

	/**
	 * The opponent asks something the local player must agree to (sub-command 35 with the request,
	 * 31 a draw or 36 a take-back); the answer goes back as sub-command 26 with 1 or -1. While a
	 * piece still slides, the question waits for it.
	 */
	public final void updateView(byte request) {
		String question = Strings.get(request == 36 ? 439 : 438);
		if (this.board.animating) {
			this.addAction(Actions.delay(0.4F, new ShowConfirmDialogAction(this, question)));
		} else {
			GameController.vibrateShort();
			DialogUtils.showChoice(question, new ConfirmSendListener(this), new CancelSendListener(this));
		}
	}

	/** The game is over (sub-command 30): clocks stop and the table waits for the next game. */
	public final void onEnd() {
		GameController.vibrateShort();
		this.buzzMode = false;
		this.isEnded = true;
		this.interactive = false;
		this.locked = true;
		this.currentTurnId = -1;
		this.stopClock();
		for (int i = 0; i < this.playerViews.length; i++) {
			this.playerViews[i].stopTimer();
		}
		this.hideActionButtons();
		this.board.clearSelection();
		this.board.lockTouch();
		this.showStartButton();
	}

	public final void showMessage(String message) {
		this.showMessage("", message);
	}

	/**
	 * Taken pieces in short form (sub-command 33): each pair is a piece code (the side is in the
	 * code) and how many of it have been taken.
	 */
	public final void setBoardState(byte[] codes, byte[] counts) {
		this.capturedPanels.clearPanels();
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] != 0) {
				int owner = ChessGameLogic.ownerOf(codes[i]);
				for (int n = 0; n < counts[i]; n++) {
					this.addCaptured(ChessGameLogic.kindOf(codes[i]), owner);
				}
			}
		}
		this.capturedPanels.resetPositions();
		this.capturedPanels.setImagesVisible(true);
	}

	/**
	 * Taken pieces in full (sub-command 51): first holds the kinds playerId has taken and second
	 * the kinds the other player has taken. Either list may be null.
	 */
	public final void setMoveData(int playerId, byte[] first, byte[] second) {
		this.capturedPanels.clearPanels();
		int takerOwner = this.ownerOfPlayer(playerId);
		if (first != null) {
			for (int i = 0; i < first.length; i++) {
				this.addCaptured(ChessGameLogic.kindOf(first[i]), 1 - takerOwner);
			}
		}
		if (second != null) {
			for (int i = 0; i < second.length; i++) {
				this.addCaptured(ChessGameLogic.kindOf(second[i]), takerOwner);
			}
		}
		this.capturedPanels.resetPositions();
		this.capturedPanels.setImagesVisible(true);
	}

	/** A taken piece of the given side goes to the panel of the player who took it. */
	private void addCaptured(int kind, int owner) {
		if (kind < 1 || kind > 8) {
			return;
		}
		Image image = new Image(kind == 8 ? ScreenAssets.cotuongPieceRegions[14] : ScreenAssets.cotuongPieceRegions[owner == 0 ? kind + 6 : kind - 1]);
		image.setSize(this.cellSize * 0.7F, this.cellSize * 0.7F);
		this.capturedPanels.addToPanel(owner != this.board.myOwner, image);
	}

	/** The tournament's wait before the match (sub-command 52), counted down on the board. */
	public final void startCountdown(int seconds) {
		this.stopClock();
		this.countdown = seconds;
		this.overlay.clearActions();
		this.overlay.setColor(Color.WHITE);
		this.overlay.setScale(1.0F);
		this.overlay.setVisible(true);
		this.infoLabel.setText(String.valueOf(seconds));
		this.infoPanel.pack();
		this.infoPanel.setVisible(true);
		this.timer = new Timer();
		this.timer.schedule(new CountdownTask(this, -1), 0L, 1000L);
	}

	/** A player leaves his seat to watch (1902); ownerId now owns the table. */
	public final void updatePlayer(int playerId, int ownerId) {
		this.removePlayer(playerId);
		this.setTurnPlayer(ownerId);
		this.onRoundUpdate();
		if (playerId == GameController.currentUser.tableId) {
			this.interactive = false;
			this.locked = true;
			this.hideActionButtons();
			this.board.clearSelection();
			this.board.lockTouch();
		}
	}

	@Override
	public final DraggableDialog showMatchResult(Array<ResultInfo> results) {
		this.stopClock();
		this.hideActionButtons();
		this.board.lockTouch();
		for (int i = 0; i < this.playerViews.length; i++) {
			this.playerViews[i].stopTimer();
		}
		// Only the table owner asks for the next bet range.
		if (GameController.currentUser.tableId == this.turnPlayerId) {
			BoardRequests.requestMinMaxBoard();
		}
		return super.showMatchResult(results);
	}

	@Override
	public final void actionPerformed(Object source) {
		if (source == this.resignButton) {
			if (this.buzzMode) {
				DialogUtils.showChoice(Strings.get(979), new Send30Listener(this), null);
			}
		} else {
			super.actionPerformed(source);
		}
	}

	/**
	 * Clears the board for the next game (sub-command 26, or the main button after a game).
	 */
	@Override
	public final void resetBoard() {
		super.resetBoard();
		this.buzzMode = false;
		this.isEnded = false;
		this.interactive = false;
		this.locked = true;
		this.currentTurnId = -1;
		this.stopClock();
		for (int i = 0; i < this.playerViews.length; i++) {
			this.playerViews[i].stopTimer();
			this.clockLabels[i].setVisible(false);
		}
		this.hideActionButtons();
		this.logic.clear();
		this.board.clearPieces();
		this.capturedPanels.clearPanels();
		this.capturedPanels.setImagesVisible(false);
		this.refreshButtons();
	}

	@Override
	public void clearMemory() {
		this.stopClock();
		super.clearMemory();
	}
}
