/*
 * Ends a text's flight. Removing it from activeTexts stops it delaying later texts of its kind,
 * and removing it from freeTexts before adding keeps it pooled only once.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RecycleTextAction extends Action {
	
	final FloatingText text;
	
	RecycleTextAction(FloatingText text) {
		this.text = text;
	}
	@Override
	public final boolean act(float delta) {
		FloatingText.activeTexts.removeValue(text, false); FloatingText.activeTexts.shrink();
		FloatingText.freeTexts.removeValue(text, false); FloatingText.freeTexts.add(text);
		return true;
	}

}
