/*
 * Press feedback and tap handling for an image-and-text button, where alpha dimming applies only
 * when its style has no down drawable. Each tap plays the click sound, and a single tap on an
 * enabled button with a callback passes the button to it.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ImageTextButtonGestureListener extends ActorGestureListener {
    private final ImageTextButton button;
    private final ActionCallback listener;

    ImageTextButtonGestureListener(ImageTextButton button, ActionCallback listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        // A null down drawable means the style has no pressed image, so alpha is the only press
        // cue; when one is set, alpha is left alone.
        if (!button.isDisabled() && button.getStyle().down == null) {
            button.getColor().a = 1.0F;
        }
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {

        GameController.serviceHub.getCurrentScreen().getScreenName();
        GameController.playSound(SoundManager.SoundType.CLICK);
        if (!this.button.isDisabled() && listener != null && count == 1) {
            listener.actionPerformed(this.button);
        }
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && !this.button.isDisabled() && this.button.getStyle().down == null) {
            // Example: enabled button, pointer 0 and no down drawable give alpha 0.7 until touchUp
            // or pan sets it back to 1.0.
            this.button.getColor().a = 0.7F;
        }
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && !this.button.isDisabled() && this.button.getStyle().down == null) {
            this.button.getColor().a = 1.0F;
        }
    }
}
