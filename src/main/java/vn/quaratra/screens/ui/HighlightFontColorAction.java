/*
 * A one-step action that sets the owning label's style font color to its normalColor, then
 * finishes.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class HighlightFontColorAction extends Action
{
	final CountingLabel owner;
	
	HighlightFontColorAction(CountingLabel countingLabel) {
		owner = countingLabel;
	}
	
	@Override
	public final boolean act(float delta) {
		owner.getStyle().fontColor = owner.normalColor;
		return true;
	}

}
