/*
 * No-op action that finishes on its first frame, used as a placeholder.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class IdleAction extends Action {
	@Override public boolean act (float delta) {
		return true;
	}
}
