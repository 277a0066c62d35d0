package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.TimeUtils;

import vn.me.ui.widget.ActionCallback;

final class DealFinishedAction extends Action {
	final ActionCallback listener;

	DealFinishedAction(ActionCallback listener) {
		this.listener = listener;
	}

	@Override
	public final boolean act(float delta) {
		final String tag = CardAnimations2.TAG;
		final String message = "chia xong h\u1ebft! time: " + TimeUtils.millis();
		// completeAction runs before the listener. The listener gets null and must not be null.
		CardAnimations2.runAction(CardAnimations2.completeAction);
		this.listener.actionPerformed(null);
		return true;
	}
}
