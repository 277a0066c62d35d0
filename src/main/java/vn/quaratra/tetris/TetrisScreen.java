/*
 * Runs a falling-block game on a 10-column board whose rows array holds 22 Row objects (indexes 0
 * to 21), with the highest indexes at the bottom where garbage rows enter. keyDown and held-key
 * repeat put move codes into keyQueue. render drains that queue into applyMove each frame and adds
 * a gravity step (code 7) every dropIntervalMs. applyMove tests each move on a copy with collides
 * and applies it only if it fits. On a lock it writes the blocks into rows, shifts in queued
 * garbage, starts row-clear animations and sends the brick to the server. initCardGame builds rows
 * and spawns the first piece, so it has to run before render sees buzzMode set.
 */
package vn.quaratra.tetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.effects.ResultInfo;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.services.SoundManager.SoundType;
import vn.me.net.client.Message;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class TetrisScreen extends BoardScreen {

	/**
	 * Cell size in pixels, copied from cellPixels in the constructor.
	 */
	static float unitSize;
	static float previewOffset;
	/**
	 * Milliseconds between repeats of a held key, once the first repeat has fired.
	 */
	public static int repeatDelay = 100;
	/**
	 * Milliseconds a key must be held before it starts repeating.
	 */
	public static int keyRepeatDelay = 400;

	Group boardGroup = new Group();

	boolean started = false;

	public final int rotationLimit = 4;

	boolean hardDropRequested = false;
	Vector2 touchPosition = new Vector2();
	/**
	 * Move codes waiting for the next render: 0 left, 1 right, 2 down, 3 and 4 the two rotations,
	 * 5 hard drop; keyDown and the repeat step add codes only while fewer than 10 are queued.
	 */
	public int[] keyQueue = new int[10];
	public int keyQueueSize = 0;
	/**
	 * Move code of the held key, or 1989 when no key is held, which switches off the repeat step
	 * in render.
	 */
	public int pendingKey = 1989;
	private long nextRepeatTime;
	/**
	 * Cleared when a new piece collides at its start position or when hasOtherPlayers is called;
	 * spawnPiece does nothing while it is false.
	 */
	boolean canSpawn = true;
	/**
	 * Start time of the current gravity interval; 0 tells render to start a new interval.
	 */
	public long dropTimer = 0L;

	private Piece currentPiece;
	private Piece nextPiece;
	private Piece ghostPiece = null;
	Row[] rows;
	private int cellPixels = 0;
	private int linesCleared = 0;
	/**
	 * Index into brickSequence of the piece the preview will show; it wraps to 0 after the last
	 * entry.
	 */
	private short nextBrickIndex = 0;
	/**
	 * Sequence index of the piece that is falling now, sent as the brick index when it locks.
	 */
	private short lockedIndex = -1;
	private static byte[] brickSequence = null;

	public boolean running = false;
	private int dropIntervalMs = 500;
	public int speedLevel = 1;
	/**
	 * Time the current row clear started; it is set only when it is 0, and removeFullRows sets it
	 * back to 0.
	 */
	long lockStartTime = 0;
	/**
	 * True while cleared rows are still animating; applyMove looks for full rows only while it is
	 * false, and lockPiece clears it.
	 */
	boolean clearPending = false;
	ScorePanel scorePanel = null;
	/**
	 * True while currentPiece is on the board and takes moves; a lock clears it.
	 */
	private boolean pieceActive = false;

	/**
	 * Set by a lock that cleared no rows; render then spawns the next piece on the following
	 * frame.
	 */
	boolean needsSpawn = false;
	Image previewBorder;
	Group previewGroup;
	boolean awaitingDrop;
	/**
	 * Number of garbage rows to insert at the next lock; addGarbage adds to it and a lock sets it
	 * back to 0.
	 */
	int garbageCount = 0;
	/**
	 * Garbage rows inserted by the current lock, subtracted from the row reported to the server.
	 */
	int dropOffset = 0;
	public int pendingTicks;
	/**
	 * 21 slots of row data for garbage; -1 marks a free slot.
	 */
	byte[] incomingGarbage;
	/**
	 * Sequence number sent with each locked brick, raised by one after each send.
	 */
	private int moveCount = 0;
	int boardHeightPx;
	int boardWidthPx;
	long lastSpawnTime = 0;
	int selectedIndex = -1;
	int markerIndex = -1;
	int playerSlot = -1;
	String lastMessage = null;
	long lastUpdateTime = 0;
	public boolean waiting = false;
	long startTime = 0;
	boolean firstRound = true;

	Image boardFrame;
	Image leftHint;
	Image rightHint;
	Actor touchArea;

	/**
	 * Sets the cell size to the largest value that fits both 13 columns across the width and 21
	 * rows down the height. For example, an 800 by 480 screen gives 800 / 13 = 61, and 61 * 21 =
	 * 1281 is more than 480, so the cell is 480 / 21 = 22 pixels. It then centres the 10 by 21
	 * board 20 pixels left of middle, puts the score panel to its right and places the two player
	 * views on either side.
	 */
	public TetrisScreen(IWinGame game) {
		super(game);
		rawData = new byte[2];
		rawData[0] = 0;
		rawData[1] = 2;
		seatIndexes = new int[2];
		int packedWidth = (int) getWidth();
		int packedHeight = (int) getHeight();
		int maxWidth = packedWidth / 13;
		cellPixels = maxWidth * 21 > packedHeight ? packedHeight / 21 : maxWidth;
		unitSize = cellPixels;
		previewOffset = cellPixels * 2.5f;
		boardFrame = new Image(ScreenAssets.frameRegion);
		boardGroup.addActor(boardFrame);
		boardGroup.setSize(cellPixels * 10, cellPixels * 21);
		boardGroup.setPosition((getWidth() - boardGroup.getWidth()) / 2 - 20, (getHeight() - boardGroup.getHeight()) / 2);
		// The frame reaches 3 pixels past each edge of the board.
		boardFrame.setSize(boardGroup.getWidth() + 6, boardGroup.getHeight() + 6);
		boardFrame.setPosition(-3, -3);
		boardLayer.addActor(boardGroup);

		scorePanel = new ScorePanel();
		scorePanel.setSize(Math.max(ScreenAssets.panelRegion.getMinWidth(), ScreenAssets.frameRegion.getMinWidth()),
				boardGroup.getHeight());
		scorePanel.setPosition(boardGroup.getX() + boardGroup.getWidth() + 6 + smallPad, boardGroup.getY());
		scorePanel.cellSize = cellPixels;
		boardLayer.addActor(scorePanel);
		mainButton.setHeight(ScreenLayout.rowHeight);
		mainButton.setWidth(boardGroup.getWidth() - 20);
		mainButton.setY((getHeight() - mainButton.getHeight()) / 2.0f);
		mainButton.layout();
		mainButton.setX(boardGroup.getX() + 10);

		if (seatArea == null) {
			Layer layer = boardLayer;
			seatArea = new Rectangle();
			clearPlayerGroup();
			playerViews = new PlayerGroup[2];
			for (int i = 0; i < 2; i++) {
				PlayerGroup view = new PlayerGroup(PlayerGroup.Layout2.vertical);
				playerViews[i] = view;
				float height = view.getHeight();
				float top;
				// The first view lines up with the board panel, the other sits below the content top
				switch (i) {
				case 0:
					top = boardPanel.getTop();
					break;
				default:
					top = getVolumeButtonY() - height;
					break;
				}
				view.setPosition(0, top);
				layer.addActor(view);
			}
			bindPlayerListeners();
		}
		seatArea.set(boardGroup.getX(), boardGroup.getY(), boardGroup.getWidth(), boardGroup.getHeight());
		leftHint = new Image(ScreenAssets.keyRegion);
		rightHint = new Image(ScreenAssets.rotateRegion);
		leftHint.setColor(1, 1, 1, 0.3f);
		rightHint.setColor(1, 1, 1, 0.3f);
		// Half the width difference of the two hint images, handed to the drag listener.
		float halfSpeedBonus = (leftHint.getWidth() / 2) - (rightHint.getWidth() / 2);
		touchArea = new Actor();
		touchArea.setSize(getWidth(), getHeight());
		touchArea.setX(0);
		touchArea.addListener(new CardDragListener(this, halfSpeedBonus));
		touchArea.setVisible(false);
		boardLayer.addActor(touchArea);

		playerViews[0].setVisible(true);
		playerViews[1].setVisible(true);

		playerViews[0].setY(bottomBar2.toggleButton.getY() - buttonMinWidth - smallPad * 4 - playerViews[0].getHeight());
		playerViews[0].setX((boardGroup.getX() - playerViews[0].getWidth()) / 2.0f);
		// The second view sits right of the score panel, with the same gap the first view has to
		// the board.
		playerViews[1].setPosition(scorePanel.getRight() + (boardGroup.getX() - playerViews[0].getRight()),
				playerViews[0].getY());
		Gdx.app.log(getScreenName(), "Block size : " + cellPixels);
		boardPanel.remove();
		showLeaveButtonAt(0, 0);
		boardLayer.addActor(mainButton);
		betButton.toFront();

	}

	/**
	 * Slides the bet button over 0.4 seconds. During play it goes to the top of the space left of
	 * the board; otherwise it is centred over the board just above the main button. Clearing
	 * actions first stops an earlier slide from fighting the new one.
	 */
	private void positionLabel() {
		betButton.clearActions();
		if (buzzMode) {
			betButton.addAction(Actions.moveTo((boardGroup.getX() - betButton.getWidth()) / 2,
					getHeight() - smallPad - betButton.getHeight(), .4f));
		} else {
			betButton.addAction(Actions.moveTo(boardGroup.getX() + (boardGroup.getWidth() - betButton.getWidth()) / 2,
					mainButton.getY() + mainButton.getHeight() + 6, .4f));
		}
	}

	public static void logMessage(String message) {
		DialogUtils.showNotice(message);
	}

	public static void setBrickSequence(byte[] sequence) {
		brickSequence = sequence;
	}

	/**
	 * True when any block is left of column 0.
	 */
	private static boolean isOutOfBounds(Piece testPiece) {
		boolean flag = false;
		for (int i = 0; i < testPiece.blocks.length; i++) {
			if (testPiece.blocks[i].column < 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Puts the per-round state back to its start values: counters, the garbage slots (all set to
	 * -1) and the pieces. setSpeedLevel changes the interval only when the level differs, so if
	 * speedLevel is already 1 the interval stays as it was.
	 */
	private void reset2() {
		moveCount = 0;
		dropOffset = 0;
		incomingGarbage = new byte[21];
		for (int i = 0; i < incomingGarbage.length; i++) {
			incomingGarbage[i] = -1;
		}
		garbageCount = 0;
		setSpeedLevel((byte) 1);
		lockedIndex = -1;
		linesCleared = 0;
		nextBrickIndex = 0;
		canSpawn = true;
		if (ghostPiece != null) {
			// Ghost blocks are removed one by one as well as the ghost group itself.
			ghostPiece.remove();
			for (Block block : ghostPiece.blocks) {
				if (block != null)
					block.remove();
			}
		}
		ghostPiece = null;
		nextPiece = null;
		currentPiece = null;
	}

	/**
	 * The preview piece becomes the current piece; a new piece is created only when there is no
	 * preview, which is the case on the first spawn after reset2, so brickSequence must be set by
	 * then. The sequence index then advances, wrapping after the last entry: with a sequence of
	 * length 3, index 2 goes back to 0. A new preview piece is built from the new index. The
	 * preview box is created once, to the right of the score panel and level with the board top.
	 */
	private void spawnPiece() {
		if (canSpawn) {
			pieceActive = true;
			lockedIndex = nextBrickIndex;
			currentPiece = nextPiece != null ? nextPiece : Piece.create(brickSequence[nextBrickIndex]);
			currentPiece.placeAtStart();
			currentPiece.setPosition(0, 0);
			if (nextBrickIndex < brickSequence.length - 1) {
				nextBrickIndex++;
			} else {
				nextBrickIndex = 0;
			}
			if (nextPiece != null) {
				nextPiece.remove();
			}
			nextPiece = Piece.create(brickSequence[nextBrickIndex]);
			if (previewGroup == null) {
				previewGroup = new Group();
				previewGroup.setSize(cellPixels * 4, cellPixels * 4);
				previewBorder = new Image(ScreenAssets.frameRegion);
				previewBorder.setSize(previewGroup.getWidth() + 10, previewGroup.getHeight() + 10);
				previewBorder.setPosition(-5, -5);
				previewGroup.addActor(previewBorder);
				previewGroup.setPosition(scorePanel.getX() + scorePanel.getWidth() + 10 + smallPad,
						boardGroup.getTop() - previewGroup.getHeight() - 3);
			}
			previewGroup.setVisible(true);
			boardLayer.addActor(previewGroup);
			nextPiece.setCellSize(cellPixels);
			nextPiece.layoutPreview();
			nextPiece.setY(-previewGroup.getHeight() / 4);
			previewGroup.addActor(nextPiece);
			// No room for the new piece: stop spawning
			if (collides(currentPiece)) {
				canSpawn = false;
			}
		}
	}

	/**
	 * True when any block is at column 10 or beyond.
	 */
	private static boolean isOutOfWidth(Piece testPiece) {
		boolean flag = false;
		for (int i = 0; i < testPiece.blocks.length; i++) {
			if (testPiece.blocks[i].column >= 10) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Treats the walls and floor as collisions: a column outside 0 to 9 or a row outside 0 to 21
	 * counts as a hit. These range checks come before rows is indexed, so an off-board block never
	 * reaches the array.
	 */
	private boolean collides(Piece testPiece) {
		boolean flag = false;
		for (int i = 0; i < testPiece.blocks.length; i++) {
			int iRow = testPiece.blocks[i].row;
			int iColumn = testPiece.blocks[i].column;
			if (iColumn < 0 || iColumn >= 10 || iRow < 0 || iRow > 21) {
				flag = true;
				break;
			}
			if (rows[iRow].cells[iColumn] != null) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static void clearCardViews() {

	}

	public final void setPanelLevel(byte level) {
		scorePanel.setLevel(level);
	}

	@Override
	public final void onGameStart(final byte gameId, byte roomId, int betValue, int timeValue, Array<Player> players) {
		super.onGameStart(gameId, roomId, betValue, timeValue, players);
		// Records the local player's index in players and stops at the first match; if none
		// matches, myPlayer keeps its earlier value.
		for (int i = 0; i < players.size; i++) {
			if (players.get(i).tableId == GameController.currentUser.tableId) {
				playerSlot = i;
				myPlayer = players.get(i);
				break;
			}
		}

		if (myPlayer.tableId != betValue) {
			setMainButtonMode(false);
		}
	}

	/**
	 * Counts garbageRows at once, but places the row data lazily: each free (-1) slot takes the
	 * next byte of garbageData in order until the data runs out. For example, with all slots free
	 * and 3 bytes of data, slots 0 to 2 are filled. Bytes beyond the free slots are dropped.
	 */
	public final void addGarbage(int garbageRows, byte[] garbageData) {
		garbageCount += garbageRows;
		for (int i = 0, dataIndex = 0; i < incomingGarbage.length; i++) {
			if (incomingGarbage[i] == -1) {
				if (dataIndex >= garbageData.length)
					break;
				incomingGarbage[i] = garbageData[dataIndex];
				dataIndex++;
			}
		}
	}

	@Override
	public final DraggableDialog showMatchResult(Array<ResultInfo> result) {
		// Hiding the touch area and clearing buzzMode stop touch and key moves and the render game
		// loop.
		touchArea.setVisible(false);
		isEnded = true;
		buzzMode = false;
		positionLabel();
		showStartButton();
		GameController.vibrateShort();
		if (GameController.currentUser.tableId == turnPlayerId) {
			BoardRequests.requestMinMaxBoard();
		}
		DraggableDialog resultDialog = super.showMatchResult(result);
		return resultDialog;
	}

	@Override
	public final void showCountdown(int time) {
		super.showCountdown(time);
		// Centres the countdown over the board and raises it a full row height on viewports 320
		// high or less, otherwise half a row height.
		if (AbstractScreen.VIEWPORT_HEIGHT <= 320) {
			if (countdown != null)
				countdown.setPosition(boardGroup.getX() + boardGroup.getWidth() / 2f, countdown.getY()
						+ ScreenLayout.rowHeight);
		} else {
			if (countdown != null)
				countdown.setPosition(boardGroup.getX() + boardGroup.getWidth() / 2f, countdown.getY()
						+ ScreenLayout.rowHeight / 2);
		}
	}

	@Override
	public final void resetBoard() {
		super.resetBoard();
		buzzMode = false;
		isEnded = false;
		hideSecondaryButton();
		if (turnPlayerId == GameController.currentUser.tableId) {
			showDefaultButton();
		} else {
			setMainButtonMode(myPlayer.vip);
		}
		scorePanel.reset();
		reset2();
		// clear() also removes the frame and the preview border, so both are added back.
		boardGroup.clear();
		boardGroup.addActor(boardFrame);
		if (previewGroup != null) {
			previewGroup.clear();
			if (previewBorder != null)
				previewGroup.addActor(previewBorder);
			previewGroup.setVisible(false);
		}

	}

	/**
	 * Levels 1 to 5 give 500, 400, 300, 200 and 100 ms per gravity step. Any other value is still
	 * stored in speedLevel but leaves the interval unchanged.
	 */
	public final void setSpeedLevel(byte speed) {
		if (speed != speedLevel) {
			speedLevel = speed;
			switch (speedLevel) {
			case 1:
				dropIntervalMs = 500;
				break;
			case 2:
				dropIntervalMs = 400;
				break;
			case 3:
				dropIntervalMs = 300;
				break;
			case 4:
				dropIntervalMs = 200;
				break;
			case 5:
				dropIntervalMs = 100;
				break;
			}
		}
	}

	@Override
	public final void onPlayerLeave(int tableId, int playerPos) {
		super.onPlayerLeave(tableId, playerPos);
		if (isEnded) {
			if (turnPlayerId == myPlayer.tableId)
				hideStartButton();
			showStartButton();
		}
	}

	@Override
	protected final void onRoundUpdate() {
		for (int i = 0; i < players.size; i++) {
			Player piPlayer = players.get(i);
			seatIndexes[piPlayer.tableId == GameController.currentUser.tableId ? 0 : 1] = i;
			if (piPlayer.tableId != GameController.currentUser.tableId) {
				updateSeatPlayer(1, piPlayer);
			} else if (piPlayer.tableId == GameController.currentUser.tableId) {
				updateSeatPlayer(0, piPlayer);
			}
		}
	}

	@Override
	protected final void updateBetInfo(int bet) {
		super.updateBetInfo(bet);
		positionLabel();
	}

	@Override
	protected final void showMoneyDialog() {
		if (GameController.currentUser.tableId == turnPlayerId) {// Show money only for who is in turn
			super.showMoneyDialog();
		}
	}

	public final void addScore(int bonus) {
		scorePanel.setScore(scorePanel.getScore() + bonus);
	}

	/**
	 * Move codes: 1 and 2 rotate in opposite directions, 3 left, 4 right, 5 and 7 one row down, 6
	 * hard drop. Each move works on a copy and is copied back with applyTo only if it does not
	 * collide. A down move that is blocked, or any hard drop, locks the piece. Otherwise the ghost
	 * is rebuilt.
	 */
	public final void applyMove(int moveType) {
		if (pieceActive) {
			Piece nextPiece = currentPiece.copy();
			boolean canPlace = false;
			switch (moveType) {
			case 1:
				nextPiece.rotate(true);
				// Rotation blocked: try shifting back inside the board without rotating
				if (collides(nextPiece)) {

					// After this step nextPiece is unrotated and moved right, and that state also
					// reaches the width check and the final test below.
					if (isOutOfBounds(nextPiece)) {
						nextPiece.rotate(false);
						nextPiece.moveRight();
						if (!collides(nextPiece)) {
							nextPiece.applyTo(currentPiece);
							break;
						}

					}

					if (isOutOfWidth(nextPiece)) {
						nextPiece.rotate(false);
						nextPiece.moveLeft();
						if (!collides(nextPiece)) {
							nextPiece.applyTo(currentPiece);
							break;
						}

					}
				}
				if (!collides(nextPiece)) {
					nextPiece.applyTo(currentPiece);
				}
				break;
			case 2:
				nextPiece.rotate(false);
				if (collides(nextPiece)) {

					if (isOutOfBounds(nextPiece)) {
						nextPiece.rotate(true);
						nextPiece.moveRight();
						if (!collides(nextPiece)) {
							nextPiece.applyTo(currentPiece);
							break;
						}
					} else if (isOutOfWidth(nextPiece)) {
						nextPiece.rotate(true);
						nextPiece.moveLeft();
						if (!collides(nextPiece)) {
							nextPiece.applyTo(currentPiece);
							break;
						}
					}
				}
				if (!collides(nextPiece)) {
					nextPiece.applyTo(currentPiece);
				}
				break;
			case 3:
				nextPiece.moveLeft();
				if (!collides(nextPiece)) {
					nextPiece.applyTo(currentPiece);
				}
				break;

			case 4:
				nextPiece.moveRight();
				if (!collides(nextPiece)) {
					nextPiece.applyTo(currentPiece);
				}
				break;
			case 5:
			case 7:
				// If the row below is blocked, the piece locks where it is.
				nextPiece.moveDown();
				if (!collides(nextPiece)) {
					nextPiece.applyTo(currentPiece);
				} else {
					canPlace = true;
				}
				break;

			case 6:
				// Drops until the copy hits something, then steps back up one row to the last free
				// position.
				while (!collides(nextPiece)) {
					nextPiece.moveDown();
				}
				nextPiece.moveUp();
				nextPiece.applyTo(currentPiece);
				canPlace = true;
				break;
			}

			if (canPlace) {
				GameController.queryCount(SoundType.POONG);
				awaitingDrop = false;

				// Each block is placed into the grid cell at its own row and column.
				for (int cellIndex = 0; cellIndex < currentPiece.blocks.length; cellIndex++) {
					int cellColumn = currentPiece.blocks[cellIndex].column;
					int cellRow = currentPiece.blocks[cellIndex].row;
					rows[cellRow].cells[cellColumn] = currentPiece.blocks[cellIndex];
				}

				pieceActive = false;
				needsSpawn = true;
				if (ghostPiece != null) {
					ghostPiece.remove();
					for (Block block : ghostPiece.blocks) {
						if (block != null)
							block.remove();
					}
				}
				ghostPiece = null;
				// Shift rows up and fill the bottom with the incoming garbage rows
				if (garbageCount > 0) {
					int iGarbage = garbageCount;
					byte[] data = incomingGarbage;
					// With 2 garbage rows, rows 0 to 19 take rows 2 to 21 and rows 20 and 21 are
					// built from data[0] and data[1]; each row then gets its new index.
					for (int iRow = 0, dataIndex = 0; iRow <= 21; iRow++) {
						if (iRow < 21 - iGarbage + 1) {
							rows[iRow] = rows[iRow + iGarbage];
						} else {
							rows[iRow] = Row.create(data[dataIndex], iRow, cellPixels);
							dataIndex++;
						}
						rows[iRow].setIndex(iRow);
					}
					dropOffset = iGarbage;
					garbageCount = 0;
					for (int iNew = 0; iNew < incomingGarbage.length; iNew++) {
						incomingGarbage[iNew] = -1;
					}
				}
				int clearedRows = 0;
				if (!clearPending) {
					for (int iRow = 0; iRow <= 21; iRow++) {
						if (rows[iRow].isFull()) {
							// Alternate cleared rows animate in opposite directions.
							if (clearedRows % 2 == 0) {
								rows[iRow].startClear();
							} else {
								rows[iRow].startClearReversed();
							}
							clearPending = true;
							if (lockStartTime == 0) {
								lockStartTime = TimeUtils.millis();
							}
							clearedRows++;
							// Each block grows to 1.5 times its size, then shrinks and fades over
							// 0.5 s and is removed by RemoveActorAction.
							for (final Block fadeBlock : rows[iRow].cells) {
								fadeBlock.setOrigin(cellPixels / 2, cellPixels / 2);
								fadeBlock.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.2f),
										Actions.parallel(Actions.scaleTo(.1f, .1f, .5f), Actions.fadeOut(.5f)),
										new RemoveActorAction(this, fadeBlock)));
							}
						}
					}
				}

				if (clearedRows > 0) {
					// After a clear the piece is not spawned by render here.
					needsSpawn = false;
				}
				linesCleared = clearedRows + linesCleared;
				// Report the locked brick to the server
				byte game = gameId;
				byte room = roomId;
				byte brickIndex = (byte) lockedIndex;

				byte shape = (byte) currentPiece.getShape();
				byte rotation = (byte) currentPiece.getRotation();
				byte column = (byte) currentPiece.getColumn();
				// The reported row takes away the garbage rows inserted by this lock: a lock at
				// row 18 with 2 garbage rows sends 16.
				byte row = (byte) (currentPiece.getRow() - dropOffset);
				int sequence = moveCount;
				// Payload order: game, room, brick index, shape, rotation, column, row as bytes,
				// then the move sequence number as an int.
				Message out = new Message(21);
				out.writeByte2(game);
				out.writeByte2(room);
				out.writeByte2(brickIndex);
				out.writeByte2(shape);
				out.writeByte2(rotation);
				out.writeByte2(column);
				out.writeByte2(row);
				out.writeInt2(sequence);
				GlobalService.sendMessage(out);
				Gdx.app.log("Send Brick", "rotate: " + rotation + ",x: " + column + ",y: " + row);
				moveCount++;
				dropOffset = 0;
			} else {
				if (ghostPiece != null) {
					ghostPiece.remove();
					for (Block block : ghostPiece.blocks) {
						if (block != null)
							block.remove();
					}
				}
				// Drop a copy to the lowest free position to show where the piece lands
				ghostPiece = currentPiece.copy();
				Piece ghostProbe = ghostPiece.copy();
				while (!collides(ghostProbe)) {
					ghostProbe.moveDown();
				}
				ghostProbe.moveUp();
				ghostPiece = ghostProbe;
				for (Block block : ghostPiece.blocks) {
					// The ghost is drawn at 43% opacity.
					if (block != null)
						block.getColor().a = .43f;
				}
			}

		}

	}

	@Override
	public final void onBet(int bet) {
		GameController.queryCount(SoundType.BET);
		betAmount = bet;
		updateBetInfo(betAmount);
	}

	/**
	 * Stops spawning and play input for the rest of the round.
	 */
	public final void hasOtherPlayers() {
		canSpawn = false;
		buzzMode = false;
		GameController.vibrateShort();
	}

	@Override
	public final boolean keyDown(int key) {
		boolean handled = true;
		if (buzzMode) {
			switch (key) {
			case Input.Keys.RIGHT:
				// Arrow keys and space are ignored while the info table is showing.
				if (infoTable != null && infoTable.getParent() != null)
					break;

				// The move is queued at once and remembered for repeating, which starts
				// keyRepeatDelay ms later.
				pendingKey = 1;
				nextRepeatTime = TimeUtils.millis() + TetrisScreen.keyRepeatDelay;
				if (keyQueueSize < 10) {
					keyQueue[keyQueueSize] = pendingKey;
					keyQueueSize++;
				}
				break;
			case Input.Keys.LEFT:
				if (infoTable != null && infoTable.getParent() != null)
					break;

				pendingKey = 0;
				nextRepeatTime = TimeUtils.millis() + TetrisScreen.keyRepeatDelay;
				if (keyQueueSize < 10) {
					keyQueue[keyQueueSize] = pendingKey;
					keyQueueSize++;
				}
				break;
			case Input.Keys.UP:
				if (infoTable != null && infoTable.getParent() != null)
					break;

				pendingKey = 3;
				nextRepeatTime = TimeUtils.millis() + TetrisScreen.keyRepeatDelay;
				if (keyQueueSize < 10) {
					keyQueue[keyQueueSize] = pendingKey;
					keyQueueSize++;
				}
				break;
			case Input.Keys.DOWN:
				if (infoTable != null && infoTable.getParent() != null)
					break;

				pendingKey = 2;
				nextRepeatTime = TimeUtils.millis() + TetrisScreen.keyRepeatDelay;
				if (keyQueueSize < 10) {
					keyQueue[keyQueueSize] = pendingKey;
					keyQueueSize++;
				}
				break;
			case Input.Keys.SPACE:
				if (infoTable != null && infoTable.getParent() != null)
					break;

				// A hard drop is queued but not remembered, so it never repeats.
				hardDropRequested = true;
				keyQueue[keyQueueSize] = 5;
				keyQueueSize++;
				break;
			default:
				handled = super.keyDown(key);
				break;
			}
		} else
			handled = super.keyDown(key);

		return handled;
	}

	@Override
	public final boolean keyUp(int key) {
		boolean handled = true;
		// Releasing any of these five keys stops the repeat, even if another one is still held.
		switch (key) {
		case Input.Keys.LEFT:
			pendingKey = 1989;
			break;
		case Input.Keys.RIGHT:
			pendingKey = 1989;
			break;
		case Input.Keys.UP:
			pendingKey = 1989;
			break;
		case Input.Keys.DOWN:
			pendingKey = 1989;
			break;
		case Input.Keys.SPACE:
			pendingKey = 1989;
			break;
		default:
			handled = super.keyUp(key);
			break;
		}
		return handled;
	}

	public final void initCardGame() {
		if (isEnded) {
			resetBoard();
		}
		DialogUtils.hideWaitDialog();
		GameController.vibrateShort();
		GameController.queryCount(SoundType.BAI_START_GAME);

		if (turnPlayerId == GameController.currentUser.tableId) {
			hideStartButton();
		}
		else{
			setMainButtonHidden();
		}
		buzzMode = true;
		positionLabel();
		pieceActive = true;
		reset2();
		// One row more than the 21 visible rows, matching the 0 to 21 range that collides accepts.
		rows = new Row[22];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Row();
		}

		spawnPiece();
		running = true;
		boardHeightPx = cellPixels * 21;
		boardWidthPx = (cellPixels) * 10;
		touchArea.setVisible(true);
		resetBets();
	}

	@Override
	public final void render(float delta) {
		if (buzzMode) {
			if (keyQueueSize != 0) {
				// Codes are applied in the order they were queued, and the queue is emptied
				// afterwards.
				for (int i = 0; i < keyQueueSize; i++) {
					switch (keyQueue[i]) {
					case 0:
						applyMove(3);
						break;
					case 1:
						applyMove(4);
						break;
					case 2:
						applyMove(5);
						break;
					case 3:
						applyMove(1);
						break;
					case 4:
						applyMove(2);
						break;
					case 5:
						applyMove(6);
						break;

					default:
						break;
					}
				}
				keyQueueSize = 0;
			}

			long now = TimeUtils.millis();

			// Repeat the held key
			if (pendingKey != 1989 && nextRepeatTime <= now) {
				if (keyQueueSize < 10) {
					keyQueue[keyQueueSize] = pendingKey;
					keyQueueSize++;
				}
				nextRepeatTime = now + TetrisScreen.repeatDelay;
			}

			if (needsSpawn) {
				needsSpawn = false;
				spawnPiece();
			}

			if (pendingTicks > 0)
				pendingTicks--;

			// Gravity: when more than dropIntervalMs has passed since dropTimer, one step down is
			// made and the timer restarts on the next frame.
			if (dropTimer == 0) {
				dropTimer = TimeUtils.millis();
			}
			if (buzzMode && TimeUtils.millis() - dropTimer > dropIntervalMs) {
				applyMove(7);
				dropTimer = 0;
			}
			// Every block held by rows, including new garbage rows, is resized to the cell size
			// and added to the board group each frame.
			for (int iRow = 0; iRow <= 21; iRow++) {
				for (Block block : rows[iRow].cells) {
					if (block != null) {
						block.setSize(cellPixels, cellPixels);
						boardGroup.addActor(block);
					}
				}
			}
			if (pieceActive) {
				boardGroup.addActor(currentPiece);
				currentPiece.setCellSize(cellPixels);
			}
			if (ghostPiece != null) {
				ghostPiece.setCellSize(cellPixels);
				ghostPiece.layoutBlocks();
				boardGroup.addActor(ghostPiece);
			}
		}
		super.render(delta);
	}

	/**
	 * The drag since the touch point last used: positive x to the left, positive y downwards.
	 */
	static Vector2 toLocal(TetrisScreen screen, float x, float y) {
		// Works on a copy so that the stored touch point stays unchanged.
		return new Vector2(screen.touchPosition).sub(x, y);
	}

	/** After a swipe step is queued, the next step is measured from here. */
	static void queueUpdate(TetrisScreen screen, float x, float y) {
		screen.touchPosition.set(x, y);
	}

	/** The clear is over: the next lock may look for full rows again. */
	static void lockPiece(TetrisScreen screen) {
		screen.clearPending = false;
	}

	/** The clear is over: the next clear starts its own timing. */
	static void removeFullRows(TetrisScreen screen) {
		screen.lockStartTime = 0;
	}

}
