/*
 * Layer whose hit test returns the screen's rootGroup when no child is hit, so touches on empty
 * space go to that group.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.me.ui.widget.Layer;

final class FallbackHitGroup extends Layer {
	final MauBinhScreen screen;

	FallbackHitGroup(MauBinhScreen screen, float width, float height) {
		super(width, height);
		this.screen = screen;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		Actor ret = super.hit(x, y, touchable);
		if (ret == null) {
			return screen.rootGroup;
		} else
			return ret;
	}
}
