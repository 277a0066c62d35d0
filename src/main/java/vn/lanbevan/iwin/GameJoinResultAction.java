/*
 * Runs once game assets are ready and routes the chosen game id. An id of -1 opens a loading
 * dialog, ids that fail isValidGame get a notice, and valid ids branch on their GameType. Two
 * types have their own flows. Every other valid game opens its popup and calls setGameType.
 */
package vn.lanbevan.iwin;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenManager;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class GameJoinResultAction implements ActionCallback {

    final JoinGameAction parent;

    GameJoinResultAction(JoinGameAction parent) {
        this.parent = parent;
    }

    public final void actionPerformed(Object data) {
        // The wait dialog is hidden first, so every branch below starts without it.
        DialogUtils.hideWaitDialog();


        if (this.parent.gameId == -1) {
            ScreenManager screenManager = GameController.screenManager;
            SlideDirection fromRight = SlideDirection.fromRight;
            screenManager.showLoadingDialog();
        } else {
            // Validity is checked before GameType.fromId, so ids the controller rejects never
            // reach the switch.
            if (GameController.isValidGame(this.parent.gameId)) {

                switch (GameType.fromId(this.parent.gameId)) {
                    case GAMEID_GIAI_DAU_CO_UP: {
                        GameController.screenManager.homeScreen.showLoading(true, GameController.screenManager.homeScreen.getContentGroup());
                        // Requests hidden-chess info over the JSON channel while the home screen
                        // shows its loading indicator.
                        GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.GET_HIDDEN_CHESS_INFO).toJson());
                        break;
                    }
                    case GAMEID_WORLDCUP_CUOCCHAUA: {
                        // requestCuocChap runs first; CreateRoomAction then opens the
                        // WorldCupBetScreen.
                        GameController.serviceHub.loadingScreen.requestCuocChap(new CreateRoomAction(this));
                        break;
                    }
                    default: {
                        ScreenManager screenManager = GameController.screenManager;
                        SlideDirection fromRight = SlideDirection.fromRight;
                        screenManager.showTextPopup(this.parent.gameId);
                        GameController.screenManager.popupScreen.showLoading(true, GameController.screenManager.popupScreen.getContentGroup2());

                        DialogUtils.showLoading();
                        // GameStateCheckAction reloads the popup after setGameType completes,
                        // provided the popup is still current.
                        GlobalService.setGameType(this.parent.gameId, new GameStateCheckAction(this));

                        break;
                    }
                }

            } else {
                DialogUtils.showNotice(Strings.get(646));
            }
        }
    }
}
