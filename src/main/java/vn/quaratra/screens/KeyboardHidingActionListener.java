/*
 * Defers an action to the render thread, where its task hides the keyboard through the stored
 * field before calling the wrapped callback; a null callback means nothing is posted.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class KeyboardHidingActionListener implements ActionCallback {
    final ActionCallback listener;
    final InputField target;

    KeyboardHidingActionListener(ActionCallback listener, InputField target) {
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final void actionPerformed(Object actor) {
        if (listener != null) {
            Gdx.app.postRunnable(new KeyboardHidingTask(this));
        }
    }
}
