package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.lanbevan.iwin.GameController;

/**
 * Vibrates, then shows a choice dialog asking the question, whose yes and no buttons send command
 * 26 with 1 and -1. It finishes after one act call.
 */
final class ShowConfirmDialogAction extends Action {
	final ChessScreen owner;
	final String question;
    ShowConfirmDialogAction(ChessScreen screen, String question) {
        this.owner = screen;
        this.question = question;
    }

    public final boolean act(float delta) {
        GameController.vibrateShort();
		DialogUtils.showChoice(this.question, new ConfirmDialogYesListener(this),
									new ConfirmDialogNoListener(this));
		return true;

    }
}
