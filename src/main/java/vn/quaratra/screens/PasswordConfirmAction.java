/*
 * Checks the register screen's password fields when the confirm field is submitted, and calls
 * submitRegistration only when both checks pass.
 */
package vn.quaratra.screens;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class PasswordConfirmAction implements ActionCallback {
    final RegisterScreen screen;

    PasswordConfirmAction(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        screen.rePassField.getOnscreenKeyboard().show(false);
        // An empty password moves the step back to PASS, shows message 103, redraws the screen and
        // calls queryCount with the BUZZ sound type.
        if (screen.getPassword().length() == 0) {
            screen.currentField = RegisterScreen.FieldStep.PASS;
            screen.errorLabel.setText(Strings.get(103));
            screen.refreshContent();
            GameController.queryCount(SoundManager.SoundType.BUZZ);
        } else if (!screen.getPassword().equals(RegisterScreen.getRePassword(screen))) {
            // A non-empty password that differs from the retyped copy moves the step to REPASS
            // instead, so the user is sent to the confirmation field.
            screen.currentField = RegisterScreen.FieldStep.REPASS;
            screen.errorLabel.setText(Strings.get(226));
            screen.refreshContent();
            GameController.queryCount(SoundManager.SoundType.BUZZ);
        } else {
            // Reached only when the password is non-empty and equal to the repeat.
            RegisterScreen.submitRegistration(screen);
        }
    }
}
