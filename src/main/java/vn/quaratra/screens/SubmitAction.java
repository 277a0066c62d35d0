/*
 * Shows a wait message and sends a plain account registration with the nickname and password
 * currently on the register screen, without any social token.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class SubmitAction implements ActionCallback {
    final RegisterScreen screen;

    SubmitAction(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        DialogUtils.showWait(Strings.get(277));
        GlobalService.registerAccount(screen.getNickname(), screen.getPassword());
    }
}
