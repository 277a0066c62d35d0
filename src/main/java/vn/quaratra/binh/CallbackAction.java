/*
 * One-shot scene2d action. On its first act it plays the POONG sound and calls the callback with
 * null, then returns true so it ends after that frame.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager;

final class CallbackAction extends Action {
    final MauBinhScreen screen;
    final ActionCallback callback;

    CallbackAction(MauBinhScreen screen, ActionCallback callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public boolean act(float delta) {
        GameController.playSound(SoundManager.SoundType.POONG);
        callback.actionPerformed(null);
        return true;
    }
}
