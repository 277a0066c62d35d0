package vn.quaratra.screens.payment;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * A tap on an option view of the top-up list runs that option.
 */
final class PaymentTapListener extends ActorGestureListener {

	final TopupScreen owner;

	PaymentTapListener(TopupScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void tap(InputEvent event, float x, float y, int count, int button) {
		final Actor view = event.getListenerActor();
		if (view instanceof PaymentItemView) {
			owner.actionHandler.actionPerformed(((PaymentItemView) view).payment);
		}
	}
}
