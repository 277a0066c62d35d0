/*
 * On each change event, sets the stored image-text button's alpha from its disabled flag, ignoring
 * the event's actor; WidgetFactory's dimming buttons write 0.7 instead when setDisabled runs
 * later.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Draw the button at 100% or 50% alpha depending on enabled/disabled state.
 */
final class ImageTextButtonAlphaListener extends ChangeListener {

	final ImageTextButton button;

	ImageTextButtonAlphaListener(ImageTextButton button) {
		this.button = button;
	}

	@Override
	public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
		if (button.isDisabled()) {
			button.getColor().a = 0.5f;
		} else {
			button.getColor().a = 1.0f;
		}
	}
}
