package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class FontPulseAction extends Action {
	final CountingLabel label;
	FontPulseAction(CountingLabel label) {
		this.label = label;
	}
	@Override
	public final boolean act(float delta) {
		// Single-shot: sets the font scale to 1 plus highlightDuration and finishes immediately.
		label.setFontScale(1f + label.highlightDuration);
		return true;
	}
}
