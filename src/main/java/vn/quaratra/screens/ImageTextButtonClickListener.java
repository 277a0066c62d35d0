/*
 * Handles taps and press feedback for an image-and-text button. With fading enabled, a
 * first-pointer press dims it to 70% alpha, and release or a drag brings it back to full. A single
 * tap on an enabled button with a callback plays the click sound and passes the button itself on;
 * other taps do nothing.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ImageTextButtonClickListener extends ActorGestureListener {
    private final ImageTextButton button;
    private final ActionCallback listener;
    private final boolean fadeEnabled;

    ImageTextButtonClickListener(ImageTextButton button, ActionCallback listener, boolean fadeEnabled) {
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
        // The sound sits inside the check, so disabled buttons and multi-taps give no audio
        // feedback.
        if (!this.button.isDisabled() && listener != null && count == 1) {
            GameController.playSound(SoundManager.SoundType.CLICK);
            listener.actionPerformed(this.button);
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
