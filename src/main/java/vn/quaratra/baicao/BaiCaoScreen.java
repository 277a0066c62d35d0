/*
 * Runs a three-card game table in two layouts, four seats for GAMEID_BAICAO and six for
 * GAMEID_BAICAORUA, and updates it from server callbacks. initLayout must run first. It sizes the
 * cards from the viewport, builds the seat views, labels, card actors and buttons, and fills the
 * static position tables that startShowdown reads. Round events (onGameStarted, onDealt,
 * onNewRound) mark the seats that take part, call startShowdown to turn every card face down and
 * deal from the table center, and then write values into the slot-major cards array. The local
 * player turns up their own cards with gestures, flipCard or the overlay from showRevealedCard.
 * handleStopGame and onBonusMoney settle win or lose, and resetBoard clears the round.
 */
package vn.quaratra.baicao;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.effects.CardAnimations2;
import vn.quaratra.effects.CardDealParams;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.CountingLabel;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;

/**
 * Uses round flags inherited from BoardScreen (buzzMode, isEnded, isWaitingForNext) together with
 * its own dealing, pendingSeat and scoresShown. buzzMode stays true from a deal until resetBoard,
 * and it decides whether a seat change applies at once or waits in pendingSeat.
 */
public final class BaiCaoScreen extends BoardScreen {

    /**
     * Card size for view seat 0, which is drawn larger than the other seats. Set in initLayout
     * from the game type and viewport height, and read by startShowdown and computeCardPositions
     * for seat 0.
     */
    static float firstCardHeight;
    static float firstCardWidth;
    /**
     * Horizontal step between seat 0's cards. In the four-seat mode it equals firstCardWidth, so
     * seat 0's three cards sit side by side without overlap.
     */
    private static float firstSeatSpacing;
    /**
     * Size of cards at the other seats. cardHeight is derived from cardWidth so the Card aspect
     * ratio is kept.
     */
    private static float cardWidth;
    private static float cardHeight;
    /**
     * Horizontal step between the cards of seats other than 0 in the six-seat mode; the four-seat
     * side seats instead step by half a card.
     */
    private static float cardSpacing;
    private static float labelHeight;
    /**
     * Left-bottom corner of every card slot, indexed [seat][slot]. Rebuilt by computeCardPositions
     * on each initLayout and read for deal trays and the six-seat score labels.
     */
    static Vector2[][] cardPositions;
    /**
     * Center of seatArea. Every card is reset to this point, and the deal animation starts from
     * here.
     */
    private static Vector2 tableCenter;
    /**
     * Always 3 * seatCount2 after initLayout: 12 for four seats and 18 for six.
     */
    private static int cardCount;
    static int seatCount2;
    Card revealedCard;
    Card hiddenCard;
    public int stake;
    public int mySeatIndex;
    /**
     * My own three card values by slot, with -1 for a card not yet known. Replaced by the server
     * array in onGameStarted and onNewRound, set back to -1 in resetBoard, and read by flipCard
     * and the reveal button.
     */
    byte[] cardValues = new byte[3];
    private CountingLabel[] scoreBadges;
    /**
     * All dealt card actors in slot-major order: slot j of view seat s is cards[j * seatCount2 +
     * s]. With four seats, seat 2's third card is index 2 * 4 + 2 = 10.
     */
    Card[] cards;
    private Label[] scoreLabels;
    TextButton revealButton;
    private TextButton mainButton2;
    /**
     * Latest bet per view seat in the four-seat mode, written by showPlayerBet and onNewRound.
     */
    private int[] bets;
    /**
     * Set true when startShowdown starts a deal. While it is true, revealPlayerCards ignores
     * incoming card values.
     */
    boolean dealing;
    Layer cardLayer;
    /**
     * Turn player waiting to be applied, or -1 for none. onPlayerLeave stores it when a player
     * leaves mid-round, and resetBoard applies it and clears it.
     */
    private int pendingSeat = -1;
    /**
     * Only its sign matters: a positive value leads to onWin, a negative one to onLose, and zero
     * to neither.
     */
    private int resultScore = 0; // ket qua lan cuoi cung
    /**
     * Only ever assigned true, in the constructor, so the cleanup block in initLayout runs on each
     * call.
     */
    private boolean firstLayout = false; // xem man hinh da duoc tao chua
    /**
     * Limits clearCardViews to one run per round, on the first showScore for my own seat.
     * resetBoard clears it.
     */
    private boolean scoresShown = false;

    public BaiCaoScreen(IWinGame game) {
        super(game);
        firstLayout = true;
    }

    /**
     * Fills cardPositions for every view seat from the player view positions. It reads playerViews
     * and, in the four-seat branch, writes to scoreLabels, so createSeats and the scoreLabels
     * array must exist before it runs.
     */
    private void computeCardPositions() {
        int seatIndex;

        switch (GameController.getCurrentGameType()) {

            // Six-seat mode: each seat's first card is anchored beside or below its player view,
            // and slots 1 and 2 step right from that anchor.
            case GAMEID_BAICAORUA:
                // khai bao mang cacd layout o day
                cardPositions = new Vector2[seatCount2][3];

                for (seatIndex = 0; seatIndex < seatCount2; ++seatIndex) {
                    // khai bao layout
                    cardPositions[seatIndex] = new Vector2[3];
                    // x and y are declared outside the slot loop, so the anchor set at cardIndex 0
                    // carries over to slots 1 and 2.
                    float x = 0;
                    float y = 0;
                    PlayerGroup targetGroup = playerViews[seatIndex];
                    for (int cardIndex = 0; cardIndex < 3; ++cardIndex) {
                        switch (seatIndex) {

                            // misc Seat
                            default:
                                // Seat 5, and any seat not listed: the cards start at the view's
                                // right edge, with their tops aligned to the view's top.
                                if (cardIndex == 0) {
                                    x = playerViews[seatIndex].getRight();
                                    y = targetGroup.getTop() - cardHeight;
                                }
                                break;

                            case 1:
                            case 2:
                                if (cardIndex == 0) {
                                    // Starts one full three-card span (cardWidth + 2 *
                                    // cardSpacing) left of the view, so the third card ends flush
                                    // with the view's left edge.
                                    x = targetGroup.getX() - cardWidth - cardSpacing * 2;
                                    y = targetGroup.getTop() - cardHeight;
                                }
                                break;

                            case 4:
                                if (cardIndex == 0) {
                                    // Same span rule, but placed below the view, so the third card
                                    // ends flush with the view's right edge.
                                    x = targetGroup.getRight() - cardWidth - cardSpacing * 2;
                                    y = targetGroup.getY() - cardHeight;
                                }
                                break;

                            case 3:
                                if (cardIndex == 0) {
                                    // Seat 3's cards start at the view's left edge, just below the
                                    // view.
                                    x = targetGroup.getX();
                                    y = targetGroup.getY() - cardHeight;
                                }
                                break;

                            case 0:
                                if (cardIndex == 0) {
                                    // Seat 0's cards start just right of the large avatar plus
                                    // padding, on top of the board panel.
                                    x = PlayerGroup.largeAvatarSize + PlayerGroup.padding;
                                    y = boardPanel.getTop();
                                }
                                break;
                        }
                        cardPositions[seatIndex][cardIndex] = new Vector2(x,
                                y);
                        // Slots after the first move right by spacing * cardIndex. With an anchor
                        // at 200 and cardSpacing 15, the slots land at 200, 215 and 230.
                        if (cardIndex > 0) {
                            float space = seatIndex == 0 ? firstSeatSpacing
                                    : cardSpacing;
                            cardPositions[seatIndex][cardIndex] = new Vector2(x
                                    + space * cardIndex, y);
                        }
                    }
                }
                break;

            // Four-seat mode: x and y are recomputed for each slot from avatar positions converted
            // to stage coordinates.
            default:
                cardPositions = new Vector2[4][3];

                for (seatIndex = 0; seatIndex < 4; ++seatIndex) {
                    PlayerGroup targetGroup = getPlayerView(seatIndex);
                    // khai bao layout cua card
                    cardPositions[seatIndex] = new Vector2[3];

                    for (int cardIndex = 0; cardIndex < 3; ++cardIndex) {
                        float x = 0;
                        float y = 0;
                        switch (seatIndex) {
                            default:
                                // Seat 0's row is centered on the screen. The three cards span 2 *
                                // firstSeatSpacing + firstCardWidth, so a width of 800 with both
                                // values at 60 gives a span of 180, left 310, and slots at 310,
                                // 370 and 430.
                                float left = getWidth() / 2f
                                        - (firstSeatSpacing * 2 + firstCardWidth)
                                        / 2;
                                x = left + cardIndex * firstSeatSpacing;
                                y = boardPanel.getTop();
                                break;

                            case 1:
                                // Seat 1's cards overlap by half a card. l starts 1.5 card widths
                                // left of the avatar's horizontal center, so with cardWidth 40 the
                                // slots start 60, 40 and 20 units left of that center, and y puts
                                // the card tops at the avatar's vertical middle.
                                float l = targetGroup.getAvatar()
                                        .localToStageCoordinates(
                                                new Vector2(0, 0)).x
                                        + targetGroup.getAvatar().getWidth()
                                        / 2
                                        - 3 * cardWidth / 2;
                                x = l + cardIndex * cardWidth / 2;
                                y = targetGroup.getAvatar()
                                        .localToStageCoordinates(
                                                new Vector2(0, 0)).y
                                        + targetGroup.getAvatar().getHeight()
                                        / 2 - cardHeight;

                                String text = "lblscore "
                                        + scoreLabels[seatIndex].getWidth();

                                break;

                            case 3:
                                // Seat 3's cards start at the avatar's horizontal center, overlap
                                // by half a card, and have their tops at the avatar's vertical
                                // middle.
                                l = targetGroup.getAvatar()
                                        .localToStageCoordinates(
                                                new Vector2(0, 0)).x
                                        + targetGroup.getAvatar().getWidth()
                                        / 2;
                                x = l + cardIndex * cardWidth / 2;
                                y = targetGroup.getAvatar()
                                        .localToStageCoordinates(
                                                new Vector2(0, 0)).y
                                        + targetGroup.getAvatar().getHeight()
                                        / 2 - cardHeight;
                                break;

                            case 2:
                                // Seat 2's cards start at the avatar's right edge and overlap by
                                // half a card.
                                l = targetGroup.getAvatar()
                                        .localToStageCoordinates(
                                                new Vector2(0, 0)).x
                                        + targetGroup.getAvatar().getWidth();
                                x = l + cardIndex * cardWidth / 2;
                                // If the avatar's bottom plus one card height would pass the
                                // screen top, y is clamped to getHeight() - cardHeight. Otherwise
                                // the cards sit just under the avatar's bottom.
                                if (targetGroup.getAvatar()
                                        .localToStageCoordinates(new Vector2()
                                                        ).y + cardHeight > getHeight()) {
                                    y = getHeight() - cardHeight;
                                } else {
                                    y = targetGroup.getAvatar()
                                            .localToStageCoordinates(
                                                    new Vector2(0, 0)).y
                                            - cardHeight;
                                }
                                break;
                        }

                        // The score label of every seat but 0 is centered over a two-card width
                        // starting at the first card, replacing the position initLayout set just
                        // before. With cardWidth 40 and a label 60 wide, it lands at x + 10.
                        if (seatIndex != 0 && cardIndex == 0) {
                            scoreLabels[seatIndex]
                                    .setPosition(
                                            (cardWidth * 2 - scoreLabels[seatIndex]
                                                    .getWidth()) / 2 + x, y);
                        }
                        cardPositions[seatIndex][cardIndex] = new Vector2(x, y);
                    }
                }
                break;
        }
    }

    /**
     * Builds one PlayerGroup per view seat, places it on the layer, and sets its state to the seat
     * number. It then binds listeners and returns seatArea, which initLayout uses to place the
     * table center.
     */
    private Rectangle createSeats(Layer layer) {
        seatArea = new Rectangle();
        PlayerGroup playerGroup;
        float width = 0;
        float height = 0;
        switch (GameController.getCurrentGameType()) {
            // Four seats: me at the bottom left on top of the board panel, seat 1 on the right
            // edge, seat 2 at top center, and seat 3 on the left edge.
            case GAMEID_BAICAO:
                clearPlayerGroup();
                playerViews = new PlayerGroup[4];
                for (int i = 0; i < 4; ++i) {
                    switch (i) {
                        case 0:
                            playerGroup = new PlayerGroup(
                                    PlayerGroup.Layout2.my);
                            break;
                        case 2:
                            playerGroup = new PlayerGroup(
                                    PlayerGroup.Layout2.horizontal_avatar_left);
                            break;
                        default:
                            playerGroup = new PlayerGroup(
                                    PlayerGroup.Layout2.vertical);
                            break;
                    }
                    playerViews[i] = playerGroup;
                    width = playerGroup.getWidth();
                    height = playerGroup.getHeight();
                    float x = 0, y = 0;
                    switch (i) {
                        case 0:
                            x = 0;
                            y = boardPanel.getTop();
                            playerGroup.state = 0;
                            break;

                        case 1:
                            x = layer.getWidth() - width;
                            // Seat 1 is centered vertically between the board panel top and the
                            // layer top. A panel top of 100, a layer height of 480 and a view
                            // height of 120 give y = 50 + 240 - 60 = 230.
                            y = boardPanel.getTop() / 2 + layer.getHeight() / 2
                                    - height / 2;
                            playerGroup.state = 1;
                            break;

                        case 2:
                            x = layer.getWidth() / 2 - width / 2;
                            y = layer.getHeight() - height;
                            playerGroup.state = 2;
                            break;

                        default:
                            x = 0;
                            // Seat 3 copies seat 1's y. This works because the loop has already
                            // created seat 1 at this point.
                            y = playerViews[1].getY();
                            playerGroup.state = 3;
                            break;
                    }
                    playerGroup.setPosition(x, y);
                    layer.addActor(playerGroup);
                }
                break;

            // Six seats, for any type other than GAMEID_BAICAO: me on the board panel at the left,
            // seats 1 and 2 down the right edge, 3 and 4 either side of the top center, and the
            // last one under the volume button at x 0.
            default:
                playerViews = new PlayerGroup[6];
                updateBetInfo(0);
                int padding = ScreenLayout.padding;
                for (int i = 0; i < 6; ++i) {
                    // tao player view cho cac player
                    switch (i) {
                        default:
                            playerGroup = new PlayerGroup(
                                    PlayerGroup.Layout2.vertical);
                            break;
                        case 0:
                            playerGroup = new PlayerGroup(
                                    PlayerGroup.Layout2.my);
                            break;
                    }
                    playerGroup.setName("player" + i);
                    playerViews[i] = playerGroup;
                    width = playerGroup.getWidth();
                    height = playerGroup.getHeight();
                    float x = 0;
                    float y = 0;
                    switch (i) {
                        default:
                            y = getVolumeButtonY() - height;
                            playerGroup.state = 5;
                            break;
                        case 0:
                            x = 0;
                            y = boardPanel.getTop();
                            playerGroup.state = 0;
                            break;
                        case 1:
                            x = layer.getWidth() - width;
                            y = boardPanel.getTop();
                            playerGroup.state = 1;
                            break;
                        case 2:
                            x = layer.getWidth() - width;
                            y = getVolumeButtonY() - height;
                            playerGroup.state = 2;
                            break;
                        case 3:
                            x = layer.getWidth() / 2 + padding;
                            y = layer.getHeight() - height;
                            playerGroup.state = 3;
                            break;
                        case 4:
                            x = layer.getWidth() / 2 - width - padding;
                            y = layer.getHeight() - height;
                            playerGroup.state = 4;
                            break;
                    }
                    playerGroup.setPosition(x, y);
                    layer.addActor(playerGroup);
                }
                break;
        }

        bindPlayerListeners();
        // width and height still hold the size of the last view created, so seatArea is the screen
        // inset by that size on every side. An 800x480 screen with a 100x120 view gives (100, 120,
        // 600, 240).
        seatArea.set(width, height, getWidth() - width * 2,
                getHeight() - height * 2);
        return seatArea;
    }

    /**
     * Opens the reveal overlay for one of my face-down cards: a double-size face-down card on top
     * of the same-size face-up value. Dragging the top card is handled by a DragCardListener that
     * holds the original card and its value. The layer and both cards are built once and reused,
     * so later calls only recenter them, set the value and swap the listener.
     */
    void showRevealedCard(Card partialCard, byte value) {
        if (cardLayer == null) {
            cardLayer = new Layer();
            cardLayer.applyDefaultBackground();
            cardLayer.enableDismiss();
            hiddenCard = new Card((byte) -1, 0);
            revealedCard = new Card(value, 2);
            hiddenCard.setSize(2 * Card.cardWidth, 2 * Card.cardHeight);
            revealedCard.setSize(2 * Card.cardWidth, 2 * Card.cardHeight);
            hiddenCard.setOrigin(hiddenCard.getWidth() / 2,
                    hiddenCard.getHeight() / 2);
            // The revealed card is added first, so the face-down card added after it draws on top
            // and hides it.
            cardLayer.addActor(revealedCard);
            cardLayer.addActor(hiddenCard);
        }
        // set position lai
        revealedCard.setPosition(
                (cardLayer.getWidth() - revealedCard.getWidth()) / 2,
                (cardLayer.getHeight() - revealedCard.getHeight()) / 2);
        // Both cards are reset to the same centered spot on every call, not only when first built.
        hiddenCard.setPosition(revealedCard.getX(), revealedCard.getY());

        revealedCard.setCard(value, 2);
        // Old listeners are cleared before adding a new DragCardListener, so repeated reveals do
        // not stack handlers bound to earlier cards.
        revealedCard.clearListeners();
        hiddenCard.clearListeners();
        hiddenCard.addListener(new DragCardListener(this, partialCard, value));
        addLayer(cardLayer);
    }

    /**
     * Resets every card and starts the deal animation. seats holds 1 for each view seat that
     * should get three cards. The number of seats marked 1 must not exceed countActivePlayers(),
     * the length of params. Callers write real card values only after this returns, because it
     * turns every card face down.
     */
    private void startShowdown(int[] seats) {
        dealing = true;
        CardDealParams[] params = new CardDealParams[countActivePlayers()];
        int paramsIndex = 0;
        // reser toan bo card
        for (int i = 0; i < cardCount; ++i) {
            // reset card
            cards[i].clearActions();
            cards[i].setScale(1);
            cards[i].setCard((byte) -1, 2);
            cards[i].setSize(cardWidth, cardHeight);
            cards[i].setOrigin(cards[i].getWidth() / 2,
                    cards[i].getHeight() / 2);
            cards[i].setRotation(0);
            ActorUtils.centerActor(cards[i], tableCenter.x, tableCenter.y);
        }

        switch (GameController.getCurrentGameType()) {
            default:
                // Four-seat branch. paramsIndex packs entries only for dealt seats, in seat order.
                for (int i = 0; i < seats.length; ++i) {
                    if (seats[i] == 1) {
                        CardDealParams cdp = new CardDealParams();
                        params[paramsIndex] = cdp;
                        cdp.numCards = 3;
                        cdp.cardW = cardWidth;
                        cdp.cardH = cardHeight;
                        cdp.showCardAfterDeal = false;
                        cdp.removeCardAfterDeal = false;
                        ++paramsIndex;
                        Array<Card> cardIds = new Array<Card>();
                        // Seat i's three cards come from the slot-major array at indices i,
                        // seatCount2 + i and 2 * seatCount2 + i.
                        cardIds.add(cards[i]);
                        cardIds.add(cards[seatCount2 + i]);
                        cardIds.add(cards[2 * seatCount2 + i]);
                        cdp.cardIds = cardIds;
                        switch (i) {
                            default:
                                cdp.isLayoutVertical = false;
                                cdp.cardW = firstCardWidth;
                                cdp.cardH = firstCardHeight;
                                // maxLayoutSize runs from the first card's left edge to the last
                                // card's right edge, and the tray center is the middle card's
                                // center. For seat 0 with firstSeatSpacing and firstCardWidth both
                                // 60, the span is 120 + 60 = 180.
                                cdp.maxLayoutSize = cardPositions[i][2].x
                                        + firstCardWidth
                                        - cardPositions[i][0].x;
                                cdp.posCenterOfCardTray.set(cardPositions[i][1].x
                                        + firstCardWidth / 2,
                                        cardPositions[i][1].y + firstCardHeight
                                                / 2);
                                break;
                            case 1:
                            case 3:
                                cdp.isLayoutVertical = false;
                                // Seats 1 to 3 step by half a card, so the span is 2 * cardWidth,
                                // for example 80 with cardWidth 40.
                                cdp.maxLayoutSize = cardPositions[i][2].x
                                        + cardWidth - cardPositions[i][0].x;
                                cdp.posCenterOfCardTray
                                        .set(cardPositions[i][1].x
                                                + cards[seatCount2
                                                + i].getWidth() / 2,
                                                cardPositions[i][1].y
                                                        + cards[seatCount2 + i]
                                                        .getHeight() / 2);
                                break;
                            case 2:
                                cdp.isLayoutVertical = false;
                                cdp.maxLayoutSize = cardPositions[i][2].x
                                        + cardWidth - cardPositions[i][0].x;
                                cdp.posCenterOfCardTray
                                        .set(cardPositions[i][1].x
                                                + cards[seatCount2
                                                + i].getWidth() / 2,
                                                cardPositions[i][1].y
                                                        + cards[seatCount2 + i]
                                                        .getHeight() / 2);
                        }
                    }
                }
                break;

            // Six-seat branch: every seat uses the regular size and spacing, except seat 0, which
            // overrides width, height, span and tray center with the first-seat values.
            case GAMEID_BAICAORUA:
                paramsIndex = 0;
                for (int i = 0; i < seats.length; ++i) {
                    if (seats[i] == 1) {
                        CardDealParams cdp = new CardDealParams();
                        params[paramsIndex] = cdp;
                        cdp.numCards = 3;
                        cdp.cardW = cardWidth;
                        cdp.cardH = cardHeight;
                        cdp.showCardAfterDeal = false;
                        cdp.removeCardAfterDeal = false;
                        cdp.isLayoutVertical = false;
                        ++paramsIndex;
                        Array<Card> cardIds = new Array<Card>();
                        cardIds.add(cards[i]);
                        cardIds.add(cards[seatCount2 + i]);
                        cardIds.add(cards[2 * seatCount2 + i]);
                        cdp.cardIds = cardIds;
                        cdp.maxLayoutSize = cardPositions[i][2].x + cardWidth
                                - cardPositions[i][0].x;
                        cdp.posCenterOfCardTray.set(cardPositions[i][1].x
                                + cards[seatCount2 + i].getWidth() / 2,
                                cardPositions[i][1].y
                                        + cards[seatCount2 + i].getHeight() / 2);
                        if (i == 0) {
                            cdp.cardW = firstCardWidth;
                            cdp.cardH = firstCardHeight;
                            cdp.maxLayoutSize = cardPositions[i][2].x
                                    + firstCardWidth - cardPositions[i][0].x;
                            cdp.posCenterOfCardTray.set(cardPositions[i][1].x
                                    + firstCardWidth / 2, cardPositions[i][1].y
                                    + firstCardHeight / 2);
                        }
                    }
                }
                break;
        }
        // The callback receives buzzMode as it is now. onGameStarted and onNewRound set it to true
        // only after this call, while onDealt sets it before, so there the value is already true.
        Vector2 pos = new Vector2(tableCenter.x, tableCenter.y);
        boolean isSound = buzzMode;
        RoundEndCallback roundEndCB = new RoundEndCallback(this, seats, isSound);
        // Cards start from the table center at 90% of the regular card size.
        CardAnimations2.animateDeal(boardLayer, pos, cardWidth * 0.9F,
                cardHeight * 0.9F, params, roundEndCB);
    }

    /**
     * Rebuilds the right-hand button row: the main button always, and the reveal button only when
     * isFddCard is true.
     */
    private void updateButtons(boolean isFddCard) {
        rightTable.clearChildren();
        rightTable.defaults().expand().fillX().right();
        rightTable.add(mainButton2);
        if (isFddCard) {
            rightTable.add(revealButton);
        }
    }

    /**
     * The argument is used as my slot number 0..2, so the card is cards[seatCount2 * seat +
     * mySeatIndex]; with six seats, slot 2 is index 12. The method does nothing if my values are
     * missing, the card already shows a value, or the card is off stage. Otherwise it plays a
     * shake with that slot's value, followed by CardRevealAction.
     */
    void flipCard(int seat) {
        if (this.cardValues == null) {
            return;
        }

        int id = seatCount2 * seat + mySeatIndex;
        Card card = cards[id];

        if (card.value >= 0 || !card.hasParent()) {
            return;
        }
        card.addAction(Actions.sequence(
                CardAnimations.shakeCardAction(card, cardValues[seat]),
                new CardRevealAction(this, card)));
    }

    // Flips every one of my cards that is still face down, slot by slot (a double tap or a fast
    // fling on one of my cards).
    void autoSwap() {
        for (int i = 0; i < 3; ++i) {
            flipCard(i);
        }
    }

    /**
     * Passes a sound type to GameController.queryCount, then puts my three cards back to scale 1
     * on top of the board panel. showScore calls this once per round, when my own score arrives.
     */
    void clearCardViews() {
        GameController.queryCount(SoundManager.SoundType.BAI_CAO_BAO_HIEU_NUT);
        for (int i = 0; i < 3; ++i) {
            int idx = seatCount2 * i + mySeatIndex;
            Card card = cards[idx];
            card.setScale(1);
            card.setY(boardPanel.getTop());
        }
    }

    // update UI
    private void syncSliderToMoney() {
        if (!buzzMode && !isEnded) {
            if (turnPlayerId == myPlayer.tableId) {
                setMainButtonHidden();
                showDefaultButton();
            } else {
                setMainButtonMode(myPlayer.vip);
            }
        }
    }

    @Override
    public void initLayout() {
        // Recomputes all card sizes from the viewport. It then tears down and rebuilds the seats,
        // labels, cards and buttons for the current game type, which the round handlers and
        // startShowdown all depend on.
        super.initLayout();

        float fr_height;
        // First-seat card height. The six-seat mode uses 1.5 row heights on a viewport of 320 or
        // less, and 7/5 of the large avatar size otherwise. The four-seat mode uses 2 row heights
        // or the Card default height.
        if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAORUA) {
            if (VIEWPORT_HEIGHT <= 320) {
                fr_height = 1.5F * ScreenLayout.rowHeight;
            } else
                fr_height = PlayerGroup.largeAvatarSize * 7 / 5;

        } else {
            if (VIEWPORT_HEIGHT <= 320) {
                fr_height = 2 * ScreenLayout.rowHeight;
            } else
                fr_height = Card.cardHeight;
        }
        firstCardHeight = fr_height;
        // The width keeps Card's aspect ratio: a 60x80 Card with height 120 gives width 90.
        firstCardWidth = fr_height * Card.cardWidth / Card.cardHeight;

        // Step for seat 0. In the six-seat mode on a small viewport it is firstCardWidth times 1.5
        // times the ratio of the number region's width to the card region's width (90 * 20 * 1.5 /
        // 120 = 22.5 for regions of 20 and 120). On a larger viewport it is half a card, and in
        // the four-seat mode a full card.
        firstSeatSpacing = GameController.getCurrentGameType() == GameType.GAMEID_BAICAORUA
                ? VIEWPORT_HEIGHT <= 320 ? firstCardWidth
                * ScreenAssets.cardNumberRegions[0].getRegionWidth() * 1.5F
                / ScreenAssets.cardRegion.getRegionWidth() : firstCardWidth / 2
                : firstCardWidth;

        // The other seats' card width is the inner layout height in the six-seat mode and one row
        // height otherwise.
        cardWidth = GameController.getCurrentGameType() == GameType.GAMEID_BAICAORUA ? (float) ScreenLayout.innerHeight
                : ScreenLayout.rowHeight;
        cardHeight = Card.cardHeight * cardWidth / Card.cardWidth;
        // cardSpacing uses the same region-ratio rule on cardWidth in the six-seat mode, and
        // equals cardWidth otherwise.
        cardSpacing = GameController.getCurrentGameType() == GameType.GAMEID_BAICAORUA ? cardWidth
                * ScreenAssets.cardNumberRegions[0].getRegionWidth() * 1.5F
                / ScreenAssets.cardRegion.getRegionWidth() : cardWidth;
        labelHeight = cardHeight * ScreenAssets.cardNumberRegions[0].getRegionHeight() * 2
                / ScreenAssets.cardRegion.getRegionHeight();

        // Removes the actors of an earlier layout before the arrays below are replaced. Without
        // this, old seat views, labels, cards and buttons would stay attached to their layers.
        if (firstLayout) {
            // xoa cac seat
            if (playerViews != null) {
                for (int i = 0; i < playerViews.length; ++i) {
                    if (playerViews[i] != null && playerViews[i].hasParent()) {
                        playerViews[i].remove();
                    }
                }

                playerViews = null;
            }

            // xoa cac full component
            if (scoreBadges != null) {
                for (int i = 0; i < scoreBadges.length; ++i) {
                    if (scoreBadges[i] != null) {
                        scoreBadges[i].remove();
                    }
                }
            }

            if (cards != null) {
                for (int i = 0; i < cards.length; ++i) {
                    cards[i].remove();
                }
            }

            if (scoreLabels != null) {
                for (int i = 0; i < scoreLabels.length; ++i) {
                    if (scoreLabels[i] != null) {
                        scoreLabels[i].remove();
                    }
                }
            }
            // The buttons are only detached here. Later they are re-added to rightTable and
            // relabeled rather than recreated.
            if (revealButton != null) {
                revealButton.remove();
            }
            if (mainButton2 != null) {
                mainButton2.remove();
            }
        }

        switch (GameController.getCurrentGameType()) {

            case GAMEID_BAICAO:
                // khai bao cac UI component
                roomLabel.setText(Strings.get(20));
                // Each mode sets its own rawData, seat count and card count. The seats are created
                // before tableCenter because tableCenter is the center of the seatArea they
                // return.
                rawData = new byte[]{2, 3};
                mySeatIndex = 0;
                seatCount2 = 4;
                cardCount = 3 * seatCount2;
                seatIndexes = new int[seatCount2];
                seatArea = createSeats(boardLayer);
                scoreBadges = new CountingLabel[seatCount2];
                scoreLabels = new Label[seatCount2];
                bets = new int[seatCount2];
                tableCenter = new Vector2(seatArea.x + seatArea.width / 2,
                        seatArea.y + seatArea.height / 2);

                Label.LabelStyle stlye2 = new Label.LabelStyle();
                stlye2.font = ScreenAssets.defaultFont;
                stlye2.fontColor = Color.YELLOW;
                Color cc = ScreenLayout.colorLime;
                Label.LabelStyle scoreLabelStyle = new Label.LabelStyle();
                scoreLabelStyle.background = ScreenAssets.scoreLabelBackground;
                scoreLabelStyle.font = ScreenAssets.smallFont;
                scoreLabelStyle.fontColor = Color.WHITE;

                // Badges are sized to the widest expected amount text. Labels are sized to a fixed
                // sample text plus the background's left and right padding, so text changes do not
                // resize them.
                int scoreWidth = (int) UiUtils.measureWidth(stlye2.font,
                        "999.999.999");
                int scoreLabelWidth = (int) (UiUtils.measureWidth(
                        scoreLabelStyle.font, " Ba Tien ")
                        + scoreLabelStyle.background.getLeftWidth()
                        + scoreLabelStyle.background.getRightWidth());
                for (int i = 0; i < seatCount2; ++i) {
                    // khoi tao gia tri
                    scoreBadges[i] = new CountingLabel("0", stlye2);
                    scoreBadges[i].setHighlightColor(cc);
                    scoreBadges[i].setTouchable(Touchable.disabled);
                    scoreBadges[i].setAlignment(Align.center);
                    scoreBadges[i].setWidth(scoreWidth);
                    boardLayer.addActor(scoreBadges[i]);
                    scoreLabels[i] = new Label(" ", scoreLabelStyle);
                    scoreLabels[i].setTouchable(Touchable.disabled);
                    scoreLabels[i].setAlignment(Align.center);
                    Color c = scoreLabels[i].getColor();
                    // Lowers each label's alpha by 0.1 from the style's value.
                    c.a = c.a - 0.1f;
                    scoreLabels[i].setSize(scoreLabelWidth,
                            scoreLabelStyle.font.getLineHeight()
                                    + scoreLabelStyle.background
                                    .getTopHeight()
                                    + scoreLabelStyle.background
                                    .getBottomHeight());
                    // set position
                    PlayerGroup playerView = getPlayerView(i);
                    // Each badge is placed against its avatar's top edge: to the right for seats 0
                    // and 3, and to the left for seat 1. Seat 2's badge goes under the avatar's
                    // bottom-left corner.
                    switch (i) {
                        default:
                            break;
                        case 0:
                            scoreBadges[i]
                                    .setPosition(
                                            playerView.getAvatar()
                                                    .localToStageCoordinates(
                                                            new Vector2(0, 0)).x
                                                    + playerView.getAvatar()
                                                    .getWidth() + smallPad,
                                            playerView.getAvatar()
                                                    .localToStageCoordinates(
                                                            new Vector2(0, 0)).y
                                                    + playerView.getAvatar()
                                                    .getHeight()
                                                    - scoreBadges[i]
                                                    .getHeight());

                            // Seat 0's label is centered on the board panel top. The label
                            // positions set for seats 1 to 3 in this switch are later replaced by
                            // computeCardPositions.
                            scoreLabels[i].setPosition(getWidth() / 2
                                            - scoreLabels[i].getWidth() / 2,
                                    boardPanel.getTop());
                            break;

                        case 1:
                            scoreBadges[i]
                                    .setPosition(
                                            playerView.getAvatar()
                                                    .localToStageCoordinates(
                                                            new Vector2(0, 0)).x
                                                    - smallPad
                                                    - scoreBadges[i].getWidth(),
                                            playerView.getAvatar()
                                                    .localToStageCoordinates(
                                                            new Vector2(0, 0)).y
                                                    + playerView.getAvatar()
                                                    .getHeight()
                                                    - scoreBadges[i]
                                                    .getHeight());
                            scoreLabels[i].setPosition(playerView.getRight()
                                            - scoreLabels[i].getWidth(),
                                    playerView.getTop());
                            break;

                        case 3:
                            scoreBadges[i]
                                    .setPosition(
                                            playerView.getAvatar()
                                                    .localToStageCoordinates(
                                                            new Vector2(0, 0)).x
                                                    + playerView.getAvatar()
                                                    .getWidth() + smallPad,
                                            playerView.getAvatar()
                                                    .localToStageCoordinates(
                                                            new Vector2(0, 0)).y
                                                    + playerView.getAvatar()
                                                    .getHeight()
                                                    - scoreBadges[i]
                                                    .getHeight());
                            scoreLabels[i].setPosition(playerView.getX(),
                                    playerView.getTop());
                            break;

                        case 2:
                            scoreBadges[i]
                                    .setPosition(
                                            playerView.getAvatar()
                                                    .localToStageCoordinates(
                                                            new Vector2(0, 0)).x,
                                            playerView.getAvatar()
                                                    .localToStageCoordinates(
                                                            new Vector2(0, 0)).y
                                                    - scoreBadges[i]
                                                    .getHeight());
                            scoreLabels[i].setPosition(playerView.getRight(),
                                    playerView.getY() + playerView
                                            .getHeight() / 2
                                            - scoreLabels[i].getHeight());
                            break;
                    }
                }
                // Must come after the label setup above, because it repositions scoreLabels for
                // seats 1 to 3.
                computeCardPositions();
                break;

            case GAMEID_BAICAORUA:
                roomLabel.setText(Strings.get(600));
                rawData = new byte[]{0, 2, 3};
                mySeatIndex = 0;
                seatCount2 = 6;
                cardCount = 3 * seatCount2;
                seatIndexes = new int[seatCount2];
                seatArea = createSeats(boardLayer);
                tableCenter = new Vector2(seatArea.x + seatArea.width / 2,
                        seatArea.y + seatArea.height / 2);
                // Here computeCardPositions runs before the labels exist, because each label below
                // is placed from its seat's cardPositions.
                computeCardPositions();
                Label.LabelStyle style = new Label.LabelStyle();
                style.background = ScreenAssets.ruaScoreLabelBackground;
                style.font = ScreenAssets.smallFont;
                style.fontColor = Color.WHITE;
                scoreLabels = new Label[seatCount2];
                int mLabelWidth = (int) (UiUtils.measureWidth(style.font,
                        " Ba Tien ")
                        + style.background.getLeftWidth() + style.background
                        .getRightWidth());
                for (int i = 0; i < seatCount2; ++i) {
                    // khoi tao gia tri
                    scoreLabels[i] = new Label(" ", style);
                    scoreLabels[i].setTouchable(Touchable.disabled);
                    scoreLabels[i].setAlignment(Align.center);

                    Color c = scoreLabels[i].getColor();
                    c.a = c.a - 0.1f;
                    scoreLabels[i].setSize(mLabelWidth, style.font
                            .getLineHeight()
                            + style.background.getTopHeight()
                            + style.background.getBottomHeight());
                    float x = 0;
                    float y = 0;
                    // Centers the label over the three-card span. A first card at 100, spacing 15,
                    // card width 50 and label width 60 give 100 + (30 + 50 - 60) / 2 = 110.
                    if (i == 0) {
                        x = cardPositions[i][0].x
                                + (firstSeatSpacing * 2 + firstCardWidth - mLabelWidth)
                                / 2;
                        y = cardPositions[i][0].y;
                    } else {
                        x = cardPositions[i][0].x
                                + (cardSpacing * 2 + cardWidth - mLabelWidth)
                                / 2;
                        y = cardPositions[i][0].y;
                    }
                    scoreLabels[i].setPosition(x, y);
                }
                break;
        }
        // khoi tao cac card trong
        cards = new Card[cardCount];
        for (int i = 0; i < cardCount; ++i) {
            // khoi tao gia tri card
            cards[i] = new Card((byte) -1, 2);

            cards[i].clearListeners();
            cards[i].setOrigin(cards[i].getWidth() / 2,
                    cards[i].getHeight() / 2);

            // Because cards are slot-major, i % seatCount2 is the view seat, and only my own
            // seat's cards stay touchable.
            if (i % seatCount2 != mySeatIndex) {
                cards[i].setTouchable(Touchable.disabled);
            }
            cards[i].setFaceUp(true);
        }

        // Each of my three cards gets a gesture listener bound to its slot number.
        for (int i = 0; i < 3; ++i) {
            SlotGestureListener gListener = new SlotGestureListener(this, i);
            cards[i * seatCount2 + mySeatIndex].addListener(gListener);
        }

        // xet main Button
        if (mainButton2 == null) {
            mainButton2 = WidgetFactory.createDefaultTextButton(
                    ScreenAssets.uiSkin, Strings.get(318), this);
            mainButton2.setName("Đặt cược");
        } else {
            mainButton2.setText(Strings.get(318));
        }

        rightTable.clearChildren();
        rightTable.defaults().expand().fillX().minWidth(boardPanel.getWidth() / 6)
                .right();
        rightTable.add(mainButton2);

        // Unlike the other two buttons, the secondary button reports to inputListener rather than
        // to this screen.
        if (secondaryButton == null) {
            secondaryButton = WidgetFactory.createDefaultTextButton(
                    ScreenAssets.uiSkin, Strings.get(913), this.inputListener);
            secondaryButton.setName("Cược Hết");
        } else {
            secondaryButton.setText(Strings.get(913));
        }

        if (revealButton == null) {
            revealButton = WidgetFactory.createYellowTextButton(
                    ScreenAssets.uiSkin, Strings.get(647), this);
            revealButton.setName("Nặn bài");
        } else {
            revealButton.setText(Strings.get(647));
        }

        // The reveal button joins the row but starts hidden.
        rightTable.add(revealButton);
        revealButton.setVisible(false);

        // The bet button sits on the board only in modes other than GAMEID_BAICAO.
        if (GameController.getCurrentGameType() != GameType.GAMEID_BAICAO) {
            boardLayer.addActor(betButton);
        } else {
            betButton.remove();
        }

        // Detaches any reveal overlay left from an earlier layout; the overlay object is kept for
        // reuse.
        if (cardLayer != null) {
            cardLayer.remove();
        }

        hideStartHint();
    }

    @Override
    public void onGameStart(byte gameId, byte roomId, int minMoney,
                            int maxMoney, Array<Player> players) {
        // Finds my Player by the current user's tableId before resetBoard runs, because resetBoard
        // reads myPlayer. If no player matches, myPlayer keeps its earlier value.
        for (int i = 0; i < players.size; i++) {
            Player p = players.get(i);
            if (p.tableId == GameController.currentUser.tableId) {
                myPlayer = p;
                break;
            }
        }
        super.onGameStart(gameId, roomId, minMoney, maxMoney, players);
        resetBoard();
    }

    // stop game
    public void handleStopGame(byte playerCount, int[][] gameStatData) {
        Gdx.app.log("BaiCaoScreen", "onStopGame - numPlayer: "
                + playerCount);
        isEnded = true;
        BoardRequests.requestMinMaxBoard();
        showStartButton();
        hideStartHint();
        stopTimerBar();
        for (int i = 0; i < playerCount; i++) {
            int seat = getSeatIndex(gameStatData[i][0]);
            if (seat < 0) {
                continue;
            }
            // For column j, the slot is j - 1, so with four seats a row for view seat 1 fills
            // cards 1, 5 and 9.
            for (int j = 1; j < 4; j++) {
                int index = (j - 1) * seatCount2 + seat;
                cards[index].setCard((byte) gameStatData[i][j], 2);
            }
        }

        revealButton.setVisible(false);
        if (cardLayer != null) {
            cardLayer.remove();
        }
        // Settles the result only when all three of my values are known and an earlier
        // onBonusMoney left a non-zero resultScore. If the bonus arrives after this point,
        // onBonusMoney settles it instead. resultScore is cleared by resetBoard, not here.
        if (this.cardValues != null && this.cardValues[0] >= 0
                && this.cardValues[1] >= 0 && this.cardValues[2] >= 0) {
            if (this.resultScore > 0) {
                resultText = "Tôi đã thắng ván bài này!";
                this.onWin();
            } else if (this.resultScore < 0) {
                resultText = "Tôi đã thua ván bài này!";
                this.onLose();
            }
        }
    }

    @Override
    public void sendAction(int amount) {
        // The two modes send the same request and differ only in the command code.
        short cmd = GameController.getCurrentGameType() == GameType.GAMEID_BAICAO ? (short) 24
                : (short) 19;
        BoardRequests.sendBoardCommand(cmd, gameId, roomId, amount);
    }

    /**
     * Updates one seat's bet badge and bets entry; player ids without a view seat are ignored. It
     * uses scoreBadges and bets, which initLayout creates only in the four-seat mode.
     */
    public void showPlayerBet(int betValue, int playerId) {
        GameController.queryCount(SoundManager.SoundType.BET);
        int i = getSeatIndex(playerId);
        if (i >= 0) {
            scoreBadges[i].setTargetValue(betValue);
            bets[i] = betValue;
        }
    }

    @Override
    public void onBonusMoney(int playerId, int money, String reason) {
        super.onBonusMoney(playerId, money, reason);

        // Keeps my latest money change in resultScore. If the round has already ended, it fires
        // onWin or onLose by sign and resets resultScore to 0 so the result is applied only once.
        if (playerId == GameController.currentUser.tableId) {
            this.resultScore = money;
            if (isEnded) {
                if (this.resultScore > 0) {
                    this.resultScore = 0;
                    this.onWin();
                } else if (this.resultScore < 0) {
                    this.resultScore = 0;
                    this.onLose();
                }

            }
        }
    }

    /**
     * Handles a round update. Each row of seats is a table id then three card values. In the
     * four-seat mode each listed seat's badge is set from betAmounts. When isBaiCao3Cay is true,
     * the round is dealt again and the values are written. playerId is stored as seatCount and
     * also used, times 1000, as the timer range start.
     */
    public void onNewRound(int playerId, int timeout, int[][] seats,
                           int[] betAmounts, int playerCount, byte[] cardSets, boolean isBaiCao3Cay) {
        DialogUtils.hideWaitDialog();
        GameController.vibrateLong();
        GameController.queryCount(SoundManager.SoundType.BUZZ);
        this.seatCount = playerId;

        if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAO) {
            for (int i = 0; i < playerCount; ++i) {
                int id = seats[i][0];
                int seatIndex = getSeatIndex(id);
                if (seatIndex >= 0) {
                    scoreBadges[seatIndex].setTargetValue(betAmounts[i]);
                    bets[seatIndex] = betAmounts[i];
                }
            }
        }

        // xu ly cho dealed
        if (isBaiCao3Cay) {
            if (this.buzzMode && myPlayer.tableId != this.turnPlayerId) {
                showStartHint();
            }
            cardValues = cardSets;
            setMainButtonHidden();
            hideStartButton();
            // Marks for dealing each position in players, mapped to its view seat, whose player is
            // VIP with a table id other than -1, or is the turn player.
            int[] seats2 = new int[seatCount2];
            for (int i = 0; i < seatCount2; i++) {
                seats2[i] = 0;
            }
            for (int i = 0; i < seatCount2; i++) {
                Player player = players.get(i);

                if (player != null) {
                    int playerTailePosId = getSeatIndex(player.tableId);
                    if (player != null
                            && (player.tableId != -1 && player.vip || player.tableId == turnPlayerId)) {
                        seats2[playerTailePosId] = 1;
                    }
                }
            }
            // startShowdown turns every card face down, so the loop below writes the values only
            // afterwards.
            startShowdown(seats2);
            this.buzzMode = true;
            resetBets();
            mainButton2.setVisible(false);
            updateButtons(true);
            setTimerRange(playerId * 1000, timeout * 1000);
            for (int i = 0; i < playerCount; i++) {
                int seatIndex = getSeatIndex(seats[i][0]);
                if (seatIndex >= 0) {
                    for (int j = 0; j < 3; j++) {
                        int id = j * seatCount2 + seatIndex;
                        cards[id].setCard((byte) seats[i][j + 1], 2);
                    }
                }
            }
        }
    }

    /**
     * Shows a seat's score text and re-adds its label to boardLayer, because resetBoard removes
     * the labels between rounds.
     */
    public void showScore(int playerId, String desc) {
        Gdx.app.log("BaiCaoScreen", "onScores: " + getPlayerName(playerId)
                + " : " + desc);
        int idx = getSeatIndex(playerId);
        if (idx < 0) {
            return;
        }

        scoreLabels[idx].setText(desc);
        boardLayer.addActor(scoreLabels[idx]);
        if (playerId == myPlayer.tableId && !this.scoresShown) {
            this.scoresShown = true;
            clearCardViews();
        }

    }

    /**
     * Shows another seat's three cards face up. The argument goes through getSeatIndex and is
     * compared with myPlayer.tableId. Nothing happens for ids without a view seat, or while
     * dealing is true. The sound type is sent only for seats other than mine.
     */
    public void revealPlayerCards(int seatIndex, byte[] cardSets) {
        int seatPos = getSeatIndex(seatIndex);
        if (seatPos < 0) {
            return;
        }
        if (!this.dealing) {
            if (seatIndex != myPlayer.tableId) {
                GameController.queryCount(SoundManager.SoundType.LATBAI);
            }

            for (int i = 0; i < 3; ++i) {
                cards[seatCount2 * i + seatPos].setCard(
                        cardSets[i], 2);
            }
        }
    }

    /**
     * Starts a dealt round: sets the round flags, picks the seats to deal, runs startShowdown, and
     * then writes each row's three card values.
     */
    public void onDealt(int playerCount, int[][] cardSets) {
        this.isWaitingForNext = true;
        buzzMode = true;
        isEnded = false;
        setMainButtonHidden();
        hideStartButton();
        if (this.buzzMode && this.isWaitingForNext
                && this.myPlayer.tableId != this.turnPlayerId) {
            showStartHint();
        }
        int[] seats = new int[seatCount2];
        for (int i = 0; i < seatCount2; i++) {
            seats[i] = 0;
        }
        // The four-seat mode marks the seats of the first playerCount rows. The other mode scans
        // every row and marks those whose first card value is -1 or greater.
        if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAO) {
            for (int i = 0; i < playerCount; i++) {
                int seatIndex = getSeatIndex(cardSets[i][0]);
                if (seatIndex >= 0) {
                    seats[seatIndex] = 1;
                }
            }
        } else {
            for (int i = 0; i < cardSets.length; i++) {
                int seatIndex = getSeatIndex(cardSets[i][0]);
                if (seatIndex >= 0 && cardSets[i][1] >= -1) {
                    seats[seatIndex] = 1;
                }
            }
        }
        startShowdown(seats);
        for (int i = 0; i < playerCount; i++) {
            int seatIndex = getSeatIndex(cardSets[i][0]);
            if (seatIndex >= 0) {
                for (int c = 1; c < 4; c++) {
                    int index = (c - 1) * seatCount2 + seatIndex; // dung 2
                    // dimension de ghi
                    cards[index].setCard((byte) cardSets[i][c], 2);
                }
            }
        }
        mainButton2.setVisible(false);
    }

    // nhan du choi
    public void onGameStarted(byte[] cardSets, byte timeout) {
        if (isEnded) {
            this.resetBoard();
        }
        DialogUtils.hideWaitDialog();
        GameController.queryCount(SoundManager.SoundType.BAI_START_GAME);
        GameController.vibrateShort();
        cardValues = cardSets;
        setMainButtonHidden();
        hideStartButton();
        int[] seats = new int[seatCount2];
        for (int i = 0; i < seatCount2; i++) {
            seats[i] = 0;
        }
        for (int i = 0; i < seatCount2; i++) {
            int seat = getSeatIndex(players.get(i).tableId);
            if (players.get(i) != null && players.get(i).tableId != -1
                    && seat >= 0)
                seats[seat] = 1;
        }
        startShowdown(seats);
        buzzMode = true;
        resetBets();
        mainButton2.setVisible(false);
        setTimerValue(timeout * 1000);
        updateButtons(true);
    }

    @Override
    public void actionPerformed(Object source) {
        // The main button opens the money dialog, which in the six-seat mode opens only for the
        // turn player.
        if (source == mainButton2) {
            showMoneyDialog();
            mainButton2.clearActions();
        } else if (source == revealButton) {
            // Opens the overlay for the first of my slots still face down, one per press. With
            // slot 0 showing 5 and slot 1 at -1, it opens slot 1 with cardValues[1]. If all three
            // are face up, only the button's actions are cleared.
            for (int i = 0; i < 3; ++i) {
                Card card = cards[i * seatCount2 + mySeatIndex];
                if (card.value >= 0) {
                    continue;
                }
                showRevealedCard(card, cardValues[i]);
                break;
            }
            revealButton.clearActions();
        } else {
            super.actionPerformed(source);
        }
    }

    @Override
    public void resetBoard() {
        // Returns the board to the between-rounds state. It clears the result and my values,
        // removes all cards and score labels, applies any pending turn change, and sets the badge
        // and button visibility for the current turn player.
        super.resetBoard();
        this.resultScore = 0;
        for (int i = 0; i < cardValues.length; i++) {
            cardValues[i] = -1;
        }
        this.isWaitingForNext = false;
        for (int i = 0; i < cards.length; i++) {
            cards[i].remove();
            cards[i].clearActions();
        }

        buzzMode = false;
        isEnded = false;
        hideSecondaryButton();
        hideStartHint();
        syncSliderToMoney();
        stopTimerBar();

        // A turn change that onPlayerLeave deferred during a round is applied here, then cleared.
        if (pendingSeat != -1) {
            setTurnPlayer(pendingSeat);
            onRoundUpdate();
            pendingSeat = -1;
        }
        revealButton.setVisible(false);

        // Labels are emptied and detached; showScore re-adds them as scores arrive.
        for (int i = 0; i < seatCount2; i++) {
            scoreLabels[i].clearActions();
            scoreLabels[i].setText("");
            scoreLabels[i].remove();
        }

        switch (GameController.getCurrentGameType()) {

            default:
                mainButton2.setVisible(false);
                break;

            case GAMEID_BAICAO:
                // Each other seat's badge shows only for a seated player who is not the turn
                // player. My badge and the main button follow the same rule against turnPlayerId.
                for (int i = 1; i < this.seatIndexes.length; i++) {
                    Player p = players.get(seatIndexes[i]);
                    scoreBadges[i]
                            .setVisible(p != null && p.tableId != -1
                                    && p.tableId != this.turnPlayerId);

                    PlayerGroup playerView = getPlayerView(i);
                    if (playerView != null) {
                        playerView.stopTimer();
                    }
                }

                scoreBadges[0]
                        .setVisible(myPlayer.tableId != this.turnPlayerId);

                mainButton2.setVisible(myPlayer.tableId != this.turnPlayerId);
                updateButtons(false);
                break;
        }
        scoresShown = false;
    }

    @Override
    public void onPlayerLeave(int tableId, int nextPlayer) {
        GameController.queryCount(SoundManager.SoundType.LEAVE_BOARD);
        // During a round, the leaving seat's cards, and in the four-seat mode its badge, are
        // removed at once.
        if (this.buzzMode) {
            int seatIndex = getSeatIndex(tableId);
            if (seatIndex >= 0) {
                if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAO) {
                    scoreBadges[seatIndex].setVisible(false);
                }
                for (int i = 0; i < 3; i++) {
                    cards[i * seatCount2 + seatIndex].remove();
                }
            }
        }
        removePlayer(tableId);
        // Between rounds the turn change applies immediately. During a round, nextPlayer is kept
        // in pendingSeat for resetBoard when it differs from the current turn player.
        if (!this.buzzMode && !this.isEnded) {
            setTurnPlayer(nextPlayer);
            // reset turn player
            this.pendingSeat = -1;
            onRoundUpdate();
            syncSliderToMoney();
        } else if (nextPlayer != this.turnPlayerId)
            this.pendingSeat = nextPlayer;

        setTurnPlayer(nextPlayer);
        updateStartText();
    }

    @Override
    protected void sendStart() {
        super.sendStart();
        switch (GameController.getCurrentGameType()) {

            case GAMEID_BAICAO:
                // In the four-seat mode the main button shows after start only for VIP players. In
                // other modes it is hidden.
                mainButton2.setVisible(myPlayer.vip);
                break;

            default:
                mainButton2.setVisible(false);
                break;
        }
    }

    @Override
    protected void onRoundUpdate() {
        int playerCount2;
        switch (GameController.getCurrentGameType()) {
            case GAMEID_BAICAO:
                playerCount2 = 0;

                for (int i = 0; i < this.players.size; i++) {
                    Player player = players.get(i);
                    if (player != null && player.tableId != -1) {
                        ++playerCount2;
                    }

                    if (player != null && player.tableId == myPlayer.tableId) {
                        this.seatIndexes[0] = (byte) i;
                    }
                }
                // tinh toan lai vi tri
                int seatIndex = this.seatIndexes[0] + 1;
                for (int k = 1; k < this.seatIndexes.length; k++) {
                    if (seatIndex >= this.seatIndexes.length) {
                        seatIndex = 0;
                    }
                    this.seatIndexes[k] = (byte) seatIndex++;
                }
                // neu tat ca da bo
                if (playerCount2 == 1) {
                    for (int k = 0; k < this.seatIndexes.length; k++) {
                        Player player = players.get(this.seatIndexes[k]);
                        if (player.tableId != -1
                                && player.tableId != myPlayer.tableId) {
                            int temp = this.seatIndexes[1];
                            this.seatIndexes[1] = this.seatIndexes[k];
                            this.seatIndexes[k] = temp;
                            break;
                        }
                    }
                }
                for (int k = 0; k < this.seatIndexes.length; k++) {
                    Player player = players.get(this.seatIndexes[k]);
                    PlayerGroup playerIdView = playerViews[k];
                    if (player != null) {
                        playerIdView.setPlayer(player);
                        playerIdView.updateVisibility(player.vip);
                    }
                    scoreBadges[k].setVisible(player != null
                            && player.tableId != -1
                            && player.tableId != this.turnPlayerId);
                }
                scoreBadges[0]
                        .setVisible(myPlayer.tableId != this.turnPlayerId);
                break;

            default:

                playerCount2 = -1;
                for (int i = 0; i < this.seatIndexes.length; i++) {
                    seatIndexes[i] = i;
                    Player p = players.get(i);
                    if (p.tableId == GameController.currentUser.tableId) {
                        playerCount2 = i;
                    }
                }
                if (playerCount2 >= 0) {
                    seatIndexes[mySeatIndex] = playerCount2;
                    // xep cho idx ak vi tri
                    for (int j = mySeatIndex + 1, k = playerCount2 + 1, c = 0; c < 5; ++c) {
                        seatIndexes[j++ % 6] = k++ % 6;
                    }
                }
                for (int i = 0; i < this.seatIndexes.length; i++) {
                    Player p = players.get(seatIndexes[i]);
                    PlayerGroup playerView = getPlayerView(i);
                    playerView.setPlayer(p);
                    playerView.updateVisibility(p.vip);
                }
                break;
        }

        // The turn player never sees the main button after a round update.
        if (myPlayer.tableId == this.turnPlayerId) {
            mainButton2.setVisible(false);
        }
        syncSliderToMoney();
    }

    @Override
    protected void showMoneyDialog() {
        // In the six-seat mode only the turn player may open the money dialog. In the other mode
        // it always opens.
        if (GameController.getCurrentGameType() != GameType.GAMEID_BAICAORUA
                || GameController.currentUser.tableId == this.turnPlayerId) {
            super.showMoneyDialog();
        }
    }

    @Override
    public void onWin() {
        // Runs the base win handling, then passes the win sound type to GameController.queryCount.
        super.onWin();
        GameController.queryCount(SoundManager.SoundType.BAI_THANG);
    }

    @Override
    public void onLose() {
        // Runs the base lose handling, then passes the lose sound type to
        // GameController.queryCount.
        super.onLose();
        GameController.queryCount(SoundManager.SoundType.BAI_THUA);
    }

    @Override
    public void onLanguageChanged(Language lang) {
        // Re-applies the same string ids that initLayout used, so the three buttons must already
        // exist when the language changes.
        super.onLanguageChanged(lang);
        mainButton2.setText(Strings.get(318));
        secondaryButton.setText(Strings.get(913));
        revealButton.setText(Strings.get(647));
    }
}
