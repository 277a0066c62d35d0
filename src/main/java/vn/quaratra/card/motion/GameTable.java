/*
 * Runs a card-table screen for up to five seats, with the local player always drawn at seat index
 * 2. It reacts to server events: game start, dealing, turn changes, cards played, round state and
 * result. Each event moves pooled Card actors between the local hand, the open piles near the
 * table centre, the per-seat CardLayout piles and a pair of seat cards. The fold, fire and
 * auto-select buttons send the single selected card back to the server as message 109. The flags
 * dealing, busy and waiting hold work back until an animation's end action clears them. initLayout
 * must run before the other methods, because it builds the pools, positions and widgets that they
 * index.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.effects.CardRules;
import vn.quaratra.effects.ItemInfoRow;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.AnimationActor;
import vn.quaratra.services.SoundManager;
import vn.me.net.client.Message;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.me.util.date.GdxLog;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class GameTable extends BoardScreen {
    /**
     * Card size is capped at one and a half row heights. For example, Card.cardWidth 80 and
     * rowHeight 40 give min(80, 60) = 60.
     */
    public static final float CARD_WIDTH = Math
            .min(
                    Card.cardWidth,
                    ScreenLayout.rowHeight * 1.5f);
    /**
     * Height is scaled by the same factor as the width so the card keeps its aspect ratio.
     */
    public static final float CARD_HEIGHT = Card.cardHeight
            * CARD_WIDTH / Card.cardWidth;
    /**
     * Cards in the per-seat piles are two thirds of the table card width, so 60 becomes 40.
     */
    private static final float SMALL_CARD_WIDTH = (CARD_WIDTH * 2.f) / 3.f;
    private static final float SMALL_CARD_HEIGHT = Card.cardHeight
            * SMALL_CARD_WIDTH / Card.cardWidth;

    /**
     * Tint applied by dimCard to mark the local player's cards that are covered or no longer
     * leading.
     */
    private static final Color GRAY = new Color(0.7f, 0.7f, 0.7f, 1.f);
    /**
     * Horizontal step between cards of the local hand, set in initLayout. It is read by dealing,
     * dealHands, the hand spread and seat 2's pair position.
     */
    static float cardSpacing;
    /**
     * Baseline y of the local hand, taken from the top of the board panel. Deselected cards are
     * snapped back to it.
     */
    static int topY;
    /**
     * Left x of the first card in the local hand.
     */
    static int startX;
    /**
     * Layer that holds the seat cards in the pair phase. It is added to the board when that phase
     * starts and removed again by initCardGame.
     */
    private Layer cardLayer;
    /**
     * Two cards per seat: index seatIndex holds one card of the pair and index seatIndexes.length
     * + seatIndex holds the other.
     */
    private Card[] seatCards;
    /**
     * Per-seat target positions for the two pair cards: [0] is the first card's spot and [1] is
     * the second card's, offset right and down.
     */
    private Vector2[][] seatPositions;
    private Label infoLabel;
    boolean dealing;
    /**
     * Seconds until the deal animation ends, as computed by dealNewRound. delayDeal waits this
     * long before starting the turn.
     */
    private float dealDelay;
    private TextButton fireButton;
    TextButton foldButton;
    private TextButton autoSelectButton;
    private Table buttonTable;
    /**
     * One face-up pile per seat, where played cards come to rest next to that seat's panel.
     */
    CardLayout[] pileSlots;
    private Image[] seatIcons;
    /**
     * Table id of the player whose turn it is, or -1 before any turn. submitSelected compares it
     * with the local player.
     */
    private int currentSeat;
    Card highlightCard;
    /**
     * Pool of seats × 6 reusable cards, shared out to players with a stride of the seat count.
     */
    private Card[] cardPool;
    private Vector2 tableCenter;
    private Rectangle bounds;
    /**
     * Per seat, the point where a card lands centred in that seat's pile. Used when a card is the
     * last of a trick.
     */
    Vector2[] stackPositions;
    /**
     * Two drop points around the table centre. [0] takes the first open card and [1] takes a card
     * played onto it.
     */
    Vector2[] dropPositions;
    /**
     * Holds the server's cards-left count. A value of 5 or more selects the pair handling in
     * onCardPlayed. A value below 6 lets setPlayerState move open piles to seat piles.
     */
    private int turnState;
    AnimationActor animator;
    /**
     * True while a played card is still animating. setPlayerState defers its clean-up while this
     * is set.
     */
    boolean busy;
    /**
     * Set when setPlayerState arrived during an animation and its pile clean-up was skipped. It is
     * cleared from the animation's end action.
     */
    boolean waiting;
    /**
     * Values of the selected hand cards, rebuilt on each submit. Only a size of exactly one is
     * sent.
     */
    private final Array<Byte> selectedValues = new Array<Byte>(6);
    /**
     * Stack of open cards at the table centre, in play order. The top entry is the card to follow.
     */
    Array<CardSlot> openPiles = new Array<CardSlot>();

    public GameTable(IWinGame game) {
        super(game);
    }

    /**
     * Plays a card in the pair phase. For the local player, the partner value is the first hand
     * card whose value differs from the played one. If every card matches, or it is another
     * player, -1 is passed.
     */
    private void playCard(int seatIndex, byte card, int playerId) {
        byte otherCard = -1;
        if (playerId == myPlayer.tableId) {
            final PlayerState player = (PlayerState) myPlayer;

            for (int i = 0; i < player.cards.size; i++) {
                if (player.cards.get(i).value != card) {
                    otherCard = player.cards.get(i).value;
                    break;
                }
            }
        }
        moveCardPair(true, otherCard, card, seatIndex, playerId);
    }

    /**
     * Flies a card from the seat's panel centre (seat 2 keeps its current spot) to endPosition. A
     * play effect is queued on the animator 0.3 s later, and endAction runs when the card arrives.
     */
    final void placeCard(int seatIndex, Card card, Vector2 endPosition,
            Action endAction) {
        // The reset copy returned here is the actor that is animated, so later calls must use
        // motionCard and not the argument.
        final Card motionCard = CardRules.resetCard(card);

        motionCard.setSize(CARD_WIDTH, CARD_HEIGHT);
        motionCard.setFaceUp(true);
        boardLayer.addActor(motionCard);
        animator.addAction(Actions.sequence(Actions.delay(0.3f),
                new ShowEffectAction(this, endPosition)));
        if (seatIndex != 2) {
            final float x = playerViews[seatIndex].getX()
                    + playerViews[seatIndex].getWidth() / 2.f;
            final float y = playerViews[seatIndex].getY()
                    + playerViews[seatIndex].getHeight() / 2.f;

            ActorUtils.centerActor(motionCard, x, y);
        }
        CardAnimations
                .highlightCard(motionCard, endPosition, -30, endAction, true, false);
    }

    /**
     * Lets helper actions show the info label over a seat by table id.
     */
    static void access$2000(GameTable table, int seatId) {
        table.showLabelAt(seatId);
    }

    /**
     * Lets the click listener route a tap on a hand card to selectCard.
     */
    static void access$2800(GameTable table, Card card) {
        table.selectCard(card);
    }

    /**
     * Lets helper actions dim a card with the 0.2 s colour animation.
     */
    static void access$2900(Card card) {
        dimCard(card, true);
    }

    /**
     * Slides a card to a position over 0.32 s. A null card, or one already exactly there, gets no
     * action, so repeated calls do not restart the move.
     */
    static void access$3000(Card card, Vector2 position) {
        if (card != null && (card.getX() != position.x || card.getY() != position.y)) {
            card.addAction(Actions.moveTo(position.x, position.y, 0.32f));
        }
    }

    /**
     * Turns a card gray, either tweened over 0.2 s or at once. Nothing here restores the colour;
     * initCardGame resets pool cards to white.
     */
    private static void dimCard(Card card, boolean animated) {
        if (animated) {
            card.addAction(Actions.color(GRAY, 0.2f));
        } else {
            card.setColor(GRAY);
        }
    }

    /**
     * Shows both seat cards for a seat. The card at seatIndex takes otherValue and goes to
     * position [0]. The card at the offset index takes playerValue and goes to [1].
     */
    private void moveCardPair(boolean beep, byte otherValue, byte playerValue,
            int seatIndex, int playerId) {
        // This slot sits one seat-count past the seat: with five seats, seat 3 uses slots 3 and 8.
        Card otherCard = seatCards[seatIndexes.length + seatIndex];
        final Card playerCard = seatCards[seatIndex];

        playerCard.setGlow(true);
        final Vector2 endPosition2 = seatPositions[seatIndex][1];
        final Vector2 endPosition1 = seatPositions[seatIndex][0];

        // Both cards are re-parented into cardLayer, so they are drawn only while that layer is on
        // the board.
        cardLayer.addActor(playerCard);
        cardLayer.addActor(otherCard);
        CardRules.resetCard(playerCard);
        CardRules.resetCard(otherCard);
        // For the local player the whole hand is popped and removed from the stage, because the
        // pair cards now stand for it.
        if (playerId == myPlayer.tableId) {
            final PlayerState player = (PlayerState) myPlayer;

            while (player.cards.size > 0) {
                player.cards.pop().remove();
            }
        }
        playerCard.setCard(otherValue, playerCard.variant);
        otherCard.setCard(playerValue, otherCard.variant);
        // With beep, both cards start at the seat panel's centre and animate out. Only the second
        // card's animation carries QueueCardAction. Without beep they are placed directly at their
        // end positions.
        if (beep) {
            animator.addAction(Actions.sequence(Actions.delay(0.3f),
                    new PlayEffectAction(this, endPosition2)));
            final float popupX = playerViews[seatIndex].getX()
                    + playerViews[seatIndex].getWidth() / 2.f;
            final float popupY = playerViews[seatIndex].getY()
                    + playerViews[seatIndex].getHeight() / 2.f;

            ActorUtils.centerActor(otherCard, popupX, popupY);
            ActorUtils.centerActor(playerCard, popupX, popupY);
            CardAnimations.highlightCard(otherCard, endPosition2,
                    -30,
                    new QueueCardAction(this, playerId), true,
                    true);
            CardAnimations.highlightCard(playerCard, endPosition1,
                    -30, null, false, false);
        } else {
            otherCard.setPosition(endPosition2.x, endPosition2.y);
            playerCard.setPosition(endPosition1.x, endPosition1.y);
        }
    }

    static void access$3200(GameTable table, Card card) {
        table.fadeOutCard(card);
    }

    /**
     * Toggles a hand card's selection, keeping at most one card raised. The tap is ignored outside
     * buzz mode or when the card is not touchable. Any other selected card is lowered first, then
     * the tapped card flips.
     */
    private void selectCard(Card card) {
        if (buzzMode && card.getTouchable() == Touchable.enabled) {
            final Array<Card> cards = ((PlayerState) myPlayer).cards;

            for (int i = 0; i < cards.size; i++) {
                if (cards.get(i) != card && ((Card) cards.get(i)).selected) {
                    CardRules.selectAnimated(cards.get(i), false, topY);
                }
            }
            CardRules.selectAnimated(card, !card.selected, topY);
        }
    }

    /**
     * Sends a card to the table centre over 0.18 s while it fades over 0.234 s. ResetCardAction
     * runs after both finish. Used for open cards whose owner no longer has a seat.
     */
    private void fadeOutCard(Card card) {
        final ResetCardAction endAction = new ResetCardAction(this, card);

        card.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(
                                tableCenter.x - card.getWidth() / 2.f,
                                tableCenter.y - card.getHeight() / 2.f,
                                0.18f),
                        Actions.fadeOut(0.234f)),
                endAction));
    }

    /**
     * All three action buttons share one table, so they are always shown or hidden together.
     */
    private void setControlsVisible(boolean visible) {
        buttonTable.setVisible(visible);
    }

    /**
     * Sends the one selected hand card to the server. The fire button passes useAll true, which
     * writes sub-code 3, and the fold button writes 4. If it is not the local player's turn, or
     * the number of selected cards is not exactly one, a chat hint is shown instead.
     */
    private void submitSelected(boolean useAll) {
        if (buzzMode) {
            if (currentSeat == myPlayer.tableId) {
                selectedValues.clear();
                for (int i = 0; i < ((PlayerState) myPlayer).cards.size; i++) {
                    final Card card = ((PlayerState) myPlayer).cards.get(i);

                    if (card.selected) {
                        selectedValues.add(card.value);
                    }
                }
                // Zero or two selected cards both fall to the hint in the else branch. Selection
                // normally allows only one, but the count is checked again here.
                if (selectedValues.size == 1) {
                    // Report the chosen card to the server.
                    if (useAll) {
                        final Message message = new Message(109);

                        message.writeByte(gameId);
                        message.writeByte(roomId);
                        message.writeByte((byte) 3);
                        message.writeByte(selectedValues.get(0));
                        GlobalService.sendMessage(message);
                    } else {
                        final Message message = new Message(109);

                        message.writeByte(gameId);
                        message.writeByte(roomId);
                        message.writeByte((byte) 4);
                        message.writeByte(selectedValues.get(0));
                        GlobalService.sendMessage(message);
                    }
                    // After sending, every selected card is lowered back to topY and deselected,
                    // so the next submit starts from an empty selection.
                    for (int i = 0; i < ((PlayerState) myPlayer).cards.size; i++) {
                        if (((PlayerState) myPlayer).cards.get(i).selected) {
                            ((PlayerState) myPlayer).cards.get(i).selected = false;
                            ((PlayerState) myPlayer).cards.get(i).setY(
                                    topY);
                        }
                    }
                    setControlsVisible(false);
                } else {
                    showPlayerChat(myPlayer.tableId,
                            Strings.get(84));
                }
            } else {
                showPlayerChat(myPlayer.tableId,
                        Strings.get(392));
            }
        }
    }

    /**
     * Clears the dealing flag, which lets delayDeal run its action at once. The assignment's
     * value, false, is returned.
     */
    static boolean access$3400(GameTable table) {
        return table.dealing = false;
    }

    /**
     * Shows the icon over a seat only when a player with a real table id (not -1) sits there and
     * is inactive. With dramatic, an icon animates in or out with an elastic scale only when its
     * visibility changes. Otherwise each icon is set at once at scale 1.
     */
    private void refreshSeatIcons(boolean dramatic) {
        for (int i = 0; i < seatIndexes.length; i++) {
            final PlayerState player = (PlayerState) players.get(seatIndexes[i]);
            boolean showIcon = false;

            if (player != null && player.tableId != -1) {
                showIcon = !player.active;
            }
            // Any pending animation is dropped first, so a quick second call cannot leave an icon
            // half-scaled.
            seatIcons[i].clearActions();
            if (dramatic) {
                if (seatIcons[i].isVisible()) {
                    if (!showIcon) {
                        seatIcons[i].addAction(Actions.sequence(
                                CardAnimations.scaleElastic(false),
                                Actions.visible(false)));
                    }
                } else {
                    if (showIcon) {
                        seatIcons[i].addAction(Actions.sequence(
                                Actions.visible(true),
                                CardAnimations.scaleElastic(true)));
                    }
                }
            } else {
                seatIcons[i].setScale(1.f);
                seatIcons[i].setVisible(showIcon);
            }
        }
    }

    /**
     * Clears busy once a played card's animation ends. It returns false.
     */
    static boolean access$3500(GameTable table) {
        return table.busy = false;
    }

    /**
     * Centres the pulsing info label on the panel of the given table id. A negative id, or an id
     * with no seat, removes the label instead.
     */
    private void showLabelAt(int seatId) {
        if (seatId >= 0) {
            final int currentSeat = getSeatIndex(seatId);

            if (currentSeat >= 0) {
                infoLabel.pack();

                final PlayerGroup panel = playerViews[currentSeat];

                ActorUtils.centerActor(infoLabel, panel.getX() + panel.getWidth()
                        / 2.f,
                        panel.getY() + panel.getHeight() / 2.f);
                boardLayer.addActor(infoLabel);
            } else {
                infoLabel.remove();
            }
        } else {
            infoLabel.remove();
        }
    }

    /**
     * Lays out the local hand from startX at topY over the width of one card plus one spacing per
     * extra card. Six cards with spacing 40 and width 60 span 60 + 5 × 40 = 260.
     */
    static void access$4000(GameTable table) {
        final Array<Card> mineCards = ((PlayerState) table.myPlayer).cards;

        CardAnimations
                .spreadCards(
                        mineCards,
                        startX,
                        topY,
                        CARD_WIDTH
                                + (mineCards.size > 1 ? (cardSpacing * (mineCards.size - 1))
                                        : 0), null);
    }

    static void access$4200() {}

    /**
     * Returns the table to a fresh round. It clears the flags, piles and selection, then wipes
     * every pooled card back to value -1, disabled, face up, white and unselected.
     */
    private void initCardGame() {
        super.resetBoard();
        hideStartButton();
        isWaitingForNext = false;
        buzzMode = false;
        isEnded = false;
        currentSeat = -1;
        turnState = 1;
        selectedValues.clear();
        waiting = false;
        busy = false;
        setControlsVisible(false);
        openPiles.clear();
        for (CardLayout zone : pileSlots) {
            zone.clearCards();
        }

        Card card;

        for (int i = 0; i < cardPool.length; i++) {
            card = cardPool[i];
            card.setCard((byte) -1, card.variant);
            card.setTouchable(Touchable.disabled);
            card.setFaceUp(true);
            card.setColor(Color.WHITE);
            card.selected = false;
            card.setGlow(false);
            // Cards still held by a CardLayout were already cleared by clearCards above. Only
            // loose cards are reset, resized and detached here.
            if (!(card.getParent() instanceof CardLayout)) {
                CardRules.resetCard(card);
                card.setSize(CARD_WIDTH, CARD_HEIGHT);
                card.remove();
            }
        }

        PlayerState player;

        // Hands each seated player six pool cards at indices j × seatCount + seat. With five
        // seats, seat 2 gets 2, 7, 12, 17, 22 and 27.
        for (int i = 0; i < seatIndexes.length; i++) {
            player = (PlayerState) players.get(seatIndexes[i]);
            if (player != null) {
                player.active = true;
                player.cards.clear();
                for (int j = 0; j < 6; j++) {
                    card = cardPool[j * seatIndexes.length + i];
                    card.clearListeners();
                    // Only the local player's cards get a click listener; listeners from the
                    // previous round were cleared just before.
                    if (player.tableId == myPlayer.tableId) {
                        card.addListener(new CardClickListener(this, card));
                    }
                    player.cards.add(card);
                }
            }
        }
        // Icons are set without animation so a new round starts with the final state showing.
        refreshSeatIcons(false);
        resetPlayerViews();
        cardLayer.remove();
        for (int i = 0; i < seatCards.length; i++) {
            card = seatCards[i];
            card.setGlow(false);
            CardRules.resetCard(card);
            card.remove();
        }
        infoLabel.remove();
    }

    /**
     * Returns the most recent open card entry, or null when none is open. The list itself is left
     * unchanged.
     */
    final CardSlot clearCardViews() {
        return openPiles.size > 0 ? openPiles.peek() : null;
    }

    /**
     * Clears the waiting flag after a deferred clean-up has been handled. It returns false.
     */
    static boolean access$4400(GameTable table) {
        return table.waiting = false;
    }

    static void access$5200(GameTable table) {
        table.setControlsVisible(false);
    }

    /**
     * Builds the screen once and, on later calls, only refreshes translated texts. The two null
     * guards (bounds for the player panels, fireButton for everything else) keep actors from being
     * created twice. The button table is re-added to the dialog layer on every call.
     */
    @Override
    public final void initLayout() {
        super.initLayout();
        roomLabel.setText(Strings.get(980));
        if (rawData == null) {
            rawData = new byte[3];
        }
        rawData[0] = 0;
        rawData[1] = 2;
        rawData[2] = 3;
        Layer layer;
        float viewWidth;
        float viewHeight;
        float x;
        float y;

        // The screen always has five seats; most arrays below are sized from this length.
        if (seatIndexes == null) {
            seatIndexes = new int[5];
        }
        if (bounds == null) {
            layer = boardLayer;
            bounds = new Rectangle();
            playerViews = new PlayerGroup[5];
            updateBetButtonVisibility();
            viewWidth = 0.0F;
            viewHeight = 0.0F;
            x = 0.0F;
            y = 0.0F;
            // Panel 2 uses the local player's layout and the others the vertical layout. Panel 0
            // is top centre, panel 1 is on the left below the volume button, panel 2 is on the
            // left at the board panel's top, and panels 3 and 4 are on the right.
            for (int i = 0; i < 5; i++) {
                PlayerGroup view;

                switch (i) {
                    case 2:
                        view = new PlayerGroup(
                                PlayerGroup.Layout2.my);
                        break;
                    default:
                        view = new PlayerGroup(PlayerGroup.Layout2.vertical);
                        break;
                }
                playerViews[i] = view;
                viewWidth = view.getWidth();
                viewHeight = view.getHeight();
                switch (i) {
                    case 0:
                        x = (getWidth() - viewWidth) / 2.0F;
                        y = getHeight() - viewHeight;
                        view.state = 3;
                        break;
                    case 1:
                        y = getVolumeButtonY() - viewHeight;
                        view.state = 4;
                        x = 0;
                        break;
                    case 2:
                        y = boardPanel.getTop();
                        view.state = 0;
                        x = 0;
                        break;
                    case 3:
                        x = getWidth() - viewWidth;
                        y = boardPanel.getTop();
                        view.state = 1;
                        break;
                    case 4:
                        x = getWidth() - viewWidth;
                        // Panel 4 copies panel 1's y, so it must be placed after panel 1 in this
                        // loop.
                        y = playerViews[1].getY();
                        view.state = 2;
                        break;
                    default:
                        break;
                }
                view.setPosition(x, y);
                layer.addActor(view);
            }
            bindPlayerListeners();

            // The play area is the screen inset by one panel size on each side. It uses the size
            // of the last panel built.
            bounds.set(viewWidth, viewHeight, getWidth() - viewWidth * 2.0F,
                    getHeight()
                            - viewHeight * 2.0F);
            bounds = bounds;
        }
        topY = (int) boardPanel.getTop();
        if (fireButton == null) {
            tableCenter = bounds.getCenter(new Vector2());
            fireButton = WidgetFactory.createYellowTextButton(
                    ScreenAssets.uiSkin, Strings.get(114), this);
            fireButton.getStyle().fontColor = Color.BLACK;
            fireButton.setName("Button Fire");
            foldButton = WidgetFactory.createDefaultTextButton(
                    ScreenAssets.uiSkin, Strings.get(983), this);
            foldButton.setName("Button Fold");
            autoSelectButton = WidgetFactory.createYellowTextButton(
                    ScreenAssets.uiSkin, Strings.get(301), this);
            autoSelectButton.getStyle().fontColor = Color.BLACK;
            autoSelectButton.setName("Button Auto Select");
            // Six cards for each seat, all face up, untouchable and at full size until a round
            // assigns them.
            cardPool = new Card[seatIndexes.length * 6];
            for (int i = 0; i < cardPool.length; i++) {
                final Card card = new Card((byte) -1, 0);

                card.setTouchable(Touchable.disabled);
                card.setFaceUp(true);
                card.setSize(CARD_WIDTH, CARD_HEIGHT);
                cardPool[i] = card;
            }
            // The highlight card sits at the table centre and pulses between scale 1.2 and 1 every
            // 0.1 s. dealNewRound shows it.
            highlightCard = new Card();
            highlightCard.setSize(CARD_WIDTH, CARD_HEIGHT);
            highlightCard.setOrigin(highlightCard.getWidth() / 2.f,
                    highlightCard.getHeight() / 2.f);
            highlightCard.setPosition(
                    tableCenter.x - highlightCard.getWidth() / 2.f,
                    tableCenter.y - highlightCard.getHeight() / 2.f);
            highlightCard.addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(1.2f, 1.2f, 0.05f),
                    Actions.scaleTo(1.f, 1.f, 0.05f))));
            buttonTable = new Table();
            buttonTable.pad(ItemInfoRow.getInset(),
                    ItemInfoRow.getMargin(),
                    ItemInfoRow.getPadding(),
                    ItemInfoRow.getSpacing());
            buttonTable
                    .setSize(
                            boardPanel.getWidth()
                                    - ItemInfoRow.getColumnWidth()
                                    - ItemInfoRow.getMargin(),
                            boardPanel.getHeight());
            buttonTable.setPosition(
                    getWidth() - buttonTable.getWidth(),
                    boardPanel.getY());
            buttonTable.defaults().expand().uniform().fill()
                    .padLeft(ScreenLayout.padding / 3).padRight(ScreenLayout.padding / 3);
            buttonTable.add(foldButton);
            buttonTable.add(fireButton);
            buttonTable.add(autoSelectButton);
            // Pile 1 sits right of its panel, pile 2 sits above the local hand at topY +
            // CARD_HEIGHT, and every other pile sits left of its panel with its top level with the
            // panel top.
            pileSlots = new CardLayout[seatIndexes.length];
            ScreenAssets.tableMatDrawable.getMinWidth();

            for (int i = 0; i < pileSlots.length; i++) {
                final PlayerGroup board = playerViews[i];
                final CardLayout view = pileSlots[i] = new CardLayout();

                view.setCardWidth(SMALL_CARD_WIDTH);
                switch (i) {
                    case 1:
                        view.setPosition(board.getRight(),
                                board.getTop() - view.getHeight());
                        break;
                    case 2:
                        view.setPosition(
                                PlayerGroup.largeAvatarSize,
                                topY + CARD_HEIGHT);
                        break;
                    default:
                        view.setPosition(board.getX() - view.getWidth(),
                                board.getTop() - view.getHeight());
                        break;
                }
                boardLayer.addActor(pileSlots[i]);
            }

            // On a 240-pixel-high viewport the hand starts at the centre of the local panel;
            // otherwise it starts at the local pile's left edge.
            startX = (int) (VIEWPORT_HEIGHT == 240 ? playerViews[2]
                    .getX()
                    + playerViews[2]
                            .getWidth()
                    / 2.f
                    : pileSlots[2].getX());
            seatIcons = new Image[seatIndexes.length];
            for (int i = 0; i < seatIcons.length; i++) {
                seatIcons[i] = new Image(
                        ScreenAssets.seatIconTexture);
                // Each icon is centred over the first card of its seat's pile. The local seat's
                // icon is centred over the first hand card.
                if (i != 2) {
                    seatIcons[i].setPosition(pileSlots[i].getX()
                            + pileSlots[i].getCardWidth()
                            / 2.f
                            - seatIcons[i].getWidth()
                            / 2.f,
                            pileSlots[i].getY());
                } else {
                    seatIcons[i].setPosition(startX + CARD_WIDTH
                            / 2.f
                            - seatIcons[i].getWidth()
                            / 2.f,
                            topY);
                }
                seatIcons[i].setVisible(false);
                boardLayer.addActor(seatIcons[i]);
            }
            // When six full-width cards do not fit beside the local and right panels and pile 3,
            // cards overlap. The step shrinks to CARD_WIDTH times twice the number region width
            // over the card background width. Otherwise the step is the full card width.
            cardSpacing = CARD_WIDTH
                    * 6.f > ((float) VIEWPORT_WIDTH
                    - playerViews[2].getWidth()
                    - playerViews[3].getWidth() - pileSlots[3]
                    .getWidth())
                    ? CARD_WIDTH
                            * (float) ScreenAssets.cardNumberRegions[0].getRegionWidth()
                            * 2.f
                            / (float) ScreenAssets.cardBgBinhDanRegion.getRegionWidth()
                    : CARD_WIDTH;
            stackPositions = new Vector2[seatIndexes.length];
            for (int i = 0; i < stackPositions.length; i++) {
                stackPositions[i] = new Vector2();
                // Each stack position centres one pile card inside its CardLayout's bounds.
                stackPositions[i].set(pileSlots[i].getX()
                        + pileSlots[i].getWidth() / 2.f
                        - pileSlots[i].getCardWidth() / 2.f,
                        pileSlots[i].getY()
                                + pileSlots[i].getHeight() / 2.f
                                - pileSlots[i].getCardHeight() / 2.f);
            }
            float effectCardWidth = CARD_WIDTH
                    * (float) ScreenAssets.cardNumberRegions[0].getRegionWidth()
                    * 2.f / (float) ScreenAssets.cardBgBinhDanRegion.getRegionWidth();
            float effectCardHeight = CARD_HEIGHT
                    * (float) ScreenAssets.cardNumberRegions[0].getRegionHeight()
                    * 2.f / (float) ScreenAssets.cardBgBinhDanRegion.getRegionHeight();
            // The two drop points sit CARD_WIDTH − effectCardWidth apart horizontally and
            // CARD_HEIGHT − effectCardHeight apart vertically. With CARD_WIDTH 60 and
            // effectCardWidth 24, the second card lands 36 px right of the first and also lower.
            float dropWidth = CARD_WIDTH
                    * 2 - effectCardWidth;
            float dropHeight = CARD_HEIGHT
                    * 2 - effectCardHeight;

            dropPositions = new Vector2[2];
            dropPositions[0] = new Vector2(tableCenter.x
                    - dropWidth
                    / 2.f, tableCenter.y
                    - effectCardHeight / 2.f);
            dropPositions[1] = new Vector2(tableCenter.x
                    - effectCardWidth
                    / 2.f, tableCenter.y - dropHeight / 2.f);
            animator = new AnimationActor(
                    ScreenAssets.playManyCardsFrames, 0.04f);
            // The frame animation is scaled by screen width over 1024, so a 768-pixel screen draws
            // it at 0.75 size.
            float animationScale = Gdx.graphics.getWidth() * 1.0f / 1024;

            animator.setSize(animator.getWidth() * animationScale,
                    animationScale
                            * animator.getHeight());
            boardLayer.addActor(animator);
            cardLayer = new Layer();
            cardLayer.disableDismiss();
            seatCards = new Card[seatIndexes.length * 2];
            for (int i = 0; i < seatCards.length; i++) {
                final Card card = new Card((byte) -1, 0);

                card.setTouchable(Touchable.disabled);
                card.setFaceUp(true);
                // The slots at index 2 and 7 belong to the local seat and are full size. All other
                // seat cards use the small size.
                if (i % seatIndexes.length == 2) {
                    card.setSize(CARD_WIDTH, CARD_HEIGHT);
                } else {
                    card.setSize(SMALL_CARD_WIDTH, SMALL_CARD_HEIGHT);
                }
                seatCards[i] = card;
            }
            seatPositions = new Vector2[seatIndexes.length][2];
            final float defaultHeight = SMALL_CARD_HEIGHT
                    * ScreenAssets.cardNumberRegions[0].getRegionHeight()
                    * 2.f
                    / ScreenAssets.cardBgBinhDanRegion.getRegionHeight();
            // This local value shadows the static cardSpacing, which is why seat 2 below names
            // GameTable.cardSpacing explicitly.
            float cardSpacing = pileSlots[0].getSpacing();
            float myHeight = CARD_HEIGHT
                    * (float) ScreenAssets.cardNumberRegions[0].getRegionHeight()
                    / (float) ScreenAssets.cardBgBinhDanRegion.getRegionHeight();

            for (int i = 0; i < seatPositions.length; i++) {
                final Vector2 last = seatPositions[i][0] = new Vector2();
                final Vector2 endPosition = seatPositions[i][1] = new Vector2();

                // For the local seat the pair sits below its pile, stepped by the hand spacing.
                // Other seats step by their pile's spacing and drop by the small card's scaled
                // number height.
                switch (i) {
                    case 2:
                        last.x = pileSlots[i].getX()
                                + pileSlots[i].getWidth() / 2.f - CARD_WIDTH / 2.f;
                        last.y = pileSlots[i].getY()
                                + SMALL_CARD_HEIGHT / 2.f - CARD_HEIGHT;
                        endPosition.x = last.x + GameTable.cardSpacing;
                        endPosition.y = last.y - myHeight;
                        break;
                    default:
                        last.x = pileSlots[i].getX()
                                + pileSlots[i].getWidth() / 2.f
                                - SMALL_CARD_WIDTH / 2.f;
                        last.y = pileSlots[i].getY() - SMALL_CARD_HEIGHT
                                / 2.f;
                        endPosition.x = last.x + cardSpacing;
                        endPosition.y = last.y
                                - defaultHeight;
                        break;
                }
            }
            final Label.LabelStyle style = new Label.LabelStyle(ScreenAssets.titleFont,
                    Color.YELLOW);
            final Color color = Color.PINK;
            infoLabel = new Label(Strings.get(396), style);

            infoLabel.setTouchable(Touchable.disabled);
            infoLabel.addAction(Actions.forever(Actions.sequence(
                    Actions.color(color, 0.5f),
                    Actions.color(Color.WHITE, 0.4f))));
        } else {
            fireButton.setText(Strings.get(114));
            foldButton.setText(Strings.get(983));
            autoSelectButton.setText(Strings.get(301));
            infoLabel.setText(Strings.get(396));
        }
        dialogLayer.addActor(buttonTable);
    }

    /**
     * Starts the timer only for a positive count, converting seconds to milliseconds. For example,
     * 15 becomes 15000.
     */
    public final void startCountdown(byte seconds) {
        if (seconds > 0) {
            setTimerValue((long) (seconds * 1000));
        }
    }

    /**
     * The local player is looked up in the new list before calling the superclass, so the base
     * class and initCardGame see the current player object. The table is reset after the base
     * class has stored the players.
     */
    @Override
    public final void onGameStart(byte countdown, byte currentLevel,
            int roundsRemaining, int reduceExpense,
            Array<Player> newPlayers) {
        myPlayer = null;

        PlayerState me;

        for (int i = 0; i < newPlayers.size; i++) {
            me = (PlayerState) newPlayers.get(i);
            if (me.tableId == GameController.currentUser.tableId) {
                myPlayer = me;

                break;
            }
        }
        super.onGameStart(countdown, currentLevel, roundsRemaining,
                reduceExpense, newPlayers);
        initCardGame();
    }

    /**
     * Moves the turn to a new table id. The previous panel's timer is stopped, the buttons are
     * shown only if the local player now has the turn, and the new panel pulses for countdown
     * seconds.
     */
    public final void setCurrentTurn(int seatId, int countdown) {
        GameController.vibrateShort();
        if (currentSeat >= 0) {
            final PlayerGroup pg0 = getPlayerViewById(currentSeat);

            if (pg0 != null) {
                pg0.stopTimer();
            }
        }
        currentSeat = seatId;
        setControlsVisible(seatId == myPlayer.tableId);
        final PlayerGroup pg = getPlayerViewById(seatId);

        if (pg != null) {
            pg.pulse(countdown * 1000);
        }
    }

    /**
     * Places the local hand face up and touchable in a row from startX, then applies the open
     * cards through onPlayCards. Afterwards the hand is trimmed to the dealt count by popping from
     * the end.
     */
    public final void dealHands(int seatId, int row1Owner,
            byte[] myHandCards, int[] openPlayerIds, byte[] openCardValues,
            int rounds,
            byte cardsLeft) {
        for (int i = 0; i < myHandCards.length; i++) {
            final Card card = ((PlayerState) myPlayer).cards.get(i);

            CardRules.resetCard(card);
            card.setTouchable(Touchable.enabled);
            card.setSize(CARD_WIDTH, CARD_HEIGHT);
            card.setPosition(startX + i * cardSpacing, topY);
            card.setCard(myHandCards[i], card.variant);
            // A single card is not added to the board here. In the pair phase it is shown through
            // the seat cards instead.
            if (myHandCards.length > 1) {
                boardLayer.addActor(card);
            }
        }
        onPlayCards(seatId, row1Owner, openPlayerIds, openCardValues, rounds,
                cardsLeft);
        isWaitingForNext = false;
        setControlsVisible(row1Owner == myPlayer.tableId);
        // With five or more cards left and at most one card in hand, the local pair is shown at
        // once without animation. The dealt card takes slot 2, and slot 7 keeps its previous
        // value.
        if (cardsLeft >= 5 && myHandCards.length < 2) {
            byte otherValue = seatCards[seatIndexes.length
                    + 2].value;

            moveCardPair(false, myHandCards[0], otherValue, 2,
                    myPlayer.tableId);
        }
        while (myHandCards.length < ((PlayerState) myPlayer).cards.size) {
            ((PlayerState) myPlayer).cards.pop();
        }
    }

    /**
     * Replays the cards already open in a trick. The panel timer is set to the full limit with the
     * elapsed part removed: a limit of 15 with 5 opens gives 15000 and 10000 ms.
     */
    public final void onPlayCards(int timeLimit, int rowId,
            int[] openPlayerIds,
            byte[] openValues, int opensInRow, byte cardsLeft) {
        GameController.vibrateMedium();
        GameController.playSound(SoundManager.SoundType.BUZZ);
        isWaitingForNext = true;
        this.turnState = cardsLeft;
        buzzMode = true;
        currentSeat = rowId;
        int seatIndex = getSeatIndex(rowId);

        playerViews[seatIndex].updateTime(timeLimit * 1000,
                (timeLimit - opensInRow) * 1000);
        // Below five cards left, open cards go into piles. Otherwise every listed player is shown
        // as a pair with the partner value -1.
        if (cardsLeft < 5) {
            Card card;
            CardSlot miniRound = null;
            PlayerState player;

            // The list is walked backwards, so the last listed non-negative value becomes the open
            // card at drop point 0. Each earlier one goes to its seat's pile, and the local
            // player's copy is dimmed.
            for (int i = openPlayerIds.length - 1; i >= 0; i--) {
                final int playerId = openPlayerIds[i];
                final byte value = openValues[i];

                seatIndex = getSeatIndex(playerId);
                player = (PlayerState) findPlayer(playerId);
                if (seatIndex >= 0) {
                    if (player != null) {
                        card = player.cards.pop();
                        card.setCard(value, card.variant);
                        // A negative value still pops a card from the player's hand, but sends it
                        // straight to the seat pile with true as the first argument.
                        if (value >= 0) {
                            if (miniRound == null) {
                                miniRound = new CardSlot();
                                miniRound.card = card;
                                miniRound.seat = playerId;
                                openPiles.add(miniRound);
                                boardLayer.addActor(card);
                                card.setBounds(
                                        dropPositions[0].x,
                                        dropPositions[0].y,
                                        CARD_WIDTH,
                                        CARD_HEIGHT);
                            } else {
                                if (playerId == myPlayer.tableId) {
                                    dimCard(card, false);
                                }
                                pileSlots[seatIndex]
                                        .playCard(
                                                playerId != myPlayer.tableId,
                                                card,
                                                false);
                            }
                        } else {
                            pileSlots[seatIndex].playCard(true, card,
                                    false);
                        }
                    }
                }
            }
        } else {
            boardLayer.addActor(cardLayer);

            for (int i = openPlayerIds.length - 1; i >= 0; i--) {
                final int seat = openPlayerIds[i];
                final byte otherValue = openValues[i];

                seatIndex = getSeatIndex(seat);
                findPlayer(seat);
                if (seatIndex >= 0) {
                    moveCardPair(false, (byte) -1, otherValue, seatIndex,
                            seat);
                }
            }
        }
    }

    /**
     * A joining player gets the six pool cards at their seat's stride. No click listener is
     * attached here; initCardGame adds it for the local player.
     */
    @Override
    public final void onPlayerJoin(int seatId, Player player) {
        super.onPlayerJoin(seatId, player);

        final PlayerState user = (PlayerState) player;
        final int userSeat = getSeatIndex(player.tableId);

        user.active = true;
        user.cards.clear();
        Card card;

        for (int i = 0; i < 6; i++) {
            card = cardPool[i * seatIndexes.length + userSeat];
            card.clearListeners();
            user.cards.add(card);
        }
    }

    /**
     * Runs the turn start now, or, while the deal animation is running, after dealDelay seconds.
     * This keeps the turn from starting before the cards have landed.
     */
    public final void delayDeal(int tableId, byte[] handValues) {
        final Action startAction = new StartTurnAction(this, tableId,
                handValues);

        if (dealing) {
            addAction(Actions.delay(dealDelay, startAction));
        } else {
            startAction.act(0.f);
        }
    }

    /**
     * Ends the round: win or lose effects, hidden buttons, reset panels and the label over the
     * winner. Each listed player's seat card then shakes to reveal its value.
     */
    public final void showResult(int winningPlayerId, int[] openPlayerIds,
            byte[] openCardValues) {
        GameController.vibrateShort();
        GameController.playSound(SoundManager.SoundType.VOTAY);
        if (winningPlayerId == myPlayer.tableId) {
            onWin();
        } else {
            onLose();
        }
        buzzMode = false;
        isEnded = true;
        setControlsVisible(false);
        resetPlayerViews();
        showLabelAt(winningPlayerId);
        for (int i = 0; i < openPlayerIds.length; i++) {
            final int seatIndex = getSeatIndex(openPlayerIds[i]);

            if (seatIndex >= 0) {
                final byte value = openCardValues[i];
                final Card card = seatCards[seatIndex];

                // Actions.after makes the shake wait until the card's running actions have
                // finished.
                card.addAction(Actions.after(CardAnimations
                        .shakeCardAction(card, value)));
            }
        }
    }

    /**
     * Shows the server's text as the local player's chat bubble and brings the buttons back, so
     * the player can try again.
     */
    public final void showMessage(String message) {
        GameController.playSound(SoundManager.SoundType.POONG);
        GameController.vibrateLong();
        showPlayerChat(myPlayer.tableId, message);
        setControlsVisible(true);
    }

    /**
     * Animates one played card. In the pair phase (turnState 5 or more) it goes to playCard.
     * Otherwise the card is taken from the hand: for the local player the first card with that
     * value, for others the top card.
     */
    public final void onCardPlayed(boolean lastCard, int playerId, byte value) {
        String log = getScreenName();

        log += ("thiệp:" + lastCard) + " ,user:" + getPlayerName(playerId);

        Card motion = null;
        final int seatIndex = getSeatIndex(playerId);

        foldButton.setDisabled(false);
        if (seatIndex == -1) {
            GdxLog.logError(getScreenName(), playerId + " thằng này ko tồn tại !");
        } else if (turnState >= 5) {
            playCard(seatIndex, value, playerId);
        } else {
            if (playerId == myPlayer.tableId) {
                final Array<Card> my = ((PlayerState) myPlayer).cards;
                Card card;

                for (int i = 0; i < my.size; i++) {
                    if (((Card) my.get(i)).value == value) {
                        card = my.removeIndex(i);
                        card.setTouchable(Touchable.disabled);
                        motion = card;
                        break;
                    }
                }
            } else {
                final PlayerState player = (PlayerState) findPlayer(playerId);

                motion = player.cards.pop();
            }
            if (motion == null) {
                GdxLog.logError(getScreenName(), "Không tìm thấy bài để đánh!");
            } else {
                motion.setCard(value, motion.variant);
                busy = true;

                Vector2 endPoint;
                Action endAction;

                // The last card of a trick flies to the player's pile stack with EndMoveAction.
                // Any other card goes to drop point 1 when an open card exists, or to point 0 when
                // it starts a new pile.
                if (lastCard) {
                    endPoint = stackPositions[seatIndex];
                    endAction = new EndMoveAction(this, playerId, seatIndex);
                } else {
                    endPoint = clearCardViews() != null ? dropPositions[1] : dropPositions[0];
                    endAction = new PlaceCardAction(this, playerId, seatIndex);
                }
                placeCard(seatIndex, motion, endPoint, endAction);
                // When the local player covers an open card, the fold button is disabled. When
                // another player covers a pile opened by the local player, it is enabled and a
                // different sound plays.
                if (playerId == myPlayer.tableId) {
                    if (!lastCard && openPiles.size > 0) {
                        foldButton.setDisabled(true);
                        GameController.playSound(SoundManager.SoundType.AN_BAI);
                    }
                } else {
                    if (!lastCard && openPiles.size > 0
                            && openPiles.get(0).seat == myPlayer.tableId) {
                        foldButton.setDisabled(false);
                        GameController.playSound(SoundManager.SoundType.BI_AN_GA);
                    }
                }
            }
        }
    }

    /**
     * Deals a new hand face down from the table centre. Each card starts 0.07 s after the previous
     * one and ends at its hand position. A finished round is reset first, and the fold button
     * stays disabled until the deal ends.
     */
    public final void dealNewRound(byte[] myNewHand) {
        if (isEnded) {
            initCardGame();
        }
        GameController.playSound(SoundManager.SoundType.BAI_START_GAME);
        GameController.vibrateLong();
        GameController.playSound(SoundManager.SoundType.CHIA_BAI_LIEN_TUC);
        turnState = 1;
        buzzMode = true;
        stopTimerBar();
        dealing = true;
        dealDelay = 0.0F;
        foldButton.setDisabled(true);
        for (int i = 0; i < ((PlayerState) myPlayer).cards.size; i++) {
            final Card card = ((PlayerState) myPlayer).cards.get(i);

            CardRules.resetCard(card);
            card.setSize(CARD_WIDTH, CARD_HEIGHT);
            // myNewHand must have at least as many values as the local hand has cards, because it
            // is indexed by the hand's size.
            card.setCard(myNewHand[i], card.variant);
            card.setFaceUp(false);
            card.setTouchable(Touchable.disabled);
            card.setPosition(
                    tableCenter.x - card.getWidth() / 2.f,
                    tableCenter.y - card.getHeight() / 2.f);
            boardLayer.addActor(card);
            dealDelay = CardAnimations.dealCard(
                    card,
                    new Vector2(startX + i * cardSpacing, topY),
                    i * 0.07f,
                    new FinishMoveAction(this, card, i));
        }
        // dealDelay adds (cards − 1) × 0.07 s of stagger to the last return value of dealCard.
        // delayDeal waits this long.
        dealDelay = dealDelay
                + (((PlayerState) myPlayer).cards.size - 1) * 0.07f;
        boardLayer.addActor(highlightCard);
    }

    /**
     * Routes the three table buttons and passes any other click to the base screen.
     */
    @Override
    public final void actionPerformed(Object clicked) {
        int cardIndex;
        Card card;

        if (clicked == fireButton) {
            submitSelected(true);
            fireButton.clearActions();
        } else if (clicked == foldButton) {
            submitSelected(false);
            foldButton.clearActions();
        } else if (clicked == autoSelectButton) {
            // The size of the hand marks "no match yet", so the fallback below can tell whether
            // the suit search found anything.
            cardIndex = ((PlayerState) myPlayer).cards.size;
            final CardSlot zone = clearCardViews();

            // Follow the open card's suit with a higher rank; rank 12 counts as the lowest.
            if (zone != null) {
                // Rank 12 is treated as -1 here, so when the open card has rank 12 any card of its
                // suit beats it. With an open rank 5 and suit cards ranked 3 and 7, the 7 is
                // chosen.
                final int requiredRank = zone.card.rank == 12 ? -1
                        : zone.card.rank;

                for (int i = 0; i < ((PlayerState) myPlayer).cards.size; i++) {
                    card = ((PlayerState) myPlayer).cards.get(i);
                    if (card != null
                            && (card.suit == zone.card.suit && card.rank > requiredRank)) {
                        cardIndex = i;
                        break;
                    }
                }
            }
            // With no card that beats the open card, the first rank-12 card is chosen. Failing
            // that, the lowest rank is chosen: for ranks 4, 2, 9 the lowest index ends at 1.
            if (cardIndex == ((PlayerState) myPlayer).cards.size) {
                int lowerIndex = 0;

                cardIndex = -1;
                for (int i = 0; i < ((PlayerState) myPlayer).cards.size; i++) {
                    if (((PlayerState) myPlayer).cards.get(i).rank == 12) {
                        cardIndex = i;
                        break;
                    }
                    lowerIndex = ((PlayerState) myPlayer).cards.get(i).rank < ((PlayerState) myPlayer).cards
                            .get(lowerIndex).rank ? i
                            : lowerIndex;
                }
                if (cardIndex < 0) {
                    cardIndex = lowerIndex;
                }
            }
            // The chosen card goes through selectCard, so it is only raised in buzz mode and if it
            // is touchable. Nothing is sent until fire or fold is pressed.
            selectCard(((PlayerState) myPlayer).cards.get(cardIndex));
            autoSelectButton.clearActions();
        } else {
            super.actionPerformed(clicked);
        }
    }

    /**
     * Marks as active exactly the seated players whose table ids are listed. contains with false
     * compares the boxed ids by equals. Players with table id -1 become inactive, and icons then
     * animate to match.
     */
    public final void setSeatsLocked(Array<Integer> players) {
        GameController.playSound(SoundManager.SoundType.HA_PHOM);
        for (int i = 0; i < seatIndexes.length; i++) {
            final PlayerState player = (PlayerState) this.players.get(seatIndexes[i]);

            if (player != null && player.tableId != -1) {
                player.active = players.contains(player.tableId, false);
            } else if (player != null) {
                player.active = false;
            }
        }
        refreshSeatIcons(true);
        boardLayer.addActor(cardLayer);
    }

    /**
     * Rotates the seats so the local player lands at seat index 2 and the others follow in list
     * order. With five seats and the local player at list index 3, seats 2, 3, 4, 0 and 1 get
     * players 3, 4, 0, 1 and 2.
     */
    @Override
    protected final void onRoundUpdate() {
        String log = getScreenName();

        log += ("resetSeat: " + players.toString());

        // If the current user is not found, index 0 is treated as the local player.
        int myIndex = 0;

        for (int i = 0; i < players.size; i++) {
            if (players.get(i) != null
                    && players.get(i).tableId == GameController.currentUser.tableId) {
                myIndex = i;
                break;
            }
        }
        for (int i = 0; i < players.size; i++) {
            final int seatIndex = (i + 2) % seatIndexes.length;
            final int playerIndex = (myIndex + i) % players.size;

            seatIndexes[seatIndex] = playerIndex;
            updateSeatPlayer(seatIndex, players.get(playerIndex));
        }
    }

    /**
     * The money dialog opens only for the player whose turn it is.
     */
    @Override
    protected final void showMoneyDialog() {
        if (GameController.currentUser.tableId == turnPlayerId) {
            super.showMoneyDialog();
        }
    }

    /**
     * Applies a new cards-left count and clears the open piles. While a card is still animating,
     * only waiting is set; the piles are handled once the animation's end action runs.
     */
    public final void setPlayerState(int cardsLeft) {
        if (turnState != cardsLeft) {
            GameController.playSound(SoundManager.SoundType.BAI_CAO_BAO_HIEU_NUT);
            this.turnState = cardsLeft;
            if (busy) {
                waiting = true;
                getScreenName();
            } else {
                waiting = false;
                getScreenName();
                // At counts below 6, each open card moves to its seat's pile. Every card except
                // the last of several is covered: another player's is animated in and disables
                // fold, the local player's is dimmed and enables fold. Cards whose owner has no
                // seat fade to the centre.
                if (turnState < 6) {
                    for (int i = 0; i < openPiles.size; i++) {
                        final CardSlot entry = openPiles.get(i);

                        if (entry != null) {
                            final int seatIndex = getSeatIndex(entry.seat);
                            boolean animated = false;

                            if (seatIndex >= 0) {
                                if (openPiles.size > 1
                                        && i != openPiles.size - 1) {
                                    if (entry.seat != myPlayer.tableId) {
                                        animated = true;
                                        foldButton.setDisabled(true);
                                    } else {
                                        dimCard(entry.card, true);
                                        foldButton.setDisabled(false);
                                    }
                                }
                                pileSlots[seatIndex].playCard(
                                        animated,
                                        entry.card, true);
                            } else {
                                fadeOutCard(entry.card);
                            }
                        }
                    }
                }
                // The list is cleared even when the count was 6 or more and no card was moved.
                openPiles.clear();
            }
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
     * The buttons and label are null-checked, because a language change can happen before
     * initLayout has created them.
     */
    @Override
    public final void onLanguageChanged(Language newLanguage) {
        super.onLanguageChanged(newLanguage);
        if (fireButton != null) {
            fireButton.setText(Strings.get(114));
        }
        if (foldButton != null) {
            foldButton.setText(Strings.get(983));
        }
        if (autoSelectButton != null) {
            autoSelectButton.setText(Strings.get(301));
        }
        if (infoLabel != null) {
            infoLabel.setText(Strings.get(396));
        }
    }

    /**
     * One open card at the table centre and the table id of the player who played it. seat stays
     * -1 until it is set.
     */
    static final class CardSlot {
        int seat = -1;
        Card card;
    }
}
