/*
 * Posts RunCallbackTask to the libGDX rendering thread, which then calls GameController.doLogout
 * with the stored callback.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class PostToMainThreadAction implements ActionCallback {
    final ActionCallback callback;

    PostToMainThreadAction(ActionCallback callback) {
        this.callback = callback;
    }

    public final void actionPerformed(Object data) {
        Gdx.app.postRunnable(new RunCallbackTask(this));
    }
}
