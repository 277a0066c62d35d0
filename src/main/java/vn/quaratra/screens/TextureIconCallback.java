/*
 * Image-fetch callback for a login-screen ImageTextButton.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.me.ui.widget.Callback;

final class TextureIconCallback implements Callback {
	final LoginScreen screen;
	final ImageTextButton icon;
	TextureIconCallback(LoginScreen screen, ImageTextButton icon) {
		this.screen = screen;
		this.icon = icon;
	}

	@Override
	public final void onSucceed(Object result) {
		// The region is swapped inside the button's existing drawable, which therefore must
		// already be a TextureRegionDrawable. The button is then invalidated and laid out again,
		// so it resizes to the new image. Failures keep the old image.
		if (result != null && result instanceof TextureRegion) {
			TextureRegionDrawable drawable = (TextureRegionDrawable)icon.getImage().getDrawable();
			drawable.setRegion((TextureRegion)result);
			icon.invalidate();
			icon.layout();
		}
	}

	@Override
	public final void onFail(Object message) {
	}
}
