/*
 * Recentres the actor's origin on its current size, finishing in one frame.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;

final class CenterActorOriginAction extends Action {
	@Override public boolean act (float delta) {
		getActor().setOrigin(Align.center);
		return true;
	}
}
