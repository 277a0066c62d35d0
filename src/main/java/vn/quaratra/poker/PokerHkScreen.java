/*
 * Builds and runs the table view on top of BoardScreen. initLayout creates the widgets once and
 * resets the per-hand state on every call. Server handlers such as resetGame, startDealing,
 * dealFlopCards, onTurnStart, onPlayerAction and showResults then update shared fields like
 * inGame, myTurnPending, gameStage, pot and the per-view card lists. Players reach views through
 * seatIndexes, rebuilt in onRoundUpdate; the handlers look up views with getSeatIndex and skip ids
 * that map to none. The control panel is rebuilt by layoutControls on each turn change, and
 * sendPreselected sends an option checked ahead of time as soon as the turn arrives.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.Card;
import vn.quaratra.effects.ItemInfoRow;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.SliderEx;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

/**
 * Table screen for the five-seat stud game (POKER_HK). View 0 always shows the local player. The
 * hand is driven by PokerPacketHandler2: two hole cards are dealt, the player picks the one to
 * show, then one open card per street is dealt until the showdown. Moves go out as command 82
 * with the sub-commands 1 bet, 2 raise, 3 call, 4 check, 5 fold and 6 all-in.
 */
public final class PokerHkScreen extends BoardScreen {
	/**
	 * Sizes every per-view array and is the divisor of the view rotation in onRoundUpdate.
	 */
	static final int seatTotal = 5;

	final String pokerLogTag = "PokerHkScreen";

	/**
	 * These are static, so they are set by whichever instance runs initLayout first. The big size
	 * is one and a half times the normal one.
	 */
	private static int cardWidth;
	private static int cardHeight;
	private static int bigCardWidth;
	private static int bigCardHeight;

	/**
	 * On the own turn the six move buttons act at once. Off turn, checkOrFold, callAny and fold
	 * are shown as options that can be checked ahead of the turn.
	 */
	ImageTextButton checkButton;
	ImageTextButton foldButton;
	ImageTextButton callButton;
	ImageTextButton allInButton;
	ImageTextButton checkOrFoldButton;
	ImageTextButton callAnyButton;
	ImageTextButton betActionButton;
	ImageTextButton raiseButton;
	ActionCallback betListener;
	ActionCallback raiseListener;
	/** Slider opened by the bet button. */
	BetSlider effectLeft;
	/** Slider opened by the raise button. */
	BetSlider effectRight;
	/** 0 while no slider is open, 1 while the bet or raise slider waits for its confirm. */
	int betSliderState = 0;
	/**
	 * Rebuilt by layoutControls and added to dialogLayer rather than boardLayer.
	 */
	Table controlPanel;
	/**
	 * The up image is shared by every checkable button. A button built without a checked image
	 * gets no up image either.
	 */
	private TextureRegionDrawable buttonUpDrawable;
	private TextureRegionDrawable checkedDrawable;
	private TextureRegionDrawable foldCheckedDrawable;

	/** Set while the server waits for the local player's move. */
	boolean myTurnPending = false;
	/** The local player holds cards in the running hand. */
	boolean inGame = false;
	/** Streets dealt in the running hand; 0 when no hand runs. */
	int gameStage = 0;
	/**
	 * The table bet, taken from commands 20 and 39 and from onGameStart. flyChips uses it to count
	 * chips, and the buy slider uses it as its step. At 0, flyChips shows nothing.
	 */
	int bigBlind;
	/** Smallest raise of the current turn. */
	int maxBet;
	/**
	 * The last pot total from pickMoneyStep. It is reset to 0 by initLayout and by resetGame.
	 */
	long pot = 0;
	/**
	 * Turn length in seconds, used when a turn message carries no positive timeout. Any positive
	 * interval from command 20 or 2200 replaces it.
	 */
	private int turnTime = 15;
	/** The local player's two hole cards, -1 while unknown. */
	byte[] myCards;
	/** The two hole cards offered for the face-up choice. */
	Card[] revealCards;
	/** Cards shown at each view, in deal order. */
	private Array<Array<Card>> seatCards;
	/**
	 * Where each view's first card goes, computed once from the seat positions. Later cards step
	 * to the right of it.
	 */
	private Vector2[] seatCardOrigins;
	/**
	 * The middle of tableArea. Dealt cards start here, chips fly here, and the showdown countdown
	 * is centred here.
	 */
	private Vector2 potPosition;
	Group chipGroup;
	private Label potLabel;
	Label timerLabel;
	private Label handLabel;
	private Label[] seatBubbles;
	/**
	 * Touch areas over each seat's avatar, placed in stage coordinates. refreshSeatAreas adds and
	 * removes them.
	 */
	private PokerTable.BlinkActor[] seatAreas;
	private Rectangle tableArea;

	/** Buy-stack dialog. */
	CloseableDialog betDialog;
	/**
	 * sliderValue is what the OK button sends. It is set to minStack whenever the dialog opens.
	 */
	SliderEx betSlider;
	Label sliderValueLabel;
	int sliderValue;
	private TextButton betOkButton;
	/** Bet-money dialog sent as command 39. */
	CloseableDialog rangeDialog;
	/**
	 * Same pattern as the buy dialog: rangeValue starts at min each time the dialog opens.
	 */
	SliderEx rangeSlider;
	Label rangeValueLabel;
	int rangeValue;

	/**
	 * Holds only the waiting label. childrenOnly lets touches reach its children without the group
	 * itself taking them.
	 */
	Group waitingPanel;
	private Label waitingLabel;
	/**
	 * Stand-up button handled by PokerHkStandUpListener. It is visible only while isWaitingForNext
	 * is false.
	 */
	TextButton viewButton;

	public PokerHkScreen(IWinGame game) {
		super(game);
	}

	/**
	 * Maps a move code from command 82 to its localized label. Codes outside 1..6 give an empty
	 * string, and showSeatBubble treats an empty string as hiding the bubble.
	 */
	private static String actionName(int action) {
		switch (action) {
		case 1:
			return Strings.get(487);
		case 2:
			return Strings.get(488);
		case 3:
			return Strings.get(489);
		case 4:
			return Strings.get(492);
		case 5:
			return Strings.get(491);
		case 6:
			return Strings.get(490);
		default:
			return "";
		}
	}

	/**
	 * A null checked image makes a plain push button with neither an up nor a checked image. Only
	 * bet and raise are built this way.
	 */
	private ImageTextButton createActionButton(int type, Drawable checked, String text, ActionCallback listener) {
		ImageTextButton button = WidgetFactory.createImageTextButtonByStyle(type, checked == null ? null : buttonUpDrawable,
				checked, ScreenAssets.defaultFont, Color.BLACK, text, listener);
		return button;
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		// Widgets are built once; everything after the block is reset on every call.
		if (myCards == null) {
			// myCards doubles as the built-once flag, because it is null only before the first
			// call.
			myCards = new byte[2];
			seatIndexes = new int[seatTotal];
			rawData = new byte[2];
			rawData[0] = 0;
			rawData[1] = 2;
			// Example: with rowHeight 40, cards are 60 high and big cards are 90 high. Both widths
			// follow Card's width-to-height ratio.
			cardHeight = ScreenLayout.rowHeight * 3 / 2;
			cardWidth = cardHeight * Card.cardWidth / Card.cardHeight;
			bigCardHeight = cardHeight * 3 / 2;
			bigCardWidth = bigCardHeight * Card.cardWidth / Card.cardHeight;
			buttonUpDrawable = new TextureRegionDrawable(ScreenAssets.uncheckButtonIcon);
			checkedDrawable = new TextureRegionDrawable(ScreenAssets.checkedCheckIcon);
			foldCheckedDrawable = new TextureRegionDrawable(ScreenAssets.checkedFoldIcon);
			tableArea = new Rectangle();
			// Two thirds of the board wide and three quarters of it high, centred horizontally.
			// Its vertical centre lies midway between the panel top and the screen top, because y
			// is panelTop/2 + height/2 minus half its own height.
			tableArea.setSize(boardLayer.getWidth() * 2f / 3f, boardLayer.getHeight() * 3f / 4f);
			tableArea.setPosition(getWidth() / 2f - tableArea.width / 2, boardPanel.getTop() / 2f + getHeight() / 2f
					- tableArea.height / 2);
			// The base field holds the same Rectangle object, not a copy.
			seatArea = tableArea;
			clearPlayerGroup();
			playerViews = new PlayerGroup[seatTotal];
			// Shows a zero bet until a table bet arrives.
			updateBetInfo(0);
			for (int i = 0; i < seatTotal; i++) {
				PlayerGroup seat;
				// View 0 uses the own layout, views 1 and 2 have the avatar on the left, and views
				// 3 and up have it on the right.
				switch (i) {
				case 0:
					seat = new PlayerGroup(PlayerGroup.Layout2.my);
					break;
				case 1:
				case 2:
					seat = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_left);
					break;
				default:
					seat = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_right);
					break;
				}
				playerViews[i] = seat;
				seat.setName("player" + i);
				// Size is read after the layout is picked, since each layout gives a different
				// size, and the right-side positions subtract it.
				float w = seat.getWidth();
				float h = seat.getHeight();
				float x;
				float y;
				// View 0 is the local player at the bottom left, 1 and 2 climb the left side, 3
				// and 4 come down the right side.
				switch (i) {
				case 0:
					x = 0;
					y = boardPanel.getTop();
					break;
				case 1:
					x = 0;
					y = (boardPanel.getTop() + getVolumeButtonY()) / 2f - h / 2f;
					break;
				case 2:
					x = tableArea.x;
					y = getHeight() - h;
					break;
				case 3:
					x = tableArea.x + tableArea.width - w;
					y = getHeight() - h;
					break;
				default:
					x = boardLayer.getWidth() - w;
					y = (boardPanel.getTop() + getVolumeButtonY()) / 2f - h / 2f;
					break;
				}
				seat.state = i;
				seat.setPosition(x, y);
				boardLayer.addActor(seat);
			}
			bindPlayerListeners();
			seatCards = new Array<Array<Card>>();
			seatCardOrigins = new Vector2[seatTotal];
			for (int i = 0; i < seatTotal; i++) {
				seatCards.add(new Array<Card>());
				PlayerGroup seat = playerViews[i];
				float x;
				float y;
				// Views 0 to 2 lay their cards to the right of the seat. The right-hand views
				// start three card widths to the left, which fits five cards at half-card steps (4
				// × 0.5 + 1 = 3 widths). View 0's row sits on the seat's bottom edge, and the
				// others are centred on the seat's height.
				switch (i) {
				case 0:
					x = seat.getRight() + ScreenLayout.padding;
					y = seat.getY();
					break;
				case 1:
				case 2:
					x = seat.getRight() + ScreenLayout.padding;
					y = seat.getY() + (seat.getHeight() - cardHeight) / 2f;
					break;
				default:
					x = seat.getX() - ScreenLayout.padding - cardWidth * 3;
					y = seat.getY() + (seat.getHeight() - cardHeight) / 2f;
					break;
				}
				seatCardOrigins[i] = new Vector2(x, y);
			}
			potPosition = new Vector2(tableArea.x + tableArea.width / 2, tableArea.y + tableArea.height / 2);
			chipGroup = new Group();
			chipGroup.setTouchable(Touchable.disabled);
			NinePatchDrawable labelBackground = new NinePatchDrawable(ScreenAssets.labelBackground);
			potLabel = WidgetFactory.createCenteredLabel(labelBackground, ScreenAssets.mediumFont, Color.YELLOW, "0");
			// The width is fixed to the text 999999K in the medium font, so the pot label keeps
			// one size as the pot grows. It is then placed centred above the pot, half a card plus
			// padding up.
			potLabel.setSize(UiUtils.measureWidth(ScreenAssets.mediumFont, "999999K"), ScreenAssets.mediumFont.getCapHeight() + 8);
			potLabel.setTouchable(Touchable.disabled);
			potLabel.setPosition(potPosition.x - potLabel.getWidth() / 2, potPosition.y + cardHeight / 2 + ScreenLayout.padding);
			timerLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.mediumFont, Color.WHITE, "");
			timerLabel.setTouchable(Touchable.disabled);
			handLabel = WidgetFactory.createCenteredLabel(labelBackground, ScreenAssets.defaultFont, Color.WHITE, " ");
			handLabel.setTouchable(Touchable.disabled);
			seatBubbles = new Label[seatTotal];
			Label.LabelStyle bubbleStyle = new Label.LabelStyle(ScreenAssets.smallFont, Color.WHITE);
			bubbleStyle.background = labelBackground;
			for (int i = 0; i < seatTotal; i++) {
				seatBubbles[i] = new Label(" ", bubbleStyle);
				seatBubbles[i].setTouchable(Touchable.disabled);
			}
			// The card listeners are cleared so that only the SeatTapListener with index 0 or 1
			// reacts to a tap on these large cards.
			revealCards = new Card[2];
			for (int i = 0; i < 2; i++) {
				revealCards[i] = new Card((byte) -1, 2);
				revealCards[i].clearListeners();
				revealCards[i].setFaceUp(true);
				revealCards[i].setSize(bigCardWidth, bigCardHeight);
				revealCards[i].addListener(new SeatTapListener(this, i));
			}
			seatAreas = new PokerTable.BlinkActor[seatTotal];
			for (int i = 0; i < seatTotal; i++) {
				seatAreas[i] = new PokerTable.BlinkActor();
				PlayerGroup seat = playerViews[i];
				// After the parent conversion the vector is (0, 0). Mapping it from the avatar's
				// own space to the stage gives the avatar's lower-left corner on screen.
				Vector2 stage = seat.getAvatar().localToStageCoordinates(seat.getAvatar().localToParentCoordinates(
						new Vector2(-seat.getAvatar().getX(), -seat.getAvatar().getY())));
				seatAreas[i].setSize(seat.getAvatar().getWidth(), seat.getAvatar().getHeight());
				seatAreas[i].setPosition(stage.x, stage.y);
				// A tap on an empty seat is handled by SitDownListener.
				seatAreas[i].addListener(new SitDownListener(this));
			}
			betListener = new BetButtonListener(this);
			raiseListener = new RaiseButtonListener(this);
			// Fold is wired to CheckButtonListener and check to CallButtonListener.
			// sendPreselected calls the same listener classes for the same moves, so the two
			// places must change together.
			foldButton = createActionButton(0, foldCheckedDrawable, Strings.get(491), new CheckButtonListener(this));
			checkButton = createActionButton(2, checkedDrawable, Strings.get(492), new CallButtonListener(this));
			callButton = createActionButton(2, checkedDrawable, Strings.get(489), new CallOptionListener(this));
			allInButton = createActionButton(1, checkedDrawable, Strings.get(490), new AllInOptionListener(this));
			checkOrFoldButton = createActionButton(0, foldCheckedDrawable, Strings.get(492) + "/" + Strings.get(491),
					new OptionOneListener(this));
			callAnyButton = createActionButton(2, checkedDrawable, Strings.get(489) + " +", new OptionThreeListener(this));
			betActionButton = createActionButton(1, null, Strings.get(487), betListener);
			betActionButton.setName("BET");
			raiseButton = createActionButton(1, null, Strings.get(488), raiseListener);
			raiseButton.setName("RAISE");
			controlPanel = new Table();
			// The panel is half a padding shorter than the board panel on viewports up to 800
			// wide, and a quarter padding shorter on wider ones. Its width leaves room for the
			// ItemInfoRow column and margin.
			int t = VIEWPORT_WIDTH <= 800 ? ScreenLayout.padding / 2 : ScreenLayout.padding / 4;
			controlPanel.setSize(boardPanel.getWidth() - ItemInfoRow.getColumnWidth() - ItemInfoRow.getMargin(),
					boardPanel.getHeight() - t);
			waitingPanel = new Group();
			waitingPanel.setTouchable(Touchable.childrenOnly);
			waitingLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, Strings.get(685));
			waitingLabel.setTouchable(Touchable.disabled);
			waitingPanel.addActor(waitingLabel);
			viewButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(1174), new PokerHkStandUpListener(this));
			betDialog = new CloseableDialog(Strings.get(497), true);
			// The 0..1 range is replaced in onRoundInfo before the dialog is shown.
			betSlider = new SliderEx(0, 1, 1, false, ScreenAssets.uiSkin.get(SliderEx.SliderStyleEx.class), 0);
			betSlider.addListener(new BetSliderListener(this));
			sliderValueLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.boderFontCopy2, null, "0");
			// This screen is the OK button's listener, so the press arrives in actionPerformed.
			betOkButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(241), this);
			rangeDialog = new CloseableDialog(Strings.get(497), true);
			rangeSlider = new SliderEx(0, 1, 1, false, ScreenAssets.uiSkin.get(SliderEx.SliderStyleEx.class), 0);
			rangeSlider.addListener(new RaiseSliderListener(this));
			rangeValueLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.boderFontCopy2, null, "0");
		}
		myCards[0] = -1;
		myCards[1] = -1;
		gameStage = 0;
		inGame = false;
		myTurnPending = false;
		betSliderState = 0;
		pot = 0;
		// Starts true, so the sit-down areas and the waiting panel show until a hand gives the
		// local user cards.
		isWaitingForNext = true;
		for (int i = 0; i < seatTotal; i++) {
			clearSeatCards(i);
			seatBubbles[i].setVisible(false);
			boardLayer.addActor(seatBubbles[i]);
		}
		chipGroup.clearChildren();
		boardLayer.addActor(chipGroup);
		potLabel.setVisible(false);
		boardLayer.addActor(potLabel);
		timerLabel.setText("");
		timerLabel.clearActions();
		boardLayer.addActor(timerLabel);
		handLabel.setVisible(false);
		boardLayer.addActor(handLabel);
		for (int i = 0; i < 2; i++) {
			revealCards[i].remove();
			revealCards[i].setGlow(false);
		}
		waitingLabel.setText(Strings.get(685));
		waitingLabel.pack();
		// The waiting label is centred along the top edge of tableArea.
		waitingLabel.setPosition(tableArea.x + (tableArea.width - waitingLabel.getWidth()) / 2,
				tableArea.y + tableArea.height - waitingLabel.getHeight());
		boardLayer.addActor(waitingPanel);
		viewButton.pack();
		// The stand-up button sits half a padding above view 0.
		viewButton.setPosition(playerViews[0].getX(), playerViews[0].getTop() + ScreenLayout.padding / 2);
		boardLayer.addActor(viewButton);
		uncheckAllButtons();
		disableAllButtons();
	}

	/**
	 * The local seat, or null while the local user only watches.
	 */
	public final PlayerInfo getMyPlayer() {
		return (PlayerInfo) findPlayer(GameController.currentUser.tableId);
	}

	/**
	 * The Card objects are removed from the stage and dropped, not reused. A later deal creates
	 * new ones.
	 */
	private void clearSeatCards(int view) {
		Array<Card> cards = seatCards.get(view);
		for (int i = 0; i < cards.size; i++) {
			cards.get(i).remove();
		}
		cards.clear();
	}

	/**
	 * Places the view's cards in a row, half a card apart; view 0 uses the full card width.
	 */
	private void layoutSeatCards(int view) {
		Array<Card> cards = seatCards.get(view);
		// View 0 lays cards side by side, and the other views overlap them by half. Example: with
		// cardWidth 40 and origin x 100, view 3's cards go to 100, 120 and 140.
		float step = view == 0 ? cardWidth : cardWidth / 2f;
		for (int i = 0; i < cards.size; i++) {
			cards.get(i).setPosition(seatCardOrigins[view].x + i * step, seatCardOrigins[view].y);
		}
	}

	/**
	 * Adds a card to the view, dealt from the pot with a short flight. A value of -1 is a face-down
	 * card.
	 */
	private Card dealSeatCard(int view, byte value, float delay) {
		Array<Card> cards = seatCards.get(view);
		Card card = new Card(value, 2);
		card.clearListeners();
		card.setFaceUp(true);
		card.setTouchable(Touchable.disabled);
		card.setSize(cardWidth, cardHeight);
		card.setOrigin(cardWidth / 2f, cardHeight / 2f);
		// The target slot comes from the list size after this add, so the add must come first. The
		// third card of view 0 goes to origin.x + 2 × cardWidth.
		cards.add(card);
		float step = view == 0 ? cardWidth : cardWidth / 2f;
		float x = seatCardOrigins[view].x + (cards.size - 1) * step;
		float y = seatCardOrigins[view].y;
		ActorUtils.centerActor(card, potPosition.x, potPosition.y);
		boardLayer.addActor(card);
		// The card starts centred on the pot and waits for its delay. It then flies to its slot in
		// 0.15 s, and the sound action runs only after the move ends.
		card.addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(x, y, 0.15F), new ChiaBaiAction()));
		return card;
	}

	/** Plays the deal sound when a dealt card lands. */
	private static final class ChiaBaiAction extends com.badlogic.gdx.scenes.scene2d.Action {
		@Override
		public final boolean act(float delta) {
			GameController.queryCount(SoundManager.SoundType.CHIABAI);
			// Returning true ends the action on its first frame, so the sound plays once per card.
			return true;
		}
	}

	private void showSeatBubble(int view, String text) {
		// A view of -1, from an id with no view, is ignored.
		if (view < 0 || view >= seatTotal) {
			return;
		}
		if (text == null || text.equals("")) {
			seatBubbles[view].setVisible(false);
			return;
		}
		seatBubbles[view].setText(text);
		seatBubbles[view].pack();
		PlayerGroup seat = playerViews[view];
		// The bubble is centred above the seat and brought in front of the cards.
		seatBubbles[view].setPosition(seat.getX() + (seat.getWidth() - seatBubbles[view].getWidth()) / 2, seat.getTop());
		seatBubbles[view].setVisible(true);
		seatBubbles[view].toFront();
	}

	/**
	 * Flies chip images from the view (or the pot for -1) to the pot; each is added to chipGroup
	 * when it lands.
	 */
	private void flyChips(int view, long amount) {
		// Nothing flies for a zero bet, and nothing flies while no table bet is known, which also
		// keeps the division below from dividing by zero.
		if (amount <= 0 || bigBlind <= 0) {
			return;
		}
		// One chip per big blind, from 1 up to 10. Example: with bigBlind 100, a bet of 350 gives
		// 3 chips, 50 gives 1, and 5000 gives 10.
		int count = (int) Math.min(10, Math.max(1, amount / bigBlind));
		Vector2 source;
		if (view >= 0) {
			source = new Vector2(playerViews[view].getX() + playerViews[view].getWidth() / 2f,
					playerViews[view].getY() + playerViews[view].getHeight() / 2f);
		} else {
			source = new Vector2(potPosition);
		}
		for (int i = 0; i < count; i++) {
			// The second chip image is used once the amount reaches five big blinds.
			Image image = new Image(ScreenAssets.chipRegions[amount >= 5L * bigBlind ? 1 : 0]);
			image.setPosition(source.x, source.y);
			boardLayer.addActor(image);
			// Chips land in rows of five, each a quarter chip width right of the previous, and
			// each new row starts 3 units higher. Chip 7 lands in column 2 of row 1.
			float tx = potPosition.x - image.getWidth() / 2 + (i % 5) * image.getWidth() / 4;
			float ty = potPosition.y - image.getHeight() / 2 + (i / 5) * 3;
			// Each chip waits (i + 1)/30 s, so the chips leave one after another.
			image.addAction(Actions.sequence(Actions.delay((i + 1) * 0.1F / 3), Actions.moveTo(tx, ty, 0.2F),
					new ChipAnimationAction(this, image)));
		}
	}

	/** Moves every chip of the pot to the winner's view and removes them there. */
	private void collectChips(int view) {
		// When the winner has no view, the pot's chips are removed at once.
		if (view < 0) {
			chipGroup.clearChildren();
			return;
		}
		float x = playerViews[view].getX() + playerViews[view].getWidth() / 2f;
		float y = playerViews[view].getY() + playerViews[view].getHeight() / 2f;
		for (int i = chipGroup.getChildren().size - 1; i >= 0; i--) {
			Actor chip = chipGroup.getChildren().get(i);
			// Each chip is removed only at the end of its own sequence, so the indexes this loop
			// reads stay valid. With 4 chips the delays run from about 0.033 s to 0.133 s.
			chip.addAction(Actions.sequence(Actions.delay(0.1F * (i + 1) / 3), Actions.moveTo(x, y, 0.2F), Actions.removeActor()));
		}
	}

	private void refreshSeatMoney() {
		for (int i = 0; i < seatTotal; i++) {
			PlayerGroup seat = playerViews[i];
			Player player = seat.getPlayer();
			// A tableId of -1 counts as an empty seat, so its money label is hidden.
			if (player != null && player.tableId != -1) {
				seat.getMoneyLabel().setVisible(true);
				seat.setMoney(((PlayerInfo) player).chips);
			} else {
				seat.getMoneyLabel().setVisible(false);
			}
		}
		// The base screen leaves this table's panel value to it: the local player's chips.
		PlayerInfo me = getMyPlayer();
		if (me != null) {
			boardPanel.setValue(me.chips);
		}
	}

	/**
	 * Touch areas to sit down cover the empty seats while the local user only watches.
	 */
	private void refreshSeatAreas() {
		for (int i = 0; i < seatTotal; i++) {
			Player player = playerViews[i].getPlayer();
			// An area shows only between hands, only while the user has no seat, and only over a
			// view with no seated player.
			if (isWaitingForNext && getMyPlayer() == null && (player == null || player.tableId == -1)) {
				boardLayer.addActor(seatAreas[i]);
			} else {
				seatAreas[i].remove();
			}
		}
	}

	/**
	 * Shows the moves the local player may pick. On the own turn the allowed moves act at once;
	 * otherwise the checkable options can be chosen ahead of the turn.
	 */
	private void layoutControls(boolean myTurn, int[] actions) {
		// Clearing and the defaults come before the early return, so a hidden panel is left empty.
		controlPanel.clearChildren();
		controlPanel.defaults().expand().uniform().fill().padLeft(ScreenLayout.padding / 3).padRight(ScreenLayout.padding / 3);
		controlPanel.pad(ItemInfoRow.getInset(), ItemInfoRow.getMargin(), ItemInfoRow.getPadding(), ItemInfoRow.getSpacing());
		if (!inGame || isWaitingForNext) {
			controlPanel.setVisible(false);
			return;
		}
		if (myTurn) {
			boolean bet = false;
			boolean raise = false;
			boolean call = false;
			boolean check = false;
			boolean fold = false;
			boolean allIn = false;
			// Unknown codes are ignored. A null list enables nothing, adds nothing, and so ends
			// with the panel hidden.
			if (actions != null) {
				for (int i = 0; i < actions.length; i++) {
					switch (actions[i]) {
					case 1:
						bet = true;
						break;
					case 2:
						raise = true;
						break;
					case 3:
						call = true;
						break;
					case 4:
						check = true;
						break;
					case 5:
						fold = true;
						break;
					case 6:
						allIn = true;
						break;
					default:
						break;
					}
				}
			}
			// Disabled states are set even for buttons that are not added, so a stale button
			// cannot fire later.
			foldButton.setDisabled(!fold);
			checkButton.setDisabled(!check);
			callButton.setDisabled(!call);
			betActionButton.setDisabled(!bet);
			raiseButton.setDisabled(!raise);
			allInButton.setDisabled(!allIn);
			if (fold) {
				controlPanel.add(foldButton);
			}
			if (check) {
				controlPanel.add(checkButton);
			}
			if (call) {
				controlPanel.add(callButton);
			}
			if (bet) {
				controlPanel.add(betActionButton);
			}
			if (raise) {
				controlPanel.add(raiseButton);
			}
			if (allIn) {
				controlPanel.add(allInButton);
			}
		} else {
			// Off turn, the three options stay enabled so they can be checked ahead of the turn.
			checkOrFoldButton.setDisabled(false);
			callAnyButton.setDisabled(false);
			foldButton.setDisabled(false);
			controlPanel.add(checkOrFoldButton);
			controlPanel.add(callAnyButton);
			controlPanel.add(foldButton);
		}
		// The panel is shown only if at least one button was added. It is then right-aligned and
		// centred on the board panel's height.
		controlPanel.setVisible(controlPanel.hasChildren());
		dialogLayer.addActor(controlPanel);
		controlPanel.setX(getWidth() - controlPanel.getWidth());
		controlPanel.setY(boardPanel.getY() + (boardPanel.getHeight() - controlPanel.getHeight()) / 2);
	}

	/**
	 * Runs the move chosen before the turn, if the server allows it now. Returns whether a move
	 * was sent.
	 */
	private boolean sendPreselected(int[] actions) {
		boolean call = false;
		boolean check = false;
		boolean fold = false;
		boolean allIn = false;
		for (int i = 0; actions != null && i < actions.length; i++) {
			call |= actions[i] == 3;
			check |= actions[i] == 4;
			fold |= actions[i] == 5;
			allIn |= actions[i] == 6;
		}
		// checkOrFold prefers check and falls back to fold. callAny prefers call and falls back to
		// check; for example, with callAny checked and allowed moves {4, 5}, check is sent. The
		// remaining options fire only if their exact move is allowed. Otherwise nothing is sent
		// and the caller starts the countdown.
		if (checkOrFoldButton.isChecked()) {
			if (check) {
				new CallButtonListener(this).actionPerformed(checkButton);
				return true;
			} else if (fold) {
				new CheckButtonListener(this).actionPerformed(foldButton);
				return true;
			}
		} else if (callAnyButton.isChecked()) {
			if (call) {
				new CallOptionListener(this).actionPerformed(callButton);
				return true;
			} else if (check) {
				new CallButtonListener(this).actionPerformed(checkButton);
				return true;
			}
		} else if (callButton.isChecked() && call) {
			new CallOptionListener(this).actionPerformed(callButton);
			return true;
		} else if (allInButton.isChecked() && allIn) {
			new AllInOptionListener(this).actionPerformed(allInButton);
			return true;
		} else if (foldButton.isChecked() && fold) {
			new CheckButtonListener(this).actionPerformed(foldButton);
			return true;
		}
		return false;
	}

	final void disableAllButtons() {
		foldButton.setDisabled(true);
		checkButton.setDisabled(true);
		callButton.setDisabled(true);
		allInButton.setDisabled(true);
		betActionButton.setDisabled(true);
		raiseButton.setDisabled(true);
	}

	final void uncheckAllButtons() {
		foldButton.setChecked(false);
		checkButton.setChecked(false);
		callButton.setChecked(false);
		allInButton.setChecked(false);
		checkOrFoldButton.setChecked(false);
		callAnyButton.setChecked(false);
		betActionButton.setChecked(false);
		raiseButton.setChecked(false);
	}

	final void uncheckButton(Button button) {
		button.setChecked(false);
	}

	/**
	 * Keeps button as the only chosen option.
	 */
	final void selectButton(Button button) {
		// Bet and raise are not in this list, so selecting an option leaves them unchanged.
		Button[] options = { foldButton, checkButton, callButton, allInButton, checkOrFoldButton, callAnyButton };
		for (int i = 0; i < options.length; i++) {
			if (options[i] != button) {
				options[i].setChecked(false);
			}
		}
		button.setChecked(true);
	}

	/**
	 * Ends the local turn after a move was sent.
	 */
	public final void hasOtherPlayers() {
		myTurnPending = false;
		timerLabel.clearActions();
		timerLabel.setText("");
		PlayerGroup seat = getPlayerViewById(GameController.currentUser.tableId);
		if (seat != null) {
			seat.stopTimer();
		}
		if (effectLeft != null) {
			effectLeft.dismissIfNeeded();
		}
		if (effectRight != null) {
			effectRight.dismissIfNeeded();
		}
		betSliderState = 0;
		// While inGame is true, this shows the ahead-of-turn options. After a fold, inGame is
		// already false, so the panel hides.
		layoutControls(false, null);
	}

	final void leaveTable() {
		leaveBoard();
	}

	/**
	 * The local user no longer plays this hand: controls, hole-card choice and own cards go away.
	 */
	final void showWaitingState() {
		myTurnPending = false;
		inGame = false;
		controlPanel.setVisible(false);
		for (int i = 0; i < 2; i++) {
			revealCards[i].remove();
		}
		handLabel.setVisible(false);
		waitingPanel.setVisible(true);
		waitingLabel.setVisible(true);
		// The same flag also decides the sit-down areas in the call below.
		viewButton.setVisible(!isWaitingForNext);
		refreshSeatAreas();
	}

	final void setLeavingState() {
		// The buttons are reset before the waiting state hides the panel. The hole cards are
		// forgotten last.
		uncheckAllButtons();
		disableAllButtons();
		showWaitingState();
		for (int i = 0; i < 2; i++) {
			myCards[i] = -1;
		}
	}

	/**
	 * Stand up from the chat menu; asks first while holding cards in a running hand.
	 */
	public final void initCardGame() {
		// Passing null as the source is accepted here, because the chat menu has no button of its
		// own.
		new PokerHkStandUpListener(this).actionPerformed(null);
	}

	@Override
	public final void actionPerformed(Object source) {
		if (source == betOkButton) {
			// Buys the chosen stack, command 36.
			if (sliderValue > 0) {
				GlobalService.sendByteCommandWithInt(gameId, roomId, (byte) 36, sliderValue);
				betDialog.hide();
			}
		} else {
			// Any other source goes to the base screen's handler.
			super.actionPerformed(source);
		}
	}

	/** Command 20: a new hand starts. */
	public final void resetGame(byte interval, int betMoney) {
		DialogUtils.hideWaitDialog();
		GameController.queryCount(SoundManager.SoundType.BAI_START_GAME);
		GameController.vibrateShort();
		// A zero or negative interval keeps the previous turn length, so interval 0 after a turn
		// length of 15 keeps 15.
		turnTime = interval > 0 ? interval : turnTime;
		bigBlind = betMoney;
		updateBetInfo(betMoney);
		pot = 0;
		gameStage = 0;
		myTurnPending = false;
		betSliderState = 0;
		myCards[0] = -1;
		myCards[1] = -1;
		buzzMode = true;
		isEnded = false;
		timerLabel.clearActions();
		timerLabel.setText("");
		chipGroup.clearChildren();
		potLabel.setText(UiUtils.formatNumber(0L));
		potLabel.setVisible(true);
		handLabel.setVisible(false);
		for (int i = 0; i < seatTotal; i++) {
			clearSeatCards(i);
			seatBubbles[i].setVisible(false);
			playerViews[i].stopTimer();
		}
		for (int i = 0; i < 2; i++) {
			revealCards[i].remove();
			revealCards[i].setGlow(false);
		}
		uncheckAllButtons();
		disableAllButtons();
		// Whether the user holds a seat sets both flags together: a watcher waits for the next
		// hand, and a seated user counts as in the hand before any card arrives.
		PlayerInfo me = getMyPlayer();
		isWaitingForNext = me == null;
		inGame = me != null;
		waitingPanel.setVisible(isWaitingForNext);
		viewButton.setVisible(!isWaitingForNext);
		refreshSeatAreas();
		layoutControls(false, null);
	}

	/** Command 82, moves 1 to 6: a player moved; stack is that player's chips left. */
	public final void onPlayerAction(int userId, int stack, String text, int betMoney, byte action) {
		PlayerInfo player = (PlayerInfo) findPlayer(userId);
		int view = getSeatIndex(userId);
		if (player != null) {
			player.chips = stack;
			// bet adds up over one street and is reset to 0 for every seat when dealFlopCards
			// deals the next street.
			player.bet += betMoney;
		}
		if (view >= 0) {
			playerViews[view].stopTimer();
			playerViews[view].setMoney(stack);
			// Text from the server takes priority over the move name.
			showSeatBubble(view, text != null && !text.equals("") ? text : actionName(action));
			if (action == 5) {
				// A folded seat's cards are greyed out.
				for (Card card : seatCards.get(view)) {
					card.setColor(Color.GRAY);
				}
			}
		}
		showPlayerChat(userId, text);
		// Chips fly only when money moved. A player with no view has chips that start from the pot
		// itself.
		if (betMoney > 0) {
			GameController.queryCount(SoundManager.SoundType.BAI_CHIP);
			flyChips(view, betMoney);
		}
		// For the local player's own move, the panel shows the new stack, a fold takes the user
		// out of the hand, and the turn ends.
		if (userId == GameController.currentUser.tableId) {
			boardPanel.setValue(stack);
			if (action == 5) {
				inGame = false;
				handLabel.setVisible(false);
			}
			hasOtherPlayers();
		}
	}

	/** Command 82/7: one more open card for every listed player. */
	public final void dealFlopCards(int[] userIds, byte[] cards) {
		gameStage++;
		// n counts only the cards actually dealt, so the delays run 0, 0.1, 0.2 with no gaps for
		// skipped ids.
		int n = 0;
		for (int i = 0; i < userIds.length; i++) {
			int view = getSeatIndex(userIds[i]);
			if (userIds[i] != -1 && view >= 0) {
				dealSeatCard(view, cards[i], n * 0.1F);
				n++;
			}
		}
		// Bubbles and per-street bets are cleared on every view, including views whose players got
		// no card.
		for (int i = 0; i < seatTotal; i++) {
			seatBubbles[i].setVisible(false);
			PlayerInfo player = (PlayerInfo) playerViews[i].getPlayer();
			if (player != null) {
				player.bet = 0;
			}
		}
	}

	/** Command 82/10: every listed player's chips. */
	public final void updateRoundActions(int[] userIds, int[] money) {
		for (int i = 0; i < userIds.length; i++) {
			PlayerInfo player = (PlayerInfo) findPlayer(userIds[i]);
			if (player != null) {
				// money must have an entry for every id, read at the same index.
				player.chips = money[i];
			}
		}
		refreshSeatMoney();
	}

	/** Command 82/12: the cards every listed player shows, and who has folded. */
	public final void showHoleCards(int[] userIds, boolean[] folded, byte[][] cards) {
		for (int i = 0; i < userIds.length; i++) {
			int view = getSeatIndex(userIds[i]);
			if (view < 0) {
				continue;
			}
			// The view's cards are replaced entirely. They still fly in from the pot, with no
			// delay.
			clearSeatCards(view);
			if (i < cards.length && cards[i] != null) {
				for (int j = 0; j < cards[i].length; j++) {
					dealSeatCard(view, cards[i][j], 0);
				}
			}
			// folded is read for every listed id that has a view, even when cards is shorter than
			// userIds.
			if (folded[i]) {
				for (Card card : seatCards.get(view)) {
					card.setColor(Color.GRAY);
				}
			}
		}
	}

	/** Command 82/14: the last move of every listed player. */
	public final void showPlayerActions(int[] userIds, int[] actions, int[] bets) {
		for (int i = 0; i < userIds.length; i++) {
			int view = getSeatIndex(userIds[i]);
			if (view < 0) {
				continue;
			}
			String text = actionName(actions[i]);
			if (bets[i] > 0) {
				// The bubble shows the move name, followed by the formatted amount when one was
				// bet.
				text = text + " " + UiUtils.formatNumber(bets[i]);
			}
			showSeatBubble(view, text);
		}
	}

	/** Command 82/19: the local user watches this table. */
	public final void showRebuyDialog(String text) {
		isWaitingForNext = true;
		showWaitingState();
		DialogUtils.showChoice(text, null, new LeaveLaterListener(this));
	}

	/** Command 82/29: the name of the local player's best hand. */
	public final void showTitleMessage(String text) {
		if (text == null || text.equals("")) {
			handLabel.setVisible(false);
			return;
		}
		handLabel.setText(text);
		handLabel.pack();
		PlayerGroup seat = playerViews[0];
		handLabel.setPosition(seatCardOrigins[0].x, seat.getY() + cardHeight + ScreenLayout.padding / 2);
		handLabel.setVisible(true);
		handLabel.toFront();
	}

	/** Command 82/32: the player ran out of money and leaves the hand. */
	public final void onForcedLeave(int userId) {
		int view = getSeatIndex(userId);
		if (view >= 0) {
			clearSeatCards(view);
			playerViews[view].stopTimer();
		}
		if (userId == GameController.currentUser.tableId) {
			isWaitingForNext = true;
			setLeavingState();
			// The panel is hidden as well, after setLeavingState has already reset the buttons.
			controlPanel.setVisible(false);
		}
	}

	/**
	 * Command 82/34: the showdown. Every listed player's cards are turned up and the pot goes to
	 * the winner.
	 */
	public final void showResults(int winnerId, int[] userIds, String[] hands, byte[][] cards) {
		GameController.vibrateShort();
		for (int i = 0; i < userIds.length; i++) {
			if (userIds[i] == -1) {
				continue;
			}
			int view = getSeatIndex(userIds[i]);
			if (view < 0) {
				continue;
			}
			// A null entry keeps the view's current cards and only updates its bubble.
			if (cards[i] != null) {
				clearSeatCards(view);
				for (int j = 0; j < cards[i].length; j++) {
					dealSeatCard(view, cards[i][j], 0);
				}
			}
			showSeatBubble(view, hands[i]);
			playerViews[view].stopTimer();
		}
		// A winner with no view makes collectChips clear the pot's chips at once.
		int winView = getSeatIndex(winnerId);
		collectChips(winView);
		showPlayerMessage(winnerId, Strings.get(396), true);
		potLabel.setVisible(false);
		// The win or lose sound plays only if the local user was still in the hand, so a user who
		// folded hears neither.
		if (inGame) {
			if (winnerId == GameController.currentUser.tableId) {
				onWin();
			} else {
				onLose();
			}
		}
		gameStage = 0;
		inGame = false;
		myTurnPending = false;
		buzzMode = false;
		isEnded = true;
		uncheckAllButtons();
		disableAllButtons();
		controlPanel.setVisible(false);
		for (int i = 0; i < 2; i++) {
			revealCards[i].remove();
		}
		// Counts down to the next hand.
		timerLabel.clearActions();
		timerLabel.setPosition(potPosition.x - timerLabel.getWidth() / 2, potPosition.y - timerLabel.getHeight() / 2);
		timerLabel.addAction(new RoundCountdownAction(this));
		// Only the user whose id equals turnPlayerId sends the min/max board request.
		if (GameController.currentUser.tableId == turnPlayerId) {
			BoardRequests.requestMinMaxBoard();
		}
	}

	/** Command 82/35: the pot total. */
	public final void pickMoneyStep(long potMoney) {
		pot = potMoney;
		potLabel.setText(UiUtils.formatNumber(potMoney));
		potLabel.setVisible(true);
		// Every pot update also hides the move bubbles.
		for (int i = 0; i < seatTotal; i++) {
			seatBubbles[i].setVisible(false);
		}
	}

	/**
	 * Command 82/36: the cards already shown by the listed players and, for a stack to buy, the
	 * buy dialog from minStack up to the user's money.
	 */
	public final void onRoundInfo(int minStack, String text, byte count, int[] userIds, Array<Array<Byte>> cards) {
		// userIds and cards must hold at least count entries.
		for (int i = 0; i < count; i++) {
			int view = getSeatIndex(userIds[i]);
			if (view < 0) {
				continue;
			}
			clearSeatCards(view);
			for (int j = 0; j < cards.get(i).size; j++) {
				dealSeatCard(view, cards.get(i).get(j), 0);
			}
		}
		if (minStack > 0) {
			long money = GameController.currentUser.getMoney();
			// The top of the range never falls below minStack, and money above Integer.MAX_VALUE
			// is capped. Example: minStack 10000 with money 5000 gives a fixed range of 10000 to
			// 10000.
			int max = (int) Math.max(minStack, Math.min(Integer.MAX_VALUE, money));
			// The dialog is rebuilt on every call, and clearing first keeps rows from stacking up
			// across calls.
			betDialog.getContentTable().clearChildren();
			betDialog.getButtonTable().clearChildren();
			betDialog.setTitleText(Strings.get(497));
			Label message = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, text);
			message.setWrap(true);
			message.setAlignment(Align.center);
			Label minLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, UiUtils.formatNumber(minStack));
			Label maxLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, UiUtils.formatNumber(max));
			betSlider.setRange(minStack, max);
			// The stack moves in steps of the table bet, or 1 while no bet is known.
			betSlider.setStepSize(Math.max(1, bigBlind));
			betSlider.setValue(minStack);
			sliderValue = minStack;
			sliderValueLabel.setText(UiUtils.formatNumber(minStack));
			Table range = new Table();
			range.add(minLabel).expand().left();
			range.add(maxLabel).expand().right();
			Table content = betDialog.getContentTable();
			content.add(message).width(getWidth() / 2f);
			content.row();
			content.add(sliderValueLabel);
			content.row();
			content.add(range).width(getWidth() / 2f);
			content.row();
			content.add(betSlider).size(getWidth() / 2f, ScreenLayout.rowHeight);
			TextButton cancel = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(212), new PopupCloseListener(this));
			betDialog.getButtonTable().add(cancel).width(getWidth() / 6f).height(ScreenLayout.rowHeight);
			// OK is the shared betOkButton, whose press is handled in actionPerformed. Cancel uses
			// a new PopupCloseListener.
			betDialog.getButtonTable().add(betOkButton).width(getWidth() / 6f).height(ScreenLayout.rowHeight);
			betDialog.pack();
			betDialog.show(this);
		}
	}

	/** Command 82/37: whose turn it is, the allowed moves, the smallest raise and the time. */
	public final void onTurnStart(int nextUserId, int[] actions, long minRaise, byte timeOut) {
		// The long minimum raise is narrowed to int.
		maxBet = (int) minRaise;
		for (int i = 0; i < seatTotal; i++) {
			playerViews[i].stopTimer();
		}
		PlayerGroup seat = getPlayerViewById(nextUserId);
		if (seat != null) {
			// Every seat timer is stopped before only the next player's seat pulses. Example:
			// timeOut 0 with turnTime 15 pulses for 15000 ms.
			seat.pulse((timeOut > 0 ? timeOut : turnTime) * 1000L);
		}
		// A user who has folded is no longer inGame, so on their turn they get the off-turn view.
		if (nextUserId == GameController.currentUser.tableId && inGame) {
			GameController.vibrateShort();
			myTurnPending = true;
			layoutControls(true, actions);
			// If an option checked ahead of time was sent, no countdown starts.
			if (!sendPreselected(actions)) {
				timerLabel.clearActions();
				timerLabel.setPosition(seatCardOrigins[0].x, playerViews[0].getTop());
				timerLabel.addAction(new TurnCountdownAction(this));
			}
		} else {
			myTurnPending = false;
			layoutControls(false, null);
		}
	}

	/** Command 82/38: the local player's two hole cards; the deal goes to every seated player. */
	public final void startDealing(Array<Byte> cards) {
		gameStage = 1;
		inGame = true;
		isWaitingForNext = false;
		waitingPanel.setVisible(false);
		for (int i = 0; i < 2 && i < cards.size; i++) {
			myCards[i] = cards.get(i);
		}
		int n = 0;
		// Two passes go over the seated views, so each seat gets its first card before anyone gets
		// a second. Only view 0 gets real values. With three players, six cards go out and the
		// last one starts after 0.4 s.
		for (int j = 0; j < 2; j++) {
			for (int view = 0; view < seatTotal; view++) {
				Player player = playerViews[view].getPlayer();
				if (player == null || player.tableId == -1) {
					continue;
				}
				dealSeatCard(view, view == 0 ? myCards[j] : (byte) -1, n * 0.08F);
				n++;
			}
		}
		// The two hole cards are offered large; a tap picks the one to turn up.
		float x = tableArea.x + tableArea.width / 2 - bigCardWidth - ScreenLayout.padding;
		for (int i = 0; i < 2; i++) {
			revealCards[i].setCard(myCards[i], 2);
			revealCards[i].setGlow(false);
			revealCards[i].setPosition(x + i * (bigCardWidth + ScreenLayout.padding * 2), boardPanel.getTop() + ScreenLayout.padding);
			// The fade-in waits until the last dealt card has started its flight.
			revealCards[i].addAction(Actions.sequence(Actions.alpha(0), Actions.delay(n * 0.08F), Actions.fadeIn(0.2F)));
			dialogLayer.addActor(revealCards[i]);
		}
		layoutControls(false, null);
	}

	/** Command 82/39: the table bet and, when sent, the user's money. */
	public final void setBlindAndPot(int money, long userMoney) {
		bigBlind = money;
		onBet(money);
		// A userMoney of 0 or less leaves the user's money unchanged.
		if (userMoney > 0) {
			GameController.currentUser.setMoney(userMoney);
		}
	}

	/** Command 82/41: asks the user for the table bet between min and max, sent as command 39. */
	public final void showBetRangeDialog(int min, int max) {
		rangeDialog.getContentTable().clearChildren();
		rangeDialog.getButtonTable().clearChildren();
		rangeDialog.setTitleText(Strings.get(497));
		Label minLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, UiUtils.formatNumber(min));
		Label maxLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, UiUtils.formatNumber(max));
		// A max below min is raised to min. The slider moves in steps of 1000.
		rangeSlider.setRange(min, Math.max(min, max));
		rangeSlider.setStepSize(1000);
		rangeSlider.setValue(min);
		rangeValue = min;
		rangeValueLabel.setText(UiUtils.formatNumber(min));
		Table range = new Table();
		range.add(minLabel).expand().left();
		range.add(maxLabel).expand().right();
		Table content = rangeDialog.getContentTable();
		content.add(rangeValueLabel);
		content.row();
		content.add(range).width(getWidth() / 2f);
		content.row();
		content.add(rangeSlider).size(getWidth() / 2f, ScreenLayout.rowHeight);
		// The OK press is handled by ConfirmRaiseListener.
		TextButton ok = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(241), new ConfirmRaiseListener(this));
		rangeDialog.getButtonTable().add(ok).width(getWidth() / 4f).height(ScreenLayout.rowHeight);
		rangeDialog.pack();
		rangeDialog.show(this);
	}

	/** Command 82/43: the hole card each listed player turned up. */
	public final void revealHoleCards(int[] userIds, byte[] cards) {
		for (int i = 0; i < userIds.length; i++) {
			if (userIds[i] == -1) {
				continue;
			}
			int view = getSeatIndex(userIds[i]);
			if (view < 0) {
				continue;
			}
			Array<Card> seat = seatCards.get(view);
			if (view == 0) {
				// The chosen card goes first, the hidden one second.
				if (seat.size >= 2 && seat.get(1).value == cards[i]) {
					seat.swap(0, 1);
					layoutSeatCards(view);
				}
				for (int j = 0; j < 2; j++) {
					revealCards[j].remove();
				}
			} else if (seat.size > 0) {
				// Another view's first card is the first face-down hole card dealt to it, and
				// setting its value shows the card that player chose.
				seat.get(0).setCard(cards[i], 2);
			}
		}
	}

	/** Command 2200: the running hand and every seat, for a user who comes back to the table. */
	public final void restoreState(boolean selected, boolean returner, String pokerHand, int[] actions, Array<Byte> holdCards,
			int betMoney, long potMoney, Array<PlayerInfo> list, byte timeOut, boolean giving, int currUserId, byte interval) {
		turnTime = interval > 0 ? interval : turnTime;
		// Chips, active and info2 are copied onto the existing player objects, and each view's
		// cards are rebuilt from the list. Inactive players' cards are greyed out.
		for (int i = 0; i < list.size; i++) {
			PlayerInfo updated = list.get(i);
			PlayerInfo player = (PlayerInfo) findPlayer(updated.tableId);
			if (player != null) {
				player.chips = updated.chips;
				player.active = updated.active;
				player.info2 = updated.info2;
			}
			int view = getSeatIndex(updated.tableId);
			if (view < 0) {
				continue;
			}
			clearSeatCards(view);
			for (int j = 0; j < updated.cards.size; j++) {
				dealSeatCard(view, updated.cards.get(j), 0);
			}
			if (!updated.active) {
				for (Card card : seatCards.get(view)) {
					card.setColor(Color.GRAY);
				}
			}
		}
		refreshSeatMoney();
		pickMoneyStep(potMoney);
		buzzMode = giving;
		if (giving) {
			// While a hand runs, the stage counts at least one street.
			gameStage = Math.max(1, gameStage);
			if (holdCards != null) {
				inGame = true;
				isWaitingForNext = false;
				for (int i = 0; i < 2 && i < holdCards.size; i++) {
					myCards[i] = holdCards.get(i);
				}
				showTitleMessage(pokerHand);
				// startDealing, which redeals from the pot and offers the face-up choice, runs
				// only when neither selected nor returner is set.
				if (!selected && !returner) {
					startDealing(holdCards);
				}
			}
			if (currUserId != -1) {
				// betMoney serves as the smallest raise of the restored turn.
				onTurnStart(currUserId, actions, betMoney, timeOut);
			}
		} else {
			// With no hand running, only a seated user stops waiting.
			isWaitingForNext = getMyPlayer() == null;
			showWaitingState();
		}
	}

	/** Command 1902: the player stood up; ownerId is the table owner afterwards. */
	public final void removePlayerSeat(int userId, int ownerId) {
		int view = getSeatIndex(userId);
		if (view >= 0) {
			clearSeatCards(view);
			playerViews[view].stopTimer();
			seatBubbles[view].setVisible(false);
		}
		removePlayer(userId);
		setTurnPlayer(ownerId);
		if (userId == GameController.currentUser.tableId) {
			// myPlayer is cleared before the leaving state is shown, and onRoundUpdate then
			// rotates the views without the user.
			myPlayer = null;
			isWaitingForNext = true;
			setLeavingState();
		}
		onRoundUpdate();
	}

	@Override
	public final void onGameStart(byte gameId_, byte roomId_, int turnID, int betAmount_, Array<Player> players_) {
		// The local player is found, and isWaitingForNext and bigBlind are set, before the base
		// call runs.
		myPlayer = null;
		for (int i = 0; i < players_.size; i++) {
			if (players_.get(i).tableId == GameController.currentUser.tableId) {
				myPlayer = players_.get(i);
				break;
			}
		}
		isWaitingForNext = myPlayer == null;
		bigBlind = betAmount_;
		super.onGameStart(gameId_, roomId_, turnID, betAmount_, players_);
		setMainButtonHidden();
		hideStartButton();
		showWaitingState();
	}

	@Override
	public final void onPlayerLeave(int userId, int ownerId) {
		// The view is looked up before the base call handles the leaving player.
		int view = getSeatIndex(userId);
		if (view >= 0) {
			clearSeatCards(view);
			seatBubbles[view].setVisible(false);
		}
		super.onPlayerLeave(userId, ownerId);
	}

	/**
	 * View 0 always shows the local player: seatIndexes[i] = (own index + i) % 5. Without a local
	 * player the mapping stays the identity.
	 */
	@Override
	protected final void onRoundUpdate() {
		// own stays 0 when the user has no seat, which keeps the mapping the identity. Example:
		// with own index 3, views 0 to 4 show players 3, 4, 0, 1 and 2.
		int own = 0;
		for (int i = 0; i < players.size; i++) {
			if (players.get(i) != null && players.get(i).tableId == GameController.currentUser.tableId) {
				own = i;
				break;
			}
		}
		for (int i = 0; i < seatIndexes.length; i++) {
			seatIndexes[i] = (own + i) % seatIndexes.length;
		}
		for (int i = 0; i < seatIndexes.length; i++) {
			// Indexes at or beyond players.size give empty views.
			Player player = seatIndexes[i] < players.size ? players.get(seatIndexes[i]) : null;
			playerViews[i].setPlayer(player);
			playerViews[i].updateVisibility(player != null && player.vip);
		}
		refreshSeatMoney();
		// The game button shows only for a seated user.
		if (getMyPlayer() != null) {
			bottomBar2.showGameButton();
		} else {
			bottomBar2.hideGameButton();
		}
		setMainButtonHidden();
		refreshSeatAreas();
	}

	@Override
	protected final void updateBetInfo(int newBet) {
		betButton.setText(UiUtils.formatNumber(newBet) + " " + Strings.get(395));
		betButton.layout();
		betButton.pack();
		// betButton sits three smallPads to the left of the toggle button, centred on its height,
		// but never higher than smallPad below the screen top.
		betButton.setPosition(bottomBar2.toggleButton.getX() - smallPad * 3 - betButton.getWidth(),
				Math.min(getHeight() - smallPad - betButton.getHeight(), bottomBar2.toggleButton.getY()
						+ bottomBar2.toggleButton.getHeight() / 2 - betButton.getHeight() / 2));
	}

	@Override
	public final TextButton setMainButtonMode(boolean mode) {
		// Each of these overrides hides the main button again after the base call.
		super.setMainButtonMode(mode);
		setMainButtonHidden();
		return null;
	}

	@Override
	public final void showStartButton() {
		super.showStartButton();
		setMainButtonHidden();
	}

	@Override
	public final void resetBets() {
		super.resetBets();
		setMainButtonHidden();
	}

	@Override
	public final void resetBoard() {
		super.resetBoard();
		for (int i = 0; i < seatTotal; i++) {
			clearSeatCards(i);
			seatBubbles[i].setVisible(false);
		}
		chipGroup.clearChildren();
		potLabel.setVisible(false);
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
	public final void hide() {
		super.hide();
		// Sliders may be attached outside this screen's layers, so they are removed when the
		// screen hides.
		if (effectLeft != null) {
			effectLeft.remove();
		}
		if (effectRight != null) {
			effectRight.remove();
		}
	}

	@Override
	public final void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		// Every button and label built with localized text is given its text again here.
		foldButton.setText(Strings.get(491));
		checkButton.setText(Strings.get(492));
		callButton.setText(Strings.get(489));
		allInButton.setText(Strings.get(490));
		checkOrFoldButton.setText(Strings.get(492) + "/" + Strings.get(491));
		callAnyButton.setText(Strings.get(489) + " +");
		betActionButton.setText(Strings.get(487));
		raiseButton.setText(Strings.get(488));
		waitingLabel.setText(Strings.get(685));
		viewButton.setText(Strings.get(1174));
	}

	@Override
	public final void show() {
		super.show();
		setMainButtonHidden();
	}
}
