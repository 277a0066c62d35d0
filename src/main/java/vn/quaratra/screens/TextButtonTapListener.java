/*
 * Handles only taps on a text button, with no press dimming: every tap plays the click sound, and
 * a single tap on an enabled button passes the button to the callback, which must then be
 * non-null.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class TextButtonTapListener extends ActorGestureListener {
    private final TextButton button;
    private final ActionCallback listener;

    TextButtonTapListener(TextButton button, ActionCallback listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        GameController.serviceHub.getCurrentScreen().getScreenName();
        // The sound comes before the disabled check, so even a disabled button clicks audibly.
        GameController.playSound(SoundManager.SoundType.CLICK);
        if (!this.button.isDisabled() && count == 1) {
            listener.actionPerformed(this.button);
        }
    }
}
