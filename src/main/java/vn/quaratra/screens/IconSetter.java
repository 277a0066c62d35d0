/*
 * Image-fetch callback for one MoreScreen grid button. A TextureRegion result replaces the
 * button's drawable with a new TextureRegionDrawable. Any other result, and any failure, leaves
 * the drawable that populate set before the fetch finished.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.screens.ui.ImageLabelButton;
import vn.me.ui.widget.Callback;

final class IconSetter implements Callback {
	final MoreScreen screen;
	final ImageLabelButton item;
	IconSetter(MoreScreen screen, ImageLabelButton item) {
		this.screen = screen;
		this.item = item;
	}

	@Override
	public final void onSucceed(Object result) {
		if (result != null && result instanceof TextureRegion) {
			item.setDrawable(new TextureRegionDrawable((TextureRegion)result));
		}
	}

	@Override
	public final void onFail(Object message) {
	}
}
