/*
 * Callback run when a round ends. It closes any open result dialog, vibrates, disables the fire,
 * auto, skip and sort buttons, marks the table ended and shows the start button. It then runs the
 * table's pending actions and applies a pending win or loss held in currentPage. Finally it swaps
 * the card actors of each listed seat for the revealed hands through showHands and hides the turn
 * indicators, highlight and arrow.
 */
package vn.quaratra.table;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class RoundEndListener implements ActionCallback {

    final TienLenScreen table;
    /**
     * Seat ids whose hands are revealed; values[i] holds the card bytes for seats[i].
     */
    final int[] seats;
    final byte[][] values;
    /**
     * Passed unchanged to showHands and not indexed here.
     */
    final int[] indexes;

    RoundEndListener(TienLenScreen tableArg, int[] seatsArg, byte[][] valuesArg, int[] indexesArg) {
        table = tableArg;
        seats = seatsArg;
        values = valuesArg;
        indexes = indexesArg;
    }

    @Override
    public final void actionPerformed(Object arg0) {
        // isWaiting is cleared only when a dialog was open.
        if (table.resultDialog != null) {
            table.resultDialog.clearActions();
            DialogUtils.closeWindow(table.resultDialog);

            table.isWaiting = false;

            TienLenScreen.clearResultDialog(table);
        }

        GameController.vibrateShort();
        table.disableFireButton();
        table.disableAutoButton();
        table.disableSkipButton();
        table.disableSortButton();

        if (table.turnArrow != null) {
            table.turnArrow.setVisible(false);
        }

        // A pending listener's count is passed with string 120 to showPlayerChat, and the listener
        // is then dropped, so this happens once.
        if (table.listener != null) {
            table.showPlayerChat(table.listener.count, Strings.getString(120));
            table.listener = null;
        }

        table.needsRefresh = false;
        table.isEnded = true;
        table.showStartButton();
        table.disableSortButton();

        PlayerGroup playerView = table.getPlayerViewById(table.currentPlayerId);
        if (playerView != null) {
            playerView.stopTimer();
        }

        table.pendingTimeoutAction = null;

        // Run the queued actions from last to first
        int actionIndex = table.pendingActions.size - 1;
        while (actionIndex >= 0) {
            table.pendingActions.get(actionIndex).actionPerformed(null);
            actionIndex--;
        }
        // pendingActions is not emptied here; tableReady becomes false only after all of them have
        // run.
        table.tableReady = false;

        // currentPage holds a pending money result, also set by RoundResultListener: positive
        // calls onWin, negative calls onLose and zero calls neither, and it is reset to 0 so the
        // result plays once.
        if (table.currentPage > 0) {
            table.currentPage = 0;
            table.onWin();
        } else if (table.currentPage < 0) {
            table.currentPage = 0;
            table.onLose();
        }

        Array<CardPileState> players = new Array<CardPileState>();
        Array<byte[]> cardResults = new Array<byte[]>();

        // Seats with no matching player are skipped together with their values entry, so players
        // and cardResults stay aligned; for example, seats {2, 5, 7} with seat 5 missing give
        // players for 2 and 7 paired with values[0] and values[2].
        int i = 0;
        while (i < seats.length) {
            CardPileState player = (CardPileState) table.findPlayer(seats[i]);
            if (player != null) {
                players.add(player);
                cardResults.add(values[i]);
            }
            i++;
        }

        // Existing card actors are detached and each list is emptied, so no old cards remain on
        // the stage when showHands runs.
        i = 0;
        while (i < players.size) {
            if (players.get(i).cards != null && players.get(i).cards.size != 0) {
                int j = 0;
                while (j < players.get(i).cards.size) {
                    players.get(i).cards.get(j).remove();
                    j++;
                }
                players.get(i).cards.clear();
            }
            i++;
        }

        TienLenScreen.showHands(table, players, indexes, cardResults);

        i = 0;
        // Every slot of turnIndicators is hidden, so none of them may be null.
        while (i < table.turnIndicators.length) {
            table.turnIndicators[i].setVisible(false);
            i++;
        }

        // highlightImage must be non-null here; only turnArrow is checked for null.
        table.highlightImage.remove();
        if (table.turnArrow != null) {
            table.turnArrow.setVisible(false);
        }
    }
}
