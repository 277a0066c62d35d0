/*
 * Runs one caro table screen. It lays out a square 20x20 board inside a zoomable scroll pane, with
 * two seat panels, a surrender button and a zoom slider, and it keeps the board model and turn
 * state that BoardActor draws. CaroPacketHandler feeds it server events: startGame or resumeGame
 * begin play, applyMove and applyRemoteMove place marks, and endGame or showMatchResult stop it,
 * while resetBoard clears everything for the next round. initLayout has to run before any of
 * these, because it creates the board array, winCells, the actors and the slider they use.
 * buzzMode is true while a game is in play and controls which buttons appear.
 */
package vn.quaratra.caro.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.effects.ResultInfo;
import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.Layer;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

/**
 * Caro table on a 20x20 grid. board[row][col] holds -1 for empty, or 0 or 1 as an index into
 * ScreenAssets.caroPieceRegions.
 */
public final class CaroGameScreen extends BoardScreen {
    private Image boardFrame;

    /**
     * The last zoom fraction setZoom applied. A request equal to it does nothing.
     */
    private float zoomValue;

    public int[][] board;

    /**
     * Index into caroPieceRegions for the local player's marks, or -1 after resetBoard. oppMark is
     * set to the other of 0 and 1 whenever a game starts or resumes.
     */
    public int myMark;

    public int oppMark;

    private ImageButton surrenderButton;

    /**
     * Created once in initLayout as a BoardActor 20 cells square; it is the scroll pane's widget.
     */
    Actor boardActor;

    private ScrollPane scrollPane;

    /**
     * Turn markers. Index 0 belongs to the local seat and index 1 to the opponent, matching
     * seatIndexes.
     */
    private Image[] turnImages;

    Slider zoomSlider;

    /**
     * Current side length of one cell in pixels, kept between minCellSize and maxCellSize by
     * setZoom.
     */
    int cellSize;

    private int minCellSize;

    private int maxCellSize;

    /**
     * Default zoom fraction, derived in initLayout from the starting cell size; resetBoard moves
     * the slider back to it.
     */
    float zoomLevel;

    /**
     * Rotation in degrees and scale of the latest mark while it animates, together with their
     * per-frame steps; BoardActor advances them.
     */
    float wobbleAngle;

    float wobbleStep;

    float pulseScale;

    float pulseStep;

    /**
     * TimeUtils.millis() at the start of the latest move animation.
     */
    long lastMoveTime;

    /**
     * How long after lastMoveTime the last move keeps animating, and the time since then as of the
     * board's last draw, both in milliseconds.
     */
    long highlightDelay;

    long elapsedTime;

    /**
     * The full time of one turn, from the start message or the resync.
     */
    int turnTime;

    /**
     * Marks placed so far; 400 means every cell is filled.
     */
    private int moveCount;

    /**
     * Player whose turn was announced most recently, or -1 when no game is running.
     */
    int lastPlayerId;

    /**
     * Cells of the winning line as {row, col} pairs. applyRemoteMove fills it, and initLayout and
     * resetBoard clear it.
     */
    Array<int[]> winCells;

    /**
     * Row and column of the latest move, or -1 when no cell should be highlighted.
     */
    int lastRow = -1;

    int lastCol = -1;

    int pendingRow = -1;

    int pendingCol = -1;

    /**
     * Sign of the per-second alpha change for gridPatch; BoardActor flips it at either end of the
     * range.
     */
    float fadeDirection = 1.0f;

    NinePatch gridPatch;

    public CaroGameScreen(IWinGame iWinGame) {
        super(iWinGame);
    }

    /**
     * Maps a zoom fraction onto a cell size and scrolls the pane to match. Example with
     * minCellSize 21 and maxCellSize 100: zoom 0.6 gives 21 + round(47.4) = 68 pixels and a
     * 1360-pixel board.
     */
    void setZoom(float zoom) {
        // The input is compared before clamping, but the value stored in zoomValue is the clamped
        // one.
        if (this.zoomValue != zoom) {
            zoom = Math.max(0.0f, Math.min(1.0f, zoom));
            this.cellSize = this.minCellSize + Math.round((float) ((this.maxCellSize - this.minCellSize) * zoom));
            this.boardActor.setSize((float) (this.cellSize * 20), (float) (this.cellSize * 20));
            // Outside a game the view is centered. A 1360-pixel board in a 400-pixel pane scrolls
            // to (1360 - 400) / 2 = 480 on each axis.
            if (!this.buzzMode) {
                this.scrollPane.setScrollX((this.boardActor.getWidth() - this.scrollPane.getWidth()) / 2.0f);
                this.scrollPane.setScrollY((this.boardActor.getHeight() - this.scrollPane.getHeight()) / 2.0f);
                this.scrollPane.updateVisualScroll();
            }

            // During play the view centers on the latest move instead. When that cell is too close
            // to the right or bottom edge for centering, the scroll stops one cell short of the
            // far edge.
            if (this.buzzMode) {
                float lastPlayerX = ((float) (this.cellSize * this.lastCol)) - (this.scrollPane.getWidth() / 2.0f);
                float lastPlayerY = ((float) (this.cellSize * this.lastRow)) - (this.scrollPane.getHeight() / 2.0f);
                if (this.boardActor.getWidth() - lastPlayerX > this.scrollPane.getWidth()) {
                    this.scrollPane.setScrollX(((float) (this.cellSize * this.lastCol)) - (this.scrollPane.getWidth() / 2.0f));
                } else {
                    this.scrollPane.setScrollX((this.boardActor.getWidth() - this.scrollPane.getWidth()) - ((float) this.cellSize));
                }

                if (this.boardActor.getHeight() - lastPlayerY > this.scrollPane.getHeight()) {
                    this.scrollPane.setScrollY(((float) (this.cellSize * this.lastRow)) - (this.scrollPane.getHeight() / 2.0f));
                } else {
                    this.scrollPane.setScrollY((this.boardActor.getHeight() - this.scrollPane.getHeight()) - ((float) this.cellSize));
                }

                this.scrollPane.updateVisualScroll();
            }

            // The board is handed to the pane again after its resize, and the slider moves to the
            // clamped value so it shows the zoom actually applied.
            this.scrollPane.setWidget(this.boardActor);
            this.zoomSlider.setValue(zoom);
        }

        this.zoomValue = zoom;
    }

    /**
     * Marks playerId as the player to move. The other seat's timer and marker stop; this seat's
     * view gets totalTime and the time already used, totalTime - timeLeft; and its marker pulses
     * between half and full size, 0.6 seconds each way. Example: 30000 and 12000 give 18000 used.
     * A player with no seat, such as -1, changes no seat view but still disables touch.
     */
    private void highlightTurn(int playerId, long totalTime, long timeLeft) {
        int seatIndex;
        if ((seatIndex = this.getSeatIndex(playerId)) >= 0) {
            this.getPlayerView(1 - seatIndex).stopTimer();
            this.getPlayerView(seatIndex).updateTime(totalTime, totalTime - timeLeft);
            this.turnImages[1 - seatIndex].clearActions();
            this.turnImages[seatIndex].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.6f), Actions.scaleTo(1.0f, 1.0f, 0.6f))));
        }

        // The board accepts touches only when the local user is the one to move.
        if (playerId == GameController.currentUser.tableId) {
            this.boardActor.setTouchable(Touchable.enabled);
        } else {
            this.boardActor.setTouchable(Touchable.disabled);
        }

    }

    /**
     * Scrolls so that row y, column x is in view after a move. Rows count down from the top while
     * scrollTo takes actor coordinates with y upward, hence 19 - y. Example: a 400-pixel pane with
     * 68-pixel cells shows 5 cells, so cell (3, 10) scrolls to x (10 - 2) * 68 = 544 and y (19 - 3
     * - 2) * 68 = 952.
     */
    private void centerOnCell(int y, int x) {
        this.boardActor.remove();
        if (y >= 0 && x >= 0) {
            // Scrolling happens only when the board is more than four cells wider than the pane.
            if (this.boardActor.getWidth() > scrollPane.getWidth() + this.cellSize * 4 && this.boardActor.getHeight() != scrollPane.getHeight() + this.cellSize * 4) {
                int visibleCells = (int) (scrollPane.getWidth() / this.cellSize);
                float scrollX = Math.max(0, x - visibleCells / 2) * this.cellSize;
                float scrollY = Math.min(19, 19 - y - visibleCells / 2) * this.cellSize;
                scrollPane.scrollTo(scrollX, scrollY, this.cellSize * visibleCells, visibleCells * this.cellSize);
                scrollPane.updateVisualScroll();
            }

            scrollPane.setWidget(boardActor);
        }

    }

    /**
     * The local user's move is sent: its seat's timer and turn mark stop until the server hands
     * out the next turn.
     */
    final void initCardGame() {
        int seatIndex = this.getSeatIndex(GameController.currentUser.tableId);
        if (seatIndex >= 0) {
            this.getPlayerView(seatIndex).stopTimer();
            this.turnImages[seatIndex].clearActions();
        }
    }

    static void zoomTo(CaroGameScreen screen, float zoom) {
        screen.setZoom(zoom);
    }

    /**
     * Acts only between games. If the local player holds turnPlayerId, the main button is hidden
     * and the default button shown; otherwise the main button is shown in the mode given by the
     * local vip flag.
     */
    private void refreshButtons() {
        if (!this.buzzMode && !isEnded) {
            if (this.turnPlayerId == this.myPlayer.tableId) {
                this.setMainButtonHidden();
                this.showDefaultButton();
            } else {
                this.setMainButtonMode(this.myPlayer.vip);
            }
        }

    }

    /**
     * Restarts the latest-mark animation: the wobble starts at 0 degrees stepping by 1, and the
     * pulse starts at full size shrinking by 0.02 per frame. After highlightDelay of 1000 ms,
     * BoardActor switches to the static highlight.
     */
    final void startMoveAnimation() {
        this.wobbleAngle = 0.0f;
        this.pulseScale = 1.0f;
        this.wobbleStep = 1.0f;
        this.pulseStep = -0.02f;
        this.lastMoveTime = TimeUtils.millis();
        this.highlightDelay = 1000L;
    }

    /**
     * Returns null during play or after the end. Otherwise it centers the returned button over the
     * board square stored in seatArea.
     */
    @Override
    public final TextButton setMainButtonMode(boolean showPlay) {
        TextButton ret = null;
        if (!this.buzzMode && !isEnded) {
            ret = super.setMainButtonMode(showPlay);
            if (ret != null) {
                ret.setPosition(this.seatArea.x + (this.seatArea.width - ret.getWidth()) / 2.0f, this.seatArea.y + (this.seatArea.height - ret.getHeight()) / 2.0f);
            }
        }

        return ret;
    }

    /**
     * Builds or refreshes the whole table layout. Widgets are created only on the first call;
     * later calls reposition them and add them to the layer again.
     */
    @Override
    public final void initLayout() {
        super.initLayout();
        this.boardPanel.remove();
        this.showLeaveButtonAt(-20.0f, 0.0f);
        // State that BoardActor reads is reset before anything is drawn. winCells is created on
        // the first call and emptied on later ones.
        this.lastRow = -1;
        this.lastCol = -1;
        if (this.winCells != null) {
            this.winCells.clear();
        } else {
            this.winCells = new Array<int[]>();
        }

        this.pendingRow = -1;
        this.pendingCol = -1;
        this.fadeDirection = 1.0f;
        this.seatIndexes = new int[2];
        this.rawData = new byte[3];
        this.rawData[0] = 0;
        this.rawData[1] = 2;
        this.rawData[2] = 1;
        // gridPatch is built once from the grid line patch and tinted yellow on every layout.
        if (this.gridPatch == null) {
            this.gridPatch = new NinePatch(ScreenAssets.caroLinePatch);
        }

        this.gridPatch.setColor(Color.YELLOW);
        // sideWidth reserves room for two buttons and three paddings to the left of the board.
        float sideWidth = (float) (this.buttonMinWidth * 2 + smallPad * 3);
        // drawableWidth is the side of the square board area: the layer height, or the width left
        // after the button column, its padding and sideWidth, whichever is smaller.
        int drawableWidth = MathUtils.round(Math.min(this.boardLayer.getHeight(), this.boardLayer.getWidth() - this.buttonMinWidth - smallPad * 2 - sideWidth));
        // At the smallest cell size the 20 cells just overfill the square, at the largest 4 cells
        // fill it, and the start shows 8 across. Example with drawableWidth 400: min 21, max 100,
        // start 50, so zoomLevel = (50 - 21) / (100 - 21), about 0.367.
        this.minCellSize = drawableWidth / 20 + 1;
        this.maxCellSize = drawableWidth / 4;
        this.cellSize = drawableWidth / 8;
        this.zoomLevel = (float) (this.cellSize - this.minCellSize) / (float) (this.maxCellSize - this.minCellSize);
        // Allocated once as a 20x20 int array; every cell is then set to -1, which means empty.
        if (this.board == null) {
            int[] dims = {20, 20};
            this.board = (int[][]) java.lang.reflect.Array.newInstance(Integer.TYPE, dims);
        }

        for (int y = 0; y < 20; ++y) {
            for (int x = 0; x < 20; ++x) {
                this.board[y][x] = -1;
            }
        }

        // Seat panels are built only on the first layout. Seat 0 rests on the top of boardPanel,
        // and seat 1's top edge lines up with the volume button's y.
        if (this.seatArea == null) {
            Layer seatsLayer = this.boardLayer;
            this.seatArea = new Rectangle();
            this.clearPlayerGroup();
            this.playerViews = new PlayerGroup[2];

            for (int i = 0; i < 2; ++i) {
                PlayerGroup playerView = new PlayerGroup(PlayerGroup.Layout2.vertical);
                this.playerViews[i] = playerView;
                playerView.getWidth();
                float height = playerView.getHeight();
                float top = i == 0 ? this.boardPanel.getTop() : this.getVolumeButtonY() - height;
                playerView.setPosition(0.0f, top);
                seatsLayer.addActor(playerView);
            }

            this.bindPlayerListeners();
            Rectangle seatArea = this.seatArea;
        }

        // Centers the board square horizontally in the space between sideWidth and the button
        // column, and vertically in the layer. Example: an 800x480 layer with 60-pixel buttons and
        // 5-pixel padding gives sideWidth 135, drawableWidth 480, x = (800 - 60 - 10 - 480 - 135)
        // / 2 + 135 = 192.5 and y = 0.
        this.seatArea.set((this.boardLayer.getWidth() - this.buttonMinWidth - smallPad * 2 - drawableWidth - sideWidth) / 2.0f + sideWidth, (float) ((this.boardLayer.getHeight() - drawableWidth) / 2), (float) drawableWidth, (float) drawableWidth);
        int frameSize;
        // Created once; BoardTapListener receives touches on the board.
        if (this.boardActor == null) {
            this.boardActor = new BoardActor(this);
            this.boardActor.setSize((float) (this.cellSize * 20), (float) (this.cellSize * 20));
            this.boardActor.addListener(new BoardTapListener(this));
        }

        // Margin of the frame around the board, smaller on a 240-pixel-high viewport.
        byte framePadding = 10;
        if (VIEWPORT_HEIGHT == 240) {
            framePadding = 4;
        }

        if (this.surrenderButton == null) {
            this.surrenderButton = WidgetFactory.createStyledImageButton(this, ScreenAssets.surrenderIcon, ScreenAssets.surrenderIcon, false);
            this.surrenderButton.setName("Xin Thua");
            this.surrenderButton.setSize((float) this.buttonMinWidth, (float) this.buttonMinWidth);
        }

        // The surrender button sits in the bottom-right corner of the layer.
        this.surrenderButton.setPosition((float) (this.boardLayer.getWidth() - this.buttonMinWidth - smallPad), (float) smallPad);
        if (this.boardFrame == null) {
            this.boardFrame = new Image(ScreenAssets.caroBgPatch);
            this.boardFrame.setSize(this.seatArea.width + (float) framePadding, this.seatArea.height + (float) framePadding);
            ActorUtils.centerActor(this.boardFrame, this.seatArea.x + this.seatArea.width / 2.0f, this.seatArea.y + this.seatArea.height / 2.0f);
        }

        // The frame is added before the scroll pane so the board draws on top of it; these adds
        // run on every layout.
        this.boardLayer.addActor(this.boardFrame);
        // The pane covers exactly the board square. Overscroll is off, and cancelTouchFocus lets a
        // scroll gesture cancel touches already begun on the board.
        if (this.scrollPane == null) {
            this.scrollPane = new ScrollPane(this.boardActor);
            this.scrollPane.setOverscroll(false, false);
            this.scrollPane.setSmoothScrolling(true);
            this.scrollPane.setBounds(this.seatArea.x, this.seatArea.y, this.seatArea.width, this.seatArea.height);
            this.scrollPane.setCancelTouchFocus(true);
        }

        this.boardLayer.addActor(this.scrollPane);
        // Each marker is the size of a piece image, with its origin at its center so
        // highlightTurn's scale pulse stays centered. The frame thickness is 4 on viewports taller
        // than 320 and 2 otherwise.
        if (this.turnImages == null) {
            frameSize = 2;
            if (VIEWPORT_HEIGHT > 320) {
                frameSize = 4;
            }

            this.turnImages = new Image[2];
            this.turnImages[0] = new SelectionFrame(this, frameSize);
            this.turnImages[1] = new HighlightFrame(this, frameSize);
            float imgWidth = (float) ScreenAssets.caroPieceRegions[0].getRegionWidth();
            float imgHeight = (float) ScreenAssets.caroPieceRegions[0].getRegionHeight();

            for (int i = 0; i < 2; ++i) {
                this.turnImages[i].setSize(imgWidth, imgHeight);
                this.turnImages[i].setOrigin(this.turnImages[i].getWidth() / 2.0f, this.turnImages[i].getHeight() / 2.0f);
                PlayerGroup playerView = this.getPlayerView(i);
                // On viewports at least 320 high the marker sits right of the seat's avatar; on
                // smaller ones it sits at the left edge.
                if (VIEWPORT_HEIGHT >= 320) {
                    this.turnImages[i].setPosition(playerView.getX() + playerView.getAvatar().getRight(), playerView.getTop() - this.turnImages[i].getHeight());
                } else {
                    this.turnImages[i].setPosition(0.0f, playerView.getTop() - this.turnImages[i].getHeight());
                }
            }
        }

        // A vertical slider from 0 to 1 in steps of 0.003, centered on the button column between
        // the surrender button and the bottom bar's toggle button; SliderChangeListener receives
        // its changes.
        if (this.zoomSlider == null) {
            Slider.SliderStyle style = new Slider.SliderStyle();
            style.background = new NinePatchDrawable(ScreenAssets.sliderTrack);
            style.knob = new TextureRegionDrawable(ScreenAssets.sliderKnob);
            this.zoomSlider = new Slider(0.0f, 1.0f, 0.003f, true, style);
            float sliderWidth = (this.boardLayer.getWidth() - (this.seatArea.x + this.seatArea.width)) / 2.0f;
            float sliderHeight = this.bottomBar2.toggleButton.getY() - (float) (smallPad * 2) - this.surrenderButton.getTop();
            this.zoomSlider.setSize(sliderWidth, sliderHeight);
            this.zoomSlider.setPosition(this.boardLayer.getWidth() - (float) this.buttonMinWidth - (float) smallPad + (((float) this.buttonMinWidth - sliderWidth) / 2.0f), this.surrenderButton.getTop() + (float) smallPad);
            this.zoomSlider.addListener(new SliderChangeListener(this));
        }

        this.boardLayer.addActor(this.zoomSlider);
        // setZoom needs boardActor, scrollPane and zoomSlider, so it can only run after all three
        // exist.
        this.setZoom(this.zoomLevel);
        // The main button moves onto the board layer and is centered over the board square.
        this.mainButton.remove();
        this.mainButton.setWidth(this.boardLayer.getWidth() / 3.0f - 20.0f);
        this.mainButton.setHeight((float) this.buttonMinWidth);
        this.mainButton.setPosition(this.seatArea.x + (this.seatArea.width - this.mainButton.getWidth()) / 2.0f, this.seatArea.y + (this.seatArea.height - this.mainButton.getHeight()) / 2.0f);
        this.boardLayer.addActor(this.mainButton);
        // Keeps the settings button drawn above everything added to its parent.
        this.settingsButton.setZIndex(999);
    }

    /**
     * myPlayer is found by matching the local tableId before super.onGameStart runs; onRoundUpdate
     * and refreshButtons read myPlayer.tableId. If no player matches, myPlayer stays null.
     */
    @Override
    public final void onGameStart(byte gameId, byte roomId, int firstValue, int secondValue, Array<Player> players) {
        this.myPlayer = null;

        for (int i = 0; i < players.size; ++i) {
            Player player = players.get(i);
            if (player.tableId == GameController.currentUser.tableId) {
                this.myPlayer = player;
            }
        }
        super.onGameStart(gameId, roomId, firstValue, secondValue, players);
        this.resetBoard();
    }

    /**
     * Places the winning move and records its five-cell line; CaroPacketHandler calls endGame
     * straight after. Unlike applyMove, the animation restarts even for the local user's own move.
     */
    public final void applyRemoteMove(int userId, byte col, byte row, byte startCol, byte startRow, byte colStep, byte rowStep) {
        GameController.vibrate(400);
        int mark;
        if (userId == GameController.currentUser.tableId) {
            mark = this.myMark;
        } else {
            mark = this.oppMark;
        }

        this.board[row][col] = mark;
        ++this.moveCount;
        this.lastRow = row;
        this.lastCol = col;
        this.startMoveAnimation();
        this.centerOnCell(row, col);

        // Cells are stored as {row, col}, the order BoardActor reads. Example: start row 3, column
        // 5 with both steps 1 gives (3,5), (4,6), (5,7), (6,8), (7,9).
        for (int i = 0; i < 5; ++i) {
            this.winCells.add(new int[]{startRow + rowStep * i, colStep * i + startCol});
        }

        // Mark 0 plays the O sound and any other mark the X sound.
        if (mark == 0) {
            GameController.playSound(SoundManager.SoundType.CARO_O);
        } else {
            GameController.playSound(SoundManager.SoundType.CARO_X);
        }

    }

    /**
     * userId placed the mark and playerId moves next. The next player's seat view gets the full
     * turnTime with none used.
     */
    public final void applyMove(int userId, byte col, byte row, int playerId) {
        if (playerId == GameController.currentUser.tableId) {
            GameController.vibrateMedium();
        }

        this.lastPlayerId = playerId;
        int mark;
        if (userId == GameController.currentUser.tableId) {
            mark = this.myMark;
        } else {
            mark = this.oppMark;
        }

        this.board[row][col] = mark;
        ++this.moveCount;
        this.highlightTurn(playerId, turnTime, turnTime);
        // 400 marks fill the 20x20 board. The flag is then sent, unless no next player is named
        // (-1).
        if (playerId != -1 && moveCount == 400) {
            BoardRequests.sendBoardFlag(gameId, roomId);
        }

        this.lastRow = row;
        this.lastCol = col;
        // The local user's own moves skip the animation restart, so once the previous animation's
        // second has passed, the cell shows the static highlight at once.
        if (userId != GameController.currentUser.tableId) {
            this.startMoveAnimation();
        }

        this.centerOnCell(row, col);
        if (mark == 0) {
            GameController.playSound(SoundManager.SoundType.CARO_O);
        } else {
            GameController.playSound(SoundManager.SoundType.CARO_X);
        }

    }

    /**
     * A finished board is cleared first, so a new game always starts empty.
     */
    public final void startGame(int firstPlayerId, int turnTime) {
        if (this.isEnded) {
            this.resetBoard();
        }

        DialogUtils.hideWaitDialog();
        GameController.playSound(SoundManager.SoundType.BAI_START_GAME);
        GameController.vibrateShort();
        this.buzzMode = true;
        this.turnTime = turnTime;
        this.showPlayerChat(GameController.currentUser.tableId, firstPlayerId == GameController.currentUser.tableId ? Strings.get(409) : Strings.get(100));
        this.highlightTurn(firstPlayerId, turnTime, turnTime);
        this.lastPlayerId = firstPlayerId;
        // The local mark is picked from the clock's parity as 0 or 1, and the opponent gets the
        // other. The turn markers then show those two pieces.
        this.myMark = (int) (TimeUtils.millis() % 2L);
        this.oppMark = 1 - this.myMark;
        this.resetBets();
        this.setMainButtonHidden();
        this.hideStartButton();
        this.turnImages[0].setDrawable(new TextureRegionDrawable(ScreenAssets.caroPieceRegions[this.myMark]));
        this.turnImages[1].setDrawable(new TextureRegionDrawable(ScreenAssets.caroPieceRegions[this.oppMark]));
        this.boardLayer.addActor(this.turnImages[0]);
        this.boardLayer.addActor(this.turnImages[1]);
        this.boardLayer.addActor(this.surrenderButton);
        // Play always opens at a zoom fraction of 0.6.
        this.setZoom(0.6f);
    }

    /**
     * Restores play after CaroPacketHandler has filled the board from a resync. moveCount is the
     * number of occupied cells it counted, and myMark and oppMark stay as that handler set them.
     */
    public final void resumeGame(int timeLeft, int turnTime, int moveCount, int currentPlayerId) {
        DialogUtils.hideWaitDialog();
        GameController.vibrateLong();
        GameController.playSound(SoundManager.SoundType.BUZZ);
        this.resetBets();
        this.setMainButtonHidden();
        this.hideStartButton();
        this.buzzMode = true;
        this.moveCount = moveCount;
        this.turnTime = turnTime;
        this.lastPlayerId = currentPlayerId;
        this.turnImages[0].setDrawable(new TextureRegionDrawable(ScreenAssets.caroPieceRegions[this.myMark]));
        this.turnImages[1].setDrawable(new TextureRegionDrawable(ScreenAssets.caroPieceRegions[this.oppMark]));
        this.boardLayer.addActor(this.turnImages[0]);
        this.boardLayer.addActor(this.turnImages[1]);
        this.boardLayer.addActor(this.surrenderButton);
        this.setZoom(0.6f);
        // timeLeft is multiplied by 1000 into turnTime's units before highlightTurn subtracts it;
        // this step runs last, after the zoom.
        this.highlightTurn(currentPlayerId, this.turnTime, timeLeft * 1000);
    }

    /**
     * Stops play but leaves the marks and winCells on screen. Clearing lastRow and lastCol ends
     * the latest-move highlight.
     */
    public final void endGame(String message) {
        GameController.vibrateShort();
        this.lastPlayerId = -1;
        this.buzzMode = false;
        this.isEnded = true;
        // An empty or null message posts no chat line.
        if (!StringUtils.isEmpty(message)) {
            this.showPlayerChat(GameController.currentUser.tableId, message);
        }

        this.getPlayerView(0).stopTimer();
        this.getPlayerView(1).stopTimer();
        this.showStartButton();
        this.lastCol = -1;
        this.lastRow = -1;
        this.surrenderButton.remove();
    }

    /**
     * Shows the result dialog, then puts the screen into the end-of-game state. Only the player
     * holding turnPlayerId sends requestMinMaxBoard.
     */
    @Override
    public final DraggableDialog showMatchResult(Array<ResultInfo> results) {
        DraggableDialog result = super.showMatchResult(results);
        this.endGame("");
        if (GameController.currentUser.tableId == this.turnPlayerId) {
            BoardRequests.requestMinMaxBoard();
        }

        return result;
    }

    /**
     * Moves the countdown's x to the horizontal center of the board frame and keeps its y.
     */
    @Override
    public final void showCountdown(int seconds) {
        super.showCountdown(seconds);
        if (this.countdown != null) {
            this.countdown.setPosition(this.boardFrame.getX() + this.boardFrame.getWidth() / 2.0f, this.countdown.getY());
        }
    }

    /**
     * The surrender button asks for confirmation first, and ResetCallback handles the answer;
     * every other source goes to the parent.
     */
    @Override
    public final void actionPerformed(Object object) {
        if (object == this.surrenderButton) {
            DialogUtils.showChoice(Strings.get(979), new ResetCallback(this), null);
        } else {
            super.actionPerformed(object);
        }
    }

    /**
     * Returns the table to its pre-game state. It uses the surrender button, turn markers,
     * winCells and zoom slider, so initLayout must have run before.
     */
    @Override
    public final void resetBoard() {
        super.resetBoard();
        this.lastPlayerId = -1;
        this.buzzMode = false;
        this.isEnded = false;
        this.getPlayerView(0).stopTimer();
        this.getPlayerView(1).stopTimer();
        this.surrenderButton.remove();
        this.hideSecondaryButton();

        for (int y = 0; y < 20; ++y) {
            for (int x = 0; x < 20; ++x) {
                this.board[y][x] = -1;
            }
        }

        this.moveCount = 0;
        // Marks of -1 mean neither side has a piece assigned yet.
        this.myMark = -1;
        this.oppMark = -1;
        this.turnImages[0].remove();
        this.turnImages[1].remove();
        this.turnImages[0].clearActions();
        this.turnImages[1].clearActions();
        // Runs after buzzMode and isEnded are cleared, because refreshButtons does nothing while
        // either is set.
        this.refreshButtons();
        this.lastCol = -1;
        this.lastRow = -1;
        this.winCells.clear();
        this.zoomSlider.setValue(this.zoomLevel);
    }

    /**
     * seatIndexes[0] gets the list index of the local player and seatIndexes[1] that of the other;
     * if more than one other player is listed, the last one takes seat 1.
     */
    @Override
    protected final void onRoundUpdate() {
        for (int i = 0; i < this.players.size; ++i) {
            Player player = this.players.get(i);
            this.seatIndexes[player.tableId == this.myPlayer.tableId ? 0 : 1] = i;
        }

        for (int seatIndex = 0; seatIndex < this.seatIndexes.length; ++seatIndex) {
            PlayerGroup playerView = this.playerViews[seatIndex];
            Player player = this.players.get(this.seatIndexes[seatIndex]);
            playerView.setPlayer(player);
            // The vip flag is passed only for players not holding the turn; the turn holder always
            // gets false.
            playerView.updateVisibility(player.tableId != this.turnPlayerId ? player.vip : false);
            playerView.setVisible(true);
        }

        this.refreshButtons();
    }

    /**
     * Centers the bet button vertically in the gap between seat 0's top and seat 1's bottom.
     * Example: seat 0's top at 200, seat 1 at 300 and a 40-pixel button give y = (300 - 200 - 40)
     * / 2 + 200 = 230.
     */
    @Override
    protected final void updateBetInfo(int bet) {
        super.updateBetInfo(bet);
        this.betButton.setPosition((float) ScreenLayout.padding, (this.playerViews[1].getY() - this.playerViews[0].getTop() - this.betButton.getHeight()) / 2.0f + this.playerViews[0].getTop());
    }

    /**
     * Only the player holding turnPlayerId can open the money dialog.
     */
    @Override
    protected final void showMoneyDialog() {
        if (GameController.currentUser.tableId == this.turnPlayerId) {
            super.showMoneyDialog();
        }

    }

    /**
     * The continue button, if present, sits 20 pixels left of the board and is centered on it
     * vertically.
     */
    @Override
    public final void showStartButton() {
        super.showStartButton();
        ImageButton restartBtn = (ImageButton) this.boardLayer.findActor("continue");
        if (restartBtn != null) {
            restartBtn.setPosition(this.seatArea.x - restartBtn.getWidth() - 20.0f, this.seatArea.y + (this.seatArea.height - restartBtn.getHeight()) / 2.0f);
        }

    }

    /**
     * Does nothing during play or after the end; otherwise the ready button is centered over the
     * board.
     */
    @Override
    public final void showDefaultButton() {
        if (!this.buzzMode && !isEnded) {
            super.showDefaultButton();
            ImageButton readyBtn = (ImageButton) this.boardLayer.findActor("ready");
            if (readyBtn != null) {
                readyBtn.setPosition(this.seatArea.x + (this.seatArea.width - readyBtn.getWidth()) / 2.0f, this.seatArea.y + (this.seatArea.height - readyBtn.getHeight()) / 2.0f);
            }

        }
    }

}
