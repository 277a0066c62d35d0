/*
 * Handles a tap on a button in the portrait grid. Items whose type is "app" go to
 * GameController.openLink; all others load their linkWeb address and hand the reply to a
 * GridCategoryReloadListener.
 */
package vn.quaratra.screens;

import vn.quaratra.models.AppOrCategory;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class GridItemClickListener implements ActionCallback {
    final AppOrCategory app;
    final LoginScreen screen;

    GridItemClickListener(LoginScreen screen, AppOrCategory app) {
        this.screen = screen;
        this.app = app;
    }

    @Override
    public final void actionPerformed(Object data) {
        if (this.app.type.equals("app")) {
            GameController.openLink(this.app);
        } else {
            GameController.openUrl(this.app.linkWeb, new GridCategoryReloadListener(this));
        }
    }
}
