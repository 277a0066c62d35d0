/*
 * Runs the Mau Binh table on top of BoardScreen: it places four seat views, the local hand row and
 * three local rows, moves cards between hand and rows through taps and listeners, and sends the
 * finished layout. Server events arrive through the public on... and show... methods: startRound
 * and deal build a round, and showHand restores one that is already laid out. enqueueResults
 * queues one SequenceAction on boardLayer that turns the cards up, scores each row against every
 * opponent with BinhRules and then shows places and money. While showingCards is set, table events
 * wait in deferredActions instead of being applied. The rows, the hand list from initCardGame and
 * topGroup are state that most methods reread, so after a change the helpers layoutCards,
 * arrangeHandCards and clearCardViews are run again.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardRules;
import vn.quaratra.effects.EffectBanner;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.FramedTable;
import vn.quaratra.services.SoundManager;
import vn.me.net.client.Message;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

/**
 * Table screen for Mau Binh. Every player gets 13 cards and lays them out in three rows: the
 * front row of three cards, the middle and back rows of five. The back row must be at least as
 * strong as the middle, the middle at least as strong as the front; otherwise the hand is laid
 * out wrongly. Cards are moved from the hand row into the rows by dragging or tapping, the
 * finished layout is sent as message 47 sub-id 10, and the result (sub-id 40) is shown row by
 * row against every opponent. View 0 always shows the local player.
 */
public final class MauBinhScreen extends BoardScreen {
    /**
     * Number of seat views, seat areas and result banners; seatIndexes wraps modulo this value, so
     * a player at list index 4 or above is never shown in a view.
     */
    static final int seatTotal = 4;
    /**
     * Cards per player, split as front 3 + middle 5 + back 5; sendLayout and setInteractive
     * require exactly this many, and updatePlayerCards needs at least this many.
     */
    static final int handSize = 13;
    /** Hand row baseline; cards dragged a card height above it go to a row. */
    static float dropBaseY;

    /**
     * One comparator shared by every instance; hand.sort with it puts the lowest value first in
     * the list.
     */
    private static final Comparator<Card> cardOrder = new CardValueComparator();

    /** Overlay for dragged cards and for the result steps. */
    Layer rootGroup;
    /** Holds the hand, the three rows and the opponents' cards, in stage coordinates. */
    Group topGroup;
    /** Catches every touch while the final result is shown. */
    Layer scoreGroup;
    /** Place labels, shown with the final result. */
    Group pendingGroup;
    /** The seat view lifted over rootGroup while a special hand is presented. */
    PlayerGroup playerActor;
    /**
     * Holds the sort and done buttons; every initLayout call puts it into rightTable and hides it,
     * and setInteractive decides when it is shown again.
     */
    Table panel;
    /**
     * Pulsing arrow left of the rows; updateArrow shows it beside the row that a tap with no
     * lifted cards would fill.
     */
    Image arrowImage;
    /**
     * Capacity 3, the top row; its cards are the first three values of the sent layout.
     */
    CardGroup frontGroup;
    CardGroup middleGroup;
    CardGroup backGroup;
    /** Listener of the cards inside the three rows. */
    Card.CardListener cardTouchListener;
    /** Listener of the cards in the hand row. */
    Card.CardListener cardDragListener;
    /**
     * Emptied together with selectedCards by clearTable.
     */
    Array<Card> draggedCards;
    Array<Card> selectedCards;
    Vector2 dragStart;
    Vector2 dragDelta;
    int dragIndex = -1;
    boolean multiDrag = false;
    boolean moveStarted = false;
    boolean canSnap = true;
    boolean touchActive = false;
    boolean touchLocked = false;
    boolean skipTap = false;
    boolean dragLocked = false;
    /** Set once the result is shown; the next tap clears the table. */
    boolean sortPending = false;
    /** Set while the result steps run; table events wait in deferredActions. */
    boolean showingCards = false;
    Array<ActionCallback> deferredActions;
    /** Face-down cards flown to the opponents during the deal. */
    Card[] cardPool;
    Array<ResultBanner> scoreboards;
    /** Name of the player who won all three rows against everybody, "" when none. */
    String playerName = "";

    /**
     * Pile that initCardGame returns when myPlayer is not a CardPileState, so hand code always
     * gets a list; clearTable empties it.
     */
    private CardPileState emptyHand;
    /**
     * One card area per view, indexed like playerViews; entry 0 covers the local rows, and
     * getGroupAt falls back to it.
     */
    private Group[] seatAreas;
    private TextButton sortButton;
    private TextButton doneButton;
    private Label wrongLabel;
    /**
     * Tap that clears the table after a result; it goes on boardLayer once, and clearDisplay adds
     * it to scoreGroup and rootGroup as well.
     */
    private TapGestureListener tapToClear;
    /**
     * Banners made by obtainHighlight; clearWarnings takes them all off the stage and empties the
     * list.
     */
    private Array<EffectBanner> warnings;
    /** Card picked by a first tap in a row; a second tap swaps the two. */
    private Card swapCard;
    /** The local layout was sent and accepted. */
    private boolean arranged = false;
    /**
     * Left edge and width of the hand row, set once from view 0's right edge to the right side of
     * the screen.
     */
    private float handX;
    private float handWidth;
    /**
     * Size of a card inside a row, derived in initLayout so that three rows fit between the hand
     * and the top view.
     */
    private float rowCardWidth;
    private float rowCardHeight;
    /**
     * Size of an opponent's card, half the full card height, with the width kept in proportion.
     */
    private float seatCardWidth;
    private float seatCardHeight;

    /**
     * BoardScreen's constructor runs initLayout before the field initialisers of this class, so
     * the lists initLayout needs are made there, not here.
     */
    public MauBinhScreen(IWinGame game) {
        // Only hands the game to the base class; the lists and actors this screen uses are made in
        // initLayout.
        super(game);
    }

    // ---------------------------------------------------------------------------------------
    // Hand ranking
    // ---------------------------------------------------------------------------------------

    /** Orders cards by value, which is rank * 4 + suit with rank 0 the two and 12 the ace. */
    private static final class CardValueComparator implements Comparator<Card> {
        /**
         * Values are bytes, so the difference cannot overflow; value 5 (rank 1, suit 1) against 48
         * (rank 12, suit 0) gives -43, so the three sorts before the ace.
         */
        @Override
        public final int compare(Card a, Card b) {
            return a.value - b.value;
        }
    }

    /**
     * Copies the values of cards[from, to) into a new array so BinhRules can evaluate a row; to
     * must not go past cards.size.
     */
    private static byte[] valuesOf(Array<Card> cards, int from, int to) {
        byte[] values = new byte[to - from];
        for (int i = from; i < to; i++) {
            values[i - from] = cards.get(i).value;
        }
        return values;
    }

    /**
     * The set a tap can place without a selection: the whole hand when three cards are left,
     * otherwise the strongest five cards of the hand, if they hold at least a pair. Null when
     * there is no such set.
     */
    static Array<Card> pickValidSet(Array<Card> hand) {
        // No hand, no set.
        if (hand == null) {
            return null;
        }
        // With three cards left only the front row can take them, so the whole hand is offered
        // whatever its strength; the new Array is a copy, so later edits of the hand leave it
        // unchanged.
        if (hand.size == 3) {
            return new Array<Card>(hand);
        }
        // Hands of one, two or four cards do not fill a row by themselves.
        if (hand.size < 5) {
            return null;
        }
        // Every 5-card combination is tried in index order: C(13,5) = 1287 evaluations for a full
        // hand, 6 for a hand of six.
        int[] best = null;
        int[] pick = null;
        int n = hand.size;
        byte[] values = new byte[5];
        for (int a = 0; a < n; a++) {
            for (int b = a + 1; b < n; b++) {
                for (int c = b + 1; c < n; c++) {
                    for (int d = c + 1; d < n; d++) {
                        for (int e = d + 1; e < n; e++) {
                            values[0] = hand.get(a).value;
                            values[1] = hand.get(b).value;
                            values[2] = hand.get(c).value;
                            values[3] = hand.get(d).value;
                            values[4] = hand.get(e).value;
                            int[] strength = BinhRules.evaluate(values);
                            // Strictly greater, so among equally strong combinations the first one
                            // found is kept.
                            if (best == null || BinhRules.compareStrength(strength, best) > 0) {
                                best = strength;
                                pick = new int[] { a, b, c, d, e };
                            }
                        }
                    }
                }
            }
        }
        // When even the best combination is only high card (category 0), nothing is offered.
        if (best == null || best[0] == 0) {
            return null;
        }
        Array<Card> set = new Array<Card>();
        for (int i = 0; i < pick.length; i++) {
            set.add(hand.get(pick[i]));
        }
        return set;
    }

    // ---------------------------------------------------------------------------------------
    // The three rows
    // ---------------------------------------------------------------------------------------

    /**
     * One of the three rows. Its cards are children of the group and are listed in cards, left
     * to right.
     */
    public static final class CardGroup extends ClippedGroup {
        /**
         * The owning screen provides card sizes and listeners; cards is the row's left-to-right
         * order, and capacity is 3 or 5.
         */
        final MauBinhScreen screen;
        final Array<Card> cards = new Array<Card>();
        final int capacity;
        private final Drawable normalBackground;

        /**
         * The given background is kept in normalBackground so restoreBackground can undo
         * highlight; the row takes touches itself through CardTapListener, not only through its
         * cards.
         */
        CardGroup(MauBinhScreen screen, String name, int capacity, Drawable background) {
            this.screen = screen;
            this.capacity = capacity;
            this.normalBackground = background;
            this.background = background;
            setName(name);
            setTouchable(Touchable.enabled);
            addListener(new CardTapListener(this, screen));
        }

        /** Sizes and places every listed card, adding it to this group when it sits elsewhere. */
        final void layoutCards() {
            float gap = ScreenLayout.padding / 2;
            float w = screen.rowCardWidth;
            float h = screen.rowCardHeight;
            // Cards are centred on the row's full capacity, not on the cards present: a 5-card row
            // 230 wide with w 40 and gap 5 starts at (230 - (200 + 20)) / 2 = 5, one gap from the
            // edge.
            float x = (getWidth() - (capacity * w + (capacity - 1) * gap)) / 2;
            for (int i = 0; i < cards.size; i++) {
                Card card = cards.get(i);
                // Hand cards have topGroup as parent; addActor moves them here, so the positions
                // below are row-local.
                if (card.getParent() != this) {
                    addActor(card);
                }
                // Drops any running lift or move animation and resets scale, rotation, colour and
                // selection, so a lifted hand card lands flat in its slot.
                card.clearActions();
                card.setScale(1.0F);
                card.setRotation(0);
                card.setSize(w, h);
                card.setPosition(x + i * (w + gap), (getHeight() - h) / 2);
                card.setColor(Color.WHITE);
                card.setVisible(true);
                card.selected = false;
                // From here on the card answers to the row listener instead of the hand's drag
                // listener.
                card.setListener(screen.cardTouchListener);
                card.setTouchable(Touchable.enabled);
            }
        }

        final void addCard(Card card) {
            // A full row ignores the card, but the row is laid out again anyway.
            if (cards.size < capacity) {
                cards.add(card);
            }
            layoutCards();
        }

        final void removeCard(Card card) {
            // Removal is by identity, then the card is detached from the row before the rest close
            // up.
            cards.removeValue(card, true);
            card.remove();
            layoutCards();
        }

        /** Every card of the row goes back to the hand. */
        final void removeAllCards() {
            // The cards go into the hand list but stay detached from any parent; arrangeHandCards
            // has to run afterwards to put them back on topGroup, as resetAllCards and
            // tryPlaceCards do.
            Array<Card> hand = screen.initCardGame().cards;
            for (int i = 0; i < cards.size; i++) {
                Card card = cards.get(i);
                card.remove();
                card.setListener(screen.cardDragListener);
                hand.add(card);
            }
            cards.clear();
        }

        /** The card of this row whose area overlaps the centre of card, other than card itself. */
        final Card findOverlapping(Card card) {
            // The centre is taken in stage coordinates so cards with different parents can be
            // compared; the first card in row order that holds it is returned.
            Vector2 centre = card.localToStageCoordinates(new Vector2(card.getWidth() / 2, card.getHeight() / 2));
            for (int i = 0; i < cards.size; i++) {
                Card other = cards.get(i);
                if (other == card) {
                    continue;
                }
                Vector2 local = other.stageToLocalCoordinates(new Vector2(centre));
                // Half-open test: a centre lying exactly on another card's right or top edge does
                // not count.
                if (local.x >= 0 && local.x < other.getWidth() && local.y >= 0 && local.y < other.getHeight()) {
                    return other;
                }
            }
            return null;
        }

        final Card findOverlappingCard(Card card) {
            return findOverlapping(card);
        }

        /**
         * Same half-open test against the row's own bounds, so a point on the shared edge of two
         * stacked rows belongs to only one of them.
         */
        final boolean containsStagePoint(float x, float y) {
            Vector2 local = stageToLocalCoordinates(new Vector2(x, y));
            return local.x >= 0 && local.x < getWidth() && local.y >= 0 && local.y < getHeight();
        }

        final void highlight() {
            // Swaps the background the clipped group draws; restoreBackground puts back the one
            // given at construction.
            background = ScreenAssets.itemHighlightPatch;
        }

        final void restoreBackground() {
            background = normalBackground;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------------------------

    @Override
    public final void initLayout() {
        // Runs first; the code below reads boardLayer, boardPanel, roomLabel and rightTable.
        super.initLayout();
        rawData = new byte[2];
        rawData[0] = 0;
        rawData[1] = 2;
        // Replaced only when missing or of another length, so the mapping onRoundUpdate wrote
        // survives a repeated call.
        if (seatIndexes == null || seatIndexes.length != seatTotal) {
            seatIndexes = new int[seatTotal];
        }
        roomLabel.setText(GameController.getGameTitle((int) GameController.currentGameId));
        Layer layer = boardLayer;
        float pad = ScreenLayout.padding;
        // Views are rebuilt only when there is no array of four; clearPlayerGroup drops the old
        // views before the new ones are made.
        if (playerViews == null || playerViews.length != seatTotal) {
            clearPlayerGroup();
            playerViews = new PlayerGroup[seatTotal];
            for (int i = 0; i < seatTotal; i++) {
                PlayerGroup view;
                switch (i) {
                    case 0:
                        view = new PlayerGroup(PlayerGroup.Layout2.my);
                        break;
                    case 2:
                        view = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_left);
                        break;
                    default:
                        view = new PlayerGroup(PlayerGroup.Layout2.vertical);
                        break;
                }
                playerViews[i] = view;
                view.setName("player" + i);
                float w = view.getWidth();
                float h = view.getHeight();
                // View 0 is the local player at the bottom left, 1 on the right, 2 at the top and
                // 3 on the left.
                switch (i) {
                    case 0:
                        view.setPosition(0, boardPanel.getTop());
                        break;
                    case 1:
                        view.setPosition(layer.getWidth() - w, (boardPanel.getTop() + layer.getHeight()) / 2f - h / 2f);
                        break;
                    case 2:
                        view.setPosition(layer.getWidth() / 2f - w / 2f, layer.getHeight() - h);
                        break;
                    default:
                        view.setPosition(0, (boardPanel.getTop() + layer.getHeight()) / 2f - h / 2f);
                        break;
                }
                // state records the view's index, 0 to 3.
                view.state = i;
                layer.addActor(view);
            }
            bindPlayerListeners();
        }
        // Everything in this block runs once per screen; a non-null topGroup marks that the lists,
        // layers, rows and buttons already exist.
        if (topGroup == null) {
            draggedCards = new Array<Card>();
            selectedCards = new Array<Card>();
            dragStart = new Vector2();
            dragDelta = new Vector2();
            deferredActions = new Array<ActionCallback>();
            emptyHand = new CardPileState();
            warnings = new Array<EffectBanner>();
            topGroup = new Group();
            topGroup.setSize(getWidth(), getHeight());
            topGroup.setTouchable(Touchable.childrenOnly);
            rootGroup = new Layer(getWidth(), getHeight());
            // scoreGroup is a FallbackHitGroup sized to the screen; show adds it as a layer while
            // sortPending is set.
            scoreGroup = new FallbackHitGroup(this, getWidth(), getHeight());
            cardTouchListener = new CardGestureListener(this);
            cardDragListener = new PlayingCardGestureListener(this);
            tapToClear = new TapGestureListener(this);
            // tapToClear goes on boardLayer only here, so repeated initLayout calls do not add it
            // twice.
            boardLayer.addListener(tapToClear);

            // The hand row runs from the right of the local view to the right edge.
            dropBaseY = boardPanel.getTop() + pad / 2;
            handX = playerViews[0].getRight() + pad;
            handWidth = getWidth() - handX - pad;
            // The rows share the height between the hand and the top view.
            float bottom = dropBaseY + Card.cardHeight + pad * 2;
            float top = playerViews[2].getY() - pad;
            // The smaller of 80 % of a full card and a third of the free height minus a pad: with
            // cardHeight 100, a free height of 330 and pad 10, min(80, 110 - 10) = 80.
            rowCardHeight = Math.min(Card.cardHeight * 0.8F, (top - bottom) / 3 - pad);
            rowCardWidth = rowCardHeight * Card.cardWidth / Card.cardHeight;
            float gap = pad / 2;
            // A five-card row is five cards and six gaps wide, one gap as margin on each side; the
            // front row below uses three cards and four gaps.
            float rowWidth = 5 * rowCardWidth + 6 * gap;
            float rowHeight = rowCardHeight + 2 * gap;
            backGroup = new CardGroup(this, "back", 5, ScreenAssets.labelBackground);
            middleGroup = new CardGroup(this, "middle", 5, ScreenAssets.labelBackground);
            frontGroup = new CardGroup(this, "front", 3, ScreenAssets.labelBackground);
            // The back row is centred at the bottom, and middle and front are stacked above it,
            // each a pad apart.
            backGroup.setBounds(getWidth() / 2 - rowWidth / 2, bottom, rowWidth, rowHeight);
            middleGroup.setBounds(backGroup.getX(), backGroup.getTop() + pad, rowWidth, rowHeight);
            float frontWidth = 3 * rowCardWidth + 4 * gap;
            frontGroup.setBounds(getWidth() / 2 - frontWidth / 2, middleGroup.getTop() + pad, frontWidth, rowHeight);

            arrowImage = new Image(ScreenAssets.arrowIcon);
            arrowImage.setTouchable(Touchable.disabled);
            arrowImage.setPosition(backGroup.getX() - arrowImage.getWidth() - pad, backGroup.getTop() - arrowImage.getHeight() / 2);
            // The arrow pulses between 30 % and full alpha, 0.4 s each way, for as long as it
            // exists.
            arrowImage.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.3F, 0.4F), Actions.alpha(1.0F, 0.4F))));
            arrowImage.setVisible(false);

            wrongLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultBoldFont, Color.RED, Strings.get(625));
            wrongLabel.setTouchable(Touchable.disabled);
            wrongLabel.setVisible(false);

            // Opponents' cards: three rows of small cards next to each view.
            seatCardHeight = Card.cardHeight * 0.5F;
            seatCardWidth = seatCardHeight * Card.cardWidth / Card.cardHeight;
            // Five cards stepped by 0.55 of a width need 1 + 4 × 0.55 = 3.2 widths; three rows
            // stepped by 0.75 of a height need 2.5 heights, matching updatePlayerCards.
            float areaWidth = seatCardWidth * (1 + 0.55F * 4);
            float areaHeight = seatCardHeight * (1 + 0.75F * 2);
            seatAreas = new Group[seatTotal];
            for (int i = 0; i < seatTotal; i++) {
                PlayerGroup view = playerViews[i];
                seatAreas[i] = new Group();
                seatAreas[i].setTouchable(Touchable.disabled);
                // Area 1 sits left of the right-hand view, area 3 right of the left-hand view, and
                // area 2 right of the top view, all on the table side.
                switch (i) {
                    case 1:
                        seatAreas[i].setBounds(view.getX() - areaWidth - pad, view.getY() + view.getHeight() / 2 - areaHeight / 2, areaWidth, areaHeight);
                        break;
                    case 2:
                        seatAreas[i].setBounds(view.getRight() + pad, getHeight() - areaHeight - pad, areaWidth, areaHeight);
                        break;
                    case 3:
                        seatAreas[i].setBounds(view.getRight() + pad, view.getY() + view.getHeight() / 2 - areaHeight / 2, areaWidth, areaHeight);
                        break;
                    default:
                        // View 0 reuses the local rows' bounds, from the bottom of the back row to
                        // the top of the front row.
                        seatAreas[i].setBounds(backGroup.getX(), backGroup.getY(), backGroup.getWidth(), frontGroup.getTop() - backGroup.getY());
                        break;
                }
            }
            // Twelve flying cards, three per seat; deal takes one per opponent and skips the
            // flight once the pool is used up.
            cardPool = new Card[seatTotal * 3];
            for (int i = 0; i < cardPool.length; i++) {
                cardPool[i] = new Card();
                // Pool cards take no touches and stay hidden until deal sends one across the
                // table.
                cardPool[i].clearListeners();
                cardPool[i].setTouchable(Touchable.disabled);
                cardPool[i].setSize(seatCardWidth, seatCardHeight);
                cardPool[i].setVisible(false);
            }
            // One result banner per view, filled by the result steps and placed by
            // placeScoreboards.
            scoreboards = new Array<ResultBanner>();
            for (int i = 0; i < seatTotal; i++) {
                ResultBanner banner = new ResultBanner();
                banner.setTouchable(Touchable.disabled);
                scoreboards.add(banner);
            }
            sortButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(561), this);
            sortButton.getStyle().fontColor = Color.BLACK;
            doneButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(241), this);
            doneButton.getStyle().fontColor = Color.BLACK;
            panel = new Table();
            // Each button gets at least twice the base minimum width and half a pad of space on
            // its right.
            panel.defaults().padRight(pad / 2).minWidth(buttonMinWidth * 2);
            panel.add(sortButton);
            panel.add(doneButton);
        }
        // From here on the code runs on every call: the panel, rows, seat areas and pool cards are
        // attached to their parents again.
        rightTable.clearChildren();
        rightTable.add(panel);
        panel.setVisible(false);
        boardLayer.addActor(topGroup);
        topGroup.addActor(backGroup);
        topGroup.addActor(middleGroup);
        topGroup.addActor(frontGroup);
        topGroup.addActor(arrowImage);
        for (int i = 0; i < seatTotal; i++) {
            boardLayer.addActor(seatAreas[i]);
        }
        for (int i = 0; i < cardPool.length; i++) {
            boardLayer.addActor(cardPool[i]);
        }
        // pack sizes the label to its text, so it can be placed right of the front row and centred
        // on it vertically.
        wrongLabel.pack();
        wrongLabel.setPosition(frontGroup.getRight() + ScreenLayout.padding, frontGroup.getY() + (frontGroup.getHeight() - wrongLabel.getHeight()) / 2);
        topGroup.addActor(wrongLabel);
        // Round flags start over before clearTable removes any cards left from before.
        arranged = false;
        showingCards = false;
        sortPending = false;
        deferredActions.clear();
        playerName = "";
        clearTable();
    }

    /**
     * Banners whose player field is null are taken off; the others are centred on their view and
     * put in scoreGroup.
     */
    private void placeScoreboards() {
        for (int i = 0; i < seatTotal; i++) {
            ResultBanner banner = scoreboards.get(i);
            if (banner.player == null) {
                banner.remove();
                continue;
            }
            PlayerGroup view = playerViews[i];
            banner.setPosition(view.getX() + (view.getWidth() - banner.getWidth()) / 2, view.getY() + view.getHeight() / 2);
            scoreGroup.addActor(banner);
        }
    }

    /** Removes every card of the last round from the table. */
    private void clearTable() {
        // players may still be null before the first game start.
        if (players != null) {
            for (int i = 0; i < players.size; i++) {
                // Only card-holding players are cleared: their card actors leave the stage and
                // their lists are emptied.
                if (players.get(i) instanceof CardPileState && ((CardPileState) players.get(i)).cards != null) {
                    Array<Card> cards = ((CardPileState) players.get(i)).cards;
                    for (int j = 0; j < cards.size; j++) {
                        cards.get(j).remove();
                    }
                    cards.clear();
                }
            }
        }
        // Each row loses both its list and its children; clearing only one of them would leave
        // cards drawn but not counted, or the other way round.
        emptyHand.cards.clear();
        frontGroup.cards.clear();
        middleGroup.cards.clear();
        backGroup.cards.clear();
        frontGroup.clearChildren();
        middleGroup.clearChildren();
        backGroup.clearChildren();
        frontGroup.restoreBackground();
        middleGroup.restoreBackground();
        backGroup.restoreBackground();
        // Stops any deal flight still running and hides the pool cards.
        for (int i = 0; i < cardPool.length; i++) {
            cardPool[i].clearActions();
            cardPool[i].setVisible(false);
        }
        for (int i = 0; i < scoreboards.size; i++) {
            scoreboards.get(i).clear();
            scoreboards.get(i).remove();
        }
        // libGDX Group.clear removes children, actions and listeners, so the tapToClear that
        // clearDisplay added to these layers goes as well.
        scoreGroup.clear();
        scoreGroup.remove();
        rootGroup.clear();
        rootGroup.remove();
        if (pendingGroup != null) {
            pendingGroup.remove();
            pendingGroup = null;
        }
        // Walks backwards because removal shifts the later children; everything except the three
        // rows, the arrow and the red label goes, hand and opponents' cards included.
        for (int i = topGroup.getChildren().size - 1; i >= 0; i--) {
            Actor actor = topGroup.getChildren().get(i);
            if (actor != frontGroup && actor != middleGroup && actor != backGroup && actor != arrowImage && actor != wrongLabel) {
                actor.remove();
            }
        }
        // A view that a special hand lifted into rootGroup is put back on boardLayer.
        for (int i = 0; i < playerViews.length; i++) {
            playerViews[i].hideGlow();
            if (playerViews[i].getParent() != boardLayer) {
                boardLayer.addActor(playerViews[i]);
            }
        }
        playerActor = null;
        draggedCards.clear();
        selectedCards.clear();
        swapCard = null;
        arrowImage.setVisible(false);
        wrongLabel.setVisible(false);
        clearWarnings();
        // Undoes the touch lock that an animated deal puts on the root.
        getRoot().setTouchable(Touchable.enabled);
    }

    /** The local player's hand; an empty pile while the local user only watches. */
    final CardPileState initCardGame() {
        return myPlayer instanceof CardPileState ? (CardPileState) myPlayer : emptyHand;
    }

    /** Lays out the hand row from handX, cards of the hand size, none lifted. */
    final void arrangeHandCards() {
        // Every hand card is reset to full size, upright, white and unglowed, and given the drag
        // listener, whatever row or animation it came from.
        Array<Card> hand = initCardGame().cards;
        for (int i = 0; i < hand.size; i++) {
            Card card = hand.get(i);
            if (card.getParent() != topGroup) {
                topGroup.addActor(card);
            }
            card.clearActions();
            card.setScale(1.0F);
            card.setRotation(0);
            card.setSize(Card.cardWidth, Card.cardHeight);
            // Origin at the centre, so scaling and rotating happen around the middle of the card.
            card.setOrigin(Card.cardWidth / 2f, Card.cardHeight / 2f);
            card.setColor(Color.WHITE);
            card.setGlow(false);
            card.setVisible(true);
            card.setListener(cardDragListener);
            // Calling toFront in list order stacks later cards above earlier ones.
            card.toFront();
        }
        // spreadCards gets the hand row's left edge, baseline and width truncated to int, plus the
        // touchable to give the cards; they take touches only while the layout is neither sent nor
        // being revealed.
        CardRules.spreadCards(hand, (int) handX, (int) dropBaseY, (int) handWidth, true,
                arranged || showingCards ? Touchable.disabled : Touchable.enabled);
        updateArrow();
    }

    private void updateArrow() {
        Array<Card> hand = initCardGame().cards;
        // With the back row full, the middle empty and 8 hand cards that hold a pair, the arrow
        // shows beside the middle row; once both five-card rows are filled, it stays hidden.
        boolean visible = !arranged && hand.size > 0 && (backGroup.cards.size == 0 || middleGroup.cards.size == 0) && pickValidSet(hand) != null;
        arrowImage.setVisible(visible);
        if (visible) {
            // The back row is offered before the middle one.
            CardGroup target = backGroup.cards.size == 0 ? backGroup : middleGroup;
            arrowImage.setY(target.getY() + (target.getHeight() - arrowImage.getHeight()) / 2);
        }
    }

    /** Refreshes the rows and the hand after a card moved. Lifted hand cards stay lifted. */
    final void clearCardViews() {
        // Puts the rows back on topGroup, since clearDisplay takes them off.
        topGroup.addActor(backGroup);
        topGroup.addActor(middleGroup);
        topGroup.addActor(frontGroup);
        frontGroup.restoreBackground();
        middleGroup.restoreBackground();
        backGroup.restoreBackground();
        Array<Card> hand = initCardGame().cards;
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).setGlow(false);
            hand.get(i).toFront();
        }
        // Only the card that waits for a swap glows; every other row card loses its glow.
        CardGroup[] groups = { frontGroup, middleGroup, backGroup };
        for (int g = 0; g < groups.length; g++) {
            for (int i = 0; i < groups[g].cards.size; i++) {
                groups[g].cards.get(i).setGlow(groups[g].cards.get(i) == swapCard);
            }
        }
        updateArrow();
        showCardInfo();
    }

    /**
     * Marks a wrongly laid out hand once every card is in a row, and lets the layout be sent
     * only then.
     */
    final void showCardInfo() {
        clearWarnings();
        // Checked only when all 13 cards sit in rows; a partial layout is never marked wrong.
        boolean complete = frontGroup.cards.size == 3 && middleGroup.cards.size == 5 && backGroup.cards.size == 5;
        boolean wrong = false;
        if (complete) {
            byte[] front = valuesOf(frontGroup.cards, 0, 3);
            byte[] middle = valuesOf(middleGroup.cards, 0, 5);
            byte[] back = valuesOf(backGroup.cards, 0, 5);
            float pad = ScreenLayout.padding / 2;
            // compareRows above 0 means the upper row is stronger, which makes the layout wrong,
            // for example a pair of kings in front of a pair of tens in the middle.
            if (BinhRules.compareRows(front, middle) > 0) {
                wrong = true;
                // The highlights run as actions on rootGroup, so the next clearWarnings stops them
                // all with clearActions.
                rootGroup.addAction(new HighlightAction(this, -1, frontGroup.getX() + pad, frontGroup.getY() + pad, frontGroup.getRight() - pad, frontGroup.getHeight() - pad * 2));
            }
            if (BinhRules.compareRows(middle, back) > 0) {
                wrong = true;
                rootGroup.addAction(new HighlightAction(this, 1, middleGroup.getX() + pad, middleGroup.getY() + pad, middleGroup.getRight() - pad, middleGroup.getHeight() - pad * 2));
            }
        }
        wrongLabel.setVisible(wrong);
        // A complete but wrong layout can still be sent; the done button looks only at
        // completeness and arranged.
        doneButton.setDisabled(!complete || arranged);
        sortButton.setDisabled(arranged);
    }

    private void clearWarnings() {
        for (int i = 0; i < warnings.size; i++) {
            warnings.get(i).remove();
        }
        warnings.clear();
        rootGroup.clearActions();
    }

    /** A plain banner for a frame or a warning; it takes no touches. */
    final EffectBanner obtainHighlight() {
        // Each call makes a new banner and keeps it in warnings, so the next clearWarnings takes
        // it off whatever parent it got.
        EffectBanner banner = new EffectBanner(null, new Rectangle(), true, -1);
        banner.setTouchable(Touchable.disabled);
        warnings.add(banner);
        return banner;
    }

    /** The row whose area holds the centre of card, or null. */
    final CardGroup findSlotFor(Card card) {
        // Rows are tried front, middle, back, and the first one holding the card's stage centre
        // wins.
        Vector2 centre = card.localToStageCoordinates(new Vector2(card.getWidth() / 2, card.getHeight() / 2));
        CardGroup[] groups = { frontGroup, middleGroup, backGroup };
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].containsStagePoint(centre.x, centre.y)) {
                return groups[i];
            }
        }
        return null;
    }

    static CardGroup findGroupOf(MauBinhScreen s, Card card) {
        return s.findSlotFor(card);
    }

    /** Whether one of the dragged proxies shows the card value. */
    static boolean containsSlot(Array<Card> cards, int value) {
        for (int i = 0; i < cards.size; i++) {
            if (cards.get(i).value == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps hand order and returns a new list, so moving its cards does not disturb a loop over
     * the hand.
     */
    static Array<Card> findSelectedCards(Array<Card> cards) {
        Array<Card> selected = new Array<Card>();
        for (int i = 0; i < cards.size; i++) {
            if (cards.get(i).selected) {
                selected.add(cards.get(i));
            }
        }
        return selected;
    }

    final Array<Card> getSelectedCards() {
        return findSelectedCards(initCardGame().cards);
    }

    /** Lifts or lowers a hand card. */
    static void setCardSelected(MauBinhScreen s, Card card, boolean selected) {
        // Lifting and lowering are measured from the static dropBaseY baseline.
        CardRules.selectAnimated(card, selected, dropBaseY);
    }

    static void selectCardForTap(MauBinhScreen s, Card card) {
        // Each tap flips the card between lifted and lowered.
        setCardSelected(s, card, !card.selected);
    }

    /**
     * A first tap on a row card picks it; a tap on another row card swaps the two.
     */
    static void handleCardTap(MauBinhScreen s, Card card) {
        // Covers having no pick, tapping the picked card again, and either card not sitting in a
        // row: the same card clears the pick, any other card becomes the new pick.
        if (s.swapCard == null || s.swapCard == card || !(s.swapCard.getParent() instanceof CardGroup)
                || !(card.getParent() instanceof CardGroup)) {
            s.swapCard = s.swapCard == card ? null : card;
            return;
        }
        CardGroup first = (CardGroup) s.swapCard.getParent();
        CardGroup second = (CardGroup) card.getParent();
        // Both indexes are found by identity before either list is written, so a swap inside one
        // row works too.
        int i = first.cards.indexOf(s.swapCard, true);
        int j = second.cards.indexOf(card, true);
        // Only the list entries are exchanged; the cards keep their parent and position until
        // layoutCards runs on their rows.
        first.cards.set(i, card);
        second.cards.set(j, s.swapCard);
        s.swapCard = null;
        GameController.queryCount(SoundManager.SoundType.CHON_BAI);
    }

    /**
     * Moves the chosen hand cards into group: the lifted cards, or with none lifted and the
     * arrow showing, the set pickValidSet finds. A set the size of the row replaces a full row.
     */
    final boolean tryPlaceCards(CardGroup group) {
        // After the layout is accepted, nothing can be placed.
        if (arranged) {
            return false;
        }
        Array<Card> hand = initCardGame().cards;
        Array<Card> chosen = findSelectedCards(hand);
        // Without lifted cards, a tap uses the set the arrow stands for.
        if (chosen.size == 0 && arrowImage.isVisible()) {
            chosen = pickValidSet(hand);
            // A five-card set offered to the three-card front row is refused.
            if (chosen != null && chosen.size > group.capacity) {
                chosen = null;
            }
        }
        if (chosen == null || chosen.size == 0) {
            return false;
        }
        // The set either fits the free places, or has exactly the row's size and replaces a full
        // row, whose cards go back to the hand; for example 4 cards into a row with 2 free places
        // are refused.
        if (chosen.size <= group.capacity - group.cards.size) {
            // fits in the free places
        } else if (chosen.size == group.capacity) {
            group.removeAllCards();
        } else {
            return false;
        }
        // Cards move from the hand list to the row list in chosen order; layoutCards then moves
        // them into the row as children.
        for (int i = 0; i < chosen.size; i++) {
            hand.removeValue(chosen.get(i), true);
            group.cards.add(chosen.get(i));
        }
        group.layoutCards();
        GameController.queryCount(SoundManager.SoundType.CHIABAI);
        // With two rows full, the rest of the hand goes straight into the third row; otherwise the
        // hand row closes up.
        if (hasTwoGroupsFull()) {
            autoPlaceCards();
        } else {
            arrangeHandCards();
        }
        return true;
    }

    final boolean hasTwoGroupsFull() {
        int full = 0;
        CardGroup[] groups = { frontGroup, middleGroup, backGroup };
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].cards.size == groups[i].capacity) {
                full++;
            }
        }
        // Exactly two full rows and cards left: front and back full with 5 in hand qualifies, but
        // all three full with an empty hand does not.
        return full == 2 && initCardGame().cards.size > 0;
    }

    /** With two rows full, the hand cards left fill the third row. */
    final void autoPlaceCards() {
        Array<Card> hand = initCardGame().cards;
        CardGroup[] groups = { frontGroup, middleGroup, backGroup };
        for (int g = 0; g < groups.length; g++) {
            CardGroup group = groups[g];
            // The row whose free places equal the hand size takes the whole hand; when no row
            // matches, nothing moves.
            if (group.capacity - group.cards.size == hand.size) {
                // Sorted first, so the auto-filled row runs from low to high values.
                hand.sort(cardOrder);
                for (int i = 0; i < hand.size; i++) {
                    group.cards.add(hand.get(i));
                }
                hand.clear();
                group.layoutCards();
                break;
            }
        }
        arrangeHandCards();
        clearCardViews();
    }

    /** Every row card goes back to the hand, sorted. */
    final void resetAllCards() {
        // All rows return their cards before the hand is sorted, so the hand ends up as all 13
        // cards in ascending order.
        frontGroup.removeAllCards();
        middleGroup.removeAllCards();
        backGroup.removeAllCards();
        Array<Card> hand = initCardGame().cards;
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).selected = false;
        }
        hand.sort(cardOrder);
        swapCard = null;
        arrangeHandCards();
        clearCardViews();
    }

    /** The local cards stop taking touches and the buttons go away. */
    final void disableCards() {
        setInteractive(false);
    }

    final void setInteractive(boolean enabled) {
        // A sent layout keeps the cards locked even when enabled is true.
        Touchable touchable = enabled && !arranged ? Touchable.enabled : Touchable.disabled;
        Array<Card> hand = initCardGame().cards;
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).setTouchable(touchable);
        }
        CardGroup[] groups = { frontGroup, middleGroup, backGroup };
        for (int g = 0; g < groups.length; g++) {
            groups[g].setTouchable(touchable);
            for (int i = 0; i < groups[g].cards.size; i++) {
                groups[g].cards.get(i).setTouchable(touchable);
            }
        }
        // The buttons show only for a seated player who may still act and whose 13 cards are all
        // present, split between hand and rows; a user who only watches never sees them.
        panel.setVisible(touchable == Touchable.enabled && myPlayer != null && hand.size + frontGroup.cards.size + middleGroup.cards.size + backGroup.cards.size == handSize);
        showCardInfo();
    }

    /** The 13 local cards in row order: front, middle, back. */
    private Array<Card> rowOrder() {
        // Row order front, middle, back is the order the server expects and the order
        // enqueueResults scores in.
        Array<Card> cards = new Array<Card>();
        cards.addAll(frontGroup.cards);
        cards.addAll(middleGroup.cards);
        cards.addAll(backGroup.cards);
        return cards;
    }

    /** Sends the finished layout: message 47 sub-id 10 with the 13 cards in row order. */
    private void sendLayout() {
        Array<Card> cards = rowOrder();
        // A layout with cards still in the hand is not sent.
        if (cards.size != handSize) {
            return;
        }
        // Sixteen writeByte2 calls: gameId, roomId, sub-id 10 and the 13 values in row order.
        Message msg = new Message(47);
        msg.writeByte2(gameId);
        msg.writeByte2(roomId);
        msg.writeByte2(10);
        for (int i = 0; i < cards.size; i++) {
            msg.writeByte2(cards.get(i).value);
        }
        GlobalService.sendMessage(msg);
        // Disabled at once so a second tap sends nothing; arranged becomes true only when the
        // sub-id 10 reply reaches onPlayerReady(byte, byte).
        doneButton.setDisabled(true);
    }

    @Override
    public final void actionPerformed(Object source) {
        // A disabled button or an already accepted layout sends nothing.
        if (source == doneButton) {
            if (!doneButton.isDisabled() && !arranged) {
                sendLayout();
            }
        } else if (source == sortButton) {
            if (!arranged && !showingCards) {
                resetAllCards();
            }
        } else {
            // Any other source is handled by the base screen.
            super.actionPerformed(source);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Opponents and result steps
    // ---------------------------------------------------------------------------------------

    /** The card area next to the player's view; the local rows for the local player. */
    final Group getGroupAt(int tableId) {
        // A player with no view gets area 0, the local rows' area.
        int view = getSeatIndex(tableId);
        return seatAreas[view >= 0 ? view : 0];
    }

    /**
     * Lays the player's 13 cards out in three rows inside area: front on top, back at the
     * bottom. The cards go to topGroup, so their positions are stage positions.
     */
    static void updatePlayerCards(MauBinhScreen s, CardPileState pile, Group area) {
        // A pile of fewer than 13 cards is left as it is.
        if (pile == null || pile.cards == null || pile.cards.size < handSize) {
            return;
        }
        float w = s.seatCardWidth;
        float h = s.seatCardHeight;
        for (int i = 0; i < handSize; i++) {
            // Index 9, for example, lands in row 2 (back), column 1.
            int row = i < 3 ? 0 : (i < 8 ? 1 : 2);
            int col = i < 3 ? i : (i < 8 ? i - 3 : i - 8);
            Card card = pile.cards.get(i);
            if (card.getParent() != s.topGroup) {
                s.topGroup.addActor(card);
            }
            card.clearActions();
            card.setListener(null);
            card.setTouchable(Touchable.disabled);
            card.setSize(w, h);
            card.setColor(Color.WHITE);
            card.setVisible(true);
            card.setFaceUp(true);
            // Front cards start 0.55 of a width in, and each column steps 0.55 of a width; row 0
            // sits 1.5 heights up, row 2 on the area's bottom edge.
            float x = area.getX() + (row == 0 ? w * 0.55F : 0) + col * w * 0.55F;
            float y = area.getY() + (2 - row) * h * 0.75F;
            card.setPosition(x, y);
        }
    }

    /** Brings every shown card forward after the opponents' cards were laid out. */
    static void refreshBoardState(MauBinhScreen s) {
        // The local controls are hidden, since once cards are turned up nobody lays out any more.
        s.arrowImage.setVisible(false);
        s.wrongLabel.setVisible(false);
        s.panel.setVisible(false);
        for (int i = 0; i < s.players.size; i++) {
            Player player = s.players.get(i);
            if (player instanceof CardPileState && ((CardPileState) player).cards != null) {
                Array<Card> cards = ((CardPileState) player).cards;
                for (int j = 0; j < cards.size; j++) {
                    cards.get(j).toFront();
                }
            }
        }
    }

    /** Place of r among the results by money won: 0 for the best. */
    final int findSlot(Array results, PlayerResult r) {
        int place = 0;
        for (int i = 0; i < results.size; i++) {
            PlayerResult other = (PlayerResult) results.get(i);
            // r itself and null entries are skipped, and ties share a place: money 300, 100, 100
            // gives places 0, 1, 1.
            if (other != null && other != r && other.money > r.money) {
                place++;
            }
        }
        return place;
    }

    /** Stores the place and puts its number under the player's view. */
    final void setSlot(PlayerResult r, int place) {
        // The place is stored even when no label can be shown.
        r.rank = place;
        PlayerGroup view = getPlayerViewById(r.tableId);
        // Without a view or a pendingGroup to hold it, no label is made.
        if (view == null || pendingGroup == null) {
            return;
        }
        Label label = WidgetFactory.createCenteredLabel(ScreenAssets.labelBackground, ScreenAssets.defaultBoldFont,
                place == 0 ? Color.YELLOW : Color.WHITE, "#" + (place + 1));
        label.pack();
        label.setPosition(view.getX() + (view.getWidth() - label.getWidth()) / 2, view.getY() - label.getHeight() / 2);
        pendingGroup.addActor(label);
    }

    /** Frames the 13 cards of a special hand, behind the cards. */
    final void animateHighlight(Group parent, Card first, Drawable frame, Rectangle rows, Rectangle front) {
        if (parent == null) {
            return;
        }
        // Two pulsing frames, one around all rows and one around the front row.
        Rectangle[] areas = { rows, front };
        for (int i = 0; i < areas.length; i++) {
            EffectBanner banner = new EffectBanner(frame, areas[i], true, -1);
            banner.setTouchable(Touchable.disabled);
            banner.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.4F, 0.5F), Actions.alpha(1.0F, 0.5F))));
            // addActorBefore inserts each frame just beneath first, so the cards stay drawn over
            // it.
            parent.addActorBefore(first, banner);
        }
    }

    /** Every layer of the result steps is taken down; the next tap clears the table. */
    final void clearDisplay() {
        // Warnings and row highlights go first, then the rows leave topGroup; clearCardViews and
        // startRound put them back.
        clearWarnings();
        frontGroup.remove();
        middleGroup.remove();
        backGroup.remove();
        arrowImage.setVisible(false);
        wrongLabel.setVisible(false);
        panel.setVisible(false);
        if (playerActor != null) {
            boardLayer.addActor(playerActor);
            playerActor = null;
        }
        // With tapToClear on both overlay layers, a tap anywhere on them clears the table.
        scoreGroup.addListener(tapToClear);
        rootGroup.addListener(tapToClear);
    }

    /** The special hand id as text. */
    static String resolveTitle(byte title) {
        // A title above 0 is appended after the text as a number; 0 or less gives the text alone.
        return title > 0 ? Strings.get(1089) + " " + title : Strings.get(1089);
    }

    /** The seat toast of the view, with text; null for an unknown view. */
    final FramedTable buildFrame(int index, String text, boolean color) {
        // Views without a seat label, and indexes outside the array, get null.
        if (seatLabels == null || index < 0 || index >= seatLabels.length) {
            return null;
        }
        seatLabels[index].show(text, color);
        return seatLabels[index];
    }

    static String formatSapHamMessage(String name) {
        // The name, a space, the looked-up text and an exclamation mark.
        return name + " " + Strings.get(355) + "!";
    }

    /** Writes the player's place and result into the chat. */
    final void logPlayerScore(int tableId, int rank, String text) {
        // An empty or null result writes nothing to the chat.
        if (text == null || text.equals("")) {
            return;
        }
        // The place is shown one-based, so rank 0 reads #1.
        sendSystemChat(getPlayerName(tableId) + " #" + (rank + 1) + ": " + text);
    }

    /**
     * Ends the round on the table: timers stop and the turn holder asks for the board limits.
     */
    final void hasOtherPlayers() {
        // buzzMode false means no round is running, which lets showStartButton work again.
        buzzMode = false;
        isEnded = true;
        for (int i = 0; i < playerViews.length; i++) {
            playerViews[i].stopTimer();
        }
        if (countdown != null) {
            // finished, so that it calls back and the main button works again for the next round
            countdown.finish();
            countdown.remove();
        }
        // Only the user holding the turn asks for the board limits, so the request is sent once
        // per table.
        if (myPlayer != null && GameController.currentUser.tableId == turnPlayerId) {
            BoardRequests.requestMinMaxBoard();
        }
    }

    /**
     * Fills the screen's part of every result and runs the result steps: the cards are turned
     * up, the rows are compared one after the other against the local hand, the places and the
     * special hands are shown, then the money.
     */
    public final void enqueueResults(Array<PlayerResult> results) {
        // Set first, so events that arrive while the steps run go to deferredActions.
        showingCards = true;
        if (countdown != null) {
            countdown.remove();
        }
        setInteractive(false);
        panel.setVisible(false);
        Array<PlayerResult> entries = new Array<PlayerResult>();
        // results.get(0) is never read; entries keeps the other results that carry cards.
        for (int i = 1; i < results.size; i++) {
            if (results.get(i).cards != null) {
                entries.add(results.get(i));
            }
        }
        PlayerResult mine = null;
        for (int i = 0; i < entries.size; i++) {
            // When several entries match, the last one becomes mine.
            if (myPlayer != null && entries.get(i).tableId == myPlayer.tableId) {
                mine = entries.get(i);
            }
        }
        // The local cards in row order, in stage coordinates on topGroup.
        CardPileState myPile = initCardGame();
        // The local cards in row order, with any hand cards still unplaced appended, and the hand
        // list emptied.
        Array<Card> mineCards = rowOrder();
        mineCards.addAll(myPile.cards);
        myPile.cards.clear();
        // When the server sent the local cards, they replace whatever the screen held, so scoring
        // uses the server's layout.
        if (mine != null) {
            for (int i = 0; i < mineCards.size; i++) {
                mineCards.get(i).remove();
            }
            mineCards.clear();
            for (int i = 0; i < handSize; i++) {
                mineCards.add(new Card(mine.cards[i], 1));
            }
        }
        frontGroup.cards.clear();
        middleGroup.cards.clear();
        backGroup.cards.clear();
        // Only a full hand is laid out; with fewer cards the rows stay empty and no row scores are
        // made.
        if (mineCards.size == handSize) {
            float w = rowCardWidth;
            float h = rowCardHeight;
            float gap = ScreenLayout.padding / 2;
            for (int i = 0; i < handSize; i++) {
                CardGroup row = i < 3 ? frontGroup : (i < 8 ? middleGroup : backGroup);
                int col = i < 3 ? i : (i < 8 ? i - 3 : i - 8);
                int count = i < 3 ? 3 : 5;
                Card card = mineCards.get(i);
                card.clearActions();
                card.setListener(null);
                card.setTouchable(Touchable.disabled);
                card.setSize(w, h);
                card.setColor(Color.WHITE);
                card.setVisible(true);
                card.setGlow(false);
                // The same centring as layoutCards, worked out in stage coordinates because the
                // cards sit on topGroup and not inside the rows.
                card.setPosition(row.getX() + (row.getWidth() - (count * w + (count - 1) * gap)) / 2 + col * (w + gap),
                        row.getY() + (row.getHeight() - h) / 2);
                topGroup.addActor(card);
                myPile.cards.add(card);
            }
        }
        frontGroup.clearChildren();
        middleGroup.clearChildren();
        backGroup.clearChildren();
        // myValues is null for a missing or partial hand, which turns off every row score below.
        byte[] myValues = myPile.cards.size == handSize ? valuesOf(myPile.cards, 0, handSize) : null;
        // The server's verdict (resultType 2) counts when it is known; otherwise the local check
        // of the 13 values decides.
        boolean myWrong = myValues != null && (mine != null ? mine.resultType == 2 : BinhRules.isWrongLayout(myValues));
        Array<PlayerResult> opponents = new Array<PlayerResult>();
        playerName = "";
        pendingGroup = new Group();
        pendingGroup.setTouchable(Touchable.disabled);
        for (int i = 0; i < entries.size; i++) {
            PlayerResult r = entries.get(i);
            r.index = getSeatIndex(r.tableId);
            r.kind = r.bonusResult;
            r.title = r.specialHand;
            // resultType 1 keeps the special hand id, 2 becomes -2 and anything else -1, so only
            // values of 0 or more later get a special-hand step.
            r.resultCode = r.resultType == 1 ? r.specialHand : (r.resultType == 2 ? -2 : -1);
            // kind 4 names the player kept in playerName; with several such entries, the last one
            // wins.
            if (r.kind == 4) {
                Player player = findPlayer(r.tableId);
                playerName = player != null ? player.name : "";
            }
            // The local cards were built above, so mine only gets its actors.
            if (r == mine) {
                r.cardActors = myPile.cards;
                continue;
            }
            Player player = findPlayer(r.tableId);
            // A result without a card-holding player gets no new cards or money label here.
            if (!(player instanceof CardPileState)) {
                continue;
            }
            CardPileState pile = (CardPileState) player;
            for (int j = 0; j < pile.cards.size; j++) {
                pile.cards.get(j).remove();
            }
            pile.cards.clear();
            // The opponent's cards are rebuilt from the server values face down, to be turned up
            // by a later step.
            for (int j = 0; j < handSize; j++) {
                Card card = new Card(r.cards[j], 1);
                card.clearListeners();
                card.setFaceUp(false);
                pile.cards.add(card);
            }
            r.cardActors = pile.cards;
            // Money text is yellow for 0 or more and red below, with + only above 0: 250 shows as
            // +250.
            if (r.index >= 0) {
                PlayerGroup view = getPlayerView(r.index);
                Label money = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultBoldFont,
                        r.money >= 0 ? Color.YELLOW : Color.RED, (r.money > 0 ? "+" : "") + r.money);
                money.setTouchable(Touchable.disabled);
                money.pack();
                money.setPosition(view.getX() + (view.getWidth() - money.getWidth()) / 2, view.getTop());
                r.extraActors.add(money);
            }
            // Row scores from the local player's side.
            if (myValues != null) {
                boolean theirWrong = r.resultType == 2;
                if (myWrong || theirWrong) {
                    // If both sides are wrong, all three rows score 0; if one side is wrong, that
                    // side loses every row: mine wrong gives -1 each.
                    int score = myWrong == theirWrong ? 0 : (myWrong ? -1 : 1);
                    r.frontScore = r.middleScore = r.backScore = score;
                } else {
                    // Scores use the local player's side: my front pair of fives against their
                    // high card gives +1, an equal row 0.
                    r.frontScore = Integer.signum(BinhRules.compareRows(BinhRules.slice(myValues, 0, 3), BinhRules.slice(r.cards, 0, 3)));
                    r.middleScore = Integer.signum(BinhRules.compareRows(BinhRules.slice(myValues, 3, 8), BinhRules.slice(r.cards, 3, 8)));
                    r.backScore = Integer.signum(BinhRules.compareRows(BinhRules.slice(myValues, 8, 13), BinhRules.slice(r.cards, 8, 13)));
                }
                opponents.add(r);
            }
        }
        // Old banner contents go before the steps refill them.
        for (int i = 0; i < scoreboards.size; i++) {
            scoreboards.get(i).clear();
        }

        // One sequence on boardLayer runs every step in order; the fixed delays add 1 s, then 2 s
        // per compare step and per special hand, and 1 s before the special hands.
        SequenceAction steps = Actions.sequence();
        // A seated player gets the board refresh; a user who only watches gets every hand turned
        // up instead.
        if (myPlayer != null) {
            steps.addAction(new CallbackAction(this, new RefreshBoardListener(this)));
        } else {
            steps.addAction(Actions.run(new ResultStep(this, ResultStep.REVEAL)));
        }
        steps.addAction(Actions.delay(1.0F));
        // Three compare steps, modes 0, 1 and 2, only with 13 local cards and at least one scored
        // opponent.
        if (myPile.cards.size == handSize && opponents.size > 0) {
            for (int mode = 0; mode < 3; mode++) {
                steps.addAction(new CallbackAction(this, new ScoreAnimationAction(this, mode, opponents)));
                steps.addAction(Actions.delay(2.0F));
            }
        }
        steps.addAction(new DelayedAction(this, new RefreshCardsAction(this, entries)));
        steps.addAction(Actions.delay(1.0F));
        // One 2-second step per special hand whose player has a view.
        for (int i = 0; i < entries.size; i++) {
            if (entries.get(i).resultCode >= 0 && entries.get(i).index >= 0) {
                steps.addAction(new CallbackAction(this, new RebuildTableListener(this, entries.get(i))));
                steps.addAction(Actions.delay(2.0F));
            }
        }
        // A seated player ends with the results and banners; a user who only watches ends with the
        // WATCHED cleanup.
        if (myPlayer != null) {
            steps.addAction(new DelayedAction(this, new ShowResultAction(this, entries)));
            steps.addAction(Actions.run(new ResultStep(this, ResultStep.SCOREBOARDS)));
        } else {
            steps.addAction(Actions.run(new ResultStep(this, ResultStep.WATCHED)));
        }
        // The last two steps restore touch and run the callbacks held in deferredActions.
        steps.addAction(new ResetTouchAction(this));
        steps.addAction(new CallbackAction(this, new RunPendingCallbacksListener(this)));
        boardLayer.addAction(steps);
    }

    /**
     * Result steps of the screen itself: REVEAL turns up every player's cards for a user who only
     * watches, SCOREBOARDS puts the banners ShowResultAction filled over the views, WATCHED ends
     * the steps for a user who only watches.
     */
    private static final class ResultStep implements Runnable {
        static final int REVEAL = 0;
        static final int SCOREBOARDS = 1;
        static final int WATCHED = 2;
        final MauBinhScreen screen;
        final int step;

        ResultStep(MauBinhScreen screen, int step) {
            this.screen = screen;
            this.step = step;
        }

        @Override
        public void run() {
            switch (step) {
                case REVEAL:
                    for (int i = 0; i < screen.players.size; i++) {
                        Player player = screen.players.get(i);
                        // Players without a seat (tableId -1) get no cards laid out.
                        if (player instanceof CardPileState && player.tableId != -1) {
                            updatePlayerCards(screen, (CardPileState) player, screen.getGroupAt(player.tableId));
                        }
                    }
                    refreshBoardState(screen);
                    break;
                case SCOREBOARDS:
                    screen.placeScoreboards();
                    break;
                default:
                    // WATCHED takes rootGroup down, returns a lifted view to boardLayer and keeps
                    // the place labels by moving pendingGroup onto topGroup.
                    screen.rootGroup.remove();
                    if (screen.playerActor != null) {
                        screen.boardLayer.addActor(screen.playerActor);
                        screen.playerActor = null;
                    }
                    if (screen.pendingGroup != null) {
                        screen.topGroup.addActor(screen.pendingGroup);
                        screen.pendingGroup = null;
                    }
                    // sortPending makes show add scoreGroup again if the screen is shown anew.
                    screen.sortPending = true;
                    break;
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Table events, held back while the result steps run
    // ---------------------------------------------------------------------------------------

    @Override
    public final void onPlayerJoin(int position, Player player) {
        // The join is kept as a callback while the result runs, so views do not change under the
        // steps.
        if (showingCards) {
            deferredActions.add(new IndexedModelActionListener(this, position, player));
        } else {
            onPlayerSelected(position, player);
        }
    }

    /**
     * Calls the base join directly and skips the showingCards check; the deferred callback uses
     * this.
     */
    final void onPlayerSelected(int position, Player player) {
        super.onPlayerJoin(position, player);
    }

    @Override
    public final void onPlayerReady(int playerID, boolean ready) {
        if (showingCards) {
            deferredActions.add(new IntBooleanActionListener(this, playerID, ready));
        } else {
            setIndexEnabled(playerID, ready);
        }
    }

    /**
     * Base ready handling without the showingCards check, for the deferred callback.
     */
    final void setIndexEnabled(int playerID, boolean ready) {
        super.onPlayerReady(playerID, ready);
    }

    /** A player was put out of the board (message 11). */
    public final void onPlayerEnter(byte gameID, byte roomID, int tableID, String reason) {
        // The removal is held back until the result steps are over.
        if (showingCards) {
            deferredActions.add(new ByteStringActionListener(this, gameID, roomID, tableID, reason));
        } else {
            logScore(tableID, reason);
        }
    }

    /** Records the removed player and takes the seat away, as for the other games. */
    static void logScore(int tableID, String reason) {
        if (GameController.currentGameScreen == null) {
            return;
        }
        // Records the table id in GameController.gameIds, then removes the player and reports the
        // kick on the current game screen, not necessarily this one.
        GameController.gameIds.add(tableID);
        GameController.currentGameScreen.removePlayer(tableID);
        GameController.currentGameScreen.onPlayerKicked(tableID, reason);
        // If the game screen is not on top but still in the screen stack, it is taken out and the
        // stack's spare capacity trimmed.
        if (GameController.serviceHub.getCurrentScreen() != GameController.currentGameScreen
                && GameController.serviceHub.screenStack.contains(GameController.currentGameScreen, false)) {
            GameController.serviceHub.screenStack.removeValue(GameController.currentGameScreen, false);
            GameController.serviceHub.screenStack.shrink();
        }
    }

    /** Sub-id 15: the local user sits out the running round and waits for the next. */
    public final void onSlotPicked(int gameID, int roomID) {
        if (showingCards) {
            deferredActions.add(new IntPairActionListener(this, gameID, roomID));
        } else {
            onPairSelected(gameID, roomID);
        }
    }

    final void onPairSelected(int gameID, int roomID) {
        // Messages for another game or room are ignored.
        if (gameID != gameId || roomID != roomId) {
            return;
        }
        isWaitingForNext = true;
        setMainButtonHidden();
        showStartHint();
    }

    // ---------------------------------------------------------------------------------------
    // Round messages
    // ---------------------------------------------------------------------------------------

    /**
     * Sub-id 20: the deal. The local player gets the 13 cards; handType names a special hand
     * (0 for none) and seconds is the time to lay the cards out.
     */
    public final void onPlayerCards(byte gameID, byte roomID, byte[] cards, byte handType, byte seconds) {
        // Deals for another table are ignored.
        if (gameID != gameId || roomID != roomId) {
            return;
        }
        DialogUtils.hideWaitDialog();
        GameController.queryCount(SoundManager.SoundType.BAI_START_GAME);
        GameController.vibrateShort();
        // startRound must run before deal: it clears the last round's cards and puts rootGroup and
        // the rows back.
        startRound();
        deal(cards, true);
        if (handType > 0) {
            // A special hand is shown as a chat bubble on the local seat.
            showPlayerChat(GameController.currentUser.tableId, resolveTitle(handType));
        }
        if (seconds > 0) {
            showCountdown(seconds);
        }
    }

    /** Clears the last round and the waiting state before new cards come. */
    private void startRound() {
        // Clears the table first, then marks the round as running with nothing sent yet.
        clearTable();
        buzzMode = true;
        isEnded = false;
        arranged = false;
        sortPending = false;
        hideStartHint();
        hideStartButton();
        setMainButtonHidden();
        // A user without a seat only watches the round and waits for the next one.
        isWaitingForNext = myPlayer == null;
        // rootGroup carries the dragged cards and row highlights while the round runs.
        addLayer(rootGroup);
        // The rows go back on topGroup, since clearDisplay may have taken them off.
        topGroup.addActor(backGroup);
        topGroup.addActor(middleGroup);
        topGroup.addActor(frontGroup);
    }

    /**
     * Puts the 13 cards in the local hand, sorted, and the backs of 13 cards at every other
     * seated player. With animate the cards fly out of the table centre.
     */
    private void deal(byte[] values, boolean animate) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The whole root ignores touches during an animated deal; the path without a local hand
        // re-enables it, and a non-animated deal leaves it on.
        getRoot().setTouchable(animate ? Touchable.disabled : Touchable.enabled);
        // The local cards stay locked until the deal finishes.
        setInteractive(false);
        int pool = 0;
        for (int i = 0; i < players.size; i++) {
            Player player = players.get(i);
            // Only seated opponents get card backs; the local player and empty seats are skipped.
            if (!(player instanceof CardPileState) || player.tableId == -1 || player == myPlayer) {
                continue;
            }
            CardPileState pile = (CardPileState) player;
            pile.cards.clear();
            for (int j = 0; j < handSize; j++) {
                Card card = new Card();
                card.clearListeners();
                pile.cards.add(card);
            }
            updatePlayerCards(this, pile, getGroupAt(player.tableId));
            // One pool card flies from the centre to the area in 0.4 s and vanishes; the
            // opponent's real backs start transparent and fade in over 0.2 s once it lands.
            if (animate && pool < cardPool.length) {
                Group area = getGroupAt(player.tableId);
                Card flying = cardPool[pool++];
                flying.clearActions();
                flying.setPosition(cx, cy);
                flying.setVisible(true);
                flying.addAction(Actions.sequence(Actions.moveTo(area.getX(), area.getY(), 0.4F), Actions.visible(false)));
                for (int j = 0; j < handSize; j++) {
                    pile.cards.get(j).getColor().a = 0;
                    pile.cards.get(j).addAction(Actions.sequence(Actions.delay(0.4F), Actions.fadeIn(0.2F)));
                }
            }
        }
        Array<Card> hand = initCardGame().cards;
        hand.clear();
        // Without a seat or without values, the hand stays empty and touch comes back at once.
        if (myPlayer == null || values == null) {
            getRoot().setTouchable(Touchable.enabled);
            return;
        }
        for (int i = 0; i < values.length; i++) {
            Card card = new Card(values[i], 1);
            card.setListener(cardDragListener);
            hand.add(card);
        }
        // Sorted before arrangeHandCards, so the slots run from low to high value.
        hand.sort(cardOrder);
        arrangeHandCards();
        float step = 0.06F;
        for (int i = 0; i < hand.size; i++) {
            Card card = hand.get(i);
            // Each card is locked, including in a deal without animation.
            card.setTouchable(Touchable.disabled);
            if (animate) {
                float x = card.getX();
                float y = card.getY();
                card.setFaceUp(false);
                card.setVisible(false);
                card.setPosition(cx, cy);
                // Card i waits i × 0.06 s, is turned visible, then slides from the centre to the
                // slot arrangeHandCards gave it in 0.2 s.
                card.addAction(Actions.sequence(Actions.delay(i * step), Actions.run(new ShowCardRunnable(this, card)),
                        Actions.moveTo(x, y, 0.2F), new ActivateCardAction(this)));
            }
        }
        // For 13 cards the last one lands after 12 × 0.06 + 0.2 = 0.92 s, and the wait is 13 ×
        // 0.06 + 0.3 = 1.08 s; without animation it is 0.
        float total = animate ? hand.size * step + 0.3F : 0;
        Action done = Actions.sequence(Actions.delay(total), new CallbackAction(this, new EnableFlagListener(this)),
                Actions.run(new ShowPanelRunnable(this)));
        boardLayer.addAction(done);
    }

    /** Sub-ids 25 and 51: the local cards as the server holds them, already in rows. */
    public final void showHand(byte[] cards) {
        if (myPlayer == null || cards == null || cards.length < handSize) {
            return;
        }
        // Rebuilds the round only if none is running; when onCardsDealt calls this, startRound has
        // already run.
        if (!buzzMode) {
            startRound();
        }
        Array<Card> hand = initCardGame().cards;
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).remove();
        }
        hand.clear();
        frontGroup.cards.clear();
        middleGroup.cards.clear();
        backGroup.cards.clear();
        frontGroup.clearChildren();
        middleGroup.clearChildren();
        backGroup.clearChildren();
        // Values 0-2 fill the front row, 3-7 the middle and 8-12 the back row, in the order the
        // server sent them.
        for (int i = 0; i < handSize; i++) {
            Card card = new Card(cards[i], 1);
            CardGroup row = i < 3 ? frontGroup : (i < 8 ? middleGroup : backGroup);
            row.cards.add(card);
        }
        frontGroup.layoutCards();
        middleGroup.layoutCards();
        backGroup.layoutCards();
        arrangeHandCards();
        clearCardViews();
        // Cards stay locked when the layout was already sent.
        setInteractive(!arranged);
        // The last back card is hidden and shown 0.1 s later.
        Card last = backGroup.cards.peek();
        last.setVisible(false);
        last.addAction(Actions.sequence(Actions.delay(0.1F), Actions.run(new ShowCardRunnable(this, last))));
    }

    /** Sub-id 51 carries the table bet of the round being restored. */
    static void applyRound(int money) {
        // Only a positive bet on a Mau Binh screen is applied.
        if (GameController.currentGameScreen instanceof MauBinhScreen && money > 0) {
            GameController.currentGameScreen.onBet(money);
        }
    }

    /**
     * Message 2200 with cards: the round runs and the local player holds cards. state 1 means the
     * layout was already sent; seconds is the time left.
     */
    public final void onCardsDealt(byte state, byte[] cards, byte handType, byte index, byte seconds) {
        startRound();
        // State 1 restores a layout that was already sent: the opponents' backs are laid out, the
        // server's rows are shown, everything is locked, and view 0, always the local player,
        // glows.
        if (state == 1) {
            arranged = true;
            // values null lays out the opponents' backs and empties the local hand without
            // animation.
            deal(null, false);
            showHand(cards);
            disableCards();
            getPlayerView(0).startGlow();
        } else {
            deal(cards, false);
        }
        if (handType > 0) {
            showPlayerChat(GameController.currentUser.tableId, resolveTitle(handType));
        }
        if (seconds > 0) {
            showCountdown(seconds);
        }
    }

    /** Sub-id 10: the layout the local player sent is taken. */
    public final void onPlayerReady(byte gameID, byte roomID) {
        if (gameID != gameId || roomID != roomId) {
            return;
        }
        // Set only here, from the server's reply, not when the layout is sent.
        arranged = true;
        disableCards();
        panel.setVisible(false);
        arrowImage.setVisible(false);
        PlayerGroup view = getPlayerViewById(GameController.currentUser.tableId);
        if (view != null) {
            view.startGlow();
        }
    }

    /** Message 261: the player at the players index has sent the layout. */
    public final void onCardRevealed(byte index) {
        // index is a position in players, not a table id; out-of-range and empty entries are
        // ignored.
        if (index < 0 || index >= players.size || players.get(index) == null) {
            return;
        }
        PlayerGroup view = getPlayerViewById(players.get(index).tableId);
        if (view != null) {
            view.startGlow();
        }
    }

    /**
     * Sub-id 30: seconds left to lay the cards out. At 0 an unsent layout counts as laid out
     * wrongly.
     */
    public final void setStage(int seconds) {
        // Above 0 only the countdown restarts.
        if (seconds > 0) {
            showCountdown(seconds);
        } else if (!arranged && myPlayer != null && buzzMode) {
            boardLayer.addAction(new DelayedAction(this, new ResetRoundAction(this)));
        }
    }

    /** Sub-id 50: the round is over. */
    public final void onGameFinished() {
        // The end of the round waits for the result steps.
        if (showingCards) {
            deferredActions.add(new GameFinishedListener(this));
        } else {
            finishRound();
        }
    }

    /** Runs the end of the round once the result steps are over. */
    private static final class GameFinishedListener implements ActionCallback {
        final MauBinhScreen screen;

        GameFinishedListener(MauBinhScreen screen) {
            this.screen = screen;
        }

        @Override
        public final void actionPerformed(Object o) {
            screen.finishRound();
        }
    }

    private void finishRound() {
        // Stops timers and the countdown first, then clears the round flags and bets.
        hasOtherPlayers();
        arranged = false;
        // A user without a seat keeps waiting for the next round.
        isWaitingForNext = myPlayer == null;
        resetBets();
        if (myPlayer != null) {
            // The turn holder gets the default button; other seated players get the main button in
            // their vip mode.
            if (turnPlayerId == myPlayer.tableId) {
                showDefaultButton();
            } else {
                setMainButtonMode(myPlayer.vip);
            }
        } else {
            showStartHint();
        }
        for (int i = 0; i < playerViews.length; i++) {
            playerViews[i].hideGlow();
        }
    }

    /** Sub-id 52: a notice for the table. */
    public final void showStatus(String text) {
        if (text != null && !text.equals("")) {
            showAlert(text);
            sendSystemChat(text);
        }
    }

    /** Message 19: the table bet changed. */
    public final void onMoneyChanged(int money) {
        onBet(money);
    }

    // ---------------------------------------------------------------------------------------
    // Base screen
    // ---------------------------------------------------------------------------------------

    @Override
    public final void onGameStart(byte gameId_, byte roomId_, int turnID, int betAmount_, Array<Player> players_) {
        // myPlayer is found in the new player list before super.onGameStart runs; null means the
        // user only watches.
        myPlayer = null;
        for (int i = 0; i < players_.size; i++) {
            if (players_.get(i).tableId == GameController.currentUser.tableId) {
                myPlayer = players_.get(i);
                break;
            }
        }
        isWaitingForNext = myPlayer == null;
        super.onGameStart(gameId_, roomId_, turnID, betAmount_, players_);
        // The cards of the previous round are removed once the base screen has taken the new
        // players.
        clearTable();
    }

    /**
     * View 0 always shows the local player: seatIndexes[i] = (own index + i) % 4. Without a local
     * player the mapping stays the identity.
     */
    @Override
    protected final void onRoundUpdate() {
        // With no local player the mapping stays the identity, since own remains 0.
        int own = 0;
        myPlayer = null;
        for (int i = 0; i < players.size; i++) {
            if (players.get(i) != null && players.get(i).tableId == GameController.currentUser.tableId) {
                own = i;
                myPlayer = players.get(i);
                break;
            }
        }
        for (int i = 0; i < seatIndexes.length; i++) {
            // With the local player at index 2: seatIndexes [2, 3, 0, 1], so view 1 shows
            // players[3] and view 2 shows players[0].
            seatIndexes[i] = (own + i) % seatIndexes.length;
        }
        for (int i = 0; i < seatIndexes.length; i++) {
            // Indexes beyond the player list give a null player and a hidden view: with 3 players
            // and own 2, view 1 maps to index 3.
            Player player = seatIndexes[i] < players.size ? players.get(seatIndexes[i]) : null;
            PlayerGroup view = playerViews[i];
            view.setPlayer(player);
            // Seats with tableId -1 stay hidden, as do missing players.
            if (player != null && player.tableId != -1) {
                view.updateVisibility(player.vip);
                view.setMoney(player.getMoney());
                view.getMoneyLabel().setVisible(true);
            } else {
                view.updateVisibility(false);
            }
        }
    }

    @Override
    public final void onPlayerLeave(int playerID, int turnPlayer) {
        Player player = findPlayer(playerID);
        // During the result steps, a leaving player's cards stay on the table until the steps
        // finish.
        if (player instanceof CardPileState && ((CardPileState) player).cards != null && !showingCards) {
            Array<Card> cards = ((CardPileState) player).cards;
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).remove();
            }
            cards.clear();
        }
        super.onPlayerLeave(playerID, turnPlayer);
    }

    @Override
    public final void showStartButton() {
        // The start button is suppressed while a round runs.
        if (!buzzMode) {
            super.showStartButton();
        }
    }

    @Override
    public final void onWin() {
        super.onWin();
        GameController.queryCount(SoundManager.SoundType.BAI_THANG);
    }

    @Override
    public final void onLose() {
        super.onLose();
        GameController.queryCount(SoundManager.SoundType.BAI_THUA);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);
        // Sort, done and the wrong-layout label are retranslated after the base screen.
        sortButton.setText(Strings.get(561));
        doneButton.setText(Strings.get(241));
        wrongLabel.setText(Strings.get(625));
    }

    @Override
    public final void show() {
        super.show();
        // rootGroup returns while a round runs, except during the result steps.
        if (buzzMode && !showingCards) {
            addLayer(rootGroup);
        }
        // scoreGroup returns after the result, so its tap still clears the table.
        if (sortPending) {
            addLayer(scoreGroup);
        }
    }
}
