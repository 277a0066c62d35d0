/*
 * Gives an image button press feedback and tap handling. With fading enabled, a press by the first
 * pointer dims it to 70% alpha, and release or a drag restores full alpha. A single tap on an
 * enabled button with a callback plays the click sound and forwards the event target. Disabled
 * buttons get neither feedback nor action.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ImageButtonGestureListener extends ActorGestureListener {
    private final ImageButton button;
    private final ActionCallback listener;
    private final boolean fadeEnabled;

    ImageButtonGestureListener(ImageButton button, ActionCallback listener, boolean fadeEnabled) {
        this.button = button;
        this.listener = listener;
        this.fadeEnabled = fadeEnabled;
    }

    @Override
    public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        // Restoring alpha on pan keeps a press that turns into a drag from leaving the button
        // dimmed.
        if (!button.isDisabled() && fadeEnabled) {
            button.getColor().a = 1.0F;
        }
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        GameController.serviceHub.getCurrentScreen().getScreenName();

        if (!this.button.isDisabled() && listener != null && count == 1) {
            GameController.playSound(SoundManager.SoundType.CLICK);
            // The event target is the deepest actor hit, which may be a child of the button, such
            // as its image, rather than the button.
            listener.actionPerformed(event.getTarget());
        }
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && !this.button.isDisabled() && fadeEnabled) {
            this.button.getColor().a = 0.7F;
        }
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && !this.button.isDisabled() && fadeEnabled) {
            this.button.getColor().a = 1.0F;
        }
    }
}
