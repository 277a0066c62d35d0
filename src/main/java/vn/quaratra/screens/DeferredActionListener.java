/*
 * Postpones the wrapped callback to the next render-thread pass by posting a task that hands it
 * the stored input field; nothing is posted when the callback is null.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class DeferredActionListener implements ActionCallback {
    final ActionCallback listener;
    final InputField target;

    DeferredActionListener(ActionCallback listener, InputField target) {
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final void actionPerformed(Object actor) {
        if (listener != null) {
            Gdx.app.postRunnable(new DeferredActionTask(this));
        }
    }
}
