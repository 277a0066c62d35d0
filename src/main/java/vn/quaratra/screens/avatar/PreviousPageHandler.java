/*
 * Moves the panel back one page. Stepping below the unlocked page closes the panel.
 */
package vn.quaratra.screens.avatar;

import vn.me.ui.widget.ActionCallback;

final class PreviousPageHandler implements ActionCallback {
    final AvatarPanel panel;

    PreviousPageHandler(AvatarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(Object o) {
        panel.showPage(panel.pageIndex - 1, true);
    }
}
