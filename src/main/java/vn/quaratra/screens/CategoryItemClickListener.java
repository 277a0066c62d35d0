/*
 * Handles a tap on an item button in the landscape strip. Items whose type is "app" go to
 * GameController.openLink; all others load their linkWeb address and hand the reply to a
 * CategoryReloadListener.
 */
package vn.quaratra.screens;

import vn.quaratra.models.AppOrCategory;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class CategoryItemClickListener implements ActionCallback {
    final LoginScreen screen;
    final AppOrCategory item;

    CategoryItemClickListener(LoginScreen screen, AppOrCategory app) {
        this.screen = screen;
        this.item = app;
    }

    @Override
    public final void actionPerformed(Object data) {
        if (this.item.type.equals("app")) {
            GameController.openLink(this.item);
        } else {
            GameController.openUrl(this.item.linkWeb, new CategoryReloadListener(this));
        }
    }
}
