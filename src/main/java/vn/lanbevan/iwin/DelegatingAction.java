/*
 * Ignores the action's data and calls GameController.doLogout at once on the caller's thread with
 * the stored callback.
 */
package vn.lanbevan.iwin;

import vn.me.ui.widget.ActionCallback;

final class DelegatingAction implements ActionCallback {
    final ActionCallback callback;

    DelegatingAction(ActionCallback callback) {
        this.callback = callback;
    }

    public final void actionPerformed(Object data) {
        GameController.doLogout(this.callback);
    }
}
