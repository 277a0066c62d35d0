/*
 * Marks checkOrFoldButton selected when it is checked and the argument is non-null. Unlike the
 * call and all-in options, it sends no command.
 */
package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class OptionOneListener implements ActionCallback {
    final PokerHkScreen screen;

    OptionOneListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object o) {
        if (o != null && screen.checkOrFoldButton.isChecked()) {
            screen.selectButton(screen.checkOrFoldButton);
        }
    }
}
