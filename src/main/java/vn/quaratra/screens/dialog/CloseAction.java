/*
 * Close callback for PlayerInfoDialog's third button. It calls GameController.queryCount with the
 * CLICK sound type and then hides the dialog, leaving the player fields as they were.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class CloseAction implements ActionCallback {
    final PlayerInfoDialog currentObject;

    CloseAction(final PlayerInfoDialog dialog) {
        currentObject = dialog;
    }

    public final void actionPerformed(final Object callData) {
        GameController.queryCount(SoundManager.SoundType.CLICK);
        currentObject.hide();
    }
}
