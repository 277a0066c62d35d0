/*
 * Defers an action to the render thread, where a task hides the keyboard through the last field
 * and the wrapped callback then receives the whole field array.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class ArrayKeyboardHidingListener implements ActionCallback {
    final ActionCallback listener;
    final InputField[] items;

    ArrayKeyboardHidingListener(InputField[] items, ActionCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void actionPerformed(Object actor) {
        Gdx.app.postRunnable(new ArrayKeyboardHidingTask(this));
    }
}
