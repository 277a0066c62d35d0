/*
 * A callback that does nothing when invoked; it stores a register screen but ignores both that and
 * the argument.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class NoOpAction implements ActionCallback {
    final RegisterScreen screen;

    NoOpAction(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
    }
}
