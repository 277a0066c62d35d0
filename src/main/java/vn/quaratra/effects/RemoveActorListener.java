/*
 * Removes the AnimationActor given as the parameter from its parent; a parameter of any other type
 * fails the cast.
 */
package vn.quaratra.effects;

import vn.quaratra.screens.ui.AnimationActor;
import vn.me.ui.widget.ActionCallback;

final class RemoveActorListener implements ActionCallback {
	@Override
	public final void actionPerformed(Object param) {
		((AnimationActor) param).remove();
	}
}
