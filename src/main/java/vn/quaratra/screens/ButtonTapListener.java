package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * A button tap listener: plays the click sound and, on a single tap of an
 * enabled button, runs the callback.
 */
final class ButtonTapListener extends ActorGestureListener {

	final ImageTextButton button;
	final ActionCallback callback;

	ButtonTapListener(ImageTextButton button, ActionCallback callback) {
		this.button = button;
		this.callback = callback;
	}

	@Override
	public final void tap(InputEvent event, float x, float y,
			int count, int button) {
		GameController.serviceHub.getCurrentScreen().getScreenName();
		// The click sound plays on every tap, including taps on a disabled button and repeated
		// taps.
		GameController.playSound(SoundManager.SoundType.CLICK);

		if (this.button.isDisabled()) {
			return;
		}

		// Only a single tap runs the callback. Counts of 2 or more from quick repeats are ignored.
		if (count == 1) {
			this.callback.actionPerformed(this.button);
		}
	}
}
