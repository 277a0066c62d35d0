/*
 * Handles PlayerInfoDialog's challenge button. Nothing happens until a player is shown; after
 * that, a friend triggers a notification and a non-friend gets a confirm choice before anything is
 * sent.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ChallengeAction implements ActionCallback {
    final PlayerInfoDialog currentObject;

    ChallengeAction(final PlayerInfoDialog dialog) {
        currentObject = dialog;
    }

    public final void actionPerformed(final Object callData) {
        if (currentObject.player == null)
            return;

        if (currentObject.isFriend) {
            // The dialog's shared request object is filled with the player's id, seat count and
            // name, then read back as the notification arguments.
            currentObject.request.dbId = currentObject.player.id;
            currentObject.request.avatar = currentObject.player.seatCount;
            currentObject.request.name = currentObject.player.displayName;
            GameController.showNotification(currentObject.request.name,
                    currentObject.request.dbId, currentObject.request.avatar);
        } else {
            DialogUtils.showChoice(Strings.get(743),
                    new ConfirmChallengeAction(this), new CancelChallengeAction(
                            this));
        }
    }
}
