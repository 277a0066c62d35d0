/*
 * Reacts to a single tap on an enabled MenuButton by running the optional callback and then
 * calling GameController.queryCount with the CLICK sound type.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;

final class ActionTapListener extends ActorGestureListener {
    final ActionCallback callback;

    ActionTapListener(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int tapCount, int button) {
        // The cast works because MenuButton makes its label untouchable, so the tap target is the
        // button itself.
        MenuButton target = (MenuButton) event.getTarget();
        if (tapCount == 1 && !target.isDisabled()) {
            if (callback != null) {
                callback.actionPerformed(target);
            }

            GameController.queryCount(SoundManager.SoundType.CLICK);
        }
    }
}
