/*
 * Runs the table screen for a shedding card game in three variants, which are told apart by
 * GameController's current game type: a two-seat solo table, a four-seat table and an MB variant
 * with extra rules and a sort button. Server callbacks (onStartGame, onCardsDealt, onMove,
 * onPlayerAction, onPlayerFire, onMoveError) update shared fields: handCards with handValues and
 * lastType for the cards on the table, currentPlayerId for whose turn it is, and the button
 * states. Touch callbacks from Card (onMoved, onDragged, onDropped, onTapped) select cards in the
 * local hand, and fireSelected checks the selection with validatePlay before sending it. During
 * the deal animation animating and movingCards are set, so touch input is ignored, bonus messages
 * collect in pendingActions and one fired move waits in pendingAction, and onDealFinished replays
 * them. initLayout builds the arrays, buttons, labels, effects and turn markers that the callbacks
 * use, and it must run before them.
 */
package vn.quaratra.game.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.Timer;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.effects.CardAnimations2;
import vn.quaratra.effects.CardDealParams;
import vn.quaratra.effects.CardRules;
import vn.quaratra.effects.CountdownRing;
import vn.quaratra.effects.DealData;
import vn.quaratra.effects.EffectBanner;
import vn.quaratra.effects.ItemInfoRow;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.AnimationActor;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;

public final class TienLenScreen extends BoardScreen implements Card.CardListener {
    /**
     * Static, so every instance of the screen shares it. initLayout creates it only when it is
     * null, and validatePlay, checkCanFire and onTapped fill it with the selected Card actors of
     * the local hand.
     */
    static Array<Card> selectedCards;
    /**
     * Starts equal to Card.cardHeight, so the ratio on the next line leaves cardWidth equal to
     * Card.cardWidth as a float.
     */
    static float cardHeight = Card.cardHeight;
    static float cardWidth = (Card.cardWidth * cardHeight / Card.cardHeight);
    /**
     * 26 when the viewport is 480 wide, otherwise 26 times screenScale, truncated. For example a
     * scale of 1.5 gives 39.
     */
    private static final int boxWidth = AbstractScreen.VIEWPORT_WIDTH == 480 ? 26
            : (int) (26.0F * GameController.screenScale);
    /**
     * 34 when the viewport is 480 wide, otherwise 34 times GameController.timeScale, truncated to
     * an int.
     */
    private static final int boxHeight = AbstractScreen.VIEWPORT_WIDTH == 480 ? 34
            : (int) (34.0F * GameController.timeScale);
    /**
     * Gap between dealt card slots. onStartGame uses twelve gaps plus one box width as the span of
     * a seat row.
     */
    public static final int cardGap = (int) (8.0F * GameController.screenScale);
    /**
     * Cards currently lying on the table from the latest move, not the local hand (that is the
     * local pile's cards). setHandCards keeps handValues and lastType in step with it, and
     * clearCards empties all three.
     */
    Array<Card> handCards;
    Array<Card> previousHand;
    /**
     * Callbacks that onBonusMoney queues while the deal animation runs. onDealFinished or the next
     * onBonusMoney call runs them and clears the queue.
     */
    Array<ActionCallback> pendingActions;
    /**
     * Rebuilt by validatePlay from the local hand. In the MB variant it is sorted by card value,
     * and its first card is the lowest one for the opening-play rule.
     */
    public Array<Card> sortedCards;
    ActionCallback skipListener;
    EffectBanner turnView;
    /**
     * Copies of the newest play, laid out side by side in the middle of the table.
     */
    Array<Card> firedCards;
    /**
     * History of every play since the table was last cleared. onMove appends each new play, and
     * layoutFiredCards draws the previous play behind the newest.
     */
    Array<Card> shownCards;
    /**
     * Two blinking labels created once in initLayout. onPlayerAction shows one of them beside a
     * seat in the solo variant.
     */
    private Label[] passLabels;
    AnimationActor fireEffect;
    AnimationActor skipEffect;
    CountdownRing timerView;
    Image turnArrow;
    /**
     * One marker per seat, indexed by seat position rather than by table id.
     */
    private Image[] turnMarkers;
    /**
     * Cancelled by checkCanFire when timerMode is 1.
     */
    Timer turnTimer;
    private int leftMargin;
    private int rightMargin;
    /**
     * Y of the local hand row, the top of the board panel. It is also the base for the lift
     * thresholds in onDragged and onDropped.
     */
    int topY;
    int turnTime;
    /**
     * Byte values of handCards, used by validatePlay and the suggestion calls. It is an empty
     * array after clearCards.
     */
    public byte[] handValues;
    /**
     * Sorted values and combo type of the current selection, set by validatePlay. A type of -1
     * marks no valid selection.
     */
    byte[] selectedValues;
    byte selectedType;
    /**
     * Table id of the player whose turn it is, or -1 after a reset. validatePlay rejects any play
     * when it is not the local player's id.
     */
    int currentPlayerId;
    TextButton fireButton;
    TextButton sortButton;
    TextButton skipButton;
    TextButton autoSelectButton;
    DealData listener;
    /**
     * Seat geometry computed once, on the first deal, while seatX is still null.
     */
    int[] seatX;
    int[] seatY;
    public final int screenId = 143;
    /**
     * Set on game start, player join and player leave. When the local player opens the next deal,
     * onStartGame turns it into autoFire, and onRoundUpdate re-enables the bet button while it is
     * set.
     */
    public boolean needsRefresh;
    /**
     * Marks the opening play of a game by the local player. validatePlay then checks the
     * lowest-card rule and clears the flag once the play passes it.
     */
    boolean autoFire;
    /**
     * Combo type of the cards on the table, or -1 when the table is empty.
     */
    public byte lastType;
    /**
     * Per seat, the table id recorded from onCardsDealt, or -1 after clearSelection. isAllPassed
     * subtracts seats whose id matches.
     */
    private int[] seatSelections;
    /**
     * When set, the next onMove clears the played cards before drawing the new play.
     */
    boolean skipPending;
    int selectedCount;
    public ActionCallback pendingAction;
    /**
     * True from the start of a deal until onDealFinished. While it is set, onBonusMoney and
     * onPlayerFire defer their work.
     */
    boolean animating;
    /**
     * Reset to true at each deal and cleared by onPlayerFire. When it is false, a fan dropped
     * above the hand only resets the selection instead of firing it.
     */
    private boolean fireOnDrop;
    private boolean dragging;
    /**
     * Gates the fan lift in onDragged, so cards can only be pulled up during the local player's
     * turn.
     */
    private boolean myTurnActive;
    /**
     * Input lock. onMoved, onDragged, onDropped and onTapped return at once while it is set.
     */
    boolean movingCards;
    int skipCount;
    int passCount;
    boolean roundEnded;
    final float dragTolerance;
    int turnCounter;
    boolean gameStarted;
    boolean ready;
    /**
     * 1 while the skip countdown is running. hideSkip and checkCanFire then remove the banner and
     * ring, and canPass does not trigger the skip listener again.
     */
    int timerMode;
    /**
     * Set by a drop that followed a horizontal sweep, so the tap that comes with that release is
     * ignored once.
     */
    boolean dragMoved;
    /**
     * Hand cards covered by the current sweep, or by the fan once the cards are lifted.
     */
    Array<Card> dragCards;
    /**
     * Table card order in the MB variant: 0 sorts by rank and 1 uses sortForDisplay.
     */
    int sortMode;
    int leadSize;
    /**
     * Number of fired cards at the previous layoutFiredCards call, which is the size of the
     * previous play.
     */
    private int prevFiredCount;
    private Array<Card> sortedHand;
    boolean cardsLifted;
    boolean fanOpen;
    boolean dropped;
    boolean dragStarted;
    boolean dragDone;
    boolean reselect;
    /**
     * Drag distance accumulated in the current direction. Each axis is zeroed when lastDrag and
     * the new delta have opposite signs.
     */
    Vector2 dragOffset;
    Vector2 lastDrag;
    boolean pileSettled;
    /**
     * Copies of the dragged cards, drawn as a fan that follows the finger. onDropped removes and
     * clears them.
     */
    Array<Card> fanCards;
    int dragIndex;
    /**
     * Direction of the last horizontal sweep: true for rightward. onDropped uses it to choose how
     * to extend the selection.
     */
    boolean ascending;
    /**
     * Both stay -1 until the first deal computes the centered box position.
     */
    private int boxX;
    private int boxY;
    private HideSelectedListener hideSelectedListener;

    /**
     * Sets only scalar defaults and drag buffers. The card arrays, buttons and views are built in
     * initLayout, and the game callbacks need them.
     */
    public TienLenScreen(IWinGame game) {
        super(game);
        needsRefresh = true;
        autoFire = false;
        lastType = -1;
        seatSelections = new int[4];
        skipPending = false;
        selectedCount = 0;
        pendingAction = null;
        animating = false;
        fireOnDrop = true;
        dragging = false;
        myTurnActive = true;
        movingCards = false;
        skipCount = 0;
        passCount = 0;
        roundEnded = false;
        dragTolerance = 0.05F;
        turnCounter = 0;
        gameStarted = false;
        ready = false;
        timerMode = 0;
        dragMoved = false;
        dragCards = new Array<Card>();
        sortMode = 0;
        leadSize = 2;
        prevFiredCount = 0;
        sortedHand = new Array<Card>();
        cardsLifted = false;
        fanOpen = false;
        dropped = false;
        dragStarted = false;
        dragDone = false;
        reselect = false;
        dragOffset = new Vector2();
        lastDrag = new Vector2();
        pileSettled = true;
        fanCards = new Array<Card>();
        dragIndex = -1;
        ascending = true;
        boxX = -1;
        boxY = -1;
        Gdx.app.log("TienLenScreen", "new TienLenScreen");
    }

    /**
     * Ends the card-moving lock in the same way as unlockSelection, and always returns false.
     */
    static boolean finishDealing(TienLenScreen screen) {
        screen.movingCards = false;
        return false;
    }

    /**
     * Static accessor that sets the card-moving lock, so the hand ignores input meanwhile.
     */
    static void lockSelection(TienLenScreen screen) {
        screen.movingCards = true;
    }

    /**
     * Static accessor that ends the card-moving lock set by lockSelection.
     */
    static void unlockSelection(TienLenScreen screen) {
        screen.movingCards = false;
    }

    /**
     * Runs once the deal animation ends: it replays the single deferred move, or restarts the
     * countdown when there is none, then settles the local hand and drains the queued messages.
     */
    static void onDealFinished(TienLenScreen screen) {
        if (screen.pendingAction != null) {
            screen.pendingAction.actionPerformed(null);
            screen.pendingAction = null;
        } else {
            screen.resetCountdown();
        }
        // The pile's images are hidden once the real cards are laid out, so only the cards remain
        // visible in the hand.
        CardPileState pile = (CardPileState) screen.myPlayer;
        if (pile.images != null && pile.images.size != 0) {
            for (int i = 0; i < pile.images.size; i++) {
                pile.images.get(i).setVisible(false);
            }
        }
        // layoutHand clears the cards' actions, a reveal that has not run yet among them, so the
        // hand is turned up here
        for (int i = 0; i < pile.cards.size; i++) {
            pile.cards.get(i).setFaceUp(true);
        }
        // Lays the hand out without animation before animating is cleared, so the queued actions
        // below see the final hand positions.
        screen.layoutHand(false);
        screen.animating = false;
        int size = screen.pendingActions.size;
        // Queued actions run from the first queued to the last, and only then is the queue
        // cleared. An action that queues more work during this loop has it wiped by clear().
        for (int i = 0; i < size; i++) {
            screen.pendingActions.get(i).actionPerformed(null);
        }
        screen.pendingActions.clear();
        // Refreshes the combo highlights once the hand and the replayed actions are settled.
        screen.resetHandLayout();
        GameController.playSound(SoundManager.SoundType.BAI_START_GAME);
    }

    /**
     * Returns how far the played values sit from the middle of the hand, in card slots. For a
     * single card in a 13-card hand at index 2 it gives 2 - 13/2 = 2 - 6 = -4. For several cards
     * it adds the first and last indexes and subtracts the size, twice the midpoint offset:
     * indexes 3 and 5 give 3 + 5 - 13 = -5. Null or empty values give 0, and a missing value
     * counts as index -1.
     */
    private static int cardOffset(Array<Card> array, byte[] values) {
        int offset = 0;
        if (values != null) {
            if (values.length == 1) {
                offset = indexOfCard(array, values[0]) - array.size / 2;
            } else if (values.length > 1) {
                offset = indexOfCard(array, values[0])
                        + indexOfCard(array, values[values.length - 1])
                        - array.size;
            }
        }
        return offset;
    }

    /**
     * Linear search that returns the first card with the value, or null when none matches.
     */
    private static Card findCard(Array<Card> array, byte value) {
        Card result;
        for (int i = 0; i < array.size; i++)
            if (array.get(i).value == value) {
                result = array.get(i);
                return result;
            }
        result = null;
        return result;
    }

    /**
     * Only the first matching card is taken out. Its actions are cleared and it is detached from
     * the stage before it leaves the array, so no running animation keeps it alive.
     */
    public static void removeCard(byte value, Array<Card> array) {
        for (int i = 0; i < array.size; i++)
            if (value == array.get(i).value) {
                array.get(i).clearActions();
                array.get(i).remove();
                array.removeIndex(i);
                break;
            }
    }

    /**
     * A negative start or end is ignored. The end is passed as end + 1 to the chip animation.
     */
    private void selectRange(int start, int end) {
        if (start < 0 || end < 0) return;
        playChipAnimation(start, end + 1);
    }

    // 0 hides the button, 1 shows it disabled, 2 shows it enabled
    private static void setButtonState(Button button, int state) {
        switch (state) {
            case 0:
                button.setVisible(false);
                break;
            case 1:
                button.setTouchable(Touchable.disabled);
                button.setDisabled(true);
                button.getColor().a = 0.5F;
                button.setVisible(true);
                break;
            case 2:
                button.setTouchable(Touchable.enabled);
                button.setDisabled(false);
                button.getColor().a = 1.0F;
                button.setVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Only seats whose player index is below the seat count are touched. Each loses its highlight
     * and gets -1 as its recorded selection.
     */
    private void clearSelection() {
        if (seatIndexes != null && seatSelections != null)
            for (int i = 0; i < seatIndexes.length; i++)
                if (seatIndexes[i] >= 0 && seatIndexes[i] < seatIndexes.length) {
                    CardPileState pile = (CardPileState) players.get(seatIndexes[i]);
                    pile.highlighted = false;
                    seatSelections[i] = -1;
                }
    }

    /**
     * Counts the seats with a player and cards, minus seats whose table id equals the recorded
     * selection, and the highlighted seats. When all but at most one active seat are highlighted,
     * every highlight is cleared and true is returned. For example 4 active seats with 3
     * highlighted gives 3 >= 3, so true.
     */
    private boolean isAllPassed() {
        boolean allPassed = false;
        int highlightedCount = 0;
        int activeCount = 0;
        for (int i = 0; i < seatIndexes.length; i++) {
            CardPileState pile = (CardPileState) players.get(seatIndexes[i]);
            if (pile.tableId != -1 && pile != null && pile.cards != null)
                activeCount++;
            if (pile.tableId != -1 && pile.tableId == seatSelections[i])
                activeCount--;
            if (pile.highlighted)
                highlightedCount++;
        }
        if (highlightedCount >= activeCount - 1) {
            for (int i = 0; i < players.size; i++) {
                CardPileState pile = (CardPileState) players.get(seatIndexes[i]);
                if (pile.tableId != -1 && pile != null)
                    pile.highlighted = false;
            }
            allPassed = true;
        }
        return allPassed;
    }

    /**
     * Rebuilds the sorted copies of the local hand, collects the selected cards and their combo
     * type, then rejects the play if the combo is not recognized, the turn is not the local
     * player's, an MB rule fails or it cannot beat the table. Every rejection lowers the selection
     * through resetHand, and any exception makes the result false.
     */
    private boolean validatePlay() {
        boolean valid = false;
        try {
            selectedCards.clear();
            sortedHand.clear();
            sortedCards.clear();
            Array<Card> playerCards = ((CardPileState) myPlayer).cards;
            if (playerCards != null && playerCards.size > 0) {
                sortedHand.addAll(playerCards);
                sortedCards.addAll(sortedHand);
            }
            sortedHand.shrink();
            // Outside the MB variant sortedHand is sorted by rank. In MB sortedCards is put in
            // ascending value order by exchanging pairs, with a sound for each exchange, while
            // sortedHand keeps the hand order.
            if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB) {
                CardRules.sortByRank(sortedHand);
            } else {
                Array<Card> array = sortedCards;
                outer:
                for (int i = 0; i < array.size - 1; i++) {
                    for (int j = i + 1; j < array.size; j++) {
                        if (array.get(i).value > array.get(j).value) {
                            GameController.playSound(SoundManager.SoundType.CHIABAI);
                            if (i < 0 && i >= array.size) {
                                break outer;
                            }
                            if (j >= array.size) {
                                j = 0;
                            } else if (j < 0) {
                                j = array.size - 1;
                            }
                            Card card = array.get(j);
                            array.set(j, array.get(i));
                            array.set(i, card);
                        }
                    }
                }
            }
            // Selected cards are gathered from sortedHand. The values are sorted afterwards
            // anyway, so the order here does not change selectedValues.
            for (Card card : sortedHand) {
                if (card != null && card.selected) {
                    selectedCards.add(card);
                }
            }
            selectedValues = CardRules.toByteArray(selectedCards);
            CardRules.sortBytes(selectedValues);
            selectedType = CardRules.getComboType(selectedValues);
            // A negative combo type means the values form no recognized combination.
            if (selectedType < 0) {
                resetHand();
                valid = false;
            } else if (currentPlayerId != myPlayer.tableId) {
                resetHand();
                valid = false;
            } else {
                // In the MB variant an opening play without the lowest card is refused, and
                // autoFire stays set for the next try. Once the check passes, autoFire is cleared
                // in every variant.
                if (autoFire) {
                    // the first play of the game must contain the lowest card
                    int firstCardMatchIndex = -1;
                    if (selectedValues != null) {
                        for (int i = 0; i < selectedValues.length; i++) {
                            if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB) {
                                if (selectedValues[i] == sortedHand.first().value) {
                                    firstCardMatchIndex = i;
                                    break;
                                }
                            } else if (selectedValues[i] == sortedCards.first().value) {
                                firstCardMatchIndex = i;
                                break;
                            }
                        }
                    }
                    if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB && firstCardMatchIndex == -1) {
                        showPlayerChat(myPlayer.tableId, Strings.get(377));
                        resetHand();
                        return false;
                    }
                    autoFire = false;
                }
                // Values are rank times four plus suit, so value / 4 is the rank. For example
                // value 49 gives 49 / 4 = 12, a card of rank 12.
                if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB) {
                    // Seat 0 is the local player after onRoundUpdate, so count is the local hand
                    // size.
                    int count = ((CardPileState) players.get(seatIndexes[0])).cards.size;
                    Array<Card> myCards = ((CardPileState) players.get(seatIndexes[0])).cards;
                    if (count == 2) {
                        // count the cards of rank 12 left in hand
                        int twos = 0;
                        for (int i = 0; i < count; i++)
                            twos = myCards.get(i).value / 4 == 12 ? twos + 1 : twos;
                        // With two cards left and only one of rank 12, a play that does not start
                        // with the rank-12 card is refused.
                        if (twos == 1 && selectedValues != null
                                && selectedValues[0] / 4 != 12) {
                            resetHand();
                            showPlayerChat(myPlayer.tableId, Strings.get(118));
                            return false;
                        }
                        // With both cards of rank 12, a type-0 play starting with rank 12 is
                        // refused, and so is any play whose first card is not rank 12.
                        if (twos == 2
                                && (selectedType == 0 && selectedValues != null
                                && selectedValues[0] / 4 == 12 || selectedValues[0] / 4 != 12)) {
                            resetHand();
                            showPlayerChat(myPlayer.tableId, Strings.get(204));
                            return false;
                        }
                    }
                    if (count == 3) {
                        int twos = 0;
                        for (int i = 0; i < count; i++)
                            twos = myCards.get(i).value / 4 == 12 ? twos + 1 : twos;
                        // With three cards left, a type-2 play whose first two cards are not rank
                        // 12 is refused when the hand holds one rank-12 card. When the hand holds
                        // three, a type-2 play of two rank-12 cards is refused.
                        if (selectedType == 2 && twos == 1
                                && selectedValues != null
                                && selectedValues[0] / 4 != 12
                                && selectedValues[1] / 4 != 12) {
                            resetHand();
                            showPlayerChat(myPlayer.tableId, Strings.get(179));
                            return false;
                        }
                        if (twos == 3 && selectedType == 2
                                && selectedValues != null
                                && selectedValues[0] / 4 == 12
                                && selectedValues[1] / 4 == 12) {
                            resetHand();
                            showPlayerChat(myPlayer.tableId, Strings.get(179));
                            return false;
                        }
                    }
                }
                // An empty table, or a missing array, accepts any recognized combo without
                // comparing. Otherwise canBeat checks the selection against the table's values and
                // lastType.
                if (handCards == null || handCards.size == 0 || selectedValues == null
                        || handValues == null || CardRules.canBeat(selectedValues, selectedType, handValues, lastType)) {
                    valid = true;
                } else {
                    resetHand();
                    showPlayerChat(myPlayer.tableId, Strings.get(230));
                    valid = false;
                }
            }
        } catch (Exception e) { /* ignore */ }
        return valid;
    }

    /**
     * Clears the selection state, then shows each local card again and animates it back down to
     * the hand row, going from the last card to the first.
     */
    final void resetHand() {
        selectedCards.clear();
        selectedValues = new byte[0];
        selectedType = -1;
        int i = ((CardPileState) myPlayer).cards.size;
        while (--i >= 0) {
            ((CardPileState) myPlayer).cards.get(i).setVisible(true);
            CardRules.selectAnimated(((CardPileState) myPlayer).cards.get(i), false, topY);
        }
    }

    /**
     * Returns true only when the local player is on turn and suggestCards finds no play, both
     * before and after the selection is reset. In that case the skip listener is also triggered
     * with 1, unless the skip countdown already runs.
     */
    private boolean canPass() {
        boolean result;
        if (CardRules.suggestCards(handValues, (CardPileState) myPlayer, topY, false) == null
                && myPlayer.tableId == currentPlayerId) {
            resetHand();
            if (CardRules.suggestCards(handValues, (CardPileState) myPlayer, topY, false) == null) {
                if (timerMode != 1) skipListener.actionPerformed(1);
                result = true;
            } else result = false;
        } else result = false;
        return result;
    }

    /**
     * Removes the table cards and the history from the stage and empties the history. The fired
     * cards are only detached, so firedCards keeps its entries until clearCardsView or the next
     * move clears them.
     */
    private void clearPlayed() {
        clearCards();
        for (int i = 0; i < shownCards.size; i++)
            shownCards.get(i).remove();
        shownCards.clear();
        for (int i = 0; i < firedCards.size; i++)
            firedCards.get(i).remove();
    }

    /**
     * The button helpers below map to setButtonState: disabled shows the button greyed and
     * untouchable, enabled makes it touchable, hidden removes it from view.
     */
    private void disableFire() {
        setButtonState(fireButton, 1);
    }

    private void enableFire() {
        setButtonState(fireButton, 2);
    }

    final void hideFire() {
        setButtonState(fireButton, 0);
    }

    private void disableAutoSelect() {
        setButtonState(autoSelectButton, 1);
    }

    private void enableAutoSelect() {
        setButtonState(autoSelectButton, 2);
    }

    final void hideAutoSelect() {
        setButtonState(autoSelectButton, 0);
    }

    private void enableSort() {
        setButtonState(sortButton, 2);
    }

    final void hideSort() {
        setButtonState(sortButton, 0);
    }

    /**
     * Disabling skip also hides the bouncing arrow that points at it.
     */
    private void disableSkip() {
        setButtonState(skipButton, 1);
        turnArrow.setVisible(false);
    }

    private void enableSkip() {
        setButtonState(skipButton, 2);
    }

    /**
     * While the countdown mode is on, hiding skip also takes the turn banner and countdown ring
     * off the screen.
     */
    final void hideSkip() {
        setButtonState(skipButton, 0);
        if (timerMode == 1) {
            remove(turnView);
            remove(timerView);
        }
    }

    /**
     * Draws the current play centered in seatArea with the previous play offset behind it, then
     * spreads the table cards across the same area.
     */
    private void layoutFiredCards() {
        // Despite its name, padY is the total width of the play row: the fired count times the
        // card width, capped at the layer width. For example 3 cards of 60 give 180, so pad2X is
        // 180 / 3 = 60 per slot.
        int padY = (int) Math.min(firedCards.size * cardWidth, boardLayer.getWidth());
        float scale = cardWidth / Card.cardWidth;
        // Left edge that centers the row in seatArea. With seatArea at x 120 and 560 wide, a
        // 180-wide row starts at 120 + 190 = 310.
        int padX = (int) (seatArea.getX() + (seatArea.getWidth() - padY) / 2.0F);
        float y = seatArea.getY();
        // Vertically centered in seatArea, and lowered by a quarter card height when older plays
        // exist beside the current one.
        int imgY = (int) ((seatArea.getHeight() - cardHeight) / 2.0F + y
                - (shownCards.size > firedCards.size ? cardHeight / 4.0F : 0.0F));
        // The older play is shifted right by a third of a card and up by half a rank glyph plus a
        // small suit glyph, scaled to the card size, so its corner index stays visible.
        int shownX = (int) (cardWidth / 3.0F);
        int shownY = (int) ((ScreenAssets.cardNumberRegions[0].getRegionHeight() / 2
                + ScreenAssets.smallSuitRegions[0].getRegionHeight()) * scale);
        int pad2X;
        if (firedCards.size == 0) {
            pad2X = 0;
        } else {
            pad2X = padY / firedCards.size;
        }
        // Every history card is detached first, and only the previous play is added back below.
        for (int i = 0; i < shownCards.size; i++)
            shownCards.get(i).remove();

        // the previous play is drawn offset behind the newest one
        int lastCardIdx = shownCards.size - firedCards.size - 1;
        if (lastCardIdx >= 0) {
            if (firedCards.size == prevFiredCount) {
                int slotIdx = 0;
                for (int i = lastCardIdx - firedCards.size + 1; i <= lastCardIdx && i >= 0; i++) {
                    String logLine2 = "hien thi lastCard " + i;
                    shownCards.get(i).setPosition(slotIdx * pad2X + padX + shownX, imgY + shownY);
                    boardLayer.addActor(shownCards.get(i));
                    slotIdx++;
                }
            } else {
                int slotIdx = 0;
                for (int i = lastCardIdx - prevFiredCount + 1; i <= lastCardIdx && i >= 0; i++) {
                    String logLine2 = "hien thi lastCard " + i;
                    shownCards.get(i).setPosition(slotIdx * pad2X + padX + shownX, imgY + shownY);
                    boardLayer.addActor(shownCards.get(i));
                    slotIdx++;
                }
            }
        }
        // Records this play's size for the next call.
        prevFiredCount = firedCards.size;
        int pos = 0;
        for (int i = 0; i < firedCards.size; i++) {
            firedCards.get(i).setPosition(pos * pad2X + padX, imgY);
            boardLayer.addActor(firedCards.get(i));
            pos++;
        }
        // Outside the MB variant the table cards are ordered by rank before being spread.
        if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB)
            CardRules.sortByRank(handCards);
        for (int i = 0; i < handCards.size; i++)
            boardLayer.addActor(handCards.get(i));

        // Table cards are spread over seatArea with 30 px kept free on each side, which is why 60
        // is taken off the width, and they cannot be touched.
        CardRules.spreadCards(handCards, (int) seatArea.getX() + 30,
                (int) (seatArea.getY() + (seatArea.getHeight() - cardHeight) / 2.0F),
                (int) (seatArea.getWidth() - 60.0F), false, Touchable.disabled);
    }

    /**
     * Detaches and empties both the history and the current play.
     */
    private void clearCardsView() {
        for (int i = 0; i < shownCards.size; i++)
            shownCards.get(i).remove();
        shownCards.clear();
        for (int i = 0; i < firedCards.size; i++)
            firedCards.get(i).remove();
        firedCards.clear();
    }

    /**
     * Stops the chip animations and detaches both pass labels, which stay allocated for reuse.
     */
    private void clearLabels() {
        stopChipAnimations();
        for (int i = 0; i < passLabels.length; i++)
            passLabels[i].remove();
    }

    /**
     * Index of the first card with the value, or -1 when there is none.
     */
    private static int indexOfCard(Array<Card> array, byte value) {
        int i;
        for (i = 0; i < array.size; i++)
            if (array.get(i).value == value) return i;
        i = -1;
        return i;
    }

    /**
     * Keeps the array itself, not a copy, and derives the byte values and combo type that the next
     * validation compares against.
     */
    private void setHandCards(Array<Card> array) {
        handCards = array;
        handValues = CardRules.toByteArray(array);
        lastType = CardRules.getComboType(handValues);
    }

    /**
     * Back to rank ordering. It always returns 0.
     */
    static int resetSortMode(TienLenScreen screen) {
        screen.sortMode = 0;
        return 0;
    }

    /**
     * Same check as canPass, with the suggestion flag set to true. When nothing can be played, it
     * shows a notice centered above the fire button, triggers the skip listener unless the
     * countdown runs, and returns false. Otherwise it collects the selected cards, stops a running
     * skip countdown and returns true.
     */
    static boolean checkCanFire(TienLenScreen screen) {
        boolean result;
        if (CardRules.suggestCards(screen.handValues, (CardPileState) screen.myPlayer, screen.topY, true) == null
                && screen.myPlayer.tableId == screen.currentPlayerId) {
            screen.resetHand();
            if (CardRules.suggestCards(screen.handValues, (CardPileState) screen.myPlayer, screen.topY, true) == null) {
                // The x coordinate centers the text by measuring it with the default font, and the
                // y coordinate puts it one padding above the fire button.
                screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(1158))
                        .setPosition(screen.getWidth() / 2.0F
                                - UiUtils.measureWidth(ScreenAssets.defaultFont, Strings.get(1158)) / 2.0F,
                                screen.fireButton.getTop() + ScreenLayout.padding);
                if (screen.timerMode != 1) {
                    screen.skipListener.actionPerformed(1);
                }
            }
            result = false;
        } else {
            selectedCards.clear();
            for (Card card : ((CardPileState) screen.myPlayer).cards) {
                if (card.selected) {
                    selectedCards.add(card);
                }
            }
            // Stopping the countdown also puts the default text back on the skip button and
            // removes the banner and ring.
            if (screen.timerMode == 1) {
                screen.turnTimer.cancel();
                screen.timerMode = 0;
                screen.skipButton.setText(Strings.get(335));
                screen.remove(screen.turnView);
                screen.remove(screen.timerView);
            }
            screen.resetHandLayout();
            result = true;
        }
        return result;
    }

    @Override
    public final void initLayout() {
        super.initLayout();
        if (skipListener == null)
            skipListener = new CountdownToggleListener(this);
        rawData = new byte[3];
        rawData[0] = 0;
        rawData[1] = 2;
        rawData[2] = 3;
        if (handCards == null)
            handCards = new Array<Card>();
        if (selectedCards == null)
            selectedCards = new Array<Card>();
        if (previousHand == null)
            previousHand = new Array<Card>();
        if (pendingActions == null)
            pendingActions = new Array<ActionCallback>();
        if (firedCards == null)
            firedCards = new Array<Card>();
        if (shownCards == null)
            shownCards = new Array<Card>();
        if (sortedCards == null)
            sortedCards = new Array<Card>();
        // seatIndexes maps seat position to an index in players: two seats for the solo variant,
        // four otherwise.
        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO)
            seatIndexes = new int[2];
        else seatIndexes = new int[4];
        switch (GameController.getCurrentGameType()) {
            case GAMEID_TIENLEN_SOLO:
                roomLabel.setText(Strings.get(958));
                break;
            case GAMEID_TIENLEN:
                roomLabel.setText(Strings.get(357));
                break;
            case GAMEID_TIENLEN_MB:
                roomLabel.setText(Strings.get(356));
                break;
            default:
                break;
        }
        Layer layer = boardLayer;
        if (seatArea == null)
            seatArea = new Rectangle();
        clearPlayerGroup();
        // Views are created only once: seat 0 (local) at the left on the board panel top, seat 1
        // at the right middle, seat 2 at the top center, and seat 3 at the left at seat 1's
        // height.
        if (playerViews == null) {
            playerViews = new PlayerGroup[4];
            float playerW = 0.0F;
            float playerH = 0.0F;
            for (int i = 0; i < 4; i++) {
                PlayerGroup player;
                switch (i) {
                    case 0:
                        player = new PlayerGroup(PlayerGroup.Layout2.my);
                        break;
                    case 2:
                        player = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_left);
                        break;
                    default:
                        player = new PlayerGroup(PlayerGroup.Layout2.vertical);
                        break;
                }
                playerViews[i] = player;
                playerW = player.getWidth();
                playerH = player.getHeight();
                float posX, posY;
                switch (i) {
                    case 0:
                        posY = boardPanel.getTop();
                        posX = 0.0F;
                        break;
                    case 1:
                        posX = layer.getWidth() - playerW;
                        posY = boardPanel.getTop() / 2.0F
                                + layer.getHeight() / 2.0F - playerH / 2.0F;
                        break;
                    case 2:
                        posX = layer.getWidth() / 2.0F - playerW / 2.0F;
                        posY = layer.getHeight() - playerH;
                        break;
                    default:
                        posY = playerViews[1].getY();
                        posX = 0.0F;
                        break;
                }
                player.setPosition(posX, posY);
                layer.addActor(player);
            }
            // The table area is the space left inside the player views, using the last view's size
            // as the margin on each side. For example on an 800 by 480 screen with 120 by 100
            // views it becomes (120, 100, 560, 280).
            seatArea.set(playerW, playerH, getWidth() - playerW * 2.0F, getHeight() - playerH * 2.0F);
            bindPlayerListeners();
        }
        // The solo variant moves seat 1's view to seat 2's top position and hides seats 2 and 3.
        // Other variants put seat 1 back at the right and show all four.
        switch (GameController.getCurrentGameType()) {
            case GAMEID_TIENLEN_SOLO:
                playerViews[1].layoutFor(PlayerGroup.Layout2.horizontal_avatar_left);
                playerViews[1].setPosition(playerViews[2].getX(), playerViews[2].getY());
                playerViews[2].setVisible(false);
                playerViews[3].setVisible(false);
                break;
            default:
                playerViews[1].layoutFor(PlayerGroup.Layout2.vertical);
                playerViews[1].setPosition(boardLayer.getWidth() - playerViews[1].getWidth(),
                        boardPanel.getTop() / 2.0F + boardLayer.getHeight() / 2.0F - playerViews[1].getHeight() / 2.0F);
                playerViews[2].setVisible(true);
                playerViews[3].setVisible(true);
                break;
        }
        Rectangle area = seatArea;
        for (int i = 0; i < playerViews.length; i++) {
            playerViews[i].stopTimer();
        }

        addLayer(boardLayer);
        // Hand margins: leftMargin is the avatar size plus padding, and rightMargin is the screen
        // width minus that amount.
        leftMargin = (int) (PlayerGroup.largeAvatarSize + PlayerGroup.padding);
        rightMargin = (int) (getWidth() - leftMargin);
        topY = (int) (boardPanel.getTop());
        // Each button is created with its listener only once. Later calls only refresh the text,
        // for example after a language change.
        if (fireButton == null) {
            fireButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(114), new TimeoutListener(this));
            fireButton.setName("Button Fire");
            fireButton.getStyle().fontColor = Color.BLACK;
        } else {
            fireButton.setText(Strings.get(114));
        }
        if (sortButton == null) {
            sortButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(561), new AutoPlayListener(this));
            sortButton.setName("Button Sort");
            sortButton.getStyle().fontColor = Color.BLACK;
        } else {
            sortButton.setText(Strings.get(561));
        }
        if (skipButton == null) {
            skipButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(335), skipListener);
            skipButton.setName("Button Skip");
        } else {
            skipButton.setText(Strings.get(335));
        }
        if (autoSelectButton == null) {
            autoSelectButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(301), new ResetActionsListener(this));
            autoSelectButton.setName("Button Auto Select");
            autoSelectButton.getStyle().fontColor = Color.BLACK;
        } else {
            autoSelectButton.setText(Strings.get(301));
        }
        // width left for the buttons inside the board panel
        float buttonAvailableWidth = ((boardPanel.getWidth()
                - ItemInfoRow.getMargin() - ItemInfoRow.getSpacing())
                - rightTable.getPadLeft()
                - rightTable.getPadRight() - smallPad) - ItemInfoRow.getColumnWidth() - smallPad;
        // The width is split among three buttons, or four in the MB variant where the sort button
        // appears. For example 600 px over 4 buttons gives each a minimum width of 150.
        int nButtons = 3;
        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB) {
            nButtons = 4;
        }
        fireButton.setWidth(100.0F * GameController.screenScale);
        // The buttons are added again in the order sort (MB only), skip, fire, auto-select. The
        // last one gets no right padding.
        rightTable.clearChildren();
        float padRight = ScreenLayout.padding / 2;
        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB) {
            rightTable.add(sortButton).minWidth(buttonAvailableWidth / nButtons).padRight(padRight);
        }
        rightTable.add(skipButton).minWidth(buttonAvailableWidth / nButtons).padRight(padRight);
        rightTable.add(fireButton).minWidth(buttonAvailableWidth / nButtons).padRight(padRight);
        rightTable.add(autoSelectButton).minWidth(buttonAvailableWidth / nButtons);
        // Per-game selection and turn state go back to their empty values.
        selectedCount = 0;
        clearCards();
        clearCardsView();
        selectedCards.clear();
        selectedValues = new byte[0];
        selectedType = -1;
        currentPlayerId = -1;
        buzzMode = false;
        isEnded = false;
        // Local card actors are detached and the pile forgets its cards. The loop body lives in
        // the for header.
        if (myPlayer != null && ((CardPileState) myPlayer).cards != null) {
            for (int i = ((CardPileState) myPlayer).cards.size; --i >= 0; ((CardPileState) myPlayer).cards.get(i).remove());
            ((CardPileState) myPlayer).cards = null;
        }
        clearSelection();
        if (players != null)
            players.clear();
        resetPlayerViews();
        for (int i = players.size; --i >= 0;) {
            if (((CardPileState) players.get(i)).images != null) {
                ((CardPileState) players.get(i)).images.clear();
            }
        }
        hideFire();
        hideSkip();
        hideSort();
        hideAutoSelect();
        hideSort();
        showDefaultButton();
        // Each label blinks forever, fading to pink over 0.5 s and back to white over 0.4 s.
        if (passLabels == null) {
            passLabels = new Label[2];
            Label.LabelStyle style = new Label.LabelStyle(ScreenAssets.smallFont, Color.YELLOW);
            Color clr = Color.PINK;
            for (int i = 0; i < passLabels.length; i++) {
                passLabels[i] = new Label(i == 0 ? Strings.get(396) : Strings.get(193), style);
                passLabels[i].setTouchable(Touchable.disabled);
                passLabels[i].addAction(Actions.forever(Actions.sequence(Actions.color(clr, 0.5F), Actions.color(Color.WHITE, 0.4F))));
            }
        }
        clearLabels();

        // Right-aligned 8 px from the edge. On a 240-high viewport it sits below the top button
        // row, otherwise at the board panel top.
        timerBar.setPosition(getWidth() - timerBar.getWidth() - 8.0F,
                AbstractScreen.VIEWPORT_HEIGHT == 240
                        ? getHeight() - buttonMinWidth - smallPad - timerBar.getHeight() - 5.0F
                        : boardPanel.getTop());
        // Rebuilt on every call, and the old actor is removed first so effects do not pile up.
        // Frames last 0.04 s, the size is scaled by the real screen width over 1024, and the
        // effect is centered in seatArea.
        if (fireEffect != null) fireEffect.remove();
        fireEffect = new AnimationActor(ScreenAssets.playOneCardFrames, 0.04F, new OpenPanelListener(this));
        fireEffect.setMode(AnimationActor.AnimationMode.STRETCH);
        float scale = (Gdx.graphics.getWidth() * 1.0F) / 1024.0F;
        fireEffect.setSize(fireEffect.getWidth() * scale, scale * fireEffect.getHeight());
        fireEffect.setPosition(seatArea.getX() + (seatArea.getWidth() - fireEffect.getWidth()) / 2.0F,
                seatArea.getY() + (seatArea.getHeight() - fireEffect.getHeight()) / 2.0F);
        boardLayer.addActor(fireEffect);
        fireEffect.play();
        if (skipEffect != null) skipEffect.remove();
        skipEffect = new AnimationActor(ScreenAssets.explodingCircleFrames, 0.04F, new ClosePanelListener(this));
        skipEffect.setMode(AnimationActor.AnimationMode.STRETCH);
        // The skip effect scales by screen width over 640 instead. For example a 1280-wide screen
        // doubles its size.
        float scale2 = (Gdx.graphics.getWidth() * 1.0F) / 640.0F;
        skipEffect.setSize(skipEffect.getWidth() * scale2, scale2 * skipEffect.getHeight());
        skipEffect.setPosition(seatArea.getX() + (seatArea.getWidth() - skipEffect.getWidth()) / 2.0F,
                seatArea.getY() + (seatArea.getHeight() - skipEffect.getHeight()) / 2.0F);
        boardLayer.addActor(skipEffect);
        skipEffect.play();
        // The previous listener is detached before the new one is added, so the board layer holds
        // only one.
        if (hideSelectedListener != null) boardLayer.removeListener(hideSelectedListener);
        hideSelectedListener = new HideSelectedListener(this);
        boardLayer.addListener(hideSelectedListener);
        // arrow pointing at the skip button when the player cannot beat the table
        turnArrow = new Image(ScreenAssets.turnArrowTexture);
        turnArrow.clearActions();
        turnArrow.setTouchable(Touchable.disabled);
        turnArrow.setVisible(false);
        rightTable.addActor(turnArrow);

        // Seat 1 has its marker under the view in solo, or at the top-left of the right view with
        // extra padding on narrow screens. Seat 2 has its marker under the top view. Seats 0 and 3
        // have theirs left of leftMargin, seat 0 shifted left by two paddings and seat 3 lowered
        // by three.
        turnMarkers = new Image[seatIndexes.length];
        for (int i = 0; i < turnMarkers.length; i++) {
            turnMarkers[i] = new Image(ScreenAssets.turnMarkerTexture);
            if (i != 0 && i != 3) {
                if (i == 1) {
                    if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
                        turnMarkers[i].setPosition(playerViews[i].getX() + ScreenLayout.padding * 3 - turnMarkers[i].getWidth() / 2.0F,
                                playerViews[i].getY() - turnMarkers[i].getHeight());
                    } else {
                        float xBias = AbstractScreen.VIEWPORT_WIDTH <= 480 ? ScreenLayout.padding : 0.0F;
                        turnMarkers[i].setPosition(xBias + (playerViews[i].getX() + ScreenLayout.padding) - turnMarkers[i].getWidth() / 2.0F,
                                playerViews[i].getTop() - turnMarkers[i].getHeight());
                    }
                }
                if (i == 2) {
                    turnMarkers[i].setPosition(playerViews[i].getX() + ScreenLayout.padding * 3 - turnMarkers[i].getWidth() / 2.0F,
                            playerViews[i].getY() - turnMarkers[i].getHeight() / 2.0F);
                }
            } else {
                float biasY;
                float biasX;
                if (i == 0) {
                    biasY = ScreenLayout.padding * 2;
                    biasX = 0.0F;
                } else {
                    biasX = ScreenLayout.padding * 3;
                    biasY = 0.0F;
                }
                turnMarkers[i].setPosition(leftMargin - ScreenLayout.padding - biasY - turnMarkers[i].getWidth() / 2.0F,
                        playerViews[i].getTop() - turnMarkers[i].getHeight() / 2.0F - biasX);
            }
            turnMarkers[i].setVisible(false);
            boardLayer.addActor(turnMarkers[i]);
            turnMarkers[i].setScale(1.0F);
        }
    }

    /**
     * A positive second count is turned into milliseconds, for example 15 into 15000. Outside solo
     * it drives the timer value, and in solo a green countdown at the bottom. Zero or less leaves
     * the timers alone but still resets the flags.
     */
    public final void onTimeLeft(byte second) {
        Gdx.app.log("TienLenScreen", "onGetTimeLeft: " + (int) second);
        if (second > 0) {
            if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO) {
                setTimerValue((long) (second * 1000));
            } else {
                countdown.setTextColor(Color.GREEN);
                showCountdownBottom((long) (second * 1000));
            }
        }
        betButton.toFront();
        buzzMode = false;
        isEnded = false;
    }

    @Override
    public final void onGameStart(byte winner, byte loser, int cardID, int moneyWin, Array<Player> players) {
        super.onGameStart(winner, loser, cardID, moneyWin, players);
        needsRefresh = true;
    }

    /**
     * For the local player, values 0 to 3 pick the result text and the action buttons are hidden;
     * other values leave the text as it was. The solo variant then shows a pass label at the seat,
     * label 0 for value 0 and label 1 otherwise. Other variants run the chip animation from the
     * table id to value + 1.
     */
    public final void onPlayerAction(int playerTableId, byte value) {
        int labelIndex = 0;
        if (playerTableId == GameController.currentUser.tableId) {
            gameStarted = true;
            switch (value + 1) {
                case 1:
                    resultText = Strings.get(838);
                    break;
                case 2:
                    resultText = Strings.get(839);
                    break;
                case 3:
                    resultText = Strings.get(840);
                    break;
                case 4:
                    resultText = Strings.get(841);
                    break;
                default:
                    break;
            }
            hideFire();
            hideAutoSelect();
            hideSkip();
            hideSort();
        }
        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
            int i = value == 0 ? 1 : 0;
            if (playerTableId >= 0) {
                int seatIndex = getSeatIndex(playerTableId);
                if (seatIndex >= 0) {
                    PlayerGroup playerGroup = playerViews[seatIndex];
                    if (i == 0) {
                        labelIndex = 1;
                    }
                    passLabels[labelIndex].setPosition(playerGroup.getRight(),
                            playerGroup.getY() + playerGroup.getHeight() / 2.0F - passLabels[labelIndex].getHeight() / 2.0F);
                    // On viewports up to 320 wide, when the opponent sits in seat 1 and seat 2 is
                    // hidden, the label is centered under the view instead of beside it.
                    if (!playerViews[2].isVisible() && seatIndex == 1 && AbstractScreen.VIEWPORT_WIDTH <= 320)
                        passLabels[labelIndex].setPosition(playerGroup.getX() + playerGroup.getWidth() / 2.0F - passLabels[labelIndex].getWidth() / 2.0F,
                                playerGroup.getY() - passLabels[labelIndex].getHeight());
                    boardLayer.addActor(passLabels[labelIndex]);
                }
            }
        } else {
            selectRange(playerTableId, (int) value);
        }
    }

    /**
     * Starts a deal: it sizes and sorts the local cards, sets the turn, computes the seat geometry
     * on first use, builds one deal description per active player and starts the deal animation,
     * then sets the buttons for whoever moves first.
     */
    public final void onStartGame(int firstPlayerId, byte turnTime, Array<Card> cards) {
        Gdx.app.log("TienLenScreen", "start");
        hideStartHint();
        this.gameStarted = false;
        ready = false;
        // A board left over from an ended game is reset before the new deal.
        if (isEnded) {
            resetBoard();
        }
        resetCountdown();
        fireOnDrop = true;
        int viewportWidth = AbstractScreen.VIEWPORT_WIDTH;
        // Local cards are one tenth of the screen width.
        int width = (int) (getWidth() / 10.0F);
        int height = width * (Card.cardHeight / Card.cardWidth);
        for (int i = 0; i < cards.size; i++) {
            cards.get(i).setSize(width, height);
        }
        DialogUtils.closeAll();
        GameController.vibrateShort();
        for (int i = 0; i < cards.size; i++) {
            // The screen becomes each card's listener, which routes taps, drags and drops to the
            // handlers below.
            cards.get(i).setListener(this);
        }
        // The MB variant keeps the order in which the cards arrived.
        if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB) {
            CardRules.sortByRank(cards);
        }
        buzzMode = true;
        autoFire = false;
        // The opening-play rule only applies when a refresh is pending and the local player moves
        // first.
        if (needsRefresh && firstPlayerId == GameController.currentUser.tableId) {
            autoFire = true;
        }
        ((CardPileState) myPlayer).cards = cards;
        this.turnTime = turnTime;
        this.currentPlayerId = firstPlayerId;
        PlayerGroup firstView = getPlayerView(firstPlayerId);
        if (firstView != null) {
            firstView.pulse(turnTime * 1000);
        }
        // Every player ends with an empty image list. A null list is replaced with a new one.
        for (Player player : players) {
            if (player != null) {
                if (((CardPileState) player).images == null) {
                    ((CardPileState) player).images = new Array<>();
                    continue;
                }
                ((CardPileState) player).images.clear();
            }
        }
        // Computed once and reused. For example a gap of 8 and a box of 26 give a span of 8 * 12 +
        // 26 = 122.
        if (seatX == null) {
            int span = cardGap * 12 + boxWidth;
            seatX = new int[4];
            seatX[0] = seatX[2] = (int) (seatArea.getX() + (seatArea.getWidth() - span) / 2.0F);
            seatX[3] = (int) playerViews[3].getRight() + boxHeight;
            seatX[1] = (int) playerViews[1].getX();
            seatY = new int[4];
            float y = playerViews[1].getY();
            seatY[1] = seatY[3] = (int) ((playerViews[1].getHeight() - span) / 2.0F + y);
            seatY[0] = (int) (seatArea.getY() + boxHeight * 2);
            seatY[2] = (int) playerViews[2].getY() - boxHeight;
            boxX = (int) (seatArea.getX() + (seatArea.getWidth() - boxWidth) / 2.0F);
            boxY = (int) (seatArea.getY() + (seatArea.getHeight() - boxHeight) / 2.0F);
        }
        // Input stays locked and messages are deferred until the deal completes. onDealFinished
        // clears animating.
        animating = true;
        movingCards = true;
        // Dealt cards are half the base card size with the same aspect. For example a 80 by 120
        // card gives 40 by 60.
        float dealWidth = Card.cardWidth * 0.5F;
        float dealHeight = Card.cardHeight * dealWidth / Card.cardWidth;
        // One entry per active player. index only advances for players with a table id, which
        // keeps the array filled in order.
        CardDealParams[] params = new CardDealParams[countActivePlayers()];
        int index = 0;
        for (Player player : players) {
            if (player != null && player.tableId != -1) {
                int seatIndex = getSeatIndex(player.tableId);
                CardDealParams param = new CardDealParams();
                params[index] = param;
                param.id = player.tableId;
                param.numCards = 13;
                param.cardW = dealWidth;
                param.cardH = dealHeight;
                param.onComplete = new DealStepListener(this);
                param.showCardAfterDeal = true;
                PlayerGroup view = getPlayerView(seatIndex);
                param.posDealTarget.set(view.getAvatarCenterX() - dealWidth / 2.0F, view.getAvatarCenterY() - dealHeight / 2.0F);
                // Opponents' dealt cards vanish after the deal into a small tray of three card
                // heights beside a side seat, or three card widths under the top seat or the solo
                // opponent.
                switch (seatIndex) {
                    case 1: {
                        param.showCardAfterDeal = false;
                        param.removeCardAfterDeal = true;
                        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
                            param.isLayoutVertical = false;
                            param.posCenterOfCardTray.set(view.getX() + view.getWidth() / 3.0F, view.getY() - dealHeight / 2.0F);
                            param.maxLayoutSize = 3.0F * dealWidth;
                            break;
                        }
                        param.isLayoutVertical = true;
                        float x = view.getX() - dealWidth / 2.0F;
                        float y = view.getY();
                        param.posCenterOfCardTray.set(x, view.getHeight() / 2.0F + y);
                        param.maxLayoutSize = 3.0F * dealHeight;
                        break;
                    }
                    case 2: {
                        param.showCardAfterDeal = false;
                        param.removeCardAfterDeal = true;
                        param.isLayoutVertical = false;
                        param.posCenterOfCardTray.set(view.getX() + view.getWidth() / 3.0F, view.getY() - dealHeight / 2.0F);
                        param.maxLayoutSize = 3.0F * dealWidth;
                        break;
                    }
                    case 3: {
                        param.removeCardAfterDeal = true;
                        param.showCardAfterDeal = false;
                        param.isLayoutVertical = true;
                        float x = view.getX() + view.getWidth();
                        float y = view.getY();
                        param.posCenterOfCardTray.set(x, view.getHeight() / 2.0F + y);
                        param.maxLayoutSize = 3.0F * dealHeight;
                        break;
                    }
                    default: {
                        // For seat 0 the hand is laid out first, so the deal lands on the real
                        // card positions. The tray spans from the first card's left edge to the
                        // last card's right edge.
                        layoutHand(false);
                        param.cardW = ((CardPileState) myPlayer).cards.first().getWidth();
                        param.cardH = ((CardPileState) myPlayer).cards.first().getHeight();
                        param.isLayoutVertical = false;
                        param.removeCardAfterDeal = false;
                        param.maxLayoutSize = ((CardPileState) myPlayer).cards.peek().getX()
                                + ((CardPileState) myPlayer).cards.peek().getWidth()
                                - ((CardPileState) myPlayer).cards.first().getX();
                        param.posCenterOfCardTray.set(leftMargin + param.maxLayoutSize / 2.0F, boardPanel.getTop() + param.cardH / 2.0F);
                        param.cardIds = ((CardPileState) myPlayer).cards;
                        break;
                    }
                }
                index++;
            }
        }
        // Cards are dealt from the screen center, with the deck drawn at 1.5 times the dealt size.
        Vector2 center = new Vector2(getWidth() / 2.0F, getHeight() / 2.0F);
        DealCompleteListener onComplete = new DealCompleteListener(this);
        CardAnimations2.animateDeal(boardLayer, center, dealWidth * 1.5F, dealHeight * 1.5F, params, onComplete);
        // The player who moves first gets fire, auto-select and sort enabled and skip shown
        // disabled. Everyone else has fire, auto-select and skip hidden.
        if (this.currentPlayerId == GameController.currentUser.tableId) {
            enableFire();
            enableAutoSelect();
            enableSort();
            disableSkip();
            myTurnActive = true;
        } else {
            myTurnActive = false;
            hideFire();
            hideAutoSelect();
            hideSkip();
        }
        enableSort();
        if (myPlayer.tableId == turnPlayerId) {
            stopTimerBar();
        } else {
            showStartHint();
        }
        CardAnimations2.clearHighlights();
    }

    // messages are queued while the deal animation runs
    @Override
    public final void onBonusMoney(int playerId, int type, String message) {
        // Always queued first, so the order is kept whether it runs now or after the deal.
        pendingActions.add(new VoteListener(this, playerId, type, message));
        if (!animating) {
            int size = pendingActions.size;
            // Replays from the last queued to the first, the reverse of onDealFinished. While the
            // deal animation runs, messages only accumulate, and onDealFinished replays them.
            while (--size >= 0) {
                pendingActions.get(size).actionPerformed(null);
            }
            pendingActions.clear();
        }
    }

    /**
     * Handles a pass. moveTime is used as the table id of the next player. When isMyTurn is set
     * the table is cleared and, during play, every seat marker is hidden; otherwise the passing
     * player's marker is shown.
     */
    public final void onPlayerAction(int playerTableId, int moveTime, boolean isMyTurn) {
        UiUtils.toDebugString("skip", "whoSkip", "nextMove", getPlayerName(playerTableId), getPlayerName(moveTime));
        currentPlayerId = moveTime;
        if (isMyTurn) {
            clearPlayed();
            if (buzzMode) {
                disableSkip();
                for (int j = 0; j < seatIndexes.length; j++)
                    if (seatIndexes[j] >= 0)
                        turnMarkers[seatIndexes[j]].setVisible(false);
            }
        } else {
            turnMarkers[getSeatIndex(playerTableId)].setVisible(true);
        }
        // If the next player's seat is highlighted, all highlights are cleared.
        for (int i = 0; i < players.size; i++) {
            CardPileState pile = (CardPileState) players.get(seatIndexes[i]);
            if (pile.tableId == moveTime && pile.highlighted) {
                for (int k = 0; k < players.size; k++) {
                    pile = (CardPileState) players.get(k);
                    if (pile.tableId != -1 && pile != null)
                        pile.highlighted = false;
                }
                break;
            }
        }

        // The passing player's timer stops and the next player's pulses for turnTime seconds.
        PlayerGroup playerGroup = getPlayerView(playerTableId);
        if (playerGroup != null)
            playerGroup.stopTimer();
        playerGroup = getPlayerView(moveTime);
        if (playerGroup != null)
            playerGroup.pulse(turnTime * 1000);
        if (buzzMode) {
            if (currentPlayerId == GameController.currentUser.tableId) {
                enableFire();
                enableAutoSelect();
                enableSort();
                // When no play beats the table, an arrow bounces above the skip button, rising by
                // one padding over 0.3 s and falling back, and fire and auto-select are disabled.
                if (canPass()) {
                    turnArrow.setVisible(true);
                    turnArrow.clearActions();
                    float moveX = skipButton.getX() + skipButton.getWidth() / 2.0F - turnArrow.getWidth() / 2.0F;
                    float moveY = boardPanel.getHeight() - turnArrow.getHeight() / 2.0F;
                    turnArrow.setPosition(moveX, moveY);
                    SequenceAction action = new SequenceAction(Actions.moveTo(moveX, moveY, 0.3F),
                            Actions.moveTo(moveX, moveY + ScreenLayout.padding, 0.3F));
                    turnArrow.addAction(Actions.forever(action));
                    disableFire();
                    disableAutoSelect();
                } else {
                    turnArrow.setVisible(false);
                }
                // Skip is enabled only when the table was not cleared by this pass.
                if (!isMyTurn)
                    enableSkip();
                myTurnActive = true;
            } else {
                turnArrow.setVisible(false);
                hideFire();
                hideSkip();
                hideAutoSelect();
                myTurnActive = false;
            }
        }
    }

    /**
     * Restores a game already in progress: it sets the turn time, sizes and assigns the local
     * cards, replays the table through onMove, syncs the running timer and restores each seat's
     * state from parallel arrays.
     */
    public final void onCardsDealt(int newTurn, int currentPlayer, byte[] currentCards, int roundId, Array<Card> myCards,
            int elapsed, int[] cashAmounts, byte[] bets, boolean[] edges, boolean edgeOnly) {
        GameController.vibrateLong();
        GameController.playSound(SoundManager.SoundType.BUZZ);
        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB)
            enableSort();
        this.turnTime = newTurn;
        buzzMode = true;
        // With no cards dealt to the local player, the screen waits for the next game.
        if (myCards.size == 0) isWaitingForNext = true;
        else {
            isWaitingForNext = false;
        }
        if (buzzMode && isWaitingForNext && myPlayer.tableId != this.turnPlayerId) {
            showStartHint();
        }
        if (this.turnPlayerId == GameController.currentUser.tableId)
            stopTimerBar();
        else showStartHint();

        int cardWidth;
        int cardHeight;
        // Cards are a tenth of the screen width on viewports of 800 or more, and an eleventh on
        // smaller ones.
        if (AbstractScreen.VIEWPORT_WIDTH >= 800) {
            cardWidth = (int) (getWidth() / 10.0F);
            cardHeight = Card.cardHeight / Card.cardWidth * cardWidth;
        } else {
            cardWidth = (int) (getWidth() / 11.0F);
            cardHeight = Card.cardHeight / Card.cardWidth * cardWidth;
        }
        for (int j = 0; j < myCards.size; j++)
            myCards.get(j).setSize(cardWidth, cardHeight);
        for (int i = 0; i < players.size; i++) {
            CardPileState pile = (CardPileState) players.get(i);
            if (pile.tableId == GameController.currentUser.tableId) {
                pile.cards = myCards;
                for (Card card : myCards) {
                    card.setListener(this);
                }
                layoutHand(true);
            } else if (!pile.vip || pile.tableId == -1) {
                int tableId = pile.tableId;
                int turnPlayer = this.turnPlayerId;
            }
        }
        onMove(currentPlayer, currentCards, roundId);
        PlayerGroup playerGroup = getPlayerView(currentPlayerId);
        if (playerGroup != null) {
            // Total and remaining time in ms. For example a 20 s turn with 5 s elapsed gives 20000
            // and 15000.
            playerGroup.updateTime(newTurn * 1000, (newTurn - elapsed) * 1000);
            for (int i = 0; i < playerViews.length; i++) {
                if (buzzMode)
                    playerViews[i].updateVisibility(false);
                if (playerViews[i] != playerGroup) playerViews[i].stopTimer();
            }
        }
        if (handCards != null)
            for (int i = 0; i < handCards.size; i++)
                handCards.get(i).setVisible(true);

        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
            for (int k = 0; k < 2; k++) {
                CardPileState pile = (CardPileState) players.get(seatIndexes[k]);
                if (pile.tableId != -1) {
                    // cashAmounts holds table ids, and bets and edges hold each id's values at the
                    // same index. The first match fills the seat.
                    for (int j = 0; j < cashAmounts.length; j++)
                        if (pile.tableId == cashAmounts[j] && cashAmounts[j] != -1) {
                            pile.teamIndex = bets[j];
                            selectRange(pile.tableId, (int) pile.teamIndex);
                            pile.vip = false;
                            pile.highlighted = edges[j];
                            seatSelections[k] = cashAmounts[j];
                            break;
                        }
                }
            }
        } else {
            for (int k = 0; k < 4; k++) {
                CardPileState pile = (CardPileState) players.get(seatIndexes[k]);
                if (pile.tableId != -1) {
                    for (int j = 0; j < cashAmounts.length; j++)
                        if (pile.tableId == cashAmounts[j] && cashAmounts[j] != -1) {
                            pile.teamIndex = bets[j];
                            selectRange(pile.tableId, (int) pile.teamIndex);
                            pile.vip = false;
                            pile.highlighted = edges[j];
                            seatSelections[k] = cashAmounts[j];
                            break;
                        }
                }
            }
        }
        // Only the disabled flag changes here, and the touchable state is left as it is.
        if (edgeOnly) {
            if (buzzMode) skipButton.setDisabled(true);
        } else skipButton.setDisabled(false);
    }

    @Override
    public final void onPlayerJoin(int playerTableId, Player player) {
        super.onPlayerJoin(playerTableId, player);
        needsRefresh = true;
        // In solo a joining player clears the table, the play history and the pass labels.
        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
            clearCards();
            clearCardsView();
            clearLabels();
        }
    }

    @Override
    public final void onPlayerReady(int playerTableId, boolean isReady) {
        super.onPlayerReady(playerTableId, isReady);
    }

    /**
     * The move is wrapped in a callback that runs now, or after the deal if one is animating. Only
     * one is held, so a second move during the deal replaces the first.
     */
    public final void onPlayerFire(int playerTableId, byte[] cards) {
        CardAnimations2.clearHighlights();
        fireOnDrop = false;
        pendingAction = new CardsUpdateListener(this, cards, playerTableId);
        if (!animating)
            pendingAction.actionPerformed(null);
        BoardRequests.requestMinMaxBoard();
    }

    /**
     * Draws a move: it rebuilds the table from the played values, animates the cards to their
     * slots from the local hand or from the mover's seat, then sets the turn and buttons for
     * turnId.
     */
    public final void onMove(int playerId, byte[] cards, int turnId) {
        UiUtils.toDebugString("move", "playerId", "nextMove", getPlayerName(playerId), getPlayerName(turnId));
        String lastLog = "fire card " + firedCards.toString();
        if (skipPending) {
            clearPlayed();
            skipPending = false;
        }
        if (!buzzMode && myPlayer.tableId != turnPlayerId) showStartHint();
        // The mover also moves next, so every seat marker is hidden.
        if (playerId == turnId) {
            Image[] img = turnMarkers;
            for (Image marker : img) {
                marker.setVisible(false);
            }
        }
        // Each played value gets three new Card actors: one for the table, one for the current
        // play and one for the history. clearCards ran just before, so handCards holds exactly
        // this play.
        if (playerId == myPlayer.tableId) {
            CardAnimations2.clearHighlights();
            clearCards();
            for (int i = 0; i < firedCards.size; i++)
                firedCards.get(i).remove();
            firedCards.clear();
            for (int i = 0; i < cards.length; i++) {
                handCards.add(new Card(cards[i], 0));
                firedCards.add(new Card(cards[i], 0));
                shownCards.add(new Card(cards[i], 0));
            }
            String lastCardLog = "lastcard " + shownCards.toString();
            String firedCard = "firecard " + firedCards.toString();
            if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB) {
                switch (sortMode) {
                    case 0:
                        CardRules.sortByRank(handCards);
                        break;
                    case 1:
                        CardRules.sortForDisplay(handCards);
                        break;
                    default:
                        break;
                }
            }
            shownCards.shrink();
            firedCards.shrink();
            // The table values and combo type are updated for the next validation.
            setHandCards(handCards);
            layoutFiredCards();
            // Same row geometry as layoutFiredCards, so each flying card lands on its slot.
            int cardsWidth = (int) Math.min(firedCards.size * cardWidth, boardLayer.getWidth());
            int padX = (int) (seatArea.getX() + (seatArea.getWidth() - cardsWidth) / 2.0F);
            float y = seatArea.getY();
            int padY = (int) ((seatArea.getHeight() - cardHeight) / 2.0F + y
                    - (shownCards.size > firedCards.size ? cardHeight / 4.0F : 0.0F));
            int position = firedCards.size == 0 ? 0 : cardsWidth / firedCards.size;
            // fired cards stay hidden until the move animation ends
            for (int i = 0; i < firedCards.size; i++)
                firedCards.get(i).setVisible(false);

            // A multi-card play triggers the skip effect after 0.3 s, and a single card triggers
            // the fire effect. The MB sort button is disabled in both cases.
            if (cards.length > 1) {
                skipEffect.addAction(Actions.sequence(Actions.delay(0.3F), new PanelRefreshAction(this)));
                if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB)
                    sortButton.setDisabled(true);
            } else {
                fireEffect.addAction(Actions.sequence(Actions.delay(0.3F), new BoardRefreshAction(this)));
                if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB)
                    sortButton.setDisabled(true);
            }
            // Mirrors the cards' offset from the hand center. For example a single card at index 2
            // of 13 gives cardOffset -4, so fanOffset is 8.
            int fanOffset = -(int) (cardOffset(((CardPileState) myPlayer).cards, cards) * 2.0F);
            int offsetY = 0;
            // Each played card leaves the local hand and flies to its slot while its table copy
            // stays hidden. lastCard marks the final card, or the only one, and firstRound is set
            // only for the final card of a multi-card play.
            for (int i = 0; i < cards.length; i++) {
                Card card = findCard(((CardPileState) myPlayer).cards, cards[i]);
                Card shown = findCard(handCards, cards[i]);
                shown.setVisible(false);
                if (card != null && shown != null) {
                    boolean lastCard;
                    boolean firstRound;
                    if (cards.length == 1) {
                        lastCard = true;
                        firstRound = false;
                    } else if (i == cards.length - 1) {
                        lastCard = true;
                        firstRound = true;
                    } else {
                        lastCard = false;
                        firstRound = false;
                    }
                    card.clearActions();
                    // The flying card takes the size of its table copy before it moves.
                    card.setSize(firedCards.get(i).getWidth(), firedCards.get(i).getHeight());
                    Vector2 position2 = new Vector2(offsetY * position + padX, padY);
                    CardAnimations.highlightCard(card, position2, fanOffset, new PlayCardsAction(this, i, cards), lastCard, firstRound);
                    offsetY++;
                }
            }

            ((CardPileState) myPlayer).highlighted = false;
        } else {
            // Another player's move: the same rebuild, but the table cards start at the center of
            // the mover's seat view.
            clearCards();
            for (int i = 0; i < firedCards.size; i++)
                firedCards.get(i).remove();
            firedCards.clear();
            for (int i = 0; i < cards.length; i++) {
                handCards.add(new Card(cards[i], 0));
                firedCards.add(new Card(cards[i], 0));
                shownCards.add(new Card(cards[i], 0));
            }
            shownCards.shrink();
            firedCards.shrink();
            setHandCards(handCards);
            layoutFiredCards();
            int firedWidth = (int) Math.min(firedCards.size * cardWidth, boardLayer.getWidth());
            int padX = (int) (seatArea.getX() + (seatArea.getWidth() - firedWidth) / 2.0F);
            float f1 = seatArea.getY();
            int firedY = (int) ((seatArea.getHeight() - cardHeight) / 2.0F + f1
                    - (shownCards.size > firedCards.size ? cardHeight / 4.0F : 0.0F));
            int position = firedCards.size == 0 ? 0 : firedWidth / firedCards.size;
            for (int i = 0; i < firedCards.size; i++)
                firedCards.get(i).setVisible(false);

            // the cards fly from the seat of the player who moved
            int seatIndex = getSeatIndex(playerId);
            if (seatIndex >= 0) {
                PlayerGroup playerGroup = playerViews[seatIndex];
                // Cards swing 20 px, or -20 for seat 3 on the left.
                int offset = 20;
                switch (seatIndex) {
                    case 3:
                        offset = -20;
                        break;
                    default:
                        break;
                }
                if (playerGroup != null) {
                    float centerX = playerGroup.getX() + playerGroup.getWidth() / 2.0F;
                    float centerY = playerGroup.getY() + playerGroup.getHeight() / 2.0F;
                    // i and j advance together, so each card goes to slot i.
                    for (int i = 0, j = 0; i < handCards.size; i++, j++) {
                        Card shown = handCards.get(i);
                        shown.setPosition(centerX, centerY);
                        boolean lastCard;
                        boolean firstRound;
                        if (handCards.size == 1) {
                            lastCard = true;
                            firstRound = false;
                        } else if (i == handCards.size - 1) {
                            lastCard = true;
                            firstRound = true;
                        } else {
                            lastCard = false;
                            firstRound = false;
                        }
                        Vector2 position2 = new Vector2(j * position + padX, firedY);
                        CardAnimations.highlightCard(shown, position2, offset, new PlayCardsIfHandAction(this, cards, i), lastCard, firstRound);
                    }
                }
            }
            // Called for its side effect of clearing seat highlights once the passes add up.
            isAllPassed();
        }
        autoFire = false;
        currentPlayerId = turnId;
        // The local player moved and keeps the turn, so the table is cleared for a fresh lead.
        if (playerId == turnId && playerId == myPlayer.tableId) {
            clearPlayed();
        }
        // On the local player's turn a turnTime of 0 still gives a 30000 ms pulse, and the buttons
        // are enabled with the same arrow check as a pass.
        if (turnId == myPlayer.tableId) {
            GameController.vibrateMedium();
            PlayerGroup nextGroup = getPlayerView(turnId);
            if (nextGroup != null) nextGroup.pulse(turnTime == 0 ? 30000L : turnTime * 1000);
            PlayerGroup playerGroup = getPlayerView(playerId);
            if (playerGroup != null) playerGroup.stopTimer();
            enableFire();
            enableAutoSelect();
            enableSkip();
            enableSort();
            if (canPass()) {
                turnArrow.setVisible(true);
                turnArrow.clearActions();
                float moveX = skipButton.getX() + skipButton.getWidth() / 2.0F - turnArrow.getWidth() / 2.0F;
                float moveY = boardPanel.getHeight() - turnArrow.getHeight() / 2.0F;
                turnArrow.setPosition(moveX, moveY);
                SequenceAction action = new SequenceAction(Actions.moveTo(moveX, moveY, 0.3F),
                        Actions.moveTo(moveX, moveY + ScreenLayout.padding, 0.3F));
                turnArrow.addAction(Actions.forever(action));
                disableFire();
                disableAutoSelect();
            } else {
                turnArrow.setVisible(false);
            }
            myTurnActive = true;
        } else {
            // EnableButtonTask runs after 700 ms as a delayed action of the board layer, on the
            // libGDX render thread.
            if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_MB)
                boardLayer.addAction(Actions.sequence(Actions.delay(0.7F), Actions.run(new EnableButtonTask(this))));
            PlayerGroup nextGroup = getPlayerView(turnId);
            if (nextGroup != null) nextGroup.pulse(turnTime == 0 ? 30000L : turnTime * 1000);
            PlayerGroup playerGroup = getPlayerView(playerId);
            if (playerGroup != null) playerGroup.stopTimer();
            // After the local player's own move, with another player next, the action buttons are
            // hidden.
            if (playerId == myPlayer.tableId && buzzMode) {
                hideFire();
                hideAutoSelect();
                hideSkip();
                myTurnActive = false;
            }
        }
        // Adding a child that is already in the group moves it to the end, so the local cards are
        // drawn above the new table cards.
        for (int i = 0; i < ((CardPileState) myPlayer).cards.size; i++)
            boardLayer.addActor(((CardPileState) myPlayer).cards.get(i));

        if (playerId != myPlayer.tableId)
            resetHandLayout();
    }

    /**
     * Shows the error and gives the turn back to the local player, then rebuilds the table from
     * the same Card objects and lowers the selection.
     */
    public final void onMoveError(String err) {
        showPlayerChat(myPlayer.tableId, err);
        Gdx.app.log("Game Screen", "Move Error");
        currentPlayerId = GameController.currentUser.tableId;
        // The cards that were on the table are kept in previousHand before clearCards
        // removes them from handCards.
        previousHand = new Array<Card>(handCards);

        clearCards();
        clearCardsView();
        layoutHand(true);
        // setHandCards takes the copy, so handCards again holds the same cards with freshly
        // derived values.
        setHandCards(previousHand);
        if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB) {
            CardRules.sortByRank(handCards);
        }
        for (int i = 0; i < handCards.size; i++) {
            handCards.get(i).setSize(cardWidth, cardHeight);
            boardLayer.addActor(handCards.get(i));
        }
        // Same spread as layoutFiredCards: 30 px margins and no touch.
        CardRules.spreadCards(handCards, (int) seatArea.getX() + 30,
                (int) (seatArea.getY() + (seatArea.getHeight() - cardHeight) / 2.0F),
                (int) (seatArea.getWidth() - 60.0F), false, Touchable.disabled);
        enableFire();
        enableAutoSelect();
        myTurnActive = true;
        resetHand();
    }

    /**
     * Touch start on a hand card. While locked or already dragging it does nothing. Otherwise it
     * records the card's index, centers its origin and lights it.
     */
    @Override
    public final void onMoved(Card card) {
        if (movingCards) return;
        if (dragging) return;

        dragIndex = ((CardPileState) myPlayer).cards.indexOf(card, true);
        card.setOrigin(card.getWidth() / 2.0F, card.getHeight() / 2.0F);
        card.setGlow(true);
        dragMoved = false;
        dragging = true;
    }

    @Override
    public final void onDragged(Card card, float dx, float dy) {
        if (movingCards)
            return;
        Array<Card> cards = ((CardPileState) myPlayer).cards;
        // Each axis of the accumulated offset restarts when lastDrag and the new delta have
        // opposite signs.
        if ((lastDrag.x < 0.0F && dx > 0.0F) || (lastDrag.x > 0.0F && dx < 0.0F))
            dragOffset.x = 0.0F;
        if ((lastDrag.y < 0.0F && dy > 0.0F) || (lastDrag.y > dy && dy < 0.0F))
            dragOffset.y = 0.0F;
        float offsetOldX = dragOffset.x;
        float offsetOldY = dragOffset.y;
        dragOffset.x += dx;
        dragOffset.y += dy;
        float offsetX = dragOffset.x - offsetOldX;
        float offsetY = dragOffset.y - offsetOldY;
        // Direction of this step in degrees (57.295776 is 180/pi). angle % 90 below 45 counts as a
        // horizontal sweep: 30 does, 60 does not.
        int angle = (int) (MathUtils.atan2(offsetY, offsetX) * 57.295776F);
        // dragging above the hand lifts the dragged cards into a fan
        if (!cardsLifted && myTurnActive) {
            Card prev = null;
            if (dragCards.size > 0)
                prev = dragCards.get(dragCards.size - 1);
            if (prev != null) {
                // The fan lifts once the touch point rises above the top edge of the last swept
                // card.
                float top = card.lastTouch.y + card.getY();
                float bottom = prev.getY();
                if (top > prev.getHeight() + bottom) {
                    cardsLifted = true;
                    for (int i = 0; i < dragCards.size; i++) {
                        dragCards.get(i).setGlow(false);
                        dragCards.get(i).setColor(new Color(1.0F, 1.0F, 1.0F, 0.7F));
                        fanCards.add(dragCards.get(i).copy());
                        boardLayer.addActor(fanCards.get(i));
                    }
                    // When the first swept card is already selected, every other selected hand
                    // card joins the fan, dimmed to 70% alpha.
                    if (dragCards.size > 0 && dragCards.get(0).selected) {
                        for (int i = 0; i < cards.size; i++)
                            if (dragCards.indexOf(cards.get(i), true) < 0 && cards.get(i).selected) {
                                cards.get(i).setGlow(false);
                                cards.get(i).setColor(new Color(1.0F, 1.0F, 1.0F, 0.7F));
                                dragCards.add(cards.get(i));
                                fanCards.add(cards.get(i).copy());
                            }
                        for (int i = 0; i < fanCards.size; i++)
                            boardLayer.addActor(fanCards.get(i));
                    }
                }
            }
        }
        if (!cardsLifted && angle % 90 < 45) {
            // horizontal drag selects the cards the finger passes over
            dragCards.clear();
            // Each card's visible strip runs from the previous card's right edge, when they
            // overlap, to the next card's left edge. The card is swept when its strip meets the
            // span from the touch start to the touch start plus the offset.
            for (int i = 0; i < cards.size; i++) {
                Card currCard = cards.get(i);
                float leftMargin;
                float rightMargin;
                if (i > 0 && cards.get(i - 1).getRight() > currCard.getX()) leftMargin = cards.get(i - 1).getRight();
                else leftMargin = currCard.getX();
                if (i < cards.size - 1 && cards.get(i + 1).getX() < currCard.getRight()) rightMargin = cards.get(i + 1).getX();
                else rightMargin = currCard.getRight();
                if (dragOffset.x > 0.0F) {
                    if (leftMargin < card.getX() + card.touchStart.x + dragOffset.x
                            && rightMargin > card.getX() + card.touchStart.x) {
                        currCard.setGlow(true);
                        dragCards.add(currCard);
                        ascending = true;
                    } else {
                        currCard.setGlow(false);
                    }
                } else if (dragOffset.x < 0.0F) {
                    if (leftMargin < card.getX() + card.touchStart.x
                            && rightMargin > card.getX() + card.touchStart.x + dragOffset.x) {
                        currCard.setGlow(true);
                        dragCards.add(currCard);
                        ascending = false;
                    } else
                        currCard.setGlow(false);
                }
            }
        } else if (cardsLifted) {
            int itemsDeleted = 0;
            for (int i = 0; i < fanCards.size; i++) {
                if (dragDone) {
                    fanCards.get(i).moveBy(dx, pileSettled ? 30.0F + dy : dy);
                    if (fanCards.get(i).getY() > topY + Card.cardHeight && !dragCards.get(i).selected) {
                        CardRules.selectAnimated(dragCards.get(i), true, topY);
                        dragCards.get(i).setGlow(false);
                        dragCards.get(i).setColor(new Color(1.0F, 1.0F, 1.0F, 0.7F));
                        itemsDeleted = 1;
                    }
                }
            }

            // The fan is redrawn centered on the finger, one card width per copy. Outside MB it is
            // ordered by rank.
            if (fanCards.size > 0) {
                int translation = (int) (card.getWidth() * fanCards.size);
                int x = (int) (card.getX() + card.lastTouch.x);
                CardRules.layoutRow(x, (int) (card.getY() + card.lastTouch.y - card.getHeight() / 2.0F), translation, fanCards);
                CardRules.spreadCards(fanCards, x - translation / 2, (int) (card.getY() + card.lastTouch.y), translation,
                        false, Touchable.enabled);
                if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB)
                    CardRules.sortByRank(fanCards);
            }
            // Once a fan card has selected its source, every other selected hand card joins the
            // fan.
            if (itemsDeleted != 0) {
                for (int j = 0; j < cards.size; j++) {
                    if (dragCards.indexOf(cards.get(j), true) < 0 && cards.get(j).selected) {
                        cards.get(j).setGlow(false);
                        cards.get(j).setColor(new Color(1.0F, 1.0F, 1.0F, 0.7F));
                        dragCards.add(cards.get(j));
                        fanCards.add(cards.get(j).copy());
                    }
                }
                if (dragCards.size > 0) {
                    int translation = (int) (card.getWidth() * fanCards.size);
                    int x = (int) (card.getX() + card.lastTouch.x);
                    CardRules.layoutRow(x, (int) (card.getY() + card.lastTouch.y - card.getHeight() / 2.0F), translation, fanCards);
                    CardRules.spreadCards(fanCards, x - translation / 2, (int) (card.getY() + card.lastTouch.y),
                            translation, false, Touchable.enabled);
                    if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_MB) CardRules.sortByRank(fanCards);
                }
                for (int i = 0; i < fanCards.size; i++)
                    boardLayer.addActor(fanCards.get(i));
            }
            if (!dragDone) dragDone = true;
            else
                pileSettled = false;
        }
    }

    /**
     * Handles release. A lifted fan may swap the dropped card into the target's slot and fire or
     * reset the selection. A sweep then extends or toggles the selection, and all drag state is
     * reset.
     */
    @Override
    public final void onDropped(Card from, Card to) {
        if (movingCards) return;
        dragging = false;
        boolean noDrag = cardsLifted;
        if (cardsLifted) {
            int index = ((CardPileState) myPlayer).cards.indexOf(to, true);
            if (index >= 0)
                ((CardPileState) myPlayer).cards.set(index, from);
            // a fan dropped high enough above the hand is played
            if (fanCards.size > 0 && fanCards.get(0).getY() > topY + Card.cardHeight + 10) {
                for (int i = 0; i < dragCards.size; i++)
                    dragCards.get(i).setVisible(false);
                reselect = true;
                if (fireOnDrop)
                    fireSelected();
                else
                    resetHand();
            }
            cardsLifted = false;
        }
        // In the non-MB variants the sweep is extended. On an empty table one card takes its rank,
        // two call extendSelection with 1 when sweeping right and 2 when sweeping left, and more
        // call completeSelection. With cards on the table, one card picks related cards, and a
        // table of two or more completes the selection.
        GameType gameType = GameType.fromId(GameController.currentGameId);
        if ((gameType == GameType.GAMEID_TIENLEN || gameType == GameType.GAMEID_TIENLEN_SOLO) && dragCards.size != 0) {
            if (handCards.size == 0) {
                if (ascending) {
                    if (dragCards.size == 1)
                        CardRules.selectSameRank(from, (CardPileState) myPlayer, topY);
                    else if (dragCards.size == 2)
                        CardRules.extendSelection(dragCards, (CardPileState) myPlayer, 1);
                    else if (dragCards.size > 2)
                        CardRules.completeSelection(dragCards, handCards, (CardPileState) myPlayer);
                } else {
                    if (dragCards.size == 1)
                        CardRules.selectSameRank(from, (CardPileState) myPlayer, topY);
                    if (dragCards.size == 2)
                        CardRules.extendSelection(dragCards, (CardPileState) myPlayer, 2);
                    else if (dragCards.size > 2)
                        CardRules.completeSelection(dragCards, handCards, (CardPileState) myPlayer);
                }
            } else {
                if (dragCards.size == 1)
                    CardRules.selectRelatedCards(from, handCards, (CardPileState) myPlayer, topY);
                if (handCards.size >= 2)
                    CardRules.completeSelection(dragCards, handCards, (CardPileState) myPlayer);
            }
        }
        // minSel and maxSel use the same test, so both are set when a horizontal sweep, not a
        // lifted fan, covers any selected card.
        int minSel = 0;
        int maxSel = 0;
        for (int i = 0; i < dragCards.size; i++) {
            if (dragOffset.x != 0.0F && !noDrag && dragCards.get(i).selected) {
                minSel = 1;
                break;
            }
        }
        for (int i = 0; i < dragCards.size; i++) {
            if (dragOffset.x != 0.0F && !noDrag && dragCards.get(i).selected) {
                maxSel = 1;
                break;
            }
        }
        // If any swept card is selected, only those are passed to selectAnimated with false.
        // Otherwise each swept card is passed true, so the whole sweep is selected.
        for (int i = 0; i < dragCards.size; i++) {
            if (dragOffset.x != 0.0F && !noDrag) {
                boolean noDrag2;
                Card currCard;
                if (minSel != 0 && maxSel != 0) {
                    if (!dragCards.get(i).selected) continue;
                    currCard = dragCards.get(i);
                    noDrag2 = false;
                } else {
                    currCard = dragCards.get(i);
                    noDrag2 = !dragCards.get(i).selected;
                }
                CardRules.selectAnimated(currCard, noDrag2, topY);
            }
        }
        // Set so that the tap arriving with this release does not toggle a card.
        if (dragOffset.x != 0.0F)
            dragMoved = true;
        for (int i = 0; i < ((CardPileState) myPlayer).cards.size; i++) {
            ((CardPileState) myPlayer).cards.get(i).setColor(Color.WHITE);
            ((CardPileState) myPlayer).cards.get(i).setGlow(false);
        }

        // The dragged card is shown again, and every drag flag, offset and fan copy is cleared for
        // the next gesture.
        from.setVisible(true);
        dragStarted = false;
        dropped = false;
        dragOffset.set(0.0F, 0.0F);
        dragDone = false;
        pileSettled = true;
        reselect = false;
        lastDrag.set(0.0F, 0.0F);
        for (int i = 0; i < fanCards.size; i++)
            fanCards.get(i).remove();
        fanCards.clear();
        resetHandLayout();
        ascending = false;
        dragCards.clear();
    }

    public final void setListener(DealData listener) {
        this.listener = listener;
    }

    /**
     * Clears the table, the selection, the local cards and the seat state for a new game. In solo
     * the bet button stays disabled until onRoundUpdate sees needsRefresh.
     */
    @Override
    public final void resetBoard() {
        super.resetBoard();
        selectedCount = 0;
        if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO)
            betButton.setDisabled(true);
        autoFire = false;
        hideFire();
        hideAutoSelect();
        hideSkip();
        hideSort();
        clearCards();
        clearCardsView();
        selectedCards.clear();
        selectedValues = new byte[0];
        selectedType = -1;
        currentPlayerId = -1;
        buzzMode = false;
        isEnded = false;
        if (((CardPileState) myPlayer).cards != null) {
            for (int i = ((CardPileState) myPlayer).cards.size; --i >= 0; ((CardPileState) myPlayer).cards.get(i).remove());
            ((CardPileState) myPlayer).cards = null;
        }
        clearSelection();
        resetPlayerViews();
        // The default button appears only when turnPlayerId is the local player.
        if (turnPlayerId == myPlayer.tableId)
            showDefaultButton();
        else
            setMainButtonMode(false);
        for (int i = players.size; --i >= 0;) {
            if (((CardPileState) players.get(i)).images != null) {
                ((CardPileState) players.get(i)).images.clear();
            }
        }

        clearLabels();
        CardAnimations2.clearHighlights();
        resetCountdown();
        if (turnArrow != null) turnArrow.setVisible(false);
    }

    /**
     * During play the leaving player's images are removed before the superclass drops the player.
     * When only one seated player remains, the countdown is refreshed.
     */
    @Override
    public final void onPlayerLeave(int playerTableId, int amount) {
        int playerNum = 0;
        if (buzzMode) {
            CardPileState pile = (CardPileState) findPlayer(playerTableId);
            if (pile != null && pile.images != null) {
                for (Image image : pile.images) {
                    if (image != null) image.remove();
                }
            }
        }
        super.onPlayerLeave(playerTableId, amount);
        needsRefresh = true;

        for (int i = 0; i < players.size; i++) {
            Player player = players.get(i);
            if (player != null && player.tableId >= 0)
                playerNum++;
        }

        if (playerNum == 1) refreshCountdown();
    }

    /**
     * Sends the message straight to the superclass handler, without the deal-time queue that this
     * class's onBonusMoney uses.
     */
    public final void onChatMessage(int playerId, int type, String message) {
        super.onBonusMoney(playerId, type, message);
    }

    /**
     * A tap that follows a sweep only clears dragMoved. Otherwise, outside MB, related or
     * same-rank cards are picked first, then the tapped card toggles and selectedCards follows its
     * state.
     */
    @Override
    public final void onTapped(Card card) {
        if (movingCards)
            return;
        if (dragMoved) {
            dragMoved = false;
        } else {
            GameType gameType = GameType.fromId(GameController.currentGameId);
            if (gameType == GameType.GAMEID_TIENLEN || gameType == GameType.GAMEID_TIENLEN_SOLO) {
                if (handCards.size != 0)
                    CardRules.selectRelatedCards(card, handCards, (CardPileState) myPlayer, topY);
                if (handCards.size == 0)
                    CardRules.selectSameRank(card, (CardPileState) myPlayer, topY);
            }
            card.setScale(1.0F);
            CardRules.selectAnimated(card, !card.selected, topY);
            card.setGlow(false);
            if (card.selected) {
                if (!selectedCards.contains(card, true))
                    selectedCards.add(card);
            } else if (selectedCards.contains(card, true))
                selectedCards.removeValue(card, true);
            resetHandLayout();
        }
    }

    /**
     * Sizes, resets and places the local hand between leftMargin and rightMargin at topY, either
     * animated or at once. An empty or missing hand is left alone.
     */
    public final void layoutHand(boolean animated) {
        int maxCards = 10;
        if (myPlayer != null) {
            Array<Card> cards = ((CardPileState) myPlayer).cards;
            if (cards == null || cards.size == 0)
                return;
            int width;
            int height;
            // On viewports up to 480 wide, the width is the screen width over the card count,
            // capped at ten cards: 480 px with 13 cards gives 48, with 8 cards 60. The height
            // keeps the aspect but cannot reach into the centered table row.
            if (AbstractScreen.VIEWPORT_WIDTH <= 480) {
                width = (int) (getWidth() / (cards.size <= 10 ? cards.size : maxCards));
                height = Card.cardHeight * width / Card.cardWidth;
                if (height > seatArea.getY() + (seatArea.getHeight() - cardHeight * 2.0F) / 2.0F - topY) {
                    height = (int) (seatArea.getY() + (seatArea.getHeight() - cardHeight * 2.0F) / 2.0F) - topY;
                    width = Card.cardWidth * height / Card.cardHeight;
                }
            } else {
                width = Card.cardWidth;
                height = Card.cardHeight;
            }
            for (int i = 0; i < cards.size; i++) {
                Card card = cards.get(i);
                card.setTouchable(Touchable.enabled);
                // Leftover actions, scale and rotation from a deal or a drag are cleared so the
                // spread starts from a clean state.
                card.clearActions();
                card.setScale(1.0F);
                card.setRotation(0.0F);
                card.setSize(width, height);
            }
            for (int i = 0; i < cards.size; i++)
                boardLayer.addActor(cards.get(i));
            CardAnimations2.clearHighlights();
            if (animated)
                CardAnimations.spreadCards(cards, leftMargin, topY, rightMargin, new UpdateTableAction(this));
            else
                CardRules.spreadCards(cards, leftMargin, topY, rightMargin, false, Touchable.enabled);
        }
    }

    /**
     * Reorders the seats so the local player is seat 0 and the others follow in player order,
     * wrapping around, and keeps the running turn timer across the change.
     */
    @Override
    protected final void onRoundUpdate() {
        PlayerGroup playerGroup;
        long timerEnd;
        long timerStart;
        // keep the running turn timer across the seat reorder
        if (buzzMode && !isEnded && (playerGroup = getPlayerView(currentPlayerId)) != null) {
            timerEnd = playerGroup.getTimerEnd();
            timerStart = playerGroup.getTimerStart();
            playerGroup.stopTimer();
        } else {
            timerStart = 0L;
            timerEnd = 0L;
        }
        int playerNum = 0;
        for (int i = 0; i < players.size; i++) {
            Player player = players.get(i);
            if (player.tableId != -1) playerNum++;
            if (player.tableId == GameController.currentUser.tableId) {
                myPlayer = player;
                seatIndexes[0] = i;
            }
        }

        // For example with four players and the local one at index 2, seatIndexes becomes [2, 3,
        // 0, 1].
        int indexB = seatIndexes[0] + 1;
        for (int i = 1; i < seatIndexes.length; i++) {
            if (indexB >= players.size) indexB = 0;
            seatIndexes[i] = indexB++;
        }
        // with two players the opponent sits across the table
        if (GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO && playerNum == 2) {
            for (int i = 0; i < players.size; i++)
                if (players.get(i).tableId != -1 && players.get(i).tableId != GameController.currentUser.tableId) {
                    for (int j = 0; j < seatIndexes.length; j++)
                        if (seatIndexes[j] == i)
                            seatIndexes[j] = seatIndexes[2];
                    seatIndexes[2] = i;
                    break;
                }
        }
        for (int i = 0; i < seatIndexes.length; i++)
            updateSeatPlayer(i, players.get(seatIndexes[i]));
        // The saved start and end are given back to the view of the player on turn.
        if (buzzMode && !isEnded) {
            PlayerGroup current = getPlayerView(currentPlayerId);
            if (current != null)
                current.updateTime(timerStart, timerEnd);
        }
        if (needsRefresh)
            betButton.setDisabled(false);
    }

    @Override
    public final void showMoneyDialog() {
        if (GameController.currentUser.tableId == turnPlayerId) {
            super.showMoneyDialog();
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
     * Sends the selection only when validatePlay accepts it. The buttons stay disabled and input
     * for the turn stays off until the next move callback.
     */
    protected final void fireSelected() {
        if (validatePlay() && selectedValues != null) {
            // After a fan drop the selected cards reappear where their copies were, so the play
            // animates from the fan. A selected card without a copy in the fan keeps its place.
            if (reselect) {
                reselect = false;
                for (int i = 0; i < selectedCards.size; i++) {
                    selectedCards.get(i).setVisible(true);
                    Card fan = findCard(fanCards, selectedCards.get(i).value);
                    if (fan != null)
                        selectedCards.get(i).setPosition(fan.getX(), fan.getY());
                }
            }
            Gdx.app.log("TienLenScreen ", " Do fire + " + selectedCards);
            // Only the sorted values go out, with the game and room ids. The hand is updated when
            // the move comes back through onMove.
            CardPacketSender.sendPlayCards(gameId, roomId, selectedValues);
            fireButton.clearActions();
            selectedCards.clear();
            disableFire();
            disableAutoSelect();
            disableSkip();
            myTurnActive = false;
        }
    }

    /**
     * Detaches the table cards from the last to the first and empties them. With lastType -1 and
     * no values, validatePlay then treats the table as empty.
     */
    public final void clearCards() {
        Gdx.app.log("Game Tien len", "Clear current cards.");
        if (handCards.size != 0) {
            int i = handCards.size;
            while (--i >= 0)
                handCards.get(i).remove();
        }
        handCards.clear();
        lastType = -1;
        handValues = new byte[0];
    }

    public final CardPileState getMyPlayer() {
        return (CardPileState) myPlayer;
    }

    /**
     * Works on a copy of the hand without the selected cards, so the combo highlights cover only
     * cards still in the row and the hand is left untouched.
     */
    public final void resetHandLayout() {
        if ((CardPileState) (myPlayer) != null && ((CardPileState) (myPlayer)).cards != null && ((CardPileState) (myPlayer)).cards.size > 0) {
            Array<Card> cards = new Array<Card>(((CardPileState) (myPlayer)).cards);
            for (int i = cards.size - 1; i >= 0; i--) {
                if (cards.get(i).selected)
                    cards.removeIndex(i);
            }

            CardAnimations2.highlightCombos(boardLayer, cards);
        }
    }

    /**
     * Texts are fetched again in the new language. pack resizes each label to fit its new text.
     */
    @Override
    public final void onLanguageChanged(Language language2) {
        super.onLanguageChanged(language2);
        if (fireButton != null) {
            fireButton.setText(Strings.get(114));
        }
        if (sortButton != null) {
            sortButton.setText(Strings.get(561));
        }
        if (skipButton != null) {
            skipButton.setText(Strings.get(335));
        }
        if (autoSelectButton != null) {
            autoSelectButton.setText(Strings.get(301));
        }
        if (passLabels != null) {
            for (int i = 0; i < passLabels.length; i++) {
                passLabels[i].setText(i == 0 ? Strings.get(396) : Strings.get(193));
                passLabels[i].pack();
            }
        }
    }

    @Override
    public final void pause() {
        super.pause();
    }

    @Override
    public final void resume() {
        super.resume();
    }

    @Override
    public final void show() {
        // Highlights left from an earlier visit are cleared when the screen is shown.
        super.show();
        CardAnimations2.clearHighlights();
    }
}
