/*
 * Confirm callback for ChallengeAction's choice. It closes the top dialog first, then sends
 * command 5 with the viewed player's id and display name, the same call InviteAction makes for
 * non-friends.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

final class ConfirmChallengeAction implements ActionCallback {
    final ChallengeAction parent;

    ConfirmChallengeAction(final ChallengeAction challengeAction) {
        parent = challengeAction;
    }

    public final void actionPerformed(final Object callData) {
        AbstractScreen.dialogs.pop().remove();
        GlobalService.sendIntStringCommand5(parent.currentObject.player.id,
                parent.currentObject.player.displayName);
    }
}
