/*
 * Final action of showDialog's slide-out: it detaches the static sharedDialog, so isPopupShowing
 * becomes false, then runs the callback with a null source if one was given, and ends at once.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.me.ui.widget.ActionCallback;

final class RemoveDialogAction extends Action {

    final BaseScreen screen;

    final ActionCallback callback;

    RemoveDialogAction(BaseScreen screen, ActionCallback callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public final boolean act(float delta) {
        BaseScreen.sharedDialog.remove();
        if(this.callback != null) {
            this.callback.actionPerformed(null);
        }

        return true;
    }
}
