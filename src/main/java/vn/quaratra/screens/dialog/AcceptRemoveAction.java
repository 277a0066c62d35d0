/*
 * Closes the top dialog, shows a loading indicator and sends command 33 with the viewed player's
 * id. It confirms the choice that InviteAction offers when the player is a friend.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

final class AcceptRemoveAction implements ActionCallback {
    final InviteAction parent;

    AcceptRemoveAction(final InviteAction inviteAction) {
        parent = inviteAction;
    }

    public final void actionPerformed(final Object callData) {
        AbstractScreen.dialogs.pop().remove();
        DialogUtils.showLoading();
        GlobalService.sendCommand33(parent.currentObject.player.id);
    }
}
