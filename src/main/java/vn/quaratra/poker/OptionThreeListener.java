/*
 * Marks callAnyButton selected when it is checked and the argument is non-null. Unlike the call
 * and all-in options, it sends no command.
 */
package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class OptionThreeListener implements ActionCallback {
    final PokerHkScreen screen;

    OptionThreeListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object o) {
        if (o != null && screen.callAnyButton.isChecked()) {
            screen.selectButton(screen.callAnyButton);
        }
    }
}
