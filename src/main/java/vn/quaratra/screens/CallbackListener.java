/*
 * Moves focus to one input field and shows its keyboard when an action fires; a null target turns
 * the action into a no-op.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class CallbackListener implements ActionCallback {
    private final InputField target;

    CallbackListener(InputField target) {
        this.target = target;
    }

    @Override
    public final void actionPerformed(Object actor) {
        if (target != null) {
            target.focusAndShowKeyboard();
        }
    }
}
