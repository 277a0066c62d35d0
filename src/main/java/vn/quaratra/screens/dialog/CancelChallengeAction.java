/*
 * Cancel callback for the choice that ChallengeAction shows to non-friends. It only pops the top
 * dialog off AbstractScreen.dialogs and removes it, so nothing is sent.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

final class CancelChallengeAction implements ActionCallback {
    final ChallengeAction parent;

    CancelChallengeAction(final ChallengeAction challengeAction) {
        parent = challengeAction;
    }

    public final void actionPerformed(final Object callData) {
        AbstractScreen.dialogs.pop().remove();
    }
}
