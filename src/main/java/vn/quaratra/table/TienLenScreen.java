/*
 * Runs the client table for a four-seat card game. Server callbacks such as onNewRound,
 * onMoveCards, onPlayerTurn, onShowResults and onMoveError become card actors, animations and
 * button states, and taps and drags on my cards become a move message. My hand is the cards array
 * of myPlayer, the last play is handCards with lastCombo, and earlier plays are kept as shadow
 * copies. seatIndexes maps the four view slots to player entries, with my seat always at slot 2.
 * While a deal animates, tableReady and isLocked are set, so bonus and result events wait in
 * pendingActions and pendingTimeoutAction until finishResults runs them. initLayout must run first
 * because it creates the arrays, buttons, seat views and seat area that the handlers use.
 */
package vn.quaratra.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vn.quaratra.board.GameMessageHandler;
import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.ItemInfoRow;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.effects.CardAnimations2;
import vn.quaratra.effects.CardRules;
import vn.quaratra.effects.CountdownRing;
import vn.quaratra.effects.EffectBanner;
import vn.quaratra.effects.DealData;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.ConfirmDialog;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.services.SoundManager;
import vn.me.net.client.Message;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.me.framework.util.LogUtil;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

/**
 * Registered as the Card.CardListener of every card in my hand by onNewRound and onGameState, so
 * gestures on those cards arrive in onMoved, onDragged, onDropped and onTapped. The static helpers
 * below take the screen as an argument, and each one changes a single field or runs a single step.
 */
public final class TienLenScreen extends BoardScreen implements Card.CardListener {
	// =========================================================================
	// CONSTANTS
	// =========================================================================
	public static final float CARD_HEIGHT = Card.cardHeight;
	/**
	 * CARD_HEIGHT equals Card.cardHeight, so the ratio is 1 and CARD_WIDTH is Card.cardWidth as a
	 * float. These sizes apply to table, preview and shadow cards.
	 */
	public static final float CARD_WIDTH = Card.cardWidth * TienLenScreen.CARD_HEIGHT / Card.cardHeight;
	/**
	 * Size of one card back in the deal stack. It is 26 pixels on a 480-wide viewport, otherwise
	 * 26 times the screen scale, truncated; a scale of 1.5 gives 39.
	 */
	private static final int stackCardWidth = AbstractScreen.VIEWPORT_WIDTH == 480 ? 26 : (int) (26.0F * GameController.screenScale);
	private static final int stackCardHeight = AbstractScreen.VIEWPORT_WIDTH == 480 ? 34 : (int) (34.0F * GameController.timeScale);
	/**
	 * Distance between consecutive card backs stacked at an opponent's seat during the deal; a
	 * screen scale of 1.5 gives 12 pixels.
	 */
	public static final int cardGap = (int) (8.0F * GameController.screenScale);

	// Button states used by setButtonState
	private static final byte STATE_PLAYER = 0;
	/**
	 * setButtonState hides a button for STATE_PLAYER (0), shows it faded and untouchable for
	 * STATE_SKIP (1), and fully enables it for the literal 2. The disable helpers therefore hide
	 * buttons rather than dim them.
	 */
	private static final byte STATE_SKIP = 1;

	// =========================================================================
	// MEMBER FIELDS
	// =========================================================================
	// Cards currently on the table
	Array<Card> handCards;
	/**
	 * handCards above holds the cards of the last play on the table, while my own hand is the
	 * cards array of myPlayer. selectedCards collects the hand cards picked for the next move.
	 */
	Array<Card> selectedCards;
	/**
	 * Receives a copy of the table cards in onMoveError while placeholderLayout empties handCards,
	 * then becomes handCards again.
	 */
	Array<Card> savedCards;
	/**
	 * Callbacks queued by onBonusMoney. They run newest first and are then cleared, either at once
	 * or in finishResults.
	 */
	Array<ActionCallback> pendingActions;
	/**
	 * Created once in initLayout. It is shared by the skip button and by the automatic skips in
	 * updateTurnArrow and playSelected, which call it with the argument 1.
	 */
	private ActionCallback skipAction;
	/**
	 * One score badge per view slot, filled by showHands; initLayout recreates the array empty
	 * each time it runs.
	 */
	ImageTextButton[] scoreButtons;

	// Preview cards
	Array<Card> previewCards;
	/**
	 * Copies of every card played since the table was last cleared, in play order.
	 * layoutPreviewCards shows only the copies of the play before the newest one.
	 */
	private Array<Card> shadowCards;
	// Indicators
	Image highlightImage;
	/**
	 * One blinking marker per view slot, shown by showTurnIndicator for seats listed in
	 * bonusSeats.
	 */
	Image[] turnIndicators;
	private Label waitingLabel;
	/**
	 * Two blinking labels created once in initLayout; onLanguageChanged gives them the same two
	 * string ids again.
	 */
	private Label[] hintLabels;

	// Layout constants
	private int cardsStartX;
	/**
	 * My hand is spread between cardsStartX and cardsEndX, which leave a margin of
	 * PlayerGroup.largeAvatarSize on each side of the screen.
	 */
	private int cardsEndX;
	Timer countdownTimer;
	EffectBanner timerPanel;
	CountdownRing timerWidget;

	/**
	 * Y of the top of boardPanel. It is the baseline of my hand and, plus a card height, the line
	 * above which dragged cards count as played.
	 */
	private int tableTop;

	// Turn arrow
	Image turnArrow;

	// Game state
	public byte[] lastCombo;
	/**
	 * Sorted values of the current selection, built in hasOtherPlayers and sent as the move.
	 * Resets set it to an empty array, not null.
	 */
	byte[] selectedIndices;
	/**
	 * Result of CardRules.getComboType for selectedIndices. It is -1 after a reset, and
	 * hasOtherPlayers rejects any negative value.
	 */
	byte comboType;
	/**
	 * Table id of the player whose turn it is, or -1 before a round. It is compared with my id to
	 * decide which buttons are live.
	 */
	int currentPlayerId;

	// Buttons
	TextButton fireButton;
	TextButton sortButton;
	TextButton skipButton;
	TextButton autoSelectButton;
	DealData listener;
	/**
	 * Dealer marker position per view slot, computed once in initLayout from the seat views.
	 */
	Array<Vector2> buttonPositions;
	/**
	 * Turn marker position per view slot, placed near each avatar centre.
	 */
	Array<Vector2> turnPositions;
	// Seat positions used as deal targets
	int[] buttonX;
	/**
	 * buttonX and buttonY record each view's origin the first time onNewRound runs; the card backs
	 * fly to these points.
	 */
	int[] buttonY;
	public final int roomType;
	public boolean needsRefresh;
	public boolean roundStarted;
	/**
	 * Size of the previous play. layoutPreviewCards compares it with the newest play to decide
	 * where the shadow copies start.
	 */
	private int lastPreviewCount;
	public byte lastComboType;
	/**
	 * Per view slot, the player id that onGameState marked from its player list, or -1 after
	 * clearSeatHighlights. onMoveCards leaves those seats out when counting players still in the
	 * trick.
	 */
	private int[] seatTurns;
	// Flags
	boolean pendingRefresh;
	/**
	 * Set in onPlayerTurn when the last mover is me and pendingRefresh is set. onMoveCards then
	 * clears the table before adding the next play, instead of onPlayerTurn clearing it.
	 */
	boolean pendingDeal;

	int currentPage;
	public ActionCallback pendingTimeoutAction;
	/**
	 * Set by onNewRound and cleared by finishResults. While it is true, onBonusMoney and
	 * onShowResults queue their work instead of running it.
	 */
	public boolean tableReady;
	/**
	 * Cleared by onShowResults and set again by onNewRound. onDropped submits a drag-to-play move
	 * only while it is true.
	 */
	private boolean allowAutoSort;

	private boolean isDragging;
	private boolean canAct;
	/**
	 * Set in onNewRound and cleared by unlock. While it is true, onMoved, onDragged, onDropped and
	 * onTapped ignore input.
	 */
	boolean isLocked;
	int dealerId;
	/**
	 * Seat ids passed to addBonusSeat. show() redraws their markers, onPlayerLeave hides the
	 * marker of a leaving seat, and resetBoard clears the list.
	 */
	List<Integer> bonusSeats;
	boolean isDealing;
	// Animation
	int animX;
	int animY;
	boolean dealStarted;
	final float dealDelay;
	int dealIndex;
	// Timer
	private long timeLeftStart;
	/**
	 * Together with timeLeftStart, holds my timer as captured when a move is sent. timeLeftMax
	 * gets the timer start and timeLeftStart the timer end, and onMoveError passes them back to
	 * updateTime in that order.
	 */
	private long timeLeftMax;
	/**
	 * Seat id and card values set by setHintCards. showHands moves those cards to the end of that
	 * seat's hand and highlights them, then resets both fields.
	 */
	int pendingHintSeat;
	byte[] pendingHintCards;
	// Game phase
	int phase;
	/**
	 * Set while the result dialog is shown; onPlayerTurn does not start the next player's timer
	 * during that time.
	 */
	public boolean isWaiting;
	private Array<Card> removedCards;
	/**
	 * True once a drag has left the hand row and copies of the cards follow the pointer; onDropped
	 * resets it.
	 */
	boolean isDraggingCards;
	boolean hasDropped;
	boolean wasMoved;
	boolean isPressed;
	boolean dragMoved;
	boolean needsRedeal;
	/**
	 * Sum of drag deltas for the current gesture. The sign of x picks the sweep direction, and a
	 * non-zero x marks the release as a sweep rather than a tap.
	 */
	Vector2 dragOffset;

	// Drag tracking
	Vector2 dragStart;

	/**
	 * True until the second pointer move of a card drag; on that move the copies are raised an
	 * extra 30 pixels.
	 */
	boolean isCardsSpread;
	/**
	 * Copies of the dragged hand cards that follow the pointer. The hand cards themselves stay in
	 * the hand, and the copies leave the layer on drop.
	 */
	Array<Card> dragSelectedCards;
	int dragStartIndex;
	/**
	 * Hand cards covered by the current sweep, and later the hand cards being dragged out together
	 * with their copies.
	 */
	Array<Card> draggedCards;
	/**
	 * Set when a gesture moved sideways, so the tap delivered on release does not toggle the
	 * selection a second time.
	 */
	boolean skipNextTap;
	private boolean lastDragLeftFlag;
	/**
	 * The 52 card-back images, created once by onNewRound and stacked again at the deal point each
	 * round.
	 */
	Image[] deckImages;
	private int dealX;

	/**
	 * dealX and dealY form the deal point: the centre of seatArea minus half a card back.
	 * onNewRound computes it together with buttonX; it is -1 until then.
	 */
	private int dealY;

	/**
	 * Dialog opened by showResultDialog. startTurn, resetBoard and onPlayerLeave close it and set
	 * this to null.
	 */
	DraggableDialog resultDialog;

	// =========================================================================
	// CONSTRUCTOR & INITIALIZATION
	// =========================================================================
	public TienLenScreen(IWinGame game) {
		super(game);
		this.roomType = 143;
		this.needsRefresh = true;
		this.roundStarted = false;
		this.lastPreviewCount = 0;
		this.lastComboType = -1;
		this.seatTurns = new int[4];
		this.pendingRefresh = false;
		this.pendingDeal = false;
		this.currentPage = 0;
		this.pendingTimeoutAction = null;
		this.tableReady = false;
		this.allowAutoSort = true;
		this.isDragging = false;
		this.canAct = true;
		this.isLocked = false;
		// -1 means no dealer marker; show() draws the marker only for ids of 0 or more.
		this.dealerId = -1;
		this.bonusSeats = new ArrayList<>();
		this.isDealing = false;
		this.animX = 0;
		this.animY = 0;
		this.dealStarted = false;
		this.dealDelay = 0.05F;
		this.dealIndex = 0;
		this.timeLeftStart = 0L;
		this.timeLeftMax = 0L;
		this.pendingHintSeat = -1;
		this.pendingHintCards = null;
		this.phase = 0;
		this.isWaiting = false;
		this.removedCards = new Array<>();
		this.isDraggingCards = false;
		this.hasDropped = false;
		this.wasMoved = false;
		this.isPressed = false;
		this.dragMoved = false;
		this.needsRedeal = false;
		this.dragOffset = new Vector2();
		this.dragStart = new Vector2();
		// Starts true so the first card-drag move gets the extra upward offset; onDropped sets it
		// back to true.
		this.isCardsSpread = true;
		this.dragSelectedCards = new Array<>();
		this.dragStartIndex = -1;
		this.draggedCards = new Array<>();
		this.skipNextTap = false;
		this.lastDragLeftFlag = true;
		this.deckImages = null;
		this.dealX = -1;
		this.dealY = -1;
		this.resultDialog = null;
	}

	/**
	 * Clears the input lock set by onNewRound and returns the new value, false.
	 */
	static boolean unlock(TienLenScreen screen) {
		screen.isLocked = false;
		return false;
	}

	/**
	 * Finish the round: hide opponents' backs, re-layout the hand and run queued actions.
	 */
	static void finishResults(TienLenScreen screen) {
		// Player views are reset and a message is shown for the current player only when no round
		// result is queued. A queued result runs at the end instead.
		if (screen.pendingTimeoutAction == null) {
			screen.resetPlayerViews();
			screen.showPlayerChat(screen.currentPlayerId,
					screen.findPlayer(screen.currentPlayerId).name + Strings.get(117));
		}
		// Hides any card-back images attached to my pile.
		CardPileState myPile = (CardPileState) screen.myPlayer;
		if (myPile.images != null && myPile.images.size != 0) {
			for (int i = 0; i < myPile.images.size; i++) {
				myPile.images.get(i).setVisible(false);
			}
		}
		// Lays out my hand without animation and marks the deal as finished, so later bonus and
		// result events run at once.
		screen.layoutHand(false);
		screen.tableReady = false;
		screen.removeSelectedFromHand();
		// Runs queued bonus callbacks from newest to oldest, then empties the queue. For example,
		// A queued before B runs B and then A.
		int size = screen.pendingActions.size;
		while (--size >= 0) {
			screen.pendingActions.get(size).actionPerformed(null);
		}
		screen.pendingActions.clear();
		// Needs deckImages, which onNewRound creates. Every card back leaves the layer.
		for (int i = 0; i < screen.deckImages.length; i++) {
			screen.deckImages[i].remove();
		}
		// A stored round result runs last, after the bonuses, and is dropped so it cannot run
		// twice.
		if (screen.pendingTimeoutAction != null) {
			screen.pendingTimeoutAction.actionPerformed(null);
			screen.pendingTimeoutAction = null;
		}
	}

	/**
	 * Makes every card in my hand touchable again. It does nothing when there is no player or the
	 * hand is empty.
	 */
	static void enableHandTouch(TienLenScreen screen) {
		if (screen.myPlayer != null) {
			CardPileState wrapper = (CardPileState) screen.myPlayer;
			if (wrapper.cards != null && wrapper.cards.size != 0) {
				for (int i = 0; i < wrapper.cards.size; i++) {
					wrapper.cards.get(i).setTouchable(Touchable.enabled);
				}
			}
		}
	}

	/**
	 * Calls layoutHand(true), which animates the spread through CardAnimations.spreadCards.
	 */
	static void layoutHandAnimated(TienLenScreen screen) {
		screen.layoutHand(true);
	}

	/**
	 * Runs playSelected(true). It returns false when nothing was playable and the turn was skipped
	 * instead.
	 */
	static boolean playSelectedCards(TienLenScreen screen) {
		return screen.playSelected(true);
	}

	/**
	 * Clears isDealing and returns the new value, false.
	 */
	static boolean clearDealing(TienLenScreen screen) {
		screen.isDealing = false;
		return false;
	}

	/**
	 * Forgets the dealer and returns -1, the value that show() treats as having no dealer.
	 */
	static int clearDealer(TienLenScreen screen) {
		screen.dealerId = -1;
		return -1;
	}

	/**
	 * Drops the reference to the result dialog without closing it and returns null.
	 */
	static DraggableDialog clearResultDialog(TienLenScreen screen) {
		screen.resultDialog = null;
		return null;
	}

	/**
	 * Clear seat highlights and remembered turns
	 */
	private void clearSeatHighlights() {
		// Does nothing until initLayout has created seatIndexes. Each valid slot loses its
		// highlight and its remembered turn.
		if (seatIndexes != null && seatTurns != null) {
			for (int i = 0; i < seatIndexes.length; i++) {
				// Skips mapping entries outside 0 to seatIndexes.length - 1, such as negative
				// indices.
				if (seatIndexes[i] >= 0 && seatIndexes[i] < seatIndexes.length) {
					((CardPileState) players.get(seatIndexes[i])).highlighted = false;
					seatTurns[i] = -1;
				}
			}
		}
	}

	// =========================================================================
	// CARD LOOKUP METHODS
	// =========================================================================

	/**
	 * Reset card selection state
	 */
	private void deselectAll() {
		// Clears the selection state. Every card in my hand is then shown, unselected and
		// unrotated, so myPlayer must already hold a card array.
		this.selectedCards.clear();
		this.selectedIndices = new byte[0];
		this.comboType = -1;
		CardPileState wrapper = (CardPileState) this.myPlayer;
		int i = wrapper.cards.size;
		while (--i >= 0) {
			wrapper.cards.get(i).setVisible(true);
			CardRules.setSelected(wrapper.cards.get(i), false);
			wrapper.cards.get(i).setRotation(0.0F);
		}
	}

	/**
	 * Find card in list by byte value
	 */
	private static Card findCardByValue(Array<Card> cardList, byte cardValue) {
		// Linear search that returns the first card with a matching value, or null when none
		// matches.
		for (int i = 0; i < cardList.size; i++) {
			if (cardList.get(i).value == cardValue) {
				return cardList.get(i);
			}
		}
		return null;
	}

	/**
	 * Remove card by byte value from list
	 */
	public static void removeCardByValue(byte cardValue, Array<Card> cardList) {
		// Removes only the first matching card: its actions are cleared, it leaves the stage, then
		// it leaves the list. The break avoids stepping past the shifted elements.
		for (int i = 0; i < cardList.size; i++) {
			if (cardValue == cardList.get(i).value) {
				cardList.get(i).clearActions();
				cardList.get(i).remove();
				cardList.removeIndex(i);
				break;
			}
		}
	}

	/**
	 * Set button visibility/interaction state
	 */
	private static void setButtonState(Button btn, int state) {
		switch (state) {
			case STATE_PLAYER: // hidden
				btn.setVisible(false);
				break;
			case STATE_SKIP: // visible but disabled and faded
				btn.setTouchable(Touchable.disabled);
				btn.setDisabled(true);
				btn.getColor().a = 0.5F;
				btn.setVisible(true);
				break;
			case 2: // fully enabled
				btn.setTouchable(Touchable.enabled);
				btn.setDisabled(false);
				btn.getColor().a = 1.0F;
				btn.setVisible(true);
				break;
			// Any other state leaves the button unchanged.
			default:
				break;
		}
	}

	/**
	 * Show every player's remaining cards and score at the end of a round.
	 */
	static void showHands(TienLenScreen screen, Array hands, int[] scores, Array cardLists) {
		// Clears earlier highlights and sets isDealing. hands, scores and cardLists are parallel,
		// indexed by the same position.
		CardAnimations2.clearHighlights();
		screen.isDealing = true;
		for (int i = 0; i < hands.size; i++) {
			// Skips null entries and entries whose tableId is -1.
			if (hands.get(i) != null && ((CardPileState) hands.get(i)).tableId != -1) {
				CardPileState pile = (CardPileState) hands.get(i);
				int score = scores[i];
				byte[] cardValues = (byte[]) cardLists.get(i);
				// Nothing is drawn for any hand unless at least two players are active.
				if (screen.countActivePlayers() >= 2) {
					int seat = screen.getSeatIndex(pile.tableId);
					// The card width is capped at four thirds of a fifteenth of the board width; a
					// 480-wide board gives 42.67. Row cards step by three quarters of the width,
					// and stacked cards step by a fifth of the height.
					float maxWidth = screen.boardLayer.getWidth() / 15.0F * 4.0F / 3.0F;
					float cardWidth = Math.min(Card.cardWidth, maxWidth);
					float margin = cardWidth / 2.0F;
					float cardHeight = Card.cardHeight * cardWidth / Card.cardWidth;
					float stepX = 3.0F * cardWidth / 4.0F;
					float stepY = cardHeight / 5.0F;
					BitmapFont font = ScreenAssets.xanhlaFont;
					NinePatchDrawable background = ScreenAssets.bgMoneyWin;
					// A negative score uses the losing background and font, and zero or positive
					// uses the winning ones. Only positive scores get a plus sign.
					if (score < 0) {
						background = ScreenAssets.bgMoneyLose;
						font = ScreenAssets.camFont;
					}
					screen.scoreButtons[seat] = WidgetFactory.createImageTextButtonNoColor(background,
							(score > 0 ? "+" : "") + UiUtils.formatNumber(score), font, false, null);
					// On screens wider than 320, every slot except mine gets smaller cards: three
					// quarters of the height, and a width equal to the old row step.
					if (seat != 2 && screen.getWidth() > 320.0F) {
						cardHeight = 3.0F * cardHeight / 4.0F;
						cardWidth = stepX;
					}
					// On screens 320 high or less, stacked cards step by a third of the card
					// height instead of a fifth.
					if (screen.getHeight() <= 320.0F) {
						stepY = cardHeight / 3.0F;
					}
					float scoreY;
					float scoreX;
					float startX;
					float startY;
					// Slots 2 and 0 lay out a centred row. For slot 2 with 13 cards 40 wide and a
					// 30 step, the row is 12 × 30 + 40 = 400 wide and starts at 40 on a 480-wide
					// screen. Slot 2 sits at the top of boardPanel, slot 0 near the top edge.
					if (seat == 2) {
						float rowWidth = (cardValues.length - 1) * stepX + cardWidth;
						startX = (screen.getWidth() - rowWidth) / 2.0F;
						scoreY = screen.boardPanel.getTop();
						scoreX = (screen.getWidth() - screen.scoreButtons[seat].getMinWidth()) / 2.0F;
						startY = scoreY;
					} else if (seat == 0) {
						float rowWidth = (cardValues.length - 1) * stepX + cardWidth;
						startX = (screen.getWidth() - rowWidth) / 2.0F;
						scoreY = screen.getHeight() - cardHeight - margin;
						scoreX = screen.playerViews[0].getX();
						startY = scoreY;
					} else {
						// Slots 1 and 3 stack cards vertically, centring a column one card high
						// plus one step per extra card. Slot 1 is at the left margin with its
						// score to the right; slot 3 is at the right with its score to the left.
						float columnHeight = cardHeight + (cardValues.length - 1) * stepY;
						if (seat == 1) {
							scoreX = margin / 5.0F + (margin + cardWidth);
							scoreY = screen.playerViews[1].getAvatarCenterY() - screen.scoreButtons[seat].getMinHeight() / 2.0F;
							startX = margin;
						} else {
							startX = screen.getWidth() - cardWidth - margin;
							scoreX = startX - margin / 5.0F - screen.scoreButtons[seat].getMinWidth();
							scoreY = screen.playerViews[3].getAvatarCenterY() - screen.scoreButtons[seat].getMinHeight() / 2.0F;
						}
						startY = screen.getHeight() - (screen.getHeight() - columnHeight) / 2.0F - screen.boardPanel.getHeight();
					}
					// A new Card is created for each value sent for this seat and appended to the
					// pile's cards.
					for (int j = 0; j < cardValues.length; j++) {
						pile.cards.add(new Card(cardValues[j], 0));
					}
					// Move the hinted cards to the end of the hand
					if (screen.pendingHintSeat != -1 && screen.pendingHintSeat == pile.tableId
							&& screen.pendingHintCards.length > 0) {
						// Collects the hinted cards by value while scanning a copy, so the pile is
						// not modified during the scan.
						Array<Card> hinted = new Array<>();
						Array<Card> copy = new Array<>();
						copy.addAll(pile.cards);
						for (int j = 0; j < copy.size; j++) {
							for (int k = 0; k < screen.pendingHintCards.length; k++) {
								if (copy.get(j).value == screen.pendingHintCards[k]) {
									hinted.add(copy.get(j));
								}
							}
						}
						// Moving the hinted cards to the end makes them one contiguous block; for
						// example, a hand 3, 5, 7, 9 with hints 5 and 9 becomes 3, 7, 5, 9.
						pile.cards.removeAll(hinted, true);
						pile.cards.addAll(hinted);
						hinted.clear();
					}
					// Cards are laid face up, unrotated, opaque, with no listener or glow, so
					// these display cards take no input. Side slots are flagged as mirrored.
					if (pile.cards != null && pile.cards.size != 0) {
						float x = startX;
						for (int j = 0; j < pile.cards.size; j++) {
							pile.cards.get(j).setSize(cardWidth, cardHeight);
							pile.cards.get(j).setPosition(x, startY);
							pile.cards.get(j).setFaceUp(true);
							pile.cards.get(j).setRotation(0.0F);
							pile.cards.get(j).getColor().a = 1.0F;
							pile.cards.get(j).setListener(null);
							pile.cards.get(j).setGlow(false);
							if (seat == 1 || seat == 3) {
								pile.cards.get(j).mirrored = true;
							}
							screen.overlayLayer.addActor(pile.cards.get(j));
							// Row slots move x right by stepX. Column slots keep x and move y down
							// by stepY.
							if (seat != 1 && seat != 3) {
								x += stepX;
							} else {
								startY -= stepY;
								x = startX;
							}
						}
					}
					if (screen.pendingHintSeat != -1 && screen.pendingHintSeat == pile.tableId
							&& screen.pendingHintCards.length > 0) {
						if (seat != 1 && seat != 3) {
							// The hinted cards were moved to the end of the hand, so the block runs
							// from size - n to size - 1. For example, 3 hinted cards in a 7-card
							// hand mark indices 4 to 6.
							CardAnimations2.highlightRunBefore(screen.overlayLayer,
									pile.cards.get(pile.cards.size - screen.pendingHintCards.length), pile.cards.get(pile.cards.size - 1));
						} else {
							CardAnimations2.highlightRunAfter(screen.overlayLayer,
									pile.cards.get(pile.cards.size - screen.pendingHintCards.length), pile.cards.get(pile.cards.size - 1));
						}
					}
					// The indices returned by CardRules.findFourOfKind are highlighted from the
					// card at the last index to the card at the first; null means nothing is
					// highlighted.
					byte[] runIndices = CardRules.findFourOfKind(pile.cards);
					if (runIndices != null) {
						if (seat != 1 && seat != 3) {
							CardAnimations2.highlightRunBefore(screen.overlayLayer, pile.cards.get(runIndices[runIndices.length - 1]),
									pile.cards.get(runIndices[0]));
						} else {
							CardAnimations2.highlightRunAfter(screen.overlayLayer, pile.cards.get(runIndices[runIndices.length - 1]),
									pile.cards.get(runIndices[0]));
						}
					}
					// A badge is shown only for a non-zero score. Its height is four fifths of an
					// item height, or two thirds on viewports 240 high or less, and it is drawn
					// above other overlay actors.
					if (score != 0) {
						screen.overlayLayer.addActor(screen.scoreButtons[seat]);
						float buttonHeight = ScreenLayout.itemHeight * 4 / 5;
						if (AbstractScreen.VIEWPORT_HEIGHT <= 240) {
							buttonHeight = ScreenLayout.itemHeight * 2 / 3;
						}
						screen.scoreButtons[seat].setHeight(buttonHeight);
						screen.scoreButtons[seat].setPosition(scoreX, scoreY);
						screen.scoreButtons[seat].setVisible(true);
						screen.scoreButtons[seat].setZIndex(999);
					}
				}
			}
		}
		// A hint applies to a single showHands call.
		screen.pendingHintSeat = -1;
		screen.pendingHintCards = null;
	}

	// =========================================================================
	// UI STATE MANAGEMENT
	// =========================================================================
	final void updateTurnArrow() {
		// On my turn, if CardRules.findSuggestion finds nothing that answers lastCombo, the skip
		// listener fires unless phase is 1. The selection is also dropped, a bouncing arrow points
		// at the skip button, and fire and auto-select are dimmed.
		byte[] lastCards = this.lastCombo;
		CardPileState wrapper = (CardPileState) this.myPlayer;
		boolean mustForce = false;

		if (CardRules.findSuggestion(lastCards, wrapper) == null && this.myPlayer.tableId == this.currentPlayerId) {
			// Nothing can beat the last combo
			if (this.phase != 1) {
				this.skipAction.actionPerformed(1);
			}
			this.deselectAll();
			mustForce = true;
		}

		// Point at the skip button
		if (mustForce) {
			this.turnArrow.setVisible(true);
			this.turnArrow.clearActions();

			// Centres the arrow horizontally over the skip button, at boardPanel's height minus
			// half the arrow's height. The bounce raises it by ScreenLayout.padding and lowers it
			// again every 0.6 seconds.
			float arrowX = this.skipButton.getX() + this.skipButton.getWidth() / 2.0F - this.turnArrow.getWidth() / 2.0F;
			float arrowY = this.boardPanel.getHeight() - this.turnArrow.getHeight() / 2.0F;

			this.turnArrow.setPosition(arrowX, arrowY);

			// Bouncing animation
			SequenceAction bounce = new SequenceAction(Actions.moveTo(arrowX, arrowY, 0.3F),
					Actions.moveTo(arrowX, arrowY + ScreenLayout.padding, 0.3F));
			// clearActions above stops repeated calls from stacking several forever actions on the
			// arrow.
			this.turnArrow.addAction(Actions.forever(bounce));

			// Disable fire and auto-select buttons
			setButtonState(this.fireButton, STATE_SKIP);
			setButtonState(this.autoSelectButton, STATE_SKIP);
		} else {
			this.turnArrow.setVisible(false);
		}
	}

	private void enableFireButton() {
		setButtonState(this.fireButton, 2);
	}

	/**
	 * The disable helpers hide a button with state 0, and the enable helpers make it fully active
	 * with state 2.
	 */
	final void disableFireButton() {
		setButtonState(this.fireButton, STATE_PLAYER);
	}

	private void enableAutoButton() {
		setButtonState(this.autoSelectButton, 2);
	}

	final void disableAutoButton() {
		setButtonState(this.autoSelectButton, STATE_PLAYER);
	}

	private void enableSortButton() {
		setButtonState(this.sortButton, 2);
	}

	final void disableSortButton() {
		setButtonState(this.sortButton, STATE_PLAYER);
	}

	private void resetSkipButton() {
		// Stops and clears the countdown widgets, then leaves the skip button visible but dimmed
		// with its default text.
		if (this.timerWidget != null) {
			this.timerWidget.stop();
		}
		if (this.timerPanel != null) {
			this.timerPanel.clear();
		}
		setButtonState(this.skipButton, STATE_SKIP);
		this.skipButton.setText(Strings.get(335));
	}

	final void enableSkipButton() {
		setButtonState(this.skipButton, 2);
	}

	/**
	 * Hides the skip button. In phase 1 the countdown widgets are also taken off the screen.
	 */
	final void disableSkipButton() {
		setButtonState(this.skipButton, STATE_PLAYER);
		if (this.phase == 1) {
			remove(this.timerPanel);
			remove(this.timerWidget);
		}
	}

	// =========================================================================
	// CARD LAYOUT METHODS
	// =========================================================================
	private void layoutPreviewCards() {
		// The preview row is one card width per card, capped at the board width, so the step
		// shrinks when the row would overflow. For example, 3 cards 60 wide give a 180 row and a
		// step of 60.
		int previewWidth = (int) Math.min(this.previewCards.size * CARD_WIDTH, this.boardLayer.getWidth());

		float widthScale = CARD_WIDTH / Card.cardWidth;
		// Preview area centered on seatArea
		int previewX = (int) (this.seatArea.getX() + (this.seatArea.getWidth() - previewWidth) / 2.0F);
		float seatY = this.seatArea.getY();
		// The row is centred vertically in seatArea. It is lowered by a quarter card when older
		// shadow copies exist, so the raised shadows stay visible behind it.
		int previewY = (int) ((this.seatArea.getHeight() - CARD_HEIGHT) / 2.0F + seatY
				- (this.shadowCards.size > this.previewCards.size ? CARD_HEIGHT / 4.0F : 0.0F));

		int spacing = (int) (CARD_WIDTH / 3.0F);
		// Shadows are shifted right by a third of a card and up by half a rank glyph plus a small
		// suit glyph, scaled to table card size.
		int offsetY = (int) ((ScreenAssets.cardNumberRegions[0].getRegionHeight() / 2
				+ ScreenAssets.smallSuitRegions[0].getRegionHeight()) * widthScale);

		// Calculate spacing between cards
		int step = this.previewCards.size == 0 ? 0 : previewWidth / this.previewCards.size;
		// Remove old shadow cards
		for (int i = 0; i < this.shadowCards.size; i++) {
			// Every shadow leaves the layer here; only the previous play's copies are added back
			// below.
			this.shadowCards.get(i).remove();
		}

		// Shadow of the previous play, drawn behind the new one
		int lastShadowIdx = this.shadowCards.size - this.previewCards.size - 1;
		// The newest play's copies are the last previewCards.size entries, so lastShadowIdx is the
		// final copy of the previous play; a negative value means there was no previous play. For
		// example, 3 cards followed by 3 cards gives 6 copies, lastShadowIdx 2, and copies 0 to 2
		// shown.
		if (lastShadowIdx >= 0) {
			if (this.previewCards.size == this.lastPreviewCount) {
				int shadowIdx = lastShadowIdx - this.previewCards.size + 1;
				int topIdx = 0;
				for (; shadowIdx <= lastShadowIdx && shadowIdx >= 0; shadowIdx++) {
					this.shadowCards.get(shadowIdx).setSize(CARD_WIDTH, CARD_HEIGHT);
					this.shadowCards.get(shadowIdx).setPosition(topIdx * step + previewX + spacing, previewY + offsetY);
					this.boardLayer.addActor(this.shadowCards.get(shadowIdx));
					topIdx++;
				}
			} else {
				// When the play size changed, the start of the previous play is found from
				// lastPreviewCount. For example, 2 cards then 3 gives 5 copies, lastShadowIdx 1,
				// and copies 0 and 1 shown.
				int shadowIdx = lastShadowIdx - this.lastPreviewCount + 1;
				int topIdx = 0;
				while (shadowIdx <= lastShadowIdx && shadowIdx >= 0) {
					this.shadowCards.get(shadowIdx).setSize(CARD_WIDTH, CARD_HEIGHT);
					int centeredOffset = (this.previewCards.size - this.lastPreviewCount) / 2 + topIdx > 0
							? (this.previewCards.size - this.lastPreviewCount) / 2
							: 0;
					this.shadowCards.get(shadowIdx).setPosition(centeredOffset * step + previewX + spacing, previewY + offsetY);
					this.boardLayer.addActor(this.shadowCards.get(shadowIdx));
					shadowIdx++;
					topIdx++;
				}
			}
		}

		// Remembered for comparison with the next play.
		this.lastPreviewCount = this.previewCards.size;

		// Add preview cards
		int offsetIdx = 0;
		// Preview cards are positioned and added to the layer; onMoveCards hides them after this
		// method returns.
		for (int i = 0; i < this.previewCards.size; i++) {
			this.previewCards.get(i).setSize(CARD_WIDTH, CARD_HEIGHT);
			this.previewCards.get(i).setPosition(offsetIdx * step + previewX, previewY);
			this.boardLayer.addActor(this.previewCards.get(i));
			offsetIdx++;
		}

		// Add table cards
		for (int i = 0; i < this.handCards.size; i++) {
			// The table cards are sized and spread across seatArea with a 30-pixel inset on each
			// side, and they are not touchable.
			this.handCards.get(i).setSize(CARD_WIDTH, CARD_HEIGHT);
			this.boardLayer.addActor(this.handCards.get(i));
		}

		// Position table cards
		CardRules.spreadCards(this.handCards, (int) this.seatArea.getX() + 30,
				(int) (this.seatArea.getY() + (this.seatArea.getHeight() - CARD_HEIGHT) / 2.0F),
				(int) (this.seatArea.getWidth() - 60.0F), false,
				Touchable.disabled);
	}

	/**
	 * Clears the table cards and every shadow copy. Preview cards leave the layer but stay in
	 * previewCards, unlike in clearPreviewCards.
	 */
	private void clearPlayedCards() {
		this.placeholderLayout();
		for (int i = 0; i < this.shadowCards.size; i++) {
			this.shadowCards.get(i).remove();
		}
		this.shadowCards.clear();

		for (int i = 0; i < this.previewCards.size; i++) {
			this.previewCards.get(i).remove();
		}
	}

	final void clearPreviewCards() {
		for (int i = 0; i < this.shadowCards.size; i++) {
			this.shadowCards.get(i).remove();
		}
		this.shadowCards.clear();

		for (int i = 0; i < this.previewCards.size; i++) {
			this.previewCards.get(i).remove();
		}
		this.previewCards.clear();
	}

	/**
	 * Stops chip animations and takes both hint labels off the stage; hintLabels must have been
	 * created by initLayout.
	 */
	private void hideHints() {
		stopChipAnimations();
		for (int i = 0; i < this.hintLabels.length; i++) {
			this.hintLabels[i].remove();
		}
	}

	/**
	 * Starts a turn for currentPlayerId and closes any pending result dialog. On my turn, fire and
	 * auto-select are enabled and the skip button is dimmed; otherwise all three are hidden.
	 */
	private void startTurn() {
		this.roundStarted = true;
		hideWaiting();

		if (this.resultDialog != null) {
			DialogUtils.closeWindow(this.resultDialog);
			this.isWaiting = false;
			this.resultDialog = null;
		}

		if (this.currentPlayerId == GameController.currentUser.tableId) {
			// Player's turn
			enableFireButton();
			enableAutoButton();
			resetSkipButton();
			this.canAct = true;
		} else {
			// Other player's turn
			this.canAct = false;
			disableFireButton();
			disableAutoButton();
			disableSkipButton();
		}

		// Start the turn timer
		PlayerGroup playerView = getPlayerViewById(this.currentPlayerId);
		// The timer lasts seatCount seconds, so 15 gives 15000 ms; a seatCount of 0 gives 20000
		// ms.
		if (playerView != null) {
			playerView.pulse(this.seatCount == 0 ? 20000L : this.seatCount * 1000);
		}
	}

	/**
	 * Highlights combinations among the unselected hand cards. It works on a copy so my hand array
	 * is untouched, and it removes selected cards from back to front so indices stay valid.
	 */
	final void removeSelectedFromHand() {
		if (this.myPlayer != null && ((CardPileState) this.myPlayer).cards != null
				&& ((CardPileState) this.myPlayer).cards.size > 0) {
			Array<Card> cards = new Array<>(((CardPileState) this.myPlayer).cards);

			for (int i = cards.size - 1; i >= 0; i--) {
				if (cards.get(i).selected) {
					cards.removeIndex(i);
				}
			}

			CardAnimations2.highlightCombos(this.boardLayer, cards);
		}
	}

	final void hideWaiting() {
		this.waitingLabel.setVisible(false);
	}

	final void showWaiting() {
		this.waitingLabel.setVisible(true);
	}

	/**
	 * Makes cards the table pile and derives lastCombo and lastComboType from its values;
	 * hasOtherPlayers and updateTurnArrow measure plays against these.
	 */
	private void setHand(Array<Card> cards) {
		this.handCards = cards;
		this.lastCombo = CardRules.toByteArray(cards);
		this.lastComboType = CardRules.getComboType(this.lastCombo);
	}

	/**
	 * Does nothing when there is no player or the hand is empty.
	 */
	private void layoutHand(boolean animate) {
		int minCardCountForScaling = 10;

		if (this.myPlayer != null) {
			Array<Card> cards = ((CardPileState) this.myPlayer).cards;

			if (cards != null && cards.size != 0) {
				int fullCardWidth;
				int fullCardHeight;
				// On viewports up to 480 wide, cards are sized so ten fit the width, or the whole
				// hand if it is smaller. A 480 width gives 48 for 13 cards and 80 for 6.
				if (AbstractScreen.VIEWPORT_WIDTH <= 480) {
					// Fit the hand to the screen width, but keep it below the table cards
					fullCardWidth = (int) (getWidth() / (cards.size <= 10 ? cards.size : minCardCountForScaling));
					fullCardHeight = Card.cardHeight * fullCardWidth / Card.cardWidth;
					// The height is capped by the gap between tableTop and the space below two
					// table-card heights centred in seatArea. The width is then recomputed from
					// the capped height to keep the card's proportions.
					if (fullCardHeight > this.seatArea.getY() + (this.seatArea.getHeight() - CARD_HEIGHT * 2.0F) / 2.0F - this.tableTop) {
						fullCardHeight = (int) (this.seatArea.getY() + (this.seatArea.getHeight() - CARD_HEIGHT * 2.0F) / 2.0F) - this.tableTop;
						fullCardWidth = Card.cardWidth * fullCardHeight / Card.cardHeight;
					}
				} else {
					fullCardWidth = Card.cardWidth;
					fullCardHeight = Card.cardHeight;
				}
				// Each card is made touchable and reset, dropping any running animation, before
				// the hand is spread.
				for (int i = 0; i < cards.size; i++) {
					Card card = cards.get(i);
					card.setTouchable(Touchable.enabled);
					card.clearActions();
					card.setScale(1.0F);
					card.setRotation(0.0F);
					card.setSize(fullCardWidth, fullCardHeight);
				}
				// add cards to board layer
				for (int i = 0; i < cards.size; i++) {
					// Adding the cards again moves each one to the end of the layer's children, so
					// the hand draws above the table in array order.
					this.boardLayer.addActor(cards.get(i));
				}

				CardAnimations2.clearHighlights();
				if (animate) {
					// The animated path gives CardAnimations.spreadCards a NotifyTableAction. The
					// direct path places the cards at once and leaves them touchable.
					CardAnimations.spreadCards(cards, this.cardsStartX, this.tableTop, this.cardsEndX, new NotifyTableAction(this));
				} else {
					CardRules.spreadCards(cards, this.cardsStartX, this.tableTop, this.cardsEndX, false, Touchable.enabled);
				}
			}
		}
	}

	/**
	 * Returns true when the selection may be played, and false when the turn was skipped because
	 * nothing was playable.
	 */
	private boolean playSelected(boolean animate) {
		boolean success = false;

		// If nothing in my hand answers lastCombo on my turn, the selection is dropped and the
		// check is repeated after the reset.
		if (CardRules.suggestCards(this.lastCombo, (CardPileState) this.myPlayer, this.tableTop, true) == null
				&& this.myPlayer.tableId == this.currentPlayerId) {
			this.deselectAll();

			if (CardRules.suggestCards(this.lastCombo, (CardPileState) this.myPlayer, this.tableTop, true) == null) {
				// Nothing playable - skip
				showPlayerChat(this.myPlayer.tableId, Strings.get(1158)).setPosition(
						getWidth() / 2.0F - UiUtils.measureWidth(ScreenAssets.defaultFont, Strings.get(1158)) / 2.0F,
						this.fireButton.getTop() + ScreenLayout.padding);

				// In phase 1 a skip countdown is already running, so the listener is not fired
				// again.
				if (this.phase != 1) {
					this.skipAction.actionPerformed(1);
				}
			}
		} else {
			CardPileState wrapper = (CardPileState) this.myPlayer;
			// With animate, selectedCards is rebuilt from the selected flags. Without it, every
			// card is unselected with animation.
			if (animate) {
				this.selectedCards.clear();
				for (Card card : wrapper.cards) {
					if (card.selected) {
						this.selectedCards.add(card);
					}
				}
			} else {
				for (int i = 0; i < wrapper.cards.size; i++) {
					CardRules.selectAnimated(wrapper.cards.get(i), false, this.tableTop);
				}
			}

			// Stop the skip countdown
			if (this.phase == 1) {
				// Cancels the countdown, restores the skip text and removes the countdown widgets;
				// phase goes back to 0.
				this.countdownTimer.cancel();
				this.phase = 0;
				this.skipButton.setText(Strings.get(335));
				remove(this.timerPanel);
				remove(this.timerWidget);
			}

			removeSelectedFromHand();

			success = true;
		}

		return success;
	}

	public static void placeholder() {
	}

	// =========================================================================
	// ANIMATION METHODS
	// =========================================================================
	private void showFlyingCard(int seatIndex) {
		// Places the dealer marker at the slot's stored position; addActor also draws it above
		// earlier board actors.
		this.highlightImage.setPosition(this.buttonPositions.get(seatIndex).x, this.buttonPositions.get(seatIndex).y);
		this.boardLayer.addActor(this.highlightImage);
	}

	/**
	 * Gives the seat a marker that blinks forever. clearActions first stops repeated calls from
	 * stacking blinks, and z-index 999 keeps the marker on top.
	 */
	private void showTurnIndicator(int seatId) {
		SequenceAction blinkAction = Actions.sequence(Actions.color(Color.WHITE, 0.8F), Actions.delay(0.4F),
				Actions.color(Color.GRAY, 0.55F));

		this.turnIndicators[getSeatIndex(seatId)].clearActions();
		this.turnIndicators[getSeatIndex(seatId)].addAction(Actions.forever(blinkAction));
		this.turnIndicators[getSeatIndex(seatId)].setPosition(
				this.turnPositions.get(getSeatIndex(seatId)).x,
				this.turnPositions.get(getSeatIndex(seatId)).y);
		this.turnIndicators[getSeatIndex(seatId)].setVisible(true);
		this.turnIndicators[getSeatIndex(seatId)].setZIndex(999); // Keep on top
	}

	// =========================================================================
	// MESSAGE HANDLERS - COMMON
	// =========================================================================
	@Override
	public final void initLayout() {
		// Builds or refreshes the whole table. Objects created on the first call are kept, while
		// per-round state, button texts, markers and my cards are reset on every call.
		super.initLayout();

		// Set room name label
		this.roomLabel.setText(Strings.get(968));

		// The skip listener is created once and also given to the skip button below.
		if (this.skipAction == null) {
			this.skipAction = new CountdownListener(this);
		}

		// Default rawData when none is set yet.
		if (this.rawData == null) {
			this.rawData = new byte[3];
			this.rawData[0] = 0;
			this.rawData[1] = 2;
			this.rawData[2] = 3;
		}

		// Slot-to-player mapping, filled by onRoundUpdate with my entry at slot 2.
		this.seatIndexes = new int[4];

		// Initialize card arrays
		if (this.handCards == null) {
			this.handCards = new Array<>();
		}
		if (this.selectedCards == null) {
			this.selectedCards = new Array<>();
		}
		if (this.savedCards == null) {
			this.savedCards = new Array<>();
		}
		if (this.pendingActions == null) {
			this.pendingActions = new Array<>();
		}
		if (this.previewCards == null) {
			this.previewCards = new Array<>();
		}
		if (this.shadowCards == null) {
			this.shadowCards = new Array<>();
		}

		// Create seat areas and player views (lazy initialization)
		if (this.seatArea == null) {
			// Seat views and seatArea are built on the first call only.
			Layer board = this.boardLayer;

			this.seatArea = new Rectangle();

			this.clearPlayerGroup();

			// Create 4 player group seats
			this.playerViews = new PlayerGroup[4];

			float seatHeight = 0.0F;
			float seatWidth = 0.0F;

			// Slot 2 uses the bottom "my" layout; the other three slots use the vertical layout.
			for (int i = 0; i < 4; i++) {
				PlayerGroup seatView;

				switch (i) {
					case 2: // Bottom center (my seat)
						seatView = new PlayerGroup(PlayerGroup.Layout2.my);
						break;
					default: // Side seats
						seatView = new PlayerGroup(PlayerGroup.Layout2.vertical);
						break;
				}

				this.playerViews[i] = seatView;

				// seatWidth and seatHeight keep the size of the last view created, slot 3's, and
				// that size frames the centre area.
				seatWidth = seatView.getWidth();
				seatHeight = seatView.getHeight();

				float seatX;
				float seatY;

				// Position each seat
				switch (i) {
					case 0: // Top center
						seatX = this.getWidth() / 2.0F - seatWidth / 2.0F;
						seatY = this.getHeight() - seatHeight;
						seatView.state = 2;
						break;

					case 1: // Left
						seatX = ScreenLayout.padding;
						seatY = this.getHeight() / 2.0F;
						seatView.state = 3;
						break;

					case 2: // Bottom center (my seat)
						seatY = this.boardPanel.getTop();
						seatView.state = 0;
						seatX = 0.0F;
						break;

					default: // Right
						seatX = this.getWidth() - seatWidth;
						seatY = this.getHeight() / 2.0F - seatHeight / 2.0F;
						seatView.state = 1;
						break;
				}

				seatView.setPosition(seatX, seatY);
				board.addActor(seatView);
			}

			// After the listeners are bound, seatArea becomes the rectangle one seat width and one
			// seat height in from the edges. An 800×480 screen with 120×100 seats gives x 120, y
			// 100, width 560 and height 280.
			this.bindPlayerListeners();

			// Center region between the seats
			this.seatArea.set(seatWidth, seatHeight, this.getWidth() - seatWidth * 2.0F,
					this.getHeight() - seatHeight * 2.0F);
		}

		// Stops every player timer.
		for (int i = 0; i < this.playerViews.length; i++) {
			this.playerViews[i].stopTimer();
		}

		this.scoreButtons = new ImageTextButton[4];

		this.addLayer(this.boardLayer);

		// Initialize table bounds
		this.tableTop = (int) this.boardPanel.getTop();
		this.cardsStartX = PlayerGroup.largeAvatarSize;
		this.cardsEndX = (int) (this.getWidth() - this.cardsStartX);

		// Create action buttons if needed
		if (this.fireButton == null) {
			// Each button is created once with its listener; later calls only refresh its text.
			this.fireButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(114), new TurnTimeoutListener(this));
			this.fireButton.getStyle().fontColor = Color.BLACK;
			this.fireButton.setName("Button Fire");
		} else {
			this.fireButton.setText(Strings.get(114));
		}

		if (this.sortButton == null) {
			this.sortButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(561), new ClearPileListener(this));
			this.sortButton.setName("Button Sort");
			this.sortButton.getStyle().fontColor = Color.BLACK;
		} else {
			this.sortButton.setText(Strings.get(561));
		}

		if (this.skipButton == null) {
			this.skipButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(335),
					this.skipAction);
			this.skipButton.setName("Button Skip");
		} else {
			this.skipButton.setText(Strings.get(335));
		}

		if (this.autoSelectButton == null) {
			this.autoSelectButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(301),
					new ResetListener(this));
			this.autoSelectButton.getStyle().fontColor = Color.BLACK;
			this.autoSelectButton.setName("Button Auto Select");
		} else {
			this.autoSelectButton.setText(Strings.get(301));
		}

		// Space for the three buttons is the board width minus the info-row margin, its spacing,
		// the table padding, two small pads and one column. Each button gets at least a third of
		// that.
		final float boardWidth = this.boardPanel.getWidth();
		float boardWidth2 = boardWidth - ItemInfoRow.getMargin();
		boardWidth2 = boardWidth2 - ItemInfoRow.getSpacing() - this.rightTable.getPadLeft()
				- this.rightTable.getPadRight() - this.smallPad;
		float boardWidth3 = boardWidth2 - ItemInfoRow.getColumnWidth() - this.smallPad;

		this.fireButton.setWidth(100.0F * GameController.screenScale);

		final float gap = ScreenLayout.padding / 2;

		// Fill right table with buttons
		this.rightTable.clearChildren();
		this.rightTable.add(this.skipButton).minWidth(boardWidth3 / 3.0F).padRight(gap);
		this.rightTable.add(this.fireButton).minWidth(boardWidth3 / 3.0F).padRight(gap);
		this.rightTable.add(this.autoSelectButton).minWidth(boardWidth3 / 3.0F);

		// Initialize game state
		this.currentPage = 0;
		// Empties the table and preview cards and resets the selection and round flags.
		this.placeholderLayout();
		this.clearPreviewCards();
		this.selectedCards.clear();
		this.selectedIndices = new byte[0];
		this.comboType = -1;
		this.currentPlayerId = -1;
		this.buzzMode = false;
		this.isEnded = false;

		// Remove old player cards
		if (this.myPlayer != null) {
			// My old hand leaves the stage and its array is dropped, so layoutHand does nothing
			// until a new round supplies cards.
			CardPileState wrapper = (CardPileState) this.myPlayer;
			if (wrapper.cards != null) {
				int i = wrapper.cards.size;
				while (--i >= 0) {
					wrapper.cards.get(i).remove();
				}
				wrapper.cards = null;
			}
		}

		// Reset seat mappings
		this.clearSeatHighlights();
		this.resetPlayerViews();

		// Remove deck images
		if (this.deckImages != null) {
			for (int i = 0; i < this.deckImages.length; i++) {
				this.deckImages[i].remove();
			}
		}

		// Clear any existing player images
		int i = this.players.size;
		// Empties each player's card-back list; the images themselves are still held in
		// deckImages.
		while (--i >= 0) {
			CardPileState player = (CardPileState) this.players.get(i);
			if (player.images != null) {
				player.images.clear();
			}
		}

		// Hide game buttons
		this.disableFireButton();
		this.disableSkipButton();
		this.disableSortButton();
		this.disableAutoButton();
		this.hideStartButton();

		// Create hint labels
		if (this.hintLabels == null) {
			this.hintLabels = new Label[2];
			Label.LabelStyle labelStyle = new Label.LabelStyle(ScreenAssets.smallFont, Color.YELLOW);
			Color pinkColor = Color.PINK;

			for (i = 0; i < this.hintLabels.length; i++) {
				this.hintLabels[i] = new Label(i == 0 ? Strings.get(396) : Strings.get(193),
						labelStyle);
				this.hintLabels[i].setTouchable(Touchable.disabled);
				// Add blinking effect
				this.hintLabels[i].addAction(Actions.forever(Actions.sequence(
						Actions.color(pinkColor, 0.5F),
						Actions.color(Color.WHITE, 0.4F))));
			}
		}

		// Create visual indicators
		this.highlightImage = new Image(ScreenAssets.dealerRegion);
		// Turn markers and the dealer marker are created again on every call.
		this.turnIndicators = new Image[4];
		for (i = 0; i < this.turnIndicators.length; i++) {
			this.turnIndicators[i] = new Image(ScreenAssets.turnIndicatorDrawable);
			this.boardLayer.addActor(this.turnIndicators[i]);
			this.turnIndicators[i].setVisible(false);
		}

		// Hide hints initially
		this.hideHints();

		// Centres timerBar on the screen.
		this.timerBar.setPosition((this.getWidth() - this.timerBar.getWidth()) / 2.0F,
				(this.getHeight() - this.timerBar.getHeight()) / 2.0F);

		// Dealer marker positions per seat
		if (this.buttonPositions == null) {
			// Dealer marker positions are computed once: left of the view for slots 0 and 3, right
			// of it for slot 1, and above it for slot 2.
			this.buttonPositions = new Array<>();
			int buttonWidth2 = ScreenAssets.dealerRegion.getRegionWidth();
			int buttonHeight = ScreenAssets.dealerRegion.getRegionHeight();

			for (i = 0; i < this.seatIndexes.length; i++) {
				PlayerGroup seatView = this.playerViews[i];
				float markerX;
				float markerY;

				switch (i) {
					case 0: // Top
						markerX = seatView.getX() - buttonWidth2;
						markerY = seatView.getTop() - buttonHeight;
						break;
					case 1: // Left
						markerX = seatView.getRight();
						markerY = seatView.getTop() - buttonHeight;
						break;
					case 2: // Bottom
						markerX = seatView.getX();
						markerY = seatView.getTop();
						break;
					default: // Right
						markerX = seatView.getX() - buttonWidth2;
						markerY = seatView.getTop() - buttonHeight;
						break;
				}

				this.buttonPositions.add(new Vector2(markerX, markerY));
			}
		}

		// Calculate turn indicator positions
		if (this.turnPositions == null) {
			this.turnPositions = new Array<>();
			float turnWidth = ScreenAssets.turnIndicatorDrawable.getMinWidth();
			float turnHeight = ScreenAssets.turnIndicatorDrawable.getMinHeight();

			for (i = 0; i < this.seatIndexes.length; i++) {
				PlayerGroup seatView = this.playerViews[i];
				float turnX;
				float turnY;

				switch (i) {
					case 2: // My seat
						// The turn marker's offset from the avatar centre uses the large font size
						// for my slot, and the medium size plus half the marker width for the
						// others.
						turnX = seatView.getAvatarCenterX() - ScreenLayout.fontSizeLarge / 2.0F;
						turnY = seatView.getAvatarCenterY()
								+ ScreenLayout.fontSizeLarge / 2.0F - turnHeight;
						break;
					default: // Other seats
						turnX = seatView.getAvatarCenterX() - ScreenLayout.fontSizeMedium / 2.0F - turnWidth / 2.0F;
						turnY = seatView.getAvatarCenterY()
								+ ScreenLayout.fontSizeMedium / 2.0F - turnHeight;
						break;
				}

				this.turnPositions.add(new Vector2(turnX, turnY));
			}
		}

		// Create waiting indicator
		if (this.waitingLabel == null) {
			// The waiting label is created once, centred above boardPanel and blinking; it stays
			// hidden until showWaiting.
			this.waitingLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.WHITE,
					Strings.get(1180));
			// Add blinking action
			SequenceAction blinkAction = Actions.sequence(
					Actions.color(Color.WHITE, 0.8F),
					Actions.delay(0.4F),
					Actions.color(Color.GRAY, 0.55F));
			this.waitingLabel.clearActions();
			this.waitingLabel.addAction(Actions.forever(blinkAction));
			this.waitingLabel.setPosition(this.getWidth() / 2.0F - this.waitingLabel.getWidth() / 2.0F,
					(this.getHeight() + this.boardPanel.getHeight()) / 2.0F - this.waitingLabel.getHeight() / 2.0F);
			this.boardLayer.addActor(this.waitingLabel);
			this.hideWaiting();
		}

		// Create turn arrow indicator
		this.turnArrow = new Image(ScreenAssets.arrowRegion);
		// A new arrow image is added to rightTable on every call.
		this.turnArrow.clearActions();
		this.turnArrow.setVisible(false);
		this.rightTable.addActor(this.turnArrow);
		// Add touch listener for entire screen
		this.addCaptureListener(new TableTapListener(this));
	}

	/**
	 * Ends play on the client: the start hint, turn markers, dealer marker and every timer are
	 * cleared, and the countdown dialog is shown.
	 */
	public final void onGetTimeLeft(byte timeLeft) {
		LogUtil.log("onGetTimeLeft", "time : " + (int) timeLeft);

		this.hideStartHint();

		for (int i = 0; i < this.turnIndicators.length; i++) {
			this.turnIndicators[i].setVisible(false);
		}

		if (this.highlightImage != null) {
			this.highlightImage.remove();
		}

		// Stop all player timers
		for (int i = 0; i < this.playerViews.length; i++) {
			this.playerViews[i].stopTimer();
		}

		// Show countdown
		this.countdown.setPosition(this.getWidth() / 2.0F - this.countdown.getWidth() / 2.0F,
				this.getHeight() / 2.0F - this.countdown.getHeight() / 2.0F + ScreenLayout.innerHeight);
		this.countdown.setTitleVisible(true);
		this.countdown.setTextColor(Color.GREEN);
		this.dialogLayer.addActor(this.countdown);

		// A timeLeft of 10 gives 10000 ms; zero or a negative value shows no bottom countdown.
		if (timeLeft > 0) {
			this.showCountdownBottom((long) (timeLeft * 1000));
		}

		// Brings the bet button to the front. isEnded makes the next onNewRound call resetBoard
		// first.
		this.betButton.toFront();
		this.buzzMode = false;
		this.isEnded = true;
	}

	/**
	 * Closes open panels and the top dialog, then opens a confirm dialog whose two listeners
	 * handle the player's choice. isWaiting stays set while the dialog is up.
	 */
	public final void showResultDialog(byte gameId, byte roundId) {
		// Hide chat box if visible
		if (this.chatBox.isVisible()) {
			this.chatBox.setPanelState(false, false);
		}

		// Remove the top dialog
		if (AbstractScreen.dialogs.size > 0) {
			// Only the most recent dialog is popped and removed.
			AbstractScreen.dialogs.pop().remove();
		}

		Platform.instance.onShow(null);

		if (this.avatarPanel != null) {
			this.avatarPanel.toggle(false);
		}
		if (this.bottomBar2 != null) {
			this.bottomBar2.togglePanel(false, false);
		}

		if (this.settingLayer != null) {
			this.settingLayer.remove();
		}

		if (this.tableManager != null) {
			this.tableManager.remove();
		}

		this.showLoading(false, null);

		isWaiting = true;

		String message = Strings.get(970);
		String confirmButtonText = Strings.get(971);
		SkipTurnListener confirmListener = new SkipTurnListener(this);
		String cancelButtonText = Strings.get(1154);
		StandUpListener cancelListener = new StandUpListener(this);

		DraggableDialog dialog = new ConfirmDialog(
				Strings.get(223),
				message,
				gameId,
				roundId,
				confirmButtonText,
				confirmListener,
				cancelButtonText,
				cancelListener,
				ScreenAssets.uiSkin);

		dialog.show(GameController.serviceHub.getCurrentScreen());

		this.resultDialog = dialog;

		// Remove background from dialog
		Window.WindowStyle windowStyle = new Window.WindowStyle(this.resultDialog.getStyle());
		// Copying the window style and nulling stageBackground and background on the copy leaves
		// the skin's shared style unchanged while this dialog shows without a backdrop.
		windowStyle.stageBackground = null;
		this.resultDialog.setStyle(windowStyle);
		this.resultDialog.background = null;
		this.resultDialog.layout();
	}

	@Override
	public final void onGameStart(byte moneyType, byte seatIndex, int currentPlayerId, int roundTime, Array<Player> players) {
		super.onGameStart(moneyType, seatIndex, currentPlayerId, roundTime, players);
		this.needsRefresh = true;
	}

	// =========================================================================
	// MESSAGE HANDLERS - TIEN LEN SPECIFIC
	// =========================================================================
	public final void onGameState(byte waitingTime, int mostCards, byte[] cards, int numPlayers, Array<Card> allCards, int myId,
			int[] players, boolean[] turns, int turnCount, byte timeLeft,
			boolean remain, boolean exist, boolean finished) {
		// Restores a table state sent mid-round. It rebuilds my hand, shows the result dialog or
		// the waiting label, restores the last play and timers when finished is set and timeLeft
		// is negative, and marks the seats again.
		GameController.vibrateLong();
		GameController.playSound(SoundManager.SoundType.BUZZ);

		// waitingTime is in seconds, so 20 gives 20000 ms.
		this.timeLeftMax = waitingTime * 1000;
		this.buzzMode = true;

		// The player whose id is turnPlayerId gets the start control; everyone else sees the start
		// hint.
		if (this.turnPlayerId == GameController.currentUser.tableId) {
			this.showStartButton();
		} else {
			this.showStartHint();
		}

		// Calculate card size based on screen width
		int cardWidth;
		int cardHeight;
		// Cards are a tenth of the width on viewports 800 or wider, and an eleventh otherwise.
		if (AbstractScreen.VIEWPORT_WIDTH >= 800) {
			cardWidth = (int) (this.getWidth() / 10.0F);
			cardHeight = Card.cardHeight / Card.cardWidth * cardWidth;
		} else {
			cardWidth = (int) (this.getWidth() / 11.0F);
			cardHeight = Card.cardHeight / Card.cardWidth * cardWidth;
		}

		for (int i = 0; i < allCards.size; i++) {
			allCards.get(i).setSize(cardWidth, cardHeight);
		}

		// Only my entry receives the supplied cards, with this screen as their listener.
		for (int j = 0; j < this.players.size; j++) {
			CardPileState wrapper = (CardPileState) this.players.get(j);

			if (wrapper.tableId == GameController.currentUser.tableId) {
				wrapper.cards = allCards;
				for (Card card : allCards) {
					card.setListener(this);
				}
				layoutHand(false);
			}
		}

		// isInGame tells whether my id appears among the round's player ids, ignoring -1 entries.
		boolean isInGame = false;
		for (int i = 0; i < players.length; i++) {
			if (this.myPlayer.tableId == players[i] && players[i] != -1) {
				isInGame = true;
				break;
			}
		}

		if (isInGame) {
			if (remain) {
				showResultDialog(waitingTime, timeLeft);
			}
		} else {
			showStartHint();
		}

		// While play goes on, the waiting label is shown unless the result dialog was opened; a
		// finished state hides it.
		if (!finished) {
			if (!remain) {
				showWaiting();
			}
		} else {
			hideWaiting();
		}

		// When finished is set and timeLeft is negative, the last play is restored through
		// onMoveCards, with mostCards as the mover and numPlayers as the next player.
		if (timeLeft < 0 && finished) {
			// Restore the last played cards
			this.onMoveCards(mostCards, cards, numPlayers);

			// If it is my turn and exist is set, the table is cleared and my buttons are enabled,
			// with skip dimmed and sort active.
			if (this.currentPlayerId == GameController.currentUser.tableId && exist) {
				this.turnArrow.setVisible(false);
				this.resetSkipButton();
				this.enableFireButton();
				this.enableAutoButton();
				this.enableSortButton();
				this.clearPlayedCards();
			}

			PlayerGroup playerView = this.getPlayerViewById(this.currentPlayerId);

			if (playerView != null && !remain) {
				// Restores the current player's timer; waitingTime 20 and myId 5 give 20000 and
				// 15000 ms.
				playerView.updateTime(waitingTime * 1000, (waitingTime - myId) * 1000);
			}

			for (int i = 0; i < this.playerViews.length; i++) {
				if (this.playerViews[i] != playerView) {
					this.playerViews[i].stopTimer();
				}
			}
		} else {
			// Otherwise mostCards is taken as the current player's id.
			this.currentPlayerId = mostCards;
		}
		// A non-negative turnCount puts the dealer marker at that player's slot.
		if (turnCount >= 0) {
			this.showFlyingCard(getSeatIndex(turnCount));
		}

		if (this.handCards != null) {
			for (int i = 0; i < this.handCards.size; i++) {
				this.handCards.get(i).setVisible(true);
			}
		}

		// For each seated player who is in the round, a chip animation runs with teamIndex + 1
		// when both ids are non-negative. The slot's highlight comes from turns and its remembered
		// turn from players.
		for (int i = 0; i < 4; i++) {
			CardPileState wrapper = (CardPileState) this.players.get(this.seatIndexes[i]);

			if (wrapper.tableId == -1) {
				continue;
			}

			for (int j = 0; j < players.length; j++) {
				if (wrapper.tableId == players[j] && players[j] != -1) {
					int playerId = wrapper.tableId;
					int scoreChip = wrapper.teamIndex;
					if (playerId >= 0 && scoreChip >= 0) {
						scoreChip++;
						this.playChipAnimation(playerId, scoreChip);
					}
					wrapper.vip = false;
					wrapper.highlighted = turns[j];
					seatTurns[i] = players[j];
					break;
				}
			}
		}
	}

	/**
	 * Starts a round: resets the board if the last round ended, gives me a sorted hand and
	 * animates the deal from one stack. tableReady and isLocked are set here, and finishResults
	 * and unlock clear them.
	 */
	public final void onNewRound(int tableId, byte count, Array<Card> cards) {
		if (this.overlayLayer != null) {
			// Clears everything showHands left on the overlay layer.
			this.overlayLayer.getChildren().clear();
		}

		this.roundStarted = false;
		this.isDealing = false;

		if (this.isEnded) {
			this.resetBoard();
		}

		this.resetCountdown();

		this.allowAutoSort = true;

		// Hand cards are a tenth of the screen width.
		int cardWidth = (int) (this.getWidth() / 10.0F);
		int cardHeight = cardWidth * (Card.cardHeight / Card.cardWidth);

		for (int i = 0; i < cards.size; i++) {
			cards.get(i).setSize(cardWidth, cardHeight);
		}

		DialogUtils.closeAll();

		GameController.playSound(SoundManager.SoundType.BAI_START_GAME);

		GameController.vibrateShort();

		for (int i = 0; i < cards.size; i++) {
			cards.get(i).setListener(this);
		}

		// The cards are sorted with CardRules.sortByRank before they become my hand.
		CardRules.sortByRank(cards);

		this.buzzMode = true;

		CardPileState myWrapper = (CardPileState) this.myPlayer;
		myWrapper.cards = cards;

		// seatCount sets the length of each turn's timer in seconds.
		this.seatCount = count;

		this.currentPlayerId = tableId;

		for (int i = 0; i < this.players.size; i++) {
			if (this.players.get(i) != null) {
				CardPileState player = (CardPileState) this.players.get(i);

				if (player.images == null) {
					player.images = new Array<>();
				} else {
					player.images.clear();
				}
			}
		}

		// Remember seat positions and the deck position
		if (this.buttonX == null) {
			// Seat origins and the deal point are computed in the first round only and reused
			// afterwards.
			this.buttonX = new int[4];
			this.buttonY = new int[4];

			for (int i = 0; i < 4; i++) {
				this.buttonX[i] = (int) this.playerViews[i].getX();
				this.buttonY[i] = (int) this.playerViews[i].getY();
			}

			// The deal point is centred in seatArea. With a 560-wide area at x 120 and 26-wide
			// backs, x is 120 + 267 = 387.
			this.dealX = (int) (this.seatArea.getX() + (this.seatArea.getWidth() - stackCardWidth) / 2.0F);
			this.dealY = (int) (this.seatArea.getY() + (this.seatArea.getHeight() - stackCardHeight) / 2.0F);
		}

		// Card backs for the deal animation
		if (this.deckImages == null) {
			// All 52 backs are created once and stacked at the deal point. Later rounds move them
			// back, show them, reset rotation and origin, and add them again above other actors.
			this.deckImages = new Image[52];
			for (int i = 0; i < this.deckImages.length; i++) {
				this.deckImages[i] = new Image(ScreenAssets.cardBgBinhDanRegion);
				this.deckImages[i].setBounds(this.dealX, this.dealY, stackCardWidth, stackCardHeight);
				this.boardLayer.addActor(this.deckImages[i]);
			}
		} else {
			int length = this.deckImages.length;
			while (--length >= 0) {
				this.deckImages[length].setBounds(this.dealX, this.dealY, stackCardWidth, stackCardHeight);
				this.deckImages[length].setVisible(true);
				this.deckImages[length].setRotation(0.0F);
				this.deckImages[length].setOrigin(0.0F, 0.0F);
				this.boardLayer.addActor(this.deckImages[length]);
			}
		}

		this.tableReady = true;
		this.isLocked = true;

		// Counts the backs handed out so far; each opponent takes the next ten.
		int cardsDealt = 0;

		for (int i = 0; i < this.players.size; i++) {
			if (this.players.get(i) != null) {
				CardPileState player = (CardPileState) this.players.get(i);

				if (player.tableId != -1 && player.tableId != GameController.currentUser.tableId) {
					if (player.images == null) {
						player.images = new Array<>();
					} else {
						player.images.clear();
					}

					// Opponents get consecutive slices, so three opponents take indices 0 to 9, 10
					// to 19 and 20 to 29.
					for (int j = cardsDealt; j < cardsDealt + 10; j++) {
						if (j < this.deckImages.length) {
							player.images.add(this.deckImages[j]);
						}
					}

					cardsDealt += 10;

					int seatIndex = getSeatIndex(player.tableId);

					// Animate card backs to the player's seat
					for (int j = 0; j < player.images.size; j++) {
						Image image = player.images.get(j);
						image.clearActions();

						// Backs stack vertically for slots 1 and 3 and horizontally for slots 0
						// and 2, each cardGap from the seat view's origin; the third back at slot
						// 1 lands 2 × cardGap above it.
						switch (seatIndex) {
							case 1:
								this.animX = this.buttonX[seatIndex];
								this.animY = this.buttonY[seatIndex] + cardGap * j;
								break;
							case 0:
							case 2:
								this.animX = this.buttonX[seatIndex] + cardGap * j;
								this.animY = this.buttonY[seatIndex];
								break;
							case 3:
								this.animX = this.buttonX[seatIndex];
								this.animY = this.buttonY[seatIndex] + cardGap * j;
								break;
							case 4:
								this.animX = this.buttonX[seatIndex];
								this.animY = this.buttonY[seatIndex] + cardGap * j;
								break;
							default:
								break;
						}

						// Each back moves in 0.3 s, and then a PlaySoundAction runs.
						image.addAction(Actions.sequence(
								Actions.moveTo(this.animX, this.animY, 0.3F),
								new PlaySoundAction(this)));
					}
				} else if (player != null && player.tableId == GameController.currentUser.tableId) {
					// My hand flies out of the deck
					this.layoutHand(false);
					// layoutHand puts my cards at their final spots, and each card's move action
					// is built from that spot. Only then is the card moved back to the deal point,
					// scaled to back size and turned face down, so the action carries it from the
					// stack to its place.
					CardPileState myWrapper2 = (CardPileState) this.myPlayer;

					for (int k = 0; k < myWrapper2.cards.size; k++) {
						Card card = myWrapper2.cards.get(k);
						card.clearActions();
						card.addAction(
								Actions.sequence(
										Actions.parallel(
												Actions.moveTo(card.getX(), card.getY(), 0.3F),
												Actions.scaleTo(1.0F, 1.0F, 0.3F)),
										new CardFlipAction(this)));

						// For example, a 52-wide card with 26-wide backs gets a scale of 0.5,
						// which the action brings back to 1.
						card.setScaleX(stackCardWidth / card.getWidth());
						card.setScaleY(stackCardHeight / card.getHeight());
						card.setPosition(this.dealX, this.dealY);
						card.setFaceUp(false);
					}
				}
			}
		}

		// Backs not handed to an opponent are hidden.
		for (; cardsDealt < this.deckImages.length; cardsDealt++) {
			this.deckImages[cardsDealt].setVisible(false);
		}
		// No play until the turn starts: fire, auto-select and skip are hidden, and only sort is
		// active.
		this.canAct = false;

		this.disableFireButton();
		this.disableAutoButton();
		this.disableSkipButton();
		this.enableSortButton();

		if (this.myPlayer.tableId == this.turnPlayerId) {
			this.showStartButton();
		} else {
			this.showStartHint();
		}
	}

	/**
	 * Queue a bonus money notification; run the queue now if no deal is in progress
	 */
	@Override
	public final void onBonusMoney(int seatId, int chips, String description) {
		// Records the chips and queues a RoundResultListener. When no deal is running, the whole
		// queue runs at once, newest first.
		this.lastScore = chips;
		this.pendingActions.add(new RoundResultListener(this, seatId, chips, description));

		if (!this.tableReady) {
			int size = this.pendingActions.size;
			while (--size >= 0) {
				this.pendingActions.get(size).actionPerformed(null);
			}
			this.pendingActions.clear();
		}
	}

	/**
	 * Handle player turn notification
	 */
	public final void onPlayerTurn(int lastPlayerId, int nextPlayerId, boolean isMove) {
		// Show skip message for last player
		this.showPlayerChat(lastPlayerId, Strings.get(335));
		// nextPlayerId becomes the current player before buttons and timers are updated.
		this.currentPlayerId = nextPlayerId;

		// With isMove, the table is cleared. If the last mover is me and pendingRefresh is set,
		// the clearing is left to onMoveCards through pendingDeal; otherwise it happens now, and
		// the skip button is reset during play.
		if (isMove) {
			if (lastPlayerId == this.myPlayer.tableId && this.pendingRefresh) {
				this.pendingDeal = isMove;
			} else {
				this.clearPlayedCards();

				if (this.buzzMode) {
					this.resetSkipButton();
				}
			}
		}

		// New trick: clear everyone's highlight
		for (int i = 0; i < this.players.size; i++) {
			// When the next player is already highlighted, every seated player's highlight is
			// removed.
			CardPileState player = (CardPileState) this.players.get(this.seatIndexes[i]);
			if (player.tableId == nextPlayerId && player.highlighted) {
				for (int j = 0; j < this.players.size; j++) {
					CardPileState other = (CardPileState) this.players.get(j);
					if (other.tableId != -1 && other != null) {
						other.highlighted = false;
					}
				}
				break;
			}
		}

		// Show next player timer
		PlayerGroup nextPlayerView = getPlayerView(this.getSeatIndex(nextPlayerId));
		// The next player's timer does not start while the result dialog is up.
		if (nextPlayerView != null && !this.isWaiting) {
			nextPlayerView.pulse(this.seatCount == 0 ? 20000L : this.seatCount * 1000);
		}

		// Stop last player timer
		PlayerGroup lastPlayerView = getPlayerView(this.getSeatIndex(lastPlayerId));
		if (lastPlayerView != null) {
			lastPlayerView.stopTimer();
		}

		// During play, my turn enables fire and auto-select, enables skip only when isMove is
		// false, and lets updateTurnArrow force a skip when nothing is playable. On another
		// player's turn all three are hidden and input is off.
		if (this.buzzMode) {
			if (this.currentPlayerId == GameController.currentUser.tableId) {
				this.enableFireButton();
				this.enableAutoButton();
				if (!isMove) {
					this.enableSkipButton();
				}
				this.updateTurnArrow();
				this.canAct = true;
			} else {
				this.turnArrow.setVisible(false);
				this.disableFireButton();
				this.disableAutoButton();
				this.disableSkipButton();
				this.canAct = false;
			}
		}
	}

	@Override
	public final void onPlayerJoin(int userId, Player playerInfo) {
		super.onPlayerJoin(userId, playerInfo);
		this.needsRefresh = true;
	}

	public final void setHintCards(int seatId, byte[] cards) {
		// Kept until the next showHands call.
		this.pendingHintSeat = seatId;
		this.pendingHintCards = cards;
	}

	// =========================================================================
	// MESSAGE HANDLERS - MOVE CARDS
	// =========================================================================
	public final void onMoveCards(int playerId, byte[] cards, int nextPlayerId) {
		// Puts a play on the table: some sequences are reordered for display, the new play
		// replaces the table cards, and the cards fly in from my hand or from the mover's seat
		// before the turn passes to nextPlayerId. The cards array is changed in place.
		byte tempCard;

		// Reorder a straight that contains the top ranks so it is displayed in sequence
		if (CardRules.getComboType(cards) == 1) {
			// For combo type 1 the values divided by 4 are compared. When the first gives 0 and
			// the last two give 11 and 12, those two move to the front: [c0,c1,c2,c3,c4] becomes
			// [c3,c4,c0,c1,c2], and [c0,c1,c2] becomes [c1,c2,c0].
			if (cards[0] / 4 == 0 && cards[cards.length - 2] / 4 == 11 && cards[cards.length - 1] / 4 == 12) {
				if (cards.length > 3) {
					tempCard = cards[0];
					byte secondCard = cards[1];
					cards[0] = cards[cards.length - 2];
					cards[1] = cards[cards.length - 1];

					for (int i = cards.length - 1; i >= 4; i--) {
						cards[i] = cards[i - 2];
					}

					cards[2] = tempCard;
					cards[3] = secondCard;
				} else {
					tempCard = cards[0];
					cards[0] = cards[1];
					cards[1] = cards[2];
					cards[2] = tempCard;
				}
			} else if (cards[0] / 4 == 0 && cards[1] / 4 == 1 && cards[cards.length - 1] / 4 == 12) {
				// When the first two give 0 and 1 and the last gives 12, the last card moves to
				// the front: [c0,c1,c2,c3] becomes [c3,c0,c1,c2], and [c0,c1,c2] becomes
				// [c2,c0,c1].
				if (cards.length > 3) {
					tempCard = cards[0];
					cards[0] = cards[cards.length - 1];

					for (int i = cards.length - 1; i >= 2; i--) {
						cards[i] = cards[i - 1];
					}

					cards[1] = tempCard;
				} else {
					tempCard = cards[0];
					cards[0] = cards[2];
					cards[2] = cards[1];
					cards[1] = tempCard;
				}
			}
		}

		// Clearing left over from onPlayerTurn happens here, before the new play is added.
		if (this.pendingDeal) {
			this.clearPlayedCards();
			this.pendingDeal = false;
		}

		if (!this.buzzMode && this.myPlayer.tableId != this.turnPlayerId) {
			this.showStartHint();
		}

		if (playerId == this.myPlayer.tableId) {
			// My move
			CardAnimations2.clearHighlights();
			// placeholderLayout removes the old table cards and resets lastCombo before the new
			// play is added.
			this.placeholderLayout();

			for (int i = 0; i < this.previewCards.size; i++) {
				this.previewCards.get(i).remove();
			}
			this.previewCards.clear();

			// Each value gets three separate Card objects: a table card, a preview card and a
			// shadow copy. The shadow copy outlives the table card.
			for (int i = 0; i < cards.length; i++) {
				this.handCards.add(new Card(cards[i], 0));
				this.previewCards.add(new Card(cards[i], 0));
				this.shadowCards.add(new Card(cards[i], 0));
			}

			this.shadowCards.shrink();
			this.previewCards.shrink();
			this.setHand(this.handCards);

			// setHand and layoutPreviewCards run before the animation, so the table cards already
			// sit at their final positions when my cards fly to them.
			this.layoutPreviewCards();
			for (int m = 0; m < this.previewCards.size; m++) {
				this.previewCards.get(m).setVisible(false);
			}

			CardPileState myWrapper = (CardPileState) this.myPlayer;

			// Animate played cards from my hand to the table
			for (int i = 0; i < cards.length; i++) {
				// Finds, by value, the card in my hand and its table card; a value missing from
				// either list is not animated.
				Card myCard = findCardByValue(myWrapper.cards, cards[i]);
				Card previewCard = findCardByValue(this.handCards, cards[i]);

				if (myCard != null && previewCard != null) {
					myCard.clearActions();
					// My card moves and scales onto the table card in 0.15 s, and then
					// DealCardsAction runs for it.
					myCard.addAction(
							Actions.sequence(
									Actions.parallel(
											Actions.moveTo(previewCard.getX(), previewCard.getY(), 0.15F),
											Actions.scaleTo(previewCard.getWidth() / myCard.getWidth(), previewCard.getHeight() / myCard.getHeight(), 0.15F)),
									new DealCardsAction(this, cards, myWrapper)));
				}
			}

			myWrapper.highlighted = false;
		} else {
			// Other player's move
			this.placeholderLayout();

			for (int i = 0; i < this.previewCards.size; i++) {
				this.previewCards.get(i).remove();
			}
			this.previewCards.clear();

			for (int i = 0; i < cards.length; i++) {
				this.handCards.add(new Card(cards[i], 0));
				this.previewCards.add(new Card(cards[i], 0));
				this.shadowCards.add(new Card(cards[i], 0));
			}

			this.shadowCards.shrink();
			this.previewCards.shrink();

			this.setHand(this.handCards);
			this.layoutPreviewCards();
			for (int m = 0; m < this.previewCards.size; m++) {
				this.previewCards.get(m).setVisible(false);
			}

			// Fly played cards out of the player's seat
			PlayerGroup playerView = this.getPlayerViewById(playerId);
			// Opponent cards start at the centre of the seat view at a fifth of their size and
			// grow to their table spots in 0.05 s, and then ShowCardsAction runs.
			if (playerView != null) {
				float playerX = playerView.getX();
				float centerX = playerView.getWidth() / 2.0F + playerX;
				float centerY = playerView.getY() + playerView.getHeight() / 2.0F;

				for (int i = 0; i < this.handCards.size; i++) {
					Card playerCard = this.handCards.get(i);
					float targetX = playerCard.getX();
					float targetY = playerCard.getY();

					// The target is read before the card is moved to the seat centre.
					playerCard.setPosition(centerX, centerY);
					playerCard.setScale(0.2F, 0.2F);
					playerCard.clearActions();
					playerCard.addAction(
							Actions.sequence(
									Actions.parallel(
											Actions.scaleTo(1.0F, 1.0F, 0.05F),
											Actions.moveTo(targetX, targetY, 0.05F)),
									new ShowCardsAction(this)));
				}
			}

			// Counts seated players holding cards, minus those whose id matches the slot's
			// seatTurns entry, and counts highlighted seats. When the highlighted count reaches
			// that number minus one, every highlight is reset; four holders with three highlighted
			// gives 3 >= 3.
			int greenTurnCount = 0;
			int playersWithCards = 0;

			for (int i = 0; i < this.seatIndexes.length; i++) {
				CardPileState player = (CardPileState) this.players.get(this.seatIndexes[i]);
				if (player.tableId != -1 && player != null && player.cards != null) {
					playersWithCards++;
				}
				if (player.tableId != -1 && player.tableId == this.seatTurns[i]) {
					playersWithCards--;
				}
				if (player.highlighted) {
					greenTurnCount++;
				}
			}

			// Reset highlights when almost all players have passed
			if (greenTurnCount >= playersWithCards - 1) {
				for (int i = 0; i < this.players.size; i++) {
					CardPileState player = (CardPileState) this.players.get(this.seatIndexes[i]);
					if (player.tableId != -1 && player != null) {
						player.highlighted = false;
					}
				}
			}
		}

		this.currentPlayerId = nextPlayerId;

		// On my turn the device vibrates, my timer starts and the mover's stops, fire, auto-select
		// and skip are enabled, and updateTurnArrow may force a skip.
		if (nextPlayerId == this.myPlayer.tableId) {
			// My turn
			GameController.vibrateShort();

			PlayerGroup myPlayerView = getPlayerViewById(nextPlayerId);
			if (myPlayerView != null) {
				myPlayerView.pulse(this.seatCount == 0 ? 20000L : this.seatCount * 1000);
			}

			PlayerGroup lastPlayerView = getPlayerViewById(playerId);
			if (lastPlayerView != null) {
				lastPlayerView.stopTimer();
			}

			this.enableFireButton();
			this.enableAutoButton();
			this.enableSkipButton();

			this.updateTurnArrow();
			this.canAct = true;

			// With pendingRefresh set, playSelected(false) runs at once.
			if (this.pendingRefresh) {
				this.playSelected(false);
			}
		} else {
			// Other player's turn
			PlayerGroup nextPlayerView = getPlayerViewById(nextPlayerId);
			if (nextPlayerView != null) {
				nextPlayerView.pulse(this.seatCount == 0 ? 20000L : this.seatCount * 1000);
			}

			PlayerGroup lastPlayerView = getPlayerViewById(playerId);
			if (lastPlayerView != null) {
				lastPlayerView.stopTimer();
			}

			// After my own move, my buttons are hidden and my input stops.
			if (playerId == this.myPlayer.tableId && this.buzzMode) {
				this.disableFireButton();
				this.disableAutoButton();
				this.disableSkipButton();
				this.canAct = false;
			}
		}

		// Bring my hand back on top
		CardPileState myWrapper = (CardPileState) this.myPlayer;
		// Adding my cards again draws them above the new table cards.
		for (int i = 0; i < myWrapper.cards.size; i++) {
			this.boardLayer.addActor(myWrapper.cards.get(i));
		}

		// After another player's move, combinations among my unselected cards are highlighted
		// again.
		if (playerId != this.myPlayer.tableId) {
			this.removeSelectedFromHand();
		}
	}

	/**
	 * Handles a rejected move: shows the message, gives the turn back to me, restores the table
	 * cards that were showing and my timer, and re-enables my buttons.
	 */
	public final void onMoveError(String message) {
		this.showPlayerChat(this.myPlayer.tableId, message);

		Gdx.app.log("Game Screen", "Move Error");

		this.currentPlayerId = GameController.currentUser.tableId;

		// The table cards are kept in savedCards before placeholderLayout clears them.
		this.savedCards = new Array<>(this.handCards);
		// The copy must come first, because placeholderLayout takes the table cards off the stage
		// and empties handCards. layoutHand(true) then animates my hand back into place.
		this.placeholderLayout();
		this.clearPreviewCards();
		this.layoutHand(true);
		// The copied cards become the table pile again and are sorted, sized and added back to the
		// layer.
		this.handCards = this.savedCards;
		CardRules.sortByRank(this.handCards);

		for (int i = 0; i < this.handCards.size; i++) {
			this.handCards.get(i).setSize(CARD_WIDTH, CARD_HEIGHT);
			this.boardLayer.addActor(this.handCards.get(i));
		}

		CardRules.spreadCards(this.handCards, (int) this.seatArea.getX() + 30,
				(int) (this.seatArea.getY() + (this.seatArea.getHeight() - CARD_HEIGHT) / 2.0F),
				(int) (this.seatArea.getWidth() - 60.0F), false,
				Touchable.disabled);

		this.enableFireButton();
		this.enableAutoButton();
		this.enableSkipButton();
		this.canAct = true;

		this.deselectAll();

		// Restore my timer
		PlayerGroup myPlayerView = this.getPlayerView(2);
		if (myPlayerView != null) {
			// Restores the timer saved by hasOtherPlayers, passing the timer start first.
			myPlayerView.updateTime(this.timeLeftMax, this.timeLeftStart);
		}
	}

	// =========================================================================
	// MESSAGE HANDLERS - DRAG AND DROP
	// =========================================================================
	@Override
	public final void onMoved(Card card) {
		// Starts a gesture on a card of my hand unless input is locked or a gesture is already
		// running. The card's index is recorded, and the card glows and rotates around its centre.
		if (!this.isLocked && !this.isDragging) {
			this.dragStartIndex = ((CardPileState) this.myPlayer).cards.indexOf(card, true);

			card.setOrigin(card.getWidth() / 2.0F, card.getHeight() / 2.0F);
			card.setGlow(true);

			this.skipNextTap = false;
			this.isDragging = true;
		}
	}

	/**
	 * Handle card dragged: sweep-select horizontally, or drag the selection out of the hand
	 */
	@Override
	public final void onDragged(Card card, float deltaX, float deltaY) {
		// A horizontal move sweeps glowing cards into draggedCards. Moving up out of the hand
		// creates copies that follow the pointer, and lifting them high enough marks their hand
		// cards as selected.
		if (this.isLocked) {
			return;
		}

		Array<Card> handCard = ((CardPileState) this.myPlayer).cards;

		// Reset the offset when the drag direction changes
		if (this.dragStart.x < 0.0F && deltaX > 0.0F || this.dragStart.x > 0.0F && deltaX < 0.0F) {
			this.dragOffset.x = 0.0F;
		}
		if (this.dragStart.y < 0.0F && deltaY > 0.0F || this.dragStart.y > deltaY && deltaY < 0.0F) {
			this.dragOffset.y = 0.0F;
		}
		float oldOffsetX = this.dragOffset.x;
		float oldOffsetY = this.dragOffset.y;
		this.dragOffset.x += deltaX;
		this.dragOffset.y += deltaY;

		float offsetXDiff = this.dragOffset.x - oldOffsetX;
		// Turns the step's direction into degrees, radians times 57.295776; a step of +10 in x and
		// +5 in y gives 26.
		int angleDegree = (int) (MathUtils.atan2(this.dragOffset.y - oldOffsetY, offsetXDiff) * 57.295776F);
		// Only on my turn and before copies exist: once the pointer rises above the top of the
		// last swept card, each swept card dims to 70% alpha and gets a copy on the board layer.
		if (!this.isDraggingCards && this.canAct) {
			Card lastCard = null;

			if (this.draggedCards.size > 0) {
				lastCard = this.draggedCards.get(this.draggedCards.size - 1);
			}

			if (lastCard != null) {
				float card1Y = card.lastTouch.y + card.getY();
				float card2Y = lastCard.getY();
				if (card1Y > lastCard.getHeight() + card2Y) {
					// Pointer left the hand: start dragging copies of the cards
					this.isDraggingCards = true;

					for (int i = 0; i < this.draggedCards.size; i++) {
						this.draggedCards.get(i).setGlow(false);
						this.draggedCards.get(i).setColor(new Color(1.0F, 1.0F, 1.0F, 0.7F));
						this.dragSelectedCards.add(this.draggedCards.get(i).copy());
						this.boardLayer.addActor(this.dragSelectedCards.get(i));
					}

					// When the first swept card was already selected, every other selected card
					// joins the drag.
					if (this.draggedCards.size > 0 && this.draggedCards.get(0).selected) {
						// Take the other selected cards along
						for (int i = 0; i < handCard.size; i++) {
							if (this.draggedCards.indexOf(handCard.get(i), true) < 0
									&& handCard.get(i).selected) {
								handCard.get(i).setGlow(false);
								handCard.get(i).setColor(new Color(1.0F, 1.0F, 1.0F, 0.7F));
								this.draggedCards.add(handCard.get(i));
								this.dragSelectedCards.add(handCard.get(i).copy());
							}
						}

						for (int i = 0; i < this.dragSelectedCards.size; i++) {
							this.boardLayer.addActor(this.dragSelectedCards.get(i));
						}
					}
				}
			}
		}

		// Without copies, a step whose angle modulo 90 is below 45, such as 26, sweeps
		// horizontally, while 60 does not. The swept set is rebuilt on every step.
		if (!this.isDraggingCards && angleDegree % 90 < 45) {
			// Horizontal sweep: mark the cards under the swept range
			this.draggedCards.clear();

			// A card's hit range is only its visible part. A card at x 100 whose previous card
			// ends at 110 and whose next card starts at 120 spans 110 to 120.
			for (int i = 0; i < handCard.size; i++) {
				Card cardElement = handCard.get(i);
				float cardLeft;
				float cardRight;

				// left of current card
				if (i > 0) {
					Card prevCard = handCard.get(i - 1);
					if (prevCard.getRight() > cardElement.getX()) {
						cardLeft = prevCard.getRight();
					} else {
						cardLeft = cardElement.getX();
					}
				} else {
					cardLeft = cardElement.getX();
				}
				// right of current card
				if (i < handCard.size - 1) {
					Card nextCard = handCard.get(i + 1);
					if (nextCard.getX() < cardElement.getRight()) {
						cardRight = nextCard.getX();
					} else {
						cardRight = cardElement.getRight();
					}
				} else {
					cardRight = cardElement.getRight();
				}
				// A rightward sweep covers from the touch point to the touch point plus the
				// offset; a leftward sweep covers the reverse span. Cards outside the span lose
				// their glow.
				if (this.dragOffset.x > 0.0F) {
					if (cardLeft < card.getX() + card.touchStart.x + this.dragOffset.x && cardRight > card.getX() + card.touchStart.x) {
						cardElement.setGlow(true);
						this.draggedCards.add(cardElement);
						this.lastDragLeftFlag = true;
					} else {
						cardElement.setGlow(false);
					}
				} else if (this.dragOffset.x < 0.0F) {
					if (cardLeft < card.getX() + card.touchStart.x && cardRight > card.getX() + card.touchStart.x + this.dragOffset.x) {
						cardElement.setGlow(true);
						this.draggedCards.add(cardElement);
						this.lastDragLeftFlag = false;
					} else {
						cardElement.setGlow(false);
					}
				}
			}
		} else if (this.isDraggingCards) {
			// Set to 1 when any dragged card is newly marked selected in this step.
			int iterations = 0;
			for (int i = 0; i < this.dragSelectedCards.size; i++) {
				// The first step after the copies appear only sets dragMoved. Later steps move the
				// copies by the delta, and the first of them raises them an extra 30 pixels.
				if (this.dragMoved) {
					this.dragSelectedCards.get(i).moveBy(deltaX, this.isCardsSpread ? 30.0F + deltaY : deltaY);

					// Dragged above the hand: mark as selected
					if (this.dragSelectedCards.get(i).getY() > this.tableTop + Card.cardHeight
							&& !this.draggedCards.get(i).selected) {
						// A copy raised above tableTop plus a card height marks its hand card as
						// selected.
						CardRules.setSelected(this.draggedCards.get(i), true);
						this.draggedCards.get(i).setGlow(false);
						this.draggedCards.get(i).setColor(new Color(1.0F, 1.0F, 1.0F, 0.7F));
						iterations = 1;
					}
				}
			}
			// The copies are laid out in a row of one card width each, centred on the pointer,
			// then passed to CardRules.sortByRank.
			if (this.dragSelectedCards.size > 0) {
				int cardsWidth = (int) (card.getWidth() * this.dragSelectedCards.size);
				int dragX = (int) (card.getX() + card.lastTouch.x);

				CardRules.layoutRow(dragX, (int) (card.getY() + card.lastTouch.y - card.getHeight() / 2.0F),
						cardsWidth, this.dragSelectedCards);
				CardRules.spreadCards(this.dragSelectedCards, dragX - cardsWidth / 2,
						(int) (card.getY() + card.lastTouch.y), cardsWidth, false, Touchable.enabled);
				CardRules.sortByRank(this.dragSelectedCards);
			}

			// Newly selected cards pull in every other selected hand card with a fresh copy. The
			// row is then laid out again and all copies are added back on top.
			if (iterations != 0) {
				for (int i = 0; i < handCard.size; i++) {
					if (this.draggedCards.indexOf(handCard.get(i), true) < 0 && handCard.get(i).selected) {
						handCard.get(i).setGlow(false);
						handCard.get(i).setColor(new Color(1.0F, 1.0F, 1.0F, 0.7F));
						this.draggedCards.add(handCard.get(i));
						this.dragSelectedCards.add(handCard.get(i).copy());
					}
				}

				if (this.draggedCards.size > 0) {
					int newCardsWidth = (int) (card.getWidth() * this.dragSelectedCards.size);
					int newDragX = (int) (card.getX() + card.lastTouch.x);

					CardRules.layoutRow(newDragX, (int) (card.getY() + card.lastTouch.y - card.getHeight() / 2.0F),
							newCardsWidth, this.dragSelectedCards);
					CardRules.spreadCards(this.dragSelectedCards, newDragX - newCardsWidth / 2,
							(int) (card.getY() + card.lastTouch.y), newCardsWidth, false, Touchable.enabled);
					CardRules.sortByRank(this.dragSelectedCards);
				}

				for (int i = 0; i < this.dragSelectedCards.size; i++) {
					this.boardLayer.addActor(this.dragSelectedCards.get(i));
				}
			}
			if (!this.dragMoved) {
				this.dragMoved = true;
			} else {
				this.isCardsSpread = false;
			}
		}
	}

	@Override
	public final void onDropped(Card card, Card startCard) {
		// Ends a gesture. A drag released high above the hand plays the dragged cards, a sweep
		// toggles the swept cards, and all drag state, copies and tints are reset.
		if (this.isLocked) {
			return;
		}

		CardPileState wrapper = (CardPileState) this.myPlayer;

		this.isDragging = false;

		// Read before isDraggingCards is cleared, so the toggle below can tell a drag from a
		// sweep.
		boolean wasDragging = this.isDraggingCards;

		if (this.isDraggingCards) {
			int dropIndex = wrapper.cards.indexOf(startCard, true);

			if (dropIndex >= 0) {
				// The released card replaces startCard in my hand array when startCard is found
				// there.
				wrapper.cards.set(dropIndex, card);
			}

			// Dropped well above the hand: play the dragged cards
			if (this.dragSelectedCards.size > 0
					&& this.dragSelectedCards.get(0).getY() > this.tableTop + Card.cardHeight + 10) {
				// The first copy must be higher than tableTop plus a card height plus 10. Its hand
				// cards are then selected and hidden, and needsRedeal tells hasOtherPlayers to
				// place them where the copies are.
				for (int i = 0; i < this.draggedCards.size; i++) {
					CardRules.setSelected(this.draggedCards.get(i), true);
					this.draggedCards.get(i).setVisible(false);
				}

				this.needsRedeal = true;

				// This runs before the copies are removed below, which hasOtherPlayers relies on
				// while needsRedeal is set.
				if (this.allowAutoSort) {
					this.hasOtherPlayers();
				} else {
					this.deselectAll();
				}
			}

			this.isDraggingCards = false;
		}
		// A sweep, meaning a non-zero x offset and no copies, flips the selection of each swept
		// card.
		for (int i = 0; i < this.draggedCards.size; i++) {
			if (this.dragOffset.x != 0.0F && !wasDragging) {
				CardRules.setSelected(this.draggedCards.get(i), !this.draggedCards.get(i).selected);
			}
		}

		// skipNextTap stops the tap that follows from flipping the card a second time.
		if (this.dragOffset.x != 0.0F) {
			this.skipNextTap = true;
		}

		for (int i = 0; i < wrapper.cards.size; i++) {
			wrapper.cards.get(i).setColor(Color.WHITE);
			wrapper.cards.get(i).setGlow(false);
		}

		card.setVisible(true);
		this.isPressed = false;
		this.wasMoved = false;
		// Resets every gesture field to its starting value.
		this.dragOffset.set(0.0F, 0.0F);
		this.dragMoved = false;
		this.isCardsSpread = true;
		this.needsRedeal = false;
		this.dragStart.set(0.0F, 0.0F);

		for (int i = 0; i < this.dragSelectedCards.size; i++) {
			this.dragSelectedCards.get(i).remove();
		}
		this.dragSelectedCards.clear();
		// The copies leave the stage and the list, and combination highlights are refreshed for
		// the new selection.
		this.removeSelectedFromHand();
		this.draggedCards.clear();
	}

	public final void setListener(DealData listener) {
		this.listener = listener;
	}

	/**
	 * Store the end-of-round results; they are shown at once unless a deal is in progress
	 */
	public final void onShowResults(int[] playerIds, int[] scores, byte[][] hands) {
		// Stores the round result as a RoundEndListener, which runs now when no deal is running
		// and otherwise in finishResults. Auto-sort is turned off, so drags stop submitting moves,
		// and BoardRequests.requestMinMaxBoard is called in both cases.
		CardAnimations2.clearHighlights();
		this.allowAutoSort = false;
		this.pendingTimeoutAction = new RoundEndListener(this, playerIds, hands, scores);
		if (!this.tableReady) {
			this.pendingTimeoutAction.actionPerformed(null);
		}
		BoardRequests.requestMinMaxBoard();
	}

	@Override
	public final void resetBoard() {
		// Returns the table to its empty state: closes the result dialog, hides every button,
		// removes the table cards, my hand and all card backs, and clears the dealer and bonus
		// seats.
		super.resetBoard();
		this.hideStartHint();
		this.hideWaiting();
		CardAnimations2.clearHighlights();

		if (this.resultDialog != null) {
			this.resultDialog.clearActions();
			DialogUtils.closeWindow(this.resultDialog);
			this.resultDialog = null;
		}

		this.currentPage = 0;

		// Reset buttons
		this.disableFireButton();
		this.disableAutoButton();
		this.disableSkipButton();
		this.disableSortButton();

		// Clear cards
		this.placeholderLayout();
		this.clearPreviewCards();

		this.selectedCards.clear();
		this.selectedIndices = new byte[0];
		this.comboType = -1;

		this.currentPlayerId = -1;
		this.buzzMode = false;
		this.isEnded = false;

		CardPileState wrapper = (CardPileState) this.myPlayer;

		if (wrapper.cards != null) {
			for (int i = wrapper.cards.size - 1; i >= 0; i--) {
				wrapper.cards.get(i).remove();
			}
			wrapper.cards = null;
		}

		this.clearSeatHighlights();
		this.resetPlayerViews();

		// The player whose id is turnPlayerId loses the start button; everyone else has the main
		// button mode turned off.
		if (this.turnPlayerId == this.myPlayer.tableId) {
			this.hideStartButton();
		} else {
			this.setMainButtonMode(false);
		}

		if (this.deckImages != null) {
			for (int i = 0; i < this.deckImages.length; i++) {
				this.deckImages[i].remove();
			}
		}

		for (int i = this.players.size - 1; i >= 0; i--) {
			CardPileState player = (CardPileState) this.players.get(i);
			if (player.images != null) {
				player.images.clear();
			}
		}

		this.hideHints();

		this.dealerId = -1;
		this.bonusSeats.clear();

		if (this.turnArrow != null) {
			this.turnArrow.setVisible(false);
		}
	}

	@Override
	public final void onPlayerLeave(int seatId, int tableId) {
		// Hides the bonus marker of the leaving seat and runs the handler's delayed action for it.
		// During play, the seat's card backs are removed before the base class handles the leave.
		if (this.bonusSeats.size() > 0) {
			for (int i = 0; i < this.bonusSeats.size(); i++) {
				if (seatId == this.bonusSeats.get(i).intValue()) {
					this.turnIndicators[this.getSeatIndex(seatId)].setVisible(false);
				}
			}
		}
		GameMessageHandler.getInstance().logicHandler.runDelayedAction(seatId);
		// Remove the leaving player's card backs
		if (this.buzzMode) {
			CardPileState wrapper = (CardPileState) this.findPlayer(seatId);
			if (wrapper != null && wrapper.images != null) {
				for (Image image : wrapper.images) {
					if (image != null) {
						image.remove();
					}
				}
			}
		}

		super.onPlayerLeave(seatId, tableId);
		this.needsRefresh = true;

		// With fewer than two seated players, the countdown is reset and the result dialog is
		// closed.
		int playerCount = 0;
		for (int i = 0; i < this.players.size; i++) {
			playerCount = this.players.get(i).tableId != -1 ? playerCount + 1 : playerCount;
		}
		if (playerCount < 2) {
			this.resetCountdown();

			if (this.resultDialog != null) {
				DialogUtils.closeWindow(this.resultDialog);
				this.resultDialog = null;
			}
		}
	}

	/**
	 * Passes bonus money straight to the base class, without the queue that onBonusMoney uses.
	 */
	public final void applyBonusMoney(int seatId, int chips, String description) {
		super.onBonusMoney(seatId, chips, description);
	}

	@Override
	public final void onTapped(Card card) {
		// A tap toggles the card's selection unless input is locked; a tap right after a sweep
		// only clears skipNextTap.
		if (this.isLocked) {
			return;
		}

		// A drag just ended on this card: ignore the tap
		if (this.skipNextTap) {
			this.skipNextTap = false;
		} else {
			// Card tap toggles selection
			card.setScale(1.0F);
			CardRules.selectAnimated(card, !card.selected, this.tableTop);
			card.setGlow(false);

			// selectedCards follows the card's selected flag without holding duplicates.
			if (card.selected) {
				if (!this.selectedCards.contains(card, true)) {
					this.selectedCards.add(card);
				}
			} else if (this.selectedCards.contains(card, true)) {
				this.selectedCards.removeValue(card, true);
			}

			this.removeSelectedFromHand();
			this.lastDragLeftFlag = false;
		}
	}

	@Override
	protected final void onRoundUpdate() {
		this.hideWaiting();

		long timerStart;
		long timerEnd;

		int currentPlayerSeat;
		// Applies only during a started round; a seat outside the views leaves both times at 0.
		if (this.buzzMode && this.roundStarted && (currentPlayerSeat = getSeatIndex(this.currentPlayerId)) >= 0
				&& currentPlayerSeat < this.playerViews.length) {
			timerEnd = this.playerViews[currentPlayerSeat].getTimerEnd();
			timerStart = this.playerViews[currentPlayerSeat].getTimerStart();
			this.playerViews[currentPlayerSeat].stopTimer();
		} else {
			timerStart = 0L;
			timerEnd = 0L;
		}

		int myIndex = -1;

		// Starts from the identity mapping and finds my entry among the players.
		for (int i = 0; i < this.seatIndexes.length; i++) {
			this.seatIndexes[i] = i;

			Player party = this.players.get(i);

			if (party != null && party.tableId != -1 && party.tableId == GameController.currentUser.tableId) {
				this.myPlayer = party;
				myIndex = i;
			}
		}

		if (myIndex >= 0) {
			// My seat is always drawn at the bottom (view slot 2); the others follow in order
			this.seatIndexes[2] = myIndex;
			// Fills slots 3, 0, 1 and 2 with the entries after mine, in order. With my entry at 1
			// the mapping becomes [3, 0, 1, 2], and the last pass writes my index into slot 2
			// again.
			int source = myIndex + 1;
			int target = 3;
			for (int i = 0; i < this.seatIndexes.length; i++) {
				int sourceIndex = source % this.seatIndexes.length;
				int targetIndex = target % this.seatIndexes.length;
				target = targetIndex + 1;
				source = sourceIndex + 1;
				this.seatIndexes[targetIndex] = sourceIndex;
			}
		}

		// Binds each view to the player now mapped to its slot.
		for (int i = 0; i < this.seatIndexes.length; i++) {
			updateSeatPlayer(i, this.players.get(this.seatIndexes[i]));
		}

		if (this.buzzMode && this.roundStarted) {
			int seat = getSeatIndex(this.currentPlayerId);
			if (seat >= 0 && seat < this.playerViews.length) {
				this.playerViews[seat].updateTime(timerStart, timerEnd);
			}
		}
	}

	@Override
	public final void showMoneyDialog() {
		// Only the player whose id is turnPlayerId gets the money dialog.
		if (GameController.currentUser.tableId == this.turnPlayerId) {
			super.showMoneyDialog();
		}
	}

	public final void onMyTurn(int turnSeat) {
		// The turn owner also becomes the dealer, so the dealer marker moves to that seat and
		// show() redraws it there.
		this.currentPlayerId = turnSeat;
		this.dealerId = turnSeat;
		this.startTurn();
		this.showFlyingCard(this.getSeatIndex(turnSeat));
	}

	@Override
	public final void onWin() {
		super.onWin();
		GameController.playSound(SoundManager.SoundType.BAI_THANG);
	}

	public final void addBonusSeat(int seatId) {
		// Remembered so that show() can redraw the marker.
		this.bonusSeats.add(Integer.valueOf(seatId));
		this.showTurnIndicator(seatId);
	}

	@Override
	public final void onLose() {
		super.onLose();
		GameController.playSound(SoundManager.SoundType.BAI_THUA);
	}

	/**
	 * Validate the selected cards and send them to the server
	 */
	protected final void hasOtherPlayers() {
		// Builds the selection from the selected flags of my hand and checks that it forms a
		// combination, that it is my turn, and that it beats the table when the table has cards. A
		// valid selection is sent as a move, and my input stays off until the server answers.
		this.selectedCards.clear();
		this.removedCards.clear();
		// removedCards receives a sorted copy of my hand.
		this.removedCards.addAll(((CardPileState) this.myPlayer).cards);
		this.removedCards.shrink();
		CardRules.sortByRank(this.removedCards);
		boolean canPlay = false;
		Array<Card> handCard = ((CardPileState) this.myPlayer).cards;
		for (int i = 0; i < handCard.size; i++) {
			Card hand2BeRemoved = handCard.get(i);
			if (hand2BeRemoved != null && hand2BeRemoved.selected) {
				this.selectedCards.add(hand2BeRemoved);
			}
		}

		// The sorted values of the selected cards drive both the combination check and the message
		// body.
		this.selectedIndices = CardRules.toByteArray(this.selectedCards);

		CardRules.sortBytes(this.selectedIndices);

		this.comboType = CardRules.getComboType(this.selectedIndices);

		if (this.comboType < 0) {
			// Invalid combination
			this.deselectAll();
		} else if (this.currentPlayerId != this.myPlayer.tableId) {
			// Not my turn
			this.deselectAll();
		} else if (this.handCards != null && this.handCards.size != 0 && this.selectedIndices != null
				&& this.lastCombo != null) {
			// The selection must beat the table only when the table has cards and lastCombo is
			// set; an empty table accepts any valid combination.
			if (!CardRules.canBeat(this.selectedIndices, this.comboType, this.lastCombo, this.lastComboType)) {
				// Cannot beat the last combo
				this.deselectAll();
				showPlayerChat(this.myPlayer.tableId, Strings.get(230));
			} else {
				canPlay = true;
			}
		} else {
			canPlay = true;
		}

		if (canPlay && this.selectedIndices != null) {
			// Cards were dropped from a drag: put them where the dragged copies are
			if (this.needsRedeal) {
				// The hand cards are shown again at the positions of the dragged copies, matched
				// by index.
				this.needsRedeal = false;

				for (int i = 0; i < this.selectedCards.size; i++) {
					this.selectedCards.get(i).setVisible(true);
					this.selectedCards.get(i).setPosition(this.dragSelectedCards.get(i).getX(), this.dragSelectedCards.get(i).getY());
				}
			}

			// Combo type 6 plays an extra sound.
			if (this.comboType == 6) {
				GameController.playSound(SoundManager.SoundType.CHAT_HEO);
			}
			byte gameId = this.gameId;
			byte roomId = this.roomId;

			// Send move to server
			byte[] newCards = this.selectedIndices;
			// Message 108 carries gameId, roomId, the byte 2, the card count and then each card
			// value, in that order.
			Message moveMsg = new Message(108);
			moveMsg.write(gameId);
			moveMsg.write(roomId);
			moveMsg.write(2);
			moveMsg.write(newCards.length);
			for (int i = 0; i < newCards.length; i++) {
				moveMsg.write(newCards[i]);
			}

			GlobalService.sendMessage(moveMsg);

			this.fireButton.clearActions();

			// My cards become untouchable and all action buttons are hidden until the server
			// replies.
			this.canAct = false;
			if (this.myPlayer != null) {
				CardPileState wrapper = (CardPileState) this.myPlayer;
				if (wrapper.cards != null && wrapper.cards.size != 0) {
					for (int i = 0; i < wrapper.cards.size; i++) {
						wrapper.cards.get(i).setTouchable(Touchable.disabled);
					}
				}
			}

			this.disableFireButton();
			this.disableAutoButton();
			this.disableSkipButton();

			// Remember my timer in case the move is rejected
			PlayerGroup myPlayerView = this.getPlayerView(2);
			if (myPlayerView != null) {
				// Saved so that onMoveError can restore my timer if the move is rejected.
				this.timeLeftStart = myPlayerView.getTimerEnd();
				this.timeLeftMax = myPlayerView.getTimerStart();
			}
		}
	}

	public final void placeholderLayout() {
		// Empties the table: every table card leaves the stage, last first, the list is cleared,
		// and lastCombo becomes an empty array with type -1, so an empty table leaves nothing to
		// beat.
		Gdx.app.log("Game Tien len", "Clear current cards.");

		if (this.handCards.size != 0) {
			for (int i = this.handCards.size - 1; i >= 0; i--) {
				this.handCards.get(i).remove();
			}
		}

		this.handCards.clear();
		this.lastComboType = -1;
		this.lastCombo = new byte[0];
	}

	public final void syncSliderToMoney() {
		// Restarts the turn for currentPlayerId through startTurn.
		this.startTurn();
	}

	@Override
	public final void onLanguageChanged(Language newLanguage) {
		// Refreshes button and hint texts in the new language, and packs the labels again so their
		// size fits the new text.
		super.onLanguageChanged(newLanguage);

		if (this.fireButton != null) {
			this.fireButton.setText(Strings.get(114));
		}

		if (this.sortButton != null) {
			this.sortButton.setText(Strings.get(561));
		}

		if (this.skipButton != null) {
			this.skipButton.setText(Strings.get(335));
		}

		if (this.autoSelectButton != null) {
			this.autoSelectButton.setText(Strings.get(301));
		}

		if (this.hintLabels != null) {
			for (int i = 0; i < this.hintLabels.length; i++) {
				this.hintLabels[i].setText(i == 0 ? Strings.get(396) : Strings.get(193));
				this.hintLabels[i].pack();
			}
		}
	}

	@Override
	public final void show() {
		// After the base show, the dealer marker and the marker of every bonus seat are drawn
		// again.
		super.show();
		CardAnimations2.clearHighlights();

		if (this.dealerId >= 0) {
			this.showFlyingCard(this.getSeatIndex(this.dealerId));
		}

		if (this.bonusSeats.size() > 0) {
			for (int i = 0; i < this.bonusSeats.size(); i++) {
				this.showTurnIndicator(this.bonusSeats.get(i).intValue());
			}
		}
	}
}
