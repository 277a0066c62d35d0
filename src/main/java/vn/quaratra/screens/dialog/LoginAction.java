/*
 * Login button callback that logs "Login click" under the dialog's logTag and then calls submit,
 * the same method FocusNavigateAction reaches from the password field.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class LoginAction implements ActionCallback {
    final LoginDialog currentObject;

    LoginAction(final LoginDialog loginDialog) {
        currentObject = loginDialog;
    }

    public final void actionPerformed(final Object callData) {
        Gdx.app.log(currentObject.logTag, "Login click");
        currentObject.submit();
    }
}
