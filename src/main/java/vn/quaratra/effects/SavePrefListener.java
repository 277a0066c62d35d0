/*
 * Stores the inverse of the checkbox state as a boolean preference and flushes at once, so the
 * choice persists immediately.
 */
package vn.quaratra.effects;

import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.ActionCallback;

final class SavePrefListener implements ActionCallback {
	final DontShowAgainDialog dialog;

	SavePrefListener(DontShowAgainDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(Object param) {
		final PreferencesManager prefManager = PreferencesManager.getInstance();
		prefManager.getPreferences().putBoolean("45", !this.dialog.dontShowCheckBox.isChecked());
		prefManager.getPreferences().flush();
	}
}
