/*
 * Receives the result of the item image fetch and installs the image on the effect. Both outcomes
 * share applyRegion, which sets the drawable unscaled, redoes the layout and clears paused so the
 * effect resumes acting.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

final class ImageLoadCallback implements Callback {
	final ItemReceiveEffect effect;

	ImageLoadCallback(final ItemReceiveEffect effect) {
		this.effect = effect;
	}

	private void applyRegion(final TextureRegion reg) {
		effect.image.setDrawable(new TextureRegionDrawable(
				reg));
		effect.image.setScaling(Scaling.none);
		effect.updateLayout();
		// done loading
		effect.paused = false;
	}

	/*
	 * (non-Javadoc)
	 * @see vn.me.ui.widget.Callback#onFail(java.lang.Object)
	 */
	@Override
	public final void onFail(final Object data) {
		// A failed load falls back to the loading placeholder, so the effect still unpauses and
		// plays.
		applyRegion(ImageService.getLoadingRegion());
	}

	/*
	 * (non-Javadoc)
	 * @see vn.me.ui.widget.Callback#onSucceed(java.lang.Object)
	 */
	@Override
	public final void onSucceed(final Object data) {
		applyRegion((TextureRegion) data);
	}
}
