/*
 * Press feedback and tap handling for a text button, with no fade option: a first-pointer press
 * always dims an enabled button to 70% alpha, and release or a drag restores it. Every tap plays
 * the click sound, and a single tap on an enabled button passes the button to the callback.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class TextButtonClickListener extends ActorGestureListener {
    private final TextButton button;
    private final ActionCallback listener;

    TextButtonClickListener(TextButton button, ActionCallback listener) {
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
            // The callback has no null check here, so it must be non-null whenever an enabled
            // button gets a single tap.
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
