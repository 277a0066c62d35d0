/*
 * Cancel callback for InviteAction's choice on a friend. It pops and removes the top dialog, and
 * no command goes to the server.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

final class CancelRemoveAction implements ActionCallback {
    final InviteAction parent;

    CancelRemoveAction(final InviteAction inviteAction) {
        parent = inviteAction;
    }

    public final void actionPerformed(final Object callData) {
        AbstractScreen.dialogs.pop().remove();
    }
}
