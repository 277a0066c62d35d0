/*
 * On click, shows a notice with the text from Strings.get(1132); LoginGeneralScreen attaches this
 * listener to its forgot-password button, not to registration.
 */
package vn.quaratra.screens.login;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class RegisterClickListener implements ActionCallback {
	
	final LoginGeneralScreen screen;
	
	RegisterClickListener(LoginGeneralScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		DialogUtils.showNotice(Strings.get(1132));
	}
	
}
