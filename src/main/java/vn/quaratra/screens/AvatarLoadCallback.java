/*
 * Puts a freshly loaded texture into an avatar image once loading succeeds.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.me.ui.widget.Callback;

final class AvatarLoadCallback implements Callback {
	final ProfileScreen owner;
	final Image image;

	AvatarLoadCallback(ProfileScreen owner, Image image) {
		this.owner = owner;
		this.image = image;
	}

	/**
	 * A failed load is ignored, so the image keeps whatever drawable it already had.
	 */
	@Override
	public final void onFail(Object error) {
	}

	@Override
	public final void onSucceed(Object data) {
		// The loader must pass a TextureRegion here; any other type fails the cast.
		this.image.setDrawable(new TextureRegionDrawable((TextureRegion) data));
		this.image.layout();
	}
}
