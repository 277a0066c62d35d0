/*
 * Handles a tap on the gift dialog's close button by playing the click sound and then hiding the
 * dialog it was built with.
 */
package vn.quaratra.effects;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class CloseListener implements ActionCallback {
    final GiftLayer layer;

    CloseListener(GiftLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void actionPerformed(Object source) {
        GameController.playSound(SoundManager.SoundType.CLICK);
        this.layer.hide();
    }
}
