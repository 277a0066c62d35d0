/*
 * Close-button handler that removes the card top-up layer from its parent and ignores its
 * argument.
 */
package vn.quaratra.screens.payment;

import vn.me.ui.widget.ActionCallback;

final class CloseListener implements ActionCallback {
    final CardTopupScreen screen;

    CloseListener(CardTopupScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object object) {
        this.screen.remove();
    }
}
