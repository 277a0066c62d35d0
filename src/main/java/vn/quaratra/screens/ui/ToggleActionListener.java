/*
 * ToggleButton's internal click handler: it calls GameController.sendClick, then passes the owner
 * button, not the caller argument, to the owner's public listener when one is set.
 */
package vn.quaratra.screens.ui;

import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;

final class ToggleActionListener implements ActionCallback {
    final ToggleButton owner;

    ToggleActionListener(ToggleButton owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(Object caller) {
        GameController.sendClick();
        if (this.owner.listener != null) {
            this.owner.listener.actionPerformed(this.owner);
        }

        GameController.serviceHub.getCurrentScreen().getScreenName();
        this.owner.getName();
    }
}
