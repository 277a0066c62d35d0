/*
 * Callback that turns interaction back on for the screen it was built with, whatever argument it
 * is fired with.
 */
package vn.quaratra.binh;

import vn.me.ui.widget.ActionCallback;

/** Enables interaction on the screen. */
final class EnableFlagListener implements ActionCallback {

    EnableFlagListener(MauBinhScreen s) {
        this.screen = s;
    }

    @Override
    public final void actionPerformed(Object unused) {
        screen.setInteractive(true);
    }

    final MauBinhScreen screen;
}
