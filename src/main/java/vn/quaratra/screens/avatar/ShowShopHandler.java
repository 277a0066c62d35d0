/*
 * Opens page 2 with the slide animation and then turns on the loading backdrop.
 */
package vn.quaratra.screens.avatar;

import vn.me.ui.widget.ActionCallback;

final class ShowShopHandler implements ActionCallback {
    final AvatarPanel panel;

    ShowShopHandler(AvatarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(Object o) {
        panel.showPage(2, true);
        // This must come after showPage, which clears the backdrop. setCatalog removes it again
        // when the categories arrive.
        panel.setBackdrop(true);
    }
}
