/*
 * Forwards each change event from an option row's checkbox to the row's callback, passing the row
 * itself; with a null callback the change is ignored.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.me.ui.widget.ActionCallback;

final class CheckBoxChangeListener extends ChangeListener {
    final ActionCallback listener;
    final OptionRow row;

    CheckBoxChangeListener(OptionRow row, ActionCallback listener) {
        this.row = row;
        this.listener = listener;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        if(this.listener != null) {
            this.listener.actionPerformed(this.row);
        }
    }
}
