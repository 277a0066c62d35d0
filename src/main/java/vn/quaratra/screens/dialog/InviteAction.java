/*
 * Handles PlayerInfoDialog's first button. For a non-friend it calls showIcon and sends command 5
 * with the player's id and name. For a friend it opens a choice whose callbacks are
 * AcceptRemoveAction and CancelRemoveAction.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;

final class InviteAction implements ActionCallback {
    final PlayerInfoDialog currentObject;

    InviteAction(final PlayerInfoDialog infoDialog) {
        currentObject = infoDialog;
    }

    public final void actionPerformed(final Object callData) {
        if (currentObject.player == null)
            return;

        if (!currentObject.isFriend) {
            currentObject.showIcon();
            GlobalService.sendIntStringCommand5(currentObject.player.id,
                    currentObject.player.displayName);
            return;
        }
        DialogUtils.showChoice(Strings.get(358), new AcceptRemoveAction(this),
                new CancelRemoveAction(this));
    }
}
