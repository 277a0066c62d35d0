/*
 * Close-button handler for the bottom bar: cancels any running slide, then slides the bar out and
 * removes it.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class ClosePanelCallback implements ActionCallback {

    final BaseScreen screen;

    ClosePanelCallback(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        this.screen.hideBottomBar();
    }
}
