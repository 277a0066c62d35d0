/*
 * Moves the panel to the page after the current one, with the slide animation.
 */
package vn.quaratra.screens.avatar;

import vn.me.ui.widget.ActionCallback;

final class NextPageHandler implements ActionCallback {
    final AvatarPanel panel;

    NextPageHandler(AvatarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(Object o) {
        panel.showPage(panel.pageIndex + 1, true);
    }
}
