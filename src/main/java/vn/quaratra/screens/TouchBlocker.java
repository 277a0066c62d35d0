/*
 * Swallows every touch-down that reaches it. It stops propagation to ancestor actors and returns
 * true, so this listener also claims the rest of that touch.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class TouchBlocker extends InputListener {
	final LoginScreen screen;
	TouchBlocker(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		event.stop();
		return true;
	}
}
