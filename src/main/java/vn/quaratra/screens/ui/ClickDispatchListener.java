/*
 * LabelledImageButton's internal click handler: it calls GameController.queryCount with the CLICK
 * sound type, then passes the owner button, not the caller argument, to the owner's public
 * listener when one is set.
 */
package vn.quaratra.screens.ui;

import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;

final class ClickDispatchListener implements ActionCallback {
    final LabelledImageButton owner;

    ClickDispatchListener(LabelledImageButton owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(Object caller) {
        GameController.queryCount(SoundManager.SoundType.CLICK);
        if (this.owner.listener != null) {
            this.owner.listener.actionPerformed(this.owner);
        }

        GameController.serviceHub.getCurrentScreen().getScreenName();
        this.owner.getName();
    }
}
