/*
 * Back-button handler that closes the card top-up layer by removing it from its parent, whatever
 * argument it gets.
 */
package vn.quaratra.screens.payment;

import vn.me.ui.widget.ActionCallback;

final class BackListener implements ActionCallback {
    final CardTopupScreen screen;

    BackListener(CardTopupScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object object) {
        this.screen.remove();
    }
}
