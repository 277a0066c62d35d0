/*
 * Reacts to decoded board events from GameMessageHandler by updating the current game screen; most
 * handlers act only when a screen is open and the event's ids match it. Bonus-money awards are
 * serialized through delayActions. The first award is shown at once and leaves a placeholder
 * delay, later ones are scheduled on the screen's content group behind its running actions, and
 * each BonusMoneyAction removes the head of the queue when it fires. Invites build a ConfirmDialog
 * wired to ConfirmCallback, CancelCallback and CheckBoxListener, and board entry goes through
 * ShowGameScreenCallback.
 */
package vn.quaratra.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.game.GetMinMaxBoard;

import vn.quaratra.binh.MauBinhScreen;
import vn.quaratra.models.Player;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.ConfirmDialog;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.me.net.client.PacketListener;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;

public final class GameLogicHandler {
	/**
	 * showInviteDialog shows no invite while this is true.
	 */
	public static boolean dialogOpen;
	/**
	 * Last invite dialog built; a new invite hides it first if it is still attached.
	 */
	private DraggableDialog dialog;
	/**
	 * Receives every message id that GameMessageHandler does not decode itself; while null, such
	 * messages are dropped.
	 */
	public static PacketListener messageHandler;
	/**
	 * Duration in seconds of the placeholder delay queued after an award shown immediately.
	 */
	private final float actionSpeed;
	/**
	 * Pending bonus-money delays in arrival order; size 0 means the next award can be shown at
	 * once, and BonusMoneyAction removes index 0 each time one fires.
	 */
	final Array<DelayAction> delayActions;

	public GameLogicHandler() {
		this.actionSpeed = 1.0f;
		this.delayActions = new Array<>();
	}

	/**
	 * Logs both bounds and passes them to the screen only when a screen is open and the game id
	 * and the two id pairs below all match.
	 */
	public static void onMinMaxBoard(final GetMinMaxBoard minMaxBoard) {
		if ((GameController.currentGameScreen != null) && (minMaxBoard != null) && (GameController.currentGameId == minMaxBoard.getGameId())) {
			if ((GameController.currentGameScreen.roomId == minMaxBoard.getBoardID()) && (GameController.currentGameScreen.gameId == minMaxBoard.getRoomID())) {
				final int minMoney = minMaxBoard.getMinMoney();
				final int maxMoney = minMaxBoard.getMaxMoney();
				Gdx.app.log("min", String.valueOf(minMoney));
				Gdx.app.log("max", String.valueOf(maxMoney));
				GameController.currentGameScreen.setMoneyRange(minMoney, maxMoney);
			}
		}
	}

	public static void onPlayerChat(final byte gameID, final byte roomID, final String chat) {
		if ((GameController.currentGameScreen != null) && (GameController.currentGameScreen.gameId == gameID) && (GameController.currentGameScreen.roomId == roomID)) {
			GameController.currentGameScreen.sendSystemChat(chat);
		}
	}

	/**
	 * Mau Binh screens handle this event themselves. For other games the table id is recorded in
	 * GameController.gameIds, and the player is removed and shown as kicked with the given text. A
	 * game screen that sits in the stack but is not showing is then taken out of it.
	 */
	public static void onPlayerEnter(final byte gameID, final byte roomID, final int tableID, final String arg3) {
		if ((GameController.currentGameScreen != null) && (GameController.currentGameScreen.gameId == gameID) && (GameController.currentGameScreen.roomId == roomID)) {
			if ((GameController.getCurrentGameType() == GameType.GAMEID_BINH)) {
				final MauBinhScreen screen = (MauBinhScreen) GameController.currentGameScreen;
				screen.onPlayerEnter(gameID, roomID, tableID, arg3);
			}
			else {
				GameController.gameIds.add(tableID);
				GameController.currentGameScreen.removePlayer(tableID);
				GameController.currentGameScreen.onPlayerKicked(tableID, arg3);
				// The false flag makes contains and removeValue compare with equals rather than
				// identity; shrink trims the backing array afterwards.
				if ((GameController.serviceHub.getCurrentScreen() != GameController.currentGameScreen) && (GameController.serviceHub.screenStack.contains(GameController.currentGameScreen, false))) {
					GameController.serviceHub.screenStack.removeValue(GameController.currentGameScreen, false);
					GameController.serviceHub.screenStack.shrink();
				}
			}
		}
	}

	/**
	 * Unlike the other handlers this one checks no game or room id and passes the value straight
	 * to showCountdown.
	 */
	public static void onPlayerLeave(final int arg1) {
		if (GameController.currentGameScreen != null) {
			GameController.currentGameScreen.showCountdown(arg1);
		}
	}

	/**
	 * Same id check as onPlayerChat, then shows the text as chat from the given table.
	 */
	public static void onPlayerNotify(final byte gameID, final byte roomID, final String chat, final int tableID) {
		if ((GameController.currentGameScreen != null) && (GameController.currentGameScreen.gameId == gameID) && (GameController.currentGameScreen.roomId == roomID)) {
			GameController.currentGameScreen.sendChat(tableID, chat);
		}
	}

	/**
	 * Example: with an empty queue the award is shown at once and a one-second DelayAction is
	 * queued. A second award arriving before that entry is removed is wrapped in a
	 * BonusMoneyAction, delayed by the last entry's elapsed time minus its duration, and run after
	 * the content group's other actions finish.
	 */
	public final void onBonusMoney(final byte gameID, final byte roomID, final int tableID, final int amount, final String arg6) {
		Gdx.app.log("GameLogicHandler", String.format("onBonusMoney %s - %s - %s", tableID + "", amount + "", arg6));
		if ((GameController.currentGameScreen != null) && (GameController.currentGameScreen.roomId == roomID) && (GameController.currentGameScreen.gameId == gameID)) {
			// The local player's latest award is kept as lastScore even when its display is
			// deferred.
			if (tableID == GameController.currentUser.tableId) {
				GameController.currentGameScreen.lastScore = amount;
			}
			if (this.delayActions.size == 0) {
				GameController.currentGameScreen.onBonusMoney(tableID, amount, arg6);
				this.delayActions.add(new DelayAction(this.actionSpeed));
			}
			else {
				final DelayAction delay = this.delayActions.peek();
				final DelayAction action = Actions.delay(delay.getTime() - delay.getDuration(), new BonusMoneyAction(this, tableID, amount, arg6));
				GameController.currentGameScreen.getContentGroup().addAction(Actions.after(action));
				if (action.getActor() != null) {
					// Naming the actor after the table id is how runDelayedAction later finds this
					// delay.
					action.getActor().setName(tableID + "");
				}
				this.delayActions.add(action);
			}
		}
		else if (GameController.currentUser.tableId == tableID) {
			GameController.currentUser.addMoney(amount);
			if (GameController.serviceHub.getCurrentScreen() instanceof BaseScreen) {
				final BaseScreen baseScreen = (BaseScreen) GameController.serviceHub.getCurrentScreen();
				baseScreen.showCountdown(amount);
			}
		}
	}

	/**
	 * Without loaded assets a loading dialog is shown and the loading screen calls the callback
	 * later; otherwise the callback runs right away and enters the game.
	 */
	public final void showGameScreen(final boolean newBoard, final byte gameID, final byte roomID, final int boardID, final int seat, final Array<Player> players) {
		Gdx.app.log("GameLogicHandler", "on Show Game Screen");
		final ShowGameScreenCallback callback = new ShowGameScreenCallback(this, gameID, roomID, boardID, seat, players, newBoard);
		if (!ScreenAssets.assetsLoaded) {
			DialogUtils.showLoading();
			GameController.serviceHub.loadingScreen.requestGameScreen(callback);
		}
		else {
			callback.actionPerformed(null);
		}
	}

	public final void showInviteDialog(final byte gameId, final byte bonusType, final byte code, final String message, final String image64Enc, final int boardId) {
		// Invites appear only when prompts are enabled, no dialog is flagged open and the popup
		// screen is current, and then only for the currently selected game.
		if ((IWinGame.gameServices.isPromptEnabled()) && (!GameLogicHandler.dialogOpen) && (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.popupScreen)) {
			if (gameId == GameController.currentGameId) {
				final ConfirmCallback confirmCallback = new ConfirmCallback(this, gameId, bonusType, code, message);
				final CancelCallback cancelCallback = new CancelCallback(this, boardId);
				// Only one invite dialog is kept; an earlier one still attached is hidden before
				// being replaced.
				if ((this.dialog != null) && (this.dialog.hasParent())) {
					this.dialog.hide();
				}
				this.dialog = new ConfirmDialog(Strings.get(223), image64Enc, Strings.get(724), confirmCallback, Strings.get(75), cancelCallback, ScreenAssets.uiSkin);
				final Table contentTable = this.dialog.getContentTable();
				contentTable.defaults().minHeight(0.0f);
				final CheckBox checkBox = new CheckBox(Strings.get(746), ScreenAssets.uiSkin);
				checkBox.addListener(new CheckBoxListener(this));
				checkBox.getStyle().fontColor = Color.WHITE;
				// Uses a smaller gap between box and label on viewports 320 high or less.
				checkBox.getCell(checkBox.getLabel()).space((AbstractScreen.VIEWPORT_HEIGHT <= 320) ? 10.0f : 20.0f);
				checkBox.invalidate();
				checkBox.setChecked(IWinGame.gameServices.isPromptEnabled());
				contentTable.add(checkBox).expandX().fillY().left();
				this.dialog.pack();
				this.dialog.show(GameController.serviceHub.getCurrentScreen());
				final Actor keyboardFocus = GameController.serviceHub.getCurrentScreen().getKeyboardFocus();
				// Tells the platform layer the dialog is shown, passing the focused InputField, or
				// null when focus is on anything else.
				Platform.instance.onShow((InputField) ((keyboardFocus instanceof InputField) ? keyboardFocus : null));
				final DraggableDialog dialog = this.dialog;
			}
		}
	}

	/**
	 * Adds one frame's delta to every queued delay whose actor is named after the given table id,
	 * so each call brings that player's pending awards closer to firing.
	 */
	public final void runDelayedAction(final int argTableID) {
		final String string = "" + argTableID;
		for (final DelayAction action : this.delayActions) {
			final Actor actor = action.getActor();
			if ((actor != null) && (string.equals(actor.getName()))) {
				action.setTime(action.getTime() + Gdx.graphics.getDeltaTime());
			}
		}
	}
}
