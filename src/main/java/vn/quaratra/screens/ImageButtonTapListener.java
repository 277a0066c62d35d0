/*
 * Handles taps and press feedback for an image button with fading always on. The click sound plays
 * on every tap, even for a disabled button or a multi-tap, but the callback gets the button only
 * for a single tap on an enabled one. A first-pointer press dims it to 70% alpha and release
 * restores it.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ImageButtonTapListener extends ActorGestureListener {
    private final ImageButton button;
    private final ActionCallback listener;
    private final boolean fadeEnabled;

    ImageButtonTapListener(ImageButton button, ActionCallback listener) {
        this.button = button;
        this.listener = listener;
        // Fixed to true, so the fade checks below pass whenever the pointer and enabled conditions
        // hold.
        fadeEnabled = true;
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
