/*
 * Tap and press feedback for an image-and-text button, dimming by alpha only when its style
 * defines no down drawable. Each tap plays the click sound, and the button reaches the callback
 * only for a single tap while it is enabled and a callback is set.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ImageTextButtonTapListener extends ActorGestureListener {
    private final ImageTextButton button;
    private final ActionCallback listener;

    ImageTextButtonTapListener(ImageTextButton button, ActionCallback listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        if (!button.isDisabled() && button.getStyle().down == null) {
            // A drag restores full alpha, but only for styles without a down drawable, the same
            // case in which touchDown dimmed it.
            button.getColor().a = 1.0F;
        }
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        GameController.playSound(SoundManager.SoundType.CLICK);
        if (!this.button.isDisabled() && listener != null && count == 1) {
            listener.actionPerformed(this.button);
        }
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && !this.button.isDisabled() && this.button.getStyle().down == null) {
            // The first pointer on an enabled button without a pressed image drops alpha to 0.7;
            // touchUp or pan undoes it.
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
