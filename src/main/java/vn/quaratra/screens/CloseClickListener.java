/*
 * Close-button action for NewFriendScreen: it ignores its argument and the held screen and only
 * calls DialogUtils.showAlphaInput.
 */
package vn.quaratra.screens;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class CloseClickListener implements ActionCallback {

    CloseClickListener(NewFriendScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        DialogUtils.showAlphaInput();
    }

    final NewFriendScreen screen;
}
