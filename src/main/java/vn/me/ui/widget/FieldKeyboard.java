/*
 * Replaces the TextField's onscreen keyboard. Each show request becomes a ScrollToFieldTask posted
 * to the libGDX render thread, which scrolls the field into view and then shows the system
 * keyboard or calls the listener.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

final class FieldKeyboard implements TextField.OnscreenKeyboard {
	final InputField field;
	private final InputField.OnShowListener listener;

	FieldKeyboard(InputField field,InputField.OnShowListener listener) {
		this.field = field;
		this.listener=listener;
	}

	@Override
	public final void show(boolean visible) {
		// postRunnable defers the work to the render thread before the next frame, so it runs
		// outside the current input or layout pass.
		Gdx.app.postRunnable(new ScrollToFieldTask(this, visible,listener));
	}
}
