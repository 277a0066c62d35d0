/*
 * Runs the table screen of a six-seat, three-card betting game, turning incoming game events into
 * libGDX scene changes and sending the local player's moves through LiengRequests. initLayout
 * builds or reuses the player views, pooled card actors, per-seat markers and labels, pot display
 * and action button row, and stores them in arrays indexed by screen seat. The event handlers
 * (onGameStart, onDealCards, updateRound, updateBetRound, onPlayerAction, showShowdown and others)
 * then put those actors on boardLayer or take them off it. Shared state decides which buttons
 * appear and whether a pre-checked move is sent when the local turn arrives: chipPool, seatChips,
 * holeCards, potAmount and the buzzMode, isWaitingForNext and betMode flags. initLayout must run
 * before any other handler, because resetBoard and most handlers walk the arrays it creates.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.ItemInfoRow;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.poker.BetSlider;
import vn.quaratra.poker.PlayerInfo;
import vn.quaratra.poker.PokerTable;
import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.CountingLabel;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

/**
 * Seat indexes here are screen positions, with 0 the local player once onRoundUpdate has rotated
 * them; the many card * 6 + seat indexes assume exactly six seats.
 */
public final class LiengScreen extends BoardScreen {

    /**
     * Listener for the bet/raise button, created once in initLayout; that button is given this
     * listener instead of the screen, so its clicks do not pass through actionPerformed.
     */
    ActionCallback betInputListener;
    private final float animDuration = 0.3f;
    /**
     * Seconds shown by timeLeftLabel, kept so onLanguageChanged can rebuild the label text; only a
     * positive value puts the label on screen.
     */
    private byte timeLeft = 0;

    /**
     * Both backgrounds wrap the same nine-patch: betLabelBg sits behind the status and money
     * labels, emptyLabelBg behind the placeholder labels. Being static, they are shared by every
     * instance of the screen.
     */
    private static NinePatchDrawable betLabelBg = new NinePatchDrawable(ScreenAssets.labelNinePatch);
    private static NinePatchDrawable emptyLabelBg = new NinePatchDrawable(ScreenAssets.labelNinePatch);

    /**
     * Icons for the pre-select mode set by setButtonImages(true): an empty box when up, and a
     * fold-specific or a generic check mark when checked.
     */
    private TextureRegionDrawable buttonUpDrawable = new TextureRegionDrawable(ScreenAssets.uncheckButtonIcon);
    private TextureRegionDrawable foldCheckedDrawable = new TextureRegionDrawable(ScreenAssets.checkedFoldIcon);
    private TextureRegionDrawable checkedDrawable = new TextureRegionDrawable(ScreenAssets.checkedCheckIcon);

    /**
     * Per-seat markers indexed by screen seat. seatImages is added only by showFoldLabel, which is
     * what hasMyChipOnTable tests; bet1Images marks a raise (action 1) and bet2Images a call or
     * skip (actions 2 and 14). All three are centred on one point per seat.
     */
    private Image[] seatImages, bet2Images, bet1Images;
    /**
     * statusLabels show a seat's bet or status text. moneyLabels are only written and removed
     * here, never placed on the board; they hold the seat's raw bet total as text, which
     * getBetAmount, getMyBetAmount and collectBetAmounts parse back. nameLabels show hand names
     * and result tags.
     */
    private Label[] statusLabels, moneyLabels, nameLabels;
    private Label timeLeftLabel;

    /**
     * Call, all-in, fold and skip are the four members of the single-choice ButtonGroup built in
     * initLayout, so at most one is checked; a checked one is sent automatically when the local
     * turn arrives in updateRound or updateBetRound.
     */
    private ImageTextButton callButton, allInButton, foldButton, skipRaiseButton;
    ImageTextButton betRaiseButton;
    private TextButton standUpButton;

    /**
     * Chip images in flight from animateChips; showShowdown stops them, moves them into chipLayer
     * and empties this list.
     */
    private Array<Image> flyingImages = new Array<Image>();
    private Vector2 tableCenter;
    /**
     * The local player's three card values, -1 when unknown; betting choices are offered only when
     * all three are 0 or more.
     */
    private Card[] holeCards;
    /**
     * Clipped pot display holding potLabel and potIcon. It is rebuilt on every initLayout, placed
     * on the board while a hand runs, and removed by resetBoard and showShowdown; animateChips
     * aims chips at its right edge.
     */
    private Table timerBar2;
    private CountingLabel potLabel;
    private Image potIcon;
    int potAmount;
    Group chipLayer;
    /**
     * Card values per dealt player, in the order of that deal's seatIDs array; moveChipsToSeats
     * and showShowdown look entries up by that order, not by screen seat.
     */
    private Array<Array<Card>> seatChips;
    BetSlider refresher;

    Table actionButtons;
    /**
     * One tap target per seat, laid over the seat's avatar; updateCardSlots shows a slot only for
     * an empty seat while the local user is waiting.
     */
    private PokerTable.BlinkActor[] cardSlots;
    /**
     * Reused list of the other seated players' bet totals, refilled by collectBetAmounts. It must
     * exist before resetBoard or collectBetAmounts runs, which initLayout ensures.
     */
    private ArrayList<Integer> betAmounts;

    /**
     * Pooled card actors dealt to seats, indexed card * 6 + seat: slots 0 to 5 hold first cards, 6
     * to 11 second cards and 12 to 17 third cards, and seat 0 holds the local hand.
     */
    Card[] chipPool;
    /**
     * Set to 18 (six seats times three cards) by initLayout2 before the pool is built.
     */
    private static int chipPoolSize;
    private Label[] placeholderLabels;

    private ActionCallback dialogListener;

    /**
     * Bet options read by getMinBet and getMaxBet; updateRound stores its sidePots argument here
     * and updateBetRound stores its seatIds argument.
     */
    int[] sidePots;
    private Rectangle tableBounds;
    private float tableX;
    private float tableY;
    private float tableWidth;
    private float tableHeight;
    /**
     * Fixed at 6 by initLayout2; being static, it is shared by all instances.
     */
    static int seatCount;
    /**
     * Vertical gap between seat 0's base point and its marker: 1.5 row heights when the viewport
     * is 320 or less tall, otherwise 7/5 of a large avatar.
     */
    final static float seatOffsetY = VIEWPORT_HEIGHT <= 320 ? ScreenLayout.rowHeight * 1.5f : PlayerGroup.largeAvatarSize * 7 / 5;
    /**
     * Width of a card scaled to height seatOffsetY with the card's aspect ratio kept; seat 0 uses
     * it to space its cards and size its label.
     */
    final static float firstSeatSpacing = Card.cardWidth * seatOffsetY / Card.cardHeight;
    private final static float seatSpacing = ScreenLayout.innerHeight;
    /**
     * Height of a card that is seatSpacing wide with the card's aspect kept; moveChipsToSeats
     * sizes pooled cards to seatSpacing by rowSpacing.
     */
    private final static float rowSpacing = Card.cardHeight * seatSpacing / Card.cardWidth;
    /**
     * Horizontal step between a non-local seat's cards: seatSpacing times 1.5 times the ratio of a
     * card-number region's width to the card background's width.
     */
    private final static float sideOffset = seatSpacing * ScreenAssets.cardNumberRegions[0].getRegionWidth() * 1.5f / ScreenAssets.cardBgBinhDanRegion.getRegionWidth();
    /**
     * For each seat, the three points where its cards land; index 0 is the base point, and indexes
     * 1 and 2 step right from it.
     */
    Vector2[][] seatPositions;

    /**
     * True only while it is the local player's turn; actionPerformed ignores call, fold and skip
     * clicks when it is false.
     */
    boolean betMode;
    /**
     * Set from the bet status codes: true when code 4 (skip) is offered, false when code 2 (call)
     * is.
     */
    boolean canRaise = false;
    /**
     * True after the last reported action was a raise (action 1); while it is set, a pre-checked
     * call is not sent automatically.
     */
    private boolean lastWasRaise = false;
    /**
     * Cap on the current bet, limited to the local player's money; onPlayerAction adds it to a
     * seat's previous total when that seat raises.
     */
    private int maxBet = 0;
    /**
     * Last positive tip seen by onPlayerAction; getMaxBet subtracts it from the local player's
     * money.
     */
    int lastRaise = 0;

    boolean hasPendingUpdate = false;

    public LiengScreen(IWinGame game) {
        super(game);
    }

    /**
     * Builds one placeholder label per seatIndexes entry on the first call only; later calls keep
     * the existing labels.
     */
    private void initPlaceholders() {
        if (placeholderLabels == null) {
            placeholderLabels = new Label[seatIndexes.length];

            for (int i = 0; i < placeholderLabels.length; i++) {
                placeholderLabels[i] = WidgetFactory.createCenteredLabel(emptyLabelBg, ScreenAssets.smallFont, Color.WHITE, " ");
            }
        }
    }

    /**
     * Computes the table geometry, the card landing points and the card pool. It must run after
     * setupSeats, since it reads tableBounds, playerViews and boardPanel; each part is built once
     * and skipped on later calls.
     */
    private void initLayout2() {
        // The static seat and pool sizes are set on every call, so they are ready before the pool
        // below is sized.
        seatCount = 6;
        chipPoolSize = 6 * 3;
        if (this.tableCenter == null) {
            this.tableX = this.tableBounds.x;
            this.tableY = this.tableBounds.y;
            this.tableWidth = this.tableBounds.width;
            this.tableHeight = this.tableBounds.height;
            // Centre of the table rectangle, where pooled cards start before being dealt. Example:
            // bounds at (133, 60) of size 533 by 360 give a centre of (399.5, 240).
            this.tableCenter = new Vector2(this.tableX + this.tableWidth / 2.0f, this.tableY + this.tableHeight / 2.0f);
        }

        if (seatPositions == null) {
            seatPositions = new Vector2[seatCount][3];
            // Extra shift toward the screen edge, two thirds of sideOffset, used only when the
            // viewport is exactly 480 wide; every other width gives 0.
            float offset = AbstractScreen.VIEWPORT_WIDTH == 480 ? sideOffset * 2 / 3
                    : (VIEWPORT_WIDTH > 480 ? 0 : 0);
            for (int i = 0; i < seatCount; i++) {
                seatPositions[i] = new Vector2[3];
                PlayerGroup pv = playerViews[i];
                float y = pv.getY(), x;
                // Each case places the base point beside its player view: seat 0 right of the
                // avatar on top of boardPanel, seats 1 and 2 left of the right-hand views, seats 3
                // and 4 below the top views, and seat 5 right of the left view. Viewports 320 or
                // less wide centre seats 2 and 5 under their views instead.
                switch (i) {
                    case 0:
                        x = PlayerGroup.largeAvatarSize + PlayerGroup.padding;
                        y = boardPanel.getTop();
                        break;
                    case 1:
                        x = pv.getX() - seatSpacing - sideOffset * 2 + offset;
                        y = pv.getTop() - rowSpacing;
                        break;
                    case 2:
                        if (VIEWPORT_WIDTH <= 320) {
                            x = (pv.getX() + pv.getWidth() / 2f) - (seatSpacing + sideOffset * 2) / 2;
                            y = pv.getY() - rowSpacing;
                        } else {
                            x = pv.getX() - seatSpacing - sideOffset * 2 + offset;
                            y = pv.getY() + 3 * ScreenLayout.padding;
                        }
                        break;
                    case 3:
                        x = pv.getX();
                        y = pv.getY() - rowSpacing;
                        break;
                    case 4:
                        x = VIEWPORT_WIDTH <= 320 ? pv.getRight() - seatSpacing - sideOffset * 2 - 10 * ScreenLayout.padding
                                : pv.getRight() - seatSpacing - sideOffset * 2 - 5 * ScreenLayout.padding;
                        y = pv.getY() - rowSpacing;
                        break;
                    default:
                        if (VIEWPORT_WIDTH <= 320) {
                            x = (pv.getX() + pv.getWidth() / 2f) - (seatSpacing + sideOffset * 2) / 2;
                            y = pv.getY() - rowSpacing;
                        } else {
                            x = pv.getRight() - offset;
                            y = pv.getY() + 3 * ScreenLayout.padding;
                        }
                        break;
                }
                seatPositions[i][0] = new Vector2(x, y);

                // Cards 1 and 2 step right from the base point, by half of firstSeatSpacing for
                // seat 0 and by sideOffset for other seats. Example: base x 100 and sideOffset 20
                // give x 120 and 140.
                for (int j = 1; j < 3; j++) {
                    float oy = i == 0 ? firstSeatSpacing / 2 : sideOffset;
                    seatPositions[i][j] = new Vector2(x + oy * j, y);
                }
            }
        }

        // The pool is built once, with value -1 and no listeners so the cards cannot be tapped;
        // moveChipsToSeats later resizes and re-faces them for each deal.
        if (chipPool == null) {
            this.chipPool = new Card[chipPoolSize];

            for (int i = 0; i < chipPoolSize; i++) {
                chipPool[i] = new Card((byte) -1, 3);
                chipPool[i].clearListeners();
                chipPool[i].setSize(Card.cardWidth, Card.cardHeight);
                chipPool[i].setOrigin(chipPool[i].getWidth() / 2, chipPool[i].getHeight() / 2);
                chipPool[i].setTouchable(Touchable.disabled);
                chipPool[i].setFaceUp(true);
            }
        }
    }

    /**
     * Creates the six player views, places them around the root layer, and returns a table
     * rectangle two thirds as wide and three quarters as tall as the root, centred in it. Example:
     * an 800 by 480 root gives a 533.3 by 360 table at (133.3, 60).
     */
    private Rectangle setupSeats(Layer root) {
        tableBounds = new Rectangle();
        tableBounds.width = root.getWidth() * 2 / 3;
        tableBounds.height = root.getHeight() * 3 / 4;
        tableBounds.x = (root.getWidth() / 2f) - (tableBounds.width / 2f);
        tableBounds.y = (root.getHeight() / 2f) - (tableBounds.height / 2f);

        // Old views are cleared before a new six-slot array replaces playerViews; updateBetInfo
        // runs before the slots are filled.
        clearPlayerGroup();
        this.playerViews = new PlayerGroup[6];
        updateBetInfo(0);
        int m = ScreenLayout.padding;
        // Extra padding applied only on viewports 320 or less wide, nudging seats 1, 3, 4 and 5.
        float n = VIEWPORT_WIDTH <= 320 ? ScreenLayout.padding : 0;
        for (int i = 0; i < 6; i++) {
            PlayerGroup v;
            // Seat 0 gets the local layout, the two top seats 3 and 4 a horizontal layout, and the
            // side seats 1, 2 and 5 a vertical layout.
            switch (i) {
                case 0:
                    v = new PlayerGroup(PlayerGroup.Layout2.my);
                    break;
                case 3:
                case 4:
                    v = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_left);
                    break;
                default:
                    v = new PlayerGroup(PlayerGroup.Layout2.vertical);
                    break;
            }
            playerViews[i] = v;
            v.setName("player" + i);
            float vx = 0, vy = 0;
            float vw = v.getWidth();
            float vh = v.getHeight();
            switch (i) {
                case 0:
                    vx = 0;
                    vy = boardPanel.getTop();
                    // Each view's state is set to its seat index.
                    v.state = 0;
                    break;
                case 1:
                    vx = root.getWidth() - vw;
                    vy = boardPanel.getTop() + 4 * ScreenLayout.padding - 3 * n;
                    v.state = 1;
                    break;
                case 2:
                    vx = root.getWidth() - vw;
                    vy = getVolumeButtonY() - vh - 3 * ScreenLayout.padding;
                    v.state = 2;
                    break;
                case 3:
                    vx = (root.getWidth() / 2f) + 4 * m + 2 * n;

                    vy = root.getHeight() - vh;
                    v.state = 3;

                    break;
                case 4:
                    vx = (root.getWidth() / 2f) - vw + m + 5 * n;

                    vy = root.getHeight() - vh;
                    v.state = 4;
                    break;
                default:

                    vx = 0;
                    vy = getVolumeButtonY() - vh - 7 * ScreenLayout.padding + 2 * n;
                    v.state = 5;
                    break;
            }
            v.setPosition(vx, vy);
            root.addActor(v);
        }

        bindPlayerListeners();

        return tableBounds;
    }

    /**
     * Sends chip images from a seat, or from the table centre when seatIndex is negative, toward
     * the pot display. The amount is counted in betAmount units: below ten units each unit becomes
     * a region-1 chip; otherwise each full ten units becomes a region-2 chip, plus one region-1
     * chip per leftover unit. Example: betAmount 100 and amount 2350 give two region-2 and three
     * region-1 chips, and the leftover 50 is dropped.
     */
    private void animateChips(int seatIndex, long amount, float delay) {
        int baseUnit = betAmount;
        int baseUnit10 = baseUnit * 10;
        final int[] chips;
        if (amount < baseUnit10) {
            chips = new int[(int) (amount / baseUnit)];
            for (int i = 0; i < chips.length; i++) {
                chips[i] = 1;
            }
        } else {
            int quot = (int) (amount / baseUnit10);
            int rem = (int) (amount % baseUnit10);

            rem -= rem % baseUnit;
            int rem2 = rem / baseUnit;
            chips = new int[quot + rem2];
            for (int i = 0; i < chips.length; i++) {
                if (i < quot) {
                    chips[i] = 2;
                } else {
                    chips[i] = 1;
                }
            }
        }
        Vector2 src;
        if (seatIndex >= 0) {
            // Converting (-x, -y) to the parent gives the view's origin, and mapping that to the
            // stage gives the view's lower-left corner; adding half the size moves the start to
            // the view's centre.
            src = playerViews[seatIndex]
                    .localToStageCoordinates(playerViews[seatIndex]
                    .localToParentCoordinates(new Vector2(-playerViews[seatIndex].getX(), -playerViews[seatIndex].getY())));
            src.add(playerViews[seatIndex].getWidth() / 2, playerViews[seatIndex].getHeight() / 2);
        } else {
            src = new Vector2(tableBounds.x + tableBounds.width / 2, tableBounds.y + tableBounds.height / 2);
        }
        Vector2 dest = new Vector2(tableBounds.x + tableBounds.width / 2 - ScreenAssets.chipRegions[0].getRegionWidth() * 3,
                tableBounds.y + (tableBounds.height - ScreenAssets.chipRegions[0].getRegionHeight()) / 2f);
        // Chip i waits (i + 1) * delay / 3 and then moves for delay * 3 seconds, so the chips
        // leave one after another; a delay of 0 lands every chip at once. Each move ends with
        // AddChipImageAction for that chip, and each chip stays in flyingImages until showShowdown
        // collects it.
        for (int i = 0; i < chips.length; i++) {
            Image chip = new Image(ScreenAssets.chipRegions[chips[i]]);
            chip.setSize(chip.getPrefWidth() * 2f / 3, chip.getPrefHeight() * 2f / 3);
            chip.setPosition(src.x, src.y);
            boardLayer.addActor(chip);
            chip.addAction(Actions.sequence(
                    Actions.delay((i + 1) * delay / 3),
                    Actions.moveTo(timerBar2.getRight() - potIcon.getWidth(), (getHeight() + boardPanel.getHeight()) / 2 - timerBar2.getHeight() + potLabel.getHeight() + chip.getHeight() * (2f / 3), delay * 3),
                    new AddChipImageAction(this, chip)));
            flyingImages.add(chip);
        }
    }

    /**
     * Puts text on the seat's name label, or takes the label off the board when the text is blank.
     * Seat 0's label is 1.5 times firstSeatSpacing wide and the others are 1.5 times seatSpacing;
     * negative seats are ignored.
     */
    private void setSeatLabel(int seatIndex, String text) {
        float w_seatSpacing = seatIndex == 0 ? firstSeatSpacing * 1.5f : seatSpacing * 1.5f;
        if (seatIndex >= 0) {
            if (StringUtils.isBlank(text)) {
                nameLabels[seatIndex].remove();
            } else {
                nameLabels[seatIndex].setText(text);
                boardLayer.addActor(nameLabels[seatIndex]);
                nameLabels[seatIndex].setWidth(w_seatSpacing);
                nameLabels[seatIndex].setHeight(ScreenLayout.rowHeight / 2);
                // The label's own style object is edited and set back, so the colour and
                // background apply at once; showShowdown later restyles the same object.
                Label.LabelStyle style = nameLabels[seatIndex].getStyle();
                style.fontColor = ScreenLayout.colorDanger;
                style.background = ScreenAssets.mainBgDrawable;
                nameLabels[seatIndex].setStyle(style);

            }
        }
    }

    /**
     * Rebuilds the action button row, and does nothing at all while the local user is waiting for
     * the next hand. isInfo leaves the row empty but on screen; otherwise each flag both enables
     * its button and decides whether the button is added, in the fixed order fold, skip, call,
     * raise, all-in.
     */
    private void setActionButtons(boolean isFold, boolean isCall, boolean isAllin, boolean isSkipRaise, boolean isRaise, boolean isInfo) {
        if (!this.isWaitingForNext) {
            if (isInfo) {
                actionButtons.clearChildren();
                actionButtons.defaults().expand().uniform().fill().padLeft(ScreenLayout.padding / 3).padRight(ScreenLayout.padding / 3);
                actionButtons.pad(ItemInfoRow.getInset(), ItemInfoRow.getMargin(), ItemInfoRow.getPadding(), ItemInfoRow.getSpacing());
            } else {
                callButton.setDisabled(!isCall);
                skipRaiseButton.setDisabled(!isSkipRaise);
                foldButton.setDisabled(!isFold);
                betRaiseButton.setDisabled(!isRaise);
                allInButton.setDisabled(!isAllin);
                // The children are cleared and the defaults and padding re-applied, so repeated
                // calls do not stack buttons.
                actionButtons.clearChildren();
                actionButtons.defaults().expand().uniform().fill().padLeft(ScreenLayout.padding / 3).padRight(ScreenLayout.padding / 3);
                actionButtons.pad(ItemInfoRow.getInset(), ItemInfoRow.getMargin(), ItemInfoRow.getPadding(), ItemInfoRow.getSpacing());
                if (isFold) {
                    // Each button takes the row's height less a quarter of a padding, centred.
                    actionButtons.add(foldButton).height(actionButtons.getHeight() - ScreenLayout.padding / 4).center();
                }
                if (isSkipRaise) {
                    actionButtons.add(skipRaiseButton).height(actionButtons.getHeight() - ScreenLayout.padding / 4).center();
                }
                if (isCall) {
                    actionButtons.add(callButton).height(actionButtons.getHeight() - ScreenLayout.padding / 4).center();
                }
                if (isRaise) {
                    actionButtons.add(betRaiseButton).height(actionButtons.getHeight() - ScreenLayout.padding / 4).center();
                }
                if (isAllin) {
                    actionButtons.add(allInButton).height(actionButtons.getHeight() - ScreenLayout.padding / 4).center();
                }
            }
            // Re-adding moves the row to the top of dialogLayer; it is then right-aligned to the
            // screen width.
            dialogLayer.addActor(actionButtons);
            actionButtons.setX(getWidth() - actionButtons.getWidth());
        }
    }

    /**
     * Deals the pooled cards from the table centre to every occupied seat (seatState entry 1).
     * seatChips follows the order of seatIDs, so entry i gives the faces for the seat of
     * seatIDs[i], and ids with no seat are skipped. Cards go round the table one card at a time:
     * card i of the n-th occupied seat starts after ((i * playerCount) + n) * delay.
     */
    private void moveChipsToSeats(int[] seatState, int[] seatIDs, float delay) {
        // reset card scale and positions
        for (int i = 0; i < chipPoolSize; i++) {
            chipPool[i].clearActions();
            chipPool[i].setScale(1);
            chipPool[i].setCard((byte) -1, 3);
            // Cards are resized to seatSpacing by rowSpacing and reset to value -1 before each
            // deal; the origin is recentred so rotation and scale act about the middle.
            chipPool[i].setSize(seatSpacing, rowSpacing);
            chipPool[i].setOrigin(chipPool[i].getWidth() / 2, chipPool[i].getHeight() / 2);
            chipPool[i].setRotation(0);
            ActorUtils.centerActor(chipPool[i], tableCenter.x, tableCenter.y);
        }

        ParallelAction[] actions = new ParallelAction[chipPoolSize];
        int playerCount = 0;
        for (int i = 0; i < seatState.length; i++) {
            if (seatState[i] == 1) {
                playerCount++;
            }
        }

        for (int i = 0; i < seatIDs.length; i++) {
            int seatIndex = getSeatIndex(seatIDs[i]);
            if (seatIndex == -1) {
                continue;
            }
            // set face for cards

            if (seatChips != null) {
                for (int j = 0; j < 3; j++) {
                    // Slot card * 6 + seat gets its face, so seatChips needs three cards per entry
                    // and as many entries as seatIDs.
                    chipPool[j * 6 + seatIndex].setCard(seatChips.get(i).get(j).value, 3);
                }
            }
        }

        int n = 0;
        int involved = 0;
        for (int seatIndex = 0; seatIndex < seatState.length; seatIndex++) {
            if (seatState[seatIndex] != 1) {
                continue;
            }

            for (int i = 0; i < 3; i++) {
                involved = seatIndex + seatCount * i;
                // Example with three occupied seats and delay 0.1: the first cards start at 0, 0.1
                // and 0.2 seconds, the second cards at 0.3 to 0.5, and the third cards at 0.6 to
                // 0.8. Each move is preceded by DealCardsAction.
                actions[involved] = Actions.parallel(Actions.sequence(new DealCardsAction(this), Actions.moveTo(seatPositions[seatIndex][i].x, seatPositions[seatIndex][i].y, delay)));
                // Slot 0 (seat 0, first card) always has a zero start delay, so it gets no delay
                // wrapper.
                if (involved == 0) {
                    chipPool[involved].addAction(actions[involved]);
                } else {
                    chipPool[involved].addAction(Actions.delay(((i * playerCount) + n) * delay, actions[involved]));
                }
                boardLayer.addActor(chipPool[involved]);
            }
            n++;

        }
        // involved ends on the last occupied seat's third card, which has the longest delay.
        // Actions.after waits for that card's own actions, so ArrangeCardsAction runs once the
        // deal is over; with no occupied seat it attaches to slot 0.
        chipPool[involved].addAction(Actions.after(new ArrangeCardsAction(this, delay)));
    }

    /**
     * Creates one tap slot per seat over its avatar on the first call, then refreshes the game
     * button. The slots are not added to the board here; updateCardSlots does that.
     */
    private void initCardSlots() {
        if (this.cardSlots == null) {
            this.cardSlots = new PokerTable.BlinkActor[6];

            for (int i = 0; i < 6; i++) {
                cardSlots[i] = new PokerTable.BlinkActor();
                // Converting (-x, -y) to the parent gives the avatar's origin, and mapping that
                // point to the stage gives the avatar's lower-left corner when the avatar is
                // neither rotated nor scaled.
                Vector2 v = playerViews[i].getAvatar()
                        .localToStageCoordinates(playerViews[i].getAvatar()
                        .localToParentCoordinates(new Vector2(-playerViews[i].getAvatar().getX(), -playerViews[i].getAvatar().getY())));
                cardSlots[i].setSize(playerViews[i].getAvatar().getWidth(), playerViews[i].getAvatar().getHeight());
                cardSlots[i].setPosition(v.x, v.y);
                cardSlots[i].addListener(new TapGestureListener(this));
            }
        }
        updateButtons();
    }

    /**
     * Creates and positions the per-seat markers and labels once, and rebuilds all six arrays if
     * any of the three image arrays is missing. It needs seatPositions from initLayout2. Markers
     * sit above the base point, by seatOffsetY for seat 0 and by rowSpacing for the side seats;
     * the top seats 3 and 4 sit one image height below it.
     */
    private void initSeatWidgets() {
        if (seatImages == null || bet2Images == null || bet1Images == null) {
            bet2Images = new Image[seatCount];
            seatImages = new Image[seatCount];
            bet1Images = new Image[seatCount];
            statusLabels = new Label[seatCount];
            nameLabels = new Label[seatCount];
            moneyLabels = new Label[seatCount];

            for (int i = 0; i < seatImages.length; i++) {
                seatImages[i] = new Image(ScreenAssets.pokerARegion);
                bet2Images[i] = new Image(ScreenAssets.pokerBRegion);
                bet1Images[i] = new Image(ScreenAssets.pokerSRegion);
                statusLabels[i] = WidgetFactory.createCenteredLabel(betLabelBg, ScreenAssets.defaultFont, Color.WHITE, " ");
                moneyLabels[i] = WidgetFactory.createCenteredLabel(betLabelBg, ScreenAssets.defaultFont, Color.WHITE, " ");
                nameLabels[i] = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultBoldFont, (Color) null, " ");
                nameLabels[i].setTouchable(Touchable.disabled);
                statusLabels[i].setWidth(seatSpacing * 1.3f);
                seatImages[i].setTouchable(Touchable.disabled);
                float oy;
                if (i == 3 || i == 4) {
                    oy = -seatImages[i].getHeight();
                } else if (i == 0) {
                    oy = seatOffsetY;
                } else {
                    oy = rowSpacing;
                }

                ActorUtils.centerActor(seatImages[i],
                        seatPositions[i][0].x + seatImages[i].getWidth() / 2,
                        seatPositions[i][0].y + oy + seatImages[i].getHeight() / 2);

                ActorUtils.centerActor(bet2Images[i],
                        seatPositions[i][0].x + seatImages[i].getWidth() / 2,
                        seatPositions[i][0].y + oy + seatImages[i].getHeight() / 2);
                ActorUtils.centerActor(bet1Images[i],
                        seatPositions[i][0].x + seatImages[i].getWidth() / 2,
                        oy + seatPositions[i][0].y + seatImages[i].getHeight() / 2);
                // The status label sits right of the marker with a gap of half a padding,
                // vertically centred on it.
                ActorUtils.centerActor(statusLabels[i], seatImages[i].getX() + seatImages[i].getWidth() + statusLabels[i].getWidth() / 2 + ScreenLayout.padding / 2,
                        oy + seatPositions[i][0].y + seatImages[i].getHeight() / 2);
                // The name label is centred just above the seat's base point.
                ActorUtils.centerActor(nameLabels[i],
                        seatPositions[i][0].x + ScreenLayout.padding / 3, seatPositions[i][0].y + nameLabels[i].getHeight() / 2 + ScreenLayout.padding / 8);

            }
        }
    }

    /**
     * Stops pending actions on the pot display and lets potLabel count toward the current
     * potAmount.
     */
    private void refreshPot() {
        timerBar2.clearActions();
        potLabel.setTargetValue(potAmount);
    }

    /**
     * Returns the first non-null player whose tableId matches the current user's, or null when the
     * user has no entry.
     */
    final Player findLocalPlayer() {
        Player myself = null;
        for (int i = 0; i < players.size; i++) {
            if (players.get(i) == null) {
                continue;
            }
            if (players.get(i).tableId == GameController.currentUser.tableId) {
                myself = players.get(i);
                break;
            }
        }

        return myself;
    }

    /**
     * Counts players whose tableId is not -1. Unlike findLocalPlayer it does not skip null
     * entries, so every slot in players must hold a Player.
     */
    private int countSeatedPlayers() {
        int n = 0;
        for (int i = 0; i < players.size; i++) {
            if (players.get(i).tableId != -1) {
                n++;
            }
        }
        return n;
    }

    /**
     * Starts from resetBoard, which takes all cards, markers and slots off the board. It then puts
     * back the tap slot of each empty seat, but only while the local user is waiting; each slot
     * goes just before timerBar so it is drawn under it.
     */
    private void updateCardSlots() {
        resetBoard();

        for (int i = 0; i < seatIndexes.length; i++) {
            PlayerGroup pv = getPlayerView(i);
            if (pv == null) {
                continue;
            }
            if (pv.getPlayer() != null && pv.getPlayer().tableId != -1) {
                cardSlots[i].remove();
            } else if (isWaitingForNext) {
                boardLayer.addActorBefore(timerBar, cardSlots[i]);
            } else {
                cardSlots[i].remove();
            }
        }
    }

    /**
     * Shows the game button only when more than one player is seated, the local user is not
     * waiting and no hand is running (buzzMode false); otherwise it hides the button and resets
     * the countdown.
     */
    private void updateButtons() {
        if (countSeatedPlayers() > 1 && !isWaitingForNext && !buzzMode) {
            bottomBar2.showGameButton();
        } else {
            bottomBar2.hideGameButton();
            resetCountdown();
        }
    }

    /**
     * timerBar stays on the board while more than one player is seated and no hand is running;
     * otherwise it is removed if present.
     */
    private void updateWaitingLayer() {
        if (countSeatedPlayers() > 1 && !buzzMode) {
            boardLayer.addActor(timerBar);
        } else if (timerBar.hasParent()) {
            timerBar.remove();
        }
    }

    /**
     * Returns a six-entry array indexed by screen seat, with 1 for a seat whose player has a
     * tableId other than -1. Only the first seatCount players are read, and players whose seat
     * index is -1 leave the array unchanged.
     */
    private int[] getSeatStates() {
        int[] seatState = new int[seatCount];
        for (int i = 0; i < seatCount; i++) {
            int seatIndex = getSeatIndex(players.get(i).tableId);
            if (seatIndex == -1) {
                continue;
            }
            if (players.get(i).tableId != -1) {
                seatState[seatIndex] = 1;
            } else {
                seatState[seatIndex] = 0;
            }
        }
        return seatState;
    }

    /**
     * Clears every action button's checked state, including betRaiseButton, which is outside the
     * ButtonGroup.
     */
    private void uncheckActionButtons() {
        foldButton.setChecked(false);
        callButton.setChecked(false);
        skipRaiseButton.setChecked(false);
        betRaiseButton.setChecked(false);
        allInButton.setChecked(false);
    }

    /**
     * Disables all five buttons right after a request is sent, so the same move cannot be sent
     * twice before the next update.
     */
    private void disableActionButtons() {
        foldButton.setDisabled(true);
        callButton.setDisabled(true);
        skipRaiseButton.setDisabled(true);
        betRaiseButton.setDisabled(true);
        allInButton.setDisabled(true);
    }

    /**
     * Reads the local seat's bet total back from its money label: every character other than
     * digits, '-' and '?' is stripped and the rest is parsed, so a label holding 1500 gives 1500.
     * An empty label, a missing local player or a seat index below 0 gives 0.
     */
    private int getMyBetAmount() {
        Player player = findLocalPlayer();
        int my = 0;
        if (player != null) {
            int seatIndex = getSeatIndex(player.tableId);
            if (seatIndex >= 0) {
                String sMoney = moneyLabels[seatIndex].toString().replaceAll("[^-?0-9]+", "").trim();
                my = sMoney.isEmpty() ? 0 : Integer.parseInt(sMoney);
            }
        }
        return my;
    }

    /**
     * Refills betAmounts with the parsed money-label totals of every other seated player, reading
     * players up to seatIndexes.length and skipping blank labels. It returns the shared list
     * itself, which resetBoard clears.
     */
    private ArrayList<Integer> collectBetAmounts() {
        if (betAmounts != null) {
            betAmounts.clear();
        }
        Player myPlayer = findLocalPlayer();
        for (int i = 0; i < seatIndexes.length; i++) {
            Player p = players.get(i);
            if (p == null || p.tableId == -1 || p == myPlayer) {
                continue;
            }
            int id = getSeatIndex(p.tableId);
            if (id >= 0) {
                String sMoney = moneyLabels[id].toString().replaceAll("[^-?0-9]+", "").trim();
                if (!sMoney.isEmpty()) {
                    betAmounts.add(Integer.parseInt(sMoney));
                }
            }
        }
        Gdx.app.log("LiengScreen", "FindAllBetMoneyOnBoard : arrAllBetMoneyOnBoard" + betAmounts);
        return betAmounts;
    }

    /**
     * True when the local seat's marker image is on the board. Only showFoldLabel adds that image,
     * so a true result means a fold label is shown for the local seat.
     */
    private boolean hasMyChipOnTable() {
        boolean result = false;
        Player myPlayer = findLocalPlayer();
        if (myPlayer != null) {
            int id = getSeatIndex(myPlayer.tableId);
            if (id >= 0) {
                result = seatImages[id].hasParent();
            }
        }
        return result;
    }

    private void setTimeLeft(byte timeLeft) {
        this.timeLeft = timeLeft;
        if (this.timeLeft > 0) {
            boardLayer.addActor(timeLeftLabel);
            timeLeftLabel.setText(Strings.get(952) + this.timeLeft);
        } else {
            timeLeftLabel.remove();
        }
    }

    /** Smallest bet option, no larger than the table bet. */
    static int getMinBet(LiengScreen screen) {
        int min = 0;
        // Example: betAmount 100 and sidePots {200, 50, 400} start at min(100, 200) = 100, then
        // drop to 50. Without sidePots the result is 0.
        if (screen.sidePots != null) {
            int first = screen.sidePots[0];
            min = screen.betAmount < first ? screen.betAmount : first;
            for (int i = 1; i < screen.sidePots.length; i++) {
                if (screen.sidePots[i] < min) {
                    min = screen.sidePots[i];
                }
            }
        }
        return min;
    }

    /**
     * true gives fold, call, skip and all-in check-box icons for pre-selecting a move while
     * another player acts; false strips the icons for the local turn. betRaiseButton's images are
     * left alone, and the style objects are changed in place.
     */
    private void setButtonImages(boolean d) {
        if (d) {
            foldButton.getStyle().imageUp = buttonUpDrawable;
            foldButton.getStyle().imageChecked = foldCheckedDrawable;
            callButton.getStyle().imageUp = buttonUpDrawable;
            callButton.getStyle().imageChecked = checkedDrawable;
            skipRaiseButton.getStyle().imageUp = buttonUpDrawable;
            skipRaiseButton.getStyle().imageChecked = checkedDrawable;
            allInButton.getStyle().imageUp = buttonUpDrawable;
            allInButton.getStyle().imageChecked = checkedDrawable;
        } else {
            foldButton.getStyle().imageUp = null;
            foldButton.getStyle().imageChecked = null;
            callButton.getStyle().imageUp = null;
            callButton.getStyle().imageChecked = null;
            skipRaiseButton.getStyle().imageUp = null;
            skipRaiseButton.getStyle().imageChecked = null;
            allInButton.getStyle().imageUp = null;
            allInButton.getStyle().imageChecked = null;
        }
    }

    /** Largest bet option the local player can afford, reduced by the last raise. */
    static int getMaxBet(LiengScreen screen) {
        int i = 0;
        long money = 0L;
        Player me = screen.findLocalPlayer();
        if (me != null) {
            money = me.getMoney();
        }
        int max;
        if (screen.sidePots != null) {
            max = 0;
            // Walks the options in order while each one fits the player's money and keeps the last
            // one that fits; the first option above the money ends the walk. Example: money 1000
            // and sidePots {100, 500, 2000} give 500.
            for (; i < screen.sidePots.length && screen.sidePots[i] <= money; i++) {
                max = (int) Math.min(screen.sidePots[i], money);
            }
            // The result is then capped at money minus lastRaise, so with lastRaise 600 the 500
            // above drops to 400; the result goes below 0 when lastRaise exceeds the money.
            if (money - screen.lastRaise < max) {
                max = (int) money - screen.lastRaise;
            }
        } else {
            max = 0;
        }
        return max;
    }

    /**
     * Same label parsing as getMyBetAmount, for any seat; a negative seat index gives 0.
     */
    private int getBetAmount(int seatIndex) {
        int betAmount = 0;
        if (seatIndex >= 0) {
            String sMoney = moneyLabels[seatIndex].toString().replaceAll("[^-?0-9]+", "").trim();
            betAmount = sMoney.isEmpty() ? 0 : Integer.parseInt(sMoney);
        }
        return betAmount;
    }

    /**
     * Puts the seat's marker and its status label on the board, showing the fold button's own
     * label text in red; negative seats are ignored.
     */
    private void showFoldLabel(int seatIndex) {
        if (seatIndex >= 0) {
            boardLayer.addActor(seatImages[seatIndex]);
            statusLabels[seatIndex].setText(Strings.get(491));
            Label.LabelStyle labelStyle = statusLabels[seatIndex].getStyle();
            labelStyle.fontColor = Color.RED;
            statusLabels[seatIndex].setStyle(labelStyle);
            boardLayer.addActor(statusLabels[seatIndex]);
        }
    }

    @Override
    protected final void refreshBoardInfo() {
        super.refreshBoardInfo();
    }

    /**
     * Builds or reuses every widget and then resets the board. Order matters: setupSeats must come
     * before initLayout2, which needs tableBounds and playerViews, and initLayout2 before
     * initSeatWidgets, which needs seatPositions; resetBoard comes last because it walks every
     * widget array. Most widgets are built only while still null, but the button group and the pot
     * display are rebuilt on each call.
     */
    @Override
    public final void initLayout() {
        super.initLayout();
        boardPanel.setVisible(true);

        showStartHint();
        roomLabel.setText(Strings.get(848));

        // Created before resetBoard, which clears it.
        betAmounts = new ArrayList<Integer>();

        if (seatIndexes == null) {
            seatIndexes = new int[6];
        }

        mainButton.remove();
        // The pot starts at the table bet.
        potAmount = betAmount;

        if (tableBounds == null) {
            tableBounds = setupSeats(boardLayer);
        }

        if (holeCards == null) {
            holeCards = new Card[3];
            holeCards[0] = new Card((byte) -1, 3);
            holeCards[1] = new Card((byte) -1, 3);
            holeCards[2] = new Card((byte) -1, 3);
        }

        if (betInputListener == null) {
            betInputListener = new BetClickListener(this);
        }

        // Default raw data used when none is set.
        if (rawData == null) {
            rawData = new byte[2];
            rawData[0] = 2;
            rawData[1] = 0;
        }

        if (chipLayer == null) {
            chipLayer = new Group();
        } else {
            chipLayer.clear();
        }
        // The chip layer starts hidden; dealing and round updates show it.
        chipLayer.setVisible(false);
        boardLayer.addActor(chipLayer);

        initPlaceholders();
        initLayout2();

        if (standUpButton == null) {
            standUpButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(1174), this);
        }

        if (callButton == null) {
            callButton = WidgetFactory.createImageTextButtonByStyle(2, buttonUpDrawable, checkedDrawable, ScreenAssets.defaultFont, Color.BLACK, Strings.get(489), this);
        }

        if (allInButton == null) {
            allInButton = WidgetFactory.createImageTextButtonByStyle(1, buttonUpDrawable, checkedDrawable, ScreenAssets.defaultFont, Color.BLACK, Strings.get(1176), this);
        }
        if (foldButton == null) {
            foldButton = WidgetFactory.createImageTextButtonByStyle(0, buttonUpDrawable, foldCheckedDrawable, ScreenAssets.defaultFont, Color.WHITE, Strings.get(491), this);
        }

        if (skipRaiseButton == null) {
            skipRaiseButton = WidgetFactory.createImageTextButtonByStyle(2, buttonUpDrawable, checkedDrawable, ScreenAssets.defaultFont, Color.BLACK, Strings.get(492), this);
        }

        if (betRaiseButton == null) {
            betRaiseButton = WidgetFactory.createImageTextButtonByStyle(1, null, null, ScreenAssets.defaultFont, Color.BLACK, Strings.get(487), betInputListener);
            betRaiseButton.setName("BET");
        }

        // At most one of the four buttons can be checked and none has to be, so a move can be
        // pre-selected, changed or cleared before the turn arrives.
        final ButtonGroup actionButtonGroup = new ButtonGroup();
        actionButtonGroup.setMaxCheckCount(1);
        actionButtonGroup.setMinCheckCount(0);

        actionButtonGroup.add(foldButton, skipRaiseButton, callButton, allInButton);

        potIcon = new Image(ScreenAssets.chipRegions[1]);
        potIcon.setSize(potIcon.getPrefWidth() * 2f / 3, potIcon.getPrefHeight() * 2f / 3);

        timerBar2 = new Table();
        timerBar2.setClip(true);
        timerBar2.setSize(getWidth() / 4, ScreenLayout.innerHeight);
        // The pot display is a quarter of the screen wide, shifted left of centre by 2.5 chip-icon
        // widths, and clipped so a long pot figure cannot spill out.
        timerBar2.setPosition(getWidth() / 2 - timerBar2.getWidth() / 2 - potIcon.getWidth() * 2.5f, (getHeight() + boardPanel.getHeight()) / 2 - timerBar2.getHeight() + countdown.getHeight());
        timerBar2.setTouchable(Touchable.enabled);

        potLabel = new CountingLabel("", new Label.LabelStyle(ScreenAssets.defaultFont, Color.YELLOW));
        potLabel.setWidth(timerBar2.getWidth() - potIcon.getWidth());
        potLabel.setHeight(potLabel.getPrefHeight());
        // Alignment 16 is libGDX Align.right, so the figure sits against the chip icon.
        potLabel.setAlignment(16);
        timerBar2.add(potLabel).padRight(ScreenLayout.padding / 2).width(potLabel.getWidth() - ScreenLayout.padding / 2);
        timerBar2.add(potIcon).center().width(potIcon.getWidth()).height(potIcon.getHeight());

        potIcon.setVisible(false);

        addActor(timerBar2);

        if (dialogListener == null) {
            dialogListener = new ResetClickListener(this);
        }

        if (timeLeftLabel == null) {
            timeLeftLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.WHITE, Strings.get(952) + timeLeft);
            timeLeftLabel.setWidth(getWidth() / 3);
            timeLeftLabel.setHeight(ScreenLayout.smallRowHeight);
            timeLeftLabel.setTouchable(Touchable.disabled);
            timeLeftLabel.setPosition((getWidth() - timeLeftLabel.getWidth()) / 2, countdown.getY() - timeLeftLabel.getHeight() + ScreenLayout.padding / 2);
        }

        // The row is two thirds of boardPanel's width and slightly shorter than it: half a padding
        // shorter on viewports up to 800 wide, a quarter padding above that.
        if (actionButtons == null) {
            int t = VIEWPORT_WIDTH <= 800 ? ScreenLayout.padding / 2 : ScreenLayout.padding / 4;
            actionButtons = new Table();
            actionButtons.pad(ItemInfoRow.getInset(), ItemInfoRow.getMargin(), ItemInfoRow.getPadding(), ItemInfoRow.getSpacing());
            actionButtons.defaults().expand().uniform().fill().padLeft(ScreenLayout.padding / 3).padRight(ScreenLayout.padding / 3);
            actionButtons.setSize(boardPanel.getWidth() * 2 / 3, boardPanel.getHeight() - t);
            actionButtons.setX(boardPanel.getX());
            dialogLayer.addActor(actionButtons);
            actionButtons.toFront();
        }
        // The button row is emptied before the slots and seat widgets are built.
        setActionButtons(false, false, false, false, false, false);
        initCardSlots();
        initSeatWidgets();
        resetBoard();
    }

    /**
     * Handles a time-left notice. betButton shows only for the turn player, the action row is
     * removed, and the countdown runs for timeLeft seconds; timeLeft is a byte, so at most 127
     * seconds (127000 ms). updateCardSlots then resets the board.
     */
    public final void onTimeLeft(byte timeLeft) {
        if (GameController.currentUser.tableId == turnPlayerId) {
            this.betButton.setVisible(true);
        } else {
            this.betButton.setVisible(false);
        }
        actionButtons.remove();
        Gdx.app.log("LiengScreen", "onGetTimeLeft: " + timeLeft);

        setCountdownVisible(true);
        showCountdownBottom((long) (timeLeft * 1000));
        updateButtons();
        updateCardSlots();
    }

    @Override
    public final void onGameStart(byte gameType, byte playingSeconds, int turnPlayerId, int tableBet, Array<Player> users) {
        // After the base handling, the local user is looked up among users; when absent, the user
        // is treated as waiting for the next hand. tableBet becomes the unit that animateChips
        // counts in.
        super.onGameStart(gameType, playingSeconds, turnPlayerId, tableBet, users);
        this.myPlayer = null;

        for (Player p : users) {
            if (p.tableId == GameController.currentUser.tableId) {
                this.myPlayer = p;
                break;
            }
        }

        this.isWaitingForNext = this.myPlayer == null;
        this.betAmount = tableBet;
        showStartButton();

        hideStartHint();
    }

    /**
     * Applies a full round state. With canPlay false it only refreshes the game button. Otherwise
     * it updates the pot, countdown and player timers, copies the local hole cards, decides which
     * action buttons to show or which pre-checked move to send, rebuilds this.seatChips from the
     * PlayerInfo list and redeals, and finally sends the pot's chips from seat 0.
     */
    public final void updateRound(byte counter, int potAmount, String ownBoardName, int[] betStatus, Array<Byte> holeCardValues, Array<PlayerInfo> seatChips, int seatIndex, boolean canPlay, int currentPlayerID, int[] sidePots, int minRaise) {
        this.buzzMode = canPlay;
        if (canPlay) {
            chipLayer.clearChildren();
            chipLayer.setVisible(true);
            betButton.setVisible(false);
            boardLayer.addActor(timerBar2);
            this.sidePots = sidePots;
            this.potAmount = potAmount;
            refreshPot();

            setTimeLeft(counter);
            updateButtons();
            updateWaitingLayer();

            PlayerGroup pv = getPlayerViewById(currentPlayerID);
            if (pv != null) {
                // The current player's timer gets 20000 ms in all, with (20 - seatIndex) seconds
                // in ms as its second value; seatIndex 5 gives 15000. Every other view's timer
                // stops.
                pv.updateTime(20000L, (20 - seatIndex) * 1000);
            }
            for (int i = 0; i < playerViews.length; i++) {
                if (playerViews[i] == pv) {
                    continue;
                }
                playerViews[i].stopTimer();
            }

            if (holeCardValues != null) {
                for (int j = 0; j < holeCardValues.size; j++) {
                    holeCards[j].value = holeCardValues.get(j);
                    // Slot j * seatIndexes.length + 0 is card j of screen seat 0, the local hand.
                    chipPool[seatIndexes.length * j + 0].setCard(holeCardValues.get(j), 3);
                }
            }

            // When the first two values are equal, all three are reset to -1, which keeps the
            // betting block below from running.
            if (holeCards[0].value == holeCards[1].value) {
                Card c1 = holeCards[0];
                Card c2 = holeCards[1];
                Card c3 = holeCards[2];
                c1.value = c2.value = c3.value = -1;
            }
            collectBetAmounts();
            // Betting choices are offered only during a hand, when the local user is playing and
            // all three hole cards are known.
            if (buzzMode && !isWaitingForNext && holeCards != null && holeCards[0].value >= 0 && holeCards[1].value >= 0 && holeCards[2].value >= 0) {
                long chips = myPlayer.getMoney();
                // minRaise is capped at the local player's money and kept as maxBet.
                if (minRaise > chips) {
                    minRaise = (int) chips;
                }
                maxBet = minRaise;
                if (currentPlayerID == GameController.currentUser.tableId) {
                    setButtonImages(false);
                    betMode = true;
                    foldButton.setText(Strings.get(491));
                    boolean hasCall = false;
                    boolean hasAllIn = false;
                    boolean hasSkip = false;
                    boolean hasRaise = false;
                    // Status codes: 1 allows a raise; 2 means a call is owed, enabling call and
                    // all-in and relabelling the raise button; 4 means nothing is owed, enabling
                    // skip and the bet label. Other codes are ignored.
                    for (int i = 0; i < betStatus.length; i++) {
                        switch (betStatus[i]) {
                            case 1:
                                hasRaise = true;
                                break;
                            case 2:
                                hasAllIn = true;
                                canRaise = false;
                                betRaiseButton.setText(Strings.get(488));
                                betRaiseButton.setName("RAISE");
                                callButton.setText(Strings.get(489) + "\n" + UiUtils.formatCompact(minRaise));
                                hasCall = true;
                                break;
                            case 4:
                                canRaise = true;
                                betRaiseButton.setText(Strings.get(487));
                                betRaiseButton.setName("BET");
                                hasSkip = true;
                                break;
                            default:
                                break;
                        }
                    }

                    // A pre-checked move is sent at once, and the first match wins: skip; then
                    // fold while skipping is possible, sent as skip (subtype 14); then fold
                    // (subtype 3); then call unless the last action was a raise; then all-in. Call
                    // and all-in both send subtype 2. With no match, the row shows fold, skip,
                    // call and raise, and raise is enabled only for code 1.
                    if (skipRaiseButton.isChecked() && hasSkip) {
                        disableActionButtons();
                        LiengRequests.sendWithSubtype14(gameId, roomId);
                        uncheckActionButtons();
                    } else if (foldButton.isChecked() && hasSkip) {
                        disableActionButtons();
                        LiengRequests.sendWithSubtype14(gameId, roomId);
                        uncheckActionButtons();
                    } else if (foldButton.isChecked() && !hasSkip) {
                        disableActionButtons();
                        LiengRequests.sendWithSubtype3(gameId, roomId);
                        uncheckActionButtons();
                    } else if (callButton.isChecked() && hasCall && !lastWasRaise) {
                        disableActionButtons();
                        LiengRequests.sendWithSubtype2(gameId, roomId);
                        uncheckActionButtons();
                    } else if (allInButton.isChecked() && hasAllIn) {
                        disableActionButtons();
                        LiengRequests.sendWithSubtype2(gameId, roomId);
                        uncheckActionButtons();
                    } else {
                        uncheckActionButtons();
                        actionButtons.setVisible(true);
                        setActionButtons(true, hasCall, false, hasSkip, true, false);
                        betRaiseButton.setDisabled(!hasRaise);
                    }
                    dialogLayer.addActor(actionButtons);
                } else {
                    // Not the local turn: the buttons become pre-select check boxes and fold takes
                    // a different label.
                    setButtonImages(true);
                    int myBet = getMyBetAmount();
                    betMode = false;
                    foldButton.setText(Strings.get(1175));
                    callButton.setText(Strings.get(489));
                    boolean hasCall = false;
                    boolean hasSkip = false;
                    for (int i = 0; i < betStatus.length; i++) {
                        switch (betStatus[i]) {
                            case 2:
                                canRaise = false;
                                betRaiseButton.setText(Strings.get(488));
                                callButton.setText(Strings.get(489) + "\n" + UiUtils.formatCompact(minRaise));
                                hasCall = true;
                                break;
                            case 4:
                                betRaiseButton.setText(Strings.get(487));
                                canRaise = true;
                                hasSkip = true;
                                break;
                            default:
                                break;
                        }
                    }
                    // Once the local seat shows a fold label, the row is left empty.
                    if (hasMyChipOnTable()) {
                        setActionButtons(false, false, false, false, false, true);
                    } else {
                        setActionButtons(true, hasCall, true, hasSkip, false, false);
                        // The call label shows how far the largest other bet exceeds the local
                        // one: others at 300 and 500 with a local 200 give 300. When nobody bet
                        // more, the row is hidden, but a minRaise of 0 shows it again.
                        if (!betAmounts.isEmpty()) {
                            if (Collections.max(betAmounts) > myBet) {
                                actionButtons.setVisible(true);
                                int betamount = Collections.max(betAmounts) - myBet;
                                callButton.setText(Strings.get(489) + "\n" + UiUtils.formatCompact(betamount));
                            } else {
                                actionButtons.setVisible(false);
                            }
                        }
                    }
                    if (minRaise == 0) {
                        actionButtons.setVisible(true);
                    }
                }
            }

            showPlayerChat(GameController.currentUser.tableId, ownBoardName);
            // Rebuilds seatChips in the order of the PlayerInfo list, whose tableIds become the
            // deal order. The local entry takes its values from holeCardValues, which must then be
            // non-null; other seats get -1.
            int[] seatIds = new int[seatChips.size];
            this.seatChips = new Array<Array<Card>>();
            for (int i = 0; i < seatChips.size; i++) {
                PlayerInfo seatChip = seatChips.get(i);
                seatIds[i] = seatChip.tableId;
                Array<Card> cards = new Array<Card>();
                // A seat whose PlayerInfo is active gets a fold label.
                if (seatChip.active) {
                    showFoldLabel(getSeatIndex(seatChip.tableId));
                }

                for (int j = 0; j < 3; j++) {
                    if (seatChips.get(i).tableId == GameController.currentUser.tableId) {
                        cards.add(new Card(holeCardValues.get(j), 3));
                    } else {
                        cards.add(new Card((byte) -1, 3));
                    }

                }
                this.seatChips.add(cards);

                boolean action = false;
                boolean has = false;
                // action is true only when betStatus is non-empty and every code is above 0; the
                // first code of 0 or less makes it false.
                for (int k : betStatus) {
                    if (k > 0) {
                        action = true;
                    } else {
                        action = false;
                        break;
                    }

                }
                // has is overwritten on each pass, so only the third card decides it.
                for (int j = 0; j < 3; j++) {
                    if (cards.get(j).value != -1) {
                        has = true;
                    } else {
                        has = false;
                    }
                }

                // When either flag holds, the table is redealt with the seat ids seen so far (the
                // first i + 1), so each later entry redeals the earlier ones too, and the local
                // seat's label shows ownBoardName.
                if (action || has) {
                    moveChipsToSeats(getSeatStates(), Arrays.copyOf(seatIds, i + 1), 0);
                    setSeatLabel(0, ownBoardName);
                }
            }
            // The pot's chips come from seat 0 with zero delay, so they land at once.
            animateChips(0, potAmount, 0);
        } else {
            updateButtons();
        }
    }

    @Override
    public final void sendAction(int amount) {
        // Sends subtype 6 with the amount for this game and room.
        LiengRequests.sendWithSubtypeAndArg(this.gameId, this.roomId, (byte) 6, amount);
    }

    public final void setPotAndTimer(int potAmount, byte invalidPlayTime) {
        this.potAmount = potAmount;
        setTimeLeft(invalidPlayTime);
        refreshPot();
        // The chip layer shows only while the pot is above 0.
        chipLayer.setVisible(potAmount > 0);
    }

    /**
     * Removes the player and passes waitingAmount to setTurnPlayer. When the player is the local
     * user, the screen switches to watching: the board panel and buttons are hidden and seat 0's
     * widgets and cards are removed. The player's own mapped seat is then cleared the same way,
     * and the closing updateCardSlots resets the board.
     */
    public final void onPlayerStatus(int tableId, int waitingAmount) {
        removePlayer(tableId);
        setTurnPlayer(waitingAmount);

        if (GameController.currentUser.tableId == tableId) {
            isWaitingForNext = true;
            hideStartHint();
            showStartButton();
            boardPanel.setVisible(false);
            setMainButtonHidden();
            setActionButtons(false, false, false, false, false, false);
            seatImages[0].remove();
            bet2Images[0].remove();
            bet1Images[0].remove();
            statusLabels[0].remove();
            moneyLabels[0].remove();
            nameLabels[0].remove();
            if (seatChips != null) {
                for (int j = 0; j < 3; j++) {
                    // Card j of seat 0.
                    int n = j * 6 + 0;
                    chipPool[n].setCard((byte) -1, 3);

                    if (chipPool[n].hasParent()) {
                        chipPool[n].remove();
                    }
                }
            }
        }
        int id = getSeatIndex(tableId);

        if (id != -1) {
            seatImages[id].remove();
            bet2Images[id].remove();
            bet1Images[id].remove();
            statusLabels[id].remove();
            moneyLabels[id].remove();
            nameLabels[id].remove();

            if (seatChips != null) {
                for (int j = 0; j < 3; j++) {
                    int n = j * 6 + id;
                    chipPool[n].setCard((byte) -1, 3);

                    if (chipPool[n].hasParent()) {
                        chipPool[n].remove();
                    }
                }
            }
        }

        updateCardSlots();
        updateButtons();
        updateWaitingLayer();
    }

    @Override
    public final void onBonusMoney(int bonusSec, int amount, String message) {
        super.onBonusMoney(bonusSec, amount, message);
    }

    /**
     * Stores the new table bet, updates the current user's money only when remainAmount is above
     * 0, then passes the bet to onBet.
     */
    public final void onRoundStart(int betAmount, long remainAmount) {
        this.betAmount = betAmount;
        if (remainAmount > 0) {
            GameController.currentUser.setMoney(remainAmount);
        }
        onBet(this.betAmount);
    }

    /**
     * Shows a reported action at the seat of tableId. A positive tip is added to the pot and kept
     * as lastRaise before any seat total is added to it, so the pot grows by the raw tip only.
     * Action 3 is a fold, 1 a raise, 2 a call and 14 a skip; any other code only shows chat and
     * animates chips.
     */
    public final void onPlayerAction(int tableId, String name, int action, int tip) {
        showPlayerChat(tableId, name);
        if (tip > 0) {
            potAmount += tip;
            lastRaise = tip;
            refreshPot();
        }
        int seatIndex = getSeatIndex(tableId);
        // Fold: the markers are removed first, then showFoldLabel puts the seat marker back with
        // the red label.
        if (action == 3) {
            if (seatIndex >= 0) {
                seatImages[seatIndex].remove();
                bet2Images[seatIndex].remove();
                bet1Images[seatIndex].remove();
            }
            showFoldLabel(seatIndex);
            lastWasRaise = false;
        }

        if (action == 1) {
            if (seatIndex >= 0) {
                seatImages[seatIndex].remove();
                bet2Images[seatIndex].remove();
                bet1Images[seatIndex].remove();
            }
            // A raise stacks on the seat's previous total plus maxBet: a previous 200, maxBet 100
            // and tip 300 give 600, which is shown in yellow and written to the money label as the
            // new total.
            int current = getBetAmount(seatIndex) + maxBet;
            if (current > 0) {
                tip = current + tip;
            }

            if (seatIndex >= 0) {
                boardLayer.addActor(bet1Images[seatIndex]);
                statusLabels[seatIndex].setText(UiUtils.formatCompact(tip));
                moneyLabels[seatIndex].setText("" + tip);
                Label.LabelStyle labelStyle = statusLabels[seatIndex].getStyle();
                labelStyle.fontColor = Color.YELLOW;
                statusLabels[seatIndex].setStyle(labelStyle);
                boardLayer.addActor(statusLabels[seatIndex]);
            }
            lastWasRaise = true;
        }

        if (action == 2) {
            if (seatIndex >= 0) {
                seatImages[seatIndex].remove();
                bet2Images[seatIndex].remove();
                bet1Images[seatIndex].remove();
            }
            // A call adds the tip to the seat's previous total, so 200 and 300 give 500, shown in
            // cyan.
            int current = getBetAmount(seatIndex);
            if (current > 0) {
                tip += current;
            }

            if (seatIndex >= 0) {
                boardLayer.addActor(bet2Images[seatIndex]);
                statusLabels[seatIndex].setText(UiUtils.formatCompact(tip));
                moneyLabels[seatIndex].setText("" + tip);
                Label.LabelStyle labelStyle = statusLabels[seatIndex].getStyle();
                labelStyle.fontColor = Color.CYAN;
                statusLabels[seatIndex].setStyle(labelStyle);
                boardLayer.addActor(statusLabels[seatIndex]);
            }
            lastWasRaise = false;
        }

        if (action == 14) {
            if (seatIndex >= 0) {
                seatImages[seatIndex].remove();
                bet2Images[seatIndex].remove();
                bet1Images[seatIndex].remove();
            }
            // A skip shows the skip button's text in cyan and leaves the money label unchanged.
            String st = Strings.get(492);
            if (seatIndex >= 0) {
                boardLayer.addActor(bet2Images[seatIndex]);
                statusLabels[seatIndex].setText(st);
                Label.LabelStyle labelStyle = statusLabels[seatIndex].getStyle();
                labelStyle.fontColor = Color.CYAN;
                statusLabels[seatIndex].setStyle(labelStyle);
                boardLayer.addActor(statusLabels[seatIndex]);
            }
            lastWasRaise = false;
        }

        // Chips animate for the adjusted tip, starting from the table centre when the seat is
        // unknown.
        animateChips(seatIndex, tip, animDuration);
        if (refresher != null) {
            refresher.dismissIfNeeded();
        }
    }

    @Override
    public final void onPlayerJoin(int seatIndex, Player player) {
        super.onPlayerJoin(seatIndex, player);
        showStartButton();
        hideStartHint();
        updateButtons();
        updateWaitingLayer();
        // After the base join handling, every seat without a seated player has its cards, markers
        // and labels taken off the board.
        int[] seatState = getSeatStates();
        for (int i = 0; i < seatState.length; i++) {
            if (seatState[i] == 1) {
                continue;
            }

            for (int j = 0; j < 3; j++) {
                // Card j of seat i in the pool.
                if (chipPool[j * 6 + i] != null) {
                    chipPool[j * 6 + i].remove();
                }
            }

            if (seatImages[i] != null) {
                seatImages[i].remove();
            }

            if (bet2Images[i] != null) {
                bet2Images[i].remove();
            }

            if (bet1Images[i] != null) {
                bet1Images[i].remove();
            }

            if (statusLabels[i] != null) {
                statusLabels[i].remove();
            }

            if (moneyLabels[i] != null) {
                moneyLabels[i].remove();
            }

            if (nameLabels != null) {
                nameLabels[i].remove();
            }

        }

    }

    /**
     * Applies a betting-round update. The seatIds argument is stored as sidePots, the bet options
     * read by getMinBet and getMaxBet. The turn player's view pulses for invalidPlayTime seconds
     * and the other timers stop; the button logic then matches updateRound, with the maxBet
     * argument, capped at the local money, used where updateRound uses minRaise.
     */
    public final void updateBetRound(int turnPlayerID, int[] betStatus, int[] seatIds, byte invalidPlayTime, int maxBet) {
        // The row is emptied first, so it stays empty when the hand conditions below fail.
        actionButtons.clearChildren();
        actionButtons.defaults().expand().uniform().fill().padLeft(ScreenLayout.padding / 3).padRight(ScreenLayout.padding / 3);
        actionButtons.pad(ItemInfoRow.getInset(), ItemInfoRow.getMargin(), ItemInfoRow.getPadding(), ItemInfoRow.getSpacing());
        this.sidePots = seatIds;

        PlayerGroup pv = getPlayerViewById(turnPlayerID);
        if (pv != null) {
            pv.pulse(invalidPlayTime * 1000);
        }
        for (int i = 0; i < playerViews.length; i++) {
            if (playerViews[i] == pv) {
                continue;
            }
            playerViews[i].stopTimer();
        }
        collectBetAmounts();
        if (buzzMode && !isWaitingForNext && holeCards != null && holeCards[0].value >= 0 && holeCards[1].value >= 0 && holeCards[2].value >= 0) {
            long chips = myPlayer.getMoney();
            if (maxBet > chips) {
                maxBet = (int) chips;
            }
            this.maxBet = maxBet;
            if (turnPlayerID == GameController.currentUser.tableId) {
                setButtonImages(false);
                betMode = true;
                foldButton.setText(Strings.get(491));
                boolean hasCall = false;
                boolean hasAllIn = false;
                boolean hasSkip = false;
                boolean hasRaise = false;
                for (int i = 0; i < betStatus.length; i++) {
                    switch (betStatus[i]) {
                        case 1:
                            hasRaise = true;
                            break;
                        case 2:
                            hasAllIn = true;
                            canRaise = false;
                            betRaiseButton.setText(Strings.get(488));
                            betRaiseButton.setName("RAISE");
                            callButton.setText(Strings.get(489) + "\n" + UiUtils.formatCompact(maxBet));
                            hasCall = true;
                            break;
                        case 4:
                            canRaise = true;
                            betRaiseButton.setText(Strings.get(487));
                            betRaiseButton.setName("BET");
                            hasSkip = true;
                            break;
                        default:
                            break;
                    }
                }
                if (skipRaiseButton.isChecked() && hasSkip) {
                    disableActionButtons();
                    LiengRequests.sendWithSubtype14(gameId, roomId);
                    uncheckActionButtons();
                } else if (foldButton.isChecked() && hasSkip) {
                    disableActionButtons();
                    LiengRequests.sendWithSubtype14(gameId, roomId);
                    uncheckActionButtons();
                } else if (foldButton.isChecked() && !hasSkip) {
                    disableActionButtons();
                    LiengRequests.sendWithSubtype3(gameId, roomId);
                    uncheckActionButtons();
                } else if (callButton.isChecked() && hasCall && !lastWasRaise) {
                    disableActionButtons();
                    LiengRequests.sendWithSubtype2(gameId, roomId);
                    uncheckActionButtons();
                } else if (allInButton.isChecked() && hasAllIn) {
                    disableActionButtons();
                    LiengRequests.sendWithSubtype2(gameId, roomId);
                    uncheckActionButtons();
                } else {
                    uncheckActionButtons();
                    actionButtons.setVisible(true);
                    setActionButtons(true, hasCall, false, hasSkip, true, false);
                    betRaiseButton.setDisabled(!hasRaise);
                }
                dialogLayer.addActor(actionButtons);
            } else {
                setButtonImages(true);
                int myBet = getMyBetAmount();
                betMode = false;
                // Not the local turn: fold's label depends on whether any bet is owed (maxBet 0 or
                // not), and the raise button's RAISE or BET name is also set in this branch.
                if (maxBet == 0) {
                    foldButton.setText(Strings.get(1175));
                } else {
                    foldButton.setText(Strings.get(491));

                }
                callButton.setText(Strings.get(489));
                boolean hasCall = false;
                boolean hasSkip = false;
                for (int i = 0; i < betStatus.length; i++) {
                    switch (betStatus[i]) {
                        case 2:
                            canRaise = false;
                            betRaiseButton.setText(Strings.get(488));
                            betRaiseButton.setName("RAISE");
                            callButton.setText(Strings.get(489) + "\n" + UiUtils.formatCompact(maxBet));
                            hasCall = true;
                            break;
                        case 4:
                            betRaiseButton.setText(Strings.get(487));
                            betRaiseButton.setName("BET");
                            canRaise = true;
                            hasSkip = true;
                            break;
                        default:
                            break;
                    }
                }
                if (hasMyChipOnTable()) {
                    setActionButtons(false, false, false, false, false, true);
                } else {
                    setActionButtons(true, hasCall, true, hasSkip, false, false);
                    if (!(betAmounts.isEmpty())) {
                        if (Collections.max(betAmounts) > myBet) {
                            actionButtons.setVisible(true);
                            int betamount = Collections.max(betAmounts) - myBet;
                            callButton.setText(Strings.get(489) + "\n" + UiUtils.formatCompact(betamount));
                        } else {
                            actionButtons.setVisible(false);
                        }
                    }
                }
                if (maxBet == 0) {
                    actionButtons.setVisible(true);
                }
            }
        }
    }

    /**
     * Ends the hand. Chips go to the winner, the shown hands are laid face up, and win or lose
     * labels are shown.
     */
    public final void showShowdown(int winnerId, int[] cardSet, String[] results, Array<Array<Card>> thisCardsArr) {
        showPlayerChat(winnerId, Strings.get(396));
        buzzMode = false;
        if (refresher != null) {
            refresher.dismissIfNeeded();
        }
        updateCardSlots();
        updateWaitingLayer();
        int winIndex = getSeatIndex(winnerId);

        // Chips still in flight are stopped and parked, visible, in chipLayer, so they fly to the
        // winner along with the rest.
        for (int i = 0; i < flyingImages.size; i++) {
            if (flyingImages.get(i) != null) {
                flyingImages.get(i).clearActions();
                chipLayer.addActor(flyingImages.get(i));
                flyingImages.get(i).setVisible(true);
            }
        }
        flyingImages.clear();
        flyingImages.shrink();
        SnapshotArray<Actor> chips = chipLayer.getChildren();
        // Chips go to the centre of the winner's view, or to the table centre when the winner has
        // no seat.
        Vector2 destinationPoint = winIndex >= 0 ? new Vector2(playerViews[winIndex].getX() + playerViews[winIndex].getWidth() / 2, playerViews[winIndex].getY() + playerViews[winIndex].getHeight() / 2)
                : new Vector2(tableCenter.x, tableCenter.y);
        float delay = 0f;
        // More than 20 chips halve the step delay.
        if (chips.size > 20) {
            delay = (animDuration / 2);
        } else {
            delay = animDuration;
        }

        // Indexes above 10 are clamped, so at most 11 chips (indexes 10 down to 0) fly; walking
        // downward keeps the lower indexes valid as each chip leaves chipLayer. Chip j waits (j +
        // 1) * delay / 3, moves for delay * 3, runs PlayChipSoundAction and is removed.
        for (int j = chips.size - 1; j >= 0; j--) {
            if (j > 10) {
                j = 10;
            }
            Actor actor = chips.get(j);
            if (actor != null) {
                // The stage position is taken before removal, so the chip restarts from where it
                // appeared.
                Vector2 v = actor.localToStageCoordinates(actor.localToParentCoordinates(new Vector2(-actor.getX(), -actor.getY())));
                actor.remove();
                actor.setPosition(v.x, v.y);
                boardLayer.addActor(actor);
                actor.addAction(Actions.sequence(Actions.delay((j + 1) * delay / 3), Actions.moveTo(destinationPoint.x, destinationPoint.y, delay * 3),
                        new PlayChipSoundAction(this), Actions.removeActor()));

            }
        }
        // Empties chipLayer's child list, which drops any chips that were not animated.
        chips.clear();
        if (seatChips != null) {
            // cardSet, results, seatChips and thisCardsArr share one index order; ids of -1 and
            // ids with no seat are skipped.
            for (int i = 0; i < cardSet.length; i++) {
                if (cardSet[i] == -1) {
                    continue;
                }

                int n = getSeatIndex(cardSet[i]);
                if (n == -1) {
                    continue;
                }

                // The local player's hand was told at the deal, so only other seats say theirs.
                if (cardSet[i] != GameController.currentUser.tableId) {
                    showPlayerChat(cardSet[i], results[i]);
                }

                Array<Card> myCards = seatChips.get(i);
                Array<Card> ownCards = thisCardsArr.get(i);

                // updateCardSlots took every card off the board above, so each shown hand, the
                // local player's too, is put back face up.
                for (int j = 0; j < myCards.size; j++) {
                    chipPool[j * 6 + n].setCard(ownCards.get(j).value, 3);
                    chipPool[j * 6 + n].setFaceUp(true);
                    boardLayer.addActor(chipPool[j * 6 + n]);
                }
            }
        }

        // Each seated shown hand gets its result text: black on the win background for the winner,
        // white on the lose background for the others, 1.5 spacings wide.
        for (int i = 0; i < cardSet.length; i++) {
            if (cardSet[i] == -1) {
                continue;
            }

            int index = getSeatIndex(cardSet[i]);
            if (index == -1) {
                continue;
            }
            setSeatLabel(index, results[i]);
            float w_seatSpacing = index == 0 ? firstSeatSpacing * 1.5f : seatSpacing * 1.5f;
            nameLabels[index].setHeight(ScreenLayout.rowHeight / 2);
            if (index == winIndex) {
                Label.LabelStyle style = nameLabels[index].getStyle();
                style.fontColor = Color.BLACK;
                style.background = ScreenAssets.winLabelBackground;
                nameLabels[index].setStyle(style);
                nameLabels[index].setWidth(w_seatSpacing);
            } else {
                Label.LabelStyle style = nameLabels[index].getStyle();
                style.fontColor = Color.WHITE;
                style.background = ScreenAssets.loseLabelBackground;
                nameLabels[index].setStyle(style);
                nameLabels[index].setWidth(w_seatSpacing);
            }
        }

        for (int i = 0; i < playerViews.length; i++) {
            playerViews[i].stopTimer();
        }

        // The min/max board is requested only when the local user is the turn player.
        if (GameController.currentUser.tableId == turnPlayerId) {
            BoardRequests.requestMinMaxBoard();
        }
        setTimeLeft((byte) 0);

        timerBar2.remove();
        boardLayer.addActor(betButton);

        // A winnerId of -1 plays neither outcome.
        if (winnerId != -1) {
            if (winnerId == GameController.currentUser.tableId) {
                onWin();
            } else {
                onLose();
            }
        }
    }

    public final void showMessage(String message) {
        // Shows the message with two choices, wired to dialogListener (a ResetClickListener) and
        // to a new CheckEndListener.
        String labelText = Strings.get(109);
        String buttonText = Strings.get(494);
        ActionCallback clickCallback = new CheckEndListener(this);

        DialogUtils.showTwoChoice(message, labelText, dialogListener, buttonText, clickCallback);
    }

    /**
     * Starts a deal. Ante chips from seat 0 land at once, the board is reset, the hand is marked
     * as running and the cards are dealt with no delay; the local seat's cards (only when
     * seatChips is set) and its widgets are then removed again.
     */
    public final void onDealCards(int[] seatIDs, Array<Array<Card>> CardsArr) {
        chipLayer.setVisible(true);
        animateChips(0, betAmount, 0);
        resetBoard();
        buzzMode = true;
        seatChips = CardsArr;
        moveChipsToSeats(getSeatStates(), seatIDs, 0);
        int id = getSeatIndex(GameController.currentUser.tableId);

        if (id != -1) {
            if (seatChips != null) {
                for (int j = 0; j < 3; j++) {
                    int n = j * 6 + id;
                    chipPool[n].remove();
                }
            }
            seatImages[id].remove();
            bet2Images[id].remove();
            bet1Images[id].remove();
            statusLabels[id].remove();
            moneyLabels[id].remove();
            nameLabels[id].remove();
        }

        updateButtons();
        betButton.setVisible(false);
        boardLayer.addActor(timerBar2);
        refreshPot();
    }

    public final void onGameStart(int[] seatIDs, String ownBoardName, Array<Array<Card>> thisCardsArr) {
        // Starts a hand: the board is reset, in-flight chip animations stop, button texts are
        // restored, the pot display is placed and chipLayer is emptied and shown. The local hole
        // cards come from thisCardsArr, cards are dealt 0.1 seconds apart, and each dealt seat
        // sends betAmount in chips spaced by animDuration.
        Gdx.app.log("LiengScreen", "onStartGame");

        resetBoard();

        buzzMode = true;
        stopChipAnimations();

        betRaiseButton.setText(Strings.get(487));
        callButton.setText(Strings.get(489));
        allInButton.setText(Strings.get(1176));

        boardLayer.addActor(timerBar2);
        betButton.setVisible(false);

        chipLayer.clearChildren();
        chipLayer.setVisible(true);

        seatChips = thisCardsArr;

        // When myPlayer is set, its cards from thisCardsArr become the hole cards.
        for (int i = 0; i < seatIDs.length; i++) {
            if (myPlayer != null && seatIDs[i] == myPlayer.tableId) {
                for (int j = 0; j < 3; j++) {
                    byte value = thisCardsArr.get(i).get(j).value;
                    holeCards[j].value = value;
                }
            }
        }
        moveChipsToSeats(getSeatStates(), seatIDs, 0.1f);
        showStartHint();
        if (!isWaitingForNext) {
            showPlayerChat(GameController.currentUser.tableId, ownBoardName);
        }
        for (int i = 0; i < seatIDs.length; i++) {
            int n = getSeatIndex(seatIDs[i]);
            if (n == -1) {
                continue;
            }

            animateChips(n, betAmount, animDuration);
            // The local seat's name label shows ownBoardName.
            int id = getSeatIndex(GameController.currentUser.tableId);
            if (n == id) {
                setSeatLabel(n, ownBoardName);
            }
        }
        updateButtons();
    }

    @Override
    public final void actionPerformed(Object actor) {
        if (actor == callButton) {
            if (betMode) {
                disableActionButtons();
                LiengRequests.sendWithSubtype2(gameId, roomId);
                uncheckActionButtons();
                getPlayerViewById(myPlayer.tableId).stopTimer();
                Gdx.app.log("Li\u00eang", "Theo");
                if (refresher != null) {
                    refresher.dismissIfNeeded();
                }
            }
        } else if (actor == foldButton) {
            if (betMode) {
                disableActionButtons();
                LiengRequests.sendWithSubtype3(gameId, roomId);
                uncheckActionButtons();
                getPlayerViewById(myPlayer.tableId).stopTimer();
                Gdx.app.log("Li\u00eang", "\u00dap b\u1ecf");
                if (refresher != null) {
                    refresher.dismissIfNeeded();
                }
            }
        } else if (actor == skipRaiseButton) {
            if (betMode) {
                disableActionButtons();
                LiengRequests.sendWithSubtype14(gameId, roomId);
                uncheckActionButtons();
                getPlayerViewById(myPlayer.tableId).stopTimer();
                Gdx.app.log("Li\u00eang", "B\u1ecf l\u01b0\u1ee3t t\u1ed1");
                if (refresher != null) {
                    refresher.dismissIfNeeded();
                }
            }
        } else {
            super.actionPerformed(actor);
        }
    }

    @Override
    public final void resetBoard() {
        super.resetBoard();
        setActionButtons(false, false, false, false, false, false);
        for (PlayerGroup pv : this.playerViews) {
            pv.stopTimer();
        }
        for (Card chip : this.chipPool) {
            chip.remove();
        }
        for (Image image : this.seatImages) {
            image.remove();
        }
        for (Image image : this.bet2Images) {
            image.remove();
        }
        for (Image image : this.bet1Images) {
            image.remove();
        }
        for (Label label : this.statusLabels) {
            label.remove();
            // Empty text makes later getBetAmount reads give 0.
            label.setText("");
        }
        for (Label label : this.moneyLabels) {
            label.remove();
            label.setText("");
        }

        for (Label label : this.nameLabels) {
            label.remove();
        }

        for (PokerTable.BlinkActor button : cardSlots) {
            button.remove();
        }

        timerBar2.remove();
        timeLeftLabel.remove();
        actionButtons.clearChildren();
        // The row stays in place but empty, kept in front within its layer.
        actionButtons.toFront();

        Card c1 = holeCards[0];
        Card c2 = holeCards[1];
        Card c3 = holeCards[2];
        c1.value = c2.value = c3.value = -1;

        uncheckActionButtons();
        betAmounts.clear();
    }

    @Override
    public final void onPlayerLeave(int tableId, int position) {
        int id = getSeatIndex(tableId);

        if (id != -1) {

            if (seatChips != null) {
                for (int j = 0; j < 3; j++) {
                    int n = j * 6 + id;

                    chipPool[n].remove();

                }
            }

            seatImages[id].remove();
            bet2Images[id].remove();
            bet1Images[id].remove();
            statusLabels[id].remove();
            nameLabels[id].remove();
        }
        super.onPlayerLeave(tableId, position);
        showStartButton();
        hideStartHint();
        updateButtons();
        updateWaitingLayer();
        updateCardSlots();
    }

    @Override
    protected final void onRoundUpdate() {
        int boss = -1;

        for (int i = 0; i < seatIndexes.length; i++) {
            seatIndexes[i] = i;
            if (players.get(i).tableId == GameController.currentUser.tableId) {
                boss = i;
            }
        }
        // rotate the seats so that the local player sits at index 0
        if (boss >= 0) {
            // Example: a local player at index 2 gives seats 0 to 5 the players 2, 1, 0, 5, 4, 3.
            // Without a local player, the identity mapping set above stays.
            for (int i = 0; i < 6; i++) {
                int r = boss - i;
                if (r < 0) {
                    r += 6;
                }
                seatIndexes[i] = r;
            }
        }

        for (int i = 0; i < seatIndexes.length; i++) {
            PlayerGroup pv;
            Player p = players.get(seatIndexes[i]);

            pv = getPlayerView(i);
            pv.setPlayer(p);
            // Other players get the vertical layout with money and name shown; the local player
            // gets its own layout with both hidden. Seats with no seated player keep their current
            // layout.
            if (p != null && p.tableId != -1) {
                if (p.tableId != GameController.currentUser.tableId) {
                    pv.layoutFor(PlayerGroup.Layout2.vertical);
                    pv.setMoney(p.getMoney());
                    pv.getMoneyLabel().setVisible(true);
                    pv.getNameLabel().setVisible(true);
                } else {
                    pv.layoutFor(PlayerGroup.Layout2.my);
                    pv.getMoneyLabel().setVisible(false);
                    pv.getNameLabel().setVisible(false);
                }
            }
        }
    }

    @Override
    protected final void updateBetInfo(int newAmount) {
        // After the base update, betButton sits three smallPad left of the toggle button,
        // vertically centred on it but kept at least smallPad below the top edge.
        super.updateBetInfo(newAmount);
        betButton.setPosition(bottomBar2.toggleButton.getX() - smallPad * 3 - betButton.getWidth(),
                Math.min(getHeight() - smallPad - betButton.getHeight(), bottomBar2.toggleButton.getY() + bottomBar2.toggleButton.getHeight() / 2 - betButton.getHeight() / 2));
    }

    @Override
    public final void showMoneyDialog() {
        // The money dialog opens only when the local user is the turn player.
        if (GameController.currentUser.tableId == turnPlayerId) {
            super.showMoneyDialog();
        }
    }

    public final void hasOtherPlayers() {
        // During the user's own hand this asks for confirmation through WatchClickListener;
        // otherwise it switches to watching at once, hides the board panel and sends subtype 5
        // with -1.
        if (!isWaitingForNext && buzzMode) {
            String message = Strings.get(88);

            DialogUtils.showChoice(message, new WatchClickListener(this), null);
        } else {
            Gdx.app.log("Li\u00eang", "Click Ng\u1ed3i xem");
            isWaitingForNext = true;

            boardPanel.setVisible(false);
            setMainButtonHidden();

            LiengRequests.sendWithSubtypeAndArg(gameId, roomId, (byte) 5, -1);
        }
    }

    @Override
    public final void onLanguageChanged(Language newLanguage) {
        // Re-applies the button texts and rebuilds the countdown text in the new language.
        super.onLanguageChanged(newLanguage);

        betRaiseButton.setText(Strings.get(487));
        callButton.setText(Strings.get(489));
        skipRaiseButton.setText(Strings.get(492));
        foldButton.setText(Strings.get(491));
        standUpButton.setText(Strings.get(1174));
        setTimeLeft(timeLeft);
    }

    @Override
    public final void show() {
        super.show();
    }
}
