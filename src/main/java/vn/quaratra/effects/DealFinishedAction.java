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
		// The deck card is reset before the listener runs. The listener gets null and must not be null.
		CardAnimations2.resetCard(CardAnimations2.deckCard);
		this.listener.actionPerformed(null);
		return true;
	}
}
