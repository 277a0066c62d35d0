/*
 * A one-shot scene2d action that refocuses the register screen's nickname field and shows its
 * keyboard, but only when none of the shared AbstractScreen.dialogs windows is attached to that
 * screen's root.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.Iterator;

import vn.me.ui.widget.AbstractScreen;

final class DialogWatcherAction extends Action {
    final RegisterScreen screen;

    DialogWatcherAction(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean act(float delta) {
        boolean dialogVisible = false;
        Iterator<Window> iterator = AbstractScreen.dialogs.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Window w = iterator.next();
            // Only windows whose direct parent is this screen's root count, so dialogs open on
            // other screens do not block the refocus.
            if (w.getParent() == screen.getRoot()) {
                dialogVisible = true;
                break;
            }
        }
        // Give the nickname field focus back once no dialog is open on this screen
        if (!dialogVisible) {
            screen.nickField.focusAndShowKeyboard();
        }
        // Returning true tells scene2d the action is finished, so the check runs once each time it
        // is added rather than every frame.
        return true;
    }
}
