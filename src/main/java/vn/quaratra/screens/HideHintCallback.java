/*
 * Listener for the coin popup created in showCountdown; removes the popup from its parent when
 * fired.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class HideHintCallback implements ActionCallback {

    final BaseScreen screen;

    HideHintCallback(BaseScreen baseScreen) {
        this.screen = baseScreen;
    }

    @Override
    public final void actionPerformed(Object source) {
        this.screen.hintPopup.remove();
    }
}
