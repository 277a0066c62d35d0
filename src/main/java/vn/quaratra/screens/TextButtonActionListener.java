/*
 * Press feedback and tap handling for a text button. Dimming to 70% on press needs fading enabled,
 * but release and pan restore full alpha regardless, so with fading off, alpha is only ever set to
 * 1.0. Every tap plays the click sound; the callback runs only for a single first-pointer tap on
 * an enabled button with a callback set.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

final class TextButtonActionListener extends ActorGestureListener {
    private final TextButton button;
    private final ActionCallback listener;

    private final boolean fadeEnabled;

    TextButtonActionListener(TextButton button, boolean fadeEnabled, ActionCallback listener) {
        this.button = button;
        this.fadeEnabled = fadeEnabled;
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
        GameController.playSound(SoundManager.SoundType.CLICK);
        // The event's pointer is checked as well as the count, so a tap made with a second finger
        // does not fire the callback.
        if (count == 1 && (event.getPointer() == 0) && !this.button.isDisabled() && listener != null) {
            listener.actionPerformed(this.button);
            // The current screen is looked up after the callback has run, and only for buttons
            // with a non-empty name.
            if (!StringUtils.isEmpty(this.button.getName())) {
                GameController.serviceHub.getCurrentScreen().getScreenName();
            }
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
        if (pointer == 0 && !this.button.isDisabled()) {
            this.button.getColor().a = 1.0F;
        }
    }
}
