/*
 * Runs the client side of a phom card table. This player's cards are kept as byte codes in several
 * lists: hand, free, eaten, fired, own melds and downed melds. These lists are mirrored into four
 * CardSpreadPanel boxes: box 0 is this player, and boxes 1 to 3 are the right, top and left seats.
 * Server callbacks change the lists, regroup them with Meld.arrange, send the grouping through
 * sendPhomSet and rebuild box 0 with refreshMyCards. Button presses go through sendCommand, which
 * checks a move locally, sends it and disables controls; setTimeLeft(String) re-enables them when
 * a move is rejected. initLayout must run before any callback.
 */
package vn.quaratra.phom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pools;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardRules;
import vn.quaratra.effects.ItemInfoRow;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.board.BoardRequests;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.services.SoundManager.SoundType;
import vn.me.net.client.Message;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class PhomScreen extends BoardScreen {
	/**
	 * The spacing is 6/5 of the layout row height, minus 4 pixels on viewports 320 high or less.
	 * Example: rowHeight 30 gives 36, or 32 on a small screen. The multiplication happens before
	 * the integer division, so no fraction is lost in between.
	 */
	private static final int cardSpacing = VIEWPORT_HEIGHT <= 320 ? ScreenLayout.rowHeight * 6 / 5 - 4 : ScreenLayout.rowHeight * 6 / 5;
	/**
	 * The width a card would have if drawn cardSpacing high, keeping the card's aspect ratio.
	 * Example: cardWidth 60, cardHeight 80 and cardSpacing 36 give 60 * 36 / 80 = 27.
	 */
	private static final int overlapOffset = Card.cardWidth * cardSpacing / Card.cardHeight;
	/**
	 * The height unit for box 0 and the vertical offsets of the side boxes. Example: rowHeight 30
	 * gives 30 * 5 / 3 = 50, or 30 * 3 / 2 + 4 = 49 on small viewports.
	 */
	private static final int rowGap = VIEWPORT_HEIGHT <= 320 ? ScreenLayout.rowHeight * 3 / 2 + 4 : ScreenLayout.rowHeight * 5 / 3;

	/**
	 * Tint for eaten cards. applyCardPlace, showCardsInBox, onReconnect and showMoneyDialogBy all
	 * apply it; resetBoard puts every card back to white.
	 */
	private static final Color highlightColor = Color.valueOf("FBFFAB");
	private Label[] scoreLabels;
	private Image glowImage;
	private Image turnIcon;
	private Label[] statusLabels;
	/**
	 * Table id from the first onFinish call of a round. resetBoard sets it to -1, and onFinish
	 * uses -1 to mean no one has finished yet.
	 */
	private int firstFinisher;

	/**
	 * Temporary copy of a card fired by this player, animated toward the fired row in onNextTurn
	 * and then taken off the stage by RemoveActorAction.
	 */
	Card movingCard;
	private Image pointerImage;

	/**
	 * The 52 Card actors, keyed by codes 0 to 51 and built in initLayout. Every list stores codes
	 * and looks the actor up here, so a code always maps to the same actor as it moves between
	 * boxes.
	 */
	ArrayMap<Byte, Card> cardsByCode;

	/**
	 * Guards the one-time creation of buttons, boxes, cards and labels in initLayout; later calls
	 * only reattach them.
	 */
	private boolean initialized;

	CardSpreadPanel[] phomBoxes;

	TextButton btnDraw;
	TextButton btnEat;
	TextButton btnPass;
	TextButton btnFire;
	TextButton btnDownPhom;
	TextButton btnConfirm;
	TextButton btnUndo;
	TextButton btnHint;

	/**
	 * The last command given to sendCommand. setTimeLeft(String) uses it to re-enable the
	 * matching buttons after a rejection, then sets it back to -1.
	 */
	byte lastAction = -1;
	/**
	 * Table id of the player whose turn it is. updateTurnIndicator sets it, and -1 means none.
	 * sendCommand accepts commands 0 to 4 only while this equals myPlayer.tableId.
	 */
	int currentPlayer = -1;
	/**
	 * Table id last given to setIndicatorSeat, where the glow image sits. showMoneyDialogBy
	 * compares it with its downFirstId argument.
	 */
	private int indicatorSeat = -1;
	/**
	 * Table id of the previous turn holder, saved in onNextTurn before the turn moves.
	 * showMoneyDialogBy takes the eaten card out of that seat's fired zone.
	 */
	private int lastPlayer = -1;
	/**
	 * Code of the most recently fired card, or -1. onNextTurn replaces it and moves the glow to
	 * the new card.
	 */
	byte lastFiredCard = -1;

	/**
	 * This player's cards that belong to no meld. Lookups pass identity true to contains and
	 * removeValue; this still matches equal codes because boxing a byte value always yields the
	 * same cached Byte.
	 */
	Array<Byte> freeCards = new Array<>(0);
	Array<Byte> eatenCards = new Array<>(0);
	/**
	 * Every card dealt to or drawn by this player. Eaten cards are kept apart in eatenCards, and
	 * onReconnect strips them from this list.
	 */
	Array<Byte> handCards = new Array<>(0);
	/**
	 * Cards this player has fired, in firing order. Its size (3, below 4, 3 or less) decides which
	 * buttons onGetCard, onNextTurn, onReconnect and showMoneyDialogBy show.
	 */
	private Array<Byte> firedCards = new Array<>(0);

	/**
	 * Melds formed from cards still in this player's hand, rebuilt whenever cards arrive, leave or
	 * are eaten.
	 */
	Array<Meld> myPhoms = new Array<>(0);
	/**
	 * Melds this player has already laid down. refreshMyCards shows them in box 0's meld zone,
	 * lowered.
	 */
	private Array<Meld> downedPhoms = new Array<>(0);
	/**
	 * Set when seats change while a round runs or has ended. resetBoard then runs onRoundUpdate
	 * once and clears it.
	 */
	private boolean pendingRefresh = false;
	/**
	 * True once this player has laid down melds. In this state updateAndLayoutMyPhomBox regroups
	 * only cards already free or in melds, and sendCommand skips its local fire check and ignores
	 * commands 5 and 6.
	 */
	boolean phomMode = false;
	private int finishedCount = 0;
	/**
	 * 1000 works as a "no score yet" value. onFinish overwrites it with the first finisher's
	 * score.
	 */
	private int bestScore = 1000;

	/**
	 * Keyed by table id. Each value is the list of card groups that player added to existing
	 * melds, collected by onAddCards and drawn by sendPhomsToBox.
	 */
	ArrayMap<Integer, Array<Array<Byte>>> phomAdds = new ArrayMap<>();

	/**
	 * Cards sent with an eat request (command 2). showMoneyDialogBy reads entries 0 and 1 from it,
	 * so it needs at least two. setTimeLeft(String) clears it when the request is rejected.
	 */
	Array<Byte> eatCandidates = new Array<>();

	Vector2 scratchPos = new Vector2();
	Vector2 scratchSize = new Vector2();

	boolean sortEnabled = true;

	Array<Card> cardList = new Array<>();

	/**
	 * While true, box 0 is frozen. onReconnect sets it; onGetCard and showMoneyDialogBy clear it.
	 */
	public boolean actionPending = false;

	/**
	 * True from onGetCard until onNextTurn. onSkip uses it to show pass instead of eat and fire
	 * once this player has drawn.
	 */
	private boolean justTookCard = false;
	/**
	 * Code of the card just drawn. It glows until onNextTurn, or until every player has finished
	 * in onFinish, then resets to -1.
	 */
	private byte takenCard = -1;
	/**
	 * Table id reported by onPhomDown. While it is still negative, the meld prompts in
	 * setPopupMode, onGetCard and showMoneyDialogBy auto-select myPhoms; onFinish sets it back to
	 * -1.
	 */
	public int phomDownSeat = -1;

	public PhomScreen(IWinGame game) {
		super(game);
	}

	/**
	 * Arrange hand cards and attempt to find a meld. Sends the result to the
	 * server.
	 *
	 * @return a list of {@link Meld} objects
	 */
	final Array<Meld> getPhomDownCards() {
		// The method works in three passes. First it keeps melds that hold an eaten card. Then it
		// regroups the remaining cards still in box 0's hand. Finally it splits every chosen meld
		// again and sends the result.
		Array<Meld> phomResult = new Array<>();
		Array<Byte> unmatchedPool = new Array<>();
		Array<Byte> allGroupCards = new Array<>();
		new Meld();

		for (int i = 0; i < myPhoms.size; i++) {
			Meld candidate = new Meld();
			// A meld holding an eaten card is trimmed to the cards still in box 0's hand. If the
			// trimmed meld still has an eaten card and at least three cards, it is kept and its
			// dropped cards are appended to the shared freeCards list. Otherwise the untrimmed
			// meld is kept. Example: a four-card meld that lost one card gives a three-card meld
			// plus one free card.
			if (hasEatenCard(myPhoms.get(i))) {
				for (int j = 0; j < myPhoms.get(i).cards.size; j++) {
					if (phomBoxes[0].getHandIds().contains(myPhoms.get(i).cards.get(j), true))
						candidate.cards.add(myPhoms.get(i).cards.get(j));
				}
				if (hasEatenCard(candidate)) {
					if (candidate.cards.size >= 3) {
						phomResult.add(candidate);

						for (int j = 0; j < myPhoms.get(i).cards.size; j++) {
							if (!candidate.cards.contains(myPhoms.get(i).cards.get(j), true))
								freeCards.add(myPhoms.get(i).cards.get(j));
						}
					} else {
						phomResult.add(myPhoms.get(i));
					}
				} else {
					phomResult.add(myPhoms.get(i));
				}
			}
		}

		Array<Byte> remainingCards = new Array<>();
		// Melds without eaten cards are pooled with freeCards. Only pooled cards still in box 0's
		// hand are regrouped, and they are taken in hand order.
		for (int i = 0; i < myPhoms.size; i++) {
			if (!phomResult.contains(myPhoms.get(i), true) && !hasEatenCard(myPhoms.get(i))) {
				for (int j = 0; j < myPhoms.get(i).cards.size; j++) {
					remainingCards.add(myPhoms.get(i).cards.get(j));
				}
			}
		}
		remainingCards.addAll(freeCards);

		for (int i = 0; i < phomBoxes[0].getHandIds().size; i++) {
			if (remainingCards.contains(phomBoxes[0].getHandIds().get(i), true)) {
				allGroupCards.add(phomBoxes[0].getHandIds().get(i));
			}
		}

		// Cards that fit no meld end up in unmatchedPool, which nothing reads afterwards.
		Array<Meld> meldGroups = Meld.arrange(allGroupCards, new Array<Byte>(0), unmatchedPool);

		if (meldGroups.size != 0) {
			phomResult.addAll(meldGroups);
		}

		String log = "phom select " + phomResult.toString();

		Array<Meld> phomDownResult = new Array<>();
		// Each chosen meld goes through Meld.arrange again with no eaten cards, so one long group
		// may come back as several melds.
		for (int i = 0; i < phomResult.size; i++) {
			new Meld();
			phomDownResult.addAll(Meld.arrange(phomResult.get(i).cards, new Array<Byte>(), new Array<Byte>()));
		}

		String string = "selectPhomDown: " + phomDownResult;

		// The same list that is returned is sent, so the caller holds exactly what the server was
		// told.
		PhomSender.sendGroupsAlt(gameId, roomId, phomDownResult);
		return phomDownResult;
	}

	private void removePhomCardsFromFree() {
		// Keeps freeCards disjoint from myPhoms. removeValue drops only the first occurrence, so
		// each meld card removes one free entry.
		for (int i = 0; i < myPhoms.size; i++) {
			for (int j = 0; j < myPhoms.get(i).cards.size; j++) {
				freeCards.removeValue(myPhoms.get(i).cards.get(j), true);
			}
		}
	}

	/**
	 * Style 0 is the default button; any other index is the yellow button with black text. The
	 * width is raised to at least a quarter of the room left on the board panel. Example: board
	 * 800 wide, spacing + margin + column width 200, smallPad 5: (800 - 200 - 5 - 15) / 4 = 145.
	 */
	private final TextButton createButton(int drawableIndex, String text, ActionCallback callback) {
		TextButton button;
		if (drawableIndex == 0) {
			button = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, text, callback);
		} else {
			button = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, text, callback);
			button.getStyle().fontColor = Color.BLACK;
		}

		int buttonWidth = (int) ((boardPanel.getWidth() - ItemInfoRow.getSpacing() - ItemInfoRow.getMargin()
				- ItemInfoRow.getColumnWidth() - smallPad - smallPad * 3) / 4.0F);

		if (button.getWidth() < buttonWidth) {
			button.setWidth(buttonWidth);
		}

		// The height fills the board panel minus the row padding and inset. layout() is then
		// called so the label fits the new size.
		button.setHeight(boardPanel.getHeight() - ItemInfoRow.getPadding() - ItemInfoRow.getInset());
		button.layout();
		return button;
	}

	/**
	 * Grows a group from code by pulling in every pool card with the same code % 4 whose code / 4
	 * is within 2 of a card already in the group. Passes repeat until one adds nothing, and the
	 * pool loses the cards taken. Example: code 8, pool {0, 16, 20, 9}: 0 and 16 join through 8,
	 * 20 joins through 16, and 9 (remainder 1) stays.
	 */
	private static Array<Byte> collectRunFromCard(byte code, Array<Byte> pool, int insertPosition) {
		Array<Byte> group = new Array<>();
		group.add(code);

		boolean expanded;
		do {
			expanded = false;
			for (int i = 0; i < group.size; i++) {
				for (int j = 0; j < pool.size; j++) {
					Array<Byte> source = new Array<>();
					source.add(group.get(i));
					Array<Byte> window = new Array<>();
					for (int k = 0; k < source.size; k++) {
						// Offsets -2 to 2 step code / 4 while keeping code % 4. The bounds check
						// drops results outside 0..51, so codes near either end get fewer
						// neighbours.
						for (int l = -2; l <= 2; l++) {
							if (((int) source.get(k) / 4 + l) * 4 + (int) source.get(k) % 4 >= 0
									&& ((int) source.get(k) / 4 + l) * 4 + (int) source.get(k) % 4 <= 51) {
								window.add((byte) (((int) source.get(k) / 4 + l) * 4 + (int) source.get(k) % 4));
							}
						}
					}
					if (window.contains(pool.get(j), true)) {
						group.add(pool.get(j));
						pool.removeValue(pool.get(j), true);
						expanded = true;
					}
				}
			}
		} while (expanded);

		// The start code is placed last for insertPosition 0 and first otherwise, with the other
		// cards sorted. arrangeCards passes 0 for the lower code of a pair and 1 for the higher,
		// so the two paired codes meet in the middle. With the example above: [0, 16, 20, 8] or
		// [8, 0, 16, 20].
		group.removeValue(code, true);
		group.sort();
		if (insertPosition == 0) {
			group.add(code);
		} else {
			group.insert(0, code);
		}
		return group;
	}

	/**
	 * Sends the current set of melds, extended with any pending additions for
	 * this user, to the server via {@link PhomSender}.
	 */
	private static void sendPhomSet(byte gameId, byte roomId, Array<Meld> melds, ArrayMap<Integer, Array<Array<Byte>>> additions) {
		// Each non-empty meld is replaced by a copy before any card is added, so the caller's Meld
		// objects never change. The list itself is also a new array.
		Array<Meld> melds2 = new Array<>(melds);
		Array<Array<Byte>> addedCardsList = additions.get(GameController.currentUser.tableId);

		// Without added groups for this user, the melds are sent unchanged.
		if (addedCardsList != null && addedCardsList.size > 0) {
			for (int i = 0; i < melds2.size; i++) {
				Meld meld = melds2.get(i);
				if (meld != null && meld.cards != null && meld.cards.size > 0) {
					Meld copy = new Meld();
					copy.cards.addAll(meld.cards);
					copy.kind = meld.kind;
					melds2.set(i, copy);
					meld = copy;
					for (int j = 0; j < addedCardsList.size; j++) {
						Array<Byte> addedCards = addedCardsList.get(j);
						if (addedCards != null && addedCards.size > 0) {
							// An added group is merged only into the meld whose first card it
							// contains. Its missing cards are appended and the meld is re-sorted
							// with CardRules.sortByteList. Example: meld [4, 8, 12] and added
							// group [4, 8, 12, 16] give a meld with 16 added; cards already
							// present are not duplicated.
							if (addedCards.contains(meld.cards.first(), true)) {
								for (int k = 0; k < addedCards.size; k++) {
									byte cardValue = addedCards.get(k);
									if (!meld.cards.contains(addedCards.get(k), true)) {
										meld.cards.add(cardValue);
									}
								}
								CardRules.sortByteList(meld.cards);
							}
						}
					}
				}
			}
			PhomSender.sendGroupsAlt(gameId, roomId, melds2);
		} else {
			PhomSender.sendGroupsAlt(gameId, roomId, melds);
		}
	}

	/**
	 * Takes cardCode out of a seat's zone. For this player, modes 0 and 1 remove it from
	 * handCards, freeCards and (in phomMode) myPhoms, and mode 2 removes it from firedCards. Other
	 * seats defer to their box's removeCard. Box 0 is rebuilt only if a list actually lost the
	 * code.
	 */
	private void applyDrawAction(int playerIndex, byte cardCode, int drawMode, boolean isFiring) {
		if (playerIndex >= 0) {
			Card card = cardsByCode.get(cardCode);
			if (card != null) {
				card.setFaceUp(true);
				if (playerIndex == 0) {
					boolean state = false;
					// Mode 1 is handled the same way as mode 0, so an eaten card is looked up in
					// the hand and free lists too.
					if (drawMode == 0 || drawMode == 1) {
						boolean state1 = handCards.removeValue(cardCode, true);
						boolean state2 = freeCards.removeValue(cardCode, true);
						boolean state3 = false;
						if (phomMode) {
							for (int i = 0; i < myPhoms.size; i++) {
								if (myPhoms.get(i).cards.contains(cardCode, true)) {
									myPhoms.get(i).cards.removeValue(cardCode, true);
									state3 = true;
								}
							}
							// A meld left with fewer than three cards is dissolved into freeCards.
							// Example: [4, 8, 12] losing 8 leaves [4, 12], and both codes go to
							// freeCards.
							for (int i = 0; i < myPhoms.size; i++) {
								if (myPhoms.get(i).cards.size < 3) {
									freeCards.addAll(myPhoms.get(i).cards);
									myPhoms.removeValue(myPhoms.get(i), true);
								}
							}
						}
						state = state1 || state2 || state3;
					} else if (drawMode == 2) {
						state = firedCards.removeValue(cardCode, true);
					}
					// isFiring picks a full regroup through updateAndLayoutMyPhomBox; otherwise
					// only refreshMyCards redraws the lists as they are.
					if (state) {
						if (isFiring) {
							updateAndLayoutMyPhomBox();
						} else {
							refreshMyCards(true);
						}
					}
				} else {
					phomBoxes[playerIndex].removeCard(card, drawMode);
					phomBoxes[playerIndex].layoutCards(true);
				}
			}
		}
	}

	/**
	 * Adds cardCode to a seat's zone. Mode 0 moves it to the end of handCards and freeCards,
	 * removing it first so it is never listed twice. Mode 2 appends to firedCards and mode 1 to
	 * eatenCards, each only once.
	 */
	private void applyCardPlace(int playerIndex, byte cardCode, int mode, boolean setHighlight, boolean isFiring) {
		if (playerIndex >= 0) {
			Card card = cardsByCode.get(cardCode);
			if (card != null) {
				card.setFaceUp(true);
				if (playerIndex == 0) {
					boolean state = false;
					// Mode 0 counts as a change even when the code was already present, because
					// its position changes.
					if (mode == 0) {
						freeCards.removeValue(cardCode, true);
						handCards.removeValue(cardCode, true);
						handCards.add(cardCode);
						freeCards.add(cardCode);
						state = true;
					} else if (mode == 2 && !firedCards.contains(cardCode, true)) {
						firedCards.add(cardCode);
						state = true;
					} else if (mode == 1 && !eatenCards.contains(cardCode, true)) {
						eatenCards.add(cardCode);
						state = true;
					}
					if (state) {
						if (isFiring) {
							updateAndLayoutMyPhomBox();
						} else {
							refreshMyCards(true);
						}
					}
				} else {
					phomBoxes[playerIndex].addCard(card, mode);
					// For other seats, the animation choice depends on this player's firedCards
					// count: three or more fired cards lay out without animation.
					if (firedCards.size >= 3) {
						phomBoxes[playerIndex].layoutCards(false);
					} else {
						phomBoxes[playerIndex].layoutCards(true);
					}
					GameController.playSound(SoundType.CHIABAI);
				}
				if (mode == 1 && setHighlight) {
					card.setColor(highlightColor);
				}
			}
		}
	}

	private void moveCardToBox(int seatIndex, int mode, byte cardId) {
		// Skips seat indexes outside seatIndexes and codes outside 0..cardsByCode.size - 1.
		if (seatIndex >= 0 && seatIndex < seatIndexes.length && cardId >= 0 && cardId < cardsByCode.size) {
			Card card = cardsByCode.get(cardId);
			Vector2 startPos = Pools.obtain(Vector2.class);
			// Finds where the card currently shows on stage. A card with no parent is taken to
			// start at the centre of the area above boardPanel. Example: stage 480 high, board top
			// 80: y = 400 / 2 + 80 - h / 2 = 280 - h / 2.
			if (card.hasParent()) {
				startPos.set(0.0F, 0.0F);
				startPos = card.localToStageCoordinates(startPos);
			} else {
				startPos.set(getWidth() / 2.0F - card.getWidth() / 2.0F,
						(getHeight() - boardPanel.getTop()) / 2.0F + boardPanel.getTop() - card.getHeight() / 2.0F);
			}
			// Converts that stage point into the target zone's local coordinates, so the box's
			// next animated layout moves the card from where it was seen.
			Vector2 dest = phomBoxes[seatIndex].getZone(mode).stageToLocalCoordinates(startPos);
			card.setPosition(dest.x, dest.y);
			Pools.free(dest);
		}
	}

	private void moveCardsToBox(int seatIndex, int mode, Array<Byte> cardIds) {
		if (seatIndex >= 0 && seatIndex < seatIndexes.length) {
			for (int i = 0; i < cardIds.size; i++) {
				moveCardToBox(seatIndex, mode, cardIds.get(i).byteValue());
			}
		}
	}

	private void showCardsInBox(int seatIndex, Array<Byte> cardIds, int mode, Array<Byte> highlightIds) {
		// Used when rebuilding other seats after reconnecting. Only mode 1 cards that appear in
		// highlightIds are tinted, and the sound plays once per call.
		if (seatIndex >= 0 && cardIds.size > 0) {
			moveCardsToBox(seatIndex, mode, cardIds);
			for (int i = 0; i < cardIds.size; i++) {
				byte cardId = cardIds.get(i).byteValue();
				Card card = cardsByCode.get(cardId);
				if (card != null) {
					card.setFaceUp(true);
					phomBoxes[seatIndex].addCard(card, mode);
					if (mode == 1 && highlightIds.contains(cardId, true))
						card.setColor(highlightColor);
				}
			}
			phomBoxes[seatIndex].layoutCards(true);
			GameController.playSound(SoundType.CHIABAI);
		}
	}

	private static void setButtonText(TextButton button, String text, int minWidth) {
		button.setText(text);
		// The width never drops below minWidth but grows to fit longer text, for example after a
		// language change.
		button.setWidth(Math.max(minWidth, button.getPrefWidth()));
		button.layout();
	}

	/**
	 * Runs a button command of the screen: fire, eat, lay down, confirm or
	 * rearrange the selected cards.
	 */
	static void sendCommand(PhomScreen screen, byte command) {
		// Commands 0 to 4 act only on this player's turn. Commands 5 and 6 run at any time but
		// only outside phomMode. Every command is stored in lastAction, whatever its outcome.
		if (screen.currentPlayer == screen.myPlayer.tableId) {
			switch (command) {
				case 0: {
					Array<Byte> selected = screen.phomBoxes[0].getSelectedIds();
					// Command 0 needs exactly one selected card, and an eaten card is refused.
					// Before laying down, Meld.canFire must approve the card; in phomMode it is
					// sent without that check. After sending, pass, draw, undo and box 0 stay
					// disabled until the server answers.
					if (selected.size == 1) {
						if (screen.eatenCards.contains(selected.get(0), true)) {
							GameController.playSound(SoundType.POONG);
							screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(954));
							break;
						}
						if (!screen.phomMode) {
							if (Meld.canFire(selected.get(0).byteValue(), screen.handCards, screen.eatenCards, screen.freeCards)) {
								PhomSender.sendFire(screen.gameId, screen.roomId, selected.get(0).byteValue());
								screen.btnPass.setDisabled(true);
								screen.btnPass.clearActions();
								screen.phomBoxes[0].setTouchable(Touchable.disabled);
								screen.btnDraw.setDisabled(true);
								screen.btnUndo.setDisabled(true);
								break;
							}
							GameController.playSound(SoundType.POONG);
							screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(956));
							break;
						}
						PhomSender.sendFire(screen.gameId, screen.roomId, selected.get(0).byteValue());
						screen.btnPass.setDisabled(true);
						screen.btnPass.clearActions();
						screen.phomBoxes[0].setTouchable(Touchable.disabled);
						screen.btnDraw.setDisabled(true);
						screen.btnUndo.setDisabled(true);
						break;
					}
					// Two or more selected cards and no selected card give different messages.
					if (selected.size > 1) {
						GameController.playSound(SoundType.POONG);
						screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(37));
						break;
					}
					GameController.playSound(SoundType.POONG);
					screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(84));
					break;
				}
				case 1: {
					// Command 1 sends message 63 with only the game and room ids, then disables
					// fire, eat, draw, undo and box 0.
					byte gameId = screen.gameId;
					byte roomId = screen.roomId;
					Message message = new Message(63);
					message.writeByte(gameId);
					message.writeByte(roomId);
					GlobalService.sendMessage(message);
					screen.btnFire.setDisabled(true);
					screen.btnEat.setDisabled(true);
					screen.phomBoxes[0].setTouchable(Touchable.disabled);
					screen.btnDraw.setDisabled(true);
					screen.btnUndo.setDisabled(true);
					break;
				}
				case 2: {
					// Command 2 clears every row listener and makes the last fired card clickable.
					// The chosen cards are the whole hand in phomMode, otherwise the selection.
					// The fired card is added both to the candidate meld and to the eaten list
					// given to Meld.canMake.
					for (int i = 0; i < screen.phomBoxes.length; i++) {
						screen.phomBoxes[i].clearRowListeners();
					}
					screen.cardsByCode.get(screen.lastFiredCard).setTouchable(Touchable.enabled);
					screen.cardsByCode.get(screen.lastFiredCard).addListener(new SendTwoAltClickListener(screen));
					screen.eatCandidates.clear();
					Array<Byte> chosen;
					if (screen.phomMode) {
						chosen = screen.phomBoxes[0].getHandIds();
					} else {
						chosen = screen.phomBoxes[0].getSelectedIds();
					}
					Array<Byte> eatWith = new Array<>(screen.eatenCards);
					eatWith.add(screen.lastFiredCard);
					Array<Byte> candidate = new Array<>(chosen);
					candidate.add(screen.lastFiredCard);
					// On success, the chosen cards are remembered in eatCandidates for
					// showMoneyDialogBy. Message 64 carries the fired card and then each chosen
					// code in order.
					if (Meld.canMake(candidate, eatWith, screen.handCards, null, null)) {
						screen.eatCandidates.addAll(chosen);
						byte gameId = screen.gameId;
						byte roomId = screen.roomId;
						byte firedCard = screen.lastFiredCard;
						Message message = new Message(64);
						message.writeByte(gameId);
						message.writeByte(roomId);
						message.writeByte(firedCard);
						for (int i = 0; i < chosen.size; i++) {
							message.writeByte(chosen.get(i).byteValue());
						}
						GlobalService.sendMessage(message);
						String log = Card.cardName(firedCard, 2) + " ,2 l\u00e1 k\u1ebft h\u1ee3p : " + chosen.toString();
						screen.phomBoxes[0].setTouchable(Touchable.disabled);
						screen.btnFire.setDisabled(true);
						screen.btnEat.setDisabled(true);
						screen.btnDraw.setDisabled(true);
						screen.btnUndo.setDisabled(true);
						break;
					}
					GameController.playSound(SoundType.POONG);
					screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(215));
					break;
				}
				case 3: {
					// Command 3 calls getPhomDownCards, which has already sent its grouping before
					// this check. Outside phomMode, the lay-down is refused if an eaten card is
					// missing from every resulting meld, and the melds are selected as a prompt.
					if (screen.hasDownableCards()) {
						Array<Meld> phoms = new Array<>();
						phoms.addAll(screen.getPhomDownCards());
						if (!screen.phomMode && !allCardsInPhoms(phoms, screen.eatenCards)) {
							screen.phomBoxes[0].selectPhoms(screen.myPhoms);
							screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(1181));
							break;
						}
						PhomSender.sendDownPhoms((int) screen.gameId, (int) screen.roomId, phoms);
						screen.btnDownPhom.setDisabled(true);
						screen.phomBoxes[0].setTouchable(Touchable.disabled);
						screen.btnDraw.setDisabled(true);
						screen.btnUndo.setDisabled(true);
						screen.phomBoxes[0].endMeldMode();
						break;
					}
					// When laying down is not possible, the eaten cards are selected to show which
					// ones block it.
					for (int i = 0; i < screen.eatenCards.size; i++) {
						screen.phomBoxes[0].selectCard(screen.eatenCards.get(i).byteValue());
					}
					screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(1181));
					break;
				}
				case 4: {
					// Command 4 sends box 0's hand codes in their on-screen order and turns meld
					// mode off.
					PhomSender.sendCards(screen.gameId, screen.roomId, screen.phomBoxes[0].getHandIds());
					screen.phomBoxes[0].getHandIds().toString();
					screen.phomBoxes[0].setTouchable(Touchable.disabled);
					screen.btnDraw.setDisabled(true);
					screen.btnUndo.setDisabled(true);
					screen.phomBoxes[0].setMeldMode(false);
					break;
				}
				default:
					break;
			}
		}
		// Command 6 builds melds from the selected cards. It needs at least three; with fewer,
		// nothing changes.
		if (command == 6 && !screen.phomMode) {
			Array<Byte> chosen;
			if (screen.phomMode) {
				chosen = screen.phomBoxes[0].getHandIds();
			} else {
				chosen = screen.phomBoxes[0].getSelectedIds();
			}
			if (chosen.size >= 3) {
				Array<Meld> phoms = new Array<>();
				Array<Byte> rest = new Array<>();
				// Meld.canMake fills phoms and rest. On success they replace myPhoms and
				// freeCards, are sent, and box 0 is redrawn; otherwise an error message is shown.
				boolean valid = Meld.canMake(chosen, screen.eatenCards, screen.handCards, phoms, rest);
				screen.phomBoxes[0].layoutCards(false);
				if (valid) {
					screen.myPhoms.clear();
					screen.myPhoms.addAll(phoms);
					screen.freeCards.clear();
					screen.freeCards.addAll(rest);
					sendPhomSet(screen.gameId, screen.roomId, screen.myPhoms, screen.phomAdds);
					screen.refreshMyCards(true);
				} else {
					GameController.playSound(SoundType.POONG);
					screen.showPlayerChat(screen.myPlayer.tableId, Strings.get(955));
				}
			}
		} else if (command == 5 && !screen.phomMode) {
			screen.updateAndLayoutMyPhomBox();
		}
		// lastAction is recorded even for refused or ignored commands, and box 0 is laid out again
		// without animation in every case.
		screen.lastAction = command;
		screen.phomBoxes[0].layoutCards(false);
	}

	private final void setPopupMode(boolean showDraw, boolean showEat, boolean showFire, boolean showPass,
			boolean showDownPhom, boolean showConfirm) {
		// Each flag sets the visibility of one button, and pass is disabled exactly when it is
		// hidden.
		if (showDraw) {
			System.out.println("TTTTTTTTTTTTTTTTTTTTTT ");
		} else {
			System.out.println("TTTTTTTTTTTTTTTTTTTTTTT false");
		}
		btnDraw.setVisible(showDraw);
		btnEat.setVisible(showEat);
		btnFire.setVisible(showFire);
		btnPass.setVisible(showPass);
		btnPass.setDisabled(!showPass);
		btnDownPhom.setVisible(showDownPhom);
		// The confirm button is only hidden here, never shown
		if (!showConfirm) {
			btnConfirm.setVisible(showConfirm);
		}
		// With the lay-down button showing and no lay-down reported yet, the current melds are
		// selected for the player.
		if (showDownPhom && phomDownSeat < 0) {
			phomBoxes[0].selectPhoms(myPhoms);
		}
		// When eat is offered without fire, pass stays visible but disabled.
		if (showEat && !showFire) {
			btnPass.setVisible(true);
			btnPass.setDisabled(true);
		}
	}

	private static boolean containsCard(Array<Byte> groups, byte card) {
		// Byte unboxes when compared with byte, so == compares values here.
		int count = 0;
		for (int i = 0; i < groups.size; i++) {
			if (groups.get(i) == card) {
				count++;
			}
		}
		return count > 0;
	}

	private static boolean allCardsInPhoms(Array<Meld> melds, Array<Byte> cards) {
		// True when each card occurs in at least one meld. An empty cards list gives true, since 0
		// == 0. Callers use it to check that every eaten card is still in a meld.
		int count = 0;
		for (int i = 0; i < cards.size; i++) {
			boolean found = false;
			byte card = cards.get(i);
			for (int j = 0; j < melds.size; j++) {
				if (melds.get(j).cards.contains(card, true)) {
					found = true;
					break;
				}
			}
			if (found) {
				count++;
			}
		}
		return count == cards.size;
	}

	private boolean hasEatenCard(Meld meld) {
		// Both sides are Byte objects, so == compares references; boxed byte values share cached
		// instances, so equal codes match.
		for (int i = 0; i < meld.cards.size; i++) {
			for (int j = 0; j < eatenCards.size; j++) {
				if (meld.cards.get(i) == eatenCards.get(j)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean sharesCard(Meld a, Meld b) {
		for (int i = 0; i < a.cards.size; i++) {
			if (b.cards.contains(a.cards.get(i), true)) {
				return true;
			}
		}
		return false;
	}

	final boolean hasDownableCards() {
		// True when every eaten card is still in box 0's hand, which includes the case of no eaten
		// cards. It is also true when some eaten card has left the hand but melds have already
		// been laid down.
		boolean downable = true;
		for (int i = 0; i < eatenCards.size; i++) {
			if (!phomBoxes[0].getHandIds().contains(eatenCards.get(i), true)) {
				downable = false;
			}
		}
		if (!downable && downedPhoms.size > 0) {
			return true;
		}
		return downable;
	}

	/**
	 * sets and pairs are taken two entries at a time, lower code first, each with its run from
	 * singles. Singles pulled into a run are removed from singles, so the caller appends only what
	 * is left. An odd last entry of sets is copied as is, and so is pairs when it holds exactly
	 * one entry.
	 */
	private static Array<Byte> arrangeCards(Array<Byte> sets, Array<Byte> pairs, Array<Byte> singles) {
		Array<Byte> result = new Array<>();
		if (sets.size > 0) {
			for (int i = 0; i < sets.size - 1; i += 2) {
				// The lower code of each pair gets insertPosition 0 and the higher gets 1.
				// Example: sets [12, 8] first collects 8's run with 8 last, then 12's run with 12
				// first.
				if (sets.get(i) < sets.get(i + 1)) {
					result.addAll(collectRunFromCard(sets.get(i), singles, 0));
					result.addAll(collectRunFromCard(sets.get(i + 1), singles, 1));
				} else {
					result.addAll(collectRunFromCard(sets.get(i + 1), singles, 0));
					result.addAll(collectRunFromCard(sets.get(i), singles, 1));
				}
			}
		}
		// An odd last entry has no partner and is copied without collecting a run.
		if (sets.size % 2 == 1) {
			result.add(sets.get(sets.size - 1));
		}
		if (pairs.size > 0) {
			for (int i = 0; i < pairs.size - 1; i += 2) {
				if (pairs.get(i) < pairs.get(i + 1)) {
					result.addAll(collectRunFromCard(pairs.get(i), singles, 0));
					result.addAll(collectRunFromCard(pairs.get(i + 1), singles, 1));
				} else {
					result.addAll(collectRunFromCard(pairs.get(i + 1), singles, 0));
					result.addAll(collectRunFromCard(pairs.get(i), singles, 1));
				}
			}
		}
		if (pairs.size == 1) {
			result.addAll(pairs);
		}
		return result;
	}

	private boolean isCardInPhom(byte card) {
		// Used by onNextTurn to decide whether a fired card came out of one of this player's
		// melds.
		if (myPhoms != null) {
			for (int i = 0; i < myPhoms.size; i++) {
				if (myPhoms.get(i) != null && myPhoms.get(i).cards.contains(card, true)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	private static boolean containsByte(Array<Byte> cards, byte card) {
		for (int i = 0; i < cards.size; i++) {
			if (card == cards.get(i)) {
				return true;
			}
		}
		return false;
	}

	private void refreshMyCards(boolean drawHighlight) {
		// Rebuilds box 0 from the lists. It adds free cards as hand cards, then meld cards, then
		// downed melds (sorted and lowered), then fired cards. syncSliderToMoney then reorders the
		// hand zone before the animated layout.
		String freeCardLog = "addMyCardsToMyBox freecard" + freeCards;
		String myPhomLog = "addMyCardsToMyBox phomcard" + myPhoms;
		String downedPhomLog = "addMyCardsToMyBox phomcard" + downedPhoms;

		// Meld cards are stripped from freeCards before drawing, so no card is added twice.
		phomBoxes[0].clearAll();
		removePhomCardsFromFree();

		for (int i = 0; i < freeCards.size; i++) {
			Card card = cardsByCode.get(freeCards.get(i));
			if (card != null) {
				card.setFaceUp(true);
				card.mirrored = false;
				phomBoxes[0].addHandCard(card);
			}
		}

		for (int i = 0; i < myPhoms.size; i++) {
			Meld meld = myPhoms.get(i);

			// Each meld's cards are added from last to first.
			for (int j = meld.cards.size - 1; j >= 0; j--) {
				Card card = cardsByCode.get(meld.cards.get(j));
				if (card != null) {
					card.mirrored = false;
					card.setFaceUp(true);
					phomBoxes[0].addMyPhomCard(card);
				}
			}
		}

		for (int i = 0; i < downedPhoms.size; i++) {
			Meld meld = downedPhoms.get(i);

			// Sorts the stored downedPhoms meld in place, not a copy.
			CardRules.sortByteList(meld.cards);

			for (int j = meld.cards.size - 1; j >= 0; j--) {
				Card card = cardsByCode.get(meld.cards.get(j));
				if (card != null) {
					card.mirrored = false;
					card.setFaceUp(true);
					phomBoxes[0].addPhomCard(card);
					phomBoxes[0].lowerCard(card);
				}
			}
		}

		for (int i = 0; i < firedCards.size; i++) {
			Card card = cardsByCode.get(firedCards.get(i));
			if (card != null) {
				card.mirrored = false;
				card.setFaceUp(true);
				phomBoxes[0].addFiredCard(card);
			}
		}
		// syncSliderToMoney can call updateAndLayoutMyPhomBox, which ends by calling
		// refreshMyCards(false) again.
		syncSliderToMoney();
		phomBoxes[0].layoutCards(true);
		GameController.playSound(SoundType.CHIABAI);
		// sendPhomsToBox may call refreshMyCards(false). The false flag keeps that call from
		// reaching this branch again.
		if (drawHighlight && phomAdds.containsKey(myPlayer.tableId)) {
			sendPhomsToBox(myPlayer.tableId);
		}
	}

	private void showPlayerStatus(int seatIndex, int status) {
		if (seatIndex >= 0 && seatIndex < seatIndexes.length) {
			statusLabels[seatIndex].clearActions();
			statusLabels[seatIndex].getStyle().fontColor = Color.YELLOW;
			statusLabels[seatIndex].getStyle().background = ScreenAssets.statusBgPatch;

			// Each call resets the label to a yellow font on the normal background. Status -1
			// switches to red, 0 to 4 choose a text, and any other value keeps the previous text.
			switch (status) {
				case -1:
					statusLabels[seatIndex].getStyle().background = ScreenAssets.statusBackgroundRed;
					statusLabels[seatIndex].getStyle().fontColor = Color.RED;
					statusLabels[seatIndex].setText(Strings.get(83));
					break;
				case 0:
					statusLabels[seatIndex].setText(Strings.get(81));
					break;
				case 1:
					statusLabels[seatIndex].setText(Strings.get(957));
					break;
				case 2:
					statusLabels[seatIndex].setText(Strings.get(82));
					break;
				case 3:
					statusLabels[seatIndex].setText(Strings.get(544));
					break;
				case 4:
					statusLabels[seatIndex].setText(Strings.get(543));
					break;
				default:
					break;
			}

			statusLabels[seatIndex].setVisible(true);
			statusLabels[seatIndex].invalidate();
			statusLabels[seatIndex].pack();
			statusLabels[seatIndex].setOrigin(
					(statusLabels[seatIndex].getWidth() / 2.0F),
					(statusLabels[seatIndex].getHeight() / 2.0F)
			);

			// The label is packed before these branches, so its width and height are final. Seats
			// 1 and 3 sit one label height below the box's centre, beside zone 1.
			switch (seatIndex) {
				case 0: // Bottom
					statusLabels[seatIndex].setX(
							(phomBoxes[seatIndex].originX + phomBoxes[seatIndex].boundsWidth / 2.0F) -
									(statusLabels[seatIndex].getWidth() / 2.0F));
					statusLabels[seatIndex].setY(boardPanel.getTop());
					break;
				case 1: // Right
					statusLabels[seatIndex].setY(
							(phomBoxes[seatIndex].originY + phomBoxes[seatIndex].boundsHeight / 2.0F) -
									(statusLabels[seatIndex].getHeight() / 2.0F) - statusLabels[seatIndex].getHeight()
					);
					statusLabels[seatIndex].setX(
							(phomBoxes[seatIndex].getZone(1).localToStageCoordinates(
									new Vector2(0.0F, 0.0F)).x) +
									-statusLabels[seatIndex].getWidth()
					);
					break;
				case 2: // Top
					statusLabels[seatIndex].setX(
							(phomBoxes[seatIndex].originX + phomBoxes[seatIndex].boundsWidth / 2.0F) -
									(statusLabels[seatIndex].getWidth() / 2.0F));
					statusLabels[seatIndex].setY(phomBoxes[seatIndex].originY);

					// Status 4 on the top seat centres the status and score labels as a pair.
					// Example: width 800, status 100, score 80, padding 10: status x = (800 - 100
					// - 80 - 10) / 2 = 305, score x = 305 + 100 + 10 = 415.
					if (status == 4) {
						statusLabels[seatIndex].setX(
								(getWidth() - statusLabels[seatIndex].getWidth() -
										scoreLabels[seatIndex].getWidth() - ScreenLayout.padding) / 2.0F
						);
						statusLabels[seatIndex].setY(scoreLabels[seatIndex].getY());
						scoreLabels[seatIndex].setX(statusLabels[seatIndex].getRight() + ScreenLayout.padding);
					}
					break;
				case 3: // Left
					statusLabels[seatIndex].setY(
							(phomBoxes[seatIndex].originY + phomBoxes[seatIndex].boundsHeight / 2.0F) -
									(statusLabels[seatIndex].getHeight() / 2.0F) - statusLabels[seatIndex].getHeight()
					);
					statusLabels[seatIndex].setX(
							(phomBoxes[seatIndex].getZone(1).localToStageCoordinates(
									new Vector2(0.0F, 0.0F)).x) +
									phomBoxes[seatIndex].getZone(1).getWidth()
					);
					break;
				default:
					break;
			}
		}
	}

	private void updateTurnIndicator(int seatIndex) {
		// Every timer stops first, so at most one pulses after this call.
		for (int i = 0; i < playerViews.length; i++) {
			if (playerViews[i] != null) {
				playerViews[i].stopTimer();
			}
		}
		if (seatIndex >= 0) {
			// A table id with no seat hides the turn icon. The pulse lasts seatCount * 1000, so a
			// seatCount of 20 gives 20000.
			int offset = getSeatIndex(seatIndex);
			turnIcon.setVisible(offset >= 0);

			if (offset >= 0) {
				// The icon is placed beside the seat's score label, on the side facing the table
				// centre, with the glow image's width as a gap.
				playerViews[offset].pulse(seatCount * 1000);

				switch (offset) {
					case 1:
						turnIcon.setPosition(
								scoreLabels[offset].getRight() - turnIcon.getWidth() - glowImage.getWidth(),
								scoreLabels[offset].getTop()
						);
						break;
					case 2:
						turnIcon.setPosition(
								scoreLabels[offset].getRight() + glowImage.getWidth(),
								(scoreLabels[offset].getHeight() - turnIcon.getHeight()) / 2.0F + scoreLabels[offset].getY()
						);
						break;
					case 3:
						turnIcon.setPosition(
								scoreLabels[offset].getX() + glowImage.getWidth(),
								scoreLabels[offset].getTop()
						);
						break;
					default:
						turnIcon.setPosition(
								scoreLabels[offset].getX() - turnIcon.getWidth() - glowImage.getWidth(),
								(scoreLabels[offset].getHeight() - turnIcon.getHeight()) / 2.0F + scoreLabels[offset].getY()
						);
						break;
				}

				if (seatIndex == myPlayer.tableId) {
					GameController.vibrateShort();
				}
			}
		} else {
			turnIcon.setVisible(false);
		}

		// currentPlayer is set last, including -1, which resetBoard and onFinish use to end the
		// turn.
		currentPlayer = seatIndex;
	}

	private void initCardGame() {
		// Runs only when no round is under way and none has ended. The turnPlayerId player gets
		// the start controls; everyone else sends ready.
		if (!buzzMode && !isEnded) {
			if (turnPlayerId == myPlayer.tableId) {
				updateStartText();
				showDefaultButton();
				showHeaderWidgets();
			} else {
				BoardRequests.sendReady(gameId, roomId, myPlayer.vip);
				showHeaderWidgets();
			}
		}
	}

	final void updateAndLayoutMyPhomBox() {
		// In phomMode only hand cards already free or in a meld, plus eaten cards in melds, are
		// regrouped. Melds that were laid down stay out of the recalculation.
		if (phomMode) {
			Array<Byte> allMyCards = new Array<>();
			Array<Byte> allMyEatCards = new Array<>();

			for (int i = 0; i < handCards.size; i++) {
				if (freeCards.contains(handCards.get(i), true))
					allMyCards.add(handCards.get(i));

				for (int j = 0; j < myPhoms.size; j++) {
					if (myPhoms.get(j).cards.contains(handCards.get(i), true))
						allMyCards.add(handCards.get(i));
				}
			}

			for (int i = 0; i < myPhoms.size; i++) {
				for (int j = 0; j < eatenCards.size; j++)
					if (myPhoms.get(i).cards.contains(eatenCards.get(j), true))
						allMyEatCards.add(eatenCards.get(j));
			}

			Array<Byte> freeCardsRemaining = new Array<>();
			Array<Meld> meldResult = Meld.arrange(allMyCards, allMyEatCards, freeCardsRemaining);

			myPhoms.clear();
			freeCards.clear();
			freeCards.addAll(freeCardsRemaining);

			if (meldResult.size > 0) {
				myPhoms.addAll(meldResult);
			}
		} else {
			// Outside phomMode the whole hand is grouped with the eaten cards and sent. If an
			// eaten card ends up outside every meld, the previous melds are restored and sent
			// again.
			Array<Meld> savedBackup = new Array<>();
			savedBackup.addAll(myPhoms);

			myPhoms = Meld.arrange(handCards, eatenCards, freeCards);

			String str = "updateAndLayoutMyPhomBox: " + myPhoms.toString();

			sendPhomSet(gameId, roomId, myPhoms, phomAdds);
			// This check runs after the first send, so a rejected grouping reaches the server and
			// is then followed by the restored one.
			if (!allCardsInPhoms(myPhoms, eatenCards)) {
				myPhoms.clear();
				myPhoms.addAll(savedBackup);
				sendPhomSet(gameId, roomId, myPhoms, phomAdds);
			}
		}
		refreshMyCards(false);
	}

	/**
	 * Re-applies the button texts and lays the buttons out again.
	 */
	private void clearCardViews() {
		// Example: width 800, margin 10, buttonMinWidth 100, smallPad 5, padding 4: (800 - 20 -
		// 200 + 10 - 5) / 6 + 4 = 101.5, truncated to 101.
		int smallButtonWidth = (int) ((boardPanel.getWidth() - ItemInfoRow.getMargin() * 2.0F - buttonMinWidth * 2
				+ smallPad * 2 - smallPad) / 6.0F + ScreenLayout.padding);

		setButtonText(btnDraw, Strings.get(180), smallButtonWidth);
		setButtonText(btnEat, Strings.get(92), smallButtonWidth);
		setButtonText(btnPass, Strings.get(114), smallButtonWidth);
		setButtonText(btnFire, Strings.get(95), smallButtonWidth);
		setButtonText(btnDownPhom, Strings.get(155), smallButtonWidth);
		setButtonText(btnConfirm, Strings.get(306), smallButtonWidth);
		setButtonText(btnUndo, Strings.get(744), smallButtonWidth);
		setButtonText(btnHint, Strings.get(959), smallButtonWidth);

		btnFire.setPosition(boardPanel.getWidth() - btnFire.getWidth() - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());
		btnPass.setPosition(boardPanel.getWidth() - btnPass.getWidth() - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());
		btnDownPhom.setPosition(boardPanel.getWidth() - btnDownPhom.getWidth() - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());
		btnConfirm.setPosition(boardPanel.getWidth() - btnConfirm.getWidth() - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());

		// Fire, pass, lay-down and confirm share the right-edge slot. Confirm and eat then move
		// left of the widest of those four, so they never overlap it.
		int maxButtonWidth = (int) Math.max(btnConfirm.getWidth(),
				Math.max(btnDownPhom.getWidth(), Math.max(btnFire.getWidth(), btnPass.getWidth())));

		btnConfirm.setPosition(boardPanel.getWidth() - btnConfirm.getWidth()
				- maxButtonWidth - smallPad - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());
		btnEat.setPosition(boardPanel.getWidth() - maxButtonWidth - smallPad
				- ItemInfoRow.getSpacing() - btnEat.getWidth(), ItemInfoRow.getPadding());

		// Draw and undo are both placed left of eat, so they share one slot; hint sits left of
		// undo.
		UiUtils.placeLeftOf(btnEat, btnDraw, smallPad);
		UiUtils.placeLeftOf(btnEat, btnUndo, smallPad);
		UiUtils.placeLeftOf(btnUndo, btnHint, smallPad);
	}

	private void syncSliderToMoney() {
		Array<Byte> myFreeCards = this.freeCards;

		for (int i = 0; i < myFreeCards.size; i++) {
			// A code that appears more than once has its earlier copy removed.
			byte first = myFreeCards.get(i);
			int k = 0;
			for (int j = 0; j < myFreeCards.size; j++) {
				if (myFreeCards.get(j) == first) {
					k++;
				}
			}
			if (k > 1) {
				myFreeCards.removeIndex(i);
			}
		}

		// Two or three melds that share a card trigger a full regroup. That regroup re-enters this
		// method through refreshMyCards.
		if (myPhoms.size == 2) {
			if (sharesCard(myPhoms.get(0), myPhoms.get(1)))
				updateAndLayoutMyPhomBox();
		}

		if (myPhoms.size == 3) {
			boolean dirty = false;

			Meld m1 = myPhoms.get(0);
			Meld m2 = myPhoms.get(1);
			Meld m3 = myPhoms.get(2);

			dirty |= sharesCard(m1, m2);
			dirty |= sharesCard(m1, m3);
			dirty |= sharesCard(m2, m3);

			if (dirty) updateAndLayoutMyPhomBox();
		}

		// Outside phomMode, Meld.attachFreeCards may extend melds with free cards. The strip that
		// follows removes those cards from freeCards.
		if (!phomMode)
			Meld.attachFreeCards(myPhoms, this.freeCards);

		removePhomCardsFromFree();

		phomBoxes[0].setPhoms(myPhoms, eatenCards);

		String str2 = "1 sortFreeCard myFreeCards " + freeCards;
		String str3 = "1 sortFreeCard freeCardsPhomBox " + phomBoxes[0].getZone(0);

		Array<Byte> resultCard = new Array<>();
		for (int i = 0; i < myPhoms.size; i++) {
			for (int j = 0; j < myPhoms.get(i).cards.size; j++) {
				resultCard.add(myPhoms.get(i).cards.get(j));
			}
		}

		Array<Byte> placedCards = new Array<>();
		Array<Byte> sameRankCards = new Array<>();
		Array<Byte> nearSuitCards = new Array<>();
		Array<Byte> singleCards = new Array<>();

		// Only neighbouring entries in freeCards are compared, so list order matters. Example: [4,
		// 5, 9] puts 4 and 5 (both code / 4 == 1) into sameRankCards and leaves 9.
		for (int i = 0; i < freeCards.size - 1; i++) {
			if (freeCards.get(i) / 4 == freeCards.get(i + 1) / 4) {

				if (!placedCards.contains(freeCards.get(i), true)) {
					sameRankCards.add(freeCards.get(i));
					placedCards.add(freeCards.get(i));
				}
				if (!placedCards.contains(freeCards.get(i + 1), true)) {
					sameRankCards.add(freeCards.get(i + 1));
					placedCards.add(freeCards.get(i + 1));
				}
			}
		}

		// Pairs two unplaced free cards with the same code % 4 whose code / 4 differs by 1 or 2.
		// Example: 4 and 12 (quotients 1 and 3, remainder 0).
		for (int i = 0; i < freeCards.size; i++) {
			for (int j = 0; j < freeCards.size; j++) {
				if (!containsByte(placedCards, freeCards.get(i)) && !containsByte(placedCards, freeCards.get(j)))
					if (freeCards.get(i) % 4 == freeCards.get(j) % 4) {
						if (Math.abs(freeCards.get(i) / 4 - freeCards.get(j) / 4) <= 2
								&& Math.abs(freeCards.get(i) / 4 - freeCards.get(j) / 4) > 0) {

							placedCards.add(freeCards.get(i));
							placedCards.add(freeCards.get(j));
							nearSuitCards.add(freeCards.get(i));
							nearSuitCards.add(freeCards.get(j));
						}
					}

			}
		}

		// Whatever fits neither rule becomes a single.
		for (int i = 0; i < freeCards.size; i++) {
			if (!containsByte(placedCards, freeCards.get(i))) {
				placedCards.add(freeCards.get(i));
				singleCards.add(freeCards.get(i));
			}
		}
		if (placedCards.size > 0)
			placedCards.clear();
		// arrangeCards pulls runs out of singleCards, so only the singles it left untouched are
		// appended after.
		placedCards.addAll(arrangeCards(sameRankCards, nearSuitCards, singleCards));
		placedCards.addAll(singleCards);
		Array<Card> sortedFreeCards = new Array<>();
		for (int i = 0; i < placedCards.size; i++) {
			sortedFreeCards.add(cardsByCode.get(placedCards.get(i)));
		}
		Array<Card> sortedPhomCards = new Array<>();
		for (int i = 0; i < resultCard.size; i++) {
			sortedPhomCards.add(cardsByCode.get(resultCard.get(i)));
		}

		// Zone 0's card order is overwritten: meld cards in myPhoms order first, then the sorted
		// free cards.
		phomBoxes[0].getCards(0).clear();
		phomBoxes[0].getCards(0).addAll(sortedPhomCards);
		phomBoxes[0].getCards(0).addAll(sortedFreeCards);

		String str4 = "2 sortFreeCard resultPhom " + sortedPhomCards;
		String str5 = "2 sortFreeCard resultCard " + sortedFreeCards;
		String str6 = "2 sortFreeCard myFreeCards " + freeCards;
		String str7 = "2 sortFreeCard freeCardsPhomBox " + phomBoxes[0].getZone(0);
	}

	private boolean showPhomHint(int action) {
		boolean autoSelected = false;

		// Acts only on this player's turn with action below 4. Callers pass 3 or 4, or the fired
		// count from onNextTurn. The returned flag becomes setPopupMode's fire flag.
		if (currentPlayer == myPlayer.tableId && action < 4) {
			Array<Meld> groups = new Array<>(0);
			Array<Byte> leftover = new Array<>(0);
			Array<Byte> emptyResult = new Array<>();
			Array<Byte> autoSelectedCardIdsStore;

			// Meld.canEat is tried twice: once with the eaten cards over the whole hand, and once
			// over free cards only. If exactly one succeeds, its selection is used. If both
			// succeed, the whole-hand result wins unless the free-card try found more melds.
			if (!phomMode) {
				Array<Meld> phomGroups = new Array<>(0);
				Array<Byte> localLeftover = new Array<>(0);
				autoSelectedCardIdsStore = new Array<>();
				Array<Meld> freeGroups = new Array<>(0);
				Array<Byte> freeLeftover = new Array<>(0);
				Array<Byte> temp = new Array<>();

				boolean groupsCanEat = Meld.canEat(lastFiredCard, eatenCards, handCards,
						autoSelectedCardIdsStore, phomGroups, localLeftover);

				if (groupsCanEat != Meld.canEat(lastFiredCard, new Array<Byte>(), freeCards,
						temp, freeGroups, freeLeftover)) {
					if (groupsCanEat) {
						autoSelected = true;
					} else {
						autoSelectedCardIdsStore = temp;
						autoSelected = true;
					}
				} else if (groupsCanEat) {
					// The second assignment repeats the first; only the selection choice differs
					// between the two branches.
					autoSelected = true;
					if (phomGroups.size >= freeGroups.size) {
						autoSelected = true;
					} else {
						autoSelectedCardIdsStore = temp;
					}
				} else {
					temp = emptyResult;
					autoSelected = false;
					autoSelectedCardIdsStore = temp;
				}

			} else {
				// In phomMode only meld and free cards are offered, with no eaten list, and
				// emptyResult receives the suggested cards.
				Array<Byte> tempPhomCards = new Array<>();
				for (int i = 0; i < myPhoms.size; i++) {
					tempPhomCards.addAll(myPhoms.get(i).cards);
				}
				tempPhomCards.addAll(freeCards);

				autoSelected = Meld.canEat(this.lastFiredCard, null, tempPhomCards,
						emptyResult, groups, leftover);
				autoSelectedCardIdsStore = emptyResult;
			}

			// The suggested cards are selected in box 0, then the box holding the fired card is
			// found by its value.
			if (autoSelected) {
				for (int i = 0; i < autoSelectedCardIdsStore.size; i++) {
					phomBoxes[0].selectCard(autoSelectedCardIdsStore.get(i).byteValue());
				}
				Card targetCard = null;
				int boxSeatIndex = 0;

				// The loop does not stop at the first match, so the last box holding the value is
				// used.
				for (int i = 0; i < phomBoxes.length; i++) {
					if (phomBoxes[i].findCard(cardsByCode.get(this.lastFiredCard).value) != null) {
						targetCard = phomBoxes[i].findCard(cardsByCode.get(this.lastFiredCard).value);
						boxSeatIndex = i;
					}
				}

				if (targetCard != null) {
					pointerImage.setRotation(0.0F);
					pointerImage.clearActions();

					float targetPosX, targetPosY;

					// With more than one card in the fired row, the pointer aims at half a card
					// right of the second-to-last card. Otherwise it is centred in the zone, just
					// above its top.
					if (phomBoxes[boxSeatIndex].getCards(2).size > 1) {
						float lastX = ((Card) phomBoxes[boxSeatIndex].getCards(2)
								.get(phomBoxes[boxSeatIndex].getCards(2).size - 2))
								.localToStageCoordinates(new Vector2(0.0F, 0.0F)).x;

						targetPosY = phomBoxes[boxSeatIndex].getZone(2).getY()
								+ phomBoxes[boxSeatIndex].getZone(2).getHeight();
						targetPosX = lastX + targetCard.getWidth() / 2.0F;

					} else {
						targetPosX = phomBoxes[boxSeatIndex].getZone(2)
								.localToStageCoordinates(new Vector2(0.0F, 0.0F)).x
								+ (phomBoxes[boxSeatIndex].getZone(2).getWidth() - targetCard.getWidth()) / 2.0F;

						targetPosY = phomBoxes[boxSeatIndex].getZone(2).getY()
								+ phomBoxes[boxSeatIndex].getZone(2).getHeight();
					}

					// Boxes 1 and 2 get the pointer flipped and moved below the card, and it
					// bounces the other way. The bounce is a quarter card height, 20 pixels for an
					// 80-pixel card, taking 0.2 s each way.
					int originalDirection = 1;
					if (boxSeatIndex == 1 || boxSeatIndex == 2) {
						pointerImage.setRotation(180.0F);
						targetPosY = targetPosY - targetCard.getHeight() - pointerImage.getHeight();
						originalDirection = -1;
					}

					pointerImage.setPosition(targetPosX, targetPosY);
					SequenceAction targetBoxAction = new SequenceAction(
							Actions.moveTo(targetPosX, targetPosY, 0.2F),
							Actions.moveTo(targetPosX, originalDirection * targetCard.getHeight() / 4.0F + targetPosY, 0.2F)
					);

					// Adding the pointer to boardLayer again moves it to the top of the draw
					// order.
					pointerImage.addAction(Actions.forever(targetBoxAction));
					boardLayer.addActor(pointerImage);
				}
				// The fired card becomes clickable for the eat action. onGetCard, onNextTurn and
				// onFinish later clear its actions and the pointer.
				cardsByCode.get(this.lastFiredCard).setTouchable(Touchable.enabled);
				cardsByCode.get(this.lastFiredCard).addListener(new SendTwoClickListener(this));
			}
		}
		return autoSelected;
	}

	private void setIndicatorSeat(int seatIndex) {
		// The glow is placed at the top-left of the seat's avatar, so its top edge matches the
		// avatar's top.
		this.indicatorSeat = seatIndex;
		int offset = getSeatIndex(this.indicatorSeat);
		glowImage.setVisible(offset >= 0);
		if (offset >= 0 && seatIndex >= 0) {
			float x = playerViews[offset].getX() + playerViews[offset].getAvatar().getX();
			float y = playerViews[offset].getY() + playerViews[offset].getAvatar().getY();
			// A table id with no seat only hides the glow.
			glowImage.setPosition(x, playerViews[offset].getAvatar().getHeight() + y - glowImage.getHeight());
		}
	}

	private void sendPhomsToBox(int playerId) {
		// Draws the groups a player added to melds into that player's box.
		if (playerId >= 0) {
			int offset = getSeatIndex(playerId);

			if (offset < 0) return;

			Array<Array<Byte>> phomsToAddForPlayer = phomAdds.get(playerId);

			if (phomsToAddForPlayer != null) {
				int totalCardsRemoved = 0;

				// Added cards that were still in this player's freeCards are removed from it. If
				// any were removed, zone 0 is rebuilt and refreshMyCards(false) runs without
				// coming back here.
				for (int i = 0; i < phomsToAddForPlayer.size; i++) {
					Array<Byte> phomCardIds = phomsToAddForPlayer.get(i);

					if (phomCardIds != null && phomCardIds.size > 0) {
						for (int j = 0; j < phomCardIds.size; j++) {
							byte cardId = phomCardIds.get(j);
							if (cardId >= 0) {
								boolean removedFromMyFreeHand = freeCards.removeValue(cardId, true);

								if (removedFromMyFreeHand) {
									totalCardsRemoved++;
								}
							}
						}
					}
				}

				if (totalCardsRemoved > 0) {
					phomBoxes[0].clearZone(0);

					String str = "addSendPhomsToCardBox freecard" + freeCards;
					String str2 = "addSendPhomsToCardBox phomcard" + myPhoms;
					String str5 = "addSendPhomsToCardBox phomcard" + downedPhoms;

					for (int i = 0; i < freeCards.size; i++) {
						Card handCard = cardsByCode.get(freeCards.get(i));

						handCard.setFaceUp(true);
						phomBoxes[0].addHandCard(handCard);
					}

					refreshMyCards(false);
				}

				// Each group is sorted in place inside phomAdds and added as meld cards; negative
				// codes are skipped.
				for (int i = 0; i < phomsToAddForPlayer.size; i++) {
					Array<Byte> phomCardIds = phomsToAddForPlayer.get(i);

					if (phomCardIds != null) {
						CardRules.sortByteList(phomCardIds);

						Array<Card> phomCardsForBox = new Array<>(phomCardIds.size);

						for (int j = 0; j < phomCardIds.size; j++) {
							byte cardId = phomCardIds.get(j);

							if (cardId >= 0) {
								Card phomCard = cardsByCode.get(cardId);
								phomCard.setFaceUp(true);
								phomCardsForBox.add(phomCard);
							}
						}
						phomBoxes[offset].addPhomCards(phomCardsForBox);
					}
				}

				phomBoxes[offset].layoutCards(true);
				GameController.playSound(SoundType.CHIABAI);
			}
		}
	}

	@Override
	public final void initLayout() {
		// The player views are built once, while seatArea is null. The widgets, boxes and cards
		// are built once, guarded by initialized. Later calls only reattach them.
		super.initLayout();
		mainButton.remove();
		roomLabel.setText(Strings.get(254));
		if (seatArea == null) {
			Layer pane = boardLayer;
			seatArea = new Rectangle();
			clearPlayerGroup();

			playerViews = new PlayerGroup[4];

			float avatarH = 0.0F;
			float avatarW = 0.0F;

			// Seat 0 sits at the left, just above the board panel. Seat 1 is at the right edge,
			// centred between the board top and the top of the stage. Seat 2 is centred at the
			// top, and seat 3 is at the left at seat 1's height, which needs seat 1 placed first.
			for (int i = 0; i < 4; i++) {
				PlayerGroup playerWidget;
				switch (i) {
					case 0:
						playerWidget = new PlayerGroup(PlayerGroup.Layout2.my);
						break;
					case 2:
						playerWidget = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_left);
						break;
					default:
						playerWidget = new PlayerGroup(PlayerGroup.Layout2.vertical);
						break;
				}

				playerViews[i] = playerWidget;
				avatarW = playerWidget.getWidth();
				avatarH = playerWidget.getHeight();

				float x;
				float y;
				switch (i) {
					case 0:
						x = 0.0F;
						y = boardPanel.getTop();
						break;
					case 1:
						x = pane.getWidth() - avatarW;
						y = boardPanel.getTop() / 2.0F + pane.getHeight() / 2.0F - avatarH / 2.0F;
						break;
					case 2:
						x = pane.getWidth() / 2.0F - avatarW / 2.0F;
						y = pane.getHeight() - avatarH;
						break;
					default:
						x = 0.0F;
						y = playerViews[1].getY();
						break;
				}
				playerWidget.setPosition(x, y);
				pane.addActor(playerWidget);
			}
			bindPlayerListeners();
			// The rectangle inside the avatars, using the size of the last widget built.
			seatArea.set(avatarW, avatarH, getWidth() - 2.0F * avatarW, getHeight() - 2.0F * avatarH);
			Rectangle bound = seatArea;
		}

		if (!initialized) {
			initialized = true;

			// seatIndexes has one entry per view and is filled by onRoundUpdate.
			seatIndexes = new int[4];
			rawData = new byte[3];
			rawData[0] = 0;
			rawData[1] = 2;
			rawData[2] = 3;

			int top = (int) playerViews[0].getWidth();

			btnDraw = createButton(0, Strings.get(180), new CommandStopListener(this));
			btnEat = createButton(0, Strings.get(92), new CommandOneStopListener(this));
			btnPass = createButton(0, Strings.get(114), new CommandZeroStopListener(this));
			btnFire = createButton(1, Strings.get(95), new CommandTwoStopListener(this));
			btnDownPhom = createButton(1, Strings.get(155), new CommandThreeStopListener(this));
			btnConfirm = createButton(0, Strings.get(306), new CommandFourStopListener(this));
			btnUndo = createButton(1, Strings.get(744), new CommandSixStopListener(this));
			btnHint = createButton(0, Strings.get(959), new DeselectAndClearListener(this));

			// Buttons are placed right to left with the same rule clearCardViews reapplies after
			// text changes.
			btnFire.setPosition(boardPanel.getWidth() - btnFire.getWidth() - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());
			btnPass.setPosition(boardPanel.getWidth() - btnPass.getWidth() - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());
			btnDownPhom.setPosition(boardPanel.getWidth() - btnDownPhom.getWidth() - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());
			btnConfirm.setPosition(boardPanel.getWidth() - btnConfirm.getWidth() - ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());

			int buttonWidth = (int) Math.max(btnConfirm.getWidth(), Math.max(btnDownPhom.getWidth(),
					Math.max(btnFire.getWidth(), btnPass.getWidth())));

			btnConfirm.setPosition(boardPanel.getWidth() - btnConfirm.getWidth() - buttonWidth - smallPad
					- ItemInfoRow.getSpacing(), ItemInfoRow.getPadding());
			btnEat.setPosition(boardPanel.getWidth() - buttonWidth - smallPad - ItemInfoRow.getSpacing()
					- btnEat.getWidth(), ItemInfoRow.getPadding());

			UiUtils.placeLeftOf(btnEat, btnDraw, smallPad);
			UiUtils.placeLeftOf(btnEat, btnUndo, smallPad);
			UiUtils.placeLeftOf(btnUndo, btnHint, smallPad);

			boardPanel.addActor(btnEat);
			boardPanel.addActor(btnConfirm);
			boardPanel.addActor(btnPass);
			boardPanel.addActor(btnFire);
			boardPanel.addActor(btnDownPhom);
			boardPanel.addActor(btnUndo);

			phomBoxes = new CardSpreadPanel[4];
			// The side margins of the boxes are derived from this player's view width plus the
			// layout padding.
			int originX = top + ScreenLayout.padding;
			int rowHeight = cardSpacing * 2;
			int overlap = overlapOffset * 2;
			// Box 0 and box 2 span the gap between seat 3's right edge and seat 1, less the
			// margins and doubled overlap. They are also capped by the room left of the pass
			// button.
			int boxWidth = (int) (Math.min(getWidth() - btnPass.getWidth() - ItemInfoRow.getSpacing(),
					playerViews[1].getX() + originX - overlap) - (playerViews[3].getRight() - originX + overlap));

			int scrollerX = 0;
			for (int i = 0; i < 4; i++) {
				int groupCardSpacing;
				int spacing;
				int seatIndex;
				int boxX;
				int boxY;
				int width;

				// Box 0 lies rowGap / 3 below the board top and is 2 * rowGap high. Example:
				// rowGap 50 and board top 80 give y = 64 and height 100. Boxes 1 and 3 are half
				// the stage wide at the right and left, and box 2 fills the top.
				switch (i) {
					case 1:
						spacing = cardSpacing;
						seatIndex = 1;
						width = (int) getWidth() / 2;
						groupCardSpacing = (int) (getHeight() - rowGap * 2 * 2
								- (boardPanel.getTop() - rowGap / 3) + cardSpacing * 3);
						boxX = (int) (getWidth() - width - 1.0F);
						boxY = (int) (boardPanel.getTop() - rowGap / 3 + rowGap * 2 - cardSpacing);
						scrollerX = (int) (playerViews[3].getAvatar().getX() + playerViews[1].getAvatar().getWidth());
						break;

					case 2:
						spacing = cardSpacing;
						groupCardSpacing = (int) (getHeight() - (boardPanel.getTop() - rowGap / 3 + rowGap * 2 - cardSpacing)
								- (int) (getHeight() - rowGap * 2 * 2 - (boardPanel.getTop() - rowGap / 3) + cardSpacing * 3)
								+ cardSpacing);
						boxX = (int) ((getWidth() - boxWidth) / 2.0F);
						boxY = (int) (getHeight() - groupCardSpacing);
						scrollerX = (int) playerViews[2].getHeight();
						seatIndex = 2;
						width = boxWidth;
						break;

					case 3:
						spacing = cardSpacing;
						seatIndex = 3;
						width = (int) getWidth() / 2;
						groupCardSpacing = (int) (getHeight() - rowGap * 2 * 2
								- (boardPanel.getTop() - rowGap / 3) + cardSpacing * 3);
						boxX = 1;
						boxY = (int) (boardPanel.getTop() - rowGap / 3 + rowGap * 2 - cardSpacing);
						scrollerX = (int) (playerViews[3].getAvatar().getX() + playerViews[3].getAvatar().getWidth());
						break;

					default:
						spacing = rowGap;
						groupCardSpacing = rowGap * 2;
						boxX = (int) ((getWidth() - boxWidth) / 2.0F);
						boxY = (int) (boardPanel.getTop() - rowGap / 3);
						seatIndex = 0;
						width = boxWidth;
						break;
				}

				// Box 0 uses rowGap as its spacing; every other box uses cardSpacing.
				phomBoxes[i] = new CardSpreadPanel(seatIndex, spacing);
				phomBoxes[i].layoutArea(boxX, boxY, width, groupCardSpacing);
				phomBoxes[i].gapX = boxWidth;
				phomBoxes[i].gapY = rowHeight;
				phomBoxes[i].overlap = scrollerX;

				// Boxes 2 and 3 get their right bound from seat 3's avatar; boxes 0 and 1 get
				// theirs from seat 1's avatar.
				if (i != 0 && i != 1) {
					phomBoxes[i].boundsRight = playerViews[3].getAvatar().localToStageCoordinates(new Vector2(0.0F, 0.0F)).x
							+ playerViews[3].getAvatar().getWidth();
				} else {
					phomBoxes[i].boundsRight = playerViews[1].getAvatar().localToStageCoordinates(new Vector2(0.0F, 0.0F)).x;
				}

				phomBoxes[i].setCardSpacing(cardSpacing);
				phomBoxes[i].setTouchable(i == 0 ? Touchable.enabled : Touchable.disabled);
				phomBoxes[i].setTouchable(Touchable.enabled);

				for (int j = 0; j < 4; j++) {
					phomBoxes[i].addHandCard(new Card((byte) (j + i), 2));
					phomBoxes[i].addPhomCard(new Card((byte) (j + i), 2));
					phomBoxes[i].addFiredCard(new Card((byte) (j + i), 2));
					phomBoxes[i].layoutCards(false);
				}
				boardLayer.addActor(phomBoxes[i]);
			}
			phomBoxes[0].enableAutoArrange();
			boardLayer.addActor(phomBoxes[0]);
			boardLayer.addActor(phomBoxes[1]);
			boardLayer.addActor(phomBoxes[2]);

			phomBoxes[0].setListener(new VisibilityUpdateListener(this));

			// One face-down actor per code 0 to 51. All later lookups reuse these actors.
			cardsByCode = new ArrayMap<>(52);
			for (int k = 0; k < 52; k++) {
				Card newCard = new Card((byte) k, 2);
				newCard.setFaceUp(false);
				cardsByCode.put(Byte.valueOf((byte) k), newCard);
			}

			// The glow fades out and back every 2.8 s and the turn icon every 3.0 s, so the two
			// blinks drift apart.
			glowImage = new Image(ScreenAssets.glowRegion);
			glowImage.setVisible(false);
			glowImage.addAction(Actions.forever(Actions.sequence(
					Actions.delay(2.0F),
					Actions.alpha(0.0F, 0.4F, Interpolation.exp5),
					Actions.alpha(1.0F, 0.4F, Interpolation.exp5))));

			turnIcon = new Image(ScreenAssets.turnIconRegion);
			turnIcon.setVisible(false);
			turnIcon.setOrigin(turnIcon.getWidth() / 2.0F, turnIcon.getHeight() / 2.0F);
			turnIcon.addAction(Actions.forever(Actions.sequence(
					Actions.delay(2.2F),
					Actions.alpha(0.0F, 0.4F, Interpolation.exp5),
					Actions.alpha(1.0F, 0.4F, Interpolation.exp5))));

			scoreLabels = new Label[4];
			Label.LabelStyle scoreStyle = new Label.LabelStyle();
			scoreStyle.background = new NinePatchDrawable(ScreenAssets.scorePatch);
			scoreStyle.font = ScreenAssets.smallFont;
			scoreStyle.fontColor = Color.WHITE;

			// Each score label fits "99 " plus its unit text and the nine-patch borders, and is
			// drawn 0.1 less opaque.
			int scoreWidth = (int) (UiUtils.measureWidth(scoreStyle.font, "99 " + Strings.get(175))
					+ scoreStyle.background.getLeftWidth()
					+ scoreStyle.background.getRightWidth());

			int scoreHeight = (int) (scoreStyle.font.getCapHeight()
					+ scoreStyle.background.getTopHeight()
					+ scoreStyle.background.getBottomHeight());

			for (int i = 0; i < scoreLabels.length; i++) {
				scoreLabels[i] = new Label(" ", scoreStyle);
				scoreLabels[i].setTouchable(Touchable.disabled);
				scoreLabels[i].getColor().a -= 0.1F;
				scoreLabels[i].setSize(scoreWidth, scoreHeight);
				scoreLabels[i].setVisible(false);
				boardLayer.addActor(scoreLabels[i]);

				// The bottom and top labels are centred horizontally. The right label sits left of
				// box 1's zone 1, and the left label sits overlapOffset into box 3's zone 1.
				switch (i) {
					case 0:
						scoreLabels[i].setPosition((getWidth() - scoreLabels[i].getWidth()) / 2.0F,
								phomBoxes[i].getZone(1).getY() + phomBoxes[i].getZone(1).getHeight());
						break;
					case 1:
						scoreLabels[i].setPosition(phomBoxes[i].getZone(1).getX() - scoreLabels[i].getWidth(),
								phomBoxes[i].originY + (phomBoxes[i].boundsHeight - scoreLabels[i].getHeight()) / 2.0F);
						break;
					case 2:
						scoreLabels[i].setPosition((getWidth() - scoreLabels[i].getWidth()) / 2.0F,
								phomBoxes[i].getZone(1).getY() - scoreLabels[i].getHeight() / 2.0F);
						break;
					case 3:
						scoreLabels[i].setPosition(phomBoxes[i].getZone(1).getX() + overlapOffset,
								phomBoxes[i].originY + (phomBoxes[i].boundsHeight - scoreLabels[i].getHeight()) / 2.0F);
						break;
					default:
						break;
				}
			}
			statusLabels = new Label[4];
			Color statusColor = Color.YELLOW;

			for (int i = 0; i < statusLabels.length; i++) {
				Label.LabelStyle statusStyle = new Label.LabelStyle(ScreenAssets.smallFont, statusColor);
				statusStyle.background = ScreenAssets.statusBgPatch;

				statusLabels[i] = new Label("", statusStyle);
				statusLabels[i].setTouchable(Touchable.disabled);
				statusLabels[i].setVisible(false);
				boardLayer.addActor(statusLabels[i]);
			}
		} else {
			// Reattaching reapplies the button texts first. In scene2d, addActor moves an actor
			// from its old parent and appends it, so the boxes re-added last (0 and 1) draw on
			// top.
			clearCardViews();
			boardPanel.addActor(btnEat);
			boardPanel.addActor(btnPass);
			boardPanel.addActor(btnFire);
			boardPanel.addActor(btnDownPhom);
			boardPanel.addActor(btnConfirm);
			boardPanel.addActor(btnUndo);
			for (int i = 0; i < 4; i++) {
				boardLayer.addActor(phomBoxes[i]);
				boardLayer.addActor(scoreLabels[i]);
				boardLayer.addActor(statusLabels[i]);
			}
			boardLayer.addActor(phomBoxes[0]);
			boardLayer.addActor(phomBoxes[1]);
		}
		boardLayer.addActor(glowImage);
		// The pointer image is recreated on every call, so an old one left on the stage is no
		// longer referenced.
		pointerImage = new Image(ScreenAssets.pointerRegion);
		pointerImage.setOrigin(pointerImage.getWidth() / 2.0F, pointerImage.getHeight() / 2.0F);
	}

	/**
	 * Starts a countdown for the given number of seconds left in the turn.
	 */
	public final void setTimeLeft(byte receivedTime) {
		Gdx.app.log("PhomScreen", "onGetTimeLeft: " + (int) receivedTime);
		// Seconds become milliseconds: 15 gives 15000.
		showCountdownBottom((long) (receivedTime * 1000));
	}

	/**
	 * Looks up this user's player in the list, then resets the board.
	 */
	@Override
	public final void onGameStart(byte cardCount, byte baseCard, int playerTableId, int currentTableId, Array<Player> playerList) {
		// myPlayer stays null when no player in the list has the current user's table id.
		this.myPlayer = null;
		for (int i = 0; i < playerList.size; i++) {
			Player p = playerList.get(i);
			if (p.tableId == GameController.currentUser.tableId) {
				this.myPlayer = p;
				break;
			}
		}
		// resetBoard runs after the superclass handling, so this screen's state is cleared last.
		super.onGameStart(cardCount, baseCard, playerTableId, currentTableId, playerList);
		resetBoard();
	}

	/**
	 * Restores the game state after a reconnection. Displays cards and meld
	 * groups from stored data.
	 */
	public final void onReconnect(byte roundNumber, int totalRounds, int destCardSet, int stackSize, int downFirstId,
			byte firedCard, Array<Integer> startTimesArray, Array<Array<Byte>> endTimesArray,
			Array<Array<Byte>> acesArray, Array<Array<Meld>> color2d, Array<Byte> aceArray) {
		// buzzMode marks a round in progress. actionPending freezes box 0 until onGetCard or
		// showMoneyDialogBy clears it.
		this.buzzMode = true;
		this.isEnded = false;
		this.actionPending = true;
		phomBoxes[0].setFrozen(actionPending);
		phomBoxes[0].setLocked(isEnded);

		resetBets();
		updateStartText();

		// seatCount sets the pulse length in updateTurnIndicator.
		this.seatCount = roundNumber;
		this.lastPlayer = stackSize;
		setIndicatorSeat(downFirstId);
		this.lastFiredCard = firedCard;

		if (firedCard >= 0 && firedCard < this.cardsByCode.size) {
			this.cardsByCode.get(firedCard).setGlow(true);
		}

		updateTurnIndicator(destCardSet);

		for (int countTimes = 0; countTimes < playerViews.length; ++countTimes) {
			if (playerViews[countTimes] != null) {
				playerViews[countTimes].stopTimer();
			}
		}

		int offset = this.getSeatIndex(destCardSet);
		if (offset >= 0) {
			String lString = "thoigian " + roundNumber * 1000 + " " + totalRounds * 1000;
			// Example: roundNumber 20 and totalRounds 5 give updateTime(20000, 15000).
			playerViews[offset].updateTime(roundNumber * 1000, roundNumber * 1000 - totalRounds * 1000);
		}

		// handCards now refers to the passed aceArray rather than a copy, and it is sorted in
		// place.
		this.handCards = aceArray;
		CardRules.sortByteList(this.handCards);

		this.firedCards.clear();
		this.eatenCards.clear();
		this.myPhoms.clear();
		this.freeCards.clear();

		for (int i = 0; i < startTimesArray.size; ++i) {
			int playerTableId = startTimesArray.get(i).intValue();
			int seatIndex = this.getSeatIndex(playerTableId);
			if (seatIndex >= 0) {
				String lString = "user:" + this.getPlayerName(playerTableId) + " ,userFiredCards:" +
						Card.describeCards(endTimesArray.get(i)) + " ,userEatCards:" +
						Card.describeCards(acesArray.get(i)) + " ,userPhomCards:" + color2d.get(i).toString();

				// The current fired card is moved to the end of each player's fired list so it is
				// shown last.
				for (int j = 0; j < endTimesArray.get(i).size; ++j) {
					if (endTimesArray.get(i).get(j).byteValue() == firedCard) {
						endTimesArray.get(i).removeIndex(j);
						endTimesArray.get(i).add(firedCard);
					}
				}

				// This player's lists are filled from the data. phomMode turns on when melds were
				// laid down and at least three cards were fired.
				if (playerTableId == this.myPlayer.tableId) {
					this.firedCards.addAll(endTimesArray.get(i));
					this.eatenCards.addAll(acesArray.get(i));
					this.downedPhoms.addAll(color2d.get(i));
					if (color2d.get(i).size > 0 && this.firedCards.size >= 3) {
						this.phomMode = true;
					}
				} else {
					// Other seats get their fired cards in zone 2, then either their eaten cards
					// alone or their laid melds in zone 1, with the eaten cards tinted.
					this.showCardsInBox(seatIndex, endTimesArray.get(i), 2, acesArray.get(i));

					if (color2d.get(i).size == 0) {
						this.showCardsInBox(seatIndex, acesArray.get(i), 1, acesArray.get(i));
					} else {
						for (int j = 0; j < color2d.get(i).size; ++j) {
							Meld phom = color2d.get(i).get(j);
							if (phom != null) {
								this.showCardsInBox(seatIndex, phom.cards, 1, acesArray.get(i));
							}
						}
					}
				}

				phomBoxes[seatIndex].layoutCards(false);
			}
		}
		// Hand cards that are not eaten become free, except cards in downed melds. A downed card
		// found in neither hand nor eaten list is added to the hand and also turns phomMode on.
		for (int i = 0; i < eatenCards.size; i++) {
			handCards.removeValue(eatenCards.get(i), true);
		}

		handCards.shrink();
		freeCards.addAll(handCards);

		for (int i = 0; i < downedPhoms.size; i++) {
			Meld phom = downedPhoms.get(i);
			if (phom != null) {
				for (int j = 0; j < phom.cards.size; j++) {
					freeCards.removeValue(phom.cards.get(j), true);
					if (!handCards.contains(phom.cards.get(j), true) && !eatenCards.contains(phom.cards.get(j), true)) {
						handCards.add(phom.cards.get(j));
						phomMode = true;
					}
				}
			}
		}
		freeCards.shrink();
		// Hand plus eaten size is compared with 10 to choose the buttons below.
		int totalCardCount = handCards.size + eatenCards.size;

		String str1 = "myDealCards : " + Card.describeCards(handCards);
		String str2 = "myFreeCards : " + Card.describeCards(freeCards);
		String str3 = "myEatCards : " + Card.describeCards(eatenCards);

		this.updateAndLayoutMyPhomBox();
		for (int i = 0; i < startTimesArray.size; ++i) {
			for (int j = 0; j < acesArray.get(i).size; ++j) {
				byte code = acesArray.get(i).get(j).byteValue();
				if (code >= 0 && code < this.cardsByCode.size) {
					this.cardsByCode.get(code).setColor(highlightColor);
				}
			}
		}

		boolean isFirstTurn;
		// Example: 10 cards, 3 fired and not in phomMode show lay-down and draw but not pass or
		// eat, and showPhomHint(4) returns false. With 9 cards, eat is shown and the hint runs
		// with 3.
		if (destCardSet == this.myPlayer.tableId) {
			if (this.firedCards.size <= 3) {
				boolean showDownPhom = totalCardCount >= 10 && this.firedCards.size == 3 && !this.phomMode;
				boolean showPass = !showDownPhom && totalCardCount >= 10 && this.firedCards.size <= 3;
				boolean showDraw = this.firedCards.size <= 3 && !this.phomMode;
				boolean showConfirm = this.firedCards.size == 3 && this.phomMode;
				boolean showEat = totalCardCount < 10 && !showConfirm;
				System.out.println("TTTTTTTTTTTTTTTTT onReconnect");

				phomBoxes[0].layoutCards(false);
				this.setPopupMode(showDraw, showEat, this.showPhomHint(showEat ? 3 : 4), showPass, showDownPhom, showConfirm);
				return;
			}
			// With more than three fired, or on another player's turn, at most draw is shown; draw
			// is shown only with three or fewer fired outside phomMode.
			isFirstTurn = false;
		} else {
			System.out.println("TTTTTTTTTTTTTTTTT onReconnect 1");
			if (this.firedCards.size <= 3 && !this.phomMode) {
				isFirstTurn = true;
			} else {
				isFirstTurn = false;
			}
		}
		this.setPopupMode(isFirstTurn, false, false, false, false, false);
	}

	/**
	 * Restores the game board after a reconnection. Sets up seat indicator,
	 * turn indicator, and the discard &amp; meld boxes from the current game state.
	 */
	public final void restoreBoard(byte roundNumber, int destCardSet, int stackSize, Array<Integer> startTimesArray,
			Array<Array<Byte>> endTimesArray, Array<Array<Byte>> acesArray) {
		// Here seatCount, currentPlayer and indicatorSeat are set directly before the indicator
		// calls, and every button is hidden.
		this.seatCount = roundNumber;
		this.currentPlayer = destCardSet;
		this.indicatorSeat = stackSize;

		this.resetBets();

		this.isWaitingForNext = true;
		this.buzzMode = true;
		this.isEnded = false;

		phomBoxes[0].setLocked(isEnded);

		this.setIndicatorSeat(stackSize);
		this.updateTurnIndicator(destCardSet);
		this.setPopupMode(false, false, false, false, false, false);
		this.updateStartText();

		for (int i = 0; i < startTimesArray.size; ++i) {
			int playerTableId = startTimesArray.get(i).intValue();
			int seatIndex = this.getSeatIndex(playerTableId);
			// Each seated player's fired cards go to zone 2 and eaten cards to zone 1, tinted.
			if (playerTableId >= 0 && seatIndex >= 0) {
				Array<Byte> playerFiredCards = endTimesArray.get(i);
				Array<Byte> playerEatCards = acesArray.get(i);
				String lString = "player:" + this.getPlayerName(playerTableId) + " ,firedCards:" +
						Card.describeCards(playerFiredCards) + " ,eatCards:" + Card.describeCards(playerEatCards);

				this.showCardsInBox(seatIndex, playerFiredCards, 2, playerEatCards);
				this.showCardsInBox(seatIndex, playerEatCards, 1, playerEatCards);
			}
		}
	}

	/**
	 * Deals cards to this player at the start of the game. Clears old game
	 * state and renders initial hand cards.
	 */
	public final void onStartGame(byte receivedTime, Array<Byte> bonusCards, int usersTableId, int currentUserTableId) {
		// A finished round is reset first, so cards from it do not stay on the table.
		if (this.isEnded) {
			this.resetBoard();
		}

		DialogUtils.hideWaitDialog();

		GameController.playSound(SoundType.BAI_START_GAME);
		GameController.vibrateShort();

		String sString = "moveFirst:" + this.getPlayerName(usersTableId) + " ,downFirst:" + this.getPlayerName(currentUserTableId);
		this.resetBets();
		// seatCount takes the turn time used by updateTurnIndicator's pulse.
		this.seatCount = receivedTime;
		this.setIndicatorSeat(currentUserTableId);
		this.updateStartText();

		this.buzzMode = true;
		this.isEnded = false;

		phomBoxes[0].setLocked(isEnded);
		this.eatenCards.clear();
		this.freeCards.clear();
		this.myPhoms.clear();
		this.handCards.clear();
		this.firedCards.clear();
		this.downedPhoms.clear();
		// The dealt cards start as free cards in the hand. updateAndLayoutMyPhomBox then groups
		// them and sends the result.
		this.handCards.addAll(bonusCards);
		this.moveCardsToBox(0, 0, bonusCards);
		this.updateAndLayoutMyPhomBox();
		this.updateTurnIndicator(currentUserTableId);

		System.out.println("TTTTTTTTTTTTTTTT onStartGame");
		// Draw is always shown; pass is shown only when the first turn is this player's.
		this.setPopupMode(true, false, false, currentUserTableId == this.myPlayer.tableId, false, false);
	}

	/**
	 * Called when a player draws a card. Updates hand, re-evaluates phoms, and
	 * sends meld groups to the server.
	 */
	public final void onGetCard(int usersTableId, byte usersVip) {
		// The drawn card glows until onNextTurn, and any eat prompt on the last fired card is
		// removed.
		this.takenCard = usersVip;
		if (this.cardsByCode.get(usersVip) != null) {
			this.cardsByCode.get(usersVip).setGlow(true);
		}
		this.actionPending = false;
		this.justTookCard = true;
		if (phomBoxes[0] != null) {
			phomBoxes[0].setFrozen(this.actionPending);
		}

		for (int i = 0; i < phomBoxes.length; ++i) {
			if (phomBoxes[i] != null) {
				phomBoxes[i].layoutCards(false);
			}
		}

		// This loop runs without the null check used just above, so every box must exist by now.
		for (int i = 0; i < this.phomBoxes.length; ++i) {
			this.phomBoxes[i].clearRowListeners();
		}

		if (this.cardsByCode.get(this.lastFiredCard) != null) {
			this.cardsByCode.get(this.lastFiredCard).clearActions();
		}

		this.pointerImage.remove();
		String sString = "th\u1eb1ng r\u00fat:" + this.getPlayerName(usersTableId) + " ," + Card.cardName(usersVip, 2);
		phomBoxes[0].layoutCards(false);
		int seatIndex = getSeatIndex(usersTableId);

		// With three cards fired, lay-down replaces pass, and the melds are pre-selected unless
		// someone has already laid down.
		if (usersTableId == this.myPlayer.tableId) {
			System.out.println("TTTTTTTTTTTTTTTTT onGetCard");
			this.setPopupMode(!this.phomMode, false, false, this.firedCards.size != 3, this.firedCards.size == 3, false);

			this.btnFire.setDisabled(false);
			this.btnEat.setDisabled(false);
			phomBoxes[0].setTouchable(Touchable.enabled);
			this.btnDraw.setDisabled(false);
			this.btnUndo.setDisabled(false);

			if (this.firedCards.size == 3 && this.phomDownSeat < 0) {
				phomBoxes[0].selectPhoms(myPhoms);
			}
		}

		this.moveCardToBox(seatIndex, 0, usersVip);

		Card card = cardsByCode.get(usersVip);
		if (usersTableId == myPlayer.tableId) {
			card.setFaceUp(true);
			// The drawn card joins both hand and free lists. Only freeCards is regrouped, and new
			// melds are appended while existing melds stay as they are.
			this.handCards.add(usersVip);
			this.freeCards.add(usersVip);
			Array<Byte> rest = new Array<>();
			// If no meld forms, freeCards keeps the drawn card and is just sorted.
			Array<Meld> sets = Meld.arrange(this.freeCards, new Array<Byte>(0), rest);
			if (sets.size > 0) {
				this.myPhoms.addAll(sets);
				this.freeCards.clear();
				this.freeCards.addAll(rest);
				this.freeCards.shrink();
			}
			CardRules.sortByteList(this.freeCards);
			this.refreshMyCards(true);

			if (this.firedCards.size == 3) {
				phomBoxes[0].selectPhoms(myPhoms);
			}
			sendPhomSet(gameId, roomId, myPhoms, phomAdds);
		} else {
			// For other seats the card goes into the hand zone with an animated layout.
			phomBoxes[seatIndex].addCard(card, 0);
			phomBoxes[seatIndex].layoutCards(true);

			GameController.playSound(SoundType.CHIABAI);
		}
	}

	/**
	 * Shows a player's finishing status and reveals that player's cards.
	 */
	public final void onPhomDown(int usersVip, byte option, Array<Byte> acecardsArray) {
		String lString = this.getPlayerName(usersVip) + " : " + (int) option;

		String const1 = "Onu myPhom " + this.myPhoms + " phomDown " + this.downedPhoms;
		GameController.playSound(SoundType.U);

		// In phomMode this player's current melds are copied into downedPhoms before box 0 is
		// redrawn.
		this.phomDownSeat = usersVip;
		if (this.phomMode) {
			this.downedPhoms.addAll(this.myPhoms);
		}

		this.refreshMyCards(true);
		String const2 = "Onu myPhom " + this.myPhoms + " phomDown " + this.downedPhoms;
		// For another player, option is shown as the status code, and the box's zone 1 is replaced
		// by the given cards, skipping negative codes.
		if (usersVip != this.myPlayer.tableId) {
			int seatIndex = this.getSeatIndex(usersVip);
			if (seatIndex >= 0) {
				this.showPlayerStatus(seatIndex, option);
				this.phomBoxes[seatIndex].clearZone(1);

				for (int i = 0; i < acecardsArray.size; ++i) {
					if (acecardsArray.get(i).byteValue() >= 0) {
						Card card = cardsByCode.get(acecardsArray.get(i));
						card.setFaceUp(true);
						this.phomBoxes[seatIndex].addPhomCard(card);
					}
				}
				this.phomBoxes[seatIndex].layoutCards(true);
				GameController.playSound(SoundType.CHIABAI);
			}

		} else {
			int seatIndex = this.getSeatIndex(myPlayer.tableId);
			if (seatIndex >= 0) {
				this.showPlayerStatus(seatIndex, option);
			}
		}
	}

	/**
	 * Called when a player fires a card: moves it to the fired row and passes
	 * the turn to the next player.
	 */
	public final void onNextTurn(int usersTableId, int nextUsersTableId, byte vipCards, byte rankCard) {
		// The drawn-card glow and any eat prompt are cleared, and then the glow moves to the newly
		// fired card.
		if (this.cardsByCode.get(this.takenCard) != null) {
			this.cardsByCode.get(this.takenCard).setGlow(false);
			this.takenCard = -1;
		}
		this.justTookCard = false;
		String lString = "nextPlayer:" + this.getPlayerName(nextUsersTableId) + " ,currentPlayer:"
				+ this.getPlayerName(usersTableId) + " ,numCards : " + (int) rankCard;
		if (this.cardsByCode.get(this.lastFiredCard) != null) {
			for (int i = 0; i < this.phomBoxes.length; ++i) {
				this.phomBoxes[i].clearRowListeners();
			}

			this.cardsByCode.get(this.lastFiredCard).clearActions();
			this.pointerImage.remove();
		}

		this.phomBoxes[0].layoutCards(false);

		if (this.lastFiredCard >= 0 && this.lastFiredCard < this.cardsByCode.size) {
			this.cardsByCode.get(this.lastFiredCard).setGlow(false);
		}

		// lastPlayer keeps the player who fired, so a following eat knows which seat loses the
		// card.
		this.lastFiredCard = vipCards;
		this.lastPlayer = this.currentPlayer;

		if (usersTableId == this.myPlayer.tableId) {
			this.btnPass.setDisabled(false);
			this.phomBoxes[0].setTouchable(Touchable.enabled);
			this.btnDraw.setDisabled(false);
			this.btnUndo.setDisabled(false);
		}

		int seatIndex = this.getSeatIndex(usersTableId);
		// When this player fires, with at most three fired, a card from one of their melds makes
		// the placement below regroup everything.
		boolean highlight = usersTableId == this.myPlayer.tableId && rankCard <= 3 && this.isCardInPhom(vipCards);
		this.moveCardToBox(seatIndex, 2, vipCards);

		float cardY;
		float cardX;

		// For this player, a copy of the card flies from its hand spot to the fired row. It lands
		// half a card right of the last fired card, or centred if the row is empty, over 0.12 s,
		// and is then removed.
		if (seatIndex == 0) {
			cardX = this.cardsByCode.get(vipCards).getX();
			cardY = this.cardsByCode.get(vipCards).getY();
			this.movingCard = this.cardsByCode.get(vipCards).copy();
			this.movingCard.setPosition(this.phomBoxes[0].getZone(2).getX() + cardX, this.phomBoxes[0].getZone(2).getY() + cardY);
			this.boardLayer.addActor(this.movingCard);
			RemoveActorAction removeAction = new RemoveActorAction(this);

			float targetX;
			float targetY;
			if (this.phomBoxes[0].getCards(2).size > 0) {
				float lastX = ((Card) this.phomBoxes[0].getCards(2).get(this.phomBoxes[0].getCards(2).size - 1))
						.localToStageCoordinates(new Vector2(0.0F, 0.0F)).x;
				targetX = this.phomBoxes[0].cardWidth / 2 + lastX;
				targetY = ((Card) this.phomBoxes[0].getCards(2).get(this.phomBoxes[0].getCards(2).size - 1))
						.localToStageCoordinates(new Vector2(0.0F, 0.0F)).y;
			} else {
				float zoneX = this.phomBoxes[0].getZone(2).localToStageCoordinates(new Vector2(0.0F, 0.0F)).x;
				targetX = (this.phomBoxes[0].getZone(2).getWidth() - this.phomBoxes[0].cardWidth) / 2.0F + zoneX;
				targetY = this.phomBoxes[0].getZone(2).localToStageCoordinates(new Vector2(0.0F, 0.0F)).y;
			}
			// The copy also resizes to the box's card size during the move.
			ParallelAction moveAction = new ParallelAction(Actions.moveTo(targetX, targetY, 0.12F),
					Actions.sizeTo(this.phomBoxes[0].cardWidth, this.phomBoxes[0].cardHeight, 0.12F));
			SequenceAction sequence = new SequenceAction(moveAction, removeAction);
			this.movingCard.addAction(sequence);
		} else {
			cardX = 0.0F;
			cardY = 0.0F;
		}

		// The real card leaves the hand lists. Its hand coordinates are then restored, so the
		// fired zone's layout animates it from there.
		this.applyDrawAction(seatIndex, vipCards, 0, false);

		if (seatIndex == 0) {
			this.cardsByCode.get(vipCards).setPosition(cardX, cardY);
		}

		// highlight is passed as isFiring here, so a card taken out of a meld leads to
		// updateAndLayoutMyPhomBox rather than a plain redraw.
		this.applyCardPlace(seatIndex, vipCards, 2, false, highlight);
		this.updateTurnIndicator(nextUsersTableId);

		if (this.lastFiredCard >= 0 && this.lastFiredCard < this.cardsByCode.size) {
			this.cardsByCode.get(this.lastFiredCard).setGlow(true);
		}

		// The next player sees draw outside phomMode and eat. Fire is shown only if showPhomHint
		// finds a suggestion.
		if (nextUsersTableId == this.myPlayer.tableId) {
			System.out.println("TTTTTTTTTTTTTT onFire 1");
			this.setPopupMode(!this.phomMode, true, this.showPhomHint(rankCard), false, false, false);
		}

		// The player who fired keeps draw only outside phomMode and while fewer than four cards
		// are fired.
		if (usersTableId == this.myPlayer.tableId) {
			System.out.println("TTTTTTTTTTTTTTTT onFire 2");
			this.setPopupMode(!this.phomMode && this.firedCards.size < 4, false, false, false, false, false);
		}
	}

	/**
	 * Gives the turn to the given player and updates the action buttons.
	 */
	public final void onSkip(int usersVip, int nextuser) {
		String lString = "currentPlayer:" + this.getPlayerName(usersVip) + " ,downFirst:" + this.getPlayerName(nextuser);
		// The first argument becomes the turn holder and the second gets the seat glow.
		this.setIndicatorSeat(nextuser);
		this.updateTurnIndicator(usersVip);
		if (usersVip == this.myPlayer.tableId) {
			this.btnDownPhom.setDisabled(false);
			this.btnFire.setDisabled(false);
			this.btnPass.setDisabled(false);
			this.btnEat.setDisabled(false);
			this.btnConfirm.setDisabled(false);
			this.btnDraw.setDisabled(false);
			this.btnUndo.setDisabled(false);
			this.phomBoxes[0].setTouchable(Touchable.enabled);
			// Without a draw this turn, the eat hint runs with 3 when a fired card exists and 4
			// otherwise. After a draw, pass replaces eat and fire.
			if (!this.justTookCard) {
				System.out.println("TTTTTTTTTTTTTTTTT onSkip 1");
				this.setPopupMode(!this.phomMode, true, this.showPhomHint(this.lastFiredCard >= 0 ? 3 : 4), false, false, false);
			} else {
				System.out.println("TTTTTTTTTTTTTTTTT onSkip ");
				this.setPopupMode(!this.phomMode, true, false, false, false, false);
			}

			if (this.justTookCard) {
				this.btnPass.setDisabled(false);
				this.btnPass.setVisible(true);
				this.btnEat.setVisible(false);
				this.btnFire.setVisible(false);
			}
		}
	}

	/**
	 * Called with a player's result at the end of the round. Shows the score
	 * and, once every seated player is in, the winner.
	 */
	public final void onFinish(int usersTableId, int free, Array<Byte> remainingCards, int moment) {
		int fallbackStatus = 4;
		String lString = this.getPlayerName(usersTableId) + " ,freeCardScore=" + free + " freeCard " + remainingCards;

		if (this.cardsByCode.get(this.lastFiredCard) != null) {
			for (int i = 0; i < this.phomBoxes.length; ++i) {
				this.phomBoxes[i].clearRowListeners();
			}

			this.cardsByCode.get(this.lastFiredCard).clearActions();
			this.pointerImage.remove();
		}

		// The first caller of the round fixes firstFinisher and bestScore. It shows status
		// bestScore for 0 to 2, and 4 for anything else.
		if (this.firstFinisher == -1) {
			this.bestScore = free;
			this.firstFinisher = usersTableId;
			this.showPlayerStatus(this.getSeatIndex(this.firstFinisher),
					this.bestScore >= 0 && this.bestScore < 3 ? this.bestScore : 4);
		}

		if (moment > 0) {
			String finishLog = "OnFinish myPhom " + this.myPhoms + " phomDown " + this.downedPhoms;
		}

		// Finished players are counted against seats whose tableId is not -1. Example: three
		// seated players complete the round on the third call.
		++this.finishedCount;
		int seatedCount = 0;

		for (int i = 0; i < this.players.size; ++i) {
			Player player = this.players.get(i);
			if (player != null && player.tableId != -1) {
				++seatedCount;
			}
		}

		// When every seated player has reported, the drawn glow is cleared and the board request
		// is sent. The winner's status is then shown again.
		if (this.finishedCount == seatedCount) {
			if (this.cardsByCode.get(this.takenCard) != null) {
				this.cardsByCode.get(this.takenCard).setGlow(false);
				this.takenCard = -1;
			}

			BoardRequests.requestMinMaxBoard();
			String winnerLog = "winnerID : " + this.getPlayerName(this.firstFinisher);

			// A score outside 0 to 2 shows status 4, for example 25. A score of 0 to 2 keeps its
			// first status unless the winner is not the player who laid down, in which case it
			// becomes 4.
			if (this.bestScore != 1 && this.bestScore != 2 && this.bestScore != 0) {
				this.showPlayerStatus(this.getSeatIndex(this.firstFinisher),
						this.bestScore >= 0 && this.bestScore < 3 ? this.bestScore : fallbackStatus);
			} else {
				if (this.phomDownSeat != this.firstFinisher) {
					this.showPlayerStatus(this.getSeatIndex(this.firstFinisher), 4);
				}

				this.phomDownSeat = -1;
			}

			if (this.firstFinisher == this.myPlayer.tableId) {
				this.onWin();
			} else {
				GameController.playSound(SoundType.VOTAY);
			}
			phomBoxes[0].endMeldMode();
			this.phomBoxes[0].setMeldMode(false);
			this.phomBoxes[0].layoutCards(true);
			String phomLog = "OnFinish myPhom " + this.myPhoms + " phomDown " + this.downedPhoms;
			int winnerSeat = this.getSeatIndex(this.firstFinisher);
			// getSeatIndex can return -1 for a table id without a seat, and this line indexes
			// playerViews with the result.
			this.playerViews[winnerSeat].startGlow();

			for (int i = 0; i < this.cardsByCode.size; ++i) {
				this.cardsByCode.get((byte) i).clearActions();
			}

			// Fired zones are hidden once the round is complete; resetBoard shows them again.
			for (int i = 0; i < this.phomBoxes.length; ++i) {
				if (this.phomBoxes[i] != null) {
					this.phomBoxes[i].layoutCards(true);
					this.phomBoxes[i].getZone(2).setVisible(false);
				}
			}
		}

		int seatIndex = this.getSeatIndex(usersTableId);
		if (seatIndex >= 0) {
			this.playerViews[seatIndex].stopTimer();
			// A positive score shows "score + unit" beside the seat. A score of -1 for anyone but
			// the first finisher shows the red status, and a negative score for this player calls
			// onLose.
			if (free > 0) {
				if (seatIndex >= 0) {
					this.scoreLabels[seatIndex].setText(free + " " + Strings.get(175));
					this.scoreLabels[seatIndex].setVisible(true);
				}
			} else if (free < 0) {
				// Only -1 triggers the red status; other negative scores show nothing here.
				if (free == -1 && this.firstFinisher != usersTableId) {
					this.showPlayerStatus(seatIndex, -1);
				}

				if (usersTableId == this.myPlayer.tableId) {
					this.onLose();
				}
			}

			// Other players' remaining cards are revealed in their hand zone. This player's box is
			// locked and redrawn.
			if (usersTableId != this.myPlayer.tableId) {
				if (remainingCards.size > 0) {
					for (int i = 0; i < remainingCards.size; ++i) {
						this.cardsByCode.get(remainingCards.get(i)).setFaceUp(true);
						this.phomBoxes[seatIndex].addCard(this.cardsByCode.get(remainingCards.get(i)), 0);
					}

					this.phomBoxes[seatIndex].layoutCards(true);
				}
			} else {
				this.phomBoxes[0].setTouchable(Touchable.disabled);

				this.refreshMyCards(true);
				this.phomBoxes[0].layoutCards(false);
			}
		}

		// The finished player's fired cards are hidden. The seatIndex >= 0 test keeps the loop
		// from indexing a missing box.
		for (int i = 0; seatIndex >= 0 && i < this.phomBoxes[seatIndex].getCards(2).size; ++i) {
			((Card) this.phomBoxes[seatIndex].getCards(2).get(i)).setVisible(false);
		}

		// Every call, not only the last, ends the turn display and hides all buttons.
		this.isEnded = true;
		this.phomBoxes[0].setLocked(this.isEnded);
		this.updateTurnIndicator(-1);
		this.setPopupMode(false, false, false, false, false, false);
		this.showStartHint();
		String endLog = "OnFinish myPhom " + this.myPhoms + " phomDown " + this.downedPhoms;
	}

	@Override
	public final void onPlayerJoin(int seatIndex, Player player) {
		// setPlayerAt stores the player before any view is updated.
		GameController.playSound(SoundType.JOIN_BOARD);
		setPlayerAt(seatIndex, player);
		// During a round or after it ends, only the matching view gets the player, and the full
		// seat remap is deferred to resetBoard through pendingRefresh.
		if (this.buzzMode || this.isEnded) {
			this.pendingRefresh = true;

			for (int i = 0; i < this.seatIndexes.length; ++i) {
				if (this.seatIndexes[i] == seatIndex) {
					this.playerViews[i].setPlayer(player);
					return;
				}
			}
			return;
		}
		this.onRoundUpdate();
	}

	/**
	 * Adds the cards that players sent to existing phoms.
	 */
	public final void onAddCards(Array<Integer> userIds, Array<Byte> changedCardCodes, Array<Array<Byte>> affectedCardIds) {
		// The three arrays are parallel: entry i pairs a table id, a changed card code and the
		// group of card codes that player added.
		phomBoxes[0].layoutCards(false);

		if (userIds.size > 0) {
			for (int i = 0; i < userIds.size; ++i) {
				int usersTableId = userIds.get(i).intValue();
				byte addCard = changedCardCodes.get(i).byteValue();
				String lString = "user : " + this.getPlayerName(usersTableId) + " ,addCard : " + Card.cardName(addCard, 2) +
						" ,addPhomCards : " + Card.describeCards(affectedCardIds.get(i));

				if (usersTableId >= 0) {
					// Groups accumulate per player, so each later sendPhomsToBox redraws all of
					// that player's groups.
					Array<Array<Byte>> userPhomAdds = phomAdds.get(usersTableId);

					if (userPhomAdds == null) {
						userPhomAdds = new Array<>();
						phomAdds.put(Integer.valueOf(usersTableId), userPhomAdds);
					}

					userPhomAdds.add(affectedCardIds.get(i));

					sendPhomsToBox(usersTableId);
				}
			}
		}

		// On this player's turn, pass is shown, confirm disabled, the changed codes removed from
		// the hand, and the cards regrouped and redrawn.
		if (this.currentPlayer == this.myPlayer.tableId) {
			this.setPopupMode(false, false, false, true, false, false);
			this.btnConfirm.setDisabled(true);
			this.btnDraw.setDisabled(false);
			this.btnUndo.setDisabled(false);

			phomBoxes[0].setTouchable(Touchable.enabled);

			// All changed codes are removed from handCards, whichever player they belong to.
			for (int i = 0; i < changedCardCodes.size; ++i) {
				this.handCards.removeValue(changedCardCodes.get(i), true);
			}

			this.updateAndLayoutMyPhomBox();
			this.refreshMyCards(true);

			this.handCards.toString();
		}
	}

	/**
	 * Shows the given message and re-enables the controls of the last action.
	 */
	public final void setTimeLeft(String serverMsg) {
		GameController.playSound(SoundType.POONG);
		// A rejected local regroup (command 6) shows the message at this player's seat; anything
		// else shows it at the current player's seat.
		int targetId = this.lastAction == 6 ? this.myPlayer.tableId : this.currentPlayer;
		this.showPlayerChat(targetId, serverMsg);
		this.phomBoxes[0].layoutCards(false);
		this.eatCandidates.clear();
		// Each case re-enables what sendCommand disabled for that command. Command 4 also brings
		// pass back.
		switch (lastAction) {
			case 0:
				this.btnPass.setDisabled(false);
				break;
			case 1:
			case 2:
				this.btnFire.setDisabled(false);
				this.btnEat.setDisabled(false);
				break;
			case 3:
				this.btnDownPhom.setDisabled(false);
				break;
			case 4:
				this.btnConfirm.setDisabled(false);
				this.setPopupMode(false, false, false, true, false, false);
				break;
			default:
				break;
		}
		// Box 0, draw and undo are enabled for every value, and lastAction returns to -1 so a
		// later message re-enables nothing extra.
		phomBoxes[0].setTouchable(Touchable.enabled);
		this.btnDraw.setDisabled(false);
		this.btnUndo.setDisabled(false);

		this.lastAction = -1;
	}

	/**
	 * Selects the suggested cards in this player's box.
	 */
	public final void showHintCards(byte[] hintCards) {
		String sString = "" + hintCards.toString();
		// A hint code is selected if it is free or in any of this player's melds; a code found in
		// both is selected more than once. Meld mode is then switched on so the selection can be
		// confirmed.
		if (hintCards.length > 0) {
			this.btnConfirm.setDisabled(false);
			this.btnConfirm.setVisible(true);

			for (int i = 0; i < hintCards.length; ++i) {

				if (containsCard(freeCards, hintCards[i])) {
					phomBoxes[0].selectCard(hintCards[i]);
				}

				for (int j = 0; j < myPhoms.size; j++) {
					if (containsCard(myPhoms.get(j).cards, hintCards[i])) {
						phomBoxes[0].selectCard(hintCards[i]);
					}
				}
			}

			phomBoxes[0].setMeldMode(true);
			this.phomBoxes[0].layoutCards(true);
		} else {
			// An empty hint still shows the confirm button, but disabled.
			this.btnConfirm.setVisible(true);
			this.btnConfirm.setDisabled(true);
		}
	}

	@Override
	public final void resetBoard() {
		// A seat change deferred during the round is applied before anything else is reset.
		super.resetBoard();
		if (pendingRefresh) {
			onRoundUpdate();
			pendingRefresh = false;
		}
		isWaitingForNext = false;
		isEnded = false;
		phomBoxes[0].setLocked(isEnded);
		buzzMode = false;
		phomMode = false;
		System.out.println("TTTTTTTTT resetgame");
		setPopupMode(false, false, false, false, false, false);
		btnUndo.setVisible(false);
		btnDownPhom.setDisabled(false);
		btnFire.setDisabled(false);
		btnPass.setDisabled(false);
		btnEat.setDisabled(false);
		btnConfirm.setDisabled(false);
		btnDraw.setDisabled(false);
		btnUndo.setDisabled(false);
		btnHint.setVisible(false);
		phomBoxes[0].enableAutoArrange();
		for (int i = 0; i < phomBoxes.length; i++) {
			if (phomBoxes[i] != null) {
				phomBoxes[i].getZone(2).setVisible(true);
			}
		}
		// A byte counter is enough because there are only 52 codes.
		for (byte code = 0; code < cardsByCode.size; code++) {
			cardsByCode.get(code).setVisible(true);
		}
		for (byte code = 0; code < cardsByCode.size; code++) {
			cardsByCode.get(code).selected = false;
		}
		for (int i = 0; i < phomBoxes.length; i++) {
			phomBoxes[i].clearAll();
		}
		// Every card returns to face down, white, unlit, unmirrored and at position 0,0 with no
		// running actions.
		for (byte code = 0; code < cardsByCode.size; code++) {
			cardsByCode.get(code).clearActions();
			cardsByCode.get(code).setFaceUp(false);
			cardsByCode.get(code).setColor(Color.WHITE);
			cardsByCode.get(code).mirrored = false;
			cardsByCode.get(code).setGlow(false);
			cardsByCode.get(code).setPosition(0.0F, 0.0F);
		}
		for (int i = 0; i < playerViews.length; i++) {
			playerViews[i].stopTimer();
		}
		setIndicatorSeat(-1);
		updateTurnIndicator(-1);
		lastAction = -1;
		lastPlayer = -1;
		lastFiredCard = -1;
		freeCards.clear();
		eatenCards.clear();
		myPhoms.clear();
		handCards.clear();
		firedCards.clear();
		downedPhoms.clear();
		for (int i = 0; i < scoreLabels.length; i++) {
			scoreLabels[i].setVisible(false);
		}
		for (int i = 0; i < statusLabels.length; i++) {
			statusLabels[i].setVisible(false);
		}
		// initCardGame reads only buzzMode, isEnded and turnPlayerId, which are already reset, so
		// it can run before the round counters below are cleared.
		initCardGame();
		finishedCount = 0;
		bestScore = 1000;
		firstFinisher = -1;
		phomAdds.clear();
		phomBoxes[0].setTouchEnabled(false);
		phomBoxes[0].setTouchable(Touchable.enabled);
		// The top score label goes back to its initLayout spot, because status 4 in
		// showPlayerStatus moves it.
		scoreLabels[2].setPosition((getWidth() - scoreLabels[2].getWidth()) / 2.0F,
				phomBoxes[2].getZone(1).getY() - scoreLabels[2].getHeight() / 2.0F);
		justTookCard = false;
	}

	@Override
	public final void onPlayerLeave(int playerId, int otherId) {
		GameController.playSound(SoundType.LEAVE_BOARD);
		// During a round, the leaving seat's labels and box are cleared, and the seat remap is
		// deferred until resetBoard.
		if (buzzMode) {
			int seatIndex = getSeatIndex(playerId);
			if (seatIndex >= 0) {
				if (statusLabels[seatIndex] != null) {
					statusLabels[seatIndex].setVisible(false);
				}
				if (scoreLabels[seatIndex] != null) {
					scoreLabels[seatIndex].setVisible(false);
				}
				if (phomBoxes[seatIndex] != null) {
					phomBoxes[seatIndex].clearAll();
				}
			}
		}
		if (isEnded && glowImage != null) {
			glowImage.setVisible(false);
		}
		removePlayer(playerId);
		setTurnPlayer(otherId);
		if (!buzzMode && !isEnded) {
			onRoundUpdate();
		} else {
			pendingRefresh = true;
		}
		// Here a seat counts when tableId is 0 or more.
		int seatedCount = 0;
		for (int i = 0; i < players.size; i++) {
			Player player = players.get(i);
			if (player != null && player.tableId >= 0) {
				seatedCount++;
			}
		}
		// Exactly one seated player left stops the timer bar.
		if (seatedCount == 1) {
			stopTimerBar();
		}
		updateStartText();
	}

	/**
	 * Called when the current player lays down phoms. Shows them in that
	 * player's box, or regroups this player's remaining cards.
	 */
	public final void onLayDownPhoms(Array<Meld> melds) {
		GameController.playSound(SoundType.HA_PHOM);
		phomBoxes[0].layoutCards(false);
		// Another player's melds are added face up to their box's meld zone.
		if (currentPlayer != myPlayer.tableId) {
			int seatIndex = getSeatIndex(currentPlayer);
			if (seatIndex >= 0) {
				for (int i = 0; i < melds.size; i++) {
					Meld meld = melds.get(i);
					if (meld != null) {
						for (int j = 0; j < meld.cards.size; j++) {
							Card card = cardsByCode.get(meld.cards.get(j));
							if (card != null) {
								card.setFaceUp(true);
								phomBoxes[seatIndex].addPhomCard(card);
							}
						}
					}
				}
				phomBoxes[seatIndex].layoutCards(true);
			}
		} else {
			// The confirm button shows if myPhoms is non-empty before the regroup below runs.
			phomBoxes[0].setTouchable(Touchable.enabled);
			phomBoxes[0].setTouchEnabled(true);
			if (myPhoms.size > 0) {
				setPopupMode(false, false, false, true, false, true);
			} else {
				setPopupMode(false, false, false, true, false, false);
			}
			btnDownPhom.setDisabled(false);
			btnDraw.setDisabled(false);
			btnUndo.setDisabled(false);
			// Laid melds are recorded, and the cards of myPhoms not in them are regrouped into new
			// melds.
			downedPhoms.addAll(melds);
			Array<Byte> remaining = new Array<>();
			// Each card is checked against every laid meld, so a card counts as laid down if any
			// meld contains it.
			for (int i = 0; i < myPhoms.size; i++) {
				for (int j = 0; j < myPhoms.get(i).cards.size; j++) {
					boolean downed = false;
					for (int k = 0; k < melds.size; k++) {
						if (melds.get(k).cards.contains(myPhoms.get(i).cards.get(j), true)) {
							downed = true;
						}
					}
					if (!downed) {
						remaining.add(myPhoms.get(i).cards.get(j));
					}
				}
			}
			new Array<>();
			Array<Byte> rest = new Array<>();
			// Leftovers are appended to freeCards. Afterwards phomMode is on and auto-arrange is
			// off, so later updates keep the laid-down layout.
			Array<Meld> regrouped = Meld.arrange(remaining, new Array<Byte>(), rest);
			freeCards.addAll(rest);
			myPhoms.clear();
			myPhoms.addAll(regrouped);
			phomMode = true;
			phomBoxes[0].disableAutoArrange();
			refreshMyCards(false);
		}
		// Any groups the current player added earlier are redrawn after the laid melds.
		if (phomAdds.containsKey(currentPlayer)) {
			sendPhomsToBox(currentPlayer);
		}
	}

	/**
	 * Updates the in-game seat mapping (seat index to player) for all players
	 * remaining at the table.
	 */
	@Override
	protected final void onRoundUpdate() {
		int myIndex;
		int nextSeat;

		// seatIndexes[0] becomes this player's index in players. If this player is not found, the
		// old value stays.
		for (myIndex = 0; myIndex < this.players.size; ++myIndex) {
			Player player = this.players.get(myIndex);
			if (player != null && player.tableId == this.myPlayer.tableId) {
				this.seatIndexes[0] = (byte) myIndex;
				break;
			}
		}

		// The other entries follow in order and wrap around. Example: four entries with this
		// player at index 2 give [2, 3, 0, 1].
		nextSeat = this.seatIndexes[0] + 1;

		for (myIndex = 1; myIndex < this.seatIndexes.length; ++myIndex) {
			if (nextSeat >= this.seatIndexes.length) {
				nextSeat = 0;
			}

			this.seatIndexes[myIndex] = (byte) nextSeat;
			++nextSeat;
		}

		// Each view then shows the player at its mapped index.
		for (myIndex = 0; myIndex < this.seatIndexes.length; ++myIndex) {
			Player player = this.players.get(this.seatIndexes[myIndex]);
			this.playerViews[myIndex].setPlayer(player);
		}

		this.initCardGame();
	}

	@Override
	protected final void showMoneyDialog() {
		// The dialog opens only for the user whose table id is turnPlayerId.
		if (GameController.currentUser.tableId == turnPlayerId) {
			super.showMoneyDialog();
		}
	}

	/**
	 * Performs the eat card operation. Identifies eat-able meld groups and
	 * updates the hand display.
	 */
	public final void showMoneyDialogBy(int downFirstId) {
		// Handles an eat. The current player takes lastFiredCard from the fired zone of
		// lastPlayer, and the eat prompt is cleared first.
		this.actionPending = false;
		if (this.cardsByCode.get(this.lastFiredCard) != null) {
			this.cardsByCode.get(this.lastFiredCard).clearActions();
		}

		this.pointerImage.remove();
		if (this.phomBoxes[0] != null) {
			this.phomBoxes[0].setFrozen(this.actionPending);
		}

		String eatLog = "downFirst:" + this.getPlayerName(downFirstId) + " ,b\u00e0i \u0103n:" + Card.cardName(this.lastFiredCard, 2);
		phomBoxes[0].layoutCards(false);
		if (this.lastPlayer == this.myPlayer.tableId) {
			GameController.playSound(SoundType.BI_AN_GA);
		}

		GameController.playSound(SoundType.AN_BAI);
		int firedSeat = this.getSeatIndex(this.lastPlayer);
		int eaterSeat = this.getSeatIndex(this.currentPlayer);
		int indicatorSeatIndex = this.getSeatIndex(this.indicatorSeat);
		// The card is placed for the eater's eaten zone before it leaves the firing seat's fired
		// zone.
		this.moveCardToBox(eaterSeat, 1, this.lastFiredCard);
		// When this player lost the card, isFiring is true, so their hand is fully regrouped.
		if (this.lastPlayer == this.myPlayer.tableId) {
			this.applyDrawAction(firedSeat, this.lastFiredCard, 2, true);
		} else {
			this.applyDrawAction(firedSeat, this.lastFiredCard, 2, false);
		}

		// Another eater gets the card added to zone 1 and tinted by applyCardPlace.
		if (this.currentPlayer != this.myPlayer.tableId) {
			this.applyCardPlace(eaterSeat, this.lastFiredCard, 1, true, false);
		} else {
			Card eatenCard = this.cardsByCode.get(this.lastFiredCard);
			eatenCard.setFaceUp(true);
			eatenCard.setColor(highlightColor);
			this.eatenCards.add(this.lastFiredCard);
			// For this player, the eaten card plus eatCandidates forms a new meld. Its kind comes
			// from Meld.evaluateHand.
			Meld eatenPhom = new Meld();
			eatenPhom.cards.add(this.lastFiredCard);
			eatenPhom.cards.addAll(this.eatCandidates);
			CardRules.sortByteList(eatenPhom.cards);
			eatenPhom.kind = Meld.evaluateHand(eatenPhom.cards, this.eatenCards);
			String phomLog = "Ph\u1ecfm \u0103n : " + eatenPhom.toString();
			// Reads eatCandidates entries 0 and 1, which command 2 must have filled with at least
			// two cards.
			byte firstCandidate = this.eatCandidates.get(0).byteValue();
			byte secondCandidate = this.eatCandidates.get(1).byteValue();

			// Melds holding either candidate are dissolved: their other cards become free. The
			// loop restarts from index 0 after each removal.
			for (int i = 0; i < this.myPhoms.size; ++i) {
				Meld phom = this.myPhoms.get(i);
				if (phom != null && (phom.cards.contains(firstCandidate, true) || phom.cards.contains(secondCandidate, true))) {
					for (int j = 0; j < phom.cards.size; ++j) {
						byte code = phom.cards.get(j).byteValue();
						if (!this.eatCandidates.contains(code, true)) {
							this.freeCards.add(code);
						}
					}

					this.myPhoms.removeIndex(i);
					this.myPhoms.shrink();
					i = -1;
				}
			}

			this.myPhoms.shrink();
			this.myPhoms.add(eatenPhom);
			String afterLog = "Ph\u1ecfm sau khi \u0103n : " + this.myPhoms.toString();
			// Only the first two candidates are removed from freeCards. The remaining free cards
			// are then regrouped and new melds appended.
			this.freeCards.removeValue(this.eatCandidates.get(0), true);
			this.freeCards.removeValue(this.eatCandidates.get(1), true);
			this.freeCards.shrink();
			CardRules.sortByteList(this.freeCards);
			// myPhoms always holds at least the new meld here, so the free cards are always
			// regrouped.
			if (this.myPhoms.size > 0) {
				Array<Byte> rest = new Array<>();
				this.myPhoms.addAll(Meld.arrange(this.freeCards, new Array<Byte>(0), rest));
				this.freeCards.clear();
				this.freeCards.addAll(rest);
				this.freeCards.shrink();
			}

			sendPhomSet(gameId, roomId, myPhoms, phomAdds);
			// If an eaten card sits outside every meld after the send, updateAndLayoutMyPhomBox
			// regroups everything; otherwise the lists are just redrawn.
			if (allCardsInPhoms(this.myPhoms, this.eatenCards)) {
				this.refreshMyCards(true);
			} else {
				this.updateAndLayoutMyPhomBox();
			}

			this.eatCandidates.clear();
		}

		// When downFirstId differs from the glowing seat, that seat's last card is moved into the
		// fired zone of the seat that lost the eaten card, unless it is the eaten card itself.
		if (this.indicatorSeat != downFirstId && indicatorSeatIndex >= 0) {
			byte lastCard = this.phomBoxes[indicatorSeatIndex].getLastCard();
			if (lastCard >= 0 && lastCard != this.lastFiredCard) {
				this.moveCardToBox(firedSeat, 2, lastCard);
				this.applyDrawAction(indicatorSeatIndex, lastCard, 2, false);
				this.applyCardPlace(firedSeat, lastCard, 2, false, false);
			}
		}

		this.setIndicatorSeat(downFirstId);
		// The eater's buttons mirror onGetCard. With three fired, lay-down replaces pass and the
		// melds are pre-selected unless someone has already laid down.
		if (this.currentPlayer == this.myPlayer.tableId) {
			System.out.println("TTTTTTTTTTTTTTT onEatCard");
			this.setPopupMode(!this.phomMode, false, false, this.firedCards.size != 3, this.firedCards.size == 3, false);
			this.btnFire.setDisabled(false);
			this.btnEat.setDisabled(false);
			this.phomBoxes[0].setTouchable(Touchable.enabled);
			this.btnDraw.setDisabled(false);
			this.btnUndo.setDisabled(false);
			if (this.firedCards.size == 3 && this.phomDownSeat < 0) {
				phomBoxes[0].selectPhoms(myPhoms);
			}
		}
	}

	@Override
	public final void onWin() {
		super.onWin();
		GameController.playSound(SoundType.BAI_THANG);
	}

	@Override
	public final void onLose() {
		super.onLose();
		GameController.playSound(SoundType.BAI_THUA);
	}

	/**
	 * Re-applies language strings on all UI elements after a language change.
	 */
	@Override
	public final void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		// clearCardViews reapplies every button text and position for the new language.
		clearCardViews();
	}

	@Override
	public final void show() {
		super.show();
		// Boxes are laid out without animation, so cards appear in place when the screen shows.
		for (int i = 0; i < phomBoxes.length; i++) {
			if (phomBoxes[i] != null) {
				phomBoxes[i].layoutCards(false);
			}
		}
	}

}
