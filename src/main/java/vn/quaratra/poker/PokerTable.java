/*
 * Runs a six-seat poker table screen on top of BoardScreen. Server callbacks such as onGameStart,
 * startDealAnimation, onSeatCards, onPlayerAction, onStateSync, onRoundBegin and onShowdown update
 * shared fields (pot, minBet, callAmount, actingSeat, myCards, chipsDealt) and move scene2d actors
 * to match. initLayout builds every widget once, guarded by myCards being null, and resets
 * per-hand state on each call; resetBoard clears cards, bubbles and buttons between hands. Seat
 * slots 0..5 map to player-list indexes through seatIndexes, which onRoundUpdate rotates so the
 * local player lands in slot 4. Bet chips fly to the pot as images kept in coinImages, which
 * onShowdown hands to chipTray and sends to the winner.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.TimeUtils;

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
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.screens.ui.SliderEx;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class PokerTable extends BoardScreen {
	/**
	 * Set in initLayout to 1.5 row heights tall, with the width keeping Card's aspect ratio; these
	 * sizes are used for the community cards and the local player's cards at showdown.
	 */
	static int chipWidth;
	static int chipHeight;

	/**
	 * Half of chipWidth; this is the offset between a seat's two showdown card positions in
	 * seatPositions.
	 */
	private static int chipGap;
	/**
	 * Hole cards are drawn at 43% of Card's base size; cardGap, half that width, separates a
	 * seat's two cards while they are dealt.
	 */
	private static final int cardWidth = (int) (Card.cardWidth * 0.43F);
	private static final int cardHeight = (int) (Card.cardHeight * 0.43F);
	private static final int cardGap = cardWidth / 2;
	private TextButton checkButton;
	private TextButton allInButton;
	/**
	 * Twelve hole-card actors indexed j * 6 + slot, where j is 0 or 1, so the local player in slot
	 * 4 owns entries 4 and 10.
	 */
	Card[] handCards;
	/**
	 * One tappable marker per slot, placed over the avatar; refreshSeats adds it for empty seats
	 * only while spectating.
	 */
	private BlinkActor[] seatBlinkers;
	private ImageButton menuButton;
	DraggableDialog dialog;
	private ImageTextButton topUpButton;
	private ImageTextButton exitButton;
	private Label titleLabel4;
	private Label messageLabel3;
	private Label waitingLabel;
	private Label potLabel;
	private Label[] seatBubbles;
	private Image dealerImage;
	private Image leftTurnMarker;
	private Image rightTurnMarker;
	/**
	 * Holds the bet chip images at showdown; syncSliderToMoney stacks them under the pot label
	 * before they fly to the winner.
	 */
	Group chipTray;
	/**
	 * Five board cards, filled left to right by animateChipToPot using chipsDealt as the next
	 * slot.
	 */
	Card[] communityCards;

	/**
	 * Holds the raw state byte last sent by the server through onPlayerJoined, showBetSlider or
	 * onStateSync.
	 */
	int gameState = 0;

	private Table buttonTable;

	/**
	 * Index of the next free community-card slot; reset to 0 by initLayout and resetBoard, so at
	 * most five cards may be dealt between resets.
	 */
	private int chipsDealt = 0;

	private long pot = 0;

	/**
	 * The local player's two hole-card values; -1 means unknown, and startDealAnimation skips
	 * dealing to the local seat until both are known.
	 */
	byte[] myCards;
	/**
	 * Centre point the deal starts from: horizontally centred in seatArea at three quarters of its
	 * height.
	 */
	private Vector2 potPosition;
	/**
	 * Per slot, the landing points of the two hole cards during dealing; the second is cardGap to
	 * the right of the first.
	 */
	private Vector2[][] chipTargets;
	/**
	 * Per slot, where the two hole cards are placed at showdown; the second is chipGap to the
	 * right of the first.
	 */
	Vector2[][] seatPositions;
	/**
	 * tableId of the player whose action was last reported and whose bet should fly to the pot
	 * next, or -1 for none.
	 */
	private int actingSeat = -1;

	/**
	 * Chip images spawned by spawnChipStack and still flying or resting at the pot; onShowdown
	 * moves them into chipTray and empties this list.
	 */
	private Array<Image> coinImages = new Array<Image>();

	int minBet;
	int myChips;
	long callAmount;
	int roundIndex;
	/**
	 * The three tableIds from the last placeTurnMarkers call, kept so onRoundUpdate and
	 * onStateSync can re-place the markers.
	 */
	private int rightTurnSeat;
	private int leftTurnSeat;
	private int dealerSeat;
	/**
	 * Modal raise panel built in initLayout; its children are looked up by name ("group",
	 * "slider", "money", "min", "max", "title").
	 */
	Layer raisePanel;
	private TextButton betUpButton;
	private TextButton foldButton;
	private TextButton callButton;
	private TextButton raiseButton;

	public PokerTable(IWinGame game) {
		super(game);
	}

	/**
	 * Syncs the money labels with the player records: occupied slots (tableId not -1) show their
	 * chips, empty ones hide the label. Does nothing while the player list is null or empty.
	 */
	private void refreshPlayers() {
		if (players != null && players.size > 0) {
			for (int i = 0; i < seatIndexes.length; i++) {
				// seatIndexes turns the on-screen slot into the index in players; the entry is
				// cast to PlayerInfo to read chips.
				PlayerInfo player = (PlayerInfo) players.get(seatIndexes[i]);
				if (player != null && player.tableId != -1) {
					playerViews[i].getMoneyLabel().setVisible(true);
					playerViews[i].setMoney(player.chips);
				} else {
					playerViews[i].getMoneyLabel().setVisible(false);
				}
			}
		}
	}

	/**
	 * Brings each slot's extras in line with who sits there, then stops its timer. Occupied slots
	 * lose the blinker and show money; empty slots lose both hole cards (i and i + 6), show 0
	 * money, and get a tappable blinker only while isWaitingForNext is set, so a spectator can
	 * pick a free seat.
	 */
	private void refreshSeats() {
		for (int i = 0; i < seatIndexes.length; i++) {
			PlayerGroup seatView = getPlayerView(i);
			if (seatView != null) {
				if (seatView.getPlayer() != null && seatView.getPlayer().tableId != -1) {
					seatBlinkers[i].remove();
					seatView.getMoneyLabel().setVisible(true);
					seatView.setMoney(((PlayerInfo) players.get(seatIndexes[i])).chips);
				} else {
					handCards[i].remove();
					handCards[i + 6].remove();
					seatView.setMoney(0L);
					if (isWaitingForNext) {
						boardLayer.addActor(seatBlinkers[i]);
					} else {
						seatBlinkers[i].remove();
					}
				}
				seatView.stopTimer();
			}
		}
	}

	/**
	 * Deals the next community card with value chip: it appears at potPosition turned upside down,
	 * then slides to its slot in a row of five centred in seatArea while turning upright over 0.1
	 * s, and CardSlotAction runs when it arrives. Example: seatArea.x 100, width 600, chipWidth
	 * 60, gap 5 gives a 325-wide row starting at 237.5, so slot 2 lands at x 367.5.
	 */
	private void animateChipToPot(byte chip) {
		// No gap between board cards on viewports 320 pixels tall or less, 5 pixels otherwise.
		int gap = VIEWPORT_HEIGHT <= 320 ? 0 : 5;
		float targetX = seatArea.x + (seatArea.width - 5 * (chipWidth + gap)) / 2;
		communityCards[chipsDealt].setRotation(180F);
		boardLayer.addActor(communityCards[chipsDealt]);
		ActorUtils.centerActor(communityCards[chipsDealt], potPosition.x, potPosition.y);
		// The slot is copied before chipsDealt moves on, so the move target and CardSlotAction
		// both get this card's slot.
		int index = chipsDealt;
		communityCards[chipsDealt].addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveTo(targetX + index * (chipWidth + gap), seatArea.y + (seatArea.height - chipHeight) / 2,
								0.1F), Actions.rotateTo(0, 0.1F)),
				new CardSlotAction(this, index, chip)));
		chipsDealt++;
	}

	/**
	 * Stores the three tableIds and moves the two turn markers to the top-right of each seat's
	 * avatar row. A negative id hides its marker, as does an id with no seat view; the dealer id
	 * is only stored.
	 */
	private void placeTurnMarkers(int left, int right, int dealer) {
		leftTurnSeat = left;
		rightTurnSeat = right;
		dealerSeat = dealer;
		leftTurnMarker.setVisible(left >= 0);
		rightTurnMarker.setVisible(right >= 0);
		if (left >= 0) {
			PlayerGroup seatView = getPlayerViewById(left);
			if (seatView != null) {
				leftTurnMarker.setPosition(seatView.getRight() - leftTurnMarker.getWidth(),
						seatView.getY() + seatView.getAvatar().getY());
			} else {
				leftTurnMarker.setVisible(false);
			}
		}
		if (right >= 0) {
			PlayerGroup seatView = getPlayerViewById(right);
			if (seatView != null) {
				rightTurnMarker.setPosition(seatView.getRight() - rightTurnMarker.getWidth(),
						seatView.getY() + seatView.getAvatar().getY());
			} else {
				rightTurnMarker.setVisible(false);
			}
		}
	}

	/**
	 * Shows msg in the slot's bubble, or hides the bubble when msg is null or empty. The label is
	 * laid out and packed first so its width and height reflect the new text, then placed per
	 * slot.
	 */
	private void showSeatBubble(int seatIndex, String msg) {
		if (msg != null && !msg.equals("")) {
			seatBubbles[seatIndex].setVisible(true);
			seatBubbles[seatIndex].setText(msg);
			seatBubbles[seatIndex].layout();
			seatBubbles[seatIndex].pack();
			float w = seatBubbles[seatIndex].getWidth();
			float h = seatBubbles[seatIndex].getHeight();
			float bubbleX;
			float bubbleY;
			switch (seatIndex) {
			case 0:
				// Slot 0: bubble centred on the view's left edge, one card height above the slot's
				// first deal target.
				bubbleX = playerViews[seatIndex].getX() - w / 2f;
				bubbleY = chipTargets[seatIndex][0].y + cardHeight;
				break;
			case 1:
				bubbleX = playerViews[seatIndex].getRight() - w;
				bubbleY = playerViews[seatIndex].getY() - h;
				break;
			case 2:
				bubbleX = playerViews[seatIndex].getRight() - w;
				bubbleY = playerViews[seatIndex].getTop();
				break;
			case 3:
				// Slot 3: pinned to the right edge of the screen at the view's bottom.
				bubbleX = getWidth() - w;
				bubbleY = playerViews[seatIndex].getY();
				break;
			case 4:
				// me
				bubbleX = playerViews[seatIndex].getRight() - w;
				bubbleY = playerViews[seatIndex].getTop() - h;
				break;
			default:
				// Any other slot (5): starts at the view's horizontal centre, on top of it.
				bubbleX = playerViews[seatIndex].getRight() - playerViews[seatIndex].getWidth() / 2f;
				bubbleY = playerViews[seatIndex].getTop();
				break;
			}
			seatBubbles[seatIndex].setPosition(bubbleX, bubbleY);
		} else {
			seatBubbles[seatIndex].setVisible(false);
		}
	}

	/**
	 * Enables or disables each action button, then rebuilds buttonTable with only the enabled
	 * ones, in the fixed order bet, check, all-in, raise, fold, call. Uniform cells give the shown
	 * buttons equal width, and the table hides itself when no button is on. Calling it with all
	 * false clears the bar.
	 */
	private void setActionButtons(boolean raise, boolean bet, boolean call, boolean check, boolean fold, boolean allin) {
		raiseButton.setDisabled(!raise);
		callButton.setDisabled(!call);
		checkButton.setDisabled(!check);
		foldButton.setDisabled(!fold);
		betUpButton.setDisabled(!bet);
		allInButton.setDisabled(!allin);
		// clearChildren drops the cells with their defaults and padding, so both are set again
		// before the buttons are added.
		buttonTable.clearChildren();
		buttonTable.defaults().expand().uniform().fill()
				.padLeft(ScreenLayout.padding / 3).padRight(ScreenLayout.padding / 3);
		buttonTable.pad(ItemInfoRow.getInset(), ItemInfoRow.getMargin(),
				ItemInfoRow.getPadding(), ItemInfoRow.getSpacing());
		if (bet) {
			buttonTable.add(betUpButton);
		}
		if (check) {
			buttonTable.add(checkButton);
		}
		if (allin) {
			buttonTable.add(allInButton);
		}
		if (raise) {
			buttonTable.add(raiseButton);
		}
		if (fold) {
			buttonTable.add(foldButton);
		}
		if (call) {
			buttonTable.add(callButton);
		}
		buttonTable.setVisible(buttonTable.hasChildren());
		// Re-adding the table makes it the last child of dialogLayer, so it draws above actors
		// added there earlier.
		dialogLayer.addActor(buttonTable);
		// Right-aligns the bar using the width set in initLayout.
		buttonTable.setX(getWidth() - buttonTable.getWidth());
	}

	/**
	 * Highlights the cards given in cards, which are used as the winning combination. The local
	 * hole cards are shown again from myCards with glows cleared, and every board glow is cleared.
	 * Each listed card that is not a hole card fills the first empty board slot; a card already on
	 * the board glows there; matching hole cards glow last. A null array does nothing, and an
	 * empty one only clears glows.
	 */
	private void setHandCards(byte[] cards) {
		if (cards != null) {
			for (int i = 0; i < 2; i++) {
				int index = i * 6 + 4;
				handCards[index].setCard(myCards[i], 2);
				handCards[index].setGlow(false);
			}
			for (int j = 0; j < communityCards.length; j++) {
				communityCards[j].setGlow(false);
			}
			for (int i = 0; i < cards.length; i++) {
				for (int j = 0; j < communityCards.length; j++) {
					// The empty-slot test comes first, so an empty slot before a matching card
					// takes a new copy of the value instead of lighting the existing one.
					if (communityCards[j].value == -1 && cards[i] != myCards[0] && cards[i] != myCards[1]) {
						communityCards[j].setCard(cards[i], 2);
						communityCards[j].setGlow(true);
						break;
					} else if (communityCards[j].value == cards[i]) {
						communityCards[j].setGlow(true);
						break;
					}
				}
			}
			for (int i = 0; i < cards.length; i++) {
				for (int j = 0; j < 2; j++) {
					if (handCards[j * 6 + 4].value == cards[i]) {
						handCards[j * 6 + 4].setGlow(true);
					}
				}
			}
		}
	}

	/**
	 * Turns an amount into flying chip images from a seat to the pot label. Below 5 * betAmount,
	 * each whole betAmount gives one small chip (region 0). Otherwise each 5 * betAmount gives a
	 * large chip (region 1), and the remainder, rounded down to a multiple of 1000, gives small
	 * chips. Example with betAmount 1000: 3700 gives 3 small chips; 12500 gives k 2, remainder
	 * 2500 rounded to 2000, m 2, so images 1, 1, 0, 0.
	 */
	private void spawnChipStack(int seatIndex, long chips) {
		int[] stack;
		if (chips < 5 * betAmount) {
			stack = new int[(int) (chips / betAmount)];
			for (int i = 0; i < stack.length; i++) {
				stack[i] = 0;
			}
		} else {
			int k = (int) (chips / (5 * betAmount));
			int l = (int) (chips % (5 * betAmount));
			l = l - l % 1000;
			int m = l / betAmount;
			stack = new int[k + m];
			for (int i = 0; i < stack.length; i++) {
				if (i < k) {
					stack[i] = 1;
				} else {
					stack[i] = 0;
				}
			}
		}
		Vector2 source;
		Vector2 target;
		// A seat's view is converted to its bottom-left corner in stage coordinates and then moved
		// to its centre; a negative seat starts the chips at the centre of seatArea.
		if (seatIndex >= 0) {
			source = playerViews[seatIndex].localToStageCoordinates(playerViews[seatIndex]
					.localToParentCoordinates(new Vector2(-playerViews[seatIndex].getX(), -playerViews[seatIndex].getY())));
			source.add(playerViews[seatIndex].getWidth() / 2f, playerViews[seatIndex].getHeight() / 2f);
		} else {
			source = new Vector2(seatArea.x + seatArea.width / 2, seatArea.y + seatArea.height / 2);
		}
		target = new Vector2(potLabel.getX() + potLabel.getWidth() / 2f, potLabel.getY() + potLabel.getHeight() / 2f);
		for (int i = 0; i < stack.length; i++) {
			Image image = new Image(ScreenAssets.chipRegions[stack[i]]);
			image.setPosition(source.x, source.y);
			boardLayer.addActor(image);
			// Chips leave one after another, every 1/30 s, each taking 0.1 s to reach the pot;
			// AddChipImageAction runs on arrival.
			image.addAction(Actions.sequence(Actions.delay((i + 1) * 0.1F / 3),
					Actions.moveTo(target.x, target.y, 0.1F),
					new AddChipImageAction(this, image)));
			// Tracked so onShowdown can gather these images into chipTray for the winner.
			coinImages.add(image);
		}
	}

	/**
	 * Opens or refreshes the amount dialog, whose slider runs from a minimum to the player's chips
	 * (myChips) in steps of 1000. Type 0 starts at minBet, type 1 at callAmount, and other types
	 * at 0. The minimum is clamped to the maximum, so with 3000 chips and a call of 5000 both ends
	 * are 3000. The dialog is created once and reused, with its tables cleared.
	 */
	static void showMoneySlider(PokerTable table, int type) {
		String title = Strings.get(497);
		int max = table.myChips;
		int min;
		switch (type) {
		case 0:
			title = title + " " + Strings.get(487);
			min = table.minBet;
			break;
		case 1:
			title = title + " " + Strings.get(488);
			min = (int) table.callAmount;
			break;
		default:
			min = 0;
			break;
		}
		if (min > max) {
			min = max;
		}
		if (table.dialog == null) {
			table.dialog = new CloseableDialog(title, true);
		} else {
			table.dialog.setSkin(ScreenAssets.uiSkin);
			table.dialog.setTitleText(title);
			table.dialog.getContentTable().clearChildren();
			table.dialog.getButtonTable().clearChildren();
		}
		table.dialog.setSize(table.getWidth() / 2f, table.getHeight() / 3f);
		table.dialog.getButtonTable().sizeBy(0f);
		table.dialog.getButtonTable().pad(0f);
		Label minLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
				UiUtils.formatNumber(min));
		minLabel.setAlignment(Align.left);
		Label maxLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
				UiUtils.formatNumber(max));
		maxLabel.setAlignment(Align.right);
		Label moneyLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.boderFontCopy2, null,
				UiUtils.formatNumber(min));
		SliderEx.SliderStyleEx sliderStyleEx = new SliderEx.SliderStyleEx(ScreenAssets.uiSkin);
		sliderStyleEx.background = new NinePatchDrawable(ScreenAssets.uiSkin.getPatch("slider-bg"));
		sliderStyleEx.background.setMinHeight(ScreenLayout.rowHeight + 2);
		sliderStyleEx.knob = new TextureRegionDrawable(ScreenAssets.knobRegion);
		sliderStyleEx.backgroundValue = new TextureRegionDrawable(ScreenAssets.sliderValueRegion);
		SliderEx slider = new SliderEx(min, max, 1000, false, sliderStyleEx, 0);
		slider.setName("slidermoney");
		// SliderLabelListener keeps moneyLabel in step with the slider; SliderConfirmListener
		// receives the type so the OK button knows which mode the amount is for.
		slider.addListener(new SliderLabelListener(table, moneyLabel, slider));
		ImageTextButton okButton = WidgetFactory.createSkinImageTextButton(ScreenAssets.uiSkin, "OK",
				new SliderConfirmListener(table, slider, type));
		Table rangeTable = new Table();
		rangeTable.add(minLabel).expand().left();
		rangeTable.add(maxLabel).expand().right();
		Table contentTable = table.dialog.getContentTable();
		contentTable.add(moneyLabel).fillX();
		contentTable.row();
		contentTable.add(rangeTable).width(table.getWidth() / 2f);
		contentTable.row();
		contentTable.add(slider).size(table.getWidth() / 2f, ScreenLayout.rowHeight);
		contentTable.row();
		contentTable.add(okButton).width(table.getWidth() / 4f).height(ScreenLayout.rowHeight).right();
		table.dialog.show(table);
	}

	/**
	 * Turns a local hole card face up (index 0 or 1, slot index * 6 + 4) using myCards. It works
	 * only while seated, with known cards, and when the card is still hidden (value below 0), then
	 * plays the card sound.
	 */
	static void revealHandCard(PokerTable table, int index) {
		int cardIndex = index * 6 + 4;
		if (!table.isWaitingForNext && table.myCards != null && table.handCards[cardIndex].value < 0) {
			table.handCards[cardIndex].setCard(table.myCards[index], 2);
			for (int i = 0; i < 2 && table.handCards[i * 6 + 4].value >= 0; i++) {
			}
			GameController.queryCount(SoundManager.SoundType.LATBAI);
		}
	}

	static void hideMoneyDialog(PokerTable table) {
		if (table.dialog != null) {
			table.dialog.hide();
		}
	}

	/**
	 * Switches between spectating and seated. The flag is set before refreshSeats because that
	 * call decides from it whether empty seats get blinkers.
	 */
	private void setSpectating(boolean spectate) {
		isWaitingForNext = spectate;
		setMainButtonHidden();
		hideStartButton();
		waitingLabel.setVisible(spectate);
		menuButton.setVisible(!spectate);
		messageLabel3.setVisible(false);
		refreshSeats();
		refreshPlayers();
	}

	/**
	 * Lays chipTray's images out as piles under the pot label, using the chip texture size. The
	 * tray is four chips wide. Each pile has four chips, 3 px apart vertically; piles fill columns
	 * right to left, and every 16 chips start a new layer half a chip lower and shifted half a
	 * chip sideways on odd layers. All chips are then raised by the total height. Example, 40x30
	 * chips: the first chip sits at x 140, y -15, raised to 0; the 17th starts layer 2 at x 120.
	 */
	final void syncSliderToMoney() {
		int index = 0;
		SnapshotArray<Actor> children = chipTray.getChildren();
		float chipWidth = ScreenAssets.chipRegions[0].getRegionWidth();
		float chipHeight = ScreenAssets.chipRegions[0].getRegionHeight();
		chipTray.setWidth(chipWidth * 4);
		int layer = 1;
		int count1 = 0;
		int count2 = 0;
		for (int i = 0; i < children.size; i++) {
			children.get(i).setPosition(chipTray.getWidth() - chipWidth - count2 * chipWidth + layer % 2 * chipWidth / 2,
					count1 * 3 - layer * (chipHeight / 2));
			if (count1 < 3) {
				count1++;
			} else {
				if (count2 < 3) {
					count2++;
					count1 = 0;
				} else {
					layer++;
					count1 = count2 = 0;
				}
			}
		}
		// Lower layers have negative y, so raising every child by layer * chipHeight / 2 puts the
		// deepest layer at 0 and sets the tray height.
		float h = layer * chipHeight / 2;
		while (index < children.size) {
			children.get(index++).moveBy(0, h);
		}
		chipTray.setHeight(h);
		// Centres the tray under the pot label, leaving one label height between them.
		chipTray.setPosition(potLabel.getX() - chipTray.getWidth() / 2,
				potLabel.getY() - chipTray.getHeight() - potLabel.getHeight());
	}

	@Override
	public final TextButton setMainButtonMode(boolean bet) {
		super.setMainButtonMode(bet);
		setMainButtonHidden();
		hideStartButton();
		return null;
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		if (myCards == null) {
			myCards = new byte[2];
			myCards[0] = -1;
			myCards[1] = -1;
			seatIndexes = new int[6];
			rawData = new byte[2];
			rawData[0] = 0;
			rawData[1] = 2;
			// Example: rowHeight 40 gives chipHeight 60, and chipWidth is 60 scaled by Card's
			// width-to-height ratio, with integer division.
			chipHeight = ScreenLayout.rowHeight * 3 / 2;
			chipWidth = chipHeight * Card.cardWidth / Card.cardHeight;
			chipGap = chipWidth / 2;
			menuButton = WidgetFactory.createSkinImageButton(ScreenAssets.uiSkin, ScreenAssets.menuRegion,
					new StandUpListener(this));
			menuButton.setSize(buttonMinWidth, buttonMinWidth);
			menuButton.setPosition(bottomBar2.toggleButton.getX() - smallPad - menuButton.getWidth(), getHeight() - smallPad
					- menuButton.getHeight());
			seatArea = new Rectangle();
			seatArea.setSize(boardLayer.getWidth() * 2f / 3f, boardLayer.getHeight() * 3f / 4f);
			seatArea.setPosition(getWidth() / 2f - seatArea.width / 2, boardPanel.getTop() / 2f + getHeight() / 2f
					- seatArea.height / 2);
			clearPlayerGroup();
			playerViews = new PlayerGroup[6];
			// Runs after menuButton is placed because updateBetInfo positions the bet label left
			// of it.
			updateBetInfo(0);
			for (int i = 0; i < 6; i++) {
				PlayerGroup seat;
				switch (i) {
				case 4:
					seat = new PlayerGroup(PlayerGroup.Layout2.my);
					break;
				case 5:
					seat = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_left);
					break;
				default:
					seat = new PlayerGroup(PlayerGroup.Layout2.horizontal_avatar_right);
					break;
				}
				playerViews[i] = seat;
				playerViews[i].setName("player" + i);
				float w = seat.getWidth();
				float h = seat.getHeight();
				float x;
				float y;
				// Slots are placed in index order because slot 1 uses slot 0's y, slot 2 uses slot
				// 1's, and slot 3 uses slot 2's x. Slot 0 sits by the menu at top right, 1 and 2
				// below it on the right edge, 3 and 4 on top of the board panel, and 5 under the
				// volume button on the left.
				switch (i) {
				case 1:
					x = boardLayer.getWidth() - w;
					y = playerViews[0].getY() - h;
					seat.state = 3;
					break;
				case 2:
					x = boardLayer.getWidth() - w;
					y = (playerViews[1].getY() + boardPanel.getTop()) / 2f - h / 2f;
					seat.state = 2;
					break;
				case 3:
					// On 240-pixel-tall viewports slot 3 moves only half a view width left of slot
					// 2, so the two overlap.
					x = playerViews[2].getX() - (VIEWPORT_HEIGHT <= 240 ? w / 2f : w);
					y = boardPanel.getTop();
					seat.state = 1;
					break;
				case 4:
					// me
					x = 0;
					y = boardPanel.getTop();
					seat.state = 0;
					break;
				case 5:
					x = 0;
					y = getVolumeButtonY() - h;
					seat.state = 5;
					break;
				default:
					x = bottomBar2.toggleButton.getX() - smallPad - w;
					y = menuButton.getY() - h;
					seat.state = 4;
					break;
				}
				seat.setPosition(x, y);
				boardLayer.addActor(playerViews[i]);
			}
			bindPlayerListeners();
			seatArea = seatArea;
			dealerImage = new Image(ScreenAssets.dealerRegion);
			dealerImage.setName("dealer");
			dealerImage.setPosition(getWidth() / 3f - dealerImage.getWidth() / 2f, getHeight() - dealerImage.getHeight()
					- smallPad);
			dealerImage.setTouchable(Touchable.disabled);
			// Spacing inside the raise panel: 5 pixels on 240-pixel-tall viewports, 20 otherwise.
			int gap = VIEWPORT_HEIGHT == 240 ? 5 : 20;
			raisePanel = new Layer();
			raisePanel.applyDefaultBackground();
			raisePanel.disableDismiss();
			Group raisePanelContent = new Group();
			raisePanelContent.setName("group");
			// The raise panel content is built bottom-up: the two buttons at the bottom, the
			// slider above them, min and max labels above the slider, the amount above those, and
			// the title at the top; its height is the sum of those rows plus three gaps.
			raisePanelContent.setWidth(raisePanel.getWidth() * 3 / 5);
			Image image = new Image(ScreenAssets.panelRegion);
			image.setFillParent(true);
			raisePanelContent.addActor(image);
			topUpButton = WidgetFactory.createSkinImageTextButton(ScreenAssets.uiSkin, Strings.get(687), new BuyChipListener(this));
			topUpButton.setSize(raisePanelContent.getWidth() / 2f - gap, ScreenLayout.rowHeight);
			topUpButton.setPosition(raisePanelContent.getWidth() / 2f + 4, gap);
			raisePanelContent.addActor(topUpButton);
			exitButton = WidgetFactory.createSkinImageTextButton(ScreenAssets.uiSkin, Strings.get(31),
					new WatchSeatListener(this));
			exitButton.setSize(raisePanelContent.getWidth() / 2f - gap, ScreenLayout.rowHeight);
			exitButton.setPosition(raisePanelContent.getWidth() / 2f - 4 - exitButton.getWidth(), topUpButton.getY());
			raisePanelContent.addActor(exitButton);
			SliderEx.SliderStyleEx sliderStyleEx = new SliderEx.SliderStyleEx(ScreenAssets.uiSkin);
			NinePatchDrawable drawable2 = new NinePatchDrawable(ScreenAssets.uiSkin.getPatch("slider-bg"));
			drawable2.setMinHeight(exitButton.getHeight() + 4);
			sliderStyleEx.background = drawable2;
			sliderStyleEx.knob = new TextureRegionDrawable(ScreenAssets.knobRegion);
			sliderStyleEx.backgroundValue = new TextureRegionDrawable(ScreenAssets.sliderValueRegion);
			SliderEx slider = new SliderEx(100, 1000, 100, false, sliderStyleEx, 0);
			// Names set here are looked up by showBetSlider and onLanguageChanged, so renaming
			// breaks those lookups.
			slider.setName("slider");
			slider.setSize(raisePanelContent.getWidth() - gap * 2, exitButton.getHeight());
			slider.setPosition((raisePanelContent.getWidth() - slider.getWidth()) / 2f, topUpButton.getTop() + gap);
			raisePanelContent.addActor(slider);
			Label min = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, "100");
			min.setName("min");
			min.setPosition(gap, slider.getTop() + gap / 2);
			raisePanelContent.addActor(min);
			Label max = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, "1000");
			max.setName("max");
			max.setPosition(raisePanelContent.getWidth() - gap - max.getWidth(), min.getY());
			raisePanelContent.addActor(max);
			Label money = WidgetFactory.createCenteredLabel(null, ScreenAssets.boderFontCopy2, null, "100");
			money.setName("money");
			money.setPosition((raisePanelContent.getWidth() - money.getWidth()) / 2f, min.getTop());
			raisePanelContent.addActor(money);
			slider.addListener(new SliderChangeListener(this, money, slider));
			titleLabel4 = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, Strings.get(688));
			titleLabel4.setName("title");
			titleLabel4.setWidth(raisePanelContent.getWidth() * 2 / 3f);
			titleLabel4.setWrap(true);
			float labelH = titleLabel4.getHeight() + money.getHeight() + max.getHeight()/2f;
			raisePanelContent.setHeight(slider.getHeight() + labelH + topUpButton.getHeight() + 3 * gap);
			titleLabel4.setPosition((raisePanelContent.getWidth() - titleLabel4.getWidth()) / 2f,
					raisePanelContent.getHeight() - titleLabel4.getHeight());
			raisePanelContent.addActor(titleLabel4);
			ActorUtils.centerActor(raisePanelContent, raisePanel.getWidth() / 2f, raisePanel.getHeight() / 2f);
			raisePanel.addActor(raisePanelContent);
			betUpButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(491),
					new BetUpListener(this));
			foldButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(492),
					new FoldListener(this));
			callButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(489),
					new CallListener(this));
			raiseButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(487),
					new CheckListener(this));
			checkButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(490),
					new AllInListener(this));
			allInButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(488),
					new RaiseListener(this));
			buttonTable = new Table();
			int viewportHeight = VIEWPORT_HEIGHT;
			NinePatchDrawable background3 = new NinePatchDrawable(ScreenAssets.labelBackground);
			// The pot label is sized to fit "999999K" in the medium font so that formatted totals
			// fit its background.
			float w = UiUtils.measureWidth(ScreenAssets.mediumFont, "999999K");
			float h = ScreenAssets.mediumFont.getCapHeight() + 8;
			potLabel = WidgetFactory.createCenteredLabel(background3, ScreenAssets.mediumFont, Color.YELLOW, UiUtils.formatNumber(1000L));
			potLabel.setSize(w, h);
			potLabel.setTouchable(Touchable.disabled);
			// Cards
			handCards = new Card[12];
			for (int i = 0; i < handCards.length; i++) {
				handCards[i] = new Card((byte) -1, 2);
				handCards[i].setSize(cardWidth, cardHeight);
				handCards[i].setOrigin(handCards[i].getWidth() / 2f, handCards[i].getHeight() / 2f);
				handCards[i].setFaceUp(true);
				handCards[i].clearListeners();
			}
			communityCards = new Card[5];
			for (int i = 0; i < communityCards.length; i++) {
				communityCards[i] = new Card((byte) -1, 2);
				communityCards[i].clearListeners();
				communityCards[i].setSize(chipWidth, chipHeight);
				communityCards[i].setOrigin(communityCards[i].getWidth() / 2f, communityCards[i].getHeight() / 2f);
				communityCards[i].setFaceUp(true);
				communityCards[i].setTouchable(Touchable.disabled);
			}
			chipTargets = new Vector2[6][2];
			seatPositions = new Vector2[6][2];
			// Deal targets per slot: slots 3 and 4 start at the view's right edge, slot 5 one card
			// height below the view, others one cardGap left of the view.
			for (int i = 0; i < 6; i++) {
				float x;
				float y;
				switch (i) {
				case 3:
				case 4:
					x = playerViews[i].getRight();
					y = playerViews[i].getY();
					break;
				case 5:
					x = playerViews[i].getX();
					y = playerViews[i].getY() - cardHeight;
					break;
				default:
					x = playerViews[i].getX() - cardGap;
					y = playerViews[i].getY();
					break;
				}
				chipTargets[i][0] = new Vector2(x, y);
				seatPositions[i][0] = new Vector2(x, y);
				chipTargets[i][1] = new Vector2(chipTargets[i][0].x + cardGap, y);
				seatPositions[i][1] = new Vector2(seatPositions[i][0].x + chipGap, y);
			}
			chipTray = new Group();
			chipTray.setTouchable(Touchable.disabled);
			chipTray.setVisible(false);
			seatBlinkers = new BlinkActor[6];
			// Each blinker is sized to the seat's avatar and placed at the avatar's bottom-left
			// corner in stage coordinates.
			for (int i = 0; i < 6; i++) {
				seatBlinkers[i] = new BlinkActor();
				PlayerGroup seat = getPlayerView(i);
				Vector2 stage = seat.getAvatar().localToStageCoordinates(
						seat.getAvatar().localToParentCoordinates(
								new Vector2(-seat.getAvatar().getX(), -seat.getAvatar().getY())));
				seatBlinkers[i].setSize(seat.getAvatar().getWidth(), seat.getAvatar().getHeight());
				seatBlinkers[i].setPosition(stage.x, stage.y);
				seatBlinkers[i].addListener(new TapGestureListener(this));
			}
			waitingLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
					Strings.get(685));
			waitingLabel.setTouchable(Touchable.disabled);
			ActorUtils.centerActor(waitingLabel, seatArea.x + seatArea.width / 2,
					boardLayer.getHeight() - waitingLabel.getHeight() / 2);
			waitingLabel.setVisible(false);
			seatBubbles = new Label[6];
			NinePatchDrawable background = new NinePatchDrawable(ScreenAssets.labelBackground);
			Label.LabelStyle style = new Label.LabelStyle(ScreenAssets.smallFont, Color.WHITE);
			style.background = background;
			for (int i = 0; i < 6; i++) {
				seatBubbles[i] = new Label(" ", style);
				seatBubbles[i].setTouchable(Touchable.disabled);
				seatBubbles[i].setVisible(false);
			}
			leftTurnMarker = new Image(ScreenAssets.leftTurnRegion);
			leftTurnMarker.setTouchable(Touchable.disabled);
			leftTurnMarker.setVisible(false);
			rightTurnMarker = new Image(ScreenAssets.rightTurnRegion);
			rightTurnMarker.setTouchable(Touchable.disabled);
			rightTurnMarker.setVisible(false);
			messageLabel3 = WidgetFactory.createCenteredLabel(background, ScreenAssets.mediumFont, Color.WHITE, "");
			messageLabel3.setTouchable(Touchable.disabled);
		}
		// Per-hand reset on every call: cards unknown, no board cards, empty pot, no acting seat,
		// and spectating until the server seats the player.
		myCards[0] = -1;
		myCards[1] = -1;
		gameState = 0;
		chipsDealt = 0;
		pot = 0;
		actingSeat = -1;
		isWaitingForNext = true;
		boardLayer.addActor(dealerImage);
		topUpButton.setText(Strings.get(687));
		exitButton.setText(Strings.get(31));
		betUpButton.setText(Strings.get(491));
		foldButton.setText(Strings.get(492));
		callButton.setText(Strings.get(489));
		raiseButton.setText(Strings.get(487));
		checkButton.setText(Strings.get(490));
		allInButton.setText(Strings.get(488));
		// Button defaults and padding are set again because setActionButtons clears the table.
		buttonTable.defaults().expand().uniform().fill().padLeft(ScreenLayout.padding / 3)
				.padRight(ScreenLayout.padding / 3);
		buttonTable.pad(ItemInfoRow.getInset(), ItemInfoRow.getMargin(), ItemInfoRow.getPadding(),
				ItemInfoRow.getSpacing());
		buttonTable.setSize(boardPanel.getWidth() - ItemInfoRow.getColumnWidth() - ItemInfoRow.getMargin(), boardPanel.getHeight());
		dialogLayer.addActor(buttonTable);
		potLabel.setVisible(false);
		boardLayer.addActor(potLabel);
		// The deal origin depends on seatArea, which exists only after the first build, so it is
		// recomputed on each call.
		potPosition = new Vector2(seatArea.x + seatArea.width / 2, seatArea.y + seatArea.height * 3f / 4f);
		potLabel.setPosition(
				dealerImage.getX() + dealerImage.getWidth() / 2 - potLabel.getWidth() / 2, dealerImage.getY() - potLabel.getHeight());
		for (int i = 0; i < handCards.length; i++) {
			handCards[i].setCard((byte) -1, 2);
			handCards[i].clearActions();
			handCards[i].clearListeners();
		}
		for (int i = 0; i < communityCards.length; i++) {
			communityCards[i].clearActions();
			communityCards[i].clearListeners();
			communityCards[i].setSize(chipWidth, chipHeight);
			communityCards[i].setOrigin(communityCards[i].getWidth() / 2f, communityCards[i].getHeight() / 2f);
			communityCards[i].setFaceUp(true);
			communityCards[i].setTouchable(Touchable.disabled);
		}
		// clearListeners just above removed these, so the local player's two card listeners are
		// added again with their card index.
		for (int i = 0; i < 2; i++) {
			handCards[i * 6 + 4].addListener(new ChipSelectGestureListener(this, i));
		}
		chipTray.clearChildren();
		chipTray.clearActions();
		chipTray.setVisible(false);
		boardLayer.addActor(chipTray);
		menuButton.setVisible(false);
		boardLayer.addActor(menuButton);
		waitingLabel.setText(Strings.get(685));
		ActorUtils.centerActor(waitingLabel, seatArea.x + seatArea.width / 2,
				boardLayer.getHeight() - waitingLabel.getHeight() / 2);
		waitingLabel.setVisible(false);
		boardLayer.addActor(waitingLabel);
		for (int i = 0; i < 6; i++) {
			seatBubbles[i].setVisible(false);
		}
		leftTurnMarker.setVisible(false);
		boardLayer.addActor(leftTurnMarker);
		rightTurnMarker.setVisible(false);
		boardLayer.addActor(rightTurnMarker);
	}

	@Override
	public final void onGameStart(byte numSeat, byte gblind, int game_type, int time, Array<Player> players) {
		myPlayer = null;
		for (int i = 0; i < players.size; i++) {
			Player player = players.get(i);
			if (player.tableId == GameController.currentUser.tableId) {
				myPlayer = player;
				break;
			}
		}
		setSpectating(myPlayer == null);
		minBet = time * 2;
		super.onGameStart(numSeat, gblind, game_type, time, players);
		if (buzzMode) {
			startDealAnimation((byte) seatCount, 0, gblind, game_type, time);
		} else {
			resetBoard();
		}
		refreshPlayers();
		placeTurnMarkers(-1, -1, -1);
	}

	/**
	 * Deals hole cards from potPosition to every occupied seat, all in two rounds. reads marks the
	 * dealt slots: others always, the local seat only when both myCards values are known. Each
	 * card waits 0.04 * (count + total * j) seconds, so with three dealt seats the first cards
	 * leave at 0, 0.04, 0.08 and the second at 0.12, 0.16, 0.20. A nonzero gbuy also shows the big
	 * blind's bubble and chips.
	 */
	public final void startDealAnimation(byte numSeat, int gbuy, int dealer, int time, int big_blind) {
		resetBoard();
		// pot is set after resetBoard, which would otherwise not keep it.
		pot = gbuy;
		seatCount = numSeat;
		int[] reads = new int[6];
		for (int i = 0; i < 6; i++) {
			PlayerInfo player = (PlayerInfo) players.get(seatIndexes[i]);
			if (player == null || player.tableId == -1) {
				reads[i] = 0;
			} else {
				if (player.tableId == GameController.currentUser.tableId) {
					if (myCards == null || myCards[0] < 0 || myCards[1] < 0) {
						reads[i] = 0;
					} else {
						reads[i] = 1;
					}
				} else {
					reads[i] = 1;
				}
			}
		}
		placeTurnMarkers(big_blind, time, dealer);
		for (int i = 0; i < handCards.length; i++) {
			handCards[i].clearActions();
			handCards[i].setCard((byte) -1, 2);
			handCards[i].setSize(cardWidth, cardHeight);
			handCards[i].setOrigin(handCards[i].getWidth() / 2f, handCards[i].getHeight() / 2f);
			ActorUtils.centerActor(handCards[i], potPosition.x, potPosition.y);
		}
		ParallelAction[] moves = new ParallelAction[handCards.length];
		int count = 0;
		int total = 0;
		for (int i = 0; i < reads.length; i++) {
			if (reads[i] == 1) {
				total++;
			}
		}
		for (int i = 0; i < reads.length; i++) {
			if (reads[i] == 1) {
				for (int j = 0; j < 2; j++) {
					int index = j * 6 + i;
					moves[index] = Actions.parallel(Actions.moveTo(chipTargets[i][j].x, chipTargets[i][j].y,
							0.04F), new ChiaBaiSoundAction(this));
					if (index == 0) {
						handCards[index].addAction(moves[index]);
					} else {
						handCards[index].addAction(Actions.delay(0.04F * (count + total * j),
								moves[index]));
					}
					boardLayer.addActor(handCards[index]);
				}
				count++;
			}
		}
		if (!buzzMode && !isWaitingForNext) {
			// ResetCardsAction runs after the first-round delay only when this call starts a new
			// hand for a seated player.
			boardLayer.addAction(Actions.delay((count + 1) * 0.04F, new ResetCardsAction(this)));
		}
		// Bubbles and the message label are re-added so they draw above the newly dealt cards.
		for (int i = 0; i < seatBubbles.length; i++) {
			dialogLayer.addActor(seatBubbles[i]);
		}
		dialogLayer.addActor(messageLabel3);
		// buzzMode marks the hand as running; the action buttons stay off until onSeatCards says
		// it is the local turn.
		buzzMode = true;
		setActionButtons(false, false, false, false, false, false);
		chipTray.setVisible(true);
		if (gbuy != 0) {
			int index = getSeatIndex(big_blind);
			showSeatBubble(index, Strings.get(487) + " " + gbuy);
			showPlayerChat(big_blind, Strings.get(487) + " " + gbuy);
			int seat = getSeatIndex(big_blind);
			if (seat >= 0) {
				spawnChipStack(seat, gbuy);
			}
		}
		potLabel.setVisible(true);
		potLabel.setText(UiUtils.formatNumber(pot));
	}

	/**
	 * Records an action from tableId: stops that seat's timer, shows the text as bubble and chat,
	 * and disables the action bar. Codes 1, 2, 3 and 6 store the player as actingSeat so their bet
	 * flies to the pot on the next onSeatCards; code 2 also clears every bubble; other codes clear
	 * actingSeat.
	 */
	public final void onPlayerAction(byte itself, int tableId, String action) {
		PlayerGroup seatView = getPlayerViewById(tableId);
		if (seatView != null) {
			seatView.stopTimer();
		}
		int index = getSeatIndex(tableId);
		if (index >= 0) {
			showSeatBubble(index, action);
		}
		showPlayerChat(tableId, action);
		setActionButtons(false, false, false, false, false, false);
		switch (itself) {
		case 1:
		case 3:
		case 6:
			actingSeat = tableId;
			break;
		case 2:
			actingSeat = tableId;
			for (int i = 0; i < seatBubbles.length; i++) {
				seatBubbles[i].setVisible(false);
			}
			break;
		case 4:
		case 5:
			actingSeat = -1;
			break;
		default:
			actingSeat = -1;
			break;
		}
	}

	/**
	 * Deals one more board card, sets the pot total and clears the bubbles from the last betting
	 * round.
	 */
	public final void updatePot(byte cardValue, long totalBet) {
		animateChipToPot(cardValue);
		pot = totalBet;
		potLabel.setText(UiUtils.formatNumber(totalBet));
		for (int i = 0; i < seatBubbles.length; i++) {
			seatBubbles[i].setVisible(false);
		}
	}

	@Override
	public final void sendAction(int bet) {
		GlobalService.sendByteCommandWithInt(gameId, roomId, (byte) 39, bet);
	}

	/**
	 * Handles a player leaving. The local player goes back to spectating with unknown cards. The
	 * seat's two hole cards are removed, the player record is dropped, and the turn moves to
	 * position. The local slot's blinker is shown again only if that seat is now empty, and the
	 * bet label is refreshed.
	 */
	public final void onPlayerLeft(int userId, int position) {
		if (GameController.currentUser.tableId == userId) {
			setSpectating(true);
			myPlayer = null;
			for (int i = 0; i < 2; i++) {
				myCards[i] = -1;
			}
		}
		int playerIndex = getSeatIndex(userId);
		PlayerGroup seat = getPlayerViewById(userId);
		if (seat != null) {
			seat.stopTimer();
		}
		if (playerIndex >= 0) {
			handCards[playerIndex].remove();
			handCards[playerIndex + 6].remove();
		}
		removePlayer(userId);
		setTurnPlayer(position);
		seat = getPlayerView(4);
		seatBlinkers[4].remove();
		if (seat != null && (seat.getPlayer() == null || seat.getPlayer().tableId == -1)) {
			boardLayer.addActor(seatBlinkers[4]);
		}
		updateBetInfo(betAmount);
	}

	/**
	 * Starts a dealt hand. foldSeats carries the local hole cards; they are copied into myCards
	 * before startDealAnimation so the local seat counts as dealt. The two named players get their
	 * bet and chip counts, the others' money labels are refreshed, the current player's timer
	 * pulses for seatCount seconds, and all buttons open if it is the local turn.
	 */
	public final void onGameStart(int time, int now_user_id, int now_ex, int now_money, int nextuser_id,
			int old_moneyuser, int newmoney_user, int cur_user_id, byte position, byte[] foldSeats) {
		DialogUtils.hideWaitDialog();
		GameController.queryCount(SoundManager.SoundType.BAI_START_GAME);
		GameController.vibrateShort();
		for (int i = 0; i < 2; i++) {
			myCards[i] = foldSeats[i];
		}
		startDealAnimation(position, old_moneyuser, time, now_user_id, nextuser_id);
		for (int i = 0; i < players.size; i++) {
			PlayerInfo player = (PlayerInfo) players.get(i);
			if (player != null) {
				if (player.tableId == now_user_id) {
					player.bet = now_ex;
					player.chips = now_money;
					int index = getSeatIndex(now_user_id);
					playerViews[index].getMoneyLabel().setVisible(true);
					playerViews[index].setMoney(now_money);
				} else if (player.tableId == nextuser_id) {
					player.bet = old_moneyuser;
					player.chips = newmoney_user;
					int index = getSeatIndex(nextuser_id);
					playerViews[index].getMoneyLabel().setVisible(true);
					playerViews[index].setMoney(newmoney_user);
				} else {
					if (player.tableId != -1) {
						int index = getSeatIndex(player.tableId);
						if (index >= 0) {
							playerViews[index].getMoneyLabel().setVisible(true);
							playerViews[index].setMoney(player.chips);
						}
					}
				}
			}
		}
		getPlayerViewById(cur_user_id).pulse(seatCount * 1000);
		boolean itself = cur_user_id == GameController.currentUser.tableId;
		setActionButtons(itself, itself, itself, itself, itself, itself);
		minBet = old_moneyuser;
		int index = getSeatIndex(nextuser_id);
		// The bubble is set up directly instead of via showSeatBubble, so it keeps its previous
		// position and only its width follows the text.
		seatBubbles[index].setText(Strings.get(487) + " " + old_moneyuser);
		seatBubbles[index].setWidth(seatBubbles[index].getPrefWidth());
		seatBubbles[index].setVisible(true);
		showPlayerChat(nextuser_id, Strings.get(487) + " " + old_moneyuser);
	}

	@Override
	public final void onBonusMoney(int userId, int money, String des) {
		super.onBonusMoney(userId, money, des);
		PlayerInfo player = (PlayerInfo) findPlayer(userId);
		int index = getSeatIndex(userId);
		if (index >= 0 && player != null) {
			playerViews[index].getMoneyLabel().setVisible(true);
			playerViews[index].setMoney(player.chips);
		}
	}

	/**
	 * Shows the server's choice prompt; if this table is not the current screen it waits one
	 * second and shows it through ConfirmDialogAction. For chairId 1 the text gets an extra
	 * string, and both answers carry chairId.
	 */
	public final void showInvite(int tableId, int chairId, String des, int time, int dealer, int big_blind) {
		if (tableId == GameController.currentUser.tableId) {
			setSpectating(true);
		}
		if (GameController.serviceHub.getCurrentScreen() != this) {
			addAction(Actions.delay(1.0F, new ConfirmDialogAction(this, des,
					chairId)));
		} else {
			DialogUtils.showChoice(
					des + " " + (chairId == 1 ? Strings.get(721) : ""),
					new ExitConfirmYesListener(this, chairId), new ExitConfirmNoListener(this, chairId)).setModal(
					true);
		}
		placeTurnMarkers(big_blind, dealer, time);
	}

	/**
	 * A new bet sets minBet to twice cur_ex; the turn player's money label, and the account
	 * balance when that player is local, take last_money.
	 */
	public final void onBetUpdated(int cur_ex, long last_money) {
		minBet = cur_ex * 2;
		onBet(cur_ex);
		if (GameController.currentUser.tableId == turnPlayerId) {
			GameController.currentUser.setMoney(last_money);
		}
		PlayerGroup seatView = getPlayerViewById(turnPlayerId);
		if (seatView != null && seatView.getPlayer() != null) {
			seatView.getMoneyLabel().setVisible(true);
			seatView.setMoney(last_money);
		}
	}

	/**
	 * Starts a player's turn: callAmount is stored and the seat timer pulses for timeroundis
	 * seconds. On the local turn the option codes enable buttons (1 raise, 2 all-in, 3 call, 4
	 * fold, 6 check) and bet is always on. The player recorded by onPlayerAction then has their
	 * bet flown to the pot.
	 */
	public final void onSeatCards(int cursor, long money, byte timeroundis, byte[] foldSeats) {
		callAmount = money;
		PlayerGroup seatView = getPlayerViewById(cursor);
		if (seatView != null) {
			seatView.pulse(timeroundis * 1000);
		}
		if (cursor == GameController.currentUser.tableId) {
			GameController.vibrateShort();
			boolean raise = false;
			boolean allin = false;
			boolean call = false;
			boolean fold = false;
			boolean check = false;
			for (int i = 0; i < foldSeats.length; i++) {
				switch (foldSeats[i]) {
				case 1:
					raise = true;
					break;
				case 2:
					allin = true;
					break;
				case 3:
					call = true;
					break;
				case 4:
					fold = true;
					break;
				case 6:
					check = true;
					break;
				default:
					break;
				}
			}
			setActionButtons(raise, true, call, check, fold, allin);
		}
		if (actingSeat != -1) {
			int index = getSeatIndex(actingSeat);
			PlayerInfo player = (PlayerInfo) findPlayer(actingSeat);
			if (index >= 0 && player != null) {
				spawnChipStack(index, player.bet);
			}
		}
	}

	/**
	 * Opens the raise panel for an amount between cur_ex and ten times it in steps of 1000, e.g.
	 * 2000 to 20000, with money as the title text. The labels are refilled and repacked, the
	 * content height is recomputed so the title fits above the amount, and the panel is centred.
	 * It appears after 0.5 s through ShowActorAction when this screen is not current.
	 */
	public final void showBetSlider(int cur_ex, String money, byte itself, int dealer, int time, int big_blind) {
		GameController.vibrateShort();
		setSpectating(true);
		gameState = itself;
		Label moneyLabel = (Label) raisePanel.findActor("money");
		Label titleLabel = (Label) raisePanel.findActor("title");
		Label minLabel = (Label) raisePanel.findActor("min");
		Label maxLabel = (Label) raisePanel.findActor("max");
		SliderEx slider = (SliderEx) raisePanel.findActor("slider");
		Group contentGroup = (Group) raisePanel.findActor("group");
		int max = (int) (cur_ex * 10);
		float wp = slider.getWidth();
		float hp = slider.getHeight();
		// The slider size is saved before and applied again after the range and step change.
		slider.setRange(cur_ex, max);
		slider.setStepSize(1000);
		slider.setSize(wp, hp);
		slider.setValue(cur_ex);
		minLabel.setText(UiUtils.formatNumber(cur_ex));
		minLabel.pack();
		maxLabel.setText(UiUtils.formatNumber(max));
		maxLabel.pack();
		moneyLabel.setText(UiUtils.formatNumber(cur_ex));
		titleLabel.setText(money);
		titleLabel.setHeight(titleLabel.getPrefHeight());
		minLabel.setX(20);
		maxLabel.setX(contentGroup.getWidth() - 20 - maxLabel.getPrefWidth());
		contentGroup.setHeight(moneyLabel.getTop() + titleLabel.getPrefHeight() + 5);
		titleLabel.setPosition((contentGroup.getWidth() - titleLabel.getWidth()) / 2,
				contentGroup.getHeight() - titleLabel.getHeight() - 5);
		ActorUtils.centerActor(contentGroup, raisePanel.getWidth() / 2, raisePanel.getHeight() / 2);
		if (GameController.serviceHub.getCurrentScreen() != this) {
			addAction(Actions.delay(0.5F, new ShowActorAction(this)));
		} else {
			dialogLayer.addActor(raisePanel);
		}
		placeTurnMarkers(big_blind, time, dealer);
	}

	/**
	 * Updates the joined player's record, rebuilds the seat mapping, and shows their chips. A
	 * local player joining while a hand runs has the local timer stopped and the local hole cards
	 * removed; the local player then leaves spectating.
	 */
	public final void onPlayerJoined(int userId, String dname, long money, int chips, byte state) {
		gameState = state;
		int i = 0;
		while (i < players.size) {
			PlayerInfo player = (PlayerInfo) players.get(i);
			if (player.tableId != userId) {
				i++;
			} else {
				player.tableId = userId;
				player.setName(dname);
				player.setMoney(money);
				player.chips = chips;
				break;
			}
		}

		onRoundUpdate();

		if (GameController.currentUser.tableId == userId && buzzMode) {
			getPlayerView(4).stopTimer();
			handCards[4].remove();
			handCards[10].remove();
		}

		PlayerGroup seat = getPlayerViewById(userId);
		if (seat != null && seat.getPlayer() != null) {
			seat.getMoneyLabel().setVisible(true);
			seat.setMoney(chips);
		}

		if (userId == GameController.currentUser.tableId) {
			setSpectating(false);
		}
	}

	/**
	 * Ends a hand. Per index i: seatCounts holds a tableId or -1, autoPlay its revealed cards,
	 * foldSeats its winnings, showExChats its text, estimates the local best cards; other is the
	 * winner. The winner's seat collects every chip, each seat's chips grow by its winnings, win
	 * or loss is reported only for a seated local player with known cards, and cards are resized
	 * and placed at seatPositions.
	 */
	public final void onShowdown(int other, int[] seatCounts, long[] foldSeats, byte[][] autoPlay,
			String[] showExChats, byte[][] estimates) {
		GameController.vibrateShort();
		potLabel.setVisible(false);
		showPlayerMessage(other, Strings.get(689), true);
		for (int i = 0; i < 6; i++) {
			if (seatCounts[i] != -1) {
				int index = getSeatIndex(seatCounts[i]);
				if (index >= 0) {
					for (int j = 0; j < autoPlay[i].length; j++) {
						// The revealed card j goes to hole slot j * 6 + seat; cards past the
						// twelve slots are skipped.
						int l = j * 6 + index;
						if (l < handCards.length) {
							handCards[l].setCard(autoPlay[i][j], 2);
							if (VIEWPORT_HEIGHT == 240) {
								boardLayer.addActor(handCards[l]);
							}
						}
					}
					if (index == 4 && !isWaitingForNext && estimates != null && estimates[i] != null) {
						setHandCards(estimates[i]);
					}
					if (seatCounts[i] == other) {
						for (int m = 0; m < coinImages.size; m++) {
							if (coinImages.get(m) != null) {
								coinImages.get(m).clearActions();
								chipTray.addActor(coinImages.get(m));
							}
						}
						coinImages.clear();
						coinImages.shrink();
						syncSliderToMoney();
						SnapshotArray<Actor> children = chipTray.getChildren();
						Vector2 p = new Vector2(playerViews[index].getX() + playerViews[index].getWidth() / 2, playerViews[index].getY()
								+ playerViews[index].getHeight() / 2);
						// Children are walked from the end because each is removed from chipTray
						// inside the loop, which would shift the unvisited ones. Each chip's stage
						// position is taken before removal so it stays in place in boardLayer.
						for (int k = children.size - 1; k >= 0; k--) {
							Actor child = children.get(k);
							if (child != null) {
								Vector2 stage = child.localToStageCoordinates(child.localToParentCoordinates(new Vector2(-child.getX(),
										-child.getY())));
								child.remove();
								child.setPosition(stage.x, stage.y);
								boardLayer.addActor(child);
								child.addAction(Actions.sequence(Actions.delay(0.1F * (k + 1) / 3),
										Actions.moveTo(p.x, p.y, 0.1F), new PlayChipSoundAction(this),
										Actions.removeActor()));
							}
						}
					}
					PlayerInfo player = (PlayerInfo) players.get(seatIndexes[index]);
					if (player != null) {
						player.chips += foldSeats[i];
						playerViews[index].getMoneyLabel().setVisible(true);
						playerViews[index].setMoney(player.chips);
						// Each seat's winnings also appear as a bonus bubble.
						showBonusBubble((long) (int) foldSeats[i], seatCounts[i]);
					}
					if (index != 4) {
						showSeatBubble(index, showExChats[i]);
					}
				}
			}
		}
		placeTurnMarkers(-1, -1, -1);
		if (!isWaitingForNext && myCards != null && myCards[0] >= 0 && myCards[1] >= 0) {
			if (other == GameController.currentUser.tableId) {
				onWin();
				resultText = "Tôi vừa thắng ván Poker này.";
			} else {
				onLose();
				resultText = "Tôi vừa thua ván Poker này.";
			}
		} else {
			GameController.queryCount(SoundManager.SoundType.VOTAY);
		}
		// Ends the hand state before the cards are placed for display.
		hasOtherPlayers();
		for (int i = 0; i < seatIndexes.length; i++) {
			for (int j = 0; j < 2; j++) {
				int index = j * 6 + i;
				handCards[index].clearActions();
				if (i == 4 && !isWaitingForNext) {
					// The local cards are shown at board-card size while seated; every other seat
					// uses item height with Card's aspect ratio.
					handCards[index].setSize(chipWidth, chipHeight);
				} else {
					handCards[index].setSize(ScreenLayout.itemHeight * Card.cardWidth / Card.cardHeight,
							ScreenLayout.itemHeight);
				}
				handCards[index].setOrigin(handCards[index].getWidth() / 2f, handCards[index].getHeight() / 2f);
				handCards[index].setPosition(seatPositions[i][j].x, seatPositions[i][j].y);
			}
		}
	}

	/**
	 * Shows a non-empty message as local chat and in a label at the local seat's first showdown
	 * position, then highlights buyin.
	 */
	public final void showMessage(String other, byte[] buyin) {
		if (other != null && !other.equals("")) {
			showPlayerChat(GameController.currentUser.tableId, other);
			messageLabel3.setVisible(true);
			messageLabel3.setText(other);
			messageLabel3.layout();
			messageLabel3.pack();
			messageLabel3.setPosition(seatPositions[4][0].x, seatPositions[4][0].y);
		}
		setHandCards(buyin);
	}

	/**
	 * Applies a state snapshot. Each player in others, matched by tableId, gets bet and chips, and
	 * the local chips go to myChips. The pot is the previous total plus the acting player's bet.
	 * Board cards already on screen get the new values; the rest are dealt through
	 * animateChipToPot, which uses the next free slot, so status must list cards in board order.
	 */
	public final void onStateSync(boolean dealerNext, byte foldSeats, byte[] status, Array<PlayerInfo> others) {
		gameState = foldSeats;
		long totalBet = pot;
		for (int i = 0; i < others.size; i++) {
			PlayerInfo updated = others.get(i);
			if (updated != null) {
				for (int j = 0; j < players.size; j++) {
					PlayerInfo player = (PlayerInfo) players.get(j);
					if (player != null && updated.tableId == player.tableId) {
						player.bet = updated.bet;
						player.chips = updated.chips;
						if(updated.tableId == GameController.currentUser.tableId) {
							myChips = updated.chips;
						}
						if (actingSeat == updated.tableId) {
							totalBet += updated.bet;
						}
						break;
					}
				}
			}
		}
		onRoundUpdate();
		if (status != null) {
			for (int i = 0; i < status.length; i++) {
				if (status[i] != -1) {
					if (communityCards[i].hasParent()) {
						communityCards[i].setCard(status[i], 2);
					} else {
						animateChipToPot(status[i]);
					}
				}
			}
		}
		pot = totalBet;
		potLabel.setText(UiUtils.formatNumber(totalBet));

		// A deal starts only on the change from no hand to a running hand, using the stored marker
		// seats.
		if (dealerNext && !buzzMode) {
			startDealAnimation((byte) seatCount, 0, dealerSeat, rightTurnSeat, leftTurnSeat);
		}
		buzzMode = dealerNext;
		refreshPlayers();
		refreshSeats();
		placeTurnMarkers(leftTurnSeat, rightTurnSeat, dealerSeat);
	}

	public final void onCardsAndPot(byte[] index, long money) {
		if (index != null) {
			for (int i = 0; i < index.length; i++) {
				if (index[i] != -1) {
					animateChipToPot(index[i]);
				}
			}
		}
		pot = money;
		potLabel.setText(UiUtils.formatNumber(money));
		for (int i = 0; i < seatBubbles.length; i++) {
			seatBubbles[i].setVisible(false);
		}
	}

	/**
	 * Rebuilds a full round. callAmount and myCards are set, the player sits, markers move, and
	 * onStateSync applies list_user and showcard. pot is then replaced by round, bubbles show each
	 * player's info2, and onSeatCards starts enable_buy's turn with buyin as option codes. Board
	 * cards still off screen are dealt.
	 */
	public final void onRoundBegin(byte[] user_id, byte[] money, String bet_money, byte[] buyin, int now_money, long round,
			byte[] showcard, int enable_buy, int check_list, int card_avai, int denyshow, Array<PlayerInfo> list_user,
			byte maxseat, boolean pokermode) {
		DialogUtils.hideWaitDialog();
		GameController.vibrateLong();
		GameController.queryCount(SoundManager.SoundType.BUZZ);
		callAmount = now_money;
		for (int i = 0; i < 2; i++) {
			myCards[i] = user_id[i];
		}
		setSpectating(false);
		placeTurnMarkers(card_avai, denyshow, check_list);
		onStateSync(pokermode, (byte) list_user.size, showcard, list_user);
		// Replaces the total onStateSync just summed.
		pot = round;
		showMessage(bet_money, money);
		for (int i = 0; i < list_user.size; i++) {
			PlayerInfo player = list_user.get(i);
			if (player != null && player.tableId != -1) {
				int index = getSeatIndex(player.tableId);
				if (index >= 0) {
					showSeatBubble(index, player.info2);
				}
			}
		}
		onSeatCards(enable_buy, now_money, maxseat, buyin);
		if(enable_buy >= 0) {
			int index = getSeatIndex(enable_buy);
			if(index >= 0) {
				// Example: maxseat 12 gives updateTime(30000, 18000).
				playerViews[index].updateTime(30000L, (30 - maxseat) * 1000);
			}
		}
		if (showcard != null) {
			for (int i = 0; i < showcard.length; i++) {
				if (showcard[i] != -1 && !communityCards[i].hasParent()) {
					animateChipToPot(showcard[i]);
				}
			}
		}
		potLabel.setText(UiUtils.formatNumber(pot));
	}

	@Override
	public final void resetBoard() {
		super.resetBoard();
		onRoundUpdate();
		waitingLabel.setVisible(isWaitingForNext);
		chipTray.clear();
		chipTray.setVisible(false);
		setActionButtons(false, false, false, false, false, false);
		for (int i = 0; i < handCards.length; i++) {
			handCards[i].setCard((byte) -1, 2);
			handCards[i].remove();
			handCards[i].setGlow(false);
		}
		for (int i = 0; i < communityCards.length; i++) {
			communityCards[i].setCard((byte) -1, 2);
			communityCards[i].remove();
			communityCards[i].setGlow(false);
		}
		for (int i = 0; i < seatBubbles.length; i++) {
			seatBubbles[i].setVisible(false);
			getPlayerView(i).stopTimer();
		}
		potLabel.setVisible(false);
		chipsDealt = 0;
		isEnded = false;
		actingSeat = -1;
		messageLabel3.setVisible(false);
	}

	@Override
	public final void onPlayerLeave(int chairId, int user_id) {
		super.onPlayerLeave(chairId, user_id);
		refreshSeats();
	}

	@Override
	protected final void onRoundUpdate() {
		getScreenName();
		int user_id = 0;
		int chair_id = 0;
		String resetLog = "resetSeat: " + players.toString();
		for(int i = 0;i< players.size;i++) {
			if(players.get(i) != null && players.get(i).tableId == GameController.currentUser.tableId) {
				user_id = i;
				break;
			}
		}
		for (int i = 0; i < seatIndexes.length; i++) {
			int seatIndex = (i + 4) % seatIndexes.length;
			int tableId = (user_id + i) % seatIndexes.length;
			seatIndexes[seatIndex] = tableId;
			if (players.get(seatIndexes[seatIndex]) != null && players.get(seatIndexes[seatIndex]).tableId != -1) {
				// chair_id counts occupied seats; the menu button shows only when more than one is
				// taken.
				chair_id++;
			}
		}
		for (int i = 0; i < seatIndexes.length; i++) {
			PlayerInfo player = (PlayerInfo) players.get(seatIndexes[i]);
			playerViews[i].setPlayer(player);
			playerViews[i].updateVisibility(player.vip);
			if (player.tableId == GameController.currentUser.tableId) {
				playerViews[i].getMoneyLabel().setVisible(true);
			} else if (i == 4) {
				if (player.tableId != -1) {
					playerViews[i].getNameLabel().setVisible(true);
					playerViews[i].getMoneyLabel().setVisible(true);
				}
			}
			playerViews[i].setMoney(player.chips);
		}
		hideSecondaryButton();
		setMainButtonHidden();
		hideStartButton();
		if (user_id == -1) {
			setSpectating(true);
		} else {
			menuButton.setVisible(chair_id > 1);
		}
		placeTurnMarkers(leftTurnSeat, rightTurnSeat, dealerSeat);
	}

	@Override
	protected final void updateBetInfo(int newBet) {
		betButton.setText(UiUtils.formatNumber(newBet) + "/" + UiUtils.formatNumber(minBet) + " "
				+ Strings.get(395));
		betButton.layout();
		betButton.pack();
		betButton.setPosition(menuButton.getX() - smallPad - betButton.getWidth(),
				Math.min(getHeight() - smallPad - betButton.getHeight(), bottomBar2.toggleButton.getY()
						+ bottomBar2.toggleButton.getHeight() / 2 - betButton.getHeight() / 2));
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
		GameController.queryCount(SoundManager.SoundType.BAI_THANG);
	}

	@Override
	public final void showStartButton() {
		super.showStartButton();
		hideSecondaryButton();
	}

	@Override
	public final void onLose() {
		super.onLose();
		GameController.queryCount(SoundManager.SoundType.BAI_THUA);
	}

	@Override
	public final void hide() {
		super.hide();
		raisePanel.remove();
	}

	/**
	 * Ends the running hand: buzzMode off, isEnded on, timers stopped, the amount dialog and any
	 * actor named "rub" removed. The min/max board request is sent only on the local turn.
	 */
	public final void hasOtherPlayers() {
		buzzMode = false;
		isEnded = true;
		for (int i = 0; i < seatIndexes.length; i++) {
			getPlayerView(i).stopTimer();
		}
		if (dialog != null && dialog.hasParent()) {
			dialog.hide();
		}
		Actor actor = getRoot().findActor("rub");
		if (actor != null) {
			actor.remove();
		}
		if (GameController.currentUser.tableId == turnPlayerId) {
			BoardRequests.requestMinMaxBoard();
		}
	}

	@Override
	public final void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		topUpButton.setText(Strings.get(687));
		exitButton.setText(Strings.get(31));
		Group contentGroup = (Group) raisePanel.findActor("group");
		// The width comes from the panel's "group" child, as in initLayout.
		exitButton.setPosition(contentGroup.getWidth() / 2f - 4 - exitButton.getWidth(), topUpButton.getY());
		betUpButton.setText(Strings.get(491));
		foldButton.setText(Strings.get(492));
		callButton.setText(Strings.get(489));
		raiseButton.setText(Strings.get(487));
		checkButton.setText(Strings.get(490));
		allInButton.setText(Strings.get(488));
		waitingLabel.setText(Strings.get(685));
	}

	@Override
	public final void resetBets() {
		super.resetBets();
		hideSecondaryButton();
		setMainButtonHidden();
		hideStartButton();
	}

	@Override
	public final void show() {
		super.show();
		hideSecondaryButton();
		setMainButtonHidden();
		hideStartButton();
	}
	
	/**
	 * Draws blinkRegion centred horizontally in its bounds and jumps it between two heights about
	 * every 200 ms using the system clock. Example, height 100 and region height 20: y is 70 in
	 * the first half of each 400 ms cycle and 10 in the second.
	 */
	public static final class BlinkActor extends Actor {

		@Override
		public final void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			float x = getX() + (getWidth() - ScreenAssets.blinkRegion.getRegionWidth()) / 2;
			float y;
			if (TimeUtils.millis() % 400L <= 200L) {
				y = getY() + (getHeight() - ScreenAssets.blinkRegion.getRegionHeight() * 3 / 2);
			} else {
				y = getY() + ScreenAssets.blinkRegion.getRegionHeight() / 2;
			}
			batch.draw(ScreenAssets.blinkRegion, x, y);
		}

	}
}
