/*
 * Handler for the register screen's next button. It validates the form and, when every check
 * passes, resets the session with a PlatformSelectAction for the active server. Validation stops
 * at the first failure, in the order nickname, password, confirmation; that field's error row is
 * shown through currentField and refreshContent, and a buzz sound plays.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class RegisterCallback implements ActionCallback {
	final RegisterScreen owner;

	RegisterCallback(RegisterScreen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(Object userData) {
		// Old suggestions and error rows are cleared first, so only the current attempt's error is
		// displayed.
		this.owner.clearSuggestions();
		this.owner.resetFields();
		// The onscreen keyboard of whichever input field has focus is hidden before validation
		// starts.
		if (this.owner.getKeyboardFocus() instanceof InputField) {
			((InputField) this.owner.getKeyboardFocus()).getOnscreenKeyboard().show(false);
		}
		boolean valid = true;
		// getNickname trims, so a nickname made only of spaces counts as empty.
		if (this.owner.getNickname().length() == 0) {
			this.owner.errorLabel.setText(Strings.get(102));
			this.owner.currentField = RegisterScreen.FieldStep.USERNAME;
			this.owner.refreshContent();
			GameController.queryCount(SoundType.BUZZ);
			valid = false;
		} else if (this.owner.passField.getText().length() == 0) {
			this.owner.errorLabel.setText(Strings.get(103));
			this.owner.currentField = RegisterScreen.FieldStep.PASS;
			this.owner.refreshContent();
			GameController.queryCount(SoundType.BUZZ);
			valid = false;
		} else if (!this.owner.passField.getText().equals(this.owner.rePassField.getText())) {
			this.owner.errorLabel.setText(Strings.get(226));
			this.owner.currentField = RegisterScreen.FieldStep.REPASS;
			this.owner.refreshContent();
			GameController.queryCount(SoundType.BUZZ);
			valid = false;
		}
		if (valid) {
			ServerAddress server = GlobalService.getActiveServer();
			GameController.resetSession(new PlatformSelectAction(this.owner, server));
		}
	}
}
