/*
 * Tap listener for a MenuButton made with a callback. A single tap on an enabled Button target
 * runs the callback and then the ButtonFeedbackListener tap behavior, and any other tap is ignored
 * entirely.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import vn.me.ui.widget.ActionCallback;

final class CallbackTapListener extends ButtonFeedbackListener {
    final ActionCallback callback;

    CallbackTapListener(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int tapCount, int button) {
        // Only a single tap on an enabled button triggers the callback
        Actor target = event.getTarget();
        if (tapCount == 1 && target instanceof Button && !((Button) target).isDisabled()) {
            if (this.callback != null) {
                this.callback.actionPerformed(event.getTarget());
            }
            // This call sits inside the check, so the inherited tap feedback also skips double
            // taps and disabled buttons.
            super.tap(event, x, y, tapCount, button);
        }
    }
}
