/*
 * An action callback that ignores every action; the screen routes row taps here, so tapping a row
 * has no effect.
 */
package vn.quaratra.charge.history;

import vn.me.ui.widget.ActionCallback;

final class NoOpListener implements ActionCallback {
    final ChargeHistoryScreen screen;

    NoOpListener(ChargeHistoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(final Object object) {
        // Do nothing
    }
}
