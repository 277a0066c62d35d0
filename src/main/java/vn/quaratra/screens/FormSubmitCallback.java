/*
 * Reads the two inputs of the profile's input dialog, sends them as a string and an integer, and
 * then shows a loading indicator.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class FormSubmitCallback implements ActionCallback {
	final ProfileScreen owner;

	FormSubmitCallback(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(Object data) {
		try {
			InputField[] fields = (InputField[]) data;
			// If either input is empty, nothing happens and the dialog stays open.
			if (!(StringUtils.isEmpty(fields[0].getText()) || StringUtils.isEmpty(fields[1].getText()))) {
				this.owner.inputDialog.hide();
				GlobalService.sendStringInt(fields[0].getText(), Integer.parseInt(fields[1].getText()));
				DialogUtils.showLoading();
			}
		} catch (Exception exc) {
			this.owner.inputDialog.hide();
			DialogUtils.showConfirm(Strings.get(948), null);
		}
	}
}
