/*
 * Text button listener whose press dims an enabled button to 70% alpha for the first pointer,
 * restored on release or drag. The click sound plays on every tap, even a disabled or multi-tap
 * one, while the callback gets the button only for a single tap on an enabled button.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class TextButtonGestureListener extends ActorGestureListener {
    private final TextButton button;
    private final ActionCallback listener;

    TextButtonGestureListener(TextButton button, ActionCallback listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        if (!button.isDisabled()) {
            button.getColor().a = 1.0F;
        }
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        GameController.serviceHub.getCurrentScreen().getScreenName();
        GameController.playSound(SoundManager.SoundType.CLICK);
        if (!this.button.isDisabled() && count == 1) {
            // This path assumes a non-null callback; a null one throws on the first single tap of
            // an enabled button.
            listener.actionPerformed(this.button);
        }
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && !this.button.isDisabled()) {
            this.button.getColor().a = 0.7F;
        }
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && !this.button.isDisabled()) {
            this.button.getColor().a = 1.0F;
        }
    }
}
