/*
 * Tap handler for one suggested username. It copies the name at its index into the nickname field
 * and clears the suggestions, and while the password is still empty it moves focus to the password
 * field.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class UserNameSuggestionListener extends ActorGestureListener {
	final RegisterScreen owner;
	final int index;

	UserNameSuggestionListener(RegisterScreen owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public final void tap(InputEvent event, float x, float y, int count, int button) {
		GameController.queryCount(SoundType.CLICK);
		// The name must be read before clearSuggestions runs, because that call sets
		// suggestedNames to null.
		this.owner.nickField.setText(this.owner.suggestedNames.get(this.index));
		this.owner.clearSuggestions();
		if (this.owner.getPassword().length() == 0) {
			// On iOS and Android, focus is requested 0.3 seconds later through DelayedFocusAction;
			// on other platforms it happens at once.
			if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Android) {
				this.owner.passField.addAction(Actions.delay(0.3f, new DelayedFocusAction(this)));
			} else {
				this.owner.passField.focusAndShowKeyboard();
			}
		}
	}
}
