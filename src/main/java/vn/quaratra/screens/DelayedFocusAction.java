/*
 * Scene2d action that focuses the register screen's password field and shows the keyboard.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

final class DelayedFocusAction extends Action {
	final UserNameSuggestionListener owner;

	DelayedFocusAction(UserNameSuggestionListener owner) {
		this.owner = owner;
	}

	public final boolean act(float delta) {
		this.owner.owner.passField.focusAndShowKeyboard();
		// Returning true ends the action after its first act, so focus is requested only once.
		return true;
	}
}
