/*
 * Default click handler of a CircularImage: it plays the click sound through GameController and
 * then passes the owner to its clickListener, if one is set.
 */
package vn.quaratra.screens.ui;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager;

final class ClickForwarder implements ActionCallback {
    final CircularImage owner;

    ClickForwarder(CircularImage owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(Object param) {
        // The sound plays even when no clickListener is set.
        GameController.playSound(SoundManager.SoundType.CLICK);
        // forward the click to the listener
        if (owner.clickListener != null) {
            owner.clickListener.actionPerformed(owner);
        }

        GameController.serviceHub.getCurrentScreen().getScreenName();
        owner.getName();

    }
}
