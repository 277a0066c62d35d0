/*
 * Runs a six-seat dice betting table screen on top of BoardScreen. initLayout builds the actors
 * every other method touches: six symbol tiles with per-seat count labels, a slider bet bar, and a
 * full-screen overlay holding a shaker, a cup and three dice. Server-driven calls then move the
 * table through its phases. startRound or pickMoneyStep open betting, and updateBetAmount echoes
 * placed bets into the labels. beginBetPhase and rollDice show the overlay and shake it, and
 * update counts down wall-clock seconds until clearCardViews reveals the dice. requestSettle and
 * syncSliderToMoney credit each stored bet, then resetBoard returns the flags buzzMode,
 * bettingOpen, rollingPhase, isEnded and canBet to idle.
 */
package vn.quaratra.baucua;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.SliderEx;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class BauCuaTable extends BoardScreen {
    /**
     * Set when the overlay opens while the local user is the turn player; cleared by clearBetting
     * and resetBoard, and forced false when rollDice finds the overlay already shown.
     */
    boolean localTurnPending;
    private Image centerImage;
    /**
     * Three face indexes received by rollDice; each indexes ScreenAssets.bauCuaFaceRegions, so
     * every value must be within that array.
     */
    private byte[] diceValues;
    /**
     * True when a new turn player is recorded in dealerSeat but could not be applied mid-round;
     * resetBoard or onPlayerLeave applies it and clears the flag.
     */
    private boolean resetPending;
    private int dealerSeat;
    /**
     * True from rollDice until the dice are revealed by clearCardViews; while true, update runs
     * the reveal countdown and onBonusMoney stores amounts instead of paying them.
     */
    private boolean rollingPhase;
    /**
     * Seconds left before the dice are revealed, decremented by update against lastTickMillis;
     * both zero means no countdown is running.
     */
    private long countdownSeconds;
    private long betCountdownSeconds;
    /**
     * Millisecond timestamp of the last whole-second tick; startRound may set it in the past to
     * account for time already elapsed.
     */
    private long lastTickMillis;
    private long lastBetTickMillis;
    /**
     * bettingOpen is the round's betting window, while canBet is the local player's permission,
     * dropped after each confirm until the server echoes the bet back.
     */
    private boolean bettingOpen;
    private boolean canBet;
    private ActorGestureListener gestureListener;
    /**
     * Slider runs 0 to 9 in steps of 1; its rounded value times betAmount is the amount sent on
     * confirm.
     */
    SliderEx slider;
    TextButton confirmButton;
    Image[] animalButtons;
    /**
     * Indexed [seat row][symbol]: five rows because the dealer's seat has no row, six columns
     * matching the symbol tiles and the players' counts arrays.
     */
    private Label[][] oddsLabels;
    private Layer overlayPanel;
    private Image cupImage;
    /**
     * One marker per non-dealer seat row, colored like that row's labels.
     */
    private Image[] chipMarkers;
    private TextButton maxButton;
    Image timerArrow;
    private Image shakerImage;
    private Image[] dieBackgrounds;
    private Image[] dieFaces;
    Label countdownLabel;
    private Group betGroup;
    /**
     * Symbol index chosen for the next confirm; -1 means none, which makes confirm do nothing.
     */
    int selectedIndex = -1;
    /**
     * Writes the amount and string 571 into betButton and packs it so its width follows the text.
     * It then centers the button horizontally and vertically in the strip between centerImage's
     * top and the screen top, so centerImage must already exist.
     */
    @Override
    protected final void updateBetInfo(int amount) {
        this.betButton.setText(UiUtils.formatNumber(amount) + " / " + Strings.get(571));
        this.betButton.layout();
        this.betButton.pack();
        this.betButton.setPosition(getWidth() / 2.0F - this.betButton.getWidth() / 2.0F, this.centerImage.getTop() + (getHeight() - this.centerImage.getTop()) / 2.0F - this.betButton.getHeight() / 2.0F);
    }

    public BauCuaTable(IWinGame game) {
        super(game);
    }

    /**
     * Every block that creates actors is guarded by a null check, so a repeat call reuses them.
     * Positions computed inside those guards are kept from the first call, while seatArea, the
     * main button and the timer bar are recomputed each time.
     */
    @Override
    public final void initLayout() {
        super.initLayout();
        // One entry per view slot, mapping slot to players index; filled by onRoundUpdate.
        this.seatIndexes = new int[6];
        // boardPanel leaves the scene, but its height still anchors seatArea below.
        this.boardPanel.remove();
        this.rawData = new byte[3];
        this.rawData[0] = 0;
        this.rawData[1] = 2;
        this.rawData[2] = 3;
        if (this.centerImage == null) {
            this.centerImage = new Image(ScreenAssets.bauCuaBanGoRegion);
            this.boardLayer.addActor(this.centerImage);
        }
        // First call only: creates the six vertical player views named player0 to player5 on the
        // board layer, then binds their listeners once they all exist.
        if (this.seatArea == null) {
            this.seatArea = new Rectangle();
            final Layer board = this.boardLayer;
            this.clearPlayerGroup();
            this.playerViews = new PlayerGroup[6];
            this.updateBetInfo(0);
            for (int i = 0; i < 6; ++i) {
                final PlayerGroup group = new PlayerGroup(PlayerGroup.Layout2.vertical);
                this.playerViews[i] = group;
                group.setName("player" + i);
                board.addActor(group);
            }
            this.bindPlayerListeners();
            final Rectangle seatArea = this.seatArea;
        }
        // seatArea starts as the board image's size, centered horizontally with its bottom at half
        // of boardPanel's height. It is then inset by n2 on every side, and the image is moved
        // back by n2 so it frames the inset area. Example: a 400x300 image with buttonMinWidth 40
        // gives n2 20 and a 360x260 area.
        this.seatArea.width = this.centerImage.getWidth();
        this.seatArea.height = this.centerImage.getHeight();
        this.seatArea.x = this.getWidth() / 2.0f - this.seatArea.width / 2.0f;
        this.seatArea.y = this.boardPanel.getHeight() * 0.5f;
        final int n2 = (int)(this.buttonMinWidth / 2.0f);
        final Rectangle seatArea2 = this.seatArea;
        seatArea2.x += n2;
        final Rectangle seatArea3 = this.seatArea;
        seatArea3.y += n2;
        final Rectangle seatArea4 = this.seatArea;
        seatArea4.width -= n2 * 2;
        final Rectangle seatArea5 = this.seatArea;
        seatArea5.height -= n2 * 2;
        this.centerImage.setPosition(this.seatArea.x - n2, this.seatArea.y - n2);
        if (this.playerViews != null) {
            this.layoutSeats(this.boardLayer);
        }
        // Above a 240-pixel viewport, if seat view 0 sticks out past the right edge by R minus W,
        // the board layer is squeezed horizontally to W over 2R minus W and shifted by R minus W.
        // Example: W 800 and R 900 give a scale of 0.8 and a shift of 100.
        if (VIEWPORT_HEIGHT > 240 && this.playerViews[0].getRight() > this.getWidth()) {
            this.boardLayer.setScale(this.getWidth() / (2.0f * this.playerViews[0].getRight() - this.getWidth()), 1.0f);
            this.boardLayer.setPosition(this.playerViews[0].getRight() - this.getWidth(), 0.0f);
        }
        // Symbol tiles form a 3x2 grid inside seatArea, with the top row flush with its top. n6 is
        // the horizontal gap that makes three tiles span the width, and n7 is the vertical gap
        // between rows. Example: width 360 with 100-wide tiles gives a gap of 30 and columns at 0,
        // 130 and 260 from left.
        final float left = this.seatArea.x;
        final float n3 = ScreenAssets.bauCuaSymbolRegions[0].getRegionWidth();
        final float n4 = ScreenAssets.bauCuaSymbolRegions[0].getRegionHeight();
        final float n5 = this.seatArea.y + this.seatArea.height - n4;
        final float n6 = (this.seatArea.width - 3.0f * n3) / 2.0f;
        final float n7 = this.seatArea.height - 2.0f * n4;
        if (this.animalButtons == null) {
            this.animalButtons = new Image[6];
            for (int i = 0; i < 6; ++i) {
                this.animalButtons[i] = new Image(ScreenAssets.bauCuaSymbolRegions[i]);
                if (i < 3) {
                    this.animalButtons[i].setPosition((n3 + n6) * i + left, n5);
                }
                else {
                    this.animalButtons[i].setPosition((n3 + n6) * (i - 3) + left, n5 - n4 - n7);
                }
                this.animalButtons[i].setOrigin(this.animalButtons[i].getWidth() / 2.0f, this.animalButtons[i].getHeight() / 2.0f);
                // The tile index selects the symbol region, the index handed to the tap listener,
                // and the counts column, so these orders must stay aligned.
                switch (i) {
                    case 0: {
                        this.animalButtons[i].setName("Nai");
                        break;
                    }
                    case 1: {
                        this.animalButtons[i].setName("B\u1ea7u");
                        break;
                    }
                    case 2: {
                        this.animalButtons[i].setName("G\u00e0");
                        break;
                    }
                    case 3: {
                        this.animalButtons[i].setName("C\u00e1");
                        break;
                    }
                    case 4: {
                        this.animalButtons[i].setName("Cua");
                        break;
                    }
                    case 5: {
                        this.animalButtons[i].setName("T\u00f4m");
                        break;
                    }
                }
                this.animalButtons[i].addListener(new SymbolTapListener(this, i));
            }
        }
        this.showLeaveButtonAt(-this.centerImage.getX() / 2.0f, this.centerImage.getTop() / 2.0f);
        if (this.oddsLabels == null) {
            // seatColorStrip is cut into five equal horizontal bands, one per seat row. Each row's
            // labels use band j as background and chip marker j uses the same band, so a seat's
            // counts and marker share a color.
            final TextureRegion[][] split = ScreenAssets.seatColorStrip.split(MathUtils.round(ScreenAssets.seatColorStrip.getRegionWidth()), MathUtils.round(ScreenAssets.seatColorStrip.getRegionHeight() / 5));
            final float regionWidth = split[0][0].getRegionWidth();
            final float regionHeight = split[0][0].getRegionHeight();
            this.oddsLabels = new Label[5][6];
            final Label.LabelStyle[] array = new Label.LabelStyle[5];
            // n8 centers the five labels of one tile across the tile's width: half the difference
            // between the tile width and five band widths.
            final float n8 = Math.abs(this.animalButtons[0].getWidth() - 5.0f * regionWidth) / 2.0f;
            for (int j = 0; j < 5; ++j) {
                array[j] = new Label.LabelStyle();
                array[j].background = new TextureRegionDrawable(split[j][0]);
                array[j].font = ScreenAssets.smallFont;
                array[j].fontColor = Color.WHITE;
                for (int k = 0; k < 6; ++k) {
                    (this.oddsLabels[j][k] = new Label("0", array[j])).setAlignment(1);
                    this.oddsLabels[j][k].setSize(regionWidth, regionHeight);
                    final float n9 = this.animalButtons[k].getX() + j * regionWidth - n8;
                    // Top-row tiles carry their labels on their top edge, overlapping 15 pixels;
                    // bottom-row tiles carry them under their bottom edge, also overlapping 15.
                    final float n10 = (k < 3) ? (this.animalButtons[k].getY() + this.animalButtons[k].getHeight() - 15.0f) : (this.animalButtons[k].getY() - regionHeight + 15.0f);
                    this.oddsLabels[j][k].setPosition(n9, n10);
                }
            }
            if (this.chipMarkers == null) {
                this.chipMarkers = new Image[5];
                for (int l = 0; l < 5; ++l) {
                    this.chipMarkers[l] = new Image(split[l][0]);
                    this.chipMarkers[l].setTouchable(Touchable.disabled);
                    // Markers 0 to 2 sit on views 0 to 2 and markers 3 and 4 on views 4 and 5,
                    // skipping view 3, which onRoundUpdate gives to the turn player. This matches
                    // the label rows, which also skip seat 3.
                    switch (l) {
                        case 0:
                        case 1:
                        case 2: {
                            this.chipMarkers[l].setPosition(this.playerViews[l].getX() + this.playerViews[l].getAvatar().getX() + this.playerViews[l + 1].getAvatar().getWidth() - this.chipMarkers[l].getWidth() * 0.4f, this.playerViews[l].getY() + this.playerViews[l].getAvatar().getY());
                            break;
                        }
                        case 3:
                        case 4: {
                            this.chipMarkers[l].setPosition(this.playerViews[l + 1].getX() + this.playerViews[l + 1].getAvatar().getX() + this.playerViews[l + 1].getAvatar().getWidth() - this.chipMarkers[l].getWidth() * 0.4f, this.playerViews[l + 1].getY() + this.playerViews[l].getAvatar().getY());
                            break;
                        }
                    }
                }
            }
        }
        // Created once; clearCardViews attaches it to the overlay when the dice are shown, and
        // syncSliderToMoney removes it.
        if (this.gestureListener == null) {
            this.gestureListener = new ActionTapListener(this);
        }
        // The slider is as wide as the gap between tile 0 and tile 2 plus two thirds of a tile,
        // and as tall as seatArea minus two tile heights, which is the vertical gap between the
        // rows.
        final float n11 = this.animalButtons[2].getX() - this.animalButtons[0].getRight() + this.animalButtons[0].getWidth() * 2.0f / 3.0f;
        final float n12 = this.seatArea.height - this.animalButtons[0].getHeight() * 2.0f;
        if (this.slider == null) {
            final SliderEx.SliderStyleEx style = new SliderEx.SliderStyleEx(ScreenAssets.uiSkin);
            style.background = new NinePatchDrawable(ScreenAssets.sliderPatch);
            style.knob = new TextureRegionDrawable(ScreenAssets.sliderKnob);
            style.fontNumber = ((VIEWPORT_HEIGHT <= 320) ? ScreenAssets.smallFont : ScreenAssets.mediumFont);
            style.leftValueBG = new TextureRegionDrawable(ScreenAssets.sliderLeftRegion);
            style.centerValueBG = new TiledDrawable(ScreenAssets.sliderMiddleDrawable);
            style.rightValueBG = new TextureRegionDrawable(ScreenAssets.sliderRightRegion);
            (this.slider = new SliderEx(0.0f, 9.0f, 1.0f, false, style, 1)).setSize(n11, n12);
            this.slider.addListener(new SliderChangeListener(this));
        }
        if (this.confirmButton == null) {
            (this.confirmButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(713), this)).setName(Strings.get(713));
            // The confirm button is two thirds of a tile wide and exactly as tall as the gap
            // between the top row's bottom and the bottom row's top, so the bet bar fits between
            // the rows.
            this.confirmButton.setSize(this.animalButtons[0].getWidth() * 2.0f / 3.0f, this.animalButtons[0].getY() - this.animalButtons[3].getTop());
        }
        else {
            this.confirmButton.setText(Strings.get(713));
        }
        if (this.maxButton == null) {
            (this.maxButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(805), this)).setName(Strings.get(805));
            this.maxButton.setSize(this.confirmButton.getWidth(), this.confirmButton.getHeight());
        }
        // The bet bar spans seatArea's width, with the max button at its left origin, the slider
        // centered and confirm flush right. The bar itself is centered in seatArea, which puts it
        // between the two tile rows.
        if (this.betGroup == null) {
            (this.betGroup = new Group()).setSize(this.seatArea.width, this.confirmButton.getHeight());
            this.confirmButton.setPosition(this.betGroup.getWidth() - this.confirmButton.getWidth(), 0.0f);
            ActorUtils.centerActor(this.slider, this.betGroup.getWidth() / 2.0f, this.betGroup.getHeight() / 2.0f);
            this.betGroup.addActor(this.maxButton);
            this.betGroup.addActor(this.slider);
            this.betGroup.addActor(this.confirmButton);
            ActorUtils.centerActor(this.betGroup, this.seatArea.x + this.seatArea.width / 2.0f, this.seatArea.y + this.seatArea.height / 2.0f);
        }
        // The overlay covers the screen and starts with the plate centered. Actors are added in
        // order: plate, timer arrow, dice, then the cup, so the cup is drawn over the dice and
        // hides them until it slides away. Tapping the cup goes to ConfirmClickListener.
        if (this.overlayPanel == null) {
            this.overlayPanel = new Layer(this.getWidth(), this.getHeight());
            this.overlayPanel.applyDefaultBackground();
            this.shakerImage = new Image(ScreenAssets.bauCuaPlateRegion);
            this.shakerImage.setPosition((this.overlayPanel.getWidth() - this.shakerImage.getWidth()) / 2.0f, (this.overlayPanel.getHeight() - this.shakerImage.getHeight()) / 2.0f);
            this.shakerImage.setOrigin(this.shakerImage.getWidth() / 2.0f, this.shakerImage.getHeight() / 2.0f);
            this.shakerImage.setScaling(Scaling.none);
            this.overlayPanel.addActor(this.shakerImage);
            (this.cupImage = new Image(ScreenAssets.bauCuaBowlRegion)).addListener(new ConfirmClickListener(this));
            this.cupImage.setPosition((this.overlayPanel.getWidth() - this.cupImage.getWidth()) / 2.0f, (this.overlayPanel.getHeight() - this.cupImage.getHeight()) / 2.0f);
            this.cupImage.setScaling(Scaling.none);
            (this.timerArrow = new Image(ScreenAssets.arrowOneRegion)).setOrigin(this.timerArrow.getWidth() / 2.0f, this.timerArrow.getHeight() / 2.0f);
            // The arrow sits in the top-left corner, inset by half its height from the left and by
            // one and a half heights from the top; its centered origin lets it swing in place.
            this.timerArrow.setPosition(this.timerArrow.getHeight() / 2.0f, this.getHeight() - this.timerArrow.getHeight() * 3.0f / 2.0f);
            this.overlayPanel.addActor(this.timerArrow);
            this.dieBackgrounds = new Image[3];
            this.dieFaces = new Image[3];
            for (int n13 = 0; n13 < 3; ++n13) {
                (this.dieBackgrounds[n13] = new Image(ScreenAssets.diceRegion)).setVisible(false);
                this.overlayPanel.addActor(this.dieBackgrounds[n13]);
                (this.dieFaces[n13] = new Image()).setVisible(false);
                this.dieFaces[n13].setSize(ScreenAssets.bauCuaFaceRegions[0].getRegionWidth(), ScreenAssets.bauCuaFaceRegions[0].getRegionHeight());
                this.overlayPanel.addActor(this.dieFaces[n13]);
            }
            final ImageButton.ImageButtonStyle[] array2 = new ImageButton.ImageButtonStyle[6];
            final float n14 = (this.shakerImage.getX() - ScreenAssets.bauCuaSymbolRegions[0].getRegionWidth()) / 2.0f;
            final float x3 = this.shakerImage.getX() + this.shakerImage.getWidth();
            final float n15 = (this.overlayPanel.getWidth() - (this.shakerImage.getX() + this.shakerImage.getWidth()) - ScreenAssets.bauCuaSymbolRegions[0].getRegionWidth()) / 2.0f;
            int n16 = 0;
            Math.max(0.0f, n14);
            Math.min(this.overlayPanel.getWidth() - ScreenAssets.bauCuaSymbolRegions[0].getRegionWidth() / 2, x3 + n15);
            final NinePatchDrawable checked = new NinePatchDrawable(ScreenAssets.selectionFrame);
            if (VIEWPORT_HEIGHT <= 320) {
                n16 = 2;
            }
            else {
                n16 = 5;
            }
            for (int n17 = 0; n17 < 6; ++n17) {
                array2[n17] = new ImageButton.ImageButtonStyle();
                final ImageButton.ImageButtonStyle imageButtonStyle = array2[n17];
                imageButtonStyle.up = imageButtonStyle.down = new TextureRegionDrawable(ScreenAssets.bauCuaSymbolRegions[n17]);
                array2[n17].checked = new PaddedRegionDrawable(this, ScreenAssets.bauCuaSymbolRegions[n17], checked, n16);
            }
            this.overlayPanel.addActor(this.cupImage);
            final Label.LabelStyle style2 = new Label.LabelStyle();
            style2.font = ScreenAssets.titleFont;
            (this.countdownLabel = new Label("3", style2)).setPosition(this.timerArrow.getX() + (this.timerArrow.getWidth() - this.countdownLabel.getPrefWidth()) / 2.0f, this.timerArrow.getY() - this.countdownLabel.getPrefHeight() - this.timerArrow.getHeight() / 4.0f);
            this.overlayPanel.addActor(this.countdownLabel);
        }
        // The main button is detached here and re-added to the board layer at the end, centered in
        // seatArea with a width of a third of the layer minus 20.
        this.mainButton.remove();
        this.mainButton.setWidth(this.boardLayer.getWidth() / 3.0f - 20.0f);
        this.mainButton.setHeight(ScreenLayout.rowHeight);
        this.mainButton.layout();
        this.mainButton.setPosition(this.seatArea.x + (this.seatArea.width - this.mainButton.getWidth()) / 2.0f, this.seatArea.y + (this.seatArea.height - this.mainButton.getHeight()) / 2.0f);
        this.timerBar.setWidth(MathUtils.round(this.seatArea.width - 60.0f));
        this.timerBar.setPosition(MathUtils.round(this.seatArea.x + 30.0f), MathUtils.round(this.seatArea.y - 35.0f - this.timerBar.getHeight()));
        // At a 240-pixel viewport the timer bar is centered in the margin below the board image;
        // otherwise it is centered in the space below seatArea.
        if (VIEWPORT_HEIGHT == 240) {
            this.timerBar.setPosition(this.seatArea.x + (this.seatArea.width - this.timerBar.getWidth()) / 2.0f, this.centerImage.getY() / 2.0f - this.timerBar.getHeight() / 2.0f);
        }
        else {
            this.timerBar.setPosition(this.seatArea.x + (this.seatArea.width - this.timerBar.getWidth()) / 2.0f, (this.seatArea.y - this.timerBar.getHeight()) / 2.0f);
        }
        // Re-adding actors on every call sets their draw order: tiles first, labels over the
        // tiles, then markers, the bet bar and, topmost, the main button.
        for (int n18 = 0; n18 < this.animalButtons.length; ++n18) {
            this.boardLayer.addActor(this.animalButtons[n18]);
        }
        for (int n19 = 0; n19 < this.oddsLabels.length; ++n19) {
            for (int n20 = 0; n20 < this.oddsLabels[n19].length; ++n20) {
                this.boardLayer.addActor(this.oddsLabels[n19][n20]);
            }
        }
        for (int n21 = 0; n21 < this.chipMarkers.length; ++n21) {
            this.boardLayer.addActor(this.chipMarkers[n21]);
        }
        this.boardLayer.addActor(this.betGroup);
        this.boardLayer.addActor(this.mainButton);
        // The overlay stays detached until beginBetPhase or rollDice adds it to the dialog layer.
        this.overlayPanel.remove();
    }

    /**
     * myPlayer is set to the entry whose tableId equals the current user's before the base class
     * runs; if none matches, the previous myPlayer stays. Every element is cast to BauCuaBet.
     */
    @Override
    public final void onGameStart(final byte resultStatus, final byte credit, final int playerCount, final int selfMoney, final Array<Player> players) {
        for (int i = 0; i < players.size; ++i) {
            if (((BauCuaBet)players.get(i)).tableId == GameController.currentUser.tableId) {
                this.myPlayer = (BauCuaBet)players.get(i);
                break;
            }
        }
        super.onGameStart(resultStatus, credit, playerCount, selfMoney, players);
        this.refreshSeats();
        this.resetBoard();
    }

    /**
     * Sends option code 2 with no symbol (-1) and the given amount index; placing a bet uses code
     * 0 and clearing one uses code 1, both sent from actionPerformed.
     */
    @Override
    public final void sendAction(final int amountIndex) {
        BoardRequests.sendBoardOptions(this.gameId, this.roomId, (byte)2, -1, amountIndex);
    }

    /**
     * The amount n is a total, stored as a count of bet units: n 5000 with betAmount 1000 gives 5,
     * integer division drops any remainder, and n of zero or less clears the count. Only the first
     * player with the matching tableId is updated.
     */
    public final void updateBetAmount(final int tableId, final int index, final int n) {
        int n2 = 0;
        while (true) {
            final int size = this.players.size;
            boolean local = false;
            if (n2 >= size) {
                break;
            }
            final BauCuaBet myPlayer = (BauCuaBet)this.players.get(n2);
            if (myPlayer != null && myPlayer.tableId == tableId) {
                if (n > 0) {
                    myPlayer.counts[index] = n / this.betAmount;
                }
                else {
                    myPlayer.counts[index] = 0;
                }
                int seatIndex = this.getSeatIndex(myPlayer.tableId);
                // Seat 3 belongs to the dealer, so later seats shift down one label row.
                if (seatIndex > 3) {
                    --seatIndex;
                }
                this.oddsLabels[seatIndex][index].setText(myPlayer.counts[index] + "");
                final Label label = this.oddsLabels[seatIndex][index];
                if (myPlayer.counts[index] > 0) {
                    local = true;
                }
                label.setVisible(local);
                GameController.playSound(SoundManager.SoundType.BAI_CHIP);
                break;
            }
            ++n2;
        }
        // An echo of the local player's own bet restores canBet, which confirm dropped, and
        // re-enables the bet bar if the betting window is still open.
        if (tableId == this.myPlayer.tableId) {
            this.canBet = true;
            this.setBettingEnabled(this.bettingOpen);
        }
    }

    /**
     * Parameter n is the id excluded from betting, n2 the total seconds and n3 the seconds
     * remaining. A negative n3 starts a fresh 6-second count. Otherwise lastTickMillis is
     * backdated by the elapsed time: n2 15 and n3 10 put it 5000 ms back, so the next update tick
     * subtracts 5 and leaves 10.
     */
    public final void startRound(final int n, final int n2, final int n3, final boolean b) {
        DialogUtils.hideWaitDialog();
        GameController.vibrateLong();
        GameController.playSound(SoundManager.SoundType.BUZZ);
        this.resetBets();
        this.setMainButtonHidden();
        this.hideStartButton();
        this.setTimerRange(n2 * 1000, n3 * 1000);
        if (n3 < 0) {
            this.lastTickMillis = TimeUtils.millis();
            this.countdownSeconds = 6L;
        }
        else {
            this.countdownSeconds = n2;
            this.lastTickMillis = TimeUtils.millis() - (n2 - n3) * 1000;
        }
        // If b is true, betting is open to everyone but player n; otherwise betting is over and
        // the shake overlay is shown at once.
        if (b) {
            this.buzzMode = true;
            this.bettingOpen = true;
            this.canBet = true;
            this.setBettingEnabled(this.myPlayer.tableId != n);
        }
        else {
            this.beginBetPhase();
        }
        // Rebuilds every seat's labels from the stored counts so a table rejoined mid-round shows
        // the bets already placed.
        for (int i = 0; i < this.players.size; ++i) {
            final BauCuaBet bauCuaBet = (BauCuaBet)this.players.get(i);
            if (bauCuaBet != null && bauCuaBet.tableId != -1) {
                int seatIndex = this.getSeatIndex(bauCuaBet.tableId);
                if (seatIndex > 3) {
                    --seatIndex;
                }
                for (int j = 0; j < 6; ++j) {
                    if (this.oddsLabels[seatIndex][j] != null) {
                        this.oddsLabels[seatIndex][j].setText(bauCuaBet.counts[j] + "");
                        this.oddsLabels[seatIndex][j].setVisible(bauCuaBet.counts[j] > 0);
                    }
                }
            }
        }
    }

    /**
     * Parameter n is the player id, n2 the signed amount and note an optional chat line. The
     * amount is paid at once, with a bubble and chat, or kept in bet and note for
     * syncSliderToMoney to pay at settlement.
     */
    @Override
    public final void onBonusMoney(final int n, final int n2, final String note) {
        int emptySeats = 0;
        BauCuaBet myPlayer = null;
        // Find the target player and count the empty seats.
        for (int i = 0; i < this.players.size; ++i) {
            final BauCuaBet bauCuaBet = (BauCuaBet)this.players.get(i);
            // Null entries and entries with tableId -1 are counted as empty seats; any other
            // non-matching player is skipped.
            if (bauCuaBet == null || bauCuaBet.tableId == -1 || bauCuaBet.tableId != n) {
                if (bauCuaBet != null && bauCuaBet.tableId != -1) {
                    continue;
                }
                ++emptySeats;
            }
            else {
                myPlayer = bauCuaBet;
            }
        }
        if (myPlayer != null) {
            myPlayer.bet = n2;
            myPlayer.note = note;
            // During an open round that is not rolling, ended or awaiting a turn change, amounts
            // arriving after betting closed are paid at once, with payout storing the absolute
            // value.
            if (this.buzzMode && !this.rollingPhase && !this.isEnded && !this.resetPending) {
                if (!this.bettingOpen) {
                    myPlayer.payout = Math.abs(n2);
                    myPlayer.addMoney(n2);
                    if (myPlayer.tableId == GameController.currentUser.tableId) {
                        GameController.currentUser.addMoney(n2);
                    }
                    final PlayerGroup playerViewById = this.getPlayerViewById(myPlayer.tableId);
                    if (playerViewById != null) {
                        playerViewById.setMoney(myPlayer.getMoney());
                    }
                    this.showBonusBubble(n2, myPlayer.tableId);
                    if (!StringUtils.isEmpty(note)) {
                        this.showPlayerChat(n, note);
                    }
                    myPlayer.bet = 0;
                    myPlayer.note = "";
                    return;
                }
                // While betting is still open, an amount is paid at once only if fewer than five
                // seats are empty; otherwise it stays stored.
                if (emptySeats < 5) {
                    myPlayer.addMoney(n2);
                    if (myPlayer.tableId == GameController.currentUser.tableId) {
                        GameController.currentUser.addMoney(n2);
                    }
                    final PlayerGroup playerViewById2 = this.getPlayerViewById(myPlayer.tableId);
                    if (playerViewById2 != null) {
                        playerViewById2.setMoney(myPlayer.getMoney());
                    }
                    this.showBonusBubble(n2, myPlayer.tableId);
                    if (!StringUtils.isEmpty(note)) {
                        this.showPlayerChat(n, note);
                    }
                    myPlayer.bet = 0;
                    myPlayer.note = "";
                }
            }
            else if (StringUtils.isEmpty(note)) {
                this.showBonusBubble(n2, myPlayer.tableId);
                myPlayer.addMoney(n2);
                if (myPlayer.tableId == GameController.currentUser.tableId) {
                    GameController.currentUser.addMoney(n2);
                }
                final PlayerGroup playerViewById3 = this.getPlayerViewById(myPlayer.tableId);
                if (playerViewById3 != null) {
                    playerViewById3.setMoney(myPlayer.getMoney());
                }
                myPlayer.bet = 0;
            }
        }
    }

    /**
     * Only between rounds: the turn player gets the default button, and anyone else gets the main
     * button in the mode given by their own vip flag.
     */
    private void refreshSeats() {
        if (!this.buzzMode && !this.isEnded) {
            if (this.turnPlayerId == this.myPlayer.tableId) {
                this.setMainButtonHidden();
                this.showDefaultButton();
                return;
            }
            for (int i = 0; i < this.players.size; ++i) {
                if (this.players.get(i).tableId == this.myPlayer.tableId) {
                    this.setMainButtonMode(this.players.get(i).vip);
                    break;
                }
            }
        }
    }

    @Override
    public final void onPlayerJoin(final int n, final Player player) {
        super.onPlayerJoin(n, (BauCuaBet)player);
        this.refreshSeats();
    }

    /**
     * Starts a betting window of n seconds, first clearing a finished round. Betting opens for
     * everyone except the turn player, and chip markers become visible.
     */
    public final void pickMoneyStep(final long n) {
        if (this.isEnded) {
            this.resetBoard();
        }
        this.setChipsVisible(true);
        GameController.playSound(SoundManager.SoundType.BAI_START_GAME);
        GameController.vibrateShort();
        this.resetBets();
        this.setTimerValue(1000L * n);
        this.countdownSeconds = n;
        this.lastTickMillis = TimeUtils.millis();
        this.buzzMode = true;
        this.bettingOpen = true;
        this.canBet = true;
        this.setBettingEnabled(this.myPlayer.tableId != this.turnPlayerId);
        this.setMainButtonHidden();
        this.hideStartButton();
    }

    /**
     * If no countdown is running, a 6-second reveal countdown starts now.
     */
    public final void rollDice(final byte[] diceValues) {
        DialogUtils.hideWaitDialog();
        this.diceValues = diceValues;
        if (this.countdownSeconds == 0L && this.lastTickMillis == 0L) {
            this.lastTickMillis = TimeUtils.millis();
            this.countdownSeconds = 6L;
        }
        this.rollingPhase = true;
        GameController.vibrateShort();
        // If the overlay is not already shown because the bet phase was skipped, betting closes
        // and the overlay opens here; only in this case can localTurnPending become true.
        if (!this.overlayPanel.hasParent()) {
            this.bettingOpen = false;
            this.stopTimerBar();
            this.setBettingEnabled(this.bettingOpen);
            this.countdownSeconds = 0L;
            this.lastTickMillis = 0L;
            this.dialogLayer.addActor(this.overlayPanel);
            this.localTurnPending = (GameController.currentUser.tableId == this.turnPlayerId);
        }
        else {
            this.localTurnPending = false;
        }
        // Each shake cycle moves down by n, up twice and down again, so the plate and cup return
        // to where they started; n is the cup's vertical margin inside the overlay.
        final float n = (this.overlayPanel.getHeight() - this.cupImage.getHeight()) / 2.0f;
        this.shakerImage.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0.0f, -n, 0.1f), Actions.moveBy(0.0f, n, 0.1f), Actions.moveBy(0.0f, n, 0.1f), Actions.moveBy(0.0f, -n, 0.1f))));
        this.cupImage.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0.0f, -n, 0.1f), Actions.moveBy(0.0f, n, 0.1f), Actions.moveBy(0.0f, n, 0.1f), Actions.moveBy(0.0f, -n, 0.1f))));
        this.timerArrow.setVisible(false);
        this.countdownLabel.setVisible(false);
        final float n2 = this.dieBackgrounds[0].getWidth() / 2.0f;
        final float n3 = this.dieBackgrounds[0].getHeight() / 2.0f;
        final Vector2 vector2 = new Vector2(this.shakerImage.getX() + this.shakerImage.getWidth() / 2.0f, this.shakerImage.getY() + this.shakerImage.getHeight() / 2.0f);
        final Vector2[] array = { null, null, null };
        // The first die is placed above the plate's center, at a random distance between a third
        // and a half of the plate's height, less half a die. The other two are rotated 120 degrees
        // either way around the center, then each is turned by a random angle of up to 30 degrees
        // either way. The dice stay hidden until clearCardViews.
        array[0] = new Vector2(vector2.x, vector2.y + MathUtils.random(this.shakerImage.getHeight() / 3.0f, this.shakerImage.getHeight() / 2.0f) - n3);
        array[1] = new Vector2(array[0]);
        UiUtils.rotateAround(array[1], vector2, -120.0);
        array[2] = new Vector2(array[0]);
        UiUtils.rotateAround(array[2], vector2, 120.0);
        for (int i = 0; i < 3; ++i) {
            UiUtils.rotateAround(array[i], vector2, MathUtils.random(-30, 30));
            this.dieBackgrounds[i].setPosition(array[i].x - n2, array[i].y - n3);
            this.dieFaces[i].setDrawable(new TextureRegionDrawable(ScreenAssets.bauCuaFaceRegions[this.diceValues[i]]));
            // The face is inset 4 pixels from the die's left edge and 2 pixels from its top.
            this.dieFaces[i].setPosition(this.dieBackgrounds[i].getX() + 4.0f, this.dieBackgrounds[i].getY() + this.dieBackgrounds[0].getHeight() - this.dieFaces[i].getHeight() - 2.0f);
        }
    }

    /**
     * Confirm with a symbol chosen and canBet true sends code 0 with the symbol and slider value
     * times betAmount (slider 3 with betAmount 1000 sends 3000), or code 1 for that symbol when
     * the slider is at zero. Betting then stays disabled until updateBetAmount echoes the local
     * player's bet.
     */
    @Override
    public final void actionPerformed(final Object o) {
        if (o == this.confirmButton) {
            if (this.canBet && this.selectedIndex >= 0) {
                if (this.slider.getValue() > 0.0f) {
                    BoardRequests.sendBoardOptions(this.gameId, this.roomId, (byte)0, this.selectedIndex, MathUtils.round(this.slider.getValue()) * this.betAmount);
                }
                else {
                    BoardRequests.sendBoardOptions(this.gameId, this.roomId, (byte)1, this.selectedIndex, -1);
                }
                this.canBet = false;
                this.setBettingEnabled(this.canBet);
                this.selectedIndex = -1;
            }
        }
        else if (o == this.maxButton) {
            this.slider.setValue(this.slider.getMaxValue());
        }
        else {
            super.actionPerformed(o);
        }
    }

    /**
     * Applies a turn change deferred during the round, then clears every player's round data and
     * all labels and dice. The cup is put back on the plate because the reveal slides it
     * off-screen.
     */
    @Override
    public final void resetBoard() {
        super.resetBoard();
        this.setChipsVisible(false);
        this.isWaitingForNext = false;
        this.setMainButtonHidden();
        if (this.resetPending) {
            this.resetPending = false;
            if (this.dealerSeat != -1) {
                this.setTurnPlayer(this.dealerSeat);
                this.onRoundUpdate();
            }
        }
        // Exactly six player entries are read, so players must hold at least six elements, empty
        // seats included.
        for (int i = 0; i < 6; ++i) {
            final BauCuaBet bauCuaBet = (BauCuaBet)this.players.get(i);
            if (bauCuaBet != null && bauCuaBet.tableId != -1) {
                final PlayerGroup playerViewById = this.getPlayerViewById(bauCuaBet.tableId);
                if (playerViewById != null) {
                    playerViewById.updateVisibility(bauCuaBet.vip);
                }
                bauCuaBet.reset();
                bauCuaBet.bet = 0;
                bauCuaBet.payout = 0;
                bauCuaBet.note = "";
            }
        }
        for (int j = 0; j < 5; ++j) {
            for (int k = 0; k < 6; ++k) {
                this.oddsLabels[j][k].setVisible(false);
                this.oddsLabels[j][k].setText("0");
            }
        }
        for (int l = 0; l < 3; ++l) {
            this.dieFaces[l].setVisible(false);
            this.dieBackgrounds[l].setVisible(false);
        }
        this.selectedIndex = -1;
        this.cupImage.setPosition((this.overlayPanel.getWidth() - this.cupImage.getWidth()) / 2.0f, (this.overlayPanel.getHeight() - this.cupImage.getHeight()) / 2.0f);
        this.countdownLabel.setVisible(false);
        this.buzzMode = false;
        this.isEnded = false;
        this.rollingPhase = false;
        // canBet and bettingOpen are reset to true while the bet bar itself is disabled, ready for
        // the next startRound or pickMoneyStep.
        this.canBet = true;
        this.bettingOpen = true;
        this.setBettingEnabled(false);
        this.hideSecondaryButton();
        this.refreshSeats();
        this.timerArrow.setVisible(false);
        this.stopTimerBar();
        this.localTurnPending = false;
        this.updateBetInfo(this.betAmount);
    }

    /**
     * Records the new turn player. When idle it is applied now and all other seated players lose
     * their vip flag; mid-round it stays pending for resetBoard or onPlayerLeave.
     */
    public final void setDealerSeat(final int dealerSeat) {
        this.dealerSeat = dealerSeat;
        this.resetPending = true;
        if (!this.buzzMode && !this.isEnded) {
            this.setTurnPlayer(dealerSeat);
            this.resetPending = false;
            this.onRoundUpdate();
            for (int i = 0; i < this.players.size; ++i) {
                final BauCuaBet bauCuaBet = (BauCuaBet)this.players.get(i);
                if (bauCuaBet != null && bauCuaBet.tableId != -1 && bauCuaBet.tableId != dealerSeat) {
                    bauCuaBet.vip = false;
                    this.getPlayerViewById(bauCuaBet.tableId).updateVisibility(bauCuaBet.vip);
                }
            }
            this.refreshSeats();
        }
    }

    /**
     * Parameter turnPlayerId is the turn player after the departure; a different value is stored
     * as a pending change.
     */
    @Override
    public final void onPlayerLeave(final int tableId, final int turnPlayerId) {
        if (turnPlayerId != this.turnPlayerId) {
            this.dealerSeat = turnPlayerId;
            this.resetPending = true;
        }
        // A leave during the shake reveals the dice at once. A leave while idle applies any
        // pending turn change and refreshes the seats before the leaver is removed.
        if (this.rollingPhase && !this.isEnded) {
            this.countdownSeconds = 0L;
            this.clearCardViews();
        }
        else if (!this.buzzMode && !this.isEnded) {
            if (this.resetPending) {
                for (int i = 0; i < this.players.size; ++i) {
                    final BauCuaBet bauCuaBet = (BauCuaBet)this.players.get(i);
                    if (bauCuaBet != null && bauCuaBet.tableId != -1 && bauCuaBet.tableId != turnPlayerId) {
                        this.getPlayerViewById(bauCuaBet.tableId).updateVisibility(bauCuaBet.vip);
                    }
                }
                this.setTurnPlayer(turnPlayerId);
                this.resetPending = false;
            }
            this.refreshSeats();
            this.onRoundUpdate();
        }
        this.removePlayer(tableId);
        GameController.playSound(SoundManager.SoundType.LEAVE_BOARD);
        this.updateStartText();
    }

    /**
     * Returns whether the turn player changed. A local user who becomes turn player gets the
     * default button, and the min and max board values are requested.
     */
    @Override
    public final boolean setTurnPlayer(final int n) {
        if (this.turnPlayerId != n) {
            this.turnPlayerId = n;
            if (this.turnPlayerId == GameController.currentUser.tableId) {
                this.showDefaultButton();
                BoardRequests.requestMinMaxBoard();
            }
            return true;
        }
        return false;
    }

    /**
     * Maps view slots to player indexes. If the local player holds the turn, the mapping is
     * identity with the local player swapped into slot 3. Otherwise the turn player takes slot 3,
     * the local player slot 5, and the remaining players fill slots 0, 1, 2 and 4 in list order,
     * so exactly four others are expected.
     */
    @Override
    protected final void onRoundUpdate() {
        if (this.myPlayer.tableId == this.turnPlayerId) {
            for (int i = 0; i < this.players.size; ++i) {
                this.seatIndexes[i] = i;
            }
            for (int j = 0; j < this.players.size; ++j) {
                final Player player = this.players.get(j);
                if (player != null && player.tableId == this.myPlayer.tableId) {
                    this.seatIndexes[3] = j;
                    this.seatIndexes[j] = 3;
                    break;
                }
            }
        }
        else {
            final Array<Integer> array = new Array<Integer>();
            for (int k = 0; k < this.players.size; ++k) {
                final Player player = this.players.get(k);
                if (player.tableId == this.myPlayer.tableId) {
                    if (this.turnPlayerId == this.myPlayer.tableId) {
                        this.seatIndexes[3] = k;
                    }
                    else {
                        this.seatIndexes[5] = k;
                    }
                }
                else {
                    if (player.tableId == this.turnPlayerId) {
                        this.seatIndexes[3] = k;
                        continue;
                    }
                    array.add(k);
                }
            }
            int n = 0;
            for (int l = 0; l < this.seatIndexes.length; ++l) {
                if (l != 5 && l != 3) {
                    this.seatIndexes[l] = array.get(n);
                    ++n;
                }
            }
        }
        // Every slot gets its player, and the vip display is hidden for the turn player's view
        // only.
        for (int j2 = 0; j2 < this.seatIndexes.length; ++j2) {
            final Player player2 = this.players.get(this.seatIndexes[j2]);
            final PlayerGroup playerGroup = this.playerViews[j2];
            playerGroup.setPlayer(player2);
            if (player2.tableId != this.turnPlayerId) {
                playerGroup.updateVisibility(player2.vip);
            }
            else {
                playerGroup.updateVisibility(false);
            }
        }
        this.refreshSeats();
    }

    /**
     * Only the turn player can open the money dialog; for anyone else the call does nothing.
     */
    @Override
    protected final void showMoneyDialog() {
        if (GameController.currentUser.tableId == this.turnPlayerId) {
            super.showMoneyDialog();
        }
    }

    /**
     * Slots 0 and 1 are centered in the right margin, at the bottom and just under the volume
     * button. Slots 5 and 4 do the same in the left margin, whose center is half of centerImage's
     * x. Slots 2 and 3 sit either side of the screen center above the board, 1.4 row heights apart
     * from it.
     */
    private void layoutSeats(final Layer layer) {
        for (int i = 0; i < this.playerViews.length; ++i) {
            final PlayerGroup playerGroup = this.playerViews[i];
            final float width = playerGroup.getWidth();
            final float height = playerGroup.getHeight();
            float x = 0.0f;
            float y = 0.0f;
            switch (i) {
                case 1: {
                    x = this.centerImage.getRight() + (layer.getWidth() - this.centerImage.getRight()) / 2.0f - width / 2.0f;
                    y = this.getVolumeButtonY() - height;
                    break;
                }
                case 0: {
                    x = this.centerImage.getRight() + (layer.getWidth() - this.centerImage.getRight()) / 2.0f - width / 2.0f;
                    y = 0.0f;
                    break;
                }
                case 4: {
                    x = (this.centerImage.getRight() - this.centerImage.getWidth()) / 2.0f - width / 2.0f;
                    y = this.getVolumeButtonY() - height;
                    break;
                }
                case 5: {
                    x = (this.centerImage.getRight() - this.centerImage.getWidth()) / 2.0f - width / 2.0f;
                    y = 0.0f;
                    break;
                }
                case 2: {
                    x = layer.getWidth() / 2.0f + ScreenLayout.rowHeight * 1.4f;
                    y = this.centerImage.getTop() + (this.getHeight() - this.centerImage.getTop()) / 2.0f + -height / 2.0f;
                    break;
                }
                case 3: {
                    x = layer.getWidth() / 2.0f - width - ScreenLayout.rowHeight * 1.4f;
                    y = this.centerImage.getTop() + (this.getHeight() - this.centerImage.getTop()) / 2.0f + -height / 2.0f;
                    break;
                }
            }
            playerGroup.setPosition(x, y);
        }
    }

    private void setChipsVisible(final boolean visible) {
        if (this.chipMarkers != null) {
            for (int i = 0; i < this.chipMarkers.length; ++i) {
                this.chipMarkers[i].setVisible(visible);
            }
        }
    }

    /**
     * The bet bar shows only during an open round with b true. Tiles become tappable or not, and
     * any running action and rotation on them is dropped so they rest upright.
     */
    private void setBettingEnabled(final boolean b) {
        if (this.buzzMode && b) {
            this.betGroup.setVisible(true);
        }
        else {
            this.betGroup.setVisible(false);
        }
        for (int i = 0; i < 6; ++i) {
            this.animalButtons[i].setTouchable(b ? Touchable.enabled : Touchable.disabled);
            this.animalButtons[i].clearActions();
            this.animalButtons[i].setRotation(0.0f);
        }
    }

    @Override
    public final void onWin() {
        super.onWin();
        GameController.playSound(SoundManager.SoundType.BAI_THANG);
    }

    @Override
    public final void onLose() {
        super.onLose();
        GameController.playSound(SoundManager.SoundType.BAI_THUA);
    }

    /**
     * Reveals the result: the plate and cup stop and recenter, then the cup slides right by the
     * overlay width plus one pixel over a second, uncovering the dice. The gesture listener is
     * attached so a tap on the overlay can continue.
     */
    private void clearCardViews() {
        this.rollingPhase = false;
        this.shakerImage.clearActions();
        this.shakerImage.setPosition((this.overlayPanel.getWidth() - this.shakerImage.getWidth()) / 2.0f, (this.overlayPanel.getHeight() - this.shakerImage.getHeight()) / 2.0f);
        this.cupImage.clearActions();
        this.cupImage.setPosition((this.overlayPanel.getWidth() - this.cupImage.getWidth()) / 2.0f, (this.overlayPanel.getHeight() - this.cupImage.getHeight()) / 2.0f);
        this.cupImage.addAction(Actions.moveBy(this.overlayPanel.getWidth() + 1.0f, 0.0f, 1.0f));
        for (int i = 0; i < 3; ++i) {
            this.dieFaces[i].setVisible(true);
            this.dieBackgrounds[i].setVisible(true);
        }
        final Array list = new Array(new Byte[] { -1, -1, -1 });
        for (int j = 0; j < 3; ++j) {
            if (!list.contains(this.diceValues[j], true)) {
                final byte[] diceValues = this.diceValues;
                final byte b = this.diceValues[j];
                int n = 0;
                for (final byte b2 : diceValues) {
                    if (b2 == b) {
                        ++n;
                    }
                }
                if (n > 0) {
                    list.set(j, this.diceValues[j]);
                }
            }
        }
        this.overlayPanel.addListener(this.gestureListener);
        // The local player's bet minus payout chooses the outcome: a positive value plays the win
        // path and a negative one the lose path, each with its own result text, while zero leaves
        // resultText unchanged.
        int n2 = 0;
        for (int k = 0; k < this.players.size; ++k) {
            final BauCuaBet bauCuaBet = (BauCuaBet)this.players.get(k);
            if (bauCuaBet != null && bauCuaBet.tableId != -1 && GameController.currentUser.tableId == bauCuaBet.tableId) {
                n2 = bauCuaBet.bet - bauCuaBet.payout;
                break;
            }
        }
        if (n2 > 0) {
            this.resultText = "T\u00f4i \u0111\u00e3 th\u1eafng v\u00e1n n\u00e0y!";
            this.onWin();
        }
        else if (n2 < 0) {
            this.resultText = "T\u00f4i \u0111\u00e3 thua v\u00e1n n\u00e0y!";
            this.onLose();
        }
    }

    /**
     * While dice are still shaking, a settle request restarts the 6-second reveal countdown; after
     * the reveal it settles now. An ended round is ignored.
     */
    public final void requestSettle() {
        if (this.rollingPhase) {
            this.lastTickMillis = TimeUtils.millis();
            this.countdownSeconds = 6L;
        }
        else if (!this.rollingPhase && !this.isEnded) {
            this.syncSliderToMoney();
        }
    }

    /**
     * Settles the round: closes the overlay and credits each seated player's stored bet to their
     * money, with a bubble when it is nonzero and any stored note as chat. resetBoard then returns
     * to idle and clears isEnded again, and the turn player re-requests the min and max board
     * values.
     */
    final void syncSliderToMoney() {
        this.overlayPanel.remove();
        this.overlayPanel.removeListener(this.gestureListener);
        this.buzzMode = false;
        this.isEnded = true;
        for (int i = 0; i < this.players.size; ++i) {
            final BauCuaBet bauCuaBet = (BauCuaBet)this.players.get(i);
            if (bauCuaBet != null && bauCuaBet.tableId != -1) {
                bauCuaBet.addMoney(bauCuaBet.bet);
                if (GameController.currentUser.tableId == bauCuaBet.tableId) {
                    GameController.currentUser.addMoney(bauCuaBet.bet);
                }
                final PlayerGroup playerViewById = this.getPlayerViewById(bauCuaBet.tableId);
                if (playerViewById != null) {
                    playerViewById.setMoney(bauCuaBet.getMoney());
                }
                if (bauCuaBet.bet != 0) {
                    this.showBonusBubble(bauCuaBet.bet, bauCuaBet.tableId);
                    bauCuaBet.bet = 0;
                }
                if (!StringUtils.isEmpty(bauCuaBet.note)) {
                    this.showPlayerChat(bauCuaBet.tableId, bauCuaBet.note);
                    bauCuaBet.note = "";
                }
            }
        }
        this.resetBoard();
        if (GameController.currentUser.tableId == this.turnPlayerId) {
            BoardRequests.requestMinMaxBoard();
        }
    }

    /**
     * Closes betting, stops the timer and shows the overlay. Only the turn player gets the
     * swinging arrow and a 3-second count, which update lowers once per elapsed second while not
     * rolling.
     */
    public final void beginBetPhase() {
        GameController.playSound(SoundManager.SoundType.BET);
        this.bettingOpen = false;
        this.stopTimerBar();
        this.setBettingEnabled(this.bettingOpen);
        this.countdownSeconds = 0L;
        this.lastTickMillis = 0L;
        if (this.myPlayer.tableId == this.turnPlayerId) {
            this.timerArrow.setVisible(true);
            this.timerArrow.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(20.0f, 0.2f), Actions.rotateTo(-20.0f, 0.2f))));
            this.countdownLabel.setText("3");
            this.countdownLabel.setVisible(true);
            this.betCountdownSeconds = 3L;
            this.lastBetTickMillis = TimeUtils.millis();
        }
        this.dialogLayer.addActor(this.overlayPanel);
        this.localTurnPending = (GameController.currentUser.tableId == this.turnPlayerId);
    }

    /**
     * The turn player has tapped the cup to shake: it cannot shake again, and the shake countdown
     * and its swinging arrow stop.
     */
    static void clearBetting(final BauCuaTable table) {
        table.localTurnPending = false;
        table.betCountdownSeconds = 0L;
        table.lastBetTickMillis = 0L;
        table.timerArrow.clearActions();
    }

    /**
     * Sets up a user joining mid-round: they wait for the next round and betting stays closed for
     * them, while every seat's labels are rebuilt from the stored counts.
     */
    public final void hasOtherPlayers() {
        this.isWaitingForNext = true;
        this.buzzMode = true;
        this.bettingOpen = false;
        this.setBettingEnabled(false);
        this.setMainButtonHidden();
        this.hideStartButton();
        for (int i = 0; i < this.players.size; ++i) {
            final BauCuaBet bauCuaBet = (BauCuaBet)this.players.get(i);
            if (bauCuaBet != null && bauCuaBet.tableId != -1) {
                int seatIndex = this.getSeatIndex(bauCuaBet.tableId);
                if (seatIndex > 3) {
                    --seatIndex;
                }
                for (int j = 0; j < 6; ++j) {
                    if (this.oddsLabels[seatIndex][j] != null) {
                        this.oddsLabels[seatIndex][j].setText(bauCuaBet.counts[j] + "");
                        this.oddsLabels[seatIndex][j].setVisible(bauCuaBet.counts[j] > 0);
                    }
                }
            }
        }
    }

    /**
     * Re-enables betting for players other than the turn player during an open round, following
     * the current betting window.
     */
    public final void initCardGame() {
        if (this.buzzMode && !this.isEnded && this.myPlayer.tableId != this.turnPlayerId) {
            this.canBet = true;
            this.setBettingEnabled(this.bettingOpen);
        }
    }

    @Override
    public final void onLanguageChanged(final Language obj) {
        super.onLanguageChanged(obj);
        // Confirm shows string 713 when the slider is above zero, for placing a bet, and string
        // 567 at zero.
        if (this.slider.getValue() > 0.0f) {
            this.confirmButton.setText(Strings.get(713));
        }
        else {
            this.confirmButton.setText(Strings.get(567));
        }
        this.maxButton.setText(Strings.get(805));
    }

    /**
     * Counting runs only during an open round with betting closed. Each tick subtracts whole
     * elapsed seconds once more than 1000 ms have passed and resets the timestamp, so a remainder
     * is dropped: 1500 ms subtract 1 and lose 500 ms. The reveal fires at zero or below; otherwise
     * the shake count updates its label.
     */
    @Override
    public final void update(final float n) {
        super.update(n);
        if (this.buzzMode && !this.bettingOpen) {
            if (this.rollingPhase) {
                final long millis = TimeUtils.millis();
                if (millis - this.lastTickMillis > 1000L) {
                    this.countdownSeconds -= (millis - this.lastTickMillis) / 1000L;
                    this.lastTickMillis = millis;
                    if (this.countdownSeconds <= 0L) {
                        this.clearCardViews();
                    }
                }
            }
            else if (this.betCountdownSeconds != 0L && this.lastBetTickMillis != 0L) {
                final long millis2 = TimeUtils.millis();
                if (millis2 - this.lastBetTickMillis > 1000L) {
                    this.betCountdownSeconds -= (millis2 - this.lastBetTickMillis) / 1000L;
                    this.lastBetTickMillis = millis2;
                    if (this.betCountdownSeconds <= 0L) {
                        this.countdownLabel.setVisible(false);
                        this.betCountdownSeconds = 0L;
                        this.lastBetTickMillis = 0L;
                    }
                    else {
                        this.countdownLabel.setText(this.betCountdownSeconds + "");
                    }
                }
            }
        }
    }
}
