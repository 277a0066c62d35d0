/*
 * Runs the client side of a domino round on one screen, turning server messages (start, fire, get,
 * next turn, view, return, recovery, stop, error) into moves of shared Domino actors between a
 * scatter-and-deal animation, the local rack (bottomBar3), the played chain (table), the seat
 * views and the result rows. initLayout must run first: it builds every widget once and sizes
 * tiles from the assets, and clearCardViews returns all of it to an empty round. Three flags order
 * the work. While animating is set, an arriving fire is deferred behind the layer's running
 * actions. While blockingAnimation is set, a stop is parked in pendingStopAction. While stopping
 * or blockingAnimation is set, bonus texts are queued per player in queuedEffects. currentMove and
 * remainCards hold the mover and the draw-pile count that the handlers read and update.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pools;

import iwin.vn.json.message.domino.DominoPlayer;
import iwin.vn.json.message.domino.ErrorObject;
import iwin.vn.json.message.domino.FireObject;
import iwin.vn.json.message.domino.GameState;
import iwin.vn.json.message.domino.GetObject;
import iwin.vn.json.message.domino.NextTurnObject;
import iwin.vn.json.message.domino.RecoveryObject;
import iwin.vn.json.message.domino.Result;
import iwin.vn.json.message.domino.ReturnObject;
import iwin.vn.json.message.domino.StartObject;
import iwin.vn.json.message.domino.StopObject;
import iwin.vn.json.message.domino.ViewObject;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.AnimationActor;
import vn.quaratra.screens.ui.FloatingText;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.me.util.date.StringUtils;

/**
 * The domino board screen.
 */
public final class DominoTable extends BoardScreen implements ActionCallback {
	/**
	 * The Interface CardMoveListener.
	 */
	public interface CardMoveListener {

		/**
		 * On card move.
		 *
		 * @param current
		 *            the current
		 * @param next
		 *            the next
		 * @param side
		 *            the side
		 */
		public void onCardMove(Domino current, Domino next, int side);
	}
	
	/** The card spacing x. */
	private static float cardSpacingX;
	
	/** The card spacing y. */
	private static float cardSpacingY;
	
	/** The card spacing. */
	private static float cardSpacing;
	
	/** The block success image. */
	private Image blockSuccessImage;
	
	/** The block fail image. */
	private Image blockFailImage;
	
	/**
	 * True while the block animation is playing.
	 */
	boolean blockingAnimation;
	
	/** The wait label. */
	private Label waitLabel;
	
	/** The death seat. */
	private int deathSeat;
	
	/** The pending stop action. */
	Action pendingStopAction;

	// region Stage2D view objects

	/** The bottom bar3. */
	DominoRack bottomBar3;
	
	/** The fire button. */
	private TextButton fireButton;
	
	/** The remain card count. */
	private TextButton remainCardsLabel;
	
	/** The get button. */
	private TextButton getButton;
	
	/** The next turn. */
	private TextButton nextTurnButton;

	/**
	 * The result rows of the seats.
	 */
	CardRow[] seats;
	
	/** The table. */
	DominoBoard table;

	/** The seat positions. */
	private ArrayMap<Integer, Vector2> seatPositions;
	// endregion

	// region Network properties

	/** The fire time. */
	private int fireTime;
	
	/** The get time. */
	private int getTime;
	
	/** The skip time. */
	private int skipTime;
	
	/** The current move. */
	private int currentMove;
	
	/** The root card id. */
	private int rootCardId;

	/** The move listener. */
	private CardMoveListener moveListener;

	// endregion

	// region Game properties

	/** Your remain cards. */
	int remainCards;
	// endregion

	/** The animated card. */
	private Domino animatedCard;
	
	/** The glow image. */
	Image glowImage;
	
	/** The pending cards. */
	private final ArrayList<Domino> pendingCards = new ArrayList<>();
	
	/** True while the result views are shown. */
	boolean stopping;
	
	/** The block actor. */
	AnimationActor blockActor;
	
	/** The seat deal counts. */
	private int[] seatDealCounts = new int[4];
	
	/** The animating. */
	boolean animating = false;

	/**
	 * The action that will be execute after stop board is finish.
	 * value is Array<Action>, key is PlayerId.
	 */
	final ArrayMap<Integer, Array<Action>> queuedEffects = new ArrayMap<Integer, Array<Action>>();

	/**
	 * Instantiates a new board screen.
	 *
	 * @param game
	 *            the game
	 */
	public DominoTable(IWinGame game) {
		super(game);
	}
	
	/**
	 * Sets the current turn.
	 *
	 * @param currentTurn
	 *            the current turn
	 * @param state
	 *            the state
	 */
	void setCurrentTurn(int currentTurn, GameState state) {
		// The previous mover's countdown is stopped before the turn moves on. currentMove is -1
		// after clearCardViews, so the first turn of a round skips this step.
		if (currentMove >= 0) {
			PlayerGroup previous = getPlayerViewById(currentMove);
			if (previous != null)
				previous.stopTimer();
		}

		// Update timer.
		this.currentMove = currentTurn;
		PlayerGroup view = getPlayerViewById(currentMove);
		// The new mover's countdown length comes from the per-state seconds that onStart or onView
		// stored, scaled to milliseconds. For example, fireTime 15 gives pulse(15000). Any other
		// state only stops the timer.
		switch (state) {
		case STATE_MUST_NEXT_TURN:
			if (view != null)
				view.pulse(skipTime * 1000);
			break;
		case STATE_WAITING_FIRE:
			if (view != null)
				view.pulse(fireTime * 1000);
			break;
		case STATE_WAITING_GET:
			if (view != null)
				view.pulse(getTime * 1000);
			break;
		default:
			if (view != null)
				view.stopTimer();
			break;
		}

		// Update buttons.
		if (currentTurn == myPlayer.tableId) {
			updateTurnButtons(state);
		} else {
			resetTurnControls();
		}
	}

	/**
	 * Update turn buttons.
	 *
	 * @param state
	 *            the state
	 */
	private void updateTurnButtons(GameState state) {
		// The rack is unlocked and all three buttons hidden first, so the switch below leaves at
		// most one button visible.
		bottomBar3.setLocked(false);

		getButton.setVisible(false);
		fireButton.setVisible(false);
		nextTurnButton.setVisible(false);

		// Each waiting state shows exactly one button, placed by positionButton. Any other state
		// goes through resetTurnControls, which locks the rack again.
		switch (state) {
		case STATE_MUST_NEXT_TURN:
			nextTurnButton.setVisible(true);
			positionButton(nextTurnButton);
			break;
		case STATE_WAITING_FIRE:
			fireButton.setVisible(true);
			positionButton(fireButton);
			break;
		case STATE_WAITING_GET:
			getButton.setVisible(true);
			positionButton(getButton);
			break;
		default:
			this.resetTurnControls();
			break;
		}
	}

	/**
	 * Play block animation.
	 *
	 * @param type
	 *            the type
	 */
	private void playBlockAnimation(BlockType type) {
		// Finds the stage-space centre of the selected tile: a pooled vector is zeroed, converted
		// from the tile's local space, then shifted by half the tile width and height.
		float tw = table.getTileWidth();
		float th = table.getTileHeight();
		Domino selected = table.getSelectedTile();
		Vector2 v = Pools.obtain(Vector2.class).setZero();
		v = selected.localToStageCoordinates(v);
		v.add(tw / 2, th / 2);

		// The sticker is always centred horizontally on the table. Vertically, for dir 1 or 3 it
		// sits at the tile centre. Otherwise it is offset by (tw + th) / 2, downward for side 0
		// and upward for the other side.
		int side = table.getSelectedSide();
		int dir = table.getSelectedDir();

		float x = table.getX() + table.getWidth() / 2;
		float y;
		if (side == 0) {
			if (dir == 1 || dir == 3) {
				y = v.y;
			} else {
				y = v.y - tw / 2 - th / 2;
			}
		} else {
			if (dir == 1 || dir == 3) {
				y = v.y;
			} else {
				y = v.y + tw / 2 + th / 2;
			}
		}

		// Despite its name, highest is the lower bound (one third up from the table bottom) and
		// lowest is the upper bound (one third down from the top). A y outside that band is moved
		// back by whole steps of th + tw, rounded to the nearest step. Example: th 20, tw 40,
		// highest 200, y 110 gives (200 - 110) / 60 = 1.5, which rounds to 2 steps, so y becomes
		// 230.
		float highest = table.getY() + table.getHeight() / 3;
		float lowest = table.getTop() - table.getHeight() / 3;
		if (y < highest) {
			y += Math.round((highest - y) / (th + tw)) * (th + tw);
		} else if (y > lowest) {
			y -= Math.round((y - lowest) / (th + tw)) * (th + tw);
		}

		// The success and fail stickers fly in to the computed point and are removed 2 seconds
		// after the fly-in ends. The hasParent check keeps a sticker that is already showing from
		// restarting.
		switch (type) {
		case block_success:
			if (!blockSuccessImage.hasParent()) {
				WidgetFactory.packLayout(blockSuccessImage);

				addActor(blockSuccessImage);
				blockSuccessImage.clearActions();
				blockSuccessImage.addAction(CardAnimations.flyInAction(
						blockSuccessImage, x, y, null));
				blockSuccessImage.addAction(Actions.after(Actions.delay(2, Actions
						.removeActor())));
			}
			break;
		case block_fail:
			if (!blockFailImage.hasParent()) {
				WidgetFactory.packLayout(blockFailImage);

				addActor(blockFailImage);
				blockFailImage.clearActions();
				blockFailImage.addAction(CardAnimations.flyInAction(blockFailImage,
						x, y, null));
				blockFailImage.addAction(Actions.after(Actions.delay(2, Actions
						.removeActor())));
			}
			break;
		// The plain block sticker sets blockingAnimation, so onStop parks its result and
		// showBonusBubble queues its texts. The fly-in ends with ResetTableAction. Three seconds
		// later UpdateTimerAction runs and the actor is removed.
		case block:
			if (!blockActor.hasParent()) {
				blockingAnimation = true;
				blockActor.stop();

				addActor(blockActor);
				blockActor.setVisible(true);
				blockActor.clearActions();
				blockActor.addAction(CardAnimations.flyInAction(blockActor, x, y,
						new ResetTableAction(this)));
				// Wait 3 seconds, then remove actor.
				blockActor.addAction(Actions.after(Actions.sequence(
						Actions.delay(3), new UpdateTimerAction(this), Actions.removeActor())));
			}
			break;
		}// end switch.
	}

	/**
	 * Show the result marks of the players one after another.
	 *
	 * @param players
	 *            the players
	 */
	void showResultMarks(List<DominoPlayer> players) {
		// Only players whose result value is below 5 get a mark. The i-th mark is delayed by 0.2 *
		// i seconds, counting skipped entries, so the third entry fires at 0.4 s. The delays hang
		// on glowImage, so clearing its actions in clearCardViews cancels marks not yet shown.
		if (!StringUtils.isEmpty(players)) {
			int len = players.size();
			for (int i = 0; i < len; i++) {
				DominoPlayer p = players.get(i);
				if (p != null) {
					int userId = p.userId;
					int rank = p.result.getValue();
					if (rank < 5) {
						glowImage.addAction(Actions.delay(0.2f * i, new MoveCardAction(this, userId, rank)));
					}
				}
			}
		}
	}

	/**
	 * Position button.
	 *
	 * @param button
	 *            the button
	 */
	private void positionButton(Actor button) {
		// When the rack has room, the button sits flush against the rack's right padding,
		// vertically centred, and alignRow is told its width. Otherwise it goes 2 units in from
		// the table's bottom-right corner.
		if (bottomBar3.canFit(button.getWidth())) {
			button.setPosition(
					bottomBar3.getRight() - button.getWidth()
							- bottomBar3.getRightPadding(),
					bottomBar3.getY() + bottomBar3.getHeight() / 2 - button.getHeight()
							/ 2);
			bottomBar3.alignRow(button.getWidth());
		} else {
			button.setPosition(table.getRight() - button.getWidth() - 2, table.getY()
					+ 2);
		}
	}

	/**
	 * Sets the remain cards.
	 *
	 * @param value
	 *            the new remain cards
	 */
	void setRemainCards(int value) {
		// Negative counts are clamped to 0. Visibility tests the raw value, which gives the same
		// outcome: -2 shows the text "x 0" and the badge is hidden.
		this.remainCards = Math.max(value, 0);
		remainCardsLabel.setText("x " + remainCards);
		remainCardsLabel.layout();
		remainCardsLabel.setVisible(value > 0);
	}

	/**
	 * Initiate seat positions.
	 */
	private void initSeatPositions() {
		// Maps each seat index to the centre of its result row, in the rows' own coordinates. It
		// reads seats, so it must run after initCardGame. seats has one entry per seatIndexes
		// slot, so the loop bound matches.
		int idx;
		seatPositions = new ArrayMap<Integer, Vector2>();

		for (int i = 0; i < this.seatIndexes.length; i++) {
			idx = i;
			CardRow row = this.seats[idx];
			float x = row.getX() + row.getWidth() / 2;
			float y = row.getY();
			float h = row.getHeight();
			Vector2 v = new Vector2(x, y + h / 2);
			seatPositions.put(idx, v);
		}// end loop.
	}

	/**
	 * Inits the card game.
	 */
	private void initCardGame() {
		// Each row is half the table width minus a quarter rowHeight, so two rows side by side
		// leave a rowHeight / 2 gap. The height is the larger of the panel's minimum and its
		// padding plus a small-font line, plus cardSpacingY and a bold-font line. It is capped at
		// half the table height.
		seats = new CardRow[seatIndexes.length];

		float w = (table.getWidth() - ScreenLayout.rowHeight / 2) / 2;

		Drawable bg = ScreenAssets.panelBackground;
		float h = Math.max(bg.getMinHeight(), bg.getBottomHeight()
				+ (ScreenAssets.smallFont.getLineHeight() + bg.getTopHeight()))
				+ (cardSpacingY + ScreenAssets.defaultBoldFont.getLineHeight());
		h = Math.min(h, table.getHeight() / 2);

		for (int i = 0; i < this.seats.length; i++) {
			// Seats 0 and 3 (left column) use orientation 0, and seats 1 and 2 use 1. Row corners:
			// 0 is bottom-left, 1 bottom-right, 2 top-right and 3 top-left of the table.
			this.seats[i] = new CardRow(i == 0 || i == 3 ? 0 : 1);
			CardRow row = this.seats[i];
			row.setSize(w, h);
			switch (i) {
			case 1:
				row.setPosition(table.getRight() - row.getWidth(), table.getY());
				break;
			case 2:
				row.setPosition(table.getRight() - row.getWidth(), table.getTop()
						- row.getHeight());

				break;
			case 3:
				row.setPosition(table.getX(), table.getTop() - row.getHeight());
				break;
			default:
				row.setPosition(table.getX(), table.getY());
				break;
			}
		}// end loop.
	}

	/**
	 * Clear actors that was created for the game.
	 */
	private void clearCardViews() {
		// Returns the screen to an empty round: flags, chain, rack, badge, stop hold, buttons,
		// result rows, pending cards, player views, actions and stickers.
		super.resetBoard();

		// Reset game properties.
		buzzMode = false;
		isEnded = false;

		waitLabel.setVisible(false);

		// Reset board.
		rootCardId = -1;
		table.reset();

		bottomBar3.animateClear();
		setRemainCards(0);
		resetStopState();
		resetTurnControls();

		// Result rows are detached and their listeners cleared, so a reveal chain from the last
		// round cannot add further rows.
		for (int i = 0; i < this.seats.length; i++) {
			this.seats[i].remove();
			this.seats[i].setListener(null);
		}

		// -1 means no mover, which setCurrentTurn treats as "no timer to stop".
		currentMove = -1;

		pendingCards.clear();
		resetPlayerViews();

		// Reset main buttons.
		if (turnPlayerId == myPlayer.tableId) {
			this.showDefaultButton();
		} else {
			this.setMainButtonMode(myPlayer.vip);
		}

		// Clear actions.
		getRoot().clearActions();
		// animating is forced off, so the first fire of the next round is placed at once instead
		// of being deferred.
		this.animating = false;
		this.animatedCard.clearActions();
		this.animatedCard.remove();

		this.glowImage.setVisible(false);
		this.glowImage.clearActions();

		Domino.resetAll();

		this.stopping = false;
		this.queuedEffects.clear();

		// blockActor and both block stickers are created together in initLayout, so one null check
		// covers all three.
		if (blockActor != null) {
			blockActor.remove();
			blockSuccessImage.remove();
			blockFailImage.remove();
		}
		// -1 means no player was blocked, so onStop plays no block result sticker.
		deathSeat = -1;
	}

	/**
	 * A placement or the deal has finished animating: a fire waiting in FireAction may now be
	 * placed.
	 */
	final void resetTurnUi() {
		this.animating = false;
	}

	/**
	 * Ends the hold the block animation put on the result: a stop arriving from now on is shown at
	 * once, and none is pending.
	 */
	final void resetStopState() {
		this.blockingAnimation = false;
		this.pendingStopAction = null;
	}

	/**
	 * Update buttons.
	 */
	final void resetTurnControls() {
		// Remove suggestions from table.
		table.clearSuggestions();
		// The selection is cleared before locking, so no tile stays chosen while the rack cannot
		// be used.
		bottomBar3.clearSelected();
		bottomBar3.setLocked(true);

		// Reset buttons.
		fireButton.setVisible(false);
		getButton.setVisible(false);
		nextTurnButton.setVisible(false);
	}

	@Override
	public final void initLayout() {
		// The flag is set before the superclass layout runs, so that call already sees it.
		wasLocked = true;
		super.initLayout();

		// Widgets are built only while playerViews is still null. Later calls redo only the leave
		// button, main button and wait label below the block.
		if (playerViews == null) {
			rawData = new byte[3];
			rawData[0] = 0;
			rawData[1] = 2;
			rawData[2] = 3;

			// Four seats are always laid out, whatever the player count.
			seatIndexes = new int[4];

			// Calculate cards dimension.
			Domino.TILE_WIDTH = ScreenAssets.dominoTileBg.getMinWidth();
			Domino.TILE_HEIGHT = ScreenAssets.dominoTileBg.getMinHeight();
			cardSpacingX = ScreenAssets.dominoTiledBg.getMinHeight();
			cardSpacingY = Domino.TILE_HEIGHT * 2 / 3;
			cardSpacing = Domino.TILE_WIDTH * cardSpacingY / Domino.TILE_HEIGHT;

			// Create dominoes for all game.
			Domino.getAll();
			// One handler receives both drops from the rack and placements on the table.
			moveListener = new CardDropHandler(this);

			Layer layer = boardLayer;

			// Create player views.
			seatArea = new Rectangle();
			clearPlayerGroup();
			playerViews = new PlayerGroup[4];
			int pad = this.smallPad;
			float w, h;
			// Seats 0 and 1 sit at the left and right edges just above the rack strip. Seat 2 is
			// on the right, below the toggle button. Seat 3 is on the left, below the volume
			// button but never lower than seat 0's top plus the bet button height.
			for (int i = 0; i < playerViews.length; i++) {
				playerViews[i] = new PlayerGroup(PlayerGroup.Layout2.vertical);
				playerViews[i].setName("player" + i);
				boardLayer.addActor(playerViews[i]);

				PlayerGroup view = playerViews[i];
				switch (i) {
				case 1:
					view.setPosition(getWidth() - view.getWidth() - pad, cardSpacingX);
					break;
				case 2:
					view.setPosition(getWidth() - view.getWidth() - pad,
							this.bottomBar2.toggleButton.getY() - view.getHeight());
					break;
				case 3:
					// updateBetInfo positions the bet button from seats 0 and 3. The first call
					// sees seat 3 still at its default position, and the second call uses its
					// final one.
					updateBetInfo(betAmount);

					// Two seat on the left of the board.
					view.setPosition(pad,
							Math.max(getVolumeButtonY() - view.getHeight(),
									playerViews[0].getTop() + betButton.getHeight()));
					updateBetInfo(betAmount);
					break;
				default:
					view.setPosition(pad, cardSpacingX);
					break;
				}// end switch.
			}// end loop.
			bindPlayerListeners();

			// Create table.
			Rectangle area = this.seatArea;
			// The table fills the horizontal gap between seat 0 and seat 1, leaving smallPad on
			// each side, and the full height above the rack strip.
			w = playerViews[1].getX() - playerViews[0].getRight() - smallPad * 2;
			table = new DominoBoard(cardSpacing, cardSpacingY);
			table.setSize(w, getHeight() - cardSpacingX);
			table.background = ScreenAssets.tableMatDrawable;
			// Inserted before seat 0, the table is drawn beneath the player views.
			boardLayer.addActorBefore(playerViews[0], table);
			table.setPosition(playerViews[0].getRight() + smallPad, cardSpacingX);
			table.setPlacementListener(moveListener);
			// seatArea is kept equal to the table bounds.
			seatArea.set(table.getX(), table.getY(), table.getWidth(),
					table.getHeight());

			// Create bottom bar.
			bottomBar3 = new DominoRack();
			bottomBar3.setDropHandler(moveListener);
			bottomBar3.setSize(getWidth(), cardSpacingX);
			bottomBar3.setCallback(table);
			boardLayer.addActor(bottomBar3);
			table.setSelector(bottomBar3);

			// Bring bet button to front.
			betButton.toFront();

			// Create fire button.
			fireButton = WidgetFactory.createDefaultTextButton(
					ScreenAssets.uiSkin, Strings.getText(1059), this);
			// buttonMinWidth is used as the button height, and the width is at least 1.6 times
			// that. The second invalidate follows the width change so layout uses the new size.
			fireButton.setHeight(buttonMinWidth);
			fireButton.invalidate();
			fireButton.setWidth(Math.max(fireButton.getPrefWidth(), buttonMinWidth * 1.6f));
			fireButton.invalidate();
			fireButton.layout();
			boardLayer.addActor(fireButton);

			// Create remain cards badge.
			remainCardsLabel = WidgetFactory.createTextButtonWithStyle(
					ScreenAssets.countBadge, ScreenAssets.defaultBoldFont,
					Color.valueOf("a90404"), "x 3", null, true);
			remainCardsLabel.setDisabled(true);
			remainCardsLabel.setTouchable(Touchable.disabled);
			remainCardsLabel.invalidate();
			remainCardsLabel.layout();
			remainCardsLabel.pack();
			remainCardsLabel.setVisible(false);

			// The badge height is capped by the gap between seat 1's top and seat 2's bottom. The
			// badge is centred in that gap, horizontally on seat 2.
			h = ScreenAssets.countBadge.getMinHeight();
			h = Math.min(h, playerViews[2].getY() - playerViews[1].getTop());
			w = ScreenAssets.countBadge.getMinWidth();
			remainCardsLabel.setSize(w, h);
			remainCardsLabel.invalidate();
			remainCardsLabel.layout();
			boardLayer.addActor(remainCardsLabel);
			remainCardsLabel.setPosition(playerViews[2].getX()
					+ playerViews[2].getWidth() / 2 - remainCardsLabel.getWidth() / 2,
					(playerViews[1].getTop() + playerViews[2].getY()) / 2
							- remainCardsLabel.getHeight() / 2);

			// Create get button.
			getButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin,
					Strings.getText(1060), this);
			getButton.setHeight(buttonMinWidth);
			getButton.invalidate();
			getButton.setWidth(Math.max(getButton.getPrefWidth(), buttonMinWidth * 1.6f));
			getButton.invalidate();
			getButton.layout();

			boardLayer.addActor(getButton);

			// Create next turn button.
			nextTurnButton = WidgetFactory.createDefaultTextButton(
					ScreenAssets.uiSkin, Strings.getText(335), this);
			nextTurnButton.setHeight(buttonMinWidth);
			nextTurnButton.invalidate();
			nextTurnButton.setWidth(Math.max(nextTurnButton.getPrefWidth(),
					buttonMinWidth * 1.6f));
			nextTurnButton.invalidate();
			nextTurnButton.layout();
			boardLayer.addActor(nextTurnButton);

			// Setup player cards.
			initCardGame();
			initSeatPositions();

			// A single face-down tile that onGet flies from the badge to another player's seat; it
			// is never part of a hand or the chain.
			this.animatedCard = new Domino();
			this.animatedCard.setFaceUp(false);
			this.animatedCard.setEnabled(true);
			this.animatedCard.setSize(cardSpacing, cardSpacingY);

			// Covers the table and ignores touches. It also carries the delayed actions of
			// showResultMarks.
			glowImage = new Image(ScreenAssets.glowRegion);
			glowImage.setSize(table.getWidth(), table.getHeight());
			glowImage.setPosition(table.getX(), table.getY());
			glowImage.setVisible(false);
			glowImage.setTouchable(Touchable.disabled);
			boardLayer.addActor(glowImage);

			// Sticker art is chosen by the current language. onLanguageChanged swaps it when the
			// language changes.
			this.blockActor = new AnimationActor(Strings.getLanguage() == Language.vi ? ScreenAssets.trietStickerRegions : ScreenAssets.blockedStickerRegions, 0.2f);
			blockActor.setTouchable(Touchable.disabled);
			blockActor.setListener(new RemoveTableCallback(this));

			this.blockSuccessImage = new Image(Strings.getLanguage() == Language.vi ? ScreenAssets.stickerTrietSuccess : ScreenAssets.stickerSuccessful);
			blockSuccessImage.setTouchable(Touchable.disabled);

			this.blockFailImage = new Image(Strings.getLanguage() == Language.vi ? ScreenAssets.stickerTrietFail : ScreenAssets.stickerFailed);
			blockFailImage.setTouchable(Touchable.disabled);
		}// end if

		// Adjust buttons.
		boardPanel.remove();
		this.createLeaveButton();
		// The rack's row starts after the leave button.
		bottomBar3.setAnchorX(leaveButton.getRight());

		// Move main button to center bottom.
		this.boardLayer.addActor(mainButton);
		// The main button takes a third of the screen width minus padding and is centred in the
		// rack strip.
		mainButton.setWidth(getWidth() / 3 - smallPad * 2);
		mainButton.invalidate();
		mainButton.layout();
		mainButton.setPosition(getWidth() / 2 - mainButton.getWidth() / 2, cardSpacingX
				/ 2 - mainButton.getHeight() / 2);

		// Add waiting next label.
		if (waitLabel != null) {
			waitLabel.remove();
		}
		waitLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE, Strings.getText(685));
		SequenceAction action = Actions
				.sequence(Actions.color(Color.WHITE, 0.8f), Actions.delay(0.4f),
						Actions.color(Color.GRAY, 0.55f));
		waitLabel.clearActions();
		waitLabel.addAction(Actions.forever(action));
		waitLabel.setPosition(getWidth() / 2 - waitLabel.getWidth() / 2, cardSpacingX
				/ 2 - waitLabel.getHeight() / 2);
		boardLayer.addActor(waitLabel);
		waitLabel.setVisible(false);
	}

	@Override
	public final void onGameStart(byte tableId, byte roundTime, int minBet,
			int maxBet, Array<Player> players) {
		// myPlayer is looked up by table id before the superclass start and clearCardViews run,
		// because clearCardViews reads myPlayer.tableId.
		myPlayer = null;
		for (int i = 0; i < players.size; i++) {
			Player player = players.get(i);
			if (player.tableId == GameController.currentUser.tableId) {
				myPlayer = player;
				break;
			}
		}
		super.onGameStart(tableId, roundTime, minBet, maxBet, players);

		this.clearCardViews();
	}

	@Override
	public final void showBonusBubble(long bonus, final int playerId) {
		// A zero bonus, the id -1 or a player without a seat or view shows nothing.
		if (bonus == 0 || playerId == -1)
			return;

		final int idx = getSeatIndex(playerId);
		if (idx < 0) {
			return;
		}

		PlayerGroup v = getPlayerView(idx);
		if (v == null) {
			return;
		}
		FloatingText text = FloatingText.obtain(playerId, bonus);
		float textW = text.getWidth();

		// Get seat that is nearest to player view.
		Vector2 v1 = Pools.obtain(Vector2.class);
		v1 = v1.setZero();
		v1 = v.getMoneyLabel().localToStageCoordinates(v1);
		float toX = v1.x + v.getMoneyLabel().getWidth() / 2;
		float toY = v1.y + v.getMoneyLabel().getHeight() / 2;
		Pools.free(v1);

		float fromX;
		float fromY;

		// Seats 1 and 2 (right side) start the text left of their view. Other seats start it right
		// of the view, offset by half the text width, at the view's bottom.
		switch (idx) {
		case 1:
		case 2:
			fromX = v.getX() - textW / 2;
			fromY = v.getY();
			break;
		default:
			fromX = v.getRight() + textW / 2;
			fromY = v.getY();
			break;
		}

		// While result rows are revealing or the block sticker is up, the effect is kept in a
		// per-player list instead of flying now. The list is created on the first bonus for that
		// player.
		if (stopping || blockingAnimation) {
			if (!queuedEffects.containsKey(playerId)) {
				queuedEffects.put(playerId, new Array<Action>());
			}
			queuedEffects.get(playerId).add(
					new ShowEffectAction(this, text, fromX, fromY, toX, toY, playerId, bonus));
		} else {
			// Add bonus text for winning player.
			text.fly(getRoot(), fromX, fromY, toX, toY);
		}
	}
	
	/**
	 * On error.
	 *
	 * @param response
	 *            the response
	 */
	public final void onError(ErrorObject response) {
		// After an error that leaves the turn with the local player, the buttons are rebuilt from
		// the returned state, because actionPerformed hid them when the command was sent.
		GameController.playSound(SoundManager.SoundType.POONG);
		DialogUtils.showNotice(response.message);
		if (currentMove == myPlayer.tableId) {
			// reset the current turn buttons.
			updateTurnButtons(response.gameState);
		}
	}

	/**
	 * On fire.
	 *
	 * @param response
	 *            the response
	 */
	public final void onFire(FireObject response) {

		// A fire that arrives mid-animation is wrapped in FireAction behind Actions.after, which
		// waits until the layer's other actions finish.
		if (animating) {
			boardLayer.addAction(Actions.after(new FireAction(this, response)));
		} else {
			this.animating = true;
			// rootCardId is taken from a fire only while pendingCards is empty.
			if (pendingCards.size() == 0) {
				this.rootCardId = response.cardId;
			}
			currentMove = response.who;

			// Show suggestion.
			Domino current = Domino.byIndex(response.cardId);
			// The fired tile's two values drive the chain's end suggestions.
			table.showSuggestions(current.getTopValue(), current.getBottomValue());

			// Another player's tile starts at the centre of their view, or at the badge if they
			// have no view. The local tile's stage position is read before removeDomino takes it
			// off the rack, so it flies from where it sat.
			if (response.who != myPlayer.tableId) {
				PlayerGroup view = getPlayerViewById(response.who);
				if (view != null) {
					current.setPosition(view.getX() + view.getWidth() / 2 - current.getWidth()
							/ 2, view.getY() + view.getHeight() / 2 - current.getHeight()
							/ 2);
				} else {
					current.setPosition(remainCardsLabel.getX(), remainCardsLabel.getY());
				}
			} else {
				bottomBar3.clearSelected();
				Vector2 v = current.localToStageCoordinates(new Vector2());
				bottomBar3.removeDomino(current);
				current.setPosition(v.x, v.y);
			}
			boardLayer.addActor(current);
			NextTurnAction callback = new NextTurnAction(this, response);
			
			// Effect place bone.
			if (response.side != null) {
				switch (response.side) {
				case RIGHT:
					table.placeTile(1, current, true, callback);
					break;
				default:
					table.placeTile(0, current, true, callback);
					break;
				}
			} else {
				table.placeTile(0, current, true, callback);
			}

			// Check if the response.who is death or not.
			if (response.nextTurn.gameState == GameState.STATE_DEATH) {
				deathSeat = response.who;
				playBlockAnimation(BlockType.block);
			}
		}

	}

	/**
	 * On get.
	 *
	 * @param response
	 *            the response
	 */
	public final void onGet(GetObject response) {
		// The draw pile shrinks by one and never goes below 0.
		remainCards = Math.max(remainCards - 1, 0);
		setRemainCards(remainCards);
		PlayerGroup view = getPlayerViewById(response.who);
		if (view != null) {
			view.stopTimer();
		}

		// The local draw is added face-down to the rack from the badge's position, and
		// GetCardAction runs when it lands. Controls are reset at once.
		if (response.who == myPlayer.tableId) {
			resetTurnControls();

			// Create and move card.
			Domino card = Domino.byIndex(response.cardId);
			card.setFaceUp(false);
			card.setPosition(remainCardsLabel.getX(), remainCardsLabel.getY());
			boardLayer.addActor(card);
			bottomBar3.addDomino(card, true, new GetCardAction(this, response));
		} else {
			// For another player, the turn is re-applied with the returned state so their timer
			// restarts, and a chat bubble shows the draw.
			setCurrentTurn(response.who, response.gameState);
			showPlayerChat(response.who, Strings.getText(1060));

			// Previous motion is cleared first, so a second draw restarts the flight instead of
			// stacking on it. The flight moves from the badge to the view centre in 0.22 s,
			// turning from -45 to 0 degrees, then removes itself.
			this.animatedCard.clearActions();
			this.animatedCard.remove();

			if (view != null) {
				boardLayer.addActor(this.animatedCard);
				this.animatedCard.setPosition(remainCardsLabel.getX(), remainCardsLabel.getY());
				this.animatedCard.setRotation(-45);
				this.animatedCard.addAction(Actions.sequence(Actions.parallel(
						Actions.moveTo(view.getX() + view.getWidth() / 2
								- animatedCard.getWidth() / 2, view
								.getY()
								+ view.getHeight()
								/ 2
								- animatedCard.getHeight()
								/ 2, 0.22f,
								Interpolation.exp10Out), Actions.rotateTo(0f,
								0.22f)), Actions.removeActor()));
			}
		}
		
	}

	/**
	 * On next turn.
	 *
	 * @param response
	 *            the response
	 */
	public final void onNextTurn(NextTurnObject response) {
		// A null or -1 next seat ends the turn display for everyone.
		if (response.next == null || response.next == -1) {
			resetTurnControls();
			resetPlayerViews();
		} else {
			// Only the local mover gets playable tiles highlighted, using canFireIds. Otherwise
			// rack colours are reset.
			if (response.next == myPlayer.tableId) {
				bottomBar3.highlightMatches(response.canFireIds);
			} else {
				bottomBar3.resetColors();
			}
			setCurrentTurn(response.next, response.gameState);
		}
	}

	/**
	 * On recovery.
	 *
	 * @param response
	 *            the response
	 */
	public final void onRecovery(RecoveryObject response) {
		// A negative user id or a non-positive count changes nothing.
		if (response.userId < 0 || response.userCards <= 0) {
			return;
		}

		// Takes the first userCards tiles, in getAll order, that have no parent. It can return
		// fewer if not enough tiles are free.
		Array<Domino> unused = new Array<Domino>();

		for (int i = 0; i < Domino.getAll().size; i++) {
			Domino d = Domino.getAll().get(i);
			if (!d.hasParent()) {
				unused.add(d);
			}
			if (unused.size == response.userCards)
				break;
		}// end loop.

		// The count from before the animation is handed to every AdvanceTurnAction, so each works
		// from the same base.
		int ref = remainCards;
		float x = this.remainCardsLabel.getX()
				+ remainCardsLabel.getWidth()
				/ 2 - Domino.TILE_WIDTH / 2;
		float y = this.remainCardsLabel.getY()
				+ remainCardsLabel.getHeight()
				/ 2 - Domino.TILE_HEIGHT / 2;
		// Scale factors shrink a tile to the badge's size. For example, a 30-wide badge and a
		// 60-wide tile give 0.5.
		float wPercentage = remainCardsLabel.getWidth() / Domino.TILE_WIDTH;
		float hPercentage = remainCardsLabel.getHeight() / Domino.TILE_HEIGHT;
		Interpolation i = Interpolation.exp5Out;
		PlayerGroup view = getPlayerViewById(response.userId);
		float x1, y1;
		// Tiles start at the player's view centre, or at the screen centre when the player has no
		// view.
		if (view != null) {
			x1 = view.getX() + view.getWidth() / 2 - Domino.TILE_WIDTH / 2;
			y1 = view.getY() + view.getHeight() / 2 - Domino.TILE_HEIGHT / 2;
		} else {
			x1 = getWidth() / 2 - Domino.TILE_WIDTH / 2;
			y1 = getHeight() / 2 - Domino.TILE_HEIGHT / 2;
		}

		// The j-th tile starts 0.18 * j seconds in, so the third starts at 0.36 s. Each reaches
		// the badge in 0.2 s, runs AdvanceTurnAction and is removed. Tiles are drawn beneath the
		// badge.
		for (int j = 0; j < unused.size; j++) {
			Domino d = unused.get(j);
			d.clearActions();
			d.setScale(1f);
			d.setColor(Color.WHITE);
			d.setOrigin(Align.center);
			d.setPosition(x1, y1);
			d.setFaceUp(false);
			Action action = Actions.sequence(Actions.delay(0.18f * j), Actions
					.parallel(Actions.moveTo(x, y, 0.2f, i), Actions
									.scaleTo(wPercentage, hPercentage, 0.2f, i)),
							new AdvanceTurnAction(this, j, unused, ref), Actions.removeActor());
			d.addAction(action);
			boardLayer.addActorBefore(remainCardsLabel, d);
		}// end loop.

		// Just set remain card count.
		if (unused.size == 0) {
			setRemainCards(response.userCards + ref);
		}
	}

	/**
	 * On return.
	 *
	 * @param response
	 *            the response
	 */
	public final void onReturn(ReturnObject response) {
		// onView sets isWaitingForNext to true, so it is corrected here: a null or empty hand
		// means the player still waits.
		onView(response);

		int len;
		
		// Update wait for next state.
		if (response.myCards == null || response.myCards.size() == 0) {
			isWaitingForNext = true;
		} else {
			isWaitingForNext = false;
		}

		// The waiting label shows only during a running round, for a player with no cards who is
		// not turnPlayerId.
		if (buzzMode && isWaitingForNext && myPlayer.tableId != turnPlayerId) {
			waitLabel.setVisible(true);
		} else {
			waitLabel.setVisible(false);
		}

		// ------------------------ update local cards ------------------------
		Array<Domino> myCards2 = new Array<Domino>();
		// Hand ids map to tiles in order and enter the rack without animation. Playable ones are
		// then highlighted.
		len = response.myCards != null ? response.myCards.size() : 0;
		for (int i = 0; i < len; i++) {
			myCards2.add(Domino.byIndex(response.myCards.get(i)));
		}

		// ------------------------ move cards ------------------------
		bottomBar3.addDominoes(myCards2, false, null);
		bottomBar3.highlightMatches(response.canFireIds);
	}// end onReturn();

	/**
	 * On start.
	 *
	 * @param response
	 *            the response
	 */
	public final void onStart(StartObject response) {
		waitLabel.setVisible(false);
		// A round that follows a finished one clears the old views first.
		if (isEnded) {
			clearCardViews();
		}
		// animating stays set through the deal, so fires arriving meanwhile are deferred until the
		// deal's callback clears it.
		this.animating = true;

		// Hide wait dialog.
		DialogUtils.hideWaitDialog();
		resetBets();
		hideStartButton();
		setMainButtonHidden();
		buzzMode = true;

		// Update remain card counts.
		setRemainCards(response.remainCards);

		// Get round time.
		this.fireTime = response.time;
		this.getTime = response.timeGet;
		this.skipTime = response.timeSkip;
		// The cast requires response.cards to be an ArrayList at runtime.
		ArrayList<Integer> myDominoIds = ((ArrayList<Integer>) response.cards);
		// ------------------------ Deal Cards Animation ------------------------
		{
			// Get current seat dealing status.
			for (int i = 0; i < this.seatDealCounts.length; i++) {
				if (players.get(seatIndexes[i]) != null
						&& players.get(seatIndexes[i]).tableId != -1) {
					seatDealCounts[i] = 1;
				} else {
					seatDealCounts[i] = -1;
				}
			}// end loop.

			
			int[] seatDeals = this.seatDealCounts;
			// Dealing starts at the first mover's seat and wraps around the four seats.
			int firstSeat = getSeatIndex(response.moveFirst);
			StartGameAction callback = new StartGameAction(this, response);

			UiUtils.toDebugString("doAnimationDealDominos", "myDominoIds",
					"seatDeals", "firstSeat", myDominoIds, seatDeals,
					firstSeat);

			// Calculate dimension;
			float x = this.table.getX();
			float y = this.table.getY();
			float w = this.table.getWidth();
			float h = this.table.getHeight();
			float dw = cardSpacing, dh = cardSpacingY;

			// Calculate remain point.
			float remainX = remainCardsLabel.getX();
			float remainY = remainCardsLabel.getY();
			float remainW = remainCardsLabel.getWidth();
			float remainH = remainCardsLabel.getHeight();

			// Other seats are dealt one tile fewer than the local hand size, so a 7-tile hand
			// gives 6 each.
			final int playerCardLen = myDominoIds.size() - 1;
			bottomBar3.animateClear();
			table.reset();

			// Every tile leaves the stage and is reset for the chain before the scatter.
			Array<Domino> all = Domino.getAll();
			for (int i = 0; i < all.size; i++) {
				Domino d = all.get(i);
				d.remove();
				table.resetTile(d);
			}

			// Spread all cards on the screen in pre-animation.
			int cardLen = all.size;

			// Each tile starts at a random spot and angle inside the table, then makes two 0.3 s
			// random moves. Groups of all.size / seat-count tiles start 0.3 s apart: with 28 tiles
			// and 4 seats, tiles 0–6 start at once, 7–13 after 0.3 s and 21–27 after 0.9 s.
			for (int i = 0; i < cardLen; i++) {
				Domino d = all.get(i);
				d.setFaceUp(false);
				float sx = MathUtils.random(x, x + w - dw);
				float sy = MathUtils.random(y, y + h - dh);
				float sdr = MathUtils.random(0, 360);

				d.setPosition(sx, sy);
				d.setRotation(sdr);

				SequenceAction action = new SequenceAction();
				if (i
						/ (all.size / this.seatIndexes.length) > 0) {
					action.addAction(Actions.delay(i
							/ (all.size / this.seatIndexes.length) * 0.3f));
				}

				for (int j = 0; j < 2; j++) {
					float randomX = MathUtils.random(x, x + w - dw);
					float randomY = MathUtils.random(y, y + h - dh);
					float drot = MathUtils.random(0, 360);
					action.addAction(Actions.parallel(Actions.moveTo(randomX,
							randomY, 0.3f), Actions.rotateTo(drot, 0.3f)));
				}// end loop.

				d.addAction(action);
				boardLayer.addActor(d);
			}// end loop.

			// Create deck and non-deck card list.
			Array<Domino> deckCards = new Array<Domino>();
			Array<Domino> tableCards = new Array<Domino>();
			for (int i = 0; i < all.size; i++) {
				if (myDominoIds.contains(i)) {
					deckCards.add(all.get(i));
				} else {
					tableCards.add(all.get(i));
				}
			}// end loop.

			int offset = 0;
			int activeCount = 0;

			// ------------------------ Distribute active players ------------------------
			// Distribute cards to the active seats.
			for (int i = 0; i < seatDeals.length; i++) {
				int current = (firstSeat + i) % seatDeals.length;
				int len;
				Array<Domino> distributeQueue;
				if (seatDeals[current] < 0)
					continue;
				// 1. Pick array and its length.
				if (current == 0) {
					distributeQueue = deckCards;
					len = distributeQueue.size;
				} else {
					distributeQueue = tableCards;
					len = playerCardLen;
				}

				// 2. Calculate position.
				for (int j = 0; j < len; j++) {
					float to = 0;
					Domino card = distributeQueue.get(current == 0 ? j : j
							+ offset);
					SequenceAction action = new SequenceAction();
					action.addAction(Actions.delay(0.6f + i * 0.2f));

					// Seats 1 and 2 get a row that ends at the table's right edge; other seats
					// start at its left edge. Rows sit at the seat view's y, but never below the
					// table.
					switch (current) {
					case 1:
					case 2:
						to = x + w - playerCardLen * cardSpacing + j
								* cardSpacing;
						break;
					default:
						to = x + j * cardSpacing;
					}// end switch

					float toX = to;
					float toY = Math.max(y, playerViews[current].getY());
					float rot = 0;

					action.addAction(Actions.parallel(Actions.moveTo(toX, toY,
							0.2f), Actions.rotateTo(rot, 0.2f)));
					card.addAction(Actions.after(action));
					boardLayer.addActor(card);
				}// end loop.

				// offset advances only past other seats' slices. activeCount counts every occupied
				// seat, including the local one.
				if (current != 0) {
					offset += playerCardLen;
				}
				activeCount++;
			}// end loop.

			// Undealt tiles wait until the last seat's deal has started, then stack in rows of
			// floor(w / cardSpacing) - 1, overlapping by half a tile height. For example, w 400
			// and spacing 40 give 9 per row, and 10 leftovers give rowCount 1.
			float delay2 = 0.6f + activeCount * 0.2f;
			int itemPerRow = (int) (w / cardSpacing) - 1;
			int rowCount = MathUtils
					.roundPositive((float) (tableCards.size - offset)
							/ (float) itemPerRow);
			// The rows are centred horizontally and placed around the midpoint between seat 3's
			// bottom and seat 0's top.
			float startX = x + w / 2 - (itemPerRow * cardSpacing) / 2;
			float startY = (playerViews[3].getY() + playerViews[0].getTop()) / 2
					- (((rowCount * cardSpacingY / 2) + cardSpacingY / 2) / 2);

			// Stack the remaining cards in rows.
			int i = 0;
			int row = 0;
			for (int i2 = offset; i2 < tableCards.size; i2++) {
				Domino card = tableCards.get(i2);
				float toX = i * cardSpacing + startX;
				float toY = row * cardSpacingY / 2 + startY;
				i++;
				// The column index wraps to a new row after itemPerRow tiles.
				if (i == itemPerRow) {
					i = 0;
					row++;
				}
				card.addAction(Actions.after(Actions.delay(delay2, Actions.parallel(Actions.rotateTo(0f, 0.2f),
								Actions.moveTo(toX, toY, 0.2f)))));
			}// End create card stack.

			// FlyOutAction rides on the last table tile after all its moves, so tableCards must
			// not be empty here.
			tableCards.peek().addAction(
					Actions.after(new FlyOutAction(this, offset, tableCards, remainX, remainY, remainW, remainH)));

			// A second walk, in the same seat order, sends each other seat's slice to its view
			// centre, shrinking to nothing over 0.6 s before removal; k tracks the slices as
			// offset did. The local seat instead gets ApplyLayoutAction on its last tile, carrying
			// the StartGameAction callback.
			int k = 0;
			for (int i2 = 0; i2 < seatDeals.length; i2++) {
				int current = (firstSeat + i2) % seatDeals.length;
				if (seatDeals[current] < 0)
					continue;

				if (current != 0) {
					for (int j = 0; j < playerCardLen; j++) {
						tableCards.get(k + j).addAction(
								Actions.after(Actions.sequence(Actions.parallel(
										Actions.moveTo(playerViews[current].getX()
												+ playerViews[current].getWidth()
												/ 2 - cardSpacing
												/ 2, playerViews[current].getY()
												+ playerViews[current].getHeight()
												/ 2 - cardSpacingY / 2, 0.6f),
										Actions.scaleTo(0, 0, 0.6f)),
										Actions.removeActor())));
					}
					k += playerCardLen;
				} else {
					deckCards.peek().addAction(
							Actions.after(new ApplyLayoutAction(this, deckCards,
									callback)));
				}
			}// end loop.

		}
	}// end onStart();

	/**
	 * On stop.
	 *
	 * @param response
	 *            the response
	 */
	public final void onStop(StopObject response) {
		waitLabel.setVisible(false);

		// During the block sticker, the stop is stored to run later. A second stop in that time
		// replaces the first.
		if (blockingAnimation) {
			pendingStopAction = new StopGameAction(this, response);
		} else {
			isEnded = true;
			buzzMode = false;
			resetTurnControls();
			resetPlayerViews();
			showStartButton();

			this.glowImage.setVisible(true);

			// Get my result.
			int len = response.dominoPlayers.size();
			// deathResult stays LOSE unless the blocked seat appears in the list. WIN or FIRST
			// plays the win path; LOSE, THIRD or FOURTH the lose path; any other result plays a
			// separate sound.
			Result deathResult = Result.LOSE;
			for (int i = 0; i < len; i++) {
				DominoPlayer p = response.dominoPlayers.get(i);
				if (p == null)
					continue;
				if (p.userId == myPlayer.tableId) {

					switch (p.result) {
					case WIN:
					case FIRST:
						this.onWin();
						break;
					case LOSE:
					case THIRD:
					case FOURTH:
						this.onLose();
						break;
					default:
						GameController.playSound(SoundManager.SoundType.VOTAY);
						break;
					}

				}// end if.

				if (deathSeat != -1 && p.userId == deathSeat) {
					deathResult = p.result;
				}
			}// end loop.

			// Create revised players without none seat.
			ArrayList<DominoPlayer> revisedPlayers = new ArrayList<DominoPlayer>();
			for (int i = 0; i < len; i++) {
				DominoPlayer p = response.dominoPlayers.get(i);
				if (p != null && getSeatIndex(p.userId) >= 0) {
					revisedPlayers.add(p);
				}
			}
			response.dominoPlayers = revisedPlayers;

			len = response.dominoPlayers.size();

			// ------------------------- create result card views -------------------------
			int firstSeatIndex = 0;
			for (int i = 0; i < len; i++) {
				DominoPlayer p = response.dominoPlayers.get(i);
				if (p == null)
					continue;

				int pos = getSeatIndex(p.userId);
				// Get first seat index.
				firstSeatIndex = (i == 0 ? pos : firstSeatIndex);
				if (pos < 0)
					continue;

				Array<Domino> cards = new Array<Domino>();
				if (!StringUtils.isEmpty(p.dominoList)) {
					int cl = p.dominoList.size();
					for (int ci = 0; ci < cl; ci++) {
						cards.add(Domino.byIndex(p.dominoList.get(ci)));
					}
				}

				// Each row is filled with its player's result, score and remaining tiles.
				this.seats[pos].setCards(p.result, p.score, cards);
			}// end loop.

			// ------------------------- show result card views -------------------------
			boardLayer.addActor(this.seats[firstSeatIndex]);
			this.stopping = true;

			for (int i = 0; i < len; i++) {
				DominoPlayer p = response.dominoPlayers.get(i);
				if (p == null)
					continue;
				int pos = getSeatIndex(p.userId);
				if (pos < 0)
					continue;

				final int nextSeat;
				if (i + 1 < len) {
					nextSeat = getSeatIndex(response.dominoPlayers.get(i + 1).userId);
					final int fp = p.userId;
					this.seats[pos].setListener(new ActorAddCallback(this, nextSeat,
							fp));
				} else {
					this.seats[pos]
							.setListener(new ResultShowCallback(this, response));
				}
			}// end loop.

			// Tiles named in listDominosDeath are highlighted on the chain.
			if (!StringUtils.isEmpty(response.listDominosDeath)) {
				table.highlightTiles(response.listDominosDeath);
			}

			// If a player was blocked, a WIN for them shows the success sticker; any other result
			// shows the fail sticker.
			if (deathSeat != -1) {
				if (deathResult == Result.WIN) {
					playBlockAnimation(BlockType.block_success);
				} else {
					playBlockAnimation(BlockType.block_fail);
				}
			}

		}// end if (!blockAnimation);
	}// end onStop();

	/**
	 * On view.
	 *
	 * @param response
	 *            the response
	 */
	public final void onView(ViewObject response) {
		resetBets();
		hideStartButton();
		// A snapshot always marks the local player as waiting. onReturn corrects this from the
		// hand it receives.
		isWaitingForNext = true;
		buzzMode = true;

		// Show waiting for next label if myPlayer is waiting for next and the game is started.
		if (isWaitingForNext && buzzMode && myPlayer.tableId != turnPlayerId) {
			waitLabel.setVisible(true);
		}

		PlayerGroup view;

		// Update remain card count.
		setRemainCards(response.remainCard);

		// Get round time.
		this.fireTime = response.time;
		this.getTime = response.timeGet;
		this.skipTime = response.timeSkip;

		// ------------------------ Update player ------------------------

		// Update current move.
		currentMove = response.currentMove;
		view = getPlayerViewById(currentMove);

		// Resumes the mover's countdown as full length and remaining time in milliseconds. For
		// example, fireTime 20 and currentMoveTime 8 give updateTime(20000, 8000). A remaining
		// time of 0 or less leaves the timer untouched.
		switch (response.gameState) {
		case STATE_WAITING_FIRE:
			if (response.currentMoveTime > 0) {
				view.updateTime(fireTime * 1000, response.currentMoveTime * 1000);
			}
			break;
		case STATE_WAITING_GET:
			if (response.currentGetTime > 0) {
				view.updateTime(getTime * 1000, response.currentGetTime * 1000);
			}
			break;
		default:
			break;
		}
		
		// Update current player turn.
		if (currentMove == myPlayer.tableId) {
			updateTurnButtons(response.gameState);
		}

		// ------------------------ Update player objects ------------------------

		if (StringUtils.isEmpty(response.cards)
				|| response.rootCardId == null || response.rootCardId < 0) {
			return;
		}

		Array<Domino> tableCards = new Array<Domino>();
		int cl = response.cards.size();
		Domino currentCard = null;
		for (int ci = 0; ci < cl; ci++) {
			int pi = response.cards.get(ci);
			tableCards.add(Domino.byIndex(pi));
			currentCard = response.currentCard != null
					&& pi == response.currentCard ? Domino.byIndex(pi)
					: currentCard;
		}

		// Rebuild table cards.
		rootCardId = response.rootCardId;
		table.rebuildChain(tableCards, rootCardId);
		// Highlight current card.
		table.setSelectedTile(currentCard);
	}// end method.

	@Override
	public final void actionPerformed(Object object) {
		// Each turn button sends its command, hides the controls and clears its own actions. Any
		// other source goes to the superclass handler.
		if (object == fireButton) {
			DominoCommands.sendAutoFire();
			resetTurnControls();
			fireButton.clearActions();
		} else if (object == getButton) {
			DominoCommands.sendGet();
			resetTurnControls();
			getButton.clearActions();
		} else if (object == nextTurnButton) {
			DominoCommands.sendSkip();
			resetTurnControls();
			nextTurnButton.clearActions();
		} else {
			super.actionPerformed(object);
		}
	}

	@Override
	public final void resetBoard() {
		// clearCardViews itself calls the superclass resetBoard, so both resets run.
		this.clearCardViews();
	}
	
	@Override
	public final void onPlayerKicked(int id, String reason) {
		super.onPlayerKicked(id, reason);
		HelpDialog.getInstance().hide();
	}

	@Override
	protected final void onRoundUpdate() {
		getScreenName();
		String seatLog = "resetSeat: " + players.toString();

		// Seats are rotated so the local player sits at seat 0: seatIndexes[i] = (mySeatId + i) %
		// players.size. With four players and the local one at 2, the seats map to players 2, 3,
		// 0, 1. If the local player is not found, the rotation starts at 0.
		int mySeatId = 0;
		for (int i = 0; i < players.size; i++) {
			if (players.get(i) != null
					&& players.get(i).tableId == GameController.currentUser.tableId) {
				mySeatId = i;
				break;
			}
		}

		// Reset map
		for (int i = 0; i < players.size; i++) {
			int seatOffset = (0 + i) % this.seatIndexes.length;
			int playerOffset = (mySeatId + i) % players.size;
			seatIndexes[seatOffset] = playerOffset;
			updateSeatPlayer(seatOffset, players.get(playerOffset));
		}// end loop;
	}

	@Override
	protected final void updateBetInfo(int amt) {
		super.updateBetInfo(amt);

		float x = 0;
		float y = 0;
		// The bet button sits at the left padding. Its y is centred between seat 0's top and seat
		// 3's bottom, but never below seat 0's top.
		float pad = this.smallPad + ScreenLayout.padding;

		x = pad;
		y = Math.max(playerViews[0].getTop(),
				(playerViews[3].getY() + playerViews[0].getTop()) / 2
						- betButton.getHeight() / 2);

		betButton.setPosition(x, y);
	}

	@Override
	protected final void showMoneyDialog() {
		// The money dialog opens only when the local seat equals turnPlayerId.
		if (GameController.currentUser.tableId == turnPlayerId) {
			super.showMoneyDialog();
		}
	}

	@Override
	public final void onWin() {
		// Adds the win sound after the superclass handling; onLose below does the same with the
		// lose sound.
		super.onWin();
		GameController.playSound(SoundManager.SoundType.BAI_THANG);
	}

	@Override
	public final void onLose() {
		super.onLose();
		GameController.playSound(SoundManager.SoundType.BAI_THUA);
	}

	@Override
	public final void hide() {
		// Hiding the screen also closes the help dialog.
		super.hide();
		// Close the help dialog.
		HelpDialog.getInstance().hide();
	}
	
	@Override
	public final void onLanguageChanged(Language to) {
		// Labels are replaced and each button is resized with the same rules as in initLayout, so
		// longer translations widen the button. The block stickers then switch to the art for the
		// new language.
		super.onLanguageChanged(to);
		fireButton.setText(Strings.getText(1059));
		fireButton.setHeight(buttonMinWidth);
		fireButton.invalidate();
		fireButton.setWidth(Math.max(fireButton.getPrefWidth(), buttonMinWidth * 1.6f));
		fireButton.invalidate();
		fireButton.layout();

		getButton.setText(Strings.getText(1060));
		getButton.setHeight(buttonMinWidth);
		getButton.invalidate();
		getButton.setWidth(Math.max(getButton.getPrefWidth(), buttonMinWidth * 1.6f));
		getButton.invalidate();
		getButton.layout();

		nextTurnButton.setText(Strings.getText(335));
		nextTurnButton.setHeight(buttonMinWidth);
		nextTurnButton.invalidate();
		nextTurnButton.setWidth(Math.max(nextTurnButton.getPrefWidth(),
				buttonMinWidth * 1.6f));
		nextTurnButton.invalidate();
		nextTurnButton.layout();


		blockActor.setFrames(Strings.getLanguage() == Language.vi ? ScreenAssets.trietStickerRegions : ScreenAssets.blockedStickerRegions);
		blockSuccessImage.setDrawable(Strings.getLanguage() == Language.vi ? ScreenAssets.stickerTrietSuccess : ScreenAssets.stickerSuccessful);
		blockFailImage.setDrawable(Strings.getLanguage() == Language.vi ? ScreenAssets.stickerTrietFail : ScreenAssets.stickerFailed);
	}

	@Override
	public final void show() {
		super.show();

	}

	/**
	 * The Enum BlockType.
	 */
	private static enum BlockType {

		/** The block. */
		block,
		
		/** The block success. */
		block_success,
		
		/** The block fail. */
		block_fail,

	}

}// end class
